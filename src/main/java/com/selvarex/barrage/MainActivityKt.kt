@file:JvmName("MainActivityKt")

package com.selvarex.barrage

import android.util.Size
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * No default: reading this outside a provider throws.
 */
val LocalScreenSize = staticCompositionLocalOf<Size> {
    error("LocalScreenSize value not available. Are you using CompositionLocalProvider?")
}
