/*
 * Route strings for navigation. EDIT and PRIVACY_ROTE are bases that callers extend with path
 * segments.
 */
package com.selvarex.barrage

object MainDestinations {
    const val HOME = "home"
    const val EDIT = "edit"
    const val MINE = "mine"

    const val PAY = "pay"
    const val ABOUT_US = "about_us"

    const val PRIVACY_ROTE = "privacy"
    const val PRIVACY_KEY = "privacy_type"

}
