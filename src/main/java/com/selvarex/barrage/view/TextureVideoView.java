/*
 * Plays one video from an asset descriptor onto this TextureView. The constructor makes the view
 * its own surface listener and starts the player as soon as it is prepared. A caller therefore
 * sets the source and options, then calls play. Once the surface exists the player renders into
 * it. Each change in video or view size recomputes the display matrix for the chosen scale type.
 * stop releases the player, and a released MediaPlayer can't be used again.
 */
package com.selvarex.barrage.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays a video from an AssetFileDescriptor on a TextureView, optionally looping and muted.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    public enum ScaleType {
        ORIGIN, CENTER_CROP
    }

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private ScaleType scaleType = ScaleType.ORIGIN;

    public TextureVideoView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
        // play only starts asynchronous preparation. Playback begins here, when preparation
        // completes, even if the surface is not ready yet.
        mediaPlayer.setOnPreparedListener(MediaPlayer::start);
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> updateTransform());
    }

    public void setDataSource(AssetFileDescriptor afd) {
        try {
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // MediaPlayer keeps its own reference to the descriptor, so the caller's descriptor is
            // closed here and must not be reused.
            afd.close();
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so callers need no try block.
            throw new IllegalArgumentException(e);
        }
    }

    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    public boolean isLooping() {
        return mediaPlayer.isLooping();
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        // The new type takes effect at once if the video and view sizes are already known.
        updateTransform();
    }

    public void closeVolume() {
        mediaPlayer.setVolume(0f, 0f);
    }

    public void play() {
        // Must follow setDataSource. The prepared listener set in the constructor does the start.
        mediaPlayer.prepareAsync();
    }

    public void stop() {
        mediaPlayer.stop();
        mediaPlayer.release();
    }

    // CENTER_CROP scales the video up until it covers the view; ORIGIN leaves it as it is.
    private void updateTransform() {
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        Matrix matrix = new Matrix();
        if (scaleType == ScaleType.CENTER_CROP && videoWidth > 0 && videoHeight > 0 && getWidth() > 0) {
            // TextureView stretches the frame to the view, so the matrix scales relative to that
            // stretch. For a 1920x1080 video in a 1080x1920 view, scale = max(0.5625, 1.778) =
            // 1.778. The matrix scale is then x 3.16 and y 1.0 about the view centre, so the sides
            // are cropped.
            float scale = Math.max((float) getWidth() / videoWidth, (float) getHeight() / videoHeight);
            matrix.setScale(videoWidth * scale / getWidth(), videoHeight * scale / getHeight(),
                    getWidth() / 2f, getHeight() / 2f);
        }
        // In the other cases the identity matrix is set, which also undoes an earlier crop when
        // the type is switched back to ORIGIN.
        setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // This runs before any size is known on the first layout, so the transform is refreshed
        // here too.
        mediaPlayer.setSurface(new Surface(surface));
        updateTransform();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        updateTransform();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
