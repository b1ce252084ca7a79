package com.selrimex.toolapp.helpers

import com.selrimex.toolapp.repos.LogRepo
import kotlinx.coroutines.launch

/**
 * The coroutines behind Logger2 and LoggerKt: each one stores its entry through the LogRepo that
 * Logger2 resolves from Koin on first use, on Logger2's scope.
 */
object Logger {
    val logRepo: LogRepo get() = Logger2.logRepo.value as LogRepo

    fun d(message: String, exception: Exception?, level: Int) =
        Logger2.instance.scope.launch { logDebugEntry(message, exception, level) }

    fun e(throwable: Throwable, message: String?, level: Int) =
        Logger2.instance.scope.launch { logErrorEntry(throwable, message, level) }

    fun i(message: String, details: String?, level: Int) =
        Logger2.instance.scope.launch { logInfoEntry(message, details, level) }

    fun w(message: String, exception: Exception?, level: Int) =
        Logger2.instance.scope.launch { logWarningEntry(message, exception, level) }

    fun wtf(throwable: Throwable, message: String?) =
        Logger2.instance.scope.launch { logWtfEntry(throwable, message) }
}
