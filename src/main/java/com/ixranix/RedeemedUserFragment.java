/*
 * Shows the users who redeemed one offer. When the activity is created, init reads the offer id
 * from the fragment arguments, finds the list and label in the view built by onCreateView, and
 * starts the RedeemedUser task. That task shows a progress dialog, posts the user id, platform and
 * offer id to the redeemed-user API, and parses the JSON reply into lstRedeemUser. On the UI
 * thread it then shows either the list through RedeemedUserAdapter or a no-records label. The
 * task's status and message fields carry the outcome from the background step to onPostExecute.
 */
package com.ixranix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixranix.adapter.OffersAdapter;
import com.ixranix.adapter.RedeemedUserAdapter;
import com.ixranix.beans.RedeemUserData;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedeemedUserFragment extends RootFragment {

    private static final int COMMENTS = 44;
    /**
     * Root view inflated in onCreateView; init looks up its child views here, so it must be set
     * before onActivityCreated runs.
     */
    View v;
    Activity thisActivity;
    OffersAdapter offersAdapter;
    FrameLayout fragment_mainLayout;

    ListView listRedeemedUser;
    TextView lblNoRecords;
    Resources res;
    /**
     * Progress dialog shown by the task; null until the first task starts, and cancelled in
     * onDestroy if it is still showing.
     */
    ProgressDialog loading;
    Bundle extras;
    String offerid = "";
    /**
     * Filled on the background thread and given to the adapter in onPostExecute; each successful
     * reply replaces it with a new list, so rows from an earlier run are not kept.
     */
    ArrayList<RedeemUserData> lstRedeemUser = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        res = getResources();
        thisActivity = getActivity();

        v = inflater.inflate(R.layout.redeemeduser_fragment, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // init runs on every onActivityCreated call, so each call starts a new request.
        init();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("", "requestCode myoffer ===>" + requestCode);


    }

    public void init() {
        Log.e("DEBUG", "callinggggg RedeemedUserFragment==>>");
        extras = getArguments();
        listRedeemedUser = (ListView) v.findViewById(R.id.listRedeemedUser);
        fragment_mainLayout = (FrameLayout) v.findViewById(R.id.fragment_mainLayout);
        lblNoRecords = (TextView) v.findViewById(R.id.lblNoRecords);

        // Requires an arguments bundle carrying "offerid"; getArguments() returning null would
        // throw here.
        offerid = extras.getString("offerid");

        new RedeemedUser().execute("");
    }

    @Override
    public void onResume() {
        Log.e("DEBUG", "callinggggg RedeemedUserFragment onresume==>>");
        super.onResume();
    }

    @Override
    public boolean onBackPressed() {

        return super.onBackPressed();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancel the progress dialog if the fragment is destroyed while the request is still
        // running, so the dialog is not left on screen.
        if (loading != null) {
            if (loading.isShowing())
                loading.cancel();
        }
    }


    Handler hOffers = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int index = msg.what;

        }
    };

    /**
     * Background request for the redeemed users. doInBackground returns null; results travel
     * through the status and message fields and the outer lstRedeemUser, which onPostExecute reads
     * on the UI thread.
     */
    class RedeemedUser extends AsyncTask<String, String, String> {

        String response = "", message = "", status = "";
        HashMap<String, String> api_params = new HashMap<String, String>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute already runs on the UI thread, where runOnUiThread runs the Runnable at
            // once, so the dialog is up before doInBackground starts.
            thisActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loading = ProgressDialog.show(thisActivity, "", res.getString(R.string.loading));

                }
            });
        }

        @Override
        protected String doInBackground(String... params) {

            api_params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
            api_params.put("platform", "android");
            api_params.put("offerid", offerid);

            try {
                // Fetch the users who redeemed this offer
                response = Utilities.callPostAPI(thisActivity, res.getString(R.string.redeemeduser_api), api_params);

                // The API helper signals failure with the string "error", compared ignoring case;
                // any other reply is parsed as JSON.
                if (!response.equalsIgnoreCase("error")) {
                    try {
                        JSONObject result = new JSONObject(response);

                        if (result.has("status"))
                            status = result.getString("status");
                        if (result.has("message"))
                            message = result.getString("message");

                        // status stays empty when the reply has no status key, and that takes the
                        // failure path like any value other than "success".
                        if (status.equals("success")) {
                                lstRedeemUser= new ArrayList<>();

                            if (result.has("usersearchInArray")) {
                                JSONArray arrNumbers = result.getJSONArray("usersearchInArray");
                                if (arrNumbers.length() > 0) {
                                    JSONObject jsonObjOffer = null;
                                    for (int intLoop = 0; intLoop < arrNumbers.length(); intLoop++) {
                                        jsonObjOffer = arrNumbers.getJSONObject(intLoop);
                                        // A key missing from an entry leaves the matching
                                        // RedeemUserData field at its default.
                                        RedeemUserData li = new RedeemUserData();
                                        if (jsonObjOffer.has("userid"))
                                            li.userid = jsonObjOffer.getString("userid");
                                        if (jsonObjOffer.has("username"))
                                            li.username = jsonObjOffer.getString("username");
                                        if (jsonObjOffer.has("email"))
                                            li.email = jsonObjOffer.getString("email");
                                        if (jsonObjOffer.has("profileimage"))
                                            li.profileimage = jsonObjOffer.getString("profileimage");
                                        if (jsonObjOffer.has("redeemeddate"))
                                            li.redeemeddate = jsonObjOffer.getString("redeemeddate");
                                        lstRedeemUser.add(li);
                                    }
                                }
                            }
                        }  else {
                            if (result.has("message"))
                                message = result.getString("message");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If parsing fails after status was already read as "success", status is
                        // cleared so the rows added so far are not shown as a successful result.
                        status = "";
                        message = getResources().getString(R.string.API_PROBLEM);
                    }
                } else {
                    message = getResources().getString(R.string.API_PROBLEM);
                }

            } catch (Exception e) {e.printStackTrace(); message = res.getString(R.string.API_PROBLEM);}
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loading != null) {
                if (loading.isShowing())
                    loading.dismiss();
            }
            // A success reply shows the list even when it has zero rows; the no-records label
            // appears only on failure.
            if (status.equals("success")) {

                lblNoRecords.setVisibility(View.GONE);
               listRedeemedUser.setVisibility(View.VISIBLE);
                RedeemedUserAdapter list = new RedeemedUserAdapter(
                        thisActivity, lstRedeemUser, hOffers, "myoffers");
                listRedeemedUser.setAdapter(list);

            } else {
                listRedeemedUser.setVisibility(View.GONE);
                lblNoRecords.setVisibility(View.VISIBLE);
                // Only the API problem text is shown as it is; any other failure, such as status
                // "fail" with a server message, shows "No users found".
                lblNoRecords.setText(message.equals(res.getString(R.string.API_PROBLEM)) ? message : "No users found");
            }
        }

    }

}
