package com.velrinex.defray

import android.os.Looper
import backend.BackendServer
import org.robolectric.Shadows.shadowOf

// Starts the backend stand-in and points the library's service and statistics settings at it.
fun startBackend(): BackendServer = BackendServer().start().also {
    // Set before any request is made; the URL getters read the properties on each access.
    System.setProperty("defray.service", it.url)
    System.setProperty("defray.statistics", it.url)
}

// Runs the main looper until the condition holds, for work that ends on other threads.
fun waitUntil(condition: () -> Boolean) {
    // Gives up after 15 s instead of hanging the test.
    val end = System.currentTimeMillis() + 15_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // Idling the main looper delivers results that other threads post to it; the sleep gives
        // those threads time to run.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
