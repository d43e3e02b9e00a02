/*
 * Binds address-book rows from a database cursor into checkbox list items and toggles each
 * contact's checked flag. The constructor configures the shared image loader and opens a
 * DatabaseConnection that the adapter keeps for its lifetime. Each bind reads the current cursor
 * row, copies it into PhoneBookBean tags on the three clickable views, and picks the checkbox
 * image from the checked column. A click on any of those views ends in onCheckChange, which
 * rewrites the row's checked value in tbl_address_book and posts CONTACT_SELECTED to the handler
 * given at construction.
 */
package com.ixranix.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixranix.IxraNix;
import com.ixranix.R;
import com.ixranix.beans.EnumHandler;
import com.ixranix.beans.PhoneBookBean;
import com.ixranix.utilities.DatabaseConnection;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class ContactsAdapter extends CursorAdapter implements
		View.OnClickListener, CheckListener {

	ArrayList<PhoneBookBean> lstPhoneContacts;
	Handler mHandler;
	/**
	 * Holds the last value passed to setCurrentQuery and is sent as the object of every
	 * CONTACT_SELECTED message; it is empty until set.
	 */
	String currentQuery = "";
	/**
	 * Set to this adapter in the constructor; onClick calls onCheckChange through this field.
	 */
	CheckListener listener;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	Resources res;
	Context thisContext;
	/**
	 * Every cursorToBean call overwrites it, so it holds only the bean built most recently.
	 */
	PhoneBookBean data;
	DatabaseConnection dbConnect;
	private DisplayImageOptions defaultOptions;

	public ContactsAdapter(Context thisContext, Cursor c, Handler mHandler) {
		// Flags 0 register no content observer and turn off auto-requery, so the cursor changes
		// only when the owner swaps it.
		super(thisContext, c, 0);
		IxraNix.logI("calling ContactsAdapter");
		this.thisContext = thisContext;
		res = thisContext.getResources();
		this.mHandler = mHandler;
		listener = this;
		defaultOptions = new DisplayImageOptions.Builder().cacheOnDisc(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// Gives the process-wide ImageLoader singleton a disc cache of 100 * 1024 * 1024 =
		// 104,857,600 bytes and a memory cache of weakly held entries.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				thisContext.getApplicationContext())
				.defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new WeakMemoryCache()).discCacheSize(100 * 1024 * 1024)
				.build();

		ImageLoader.getInstance().init(config);
		dbConnect = new DatabaseConnection(thisContext);
		// Every onCheckChange update uses the connection opened here, and this class never closes
		// it.
		dbConnect.openDataBase();

	}

	class ViewHolder {
		TextView lblName;
		ImageView imgCheck;
		RelativeLayout rytCheck;
		FrameLayout frmCheck;
	}

	@Override
	public void bindView(View row, Context context, Cursor cursor) {
		// Reads getCursor() instead of the parameter; CursorAdapter moves that same cursor to the
		// row's position before calling bindView.
		getViewer(row, getCursor());
	}

	@Override
	public View newView(Context context, Cursor cur, ViewGroup parent) {
		Cursor cursor = getCursor();
		LayoutInflater inflater = LayoutInflater.from(context);
		View retView = inflater.inflate(R.layout.contacts_inflate, parent,
				false);

		// CursorAdapter calls bindView right after newView, so a newly inflated row is filled
		// twice.
		getViewer(retView, cursor);
		return retView;

	}

	void getViewer(final View rowView, Cursor cursor) {
		// Each bind builds a new holder and never stores it on the row, so the child views are
		// looked up on every bind.
		ViewHolder holder = new ViewHolder();
		holder.rytCheck = (RelativeLayout) rowView.findViewById(R.id.rytCheck);
		holder.lblName = (TextView) rowView.findViewById(R.id.lblName);
		holder.imgCheck = (ImageView) rowView.findViewById(R.id.imgCheck);
		holder.frmCheck = (FrameLayout) rowView.findViewById(R.id.frmCheck);
		holder.imgCheck.setOnClickListener(this);
		holder.frmCheck.setOnClickListener(this);
		holder.rytCheck.setOnClickListener(this);

		// Each tag gets its own PhoneBookBean copy of the row, and a later click reads strChecked
		// from that copy as it stood at the last bind.
		holder.imgCheck.setTag(cursorToBean(cursor));
		holder.frmCheck.setTag(cursorToBean(cursor));
		holder.rytCheck.setTag(cursorToBean(cursor));
		// Concatenating with an empty string turns a null name into the text "null".
		holder.lblName
				.setText(""
						+ cursor.getString(cursor
								.getColumnIndex("name")));
		
		// Only "yes" and "no" set an image; any other value leaves whatever image the recycled row
		// last showed.
		if (cursor.getString(cursor.getColumnIndex("checked")).equals(
				"yes")) {
			holder.imgCheck.setImageResource(R.drawable.checkbox_checked);
		} else if (cursor.getString(cursor.getColumnIndex("checked")).equals(
				"no")) {
			holder.imgCheck.setImageResource(R.drawable.checkbox_unchecked);
		}

	}

	/**
	 * Toggles from the state stored in the bean: "yes" shows the unchecked image and writes 'no',
	 * and "no" shows the checked image and writes 'yes', matched on contactid. For example, an id
	 * of a"b becomes a""b inside the query.
	 */
	@Override
	public void onCheckChange(ImageView img, PhoneBookBean contact) {
		// double quotes are doubled so the id stays inside its quoted literal
		if (contact.strChecked != null && contact.strChecked.equals("yes")) {
			img.setImageResource(R.drawable.checkbox_unchecked);
			String query = "update tbl_address_book set checked = 'no' where contactid=\""+ String.valueOf(contact.strContactId).replace("\"", "\"\"") +"\"";
			dbConnect.executeUpdate(query);
		} else if (contact.strChecked.equals("no")) {
			img.setImageResource(R.drawable.checkbox_checked);
			String query = "update tbl_address_book set checked = 'yes' where contactid=\""+ String.valueOf(contact.strContactId).replace("\"", "\"\"") +"\"";
			dbConnect.executeUpdate(query);
		}

		// This message is sent after either branch and carries currentQuery as its object.
		Message msg = new Message();
		msg.what = EnumHandler.CONTACT_SELECTED;
		msg.obj = currentQuery;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		ArrayList<PhoneBookBean> lstSelectedContacts = new ArrayList<PhoneBookBean>();
		switch (v.getId()) {
		case R.id.imgCheck:

			// The tag was set in getViewer from the row's cursor values.
			PhoneBookBean contact = (PhoneBookBean) v.getTag();
			listener.onCheckChange((ImageView) v, contact);

			break;
		case R.id.frmCheck:
		case R.id.rytCheck:

			// Looks for the checkbox image inside v's own subtree and clicks it, so frame and
			// layout clicks take the imgCheck path above.
			v.findViewById(R.id.imgCheck).performClick();
			break;

		}
	}

	/**
	 * Copies five named columns of the cursor's current row; getColumnIndex looks each column up
	 * by name on every call.
	 */
	PhoneBookBean cursorToBean(Cursor cursor) {
		data = new PhoneBookBean();
		data.strName = cursor.getString(cursor
				.getColumnIndex("name"));
		data.strPhone = cursor.getString(cursor
				.getColumnIndex("phone_number"));
		data.strChecked = cursor
				.getString(cursor.getColumnIndex("checked"));
		data.strContactId = cursor.getString(cursor
				.getColumnIndex("contactid"));
		data.strEmail = cursor.getString(cursor
				.getColumnIndex("email"));
		return data;
	}

	/**
	 * Only stores the query and always returns true.
	 */
	public boolean setCurrentQuery(String query) {
		currentQuery = query;
		return true;

	}

}
