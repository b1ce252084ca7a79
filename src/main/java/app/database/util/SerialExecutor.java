/*
 * Runs submitted tasks on the wrapped executor one at a time, in the order they were submitted.
 * Each task is queued inside a wrapper that, when it ends, polls and dispatches the next task.
 */
package app.database.util;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Utility class that wraps an existing executor to run tasks serially.
 */
public class SerialExecutor implements Executor {
   public Runnable active;
   public final Executor executor;
   public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();

   public SerialExecutor(Executor executor) {
      this.executor = executor;
   }

   @Override
   public synchronized void execute(final Runnable command) {
      this.tasks.offer(new Runnable() {
         @Override
         public void run() {
            try {
               command.run();
            } finally {
               // This runs in finally, so a task that throws still dispatches the next one.
               SerialExecutor.this.scheduleNext();
            }

         }
      });
      // A null active task means nothing is running, so dispatch at once.
      if(this.active == null) {
         this.scheduleNext();
      }

   }

   public synchronized void scheduleNext() {
      this.active = this.tasks.poll();
      if(this.active != null) {
         this.executor.execute(this.active);
      }

   }
}
