/*
 * Logs at error level with a fixed ignoreLevel of 4 instead of a caller value.
 */
package com.selrimex.toolapp.helpers

internal suspend fun logWtfEntry(throwable: Throwable, message: String?) {
    Logger.logRepo.error(throwable, message, 4)
}
