/*
 * Binds InboxData rows to inbox_inflate and turns taps into messages for the owner's handler. The
 * list is held by reference, so the owner changes it and then calls notifyDataSetChanged. Row
 * views are cached in a ViewHolder on the row's tag. Each bind writes the current position into
 * the tags of the row and its Delete label, and Onclick reads it back as arg1.
 */
package com.ixranix.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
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
import com.ixranix.beans.InboxData;
import com.ixranix.enumvalues.EnumValue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Binds conversation rows (inbox or sent items) to inbox_inflate. A tap on the row sends what 105
 * (open), a tap on Delete sends what 10511 (delete); arg1 is the row position.
 */
public class InboxAdapter extends BaseAdapter {

	ArrayList<InboxData> lstInbox;
	LayoutInflater inboxInflate;
	Activity context;
	String type = "";
	Handler hInboxHandler;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public InboxAdapter(Activity context, ArrayList<InboxData> inboxData, String type, Handler inboxHandler) {
		this.lstInbox = inboxData;
		this.context = context;
		this.type = type;
		this.hInboxHandler = inboxHandler;
		inboxInflate = context.getLayoutInflater();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading)
				.showImageForEmptyUri(R.drawable.no_image)
				.showImageOnFail(R.drawable.no_image).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return lstInbox.size();
	}

	@Override
	public Object getItem(int position) {
		return lstInbox.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View mView = convertView;
		ViewHolder holder;
		InboxData inbox_data = lstInbox.get(position);

		// Views are looked up only when a row is first inflated; a recycled row carries its
		// ViewHolder in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			mView = inboxInflate.inflate(R.layout.inbox_inflate, parent, false);
			holder.lnrInflate = (LinearLayout) mView.findViewById(R.id.lnrInflate);
			holder.imgProfile = (ImageView) mView.findViewById(R.id.imgProfile);
			holder.lblName = (TextView) mView.findViewById(R.id.lblName);
			holder.lblMessage = (TextView) mView.findViewById(R.id.lblMessage);
			holder.lblDate = (TextView) mView.findViewById(R.id.lblDate);
			holder.lblDelete = (TextView) mView.findViewById(R.id.lblDelete);
			mView.setTag(holder);
		} else {
			holder = (ViewHolder) mView.getTag();
		}

		// A group conversation is titled by its group name, as MessageFragment opens it.
		holder.lblName.setText(inbox_data.group_name.equals("") ? inbox_data.name : inbox_data.group_name);
		holder.lblMessage.setText(inbox_data.message);
		holder.lblDate.setText(inbox_data.received);
		// An empty or failed avatar URL shows no_image, and the stub drawable shows while the
		// image loads.
		imageLoader.displayImage(inbox_data.senderavatar, holder.imgProfile, options);

		// Tags are reset on every bind because a recycled row may still hold its old position, and
		// a tap would then act on the wrong conversation.
		holder.lnrInflate.setTag(position);
		holder.lblDelete.setTag(position);
		holder.lnrInflate.setOnClickListener(new Onclick());
		holder.lblDelete.setOnClickListener(new Onclick());
		return mView;
	}

	class Onclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Message msg = new Message();
			// The Delete label sends DELETE_INBOX; the only other view with this listener, the row
			// itself, sends 105.
			msg.what = v.getId() == R.id.lblDelete ? EnumValue.DELETE_INBOX : 105;
			// The tag here is the Integer position that getView set on both clickable views, so
			// the cast holds.
			msg.arg1 = (Integer) v.getTag();
			hInboxHandler.sendMessage(msg);
		}
	}

	/**
	 * Keeps the row's views once found, so rebinding a recycled row skips findViewById.
	 */
	static class ViewHolder {
		LinearLayout lnrInflate;
		ImageView imgProfile;
		TextView lblName, lblMessage, lblDate, lblDelete;
	}
}
