/*
 * Fills the activity rows of a video-capable list and decides which of them may play. update binds
 * the row at a position into a VideoViewHolder, hides the holder's parts for other row types and
 * tags the player with that position. playNewVideo later reads the tag back to find the row and
 * starts playback only when isVideo holds for it.
 */
package com.ixranix.videoplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixranix.ImagePopup;
import com.ixranix.R;
import com.ixranix.enumvalues.EnumValue;
import com.ixranix.hubswirldata.LocalSwirlData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.riflistvideoplayer.video_player_manager.manager.VideoPlayerManager;
import com.riflistvideoplayer.video_player_manager.meta.MetaData;
import com.riflistvideoplayer.video_player_manager.ui.VideoPlayerView;

import java.util.ArrayList;

/**
 * One network activity row (LocalSwirlData of type "activity"): the poster, date, text, the
 * picture or the video (played while the row is the most visible one), the latest comment and the
 * like and comment counts. Taps go to the handler with arg1 = row: 106 like, 107 comments.
 */
public class VideoFunctionality extends VideoPlayer {

	Activity thisActivity;
	/**
	 * Indexed by the positions that update stores in the player's tag and in the click listeners.
	 */
	ArrayList<LocalSwirlData> lstActivity;
	/**
	 * Receives like and comment taps; picture taps start ImagePopup instead.
	 */
	Handler hNetworkHandler;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public VideoFunctionality(Activity thisActivity, ArrayList<LocalSwirlData> lstActivity,
			VideoPlayerManager<MetaData> videoPlayerManager, Handler hNetworkHandler) {
		super(videoPlayerManager);
		this.thisActivity = thisActivity;
		this.lstActivity = lstActivity;
		this.hNetworkHandler = hNetworkHandler;
		// Same loading, empty and failure images and RGB_565 caching as the swirl rows.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.loading).showImageForEmptyUri(R.drawable.no_image)
				.showImageOnFail(R.drawable.no_image).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * The type is matched in any case, e.g. "VIDEO". A "video" row with an empty attachurl counts
	 * as no attachment: neither the video frame nor imgSwirl is shown.
	 */
	static boolean isVideo(LocalSwirlData data) {
		return data.attachmenttype.equalsIgnoreCase("video") && !data.attachurl.equals("");
	}

	@Override
	public void playNewVideo(MetaData currentItemMetaData, VideoPlayerView player, VideoPlayerManager<MetaData> videoPlayerManager) {
		// update tags the player with its row.
		LocalSwirlData data = lstActivity.get(Integer.parseInt(player.getTag().toString()));
		// For a row that is not a video, the call does nothing and no playback starts.
		if (isVideo(data))
			videoPlayerManager.playNewVideo(currentItemMetaData, player, data.attachurl);
	}

	@Override
	public void stopPlayback(VideoPlayerManager videoPlayerManager) {
		// Stops whichever video the manager is playing, not only this row's.
		videoPlayerManager.stopAnyPlayback();
	}

	@Override
	public void update(final int position, VideoViewHolder holder, VideoPlayerManager videoPlayerManager) {
		// Final because the click listener built below captures it.
		final LocalSwirlData data = lstActivity.get(position);
		// Only the activity part of the row is used here.
		for (View v : new View[] {holder.lnrInflateSwirl, holder.lnrOffer, holder.lnrNewOffer, holder.lnr_new_event,
				holder.ryl_PostOne, holder.lnrEditDelete, holder.lnrTitleCreatedDate, holder.lblOwnActivityName,
				holder.lblOwnActivityContent, holder.lblReswirl_From_networkactivity, holder.lnrimgtextActivity,
				holder.lnrKilometerMiles, holder.lnrNewDate, holder.lnrActivtyLikeComments})
			v.setVisibility(View.GONE);
		holder.lblName.setText(data.name);
		holder.lblDate.setText(data.activitydate);
		holder.lblMessage.setText(data.content);
		holder.txtCommentsNew.setText(data.usercomments);
		// The latest comment is hidden when the row has none.
		holder.txtCommentsNew.setVisibility(data.usercomments.equals("") ? View.GONE : View.VISIBLE);
		// Both "Y" (any case) and "1" count as liked, e.g. alreadyliked "N" with like "3" gives
		// "Like (3)".
		holder.lblLike.setText((data.alreadyliked.equalsIgnoreCase("Y") || data.alreadyliked.equals("1") ? "Unlike (" : "Like (") + data.like + ")");
		holder.lblComments.setText(thisActivity.getString(R.string.comments_title) + " (" + data.comment + ")");
		// Spaces are escaped so the loader gets a valid URL.
		imageLoader.displayImage(data.avatarimage.replaceAll(" ", "%20"), holder.imgProfile, options);

		// A video plays in the frame, its thumbnail covering the player until it is prepared; a
		// picture shows in imgSwirl and opens ImagePopup.
		holder.mPlayer.setTag(position);
		holder.frmVideo.setVisibility(isVideo(data) ? View.VISIBLE : View.GONE);
		// The thumbnail is made visible on every bind because a recycled holder may have hidden
		// it; for non-video rows its frame is hidden anyway.
		holder.imgThumbnail.setVisibility(View.VISIBLE);
		// A picture is shown only for a non-empty attachurl on a row that is not a video.
		holder.imgSwirl.setVisibility(!isVideo(data) && !data.attachurl.equals("") ? View.VISIBLE : View.GONE);
		if (!isVideo(data) && !data.attachurl.equals(""))
			imageLoader.displayImage(data.attachurl.replaceAll(" ", "%20"), holder.imgSwirl, options);

		// A new listener on each bind captures this position and data, so taps report the row the
		// holder was last bound to.
		View.OnClickListener click = new View.OnClickListener() {
			public void onClick(View v) {
				if (v.getId() == R.id.imgSwirl) {
					Intent intent = new Intent(thisActivity, ImagePopup.class);
					// The raw, unescaped attachurl is passed to ImagePopup.
					intent.putExtra("url", data.attachurl);
					intent.putExtra("from", "VideoFunctionality");
					thisActivity.startActivity(intent);
					return;
				}
				Message msg = new Message();
				// Any other tapped view here is lblComments, so it sends SWIRL_COMMNET.
				msg.what = v.getId() == R.id.lblLike ? EnumValue.SWIRL_LIKE : EnumValue.SWIRL_COMMNET;
				msg.arg1 = position;
				hNetworkHandler.sendMessage(msg);
			}
		};
		holder.imgSwirl.setOnClickListener(click);
		holder.lblLike.setOnClickListener(click);
		holder.lblComments.setOnClickListener(click);
	}
}
