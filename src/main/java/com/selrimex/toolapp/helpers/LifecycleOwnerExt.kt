package com.selrimex.toolapp.helpers

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Allows a delay that can be cancelled by [LifecycleState.DESTROYED]
 */
fun LifecycleOwner.cancelableDelay(timeMillis: Long, callback: () -> Unit): Job? {
    var job: Job? = null
    // A launch failure is swallowed here, so callers get null instead of an exception.
    runCatching {
        job = lifecycleScope.launch {
            delay(10)
            // Run delays this way for better life-cycle aware cancellues
            val delays = (timeMillis / 500).toInt()
            // Waits in 500 ms steps rounded down: 1200 ms gives 2 steps, about 1010 ms total.
            // Under 500 ms, only the initial 10 ms applies.
            for (i in 0 until delays) {
                if (job?.isActive == true) {
                    delay(500)
                }
            }
            if (job?.isActive == true) {
                callback()
            }
        }
    }
    return job
}
