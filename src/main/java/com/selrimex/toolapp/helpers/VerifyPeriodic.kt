/*
 * Watches that block keeps signalling within each period. A Timer is started before block runs,
 * and block gets callbacks that share that Timer through one mutable reference, so each acts on
 * whichever Timer the reference holds when it runs.
 */
package com.selrimex.toolapp.helpers

import timers.ActionTimerTask
import java.util.Timer
import kotlin.jvm.internal.Ref

/** What verifyPeriodic hands its block: stopPeriodic ends the running period and starts the next, cancelTimer ends the check. */
class PeriodicCheck(val stopPeriodic: () -> Unit, val cancelTimer: () -> Unit)

/**
 * Runs block, and onPeriodFailure once periodInMillis pass without block calling stopPeriodic,
 * unless it calls cancelTimer first.
 */
fun verifyPeriodic(periodInMillis: Long, block: (PeriodicCheck) -> Unit, onPeriodFailure: () -> Unit) {
    val timerRef = Ref.ObjectRef<Timer>().apply { element = Timer() }
    /**
     * A one-shot schedule: the task runs once, after periodInMillis, on the Timer's background
     * thread rather than the caller's.
     */
    timerRef.element.schedule(ActionTimerTask(onPeriodFailure), periodInMillis)
    block(PeriodicCheck(VerifyPeriodicOnPeriod(timerRef, onPeriodFailure, periodInMillis), VerifyPeriodicOnClose(timerRef)))
}
