/*
 * Hilt-enabled Application that initialises the Defray library once at process start, with fixed
 * arguments.
 */
package com.selvarex.barrage

import android.app.Application
import com.velrinex.defray.Defray
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Defray.init(this, "xiaomi", "20210207X")
    }
}
