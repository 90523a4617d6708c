/*
 * Fills the available space with a looping video read from app assets through a TextureVideoView,
 * muted unless closeVolume is false. The AndroidView factory builds and starts the view and stores
 * it in a local. A dispose effect later stops playback through that local.
 */
package com.selvarex.barrage.ui.edit

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.selvarex.barrage.view.TextureVideoView

@Composable
fun Video(
    path: String = "background/3.mp4",
    vertical: Boolean = false,
    closeVolume: Boolean = true
) {
    // This is a plain local, not remembered state; it is set only inside the factory.
    var videoView: TextureVideoView? = null
    Box(
        Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context ->
                videoView = TextureVideoView(context)
                videoView?.apply {
                    setDataSource(context.assets.openFd(path))
                    isLooping = true
                    setScaleType(TextureVideoView.ScaleType.ORIGIN)
                    if (closeVolume) {
                        closeVolume()
                    }
                    play()
                }
                videoView!!
            },
        )
    }
    // The key is a constant, so the effect starts once and its dispose runs when the composable
    // leaves composition.
    DisposableEffect(true) {
        onDispose {
            videoView?.stop()
        }
    }
}
