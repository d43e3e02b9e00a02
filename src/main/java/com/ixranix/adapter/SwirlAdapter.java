/*
 * Binds each LocalSwirlData in the list to a recycled swirl_inflate row and turns taps on that row
 * into handler messages. getView fills the texts and images, tags every clickable view with the
 * row position and registers the adapter as their listener. onClick reads the tag back, looks the
 * row up in the same list, and either opens ImagePopup for the swirl picture or sends a Message
 * chosen by the tapped view and by whether the row is a hub page.
 */
package com.ixranix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranix.ImagePopup;
import com.ixranix.R;
import com.ixranix.enumvalues.EnumValue;
import com.ixranix.hubswirldata.LocalSwirlData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * One swirl_inflate row per swirl (or hub page, in search results). Taps go to the handler with
 * arg1 = row: 105 the row (185 for a hub page row), 119 the poster's picture, 106 like, 107
 * comments, 108 re-swirl. The swirl's picture opens ImagePopup.
 */
public class SwirlAdapter extends BaseAdapter implements View.OnClickListener {

	Activity thisActivity;
	/**
	 * Rows of the list; getCount, getView and onClick all index into this reference, so the
	 * positions stored in view tags point into it.
	 */
	List<LocalSwirlData> lstSwirlData;
	/**
	 * Receives every tap except one on the swirl picture, which starts ImagePopup directly.
	 */
	Handler handler;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public SwirlAdapter(Activity thisActivity, List<LocalSwirlData> lstSwirlData, Handler handler) {
		this.thisActivity = thisActivity;
		this.lstSwirlData = lstSwirlData;
		this.handler = handler;
		// A loading stub shows while fetching and no_image for an empty URI or a failed load;
		// RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.loading).showImageForEmptyUri(R.drawable.no_image)
				.showImageOnFail(R.drawable.no_image).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Only swaps the reference and does not call notifyDataSetChanged, so the list view re-reads
	 * rows only once that is called.
	 */
	public void setNewSwirlData(List<LocalSwirlData> lstSwirlData) {
		this.lstSwirlData = lstSwirlData;
	}

	public int getCount() {
		return lstSwirlData.size();
	}

	public Object getItem(int position) {
		return lstSwirlData.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list changes.
		return position;
	}

	/**
	 * convertView may be a recycled row of another item, so every text, visibility and tag below
	 * is set on each call rather than only on inflation.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = thisActivity.getLayoutInflater().inflate(R.layout.swirl_inflate, parent, false);
		LocalSwirlData data = lstSwirlData.get(position);
		// A non-empty pageid marks a hub page row; pageid "" gives an ordinary swirl. pageid must
		// not be null.
		boolean page = !data.pageid.equals("");
		((TextView) convertView.findViewById(R.id.lblName)).setText(data.postedby);
		((TextView) convertView.findViewById(R.id.lblDate)).setText(data.lastactivity);
		((TextView) convertView.findViewById(R.id.lblMessage)).setText(data.messagecontent);
		((TextView) convertView.findViewById(R.id.lblKM)).setText(data.distance);
		((TextView) convertView.findViewById(R.id.lblMiles)).setText(data.miles);
		TextView lblReswirled = (TextView) convertView.findViewById(R.id.lblReswirled);
		lblReswirled.setText(thisActivity.getString(R.string.swirl_reswirled_from, data.swirlownername));
		// Only the exact value "1" shows the label; any other value hides it, though the text is
		// still overwritten for recycling.
		lblReswirled.setVisibility(data.reswirled.equals("1") ? View.VISIBLE : View.GONE);
		((TextView) convertView.findViewById(R.id.lblLike)).setText((data.like.equals("1") ? "Unlike (" : "Like (") + data.likecount + ")");
		((TextView) convertView.findViewById(R.id.lblComments)).setText(thisActivity.getString(R.string.comments_title) + " (" + data.comments + ")");
		// Hub page rows hide the like, comments and re-swirl bar.
		convertView.findViewById(R.id.lnrLCR).setVisibility(page ? View.GONE : View.VISIBLE);
		ImageView imgProfile = (ImageView) convertView.findViewById(R.id.imgProfile);
		ImageView imgSwirl = (ImageView) convertView.findViewById(R.id.imgSwirl);
		// Spaces are escaped so the loader gets a valid URL, e.g. "a b.jpg" becomes "a%20b.jpg".
		imageLoader.displayImage(data.avathar_image.replaceAll(" ", "%20"), imgProfile, options);
		// With an empty swirlimage no load starts; the recycled ImageView keeps its old bitmap but
		// stays hidden.
		imgSwirl.setVisibility(data.swirlimage.equals("") ? View.GONE : View.VISIBLE);
		if (!data.swirlimage.equals(""))
			imageLoader.displayImage(data.swirlimage.replaceAll(" ", "%20"), imgSwirl, options);
		// Tags are reset on each bind so a recycled view reports its new position, not the one it
		// was first inflated for.
		int[] ids = {R.id.lnrInflate, R.id.imgProfile, R.id.imgSwirl, R.id.lblLike, R.id.lblComments, R.id.lblReSwirl};
		for (int id : ids) {
			convertView.findViewById(id).setTag(position);
			convertView.findViewById(id).setOnClickListener(this);
		}
		return convertView;
	}

	public void onClick(View v) {
		// The position stored by getView; every listened view has one, so the unboxing has a
		// value.
		int position = (Integer) v.getTag();
		LocalSwirlData data = lstSwirlData.get(position);
		Message msg = new Message();
		msg.arg1 = position;
		switch (v.getId()) {
		// A swirl-picture tap passes the raw, unescaped swirlimage URL and sends no message.
		case R.id.imgSwirl:
			Intent intent = new Intent(thisActivity, ImagePopup.class);
			intent.putExtra("url", data.swirlimage);
			intent.putExtra("from", "SwirlAdapter");
			thisActivity.startActivity(intent);
			return;
		case R.id.imgProfile:
			// The poster's picture opens a user profile for ordinary swirls but selects the hub
			// for hub page rows.
			msg.what = data.pageid.equals("") ? EnumValue.OTHER_USER_PROFILE : EnumValue.HUB_SELECT;
			break;
		case R.id.lblLike:
			msg.what = EnumValue.SWIRL_LIKE;
			break;
		case R.id.lblComments:
			msg.what = EnumValue.SWIRL_COMMNET;
			break;
		case R.id.lblReSwirl:
			msg.what = EnumValue.RESWIRL;
			break;
		default:
			// Reached by lnrInflate, the row itself: a swirl row selects the swirl, a hub page row
			// the hub.
			msg.what = data.pageid.equals("") ? EnumValue.SWIRL_SELECT : EnumValue.HUB_SELECT;
		}
		handler.sendMessage(msg);
	}
}
