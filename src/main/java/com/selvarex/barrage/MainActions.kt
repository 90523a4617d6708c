/*
 * Bundles navigation and window actions as lambdas that capture one Window and one
 * NavHostController, so screens can call them without holding either. The edit action passes two
 * blocks to runWithFreeTimes: the first navigates to the edit screen with every setting as a path
 * segment, and the second navigates to the pay screen.
 */
package com.selvarex.barrage

import android.net.Uri
import android.view.View
import android.view.Window
import androidx.navigation.NavHostController
import com.selvarex.barrage.ui.pay.runWithFreeTimes

class MainActions(window: Window, navController: NavHostController) {
    val darkStatusBar = { dark: Boolean -> statusBar(window, dark) }
    /**
     * Assigns the flag rather than ORing it in, so any other system UI visibility flags on the
     * decor view are cleared.
     */
    val fullScreen = { window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN }

    val edit = { text: String, scrollSpeed: Float, fontSize: Int, font: Int,
                fontColor: Long, fontAlign: Int, background: Long, videoBackground: String ->
        runWithFreeTimes({
            // Segment order must match the EDIT route's arguments; text and videoBackground are
            // encoded, so a "/" inside them stays in its own segment.
            navController.navigate(
                "${MainDestinations.EDIT}/" + "${Uri.encode(text)}/$scrollSpeed/$fontSize/$font/" +
                        "$fontColor/$fontAlign/$background/${Uri.encode(videoBackground)}"
            )
        }) {
            navController.navigate(MainDestinations.PAY)
        }
    }

    val mine = { navController.navigate(MainDestinations.MINE) }
    val aboutUs = { navController.navigate(MainDestinations.ABOUT_US) }
    /**
     * The type is appended without Uri.encode, so it must stay a single path segment with no "/".
     */
    val privacy = { type: String -> navController.navigate("${MainDestinations.PRIVACY_ROTE}/$type") }
    /**
     * The declared () -> Unit type discards the Boolean that navigateUp returns.
     */
    val upPress: () -> Unit = { navController.navigateUp() }
}
