/*
 * Holds the widgets of one row inflated from events_inflate, looked up once in the constructor so
 * VideoPlayerHome and its subclasses can reach them through the view tag instead of searching the
 * row on each use.
 */
package com.ixranix.videohome;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixranix.R;
import com.riflistvideoplayer.video_player_manager.ui.VideoPlayerView;

/**
 * The superclass is the RecyclerView holder, but here it is used as a view tag; the superclass
 * constructor rejects a null itemView.
 */
public class VideoViewHolderHome extends RecyclerView.ViewHolder {


    /**
     * lnrInflater and the five labels below it are never looked up in the constructor, so they
     * stay null unless a caller assigns them.
     */
    public LinearLayout lnrInflater;
    public TextView lblTitle;
    public TextView lblDate;
    public TextView lblKM;
    public TextView lblDescription;
    public TextView lblLocation;
    public TextView lblCreatedDate;

    public LinearLayout lnrEvent;
    public TextView lblEventTitle;
    public TextView lblEventTime;
    public TextView lblEventCreatedDate;
    public TextView lblEventDesc;
    public TextView lblEventKM;
    public TextView lblEventMiles;
    public TextView lblEventLastActivity;
    public TextView lblEventLike;
    public TextView lblEventComments;
    public ImageView imgEvent;
    public ImageView imgEventsnew;
    public TextView lblEventType;
    public TextView lblEventLocation;
    public LinearLayout lnrEventCreatedDate;
    public LinearLayout lnrEventLastActivity;
    public TextView lblEventLastActivity_second;
    /**
     * Final, so each holder keeps one player; VideoPlayerHome.createView registers its listener on
     * it and setActive plays into it.
     */
    public final VideoPlayerView mPlayer;
    /**
     * imgThumbnail and progressBar are hidden by the player listener when a video is prepared and
     * shown again on completion or stop.
     */
    public ImageView imgThumbnail;
    public ProgressBar progressBar;
    public FrameLayout frmVideo;

    /**
     * Each findViewById searches only itemView's tree; an id missing from the inflated layout
     * leaves its field null with no error, and the first use then throws a NullPointerException.
     */
    public VideoViewHolderHome(View itemView) {
        super(itemView);

        lnrEvent = (LinearLayout) itemView.findViewById(R.id.lnrEvent);
        lblEventTitle = (TextView) itemView.findViewById(R.id.lblEventTitle);
        lblEventTime = (TextView) itemView.findViewById(R.id.lblEventTime);
        lblEventCreatedDate = (TextView) itemView.findViewById(R.id.lblEventCreatedDate);
        lblEventDesc = (TextView) itemView.findViewById(R.id.lblEventDesc);
        lblEventKM = (TextView) itemView.findViewById(R.id.lblEventKM);
        lblEventMiles = (TextView) itemView.findViewById(R.id.lblEventMiles);
        lblEventLastActivity = (TextView) itemView.findViewById(R.id.lblEventLastActivity);
        lblEventLike = (TextView) itemView.findViewById(R.id.lblEventLike);
        lblEventComments = (TextView) itemView.findViewById(R.id.lblEventComments);
        imgEvent = (ImageView) itemView.findViewById(R.id.imgEvent);
        lblEventType = (TextView) itemView.findViewById(R.id.lblEventType);
        lblEventLocation = (TextView) itemView.findViewById(R.id.lblEventLocation);
        lnrEventLastActivity = (LinearLayout) itemView.findViewById(R.id.lnrEventLastActivity);
        lnrEventCreatedDate = (LinearLayout) itemView.findViewById(R.id.lnrEventCreatedDate);
        lblEventLastActivity_second = (TextView) itemView.findViewById(R.id.lblEventLastActivity_second);

        lblTitle = (TextView) itemView.findViewById(R.id.lblTitle);

        // The player is the view with id vidRewindVideo2; the hub feed holder looks up a different
        // id.
        mPlayer = (VideoPlayerView) itemView.findViewById(R.id.vidRewindVideo2);
        imgThumbnail = (ImageView) itemView.findViewById(R.id.imgThumbnail);
        imgEventsnew = (ImageView) itemView.findViewById(R.id.imgEventsnew);
        frmVideo = (FrameLayout) itemView.findViewById(R.id.frmVideo);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
    }
}
