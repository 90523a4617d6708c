/*
 * Draws a string as a padded row of bold characters, each one spinning around its vertical axis in
 * an endless 2-second linear loop. FlipAnime holds the transition state and works out the current
 * angle. FlipText only lays out the characters and applies the angle it is given, so all
 * characters turn together.
 */
package com.selvarex.barrage.ui.home

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.core.repeatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun FlipAnime(
    text:String = "翻转弹幕",
    fontFamily: FontFamily = FontFamily.Default,
    fontSize: TextUnit = 20.sp,
    fontColor: Color = Color.White,
) {
    // remember keeps this state across recompositions, so the animation does not restart from
    // START each time FlipAnime recomposes.
    val leftRight = remember { MutableTransitionState(TextAnime.START) }
    val flipTransition = updateTransition(transitionState = leftRight, label = null)
    // Each cycle maps START to 0f and END to 360f over 2000 ms, then restarts. For example, 500 ms
    // into a cycle flip is 90f, so every character is edge-on. Int.MAX_VALUE iterations makes the
    // loop effectively endless.
    val flip by flipTransition.animateFloat(
        transitionSpec = { repeatable(
            iterations = Int.MAX_VALUE,
            animation = tween(durationMillis = 2000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ) },
    ) { state -> if (state == TextAnime.START) 0f else 360f }
    // Moving the target away from the initial START is what starts the transition.
    leftRight.targetState = TextAnime.END
    FlipText(text = text, fontFamily = fontFamily,fontSize = fontSize, fontColor = fontColor,flip = flip)
}

@Composable
fun FlipText(
    text: String,
    fontFamily: FontFamily,
    fontSize: TextUnit,
    fontColor: Color,
    flip:Float
) {
    Row(
        Modifier.padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // One Text per character makes each glyph rotate about its own centre rather than the
        // whole string turning as one block. An empty text gives an empty row.
        text.forEach{
            Text(
                text = it.toString(),
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .graphicsLayer(rotationY = flip),
                color = fontColor,
                fontSize =fontSize,
                fontWeight = FontWeight.Bold,
                fontFamily = fontFamily,
            )
        }

    }
}
