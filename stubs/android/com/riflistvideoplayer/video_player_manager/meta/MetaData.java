// Stand-in for the video list player library's com.riflistvideoplayer (not served by any registry):
// the marker type for what a list item tells the player manager about itself.
package com.riflistvideoplayer.video_player_manager.meta;

public interface MetaData {
}
