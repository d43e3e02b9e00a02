package com.ixranix.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.ixranix.enumvalues.EnumValue;
import com.ixranix.hubswirldata.LocalSwirlData;

import java.util.List;

/**
 * The followers and following rows of a swirl's poster: a SwirlAdapter row without the like,
 * comment and re-swirl bar, the follower's name where there is one; any tap sends 119 (open that
 * user's profile) with arg1 = row.
 */
public class FollowersSwirlAdapter extends SwirlAdapter {

	public FollowersSwirlAdapter(Activity thisActivity, List<LocalSwirlData> lstSwirlData, Handler handler) {
		super(thisActivity, lstSwirlData, handler);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		LocalSwirlData data = lstSwirlData.get(position);
		if (!data.followername.equals(""))
			((android.widget.TextView) convertView.findViewById(com.ixranix.R.id.lblName)).setText(data.followername);
		convertView.findViewById(com.ixranix.R.id.lnrLCR).setVisibility(View.GONE);
		return convertView;
	}

	public void onClick(View v) {
		Message msg = new Message();
		msg.arg1 = (Integer) v.getTag();
		msg.what = EnumValue.OTHER_USER_PROFILE;
		handler.sendMessage(msg);
	}
}
