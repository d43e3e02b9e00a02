/*
 * Shows the user's offers, each with description, distance, status, last activity and a thumbnail,
 * and turns taps on a row into handler messages. getView recycles rows through a ViewHolder kept
 * in the view's tag and stores the row position as a tag on the three clickable views. onClick
 * reads that position back and sends CREATE_OFFER_DELETE, SHOW_OFFER_IMAGE or CREATE_OFFER_EDIT
 * with the position in arg1, so the handler must look the offer up itself. setNewSwirlData swaps
 * the backing list.
 */
package com.ixranix.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranix.R;
import com.ixranix.RootFragment;
import com.ixranix.beans.CreateManageOfferData;
import com.ixranix.enumvalues.EnumValue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CreateManageOfferAdapter extends BaseAdapter implements
		View.OnClickListener {
	ArrayList<CreateManageOfferData> lstOffer = new ArrayList<CreateManageOfferData>();
	Activity thisActivity;
	LayoutInflater layoutInflater;
	Handler hMangeOffer;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public CreateManageOfferAdapter(Activity thisActivity,
			ArrayList<CreateManageOfferData> lstOffer, Handler hMangeOffer) {
		System.out.print("callinggggg CreateManageOfferAdapter==>>");
		System.out.print("callinggggg CreateManageOfferAdapter test");
		this.lstOffer = lstOffer;
		this.thisActivity = thisActivity;
		this.hMangeOffer = hMangeOffer;

		layoutInflater = thisActivity.getLayoutInflater();
		// These calls clear both caches of the shared loader, so every thumbnail, including those
		// cached by other screens, is fetched again after an adapter is built.
		imageLoader.clearMemoryCache();
		imageLoader.clearDiscCache();

		// The loading image shows while a thumbnail is fetched, and no_image shows for an empty
		// URL or a failed load. RGB_565 uses 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading)
				.showImageForEmptyUri(R.drawable.no_image)
				.showImageOnFail(R.drawable.no_image).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return lstOffer.size();
	}

	@Override
	public Object getItem(int position) {
		return lstOffer.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so clicks identify rows by their position tags instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		CreateManageOfferData data = lstOffer.get(position);
		// Rows are inflated and their views looked up only when no recycled view is offered;
		// otherwise the holder comes from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null parent discards the layout parameters declared on the layout's
			// root element.
			convertView = layoutInflater.inflate(
					R.layout.create_manage_offers_inflate, null);
			viewHolder.lnrOffer = (LinearLayout) convertView
					.findViewById(R.id.lnrOffer);
			viewHolder.lblOfferDesc = (TextView) convertView
					.findViewById(R.id.lblOfferDesc);
			viewHolder.lblKMOffer = (TextView) convertView
					.findViewById(R.id.lblKMOffer);
			viewHolder.lblMilesOffer = (TextView) convertView
					.findViewById(R.id.lblMilesOffer);
			viewHolder.lblLastActivity = (TextView) convertView
					.findViewById(R.id.lblLastActivity);
			viewHolder.lblStatus = (TextView) convertView
					.findViewById(R.id.lblStatus);
			viewHolder.imgOffer = (ImageView) convertView
					.findViewById(R.id.imgOffer);
			viewHolder.imgEdit = (ImageView) convertView
					.findViewById(R.id.imgEdit);
			viewHolder.imgDelete = (ImageView) convertView
					.findViewById(R.id.imgDelete);

			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		viewHolder.lblOfferDesc.setText(data.description);
		viewHolder.lblKMOffer.setText(data.distance);

		RootFragment.logI("active==>" + data.active);
		String[] str_miles;
		// Any active value other than Y or y shows InActive.
		if (data.active.equalsIgnoreCase("Y")) {
			viewHolder.lblStatus.setText("Active");

		} else {
			viewHolder.lblStatus.setText("InActive");

		}
		// Keeps only the first whitespace-separated token, so "3.2 miles" is shown as "( 3.2 mi
		// )". A value that starts with a space gives an empty first token and the text "(  mi )".
		str_miles = data.miles.split("\\s+");
		viewHolder.lblMilesOffer.setText("(" + " " + str_miles[0] + " mi )");
		viewHolder.lblLastActivity.setText(data.lastactivity);

		imageLoader.displayImage(data.offerthumbimage, viewHolder.imgOffer,
				options);

		// Listeners and position tags are set on every bind because a recycled row may have held
		// another position.
		viewHolder.imgDelete.setOnClickListener(this);
		viewHolder.imgEdit.setOnClickListener(this);
		viewHolder.lnrOffer.setOnClickListener(this);
		viewHolder.lnrOffer.setTag(position);
		viewHolder.imgDelete.setTag(position);
		viewHolder.imgEdit.setTag(position);

		return convertView;
	}

	public void setNewSwirlData(
			ArrayList<CreateManageOfferData> lstNewMyMembeOfHubsBean) {
		// Only replaces the reference; the owner must call notifyDataSetChanged before the list
		// redraws with the new rows.
		lstOffer = lstNewMyMembeOfHubsBean;
	}

	@Override
	public void onClick(View v) {
		Message msg;
		switch (v.getId()) {
		case R.id.imgDelete:
			Log.e("Click", "img Delete offer clicked");
			msg = new Message();
			msg.what = EnumValue.CREATE_OFFER_DELETE;
			// The tag holds the Integer position set in getView, and toString plus parseInt turn
			// it back into an int.
			msg.arg1 = Integer.parseInt(v.getTag().toString());
			// sendMessage queues the message, so the handler runs it later on its looper's thread
			// rather than inside this click.
			hMangeOffer.sendMessage(msg);
			break;

		case R.id.lnrOffer:
			Log.e("Click", "lnrOffer hubsite clicked");
			msg = new Message();
			msg.what = EnumValue.SHOW_OFFER_IMAGE;
			msg.arg1 = Integer.parseInt(v.getTag().toString());
			hMangeOffer.sendMessage(msg);

			break;
		case R.id.imgEdit:
			Log.e("Click", "img Edit hubsite clicked");
			msg = new Message();
			msg.what = EnumValue.CREATE_OFFER_EDIT;
			msg.arg1 = Integer.parseInt(v.getTag().toString());
			hMangeOffer.sendMessage(msg);

			break;
		}
	}

	class ViewHolder {

		LinearLayout lnrOffer;
		TextView lblOfferDesc;
		TextView lblKMOffer;
		TextView lblMilesOffer;
		TextView lblLastActivity;
		TextView lblStatus;
		ImageView imgOffer;
		ImageView imgEdit;
		ImageView imgDelete;

	}
}
