/*
 * Puts "Triggered by: " before up to two frames, joined by newlines.
 */
package com.selrimex.toolapp.repos

/**
 * Like DisconnectTriggerText, this keeps only stack frames 18 and 19 of the current thread's trace.
 */
object DisconnectAllTriggerText : () -> String {
    override fun invoke(): String {
        // Frames count from zero. A trace of 25 frames gives two lines, and one of 19 frames gives
        // one line.
        return "Triggered by: ${Thread.getAllStackTraces()[Thread.currentThread()]?.take(20)?.drop(18)?.joinToString("\n", transform = DisconnectAllStackFrameText) }"
    }
}
