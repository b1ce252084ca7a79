/*
 * Runs the suspending mapper on data and stores the result as the LiveData's value.
 */
package com.selrimex.toolapp.extensions

import androidx.lifecycle.MediatorLiveData

suspend fun <T, R> mapAsyncStep(result: MediatorLiveData<R>, mapper: suspend (T) -> R, data: T) =
    run { result.value = mapper(data) }
