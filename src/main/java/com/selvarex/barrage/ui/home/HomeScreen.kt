/*
 * Builds the home screen: a scrolling column of tappable cards, each pairing a preview composable
 * with a preset Barrage. Tapping a card passes that Barrage's fields to the edit action from
 * LocalMainActions, so the edit action receives that card's preset values. Both HomeScreen and
 * CardText read the same LocalMainActions, so an ancestor must provide it before either composes.
 * A policy dialog sits outside the Scaffold, and whether it shows depends on a stored boolean read
 * through Quick.
 */
package com.selvarex.barrage.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velrinex.defray.tools.Quick
import com.selvarex.barrage.R
import com.selvarex.barrage.LocalMainActions
import com.selvarex.barrage.entity.Barrage
import com.selvarex.barrage.tools.Effect
import com.selvarex.barrage.ui.dialog.POLICY_FLAG
import com.selvarex.barrage.ui.dialog.PolicyDialog
import dev.chrisbanes.accompanist.insets.statusBarsPadding

@Composable
fun HomeScreen(modifier: Modifier = Modifier) {
    // Read once per composition; the settings icon and every card's click handler use actions
    // supplied through this composition local.
    val actions = LocalMainActions.current
    // Runs on every recomposition, not just on first display, so the status bar style is reapplied
    // each time; false here goes with the white title and icon drawn below.
    actions.darkStatusBar(false)
    // The Scaffold has no top bar or other slots; its only content is the scrolling Column.
    Scaffold() {
        // Modifier order matters: the status-bar inset and 8dp top padding come before
        // verticalScroll, so that spacing stays fixed outside the scrolled content.
        Column(
            modifier = modifier
                .statusBarsPadding()
                .padding(top = 8.dp)
                .verticalScroll(rememberScrollState())
        ) {
            // The title and the icon overlap in one full-width Box, so the title stays centred on
            // the screen width while the icon is pinned to the end edge.
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                Text(
                    text = stringResource(R.string.home_title),
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.align(Alignment.Center),
                )
                // The icon is clickable only after the end padding and alignment are applied, so
                // the 16dp end padding is not part of the touch target; tapping calls
                // actions.mine().
                Icon(
                    imageVector = Icons.Filled.Settings,
                    contentDescription = stringResource(id = R.string.setting),
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .align(Alignment.CenterEnd)
                        .clickable { actions.mine() },
                    tint = Color.White
                )
            }
            // Both cards use weight(1f) and split the row evenly; the 8dp inner paddings add up to
            // a 16dp gap, matching the 16dp screen edges.
            Row(modifier = Modifier.padding(top = 16.dp)) {
                // The trailing lambda becomes the Card's content, the preview of its effect; the
                // Barrage decides what opens when it is tapped.
                CardText(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 16.dp, end = 8.dp),
                    Barrage(
                        text = stringResource(id = R.string.hit_fluorescence),
                        fontColor = 0xffff0000,
                        effect = Effect.FLUORE,
                        backgroundColor = 0xff000000
                    ),
                ) { ComposableSingletons_HomeScreenKt.fluorescencePreview() }
                // Only text and effect are set, so every other field the card passes to edit comes
                // from Barrage's defaults.
                CardText(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 8.dp, end = 16.dp),
                    Barrage(
                        text = stringResource(id = R.string.hit_flip),
                        effect = Effect.FLIP
                    ),
                ) { ComposableSingletons_HomeScreenKt.flipPreview() }
            }
            // A full-width card outside any Row, so it takes the Column width minus 16dp on each
            // side.
            CardText(
                modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                Barrage(
                    text = stringResource(id = R.string.hit_scroll),
                    effect = Effect.NORMAL,
                    speed = 1f
                ),
            ) { ComposableSingletons_HomeScreenKt.scrollPreview() }
            // Second pair of half-width cards, laid out the same way as the first Row.
            Row(modifier = Modifier.padding(top = 16.dp)) {
                // Same text, effect and speed as the card beside it; only the preview content
                // differs.
                CardText(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 16.dp, end = 8.dp),
                    Barrage(
                        text = stringResource(id = R.string.hit_offset),
                        effect = Effect.OFFSET,
                        speed = 1f
                    ),
                ) { ComposableSingletons_HomeScreenKt.offsetPreview() }
                CardText(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 8.dp, end = 16.dp),
                    Barrage(
                        text = stringResource(id = R.string.hit_offset),
                        effect = Effect.OFFSET,
                        speed = 1f
                    ),
                ) { ComposableSingletons_HomeScreenKt.lovePreview() }
            }
            // The four video-background cards differ only in the asset path given to
            // videoBackground; text, effect and speed are identical.
            CardText(
                modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                Barrage(
                    text = stringResource(id = R.string.hit_video_background),
                    effect = Effect.NORMAL,
                    speed = 1f,
                    videoBackground = "background/3.mp4"
                ),
            ) { ComposableSingletons_HomeScreenKt.videoBackground3Preview() }
            CardText(
                modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                Barrage(
                    text = stringResource(id = R.string.hit_video_background),
                    effect = Effect.NORMAL,
                    speed = 1f,
                    videoBackground = "background/4.mp4"
                ),
            ) { ComposableSingletons_HomeScreenKt.videoBackground4Preview() }
            CardText(
                modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                Barrage(
                    text = stringResource(id = R.string.hit_video_background),
                    effect = Effect.NORMAL,
                    speed = 1f,
                    videoBackground = "background/5.mp4"
                ),
            ) { ComposableSingletons_HomeScreenKt.videoBackground5Preview() }
            CardText(
                modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                Barrage(
                    text = stringResource(id = R.string.hit_video_background),
                    effect = Effect.NORMAL,
                    speed = 1f,
                    videoBackground = "background/6.mp4"
                ),
            ) { ComposableSingletons_HomeScreenKt.videoBackground6Preview() }
        }
    }
    // Shown while the "policy_flag" preference is not set
    PolicyDialog(
        show = !Quick.decodeBoolean(POLICY_FLAG, false)
    )
}

/**
 * A fixed 100dp-tall card whose click forwards the barrage's fields to actions.edit; if no barrage
 * is passed, a default Barrage() supplies them.
 */
@Composable
fun CardText(
    modifier: Modifier = Modifier, barrage: Barrage = Barrage(),
    content: @Composable () -> Unit
) {
    val actions = LocalMainActions.current
    // Alpha 0x22 is 34 of 255, about 13% opacity, so the card shows as a faint white tint over the
    // background.
    val backgroundColor = Color(0x22FFFFFF)
    Card(
        modifier = modifier
            .height(100.dp)
            .clickable {
                // Eight values are passed by position, so their order must match edit's parameter
                // order; fields with the same type, such as speed and fontSize if both are floats,
                // would compile even if swapped.
                actions.edit(
                    barrage.text,
                    barrage.speed,
                    barrage.fontSize,
                    barrage.font,
                    barrage.fontColor,
                    barrage.effect,
                    barrage.backgroundColor,
                    barrage.videoBackground
                )
            },
        backgroundColor = backgroundColor,
        content = content
    )
}
