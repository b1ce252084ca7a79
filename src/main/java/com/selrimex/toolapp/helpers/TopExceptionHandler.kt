/*
 * Logs each uncaught exception through the injected log repository, blocking the crashing thread
 * until that finishes, then passes it to the earlier default handler.
 */
package com.selrimex.toolapp.helpers

import com.selrimex.toolapp.repos.LogRepo
import kotlinx.coroutines.runBlocking
import org.koin.java.KoinJavaComponent.inject

class TopExceptionHandler : Thread.UncaughtExceptionHandler {
    private val logRepo: LogRepo by inject(LogRepo::class.java)
    /**
     * Read once at construction, before this instance is installed as the default.
     */
    private val defaultHandler: Thread.UncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(t: Thread, e: Throwable) {

        // Log the crash before handing it on to the previous default handler
        runBlocking {
            logRepo.error(e, "Crash Report", 4)
        }

        defaultHandler.uncaughtException(t, e)
    }
}
