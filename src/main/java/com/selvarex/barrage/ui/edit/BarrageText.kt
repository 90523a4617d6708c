/*
 * Shows a barrage text across the full screen, turned a quarter turn, either held still in the
 * centre or moving upward from below the screen's bottom edge to above its top. BarrageText picks
 * the font, then uses the speed to choose StillContent or ScrollContent. For ScrollContent it
 * passes in the current value from obtainScrollAnime. Both layouts wrap TextContent, which applies
 * the rotation and the chosen effect. Both take their width from LocalScreenSize and place only
 * the first child.
 */
package com.selvarex.barrage.ui.edit

import android.util.Size
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.selvarex.barrage.LocalScreenSize
import com.selvarex.barrage.tools.Effect
import com.selvarex.barrage.tools.obtainScrollAnime
import com.selvarex.barrage.ui.home.FlipAnime
import com.selvarex.barrage.ui.home.FluorescenceAnimeText
import com.selvarex.barrage.ui.home.MoreAnimeText


@Composable
fun BarrageText(
    text: String,
    speed: Float = 1f,
    font: Int = 0,
    fontSize: TextUnit = 30.sp,
    fontColor: Color = Color.White,
    effect: Int = Effect.NORMAL
) {
    // A font of 0 means the default family; any other value is passed to Font as a font resource
    // id.
    val fontFamily = if (font == 0) FontFamily.Default else FontFamily(Font(font))
    // Only the exact speeds 0, 1, 1.5 and 2 match a branch; any other value, negative ones
    // included, draws nothing.
    if (speed == 0f) {
        StillContent {
            TextContent(text, effect, fontSize, fontColor, fontFamily)
        }
    } else if (speed == 1f) {
        // The animation is keyed on the text length and the speed, and its current value becomes
        // the position, which ScrollContent reads as running from 0 to 1.
        ScrollContent(position = obtainScrollAnime(len = text.length, speed = speed).value) {
            TextContent(text, effect, fontSize, fontColor, fontFamily)
        }
    } else if (speed == 1.5f) {
        ScrollContent(position = obtainScrollAnime(len = text.length, speed = speed).value) {
            TextContent(text, effect, fontSize, fontColor, fontFamily)
        }
    } else if (speed == 2f) {
        ScrollContent(position = obtainScrollAnime(len = text.length, speed = speed).value) {
            TextContent(text, effect, fontSize, fontColor, fontFamily)
        }
    }
}

@Composable
fun ScrollContent(
    position: Float,
    content: @Composable () -> Unit
) {
    val screenSize = LocalScreenSize.current

    val measurePolicy = object : MeasurePolicy {
        override fun MeasureScope.measure(
            measurables: List<Measurable>,
            constraints: Constraints
        ): MeasureResult {
            // Only the first child is measured and placed, so the content must emit at least one
            // layout node or this index throws.
            val placeable = measurables[0].measure(constraints)
            // The scroll leaves the width unbounded, so the layout is as wide as the screen and
            // fills the height.
            return layout(screenSize.width, constraints.maxHeight) {
                // Centering uses the screen width, which is also the layout's width.
                val x = screenSize.width / 2 - placeable.width / 2
                // Moves from below the screen bottom upwards as position goes from 0 to 1
                val y =
                    (screenSize.height + placeable.width / 2 - (screenSize.height + placeable.width / 2 + placeable.width / 2) * position).toInt()
                // With a screen height of 2000 and a text width of 600, position 0 gives y = 2300,
                // 0.5 gives 1000 and 1 gives -300. The width stands in for the vertical extent
                // because TextContent turns the text by 90 degrees.
                placeable.placeRelative(x, y)
            }
        }
    }

    // Scrolling is disabled, so the modifier only lifts the width limit and the user cannot drag
    // the text.
    Layout(
        content = content,
        measurePolicy = measurePolicy,
        modifier = Modifier.horizontalScroll(rememberScrollState(), enabled = false)
    )
}

@Composable
fun StillContent(content: @Composable () -> Unit) {
    val screenSize = LocalScreenSize.current

    val measurePolicy = object : MeasurePolicy {
        override fun MeasureScope.measure(
            measurables: List<Measurable>,
            constraints: Constraints
        ): MeasureResult {
            val placeable = measurables[0].measure(constraints)
            // Unlike ScrollContent, the vertical centring below uses the incoming maximum height
            // and the placeable's own height rather than the screen height and its width.
            return layout(screenSize.width, constraints.maxHeight) {
                val x = screenSize.width / 2 - placeable.width / 2
                val y = (constraints.maxHeight / 2 - placeable.height / 2)
                placeable.placeRelative(x, y)
            }
        }
    }

    Layout(
        content = content,
        measurePolicy = measurePolicy,
        modifier = Modifier.horizontalScroll(rememberScrollState(), enabled = false)
    )
}

@Composable
fun TextContent(
    text: String,
    effect: Int,
    fontSize: TextUnit,
    fontColor: Color,
    fontFamily: FontFamily
) {
    // The rotation only turns the drawing about its centre and leaves the measured size unrotated,
    // which is why the layouts above use the placeable's width as its height on screen.
    Box(
        modifier = Modifier.rotate(90f),
        contentAlignment = Alignment.TopStart
    ) {
        // An effect value other than these four leaves the Box empty.
        when (effect) {
            Effect.NORMAL -> Text(
                text = text,
                color = fontColor,
                fontSize = fontSize,
                fontFamily = fontFamily
            )

            Effect.FLUORE -> FluorescenceAnimeText(
                text = text,
                fontFamily = fontFamily,
                fontColor = fontColor,
                fontSize = fontSize
            )

            Effect.FLIP -> FlipAnime(
                text = text,
                fontFamily = fontFamily,
                fontSize = fontSize,
                fontColor = fontColor
            )

            Effect.OFFSET -> MoreAnimeText(
                text = text,
                fontFamily = fontFamily,
                fontSize = fontSize,
                fontColor = fontColor
            )
        }
    }
}
