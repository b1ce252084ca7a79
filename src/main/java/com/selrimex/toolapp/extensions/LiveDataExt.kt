package com.selrimex.toolapp.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlinx.coroutines.CoroutineScope

/**
 * Returns a new LiveData, so callers must observe the result, not the source.
 */
fun <T> LiveData<T>.alsoAsync(scope: CoroutineScope, block: suspend (T) -> Unit): LiveData<T> {
    // Runs the block on each value and passes the value through unchanged
    val passThrough: suspend (T) -> T = { value ->
        block(value)
        value
    }
    return MediatorLiveData<T>().apply {
        this.addSource(this@alsoAsync, MapAsyncObserver(scope, this, passThrough as Function2<*, *, *>))
    }
}
