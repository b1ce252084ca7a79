/*
 * Writes log records at four levels through the DAO, running each insert on the IO dispatcher so
 * any coroutine can call these methods. Warning, debug and error store a message and a formatted
 * stack trace. Info stores a title and a message instead. Every record is stamped with the current
 * time in epoch milliseconds.
 */
package com.selrimex.toolapp.repos

import app.catalog.DateHelper
import app.storage.LogDao
import com.selrimex.toolapp.models.log.Log
import java.io.ByteArrayOutputStream
import java.io.PrintWriter
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LogRepo(private val logDao: LogDao, private val dateHelper: DateHelper) {

    suspend fun warning(message: String? = null, exception: Exception? = null, code: Int = 0) =
        withContext(Dispatchers.IO) {
            // A non-null message wins over the exception's localized message, and if both are null
            // the stored text is empty: warning(code = 3) stores "" with code 3.
            val logMessage = (message ?: exception?.localizedMessage).orEmpty()
            // Without an exception no trace is built and the trace field is stored empty.
            val stackTrace = exception?.let { formatStackTrace(it) }.orEmpty()
            logDao.insert(
                Log(
                    "warning",
                    code,
                    logMessage,
                    stackTrace,
                    Date().time
                )
            )
        }

    /**
     * Here the title goes in the message slot and the message goes in the slot the other levels
     * use for the stack trace.
     */
    suspend fun info(title: String?, message: String? = null, code: Int = 0) =
        withContext(Dispatchers.IO) {
            logDao.insert(
                Log(
                    "info",
                    code,
                    title.orEmpty(),
                    message.orEmpty(),
                    Date().time
                )
            )
        }

    suspend fun debug(message: String? = null, exception: Exception? = null, code: Int = 0) =
        withContext(Dispatchers.IO) {
            val logMessage = (message ?: exception?.localizedMessage).orEmpty()
            val stackTrace = exception?.let { formatStackTrace(it) }.orEmpty()
            logDao.insert(
                Log(
                    "debug",
                    code,
                    logMessage,
                    stackTrace,
                    Date().time
                )
            )
        }

    /**
     * Takes any Throwable and lists it before the message, unlike warning and debug, so positional
     * calls must follow this order.
     */
    suspend fun error(throwable: Throwable? = null, message: String? = null, code: Int = 0) =
        withContext(Dispatchers.IO) {
            val logMessage = (message ?: throwable?.localizedMessage).orEmpty()
            val stackTrace = throwable?.let { formatStackTrace(it) }.orEmpty()
            logDao.insert(
                Log(
                    "error",
                    code,
                    logMessage,
                    stackTrace,
                    Date().time
                )
            )
        }

    /**
     * Renders the full printStackTrace output as a UTF-8 string. A failure while doing so is
     * caught and returned as a short text naming that exception, so it does not propagate out of
     * the logging call.
     */
    private fun formatStackTrace(throwable: Throwable): String =
        try {
            val os = ByteArrayOutputStream()
            val writer = PrintWriter(os)
            throwable.printStackTrace(writer)
            // closing the writer flushes its buffer into the stream
            writer.close()
            val trace = String(os.toByteArray(), Charsets.UTF_8)
            os.close()
            os.flush()
            trace
        } catch (e: Exception) {
            "error with stacktrace: $e"
        }
}
