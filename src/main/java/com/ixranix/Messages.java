/*
 * Shows the user's inbox and sent messages in a pull-to-refresh list. The messages are fetched
 * from a web API and each row is also cached in a local table. On creation the activity reads the
 * "type" extra, wires its click listeners and starts ListInboxThread. That task clears the cached
 * table, posts the user id, parses the JSON reply into lstInbox and lstSentItems and stores every
 * row. When the task ends, the list chosen by tab_value is bound to the view; the Inbox and Sent
 * buttons switch tab_value and rebind without refetching. The lists, tab_value and the progress
 * dialog are activity fields shared by the background task, the row-tap handler and the click
 * code.
 */
package com.ixranix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.costum.android.widget.PullToRefreshListView;
import com.ixranix.adapter.InboxAdapter;
import com.ixranix.beans.InboxData;
import com.ixranix.utilities.DatabaseConnection;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as the click listener for both tab buttons and both header images, so every tap is routed
 * through onClick by view id.
 */
public class Messages extends IxraNix implements View.OnClickListener {
    Activity thisActivity;
    Button btnInbox;
    Button btnSent;
    /**
     * Both lists are replaced with new instances at the start of every fetch and filled by the
     * background task. hInbox reads a tapped row from whichever of them tab_value selects.
     */
    ArrayList<InboxData> lstInbox = new ArrayList();
    ArrayList<InboxData> lstSentItems = new ArrayList();
    Bundle extras;
    ProgressDialog loading;
    PullToRefreshListView listInbox;
    TextView lblNoRecords;
    InboxAdapter inboxAdapter, sentItemsAdapter;
    /**
     * strtype holds the "type" extra from the launching intent and stays empty when there are no
     * extras. tab_value is either INBOX or SENT and decides which list is bound and which list a
     * row tap indexes into.
     */
    String strtype = "";    String msgsize = "";    String tab_value = "";
    public static final String INBOX = "inbox";
    public static final String SENT = "sent";
    Resources res;
    ImageView imgHome, imgLogo;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before setContentView adds content, so this call
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.messages);

        // The activity reference is kept so the inner task classes, the handler and listeners can
        // pass it as a Context.
        thisActivity = this;
        res = getResources();
        init();
    }

    public void init() {
        Log.e("DEBUG", "callinggggg Messages==>>");
        // getExtras returns null when the activity was started without extras, and in that case
        // strtype keeps its empty default.
        extras = getIntent().getExtras();
        if (extras != null) {
            strtype = extras.getString("type");
        }

        listInbox = (PullToRefreshListView) findViewById(R.id.listInbox);

        lblNoRecords = (TextView) findViewById(R.id.lblNoRecords);
        btnInbox = (Button) findViewById(R.id.btnInbox);
        btnSent = (Button) findViewById(R.id.btnSent);

        imgHome = (ImageView) findViewById(R.id.imgHome);
        imgLogo = (ImageView) findViewById(R.id.imgLogo);

        btnInbox.setOnClickListener(this);
        imgHome.setOnClickListener(this);
        btnSent.setOnClickListener(this);
        imgLogo.setOnClickListener(this);

        // The screen always opens on the inbox tab. Launched with type "inbox", the Sent button is
        // hidden so the tab cannot be switched, and the stored inbox preference is reset to an
        // empty string.
        tab_value = INBOX;
        if (strtype.equals(INBOX) ){
            btnSent.setVisibility(View.GONE);
            IxraNixUserPreferences.setInbox(thisActivity, "");
        }

        // The first load passes refresh as false, so the task will not call onRefreshComplete for
        // a pull that never happened.
        callMessagesAPI(false);

        listInbox.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull while offline still has to be ended here with a timestamp, because no
                // task is started that would end it.
                if (Utilities.haveInternet(thisActivity)){
                    callMessagesAPI(true);
                }else{
                    Utilities.showAlert(thisActivity, res.getString(R.string.internet_problem));
                    // The label uses a two-digit month, day and year followed by 12-hour time and
                    // an AM/PM marker.
                    String label = new SimpleDateFormat("MM/dd/yy hh:mm a").format(new Date());
                    listInbox.onRefreshComplete("Last Updated: " + label);
                }

            }
        });
    }

    /**
     * A fetch starts only when Utilities reports a connection. The lists are replaced first so
     * counts start from zero, and refresh is handed to the task so it knows whether to close the
     * pull header. Offline, only an alert is shown.
     */
    public void callMessagesAPI(boolean refresh){
        if (Utilities.haveInternet(thisActivity)){
            lstInbox = new ArrayList();
            lstSentItems = new ArrayList();

            new ListInboxThread(refresh).execute();
        }else{
            Utilities.showAlert(thisActivity, res.getString(R.string.internet_problem));
        }
    }

    /**
     * Builds a new InboxAdapter over lstInbox on every call and hands it hInbox, so row taps come
     * back to this activity. Both button titles get counts appended; for example, 3 inbox rows and
     * 5 sent rows give the inbox title plus "(3)" and the sent title plus "(5)". With an empty
     * inbox the list is hidden, "No Records Found" is shown, and the button titles are left as
     * they were.
     */
    public void setInboxListAdapter(String message) {
        if (lstInbox.size() > 0) {
            btnInbox.setText(res.getString(R.string.inbox_title) + "(" + lstInbox.size() + ")");
            btnSent.setText(res.getString(R.string.sent_title) + "(" + lstSentItems.size() + ")");
            listInbox.setVisibility(View.VISIBLE);
            lblNoRecords.setVisibility(View.GONE);
            inboxAdapter = new InboxAdapter(thisActivity, lstInbox, INBOX, hInbox);
            listInbox.setAdapter(inboxAdapter);
        } else {
            listInbox.setVisibility(View.GONE);
            lblNoRecords.setVisibility(View.VISIBLE);
            lblNoRecords.setText("No Records Found");
        }
    }

    /**
     * Same as setInboxListAdapter but over lstSentItems, with the adapter given the mode string
     * "sentitems" instead of INBOX.
     */
    public void setSentItemsListAdapter(String message) {
        if (lstSentItems.size() > 0) {
            btnInbox.setText(res.getString(R.string.inbox_title) + "(" + lstInbox.size() + ")");
            btnSent.setText(res.getString(R.string.sent_title) + "(" + lstSentItems.size() + ")");
            listInbox.setVisibility(View.VISIBLE);
            lblNoRecords.setVisibility(View.GONE);
            sentItemsAdapter = new InboxAdapter(thisActivity, lstSentItems, "sentitems", hInbox);
            listInbox.setAdapter(sentItemsAdapter);
        } else {
            listInbox.setVisibility(View.GONE);
            lblNoRecords.setVisibility(View.VISIBLE);
            lblNoRecords.setText("No Records Found");

        }
    }

    /**
     * 105 (a row tapped) opens ComposeMessage to the other party of that conversation.
     */
    Handler hInbox = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.arg1 is the row position within the list tab_value selects, so it has to be a
            // valid index there. If the logged-in user id matches the row's sender, ignoring case,
            // the reply goes to CCreceiver; otherwise it goes to the sender. For example, a user
            // id "42" on a row whose sender is "42" opens compose for CCreceiver.
            if (msg.what == 105) {
                InboxData data = (tab_value.equals(INBOX) ? lstInbox : lstSentItems).get(msg.arg1);
                Intent compose = new Intent(thisActivity, ComposeMessage.class);
                compose.putExtra("userid", data.sender.equalsIgnoreCase(IxraNixUserPreferences.getUserID(thisActivity)) ? data.CCreceiver : data.sender);
                startActivity(compose);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The tab buttons only act when the tab actually changes, so tapping the current tab again
        // does nothing. A switch highlights the chosen button with bt_over and white text and
        // resets the other to bt_normal with black text. It then rebinds from the lists already in
        // memory, without any network call.
        switch (v.getId()) {
        case R.id.btnInbox:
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
            if (!tab_value.equals(SENT)) {
                tab_value = SENT;
                btnSent.setBackgroundResource(R.drawable.bt_over);
                btnSent.setTextColor(Color.parseColor("#FFFFFF"));

                btnInbox.setBackgroundResource(R.drawable.bt_normal);
                btnInbox.setTextColor(Color.parseColor("#000000"));

                setSentItemsListAdapter("");
            }

            break;
        // The home image simply finishes this activity, and the logo image opens AppLogo through
        // Utilities.showActivity.
        case R.id.imgHome:
            thisActivity.finish();
            break;
        case R.id.imgLogo:
            Utilities.showActivity(thisActivity, AppLogo.class);
            break;
        default:
            break;
        }
    }

    /**
     * Reads cached rows back from tbl_inbox on its own thread, filtered by the type that matches
     * tab_value and by an optional name search. It then rebuilds the list for the active tab. Both
     * lists are reset at the start of run, so after it finishes only the active tab's list holds
     * rows.
     */
    class ListInbox extends Thread {
        String search_text = "";
        String selectQuery = "";
        DatabaseConnection dbConnect;

        public ListInbox(String text) {
            search_text = text;
        }

        public void run() {
            super.run();

            dbConnect = new DatabaseConnection(thisActivity);
            lstInbox = new ArrayList<InboxData>();
            lstSentItems = new ArrayList<InboxData>();

            // quotes are doubled so the search text stays inside the SQL string literal
            String escapedText = search_text.replace("'", "''");

            // With empty search text every row of the tab's type is selected. Otherwise only rows
            // whose name contains the text are kept. Both queries return the newest messageid
            // first.
            if (tab_value.equals(INBOX)) {
                if (search_text.equals("")) {
                    selectQuery = "select* from tbl_inbox where type='inbox' ORDER BY messageid DESC";
                } else {
                    selectQuery = "select* from tbl_inbox where name LIKE '%" + escapedText + "%' AND type='inbox' ORDER BY messageid DESC";
                }

                lstInbox = new ArrayList<InboxData>();
            } else {
                if (search_text.equals("")) {
                    selectQuery = "select* from tbl_inbox where type='sentitem' ORDER BY messageid DESC";
                } else {
                    selectQuery = "select* from tbl_inbox where name LIKE '%" + escapedText
                            + "%' AND type='sentitem' ORDER BY messageid DESC";
                }

                lstSentItems = new ArrayList<InboxData>();
            }

            logI("select query== >" + selectQuery);

            dbConnect.openDataBase();
            Cursor cursor = dbConnect.executeQuery(selectQuery);
            // moveToNext places the cursor on the first row, and the loop runs getCount times,
            // advancing after each row, so every row is read once. Only the named columns are
            // copied, so sender, senderavatar and the attachment keep the InboxData defaults in
            // rows loaded this way.
            if (cursor != null && cursor.moveToNext()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    InboxData data = new InboxData();

                    data.messageid = cursor.getString(cursor.getColumnIndex("messageid"));
                    data.subject = cursor.getString(cursor.getColumnIndex("subject"));
                    data.received = cursor.getString(cursor.getColumnIndex("received"));
                    data.name = cursor.getString(cursor.getColumnIndex("name"));
                    data.posticonID = cursor.getString(cursor.getColumnIndex("posticonID"));
                    data.message = cursor.getString(cursor.getColumnIndex("message"));
                    data.CCstatus = cursor.getString(cursor.getColumnIndex("CCstatus"));
                    data.CCreceiver = cursor.getString(cursor.getColumnIndex("CCreceiver"));
                    data.CCActive = cursor.getString(cursor.getColumnIndex("CCActive"));

                    if (tab_value.equals(INBOX)) {
                        lstInbox.add(data);
                    } else {
                        lstSentItems.add(data);
                    }

                    cursor.moveToNext();
                }
            }

            // The cursor and the connection are closed before the UI is touched, so the database
            // is released even when no rows matched.
            if (cursor != null) {
                cursor.close();
            }

            if (dbConnect != null) {
                dbConnect.close();
                dbConnect = null;
            }

            // Views can only be changed on the main thread, so the labels and the adapter are set
            // through runOnUiThread. These labels use fixed "Inbox (n)" and "Sent (n)" text, not
            // the resource titles used by the adapter setters.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    btnInbox.setText("Inbox (" + lstInbox.size() + ")");
                    btnSent.setText("Sent (" + lstSentItems.size() + ")");

                    if (tab_value.equals(INBOX)) {
                        setInboxListAdapter("");
                    } else {
                        setSentItemsListAdapter("");
                    }
                }
            });

        }
    }

    /**
     * onPreExecute runs on the UI thread: it shows the dialog and empties the cached table so it
     * will hold only this fetch's rows. doInBackground posts the request, parses the reply and
     * inserts rows. onPostExecute, back on the UI thread, dismisses the dialog and binds the
     * active tab.
     */
    class ListInboxThread extends AsyncTask<String, String, String> {
        String response = "";
        String message = "";
        String status = "";
        HashMap<String, String> api_params = new HashMap<String, String>();
        /**
         * The connection object is created with the task on the calling thread and used by both
         * onPreExecute and doInBackground. Each use opens and closes it.
         */
        DatabaseConnection dbConnect = new DatabaseConnection(thisActivity);
        boolean refresh;

        public ListInboxThread(boolean refresh){
            this.refresh = refresh;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            loading = ProgressDialog.show(thisActivity, "", res.getString(R.string.loading));

            dbConnect.openDataBase();
            // The cache is cleared before the request is sent, so a failed or empty reply leaves
            // tbl_inbox with no rows.
            dbConnect.deleteInbox();
            dbConnect.close();
        }

        @Override
        protected String doInBackground(String... aurl) {
            api_params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
            response = Utilities.callPostAPI(thisActivity, res.getString(R.string.inbox_api), api_params);
            // Utilities.callPostAPI signals failure by returning the string "error", compared
            // ignoring case. Any other reply is parsed as JSON.
            if (!response.equalsIgnoreCase("error")) {
                try {
                    JSONTokener tokener = new JSONTokener(response);
                    // The reply is expected to be a JSON array whose first object carries status,
                    // message, inboxlist and sentitem. A non-array value fails the cast and lands
                    // in the outer catch with API_PROBLEM.
                    JSONArray json = (JSONArray) tokener.nextValue();
                    JSONObject object = json.getJSONObject(0);
                    if (object.has("status")) {
                        status = object.getString("status");
                    }
                    if (object.has("message")) {
                        message = object.getString("message");
                    }
                    // Only a "success" status rebuilds the lists. Any other status leaves them as
                    // callMessagesAPI left them, which is empty.
                    if (status.equals("success")) {
                        lstInbox = new ArrayList<InboxData>();
                        lstSentItems = new ArrayList<InboxData>();
                        JSONArray jArray = null;
                        if (object.has("inboxlist")) {
                            try {
                                jArray = object.getJSONArray("inboxlist");
                                if (jArray.length() > 0) {
                                    for (int i = 0; i < jArray.length(); i++) {
                                        JSONObject obj = jArray.getJSONObject(i);
                                        InboxData data = new InboxData();
                                        // Each entry fills an in-memory InboxData and a
                                        // ContentValues row for the cache at the same time. The
                                        // message is base64-decoded before both. posticonID is
                                        // kept only in memory and is never put into the row
                                        // values.
                                        ContentValues values = new ContentValues();
                                        if (obj.has("messageid")) {
                                            data.messageid = obj.getString("messageid");
                                            values.put("messageid", data.messageid);
                                        }
                                        if (obj.has("subject")) {
                                            data.subject = obj.getString("subject");
                                            values.put("subject", data.subject);
                                        }
                                        if (obj.has("received")) {
                                            data.received = obj.getString("received");
                                            values.put("received", data.received);
                                        }
                                        if (obj.has("from")) {
                                            data.name = obj.getString("from");
                                            values.put("name", data.name);
                                        }
                                        if (obj.has("posticonID")) {
                                            data.posticonID = obj.getString("posticonID");
                                        }
                                        if (obj.has("message")) {
                                            data.message = Utilities.base64Decode(obj.getString("message"));
                                            values.put("message", data.message);
                                        }
                                        if (obj.has("CCstatus")) {
                                            data.CCstatus = obj.getString("CCstatus");
                                            values.put("CCstatus", data.CCstatus);
                                        }
                                        if (obj.has("CCreceiver")) {
                                            data.CCreceiver = obj.getString("CCreceiver");
                                            values.put("CCreceiver", data.CCreceiver);
                                        }
                                        if (obj.has("CCActive")) {
                                            data.CCActive = obj.getString("CCActive");
                                            values.put("CCActive", data.CCActive);
                                        }
                                        if (obj.has("image")) {
                                            data.attachmenturl = obj.getString("image");
                                            values.put("image", data.attachmenturl);
                                        }
                                        if (obj.has("sender")) {
                                            data.sender = obj.getString("sender");
                                            values.put("sender", data.sender);
                                        }
                                        if (obj.has("senderavatar")) {
                                            data.senderavatar = obj.getString("senderavatar");
                                            values.put("senderavatar", data.senderavatar);
                                        }

                                        // The type column separates the two kinds of rows: 'inbox'
                                        // here and 'sentitem' for sent entries, which are the
                                        // values the ListInbox queries filter on.
                                        values.put("type", INBOX);

                                        // The database is opened and closed around each single
                                        // insert, so one row is written per open.
                                        dbConnect.openDataBase();
                                        dbConnect.insertInboxDetails(values);
                                        dbConnect.close();

                                        lstInbox.add(data);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                message = getResources().getString(R.string.API_PROBLEM);
                                // a broken inbox list also skips the sent items
                                return null;
                            }
                        }

                        // If a sent entry fails to parse, the rows added before it are kept and
                        // only message is set. status stays "success", so onPostExecute still
                        // binds whatever was parsed.
                        if (object.has("sentitem")) {
                            try {
                                jArray = object.getJSONArray("sentitem");
                                if (jArray.length() > 0) {
                                    for (int i = 0; i < jArray.length(); i++) {
                                        JSONObject obj = jArray.getJSONObject(i);
                                        InboxData data = new InboxData();
                                        ContentValues values = new ContentValues();
                                        if (obj.has("messageid")) {
                                            data.messageid = obj.getString("messageid");
                                            values.put("messageid", data.messageid);
                                        }
                                        if (obj.has("subject")) {
                                            data.subject = obj.getString("subject");
                                            values.put("subject", data.subject);
                                        }
                                        if (obj.has("received")) {
                                            data.received = obj.getString("received");
                                            values.put("received", data.received);
                                        }
                                        if (obj.has("from")) {
                                            data.name = obj.getString("from");
                                            values.put("name", data.name);
                                        }
                                        if (obj.has("posticonID")) {
                                            data.posticonID = obj.getString("posticonID");
                                        }
                                        if (obj.has("message")) {
                                            data.message = Utilities.base64Decode(obj.getString("message"));
                                            values.put("message", data.message);
                                        }
                                        if (obj.has("CCstatus")) {
                                            data.CCstatus = obj.getString("CCstatus");
                                            values.put("CCstatus", data.CCstatus);
                                        }
                                        if (obj.has("CCreceiver")) {
                                            data.CCreceiver = obj.getString("CCreceiver");
                                            values.put("CCreceiver", data.CCreceiver);
                                        }
                                        if (obj.has("CCActive")) {
                                            data.CCActive = obj.getString("CCActive");
                                            values.put("CCActive", data.CCActive);
                                        }
                                        // Sent entries read their attachment from "attachmenturl",
                                        // while inbox entries read "image". Both are stored in the
                                        // same image column.
                                        if (obj.has("attachmenturl")) {
                                            data.attachmenturl = obj.getString("attachmenturl");
                                            values.put("image", data.attachmenturl);
                                        }
                                        if (obj.has("sender")) {
                                            data.sender = obj.getString("sender");
                                            values.put("sender", data.sender);
                                        }
                                        if (obj.has("senderavatar")) {
                                            data.senderavatar = obj.getString("senderavatar");
                                            values.put("senderavatar", data.senderavatar);
                                        }

                                        // The "sentitem" string matches the filter used by the
                                        // ListInbox sent query.
                                        values.put("type", "sentitem");

                                        dbConnect.openDataBase();
                                        dbConnect.insertInboxDetails(values);
                                        dbConnect.close();

                                        lstSentItems.add(data);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                message = getResources().getString(R.string.API_PROBLEM);

                            }
                        }
                    } else {
                        if (object.has("message")) {
                            message = object.getString("message");
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure here, such as a reply with no element at index 0 or no
                    // status, only sets message to API_PROBLEM. status keeps whatever was read
                    // before the failure.
                    e.printStackTrace();
                    message = getResources().getString(R.string.API_PROBLEM);

                }
            } else {
                message = getResources().getString(R.string.API_PROBLEM);

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is checked before dismissing because onDestroy may already have cancelled
            // it.
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }

            // Only a fetch started by a pull closes the refresh header. The first load has no
            // header to close.
            if(refresh) {
                String label = new SimpleDateFormat("MM/dd/yy hh:mm a").format(new Date());
                listInbox.onRefreshComplete("Last Updated: " + label);
            }

            if (status != null && status.equals("success")) {
                // On success the active tab is bound from the freshly parsed list, and the adapter
                // setter refreshes both button counts.
                if (tab_value.equals(INBOX)) {
                    setInboxListAdapter("");
                } else {
                    setSentItemsListAdapter("");
                }
            } else {
                if (tab_value.equals(SENT)) {
                    setInboxListAdapter(message);
                } else {
                    setSentItemsListAdapter(message);
                }
            }
        }
    }

    /**
     * Carries a status and a message into a Runnable that repeats onPostExecute's dismiss-and-bind
     * step. It touches views, so it must be run on the UI thread.
     */
    class AlertRunnable implements Runnable {
        int api_status;
        String status, message;

        AlertRunnable(String status, String message) {
            this.status = status;
            this.message = message;
        }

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
                if (tab_value.equals(SENT)) {
                    setInboxListAdapter(message);
                } else {
                    setSentItemsListAdapter(message);
                }
            }
        }
    }

    /**
     * When an activity started with request code 111 returns RESULT_OK, this screen finishes as
     * well. Other request codes and non-OK results are only logged.
     */
    @Override
    public void onActivityResult(int requestcode, int responsecode, Intent data) {

        logE("on activity Request==>" + requestcode);
        logE("on activity Result==>" + responsecode);
        if (responsecode == RESULT_OK) {
            if (requestcode == 111) {
                thisActivity.finish();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed is cancelled so it does not stay
        // attached to a finished window.
        if (loading != null && loading.isShowing()) {
            loading.cancel();
        }
    }

}
