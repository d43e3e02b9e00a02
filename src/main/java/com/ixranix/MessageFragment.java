/*
 * Shows the signed-in user's inbox and sent messages in one list with two tabs, and hosts the
 * compose and conversation screens as child fragments tagged "0". Loads go through refershPage,
 * which passes the refresh to a shown child or else starts ListInboxThread. That task empties the
 * local inbox table and reads a JSON list, from the inbox API online or from the JSON cache in
 * user preferences offline. It writes each row back to the table and into lstInbox or
 * lstSentItems, then renders the active tab. Rows call back through the handler: opening a row
 * shows a conversation and marks it read, and deleting a row posts a delete or queues it offline.
 */
package com.ixranix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixranix.adapter.InboxAdapter;
import com.ixranix.beans.InboxData;
import com.ixranix.enumvalues.EnumValue;
import com.ixranix.utilities.DatabaseConnection;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MessageFragment extends RootFragment {
    /*****************************************
     * Request codes for capturing image and gallery image
     ****************************/

    private static final int SELECT_PICTURE1 = 11;
    /**
     * Only compared in onActivityResult, where results with either code are offered to the child
     * tagged "0".
     */
    private static final int CAMERA_PIC_REQUEST1 = 183;
    /**
     * Filled from getArguments in onActivityCreated.
     */
    Bundle extras;

    /**
     * Chosen by SDK level in onActivityCreated and not reassigned elsewhere in this class.
     */
    private AlbumStorageDirFactory mAlbumStorageDirFactory = null;
    View MessageView;
    Activity thisActivity;
    Button btnInbox, btnSent, newCompose;
    Resources res;
    /**
     * INBOX and SENT are the two values tab_value takes; the callback paths compare tab_value with
     * the literal "sent", which equals SENT.
     */
    public static final String INBOX = "inbox";
    public static final String SENT = "sent";
    InboxAdapter inboxAdapter, sentItemsAdapter;
    /**
     * Starts empty and is compared with INBOX in init; when they match, the sent tab is hidden and
     * the inbox preference is cleared.
     */
    String strtype = "";
    /**
     * Both lists are replaced as whole objects by callMessagesAPI and again on a successful load.
     * The handler indexes into the one that matches tab_value, so a row position from the adapter
     * refers to these lists.
     */
    ArrayList<InboxData> lstInbox = new ArrayList<InboxData>();
    ArrayList<InboxData> lstSentItems = new ArrayList<InboxData>();
    ListView listInbox;
    /**
     * Created in onPreExecute, dismissed in onPostExecute, and cancelled in onDestroy if it is
     * still showing.
     */
    ProgressDialog loading;
    TextView lblNoRecords;
    ImageView imgHome,
            imgLogo;
    /**
     * Holds which tab is shown; it decides which list is rendered after a load and which list the
     * handler reads rows from.
     */
    String tab_value = "";
    /**
     * sender keeps the sender of the last inbox row parsed in the latest successful load.
     */
    String sender, msgsize = "";

    /**
     * Counts refershPage calls since the last load finished, and a load starts only while it is 0.
     * Example: init loads and sets it to 1, onResume then skips loading and sets 2, and
     * onPostExecute puts it back to 0.
     */
    int ref = 0;

    /**
     * Last "action" extra received by broadcastReceiver.
     */
    String action = "";

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resources and the activity are kept in fields because the background tasks and the
        // handler use them after this method returns. The receiver registered below is
        // unregistered in onDestroy through the same activity.
        res = getResources();
        thisActivity = getActivity();
        //Inflate the layout for this fragment
        MessageView = inflater.inflate(R.layout.message_fragment, container, false);
        //Broadcast receiver
        LocalBroadcastManager.getInstance(thisActivity).registerReceiver(broadcastReceiver, new IntentFilter("backAction"));
        return MessageView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {

        // Read once the activity exists. The album factory below is picked by SDK level, using the
        // Froyo variant from API 8 upward.
        extras = getArguments();
        /*************
         * Setting the data's for capturing from camera and gallery,.....
         * ***********/
        if (Build.VERSION.SDK_INT >= 8) {
            mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
        } else {
            mAlbumStorageDirFactory = new BaseAlbumDirFactory();
        }

        // init looks up views inside MessageView, so it depends on onCreateView having inflated
        // the layout first.
        init();
        super.onActivityCreated(savedInstanceState);
    }

    //initial method
    public void init() {
        // Each of the five clickable views gets its own click instance; all of them route through
        // the same switch on view id.
        Log.e("DEBUG", "callinggggg MessageFragment==>>");

        listInbox = MessageView.findViewById(R.id.listInbox);
        lblNoRecords = MessageView.findViewById(R.id.lblNoRecords);
        btnInbox = MessageView.findViewById(R.id.btnInbox);
        btnSent = MessageView.findViewById(R.id.btnSent);
        imgHome = MessageView.findViewById(R.id.imgHome);
        imgLogo = MessageView.findViewById(R.id.imgLogo);
        newCompose = MessageView.findViewById(R.id.newCompose);
        newCompose.setOnClickListener(new click());
        btnInbox.setOnClickListener(new click());
        btnSent.setOnClickListener(new click());
        imgLogo.setOnClickListener(new click());
        imgHome.setOnClickListener(new click());
        // The inbox is the initial tab, so the first finished load renders lstInbox.
        tab_value = INBOX;
        if (strtype.equals(INBOX)) {
            btnSent.setVisibility(View.GONE);
            IxraNixUserPreferences.setInbox(thisActivity,"");
        }
        // The first load, through refershPage so that onResume does not start a second one.
        refershPage();
    }

    /** The inbox and sent items as they are when the user comes to them (page 1 is resumed when shown). */
    @Override
    public void onResume() {
        super.onResume();
        // If a compose or detail child is shown, it refreshes itself. Otherwise ref stops a second
        // load while the one started by init is still running.
        refershPage();
    }

    /**
     * Empties both lists before the task starts, so tab counts and rows reflect only the new
     * response; args becomes the task's refresh flag.
     */
    public void callMessagesAPI(boolean args) {
        lstInbox = new ArrayList<>();
        lstSentItems = new ArrayList<>();
        new ListInboxThread(args).execute();
    }

    /**
     * Renders lstInbox through a new InboxAdapter in INBOX mode and writes both sizes into the tab
     * labels. For example, 3 inbox and 2 sent rows give labels ending in "(3)" and "(2)". With an
     * empty inbox the list is hidden and the no-records label is shown, and the tab labels keep
     * their previous text.
     */
    public void setInboxListAdapter(String message) {
        if (lstInbox.size() > 0) {
            btnInbox.setText(res.getString(R.string.inbox_title) + "(" + lstInbox.size() + ")");
            btnSent.setText(res.getString(R.string.sent_title) + "(" + lstSentItems.size() + ")");
            listInbox.setVisibility(View.VISIBLE);
            lblNoRecords.setVisibility(View.GONE);
            InboxAdapter adapter = new InboxAdapter(thisActivity, lstInbox, INBOX, hSwirlHander);
            listInbox.setAdapter(adapter);
        } else {
            listInbox.setVisibility(View.GONE);
            lblNoRecords.setVisibility(View.VISIBLE);
            lblNoRecords.setText("No Records Found");
        }
    }

    /**
     * Same as setInboxListAdapter but for lstSentItems, with the adapter in "sentitems" mode;
     * labels are updated only when at least one sent row exists.
     */
    public void setSentItemsListAdapter(String message) {
        if (lstSentItems.size() > 0) {
            btnInbox.setText(res.getString(R.string.inbox_title) + "(" + lstInbox.size() + ")");
            btnSent.setText(res.getString(R.string.sent_title) + "(" + lstSentItems.size() + ")");
            listInbox.setVisibility(View.VISIBLE);
            lblNoRecords.setVisibility(View.GONE);
            InboxAdapter adapter = new InboxAdapter(thisActivity, lstSentItems, "sentitems", hSwirlHander);
            listInbox.setAdapter(adapter);
        } else {
            listInbox.setVisibility(View.GONE);
            lblNoRecords.setVisibility(View.VISIBLE);
            lblNoRecords.setText("No Records Found");
        }
    }

    /********************
     * Passing results for capturing image and gallery image on to the child fragment
     *******************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logE("on activity Request==>" + requestCode);
        logE("on activity Result==>" + resultCode);
        logE("Message Request code === >" + requestCode);

        // Every compose and detail transaction in this class uses the tag "0", so this finds
        // whichever child is currently shown.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("0");

        if (fragment != null) {
            logI("Fragment======>hub_new" + fragment);
            fragment.onActivityResult(requestCode, resultCode, data);
        } else {
            if (requestCode == SELECT_PICTURE1) {
                Fragment fragmentVal = getChildFragmentManager().findFragmentByTag("0");
                logI("Hubbbbbbbbbbbb>>>>" + fragmentVal);
                if (fragmentVal != null)
                    fragmentVal.onActivityResult(requestCode, resultCode, data);

            } else if (requestCode == CAMERA_PIC_REQUEST1) {
                Fragment fragmentVal = getChildFragmentManager().findFragmentByTag("0");
                if (fragmentVal != null)
                    fragmentVal.onActivityResult(requestCode, resultCode, data);
            }
            // This branch runs only when no child tagged "0" exists.
            Activity activity = thisActivity;
            // A successful result for request 111 closes the host activity.
            if (resultCode == Activity.RESULT_OK && requestCode == 111) {
                activity.finish();
            }
        }
    }

    /**
     * Refreshes the child tagged "0" when it is a detail or compose screen. Otherwise it starts a
     * list load only while ref is 0, and counts the call either way. Deletes that succeed and
     * onResume also come through here.
     */
    public void refershPage() {
        logE("MessageFragment  refresh ++++++++++=");
        Fragment fragment = getChildFragmentManager().findFragmentByTag("0");

        logI("message fragment refresh method ----------------->>>>>>> " + fragment);
        if (fragment != null && fragment instanceof MessageDetailView) {
            ((MessageDetailView) fragment).refershPage();
        } else if (fragment != null && fragment instanceof MessageComposeFragment) {
            ((MessageComposeFragment) fragment).refershPage();
        } else {
            // Only reload once until the running load has finished
            if (ref < 1)
                callMessagesAPI(false);

            // Incremented even when no load was started; values above 1 change nothing, because
            // only onPostExecute resets ref to 0.
            ref++;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters with the activity used for registration, and cancels the dialog so it does
        // not stay on screen after the fragment is gone.
        super.onDestroy();
        LocalBroadcastManager.getInstance(thisActivity).
                unregisterReceiver(broadcastReceiver);
        if (loading != null && loading.isShowing()) {
            loading.cancel();
        }
    }

    //Click Event for inbox, sent items, home, logo and compose click
    class click implements View.OnClickListener {
        @Override
        public void onClick(final View view) {
            // Dispatches on the id of the tapped view.
            switch (view.getId()) {
                case R.id.btnInbox:
                    // Tapping the tab already shown does nothing. Otherwise the button styles swap
                    // and the list is re-rendered from data already loaded, with no new request.
                    if (!tab_value.equals(INBOX)) {
                        tab_value = INBOX;
                        btnInbox.setBackgroundResource(R.drawable.bt_over);
                        btnInbox.setTextColor(Color.parseColor("#FFFFFF"));
                        btnSent.setBackgroundResource(R.drawable.bt_normal);
                        btnSent.setTextColor(Color.parseColor("#000000"));
                        setInboxListAdapter("");
                    }
                    break;
                case R.id.btnSent:
                    // Mirror of the inbox case: the styles swap and lstSentItems is rendered from
                    // memory.
                    if (!tab_value.equals(SENT)) {
                        tab_value = SENT;
                        btnSent.setBackgroundResource(R.drawable.bt_over);
                        btnSent.setTextColor(Color.parseColor("#FFFFFF"));
                        btnInbox.setBackgroundResource(R.drawable.bt_normal);
                        btnInbox.setTextColor(Color.parseColor("#000000"));
                        setSentItemsListAdapter("");
                    }
                    break;
                case R.id.imgLogo:
                    // Opens the AppLogo activity through Utilities.showActivity.
                    Utilities.showActivity(thisActivity, AppLogo.class);
                    break;
                case R.id.newCompose:
                    logI("Compose button clicked>>>>");
                    // Online, the compose screen is pushed with from="myhub". addToBackStack lets
                    // back return to this list.
                    if (Utilities.haveInternet(thisActivity)) {
                        Fragment fragmentVal1 = new MessageComposeFragment();
                        FragmentTransaction transaction1 = getChildFragmentManager().beginTransaction();
                        Bundle arguments1 = new Bundle();
                        arguments1.putString("from", "myhub");
                        fragmentVal1.setArguments(arguments1);
                        transaction1.addToBackStack(null);
                        transaction1.replace(R.id.fragment_mainLayout, fragmentVal1, "0").commit();
                    } else {
                        // Offline: compose only if the connections list is cached
                        String response = IxraNixUserPreferences.getJson(thisActivity);
                        logI("response from preference: " + response);
                        // An empty cache string leaves the tap without any effect or alert.
                        if (!response.equalsIgnoreCase("")) {
                            try {
                                JSONObject jsonResponse = new JSONObject(response);
                                // The cached connections are looked up under "connection#" plus
                                // the user id, so user id 42 needs the key "connection#42".
                                if (jsonResponse.has("connection#" + IxraNixUserPreferences.getUserID(thisActivity))) {
                                    Fragment fragmentVal = new MessageComposeFragment();
                                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                                    Bundle arguments = new Bundle();
                                    arguments.putString("from", "myhub");
                                    fragmentVal.setArguments(arguments);
                                    // Unlike the online path, this transaction is not added to the
                                    // back stack.
                                    transaction.replace(R.id.fragment_mainLayout, fragmentVal, "0").commit();
                                } else {
                                    Utilities.showAlert(thisActivity, "No records for Connections List in offline mode");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case R.id.imgHome:
                    // Home closes the host activity instead of navigating inside it.
                    thisActivity.finish();
                    break;

            }
        }
    }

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
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }

            if (status != null && status.equals("success")) {
                if (tab_value.equals(INBOX)) {
                    setInboxListAdapter("");
                } else {
                    setSentItemsListAdapter("");
                }
            } else {
                if (tab_value.equals("sent")) {
                    setInboxListAdapter(message);
                } else {
                    setSentItemsListAdapter(message);
                }
            }
        }
    }

    /********************************************
     * Loads inbox and sent items, from the API or the offline cache
     ****************************************/
    class ListInboxThread extends AsyncTask<String, String, String> {

        String response = "";
        String message = "";
        /**
         * Stays empty unless the first object of the response carries a "status"; only the value
         * "success" fills the lists.
         */
        String status = "";
        HashMap<String, String> api_params = new HashMap<>();
        /**
         * Built when the task is constructed. It is opened and closed around each single operation
         * rather than held open.
         */
        DatabaseConnection dbConnect = new DatabaseConnection(thisActivity);
        /**
         * Set from the constructor argument; refershPage passes false through callMessagesAPI.
         */
        boolean refresh = false;

        public ListInboxThread(boolean rfresh) {
            this.refresh = rfresh;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the loading dialog on the UI thread before any work runs.
            thisActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loading =
                            ProgressDialog.show(thisActivity, "", res.getString(R.string.loading));
                }
            });

            // The local inbox table is emptied before loading, so the rows inserted in
            // doInBackground replace its whole contents rather than adding to them.
            dbConnect.openDataBase();
            dbConnect.deleteInbox();
            dbConnect.close();

        }

        @Override
        protected String doInBackground(String... args) {
            // Sends the user id, the current UTC offset in seconds and the zone id. For example, a
            // device at UTC+5:30 sends "19800" and "Asia/Kolkata".
            api_params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
            api_params.put("timezone", String.valueOf(getOffsetSeconds(TimeZone.getDefault())));
            api_params.put("timezonename", getTimeZoneName(TimeZone.getDefault()));

            if (!Utilities.haveInternet(thisActivity)) {
                logE("123 has no internet :" + IxraNixUserPreferences.getUserID(thisActivity) + " == ");
                // This local response shadows the field. The cached inbox is copied into
                // this.response, which the parsing below reads. If the key is missing, the field
                // stays "": the "error" check passes, the tokener then throws on empty input, and
                // message becomes API_PROBLEM.
                String response = IxraNixUserPreferences.getJson(thisActivity);
                logI("response from preference: " + response);

                if (!response.equalsIgnoreCase("")) {
                    try {
                        JSONObject jsonRoot = new JSONObject(response);
                        // The offline list is stored under "inbox#" plus the user id, for example
                        // "inbox#42".
                        if (jsonRoot.has("inbox#" + IxraNixUserPreferences.getUserID(thisActivity)))
                            this.response = jsonRoot.getString("inbox#" + IxraNixUserPreferences.getUserID(thisActivity));
                        else
                            Utilities.showAlert(thisActivity, "No Records found for this user in offline mode");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else {
                logE("123 has internet == ");
                // POSTs the parameters to the endpoint named by the inbox_api string resource.
                response = Utilities.callPostAPI(thisActivity, res.getString(R.string.inbox_api), api_params);
            }
            // The literal "error" skips parsing and sets the API_PROBLEM message directly.
            if (!response.equalsIgnoreCase("error")) {
                try {
                    // The response must be a JSON array whose first element is the envelope
                    // object. Any other shape throws, either a cast or a JSON error, and the catch
                    // below turns that into API_PROBLEM.
                    Object json = new JSONTokener(response).nextValue();
                    JSONArray jarray = (JSONArray) json;
                    JSONObject jObject = jarray.getJSONObject(0);


                    // The raw response is merged into the preference cache as type "inbox" for
                    // this user before its status is checked, so later offline loads can read it
                    // back. Offline loads write the cached text back the same way.
                    String existingJson = IxraNixUserPreferences.getJson(thisActivity);
                    String _json = Utilities.addToJson(existingJson, response, IxraNixUserPreferences.getUserID(thisActivity), "inbox");
                    IxraNixUserPreferences.setJson(thisActivity, _json);


                    if (jObject.has("status")) {
                        status = jObject.getString("status");
                    }

                    if (jObject.has("message")) {
                        message = jObject.getString("message");
                    }

                    // On success both lists are rebuilt from this response alone, and any failure
                    // after this point leaves them only partly filled.
                    if (status.equals("success")) {
                        lstInbox = new ArrayList<>();
                        lstSentItems = new ArrayList<>();
                        if (jObject.has("inboxlist")) {
                            JSONArray inboxArray = jObject.getJSONArray("inboxlist");

                            // For each row, every key present is copied into the bean, and most
                            // are also copied into a ContentValues row for the local table. Absent
                            // keys leave the bean field at its default and the column unset.
                            if (inboxArray.length() > 0) {
                                for (int i = 0; i < inboxArray.length(); i++) {
                                    JSONObject jInboxObj = inboxArray.getJSONObject(i);
                                    InboxData data = new InboxData();
                                    ContentValues values = new ContentValues();
                                    if (jInboxObj.has("messageid")) {
                                        data.messageid = jInboxObj.getString("messageid");
                                        values.put("messageid", data.messageid);
                                    }
                                    if (jInboxObj.has("subject")) {
                                        data.subject = jInboxObj.getString("subject");
                                        values.put("subject", data.subject);
                                    }
                                    if (jInboxObj.has("received")) {
                                        data.received = jInboxObj.getString("received");
                                        values.put("received", data.received);
                                    }
                                    if (jInboxObj.has("from")) {
                                        data.name = jInboxObj.getString("from");
                                        values.put("name", data.name);
                                    }


                                    // posticonID is kept in memory only and is not written to the
                                    // table.
                                    if (jInboxObj.has("posticonID")) {
                                        data.posticonID = jInboxObj.getString("posticonID");
                                    }


                                    // The message body arrives Base64-encoded and is decoded
                                    // before it goes into both the bean and the table.
                                    if (jInboxObj.has("message")) {
                                        data.message = Utilities.base64Decode(jInboxObj.getString("message"));
                                        logI("Message in in box==>" + jInboxObj.getString("message"));
                                        values.put("message", data.message);
                                    }


                                    if (jInboxObj.has("CCstatus")) {
                                        data.CCstatus = jInboxObj.getString("CCstatus");
                                        values.put("CCstatus", data.CCstatus);
                                    }


                                    if (jInboxObj.has("CCreceiver")) {
                                        data.CCreceiver = jInboxObj.getString("CCreceiver");
                                        values.put("CCreceiver", data.CCreceiver);
                                    }

                                    if (jInboxObj.has("CCActive")) {
                                        data.CCActive = jInboxObj.getString("CCActive");
                                        values.put("CCActive", data.CCActive);
                                    }

                                    // Inbox rows carry the attachment under "image", which fills
                                    // attachmenturl and the "image" column.
                                    if (jInboxObj.has("image")) {
                                        data.attachmenturl = jInboxObj.getString("image");
                                        values.put("image", data.attachmenturl);
                                    }



                                    if (jInboxObj.has("sender")) {
                                        data.sender = jInboxObj.getString("sender");
                                        values.put("sender", data.sender);
                                        // Also copied into the fragment's sender field, so after
                                        // the loop that field holds the last inbox row's sender.
                                        sender = data.sender;
                                    }

                                    if (jInboxObj.has("senderavatar")) {
                                        data.senderavatar = jInboxObj.getString("senderavatar");
                                        values.put("senderavatar", data.senderavatar);
                                    }

                                    if (jInboxObj.has("readstatus")) {
                                        data.readstatus = jInboxObj.getString("readstatus");
                                        values.put("readstatus", data.readstatus);
                                    }

                                    if (jInboxObj.has("receiveravatar")) {
                                        data.receiveravatar = jInboxObj.getString("receiveravatar");
                                        values.put("receiveravatar", data.receiveravatar);
                                    }

                                    if (jInboxObj.has("pageid")) {
                                        data.pageid = jInboxObj.getString("pageid");
                                        values.put("pageid", data.pageid);
                                    }

                                    if (jInboxObj.has("hubsiterequest")) {
                                        data.hubsiterequest = jInboxObj.getString("hubsiterequest");
                                        values.put("hubsiterequest", data.hubsiterequest);
                                    }

                                    if (jInboxObj.has("attach_type")) {
                                        data.attach_type = jInboxObj.getString("attach_type");
                                        values.put("attach_type", data.attach_type);
                                    }

                                    if (jInboxObj.has("status")) {
                                        data.status = jInboxObj.getString("status");
                                        values.put("status", data.status);
                                    }

                                    if (jInboxObj.has("group_name")) {
                                        // The group name is Base64-decoded and kept in memory
                                        // only; the handler prefers it over the row name as the
                                        // conversation title.
                                        data.group_name = Utilities.base64Decode(jInboxObj.getString("group_name"));
                                    }
                                    // A group id of "0" means no group
                                    if (jInboxObj.has("group_id")) {
                                        // For example, "0" becomes "" and "17" stays "17", so
                                        // later checks only need to test for an empty string.
                                        data.group_id = jInboxObj.getString("group_id").equalsIgnoreCase("0")?"":jInboxObj.getString("group_id");
                                    }

                                    // The type column tells inbox rows apart from sent rows in the
                                    // shared table.
                                    values.put("type", "inbox");

                                    // Opened, written and closed once per row, so rows written
                                    // before a parse failure remain in the table.
                                    dbConnect.openDataBase();
                                    dbConnect.insertInboxDetails(values);
                                    dbConnect.close();

                                    lstInbox.add(data);
                                }
                            }
                        }
                        if (jObject.has("sentitem")) {
                            // Sent rows carry fewer fields than inbox rows and never set
                            // readstatus, avatars of the receiver, group or page fields from this
                            // response.
                            JSONArray inboxArray = jObject.getJSONArray("sentitem");
                            if (inboxArray.length() > 0) {
                                for (int i = 0; i < inboxArray.length(); i++) {
                                    JSONObject jInboxObj = inboxArray.getJSONObject(i);
                                    InboxData data = new InboxData();

                                    ContentValues values = new ContentValues();

                                    if (jInboxObj.has("messageid")) {
                                        data.messageid = jInboxObj.getString("messageid");
                                        values.put("messageid", data.messageid);
                                    }
                                    if (jInboxObj.has("subject")) {
                                        data.subject = jInboxObj.getString("subject");
                                        values.put("subject", data.subject);
                                    }
                                    if (jInboxObj.has("received")) {
                                        data.received = jInboxObj.getString("received");
                                        values.put("received", data.received);
                                    }
                                    if (jInboxObj.has("from")) {
                                        data.name = jInboxObj.getString("from");
                                        values.put("name", data.name);
                                    }
                                    if (jInboxObj.has("posticonID")) {
                                        data.posticonID = jInboxObj.getString("posticonID");
                                    }
                                    if (jInboxObj.has("message")) {
                                        data.message = Utilities.base64Decode(jInboxObj.getString("message"));
                                        values.put("message", data.message);
                                    }
                                    if (jInboxObj.has("CCstatus")) {
                                        data.CCstatus = jInboxObj.getString("CCstatus");
                                        values.put("CCstatus", data.CCstatus);
                                    }
                                    if (jInboxObj.has("CCreceiver")) {
                                        data.CCreceiver = jInboxObj.getString("CCreceiver");
                                        values.put("CCreceiver", data.CCreceiver);
                                    }
                                    if (jInboxObj.has("CCActive")) {
                                        data.CCActive = jInboxObj.getString("CCActive");
                                        values.put("CCActive", data.CCActive);
                                    }
                                    // Sent rows name the attachment "attachmenturl", but it is
                                    // stored in the same "image" column as inbox attachments.
                                    if (jInboxObj.has("attachmenturl")) {
                                        data.attachmenturl = jInboxObj.getString("attachmenturl");
                                        values.put("image", data.attachmenturl);
                                    }

                                    if (jInboxObj.has("sender")) {
                                        data.sender = jInboxObj.getString("sender");
                                        values.put("sender", data.sender);
                                    }
                                    if (jInboxObj.has("senderavatar")) {
                                        data.senderavatar = jInboxObj.getString("senderavatar");
                                        values.put("senderavatar", data.senderavatar);
                                    }

                                    // Marks the row as a sent item in the shared table.
                                    values.put("type", "sentitem");
                                    dbConnect.openDataBase();
                                    dbConnect.insertInboxDetails(values);
                                    dbConnect.close();

                                    lstSentItems.add(data);
                                }
                            }

                        }

                    } else if (jObject.has("message")) {
                        // A non-success envelope keeps its own message for the callback.
                        message = jObject.getString("message");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse failure, including a non-array response or a missing first
                    // element, reports the API_PROBLEM string.
                    message = getResources().getString(R.string.API_PROBLEM);
                }
            } else {
                message = getResources().getString(R.string.API_PROBLEM);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String args) {
            super.onPostExecute(args);
            // Resetting ref lets the next refershPage call start a new load.
            ref = 0;
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }

            if (refresh) {
                SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yy hh:mm a");
                Date value = new Date();
                String dt = formatter.format(value);
            }


            // A successful load renders the tab that is currently selected.
            if (status != null && status.equals("success")) {
                if (tab_value.equals(INBOX)) {

                    logI("Loading.....");
                    setInboxListAdapter("");
                } else {
                    setSentItemsListAdapter("");
                }

            } else {
                if (tab_value.equals("sent")) {
                    setInboxListAdapter(message);

                } else {
                    setSentItemsListAdapter(message);

                }
            }

        }
    }

    /********************************************
     * Asyntask for deleting messages
     ***************************************************/
    private class DeleteInboxCall extends AsyncTask<String, Integer, String> {
        String recordid = "";
        String response = "";
        String status = "";
        String strSender = "", strReceiver = "", strGroupId = "";

        int position = 0;
        HashMap<String, String> api_params = new HashMap<>();

        /**
         * The handler passes either sender and receiver with an empty group id, or only a group
         * id; position is stored with the call.
         */
        public DeleteInboxCall(String strSender, String strReceiver, String strGroupId, int position) {
            this.strSender = strSender;
            this.strReceiver = strReceiver;
            this.strGroupId = strGroupId;
            this.position = position;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Online, the request parameters are filled here and posted below.
            if (Utilities.haveInternet(thisActivity)) {
                api_params.put("senderid", this.strSender);
                api_params.put("receiverid", this.strReceiver);
                api_params.put("group_id", this.strGroupId);
                api_params.put("loggeduser", IxraNixUserPreferences.getUserID(thisActivity));
            } else {
                // Offline: store the delete command to be posted later
                JSONObject jSon = new JSONObject();
                try {
                    // The queued object names its endpoint in "apicommand" and carries the same
                    // four fields the online request would send.
                    jSon.put("apicommand", "deletemessage");
                    jSon.put("senderid", this.strSender);
                    jSon.put("receiverid", this.strReceiver);
                    jSon.put("group_id", this.strGroupId);
                    jSon.put("loggeduser", IxraNixUserPreferences.getUserID(thisActivity));
                    logI("123 *** " + jSon.toString());
                    Utilities.addToPostValues(thisActivity, jSon);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            // Sent only if the online branch above filled api_params.
            if (!api_params.isEmpty()) {
                // Posts to the endpoint named "deletemessage" and reads the status from the first
                // object of the returned array.
                response = Utilities.callPostAPI(thisActivity, "deletemessage", api_params);
                try {
                    JSONArray responseArray = new JSONArray(response);
                    JSONObject responseObject = responseArray.getJSONObject(0);
                    if (responseObject.has("status")) {
                        status = responseObject.getString("status");
                    }
                    // On success the list reloads through refershPage on the UI thread; that load
                    // starts only if ref is 0 at that moment.
                    if (status.equals("success")) {
                        thisActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refershPage();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Reached whenever the device is offline, so a queued delete is still followed by
                // the internet-problem alert.
                Utilities.showAlert(thisActivity, thisActivity.getResources().getString(R.string.internet_problem));
            }
            return null;
        }
    }

    //Update read status

    private class UpdateReadStatus extends AsyncTask<String, Integer, String> {
        String recordid = "";
        String response = "";
        String status = "";
        HashMap<String, String> api_params = new HashMap<>();

        /**
         * The handler passes the row's messageid, which is sent to the read-status endpoint under
         * the "type" parameter.
         */
        public UpdateReadStatus(String recordid) {
            this.recordid = recordid;
        }


        @Override
        protected String doInBackground(String... strings) {

            logE("+++++++++++++++updateread  all messages++++++++++++++");
            // Posts the user id and the message id to the endpoint named by the
            // update_readstatus_api resource.
            api_params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
            api_params.put("type", recordid);
            response = Utilities.callPostAPI(thisActivity, res.getString(R.string.update_readstatus_api), api_params);
            try {
                JSONArray responseArray = new JSONArray(response);
                JSONObject responseObject = responseArray.getJSONObject(0);
                if (responseObject.has("status")) {
                    status = responseObject.getString("status");
                }
                boolean success = status.equals("success");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    //Handler for receiving callback's
    Handler hSwirlHander = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // The rows are those of the list on show.
            ArrayList<InboxData> lstInbox = SENT.equals(tab_value) ? lstSentItems : MessageFragment.this.lstInbox;
            // msg.arg1 is the row index in the list chosen above; case 105 opens that conversation
            // and DELETE_INBOX deletes it.
            switch (msg.what) {
                case 105:
                    if (Utilities.haveInternet(thisActivity)) {
                        MessageDetailView fragmentVal = new MessageDetailView();
                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

                        Bundle arguments = new Bundle();
                        // When the current user sent the row, the roles swap so that "sender"
                        // holds the other party. For example, with user 42, a row 42→7 and a row
                        // 7→42 both give sender 7 and receiver 42.
                        if (lstInbox.get(msg.arg1).sender.equalsIgnoreCase(IxraNixUserPreferences.getUserID(thisActivity))) {
                            arguments.putString("receiver", lstInbox.get(msg.arg1).sender);
                            arguments.putString("sender", lstInbox.get(msg.arg1).CCreceiver);

                        } else {
                            arguments.putString("sender", lstInbox.get(msg.arg1).sender);
                            arguments.putString("receiver", lstInbox.get(msg.arg1).CCreceiver);
                        }
                        // The title is the group name when there is one, and the row's name
                        // otherwise.
                        arguments.putString("from", lstInbox.get(msg.arg1).group_name.equalsIgnoreCase("") ? lstInbox.get(msg.arg1).name : lstInbox.get(msg.arg1).group_name);

                        // group_id is passed only for group conversations, since "0" was turned
                        // into "" when the row was parsed.
                        if (!lstInbox.get(msg.arg1).group_id.equalsIgnoreCase(""))
                            arguments.putString("group_id", lstInbox.get(msg.arg1).group_id);

                        // The avatar shown is the other party's: receiveravatar when the user sent
                        // the row, and senderavatar otherwise.
                        if (lstInbox.get(msg.arg1).sender.equalsIgnoreCase(IxraNixUserPreferences.getUserID(thisActivity))) {
                            arguments.putString("receiver_avatar", lstInbox.get(msg.arg1).receiveravatar);
                        } else {
                            arguments.putString("receiver_avatar", lstInbox.get(msg.arg1).senderavatar);
                        }
                        fragmentVal.setArguments(arguments);
                        // Opening the conversation marks it read.
                        new UpdateReadStatus(lstInbox.get(msg.arg1).messageid).execute();
                        // Pushed onto the back stack so back returns to the list.
                        transaction.addToBackStack(null);
                        transaction.replace(R.id.fragment_mainLayout, fragmentVal, "0").commit();

                    }
                    // Offline: open the chat only if its history is cached
                    else {
                        // Offline, a conversation opens only if its history was cached earlier.
                        String response = IxraNixUserPreferences.getJson(thisActivity);

                        if (!response.equalsIgnoreCase("")) {
                            try {
                                JSONObject jsonRoot = new JSONObject(response);
                                // The history is keyed by the user id and one participant. For
                                // example, user 42 and sender 7 check "chathistory#42-7", then the
                                // key built with CCreceiver.
                                if (jsonRoot.has("chathistory#" + IxraNixUserPreferences.getUserID(thisActivity) + "-" + lstInbox.get(msg.arg1).sender)
                                        || jsonRoot.has("chathistory#" + IxraNixUserPreferences.getUserID(thisActivity) + "-" + lstInbox.get(msg.arg1).CCreceiver)) {
                                    logI("000000000000000000000000======================== " + msg.arg1);
                                    MessageDetailView fragmentVal = new MessageDetailView();
                                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

                                    Bundle arguments = new Bundle();
                                    if (lstInbox.get(msg.arg1).sender.equalsIgnoreCase(IxraNixUserPreferences.getUserID(thisActivity))) {
                                        arguments.putString("receiver", lstInbox.get(msg.arg1).sender);
                                        arguments.putString("sender", lstInbox.get(msg.arg1).CCreceiver);

                                    } else {
                                        arguments.putString("sender", lstInbox.get(msg.arg1).sender);
                                        arguments.putString("receiver", lstInbox.get(msg.arg1).CCreceiver);
                                    }
                                    // Offline, the title is the row name only, and no group id is
                                    // passed.
                                    arguments.putString("from", lstInbox.get(msg.arg1).name);

                                    if (lstInbox.get(msg.arg1).sender.equalsIgnoreCase(IxraNixUserPreferences.getUserID(thisActivity))) {
                                        arguments.putString("receiver_avatar", lstInbox.get(msg.arg1).receiveravatar);
                                    } else {
                                        arguments.putString("receiver_avatar", lstInbox.get(msg.arg1).senderavatar);
                                    }
                                    fragmentVal.setArguments(arguments);
                                    // This offline transaction is not added to the back stack.
                                    transaction.replace(R.id.fragment_mainLayout, fragmentVal, "0").commit();


                                    if (!Utilities.haveInternet(thisActivity)) {
                                        arguments.putInt("position", msg.arg1);
                                    }
                                } else {
                                    Utilities.showAlert(thisActivity, "No Records found for this user in offline mode");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    break;
                case EnumValue.DELETE_INBOX:
                    // Reads the three ids from the row before the task starts, so a later reload
                    // does not change which conversation is deleted.
                    String tmpSender = lstInbox.get(msg.arg1).sender;
                    String tmpReceiver = lstInbox.get(msg.arg1).CCreceiver;
                    String tmpGroupId = lstInbox.get(msg.arg1).group_id;

                    // An empty or "0" group id deletes the one-to-one conversation by sender and
                    // receiver. For example, group id "17" sends only "17" with empty sender and
                    // receiver.
                    if (tmpGroupId.equalsIgnoreCase("") || tmpGroupId.equalsIgnoreCase("0")) {
                        new DeleteInboxCall(tmpSender, tmpReceiver, "", msg.arg1).execute();
                    } else {
                        new DeleteInboxCall("", "", tmpGroupId, msg.arg1).execute();
                    }
                    break;
            }
        }
    };

    public int getOffsetSeconds(TimeZone tZone) {
        // Uses the offset in effect right now, including daylight saving, converted from
        // milliseconds. For example, -18000000 ms gives -18000.
        return (int) TimeUnit.MILLISECONDS.toSeconds(tZone.getOffset(System.currentTimeMillis()));
    }

    public String getTimeZoneName(TimeZone tZone) {
        // Returns the zone's ID string, such as "Europe/London", which is sent as timezonename.
        return tZone.getID();
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Listens for "backAction" broadcasts. When the action extra is "backfromMessage", it
            // clicks the home activity's static refresh view.
            action = intent.getStringExtra("action");
            if (action.equalsIgnoreCase("backfromMessage") && !action.equalsIgnoreCase("")) {
                HomeActivity.imgRefresh.performClick();
            }
        }
    };
}
