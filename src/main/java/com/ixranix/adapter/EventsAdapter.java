/*
 * Fills a list of event rows from a list of EventsData and turns row taps into Handler messages
 * for the owning screen. getView inflates or reuses a row, caches its child views in a ViewHolder,
 * and loads the event image through the shared Universal Image Loader. It then writes the title,
 * description, distance, miles, location, last activity and the like and comment counts. Each row
 * container carries its EventsData as its tag, and the like and comment labels carry the row
 * position. The OnClick listener reads these tags back and sends EVENT_DETAILS, EVENT_DETAILS_LIKE
 * or EVENT_DETAILS_COMMENT to the Handler given at construction.
 */
package com.ixranix.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranix.R;
import com.ixranix.RootFragment;
import com.ixranix.beans.EventsData;
import com.ixranix.enumvalues.EnumValue;
import com.ixranix.utilities.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class EventsAdapter extends BaseAdapter implements View.OnClickListener {

	Activity thisActivity;
	Resources res;
	Handler hEventHandle;
	LayoutInflater layoutInflate;
	/**
	 * This is the process-wide loader instance, and it must have been set up with ImageLoader.init
	 * before displayImage is first called; this class does not do that itself.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Holds the caller's list by reference; the constructor and both setters replace it, and
	 * getCount, getItem and getView read it by index.
	 */
	ArrayList<EventsData> lstEventsData = new ArrayList<EventsData>();
	/**
	 * Scratch values written during getView: the date and time parts of the event's start and end,
	 * and the combined date text; strtype and imgUrl keep the constructor arguments.
	 */
	String date = "", str_start_date = "", str_start_time = "",
			str_end_date = "", str_end_time = "", strtype = "", imgUrl = "";
	/**
	 * Display settings shared by every row's image request, built once in the constructor.
	 */
	private DisplayImageOptions options;

	/**
	 * Needs a non-null Activity, because its resources and layout inflater are fetched at once.
	 */
	public EventsAdapter(Activity thisActivity,
			ArrayList<EventsData> lstEventsData, String Imgurl, String type, Handler hEventHandle) {
		System.out.print("callinggggg EventsAdapter==>>");
		this.thisActivity = thisActivity;
		res = thisActivity.getResources();
		this.lstEventsData = lstEventsData;
		this.imgUrl=Imgurl;
		this.strtype=type;
		this.hEventHandle = hEventHandle;
		layoutInflate = thisActivity.getLayoutInflater();

		Log.e("", "imgUrl-->"+imgUrl);
		Log.e("", "strtype-->"+strtype);
		
		// While loading, rows show the loading drawable, and they show no_image when the URL is
		// empty or the load fails. Bitmaps are cached in memory and on disk and decoded as
		// RGB_565, which takes two bytes per pixel instead of four for ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading)
				.showImageForEmptyUri(R.drawable.no_image)
				.showImageOnFail(R.drawable.no_image).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	public int getCount() {
		return lstEventsData.size();
	}

	@Override
	public Object getItem(int position) {
		return lstEventsData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 for every row, so item ids do not tell rows apart; only the position does.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A non-null convertView is a row this adapter inflated earlier, so its tag already holds
		// a ViewHolder and the lookups are skipped. Every visible field is still rewritten below
		// because the row may have shown another event.
		View mView = convertView;
		ViewHolder holder = null;
		final EventsData event_data = lstEventsData.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			// The row is inflated with no parent, so the root's XML layout parameters are not
			// applied at this point; the ListView sets them when it adds the row.
			mView = layoutInflate.inflate(R.layout.events_inflate, null);
			holder.lnrEvent = (LinearLayout) mView.findViewById(R.id.lnrEvent);
			holder.lblEventTitle = (TextView) mView.findViewById(R.id.lblEventTitle);
			holder.lblEventCreatedDate = (TextView) mView.findViewById(R.id.lblEventCreatedDate);
			holder.lblEventDesc = (TextView) mView.findViewById(R.id.lblEventDesc);
			holder.lblEventKM = (TextView) mView.findViewById(R.id.lblEventKM);
			holder.lblEventMiles = (TextView) mView.findViewById(R.id.lblEventMiles);
			holder.lblEventLastActivity = (TextView) mView.findViewById(R.id.lblEventLastActivity);
			holder.lblEventLike = (TextView) mView.findViewById(R.id.lblEventLike);
			holder.lblEventComments = (TextView) mView.findViewById(R.id.lblEventComments);
			holder.imgEvent = (ImageView) mView.findViewById(R.id.imgEvent);
			holder.lblEventType = (TextView) mView.findViewById(R.id.lblEventType);
			holder.lblEventLocation = (TextView) mView.findViewById(R.id.lblEventLocation);
			holder.lnrEventLastActivity = (LinearLayout) mView.findViewById(R.id.lnrEventLastActivity);
			holder.lnrEventCreatedDate = (LinearLayout) mView.findViewById(R.id.lnrEventCreatedDate);
			holder.lblEventLastActivity_second = (TextView) mView.findViewById(R.id.lblEventLastActivity_second);
			mView.setTag(holder);

		} else {
			holder = (ViewHolder) mView.getTag();
		}
		Log.e("Hubsirl","event eventfrom=====>"+event_data.eventfrom);
		Log.e("Hubsirl","event eventto=====>"+event_data.eventto);
		Log.e("Hubsirl","event eventto=====>"+event_data.eventto);
		
		// Called on every bind, including recycled rows, so the ImageView is pointed at this
		// event's image and shows the stub until the image arrives.
		imageLoader.displayImage(event_data.eventimg,
				holder.imgEvent, options);
		
		// split "date time" values into their date and time parts
		if (event_data.eventfrom.contains(" ")) {
			// Only values that contain a space are split: for a value of the form "<date> <time>",
			// index 0 is the date and index 1 the time.
			String[] str_start = event_data.eventfrom.split(" ");
			str_start_date = str_start[0];
			str_start_time = str_start[1];
		}
		if (event_data.eventto.contains(" ")) {
			String[] str_start = event_data.eventto.split(" ");
			str_end_date = str_start[0];
			str_end_time = str_start[1];
		}

		// When start and end fall on the same date, the two formatted values are joined with a
		// bare hyphen; different dates get a hyphen with spaces. Both sides go through
		// Utilities.dateFormats, and the result is kept in the date field.
		if (str_start_date.equals(str_end_date)) {
			date = "<html>"
					+ Utilities.dateFormats(event_data.eventfrom)
					+ "-"
					+ Utilities.dateFormats(event_data.eventto) + "</html";
		} else {
			date = "<html>"
					+ Utilities.dateFormats(event_data.eventfrom)
					+ " - "
					+ Utilities.dateFormats(event_data.eventto) + "</html";
		}
		
		holder.lblEventTitle.setText(event_data.pagename);
		holder.lblEventDesc.setText(event_data.eventdescription);
		holder.lblEventKM.setText(event_data.distance_km);
		
		String miles_str = event_data.miles;
		// Splits on runs of whitespace and keeps the first token, so "3.2 miles" is shown as "(
		// 3.2 mi )"; miles must be non-null.
		String[] arystr_miles=miles_str.split("\\s+");

		holder.lblEventMiles.setText("( "+arystr_miles[0]+" mi )");
		
		holder.lblEventCreatedDate.setText(event_data.lastActivity);
		holder.lblEventLocation.setText(event_data.location);
		
		Log.e("Hubsirl","event_data lastActivity=====>"+event_data.lastActivity);
		Log.e("Hubsirl","event image=====>"+event_data.eventdescription);
		Log.e("Hubsirl","event event_dataimage=====>"+event_data.eventimg);
		
		// Only the exact value "N" counts as not yet liked, and any other value, including
		// lower-case "n", shows Unlike. With likecount 5 the text is "Like (5) ".
		if(event_data.alreadylike.equals("N")){
			holder.lblEventLike.setText("Like"+" ("+event_data.likecount+") ");
		}else{
			holder.lblEventLike.setText("Unlike"+" ("+event_data.likecount+") ");
		}
		holder.lblEventComments.setText("Comment"+" ("+event_data.commentscount+")");

		// Gives a pressed look: the bg_select drawable on touch down, and resource 0, which clears
		// the background, on release or cancel.
		holder.lnrEvent.setOnTouchListener(new OnTouchEvent(0, R.drawable.bg_select));
		holder.lnrEvent.setOnClickListener(new OnClick());
		// The row carries its EventsData so the click handler can send the object itself instead
		// of a position.
		holder.lnrEvent.setTag(event_data);

		// likes

		holder.lblEventLike.setTag(position);
		// The position stored as the tag just above is what the handler receives as arg1; a new
		// listener object is made on every bind.
		holder.lblEventLike.setOnClickListener(new OnClick());

		// comments

		holder.lblEventComments.setTag(position);
		holder.lblEventComments.setOnClickListener(new OnClick());
				
		return mView;
	}

	/**
	 * Swaps in another list without notifying observers, so the caller must call
	 * notifyDataSetChanged for the list to redraw; setListAdapter below does the same.
	 */
	public void setEventsData(ArrayList<EventsData> lstEventsData) {

		this.lstEventsData = lstEventsData;

	}

	public void setListAdapter(ArrayList<EventsData> lstEventsData) {
		this.lstEventsData = lstEventsData;
	}

	private Resources getResources() {
		return null;
	}

	/**
	 * Caches the child views found when a row is inflated; it is stored as the row's tag so
	 * recycled rows skip findViewById.
	 */
	class ViewHolder {

		LinearLayout lnrEvent, lnrInflater,lnrEventLastActivity,lnrEventCreatedDate;

		ImageView imgEvent, imgEvents;
		TextView lblLocation, lblDate, lblTitle, lblDescription, lblKM, lblEventTitle, lblEventDesc, lblEventKM, lblCreatedDate, lblEventMiles, 
			lblEventLastActivity, lblEventLike, lblEventComments, lblEventType, lblEventLocation,new_txt_date,lblEventCreatedDate,lblEventLastActivity_second;
	}

	/**
	 * Switches a view's background between two drawable resources as it is pressed and released.
	 * For Button views it also switches the text color, but only when a color resource id is
	 * non-zero.
	 */
	class OnTouchEvent implements View.OnTouchListener {
		int normal, select, normalColor, selectColor;

		public OnTouchEvent(int normal, int select) {
			this.normal = normal;
			this.select = select;
		}

		public OnTouchEvent(int normal, int select, int normalColor,
				int selectColor) {
			this.normal = normal;
			this.select = select;
			this.normalColor = normalColor;
			this.selectColor = selectColor;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			int event_action = event.getAction();
			Button view = null;
			try {
				if (v instanceof Button) {
					view = (Button) v;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// ACTION_MOVE and other actions leave the background as it is, so the pressed look
			// stays until an up or cancel event.
			if (event_action == MotionEvent.ACTION_DOWN) {
				v.setBackgroundResource(select);
				if (view != null && selectColor != 0)
					view.setTextColor(thisActivity.getResources().getColor(
							selectColor));
			} else if (event_action == MotionEvent.ACTION_UP
					|| event_action == MotionEvent.ACTION_CANCEL) {
				v.setBackgroundResource(normal);
				if (view != null && normalColor != 0)
					view.setTextColor(thisActivity.getResources().getColor(
							normalColor));

			}
			// Returning false leaves the event unconsumed, so the view's own click handling still
			// runs and the OnClick listener fires.
			return false;
		}
	}

	/**
	 * Handles only the row container, sending its EventsData tag as EVENT_DETAILS the same way
	 * OnClick does; any other id is ignored.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.lnrEvent) {
			Message msg = new Message();
			msg.what = EnumValue.EVENT_DETAILS;
			msg.obj = (EventsData) v.getTag();
			hEventHandle.sendMessage(msg);
		}
	}

	/**
	 * Attached to the row and to the like and comment labels; it branches on the clicked view's id
	 * and forwards one Message per tap to the Handler.
	 */
	class OnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			v.getId();
			switch (v.getId()) {

			case R.id.lnrEvent:
				Message msg = new Message();
				msg.what = EnumValue.EVENT_DETAILS;
				msg.obj = (EventsData) v.getTag();
				hEventHandle.sendMessage(msg);
				break;

			case R.id.lblEventLike:
				RootFragment.logI("lblEventlike==>");

				Message notiMsg3 = new Message();
				notiMsg3.what = EnumValue.EVENT_DETAILS_LIKE;
				// The tag holds the boxed position set in getView; toString and parseInt turn it
				// back into an int for arg1.
				notiMsg3.arg1 = Integer.parseInt(v.getTag().toString());
				hEventHandle.sendMessage(notiMsg3);

				break;

			case R.id.lblEventComments:
				RootFragment.logI("lblEventcomments==>");
				Message notiMsg4 = new Message();
				notiMsg4.what = EnumValue.EVENT_DETAILS_COMMENT;
				notiMsg4.arg1 = Integer.parseInt(v.getTag().toString());
				hEventHandle.sendMessage(notiMsg4);

				break;
			}
		}
	}
}
