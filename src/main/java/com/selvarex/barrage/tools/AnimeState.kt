/*
 * These are the two scroll transition states, mapped to progress 0 and 1.
 */
package com.selvarex.barrage.tools

/**
 * 动画状态
 */
enum class AnimeState {
    START,
    END
}
