/*
 * Forwards each picked color, unchanged, to the color-change callback it wraps.
 */
package com.selvarex.barrage.ui.edit

import androidx.compose.ui.graphics.Color

internal class FontColorPicked(private val onFontColorChange: (Color) -> Unit) : (Color) -> Unit {
            override fun invoke(color: Color) {
                onFontColorChange(color)
            }
        }
