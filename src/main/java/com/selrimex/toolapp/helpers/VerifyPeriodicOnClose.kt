/*
 * Stops the timer held in the shared reference, cancelling its scheduled tasks and purging them
 * from its queue.
 */
package com.selrimex.toolapp.helpers

import java.util.Timer
import kotlin.jvm.internal.Ref

class VerifyPeriodicOnClose(private val timerRef: Ref.ObjectRef<Timer>): () -> Unit {
    override fun invoke() {
        log("Disconnection Flow: verifyPeriodic::onClose")
        timerRef.element.cancel()
        timerRef.element.purge()
    }
}
