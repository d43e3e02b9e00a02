/*
 * Adapts a list of VideoFunctionalityEvents items to a ListView. For each position it takes that
 * item, inflates a row through createView when no view is recycled, then binds the row with
 * update. Rows are reused, so update must reset everything that differs between rows.
 */
package com.ixranix.videoevents;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixranix.RootFragment;
import com.ixranix.beans.EventOfferData;
import com.riflistvideoplayer.video_player_manager.manager.VideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

public class VideoListViewAdapterEvents extends BaseAdapter {

	private List<VideoFunctionalityEvents> mEventList;
	private final Context mContext;
	List<EventOfferData> lstEventOffers;
	private final VideoPlayerManager mVideoPlayerManager;

	public VideoListViewAdapterEvents(VideoPlayerManager videoPlayerManager,
			Context context, List<VideoFunctionalityEvents> videoPlayerList,
			List<EventOfferData> list) {

		mVideoPlayerManager = videoPlayerManager;
		this.mContext = context;
		this.mEventList = videoPlayerList;

	}

	@Override
	public int getCount() {
		return mEventList.size();
	}

	@Override
	public Object getItem(final int position) {
		return mEventList.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		RootFragment.logI("====>calling video list adapter Events"+ mEventList.size());
		VideoPlayerEvents items = mEventList.get(position);

		if (convertView == null) {
			final int width = mContext.getResources().getDisplayMetrics().widthPixels;
			convertView = items.createView(parent, width);
		}

		// createView stored the holder as the row's tag, and update reads every view through it.
		items.update(position, (VideoViewHolderEvents) convertView.getTag(),
				mVideoPlayerManager);
		return convertView;
	}

	public void setNewSwirlData(ArrayList<EventOfferData> lstSwirl) {

		this.lstEventOffers = lstSwirl;

	}

	public void setList(List<VideoFunctionalityEvents> videoPlayerList) {
		// Replacing the list does not notify the ListView; the caller must call
		// notifyDataSetChanged for the new rows to show.
		this.mEventList = videoPlayerList;
	}
}
