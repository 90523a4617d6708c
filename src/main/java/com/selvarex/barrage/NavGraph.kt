/*
 * Builds the app's navigation graph. NavGraph creates one nav controller and pairs it with the
 * window in a MainActions that descendants read through LocalMainActions. It also registers six
 * routes. Each route's screen is wrapped in Transition so that it slides in from above. The edit
 * and privacy routes read typed path arguments from the back stack entry's bundle and hand them to
 * their screens. statusBar switches the status bar icon style for the given window.
 */
package com.selvarex.barrage

import android.view.View
import android.view.Window
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.IntOffset
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import mu.KotlinLogging

/**
 * There is no default value, so reading this outside the provider in NavGraph throws
 * IllegalStateException through error().
 */
val LocalMainActions: ProvidableCompositionLocal<MainActions> = staticCompositionLocalOf<MainActions> {
    error("Has no LocalMainActions?")
}

@Composable
fun NavGraph(window: Window, startDestination: String = "home") {
    // The controller is remembered, so MainActions and the NavHost below keep sharing one instance
    // across recompositions.
    val navController = rememberNavController()

    // A fresh MainActions is built each time NavGraph recomposes, always from the same window and
    // remembered controller.
    CompositionLocalProvider(
        LocalMainActions provides MainActions(
            window,
            navController
        )
    ) {
        NavHost(
            navController = navController,
            startDestination = startDestination,
        ) {
            composable(route = "home") {
                Transition {
                    Routes.Home()
                }
            }
            // Every segment is a required path argument, so a navigation call must fill all eight
            // in this order; MainActions.edit encodes text and videoBackground so a "/" in them
            // stays within its segment.
            composable(
                route = "edit/{text}/{speed}/{fontSize}/{font}/{fontColor}/{effect}/{backgroundColor}/{videoBackground}",
                arguments = listOf(
                    navArgument("text") {
                        type = NavType.StringType
                    },
                    navArgument("speed") {
                        type = NavType.FloatType
                    },
                    navArgument("fontSize") {
                        type = NavType.IntType
                    },
                    navArgument("font") {
                        type = NavType.IntType
                    },
                    navArgument("fontColor") {
                        type = NavType.LongType
                    },
                    navArgument("effect") {
                        type = NavType.IntType
                    },
                    navArgument("backgroundColor") {
                        type = NavType.LongType
                    },
                    navArgument("videoBackground") {
                        type = NavType.StringType
                    }
                )
            ) {
                Transition {
                    // If the bundle is null, every argument reaches Routes.Edit as null. Otherwise
                    // the typed getters return the values parsed according to the navArgument
                    // types above.
                    Routes.Edit(
                        it.arguments?.getString("text"),
                        it.arguments?.getFloat("speed"),
                        it.arguments?.getInt("fontSize"),
                        it.arguments?.getInt("font"),
                        it.arguments?.getLong("fontColor"),
                        it.arguments?.getInt("effect"),
                        it.arguments?.getLong("backgroundColor"),
                        it.arguments?.getString("videoBackground")
                    )
                }
            }

            composable(route = "mine") {
                Transition {
                    Routes.Mine()
                }
            }

            composable(route = "about_us") {
                Transition {
                    Routes.AboutUs()
                }
            }

            composable(
                route = "privacy/{privacy_type}",
                arguments = listOf(
                    navArgument("privacy_type") {
                        type = NavType.StringType
                    }
                )
            ) {
                Transition {
                    // The !! throws NullPointerException when the entry has no arguments bundle.
                    // The route's required segment normally guarantees one.
                    Routes.Privacy(
                        it.arguments?.getString("privacy_type")!!
                    )
                }
            }

            composable(route = "pay") {
                Transition {
                    Routes.Pay()
                }
            }
        }
    }
}

@Suppress("DEPRECATION")
fun statusBar(windows: Window, isDark: Boolean) {
    // The flags are assigned rather than OR-ed, so any other systemUiVisibility flags on the decor
    // view are replaced each call.
    if (isDark) {
        // A light status bar flag makes the system draw dark icons, suited to a light bar
        // background.
        windows.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } else {
        // SYSTEM_UI_FLAG_VISIBLE clears the light-status-bar flag, so icons return to their light
        // style.
        windows.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }
}

// Slides the content in from above and out upwards.
@Composable
fun Transition(content: @Composable () -> Unit) {
    AnimatedVisibility(
        visibleState = remember { MutableTransitionState(false) }.apply { targetState = true },
        enter = slideIn(initialOffset = { IntOffset(0, -100) }),
        exit = slideOut(targetOffset = { IntOffset(0, -100) }),
    ) {
        content()
    }
}


/**
 * KotlinLogging takes the logger name from the class enclosing this lambda, here the file-level
 * class.
 */
private val logger = KotlinLogging.logger {}
