/*
 * Builds each preview and overlay once as a composable lambda stored in an object field, so every
 * reader shares the same instance. The first five entries each wrap one text animation. The video
 * entries come in pairs: a text lambda that takes a Boolean is passed as `content` to
 * `VideoBackground`, sometimes together with an asset path under `background/`.
 */
package com.selvarex.barrage.ui.home

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.selvarex.barrage.R

internal object ComposableSingletons_HomeScreenKt {
    @JvmField
    val fluorescencePreview: @Composable () -> Unit = @Composable {
        FluorescenceAnimeText()
    }

    @JvmField
    val flipPreview: @Composable () -> Unit = @Composable {
        FlipAnime()
    }

    @JvmField
    val scrollPreview: @Composable () -> Unit = @Composable {
        // `TopStart` pins the panning text to the box's upper-left corner.
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            PanAnimeText()
        }
    }

    /**
     * 更多文本动画展示
     */
    @JvmField
    val offsetPreview: @Composable () -> Unit = @Composable {
        MoreAnimeText()
    }
    @JvmField
    val lovePreview: @Composable () -> Unit = @Composable {
        LoveAnimeText()
    }
    /**
     * 视频背景的弹幕部分
     */

    @JvmField
    val videoBackground3Text: @Composable (Boolean) -> Unit =@Composable {hitVideoBg ->
        PanAnimeText(text = stringResource(R.string.hit_video_background), color = Color.White, scale = 1.2f)
    }

    @JvmField
    val videoBackground3Preview: @Composable () -> Unit
        = @Composable {
        // No path is given, so the player's default video is used. This is the only overlay
        // whose text comes from a string resource.
        VideoBackground(
            content = videoBackground3Text
        )
    }
    /**
     * The text scale rises by 0.2 per numbered video entry: 1.2, 1.4, 1.6 and 1.8 for backgrounds
     * 3 to 6.
     */
    @JvmField
    val videoBackground4Text: @Composable (Boolean) -> Unit =@Composable {hitVideoBg ->
        PanAnimeText(scale = 1.4f, text="视频背景弹幕", color = Color.Yellow)
    }

    @JvmField
    val videoBackground4Preview: @Composable () -> Unit
    = @Composable {
        // Each numbered preview pairs its same-numbered text lambda with the same-numbered video
        // file, so changing one pair leaves the others alone.
        VideoBackground(
            path = "background/4.mp4",
            content = videoBackground4Text
        )
    }
    @JvmField
    val videoBackground5Text: @Composable (Boolean) -> Unit =@Composable {hitVideoBg ->
        PanAnimeText(scale = 1.6f, text="视频背景弹幕", color = Color.White)
    }

    @JvmField
    val videoBackground5Preview: @Composable () -> Unit
    = @Composable {
        VideoBackground(
            path = "background/5.mp4",
            content = videoBackground5Text
        )
    }
    /**
     * 视频背景的弹幕部分
     */
    @JvmField
    val videoBackground6Text: @Composable (Boolean) -> Unit =@Composable {hitVideoBg ->
        PanAnimeText(scale = 1.8f, text="视频背景弹幕视频背景弹幕视频背景弹幕视频背景弹幕视频背景弹幕视频背景弹幕", color = Color.Cyan)
    }

    @JvmField
    val videoBackground6Preview: @Composable () -> Unit
    = @Composable {
        // The sixth text repeats its phrase six times, making it much longer than the others at
        // the largest scale.
        VideoBackground(
            path = "background/6.mp4",
            content = videoBackground6Text
        )
    }
}
