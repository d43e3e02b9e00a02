// Stand-in for the video list player library's com.riflistvideoplayer (not served by any registry):
// plays the video of one list item on that item's player view.
package com.riflistvideoplayer.video_player_manager.manager;

import com.riflistvideoplayer.video_player_manager.meta.MetaData;
import com.riflistvideoplayer.video_player_manager.ui.VideoPlayerView;

public interface VideoPlayerManager<T extends MetaData> {

    /** Stops whatever plays, then plays videoUrl on videoPlayerView from the start, muted. */
    void playNewVideo(T currentItemMetaData, VideoPlayerView videoPlayerView, String videoUrl);

    /** Stops the video that plays, if any. */
    void stopAnyPlayback();
}
