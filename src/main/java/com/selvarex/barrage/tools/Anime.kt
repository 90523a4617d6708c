/*
 * Builds a looping progress value from 0 to 1 for scrolling text; each loop lasts longer for
 * longer text and shorter for higher speed. A remembered transition state starts at START and is
 * aimed at END, so the transition runs once the composable is shown. `repeatable` then restarts
 * the linear tween up to Int.MAX_VALUE times.
 */
package com.selvarex.barrage.tools

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.repeatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.selvarex.barrage.tools.AnimeState.END
import com.selvarex.barrage.tools.AnimeState.START
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

@Composable
fun obtainScrollAnime(
    len: Int,
    speed: Float
): State<Float> {
    // Lengths of zero or less count as 1, so the duration is never zero. For example, len 12 and
    // speed 2 give 3000 / 2 * (12 / 6) = 3000 ms.
    val textlen = if (len > 0) len else 1
    val updateTransitionState = remember {
        MutableTransitionState(START)
    }
    updateTransitionState.targetState = END
    val transition = updateTransition(updateTransitionState, label = null)
    return transition.animateFloat(
        transitionSpec = {
            repeatable(
                iterations = Int.MAX_VALUE,
                animation = tween(
                    durationMillis = (3000 / speed * (textlen / 6f)).toInt(),
                    easing = LinearEasing
                )
            )
        },
        label = "FloatAnimation"
    ) { state ->
        when (state) {
            // START maps to 0 and END to 1, so each loop sweeps the full range.
            START -> 0f
            END -> 1f
        }
    }
}
