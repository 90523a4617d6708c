/*
 * Draws a heart image with one character of a text over it, pulsing in size and opacity.
 * LoveAnimeText drives a float between 0 and 1 with a repeating reversed transition and passes
 * each frame's value to LoveText, which turns it into a scale and picks the character using the
 * top-level times counter.
 */
package com.selvarex.barrage.ui.home

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.repeatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvarex.barrage.R

/**
 * Plain top-level variable rather than Compose state, so changing it does not by itself cause
 * recomposition.
 */
var times = 0

@Composable
fun LoveAnimeText(text: String = "我爱你") {
    // remember keeps one transition state across recompositions, so the animation is not restarted
    // from START on every frame.
    val currentState = remember { MutableTransitionState(TextAnime.START) }
    val transition = updateTransition(currentState)
    // Reverse repeat with Int.MAX_VALUE iterations swings the value 0→1→0, 300 ms per leg, for
    // practically unbounded time.
    val alphaSpec: @Composable Transition.Segment<TextAnime>.() -> FiniteAnimationSpec<Float> = {
        repeatable(Int.MAX_VALUE, tween(300, easing = FastOutSlowInEasing), RepeatMode.Reverse)
    }
    val anime: State<Float> = transition.animateFloat(
        transitionSpec = alphaSpec
    ) { state ->
        if (state == TextAnime.START) 0.0f else 1.0f
    }
    // Setting END during composition starts the transition; later recompositions only reassign the
    // same target.
    currentState.targetState = TextAnime.END
    LoveText(text, anime.value)
}

@Composable
fun LoveText(text: String = "我爱你", alpha: Float) {
    // Maps alpha 0..1 onto 0.7..1.0; for example, alpha 0.5 gives 0.85.
    val scale = 0.3f * alpha + 0.7f
    // The shared counter selects which character of the text is shown
    val index = times % (text.length)
    val charText = text[index].toString()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .scale(scale),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_baseline_love),
            contentDescription = "Love",
            modifier = Modifier
                .fillMaxSize()
        )
        // Opacity reuses scale, so the character never fades below 0.7.
        Text(
            text = charText,
            modifier = Modifier
                .padding(bottom = 6.dp)
                .alpha(scale),
            color = Color.White,
            fontSize = 30.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
    }
}
