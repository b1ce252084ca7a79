/*
 * Forwards a tagged info message to the shared log repository, passing ignoreLevel through.
 */
package com.selrimex.toolapp.helpers

internal suspend fun logInfoEntry(tag: String, message: String?, ignoreLevel: Int = 0) {
    Logger.logRepo.info(tag, message, ignoreLevel)
}
