/*
 * Maps a picked index to fonts[picked] and passes that value on.
 */
package com.selvarex.barrage.ui.edit

internal class FontPicked(
    private val onFontChange: (Int) -> Unit,
    private val fonts: MutableList<Int>
) : (Int) -> Unit {
        override fun invoke(picked: Int) {
            onFontChange(fonts[picked])
        }
    }
