/*
 * Lists the signed-in user's hubsites in two tabs, owned and administered, and routes each row
 * action to a child screen or a background request. HubsitesThread loads the data from a POST API
 * when online or from a JSON cache in preferences when offline, writes it back to that cache, and
 * fills lstOwnHubsite and lstAdminHubsite on the UI thread. Adapters and child fragments report
 * actions through the hMangeHubsite handler, which uses msg.arg1 as a row position. Every child
 * screen replaces the fragment tagged "0" in fragment_mainLayout, and refershPage and
 * onActivityResult reach that child through the same tag. A GoogleApiClient is connected in
 * onStart, and once it connects the last known location is saved to preferences for the
 * refresh-location request.
 */
package com.ixranix;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.ixranix.adapter.ManageHubsiteAdapter;
import com.ixranix.beans.ManageHubsitesData;
import com.ixranix.beans.MyHubFollowersData;
import com.ixranix.enumvalues.EnumValue;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ManageHubsites extends RootFragment implements GoogleApiClient.OnConnectionFailedListener,
        LocationListener, GoogleApiClient.ConnectionCallbacks {

    /**
     * Root view inflated in onCreateView. initialize() finds every widget through it, so it must
     * be set before onActivityCreated runs.
     */
    View MangageHubsiteView;

    /**
     * Progress dialog shown by HubsitesThread.onPreExecute and dismissed from onPause, onDestroy,
     * both AlertRunnable classes and onPostExecute. It stays null until the first load starts.
     */
    ProgressDialog loading;
    Bundle extras;

    Button btnOwnerHubsites, btnAdminHubsites ;
    TextView btnCreateHubsite;
    ListView lsvOwnHubsite , lsvAdminHubsite;
    TextView lblNoRecords;
    LinearLayout lntRoot ;
    FrameLayout frmListview ;
    Resources res ;

    ManageHubsiteAdapter hubsiteAdapter, adminhubsiteAdapter;

    CreateHubSite createHubSite;
    MyHubFollowersData myhubBean;
    Activity thisActivity ;

    /**
     * A separate multipart body declared at fragment level. DeleteHubsiteThread and
     * RefreshLocationTask each declare their own field with this name, so inside those classes the
     * name means their own body.
     */
    MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

    /**
     * tab_value holds OWNER_HUSITES or ADMIN_HUBSITES for the visible tab. It starts empty, so the
     * first setOwnerHubsites() call passes its guard. location holds the provider name that
     * getLocation() gets from getBestProvider.
     */
    String tab_value = "" , location ="";
    /**
     * Markers compared with equals() against tab_value. Only their identity matters, not their
     * text.
     */
    String  OWNER_HUSITES ="OWNER_HUBSITES" , ADMIN_HUBSITES ="ADMIN_HUBSITES" ;

    /**
     * Backing lists for both tabs, filled by HubsitesThread through addHubsite. Each adapter is
     * built on these same list objects, so clearing or appending here and then notifying is enough
     * to update the ListViews. The handler indexes them with msg.arg1.
     */
    ArrayList<ManageHubsitesData> lstOwnHubsite = new ArrayList<>();
    ArrayList<ManageHubsitesData> lstAdminHubsite = new ArrayList<>();

    /**
     * Only ever set to true, on the UI thread, when the first progress dialog is shown. onPause
     * and onDestroy read it to decide whether loading may be dismissed.
     */
    boolean isLoadingShow = false;
    GoogleApiClient googleApiClient;
    LocationManager locationManager;
    Location current_location;

    /**
     * Screen arguments copied in onActivityCreated. strfrom is passed to both adapters.
     */
    String strfrom = "";
    String struserid = "";
    String strpageid = "";
    String strimageurl = "";
    String strbannerurl = "";
    String strstore ="";
    String strfollow = "";
    /**
     * Filled by getLocation() from the last known fix. When both are still empty and no fix is
     * found, the stored current location is cleared.
     */
    String strLat = "";
    String strLng = "";

    /**
     * Inflates manage_hubsites without attaching it, since the container attaches the returned
     * view. The activity is kept in thisActivity for the UI-thread posts and preference calls that
     * follow.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = getActivity();
        MangageHubsiteView = inflater.inflate(R.layout.manage_hubsites, container,
                false);
        return MangageHubsiteView;
    }

    /**
     * Copies the optional arguments and then wires the screen. Bundle.getString returns null for
     * an absent key, so any of these fields can become null when the bundle lacks that key.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        extras = getArguments();
        res = getResources();
        if (extras != null) {
            strfrom = extras.getString("Stitle");
            struserid = extras.getString("fromusername");
            strpageid = extras.getString("pageid");
            strimageurl = extras.getString("imageurl");
            strbannerurl = extras.getString("bannerimgurl");
            strstore = extras.getString("store");
            strfollow = extras.getString("follow");
        }
        // Runs after MangageHubsiteView exists, because initialize() looks up views on it and
        // starts the first load.
        initialize();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * onPause marks the arguments with "oldInstance". On the first resume the key is absent, and
     * only the load started by initialize() runs. On each later resume both lists are cleared, the
     * adapters are told, and a fresh load starts. Both this method and onPause require arguments
     * to have been set: getArguments() returns null otherwise and these calls fail.
     */
    @Override
    public void onResume() {
        super.onResume();
        logD(thisActivity, "onResume: " + getArguments().containsKey("oldInstance"));
        if (getArguments().containsKey("oldInstance")) {
            lstAdminHubsite.clear();
            lstOwnHubsite.clear();
            // Notifying right after clearing keeps the adapters from holding rows that are no
            // longer in their lists while the new load runs.
            notifyHubsiteAdapters();
            new HubsitesThread().execute("");
        }
    }

    /**
     * Dismisses the progress dialog when a load has ever started, then records in the arguments
     * bundle that this instance has been paused once. onResume reads that flag.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isLoadingShow)
            loading.dismiss();
        logD(thisActivity, "onPause: " + getArguments().containsKey("oldInstance"));
        getArguments().putBoolean("oldInstance", true);
    }

    /**
     * Looks up every widget, selects the owner tab and attaches click handling, then starts the
     * first load. The owner tab is selected before any data exists, so it first shows "No Hubsites
     * Found". The AlertRunnable after the load re-applies the adapter for the current tab.
     */
    private void initialize() {
        Log.e("DEBUG", "callinggggg ManageHubsites==>>");
        btnOwnerHubsites = (Button) MangageHubsiteView.findViewById(R.id.btnOwnerHubsites);
        btnAdminHubsites = (Button) MangageHubsiteView.findViewById(R.id.btnAdminHubsites);
        btnCreateHubsite = (TextView) MangageHubsiteView.findViewById(R.id.btnCreateHubsite);
        lsvAdminHubsite = (ListView) MangageHubsiteView.findViewById(R.id.lsvAdminHubsite);
        lsvOwnHubsite = (ListView) MangageHubsiteView.findViewById(R.id.lsvOwnHubsite);
        lblNoRecords = (TextView) MangageHubsiteView.findViewById(R.id.lblNoRecords);

        lntRoot = (LinearLayout) MangageHubsiteView.findViewById(R.id.lnrRoot);
        frmListview = (FrameLayout) MangageHubsiteView.findViewById(R.id.frmListview);

        setOwnerHubsites();

        // Each view gets its own OnClick instance, but all of them share one switch on the view
        // id.
        btnCreateHubsite.setOnClickListener(new OnClick());
        btnAdminHubsites.setOnClickListener(new OnClick());
        btnOwnerHubsites.setOnClickListener(new OnClick());
        lntRoot.setOnClickListener(new OnClick());
        frmListview.setOnClickListener(new OnClick());
        new HubsitesThread().execute("");
    }

    /**
     * Dispatches clicks by view id. The two tab buttons switch tabs, the create button opens an
     * empty CreateHubSite, and the root and frame layouts only log.
     */
    class OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnOwnerHubsites:
                    setOwnerHubsites();
                    break;
                case R.id.btnAdminHubsites:
                    setAdminHubsites();
                    break;
                case R.id.btnCreateHubsite:
                    // The new CreateHubSite gets hMangeHubsite, so it can post messages back to
                    // this screen's handler.
                    createHubSite = new CreateHubSite(hMangeHubsite);

                    // The child fragment manager hosts every sub-screen. Tag "0" is what
                    // refershPage and onActivityResult search for, and the back-stack entry lets
                    // Back return to the list.
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.addToBackStack(null);
                    transaction.replace(R.id.fragment_mainLayout, createHubSite, "0").commit();
                    break;
                case R.id.frmListview:
                    logE("--------- Linear layout Root Clicked");
                    break;
                case R.id.lnrRoot:
                    logE("--------- Linear layout Root Clicked");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Selects the owner tab only when it is not already selected. For example, with tab_value ""
     * the body runs and sets it to OWNER_HUSITES, and a second tap finds them equal and does
     * nothing. It swaps the button highlights, hides the admin list, and leaves
     * setOwnHubsitesAdapter to choose between the owner list and the empty label.
     */
    private void setOwnerHubsites() {
        if (!tab_value.equals(OWNER_HUSITES)) {
            tab_value = OWNER_HUSITES;
            btnOwnerHubsites.setBackgroundResource(R.drawable.bt_over);
            btnOwnerHubsites.setTextColor(Color.parseColor("#FFFFFF"));

            btnAdminHubsites.setBackgroundResource(R.drawable.bt_normal);
            btnAdminHubsites.setTextColor(Color.parseColor("#000000"));

            lsvAdminHubsite.setVisibility(View.GONE);
            setOwnHubsitesAdapter();
        }
    }

    /**
     * Mirror of setOwnerHubsites for the admin tab: it changes state only when the tab changes,
     * hides the owner list, and defers the rest to setAdminHubsitesAdater.
     */
    private void setAdminHubsites() {
        if (!tab_value.equals(ADMIN_HUBSITES)) {
            tab_value = ADMIN_HUBSITES;
            btnAdminHubsites.setBackgroundResource(R.drawable.bt_over);
            btnAdminHubsites.setTextColor(Color.parseColor("#FFFFFF"));

            btnOwnerHubsites.setBackgroundResource(R.drawable.bt_normal);
            btnOwnerHubsites.setTextColor(Color.parseColor("#000000"));

            lsvOwnHubsite.setVisibility(View.GONE);
            setAdminHubsitesAdater();
        }
    }

    /**
     * Both adapters are created lazily, and only once their list is non-empty, so either may still
     * be null here.
     */
    private void notifyHubsiteAdapters() {
        if (hubsiteAdapter != null)
            hubsiteAdapter.notifyDataSetChanged();
        if (adminhubsiteAdapter != null)
            adminhubsiteAdapter.notifyDataSetChanged();
    }

    /**
     * Called from doInBackground. The append and the notify are posted to the UI thread, so the
     * lists are only changed on the thread where the adapters read them. Each item triggers its
     * own notify.
     */
    private void addHubsite(final ArrayList<ManageHubsitesData> list, final ManageHubsitesData item) {
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                list.add(item);
                notifyHubsiteAdapters();
            }
        });
    }

//   googleApiClient location api methods


    @Override
    public void onConnected(Bundle bundle) {
        // The connection callback of the GoogleApiClient built in onStart. Every successful
        // connect reads the location once through getLocation().
        logI("===>Home Activity : onConnected called ");
        logE("Home Activity : onConnected called ");
        getLocation();
    }

    /**
     * Suspension is ignored, so no location is read until the next onConnected.
     */
    @Override
    public void onConnectionSuspended(int cause) {

    }

    /**
     * Connection failures are ignored here. Missing Play Services is reported separately by
     * servicesConnected() inside getLocation().
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    /**
     * Shows a Dialog through the fragment manager. setDialog must be called before show, because
     * onCreateDialog returns whatever was stored, which is null when nothing was set.
     */
    public static class ErrorDialogFragment extends DialogFragment {
        private Dialog mDialog=null;
        public void setDialog(Dialog dialog) {

            this.mDialog = dialog;

        }
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return mDialog;

        }
    }

    /**
     * With at least one owned entry, it hides the empty label, shows the list, and on the UI
     * thread either creates the adapter once with the "own" label or hands it the same list again
     * and notifies it. With none, it hides the list and shows "No Hubsites Found". If the fragment
     * is detached, getActivity() is null and the adapter step is skipped while the visibility
     * change still happens.
     */
    public void setOwnHubsitesAdapter() {

        if (lstOwnHubsite.size() > 0) {
            lblNoRecords.setVisibility(View.GONE);
            lsvOwnHubsite.setVisibility(View.VISIBLE);
            if(getActivity()!= null){
                getActivity().runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        if (hubsiteAdapter == null) {
                            // The adapter gets hMangeHubsite. The handler below reads msg.arg1 as
                            // a position in lstOwnHubsite.
                            hubsiteAdapter = new ManageHubsiteAdapter(thisActivity, lstOwnHubsite, hMangeHubsite, "own",strfrom);
                            lsvOwnHubsite.setAdapter(hubsiteAdapter);
                        } else {
                            hubsiteAdapter.setListAdapter(lstOwnHubsite);
                            hubsiteAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

        } else {
            lsvOwnHubsite.setVisibility(View.GONE);

            lblNoRecords.setVisibility(View.VISIBLE);
            lblNoRecords.setText("No Hubsites Found");
        }
    }

    /**
     * Same decision as setOwnHubsitesAdapter, for lstAdminHubsite and the "admin" adapter label.
     * Visibility is set on the calling thread, and adapter work is posted to the UI thread.
     */
    public void setAdminHubsitesAdater() {
        if (lstAdminHubsite.size() > 0) {
            lblNoRecords.setVisibility(View.GONE);
            lsvAdminHubsite.setVisibility(View.VISIBLE);
            if(getActivity()!= null) {
                getActivity().runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        if (adminhubsiteAdapter == null) {
                            adminhubsiteAdapter = new ManageHubsiteAdapter(thisActivity, lstAdminHubsite, hMangeHubsite, "admin",strfrom);
                            lsvAdminHubsite.setAdapter(adminhubsiteAdapter);
                        } else {
                            adminhubsiteAdapter.setListAdapter(lstAdminHubsite);
                            adminhubsiteAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }



        } else {
            lsvAdminHubsite.setVisibility(View.GONE);
            lblNoRecords.setVisibility(View.VISIBLE);
            lblNoRecords.setText("No Hubsites Found");
        }
    }

    /**
     * Posted to the UI thread at the end of HubsitesThread.doInBackground. It closes any visible
     * progress dialog. On "success" it re-applies the adapter for the current tab and puts each
     * list's count in its tab label.
     */
    class AlertRunnable implements Runnable {
        int api_status;
        String status;
        boolean refresh;
        String message;

        AlertRunnable(String status, String message, boolean refresh) {
            this.status = status;
            this.message = message;
            this.refresh = refresh;
        }

        @Override
        public void run() {
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
                logV(" AlertRunnable cancel");
            }
            logV(" onPostExecute status" + status);
            // Exact, case-sensitive match. Any other status leaves the lists on screen and the tab
            // labels unchanged.
            if (status.equals("success")) {

                if (tab_value.equals(OWNER_HUSITES))
                    setOwnHubsitesAdapter();
                if (tab_value.equals(ADMIN_HUBSITES))
                    setAdminHubsitesAdater();

                // Count suffix. For example, 3 owned and 1 administered entries give the
                // owner_hubsites string followed by "(3)" and the admin_hubsites string followed
                // by "(1)".
                btnOwnerHubsites.setText(res.getString(R.string.owner_hubsites)
                        + "(" + lstOwnHubsite.size() + ")");
                btnAdminHubsites.setText(res.getString(R.string.admin_hubsites)
                        + "(" + lstAdminHubsite.size() + ")");


            }
        }
    }


    /**
     * Loads both hubsite lists. onPreExecute shows the dialog and builds the parameters, and
     * doInBackground fetches, caches, parses and posts rows and the result runnable to the UI
     * thread. onPostExecute only makes sure the dialog is closed.
     */
    class HubsitesThread extends AsyncTask<String, String, String> {
        String status = "", message = "", response = "";
        boolean refresh;
        HashMap<String, String> param = new HashMap<>();

        /**
         * AsyncTask runs this on the UI thread, so the runOnUiThread call runs its body at once
         * and the dialog is shown before doInBackground starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            thisActivity.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    isLoadingShow = true;
                    loading = ProgressDialog.show(getActivity(), "", res.getString(R.string.loading));
                }
            });
            // The user id from preferences is the only POST field sent to user_hubsites_api.
            param.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
        }

        /**
         * Gets a response string from the API or the offline cache, then parses it into the two
         * lists. A response of "error" is treated as a failed call.
         */
        @Override
        protected String doInBackground(String... params) {
            if (Utilities.haveInternet(thisActivity)) {
                logE("123 has internet == ");
                String api_name = res.getString(R.string.user_hubsites_api);
                response = Utilities.callPostAPI(thisActivity, api_name, param);
            } else {
                // Offline, the response comes from the JSON cache in preferences under the key
                // "user-hubsites#" plus the user id. For example, user id 42 reads
                // "user-hubsites#42". When the cache is empty or lacks that key, response stays
                // "".
                logE("123 has no internet :" + IxraNixUserPreferences.getUserID(thisActivity) + " == ");
                String HUBSITES_TABLE = "user-hubsites";
                String json = IxraNixUserPreferences.getJson(thisActivity);
                logI("response from preference: " + json);
                if (!json.equalsIgnoreCase("")) {
                    try {
                        JSONObject obj = new JSONObject(json);

                        if (obj.has(HUBSITES_TABLE + "#" + IxraNixUserPreferences.getUserID(thisActivity))) {
                            response = obj.getString(HUBSITES_TABLE + "#" + IxraNixUserPreferences.getUserID(thisActivity));
                        } else
                            Utilities.showAlert(thisActivity, "No Records found for this user in offline mode");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // An empty response passes this test. JSONTokener.nextValue then throws on the empty
            // input, the catch below sets the API_PROBLEM message, and the lists are left
            // unchanged.
            if (!response.equalsIgnoreCase("error")) {
                try {
                    logI("11111111111111111 -------------" + response);

                    JSONTokener tokener = new JSONTokener(response);
                    // The response must be a JSON array whose first element carries status and
                    // message. An object here fails the cast with ClassCastException, which the
                    // generic catch also handles.
                    JSONArray arr = (JSONArray) tokener.nextValue();

                    JSONObject obj = arr.getJSONObject(0);

                    // Each parsed response, online or cached, is written back under the same table
                    // and user, before its status is checked. Later offline loads therefore see
                    // the most recent response, including one that reported failure.
                    String json = IxraNixUserPreferences.getJson(thisActivity);
                    json = Utilities.addToJson(json, response, IxraNixUserPreferences.getUserID(thisActivity), "user-hubsites");
                    IxraNixUserPreferences.setJson(thisActivity, json);

                    thisActivity.getExternalFilesDir(null).getAbsolutePath();

                    if (obj.has("status"))
                        status = obj.getString("status");
                    if (obj.has("message"))
                        message = obj.getString("message");
                    // A missing or non-success status only keeps the message. No rows are added.
                    if (status.equals("") || !status.equalsIgnoreCase("success")) {
                        if (obj.has("message"))
                            message = obj.getString("message");
                    } else {
                        JSONObject obj1 = null;
                        JSONArray activityArr = null;

                        logE("arr size ===>" + arr.length());
                        // Owner rows download their profile and cover images into these two
                        // external-storage folders. The admin loop below stores the URLs but
                        // downloads nothing.
                        String dirProfileImagePath = Environment.getExternalStorageDirectory() + File.separator + ".HubpageImages" + File.separator;
                        String dirCoverImagePath = Environment.getExternalStorageDirectory() + File.separator + ".HubpageCoverImages" + File.separator;

                        // Every element of the top-level array is scanned. Each one may carry an
                        // ownerhubpagelists array, an adminhubpagelists array, or both, so rows
                        // accumulate across elements.
                        for (int i = 0; i < arr.length(); i++) {
                            obj1 = arr.getJSONObject(i);

                            if (obj1.has("ownerhubpagelists")) {
                                activityArr = obj1.getJSONArray("ownerhubpagelists");
                                logI("=======================ownerhubpagelists =========================== >");
                                logE("activityArr === >" + activityArr.toString());
                                logI("================================================== >");
                                for (int v = 0; v < activityArr.length(); v++) {
                                    JSONObject json_post = activityArr.getJSONObject(v);
                                    // A fresh bean for each entry. A field is set only when its
                                    // key is present, so absent keys leave the bean's defaults.
                                    ManageHubsitesData manageOwnerHubsite = new ManageHubsitesData();

                                    if (json_post.has("pageid")) {
                                        manageOwnerHubsite.pageid = json_post.getString("pageid");
                                        logE("manageOwnerHubsite.pageid " + manageOwnerHubsite.pageid);
                                    }
                                    if (json_post.has("pagename")) {
                                        // pagename, about_page and description are stored after
                                        // Utilities.base64Decode. All other fields are stored as
                                        // received.
                                        manageOwnerHubsite.pagename = Utilities.base64Decode(json_post.getString("pagename"));
                                        logE("manageOwnerHubsite.pagename " + manageOwnerHubsite.pagename);
                                    }
                                    if (json_post.has("about_page")) {
                                        manageOwnerHubsite.about_page = Utilities.base64Decode(json_post.getString("about_page"));
                                        logE("manageOwnerHubsite.about_page " + manageOwnerHubsite.about_page);
                                    }
                                    if (json_post.has("title")) {
                                        manageOwnerHubsite.title = json_post.getString("title");
                                        logE("manageOwnerHubsite.title " + manageOwnerHubsite.title);
                                    }
                                    if (json_post.has("imgurl")) {
                                        manageOwnerHubsite.imgurl = json_post.getString("imgurl");
                                        Utilities.downloadImage(thisActivity, manageOwnerHubsite.imgurl, dirProfileImagePath);
                                        logE("manageOwnerHubsite.imgurl " + manageOwnerHubsite.imgurl);
                                    }
                                    if (json_post.has("coverphoto")) {
                                        manageOwnerHubsite.coverurl = json_post.getString("coverphoto");
                                        Utilities.downloadImage(thisActivity, manageOwnerHubsite.coverurl, dirCoverImagePath);
                                        logE("manageOwnerHubsite.coverurl " + manageOwnerHubsite.coverurl);
                                    }
                                    if (json_post.has("description")) {
                                        manageOwnerHubsite.description = Utilities.base64Decode(json_post.getString("description"));
                                        logE("manageOwnerHubsite.description " + manageOwnerHubsite.description);
                                    }
                                    if (json_post.has("creationdate")) {
                                        manageOwnerHubsite.creationdate = json_post.getString("creationdate");
                                        logE("manageOwnerHubsite.creationdate " + manageOwnerHubsite.creationdate);
                                    }
                                    if (json_post.has("category")) {
                                        manageOwnerHubsite.category = json_post.getString("category");
                                        logE("manageOwnerHubsite.category " + manageOwnerHubsite.category);
                                    }
                                    if (json_post.has("website")) {
                                        manageOwnerHubsite.website = json_post.getString("website");
                                        logE("manageOwnerHubsite.website " + manageOwnerHubsite.website);
                                    }
                                    if (json_post.has("city")) {
                                        manageOwnerHubsite.city = json_post.getString("city");
                                        logE("manageOwnerHubsite.city " + manageOwnerHubsite.city);
                                    }
                                    if (json_post.has("state")) {
                                        manageOwnerHubsite.state = json_post.getString("state");
                                        logE("manageOwnerHubsite.state " + manageOwnerHubsite.state);
                                    }
                                    if (json_post.has("country")) {
                                        manageOwnerHubsite.country = json_post.getString("country");
                                        logE("manageOwnerHubsite.country " + manageOwnerHubsite.country);
                                    }
                                    if (json_post.has("subcategory")) {
                                        manageOwnerHubsite.subcategory = json_post.getString("subcategory");
                                        logE("manageOwnerHubsite.subcategory " + manageOwnerHubsite.subcategory);
                                        logI("manageOwnerHubsite.subcategory  :" + manageOwnerHubsite.subcategory);
                                    }

                                    if (json_post.has("pagetype")) {
                                        manageOwnerHubsite.pagetype = json_post.getString("pagetype");
                                        logE("manageOwnerHubsite.pagetype " + manageOwnerHubsite.pagetype);
                                        logI("manageOwnerHubsite.pagetype  :" + manageOwnerHubsite.pagetype);
                                    }

                                    if (json_post.has("store")) {
                                        manageOwnerHubsite.store = json_post.getString("store");
                                        logE("manageOwnerHubsite.store " + manageOwnerHubsite.store);
                                        logI("manageOwnerHubsite.store  :" + manageOwnerHubsite.store);
                                    }


                                    // Each follower overwrites the same hubfollow_* fields, so
                                    // each field ends up holding the last follower that had that
                                    // key. For example, if follower 0 has "distance" and follower
                                    // 1 does not, the bean keeps follower 0's distance.
                                    if (json_post.has("myhubfollowerlist")) {
                                        JSONArray hubfollowerlist = json_post.getJSONArray("myhubfollowerlist");
                                        if (hubfollowerlist.length() > 0) {
                                            logI("myhubfollowerlist length==>" + hubfollowerlist.length());
                                            for (int j = 0; j < hubfollowerlist.length(); j++) {
                                                logE("----------------------------------------loop-------" + j);
                                                JSONObject jhubfollower = hubfollowerlist.getJSONObject(j);
                                                if (jhubfollower.has("type"))
                                                    manageOwnerHubsite.hubfollow_type = jhubfollower.getString("type");
                                                if (jhubfollower.has("postedby"))
                                                    manageOwnerHubsite.hubfollow_postedby = jhubfollower.getString("postedby");
                                                if (jhubfollower.has("lastactivity"))
                                                    manageOwnerHubsite.hubfollow_lastactivity = jhubfollower.getString("lastactivity");
                                                if (jhubfollower.has("messagecontent"))
                                                    manageOwnerHubsite.hubfollow_messagecontent = jhubfollower.getString("messagecontent");
                                                if (jhubfollower.has("swirlid"))
                                                    manageOwnerHubsite.hubfollow_swirlid = jhubfollower.getString("swirlid");
                                                if (jhubfollower.has("user"))
                                                    manageOwnerHubsite.hubfollow_user = jhubfollower.getString("user");
                                                if (jhubfollower.has("distance"))
                                                    manageOwnerHubsite.hubfollow_distance = jhubfollower.getString("distance");
                                                if (jhubfollower.has("avatarimage"))
                                                    manageOwnerHubsite.hubfollow_avatarimage = jhubfollower.getString("avatarimage");
                                                if (jhubfollower.has("followername"))
                                                    manageOwnerHubsite.hubfollow_followername = jhubfollower.getString("followername");

                                                if (jhubfollower.has("follower"))
                                                    manageOwnerHubsite.hubfollow_follower = jhubfollower.getString("follower");
                                                if (jhubfollower.has("swirlattachment"))
                                                    manageOwnerHubsite.hubfollow_swirlattachment = jhubfollower.getString("swirlattachment");
                                            }

                                        }
                                    }

                                    // Posted to the UI thread, so the row appears asynchronously,
                                    // in array order.
                                    addHubsite(lstOwnHubsite, manageOwnerHubsite);
                                }
                            }

                            // Admin entries are parsed like owner entries except that subcategory,
                            // pagetype and store are not read and no images are downloaded.
                            if (obj1.has("adminhubpagelists")) {
                                activityArr = obj1.getJSONArray("adminhubpagelists");
                                logI("=======================adminhubpagelists =========================== >");
                                logE("activityArr === >" + activityArr.toString());
                                logI("================================================== >");
                                for (int v = 0; v < activityArr.length(); v++) {
                                    JSONObject json_post = activityArr.getJSONObject(v);
                                    ManageHubsitesData manageOwnerHubsite = new ManageHubsitesData();

                                    if (json_post.has("pageid")) {
                                        manageOwnerHubsite.pageid = json_post.getString("pageid");
                                        logE("manageOwnerHubsite.pageid " + manageOwnerHubsite.pageid);
                                    }
                                    if (json_post.has("pagename")) {
                                        manageOwnerHubsite.pagename = Utilities.base64Decode(json_post.getString("pagename"));
                                        logE("manageOwnerHubsite.pagename " + manageOwnerHubsite.pagename);
                                    }
                                    if (json_post.has("about_page")) {
                                        manageOwnerHubsite.about_page = Utilities.base64Decode(json_post.getString("about_page"));
                                        logE("manageOwnerHubsite.about_page " + manageOwnerHubsite.about_page);
                                    }
                                    if (json_post.has("title")) {
                                        manageOwnerHubsite.title = json_post.getString("title");
                                        logE("manageOwnerHubsite.title " + manageOwnerHubsite.title);
                                    }
                                    if (json_post.has("imgurl")) {
                                        manageOwnerHubsite.imgurl = json_post.getString("imgurl");
                                        logE("manageOwnerHubsite.imgurl " + manageOwnerHubsite.imgurl);
                                    }
                                    if (json_post.has("coverphoto")) {
                                        manageOwnerHubsite.coverurl = json_post.getString("coverphoto");
                                        logE("manageOwnerHubsite.coverurl " + manageOwnerHubsite.coverurl);
                                    }
                                    if (json_post.has("description")) {
                                        manageOwnerHubsite.description = Utilities.base64Decode(json_post.getString("description"));
                                        logE("manageOwnerHubsite.description " + manageOwnerHubsite.description);
                                    }
                                    if (json_post.has("creationdate")) {
                                        manageOwnerHubsite.creationdate = json_post.getString("creationdate");
                                        logE("manageOwnerHubsite.creationdate " + manageOwnerHubsite.creationdate);
                                    }
                                    if (json_post.has("category")) {
                                        manageOwnerHubsite.category = json_post.getString("category");
                                        logE("manageOwnerHubsite.category " + manageOwnerHubsite.category);
                                    }
                                    if (json_post.has("website")) {
                                        manageOwnerHubsite.website = json_post.getString("website");
                                        logE("manageOwnerHubsite.website " + manageOwnerHubsite.website);
                                    }
                                    if (json_post.has("city")) {
                                        manageOwnerHubsite.city = json_post.getString("city");
                                        logE("manageOwnerHubsite.city " + manageOwnerHubsite.city);
                                    }
                                    if (json_post.has("state")) {
                                        manageOwnerHubsite.state = json_post.getString("state");
                                        logE("manageOwnerHubsite.state " + manageOwnerHubsite.state);
                                    }
                                    if (json_post.has("country")) {
                                        manageOwnerHubsite.country = json_post.getString("country");
                                        logE("manageOwnerHubsite.country " + manageOwnerHubsite.country);
                                    }

                                    if (json_post.has("myhubfollowerlist")) {
                                        JSONArray hubfollowerlist = json_post.getJSONArray("myhubfollowerlist");
                                        if (hubfollowerlist.length() > 0) {
                                            logI("myhubfollowerlist length==>" + hubfollowerlist.length());
                                            for (int j = 0; j < hubfollowerlist.length(); j++) {
                                                logE("----------------------------------------loop-------" + j);
                                                JSONObject jhubfollower = hubfollowerlist.getJSONObject(j);
                                                if (jhubfollower.has("type"))
                                                    manageOwnerHubsite.hubfollow_type = jhubfollower.getString("type");
                                                if (jhubfollower.has("postedby"))
                                                    manageOwnerHubsite.hubfollow_postedby = jhubfollower.getString("postedby");
                                                if (jhubfollower.has("lastactivity"))
                                                    manageOwnerHubsite.hubfollow_lastactivity = jhubfollower.getString("lastactivity");
                                                if (jhubfollower.has("messagecontent"))
                                                    manageOwnerHubsite.hubfollow_messagecontent = jhubfollower.getString("messagecontent");
                                                if (jhubfollower.has("swirlid"))
                                                    manageOwnerHubsite.hubfollow_swirlid = jhubfollower.getString("swirlid");
                                                if (jhubfollower.has("user"))
                                                    manageOwnerHubsite.hubfollow_user = jhubfollower.getString("user");
                                                if (jhubfollower.has("distance"))
                                                    manageOwnerHubsite.hubfollow_distance = jhubfollower.getString("distance");
                                                if (jhubfollower.has("avatarimage"))
                                                    manageOwnerHubsite.hubfollow_avatarimage = jhubfollower.getString("avatarimage");
                                                if (jhubfollower.has("followername"))
                                                    manageOwnerHubsite.hubfollow_followername = jhubfollower.getString("followername");

                                                if (jhubfollower.has("follower"))
                                                    manageOwnerHubsite.hubfollow_follower = jhubfollower.getString("follower");
                                                if (jhubfollower.has("swirlattachment"))
                                                    manageOwnerHubsite.hubfollow_swirlattachment = jhubfollower.getString("swirlattachment");
                                            }
                                        }
                                    }

                                    addHubsite(lstAdminHubsite, manageOwnerHubsite);

                                }
                            }


                        }
                    }
                } catch (Exception e) {
                    // Any parse or cast failure sets the API_PROBLEM message. status keeps
                    // whatever it had already read, so rows added before the failure stay in the
                    // lists.
                    message = res.getString(R.string.API_PROBLEM);
                    e.printStackTrace();
                }
            } else {
                message = res.getString(R.string.API_PROBLEM);
            }
            if(isLoadingShow)
                loading.dismiss();
            if(getActivity()!=null)
                loading.dismiss();
            // runOnUiThread from this worker thread queues in order behind the addHubsite
            // runnables posted above. By the time AlertRunnable runs, every row has been added and
            // the counts it shows are complete.
            thisActivity.runOnUiThread(new AlertRunnable(status, message, refresh));
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground returns null. The inner post therefore runs
         * at once and closes the dialog if it is still showing.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            thisActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                        logV(" onPostExecute cancel");
                    }
                }
            });
        }
    }

    /**
     * Finds the current sub-screen by tag "0". A detail view, webview_fragment or
     * MyFollowersFragment is asked to refresh itself. With no child, or any other child type such
     * as CreateHubSite, both lists are cleared and reloaded.
     */
    public void refershPage() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag("0");
        if (fragment != null && fragment instanceof HubSitesDetailView) {
            logI("HubSitesDetailView ----------------->>>>>>> " + fragment);
            ((HubSitesDetailView) fragment).refershPage();
        } else if (fragment != null && fragment instanceof webview_fragment) {
            logI("calling webview fragment in manage hubsites==>");
            ((webview_fragment) fragment).refershPage();
        } else if (fragment != null && fragment instanceof MyFollowersFragment) {
            logI("callingMyFollowersFragment in manage hubsites==>");
            ((MyFollowersFragment) fragment).refershPage();
        } else {
            logE("ManageHubsites refershPage called==>");
            lstAdminHubsite.clear();
            lstOwnHubsite.clear();
            notifyHubsiteAdapters();
            new HubsitesThread().execute("");
        }
    }

    /**
     * Results arrive at this fragment, not at its children. Each one is passed unchanged to the
     * child tagged "0", and dropped when there is none.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logI("onactivity for result==managehubsites");
        logE("onActivityResult MangeHubsites requestCode==>" + requestCode);
        logE("onActivityResult MangeHubsites resultCode==>" + resultCode);
        Fragment fragment = getChildFragmentManager().findFragmentByTag("0");
        if (fragment != null) {
            logI("Fragment======>" + fragment);
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Closes the progress dialog if a load ever ran, then cancels it if it still shows.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isLoadingShow)
            loading.dismiss();
        if (loading != null && loading.isShowing())
            loading.cancel();

    }

    /**
     * Location updates are not requested anywhere, so this callback has no work. The fix is read
     * once per connect in getLocation().
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    //   google map location api method
    private void getLocation() {
        // Reads the last known fix once and saves it to preferences as "latitude,longitude". For
        // example, 12.5 and 77.25 are saved as "12.5,77.25". getBestProvider is called with
        // enabledOnly false, so it may name a disabled provider. The method returns silently when
        // neither fine nor coarse location permission is granted.
        logE("Inside getLocation ---");
        if (servicesConnected()) {
            logE("Inside getLocation ---service Connected");
            locationManager = (LocationManager) thisActivity.getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            location = locationManager.getBestProvider(criteria, false);
            if (ActivityCompat.checkSelfPermission(thisActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(thisActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            current_location = locationManager.getLastKnownLocation(location);
            if (current_location != null) {
                logE("Inside getLocation ---current_location!=null");
                strLat = String.valueOf(current_location.getLatitude());
                strLng = String.valueOf(current_location.getLongitude());
                IxraNixUserPreferences.setCurrentLocation(thisActivity, strLat + "," + strLng);
                logE("Home activity lat and long==>" + IxraNixUserPreferences.getCurrentLocation(thisActivity));
                logI("location==>in preference Home Activity" + IxraNixUserPreferences.getCurrentLocation(thisActivity));
                Log.v("", "lat: " + strLat + " lon: " + strLng);
            } else {
                logE("Inside getLocation ---current_location=null");
                Log.v("", "lat: " + strLat + "lon: " + strLng);
                // The location is cleared and the toast shown only when no earlier fix is held in
                // strLat and strLng. Otherwise the previously saved value stays.
                if (strLat.equals("") && strLng.equals("")) {
                    IxraNixUserPreferences.setCurrentLocation(thisActivity, "");
                    Toast.makeText(thisActivity, "Couldn't get Location, Please check your Location Settings", Toast.LENGTH_LONG).show();
                }
            }

        } else {
            logE("Inside getLocation ---service not connected");
        }

    }

    /*  Status information for Google play Services, required for using location service*/
    private boolean servicesConnected() {
        // Returns true only when Play Services reports SUCCESS. Otherwise it shows the platform's
        // error dialog, when one exists, inside ErrorDialogFragment with request code 0, and
        // returns false, so getLocation does nothing.
        logE("Inside -service- connected");
        // check Google Play Services is available or not
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(thisActivity);
        if (resultCode == ConnectionResult.SUCCESS) {
            logE("Inside -service- connected------ success");
            return true;
        } else {
            logE("Inside -service- connected------ failure");
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, thisActivity, 0);
            if (dialog != null) {
                ErrorDialogFragment f = new ErrorDialogFragment();
                f.setDialog(dialog);
                f.show(getChildFragmentManager(), "errordialog");
            }
            return false;
        }
    }

    /**
     * Builds a new client on every start with the location API and this fragment as callbacks.
     * connect() is asynchronous, and the result arrives in onConnected or onConnectionFailed.
     */
    @Override
    public void onStart() {
        logE("ManageHubsite Activity on start called");
        super.onStart();
        googleApiClient = new GoogleApiClient.Builder(thisActivity)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        googleApiClient.connect();
        if (googleApiClient != null) {
            logE("googleApiClient not null .........");
        }
    }

    /**
     * Disconnects before the fragment stops. onStart builds a new client on the next start.
     */
    @Override
    public void onStop() {
        if (googleApiClient != null)
            googleApiClient.disconnect();
        super.onStop();
    }



    /**
     * Deletes one hubsite page. Online, it posts the page id as the multipart part "page" to
     * deletehubsite_api. Offline, it queues a JSON command with the same API name and page through
     * Utilities.addToPostValues. Either way it ends with a DeleteAlertRunnable on the UI thread.
     */
    class DeleteHubsiteThread extends Thread {

        String response = "", status = "", message = "";
        String pageid = "";
        /**
         * A body for each thread, so each delete request carries only its own "page" part.
         */
        MultipartEntity reqEntity = new MultipartEntity(
                HttpMultipartMode.BROWSER_COMPATIBLE);

        public DeleteHubsiteThread(String pageid) {
            this.pageid = pageid;
        }

        public void run() {
            // Connectivity is read once, so the request building and the sending below always take
            // the same branch.
            boolean online = Utilities.haveInternet(thisActivity);
            try {

                if (online) {
                    reqEntity.addPart("page", new StringBody(pageid));

                }else{
                    JSONObject obj = new JSONObject();
                    obj.put("apicommand",thisActivity.getResources().getString(R.string.deletehubsite_api));
                    obj.put("page",pageid);
                    logI("123 *** "+obj.toString());
                    Utilities.addToPostValues(thisActivity, obj);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (online) {
                String api_name = res.getString(R.string.deletehubsite_api);
                response = Utilities.callPostAPI(thisActivity, api_name, reqEntity);
                // "error" from callPostAPI, or a response that is not a JSON object, becomes the
                // API_PROBLEM message with an empty status.
                if (!response.equalsIgnoreCase("error")) {
                    try {

                        JSONObject obj = new JSONObject(response);

                        if (obj.has("status"))
                            status = obj.getString("status");

                        if (obj.has("message"))
                            message = obj.getString("message");


                    } catch (Exception e) {
                        e.printStackTrace();
                        message = getResources().getString(R.string.API_PROBLEM);
                    }
                } else {
                    message = getResources().getString(R.string.API_PROBLEM);
                }

                thisActivity.runOnUiThread(new DeleteAlertRunnable(status, message));
            }else {
                // Offline deletes report a queued request with status "Success". The dialog's OK
                // then refreshes the page.
                thisActivity.runOnUiThread(new DeleteAlertRunnable("Success", "Your device is offline. Your request has been saved and will be completed once you are reconnected to the internet."));
            }

        }

    }

    /**
     * Shows the delete result in a dialog that cannot be cancelled. Pressing OK refreshes the page
     * unless the message is exactly the API_PROBLEM text. The choice depends only on the message,
     * so a server failure with its own message still refreshes.
     */
    class DeleteAlertRunnable implements Runnable {
        int api_status;
        String status;
        String message;

        DeleteAlertRunnable(String status, String message) {
            this.status = status;
            this.message = message;
        }

        @Override
        public void run() {
            // This runnable already runs on the UI thread, so the inner post executes at once and
            // the dialog closes before the alert appears.
            thisActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }

                }
            });

            new AlertDialog.Builder(thisActivity)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface paramDialogInterface,
                                        int paramInt) {

                                    if (message.equalsIgnoreCase(getResources().getString(R.string.API_PROBLEM))) {
                                        paramDialogInterface.cancel();
                                    } else {
                                        paramDialogInterface.cancel();
                                        refershPage();

                                    }

                                }
                            }).setCancelable(false).setMessage("" + message).create().show();
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the fragment. msg.what picks the action and msg.arg1 is the row position.
     * Owner actions index lstOwnHubsite; 1011, DIVERT_SWIRLS2 and HUBSITE_FOLLOWERS2 index
     * lstAdminHubsite.
     */
    Handler hMangeHubsite = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EnumValue.HUBSITE_DELETE:
                    // Captured as final so the dialog listener can use the position after
                    // handleMessage returns.
                    final int pos = msg.arg1;
                    logE("--------- ManageHubsites -- handler-- Delete" + "------" + lstOwnHubsite.get(msg.arg1).pageid);
                    new android.app.AlertDialog.Builder(thisActivity)
                            .setTitle(res.getString(R.string.app_name))
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface paramDialogInterface,
                                                int paramInt) {
                                            paramDialogInterface.cancel();
                                            // Both branches start a DeleteHubsiteThread, which
                                            // sends the request or queues it offline. The offline
                                            // branch also edits the cached list, so the entry
                                            // vanishes from the next cache-based load.
                                            if (Utilities.haveInternet(thisActivity)) {
                                                new DeleteHubsiteThread(lstOwnHubsite.get(pos).pageid).start();
                                            }else{

                                                new DeleteHubsiteThread(lstOwnHubsite.get(pos).pageid).start();

                                                String HUBSITES_TABLE = "user-hubsites";
                                                // Utilities.getFromJson returns the literal "no
                                                // values found" when the user has no cached entry,
                                                // and then the cache is left as is.
                                                String response = Utilities.getFromJson(thisActivity, IxraNixUserPreferences.getUserID(thisActivity),HUBSITES_TABLE);
                                                if (!response.equalsIgnoreCase("no values found")) {
                                                    String pageid = lstOwnHubsite.get(pos).pageid;
                                                    try {
                                                        JSONArray res = new JSONArray(response);
                                                        // Removes the entry at position pos in the first
                                                        // element's ownerhubpagelists. This matches the
                                                        // tapped row only when that first element holds
                                                        // every owned entry in list order.
                                                        JSONObject obj1 = res.getJSONObject(0);
                                                        if (obj1.has("ownerhubpagelists")) {
                                                            JSONArray ownerhubpagelistsArr = obj1.getJSONArray("ownerhubpagelists");
                                                            // RemoveJSONArray copies the array without index
                                                            // pos. For example, [a, b, c] with pos 1 becomes [a,
                                                            // c].
                                                            ownerhubpagelistsArr   = RemoveJSONArray(ownerhubpagelistsArr,pos);
                                                            obj1.put("ownerhubpagelists",ownerhubpagelistsArr);
                                                            logI("----------------------- own hubArr :"+ownerhubpagelistsArr.toString());

                                                            // The whole edited array replaces the cached
                                                            // response for this user and table, which is what
                                                            // HubsitesThread reads offline.
                                                            String json = Utilities.addToJson(IxraNixUserPreferences.getJson(thisActivity), res.toString(), IxraNixUserPreferences.getUserID(thisActivity), HUBSITES_TABLE);
                                                            IxraNixUserPreferences.setJson(thisActivity, json);
                                                            logE("---------" + response);
                                                            logI("-------res : "+res.toString());
                                                            logI("-------res : "+ownerhubpagelistsArr.toString());
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                else
                                                    Utilities.showAlert(getActivity(), "Cannot make Like/Comment for the post not found in offline mode");

                                                // Reloads from the edited cache right away. The
                                                // DeleteAlertRunnable of the queued delete refreshes
                                                // again when its OK is pressed.
                                                refershPage();
                                            }
                                        }
                                    })
                            .setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface paramDialogInterface,
                                                int paramInt) {
                                            paramDialogInterface.cancel();
                                        }
                                    }).setMessage("Are you sure you want to delete the Hubsite?").create().show();
                    break;

                // Opens CreateHubSite prefilled from the owner row. description goes under "desc"
                // and imgurl under "imageurl", so those key names must match what CreateHubSite
                // reads.
                case EnumValue.HUBSITE_EDIT:
                    logE("--------- ManageHubsites -- handler-- Edit");
                    logE("-----" + lstOwnHubsite.get(msg.arg1).pageid + "----" + lstOwnHubsite.get(msg.arg1).category);
                    logE("-----subcategory value----" + lstOwnHubsite.get(msg.arg1).subcategory);
                    createHubSite = new CreateHubSite(hMangeHubsite);

                    FragmentTransaction transaction1 = getChildFragmentManager().beginTransaction();
                    Bundle extras = new Bundle();
                    extras.putString("pageid", lstOwnHubsite.get(msg.arg1).pageid);
                    extras.putString("pagename", lstOwnHubsite.get(msg.arg1).pagename);
                    extras.putString("category", lstOwnHubsite.get(msg.arg1).category);
                    extras.putString("subcategory", lstOwnHubsite.get(msg.arg1).subcategory);
                    extras.putString("desc", lstOwnHubsite.get(msg.arg1).description);
                    extras.putString("website", lstOwnHubsite.get(msg.arg1).website);
                    extras.putString("imageurl", lstOwnHubsite.get(msg.arg1).imgurl);
                    extras.putString("city", lstOwnHubsite.get(msg.arg1).city);
                    extras.putString("state", lstOwnHubsite.get(msg.arg1).state);
                    extras.putString("country", lstOwnHubsite.get(msg.arg1).country);
                    extras.putString("pagetype", lstOwnHubsite.get(msg.arg1).pagetype);
                    extras.putString("store",lstOwnHubsite.get(msg.arg1).store);

                    createHubSite.setArguments(extras);
                    transaction1.addToBackStack(null);
                    transaction1.replace(R.id.fragment_mainLayout, createHubSite, "0").commit();
                    break;

                // Opens the detail view for an owner row with empty coordinates, swirlowner "1"
                // and follow "0". The back-stack entry is named "ManageHubsites", unlike the other
                // transactions, which are unnamed.
                case EnumValue.HUBSITE_SELECT:
                    HubSitesDetailView fragment = new HubSitesDetailView();
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    Bundle bundle = new Bundle();

                    bundle.putString("page_id", lstOwnHubsite.get(msg.arg1).pageid);
                    bundle.putString("imge_url", lstOwnHubsite.get(msg.arg1).imgurl);
                    bundle.putString("pagename", lstOwnHubsite.get(msg.arg1).pagename);
                    bundle.putString("cover_url", lstOwnHubsite.get(msg.arg1).coverurl);
                    bundle.putString("store",lstOwnHubsite.get(msg.arg1).store);
                    bundle.putString("latitude", "");
                    bundle.putString("longitude", "");
                    bundle.putString("swirlowner", "1");
                    bundle.putString("follow", "0");
                    bundle.putString("from", " hubsitelist");
                    fragment.setArguments(bundle);
                    transaction.addToBackStack("ManageHubsites");
                    transaction.replace(R.id.fragment_mainLayout, fragment, "0").commit();
                    break;

                // Message 178 only triggers refershPage.
                case 178:
                    refershPage();
                    break;

                // Message 1011 opens the detail view for an admin row. It passes the same values
                // as HUBSITE_SELECT, except that no store argument is set.
                case 1011:
                    HubSitesDetailView adminfragment = new HubSitesDetailView();

                    FragmentTransaction admintransaction = getChildFragmentManager().beginTransaction();

                    Bundle adminbundle = new Bundle();
                    adminbundle.putString("page_id",  lstAdminHubsite.get(msg.arg1).pageid);
                    adminbundle.putString("pagename", lstAdminHubsite.get(msg.arg1).pagename);
                    adminbundle.putString("imge_url", lstAdminHubsite.get(msg.arg1).imgurl);
                    adminbundle.putString("cover_url", lstAdminHubsite.get(msg.arg1).coverurl);

                    adminbundle.putString("latitude", "");
                    adminbundle.putString("longitude", "");
                    adminbundle.putString("swirlowner", "1");
                    adminbundle.putString("follow", "0");
                    adminbundle.putString("from", " hubsitelist");
                    adminfragment.setArguments(adminbundle);
                    admintransaction.addToBackStack(null);
                    admintransaction.replace(R.id.fragment_mainLayout, adminfragment, "0").commit();
                    break;

                // The pageid argument carries the row's pagename. The own-list case below does the
                // same.
                case EnumValue.DIVERT_SWIRLS2://Admin Hubsites

                    SendSwirlsFragment admintabFragment = new SendSwirlsFragment();
                    FragmentTransaction adminfragmentTransaction = getChildFragmentManager().beginTransaction();
                    Bundle add_bundle = new Bundle();
                    add_bundle.putString("pageid",  lstAdminHubsite.get(msg.arg1).pagename);
                    add_bundle.putString("from", "hubsites swirl");
                    admintabFragment.setArguments(add_bundle);
                    adminfragmentTransaction.addToBackStack(null);
                    adminfragmentTransaction.replace(R.id.fragment_mainLayout, admintabFragment, "0").commit();
                    break;

                case EnumValue.DIVERT_SWIRLS: //Own Hubsites
                    SendSwirlsFragment tabFragment = new SendSwirlsFragment();

                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

                    Bundle own_bundle = new Bundle();
                    own_bundle.putString("pageid", lstOwnHubsite.get(msg.arg1).pagename);
                    own_bundle.putString("from", "hubsites swirl");
                    tabFragment.setArguments(own_bundle);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.replace(R.id.fragment_mainLayout, tabFragment, "0").commit();
                    break;

                // Starts a RefreshLocationTask with the owner row's page id. The task reports its
                // result through the handler's own AlertRunnable.
                case EnumValue.HUBSITE_REFRESHLOCATION:
                    Log.e("Click", "" + lstOwnHubsite.get(msg.arg1).pageid);
                    logE("-----" + lstOwnHubsite.get(msg.arg1).pageid + "----" + lstOwnHubsite.get(msg.arg1).category);
                    logE("refresh location");
                    new RefreshLocationTask(lstOwnHubsite.get(msg.arg1).pageid).start();

                    break;

                // Follower screens for owner rows (HUBSITE_FOLLOWERS) and admin rows
                // (HUBSITE_FOLLOWERS2) differ only in which list supplies page_id.
                case EnumValue.HUBSITE_FOLLOWERS:
                    MyFollowersFragment followersFragment = new MyFollowersFragment();
                    FragmentTransaction followers_transaction = getChildFragmentManager().beginTransaction();
                    Bundle follow_bundle = new Bundle();
                    follow_bundle.putString("page_id",  lstOwnHubsite.get(msg.arg1).pageid);
                    followersFragment.setArguments(follow_bundle);
                    followers_transaction.addToBackStack(null);
                    followers_transaction.replace(R.id.fragment_mainLayout, followersFragment, "0").commit();
                    break;

                case EnumValue.HUBSITE_FOLLOWERS2:
                    MyFollowersFragment myfollowers = new MyFollowersFragment();
                    FragmentTransaction followers_trans = getChildFragmentManager().beginTransaction();
                    Bundle followers_bundle = new Bundle();
                    followers_bundle.putString("page_id",  lstAdminHubsite.get(msg.arg1).pageid);
                    myfollowers.setArguments(followers_bundle);
                    followers_trans.addToBackStack(null);
                    followers_trans.replace(R.id.fragment_mainLayout, myfollowers, "0").commit();
                    break;


            }
        }

        // Declared inside the handler, so RefreshLocationTask's AlertRunnable means this
        // two-argument class, not the fragment's three-argument one. It closes any visible
        // progress dialog and shows the message with an OK button that only closes the dialog.
        class AlertRunnable implements Runnable {
            int api_status;
            String status;
            String message;

            AlertRunnable(String status, String message) {
                this.status = status;
                this.message = message;
            }

            @Override
            public void run() {
                if (loading != null && loading.isShowing())
                    loading.dismiss();
                new android.app.AlertDialog.Builder(thisActivity)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick
                                    (DialogInterface arg0,
                                     int arg1) {
                            }
                        }).setCancelable(false)
                        .setMessage("" + message).create().show();
            }
        }

        // Sends the current coordinates for one hub page to the "refreshhubsite" API on its own
        // thread. It reports online results, or an offline notice, through the AlertRunnable
        // above. Offline, nothing is queued for later.
        class RefreshLocationTask extends Thread {
            /**
             * strOfferId holds the page id given to the constructor and is sent as "hubpageid".
             */
            String response = "", status = "", message = "", strOfferId = "";
            HashMap<String, String> params = new HashMap<>();
            // A new body for each refresh, so earlier parts are not sent again.
            MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

            public RefreshLocationTask(String strOfferID) {
                strOfferId = strOfferID;
            }

            /**
             * Builds the body only when online. Coordinates come from the stored current location
             * "lat,lng", split at the comma: for example, "12.5,77.25" gives "12.5" and "77.25".
             * When that is empty, the user location preference is split the same way. A value
             * without a comma throws at index 1, the generic catch logs it, and the request goes
             * out without the longitude part.
             */
            public void run() {
                try {
                    if (Utilities.haveInternet(thisActivity)) {
                        reqEntity.addPart("hubpageid", new StringBody(strOfferId));
                        reqEntity.addPart("platfom", new StringBody("Android"));
                        logI("hubpageid===>" + strOfferId);
                        String current_location = IxraNixUserPreferences.getCurrentLocation(thisActivity);
                        if (current_location != null && !current_location.equals("")) {
                            reqEntity.addPart("latitude", new StringBody(current_location.split(",")[0]));
                            reqEntity.addPart("longitude", new StringBody(current_location.split(",")[1]));

                        } else {
                            String current = IxraNixUserPreferences.getUserLocation(thisActivity);
                            reqEntity.addPart("latitude", new StringBody(current.split(",")[0]));
                            reqEntity.addPart("longitude", new StringBody(current.split(",")[1]));

                        }
                    }

                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                } catch (Resources.NotFoundException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                // Connectivity is checked again here, so a change since the body was built decides
                // whether the request is sent.
                if (Utilities.haveInternet(thisActivity)) {
                    String api_name = "refreshhubsite";
                    response = Utilities.callPostAPI(thisActivity, api_name, reqEntity);
                    if (!response.equalsIgnoreCase("error")) {
                        try {
                            logI("update offer called========");
                            logI("response=======" + response);
                            Log.v("", "" + response);

                            JSONObject obj = new JSONObject(response);
                            if (obj.has("status"))
                                status = obj.getString("status");
                            if (obj.has("message"))
                                message = obj.getString("message");

                        } catch (Exception e) {
                            e.printStackTrace();
                            message = res.getString(R.string.API_PROBLEM);
                        }
                    } else {
                        message = res.getString(R.string.API_PROBLEM);
                    }
                    // Server status and message, or API_PROBLEM on "error" or unparseable output,
                    // are shown in an OK-only dialog. The page list is not refreshed.
                    thisActivity.runOnUiThread(new AlertRunnable(status, message));
                } else {
                    thisActivity.runOnUiThread(new AlertRunnable("success", "Your device is offline. Please try again once you are reconnected to the internet."));
                }
            }
        }

        // Returns a new array holding every element except index pos, in order. A pos outside the
        // range returns a full copy. If reading an element throws, the copy built up to that point
        // is returned.
        private JSONArray RemoveJSONArray(JSONArray jarray,int pos){

            JSONArray Njarray=new JSONArray();
            try{
                for(int i=0;i<jarray.length();i++){
                    if(i!=pos)
                        Njarray.put(jarray.get(i));
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            return Njarray;
        }
    };
}
