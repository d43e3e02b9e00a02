// Stand-in for the video list player library's com.riflistvideoplayer (not served by any registry):
// the list position and row view of the item that asks to play.
package com.riflistvideoplayer.video_player_manager.meta;

import android.view.View;

public class CurrentItemMetaData implements MetaData {

    public final int positionOfVideoItem;
    // May be null: a row that completes before it was ever made active passes no view.
    public final View videoItemView;

    public CurrentItemMetaData(int positionOfVideoItem, View videoItemView) {
        this.positionOfVideoItem = positionOfVideoItem;
        this.videoItemView = videoItemView;
    }

    @Override
    public String toString() {
        return "CurrentItemMetaData{position=" + positionOfVideoItem + ", view=" + videoItemView + "}";
    }
}
