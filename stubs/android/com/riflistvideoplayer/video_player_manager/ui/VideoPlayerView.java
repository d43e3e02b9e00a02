// Stand-in for the video list player library's com.riflistvideoplayer (not served by any registry):
// a list row's video view, played with android.media.MediaPlayer on a TextureView.
package com.riflistvideoplayer.video_player_manager.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The MediaPlayer is made on the main thread, so its callbacks, and with them the listeners, run
 * there. The TextureView is a child, so the layout may give this view a background.
 */
public class VideoPlayerView extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {

    private final List<MediaPlayerWrapper.MainThreadMediaPlayerListener> mListeners =
            new ArrayList<MediaPlayerWrapper.MainThreadMediaPlayerListener>();
    private MediaPlayer mMediaPlayer;
    private Surface mSurface;

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addMediaPlayerListener(MediaPlayerWrapper.MainThreadMediaPlayerListener listener) {
        mListeners.add(listener);
    }

    /** Plays videoUrl from the start with the sound off; a URL that cannot be opened is reported as an error. */
    public void play(String videoUrl) {
        release();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        try {
            mMediaPlayer.setDataSource(getContext(), Uri.parse(videoUrl));
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            mMediaPlayer.setVolume(0f, 0f);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /** Ends the playback of this view, if any, and tells the listeners. */
    public void stop() {
        if (mMediaPlayer != null) {
            release();
            for (MediaPlayerWrapper.MainThreadMediaPlayerListener listener : listeners()) {
                listener.onVideoStoppedMainThread();
            }
        }
    }

    public void unMuteVideo() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(1f, 1f);
        }
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    // A listener may start another video, which swaps the player, so each event walks a copy.
    private List<MediaPlayerWrapper.MainThreadMediaPlayerListener> listeners() {
        return new ArrayList<MediaPlayerWrapper.MainThreadMediaPlayerListener>(mListeners);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        for (MediaPlayerWrapper.MainThreadMediaPlayerListener listener : listeners()) {
            listener.onVideoPreparedMainThread();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        for (MediaPlayerWrapper.MainThreadMediaPlayerListener listener : listeners()) {
            listener.onVideoCompletionMainThread();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        for (MediaPlayerWrapper.MainThreadMediaPlayerListener listener : listeners()) {
            listener.onErrorMainThread(what, extra);
        }
        // Handled: no completion follows an error.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        for (MediaPlayerWrapper.MainThreadMediaPlayerListener listener : listeners()) {
            listener.onBufferingUpdateMainThread(percent);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        for (MediaPlayerWrapper.MainThreadMediaPlayerListener listener : listeners()) {
            listener.onVideoSizeChangedMainThread(width, height);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
