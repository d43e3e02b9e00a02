/*
 * Adapts a list of playable rows for a ListView-style widget. getCount and getItem read the
 * current list. getView calls the item's createView only when no recycled view is offered, then
 * lets the item bind itself through update using the holder kept in the view's tag. setList swaps
 * the list without notifying observers.
 */
package com.ixranix.videoplayer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixranix.hubswirldata.LocalSwirlData;
import com.riflistvideoplayer.video_player_manager.manager.VideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

public class VideoListViewAdapter extends BaseAdapter {

    private List<VideoFunctionality> mList;
    private final Context mContext;
    private final VideoPlayerManager mVideoPlayerManager;
    /**
     * Assigned only by setListAdapter; nothing in this adapter reads it.
     */
    List<LocalSwirlData> lstActivityData;

    public VideoListViewAdapter(VideoPlayerManager videoPlayerManager, Context context, List<VideoFunctionality> list, List<LocalSwirlData> lstActivityCopy) {
        mVideoPlayerManager = videoPlayerManager;
        mContext = context;
        mList = list;
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public void setList(List<VideoFunctionality> playerItems) {
        mList = playerItems;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        // Every element of mList must be a VideoPlayer subclass, or this cast throws
        // ClassCastException.
        VideoPlayer videoPlayer = (VideoPlayer) getItem(position);
        if (view == null) {
            // The row is sized with the full display width in pixels.
            view = videoPlayer.createView(viewGroup, mContext.getResources().getDisplayMetrics().widthPixels);
        }

        // The tag holds the VideoViewHolder that createView stored, so recycled views keep it too.
        videoPlayer.update(position, (VideoViewHolder) view.getTag(), mVideoPlayerManager);

        return view;
    }

    public void setListAdapter(ArrayList<LocalSwirlData> arrData) {
        lstActivityData = arrData;
    }
}
