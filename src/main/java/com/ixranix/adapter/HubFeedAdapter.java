package com.ixranix.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.ixranix.R;
import com.ixranix.beans.CreateManageOfferData;
import com.ixranix.enumvalues.EnumValue;

import java.util.ArrayList;

/**
 * The offer rows of a page's feed: CreateManageOfferAdapter's rows, whose taps go to the handler
 * with arg1 = the row: 601 open, 602 edit, 603 delete, 604 refresh location, and 605 the Active /
 * InActive label with obj = the offer's current active value.
 */
public class HubFeedAdapter extends CreateManageOfferAdapter {

	public HubFeedAdapter(Activity thisActivity, ArrayList<CreateManageOfferData> lstOffer, Handler hMangeOffer) {
		super(thisActivity, lstOffer, hMangeOffer);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		for (int id : new int[] {R.id.lblStatus, R.id.lblRefreshLocation}) {
			row.findViewById(id).setTag(position);
			row.findViewById(id).setOnClickListener(this);
		}
		return row;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.arg1 = Integer.parseInt(v.getTag().toString());
		switch (v.getId()) {
		case R.id.lnrOffer:
			msg.what = EnumValue.FEEDS_DETAIL;
			break;
		case R.id.imgEdit:
			msg.what = EnumValue.FEED_EDIT;
			break;
		case R.id.imgDelete:
			msg.what = EnumValue.FEED_DELETE;
			break;
		case R.id.lblRefreshLocation:
			msg.what = EnumValue.FEED_REFRESH_LOCATION;
			break;
		case R.id.lblStatus:
			msg.what = EnumValue.FEEDS_ACTIVE;
			msg.obj = lstOffer.get(msg.arg1).active;
			break;
		default:
			return;
		}
		hMangeOffer.sendMessage(msg);
	}
}
