/*
 * Caches the widgets of one hubfeed_inflate row, looked up once in the constructor so
 * VideoPlayerHubFeed and the update implementations reach them through the view tag instead of
 * searching on each bind. Fields without a modifier can be set only by code in
 * com.ixranix.videohubfeed; the public ones are reachable from other packages too.
 */
package com.ixranix.videohubfeed;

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
 * The superclass is the RecyclerView holder, but here it is used as a ListView row tag; the
 * superclass constructor rejects a null itemView.
 */
public class VideoViewHolderHubFeed extends RecyclerView.ViewHolder {

    /**
     * Fields without a modifier are visible only inside com.ixranix.videohubfeed. This one is
     * never assigned in the constructor, so it stays null.
     */
    LinearLayout lnr_hubfeedinflate;
    /**
     * lblTitle, lblDescription, lblClaimEvent and lblClaimOffer are the only public labels, so
     * they are the only labels code outside this package can set.
     */
    public TextView lblTitle;
    TextView lblpageName;
    TextView lblPriceShow;
    public TextView lblDescription;
    TextView lblKMOffer;
    TextView lblMilesOffer;
    TextView lblOfferExpiryDate;
    TextView lblEventType;
    /**
     * lblEventTitle and lbleventTitle differ only in letter case and are bound to different ids,
     * as are the lblEvent and newlblEvent pairs further down; each field writes only its own view.
     */
    TextView lblEventTitle;
    public TextView lblClaimEvent;
    TextView lblEventCreatedDate;
    TextView lblEventDesc;
    TextView lblLastActivity;
    TextView lblLike;
    TextView lblComments;
    public TextView lblClaimOffer;
    ImageView imgOffer;
    ImageView imgEvent;
    LinearLayout lnrOffer;
    LinearLayout lnrEvent;
    /**
     * Final, so a holder keeps one player for its whole life; the listener added in
     * VideoPlayerHubFeed.createView captures this holder, so player, thumbnail and spinner stay
     * paired when the row is recycled.
     */
    public final VideoPlayerView mPlayer;
    /**
     * imgThumbnail and progressBar are hidden by that listener once a video is prepared.
     */
    public ImageView imgThumbnail;
    public ProgressBar progressBar;
    public FrameLayout frmVideo;
    public ImageView imgHubFeed;
    LinearLayout lnrsubOffer;
    TextView lblEventKM;
    TextView lblEventLocation;
    TextView lblEventMiles;
    TextView lblEventLastActivity;
    TextView lblEventLastActivity_second;
    TextView lblEventLike;
    TextView lblEventComments;
    TextView lbleventTitle;
    TextView newlblEventLastActivity;
    TextView newlblEventDesc;
    TextView newlblEventLocation;
    LinearLayout lnrPriceShow;
    ImageView imgEventsnew;
    TextView lblEventTime;
    ImageView img_event_img;

    /**
     * Each findViewById searches only itemView's tree; an id the inflated layout lacks leaves its
     * field null with no error, and the first use then throws a NullPointerException.
     */
    public VideoViewHolderHubFeed(View itemView) {
        super(itemView);
        // The lookups are independent of each other, so their order can change freely.
        lblPriceShow = (TextView) itemView.findViewById(R.id.lblPriceShow);
        lnrPriceShow = (LinearLayout) itemView.findViewById(R.id.lnrPriceShow);
        lnrOffer = (LinearLayout) itemView.findViewById(R.id.lnrOffer);
        lnrEvent = (LinearLayout) itemView.findViewById(R.id.lnrEvent);
        lnrsubOffer=(LinearLayout)itemView.findViewById(R.id.lnrsubOffer);
        lblpageName = (TextView) itemView.findViewById(R.id.lblpageName);
        lblKMOffer = (TextView) itemView.findViewById(R.id.lblKMOffer);
        lblMilesOffer = (TextView) itemView.findViewById(R.id.lblMilesOffer);
        lblLastActivity = (TextView) itemView.findViewById(R.id.lblLastActivity);
        lblLike = (TextView) itemView.findViewById(R.id.lblLike);
        lblComments = (TextView) itemView.findViewById(R.id.lblComments);
        imgOffer = (ImageView) itemView.findViewById(R.id.imgOffer);
        imgEvent = (ImageView) itemView.findViewById(R.id.imgEvent);
        lblOfferExpiryDate = (TextView) itemView.findViewById(R.id.lblOfferExpiryDate);
        lblTitle = (TextView) itemView.findViewById(R.id.lblTitle);
        lblDescription = (TextView) itemView.findViewById(R.id.lblDescription);
        lblClaimOffer = (TextView) itemView.findViewById(R.id.lblClaimOffer);
        lblClaimEvent = (TextView) itemView.findViewById(R.id.lblClaimEvent);

        // Use for video player
        mPlayer = (VideoPlayerView) itemView.findViewById(R.id.vidRewindVideoHubFeed);
        imgThumbnail = (ImageView) itemView.findViewById(R.id.imgThumbnail);
        imgHubFeed = (ImageView) itemView.findViewById(R.id.imgHubFeed);
        frmVideo = (FrameLayout) itemView.findViewById(R.id.frmVideo);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);

        lblEventTitle = (TextView) itemView.findViewById(R.id.lblEventTitle);
        lblEventCreatedDate = (TextView) itemView.findViewById(R.id.lblEventCreatedDate);
        lblEventType = (TextView) itemView.findViewById(R.id.lblEventType);
        lblEventDesc = (TextView) itemView.findViewById(R.id.lblEventDesc);
        lblEventKM = (TextView) itemView.findViewById(R.id.lblEventKM);
        lblEventLocation = (TextView) itemView.findViewById(R.id.lblEventLocation);
        lblEventMiles = (TextView) itemView.findViewById(R.id.lblEventMiles);
        lblEventLastActivity = (TextView) itemView.findViewById(R.id.lblEventLastActivity);
        lblEventLastActivity_second = (TextView) itemView.findViewById(R.id.lblEventLastActivity_second);
        lblEventLike = (TextView) itemView.findViewById(R.id.lblEventLike);
        lblEventComments = (TextView) itemView.findViewById(R.id.lblEventComments);
        lbleventTitle = (TextView) itemView.findViewById(R.id.lbleventTitle);
        newlblEventLastActivity = (TextView) itemView.findViewById(R.id.newlblEventLastActivity);
        newlblEventDesc = (TextView) itemView.findViewById(R.id.newlblEventDesc);
        newlblEventLocation = (TextView) itemView.findViewById(R.id.newlblEventLocation);
        lblEventTime = (TextView) itemView.findViewById(R.id.lblEventTime);
        imgEventsnew = (ImageView) itemView.findViewById(R.id.imgEventsnew);
        img_event_img = (ImageView) itemView.findViewById(R.id.img_event_img);
    }
}
