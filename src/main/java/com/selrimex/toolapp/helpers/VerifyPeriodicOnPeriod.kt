/*
 * Restarts a one-shot countdown: cancels the timer in the shared reference, stores a fresh Timer
 * there because a cancelled Timer cannot schedule again, and schedules onPeriod once after
 * periodInMillis.
 */
package com.selrimex.toolapp.helpers

import timers.ActionTimerTask
import java.util.Timer
import kotlin.jvm.internal.Ref

class VerifyPeriodicOnPeriod(
    private val timerRef: Ref.ObjectRef<Timer>,
    private val onPeriod: () -> Unit,
    private val periodInMillis: Long,
): () -> Unit {
    override fun invoke() {
        log("Disconnection Flow: verifyPeriodic::onPeriod")
        timerRef.element.cancel()
        timerRef.element.purge()
        timerRef.element = Timer()
        timerRef.element.schedule(ActionTimerTask(onPeriod), periodInMillis)
    }
}
