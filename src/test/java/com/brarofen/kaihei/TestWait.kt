package com.brarofen.kaihei

import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Waiting in tests for what the main thread and the stand-in server do on other threads. */
object TestWait {
    /** idles the main thread until the condition holds, up to about 5 s of real time; whether it does */
    fun waitFor(condition: () -> Boolean): Boolean {
        repeat(250) {
            if (condition()) return true
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        }
        return condition()
    }

    /** idles the main thread 50 ms at a time until the condition holds, and fails (with [message]) after [millis] of real time */
    fun assertWithin(millis: Long, condition: () -> Boolean, message: String? = null) {
        val deadline = System.currentTimeMillis() + millis
        while (!condition() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        }
        assertTrue(message, condition())
    }
}
