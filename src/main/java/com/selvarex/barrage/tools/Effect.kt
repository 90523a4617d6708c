/*
 * These are the int codes for barrage text effects, which EffectType checks.
 */
package com.selvarex.barrage.tools

/**
 * 弹幕特效
 */
object Effect {
    const val NORMAL = 0
    const val FLUORE = 1
    const val FLIP = 2
    const val OFFSET = 3
}
