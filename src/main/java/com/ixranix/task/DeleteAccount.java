/*
 * Asks the server to delete the signed-in user's account and reports the outcome in a dialog.
 * doInBackground posts the stored user id and fills the status and message fields from the JSON
 * reply. onPostExecute reads those same fields on the UI thread and always shows the message in a
 * non-cancelable dialog. Only on a "success" status does it forward a DELETEACCOUNT message to the
 * caller's handler, once the user taps OK.
 */
package com.ixranix.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixranix.IxraNix;
import com.ixranix.R;
import com.ixranix.enumvalues.EnumValue;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;

import java.util.HashMap;

import org.json.JSONObject;

public class DeleteAccount extends AsyncTask<String, Integer, String> {
    Activity activity;
    Handler deleteHandler;
    Resources res;
    /**
     * Written by doInBackground and read by onPostExecute. The empty-string defaults matter: a
     * reply that is not parsed leaves status as "", which counts as failure.
     */
    String response = "", status = "", message = "";

    public DeleteAccount(Activity activity, Handler deleteHandler) {
        this.activity = activity;
        this.deleteHandler = deleteHandler;
        // Resources are taken up front so the background thread can look up the API name and error
        // strings.
        this.res = activity.getResources();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", IxraNixUserPreferences.getUserID(activity));

        response = Utilities.callPostAPI(activity, res.getString(R.string.deleteaccount_api), params);
        IxraNix.logI("delete-----------------------------" + response);
        // The literal reply "error", in any case, marks a failed call and skips parsing. Any other
        // text must be a JSON object, or the catch below sets the error message.
        if (!response.equalsIgnoreCase("error")) {
            try {

                JSONObject jsonObject = new JSONObject(response);

                // A missing "status" key leaves status as "", which onPostExecute treats as
                // a failure.
                if (jsonObject.has("status")) {
                    status = jsonObject.getString("status");
                }
                Log.e("status", "---------------------------------" + status);
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                    Log.e("message", "---------------------------------" + message);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                message = res.getString(R.string.API_PROBLEM);
            }
        } else {
            message = res.getString(R.string.API_PROBLEM);
        }


        // The result is unused; the outcome reaches onPostExecute through the status and message
        // fields instead.
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        Log.e("status", "--on post execute-------------------------------" + status);
        // A status other than "success", ignoring case, is a failure. Its message, or
        // API_PROBLEM when none was given, is shown; the handler is told only of a success.
        if (!status.equalsIgnoreCase("success") && message.equals("")) {
            message = res.getString(R.string.API_PROBLEM);
        }
                Log.e("status", "--on inside if-----------------------------" + status);
                try {

                    // The dialog is shown for every outcome, including success. A success reply
                    // with no "message" key gives an empty dialog text, because only a failing
                    // status gets the API_PROBLEM fallback.
                    new AlertDialog.Builder(activity)
                            .setPositiveButton(
                                    "OK",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.cancel();
                                            Message msg = new Message();
                                            // obj carries the raw status string. Because the check
                                            // below ignores case, a reply of "Success" is
                                            // forwarded with that casing unchanged.
                                            msg.obj = status;
                                            msg.what = EnumValue.DELETEACCOUNT;

                                            if (status.equalsIgnoreCase("success"))
                                                deleteHandler.sendMessage(msg);

                                        }
                                    }).setCancelable(false)
                            .setMessage("" + message)
                            .create().show();

                } catch (Exception e) {
                    // If building or showing the dialog throws, the error is only logged, and the
                    // handler is never told.
                    IxraNix.logI("Alert Err: " + e.toString());
                }
    }
}
