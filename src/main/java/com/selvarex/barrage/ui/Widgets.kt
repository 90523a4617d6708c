/*
 * Builds a top app bar that draws its own status-bar-height strip in the theme's primary color,
 * followed by a flat bar with a bold white title and a back arrow. Tapping the arrow calls the
 * upPress action from the LocalMainActions composition local. The bar must therefore be composed
 * beneath a provider of that local.
 */
package com.selvarex.barrage.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.selvarex.barrage.LocalMainActions
import dev.chrisbanes.accompanist.insets.statusBarsHeight

@Composable
fun NormalAppBar(@StringRes title: Int) {
    // Read during composition. Its upPress is passed straight to the arrow's clickable as the
    // click handler.
    val mainActions = LocalMainActions.current
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // statusBarsHeight sizes this spacer to the status-bar inset reported through
        // Accompanist's window insets. The strip colours the area behind a transparent status bar,
        // and its height is zero when no insets are supplied.
        Spacer(
            Modifier.statusBarsHeight()
                .fillMaxWidth()
                .background(MaterialTheme.colors.primary)
        )
        // Zero elevation removes the shadow, so the bar sits flush against the strip above it.
        TopAppBar(
            title = {
                Text(
                    text = stringResource(id = title),
                    color = Color.White,
                    fontWeight = FontWeight.Bold
                )
            },
            navigationIcon = {
                Icon(
                    imageVector = Icons.Filled.ArrowBack,
                    contentDescription = "Back",
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .size(24.dp, 24.dp)
                        .aspectRatio(1f)
                        .clickable(onClick = mainActions.upPress),
                    tint = Color.White
                )
            },
            elevation = 0.dp
        )
    }
}
