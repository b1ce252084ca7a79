/*
 * Forwards a warning message and optional exception to the shared log repository.
 */
package com.selrimex.toolapp.helpers

internal suspend fun logWarningEntry(
    message: String,
    throwable: Exception?,
    ignoreLevel: Int = 0,
) {
    Logger.logRepo.warning(message, throwable, ignoreLevel)
}
