/*
 * Polls a test condition by interleaving coroutine, main-looper and FakeTool steps; the condition
 * is checked after the app's work and before the tools answer.
 */
package com.selrimex.toolapp.android_services

import android.os.Looper
import device.FakeTool
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.runCurrent
import org.robolectric.Shadows.shadowOf

/** Runs the app's coroutines and main thread (without letting time pass) and the tools' answers until [done]. */
@OptIn(ExperimentalCoroutinesApi::class)
fun TestScope.until(vararg tools: FakeTool, done: () -> Boolean) {
    // 5000 rounds of at least 2 ms each allow about 10 s before the test fails.
    repeat(5000) {
        runCurrent()
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        tools.forEach { it.step() }
        Thread.sleep(2)
    }
    throw AssertionError("never happened")
}
