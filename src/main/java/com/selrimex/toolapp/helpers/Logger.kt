/*
 * Each call launches its log store on AppLogger's scope and returns the Job at once, so the caller
 * never waits for the entry to be written.
 */
package com.selrimex.toolapp.helpers

import com.selrimex.toolapp.repos.LogRepo
import kotlinx.coroutines.launch

/**
 * The coroutines behind AppLogger and LoggerKt: each one stores its entry through the LogRepo that
 * AppLogger resolves from Koin on first use, on AppLogger's scope.
 */
object Logger {
    /**
     * Cast on every read, so this throws ClassCastException if the value resolved through
     * AppLogger is not a LogRepo.
     */
    val logRepo: LogRepo get() = AppLogger.logRepo.value as LogRepo

    fun d(message: String, exception: Exception?, level: Int) =
        AppLogger.instance.scope.launch { logDebugEntry(message, exception, level) }

    fun e(throwable: Throwable, message: String?, level: Int) =
        AppLogger.instance.scope.launch { logErrorEntry(throwable, message, level) }

    fun i(message: String, details: String?, level: Int) =
        AppLogger.instance.scope.launch { logInfoEntry(message, details, level) }

    fun w(message: String, exception: Exception?, level: Int) =
        AppLogger.instance.scope.launch { logWarningEntry(message, exception, level) }

    fun wtf(throwable: Throwable, message: String?) =
        AppLogger.instance.scope.launch { logWtfEntry(throwable, message) }
}
