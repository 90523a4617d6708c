/*
 * Wraps composables in MaterialTheme with one fixed dark palette. Typography and shapes keep
 * Material's defaults.
 */
package com.selvarex.barrage.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Colours not named here, such as error and onSecondary, keep the defaults of darkColors.
 */
private val DarkColorPalette = darkColors(
    primary = Color(0xFF262628),
    primaryVariant = Color(0xFF000000),
    secondary = Color(0xFFF9A34D),
    background = Color(0xFF121212),
    surface = Color(0xFF121212),
    onPrimary = Color.White,
    onBackground = Color.White,
    onSurface = Color.White
)

@Composable
fun ComposeBaseTheme(content: @Composable () -> Unit) {
    MaterialTheme(colors = DarkColorPalette, content = content)
}
