package com.selvarex.barrage.ui.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import com.selvarex.barrage.view.TextureVideoView

// Composable that displays a full‑screen looping video background using a TextureVideoView.
// Parameters:
//   path: the asset path of the video file.
//   vertical: whether the video keeps its original scale instead of being center-cropped;
//             also passed on to content.
//   closeVolume: whether the video audio should be muted.
//   content: composable lambda to render additional UI over the video.
@Composable
fun VideoBackground(
    path: String = "background/3.mp4",
    vertical: Boolean = false,
    closeVolume: Boolean = true,
    content: @Composable (Boolean) -> Unit
) {
    // A plain local rather than remembered state: it is set inside the factory so the dispose
    // handler can reach the view created for this composition.
    var videoView: TextureVideoView? = null
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        AndroidView(
            factory = { context ->
                TextureVideoView(context).apply {
                    videoView = this
                    // openFd needs an uncompressed asset and throws if the path is missing.
                    setDataSource(context.assets.openFd(path))
                    setLooping(true)
                    if (vertical) {
                        setScaleType(TextureVideoView.ScaleType.ORIGIN)
                    } else {
                        setScaleType(TextureVideoView.ScaleType.CENTER_CROP)
                    }
                    if (closeVolume) {
                        closeVolume()
                    }
                    play()
                }
            },
            modifier = Modifier.fillMaxSize()
        )

        // Called after the video, so this UI is drawn on top of it.
        content(vertical)
    }
    // A constant key runs the effect once and disposes only when the composable leaves, stopping
    // playback.
    DisposableEffect(true) {
        onDispose {
            videoView?.stop()
        }
    }
}
