package com.selvarex.barrage.ui.home

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.selvarex.barrage.R

/**
 * Each composable is stored once as a field, so callers reuse the same lambda instance across
 * recompositions instead of creating a new one.
 */
internal object ComposableSingletons_HomeScreenKt {
    @JvmField
    val lambda_1: @Composable () -> Unit = @Composable {
        FluorescenceAnimeText()
    }

    @JvmField
    val lambda_2: @Composable () -> Unit = @Composable {
        FlipAnime()
    }

    @JvmField
    val lambda_3: @Composable () -> Unit = @Composable {
        // TopStart pins the scrolling text to the top-left corner of the box.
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
    val lambda_4: @Composable () -> Unit = @Composable {
        MoreAnimeText()
    }
    @JvmField
    val lambda_5: @Composable () -> Unit = @Composable {
        LoveAnimeText()
    }
    /**
     * 视频背景的弹幕部分
     */

    @JvmField
    val lambda_6: @Composable (Boolean) -> Unit =@Composable {hitVideoBg ->
        PanAnimeText(text = stringResource(R.string.hit_video_background), color = Color.White, scale = 1.2f)
    }

    @JvmField
    val lambda_7: @Composable () -> Unit
        = @Composable {
        // No path is given, so the player's default video is used. This is the only overlay
        // whose text comes from a string resource.
        VideoBackground(
            content = lambda_6
        )
    }
    /**
     * The overlay scale goes up with each background: 1.4 for 4.mp4, 1.6 for 5.mp4 and 1.8 for
     * 6.mp4.
     */
    @JvmField
    val lambda_8: @Composable (Boolean) -> Unit =@Composable {hitVideoBg ->
        PanAnimeText(scale = 1.4f, text="视频背景弹幕", color = Color.Yellow)
    }

    @JvmField
    val lambda_9: @Composable () -> Unit
    = @Composable {
        VideoBackground(
            path = "background/4.mp4",
            content = lambda_8
        )
    }
    @JvmField
    val lambda_10: @Composable (Boolean) -> Unit =@Composable {hitVideoBg ->
        PanAnimeText(scale = 1.6f, text="视频背景弹幕", color = Color.White)
    }

    @JvmField
    val lambda_11: @Composable () -> Unit
    = @Composable {
        VideoBackground(
            path = "background/5.mp4",
            content = lambda_10
        )
    }
    /**
     * 视频背景的弹幕部分
     */
    @JvmField
    val lambda_12: @Composable (Boolean) -> Unit =@Composable {hitVideoBg ->
        PanAnimeText(scale = 1.8f, text="视频背景弹幕视频背景弹幕视频背景弹幕视频背景弹幕视频背景弹幕视频背景弹幕", color = Color.Cyan)
    }

    /**
     * The cover for 6.mp4 repeats its text many times, giving the longest scrolling line.
     */
    @JvmField
    val lambda_13: @Composable () -> Unit
    = @Composable {
        VideoBackground(
            path = "background/6.mp4",
            content = lambda_12
        )
    }
}
