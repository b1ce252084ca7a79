package com.bosch.ble

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.math.pow

// Hands a fresh deferred to [launch] and awaits it; throws the exception from [onTimeout] if the timeout passes first.
internal suspend fun <T> deferAsyncLimited(
    timeout: Long,
    launch: (CompletableDeferred<T>) -> Unit,
    onTimeout: () -> Exception
): T {
    return withTimeoutOrNull(timeout) {
        val def = CompletableDeferred<T>()
        launch(def)
        return@withTimeoutOrNull def.await()
    } ?: throw onTimeout.invoke()
}

/**
 * Maps dBm cubically onto 0..100, e.g. -50 gives (-0.5)^3*100 = -12 after truncation, so 88; -100
 * gives 0.
 */
internal fun rssiToPercent(rssi: Int) =
    (((rssi / 100f).pow(3) * 100).toInt()) + 100
