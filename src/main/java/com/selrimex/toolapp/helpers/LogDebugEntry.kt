/*
 * Forwards a debug message and optional exception to the shared log repository.
 */
package com.selrimex.toolapp.helpers

internal suspend fun logDebugEntry(message: String, throwable: Exception?, ignoreLevel: Int = 0) {
    Logger.logRepo.debug(message, throwable, ignoreLevel)
}
