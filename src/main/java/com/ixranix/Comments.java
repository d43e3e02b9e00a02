/*
 * Shows the comments on one offer, event, swirl or hub feed item and lets the user post a new one.
 * init reads the caller's extras (from, from2, id, position and an optional list of items), wires
 * the views and starts a load. ListComments runs on a worker thread: it picks an API and its
 * request fields from strFrom and strFrom2, parses the reply into lstCommentsData, and hands off
 * to AlertRunnable on the UI thread, which fills the list through setCommentsListAdapter. With no
 * connection, ListComments reads a reply cached in user preferences instead. A post goes through
 * PostComment, whose result reaches hCommentsHandler; the result code for the caller is chosen
 * from strFrom2 when Post is pressed.
 */
package com.ixranix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.costum.android.widget.PullToRefreshListView;
import com.ixranix.adapter.CommentsAdapter;
import com.ixranix.beans.CommentsData;
import com.ixranix.beans.EventOfferData;
import com.ixranix.beans.EventsData;
import com.ixranix.beans.HubFeed;
import com.ixranix.beans.OffersData;
import com.ixranix.enumvalues.EnumValue;
import com.ixranix.hubswirldata.LocalSwirlData;
import com.ixranix.hubswirldata.NewSwirlData;
import com.ixranix.task.PostComment;
import com.ixranix.utilities.DatabaseConnection;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Activity built on IxraNix, which supplies logI, logE, customFont and the OnTouchEvent
 * press-image listener. The activity is also the click listener for the views wired in init.
 */
public class Comments extends IxraNix implements View.OnClickListener {

    /**
     * Holds this activity. Worker threads use it as the Context for dialogs, preferences and API
     * calls.
     */
    Activity thisActivity;

    Button btnPost;
    Button btnMessages;
    TextView lblNoComments;
    ImageView imgLogo, imgHome;
    EditText txtComments;

    Resources res;

    PullToRefreshListView listComments;

    ProgressDialog loading;

    CommentsAdapter commentsAdapter;

    /**
     * Result code returned to the caller when from2 is "Hubsites".
     */
    private static final int COMMENTSEVE = 406;

    /**
     * Set to 1 each time hCommentsHandler receives POST_COMMENTS.
     */
    int count = 0;
    Bundle extras;
    TextView lblTextCount;
    /**
     * Trimmed text of the comment box, read when Post is pressed so that a blank comment can be
     * rejected.
     */
    String strComments = "";
    Button btnUnFollow;
    Button btnReSwirl, btnTabComments;
    /**
     * Index of the chosen item inside whichever item list the caller passed. The same index is
     * used to write the item back after a post.
     */
    int position = 0;
    /**
     * Starts empty and is replaced by a new list on each successful load. hCommentsHandler appends
     * posted comments to it, and the adapter shows whichever list it was last given.
     */
    ArrayList<CommentsData> lstCommentsData = new ArrayList<CommentsData>();
    /**
     * Each list/item pair below is filled only when its extra is present. The item is the list
     * entry at position, and ListComments reads its id for the request.
     */
    ArrayList<LocalSwirlData> lstActivity;
    LocalSwirlData localSwirlData;

    ArrayList<OffersData> lstOffer;
    OffersData offersData;

    ArrayList<NewSwirlData> lstSwirlOffer;
    NewSwirlData newSwirlData;

    ArrayList<EventOfferData> lstEventOffers;
    EventOfferData eventOfferData;

    ArrayList<EventsData> lstEvents;
    EventsData eventsdata;

    ArrayList<HubFeed> lstHubFeed;
    HubFeed hubfeed;

    // string to store the id either post of auction id
    String strID = "";

    // string to store the from class
    String strFrom = "";
    /**
     * Value of the "from2" extra, "" when absent. It selects the result code set on post and,
     * before strFrom in some cases, the comment API and its fields.
     */
    String strFrom2 = "";

    public static final int TO_COMMENTS = 96;
    /**
     * Result codes set on post for the NetworkFragment, Profile and HubSitesDetailView callers, in
     * that order.
     */
    private static final int COMMENTS_NF = 44;

    private static final int COMMENTS_P = 45;
    private static final int COMMENTS_HD = 46;

    /**
     * Shared image loader instance. UserDetailsTask uses it to show the swirl attachment with the
     * options below.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Built in init, before UserDetailsTask can use it.
     */
    private DisplayImageOptions options;

    boolean commentPost = false;

    /**
     * Only passes the result to the superclass; this screen does not handle any result itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before the content view is set, which is why this
        // call comes before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comments);
        thisActivity = this;
        res = getResources();
        // Kept so that init can read the caller's arguments without going back to the Intent.
        extras = getIntent().getExtras();
        init();
    }

    /**
     * Reads the arguments, resolves the selected item in each passed list, wires views and
     * listeners, and ends with the first comment load. The lookups against extras must run before
     * loadComments, because ListComments reads strFrom, strFrom2, strID and the resolved items.
     */
    public void init() {
        logI("swirl_comment3");
        Log.e("DEBUG", "callinggggg Comments==>>");
        logI("calling comments file");
        if (extras != null) {
            strFrom = extras.getString("from");
            logI("strFrom==>" + strFrom);

            // Given the default, strFrom2 comes back as "" rather than null when the key is
            // missing, so later equalsIgnoreCase calls on it have a value to work on.
            strFrom2 = extras.getString("from2", "");
            logI("strFrom2==>" + strFrom2);

            strID = extras.getString("id");
            logI("strID==>" + strID);

            position = extras.getInt("position");
            logI("position==>" + position);
        }
        // Display options for the swirl attachment: a loading stub, a no_image drawable for empty
        // or failed URIs, memory and disc caching, and RGB_565 bitmaps, which use half the memory
        // of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.no_image)
                .showImageOnFail(R.drawable.no_image).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        // The "object" extra is a list of LocalSwirlData. The list is kept so that
        // hCommentsHandler can put the item back at position after a post.
        if (extras.get("object") != null) {
            lstActivity = (ArrayList<LocalSwirlData>) extras.get("object");
        }
        if (lstActivity != null) {
            localSwirlData = lstActivity.get(position);
        }

        if (extras.get("objectoffer") != null) {
            lstOffer = (ArrayList<OffersData>) extras.get("objectoffer");
        }
        if (lstOffer != null) {
            offersData = lstOffer.get(position);
        }

        if (extras.get("objectswirloffer") != null) {
            lstSwirlOffer = (ArrayList<NewSwirlData>) extras.get("objectswirloffer");
        }
        if (lstSwirlOffer != null) {
            newSwirlData = lstSwirlOffer.get(position);
        }

        // Only one of these three extras is read, in this priority: event offers, then events,
        // then hub feed. If a caller passes more than one, the later ones are ignored.
        if (extras.get("objectEventOffer") != null) {
            lstEventOffers = (ArrayList<EventOfferData>) extras.get("objectEventOffer");
        } else if (extras.get("objectEvent") != null) {
            lstEvents = (ArrayList<EventsData>) extras.get("objectEvent");
        } else if (extras.get("objectHubFeedOffer") != null) {
            lstHubFeed = (ArrayList<HubFeed>) extras.get("objectHubFeedOffer");
        }
        if (lstEventOffers != null) {
            eventOfferData = lstEventOffers.get(position);
        }
        if (lstHubFeed != null) {
            hubfeed = lstHubFeed.get(position);
        }
        if (lstEvents != null) {
            eventsdata = lstEvents.get(position);
        }

        // Find the views in the comments layout. These calls must follow setContentView in
        // onCreate.
        btnMessages = (Button) findViewById(R.id.btnMessages);
        btnMessages.setOnClickListener(this);

        btnPost = (Button) findViewById(R.id.btnPost);
        txtComments = (EditText) findViewById(R.id.txtComments);
        listComments = (PullToRefreshListView) findViewById(R.id.listComments);
        lblNoComments = (TextView) findViewById(R.id.lblNoComments);
        imgLogo = (ImageView) findViewById(R.id.imgLogo);
        btnUnFollow = (Button) findViewById(R.id.btnUnFollow);
        btnReSwirl = (Button) findViewById(R.id.btnReSwirl);
        imgHome = (ImageView) findViewById(R.id.imgHome);

        // imgLogo and btnReSwirl send clicks to onClick, but they match no case there, so nothing
        // happens when they are tapped.
        btnReSwirl.setOnClickListener(this);
        imgLogo.setOnClickListener(this);
        imgHome.setOnClickListener(this);

        btnPost.setOnClickListener(this);
        // Each OnTouchEvent swaps the view between its normal and pressed drawables.
        btnPost.setOnTouchListener(new IxraNix.OnTouchEvent(R.drawable.chat_normal, R.drawable.chat_over));
        btnUnFollow.setOnTouchListener(new IxraNix.OnTouchEvent(R.drawable.user_detail_bt_normal, R.drawable.user_detail_bt_select));
        btnReSwirl.setOnTouchListener(new IxraNix.OnTouchEvent(R.drawable.user_detail_bt_normal, R.drawable.user_detail_bt_select));
        btnMessages.setOnTouchListener(new IxraNix.OnTouchEvent(R.drawable.user_detail_bt_normal, R.drawable.user_detail_bt_select));

        btnTabComments = (Button) findViewById(R.id.btnTabComments);
        // The tab title is rewritten with the comment count by AlertRunnable after a successful
        // load.
        customFont.setFontBold(btnTabComments);

        lblTextCount = (TextView) findViewById(R.id.lblTextCount);
        // Starting value of the counter that mTextEditorWatcher keeps current.
        lblTextCount.setText("0/160");

        txtComments.addTextChangedListener(mTextEditorWatcher);

        // For a pull-to-refresh, the load runs on its own thread. The header is closed here at
        // once with a time label, and AlertRunnable sets the label again when the load finishes.
        listComments.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadComments(true);
                // The format is two-digit month/day/year followed by 12-hour time and an AM/PM
                // marker.
                String label = new SimpleDateFormat("MM/dd/yy hh:mm a").format(new Date());

                // Update the LastUpdatedLabel
                listComments.onRefreshComplete("Last Updated: " + label);
            }
        });

        // First load after the screen opens. Passing false means no pull-to-refresh label is
        // updated.
        loadComments(false);
    }

    /**
     * Updates the character counter while the comment is typed
     */
    private final TextWatcher mTextEditorWatcher = new TextWatcher() {
        // beforeTextChanged and afterTextChanged are left empty; only onTextChanged updates the
        // counter.
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the current length over 160, so "hello" gives "5/160". The text is only
            // counted here; no limit is enforced by this method.
            lblTextCount.setText(String.valueOf(s.length() + "/160"));
        }

        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Shows the loading dialog and loads the comments in the background
     */

    public void loadComments(boolean refresh) {
        // The dialog is kept in loading so that AlertRunnable can dismiss it on the UI thread.
        // Each call replaces the stored reference.
        loading = ProgressDialog.show(thisActivity, "", res.getString(R.string.loading));
        // The network and JSON work runs off the UI thread. refresh is passed along so that
        // AlertRunnable knows whether to update the pull-to-refresh label.
        new ListComments(refresh).start();
    }

    /**
     * Function to get swril details
     */

    public void loadSwirlDetails() {
        // With a connection, shows the loading dialog and starts UserDetailsTask, which ends by
        // loading the comments. Without one, it shows the internet_problem text through
        // Utilities.showAlertWithFinish.
        if (Utilities.haveInternet(thisActivity)) {
            loading = ProgressDialog.show(thisActivity, null, res.getString(R.string.loading));
            new UserDetailsTask().start();
        } else
            Utilities.showAlertWithFinish(thisActivity, res.getString(R.string.internet_problem));

    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.imgHome:
                logI("lstCommentsData length==>" + lstCommentsData.size());
                // Sets static flags on Profile and HubSitesDetailView before closing. Both cases
                // here set them, so a caller can tell that this screen was visited.
                Profile.check = 1;
                HubSitesDetailView.comment_hubsite = 1;
                thisActivity.finish();
                break;

            case R.id.btnMessages:
                Intent messages = new Intent(thisActivity, Messages.class);
                startActivity(messages);
                break;

            // Post handler: validate the text, start PostComment, then set the result code for the
            // caller. The result is set as soon as Post is pressed, without waiting for
            // PostComment to finish, and the activity stays open.
            case R.id.btnPost:
                logI("lstCommentsData length==>" + lstCommentsData.size());
                Profile.check = 1;
                HubSitesDetailView.comment_hubsite = 1;
                strComments = txtComments.getText().toString().trim();

                // hide keypad
                Utilities.hideKeypad(thisActivity, txtComments);

                // A comment of only spaces trims to length 0, so it is rejected here as well.
                if (strComments.length() == 0) {
                    Utilities.showAlert(thisActivity, res.getString(R.string.enter_comments));
                    txtComments.requestFocus();
                } else {
                    logE("Id === " + strID + "From" + strFrom + "Comments" + txtComments.getText().toString().trim());
                    // PostComment gets the trimmed text, the item id and strFrom, and reports back
                    // through hCommentsHandler, which updates the list on success.
                    PostComment objPostComment = new PostComment(thisActivity, txtComments.getText().toString().trim(), strID, strFrom,
                            hCommentsHandler);
                    objPostComment.execute("");

                    Intent comment = new Intent();
                    logE("Frommmmmmmmmmmmmmmmmmmmmmmmmm22222222--------------------------------------- " + strFrom2 + "&" + strFrom);
                    // The strFrom2 values tested below are all different, so at most one setResult
                    // runs. An unmatched value, including "", leaves the result to
                    // hCommentsHandler.
                    if (strFrom2 != null) {
                        if (strFrom2.equalsIgnoreCase("Profile")) {
                            logE("Frommmmmmmmmmmmmmmmmmmmmmmmmm22222222---Profile");
                            setResult(COMMENTS_P, comment);
                        }
                        if (strFrom2.equalsIgnoreCase("NetworkFragment")) {
                            logE("Frommmmmmmmmmmmmmmmmmmmmmmmmm22222222---NF");
                            setResult(COMMENTS_NF, comment);
                        }
                        if (strFrom2
                                .equalsIgnoreCase("HubSitesDetailView")) {
                            logE("Frommmmmmmmmmmmmmmmmmmmmmmmmm22222222---Hubs");
                            setResult(COMMENTS_HD, comment);
                        }
                        if (strFrom2.equalsIgnoreCase("swirlcomment")) {
                            logE("Frommmmmmmmmmmmmmmmmmmmmmmmmm22222222---swirlcomment");
                            // swirlcomment, swilrOffer and swilrnewOffer all return code 252, so
                            // those callers cannot tell the three apart by code.
                            setResult(252, comment);
                        }
                        if (strFrom2.equalsIgnoreCase("swilrOffer")) {
                            logE("Frommmmmmmmmmmmmmmmmmmmmmmmmm22222222---swirlcomment");
                            setResult(252, comment);
                        }
                        if (strFrom2.equalsIgnoreCase("swilrnewOffer")) {
                            logE("Frommmmmmmmmmmmmmmmmmmmmmmmmm22222222---swirlcomment");
                            setResult(252, comment);
                        }
                        if (strFrom2.equalsIgnoreCase("MyofferFragment")) {
                            logE("Frommmmmmmmmmmmmmmmmmmmmmmmmm22222222---MyOffer");
                            // MyofferFragment gets 555, offerswirl 556, HubsiteOfferComment 444
                            // and LocalOffer 777.
                            setResult(555, comment);
                        }
                        if (strFrom2.equalsIgnoreCase("offerswirl")) {
                            logE("Frommmmmmmmmmmmmmmmmmmmmmmmmm22222222---MyOffer");
                            setResult(556, comment);
                        }
                        if (strFrom2.equalsIgnoreCase("HubsiteOfferComment")) {
                            logE("Frommmmmmmmmmmmmmmmmmmmmmmmmm22222222---HubOffer");
                            setResult(444, comment);
                        }
                        if (strFrom2.equalsIgnoreCase("LocalOffer")) {
                            logE("Frommmmmmmmmmmmmmmmmmmmmmmmmm22222222---swirloffer");
                            setResult(777, comment);
                        }
                        if (strFrom2.equalsIgnoreCase("Hubsites")) {
                            logE("Frommmmmmmmmmmmmmmmmmmmmmmmmm22222222---Hubsites Events");
                            setResult(COMMENTSEVE, comment);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Logs and then uses the default back behaviour; the result already set on post is what
        // the caller receives.
        logE("onback pressed called in comments......");
        super.onBackPressed();
    }

    /*
     * Class for getting the comments list in offer details
     */

    class ListComments extends Thread {
        /**
         * Worker thread that loads the comment list. It builds the request fields, calls one of
         * three APIs (or reads the offline cache), and always ends by posting an AlertRunnable
         * with its status and message.
         */
        DatabaseConnection dbConnect;
        String response = "";
        String status = "";
        String message = "";
        HashMap<String, String> params = new HashMap<String, String>();
        /**
         * true only for a pull-to-refresh, which decides whether AlertRunnable updates the list
         * header label.
         */
        boolean refresh = false;

        /**
         * status and message start as "" on each new instance. They stay "" when nothing sets
         * them, and AlertRunnable then takes the not-success path.
         */
        public ListComments(boolean refresh) {
            this.refresh = refresh;
        }

        public void run() {
            // These three from2 callers take the offer id from the item in "objectoffer", so they
            // need that extra to have been passed.
            if (strFrom2.equalsIgnoreCase("MyofferFragment") || strFrom2.equalsIgnoreCase("HubsiteOfferComment") || strFrom2.equalsIgnoreCase("LocalOffer")) {
                params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
                params.put("offerid", offersData.offerid);
            } else {
                // The strFrom checks come before the strFrom2 checks below, so a matching strFrom
                // decides the fields even when strFrom2 would also match. Each branch that reads
                // an item's field needs the caller to have passed the matching list extra.
                if (strFrom.equalsIgnoreCase("Offer")) {
                    logI("===========>checking inside");

                    params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
                    // For "Offer", the id comes from the LocalSwirlData item, not from strID.
                    params.put("offerid", localSwirlData.activityOffer_offerid);


                } else if (strFrom.equalsIgnoreCase("swril")) {
                    params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
                    params.put("offerid", strID);
                } else if (strFrom.equalsIgnoreCase("eventofferoffer")) {
                    logI("===========>checking inside");

                    params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
                    params.put("offerid", eventOfferData.offers_offerid);

                } else if (strFrom.equalsIgnoreCase("HubfeedOffer")) {
                    logI("===========>checking inside");

                    params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
                    params.put("offerid", hubfeed.offerid);

                } else if (strFrom.equalsIgnoreCase("swilrnewOffer")) {
                    logI("===========>checking inside");

                    params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
                    params.put("offerid", newSwirlData.offerid);

                } else if (strFrom.equalsIgnoreCase("eventofferevent")) {
                    logI("===========>checking inside");

                    params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
                    // For the event cases, the id is sent as eventid instead of offerid.
                    params.put("eventid", eventOfferData.event_eventid);

                }  else if (strFrom.equalsIgnoreCase("event")) {
                    logI("===========>checking inside");

                    params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
                    params.put("eventid", eventsdata.eventid);

                } else if (strFrom2.equalsIgnoreCase("offerswirl")) {
                    params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
                    params.put("offerid", strID);
                    params.put("type", strFrom);
                } else if (strFrom2.equalsIgnoreCase("swirlrOffer")) {
                    params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
                    params.put("offerid", strID);
                    params.put("type", strFrom);
                } else if (strFrom2.equalsIgnoreCase("swirlcomment")) {
                    params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
                    params.put("offerid", strID);
                    params.put("type", strFrom);
                } else if (strFrom2.equalsIgnoreCase("swirleventcomment")) {
                    params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
                    params.put("eventid", strID);
                    params.put("type", strFrom);
                } else if (strFrom2.equalsIgnoreCase("followeventcomment")) {
                    params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
                    params.put("eventid", strID);
                    params.put("type", strFrom);
                } else {
                    params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
                    logI("userid==>" + IxraNixUserPreferences.getUserID(thisActivity));

                    params.put("id", strID);
                    logI("id==>" + strID);

                    params.put("type", strFrom);
                    logI("type==>" + strFrom);
                }
            }
            // Offline path: only a reply stored earlier by the general commentlist branch can be
            // found here, under the key built from strFrom and strID.
            if (!Utilities.haveInternet(thisActivity)) {
                logE("123 has no internet :" + strFrom + strID + " == ");
                JSONObject jobj;
                String strInfo = IxraNixUserPreferences.getJson(thisActivity);
                logI("response from preference: " + strInfo);
                // With an empty cache string nothing is parsed, status stays "", and AlertRunnable
                // shows whatever lstCommentsData already holds.
                if (!strInfo.equalsIgnoreCase("")) {
                    try {
                        jobj = new JSONObject(strInfo);
                        // Offline lookup key, for example strFrom "swirl" and strID "12" give
                        // "comments#swirl#12". The cached general commentlist response is parsed
                        // here and shown through AlertRunnable.
                        if (jobj.has("comments#" + strFrom + "#" + strID)) {
                            response = jobj.getString("comments#" + strFrom + "#" + strID);
                            // The cached value has the same shape as the general API reply: an
                            // array whose first object carries status and commentslist.
                            JSONObject jObject = ((JSONArray) new JSONTokener(response).nextValue()).getJSONObject(0);
                            if (jObject.has("status"))
                                status = jObject.getString("status");
                            if (status.equals("success")) {
                                lstCommentsData = new ArrayList<CommentsData>();
                                // A missing commentslist is treated as an empty array, so a
                                // success reply without it gives an empty list and the "No
                                // Comments Found" label.
                                JSONArray array = jObject.has("commentslist") ? jObject.getJSONArray("commentslist") : new JSONArray();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject childJSONObject = array.getJSONObject(i);
                                    CommentsData commentsData = new CommentsData();
                                    if (childJSONObject.has("commentid"))
                                        commentsData.commentid = childJSONObject.getString("commentid");
                                    if (childJSONObject.has("name"))
                                        commentsData.name = childJSONObject.getString("name");
                                    if (childJSONObject.has("comment"))
                                        commentsData.comment = Utilities.base64Decode(childJSONObject.getString("comment"));
                                    if (childJSONObject.has("userid"))
                                        commentsData.userid = childJSONObject.getString("userid");
                                    if (childJSONObject.has("creationdate"))
                                        commentsData.creationdate = childJSONObject.getString("creationdate");
                                    if (childJSONObject.has("LastActivity"))
                                        commentsData.LastActivity = childJSONObject.getString("LastActivity");
                                    if (childJSONObject.has("useravatar"))
                                        commentsData.useravatar = childJSONObject.getString("useravatar");
                                    if (childJSONObject.has("distance"))
                                        commentsData.distance = childJSONObject.getString("distance");
                                    if (childJSONObject.has("miles"))
                                        commentsData.miles = childJSONObject.getString("miles");
                                    lstCommentsData.add(commentsData);
                                }
                            }
                        } else
                            Utilities.showAlert(thisActivity, "No Records found for this user in offline mode");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // message is never set on this path, so AlertRunnable only sees the status.
                runOnUiThread(new AlertRunnable(status, message, refresh));
            } else {
                logE("123 has internet == ");

                // Offer-related callers, identified by strFrom2 or by strFrom, use the offer
                // comment API. Its reply is a single JSON object, not an array.
                if (strFrom2.equalsIgnoreCase("MyofferFragment") || strFrom2.equalsIgnoreCase("swirlcomment") || strFrom2.equalsIgnoreCase("HubsiteOfferComment") || strFrom2.equalsIgnoreCase("LocalOffer") || strFrom2.equalsIgnoreCase("offerswirl") || strFrom.equalsIgnoreCase("offer") || strFrom.equalsIgnoreCase("eventofferoffer") || strFrom.equalsIgnoreCase("HubfeedOffer") || strFrom.equalsIgnoreCase("swirloffer") || strFrom.equalsIgnoreCase("swilrnewOffer")) {
                    response = Utilities.callPostAPI(thisActivity, res.getString(R.string.offer_comment_api), params);

                    logE("response == " + response);

                    // Utilities.callPostAPI returns the text "error" when the call fails. That
                    // becomes the API_PROBLEM message and leaves status as "", so the list is not
                    // replaced.
                    if (response.equalsIgnoreCase("error"))
                        message = getResources().getString(R.string.API_PROBLEM);
                    else {
                        try {
                            JSONObject jObject = new JSONObject(response);

                            if (jObject.has("status"))
                                status = jObject.getString("status");

                            if (jObject.has("message"))
                                message = jObject.getString("message");
                            // Get the status of the request("success" or "failure")
                            if (status.equals("success")) {
                                // String the arraylist for storing the results from the API call
                                lstCommentsData = new ArrayList<CommentsData>();

                                // The offer and event APIs use the key "commentlist" (no s) and
                                // send no commentid or creationdate. Those fields stay unset on
                                // items loaded this way.
                                if (jObject.has("commentlist")) {
                                    JSONArray array = jObject.getJSONArray("commentlist");
                                    if (array.length() > 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject childJSONObject = array.getJSONObject(i);
                                            CommentsData commentsData = new CommentsData();

                                            if (childJSONObject.has("userid"))
                                                commentsData.userid = childJSONObject.getString("userid");

                                            if (childJSONObject.has("comment"))
                                                commentsData.comment = (Utilities.base64Decode(childJSONObject
                                                        .getString("comment")));

                                            if (childJSONObject.has("miles"))
                                                commentsData.miles = (childJSONObject.getString("miles"));

                                            if (childJSONObject.has("distance"))
                                                commentsData.distance = (childJSONObject
                                                        .getString("distance"));

                                            if (childJSONObject.has("LastActivity"))
                                                commentsData.LastActivity = (childJSONObject
                                                        .getString("LastActivity"));

                                            if (childJSONObject.has("useravatar"))
                                                commentsData.useravatar = (childJSONObject.getString("useravatar"));

                                            if (childJSONObject.has("name"))
                                                commentsData.name = (childJSONObject.getString("name"));

                                            lstCommentsData.add(commentsData);

                                        }

                                    }

                                }
                            } else {
                                // On a non-success status the server message is read again. The
                                // old lstCommentsData is kept and is shown again by AlertRunnable.
                                if (jObject.has("message")) {
                                    message = jObject.getString("message");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            message = getResources().getString(R.string.API_PROBLEM);
                        }
                    }
                    runOnUiThread(new AlertRunnable(status, message, refresh));
                } else {
                    // Event-related callers use the event comment API, which returns the same
                    // single-object shape as the offer API.
                    if (strFrom.equalsIgnoreCase("followeventcomment") || strFrom2.equalsIgnoreCase("followeventcomment") || strFrom.equalsIgnoreCase("eventofferevent") || strFrom2.equalsIgnoreCase("swirleventcomment") || strFrom.equalsIgnoreCase("event")) {

                        response = Utilities.callPostAPI(thisActivity, res.getString(R.string.event_comment_api), params);

                        logE("response == " + response);

                        if (response.equalsIgnoreCase("error"))
                            message = getResources().getString(R.string.API_PROBLEM);
                        else {
                            try {
                                JSONObject jObject = new JSONObject(response);

                                if (jObject.has("status"))
                                    status = jObject.getString("status");

                                if (jObject.has("message"))
                                    message = jObject.getString("message");

                                // Get the status of the request("success" or
                                // "failure")
                                if (status.equals("success")) {
                                    // String the arraylist for storing the results from the
                                    // API call
                                    lstCommentsData = new ArrayList<CommentsData>();

                                    if (jObject.has("commentlist")) {
                                        JSONArray array = jObject.getJSONArray("commentlist");
                                        if (array.length() > 0) {
                                            for (int i = 0; i < array.length(); i++) {
                                                JSONObject childJSONObject = array.getJSONObject(i);
                                                CommentsData commentsData = new CommentsData();

                                                if (childJSONObject.has("userid"))
                                                    commentsData.userid = childJSONObject.getString("userid");

                                                if (childJSONObject.has("comment"))
                                                    commentsData.comment = (Utilities.base64Decode(childJSONObject.getString("comment")));

                                                if (childJSONObject.has("miles"))
                                                    commentsData.miles = (childJSONObject.getString("miles"));

                                                if (childJSONObject.has("distance"))
                                                    commentsData.distance = (childJSONObject.getString("distance"));
                                                if (childJSONObject.has("LastActivity"))
                                                    commentsData.LastActivity = (childJSONObject.getString("LastActivity"));

                                                if (childJSONObject.has("useravatar"))
                                                    commentsData.useravatar = (childJSONObject.getString("useravatar"));

                                                if (childJSONObject.has("name"))
                                                    commentsData.name = (childJSONObject.getString("name"));
                                                lstCommentsData.add(commentsData);
                                            }
                                        }
                                    }
                                } else {
                                    if (jObject.has("message")) {
                                        message = jObject.getString("message");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                message = getResources().getString(R.string.API_PROBLEM);
                            }
                        }
                        runOnUiThread(new AlertRunnable(status, message, refresh));
                    } else {
                        // General path: the reply is a JSON array, it is cached for offline use,
                        // and each comment is mirrored into the local database.
                        response = Utilities.callPostAPI(thisActivity, res.getString(R.string.commentlist_api), params);

                        dbConnect = new DatabaseConnection(thisActivity);
                        dbConnect.openDataBase();
                        // The comments table is cleared before the reply is checked, so an "error"
                        // reply leaves it as deleteComments left it.
                        dbConnect.deleteComments();

                        if (response.equalsIgnoreCase("error"))
                            message = res.getString(R.string.API_PROBLEM);
                        else {
                            try {
                                // Only the first element of the reply array is used; it carries
                                // status and commentslist.
                                JSONArray arr = (JSONArray) new JSONTokener(response).nextValue();
                                JSONObject jObject = arr.getJSONObject(0);

                                // Cache the response for offline use
                                if (Utilities.haveInternet(thisActivity)) {
                                    String strInfo = IxraNixUserPreferences.getJson(thisActivity);

                                    String strJson = Utilities.addToJson(strInfo, response, strID, "comments" + "#" + strFrom);

                                    IxraNixUserPreferences.setJson(thisActivity, strJson);
                                }

                                if (jObject.has("status"))
                                    status = jObject.getString("status");

                                // Get the status of the request("success" or "failure")
                                if (status.equals("success")) {
                                    // String the arraylist for storing the results from the API call
                                    lstCommentsData = new ArrayList<CommentsData>();

                                    if (jObject.has("commentslist")) {
                                        JSONArray array = jObject.getJSONArray("commentslist");
                                        if (array.length() > 0) {
                                            for (int i = 0; i < array.length(); i++) {
                                                CommentsData commentsData = new CommentsData();
                                                JSONObject childJSONObject = array.getJSONObject(i);
                                                // values collects only the fields present in the
                                                // JSON object, so a database row gets the same
                                                // subset of columns as the CommentsData object.
                                                ContentValues values = new ContentValues();
                                                if (childJSONObject.has("commentid")) {
                                                    commentsData.commentid = childJSONObject.getString("commentid");
                                                    values.put("commentid", commentsData.commentid);
                                                }

                                                if (childJSONObject.has("name")) {
                                                    commentsData.name = childJSONObject.getString("name");
                                                    values.put("name", commentsData.name);
                                                }
                                                if (childJSONObject.has("comment")) {
                                                    commentsData.comment = Utilities.base64Decode(childJSONObject.getString("comment"));
                                                    values.put("comment", commentsData.comment);
                                                }
                                                if (childJSONObject.has("userid")) {
                                                    commentsData.userid = childJSONObject.getString("userid");
                                                    values.put("userid", commentsData.userid);
                                                }
                                                if (childJSONObject.has("creationdate")) {
                                                    commentsData.creationdate = childJSONObject.getString("creationdate");
                                                    values.put("creationdate", commentsData.creationdate);
                                                }
                                                if (childJSONObject.has("LastActivity")) {
                                                    commentsData.LastActivity = (childJSONObject.getString("LastActivity"));
                                                    values.put("LastActivity", commentsData.LastActivity);
                                                }
                                                if (childJSONObject.has("useravatar")) {
                                                    commentsData.useravatar = (childJSONObject.getString("useravatar"));
                                                    values.put("useravatar", commentsData.useravatar);
                                                }
                                                if (childJSONObject.has("distance")) {
                                                    commentsData.distance = (childJSONObject.getString("distance"));
                                                    values.put("distance", commentsData.distance);
                                                }
                                                if (childJSONObject.has("miles")) {
                                                    commentsData.miles = (childJSONObject.getString("miles"));
                                                    values.put("miles", commentsData.miles);
                                                }

                                                // Update-or-insert by commentid, so an id repeated
                                                // within one reply is written once rather than
                                                // inserted twice.
                                                if (dbConnect.checkCommentId(commentsData.commentid)) {
                                                    dbConnect.updateComments(values, commentsData.commentid);
                                                } else {
                                                    dbConnect.insertComments(values);
                                                }
                                                lstCommentsData.add(commentsData);
                                            }
                                        }
                                    }
                                } else {
                                    if (jObject.has("message")) {
                                        message = jObject.getString("message");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                message = res.getString(R.string.API_PROBLEM);
                            }
                        }
                        // The database is closed on every path of this branch, including error and
                        // parse failure, before the UI is updated.
                        dbConnect.close();
                        runOnUiThread(new AlertRunnable(status, message, refresh));
                    }
                }
            }
        }
    }

    /*
     * Runnable thread class to add the results to the page or show the error message
     */

    class AlertRunnable implements Runnable {
        /**
         * Posted to the UI thread at the end of each ListComments run. It carries copies of status
         * and message so that later changes to the thread's fields do not affect it.
         */
        String status = null;
        String message = null;
        boolean refresh = false;
        int api_status;

        AlertRunnable(String status, String message, boolean refresh) {
            this.status = status;
            this.message = message;
            this.refresh = refresh;
        }

        /**
         * Dismisses the shared loading dialog first, whatever the outcome, so it never stays up
         * after a load ends.
         */
        public void run() {
            if (loading != null && loading.isShowing())
                loading.dismiss();

            if (refresh) {
                String label = new SimpleDateFormat("MM/dd/yy hh:mm a").format(new Date());

                // Update the LastUpdatedLabel
                listComments.onRefreshComplete("Last Updated: " + label);
            }

            // Success clears the comment box, even after a pull-to-refresh, and shows the count in
            // the tab, for example "(3)" after the comments title when three comments were loaded.
            if (status != null && status.equals("success")) {
                txtComments.setText("");
                setCommentsListAdapter();
                btnTabComments.setText(res.getString(R.string.comments_title) + "(" + lstCommentsData.size() + ")");
            } else {
                // On failure the list is redrawn from the current lstCommentsData, so comments
                // from an earlier successful load stay visible. message is not shown here.
                setCommentsListAdapter();
            }
        }
    }

    /*
     * Function to fill the listview with proper comments
     */

    public void setCommentsListAdapter() {

        // An empty list hides the ListView and shows the label instead, so the two views are never
        // both visible after this runs.
        if (lstCommentsData.size() > 0) {
            listComments.setVisibility(View.VISIBLE);
            lblNoComments.setVisibility(View.GONE);

            // The adapter is created once. Later loads pass the new list and notify, so the view
            // keeps the same adapter instance.
            if (commentsAdapter == null) {
                commentsAdapter = new CommentsAdapter(thisActivity, lstCommentsData);
                listComments.setAdapter(commentsAdapter);
            } else {
                commentsAdapter.setNewCommentsList(lstCommentsData);
                commentsAdapter.notifyDataSetChanged();
            }
            // Scrolls back to the top after every redraw, including after a posted comment is
            // appended at the end.
            listComments.smoothScrollToPosition(0);
        } else {
            listComments.setVisibility(View.GONE);
            lblNoComments.setVisibility(View.VISIBLE);
            lblNoComments.setText("No Comments Found");
        }
    }

    public void onDestroy() {
        super.onDestroy();

        // A dialog still showing when the activity is destroyed would leak its window, so an
        // unfinished load's dialog is cancelled here.
        if (loading != null && loading.isShowing())
            loading.cancel();
    }

    /*
     * Class for geting the user details
     */
    class UserDetailsTask extends Thread {
        /**
         * Worker thread that fetches the swirl identified by strID and fills the header views.
         * Whatever the result, it finishes by posting AlertRunnableUserDetails, which starts the
         * comment load.
         */
        String status = "";
        String message = "";
        String response = "";

        public void run() {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("loggeduser", IxraNixUserPreferences.getUserID(thisActivity));
            params.put("swirl", strID);
            // The request always sends version "2" along with the logged-in user and the swirl id.
            params.put("version", "2");
            String strLocation = IxraNixUserPreferences.getCurrentLocation(thisActivity);
            if (strLocation != null && !strLocation.equals("")) {
                // The saved location is a "latitude,longitude" string, so "12.5,77.6" sends
                // latitude "12.5" and longitude "77.6". A value with no comma would have no second
                // element to read.
                params.put("latitude", strLocation.split(",")[0]);
                params.put("longitude", strLocation.split(",")[1]);
            } else {
                params.put("latitude", "");
                params.put("longitude", "");
            }
            response = Utilities.callPostAPI(thisActivity, res.getString(R.string.swirl_detail_api), params);
            JSONArray arr;
            if (response.equalsIgnoreCase("error"))
                message = getResources().getString(R.string.API_PROBLEM);
            else {
                try {
                    // The reply is an array. Objects whose type is "baseswirl" fill the header;
                    // objects without a type carry status and message.
                    arr = (JSONArray) new JSONTokener(response).nextValue();
                    for (int i = 0, size = arr.length(); i < size; i++) {
                        final JSONObject responseObj = arr.getJSONObject(i);
                        ContentValues conVal = new ContentValues();
                        conVal.clear();
                        if (responseObj.has("type")) {
                            if (responseObj.getString("type").equals("baseswirl")) {
                                if (responseObj.has("status")) {
                                    status = responseObj.getString("status");
                                }

                                // View updates must run on the UI thread. responseObj is final so
                                // that this Runnable can read it after the loop moves on.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        ImageView imgProfile = (ImageView) findViewById(R.id.imgProfile);
                                        TextView lblUserName = (TextView) findViewById(R.id.lblUserName);
                                        TextView lblUpdatedMessage = (TextView) findViewById(R.id.lblUpdatedMessage);
                                        TextView lblUpdatedDate = (TextView) findViewById(R.id.lblUpdatedDate);
                                        TextView lblUserGps = (TextView) findViewById(R.id.lblUserGps);
                                        customFont.setFontBold(lblUserName);
                                        customFont.setFont(lblUpdatedMessage);
                                        customFont.setFont(lblUpdatedDate);
                                        customFont.setFontBold(lblUserGps);
                                        try {
                                            lblUserName.setText(responseObj.getString("swirlpostedby"));
                                            // After decoding, a literal backslash followed by n in
                                            // the text becomes a real line break.
                                            lblUpdatedMessage.setText(Utilities.base64Decode(responseObj.getString("swirlcontent")).replace("\\n", "\n"));
                                            lblUpdatedDate.setText(responseObj.getString("postedon"));
                                            lblUserGps.setText(responseObj.getString("swirldistance"));

                                            // Spaces in the attachment URL are encoded, so "a
                                            // b.jpg" becomes "a%20b.jpg" before it is loaded.
                                            String magePath = responseObj.getString("swirlattachment").replaceAll(" ", "%20");
                                            imageLoader.displayImage(magePath, imgProfile, options);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } else {
                            if (responseObj.has("status"))
                                status = responseObj.getString("status");
                            if (responseObj.has("message")) {
                                message = responseObj.getString("message");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message = getResources().getString(R.string.API_PROBLEM);
                }
            }
            // Posted after any header Runnable from the loop, and both go to the same UI thread
            // queue, so the header is filled before the comment load starts.
            runOnUiThread(new AlertRunnableUserDetails(status, message));
        }
    }

    /*
     * Runnable thread class to add the results to the page or show the error message
     */

    class AlertRunnableUserDetails implements Runnable {
        /**
         * status and message are stored but not read in run; only the dialog dismissal and the
         * reload depend on this runnable.
         */
        String status = null;
        String message = null;
        int api_status;

        AlertRunnableUserDetails(String status, String message) {
            this.status = status;
            this.message = message;
        }

        public void run() {
            if (loading != null && loading.isShowing())
                loading.dismiss();
            // Chains into the comment load. loadComments shows a new loading dialog right after
            // this one is dismissed.
            loadComments(false);

        }
    }

    /*
     * Runnable class to show the result message of a swirl request
     */
    class SwirlAlertRunnable implements Runnable {
        /**
         * tag chooses between Utilities.showAlert (tag "") and a local dialog with a single OK
         * button that closes it.
         */
        String status = null;
        String message = null;
        String tag = "";

        SwirlAlertRunnable(String status, String message) {
            this.status = status;
            this.message = message;
        }

        SwirlAlertRunnable(String status, String message, String tag) {
            this.status = status;
            this.message = message;
            this.tag = tag;
        }

        public void run() {
            if (loading != null && loading.isShowing())
                loading.dismiss();
            if (tag.equals(""))
                Utilities.showAlert(thisActivity, message);
            else {
                // The message is prefixed with "" so that a null message is shown as the text
                // "null" instead of being passed as null.
                AlertDialog alert = new AlertDialog.Builder(thisActivity).setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                                status.equals("success");
                            }
                        }).setMessage("" + message).create();
                alert.show();
            }
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and handleMessage can touch views directly.
     */
    Handler hCommentsHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Only POST_COMMENTS is acted on; any other message falls to the default case and does
            // nothing.
            int tag = msg.what;
            switch (tag) {
                case EnumValue.POST_COMMENTS: {
                    count = 1;
                    // The box is cleared for any POST_COMMENTS message, even when msg.obj is null
                    // and nothing is appended.
                    txtComments.setText("");
                    if (msg.obj != null) {
                        // The new comment is appended, and the offer, swirl and hub feed items
                        // written back, only for a posted comment (a queued one has no obj).
                        lstCommentsData.add((CommentsData) msg.obj);
                        setCommentsListAdapter();
                        // A caller without from2 (a swirl's screens) takes back the new count.
                        if (strFrom2.equals(""))
                            setResult(RESULT_OK, new Intent().putExtra("comments_count", String.valueOf(lstCommentsData.size())));
                        // Puts the held item back at position in each list that was passed, so the
                        // list references hold the current item after a post.
                        if (lstActivity != null) {
                            lstActivity.set(position, localSwirlData);
                            logI("++++++++++++++++CcccccccccccCCC++++++++++++"
                                    + lstActivity.size());
                            logI("++++++++++++++++CcccccccccccCCC++++++++++++"
                                    + lstActivity.toArray().toString());
                        }
                        if (lstSwirlOffer != null) {
                            lstSwirlOffer.set(position, newSwirlData);
                            logI("++++++++++++++++CcccccccccccCCC++++++++++++" + lstSwirlOffer.size());
                            logI("++++++++++++++++CcccccccccccCCC++++++++++++" + lstSwirlOffer.toArray().toString());
                        }
                        if (lstEventOffers != null) {
                            lstEventOffers.set(position, eventOfferData);
                            logI("++++++++++++++++CcccccccccccCCC++++++++++++" + lstEventOffers.size());
                            logI("++++++++++++++++CcccccccccccCCC++++++++++++" + lstEventOffers.toArray().toString());
                        }
                        if (lstHubFeed != null) {
                            lstHubFeed.set(position, hubfeed);
                            logI("++++++++++++++++CcccccccccccCCC++++++++++++" + lstHubFeed.size());
                            logI("++++++++++++++++CcccccccccccCCC++++++++++++" + lstHubFeed.toArray().toString());
                        }

                    }
                    // Unlike the lists above, the event item is written back whether or not the
                    // comment was posted.
                    if (lstEvents != null) {
                        lstEvents.set(position, eventsdata);
                        logI("++++++++++++++++CcccccccccccCCC++++++++++++" + lstEvents.size());
                        logI("++++++++++++++++CcccccccccccCCC++++++++++++" + lstEvents.toArray().toString());
                    }
                }
                default:
                    break;
            }
        }
    };
}
