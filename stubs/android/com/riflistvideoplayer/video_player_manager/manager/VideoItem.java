// Stand-in for the video list player library's com.riflistvideoplayer (not served by any registry):
// a list item that starts and stops its own video through a manager.
package com.riflistvideoplayer.video_player_manager.manager;

import com.riflistvideoplayer.video_player_manager.meta.MetaData;
import com.riflistvideoplayer.video_player_manager.ui.VideoPlayerView;

public interface VideoItem {

    void playNewVideo(MetaData currentItemMetaData, VideoPlayerView player, VideoPlayerManager<MetaData> videoPlayerManager);

    void stopPlayback(VideoPlayerManager<MetaData> videoPlayerManager);
}
