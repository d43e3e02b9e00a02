/*
 * Deletes one offer for the current user and tells the caller's handler when the reply is
 * successful. Connectivity is checked once in doInBackground. Online, the user and offer ids go
 * into params and are posted at once. Offline, the same request is built as a JSON object naming
 * the API in apicommand and handed to Utilities.addToPostValues, and nothing is posted now. The
 * status and message fields carry the parsed reply to onPostExecute, which closes the progress
 * dialog and reports only success.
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

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteOffer extends AsyncTask<String, Integer, String> {
    Activity thisActivity;
    /**
     * strOfferID is fixed by the constructor. status, message and response start empty, so an
     * offline run or an unparsed reply ends with status "" and no handler message.
     */
    String status = "", message = "", response = "", strOfferID = "";
    ProgressDialog loading;
    Handler hFollowinghandler;
    HashMap<String, String> params = new HashMap<String, String>();
    int position;
    Resources res;

    public DeleteOffer(Activity activity, String OfferID, Handler hFollowinghandler) {
        IxraNix.logI("Delete Offerid here" + OfferID);
        thisActivity = activity;
        this.hFollowinghandler = hFollowinghandler;
        res = activity.getResources();
        strOfferID = OfferID;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is created on the UI thread before the work starts and is closed in
        // onPostExecute whatever the outcome.
        loading = ProgressDialog.show(thisActivity, "", res.getString(R.string.loading));
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        if (Utilities.haveInternet(thisActivity)) {
            params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
            params.put("offerid", strOfferID);
        } else {

            JSONObject jsonobj = new JSONObject();
            try {
                // apicommand names the same API the online branch posts to, so the stored entry
                // records which endpoint it is meant for.
                jsonobj.put("apicommand", res.getString(R.string.delete_offer_api));
                jsonobj.put("user", IxraNixUserPreferences.getUserID(thisActivity));
                jsonobj.put("offerid", strOfferID);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            IxraNix.logI("123 *** " + jsonobj.toString());
            Utilities.addToPostValues(thisActivity, jsonobj);
        }

        // The first connectivity result decides here: params is filled only when online.
        if (!params.isEmpty()) {
            response = Utilities.callPostAPI(thisActivity, res.getString(R.string.delete_offer_api), params);
        }
        IxraNix.logI("Delete Offerid here2" + response);
        // Offline, response is still "", so control falls to the else branch. message becomes
        // API_PROBLEM and status stays empty, so the handler hears nothing about the stored
        // request.
        if (!response.equalsIgnoreCase("error") && !response.equalsIgnoreCase("")) {
            try {

                IxraNix.logI("Delete Offerid here" + response);
                // The reply must be a single JSON object. An array or non-JSON text throws here
                // and is caught below.
                JSONObject j_obj = new JSONObject(response);

                if (j_obj.has("status")) {
                    status = j_obj.getString("status");
                }

                IxraNix.logI("Delete Offerid status here" + status);
                if (j_obj.has("message")) {
                    message = j_obj.getString("message");
                }
                IxraNix.logI("Delete Offerid message here" + message);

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
        IxraNix.logI("Delete Offerid handler here1" + status);
        if (status.equalsIgnoreCase("success")) {
            IxraNix.logI("Delete Offerid handler here" + status);
            Message msg = new Message();
            // obj packs both fields as "status##message", for example "success##Deleted", so the
            // receiver can split them on "##".
            msg.obj = status + "##" + message;
            msg.what = EnumValue.OFFER_DELETE;
            hFollowinghandler.sendMessage(msg);
        }

        super.onPostExecute(s);
    }
}
