/*
 * Feeds a ListView with VideoFunctionalityHubFeed rows: getView builds a row with the item's
 * createView only when no recycled view is given, then always calls the item's update with the
 * row's holder and the shared VideoPlayerManager.
 */
package com.ixranix.videohubfeed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.FragmentActivity;

import com.ixranix.RootFragment;
import com.ixranix.beans.HubFeed;
import com.riflistvideoplayer.video_player_manager.manager.VideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

public class VideoListViewAdapterHubFeed extends BaseAdapter {
	private final VideoPlayerManager mVideoPlayerManager;
	private final Context mContext;
	private List<VideoFunctionalityHubFeed> mListHubFeed;
	List<HubFeed> lstHubFeed;

	public VideoListViewAdapterHubFeed(VideoPlayerManager videoPlayerManager, FragmentActivity context, List<VideoFunctionalityHubFeed> objects, 
			ArrayList<HubFeed> lstHubFeed) {
		mVideoPlayerManager = videoPlayerManager;
		mContext = context;
		mListHubFeed = objects;

		RootFragment.logI("Hub feed size==>"+objects.size());
	}

	@Override
	public int getCount() {
		return mListHubFeed.size();
	}

	@Override
	public Object getItem(int position) {
		return mListHubFeed.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public void setList(List<VideoFunctionalityHubFeed> objects) {
		// Only swaps the reference; the ListView shows the new data after notifyDataSetChanged is
		// called.
		mListHubFeed = objects;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		RootFragment.logI("====>calling video list adapter Events"+mListHubFeed.size());
		VideoPlayerHubFeed list_item = mListHubFeed.get(i);
		if (view == null) {
			int widthOfScreen = mContext.getResources().getDisplayMetrics().widthPixels;
			view = list_item.createView(viewGroup,widthOfScreen);		
		}

		// A recycled view can be reused for any item, so its tag must be a VideoViewHolderHubFeed;
		// rows built by VideoPlayerHubFeed.createView carry that tag.
		list_item.update(i, (VideoViewHolderHubFeed) view.getTag(), mVideoPlayerManager);		
		return view;
	}

	public void setNewSwirlData(ArrayList<HubFeed> lstHubFeed) {
		this.lstHubFeed = lstHubFeed;
	}

	public void setNewVideoFunctionalityHubFeed(List<VideoFunctionalityHubFeed> mListHubFeed) {
		// Like setList, this only swaps the reference without notifying the ListView.
		this.mListHubFeed = mListHubFeed;
	}
}
