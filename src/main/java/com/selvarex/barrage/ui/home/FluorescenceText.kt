/*
 * Draws a string as a row of glowing characters whose glow pulses without stopping.
 * FluorescenceAnimeText owns the animation state and drives a float between 10 and 100. It passes
 * that value on each frame to FluorescenceText, which uses it as the blur radius of a shadow drawn
 * behind every character.
 */
package com.selvarex.barrage.ui.home

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.repeatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun FluorescenceAnimeText(
    text: String = "荧光弹幕",
    fontFamily: FontFamily = FontFamily.Default,
    fontColor: Color = Color.White,
    fontSize: TextUnit = 30.sp
) {
    // remember keeps one state object across recompositions, so the animation is not rebuilt or
    // restarted on each recomposition; it starts at START.
    val transitionState = remember {
        MutableTransitionState(TextAnime.START)
    }

    val transition = updateTransition(transitionState)
    // START maps to 10 and END to 100, so the blur grows from 10 to 100 over 500 ms, then Reverse
    // brings it back to 10. Int.MAX_VALUE iterations makes the pulse run for as long as the
    // composable is shown.
    val fluorescence by transition.animateFloat(
        transitionSpec = {
            repeatable(
                iterations = Int.MAX_VALUE,
                animation = tween(durationMillis = 500, easing = FastOutLinearInEasing),
                repeatMode = RepeatMode.Reverse
            )
        },
        label = "FloatAnimation"
    ) { state ->
        when (state) {
            TextAnime.START -> 10f
            TextAnime.END -> 100f
        }
    }

    // The first assignment moves the target away from the initial START, which starts the
    // transition. Later recompositions assign the same END again, which leaves the running
    // animation alone.
    transitionState.targetState = TextAnime.END
    FluorescenceText(text, fontColor, fontSize, fontFamily, fluorescence)
}

@Composable
fun FluorescenceText(
    text: String,
    fontColor: Color,
    fontSize: TextUnit,
    fontFamily: FontFamily,
    fluorescence: Float,
    colors: List<Color> = listOf(Color.Yellow, Color.Cyan, Color.Green, Color.Red)
) {
    Row(
        modifier = Modifier.padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Iteration is per Char (UTF-16 unit), so each character gets its own Text and SpaceAround
        // spaces them evenly; the default "荧光弹幕" yields four.
        for (str in text) {
            // The glyph fill is fixed at LightGray; fontColor only colours the glow.
            Text(
                text = str.toString(),
                color = Color.LightGray,
                fontSize = fontSize,
                fontWeight = FontWeight.Bold,
                fontFamily = fontFamily,
                letterSpacing = TextUnit.Unspecified,
                // the glow is a centered shadow whose blur radius is animated
                style = TextStyle(
                    shadow = Shadow(
                        color = fontColor,
                        offset = Offset(0f, 0f),
                        blurRadius = fluorescence
                    )
                )
            )
        }
    }
}
