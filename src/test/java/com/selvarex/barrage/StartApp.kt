/*
 * Renders the app's first screen to a PNG under Robolectric. It starts the backend, builds the
 * splash activity and lets 2000 ms of main-looper time pass. It then builds MainActivity from the
 * intent the splash started and lets 1000 ms more pass. Finally it draws the decor view into a
 * bitmap of its laid-out size.
 */
package com.selvarex.barrage

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.velrinex.defray.startBackend
import java.io.File
import java.time.Duration
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * The start: runs the app from its launcher activity in Robolectric, with the backend stand-in,
 * and writes what the screen shows to target/start.png. Run with `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            startBackend()
        }
    }

    @Test
    fun start() {
        // Every video source is accepted with a 1000 ms length and no preparation delay, so the
        // home players can prepare.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        // Uses the exact intent the splash started, so MainActivity gets what the splash put into
        // it.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        val decor = main.window.decorView
        // After setup and the idle time the decor view has been laid out, so its width and height
        // size the bitmap.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // Quality 100 is ignored for PNG, which is lossless.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
