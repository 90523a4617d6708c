/*
 * Hosts the Compose UI, drawing edge to edge and exposing the display size through
 * LocalScreenSize. Providers nest in a fixed order: window insets outermost, then the screen size,
 * then the theme, and finally NavGraph, which gets the window.
 */
@file:JvmName("MainActivityKt")

package com.selvarex.barrage

import android.os.Bundle
import android.util.Size
import androidx.activity.compose.setContent
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.core.view.WindowCompat
import com.selvarex.barrage.ui.theme.ComposeBaseTheme
import dagger.hilt.android.AndroidEntryPoint
import dev.chrisbanes.accompanist.insets.ProvideWindowInsets

/**
 * The static local has no usable default, so reading it outside a provider throws.
 */
val LocalScreenSize = staticCompositionLocalOf<Size> {
    error("LocalScreenSize value not available. Are you using CompositionLocalProvider?")
}

@AndroidEntryPoint
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // With false, content draws behind the system bars, and ProvideWindowInsets below supplies
        // the insets that composables need for padding.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        @Suppress("DEPRECATION")
        val defaultDisplay = windowManager.defaultDisplay

        setContent {
            ProvideWindowInsets {
                @Suppress("DEPRECATION")
                CompositionLocalProvider(LocalScreenSize provides Size(defaultDisplay.width, defaultDisplay.height)) {
                    ComposeBaseTheme {
                        NavGraph(window)
                    }
                }
            }
        }
    }
}
