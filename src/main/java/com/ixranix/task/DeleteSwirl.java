/*
 * Deletes a swirl for the current user with the same online/offline split as DeleteOffer. Online,
 * it posts user, swirl and mode "delete" to the swirl action API. Offline, it hands an equivalent
 * JSON object with an apicommand name to Utilities.addToPostValues. The reply is read as a JSON
 * array whose first object holds status and message. onPostExecute closes the progress dialog and
 * sends a SWIRL_DELETE message only when status is "success".
 */
package com.ixranix.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ixranix.IxraNix;
import com.ixranix.R;
import com.ixranix.enumvalues.EnumValue;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DeleteSwirl extends AsyncTask<String, Integer, String> {
    Activity thisActivity;
    String status = "", message = "", response = "", strSwirlid = "";
    ProgressDialog loading;
    Handler hFollowinghandler;
    HashMap<String, String> params = new HashMap<String, String>();
    int position;
    Resources res;

    public DeleteSwirl(Activity activity, String flname,
                       Handler hFollowinghandler) {
        thisActivity = activity;
        this.hFollowinghandler = hFollowinghandler;
        res = activity.getResources();
        // The constructor's flname argument is kept as the swirl id sent to the server.
        strSwirlid = flname;
    }

    @Override
    protected void onPreExecute() {
        loading = ProgressDialog.show(thisActivity, "", res.getString(R.string.loading));
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        if (Utilities.haveInternet(thisActivity)) {
            params.put("user", IxraNixUserPreferences.getUserID(thisActivity));
            params.put("swirl", strSwirlid);
            // mode selects the operation on the shared swirl action API; FollowingSwirl uses the
            // same endpoint with mode "follow".
            params.put("mode", "delete");
        } else {

            JSONObject jsonobj = new JSONObject();
            try {
                jsonobj.put("apicommand", res.getString(R.string.swirl_action_api));
                jsonobj.put("user", IxraNixUserPreferences.getUserID(thisActivity));
                jsonobj.put("swirl", strSwirlid);
                jsonobj.put("mode", "delete");
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            IxraNix.logI("123 *** " + jsonobj.toString());
            Utilities.addToPostValues(thisActivity, jsonobj);
        }

        // Sent only if the online branch above filled params.
        if (!params.isEmpty()) {
            response = Utilities.callPostAPI(thisActivity, res.getString(R.string.swirl_action_api), params);
        }

        // Offline runs reach this with response still "", so they end with the API_PROBLEM message
        // and an empty status.
        if (!response.equalsIgnoreCase("error") && !response.equalsIgnoreCase("")) {
            try {
                // The cast expects a top-level array such as
                // [{"status":"success","message":"..."}]. An object reply fails the cast and an
                // empty array fails getJSONObject(0), and both land in the catch below.
                JSONArray jArray = (JSONArray) new JSONTokener(response).nextValue();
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

        return null;
    }

    @Override
    protected void onPostExecute(String s) {

        if (loading != null && loading.isShowing()) {
            loading.cancel();
        }

        if (status.equalsIgnoreCase("success")) {
            Message msg = new Message();
            // Uses the same "status##message" packing as DeleteOffer. On failure nothing is sent,
            // so the caller gets no handler message for an error.
            msg.obj = status + "##" + message;
            msg.what = EnumValue.SWIRL_DELETE;
            hFollowinghandler.sendMessage(msg);
        }

        super.onPostExecute(s);
    }
}
