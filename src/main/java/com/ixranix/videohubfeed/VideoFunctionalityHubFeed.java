/*
 * Binds one row of a feed of offers and events into a VideoViewHolderHubFeed, choosing which
 * panels, labels, images and media area are visible from the row's HubFeed bean. update fills the
 * holder for one list position, tags the clickable views with that position and attaches OnClick2
 * listeners that carry a snapshot of the row's values. When clicked, OnClick2 reads the tag back
 * to index lstHubFeed, then sends a message to the Handler given to the constructor, shows a
 * toast, or starts AddMylist. AddMylist posts to a buy-offer API and shows the returned message in
 * a dialog. playNewVideo finds its row through the player's tag and hands the video URL to the
 * VideoPlayerManager. The activity, list and handler are shared by all rows, while the date
 * strings, message and offerid1 are instance fields that each call overwrites.
 */
package com.ixranix.videohubfeed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixranix.R;
import com.ixranix.RootFragment;
import com.ixranix.beans.HubFeed;
import com.ixranix.enumvalues.EnumValue;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.riflistvideoplayer.video_player_manager.manager.VideoPlayerManager;
import com.riflistvideoplayer.video_player_manager.meta.MetaData;
import com.riflistvideoplayer.video_player_manager.ui.VideoPlayerView;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * One instance serves every row it is asked to update, so any field written during update or a
 * click reflects only the last row handled.
 */
public class VideoFunctionalityHubFeed extends VideoPlayerHubFeed {
    /**
     * Shared image loader; every displayImage call in this class passes the options built in the
     * constructor, so stub, empty and failure images are handled the same way.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    String hubFeed = "";
    String imgUrl = "";
    /**
     * Set from the constructor's hubFeed argument; the hubFeed field itself is not assigned by the
     * constructor.
     */
    String pageName = "";
    Activity thisActivity;
    List<HubFeed> lstHubFeed;
    Handler hHubFeed;
    /**
     * Starts as the bean passed to the constructor and is replaced in playNewVideo; update
     * declares a local of the same name that hides this field.
     */
    private HubFeed hubfeed_data;
    Resources res;
    private DisplayImageOptions options;
    /**
     * These four strings hold the formatted from/to day and time of the event row being bound;
     * update clears them first so a failed parse leaves them empty instead of showing the previous
     * row's values.
     */
    private String fromoutputDateStrto = "";
    private String fromoutputDateStr = "";
    private String fromoutputDateStrftime = "";
    private String fromoutputDateStrtotime = "";

    /**
     * The list is kept by reference, so later changes the caller makes to it are seen by positions
     * read from view tags.
     */
    public VideoFunctionalityHubFeed(Activity ActivityRef, VideoPlayerManager<MetaData> videoPlayerManager, String hubFeed,
                            String imgUrl, HubFeed eventofferGetSet, ArrayList<HubFeed> listHubFeed, Handler hHubFeedRef, String HubSitePageID) {
        super(videoPlayerManager);
        this.thisActivity = ActivityRef;
        this.lstHubFeed = listHubFeed;
        this.hHubFeed = hHubFeedRef;
        this.hubfeed_data = eventofferGetSet;
        this.imgUrl = imgUrl;
        this.pageName = hubFeed;
        // Resources are fetched once here and reused by AddMylist for its strings and API address.
        res = thisActivity.getResources();
        // Shows the loading drawable while fetching and no_image for an empty URI or a failed
        // load, caches in memory and on disc, and decodes as RGB_565, which uses two bytes per
        // pixel instead of the four of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.loading).showImageForEmptyUri(R.drawable.no_image)
                .showImageOnFail(R.drawable.no_image).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * The row is chosen by the player's tag, which update sets to the list position, and only rows
     * whose attach_type is "video" in any case reach the manager.
     */
    @Override
    public void playNewVideo(MetaData currentItemMetaData, VideoPlayerView player, VideoPlayerManager<MetaData> videoPlayerManager) {
        // Refreshes the hubfeed_data field from view_poshome_hubfeed; here it feeds only the log
        // line.
        hubfeed_data = lstHubFeed.get(view_poshome_hubfeed);
        RootFragment.logI("eventofferData"+"=============>"+2+hubfeed_data.description);
        // The tag is parsed as an int through toString, so the player must already be tagged by
        // update; a non-numeric tag throws NumberFormatException.
        if (lstHubFeed.get(Integer.parseInt(player.getTag().toString())).attach_type.equalsIgnoreCase("video")){
            RootFragment.logI("eventofferData"+"=============>"+2+lstHubFeed.get(Integer.parseInt(player.getTag().toString())).offerimage);
            // offerimage carries the media URL for video rows, matching update, which shows the
            // player only when attach_type is video and offerimage is non-empty.
            videoPlayerManager.playNewVideo(currentItemMetaData, player, lstHubFeed.get(Integer.parseInt(player.getTag().toString())).offerimage);
        }
    }

    @Override
    public void stopPlayback(VideoPlayerManager videoPlayerManager) {

    }

    /**
     * Holders are recycled between positions, so the branches set visibility, text and listeners
     * explicitly, and the order matters: later steps overwrite earlier ones for the same view.
     */
    @Override
    public void update(int position, final VideoViewHolderHubFeed videoViewHolder, VideoPlayerManager videoPlayerManager) {
        HubFeed hubfeed_data = lstHubFeed.get(position);
        ViewGroup.LayoutParams params = videoViewHolder.imgHubFeed.getLayoutParams();
        ViewGroup.LayoutParams videoViewdef = videoViewHolder.frmVideo.getLayoutParams();
        ViewGroup.LayoutParams imgThumbnailParams = videoViewHolder.imgThumbnail.getLayoutParams();
        ViewGroup.LayoutParams mPlayerParams = videoViewHolder.mPlayer.getLayoutParams();
        // All four media views are forced to full width and the _200dp height;
        // getDimensionPixelSize converts that dimension to whole pixels for the current screen.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = thisActivity.getResources().getDimensionPixelSize(R.dimen._200dp);
        videoViewdef.width = ViewGroup.LayoutParams.MATCH_PARENT;
        videoViewdef.height = thisActivity.getResources().getDimensionPixelSize(R.dimen._200dp);
        imgThumbnailParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        imgThumbnailParams.height = thisActivity.getResources().getDimensionPixelSize(R.dimen._200dp);
        mPlayerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mPlayerParams.height = thisActivity.getResources().getDimensionPixelSize(R.dimen._200dp);
        // The edited params are assigned back so each view requests a new layout with the new
        // size.
        videoViewHolder.imgHubFeed.setLayoutParams(params);
        videoViewHolder.frmVideo.setLayoutParams(videoViewdef);
        videoViewHolder.imgThumbnail.setLayoutParams(imgThumbnailParams);
        videoViewHolder.mPlayer.setLayoutParams(mPlayerParams);

        // event_type "event" in any case selects the event layout; any other value, including an
        // empty string, is bound as an offer.
        if (hubfeed_data.event_type.equalsIgnoreCase("event")) {
            videoViewHolder.lnrOffer.setVisibility(View.GONE);
            videoViewHolder.lnrEvent.setVisibility(View.VISIBLE);
            videoViewHolder.lblTitle.setVisibility(View.GONE);
            videoViewHolder.lblDescription.setVisibility(View.GONE);
            videoViewHolder.lblClaimOffer.setVisibility(View.GONE);
            videoViewHolder.lblClaimEvent.setVisibility(View.VISIBLE);
            // An empty event image URL shows no_image directly instead of going through the
            // loader.
            if (hubfeed_data.event_imageurl.equalsIgnoreCase("")) {
                videoViewHolder.imgEvent.setImageResource(R.drawable.no_image);
            } else {
                imageLoader.displayImage(hubfeed_data.event_imageurl, videoViewHolder.imgEvent, options);
            }

            videoViewHolder.lblEventTitle.setText(hubfeed_data.event_hubsitetitle);
            videoViewHolder.lblEventCreatedDate.setText(hubfeed_data.event_lastActivity);
            videoViewHolder.lblEventType.setText("( Event )");

            videoViewHolder.lblEventDesc.setText(hubfeed_data.event_title);
            videoViewHolder.lblEventLocation.setText(hubfeed_data.event_location);
            videoViewHolder.lblEventKM.setText(hubfeed_data.event_distance_km);
            videoViewHolder.lblEventMiles.setText(hubfeed_data.event_miles);

            // The from date is tried first with seconds, then without them. If both patterns fail,
            // the from and to fields stay empty for this row.
            fromoutputDateStr = fromoutputDateStrto = fromoutputDateStrftime = fromoutputDateStrtotime = "";
            // The to date is parsed only inside this check, so with an empty or null from date
            // neither date is parsed and both range labels read "no data".
            if (hubfeed_data.event_eventfrom != null && !hubfeed_data.event_eventfrom.equalsIgnoreCase("")) {
                try {
                    // DateFormat.parse(String) reads from the start of the text and may leave
                    // trailing characters unread, so this pattern needs the seconds field but
                    // ignores anything after it.
                    DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Day, abbreviated month name in the default locale, and four-digit year.
                    DateFormat outputFrom = new SimpleDateFormat("dd MMM yyyy");
                    // Twelve-hour time with a colon before the AM/PM marker; a 15:05 input formats
                    // as 03:05:PM in an English locale.
                    DateFormat outputFromTime = new SimpleDateFormat("hh:mm:aa");
                    String inputDateStrFrom = hubfeed_data.event_eventfrom;
                    Date dateFrom = inputFormat.parse(inputDateStrFrom);
                    // The same text is parsed twice into equal Date values; one is formatted as
                    // the day, the other as the time.
                    Date dateFromTime = inputFormat.parse(inputDateStrFrom);
                    fromoutputDateStr = outputFrom.format(dateFrom);
                    fromoutputDateStrftime = outputFromTime.format(dateFromTime);
                } catch (Exception e) {
                    // Fall back to a timestamp without seconds
                    DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    // Same output patterns as the first attempt, so both input shapes produce
                    // identical label text.
                    DateFormat outputFrom = new SimpleDateFormat("dd MMM yyyy");
                    DateFormat outputFromTime = new SimpleDateFormat("hh:mm:aa");
                    String inputDateStrFrom = hubfeed_data.event_eventfrom;
                    Date dateFrom = null;
                    try {
                        dateFrom = inputFormat.parse(inputDateStrFrom);
                        Date dateFromTime = inputFormat.parse(inputDateStrFrom);
                        fromoutputDateStr = outputFrom.format(dateFrom);
                        fromoutputDateStrftime = outputFromTime.format(dateFromTime);
                    } catch (ParseException e1) {
                        // Only ParseException is caught here; once both patterns fail the from
                        // strings remain as reset above.
                        e1.printStackTrace();
                    }
                }
                // The to date goes through the same two-pattern sequence independently, so a valid
                // from date with an unparseable to date yields a label such as "from - " with an
                // empty right side.
                try {
                    DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    DateFormat outputFrom = new SimpleDateFormat("dd MMM yyyy");
                    DateFormat outputFromTime = new SimpleDateFormat("hh:mm:aa");
                    String inputDateStrFrom = hubfeed_data.event_eventto;
                    Date dateFrom = inputFormat.parse(inputDateStrFrom);
                    Date dateFromTime = inputFormat.parse(inputDateStrFrom);
                    fromoutputDateStrto = outputFrom.format(dateFrom);
                    fromoutputDateStrtotime = outputFromTime.format(dateFromTime);
                } catch (Exception e) {
                    DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    DateFormat outputFrom = new SimpleDateFormat("dd MMM yyyy");
                    DateFormat outputFromTime = new SimpleDateFormat("hh:mm:aa");
                    String inputDateStrFrom = hubfeed_data.event_eventto;
                    Date dateFrom = null;
                    try {
                        dateFrom = inputFormat.parse(inputDateStrFrom);
                        Date dateFromTime = inputFormat.parse(inputDateStrFrom);
                        fromoutputDateStrto = outputFrom.format(dateFrom);
                        fromoutputDateStrtotime = outputFromTime.format(dateFromTime);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
                // Both range labels get the same "from - to" day text, one for each event layout.
                videoViewHolder.lblEventLastActivity.setText(fromoutputDateStr + " - " + fromoutputDateStrto);
                videoViewHolder.newlblEventLastActivity.setText(fromoutputDateStr + " - " + fromoutputDateStrto);
            } else {
                videoViewHolder.lblEventLastActivity.setText("no data");
                videoViewHolder.newlblEventLastActivity.setText("no data");
            }

            // The time line reads "from - to (recurring)", the rule only when one is set, built
            // from the 12-hour strings parsed above.
            videoViewHolder.lblEventTime.setText(fromoutputDateStrftime + " - " + fromoutputDateStrtotime + (hubfeed_data.event_recurring.equals("") ? "" : " (" + hubfeed_data.event_recurring + ")"));
            // These like and comment texts are replaced further down by the alreadylike-based
            // text, so only the later values are visible after update returns.
            videoViewHolder.lblEventLike.setText("Like(" + hubfeed_data.event_likecount + ")");
            videoViewHolder.lblEventComments.setText("Comments(" + hubfeed_data.event_commentscount + ")");
            // The thumbnail and its progress bar appear only when the event has a thumbnail URL.
            if (!hubfeed_data.event_videothumbnail.equals("")) {
                videoViewHolder.imgThumbnail.setVisibility(View.VISIBLE);
                videoViewHolder.progressBar.setVisibility(View.VISIBLE);
                imageLoader.displayImage(hubfeed_data.event_videothumbnail, videoViewHolder.imgThumbnail, options);
            } else {
                videoViewHolder.imgThumbnail.setVisibility(View.GONE);
                videoViewHolder.progressBar.setVisibility(View.GONE);
            }
            // An empty price hides the price row; otherwise the raw string follows "Price $"
            // without any number formatting.
            if (hubfeed_data.event_redeemprice.equalsIgnoreCase("")) {
                videoViewHolder.lnrPriceShow.setVisibility(View.GONE);
            } else {
                videoViewHolder.lnrPriceShow.setVisibility(View.VISIBLE);
                videoViewHolder.lblPriceShow.setText("Price $" + hubfeed_data.event_redeemprice);
            }
            // Media needs both a type and a non-empty event_eventimg: "video" shows the player
            // frame, "image" loads the picture, and anything else hides all three media views.
            if (hubfeed_data.event_attach_type.equalsIgnoreCase("video") && !hubfeed_data.event_eventimg.equalsIgnoreCase("")) {
                videoViewHolder.frmVideo.setVisibility(View.VISIBLE);
                videoViewHolder.mPlayer.setVisibility(View.VISIBLE);
                videoViewHolder.imgHubFeed.setVisibility(View.GONE);
            } else if (hubfeed_data.event_attach_type.equalsIgnoreCase("image") && !hubfeed_data.event_eventimg.equalsIgnoreCase("")) {
                videoViewHolder.mPlayer.setVisibility(View.GONE);
                videoViewHolder.frmVideo.setVisibility(View.GONE);
                videoViewHolder.imgHubFeed.setVisibility(View.VISIBLE);
                if (!hubfeed_data.event_eventimg.equals("")) {
                    imageLoader.displayImage(hubfeed_data.event_eventimg, videoViewHolder.imgHubFeed, options);
                }
            } else {
                videoViewHolder.frmVideo.setVisibility(View.GONE);
                videoViewHolder.mPlayer.setVisibility(View.GONE);
                videoViewHolder.imgHubFeed.setVisibility(View.GONE);
            }
            // Each clickable view stores the position in its tag because OnClick2 reads the tag
            // back to find the row in lstHubFeed.
            videoViewHolder.lnrEvent.setTag(position);
            videoViewHolder.lnrEvent.setOnClickListener(new OnClick2());
            videoViewHolder.imgEvent.setTag(position);
            videoViewHolder.imgEvent.setOnClickListener(new OnClick2());
            // playNewVideo picks the row by the player's tag, so a recycled row must not keep the
            // position of the offer it showed before.
            videoViewHolder.mPlayer.setTag(position);
            // The event image view is tagged and given a listener that carries no row values.
            videoViewHolder.imgHubFeed.setTag(position);
            videoViewHolder.imgHubFeed.setOnClickListener(new OnClick2());
            videoViewHolder.lblEventLike.setTag(position);
            videoViewHolder.lblEventLike.setOnClickListener(new OnClick2());
            videoViewHolder.lblEventComments.setTag(position);
            videoViewHolder.lblEventComments.setOnClickListener(new OnClick2());
            // alreadylike is compared case-sensitively, so only "N" shows Like; any other value,
            // even "n", shows Unlike. The spacing differs too: 3 likes reads "Like(3)" or "Unlike
            // (3)".
            if (hubfeed_data.alreadylike.equals("N")) {
                videoViewHolder.lblEventLike.setText("Like" + "(" + hubfeed_data.likecount + ")");
            } else {
                videoViewHolder.lblEventLike.setText("Unlike" + " (" + hubfeed_data.likecount + ")");
            }
            videoViewHolder.lblEventComments.setText("Comment" + "(" + hubfeed_data.commentscount + ")");
        } else {
            // Offer layout: the event panel and claim-event label are hidden and the offer views
            // shown.
            videoViewHolder.lnrEvent.setVisibility(View.GONE);
            videoViewHolder.lnrOffer.setVisibility(View.VISIBLE);
            videoViewHolder.lblTitle.setVisibility(View.VISIBLE);
            videoViewHolder.lblDescription.setVisibility(View.VISIBLE);
            videoViewHolder.lblClaimOffer.setVisibility(View.VISIBLE);
            videoViewHolder.lblClaimEvent.setVisibility(View.GONE);
            // Offers whose user_id matches the stored user id, ignoring case, hide the sub-offer
            // panel; the else-if tests the exact negation, so it acts as a plain else.
            if (hubfeed_data.user_id.equalsIgnoreCase(IxraNixUserPreferences.getUserID(thisActivity))) {
                videoViewHolder.lnrsubOffer.setVisibility(View.GONE);
            } else if (!hubfeed_data.user_id.equalsIgnoreCase(IxraNixUserPreferences.getUserID(thisActivity))) {
                videoViewHolder.lnrsubOffer.setVisibility(View.VISIBLE);
            }

            // Only "N" or "Y" (any case) set the page name here; any other partner value sets no
            // text, so the label keeps what the recycled holder showed before.
            if (hubfeed_data.partner.equalsIgnoreCase("N")) {
                SpannableString ss1 = new SpannableString(hubfeed_data.hubsitetitle);
                SpannableString ss2 = new SpannableString(" (Offer)");
                // The orange colour span covers just the suffix, and TextUtils.concat keeps the
                // spans of both parts.
                ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9200")), 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The suffix is appended only for redeemoffer "y"; other values show the site
                // title alone.
                if (hubfeed_data.redeemoffer.equalsIgnoreCase("y")) {
                    videoViewHolder.lblpageName.setText(TextUtils.concat(ss1, ss2));
                } else {
                    videoViewHolder.lblpageName
                            .setText(TextUtils.concat(ss1));
                }
                // The label is given a LinkMovementMethod, and its highlight colour is set to
                // transparent so pressed text shows no tint.
                videoViewHolder.lblpageName.setMovementMethod(LinkMovementMethod
                        .getInstance());
                videoViewHolder.lblpageName.setHighlightColor(Color.TRANSPARENT);
            } else if (hubfeed_data.partner.equalsIgnoreCase("Y")) {
                SpannableString ss1 = new SpannableString(hubfeed_data.hubsitetitle);
                SpannableString ss2 = new SpannableString(" (Partner-Offer)");
                ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9200")), 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (hubfeed_data.redeemoffer.equalsIgnoreCase("y")) {
                    videoViewHolder.lblpageName.setText(TextUtils.concat(ss1, ss2));
                } else {
                    videoViewHolder.lblpageName
                            .setText(TextUtils.concat(ss1));
                }
                videoViewHolder.lblpageName.setMovementMethod(LinkMovementMethod
                        .getInstance());
                videoViewHolder.lblpageName.setHighlightColor(Color.TRANSPARENT);
            }

            // The price row is shown only for "y" with a non-empty price. A "y" row with an empty
            // price hides it.
            if (hubfeed_data.redeemoffer.equalsIgnoreCase("y")) {
                // Nested inside the "y" check, so any other redeemoffer value hides the price row
                // whatever the price holds.
                if (!hubfeed_data.redeemprice.equalsIgnoreCase("")) {
                    videoViewHolder.lnrPriceShow.setVisibility(View.VISIBLE);
                    videoViewHolder.lblPriceShow.setText("Price $" + hubfeed_data.redeemprice);
                } else {
                    videoViewHolder.lnrPriceShow.setVisibility(View.GONE);
                }
            } else {
                videoViewHolder.lnrPriceShow.setVisibility(View.GONE);
            }
            // Distance is shown as delivered, with no unit added.
            videoViewHolder.lblKMOffer.setText(hubfeed_data.distance);
            // Only the first whitespace-separated token is kept, so "3.2 miles" shows "( 3.2 mi
            // )". Leading whitespace or an empty string makes parts[0] empty, giving "(  mi )".
            String[] parts = hubfeed_data.miles.split("\\s+");
            videoViewHolder.lblMilesOffer.setText("( " + parts[0] + " mi )");
            // Only the text before the first comma is shown; with no comma the whole string is
            // used.
            String[] parts1 = hubfeed_data.enddateformat.split(",");
            videoViewHolder.lblOfferExpiryDate.setText("Offer expires " + parts1[0]);
            videoViewHolder.lblLastActivity.setText(hubfeed_data.lastactivity);
            // Offer like and comment labels are set from alreadylike and the counts; the event
            // labels below get the same text even though the event panel is hidden for offers.
            if (hubfeed_data.alreadylike.equals("N")) {
                videoViewHolder.lblLike.setText("Like" + "(" + hubfeed_data.likecount + ")");
            } else {
                videoViewHolder.lblLike.setText("Unlike" + " (" + hubfeed_data.likecount + ")");
            }
            videoViewHolder.lblComments.setText("Comment" + "(" + hubfeed_data.commentscount + ")");
            if (hubfeed_data.alreadylike.equals("N")) {
                videoViewHolder.lblEventLike.setText("Like" + "(" + hubfeed_data.likecount + ")");
            } else {
                videoViewHolder.lblEventLike.setText("Unlike" + " (" + hubfeed_data.likecount + ")");
            }
            videoViewHolder.lblEventComments.setText("Comment" + "(" + hubfeed_data.commentscount + ")");

            // The logo is loaded without an empty check; the options show no_image for an empty
            // URI.
            imageLoader.displayImage(hubfeed_data.hubsite_logo_thumb, videoViewHolder.imgOffer, options);
            // The thumbnail and progress bar are made visible only when a URL exists, and hidden
            // otherwise.
            if (!hubfeed_data.videothumbnail.equals("")) {
                // Thumbnail handling mirrors the event branch, using the offer's own
                // videothumbnail field.
                videoViewHolder.imgThumbnail.setVisibility(View.VISIBLE);
                videoViewHolder.progressBar.setVisibility(View.VISIBLE);
                imageLoader.displayImage(hubfeed_data.videothumbnail, videoViewHolder.imgThumbnail, options);
            } else {
                videoViewHolder.imgThumbnail.setVisibility(View.GONE);
                videoViewHolder.progressBar.setVisibility(View.GONE);
            }
            // Same media rule as for events, but keyed on attach_type and offerimage, the fields
            // playNewVideo also reads.
            if (hubfeed_data.attach_type.equalsIgnoreCase("video") && !hubfeed_data.offerimage.equalsIgnoreCase("")) {
                videoViewHolder.frmVideo.setVisibility(View.VISIBLE);
                videoViewHolder.mPlayer.setVisibility(View.VISIBLE);
                videoViewHolder.imgHubFeed.setVisibility(View.GONE);
            } else if (hubfeed_data.attach_type.equalsIgnoreCase("image") && !hubfeed_data.offerimage.equalsIgnoreCase("")) {
                RootFragment.logI("eventofferData=============>"+hubfeed_data.offerid);
                videoViewHolder.mPlayer.setVisibility(View.GONE);
                videoViewHolder.frmVideo.setVisibility(View.GONE);
                videoViewHolder.imgHubFeed.setVisibility(View.VISIBLE);
                if (!hubfeed_data.offerimage.equals("")) {
                    imageLoader.displayImage(hubfeed_data.offerimage, videoViewHolder.imgHubFeed, options);
                }
            } else {
                videoViewHolder.frmVideo.setVisibility(View.GONE);
                videoViewHolder.mPlayer.setVisibility(View.GONE);
                videoViewHolder.imgHubFeed.setVisibility(View.GONE);
            }
            // The three redeemoffer cases set the description and claim listeners; the description
            // listener set here is replaced after the title step below, so only the claim
            // listeners set here can still be in effect.
            if (hubfeed_data.redeemoffer.equalsIgnoreCase("y")) {
                // Descriptions over 60 characters are cut to their first 58 and written back into
                // the bean, so a 75-character text becomes 58 and stays that way on later binds;
                // 59 or 60 characters are left alone.
                if (hubfeed_data.description.length() > 60) {
                    hubfeed_data.description = hubfeed_data.description.substring(0, 58);
                }
                // Date and time are joined with a space; onClick later parses this string with
                // "yyyy-MM-dd HH:mm:ss" for offer rows.
                String startDate = hubfeed_data.start_date + " " + hubfeed_data.start_time;
                String endDate = hubfeed_data.end_date + " " + hubfeed_data.end_time;

                // Only msg is set on the label; the dots and claim-offer spans built below are not
                // placed in any view here.
                SpannableString msg = new SpannableString(hubfeed_data.description);
                SpannableString dots = new SpannableString("....");
                dots.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#79A5AF")), 0,
                        dots.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                SpannableString cliamOffer = new SpannableString("Claim Offer");
                cliamOffer.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#79A5AF")), 0,
                        cliamOffer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                videoViewHolder.lblDescription.setText(msg);

                videoViewHolder.lblDescription
                        .setMovementMethod(LinkMovementMethod.getInstance());
                videoViewHolder.lblDescription.setHighlightColor(Color.TRANSPARENT);
                // In the "y" case setMaxLines is not called, so the line limit is whatever the
                // holder already had.
                videoViewHolder.lblDescription.setTag(position);
                videoViewHolder.lblDescription.setOnClickListener(new OnClick2(hubfeed_data.redeemoffer));
                videoViewHolder.lblClaimOffer.setTag(position);
                videoViewHolder.lblClaimOffer.setOnClickListener(new OnClick2(hubfeed_data.offerid, hubfeed_data.paidstatus, hubfeed_data.redeemoffer, hubfeed_data.redeemprice, startDate, endDate));
                videoViewHolder.lblClaimEvent.setTag(position);
                videoViewHolder.lblClaimEvent.setOnClickListener(new OnClick2(hubfeed_data.event_eventid, hubfeed_data.paidstatus, hubfeed_data.redeemoffer, hubfeed_data.event_redeemprice, startDate, endDate));
            } else if (hubfeed_data.redeemoffer.equalsIgnoreCase("u")) {
                // The "u" case limits the description to three lines and shows its full text with
                // no truncation.
                String startDate = hubfeed_data.start_date + " " + hubfeed_data.start_time;
                String endDate = hubfeed_data.end_date + " " + hubfeed_data.end_time;

                videoViewHolder.lblDescription.setMaxLines(3);
                videoViewHolder.lblDescription.setText(hubfeed_data.description);

                videoViewHolder.lblDescription.setTag(position);
                videoViewHolder.lblDescription.setOnClickListener(new OnClick2(hubfeed_data.redeemoffer));
                videoViewHolder.lblClaimOffer.setTag(position);
                videoViewHolder.lblClaimOffer.setOnClickListener(new OnClick2(hubfeed_data.offerid, hubfeed_data.paidstatus, hubfeed_data.redeemoffer, hubfeed_data.redeemprice, startDate, endDate));
                videoViewHolder.lblClaimEvent.setTag(position);
                videoViewHolder.lblClaimEvent.setOnClickListener(new OnClick2(hubfeed_data.event_eventid, hubfeed_data.paidstatus, hubfeed_data.redeemoffer, hubfeed_data.event_redeemprice, startDate, endDate));
            } else {
                // Any other redeemoffer value gets the same three-line description and listeners
                // as "u".
                String startDate = hubfeed_data.start_date + " " + hubfeed_data.start_time;
                String endDate = hubfeed_data.end_date + " " + hubfeed_data.end_time;
                videoViewHolder.lblDescription.setMaxLines(3);
                videoViewHolder.lblDescription.setText(hubfeed_data.description);
                videoViewHolder.lblDescription.setTag(position);
                videoViewHolder.lblDescription.setOnClickListener(new OnClick2(hubfeed_data.redeemoffer));
                videoViewHolder.lblClaimOffer.setTag(position);
                videoViewHolder.lblClaimOffer.setOnClickListener(new OnClick2(hubfeed_data.offerid, hubfeed_data.paidstatus, hubfeed_data.redeemoffer, hubfeed_data.redeemprice, startDate, endDate));
                videoViewHolder.lblClaimEvent.setTag(position);
                videoViewHolder.lblClaimEvent.setOnClickListener(new OnClick2(hubfeed_data.event_eventid, hubfeed_data.paidstatus, hubfeed_data.redeemoffer, hubfeed_data.event_redeemprice, startDate, endDate));

            }
            // Only when the offer belongs to the stored user does the title get a "(Offer)" or
            // "(Partner-Offer)" suffix; other users' offers show the plain title.
            if (IxraNixUserPreferences.getUserID(thisActivity).equalsIgnoreCase(hubfeed_data.user_id)) {
                if (hubfeed_data.partner.equalsIgnoreCase("N")) {
                    SpannableString ss1 = new SpannableString(hubfeed_data.title);
                    SpannableString ss2 = new SpannableString(" (Offer)");
                    ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9200")), 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // getDimension returns pixels as a float and the cast truncates it;
                    // AbsoluteSizeSpan with one int argument treats the size as pixels.
                    int pixels = (int) thisActivity.getResources().getDimension(R.dimen._14sp);
                    ss2.setSpan(new AbsoluteSizeSpan(pixels), 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (hubfeed_data.redeemoffer.equalsIgnoreCase("y")) {
                        videoViewHolder.lblTitle.setText(TextUtils.concat(ss1, ss2));
                    } else {
                        videoViewHolder.lblTitle.setText(TextUtils.concat(ss1));
                    }
                    videoViewHolder.lblTitle.setMovementMethod(LinkMovementMethod
                            .getInstance());
                    videoViewHolder.lblTitle.setHighlightColor(Color.TRANSPARENT);
                } else if (hubfeed_data.partner.equalsIgnoreCase("Y")) {
                    SpannableString ss1 = new SpannableString(hubfeed_data.title);
                    SpannableString ss2 = new SpannableString(" (Partner-Offer)");
                    ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9200")), 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int pixels = (int) thisActivity.getResources().getDimension(R.dimen._14sp);
                    ss2.setSpan(new AbsoluteSizeSpan(pixels), 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (hubfeed_data.redeemoffer.equalsIgnoreCase("y")) {
                        videoViewHolder.lblTitle.setText(TextUtils.concat(ss1, ss2));
                    } else {
                        videoViewHolder.lblTitle.setText(TextUtils.concat(ss1));
                    }
                    videoViewHolder.lblTitle.setMovementMethod(LinkMovementMethod
                            .getInstance());
                    videoViewHolder.lblTitle.setHighlightColor(Color.TRANSPARENT);

                }
            } else {
                // For other users' offers the title is set as plain text with no spans.
                videoViewHolder.lblTitle.setText(hubfeed_data.title);
            }
            // Rebuilt here because the earlier copies are scoped to the redeemoffer branches.
            String startDate = hubfeed_data.start_date + " " + hubfeed_data.start_time;
            String endDate = hubfeed_data.end_date + " " + hubfeed_data.end_time;
            videoViewHolder.lblTitle.setTag(position);
            videoViewHolder.lblpageName.setTag(position);
            videoViewHolder.imgOffer.setTag(position);
            videoViewHolder.lblDescription.setTag(position);
            // This replaces the description listener set in the redeemoffer branches, so a
            // description click always carries the full offer values.
            videoViewHolder.lblDescription.setOnClickListener(new OnClick2(hubfeed_data.offerid, hubfeed_data.paidstatus, hubfeed_data.redeemoffer, hubfeed_data.redeemprice, startDate, endDate));
            videoViewHolder.lblClaimOffer.setTag(position);
            // offerid is passed in the event_eventid slot of OnClick2, so an offer claim posts the
            // offer id to the API.
            videoViewHolder.lblClaimOffer.setOnClickListener(new OnClick2(hubfeed_data.offerid, hubfeed_data.paidstatus, hubfeed_data.redeemoffer, hubfeed_data.redeemprice, startDate, endDate));
            videoViewHolder.lblClaimEvent.setTag(position);
            videoViewHolder.lblClaimEvent.setOnClickListener(new OnClick2(hubfeed_data.event_eventid, hubfeed_data.paidstatus, hubfeed_data.redeemoffer, hubfeed_data.event_redeemprice, startDate, endDate));
            Log.e("","position "+position);
            // The media views are tagged so click handling and playNewVideo can find the row.
            videoViewHolder.imgHubFeed.setTag(position);
            videoViewHolder.imgHubFeed.setOnClickListener(new OnClick2(hubfeed_data.redeemoffer, startDate, endDate));
            videoViewHolder.mPlayer.setTag(position);
            // The player's listener stores the holder.
            videoViewHolder.mPlayer.setOnClickListener(new OnClick2(videoViewHolder));
            videoViewHolder.lblLike.setTag(position);
            videoViewHolder.lblLike.setOnClickListener(new OnClick2());
            videoViewHolder.lblEventLike.setTag(position);
            videoViewHolder.lblEventLike.setOnClickListener(new OnClick2());
            // Page name and logo get listeners holding only redeemoffer; their click case does not
            // read it.
            videoViewHolder.lblpageName.setOnClickListener(new OnClick2(hubfeed_data.redeemoffer));
            videoViewHolder.imgOffer.setOnClickListener(new OnClick2(hubfeed_data.redeemoffer));
            videoViewHolder.lblComments.setTag(position);
            videoViewHolder.lblComments.setOnClickListener(new OnClick2());
            videoViewHolder.lblTitle.setOnClickListener(new OnClick2(hubfeed_data.offerid, hubfeed_data.paidstatus, hubfeed_data.redeemoffer, hubfeed_data.redeemprice, startDate, endDate));
            videoViewHolder.lnrsubOffer.setTag(position);
            // The sub-offer panel, visible only for other users' offers, claims with the same
            // values as the claim label.
            videoViewHolder.lnrsubOffer.setOnClickListener(new OnClick2(hubfeed_data.offerid, hubfeed_data.paidstatus, hubfeed_data.redeemoffer, hubfeed_data.redeemprice, startDate, endDate));
        }
        // Runs after either branch for event rows, so it overrides the earlier imgHubFeed
        // visibility and the lblClaimEvent listener.
        if (hubfeed_data.event_type.equalsIgnoreCase("event")) {
            // Picasso loads event_eventimg into the second event layout's image view.
            Picasso.with(thisActivity).load(hubfeed_data.event_eventimg).into(videoViewHolder.img_event_img);
            videoViewHolder.imgHubFeed.setVisibility(View.GONE);
            videoViewHolder.lbleventTitle.setText(hubfeed_data.event_title);
            videoViewHolder.newlblEventDesc.setText(hubfeed_data.event_eventdescription);
            videoViewHolder.newlblEventLocation.setText(hubfeed_data.event_location);
            videoViewHolder.lblClaimEvent.setVisibility(View.VISIBLE);
            videoViewHolder.lblClaimEvent.setTag(position);
            // The event date strings join start_date with event_eventfrom; clicks on event rows do
            // not parse them.
            String startDate = hubfeed_data.start_date + " " + hubfeed_data.event_eventfrom;
            String endDate = hubfeed_data.end_date + " " + hubfeed_data.event_eventto;
            videoViewHolder.lblClaimEvent.setOnClickListener(new OnClick2(hubfeed_data.event_eventid, hubfeed_data.paidstatus, hubfeed_data.redeemoffer, hubfeed_data.event_redeemprice, startDate, endDate));
        }

    }
    /*---------------------- ADD TO USER LIST -----------------------*/
    ProgressDialog loading;
    /**
     * message and offerid1 are shared between OnClick2 and AddMylist: a click writes offerid1
     * before starting the task, and the task writes message for its dialog. message keeps its old
     * text if a later response has none; the loading dialog just above is shared the same way.
     */
    String message = "", offerid1 = "";

    /**
     * Posts the user id, platform and offerid1 to the buy-offer API in the background, then shows
     * the server message when the status is success or error.
     */
    class AddMylist extends AsyncTask<String, String, String> {
        /**
         * Each execute uses a new task, so status starts empty and only the response can change
         * it.
         */
        String response = "";
        String status = "";
        HashMap<String, String> api_params = new HashMap<String, String>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute already runs on the UI thread, where runOnUiThread runs the Runnable at
            // once.
            thisActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The dialog has an empty title and the loading string as its message.
                    loading = ProgressDialog.show(thisActivity, "",
                            res.getString(R.string.loading));
                }
            });
        }

        @Override
        protected String doInBackground(String... param) {
            // The execute argument is ignored; the offer id comes from offerid1, read on the
            // worker thread.
            api_params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
            api_params.put("platform", "android");
            api_params.put("offerid", offerid1);
            try {
                // Any exception from the call is printed and leaves status empty, so no dialog
                // follows.
                response = Utilities.callPostAPI(thisActivity, res.getString(R.string.buyoffer_api),
                        api_params);
                // A response equal to "error" in any case skips parsing, leaving status empty.
                if (!response.equalsIgnoreCase("error")) {
                    JSONObject Obj;
                    try {
                        Obj = new JSONObject(response);
                        // A missing status key leaves status empty; message is read whenever the
                        // key is present.
                        if (Obj.has("status")) {
                            status = Obj.getString("status");
                        }
                        if (Obj.has("message"))
                            message = Obj.getString("message");
                        if (!status.equals("success")) {
                            if (Obj.has("message"))
                                message = Obj.getString("message");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Results travel through the status and message fields, not through the return value.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // The progress dialog is dismissed before any result dialog is shown.
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
            thisActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Only "success" or "error" (any case) raise a dialog; an empty or other
                    // status ends silently.
                    if (!status.equals("")) {
                        if (status.equalsIgnoreCase("success") || status.equalsIgnoreCase("error")) {
                            // The dialog cannot be cancelled with Back; it closes only through the
                            // OK button, whose listener does nothing more.
                            new AlertDialog.Builder(thisActivity).setPositiveButton(
                                    "OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                    }).setCancelable(false).setMessage(message).create()
                                    .show();
                        }
                    }
                }
            });
        }
    }
    /**
     * Click handler holding a snapshot of row values; each constructor fills a subset, and the
     * rest stay empty strings, which onClick compares against.
     */
    class OnClick2 implements View.OnClickListener {
        String redeemoffer = "";
        String event_redeemprice = "";
        String event_eventid = "";
        String paidstatus = "";
        String startDate = "";
        String endDate = "";
        VideoViewHolderHubFeed viewholder;

        /**
         * With no values every string is empty, so a claim click from such an instance falls
         * through to the empty-price test.
         */
        public OnClick2() {

        }

        /**
         * Stores the holder.
         */
        public OnClick2(VideoViewHolderHubFeed viewholder) {
            this.viewholder  = viewholder;
        }

        public OnClick2(String redeemoffer) {
            this.redeemoffer = redeemoffer;
        }

        /**
         * Fills only redeemoffer and the price, leaving ids and dates empty.
         */
        public OnClick2(String redeemoffer, String event_redeemprice) {
            this.redeemoffer = redeemoffer;
            this.event_redeemprice = event_redeemprice;
        }

        /**
         * Used for media clicks; price, id and paid status stay empty.
         */
        public OnClick2(String redeemoffer, String startDate, String endDate) {
            this.redeemoffer = redeemoffer;
            this.startDate = startDate;
            this.endDate = endDate;
        }

        /**
         * The first argument becomes the id posted by AddMylist: update passes offerid for offer
         * claims and event_eventid for event claims.
         */
        public OnClick2(String event_eventid, String paidstatus, String redeemoffer, String event_redeemprice, String startDate, String endDate) {
            this.redeemoffer = redeemoffer;
            this.event_redeemprice = event_redeemprice;
            this.startDate = startDate;
            this.endDate = endDate;
            this.event_eventid = event_eventid;
            this.paidstatus = paidstatus;
        }

        /**
         * Dispatch is by view id; every case reads the tag update stored and parses it into a
         * position.
         */
        @Override
        public void onClick(View v) {
            // Logs the clicked view id before dispatch.
            Log.e("","viewId "+v.getId());
            switch (v.getId()) {
                case R.id.lblTitle:
                case R.id.lnrsubOffer:
                case R.id.lblClaimOffer:
                case R.id.lblClaimEvent:
                case R.id.lblDescription:
                {
                RootFragment.logI("redeemoffer==>" + redeemoffer);
                // Event rows are decided by redeemoffer and price in this order: "y" redirects;
                // "u", or a price with paidstatus "0", sends the URL message; "n" opens details;
                // an empty price starts AddMylist; paidstatus "1" shows a toast. For example,
                // redeemoffer "x" with an empty price reaches AddMylist.
                if (lstHubFeed.get(Integer.parseInt(v.getTag().toString())).event_type.equalsIgnoreCase("event")) {
                    if (redeemoffer.equalsIgnoreCase("y")) {
                        Message msg = new Message();
                        // A direct cast unboxes the Integer tag; the other cases parse its text,
                        // and both give the same position.
                        msg.arg1 = (int) v.getTag();
                        msg.what = EnumValue.HUBFEED_REDIRECTION;
                        // dispatchMessage runs the handler's handling at once on this thread,
                        // while sendMessage below queues the message for later.
                        hHubFeed.dispatchMessage(msg);
                    }
                    else if (redeemoffer.equalsIgnoreCase("u") || (!event_redeemprice.equalsIgnoreCase("") && paidstatus.equalsIgnoreCase("0"))) {
                        Message msg = new Message();
                        msg.arg1 = Integer.parseInt(v.getTag().toString());
                        msg.what = EnumValue.HUBFEED_URL;
                        hHubFeed.sendMessage(msg);
                    }
                    else if (redeemoffer.equalsIgnoreCase("n")) {
                        Message msg = new Message();
                        msg.arg1 = Integer.parseInt(v.getTag().toString());
                        msg.what = EnumValue.HUBFEED_DETAILREDIRECTION;
                        hHubFeed.dispatchMessage(msg);
                        RootFragment.logI("redeemoffer inside n==>" + redeemoffer);
                    }
                    else if (event_redeemprice.equalsIgnoreCase("")) {
                        // The id must be stored before execute because the task reads offerid1 on
                        // its worker thread.
                        offerid1 = event_eventid;

                        new AddMylist().execute("");
                    } else if (paidstatus.equalsIgnoreCase("1")) {
                        Toast.makeText(thisActivity, "Event paid added in My offers ", Toast.LENGTH_LONG).show();
                    }
                }else {
                    // Offer rows ignore redeemoffer here and act only if both date strings parse
                    // with seconds; if either is missing them, the ParseException is printed and
                    // the click does nothing.
                    SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date startDateDate = null;
                    Date endDateDate = null;
                    Date todaysDate = null;
                    try {
                        startDateDate = myFormat.parse(startDate.trim());
                        endDateDate = myFormat.parse(endDate.trim());
                        todaysDate = Calendar.getInstance().getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (startDateDate != null && endDateDate != null && todaysDate != null) {
                        // Same price and paid-status order as for events: a price with paidstatus
                        // "0" sends the URL message, an empty price starts AddMylist, and
                        // paidstatus "1" shows a toast.
                        if (!event_redeemprice.equalsIgnoreCase("") && paidstatus.equalsIgnoreCase("0")) {
                            Message msg = new Message();
                            msg.arg1 = Integer.parseInt(v.getTag().toString());
                            msg.what = EnumValue.HUBFEED_URL;
                            hHubFeed.sendMessage(msg);
                        } else if (event_redeemprice.equalsIgnoreCase("")) {
                            offerid1 = event_eventid;
                            new AddMylist().execute("");
                        } else if (paidstatus.equalsIgnoreCase("1")) {
                            Toast.makeText(thisActivity, "Event paid added in My offers ", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                    break;
            }
                // Event image, page name and logo all open the detail view for the tagged row,
                // whatever the listener holds.
                case R.id.imgEvent:
                case R.id.lblpageName:
                case R.id.imgOffer:

                {
                    Message msg = new Message();
                    msg.arg1 = Integer.parseInt(v.getTag().toString());
                    msg.what = EnumValue.HUBFEED_DETAILREDIRECTION;
                    hHubFeed.dispatchMessage(msg);
                    break;
                }
                // Rewind only logs the tagged position.
                case R.id.vidRewindVideoHubFeed:
                    RootFragment.logI("postion==>"+Integer.parseInt(v.getTag().toString()));
                    break;
                // Like clicks on either layout send the same like message with the row position;
                // the handler acts on it.
                case R.id.lblLike:
                case R.id.lblEventLike: {
                    Message msg = new Message();
                    msg.arg1 = Integer.parseInt(v.getTag().toString());
                    msg.what = EnumValue.HUBFEED_Offer_LIKE;
                    hHubFeed.dispatchMessage(msg);
                }
                break;

                // Comment clicks on either layout send the comment message with the row position.
                case R.id.lblComments:
                case R.id.lblEventComments: {
                    Message msg = new Message();
                    msg.arg1 = Integer.parseInt(v.getTag().toString());
                    msg.what = EnumValue.HUBFEED_Offer_COMMENT;
                    hHubFeed.dispatchMessage(msg);
                }
                break;

            }

        }
    }
}
