/*
 * Turns a callback-style operation into a suspending call. runTask hands the block a
 * CompletableDeferred to complete and waits for it within timeoutMillis, while cancel() fails that
 * wait. The cancelled flag stays true until the next runTask resets it.
 */
package com.selrimex.toolapp.models

import com.selrimex.toolapp.exceptions.TaskMediatorException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

// Runs a callback-based task under a timeout; cancel() fails the pending task with TaskCanceled.
class TaskMediator(var timeoutMillis: Long = 5000, var onTimeoutException: () -> Exception = { Exception("TimeMediator Timeout")} ) {
    var cancelled = false
    private var cancelCallback: (() -> Unit)? = null

    suspend fun <T> runTask(block: (CompletableDeferred<T>) -> Unit): T {
        cancelled = false
        // onTimeoutException is thrown when the timeout passes.
        return withTimeoutOrNull<T?>(timeoutMillis) {
            CompletableDeferred<T>().run {
                block(this)

                cancelCallback = {
                    completeExceptionally(TaskMediatorException.TaskCanceled)
                }

                await().also {
                    if(it != null){
                        cancelCallback = null
                    }
                }
            }
        } ?: throw onTimeoutException()
    }

    fun cancel() {
        // Completing exceptionally makes the pending await throw TaskCanceled; clearing the
        // callback makes a repeat cancel do nothing.
        cancelCallback?.invoke()
        cancelCallback = null
        cancelled = true
    }
}
