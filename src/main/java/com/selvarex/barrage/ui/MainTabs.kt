/*
 * Defines the bottom-bar tabs, each pairing a string resource label with a drawable icon.
 */
package com.selvarex.barrage.ui

import com.selvarex.barrage.R

enum class MainTabs(
    val title: Int,
    val icon: Int
) {
    HOME(title = R.string.tab_home_hit, icon = R.drawable.ic_baseline_home_24),
    MINE(title = R.string.tab_mine_hit, icon = R.drawable.ic_baseline_person_24)
}
