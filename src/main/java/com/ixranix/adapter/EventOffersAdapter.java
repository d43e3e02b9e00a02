/*
 * Lists a page's offers and events together, gives every row the same page name and picture, and
 * forwards taps to a handler. getView handles each row by its type field. "offer" rows show
 * description, distance, created date and like and comment counts. "event" rows also show a
 * location and a two-line date block built from the start and end timestamps. Each clickable view
 * carries its row position as a tag, and OnClick2 reads it back, looks the item up in the current
 * list and dispatches a detail, like or comment message whose code depends on that item's type.
 */
package com.ixranix.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranix.R;
import com.ixranix.RootFragment;
import com.ixranix.beans.EventOfferData;
import com.ixranix.enumvalues.EnumValue;
import com.ixranix.utilities.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EventOffersAdapter extends BaseAdapter {

	/**
	 * Both getView and OnClick2 read this list, so at click time it must match what the list is
	 * showing.
	 */
	List<EventOfferData> lstEventOffers;
	Activity thisActivity;
	LayoutInflater layoutInflater;
	Handler hEventOffers;
	String eventoffer = "";
	String imgUrl = "";
	/**
	 * This title and imgUrl appear on every row; neither depends on the item.
	 */
	String pageName = "";
	String date = "";
	/**
	 * Set to the type of the last offer or event row bound.
	 */
	String check_type;
	/**
	 * The date and time parts are fields shared by all rows; each event row bound overwrites them.
	 */
	String str_start_date = "";
	String str_start_time = "";
	String str_end_date = "";
	String str_end_time = "";
	String strtype = "";
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	ProgressDialog loading;

	public EventOffersAdapter(Activity thisActivity, String pageName,
			String imgUrl, List<EventOfferData> lstEventOffers,
			Handler hEventOffers, String eventoffers) {
		System.out.print("callinggggg OffersAdapter==>>");
		this.lstEventOffers = lstEventOffers;
		RootFragment.logI("size=======lstEventOffers" + lstEventOffers.size());
		this.thisActivity = thisActivity;
		this.hEventOffers = hEventOffers;
		this.eventoffer = eventoffers;
		this.imgUrl = imgUrl;
		this.pageName = pageName;
		layoutInflater = thisActivity.getLayoutInflater();

		// The stub image shows while loading, no_image shows for an empty URL or a failed load,
		// and images are cached in memory and on disc as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading)
				.showImageForEmptyUri(R.drawable.no_image)
				.showImageOnFail(R.drawable.no_image).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return lstEventOffers.size();
	}

	@Override
	public Object getItem(int position) {
		return lstEventOffers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		EventOfferData data = lstEventOffers.get(position);
		ViewHolder rowViewHolder;

		// A new row is inflated and its views are looked up here; a recycled row brings its holder
		// in the tag.
		if (convertView == null) {

			rowViewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.event_offer, null);

			rowViewHolder.lnrOffer = (LinearLayout) convertView
					.findViewById(R.id.lnrOffer);
			// lnrOffer is made visible once, when the row is created, and is not changed
			// afterwards.
			rowViewHolder.lnrOffer.setVisibility(View.VISIBLE);
			rowViewHolder.lblTitle = (TextView) convertView
					.findViewById(R.id.lblTitle);

			rowViewHolder.lblCreatedDate = (TextView) convertView
					.findViewById(R.id.lblCreatedDate);

			rowViewHolder.lblOfferDesc = (TextView) convertView
					.findViewById(R.id.lblOfferDesc);
			rowViewHolder.lblKMOffer = (TextView) convertView
					.findViewById(R.id.lblKMOffer);
			rowViewHolder.lblMilesOffer = (TextView) convertView
					.findViewById(R.id.lblMilesOffer);

			rowViewHolder.lblLastActivity = (TextView) convertView
					.findViewById(R.id.lblLastActivity);

			rowViewHolder.lblLike = (TextView) convertView
					.findViewById(R.id.lblLike);
			rowViewHolder.lblComments = (TextView) convertView
					.findViewById(R.id.lblComments);

			rowViewHolder.imgOffer = (ImageView) convertView
					.findViewById(R.id.imgOffer);

			rowViewHolder.lblType = (TextView) convertView
					.findViewById(R.id.lblType);

			rowViewHolder.lblLocation = (TextView) convertView
					.findViewById(R.id.lblLocation);

			rowViewHolder.lnrLastActivity = (LinearLayout) convertView
					.findViewById(R.id.lnrLastActivity);

			rowViewHolder.lnrTitleCreatedDate = (LinearLayout) convertView
					.findViewById(R.id.lnrTitleCreatedDate);

			rowViewHolder.lblLastActivity_second = (TextView) convertView
					.findViewById(R.id.lblLastActivity_second);

			convertView.setTag(rowViewHolder);

		} else {
			rowViewHolder = (ViewHolder) convertView.getTag();
		}
		RootFragment.logI("type==" + data.type);

		rowViewHolder.lblTitle.setText(pageName);
		// Every row loads the same imgUrl, and with memory caching on, later rows reuse the first
		// loaded copy.
		imageLoader.displayImage(imgUrl, rowViewHolder.imgOffer, options);

		RootFragment.logI("==>" + data.offers_miles);
		RootFragment.logI("==>" + data.offers_distance);

		RootFragment.logI("==>" + data.event_distance_km);
		RootFragment.logI("==>" + data.event_miles);

		// A row whose type matches neither "offer" nor "event", ignoring case, takes neither
		// branch and keeps the text and visibility the recycled view last had.
		if (data.type.equalsIgnoreCase("offer")) {

			// Offer rows hide the date block, its layout and the location, and keep the
			// description, distance, created date, like and comment labels.
			rowViewHolder.lblLastActivity_second.setVisibility(View.VISIBLE);

			rowViewHolder.lblLastActivity.setVisibility(View.GONE);
			rowViewHolder.lnrLastActivity.setVisibility(View.GONE);
			rowViewHolder.lblLocation.setVisibility(View.GONE);

			rowViewHolder.lblLike.setVisibility(View.VISIBLE);
			rowViewHolder.lblComments.setVisibility(View.VISIBLE);
			rowViewHolder.lblType.setText("Offer");
			rowViewHolder.lblOfferDesc.setText(data.offers_description);
			RootFragment.logI("==>" + data.offers_description);
			rowViewHolder.lblKMOffer.setText(data.offers_distance);
			rowViewHolder.lblMilesOffer.setText(data.offers_miles);
			rowViewHolder.lblCreatedDate.setText(data.offers_lastactivity);

			// Only N means not yet liked, so an offer with 4 likes shows "Like(4)" when the flag
			// is N and "Unlike (4)" for any other value.
			if (data.offers_alreadylike.equals("N"))
				rowViewHolder.lblLike.setText("Like" + "(" + data.offers_likecount + ")");
			else
				rowViewHolder.lblLike.setText("Unlike" + " " + "("
						+ data.offers_likecount + ")");

			rowViewHolder.lblComments.setText("Comment" + "("
					+ data.offers_commentscount + ")");
			check_type = data.type;

		} else if (data.type.equalsIgnoreCase("event")) {

			rowViewHolder.lblType.setText("event");
			// Event rows make every optional view visible again because the recycled view may have
			// come from an offer row.
			rowViewHolder.lblLastActivity_second.setVisibility(View.VISIBLE);

			rowViewHolder.lblLastActivity.setVisibility(View.VISIBLE);
			rowViewHolder.lnrLastActivity.setVisibility(View.VISIBLE);

			rowViewHolder.lblLocation.setVisibility(View.VISIBLE);
			rowViewHolder.lblLike.setVisibility(View.VISIBLE);
			rowViewHolder.lblComments.setVisibility(View.VISIBLE);

			// Each timestamp is split at single spaces into a date part and a time part, and the
			// shared fields change only when the value contains a space.
			if (data.event_eventfrom.contains(" ")) {
				String[] str_startdate = data.event_eventfrom.split(" "); // date and time
				str_start_date = str_startdate[0];
				str_start_time = str_startdate[1];
			}
			if (data.event_eventto.contains(" ")) {
				String[] str_enddate = data.event_eventto.split(" "); // date and time
				str_end_date = str_enddate[0];
				str_end_time = str_enddate[1];
			}
			// Equal start and end dates give one date line followed by the time range; otherwise
			// the first line is a date range. In both cases the times come from the full
			// timestamps through Utilities.timeFromat.
			if (str_start_date.equals(str_end_date)) {
				date = "<html>"
						+ Utilities.dateFormats(data.event_eventfrom) + "<br>"
						+ Utilities.timeFromat(data.event_eventfrom) + "-"
						+ Utilities.timeFromat(data.event_eventto) + "</html";
			} else

			{
				date = "<html>"
						+ Utilities.dateFormats(data.event_eventfrom) + " - "
						+ Utilities.dateFormats(data.event_eventto) + "<br>"
						+ Utilities.timeFromat(data.event_eventfrom) + "-"
						+ Utilities.timeFromat(data.event_eventto) + "</html";
			}

			// Html.fromHtml turns the <br> into a line break, so the label shows dates and times
			// on two lines.
			rowViewHolder.lblLastActivity.setText(Html.fromHtml(date));
			rowViewHolder.lblOfferDesc.setText(data.event_eventdescription);
			rowViewHolder.lblKMOffer.setText(data.event_distance_km);
			rowViewHolder.lblMilesOffer.setText(data.event_miles);
			rowViewHolder.lblCreatedDate.setText(data.event_lastActivity);
			rowViewHolder.lblLocation.setText(data.event_location);

			RootFragment.logI("==>Alreadylike count==>" + data.event_alreadylike);
			RootFragment.logI("==>like count==>" + data.event_likecount);
			// Uses the same like-label rule as offer rows, with the event's flag and count.
			if (data.event_alreadylike.equals("N"))
				rowViewHolder.lblLike.setText("Like" + "(" + data.event_likecount + ")");
			else
				rowViewHolder.lblLike.setText("Unlike" + " " + "("
						+ data.event_likecount + ")");

			rowViewHolder.lblComments.setText("Comment" + "("
					+ data.event_commentscount + ")");
			check_type = data.type;

		}
		// Every bind attaches new OnClick2 instances, and the position tag tells them which list
		// item the view belongs to.
		rowViewHolder.lnrOffer.setTag(position);
		rowViewHolder.lnrOffer.setOnClickListener(new OnClick2());

		rowViewHolder.lblLike.setTag(position);
		rowViewHolder.lblLike.setOnClickListener(new OnClick2());

		rowViewHolder.lblComments.setTag(position);
		rowViewHolder.lblComments.setOnClickListener(new OnClick2());

		return convertView;
	}

	public void setNewOfferData(List<EventOfferData> lstNewMyMembeOfHubsBean) {
		// Only swaps the list reference, so notifyDataSetChanged must follow before rows refresh,
		// while OnClick2 reads the new list at once.
		lstEventOffers = lstNewMyMembeOfHubsBean;
	}

	/**
	 * Chooses a message code from the view that was tapped and from the tapped item's type, and
	 * puts the position in arg1.
	 */
	class OnClick2 implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			v.getId();

			Message msg;
			switch (v.getId()) {
			case R.id.lnrOffer:
				RootFragment.logI("lnrOffer clicked==");
				// Looks the item up by its tagged position in the current list, so the list must
				// still hold an item at that index.
				EventOfferData data_check = lstEventOffers.get(Integer
						.parseInt(v.getTag().toString()));

				if (data_check.type.equalsIgnoreCase("offer")) {
					RootFragment.logI("lnrOffer clicked==offer");
					msg = new Message();
					msg.what = EnumValue.Event_Offer_Detail;
					msg.arg1 = Integer.parseInt(v.getTag().toString());
					RootFragment.logI("===>" + msg.arg1);
					// dispatchMessage hands the message to the handler at once, on this thread and
					// inside the click, unlike sendMessage, which queues it.
					hEventOffers.dispatchMessage(msg);
				} else {
					// Every type other than offer reaches this branch, so events and unknown types
					// both send EVENT_DETAILS_OFFER.
					RootFragment.logI("lnrOffer clicked==event");
					msg = new Message();
					msg.what = EnumValue.EVENT_DETAILS_OFFER;
					msg.arg1 = Integer.parseInt(v.getTag().toString());
					RootFragment.logI("===>" + msg.arg1);
					hEventOffers.dispatchMessage(msg);
				}
				break;
			// Like and comment taps follow the same rule: offer items send the offer codes and
			// every other type sends the event codes.
			case R.id.lblLike:
				data_check = lstEventOffers.get(Integer.parseInt(v.getTag()
						.toString()));
				if (data_check.type.equalsIgnoreCase("offer")) {
					msg = new Message();
					msg.arg1 = Integer.parseInt(v.getTag().toString());
					msg.what = EnumValue.EVENT_Offer_LIKE;
					hEventOffers.dispatchMessage(msg);
				}

				else {
					msg = new Message();
					msg.arg1 = Integer.parseInt(v.getTag().toString());
					msg.what = EnumValue.EVENT_Event_LIKE;
					hEventOffers.dispatchMessage(msg);
				}
				break;
			case R.id.lblComments:
				data_check = lstEventOffers.get(Integer.parseInt(v.getTag()
						.toString()));
				if (data_check.type.equalsIgnoreCase("offer")) {
					msg = new Message();
					msg.arg1 = Integer.parseInt(v.getTag().toString());
					msg.what = EnumValue.EVENT_Offer_COMMENT;
					hEventOffers.dispatchMessage(msg);
				}

				else {
					msg = new Message();
					msg.arg1 = Integer.parseInt(v.getTag().toString());
					msg.what = EnumValue.EVENT_Event_COMMENT;
					hEventOffers.dispatchMessage(msg);
				}
				break;

			}
		}
	}

	/**
	 * Holds the child views of one row and is stored in the row's tag, so a recycled row skips the
	 * findViewById lookups.
	 */
	class ViewHolder {

		LinearLayout lnrOffer;
		LinearLayout lnrTitleCreatedDate;
		LinearLayout lnrLastActivity;

		TextView lblTitle;

		TextView lblCreatedDate;
		TextView lblComments;
		TextView lblOfferDesc;
		TextView lblKMOffer;
		TextView lblMilesOffer;
		TextView lblLastActivity;
		TextView lblLocation;
		TextView lblLike;
		TextView lblLastActivity_second;

		ImageView imgOffer;
		TextView lblType;

	}
}
