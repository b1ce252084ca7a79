package app.database.util;

import androidx.room.RoomDatabase;

import java.util.concurrent.atomic.AtomicBoolean;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * A shareable prepared statement. Upon calling {@link #acquire()}, if the shared statement is
 * not currently in use, it will be returned. If the shared statement is in use then a
 * new statement will be created and returned.
 */
public abstract class SharedStatement {
   public final RoomDatabase database;
   public volatile SupportSQLiteStatement statement;
   public final AtomicBoolean inUse = new AtomicBoolean(false);

   public SharedStatement(RoomDatabase database) {
      this.database = database;
   }

   /**
    * Only one caller at a time gets the shared statement; callers arriving while it is held get a
    * new statement each time.
    */
   public SupportSQLiteStatement acquire() {
      this.database.assertNotMainThread();
      SupportSQLiteStatement result;
      // compareAndSet lets exactly one thread claim the shared statement, and the lazy creation
      // below runs only under that claim.
      if(this.inUse.compareAndSet(false, true)) {
         if(this.statement == null) {
            this.statement = this.createStatement();
         }

         result = this.statement;
      } else {
         result = this.createStatement();
      }

      return result;
   }

   public abstract String createQuery();

   public final SupportSQLiteStatement createStatement() {
      String query = this.createQuery();
      this.database.assertNotMainThread();
      this.database.assertNotSuspendingTransaction();
      return this.database.getOpenHelper().getWritableDatabase().compileStatement(query);
   }

   /**
    * Only the shared instance clears the flag; releasing a separately created statement leaves the
    * flag alone.
    */
   public void release(SupportSQLiteStatement statement) {
      if(statement == this.statement) {
         this.inUse.set(false);
      }

   }
}
