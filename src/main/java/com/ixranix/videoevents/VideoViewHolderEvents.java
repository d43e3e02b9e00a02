/*
 * Holds the child views of one list row so that binding code can fill them without searching the
 * row again. The constructor looks up each field once by view id in the inflated row and forces
 * the offer block visible. Callers then read and write the fields directly.
 */
package com.ixranix.videoevents;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixranix.R;
import com.riflistvideoplayer.video_player_manager.ui.VideoPlayerView;

public class VideoViewHolderEvents extends RecyclerView.ViewHolder {

	/**
	 * convertView must be the inflated row. Each lookup runs once here, so later binds reuse the
	 * stored references instead of calling findViewById again.
	 */
	public VideoViewHolderEvents(View convertView) {
		super(convertView);

		lnrOffer = (LinearLayout)convertView.findViewById(R.id.lnrOffer);
		// This field is used at once, so a row layout without lnrOffer throws a
		// NullPointerException here. Any other missing id just leaves its field null.
		lnrOffer.setVisibility(View.VISIBLE);
		lblTitle = (TextView)convertView.findViewById(R.id.lblTitle);
		lblCreatedDate= (TextView)convertView.findViewById(R.id.lblCreatedDate);
		lblOfferDesc = (TextView)convertView.findViewById(R.id.lblOfferDesc);
		lblKMOffer = (TextView)convertView.findViewById(R.id.lblKMOffer);
		lblMilesOffer = (TextView)convertView.findViewById(R.id.lblMilesOffer);
		lblLastActivity= (TextView)convertView.findViewById(R.id.lblLastActivity);
		lblLike= (TextView)convertView.findViewById(R.id.lblLike);
		lblComments= (TextView)convertView.findViewById(R.id.lblComments);
		imgOffer = (ImageView)convertView.findViewById(R.id.imgOffer);
		lblType = (TextView)convertView.findViewById(R.id.lblType);
		lblLocation= (TextView)convertView.findViewById(R.id.lblLocation);
		lnrLastActivity = (LinearLayout)convertView.findViewById(R.id.lnrLastActivity);
		lnrTitleCreatedDate = (LinearLayout)convertView.findViewById(R.id.lnrTitleCreatedDate);
		lblLastActivity_second= (TextView)convertView.findViewById(R.id.lblLastActivity_second);
		// The player comes from the id vidRewindVideo2 and is the only final field, so it cannot
		// be replaced after construction.
		mPlayer = (VideoPlayerView) convertView.findViewById(R.id.vidRewindVideo2);
		imgThumbnail=(ImageView)convertView.findViewById(R.id.imgThumbnail);
		frmVideo=(FrameLayout)convertView.findViewById(R.id.frmVideo);
		imgEvents=(ImageView)convertView.findViewById(R.id.imgEvents);
		progressBar=(ProgressBar)convertView.findViewById(R.id.progressBar);
		lblOfferTitle=(TextView)convertView.findViewById(R.id.lblOfferTitle);
		lblOfferDescription=(TextView)convertView.findViewById(R.id.lblOfferDescription);
		lnrEventType=(LinearLayout)convertView.findViewById(R.id.lnrEventType);
		lnrOfferType=(LinearLayout)convertView.findViewById(R.id.lnrOfferType);
		lblpageName=(TextView)convertView.findViewById(R.id.lblpageName);

		lblKMOffer = (TextView)convertView.findViewById(R.id.lblKMOffer);
		lblMilesOffer = (TextView)convertView.findViewById(R.id.lblMilesOffer);
		lblLastActivity= (TextView)convertView.findViewById(R.id.lblLastActivity);
		// The like and comment counters and the image for the offer layout each have their own id
		// and are kept apart from lblLike, lblComments and imgOffer.
		lblLikeOffer= (TextView)convertView.findViewById(R.id.lblLikeOffer);
		lblCommentsOffer= (TextView)convertView.findViewById(R.id.lblCommentsOffer);
		imgOfferOffer = (ImageView)convertView.findViewById(R.id.imgOfferOffer);
		lblOfferExpiryDate= (TextView)convertView.findViewById(R.id.lblOfferExpiryDate);
	}

	public TextView lblTitle, lblCreatedDate, lblOfferDesc, lblKMOffer,
	lblMilesOffer, lblLastActivity, lblLike, lblComments, lblType, lblLocation, lblLastActivity_second;
	public ImageView imgOffer,imgThumbnail,imgEvents;
	public LinearLayout lnrOffer,lnrLastActivity,lnrTitleCreatedDate;
	public final VideoPlayerView mPlayer;	
	public FrameLayout frmVideo;
	/**
	 * Fields without public are package-private, so they are reachable only from
	 * com.ixranix.videoevents.
	 */
	TextView lblOfferTitle,lblOfferDescription;
	LinearLayout lnrEventType,lnrOfferType;
	TextView lblpageName;

	public TextView lblLikeOffer;
	public TextView lblCommentsOffer;
	public ImageView imgOfferOffer;
	TextView lblOfferExpiryDate;
	/**
	 * Package-private and public fields alike are filled only by the constructor above. This class
	 * never changes them again.
	 */
	public ProgressBar progressBar;
}
