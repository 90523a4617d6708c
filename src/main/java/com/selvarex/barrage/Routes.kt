/*
 * Maps each navigation destination to the composable it shows. Destinations without arguments wrap
 * a shared content lambda in Transition, while the edit and privacy destinations first read values
 * from the back stack entry's arguments and pass them on. The public functions call the same
 * content lambdas or screens directly, so both paths render the same screen.
 */
package com.selvarex.barrage

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.navigation.NavBackStackEntry
import com.selvarex.barrage.tools.Effect
import com.selvarex.barrage.ui.AboutUs
import com.selvarex.barrage.ui.MineScreen
import com.selvarex.barrage.ui.PrivacyScreen
import com.selvarex.barrage.ui.edit.BarrageScreen
import com.selvarex.barrage.ui.home.HomeScreen
import com.selvarex.barrage.ui.pay.PayScreen

/**
 * Shared composable contents for the navigation graph destinations.
 * Each destination wraps its screen in [Transition].
 */
object Routes {
    internal val homeContent: @Composable () -> Unit = {
        HomeScreen()
    }

    internal val homeDestination: @Composable (NavBackStackEntry) -> Unit = {
        Transition(Routes.homeContent)
    }

    // Barrage playback screen, configured from the route arguments
    internal val editDestination: @Composable (NavBackStackEntry) -> Unit = { backStackEntry ->
        val arguments = requireNotNull(backStackEntry.arguments)
        Transition {
            // requireNotNull above throws IllegalArgumentException when the entry carries no
            // arguments. Each key that is missing falls back to its default, so a route without
            // fontSize gives 80.
            Edit(
                arguments.getString("text", "Default Text"),
                arguments.getFloat("speed", 0f),
                arguments.getInt("fontSize", 80),
                arguments.getInt("font", 0),
                arguments.getLong("fontColor", 0xFFFFFFL),
                arguments.getInt("effect", Effect.NORMAL),
                arguments.getLong("backgroundColor", 0xFFFFFFL),
                arguments.getString("videoBackground", "")
            )
        }
    }

    internal val mineContent: @Composable () -> Unit = {
        MineScreen()
    }

    internal val mineDestination: @Composable (NavBackStackEntry) -> Unit = {
        Transition(Routes.mineContent)
    }

    internal val aboutUsContent: @Composable () -> Unit = {
        AboutUs()
    }

    internal val aboutUsDestination: @Composable (NavBackStackEntry) -> Unit = {
        Transition(Routes.aboutUsContent)
    }

    // Privacy / agreement screen, type taken from the route arguments
    internal val privacyDestination: @Composable (NavBackStackEntry) -> Unit = { backStackEntry ->
        val arguments = requireNotNull(backStackEntry.arguments)
        Transition {
            // A route without a privacy_type argument falls back to "privacy".
            PrivacyScreen(arguments.getString("privacy_type", "privacy"))
        }
    }

    internal val payContent: @Composable () -> Unit = {
        PayScreen()
    }

    internal val payDestination: @Composable (NavBackStackEntry) -> Unit = {
        Transition(Routes.payContent)
    }

    @Composable
    fun Home() = homeContent()

    /**
     * Null parameters get the same defaults as the route arguments, so a null fontSize becomes
     * 80.sp and a null effect becomes Effect.NORMAL. Both colour Longs are wrapped in Color before
     * reaching BarrageScreen.
     */
    @Composable
    fun Edit(
        text: String?, speed: Float?, fontSize: Int?, font: Int?,
        fontColor: Long?, effect: Int?, backgroundColor: Long?, videoBackground: String?
    ) = BarrageScreen(
        text ?: "Default Text", speed ?: 0f, (fontSize ?: 80).sp, font ?: 0, Color(fontColor ?: 0xFFFFFFL),
        effect ?: Effect.NORMAL, Color(backgroundColor ?: 0xFFFFFFL), videoBackground ?: ""
    )

    @Composable
    fun Mine() = mineContent()

    /**
     * The fully qualified name is needed because a bare AboutUs() here would resolve to this
     * member and call itself.
     */
    @Composable
    fun AboutUs() = com.selvarex.barrage.ui.AboutUs()

    @Composable
    fun Privacy(type: String) = PrivacyScreen(type)

    @Composable
    fun Pay() = payContent()
}
