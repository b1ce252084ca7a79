/*
 * Builds the "Triggered by:" text from the stack of whatever thread calls invoke.
 */
package com.selrimex.toolapp.repos

/**
 * take(20).drop(18) keeps at most frames 18 and 19, so at most two lines.
 */
object DisconnectTriggerText : () -> String {
    override fun invoke(): String {
        // With 18 or fewer frames the list is empty. With no entry for this thread the text reads
        // "null".
        return "Triggered by: ${Thread.getAllStackTraces()[Thread.currentThread()]?.take(20)?.drop(18)?.joinToString("\n", transform = DisconnectStackFrameText) }"
    }
}
