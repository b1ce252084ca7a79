/*
 * Kotlin log helpers that map LogLevels to the integer levels of LoggerKt and choose between its
 * log and log$default entry points.
 */
package com.selrimex.toolapp.helpers

/** Logs logType as the message with the block's result as its details, at the debug level (1). */
fun logDebug(logType: String, details: () -> Any?) = LoggerKt.log(logType, 1, details)

/** Logs the throwable with logType as its message, at the error level (3). */
fun logErrorModel(throwable: Throwable, logType: String) =
    LoggerKt.`logThrowable$default`(throwable, logType, 3, 0)

/** The levels of LoggerKt.log and logThrowable: 1 debug, 2 warning, 3 error, 4 wtf, any other info. */
enum class LogLevels(val level: Int) { INFO(0), DEBUG(1), WARNING(2), ERROR(3), WTF(4) }

/**
 * With no details block, the call goes through log$default with mask 2; otherwise the block goes
 * to log directly.
 */
fun log(message: String, level: LogLevels = LogLevels.INFO, details: (() -> Any?)? = null) =
    if (details == null) LoggerKt.`log$default`(message, level.level, null, 2) else LoggerKt.log(message, level.level, details)

/**
 * Always level INFO (value 0), with no details.
 */
fun logInfo(message: String) = log(message)

/** Logs the message at the default level, with the block's result as its details when one is given. */
fun logWithDefaults(message: String, details: (() -> Any?)? = null) = log(message, details = details)

/**
 * Without the JvmName, the extension would compile to logWithDefaults(String, Function0), the same
 * JVM signature as the top-level function above.
 */
@JvmName("logWithDefaultsOn")
fun String.logWithDefaults(details: (() -> Any?)? = null) = logWithDefaults(this, details)

/**
 * Delegates to the extension, so the level is always ERROR.
 */
fun logThrowable(throwable: Throwable, message: String? = null) = throwable.logThrowable(message)

/** At the error level by default; only ERROR and WTF are logged. */
fun Throwable.logThrowable(message: String? = null, level: LogLevels = LogLevels.ERROR) =
    LoggerKt.`logThrowable$default`(this, message, level.level, 0)

/** Logs this text at the default level, with the block's result as its details. */
@JvmName("logOn")
fun String.log(details: () -> Any?) = log(this, details = details)
