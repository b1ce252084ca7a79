package com.selrimex.toolapp.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * If the owner is destroyed before the delay ends, block never runs.
 */
public fun LifecycleOwner.delayAsync(millis: Long, block: () -> Unit) {
    lifecycleScope.launch {
        kotlinx.coroutines.delay(millis)
        block()
    }
}

/** delayAsync with the owner passed first, as the pairing screen calls it. */
@JvmName("delayAsyncFor")
fun delayAsync(owner: LifecycleOwner, millis: Long, block: () -> Unit) = owner.delayAsync(millis, block)
