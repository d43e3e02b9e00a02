/*
 * Binds OffersData rows to offers_inflate and sends all taps through one onClick, which reads the
 * row from the tapped view's tag. Comment and row taps go straight to the owner's handler. Like
 * goes first to likeAndUnlike, whose reply reaches hLike, which tells the owner to reload rather
 * than changing the row here.
 */
package com.ixranix.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranix.R;
import com.ixranix.beans.OffersData;
import com.ixranix.enumvalues.EnumValue;
import com.ixranix.task.likeAndUnlike;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Rows of the user's offers and events. A row tap sends 213, Comment sends 216 (arg1 = the row);
 * Like runs likeAndUnlike and then sends 215 so that the list reloads.
 */
public class OffersAdapter extends BaseAdapter implements View.OnClickListener {
	ArrayList<OffersData> lstOffers;
	Activity thisActivity;
	Handler hOffers;

	public OffersAdapter(Activity thisActivity, ArrayList<OffersData> lstOffers, Handler hOffers, String from) {
		this.thisActivity = thisActivity;
		this.lstOffers = lstOffers;
		this.hOffers = hOffers;
	}

	@Override
	public int getCount() {
		return lstOffers.size();
	}

	@Override
	public Object getItem(int position) {
		return lstOffers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = thisActivity.getLayoutInflater().inflate(R.layout.offers_inflate, parent, false);
		OffersData data = lstOffers.get(position);
		((TextView) convertView.findViewById(R.id.lblOfferDesc)).setText(data.description);
		((TextView) convertView.findViewById(R.id.lblKMOffer)).setText(data.distance);
		((TextView) convertView.findViewById(R.id.lblLastActivity)).setText(data.lastactivity);
		TextView lblLike = (TextView) convertView.findViewById(R.id.lblLike);
		// alreadylike "Y", in any case, marks a liked offer: with likecount "4" the label reads
		// "Unlike (4)", otherwise "Like(4)".
		lblLike.setText(data.alreadylike.equalsIgnoreCase("Y") ? "Unlike (" + data.likecount + ")" : "Like(" + data.likecount + ")");
		((TextView) convertView.findViewById(R.id.lblComments)).setText("Comment(" + data.commentscount + ")");
		ImageLoader.getInstance().displayImage(data.offerthumbimage, (ImageView) convertView.findViewById(R.id.imgOffer));
		// All three clickable views get the current position on each bind, since a recycled row
		// may still hold its old one.
		for (int id : new int[] {R.id.lnrOffer, R.id.lblLike, R.id.lblComments}) {
			convertView.findViewById(id).setTag(position);
			convertView.findViewById(id).setOnClickListener(this);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		int position = Integer.parseInt(v.getTag().toString());
		switch (v.getId()) {
		case R.id.lblLike:
			// Sends the offer id and its current like state with the type "Eventofferlike"; the
			// task replies to hLike, not to hOffers.
			new likeAndUnlike(thisActivity, position, lstOffers.get(position).offerid, lstOffers.get(position).alreadylike,
					"Eventofferlike", hLike).execute("");
			break;
		case R.id.lblComments:
			hOffers.sendMessage(hOffers.obtainMessage(EnumValue.OFFER_COMMENTS, position, 0));
			break;
		default:
			// The only other view with this listener, the row itself, opens the offer's details.
			hOffers.sendMessage(hOffers.obtainMessage(EnumValue.MY_OFFER_DETAILS, position, 0));
			break;
		}
	}

	/** likeAndUnlike answers 1911 when done. */
	Handler hLike = new Handler() {
		public void handleMessage(Message msg) {
			// Passes on no row or result; the owner reloads the list to pick up the new like state
			// and count.
			hOffers.sendEmptyMessage(EnumValue.MYOFFER_LIKE);
		}
	};
}
