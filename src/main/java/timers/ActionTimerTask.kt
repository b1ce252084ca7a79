/*
 * Lets a lambda be scheduled on java.util.Timer; each run calls it on the timer's thread.
 */
package timers

import java.util.TimerTask

/** A Timer task that runs action. */
class ActionTimerTask(private val action: () -> Unit) : TimerTask() {
    override fun run() = action()
}
