/*
 * Fills a list of follower rows from MyHubFollowersData, showing avatar, name, date, message and
 * distance for each row. getView reuses rows through a ViewHolder, hides the lnrLCR bar and the
 * swirl image, and prefers an avatar already saved under DEST_PATH over downloading it again.
 * Several row views are tagged with their position and given Onclick listeners. Only a tap on the
 * row container sends a Message: FOLLOWERS_SELECT2, with the position in arg1, to the Handler
 * passed to the constructor.
 */
package com.ixranix.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranix.R;
import com.ixranix.RootFragment;
import com.ixranix.beans.ConnectionData;
import com.ixranix.beans.MyHubFollowersData;
import com.ixranix.enumvalues.EnumValue;
import com.ixranix.utilities.CustomFont;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class FollowerAdapter extends BaseAdapter {

	String from = "";
	CustomFont customFont;
	ArrayList<MyHubFollowersData> lstfollowers;
	LayoutInflater localSwirlItemInflate;
	Activity context;
	/**
	 * A folder with a dot-prefixed name on external storage; in getView, avatar files are looked
	 * up here by the last segment of their path.
	 */
	String DEST_PATH = Environment.getExternalStorageDirectory()
			+ File.separator + ".IxraNixProfileImages" + File.separator;
	Handler hProfileHandler;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	/**
	 * Keeps the list by reference, and getCount and getView read it by index, so it must be
	 * non-null before the list is shown.
	 */
	public FollowerAdapter(Activity context,
			ArrayList<MyHubFollowersData> followerData, Handler profileHanlder,
			String from) {
		System.out.print("callinggggg ConnectionAdapter==>>");
		this.lstfollowers = followerData;
		this.context = context;
		this.from = from;
		localSwirlItemInflate = context.getLayoutInflater();
		this.hProfileHandler = profileHanlder;
		// Uses the same display settings as the events list: a loading stub, no_image for empty or
		// failed URLs, memory and disk caching, and RGB_565 decoding.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading)
				.showImageForEmptyUri(R.drawable.no_image)
				.showImageOnFail(R.drawable.no_image).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	// leaves the adapter without any data
	public FollowerAdapter(Activity activity, ArrayList<ConnectionData> list, String s) {
	}

	@Override
	public int getCount() {
		return lstfollowers.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the MyHubFollowersData entry; getItemId likewise
		// returns the position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A non-null convertView already holds a ViewHolder in its tag, so only the data binding
		// below runs for it.
		View mView = convertView;
		ViewHolder holder = null;
		final MyHubFollowersData follower_data = lstfollowers.get(position);

		if (convertView == null) {
			holder = new ViewHolder();
			mView = localSwirlItemInflate.inflate(R.layout.follower_inflate,
					null);
			holder.lnrInflate = (LinearLayout) mView
					.findViewById(R.id.lnrInflate);
			holder.lnrLCR = (LinearLayout) mView.findViewById(R.id.lnrLCR);
			holder.imgProfile = (ImageView) mView
					.findViewById(R.id.imgProfile);
			holder.imgSwirl = (ImageView) mView.findViewById(R.id.imgSwirl);
			holder.lblName = (TextView) mView.findViewById(R.id.lblName);
			holder.lbldate = (TextView) mView.findViewById(R.id.lblDate);
			holder.lblMessage = (TextView) mView.findViewById(R.id.lblMessage);
			holder.lblKM = (TextView) mView.findViewById(R.id.lblKM);
			holder.lblMiles = (TextView) mView.findViewById(R.id.lblMiles);
			holder.lblLike = (TextView) mView.findViewById(R.id.lblLike);
			holder.lblComments = (TextView) mView
					.findViewById(R.id.lblComments);
			holder.lblReswirl_From = (TextView) mView
					.findViewById(R.id.lblReswirl_From);
			holder.imgProfile_block = (ImageView) mView
					.findViewById(R.id.imgProfile_block);
			holder.lblReSwirl = (TextView) mView.findViewById(R.id.lblReSwirl);
			holder.lnrInflate = (LinearLayout) mView.findViewById(R.id.lnrInflate);
			
			mView.setTag(holder);

		} else {
			holder = (ViewHolder) mView.getTag();
		}

		// Reset on every bind, so a recycled row never shows the lnrLCR bar or the swirl image,
		// whatever it showed before.
		holder.lnrLCR.setVisibility(View.GONE);
		// Only the file name of avatarimage is kept, so an avatar path ending in abc.jpg is looked
		// for as DEST_PATH plus abc.jpg. If that file exists it is loaded through a file URI;
		// otherwise the loader fetches the original value. avatarimage must be non-null.
		File f = new File(DEST_PATH + new File(follower_data.avatarimage).getName());
		if (f.exists()) {
			imageLoader.displayImage("file:///" + DEST_PATH
					+ new File(follower_data.avatarimage).getName(),
					holder.imgProfile, options);
		} else
			imageLoader.displayImage(follower_data.avatarimage,
					holder.imgProfile, options);
		holder.imgSwirl.setVisibility(View.GONE);
		// These position tags are set on every bind, so recycled rows report their new position.
		holder.lblLike.setTag(position);
		holder.lblReSwirl.setTag(position);
		holder.lblReswirl_From.setTag(position);
		holder.lblComments.setTag(position);
		holder.imgSwirl.setTag(follower_data.swirlattachment);

		// Each view gets a new Onclick, but Onclick acts only on the lnrInflate id, so taps on
		// these views send nothing.
		holder.imgSwirl.setOnClickListener(new Onclick());
		holder.lblReSwirl.setOnClickListener(new Onclick());
		holder.lblComments.setOnClickListener(new Onclick());
		holder.lblLike.setOnClickListener(new Onclick());

		holder.lbldate.setText(follower_data.lastactivity);
		holder.lblName.setText(follower_data.postedby);
		holder.lblMessage.setText(follower_data.messagecontent);
		holder.lblKM.setText(follower_data.distance);

		holder.lnrInflate.setTag(position);
		holder.lnrInflate.setOnClickListener(new Onclick());
		holder.lblReswirl_From.setOnClickListener(new Onclick());
		return mView;

	}

	class ViewHolder {

		LinearLayout lnrInflate, lnrLCR;
		ImageView imgProfile, imgSwirl, imgProfile_block;
		TextView lbldate, lblName, lblMessage, lblKM, lblMiles, lblLike, lblComments, lblReswirl_From,
			lblReSwirl;
	}

	class Onclick implements View.OnClickListener {

		/**
		 * Replaced with a new Message before each send, since a Message passed to sendMessage
		 * belongs to the queue and cannot be sent again.
		 */
		Message msg = new Message();

		@Override
		public void onClick(View v) {

			if (v.getId()==R.id.lnrInflate) {
				RootFragment.logI("lnrInflate clicked==>");
				msg = new Message();
				// The position tag set in getView becomes arg1, so the receiver picks the follower
				// by index in its own list.
				msg.arg1 = Integer.parseInt(v.getTag().toString());
				msg.what = EnumValue.FOLLOWERS_SELECT2;
				hProfileHandler.sendMessage(msg);
			} 
		}
	}
}
