package com.selrimex.toolapp.repos

/**
 * Like Disconnect2, this keeps only stack frames 18 and 19 of the current thread's trace.
 */
object BLEConnectionRepoDisconnectAll2 : () -> String {
    override fun invoke(): String {
        return "Triggered by: ${Thread.getAllStackTraces()[Thread.currentThread()]?.take(20)?.drop(18)?.joinToString("\n", transform = BLEConnectionRepoDisconnectAll21) }"
    }
}
