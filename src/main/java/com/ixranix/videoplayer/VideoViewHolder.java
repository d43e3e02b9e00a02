/*
 * Caches the child views of one inflated row so that binding code can reach them without repeated
 * lookups. The constructor resolves each cached widget from the row by id and casts it to its
 * declared type. VideoPlayer.createView builds one holder per row and stores it in the row's tag,
 * where the adapter and setActive read it back. Some declared fields are never looked up here and
 * stay null until other code assigns them.
 */
package com.ixranix.videoplayer;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixranix.R;
import com.riflistvideoplayer.video_player_manager.ui.VideoPlayerView;

import io.vov.vitamio.widget.VideoView;

/**
 * Subclassing RecyclerView.ViewHolder supplies the itemView reference; in this package the holder
 * is constructed directly by createView rather than by a RecyclerView adapter.
 */
public class VideoViewHolder extends RecyclerView.ViewHolder {
    public VideoViewHolder(View itemView) {
        // RecyclerView.ViewHolder rejects a null itemView, so the row must already be inflated
        // when this constructor runs.
        super(itemView);

        // If an id is absent from the inflated layout, findViewById returns null, the cast of null
        // succeeds, and the field is quietly left null. If an id names a widget of another class,
        // the cast throws ClassCastException and the holder is never built.
        lnrActive = (LinearLayout) itemView.findViewById(R.id.lnrActive);
        lnrActivtyLikeComments = (LinearLayout) itemView.findViewById(R.id.lnrActivtyLikeComments);
        lnrNewSwirl = (LinearLayout) itemView.findViewById(R.id.lnrNewSwirl);
        lnrInflateActivity = (LinearLayout) itemView.findViewById(R.id.lnrInflateActivity);
        imgProfile = (ImageView) itemView.findViewById(R.id.imgProfile);
        imgActivity = (ImageView) itemView.findViewById(R.id.imgActivity);

        spinnerimage = (ImageView) itemView.findViewById(R.id.spinnerimage);
        // The fully qualified name is needed because the simple name VideoView is already imported
        // for the videoView field.
        gplayer = (tcking.github.com.giraffeplayer2.VideoView) itemView.findViewById(R.id.gplayer);
        imgSwirl = (ImageView) itemView.findViewById(R.id.imgSwirl);
        imgDelete = (ImageView) itemView.findViewById(R.id.imgDelete);
        lblName = (TextView) itemView.findViewById(R.id.lblName);
        lblComments = (TextView) itemView.findViewById(R.id.lblComments);
        lblCommentsActivityNew = (TextView) itemView.findViewById(R.id.lblCommentsActivityNew);
        lblMessage = (TextView) itemView.findViewById(R.id.lblMessage);
        lblLike = (TextView) itemView.findViewById(R.id.lblLike);
        lblLikeActivityNew = (TextView) itemView.findViewById(R.id.lblLikeActivityNew);
        lblDate = (TextView) itemView.findViewById(R.id.lblDate);
        lblDateNew = (TextView) itemView.findViewById(R.id.lblDateNew);
        lblKMNew = (TextView) itemView.findViewById(R.id.lblKMNew);
        lblMilesNew = (TextView) itemView.findViewById(R.id.lblMilesNew);
        lnrNewDate = (LinearLayout) itemView.findViewById(R.id.lnrNewDate);

        lnrEditDelete = (LinearLayout) itemView.findViewById(R.id.lnrEditDelete);
        txtCommentsNew = (TextView) itemView.findViewById(R.id.txtCommentsNew);
        lnrLCR = (LinearLayout) itemView.findViewById(R.id.lnrLCR);
        lblReswirl_From_networkactivity = (TextView) itemView.findViewById(R.id.lblReswirl_From_networkactivity);
        lnrimgtextActivity = (LinearLayout) itemView.findViewById(R.id.lnrimgtextActivity);
        lblimgtext = (TextView) itemView.findViewById(R.id.lblimgtext);
        lnrKilometerMiles = (LinearLayout) itemView.findViewById(R.id.lnrKilometerMiles);
        lnrTitleCreatedDate = (LinearLayout) itemView.findViewById(R.id.lnrTitleCreatedDate);
        lblActivityName = (TextView) itemView.findViewById(R.id.lblActivityName);
        lblOwnActivityName = (TextView) itemView.findViewById(R.id.lblOwnActivityName);
        lblOwnActivityContent = (TextView) itemView.findViewById(R.id.lblOwnActivityContent);
        lblActivityDate = (TextView) itemView.findViewById(R.id.lblActivityDate);
        lblKMActivity = (TextView) itemView.findViewById(R.id.lblKMActivity);
        lblMilesActivity = (TextView) itemView.findViewById(R.id.lblMilesActivity);
        lnrNameMessage = (LinearLayout) itemView.findViewById(R.id.lnrNameMessage);


        // createView attaches its playback listener to this view and setActive passes it to
        // playNewVideo; if the id is missing, the listener call in createView throws
        // NullPointerException.
        mPlayer = (VideoPlayerView) itemView.findViewById(R.id.vidRewindVideo);
        // Toggled by the listener in createView: shown on stop and completion, hidden once a video
        // is prepared.
        imgThumbnail = (ImageView) itemView.findViewById(R.id.imgThumbnail);
        img_gif = (ImageView) itemView.findViewById(R.id.img_gif);
        frmVideo = (FrameLayout) itemView.findViewById(R.id.frmVideo);

        imgProfileSwirl = (ImageView) itemView.findViewById(R.id.imgProfileSwirl);
        lblNameSwirl = (TextView) itemView.findViewById(R.id.lblNameSwirl);
        lblshare = (TextView) itemView.findViewById(R.id.lblshare);
        lbldateSwirl = (TextView) itemView.findViewById(R.id.lblDateSwirl);
        lblMessageSwirl = (TextView) itemView.findViewById(R.id.lblMessageSwirl);
        lblKMSwirl = (TextView) itemView.findViewById(R.id.lblKMSwirl);
        lblMilesSwirl = (TextView) itemView.findViewById(R.id.lblMilesSwirl);
        lblLikeSwirl = (TextView) itemView.findViewById(R.id.lblLikeSwirl);
        lblCommentsSwirl = (TextView) itemView.findViewById(R.id.lblCommentsSwirl);
        lblReswirl_From_network = (TextView) itemView.findViewById(R.id.lblReswirl_From_network);
        lblReSwirlSwirl = (TextView) itemView.findViewById(R.id.lblReSwirlSwirl);
        lnrInflateSwirl = (LinearLayout) itemView.findViewById(R.id.lnrInflateSwirl);
        lnrLCRSwirl = (LinearLayout) itemView.findViewById(R.id.lnrLCRSwirl);
        lnrOffer = (LinearLayout) itemView.findViewById(R.id.lnrOffer);
        lblOfferDesc = (TextView) itemView.findViewById(R.id.lblOfferDesc);

        lblKMOffer = (TextView) itemView.findViewById(R.id.lblKMOffer);
        lblMilesOffer = (TextView) itemView.findViewById(R.id.lblMilesOffer);
        lblLastActivity = (TextView) itemView.findViewById(R.id.lblLastActivity);
        lblOfferLike = (TextView) itemView.findViewById(R.id.lblOfferLike);
        lblOfferComments = (TextView) itemView.findViewById(R.id.lblOfferComments);
        imgOffer = (ImageView) itemView.findViewById(R.id.imgOffer);

        lnrNewOffer = (LinearLayout) itemView.findViewById(R.id.lnrNewOffer);
        imgNewOffer = (ImageView) itemView.findViewById(R.id.imgNewOffer);


        img_event = (ImageView) itemView.findViewById(R.id.img_event);
        txt_event_date = (TextView) itemView.findViewById(R.id.txt_event_date);
        txt_event_name = (TextView) itemView.findViewById(R.id.txt_event_name);
        event_km = (TextView) itemView.findViewById(R.id.event_km);
        txt_event_loc = (TextView) itemView.findViewById(R.id.txt_event_loc);
        txt_event_desc = (TextView) itemView.findViewById(R.id.txt_event_desc);
        // Kept as a plain View, so no cast is applied and the layout may use any widget class for
        // this id.
        vw_event = itemView.findViewById(R.id.vw_event);

        lblOfferpageName = (TextView) itemView.findViewById(R.id.lblOfferpageName);
        lblNewKMOffer = (TextView) itemView.findViewById(R.id.lblNewKMOffer);
        lblNewMilesOffer = (TextView) itemView.findViewById(R.id.lblNewMilesOffer);
        lblLastActivityOffer = (TextView) itemView.findViewById(R.id.lblLastActivityOffer);
        lblNewOfferLike = (TextView) itemView.findViewById(R.id.lblNewOfferLike);
        lblNewOfferComments = (TextView) itemView.findViewById(R.id.lblNewOfferComments);
        lblOfferExpiryDate = (TextView) itemView.findViewById(R.id.lblOfferExpiryDate);
        lblOfferTitle = (TextView) itemView.findViewById(R.id.lblOfferTitle);
        lblofferDescription = (TextView) itemView.findViewById(R.id.lblofferDescription);
        lnrPriceShow_activity = (LinearLayout) itemView.findViewById(R.id.lnrPriceShow_activity);
        lblPriceShow_activity = (TextView) itemView.findViewById(R.id.lblPriceShow_activity);

        //Event new layout

        lnr_new_event = (LinearLayout)itemView.findViewById(R.id.lnr_new_event);
        new_img_event_profile = (ImageView)itemView.findViewById(R.id.new_img_event_profile);
        new_img_event_post = (ImageView)itemView.findViewById(R.id.new_img_event_post);
        new_txt_event_name = (TextView)itemView.findViewById(R.id.new_txt_event_name);
        new_txt_eventdate = (TextView)itemView.findViewById(R.id.new_txt_eventdate);
        new_txt_event_km = (TextView)itemView.findViewById(R.id.new_txt_event_km);
        new_txt_event_mile = (TextView)itemView.findViewById(R.id.new_txt_event_mile);
        new_event_like = (TextView)itemView.findViewById(R.id.new_event_like);
        new_event_comment = (TextView)itemView.findViewById(R.id.new_event_comment);
        new_txt_eventtitle = (TextView)itemView.findViewById(R.id.new_txt_eventtitle);
        new_lbl_date = (TextView)itemView.findViewById(R.id.new_lbl_date);
        new_lbl_txt_eventdate = (TextView)itemView.findViewById(R.id.new_lbl_txt_eventdate);
        new_lbl_txt_eventtime = (TextView)itemView.findViewById(R.id.new_lbl_txt_eventtime);
        new_lbl_txt_eventloc = (TextView)itemView.findViewById(R.id.new_lbl_txt_eventloc);
        new_txt_event_desc = (TextView)itemView.findViewById(R.id.new_txt_event_desc);
        new_txt_more = (TextView)itemView.findViewById(R.id.new_txt_more);

        // These lookups follow the same rule as the rest: a missing id leaves the field null, and
        // a mismatched widget class fails construction.
        img_userProfile = (ImageView)itemView.findViewById(R.id.img_userProfile);
        ryl_PostOne = (RelativeLayout)itemView.findViewById(R.id.rly_PostOne);
        tv_UserName = (TextView)itemView.findViewById(R.id.tv_UserName);
        tv_CreatedDate = (TextView)itemView.findViewById(R.id.tv_CreatedDate);
        tv_pageContent = (TextView)itemView.findViewById(R.id.tv_pageContent);
    }
    /**
     * Declaring fields after the constructor is harmless. Fields without initializers take their
     * defaults before the constructor body runs, so the assignments above are kept.
     */
    TextView new_lbl_txt_eventloc;
    TextView new_txt_event_km;
    TextView new_txt_event_mile;
    ImageView new_img_event_profile;
    TextView new_txt_more;
    RelativeLayout ryl_PostOne;
    ImageView img_userProfile;
    TextView tv_UserName;
    TextView tv_CreatedDate;
    TextView tv_pageContent;




    LinearLayout lnr_new_event;

    /**
     * Package-private, so it can be bound only from this package, unlike the public fields below.
     */
    TextView lblOfferpageName;

    /**
     * Public fields can be bound from other packages; the package-private ones only from
     * com.ixranix.videoplayer.
     */
    public LinearLayout lnrOffer;
    public LinearLayout lnrActive;
    public LinearLayout lnrActivtyLikeComments;
    public LinearLayout lnrNewSwirl;
    public LinearLayout lnrInflateActivity;
    public ImageView imgProfile;
    public ImageView imgActivity;
    ImageView spinnerimage;
    /**
     * Declared with the same qualified type as its cast, which keeps it apart from the imported
     * VideoView.
     */
    tcking.github.com.giraffeplayer2.VideoView gplayer;
    public ImageView imgSwirl;
    public ImageView imgDelete;
    public TextView lblName;
    public TextView lblComments;
    TextView lblCommentsActivityNew;
    public TextView lblMessage;
    public TextView lblLike;
    TextView lblLikeActivityNew;
    public TextView lblDate;
    TextView lblDateNew;
    TextView lblKMNew;
    TextView lblMilesNew;
    LinearLayout lnrNewDate;
    public LinearLayout lnrEditDelete;
    public TextView txtCommentsNew;

    public LinearLayout lnrLCR;
    public TextView lblReswirl_From_networkactivity;
    public LinearLayout lnrimgtextActivity;
    public TextView lblimgtext;
    public LinearLayout lnrKilometerMiles;
    public LinearLayout lnrTitleCreatedDate;
    public TextView lblActivityName;
    public TextView lblOwnActivityName;
    public TextView lblOwnActivityContent;
    public TextView lblActivityDate;
    public TextView lblKMActivity;
    public TextView lblMilesActivity;
    public LinearLayout lnrNameMessage;


    //Player
    public VideoPlayerView mPlayer;
    /**
     * Public so that binding code in any package can reach the thumbnail that the playback
     * listener toggles.
     */
    public ImageView imgThumbnail;
    public ImageView img_gif;
    public FrameLayout frmVideo;


    public ImageView imgProfileSwirl;
    public TextView lblNameSwirl;
    TextView lblshare;
    public TextView lbldateSwirl;
    public TextView lblMessageSwirl;
    public TextView lblKMSwirl;
    public TextView lblMilesSwirl;
    public TextView lblLikeSwirl;
    public TextView lblCommentsSwirl;
    public TextView lblReswirl_From_network;
    public TextView lblReSwirlSwirl;
    public LinearLayout lnrInflateSwirl;
    public LinearLayout lnrLCRSwirl;


    public TextView lblOfferDesc;

    public TextView lblKMOffer;
    public TextView lblMilesOffer;
    public TextView lblLastActivity;
    public TextView lblOfferLike;
    public TextView lblOfferComments;
    public ImageView imgOffer;

    /**
     * Looked up from the lnrNewOffer id; this differs from lnr_new_offer further down, which the
     * constructor never assigns.
     */
    LinearLayout lnrNewOffer;
    ImageView imgNewOffer;


    public ImageView img_event;
    public TextView txt_event_date;
    public TextView txt_event_name;
    public TextView event_km;
    public TextView txt_event_loc;
    public TextView txt_event_desc;
    public View vw_event;

    TextView lblNewKMOffer;
    TextView lblNewMilesOffer;
    TextView lblLastActivityOffer;
    TextView lblNewOfferLike;
    TextView lblNewOfferComments;
    TextView lblOfferExpiryDate;
    TextView lblOfferTitle;
    TextView lblofferDescription;

    LinearLayout lnrPriceShow_activity;
    TextView lblPriceShow_activity;

    ImageView new_img_event_post;
    TextView new_txt_event_name;
    TextView new_txt_eventdate;
    TextView new_event_like;
    TextView new_event_comment;
    TextView new_txt_eventtitle;
    TextView new_lbl_date;
    TextView new_lbl_txt_eventdate;
    TextView new_lbl_txt_eventtime;
    TextView new_txt_event_desc;


    /**
     * Uses the imported VideoView type; the constructor does not assign it, so it is null until
     * other code sets it.
     */
    VideoView videoView;

    /**
     * Not looked up from the row; null by default.
     */
    WebView webplayer;
    /**
     * The progress bars and frames from here on are public but are not resolved by the
     * constructor, so any code using them must assign them first or check for null.
     */
    public ProgressBar progressBarSwirl;
    public ProgressBar progressBar;
    public FrameLayout frmSwirl;
    ImageView spinnerimageevent;
    ImageView spinnerimageoffer;
    public ProgressBar progressBarImage;
    public FrameLayout frmImage;
    /**
     * A popup reference held per row rather than a child view of the row; the constructor leaves
     * it null.
     */
    PopupWindow popupwindow_obj;

    /**
     * Neither this frame nor the thumbnail after it is looked up, unlike frmVideo and
     * imgThumbnail, which the constructor resolves.
     */
    public FrameLayout frmVideoSwirl;
    public ImageView imgThumbnailSwirl;

    /**
     * These three fields are never assigned here and stay null by default.
     */
    LinearLayout lnr_new_offer;
    ImageView img_new_offer_profile;
    TextView txt_new_offer_title;

}
