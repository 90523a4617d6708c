/*
 * Draws text that loops across the screen, either right to left or, when vertical, from below the
 * bottom edge upward. PanAnimeText runs a transition that repeats forever and turns it into a
 * position from 0 to 1. PanText passes that position and the text settings to one of two custom
 * layouts. Each layout measures the single Text child and maps the position to an offset, so the
 * text starts just off one edge and ends off the opposite edge.
 */
package com.selvarex.barrage.ui.home

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.repeatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.selvarex.barrage.LocalScreenSize

/**
 * 展示一个跑马灯文字.
 */
@Composable
fun PanAnimeText(
    modifier: Modifier = Modifier,
    text: String = "经典滚动弹幕",
    color: Color = Color.White,
    fontSize: TextUnit = 30.sp,
    vertical: Boolean = false,
    speed: Float = 1.0F,
    scale: Float = 1.0F,
) {
    // The state is remembered so the transition keeps its progress across recompositions, and it
    // always starts at START.
    val motionUpdatedState = remember {
        MutableTransitionState(TextAnime.START)
    }

    val transition = updateTransition(motionUpdatedState, label = null)
    // Because START maps to 0 and END to 1, with linear easing and Restart, position climbs
    // steadily from 0 to 1 and then jumps back to 0. The duration grows with text length and
    // shrinks with speed: 12 characters at speed 1 give 3000 / 1 × 2 = 6000 ms.
    val position by  transition.animateFloat(
        transitionSpec = {
            repeatable(
                iterations = Int.MAX_VALUE,
                animation = tween(
                    durationMillis = (3000 / speed * (text.length / 6f)).toInt(),
                    easing = LinearEasing
                ),
                repeatMode = RepeatMode.Restart
            )
        }, label = "FloatAnimation"
    ) { state ->
        when (state) {
            TextAnime.START -> 0f
            TextAnime.END -> 1f
        }
    }

    // Setting the target after the animation is set up starts the run toward END, and setting it
    // again on later recompositions changes nothing.
    motionUpdatedState.targetState = TextAnime.END

    // Only the font size is scaled here. Speed has already been applied to the duration.
    PanText(
        modifier,text,fontSize * scale,color,vertical,position
    )
}

/**
 * Passes every argument on unchanged; vertical only picks which layout is used.
 */
@Composable
fun PanText(
    modifier: Modifier = Modifier,
    text: String,
    fontSize: TextUnit,
    color: Color,
    vertical: Boolean,
    position: Float,
){
    if (vertical){
        VerticalPanText(modifier,text,fontSize,color,position)
    }else{
        HorizontalPanText(modifier,text,fontSize,color,position)
    }

}
@Composable
fun HorizontalPanText(
    modifier: Modifier = Modifier,
    text: String,
    fontSize: TextUnit,
    color: Color,
    position: Float,
){
    val screenSize = LocalScreenSize.current
    Layout(
        modifier = modifier.horizontalScroll(rememberScrollState()),
        content = {
            Text(
                text = text,
                color = color,
                fontSize = fontSize,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.5.em,
                lineHeight = TextUnit.Unspecified,
                modifier = Modifier,
                overflow = TextOverflow.Ellipsis,
                softWrap = false, maxLines = 1
            )
        }
    ) { measurables, constraints ->
        val placeable = measurables[0].measure(constraints)
        // The scroll leaves the width unbounded, so the layout is as wide as the screen and fills
        // the height.
        layout(
            width = screenSize.width,
            height = constraints.maxHeight) {
            // The travel distance is the screen width plus the text width. For a 1080 px screen
            // and 400 px text it is 1480, so position 0.5 puts x at 1080 − 740 = 340. Position 0
            // starts the text at the right edge and position 1 ends it at −400, fully off the
            // left.
            val finalWidth = screenSize.width + placeable.width
            val startX = (screenSize.width - finalWidth * position).toInt()
            // Centers the text vertically in the height the layout gets.
            val startY = constraints.maxHeight / 2 - placeable.height / 2
            placeable.placeRelative(startX,startY)
        }
    }
}

@Composable
fun VerticalPanText(
    modifier: Modifier = Modifier,
    text: String,
    fontSize: TextUnit,
    color: Color,
    position: Float,
) {
    val screenSize = LocalScreenSize.current
    Layout(
        modifier = modifier.horizontalScroll(rememberScrollState()),
        content = {
            Text(
                text = text,
                color = color,
                fontSize = fontSize,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.5.em,
                lineHeight = TextUnit.Unspecified,
                modifier = Modifier.rotate(90f),
                softWrap = false, maxLines = 1
            )
        }
    ) { measurables, constraints ->
        val placeable = measurables[0].measure(constraints)
        layout(
            width = screenSize.width,
            height = constraints.maxHeight) {
            // rotate only changes drawing, so the placeable keeps its unrotated size and its width
            // is the text length.
            val positionX = screenSize.width/2 - placeable.width/2
            // Starts below the bottom of the screen and moves up by screen height plus text
            // length. For height 2000 and length 400, y runs from 2200 to −200, and position 0.5
            // gives 1000.
            val positionY = screenSize.height + placeable.width/2
            val finalHeight = positionY + placeable.width/2
            val yPos = positionY - finalHeight * position

            placeable.placeRelative(positionX,yPos.toInt())
        }
    }
}
