// Stand-in for the video list player library's com.riflistvideoplayer (not served by any registry):
// told which item the manager plays each time it starts a new one.
package com.riflistvideoplayer.video_player_manager.manager;

import com.riflistvideoplayer.video_player_manager.meta.MetaData;

public interface PlayerItemChangeListener {
    void onPlayerItemChanged(MetaData currentItemMetaData);
}
