/*
 * Binds RedeemUserData rows to redeemeduser_inflate, setting the name, email, redeemed date and
 * profile picture; no view gets a click listener.
 */
package com.ixranix.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranix.R;
import com.ixranix.beans.RedeemUserData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Rows of the users who redeemed an offer: picture, name, email and date. The rows send nothing
 * to the handler the caller passes.
 */
public class RedeemedUserAdapter extends BaseAdapter {
	ArrayList<RedeemUserData> lstUsers;
	Activity thisActivity;

	/**
	 * The list is held by reference, so changes the caller makes show after notifyDataSetChanged.
	 */
	public RedeemedUserAdapter(Activity thisActivity, ArrayList<RedeemUserData> lstUsers, Handler hOffers, String from) {
		this.thisActivity = thisActivity;
		this.lstUsers = lstUsers;
	}

	@Override
	public int getCount() {
		return lstUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return lstUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, and all four views are set again, so nothing from the row's
		// earlier user remains.
		if (convertView == null)
			convertView = thisActivity.getLayoutInflater().inflate(R.layout.redeemeduser_inflate, parent, false);
		RedeemUserData data = lstUsers.get(position);
		((TextView) convertView.findViewById(R.id.lblUserName)).setText(data.username);
		((TextView) convertView.findViewById(R.id.lblEmail)).setText(data.email);
		((TextView) convertView.findViewById(R.id.lblRedeemedDate)).setText(data.redeemeddate);
		// No display options are passed, so the loader applies the default options from its
		// configuration.
		ImageLoader.getInstance().displayImage(data.profileimage, (ImageView) convertView.findViewById(R.id.imgUser));
		return convertView;
	}
}
