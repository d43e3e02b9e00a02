/*
 * Runs a paged search against the searchlists API and shows the results as swirl rows in a list.
 * Each row is also saved in a local database. initialize wires the views and, when online, starts
 * a SwirlsTask thread; the scroll listener starts one more page each time the list comes to rest
 * at its end. SwirlsTask parses the reply on its own thread, adds each row to lstLocalSwirlData on
 * the UI thread and inserts it into the database, then posts an AlertRunnable. AlertRunnable
 * closes the progress dialog, clears fetching, works out noMore and fills the adapter. Row actions
 * come back through hSwirlHander as message codes with the row position in arg1; they start
 * reswirl, like and follow-request tasks or swap a child fragment into frmConnections.
 */
package com.ixranix;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixranix.adapter.SwirlAdapter;
import com.ixranix.beans.LikeData;
import com.ixranix.enumvalues.EnumValue;
import com.ixranix.hubswirldata.LocalSwirlData;
import com.ixranix.task.ReSwirl;
import com.ixranix.task.likeAndUnlike;
import com.ixranix.utilities.DatabaseConnection;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Child screens (browse local, profile, hubsite detail) replace the content of frmConnections
 * under the tag "0", and onActivityResult finds the child again by that tag.
 */
public class ConnectionSwirlSearch extends RootFragment {

    Activity thisActivity;
    View ConnectionSwirlView;
    ImageView imgSearchClear;
    TextView lblGo, lblBrowseLocal, lblScan, lblInvite, lblNoSwirlsRecords;
    EditText txtConnectionSearch;
    ListView lsvConnectionSwirl;
    Resources res;
    /**
     * Backing list for SwirlAdapter and the list that message positions (msg.arg1) index into.
     * Rows are added only inside runOnUiThread blocks. Go and RefreshFollowing clear it before a
     * new first page.
     */
    ArrayList<LocalSwirlData> lstLocalSwirlData;
    SwirlAdapter localSwirladapter;
    FrameLayout frmConnections;
    /**
     * One progress dialog shared by the first load, Go and the follow request. A null value means
     * none is showing, so callers test for null before showing another.
     */
    ProgressDialog loading;
    /**
     * Page id of the hubsite picked under HUB_SELECT. It is set before the follow dialog opens and
     * read later by request.doInBackground.
     */
    String regquest_pageid="";
    /**
     * Set by onScroll when the last visible row reaches the end of the list; onScrollStateChanged
     * reads it to decide whether to load more.
     */
    boolean load = false;
    /**
     * fetching is set in the SwirlsTask constructor and cleared in AlertRunnable, so only one page
     * request is in flight from scrolling. noMore becomes true once a page comes back with fewer
     * rows than requested.
     */
    boolean fetching = false, noMore = false;
    /**
     * Offset of the page to fetch, stepped by 10 per scroll load; after two scroll loads it is 20.
     * It is reset to 0 by Go and RefreshFollowing.
     */
    int startlimit = 0;
    /**
     * Page size sent as end_limit; it stays 10 and is also used by AlertRunnable to judge whether
     * a full page arrived.
     */
    int endlimit = 10;
    Bundle extras;
    /**
     * Held as a field so the Request and Cancel click listeners can dismiss the same dialog they
     * sit in.
     */
    Dialog dialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resources and the activity are cached because SwirlsTask and request read them from
        // background threads.
        res = getResources();
        thisActivity = getActivity();
        ConnectionSwirlView = inflater.inflate(R.layout.connection_search, container, false);
        return ConnectionSwirlView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The views already exist here, because onCreateView inflated ConnectionSwirlView before
        // this callback.
        initialize();
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Finds the views, attaches listeners, copies any search key passed in the arguments, starts
     * the first fetch when online, and installs the paging scroll listener.
     */
    private void initialize() {
        Log.e("DEBUG", "callinggggg ConnectionSwirlSearch==>>");
        imgSearchClear=(ImageView)ConnectionSwirlView.findViewById(R.id.imgSearchClear);
        txtConnectionSearch=(EditText)ConnectionSwirlView.findViewById(R.id.txtConnectionSearch);
        lblGo=(TextView)ConnectionSwirlView.findViewById(R.id.lblGo);
        lblNoSwirlsRecords=(TextView)ConnectionSwirlView.findViewById(R.id.lblNoSwirlsRecords);
        lblBrowseLocal=(TextView)ConnectionSwirlView.findViewById(R.id.lblBrowseLocal);
        lsvConnectionSwirl=(ListView)ConnectionSwirlView.findViewById(R.id.lsvConnectionSwirl);
        frmConnections=(FrameLayout)ConnectionSwirlView.findViewById(R.id.frmConnections);
        // A fresh list each time the screen is set up; the adapter is not made here but on the
        // first successful page in refreshLocalSwirlAdapter.
        lstLocalSwirlData=new ArrayList<LocalSwirlData>();
        // A single OnClick class dispatches by view id, so each clickable view gets its own
        // instance of the same handler.
        frmConnections.setOnClickListener(new OnClick());
        imgSearchClear.setOnClickListener(new OnClick());
        lblGo.setOnClickListener(new OnClick());
        lblBrowseLocal.setOnClickListener(new OnClick());

        // When arguments carry "searchkey", the field is filled before the first SwirlsTask reads
        // it, so the first page is already filtered by that key.
        extras=this.getArguments();
        if(extras!=null)
        {
            String seachkey=extras.getString("searchkey");
            txtConnectionSearch.setText(seachkey);
        }

        // When offline, nothing is fetched and no dialog or message is shown here; the list simply
        // stays empty.
        if (Utilities.haveInternet(getActivity())) {
            // Only shown when no dialog is already up, so a second load does not stack dialogs.
            if (loading == null)
                loading = ProgressDialog.show(
                        thisActivity, "", res.getString(R.string.loading));
            // The SwirlsTask constructor sets fetching to true on this thread, before the new
            // thread starts.
            Thread assignSwirls = new SwirlsTask(true);
            assignSwirls.start();

        }

        lsvConnectionSwirl.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // All four checks must pass. The list end must be visible, no request may be
                // running, the last page must have been full, and the scroll must have just
                // stopped. So one fling loads at most one page.
                if (load && !fetching && !noMore && scrollState == SCROLL_STATE_IDLE) { // one page per gesture, when it comes to rest
                    logE("end of the list.....loading.");
                    // Must change before the thread starts, because run reads startlimit. From 0,
                    // this asks the server for start_limit 10 and end_limit 10.
                    startlimit += 10;
                    logE("start limit ^^^^^^^^^^^^^^^ " + startlimit);
                    Thread assignSwirls = new SwirlsTask(true);
                    assignSwirls.start();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                logE("firstVisibleItem == " + firstVisibleItem);
                logE("visibleItemCount == " + visibleItemCount);
                logE("totalItemCount == " + totalItemCount);

                // Example: rows 5 to 9 visible out of 10 gives 5 + 5 >= 10, so load is true. An
                // empty list gives 0 + 0 >= 0, which is also true.
                load = (firstVisibleItem + visibleItemCount >= totalItemCount);

                logE("Reached end of list: " + load);
            }
        });
    }

    /**
     * Loads one page of search results, adds them to the list and stores them locally.
     **/

    class SwirlsTask extends Thread {
        /**
         * A new DatabaseConnection is made for each row inside the loop.
         */
        DatabaseConnection dbConnect;
        /**
         * Empty defaults mean a reply without a "status" key falls into the failure branch of
         * AlertRunnable.
         */
        String status = "", message = "", response = "";

        /**
         * Passed on to AlertRunnable unchanged.
         */
        public boolean refresh;

        /**
         * Runs on the calling (UI) thread, so fetching is already true before run starts and the
         * scroll listener cannot start a second task.
         */
        SwirlsTask(boolean refresh) {
            this.refresh = refresh;
            fetching = true;
        }

        /**
         * Posts the user id, the search text and the page window, then parses "swirlslist" row by
         * row. Whatever the outcome, it posts one AlertRunnable at the end.
         */
        public void run() {

            HashMap<String, String> api_params = new HashMap<String, String>();
            api_params.put("userid", IxraNixUserPreferences.getUserID(
                    thisActivity));
            // The trimmed search text; a blank field sends an empty searchkey.
            api_params.put("searchkey", txtConnectionSearch.getText().toString().trim());
            // Example: the first scroll load sends start_limit "10" and end_limit "10".
            api_params.put("start_limit", String.valueOf(startlimit));
            api_params.put("end_limit", String.valueOf(endlimit));
            Log.e("", "start_limit" + String.valueOf(startlimit));
            Log.e("", "end_limit" + String.valueOf(endlimit));

            // Blocking call on this worker thread. A reply equal to "error" (any case) is treated
            // as a failed call.
            response = Utilities.callPostAPI(thisActivity,
                    res.getString(R.string.searchlists_api),
                    api_params);

            if (!response.equalsIgnoreCase("error")) {
                logV("response===>" + response);


                try {
                    // A missing "status" or "message" key leaves the empty default in place.
                    JSONObject jobj = new JSONObject(response);
                    if (jobj.has("status"))
                        status = jobj.getString("status");
                    if (jobj.has("message"))
                        message = jobj.getString("message");

                    logV("response status===>" + status);
                    logV("response message===>" + message);

                    // The "swirlslist" key must exist: getString throws when it is absent, and the
                    // catch below then sets message to API_PROBLEM.
                    logE("response swirlslist===>" + jobj.getString("swirlslist").toString());




                    if (status.equals("success")) {

                        // The array is rebuilt from its JSON text, because getString returns an
                        // array value as a string.
                        JSONArray jarr=new JSONArray(jobj.getString("swirlslist").toString());
                        int len = jarr.length();

                        logE("Array length is===>"+len);

                        {


                            for (int i = 0; i < len; i++) {
                                // cv gathers only the columns saved locally. Some values (pageid,
                                // like, likecount, type, type_pagetype, type_store) go only into
                                // the in-memory row.
                                ContentValues cv = new ContentValues();
                                cv.clear();
                                JSONObject tempJobj = jarr
                                        .getJSONObject(i);
                                if (status.equals("success")) {
                                    dbConnect = new DatabaseConnection(
                                            thisActivity);

                                    // Final so the runOnUiThread block below can capture it.
                                    final LocalSwirlData localSwirlData = new LocalSwirlData();

                                    // Keys are applied in order and later ones win in the row
                                    // object. If both "avatarimage" and "imageurl" exist, the row
                                    // shows imageurl while cv keeps avatarimage.
                                    if (tempJobj.has("avatarimage"))
                                    {
                                        localSwirlData.avathar_image = tempJobj.getString("avatarimage");
                                        cv.put("avatarimage",localSwirlData.avathar_image);
                                    }
                                    if (tempJobj.has("imageurl"))
                                        localSwirlData.avathar_image =tempJobj.getString("imageurl");
                                    if (tempJobj.has("bannerimgurl"))
                                        localSwirlData.coverurl =tempJobj.getString("bannerimgurl");
                                    if (tempJobj.has("distance"))
                                    {
                                        localSwirlData.distance =tempJobj.getString("distance");
                                        cv.put("distance", localSwirlData.distance);
                                    }
                                    if (tempJobj.has("miles"))
                                    {

                                        localSwirlData.miles =tempJobj.getString("miles");
                                        cv.put("miles", localSwirlData.miles);
                                    }
                                    // Both "lastactivity" and "lastActivity" spellings are
                                    // accepted; when both are present, the second wins in the row
                                    // and in cv.
                                    if (tempJobj.has("lastactivity"))
                                    {

                                        localSwirlData.lastactivity =tempJobj.getString("lastactivity");
                                        cv.put("lastactivity", localSwirlData.lastactivity);
                                    }
                                    if (tempJobj.has("lastActivity"))
                                    {

                                        localSwirlData.lastactivity =tempJobj.getString("lastActivity");
                                        cv.put("lastactivity", localSwirlData.lastactivity);
                                    }
                                    // The message text arrives base64 encoded and is decoded
                                    // before use. A "description" key replaces it in the row only;
                                    // cv keeps the decoded messagecontent.
                                    if (tempJobj.has("messagecontent"))
                                    {
                                        localSwirlData.messagecontent =Utilities.base64Decode(
                                                tempJobj.getString("messagecontent"));
                                        cv.put("messagecontent",localSwirlData.messagecontent);
                                    }
                                    if (tempJobj.has("description"))
                                        localSwirlData.messagecontent =Utilities.base64Decode(
                                                tempJobj.getString("description"));
                                    // "name" is stored as is, while "page_name" is base64 decoded
                                    // and overrides postedby in memory only.
                                    if (tempJobj.has("name"))
                                    {
                                        localSwirlData.postedby =tempJobj.getString(
                                                "name");
                                        cv.put("postedby",localSwirlData.postedby);
                                    }
                                    if (tempJobj.has("page_name"))
                                        localSwirlData.postedby =Utilities.base64Decode(
                                                tempJobj.getString("page_name"));
                                    if (tempJobj.has("swirlid"))
                                    {
                                        localSwirlData.swirlid = tempJobj
                                                .getString("swirlid");
                                        cv.put("swirlid",
                                                localSwirlData.swirlid);
                                    }
                                    if (tempJobj.has("swirlattachment"))
                                    {
                                        localSwirlData.swirlimage =tempJobj.getString("swirlattachment");
                                        cv.put( "swirlimage",localSwirlData.swirlimage);
                                        Log.e("","swirlattachment====>"+tempJobj.getString("swirlattachment"));
                                    }
                                    if (tempJobj.has("user"))
                                    {
                                        localSwirlData.user = tempJobj
                                                .getString("user");
                                        cv.put("user",
                                                localSwirlData.user);
                                    }
                                    // "userid" overrides user in memory only. The profile check in
                                    // hSwirlHander compares this value with the logged-in user id.
                                    if (tempJobj.has("userid"))
                                        localSwirlData.user =tempJobj.getString("userid");
                                    if(tempJobj.has("pageid"))
                                        localSwirlData.pageid=tempJobj.getString("pageid");
                                    if (tempJobj.has("comments"))
                                    {
                                        localSwirlData.comments = tempJobj.getString("comments");
                                        cv.put( "comments",localSwirlData.comments);
                                    }
                                    if (tempJobj.has("latitude"))
                                    {
                                        localSwirlData.latitude = tempJobj.getString("latitude");
                                        cv.put("latitude",
                                                localSwirlData.latitude);
                                    }
                                    if (tempJobj.has("longitude"))
                                    {
                                        localSwirlData.longitude = tempJobj.getString("longitude");
                                        cv.put("longitude",
                                                localSwirlData.longitude);
                                    }
                                    // "userfollow" and "follow" both feed userfollow in the row
                                    // and in cv. "follow" is read last, so it wins when both are
                                    // present.
                                    if (tempJobj.has("userfollow"))
                                    {
                                        localSwirlData.userfollow = tempJobj.getString("userfollow");
                                        cv.put("userfollow",
                                                localSwirlData.userfollow);
                                    }
                                    if (tempJobj.has("follow"))
                                    {
                                        localSwirlData.userfollow = tempJobj.getString("follow");
                                        cv.put("userfollow",
                                                localSwirlData.userfollow);
                                    }
                                    if (tempJobj.has("swirlowner"))
                                    {
                                        localSwirlData.swirlowner = tempJobj.getString("swirlowner");
                                        cv.put( "swirlowner",localSwirlData.swirlowner);
                                    }
                                    // like, likecount and type stay in memory only; like is later
                                    // passed to likeAndUnlike and replaced by refershLike.
                                    if (tempJobj.has("like"))
                                    {
                                        localSwirlData.like = tempJobj.getString("like");
                                    }
                                    if (tempJobj.has("likecount"))
                                    {
                                        localSwirlData.likecount = tempJobj.getString("likecount");
                                    }
                                    if (tempJobj.has("type"))
                                    {
                                        localSwirlData.type = tempJobj.getString("type");
                                    }
                                    if (tempJobj.has("swirlownerid"))
                                    {
                                        localSwirlData.swirlownerid = tempJobj.getString("swirlownerid");
                                        cv.put( "swirlownerid",localSwirlData.swirlownerid);
                                    }
                                    if (tempJobj.has("swirlownername"))
                                    {
                                        localSwirlData.swirlownername = tempJobj.getString("swirlownername");
                                        cv.put( "swirlownername",localSwirlData.swirlownername);
                                    }
                                    if (tempJobj.has("reswirled"))
                                    {
                                        localSwirlData.reswirled = tempJobj.getString("reswirled");
                                        cv.put("reswirled", localSwirlData.reswirled);
                                    }

                                    // "follow" is copied again into type_follow; HUB_SELECT reads
                                    // that copy to decide whether to show the follow-request
                                    // dialog.
                                    if (tempJobj.has("follow"))
                                    {
                                        localSwirlData.type_follow =tempJobj.getString("follow");

                                    }
                                    if (tempJobj.has("pagetype"))
                                    {
                                        localSwirlData.type_pagetype = tempJobj.getString("pagetype");
                                    }

                                    if (tempJobj.has("store"))
                                    {
                                        localSwirlData.type_store = tempJobj.getString("store");
                                    }
                                        // The shared list is changed only on the UI thread. Before
                                        // the first successful page the adapter is still null, and
                                        // rows only become visible when refreshLocalSwirlAdapter
                                        // attaches it.
                                        thisActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                lstLocalSwirlData.add(localSwirlData);
                                                if (localSwirladapter != null)
                                                    localSwirladapter.notifyDataSetChanged();
                                            }
                                        });

                                    // The database is opened and closed around each single-row
                                    // insert.
                                    dbConnect.openDataBase();
                                    dbConnect.insertSwirls(cv);
                                    dbConnect.close();

                                }

                            }
                        }
                    }

                } catch (Exception e) {
                    // Any parse failure stops the loop. Rows added before it stay in the list, and
                    // the alert then shows API_PROBLEM.
                    e.printStackTrace();
                    message = getResources().getString(R.string.API_PROBLEM);

                }
            } else {
                message = getResources().getString(R.string.API_PROBLEM);
            }
            // Posted on every path, so the dialog is closed and fetching cleared even after an
            // error.
            thisActivity.runOnUiThread(new AlertRunnable(status, message,
                    refresh));

        }
    }


    /**
     * With rows, shows the list and either creates the adapter (passing the handler that receives
     * row actions) or hands it the list again. With no rows, hides the list and shows the "No
     * records found" label.
     */
    public void refreshLocalSwirlAdapter() {

        if (lstLocalSwirlData != null && lstLocalSwirlData.size() > 0) {

            lsvConnectionSwirl.setVisibility(View.VISIBLE);
            lblNoSwirlsRecords.setVisibility(View.GONE);

            // Called from AlertRunnable on the UI thread, where runOnUiThread runs the block at
            // once.
            thisActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (localSwirladapter == null) {
                        localSwirladapter = new SwirlAdapter(
                                thisActivity, lstLocalSwirlData,
                                hSwirlHander);
                        lsvConnectionSwirl.setAdapter(localSwirladapter);
                    } else {
                        localSwirladapter.setNewSwirlData(lstLocalSwirlData);
                        localSwirladapter.notifyDataSetChanged();
                    }

                }
            });
        }
        else {
            lsvConnectionSwirl.setVisibility(View.GONE);
            lblNoSwirlsRecords.setVisibility(View.VISIBLE);
            lblNoSwirlsRecords.setText("No records found");

        }

    }

    /**
     * UI-thread tail of every SwirlsTask; it carries the parsed status and message back from the
     * worker thread.
     */
    class AlertRunnable implements Runnable {

        String status, message;
        boolean refresh;
        int api_status;

        AlertRunnable(String status, String message, boolean refresh) {
            this.status = status;
            this.message = message;
            this.refresh = refresh;
        }

        public void run() {

            // Set to null after dismissing so the next load can show a new dialog.
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
                loading = null;
            }
            fetching = false;
            // Example: with startlimit 10 and endlimit 10, a list of 17 rows gives 17 < 20, so
            // noMore is true. A list of 20 keeps paging on.
            noMore = lstLocalSwirlData.size() < startlimit + endlimit;
            // Only "success" fills the list. Any other status shows message, which is either the
            // server's text or API_PROBLEM.
            if (status.equals("success")) {

                refreshLocalSwirlAdapter();

            } else {
                Utilities.showAlert(thisActivity, message);
            }

        }

    }

    /**
     * Receives row actions from SwirlAdapter and results from the ReSwirl and likeAndUnlike tasks,
     * which are given this handler. In every case msg.arg1 is read as a position in
     * lstLocalSwirlData.
     */
    Handler hSwirlHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // Starts a reswirl for the row's swirl id, passing the position and this handler
                // along.
                case EnumValue.RESWIRL:
                    if (Utilities.haveInternet(thisActivity)) {
                        if (Utilities.haveInternet(thisActivity)) {
                            new ReSwirl(
                                    getActivity(), msg.arg1,
                                    lstLocalSwirlData.get(msg.arg1).swirlid,
                                    hSwirlHander).execute();
                        } else {
                            Utilities.showAlert(
                                    thisActivity,
                                    getResources().getString(
                                            R.string.internet_problem));
                        }
                    } else {
                        Utilities.showAlert(
                                thisActivity,
                                getResources().getString(
                                        R.string.internet_problem));
                    }

                    break;

                // After a reswirl has posted, the list is reloaded from the first page.
                case EnumValue.RESWIRL_POST:
                    thisActivity.runOnUiThread(new RefreshFollowing());
                    break;

                // Sends the row's current like value together with its swirl id, so the task can
                // act on the current state.
                case EnumValue.SWIRL_LIKE:
                    if (Utilities.haveInternet(thisActivity)) {
                        new likeAndUnlike(
                                getActivity(),
                                msg.arg1,
                                lstLocalSwirlData.get(msg.arg1).swirlid,
                                lstLocalSwirlData.get(msg.arg1).like, "swirl",
                                hSwirlHander).execute("");

                    } else {
                        Utilities.showAlert(
                                thisActivity,
                                getResources().getString(
                                        R.string.internet_problem));
                    }

                    break;


                // msg.obj must be a LikeData; its like and likecount replace the values in the row
                // at arg1.
                case EnumValue.LIKEANDUNLIKE:

                    LikeData likeData = (LikeData) msg.obj;
                    refershLike(likeData, msg.arg1);
                    break;

                // Both codes open the profile of the row's user. "from" is "profile" when that
                // user is the logged-in user and "otherprofile" otherwise, and
                // HomeActivity.referBundle is set to match.
                case EnumValue.SWIRL_SELECT:
                case EnumValue.OTHER_USER_PROFILE:
                    Fragment profile = new Profile();
                    FragmentTransaction profileTransaction = getChildFragmentManager()
                            .beginTransaction();
                    Bundle profilebundle = new Bundle();
                    if (lstLocalSwirlData.get(msg.arg1).user.equals(IxraNixUserPreferences.getUserID(thisActivity))) {
                        profilebundle.putString("from", "profile");
                        HomeActivity.referBundle = "myprofile";
                    } else {
                        profilebundle.putString("from", "otherprofile");
                        HomeActivity.referBundle = "otherprofile";
                    }
                    profilebundle.putString("otheruserid", lstLocalSwirlData.get(msg.arg1).user);
                    profile.setArguments(profilebundle);
                    // Added to the back stack so Back returns to the search results.
                    profileTransaction.addToBackStack(null);
                    profileTransaction.replace(R.id.frmConnections, profile, "0");
                    profileTransaction.commit();
                    break;
                // A private hubsite the user does not follow ("private" page type and follow "0")
                // gets a follow-request dialog. Any other hubsite opens its detail view.
                case EnumValue.HUB_SELECT:

                    RootFragment.logE("hubsite select _-----------------------");

                        String pagetype=lstLocalSwirlData.get(msg.arg1).type_pagetype;
                        String follow=lstLocalSwirlData.get(msg.arg1).type_follow;
                         // Kept in a field because the request task reads it after the dialog's
                         // Request button is tapped.
                         regquest_pageid=lstLocalSwirlData.get(msg.arg1).pageid;


                    RootFragment.logI(
                            "====>Hubsite Name" + lstLocalSwirlData.get(msg.arg1).postedby);
                    RootFragment.logI(
                            "====>pagetype" + pagetype);
                    RootFragment.logI(
                            "====>follow" + follow);
                    RootFragment.logI(
                            "====>regquest_pageid" + lstLocalSwirlData.get(msg.arg1).pageid);

                       if (pagetype.equalsIgnoreCase("private") && follow.equalsIgnoreCase("0")) {

                    // Private hubsite not yet followed: ask to send a follow request
                    dialog = new Dialog(thisActivity,
                            android.R.style.Theme_Dialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Transparent window background, so only the inflated layout shows.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
                    WindowManager.LayoutParams lp = dialog.getWindow()
                            .getAttributes();
                    dialog.getWindow().setAttributes(lp);




                    LayoutInflater li1 = LayoutInflater.from(thisActivity);
                    View promptsView1 = li1.inflate(
                            R.layout.request_inflate, null);
                    TextView lblRequest=(TextView)promptsView1.findViewById(R.id.lblRequest);
                    TextView lblCancel=(TextView)promptsView1.findViewById(R.id.lblCancel);
                    TextView lblHubsiteName=(TextView)promptsView1.findViewById(R.id.lblHubsiteName);
                    lblHubsiteName.setText(lstLocalSwirlData.get(msg.arg1).postedby);

                    // Starts the follow request first, then closes the dialog; request shows its
                    // own progress dialog.
                    promptsView1.findViewById(R.id.lblRequest).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new request().execute("");

                            dialog.dismiss();
                        }
                    });

                    promptsView1.findViewById(R.id.lblCancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    // Not cancelable, so only Request or Cancel closes it.
                    dialog.setCancelable(false);
                    dialog.setContentView(promptsView1);
                    dialog.show();



                       }

                    else {

                        // The bundle carries the row's page id, images, name, owner, follow flag
                        // and store value to the detail view.
                        Fragment hubdetail= new HubSitesDetailView();
                            FragmentTransaction hubdetailTransations = getChildFragmentManager().beginTransaction();
                            Bundle hubbundle = new Bundle();

                        RootFragment.logE("===========>>pageid"+lstLocalSwirlData.get(msg.arg1).pageid+"imageurl"+lstLocalSwirlData.get(msg.arg1).avathar_image+"cover"+lstLocalSwirlData.get(msg.arg1).coverurl+"swirlowner"+lstLocalSwirlData.get(msg.arg1).swirlowner);

                            hubbundle.putString("page_id", lstLocalSwirlData.get(msg.arg1).pageid);
                            hubbundle.putString("imge_url", lstLocalSwirlData.get(msg.arg1).avathar_image);
                            hubbundle.putString("cover_url", lstLocalSwirlData.get(msg.arg1).coverurl);
                            hubbundle.putString("pagename", lstLocalSwirlData.get(msg.arg1).postedby);
                            hubbundle.putString("swirlowner", lstLocalSwirlData.get(msg.arg1).swirlowner);
                            hubbundle.putString("follow", lstLocalSwirlData.get(msg.arg1).userfollow);
                            hubbundle.putString("from", " ConnectionSwirlSearch");

                            hubbundle.putString("store", lstLocalSwirlData.get(msg.arg1).type_store);


                        hubdetail.setArguments(hubbundle);

                        hubdetailTransations.addToBackStack(null);
                        hubdetailTransations.replace(R.id.frmConnections, hubdetail, "0");
                        hubdetailTransations.commit();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * ************To Refresh Following********************
     */

    class RefreshFollowing implements Runnable {

        /**
         * Clears the list and resets the offset to 0, so paging starts again from the first page.
         */
        @Override
        public void run() {
            // Reloads from the first page with the current search text, in place of the rows shown.
            lstLocalSwirlData.clear();
            if (localSwirladapter != null)
                localSwirladapter.notifyDataSetChanged();
            startlimit = 0;
            Thread assignSwirls = new SwirlsTask(true);
            assignSwirls.start();
        }

    }

    /**
     * Handles Browse Local, the clear icon and Go. Other ids fall through to the default case.
     */
    class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Swaps in the local browse screen under tag "0", with Back returning here.
                case R.id.lblBrowseLocal:
                    Fragment browselocal = new ConnectionBrowseLocal();
                    FragmentTransaction browselocalTransations = getChildFragmentManager().beginTransaction();
                    browselocalTransations.addToBackStack(null);
                    browselocalTransations.replace(R.id.frmConnections, browselocal, "0");
                    browselocalTransations.commit();
                    break;
                // Only empties the text field; the rows already shown stay until Go is tapped.
                case R.id.imgSearchClear:
                    txtConnectionSearch.setText("");
                    break;
                // Starts a new search. The list is cleared and startlimit reset before fetching,
                // so the noMore check in AlertRunnable counts from zero.
                case R.id.lblGo:

                    Utilities.hideKeypad(getActivity(),txtConnectionSearch);
                    lstLocalSwirlData.clear();
                    if (localSwirladapter != null)
                        localSwirladapter.notifyDataSetChanged();
                    startlimit = 0;
                    // When offline, the list is still cleared but nothing is fetched.
                    if (Utilities.haveInternet(getActivity())) {
                        if (loading == null)
                            loading = ProgressDialog.show(
                                    thisActivity, "", res.getString(R.string.loading));
                        Thread assignSwirls = new SwirlsTask(true);
                        assignSwirls.start();
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies the like state and count from the task result into the row at pos. It closes any
     * progress dialog still showing and pushes the list to the adapter again.
     */
    private void refershLike(LikeData likeData, int pos) {

        logE("Like Response===> refersh called position" + pos);
        logE("Like Response===> refersh called " + likeData.like);
        logE("Like Response===> refersh called " + likeData.likecount);

        LocalSwirlData adapterMessages = lstLocalSwirlData.get(pos);
        adapterMessages.like = likeData.like;
        adapterMessages.likecount = likeData.likecount;
        lstLocalSwirlData.set(pos, adapterMessages);

        if (loading != null && loading.isShowing()) {
            loading.cancel();
            loading = null;
        }
        localSwirladapter.setNewSwirlData(lstLocalSwirlData);
        localSwirladapter.notifyDataSetChanged();
    }

    /**
     * Fetches the page at the current startlimit without clearing the list, so its rows are added
     * after those already shown.
     */
    public void refershPage() {

        logE("ConnectionSwirlSearch On refershPage called");
        if (Utilities.haveInternet(getActivity())) {
            Thread assignSwirls = new SwirlsTask(true);
            assignSwirls.start();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        logE("onActivityResult ConnectionSwirl requestCode==>" + requestCode);
        logE("onActivityResult ConnectionSwirl resultCode==>" + resultCode);

        // Every child transaction here uses the tag "0", so this finds whichever child screen is
        // showing and passes the result on to it.
        Fragment childFragment = getChildFragmentManager().findFragmentByTag("0");
        if (childFragment != null) {
            logI("Fragment======>" + childFragment);
            childFragment.onActivityResult(requestCode, resultCode, data);
        }

        getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a still-visible progress dialog when the fragment is destroyed.
        if (loading != null && loading.isShowing()) {
            loading.cancel();
        }
    }

    /**
     * Sends a follow request for a private hubsite.
     */


    class request extends AsyncTask<String, String, String> {

        /**
         * Empty defaults mean an exception thrown by callPostAPI leaves status and message empty
         * when onPostExecute runs.
         */
        String response = "", message = "", status = "";

        HashMap<String, String> api_params = new HashMap<String, String>();

        /**
         * Shows the shared progress dialog before the request starts, replacing whatever the
         * loading field held.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            thisActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loading = ProgressDialog.show(
                            thisActivity, "", res.getString(R.string.loading));
                }
            });

        }

        protected String doInBackground(String... aurl) {

            // Posts the user id, the page id saved by HUB_SELECT, and mode "follow".
            api_params.put("user", IxraNixUserPreferences.getUserID(thisActivity));
            api_params.put("page",regquest_pageid);
            api_params.put("mode","follow");

            try {

                response = Utilities.callPostAPI(thisActivity,
                        res.getString(R.string.swirl_action_api), api_params);

                RootFragment.logI("response=========================" + response);
                if (!response.equalsIgnoreCase("error")) {
                    // The reply must be a JSON array whose first element holds status and message.
                    // Any other shape makes the cast or lookup throw, and message becomes
                    // API_PROBLEM.
                    JSONTokener jTknr = new JSONTokener(response);

                    try {

                        JSONArray jArray = (JSONArray) jTknr.nextValue();
                        JSONObject jobj = jArray.getJSONObject(0);
                        if (jobj.has("status"))
                            status = jobj.getString("status");

                        if (jobj.has("message"))
                            message = jobj.getString("message");


                    } catch (Exception e) {
                        e.printStackTrace();
                        message = getResources().getString(
                                R.string.API_PROBLEM);
                    }

                } else {
                    message = getResources().getString(
                            R.string.API_PROBLEM);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The result is not used; onPostExecute reads the status and message fields instead.
            return null;
        }


        /**
         * Closes the progress dialog and shows the message from the reply; success and failure
         * both produce the same alert call.
         */
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);

            if (loading != null && loading.isShowing()) {
                loading.dismiss();
                loading = null;
            }

            if (status.equals("success")) {
                Utilities.showAlert(thisActivity, message);
            } else {
                Utilities.showAlert(thisActivity, message);
            }
        }

    }
}
