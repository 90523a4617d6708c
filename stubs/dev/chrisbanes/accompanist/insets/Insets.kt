// Stand-in for accompanist insets (not served here): the called members, handing on to Compose
// foundation-layout's WindowInsets modifiers.
package dev.chrisbanes.accompanist.insets

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.navigationBarsPadding as foundationNavigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding as foundationStatusBarsPadding

/**
 * Calls content directly, whereas accompanist wraps it in a LocalWindowInsets provider.
 */
@Composable
fun ProvideWindowInsets(content: @Composable () -> Unit) = content()

fun Modifier.statusBarsPadding() = foundationStatusBarsPadding()

fun Modifier.navigationBarsPadding() = foundationNavigationBarsPadding()

fun Modifier.statusBarsHeight(additional: Dp = 0.dp) = composed {
    windowInsetsTopHeight(WindowInsets.statusBars.add(WindowInsets(top = additional)))
}

fun Modifier.navigationBarsHeight(additional: Dp = 0.dp) = composed {
    windowInsetsBottomHeight(WindowInsets.navigationBars.add(WindowInsets(bottom = additional)))
}
