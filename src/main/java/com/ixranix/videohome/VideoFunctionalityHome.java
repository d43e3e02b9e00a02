/*
 * Binds one event entry to a recycled home-list row and handles taps on it. update sizes the media
 * views and picks between the video player and an image by the entry's attachment type. It then
 * formats the event's date range as HTML and tags each clickable view with the value that OnClick2
 * reads back. Taps become Messages sent to the Handler given at construction, except the picture,
 * which opens ImagePopup, and the player, which is unmuted. playNewVideo starts playback through
 * the VideoPlayerManager only for entries whose attachment type is video.
 */
package com.ixranix.videohome;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.ixranix.ImagePopup;
import com.ixranix.R;
import com.ixranix.RootFragment;
import com.ixranix.beans.EventsData;
import com.ixranix.enumvalues.EnumValue;
import com.ixranix.utilities.Utilities;
import com.ixranix.videoevents.VideoPlayerEvents;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.riflistvideoplayer.video_player_manager.manager.VideoPlayerManager;
import com.riflistvideoplayer.video_player_manager.meta.MetaData;
import com.riflistvideoplayer.video_player_manager.ui.VideoPlayerView;

import java.util.ArrayList;

public class VideoFunctionalityHome extends VideoPlayerHome {

	LayoutInflater layoutInflate;

	/**
	 * Entries indexed by list position. update reads it by position, and playNewVideo reads it by
	 * the index parsed from the player's tag.
	 */
	ArrayList<EventsData> lstEventsData = new ArrayList<EventsData>();
	Activity thisActivity;
	String date = "";
	/**
	 * Filled by splitting data.eventfrom and data.eventto at a space in update. They keep earlier
	 * values when the text has no space.
	 */
	String str_start_date = "",  str_start_time = "";
	String str_end_date = "",  str_end_time = "";
	String strtype = "";
	Resources res;

	protected ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance
	String imgUrl = "";
	/** Empty for a one-day event, whose times go with its date. */
	String time = "";

	private DisplayImageOptions options;
	/**
	 * data is the entry whose avatar, dates and text update shows. lstEventsData supplies the
	 * per-position thumbnail and attachment, and hEventHandle receives every message a tap sends.
	 */
	public VideoFunctionalityHome(Activity thisActivity, ArrayList<EventsData> lstEventsData, final String imgUrl, String strtype,
			VideoPlayerManager mVideoPlayerManager, EventsData data, Handler hEventHandle) {
		super(mVideoPlayerManager);

		System.out.print("callinggggg EventsAdapter==>>");

		this.thisActivity = thisActivity;
		res = this.thisActivity.getResources();
		this.lstEventsData = lstEventsData;
		this.imgUrl = imgUrl;

		this.strtype = strtype;
		this.hEventHandle = hEventHandle;

		this.data = data;

		Log.e("", "imgUrl-->"+imgUrl);
		Log.e("", "strtype-->"+strtype);

		// Loader settings shared by the thumbnail, event image and avatar: a loading stub while
		// fetching, a fallback image for an empty URL or a failed load, caching in memory and on
		// disk, and RGB_565 bitmaps, which use two bytes per pixel instead of four for ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.loading)
		.showImageForEmptyUri(R.drawable.no_image)
		.showImageOnFail(R.drawable.no_image)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

	}

	/**
	 * Leaves the list empty and data, options and hEventHandle unset, so update and the click
	 * handlers need an instance made by the full constructor.
	 */
	protected VideoFunctionalityHome(VideoPlayerManager<MetaData> videoPlayerManager) {
		super(videoPlayerManager);
	}

	@Override
	public void playNewVideo(MetaData currentItemMetaData,
			VideoPlayerView player,
			VideoPlayerManager<MetaData> videoPlayerManager) {

		EventsData data = lstEventsData.get(view_poshome);
		// The entry played is chosen by the player's tag, which update sets to the row position.
		// For example, a tag of 3 plays lstEventsData.get(3).eventimg.
		RootFragment.logI("video url==>in play new===>"+lstEventsData.get(Integer.parseInt(player.getTag().toString())).eventimg);
		
		// Only entries whose attachment type is video, in any letter case, start playback. For any
		// other type nothing is called, and current playback is left as it is.
		if(lstEventsData.get(Integer.parseInt(player.getTag().toString())).attachtype.equalsIgnoreCase("video")) {
	        RootFragment.logI("video url==>in play new in if loop"+data.eventimg+" view pos == "+VideoPlayerEvents.event_pos);
	        videoPlayerManager.playNewVideo(currentItemMetaData, player, lstEventsData.get(Integer.parseInt(player.getTag().toString())).eventimg);
		}
	}

	@Override
	public void stopPlayback(VideoPlayerManager videoPlayerManager) {
		videoPlayerManager.stopAnyPlayback();

	}

	private EventsData data ;

	@Override
	public void update(int position, final VideoViewHolderHome holder, VideoPlayerManager videoPlayerManager) {

		// This local is the row's own entry and drives the thumbnail and media. From the avatar
		// onward, this.data, the constructor's entry, is read instead.
		final EventsData data = lstEventsData.get(position);

		// All four media views get full width and the height of the _200dp dimension. This is set
		// on every bind, so a recycled row does not keep sizes from a previous binding.
		android.view.ViewGroup.LayoutParams paramimgeventnew = holder.imgEventsnew.getLayoutParams();
		android.view.ViewGroup.LayoutParams paramfrmvideo= holder.frmVideo.getLayoutParams();
		android.view.ViewGroup.LayoutParams paramImgThu= holder.imgThumbnail.getLayoutParams();
		android.view.ViewGroup.LayoutParams paramMplay= holder.mPlayer.getLayoutParams();
		paramimgeventnew.width = android.view.ViewGroup.LayoutParams.FILL_PARENT ;
		paramimgeventnew.height = thisActivity.getResources().getDimensionPixelSize(R.dimen._200dp);
		paramfrmvideo.width = android.view.ViewGroup.LayoutParams.FILL_PARENT ;
		paramfrmvideo.height = thisActivity.getResources().getDimensionPixelSize(R.dimen._200dp);
		paramImgThu.width = android.view.ViewGroup.LayoutParams.FILL_PARENT ;
		paramImgThu.height = thisActivity.getResources().getDimensionPixelSize(R.dimen._200dp);
		paramMplay.width = android.view.ViewGroup.LayoutParams.FILL_PARENT ;
		paramMplay.height = thisActivity.getResources().getDimensionPixelSize(R.dimen._200dp);
		holder.imgEventsnew.setLayoutParams(paramimgeventnew);
		holder.frmVideo.setLayoutParams(paramfrmvideo);
		holder.imgThumbnail.setLayoutParams(paramImgThu);
		holder.mPlayer.setLayoutParams(paramMplay);

		
		// A non-empty thumbnail URL shows the image view and spinner and loads the image
		// asynchronously. An empty URL hides the view, cancels any load still pending for it from
		// an earlier binding, and clears its picture so the row shows nothing old.
		if(!data.thumbnail.equals("")){
			holder.imgThumbnail.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.VISIBLE);
			imageLoader.displayImage(data.thumbnail, holder.imgThumbnail, options);
		}else{
			holder.imgThumbnail.setVisibility(View.GONE);
			imageLoader.cancelDisplayTask(holder.imgThumbnail);
			holder.imgThumbnail.setImageDrawable(null);
		}
	
	    // Video shows the frame and player and hides the image view. Image does the reverse and
	    // loads eventimg when it is present. Any other type hides the video views but leaves the
	    // image view showing whatever it last held.
	    if(data.attachtype.equalsIgnoreCase("video") && !data.attachtype.equalsIgnoreCase("")){
			holder.frmVideo.setVisibility(View.VISIBLE);
			holder.mPlayer.setVisibility(View.VISIBLE);
			holder.imgEventsnew.setVisibility(View.GONE);
			
		}
		else if(data.attachtype.equalsIgnoreCase("image") && !data.attachtype.equalsIgnoreCase("")){
			holder.mPlayer.setVisibility(View.GONE);
			holder.frmVideo.setVisibility(View.GONE);
			holder.imgEventsnew.setVisibility(View.VISIBLE);
			if(!data.eventimg.equals("")){
				imageLoader.displayImage(data.eventimg, holder.imgEventsnew, options);
			}
		}else{
			holder.frmVideo.setVisibility(View.GONE);
			holder.mPlayer.setVisibility(View.GONE);
			holder.imgEventsnew.setVisibility(View.VISIBLE);
		}

		imageLoader.displayImage(this.data.hubAvatar, holder.imgEvent, options);
		


		// A value with a space is split there into a date part and a time part, and only the first
		// two tokens are kept. Without a space, the fields keep their previous values, which are
		// empty on a fresh instance.
		if (this.data.eventfrom.contains(" ")) {
			String str[] = this.data.eventfrom.split(" ");
			this.str_start_date = str[0];
			this.str_start_time = str[1];
		}
		if (this.data.eventto.contains(" ")) {
			String str[] = this.data.eventto.split(" ");
			this.str_end_date = str[0];
			this.str_end_time = str[1];
		}

		// When the start and end dates match, date holds one date line with the time range below
		// it, plus the recurrence in parentheses when one is set. Otherwise date holds the date
		// range and time holds the time range, plus the recurrence.
		if (this.str_start_date.equals(this.str_end_date)) {
			if (this.data.recurring.equalsIgnoreCase("")) {

				date = "<html>" + Utilities.dateFormats(this.data.eventfrom) + "<br>"
						+ Utilities.timeFromat(this.data.eventfrom) +"-"+Utilities.timeFromat(this.data.eventto) +"</html";
			} else {

				date =  "<html>" + Utilities.dateFormats(this.data.eventfrom) + "<br>("+this.data.recurring + "-"
						+ Utilities.timeFromat(this.data.eventfrom) +" to "+Utilities.timeFromat(this.data.eventto)+")</html";

			}
		} else {
			if(this.data.recurring.equalsIgnoreCase("")){
				date = "<html>" +Utilities.dateFormats(this.data.eventfrom) + "-" + Utilities.dateFormats(this.data.eventto)
				+ "</html";
				
				time =  Utilities.timeFromat(this.data.eventfrom) + " - " + Utilities.timeFromat(this.data.eventto);
				
			}
			else
			{
				date = "<html>" +Utilities.dateFormats(this.data.eventfrom) + " - " + Utilities.dateFormats(this.data.eventto)
				+ "</html";
				time =  Utilities.timeFromat(this.data.eventfrom) + " - " + Utilities.timeFromat(this.data.eventto)+" ( " + this.data.recurring + " ) " ;

			}
		}

		// Html.fromHtml turns the break tag into a line break, so the date and time range show on
		// two lines.
		holder.lblEventLastActivity.setText(Html.fromHtml(date));
		holder.lblEventTitle.setText(this.data.pagename);
		holder.lblEventTime.setText(Html.fromHtml(time));
		holder.lblTitle.setText(this.data.title);
		holder.lblEventDesc.setText(this.data.eventdescription);
		holder.lblEventKM.setText(this.data.distance_km);

		// Only the first whitespace-separated token of miles is shown, so 3.2 miles becomes ( 3.2
		// mi ).
		final String str_mil[] = this.data.miles.split("\\s+"); 
		holder.lblEventMiles.setText("( "+str_mil[0]+ " mi )");
		holder.lblEventCreatedDate.setText(this.data.lastActivity);
		holder.lblEventLocation.setText(this.data.location);
		Log.e("Hubsirl", "data lastActivity=====>"+this.data.lastActivity);
		Log.e("Hubsirl", "event image=====>"+this.data.eventdescription);
		Log.e("Hubsirl", "event event_dataimage=====>"+this.data.eventimg);
		// An alreadylike value of exactly N shows Like(n). Any other value, including an empty
		// one, shows Unlike (n).
		if(this.data.alreadylike.equals("N")){
			holder.lblEventLike
			.setText("Like(" + this.data.likecount + ")");
		}else{
			holder.lblEventLike
			.setText("Unlike (" + this.data.likecount + ")");
		}

		holder.lblEventComments.setText("Comment(" + this.data.commentscount + ")");

		// Each tag carries what OnClick2 reads back: the image URL here, the EventsData on the
		// row, and the list position on the like, comment, avatar, title and player views.
		holder.imgEventsnew.setTag(data.eventimg);

		// With normal set to 0, the row's background resource is cleared when the touch ends.
		holder.lnrEvent.setOnTouchListener(new OnTouchEvent(0, R.drawable.bg_select));
		holder.lnrEvent.setOnClickListener(new OnClick2());
		holder.lnrEvent.setTag(this.data);

		holder.lblEventLike.setTag(position);
		holder.lblEventLike.setOnClickListener(new OnClick2());

		holder.lblEventComments.setTag(position);
		holder.lblEventComments.setOnClickListener(new OnClick2());

		holder.imgEvent.setTag(position);
		holder.imgEvent.setOnClickListener(new OnClick2());

		holder.lblEventTitle.setTag(position);
		holder.lblEventTitle.setOnClickListener(new OnClick2());

		
		holder.mPlayer.setTag(position);
		// Only the player and the event image get a listener that holds the holder, and only the
		// player case uses it.
		holder.mPlayer.setOnClickListener(new OnClick2(holder));

		holder.imgEventsnew.setOnClickListener(new OnClick2(holder));
	}
	
	/**
	 * Dispatches on the clicked view's id, so one class serves every tagged view. The no-argument
	 * form leaves holder null, and only the player case reads holder.
	 */
	class OnClick2 implements View.OnClickListener {
		VideoViewHolderHome holder;
		
		public OnClick2(VideoViewHolderHome holder) {
			this.holder = holder;
		}
		
		public OnClick2() {
		}

		@Override
		public void onClick(View v) 
		{

			int id = v.getId();
			switch (id) 
			{

			case R.id.lnrEvent :

				Message msg = new Message();
				msg.what = EnumValue.EVENT_DETAILS;
				// The row's tag is the EventsData set in update, and it is passed whole to the
				// handler.
				msg.obj = (EventsData) v.getTag();
				hEventHandle.sendMessage(msg);
				break;

			// There is no break, so avatar taps fall through to the title case and send the same
			// message with the position tag in arg1.
			case R.id.imgEvent :

			case R.id.lblEventTitle :

				Message message = new Message();
				message.what = EnumValue.EVENT_DETAILS_Hubsite;
				message.arg1 = Integer.parseInt(v.getTag().toString());
				hEventHandle.sendMessage(message);
				break;
			case R.id.lblEventLike:
				RootFragment.logI("lblEventlike==>");
				Message message1 = new Message();
				message1.what = EnumValue.EVENT_DETAILS_LIKE;
				message1.arg1 = Integer.parseInt(v.getTag().toString());
				hEventHandle.sendMessage(message1);
				break;

			case R.id.lblEventComments:
				RootFragment.logI("lblEventcomments==>");

				Message message2 = new Message();
				message2.what = EnumValue.EVENT_DETAILS_COMMENT;
				message2.arg1 = Integer.parseInt(v.getTag().toString());
				hEventHandle.sendMessage(message2);
				break;

			case R.id.imgEventsnew:

				// The tag is the eventimg URL, and an empty one opens nothing.
				if(!v.getTag().toString().equals("")){
					Intent intimage = new Intent(thisActivity,
							ImagePopup.class);
					intimage.putExtra("url", v.getTag().toString());
					intimage.putExtra("from","HomeEvents");
					thisActivity.startActivity(intimage);
				}

				break;
			case R.id.vidRewindVideo2:
				RootFragment.logI("postion==>"+Integer.parseInt(v.getTag().toString()));

				// Any exception from unmuting, including one from a null holder, is swallowed, so
				// the tap then does nothing.
				try {
					holder.mPlayer.unMuteVideo();
				} catch (Exception e) {}
				
				break;
			}
		}
	}
	
	/**
	 * Swaps a view's background to select while pressed and back to normal on release or cancel.
	 * For Buttons it also sets the text color, but only when a nonzero color id was given.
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
			int action = event.getAction();
			Button btn = null;
			try {
				if (v.getParent() != null
						&& v instanceof Button) {
					btn = (Button) v;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (action == MotionEvent.ACTION_DOWN) {
				v.setBackgroundResource(select);
				if (btn != null && selectColor != 0) {
					btn.setTextColor(thisActivity.getResources().getColor(
							selectColor));
				}
			} else if (action == MotionEvent.ACTION_UP
					|| action == MotionEvent.ACTION_CANCEL) {
				v.setBackgroundResource(normal);
				if (btn != null && normalColor != 0) {
					btn.setTextColor(thisActivity.getResources().getColor(
							normalColor));
				}
			}
			// Returning false leaves the event unconsumed, so the view's click listener still
			// fires after the highlight.
			return false;
		}
	}

	/**
	 * Set only by the full constructor, and receives every Message built in OnClick2.
	 */
	Handler hEventHandle;

}
