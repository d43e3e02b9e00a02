/*
 * Lists the user's profile tabs from fetchusertabs through MyAdapter and offers delete account and
 * log out. init binds the buttons, gives MyAdapter the shared userTabs list and the Save button,
 * then starts UserTabsTask. The task parses off the UI thread and copies the rows into userTabs on
 * success. Deleting asks for confirmation and runs DeleteAccount, which answers through
 * hSettingsHandler; that answer and the logout button both end in logout. thisActivity is static
 * and set in onCreateView, so it holds the activity of the latest settings screen.
 */
package com.ixranix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.ixranix.enumvalues.EnumValue;
import com.ixranix.hubswirldata.UserTabData;
import com.ixranix.task.DeleteAccount;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's settings: the tabs of the profile (MyAdapter rows: shown or hidden, saved with its
 * Save button; the social links edited from their rows), delete account (DeleteAccount) and log
 * out (IxraNixUserPreferences.clearSession, then the start again, which asks for a sign-in).
 */
public class Settings extends RootFragment {

    /** MyAdapter reaches the screen's activity through this. */
    public static Activity thisActivity;

    View settingsView;
    Resources res;
    ListView lsvUserTabs;
    Button btnSaveTabs, btnDeleteAccount, btnLogout;
    /**
     * This list object stays with the adapter for the fragment's whole life, and UserTabsTask
     * refills it rather than replacing it, so notifyDataSetChanged is enough to redraw.
     */
    ArrayList<UserTabData> userTabs = new ArrayList<UserTabData>();
    MyAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        res = getResources();
        thisActivity = getActivity();
        settingsView = inflater.inflate(R.layout.settings, container, false);
        return settingsView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        init();
        super.onActivityCreated(savedInstanceState);
    }

    public void init() {
        lsvUserTabs = (ListView) settingsView.findViewById(R.id.lsvUserTabs);
        btnSaveTabs = (Button) settingsView.findViewById(R.id.btnSaveTabs);
        btnDeleteAccount = (Button) settingsView.findViewById(R.id.btnDeleteAccount);
        btnLogout = (Button) settingsView.findViewById(R.id.btnLogout);

        // The adapter starts with the still-empty list, and rows appear once UserTabsTask fills
        // it.
        adapter = new MyAdapter(thisActivity, userTabs, R.layout.user_dropdown, btnSaveTabs);
        lsvUserTabs.setAdapter(adapter);
        btnDeleteAccount.setOnClickListener(new OnClick());
        btnLogout.setOnClickListener(new OnClick());
        new UserTabsTask().execute("");
    }

    class OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnDeleteAccount:
                    // When offline, no confirmation is shown, only the internet alert.
                    if (Utilities.haveInternet(thisActivity)) {
                        new AlertDialog.Builder(thisActivity)
                                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        // DeleteAccount is given hSettingsHandler so its reply can
                                        // trigger logout.
                                        new DeleteAccount(thisActivity, hSettingsHandler).execute();
                                    }
                                })
                                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                })
                                .setMessage(res.getString(R.string.delete_account_alert))
                                .create().show();
                    } else {
                        Utilities.showAlert(thisActivity, res.getString(R.string.internet_problem));
                    }
                    break;
                case R.id.btnLogout:
                    logout();
                    break;
                default:
                    break;
            }
        }
    }

    /** 1130: DeleteAccount's OK after the account is gone; the session goes with it. */
    Handler hSettingsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The handler is built on the main looper, so logout runs on the UI thread whatever
            // thread sends the message; other what values are ignored.
            if (msg.what == EnumValue.DELETEACCOUNT) {
                logout();
            }
        }
    };

    /** Clears the session and starts the app again, which then asks for a sign-in. */
    void logout() {
        // The session is cleared before the new start, so the app comes back up with no signed-in
        // user.
        IxraNixUserPreferences.clearSession(thisActivity);
        // NEW_TASK with CLEAR_TASK removes every activity in the task before Splash starts, so
        // back cannot return to signed-in screens; finish closes this activity as well.
        startActivity(new Intent(thisActivity, Splash.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        thisActivity.finish();
    }

    /**
     * Loads the user's tabs into the list MyAdapter shows ("Loading Data" until then).
     */
    class UserTabsTask extends AsyncTask<String, String, String> {
        String response = "", status = "", message = "";
        ArrayList<UserTabData> tabs = new ArrayList<UserTabData>();

        @Override
        protected String doInBackground(String... params) {
            HashMap<String, String> api_params = new HashMap<String, String>();
            api_params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
            response = Utilities.callPostAPI(thisActivity, res.getString(R.string.fetchusertabs), api_params);
            logI("usertabs==>" + response);
            try {
                JSONObject jObject = new JSONObject(response);
                // status is read before the rows. If any tab lacks a key, getString throws, the
                // loop stops and message becomes API_PROBLEM, but status keeps the server's value,
                // so the rows parsed before that tab are still shown.
                status = jObject.optString("status");
                message = jObject.optString("message");
                JSONArray list = jObject.optJSONArray("fetchusertabs");
                // A missing fetchusertabs array gives zero rows.
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject tab = list.getJSONObject(i);
                    UserTabData userTabData = new UserTabData();
                    userTabData.strtabid = tab.getString("tabid");
                    userTabData.strtabname = tab.getString("tabname");
                    userTabData.strtabdisabled = tab.getString("tabdisabled");
                    userTabData.strextenal = tab.getString("extenal");
                    userTabData.strexternalurl = tab.getString("externalurl");
                    tabs.add(userTabData);
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = res.getString(R.string.API_PROBLEM);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A detached fragment drops the result without touching the adapter.
            if (!isAdded())
                return;
            if (status.equalsIgnoreCase("success")) {
                // The list is cleared and refilled in place because the adapter holds this same
                // list object.
                userTabs.clear();
                userTabs.addAll(tabs);
                adapter.notifyDataSetChanged();
            } else {
                Utilities.showAlert(thisActivity, message);
            }
        }
    }
}
