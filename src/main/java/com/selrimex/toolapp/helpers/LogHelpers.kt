package com.selrimex.toolapp.helpers

/** Logs logType as the message with the block's result as its details, at the debug level (1). */
fun logDebug(logType: String, details: () -> Any?) = LoggerKt.log(logType, 1, details)

/** Logs the throwable with logType as its message, at the error level (3). */
fun logErrorModel(throwable: Throwable, logType: String) =
    LoggerKt.`logThrowable$default`(throwable, logType, 3, 0)
