/*
 * Binds FollowingData rows to hubsite_following_inflate: the page name as title, the owner's name,
 * and a picture loaded through the shared Universal Image Loader singleton.
 */
package com.ixranix.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranix.R;
import com.ixranix.beans.FollowingData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Rows of the Following tab of Hubsites: the followed hub site's name and picture, and its owner.
 */
public class HubsiteFollowingAdapter extends BaseAdapter {

	ArrayList<FollowingData> lstFollowing;
	LayoutInflater layoutInflate;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public HubsiteFollowingAdapter(Activity thisActivity, ArrayList<FollowingData> lstFollowing) {
		this.lstFollowing = lstFollowing;
		layoutInflate = thisActivity.getLayoutInflater();
		// While loading, the stub drawable shows; an empty URI or a failed download shows
		// no_image. Images are cached in memory and on disk and decoded as RGB_565, which uses two
		// bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.loading)
		.showImageForEmptyUri(R.drawable.no_image)
		.showImageOnFail(R.drawable.no_image)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	@Override
	public int getCount() {
		return lstFollowing.size();
	}

	@Override
	public Object getItem(int position) {
		return lstFollowing.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is. With no holder, the views are looked up on every
		// bind, and all three are reset so nothing from the row's earlier position remains.
		if (convertView == null) {
			convertView = layoutInflate.inflate(R.layout.hubsite_following_inflate, parent, false);
		}
		FollowingData following = lstFollowing.get(position);
		((TextView) convertView.findViewById(R.id.lblTitle)).setText(following.pagename);
		((TextView) convertView.findViewById(R.id.lblName)).setText(following.name);
		imageLoader.displayImage(following.imageurl, (ImageView) convertView.findViewById(R.id.imgHubsite), options);
		return convertView;
	}
}
