// Stand-in for the video list player library's com.riflistvideoplayer (not served by any registry):
// holds the listener type through which a VideoPlayerView reports its playback.
package com.riflistvideoplayer.video_player_manager.ui;

public class MediaPlayerWrapper {

    /** Every method is called on the main thread. */
    public interface MainThreadMediaPlayerListener {
        void onVideoSizeChangedMainThread(int width, int height);

        void onVideoPreparedMainThread();

        void onVideoCompletionMainThread();

        void onErrorMainThread(int what, int extra);

        void onBufferingUpdateMainThread(int percent);

        void onVideoStoppedMainThread();
    }
}
