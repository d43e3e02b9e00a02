/*
 * Feeds a ListView from a list of VideoFunctionalityHome items, each of which builds and binds its
 * own row. getView reuses a recycled row when one is given, or else asks the item at that position
 * to create one at the screen's pixel width. It then passes the row's VideoViewHolderHome tag to
 * that item's update along with the shared VideoPlayerManager.
 */
package com.ixranix.videohome;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixranix.RootFragment;
import com.ixranix.beans.EventsData;
import com.riflistvideoplayer.video_player_manager.manager.VideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

public class VideoListViewAdapterHome extends BaseAdapter {

    private List<VideoFunctionalityHome> mEventList;
	private final VideoPlayerManager mVideoPlayerManager;
    private final Context mContext;
    
	List<EventsData> lstEvent;

	public VideoListViewAdapterHome(VideoPlayerManager videoPlayerManager,
			Context context, List<VideoFunctionalityHome> list, List<EventsData> lstEvent) {
		mVideoPlayerManager = videoPlayerManager;
		mContext = context;
		this.mEventList = list;
		
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so nothing is indexed after setList(null).
		return (mEventList != null) ? mEventList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mEventList.get(position);
		
	}
	
	public void setList(List<VideoFunctionalityHome> list){
		mEventList = list;
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so these ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RootFragment.logI("====>calling video list adapter Events"+mEventList.size());
        VideoPlayerHome item = mEventList.get(position);

        if (convertView == null) 
        {
            // The new row's tag must be the VideoViewHolderHome that the next line reads. A row
            // made by one item may later be rebound by a different item's update.
            convertView = item.createView(parent, mContext.getResources().getDisplayMetrics().widthPixels);
        }
        
        // Pass this view to the corresponding event object to update it
        item.update(position, (VideoViewHolderHome)convertView.getTag(), mVideoPlayerManager);
        return convertView;
    }

	public void setListAdapter(ArrayList<EventsData> lstEventsDataAdapter) {

		RootFragment.logI("======>calling setListAdapter");
		lstEvent = lstEventsDataAdapter;

	}	
}
