/*
 * Sends a follow request naming a swirl and another user, then reports to the caller's handler.
 * The connectivity check made in doInBackground is kept in wasOnline so that onPostExecute takes
 * the matching branch. Online, the posted reply is parsed from a JSON array, and a message with
 * what 113 goes to the handler only on "success". Offline, the request is handed to
 * Utilities.addToPostValues as JSON, and a fixed success message is sent right away. The progress
 * dialog is opened and closed through runOnUiThread.
 */
package com.ixranix.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixranix.R;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FollowingSwirl extends AsyncTask<String, Integer, String> {
    Activity thisActivity;
    String status = "", message = "", response = "", strSwirlid = "";
    ProgressDialog loading;
    Handler hFollowinghandler;
    HashMap<String, String> params = new HashMap<String, String>();
    int position;
    Resources res;
    String otherUserid = "";
    /**
     * Set once in doInBackground and read in onPostExecute. AsyncTask runs onPostExecute only
     * after doInBackground returns, so the read sees the value written there.
     */
    boolean wasOnline;

    public FollowingSwirl(Activity activity, String flname,
                          Handler hFollowinghandler, String otherUserId) {
        thisActivity = activity;
        strSwirlid = flname;
        this.hFollowinghandler = hFollowinghandler;
        // otherUserid is sent as "followuser" in both branches, next to the swirl id.
        otherUserid = otherUserId;
        res = activity.getResources();
    }

    @Override
    protected void onPreExecute() {
        thisActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // runOnUiThread runs the block at once when already on the UI thread, as
                // onPreExecute is, so the dialog exists before doInBackground starts.
                loading = ProgressDialog.show(thisActivity, "", res.getString(R.string.loading));
            }
        });
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        wasOnline = Utilities.haveInternet(thisActivity);
        if (wasOnline) {
            params.put("user", IxraNixUserPreferences.getUserID(thisActivity));
            params.put("swirl", strSwirlid);
            params.put("mode", "follow");
            params.put("followuser", otherUserid);
        } else {
            JSONObject jsonobj = new JSONObject();
            try {
                jsonobj.put("apicommand", res.getString(R.string.swirl_action_api));
                jsonobj.put("user", IxraNixUserPreferences.getUserID(thisActivity));
                jsonobj.put("swirl", strSwirlid);
                jsonobj.put("mode", "follow");
                jsonobj.put("followuser", otherUserid);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            Log.e("", "123 *** " + jsonobj.toString());
            // Offline, nothing is posted and response, status and message stay empty. The outcome
            // is decided entirely in onPostExecute.
            Utilities.addToPostValues(thisActivity, jsonobj);
        }

        if (wasOnline) {
            response = Utilities.callPostAPI(thisActivity, res.getString(R.string.swirl_action_api), params);
            // Both "error" (any case) and an empty reply count as failure and set API_PROBLEM.
            // status then stays "", so no handler message is sent.
            if (!response.equalsIgnoreCase("error") && !response.equalsIgnoreCase("")) {
                try {
                    // As in DeleteSwirl, the reply must be a JSON array whose first element holds
                    // status and message. Anything else is caught below.
                    JSONArray jArray = (JSONArray) new JSONTokener(response)
                            .nextValue();
                    JSONObject j_obj = jArray.getJSONObject(0);

                    if (j_obj.has("status")) {
                        status = j_obj.getString("status");
                    }

                    if (j_obj.has("message")) {
                        message = j_obj.getString("message");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    message = res.getString(R.string.API_PROBLEM);
                }
            } else {
                message = res.getString(R.string.API_PROBLEM);
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s) {

        Log.e("", "after ----onpost in following");
        thisActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (loading != null && loading.isShowing()) {
                    loading.cancel();
                }
            }
        });
        // Connectivity is remembered from doInBackground, so the branch taken here matches the one
        // that ran there.
        if (wasOnline) {
            if (status.equalsIgnoreCase("success")) {
                Message msg = new Message();
                msg.obj = status + "##" + message;
                // 113 is used in both branches, so the handler cannot tell an online success from
                // an offline one by what; only the text in obj differs.
                msg.what = 113;
                hFollowinghandler.sendMessage(msg);
            }
        } else {
            Log.e("", "after ----else part in following");
            Message msg = new Message();
            // The offline text starts with "success##", so a receiver splitting on "##" treats it
            // as a success, with the offline notice as its message, even though the server has not
            // been contacted yet.
            msg.obj = "success##You are Offline.. Request will be updated when reconnect to internet";
            msg.what = 113;
            hFollowinghandler.sendMessage(msg);
        }

        super.onPostExecute(s);
    }
}
