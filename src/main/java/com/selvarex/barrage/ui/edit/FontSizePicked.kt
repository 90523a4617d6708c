/*
 * Turns a picked index into a font size for the size-change callback.
 */
package com.selvarex.barrage.ui.edit

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

internal class FontSizePicked(
    private val onFontSizeChange: (TextUnit) -> Unit,
    private val fontSizes: MutableList<Int>
) : (Int) -> Unit {
        override fun invoke(picked: Int) {
            // For example, index 1 with fontSizes [12, 16] sends 16.sp; an index past the end
            // throws.
            onFontSizeChange(fontSizes[picked].sp)
        }
    }
