/*
 * Fills the rows of a list that mixes events and offers, and turns taps on those rows into handler
 * messages. VideoListViewAdapterEvents calls update for each row it shows. update sizes the media
 * views, shows a video player, an image or neither, builds the date text and tags each clickable
 * view with its row position. OnClick2 reads that position back from the tag and looks the row up
 * in lstEventOffers, so the list must match the positions the adapter handed out. Playback starts
 * in the base class: setActive stores the shared event_pos, and playNewVideo here picks the row's
 * URL.
 */
package com.ixranix.videoevents;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;

import com.ixranix.ImagePopup;
import com.ixranix.R;
import com.ixranix.RootFragment;
import com.ixranix.beans.EventOfferData;
import com.ixranix.enumvalues.EnumValue;
import com.ixranix.utilities.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.riflistvideoplayer.video_player_manager.manager.VideoPlayerManager;
import com.riflistvideoplayer.video_player_manager.meta.MetaData;
import com.riflistvideoplayer.video_player_manager.ui.VideoPlayerView;

import java.util.List;

public class VideoFunctionalityEvents extends VideoPlayerEvents {
	String eventoffer = "";
	/**
	 * Rows indexed by the positions stored in view tags; setNewOfferData replaces it as a whole.
	 */
	List<EventOfferData> lstEventOffers;
	Activity thisActivity;
	/**
	 * One shared ImageLoader instance, so its memory and disc caches are common to every row.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	Handler hEventOffers;
	private EventOfferData activityEvent_data;
	/**
	 * Shown in the imgOffer view of every event row, the same URL for all rows.
	 */
	String imgUrl = "";
	String pageName = "";
	String date = "";
	/**
	 * Date and time parts of the row being bound; as fields they keep the previous row's values
	 * when a row's time string has no space.
	 */
	String str_start_date = "", str_start_time = "", str_end_date = "",
			str_end_time = "",strtype="";
	String check_type;

	public VideoFunctionalityEvents(Activity thisActivity,
			VideoPlayerManager videoPlayerManager, String pageName,
			String imgUrl, EventOfferData activityEvent_data,
			List<EventOfferData> lstEventOffers, Handler hEventOffers,
			String eventoffer) {
		super(videoPlayerManager);
		Log.e("DEBUG", "callinggggg VideoFunctionalityEvents called==>>");
		// Both log calls dereference their arguments, so a null list or a null activityEvent_data
		// throws a NullPointerException here.
		Log.e("DEBUG", "callinggggg VideoFunctionalityEvents called==>>"
				+ lstEventOffers.size());
		Log.e("DEBUG", "callinggggg VideoFunctionalityEvents called==>>"
				+ activityEvent_data.event_eventimg);
		this.thisActivity = thisActivity;
		this.lstEventOffers = lstEventOffers;
		this.thisActivity = thisActivity;
		this.hEventOffers = hEventOffers;
		this.eventoffer = eventoffer;
		this.imgUrl = imgUrl;
		this.activityEvent_data = activityEvent_data;
		this.pageName = pageName;

		// Rows show the loading drawable while an image loads and no_image for an empty URL or a
		// failed load; RGB_565 uses 16-bit pixels with no alpha, halving bitmap memory against
		// ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading)
				.showImageForEmptyUri(R.drawable.no_image)
				.showImageOnFail(R.drawable.no_image).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public void update(int position, VideoViewHolderEvents view,
			final VideoPlayerManager videoPlayerManager) {

		// Binds one recycled row to the row at position, so every view it changes must be set
		// again for each row type.
		EventOfferData act_event_data = lstEventOffers.get(position);

		android.view.ViewGroup.LayoutParams eventImg = view.imgEvents
				.getLayoutParams();
		android.view.ViewGroup.LayoutParams latFrmVideo = view.frmVideo
				.getLayoutParams();
		android.view.ViewGroup.LayoutParams imgThumb = view.imgThumbnail
				.getLayoutParams();
		android.view.ViewGroup.LayoutParams vVideo = view.mPlayer
				.getLayoutParams();
		// setting width & heigth

		int width = -1;

		eventImg.width = width;
		eventImg.height = thisActivity.getResources().getDimensionPixelSize(
				R.dimen._200dp);

		latFrmVideo.width = width;
		latFrmVideo.height = thisActivity.getResources().getDimensionPixelSize(
				R.dimen._200dp);

		imgThumb.width = width;
		imgThumb.height = thisActivity.getResources().getDimensionPixelSize(
				R.dimen._200dp);

		vVideo.width = width;
		vVideo.height = thisActivity.getResources().getDimensionPixelSize(
				R.dimen._200dp);

		// Setting the params back makes each view lay out again with the changed sizes.
		view.imgEvents.setLayoutParams(eventImg);
		view.frmVideo.setLayoutParams(latFrmVideo);
		view.imgThumbnail.setLayoutParams(imgThumb);
		view.mPlayer.setLayoutParams(vVideo);

		// Only rows whose type is "event", ignoring case, get content here; the click listeners
		// below are bound for every row.
		if (act_event_data.type.equalsIgnoreCase("event")) {
			view.lnrEventType.setVisibility(View.VISIBLE);
			view.lnrOfferType.setVisibility(View.GONE);
			view.lblTitle.setText(act_event_data.event_title);
			imageLoader.displayImage(imgUrl, view.imgOffer, options);
			view.lblOfferTitle.setVisibility(View.GONE);
			view.lblOfferDescription.setVisibility(View.GONE);

			// A non-empty thumbnail URL shows the thumbnail with the progress bar over it until
			// the player reports it is prepared.
			if (!act_event_data.event_videothumbnail.equals("")) {
				view.imgThumbnail.setVisibility(View.VISIBLE);
				view.progressBar.setVisibility(View.VISIBLE);
				imageLoader.displayImage(act_event_data.event_videothumbnail,
						view.imgThumbnail, options);
			} else {
				view.imgThumbnail.setVisibility(View.GONE);
				view.progressBar.setVisibility(View.GONE);
				// Cancelling the pending load stops an earlier request for this recycled ImageView
				// from filling it after it has been hidden.
				imageLoader.cancelDisplayTask(view.imgThumbnail);
				view.imgThumbnail.setImageDrawable(null);
			}
			// A non-empty event_eventimg is the media URL for both attachment types: the player
			// uses it for "video", the image view for "image"; any other type or an empty URL
			// hides all three views.
			if (act_event_data.event_attach_type.equalsIgnoreCase("video")
					&& !act_event_data.event_eventimg.equalsIgnoreCase("")) {

				view.frmVideo.setVisibility(View.VISIBLE);
				view.mPlayer.setVisibility(View.VISIBLE);
				view.imgEvents.setVisibility(View.GONE);

			} else if (act_event_data.event_attach_type
					.equalsIgnoreCase("image")
					&& !act_event_data.event_eventimg.equalsIgnoreCase("")) {
				view.mPlayer.setVisibility(View.GONE);
				view.frmVideo.setVisibility(View.GONE);
				view.imgEvents.setVisibility(View.VISIBLE);

				if (!act_event_data.event_eventimg.equals(""))
					imageLoader.displayImage(act_event_data.event_eventimg,
							view.imgEvents, options);

			} else {
				view.frmVideo.setVisibility(View.GONE);
				view.mPlayer.setVisibility(View.GONE);
				view.imgEvents.setVisibility(View.GONE);

			}
			view.lblType.setText("event");
			view.lblLastActivity_second.setVisibility(View.VISIBLE);
			view.lblLastActivity.setVisibility(View.VISIBLE);
			view.lnrLastActivity.setVisibility(View.VISIBLE);

			view.lblLocation.setVisibility(View.VISIBLE);
			view.lblLike.setVisibility(View.VISIBLE);
			view.lblComments.setVisibility(View.VISIBLE);

			// Splitting "X Y" on spaces gives date part X and time part Y; only the first two
			// pieces are read.
			if (act_event_data.event_eventfrom.contains(" ")) {

				String sArray[] = act_event_data.event_eventfrom.split(" ");
				str_start_date = sArray[0];
				str_start_time = sArray[1];

			}

			if (act_event_data.event_eventto.contains(" ")) {
				String eArray[] = act_event_data.event_eventto
						.split(" ");
				str_end_date = eArray[0];
				str_end_time = eArray[1];

			}

			// Equal date parts give one date, then the time range; otherwise both dates come
			// first. A non-empty offers_recurring puts its text before the times in parentheses,
			// e.g. "R" gives "(R-start to end)".
			if (str_start_date.equals(str_end_date)) {

				if (act_event_data.offers_recurring.equalsIgnoreCase("")) {
					date = "<html>"
							+ Utilities
									.dateFormats(act_event_data.event_eventfrom)
							+ "<br>"
							+ Utilities.timeFromat(act_event_data.event_eventfrom)
							+ "-"
							+ Utilities.timeFromat(act_event_data.event_eventto)
							+ "</html";

				} else {

					date = "<html>"
							+ Utilities
									.dateFormats(act_event_data.event_eventfrom)
							+ "<br>("
							+ act_event_data.offers_recurring
							+ "-"

							+ Utilities.timeFromat(act_event_data.event_eventfrom)
							+ " to "
							+ Utilities.timeFromat(act_event_data.event_eventto)
							+ ")" + "</html";

				}

			} else {
				if (act_event_data.offers_recurring.equalsIgnoreCase("")) {
					date = "<html>"
							+ Utilities
									.dateFormats(act_event_data.event_eventfrom)
							+ " - "
							+ Utilities
									.dateFormats(act_event_data.event_eventto)
							+ "<br>"
							+ Utilities.timeFromat(act_event_data.event_eventfrom)
							+ "-"
							+ Utilities.timeFromat(act_event_data.event_eventto)
							+ "</html";
				} else {

					date = "<html>"
							+ Utilities
									.dateFormats(act_event_data.event_eventfrom)
							+ " - "
							+ Utilities
									.dateFormats(act_event_data.event_eventto)
							+ "<br>("
							+ act_event_data.offers_recurring
							+ "-"
							+ Utilities.timeFromat(act_event_data.event_eventfrom)
							+ " to "
							+ Utilities.timeFromat(act_event_data.event_eventto)
							+ ")" + "</html";

				}

			}

			// Html.fromHtml turns the <br> into a line break, so the dates and the times sit on
			// two lines.
			view.lblLastActivity.setText(Html.fromHtml(date));
			view.lblOfferDesc.setText(act_event_data.event_eventdescription);
			view.lblKMOffer.setText(act_event_data.event_distance_km);
			view.lblMilesOffer.setText(act_event_data.event_miles);
			view.lblCreatedDate.setText(act_event_data.event_lastActivity);

			view.lblLocation.setText(act_event_data.event_location);
			RootFragment.logI("==>Alreadylike count==>" + act_event_data.event_alreadylike);
			RootFragment.logI("==>like count==>" + act_event_data.event_likecount);
			// Any value other than "N" counts as already liked and shows the Unlike label.
			if (act_event_data.event_alreadylike.equals("N")) {
				view.lblLike.setText("Like(" + act_event_data.event_likecount
						+ ")");
			} else {
				view.lblLike.setText("Unlike ("
						+ act_event_data.event_likecount + ")");
			}

			view.lblComments.setText("Comment("
					+ act_event_data.event_commentscount + ")");
			check_type = act_event_data.type;

			// The image URL rides on the tag so the imgEvents click can open it without looking up
			// the row; an empty tag opens nothing.
			view.imgEvents.setTag(act_event_data.event_eventimg);
		}
		// Each clickable view carries its row position as a tag, because one OnClick2 class serves
		// every row and learns the row only from the clicked view.
		view.lnrOffer.setTag(position);
		view.lnrOffer.setOnClickListener(new OnClick2());

		view.lblLike.setTag(position);
		view.lblLike.setOnClickListener(new OnClick2());

		view.lblComments.setTag(position);
		view.lblComments.setOnClickListener(new OnClick2());

		view.mPlayer.setTag(position);
		// Only the player's listener gets the holder, since only the player case in onClick
		// reaches the holder's VideoPlayerView.
		view.mPlayer.setOnClickListener(new OnClick2(view));

		view.imgEvents.setOnClickListener(new OnClick2());
	}

	/**
	 * class for listeners
	 * 
	 */

	class OnClick2 implements View.OnClickListener {
		String redeemoffer = "";
		VideoViewHolderEvents viewHolder;

		public OnClick2() {
		}

		public OnClick2(VideoViewHolderEvents view) {
			this.viewHolder = view;
		}

		public OnClick2(String string) {
			this.redeemoffer = string;

		}

		/**
		 * Picks the action from the clicked view's id and the row from its position tag. Like,
		 * comment and row taps become Messages whose arg1 is the position and whose what tells
		 * offers from events. dispatchMessage runs the handler's handleMessage at once on this
		 * thread rather than queueing the message.
		 */
		@Override
		public void onClick(View v) {
			v.getId();
			switch (v.getId()) {
			case R.id.imgEvents:

				// The tag here is the image URL set in update, not a position.
				if (!v.getTag().toString().equals("")) {
					Intent intent = new Intent(thisActivity,
							ImagePopup.class);
					intent.putExtra("url", v.getTag().toString());
					intent.putExtra("from", "EventsAdapter");
					thisActivity.startActivity(intent);
				}
				break;
			// Both like-label ids fall through to one branch, as the comment ids do below.
			case R.id.lblLikeOffer:

			case R.id.lblLike:

				// The type check ignores case, so "Offer" also counts as an offer; every other
				// type is sent as an event.
				if (lstEventOffers.get(Integer.parseInt(v.getTag().toString())).type
						.equalsIgnoreCase("offer")) {
					Message m = new Message();
					m.arg1 = Integer.parseInt(v.getTag().toString());
					m.what = EnumValue.EVENT_Offer_LIKE;
					hEventOffers.dispatchMessage(m);
				} else {
					Message m = new Message();
					m.arg1 = Integer.parseInt(v.getTag().toString());
					m.what = EnumValue.EVENT_Event_LIKE;
					hEventOffers.dispatchMessage(m);
				}
				break;

			case R.id.lblCommentsOffer:

			case R.id.lblComments:

				if (lstEventOffers.get(Integer.parseInt(v.getTag().toString())).type
						.equalsIgnoreCase("offer")) {
					Message m = new Message();
					m.arg1 = Integer.parseInt(v.getTag().toString());
					m.what = EnumValue.EVENT_Offer_COMMENT;
					hEventOffers.dispatchMessage(m);
				} else {
					Message m = new Message();
					m.arg1 = Integer.parseInt(v.getTag().toString());
					m.what = EnumValue.EVENT_Event_COMMENT;
					hEventOffers.dispatchMessage(m);
				}
				break;

			// Tapping the row body asks the handler for the offer or event detail of that
			// position.
			case R.id.lnrOffer:
				RootFragment.logI("lnrOffer clicked==");
				if (lstEventOffers.get(Integer.parseInt(v.getTag().toString())).type
						.equalsIgnoreCase("offer")) {

					RootFragment.logI("lnrOffer clicked==offer");
					Message m = new Message();

					m.what = EnumValue.Event_Offer_Detail;
					m.arg1 = Integer.parseInt(v.getTag().toString());

					RootFragment.logI("===>" + m.arg1);

					hEventOffers.dispatchMessage(m);
				} else {
					RootFragment.logI("lnrOffer clicked==event");
					Message m = new Message();

					m.what = EnumValue.EVENT_DETAILS_OFFER;
					m.arg1 = Integer.parseInt(v.getTag().toString());

					RootFragment.logI("===>" + m.arg1);

					hEventOffers.dispatchMessage(m);
				}

				break;
			case R.id.vidRewindVideo2:
				RootFragment
						.logI("postion==>" + Integer.parseInt(v.getTag().toString()));
				// Any exception from unmuting is dropped, so a failure leaves the player unchanged
				// without reaching the caller.
				try {
					viewHolder.mPlayer.unMuteVideo();
				} catch (Exception e) {
				}

				break;
			default:
				break;

			}

		}
	}

	@Override
	public void playNewVideo(MetaData currentItemMetaData,
			VideoPlayerView player,
			VideoPlayerManager<MetaData> videoPlayerManager) {

		// event_pos is the position setActive stored just before this call, while the player's own
		// position tag picks which row's URL is played.
		activityEvent_data = lstEventOffers.get(event_pos);

		RootFragment.logI("video url==>in play new===>"
				+ lstEventOffers.get(Integer.parseInt(player.getTag()
						.toString())).event_eventimg);

		// Nothing plays unless that row's attachment type is "video", ignoring case;
		// event_eventimg then holds the video URL.
		if (lstEventOffers.get(Integer.parseInt(player.getTag().toString())).event_attach_type
				.equalsIgnoreCase("video")) {
			RootFragment.logI("video url==>in play new in if loop"
					+ activityEvent_data.event_eventimg + " view pos == "
					+ event_pos);
			videoPlayerManager.playNewVideo(currentItemMetaData, player,
					lstEventOffers.get(
							Integer.parseInt(player.getTag().toString())).event_eventimg);
		}
	}

	@Override
	public void stopPlayback(
			VideoPlayerManager videoPlayerManager) {
		// Stops whatever the manager is playing, not only this row's video, so deactivating any
		// row halts playback.
		videoPlayerManager.stopAnyPlayback();
	}

	public void setNewOfferData(List<EventOfferData> lstSwirl) {
		// From now on, position tags on views bound earlier resolve their clicks against this new
		// list.
		this.lstEventOffers = lstSwirl;
	
	}
}
