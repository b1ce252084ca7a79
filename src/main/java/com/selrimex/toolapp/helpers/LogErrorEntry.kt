/*
 * Forwards a throwable and optional message to the shared log repository's error level.
 */
package com.selrimex.toolapp.helpers

internal suspend fun logErrorEntry(throwable: Throwable, message: String?, ignoreLevel: Int = 0) {
    Logger.logRepo.error(throwable, message, ignoreLevel)
}
