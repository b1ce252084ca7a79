/*
 * Turns a callback registration into a suspending call with a deadline.
 */
package com.selrimex.toolapp.repos

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Runs operation, which registers observers that send what they receive, and returns the first value
 * sent; throws the exception from onTimeout if timeout passes first.
 */
internal suspend fun <T> deferAsyncLimited(
    timeout: Long,
    operation: suspend (ProducerScope<T>) -> Unit,
    onTimeout: () -> Exception
): T = withTimeoutOrNull(timeout) {
    // first() cancels the flow once one value arrives, which ends awaitClose. onTimeout is called
    // only after the deadline, so side effects such as stopObserving run only then.
    callbackFlow { operation(this); awaitClose() }.first()
} ?: throw onTimeout.invoke()
