/*
 * Holds the settings for one scrolling text display: its text, speed, font size and font resource,
 * ARGB colours, effect code and video background.
 */
package com.selvarex.barrage.entity

import com.selvarex.barrage.R
import com.selvarex.barrage.tools.Effect
import com.selvarex.barrage.tools.EffectType

data class Barrage (
    val text: String = "Barrage",
    val speed: Float = 0f,
    val fontSize: Int = 80,
    val font: Int = R.font.maobi,
    // ARGB white
    val fontColor: Long = 0xFFFFFFFFL,
    @EffectType val effect: Int = Effect.NORMAL,
    // ARGB black
    val backgroundColor: Long = 0xFF000000L,
    val videoBackground: String = " "
)
