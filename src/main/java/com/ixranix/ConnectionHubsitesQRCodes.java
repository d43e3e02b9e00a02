/*
 * Shows the signed-in user's hub sites as a list of QR-code rows, and on a tap swaps in a
 * ConnectionInvite child fragment for the tapped one. onCreateView inflates the layout and keeps
 * the activity and resources, then onActivityCreated calls init, which wires the list's click
 * listener and starts HubsitesThread. That task shows a progress dialog, posts the user id in the
 * background and fills lstHubsites from the reply. Back on the main thread it shows an alert, the
 * empty label or an adapter over the list. Activity results go on to the child fragment tagged
 * "0", the tag a tap gives the invite.
 */
package com.ixranix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixranix.hubswirldata.HubSitesData;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the QR codes of the user's own hub sites (user_hubsites_api). A tap on one opens
 * ConnectionInvite in its "HubsiteScan" mode, to invite people to follow that hub site.
 */
public class ConnectionHubsitesQRCodes extends RootFragment {
    View rootView;
    Activity thisActivity;
    Resources res;
    ProgressDialog loading;
    ListView lsvHubsiteQRCodes;
    TextView lblNoHubsites;
    /**
     * Filled by HubsitesThread.doInBackground and read by the click listener and the adapter. The
     * adapter is built over this same list, so a row position is an index straight into it.
     */
    ArrayList<HubSitesData> lstHubsites = new ArrayList<HubSitesData>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        res = getResources();
        thisActivity = getActivity();
        rootView = inflater.inflate(R.layout.connection_hubsites_qrcodes, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // init reads rootView, thisActivity and res, which onCreateView has already set by the
        // time the fragment lifecycle reaches this call.
        init();
        super.onActivityCreated(savedInstanceState);
    }

    public void init() {
        lsvHubsiteQRCodes = (ListView) rootView.findViewById(R.id.lsvHubsiteQRCodes);
        lblNoHubsites = (TextView) rootView.findViewById(R.id.lblNoHubsites);
        lsvHubsiteQRCodes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes lstHubsites directly, which holds because the list's adapter
                // wraps this exact list.
                HubSitesData hubsite = lstHubsites.get(position);
                ConnectionInvite invite = new ConnectionInvite();
                Bundle args = new Bundle();
                args.putString("from", "HubsiteScan");
                args.putString("QRCodeImage", hubsite.qrcodeimg);
                args.putString("pagename", hubsite.pagename);
                invite.setArguments(args);
                FragmentTransaction tx = getChildFragmentManager().beginTransaction();
                tx.addToBackStack(null);
                // The invite goes into R.id.frmConnections under tag "0" and is put on the back
                // stack, so Back returns to this list. onActivityResult finds the invite by that
                // same tag.
                tx.replace(R.id.frmConnections, invite, "0").commit();
            }
        });
        new HubsitesThread().execute("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the invite added on a tap. With no child tagged "0", nothing more
        // happens.
        Fragment fr = getChildFragmentManager().findFragmentByTag("0");
        if (fr != null) {
            fr.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a dialog the task may still be showing, so it does not outlive the fragment.
        if (loading != null && loading.isShowing()) {
            loading.cancel();
        }
    }

    /**
     * Posts userid; the reply is a JSON array whose element 0 has status and message, and whose
     * "ownerhubpagelists" rows have pageid, pagename (base64), imgurl and qrcodeimg.
     */
    class HubsitesThread extends AsyncTask<String, String, String> {
        /**
         * status stays "" unless the reply parses, so a failed call or a reply that is not JSON
         * sends onPostExecute down the alert branch.
         */
        String response = "", status = "", message = "";
        HashMap<String, String> api_params = new HashMap<String, String>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading = ProgressDialog.show(thisActivity, "", res.getString(R.string.loading));
            // Read here on the main thread, before the background step posts api_params.
            api_params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
        }

        @Override
        protected String doInBackground(String... params) {
            response = Utilities.callPostAPI(thisActivity, res.getString(R.string.user_hubsites_api), api_params);
            try {
                JSONArray arr = new JSONArray(response);
                // Only element 0 carries status and message, and its status gates the whole loop
                // below.
                status = arr.getJSONObject(0).optString("status");
                message = arr.getJSONObject(0).optString("message");
                // Walks every element while status is "success", collecting the
                // "ownerhubpagelists" rows of each one. An element without that key gives null and
                // the inner loop skips it. For example, [{status:success,
                // ownerhubpagelists:[a,b]}] yields two hub sites.
                for (int i = 0; i < arr.length() && status.equalsIgnoreCase("success"); i++) {
                    JSONArray pages = arr.getJSONObject(i).optJSONArray("ownerhubpagelists");
                    for (int j = 0; pages != null && j < pages.length(); j++) {
                        JSONObject page = pages.getJSONObject(j);
                        HubSitesData hubsite = new HubSitesData();
                        hubsite.pageid = page.optString("pageid");
                        // pagename arrives base64-encoded and is decoded here, so the list and the
                        // invite get plain text.
                        hubsite.pagename = Utilities.base64Decode(page.optString("pagename"));
                        hubsite.imgurl = page.optString("imgurl");
                        hubsite.qrcodeimg = page.optString("qrcodeimg");
                        lstHubsites.add(hubsite);
                    }
                }
            } catch (Exception e) {
                // If the failure comes after status was read as "success", status keeps that
                // value, so onPostExecute still lists whatever rows were added before it.
                logE("user_hubsites reply: " + e);
                message = res.getString(R.string.API_PROBLEM);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
            // There are three outcomes: anything but success shows the message, success with no
            // rows shows the empty label, and otherwise the list gets an adapter.
            if (!status.equalsIgnoreCase("success")) {
                Utilities.showAlert(thisActivity, message);
            } else if (lstHubsites.isEmpty()) {
                lblNoHubsites.setVisibility(View.VISIBLE);
                lblNoHubsites.setText(res.getString(R.string.connections_no_hubsites));
            } else {
                // Resource id 0 is passed because getView inflates its own row layout and never
                // asks the base class for a view.
                lsvHubsiteQRCodes.setAdapter(new ArrayAdapter<HubSitesData>(thisActivity, 0, lstHubsites) {
                    @Override
                    public View getView(int position, View row, ViewGroup parent) {
                        // A recycled row is reused, and a new one is inflated only when none is
                        // offered.
                        if (row == null) {
                            row = LayoutInflater.from(thisActivity).inflate(R.layout.hubsite_qrcode_inflate, parent, false);
                        }
                        ((TextView) row.findViewById(R.id.lblHubsiteName)).setText(getItem(position).pagename);
                        // The QR image URL is loaded asynchronously into the row's ImageView
                        // through the shared loader.
                        imageLoader.displayImage(getItem(position).qrcodeimg, (ImageView) row.findViewById(R.id.imgHubsiteQRCode));
                        return row;
                    }
                });
            }
        }
    }
}
