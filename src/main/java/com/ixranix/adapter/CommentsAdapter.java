/*
 * Fills an AdapterView with comment rows. getView inflates comments_inflate only when no recycled
 * row is offered, caches the row's views in a ViewHolder stored as its tag, and then fills name,
 * message, date and distances from the CommentsData at that position. Avatars load through the
 * shared Universal Image Loader with stub, empty and failure drawables. When a file with the same
 * name exists in the profile-image folder on external storage, that file is used.
 * setNewCommentsList swaps the backing list, and the list still has to be notified before it
 * redraws.
 */
package com.ixranix.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranix.R;
import com.ixranix.beans.CommentsData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class CommentsAdapter extends BaseAdapter
{

	Activity thisActivity;
	LayoutInflater layoutInflater;
	ArrayList<CommentsData> lstCommentsData;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Folder on external storage that is checked for cached avatars; the trailing separator lets a
	 * bare file name be appended directly.
	 */
	String DEST_PATH = Environment.getExternalStorageDirectory() + File.separator + ".IxraNixProfileImages" + File.separator;

	private DisplayImageOptions options;

	/**
	 * Constructor CommentsAdapter()
	 */

	public CommentsAdapter(Activity thisActivity, ArrayList<CommentsData> lstCommentsData)
	{
		System.out.print("callinggggg CommentsAdapter==>>");
		this.lstCommentsData = lstCommentsData;
		this.thisActivity = thisActivity;
		this.layoutInflater = thisActivity.getLayoutInflater();
		// Options shared by every row: memory and disk caching, plus RGB_565 bitmaps, which take
		// two bytes per pixel instead of the four of ARGB_8888.
		this.options = new DisplayImageOptions.Builder().showStubImage(R.drawable.loading).showImageForEmptyUri(R.drawable.no_image).showImageOnFail(R.drawable.no_image).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * getCount of the variable lstCommentsData
	 */

	@Override
	public int getCount()
	{
		return lstCommentsData.size();
	}

	/**
	 * getItem of the item position
	 */

	@Override
	public Object getItem(int position)
	{
		return lstCommentsData.get(position);
	}

	/**
	 * getItemId of the positon
	 */

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	/**
	 * getView of the item with its position
	 */

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		CommentsData commentData = lstCommentsData.get(position);
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// holder attached; otherwise the holder kept in the tag is reused.
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.comments_inflate, null);
			holder.lblMessage = (TextView) convertView.findViewById(R.id.lblMessage);
			holder.lblName = (TextView) convertView.findViewById(R.id.lblName);
			holder.lblDate = (TextView) convertView.findViewById(R.id.lblDate);
			holder.lblMiles = (TextView) convertView.findViewById(R.id.lblMiles);
			holder.lblKM = (TextView) convertView.findViewById(R.id.lblKM);
			holder.imgProfile = (ImageView) convertView.findViewById(R.id.imgProfile);
			convertView.setTag(holder);
		}else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.lblMessage.setText(commentData.comment);

		holder.lblName.setText(commentData.name);
		holder.lblDate.setText(commentData.LastActivity);

		holder.lblMiles.setText(commentData.miles);
		holder.lblKM.setText(commentData.distance);

		// Prefer a locally cached avatar over the remote one
		if(new File(DEST_PATH + new File(commentData.useravatar).getName()).exists())
		{
			// Only the last path segment of the avatar URL is kept, so an avatar ending in
			// /img/a.jpg is loaded from DEST_PATH + a.jpg.
			imageLoader.displayImage("file:///" + DEST_PATH + new File(commentData.useravatar).getName(), holder.imgProfile, options);
		}else
		{
			imageLoader.displayImage(commentData.useravatar, holder.imgProfile, options);
		}
		return convertView;
	}
	class ViewHolder{
		ImageView imgProfile;
		TextView lblKM, lblMiles, lblDate, lblName, lblMessage;
	}

	public void setNewCommentsList(ArrayList<CommentsData> lstCommentsData2)
	{
		// Only the reference is replaced; the adapter does not notify its view here.
		this.lstCommentsData = lstCommentsData2;
	}

}
