/*
 * Lists the offers of one page and lets the user create, view, edit, delete, switch on or off and
 * relocate each one, and send a scanned QR code. A load runs in one order: the list is cleared and
 * the shared loading dialog is shown on the UI thread, OffersThread fetches and parses the offers
 * in the background, and onPostExecute appends them and binds HubFeedAdapter. hManageOffer is
 * handed to the adapter and to CreateOfferFragment; its messages carry a row index in arg1 and
 * either open a child fragment in fragment_mainLayout under tag 0 or start a background thread.
 * Each thread that reports through an alert gives it an OK button that calls refershPage, so that
 * action ends with a full reload.
 */
package com.ixranix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixranix.adapter.HubFeedAdapter;
import com.ixranix.beans.CreateManageOfferData;
import com.ixranix.enumvalues.EnumValue;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.rifluxyss.qrcode.capture.CaptureActivity;

public class CreateManageOfferFragment extends RootFragment {


    /**
     * Root view, inflated only on the first onCreateView and reused afterwards, so the
     * findViewById calls in initialize search the same hierarchy on every pass.
     */
    View CreateManageOffer;
    Resources res;
    TextView lblNoOffers, lblCreateOffer, lblScanOffer;
    ListView lsvOffers;
    private static final int CAMERA_PIC_REQUEST = 12;
    MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
    /**
     * One progress dialog reference shared by the list load, the scan request and the alert
     * runnables; each new ProgressDialog.show overwrites it, and only the dialog held here can be
     * dismissed by the code below.
     */
    ProgressDialog loading;
    private static final int SELECT_PICTURE = 1111;
    /**
     * Rows shown by the list. It is only cleared and appended to on the UI thread, and the handler
     * cases index it with msg.arg1, so a row position must still match this list when a message
     * arrives.
     */
    ArrayList<CreateManageOfferData> lstOffers = new ArrayList<>();
    /**
     * Built on the first non-empty load and kept, so later loads hand it the refreshed list
     * instead of creating a new adapter.
     */
    HubFeedAdapter offerAdapter;
    Activity thisActivity;
    /**
     * Reload signal shared by every instance because it is static: any non-empty value makes the
     * next onResume clear it and call refershPage.
     */
    public static String feeds = "";
    CreateOfferFragment createOffer;
    Bundle extras;
    /**
     * Page values copied from the arguments in initialize and forwarded to child fragments;
     * Bundle.getString returns null for an absent key, so once arguments exist any of these can
     * become null.
     */
    String pageid = "", imgUrl = "", coverUrl = "", swirlowner = "", follow = "", strfrom = "", pagename = "";
    /**
     * Container that receives every child fragment opened here, always with tag 0, which
     * onActivityResult looks up.
     */
    FrameLayout fragment_mainLayout;
    public static final int REQUEST_CODE_CROP_IMAGE = 13;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logI("CreateManageOfferFragment>>>>>>>");
        thisActivity = getActivity();
        // The layout is inflated with attachToRoot false, leaving the container to attach the
        // returned view.
        if (CreateManageOffer == null)
            CreateManageOffer = inflater.inflate(R.layout.create_manage_offer, container, false);

        res = getResources();
        extras = getArguments();
        initialize();
        return CreateManageOffer;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.e("DEBUG", "onResume of CreateManageOfferFragment ");
        logI("calling onresume createmanageoffer fragment "+feeds);

          if(!feeds.equalsIgnoreCase( "")) {
              feeds = "";
              refershPage();
        }
        super.onResume();
        Log.e("DEBUG", "onResume of HomeFragment create manage offer fragment");
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    /**
     * Binds the views, copies the page arguments, then starts the first load with the same steps
     * as refershPage and only afterwards wires the two buttons.
     */
    private void initialize() {
        logI("Call Create Mange Offer Fragment");
        lsvOffers = (ListView) CreateManageOffer.findViewById(R.id.lsvOffers);
        lblNoOffers = (TextView) CreateManageOffer.findViewById(R.id.lblNoOffers);
        lblCreateOffer = (TextView) CreateManageOffer.findViewById(R.id.lblCreateOffer);
        lblScanOffer = (TextView) CreateManageOffer.findViewById(R.id.lblScanOffer);
        fragment_mainLayout=(FrameLayout) CreateManageOffer.findViewById(R.id.fragment_mainLayout);
        // Without arguments the fields keep their empty-string defaults, so OffersThread then
        // sends an empty pageid.
        if (extras != null) {
            pageid = extras.getString("pageid");
            imgUrl = extras.getString("imgUrl");
            coverUrl = extras.getString("coverUrl");
            swirlowner = extras.getString("swirlowner");
            follow = extras.getString("follow");
            strfrom = extras.getString("strfrom");
            pagename = extras.getString("pagename");
        }

        logE("ManageHubsites refershPage called");
        // This load covers any pending reload signal, so onResume does not start a second one.
        feeds = "";
        // onCreateView runs on the UI thread, so this Runnable runs at once. The list is cleared
        // and the dialog shown before OffersThread's results are appended in onPostExecute.
        thisActivity.runOnUiThread(new Runnable() {
            public void run() {
                loading = ProgressDialog.show(thisActivity, null, res.getString(R.string.loading));
                loading.setCancelable(false);
                if (lstOffers.size() > 0) {
                    lstOffers.clear();
                }
            }
        });

        // The dialog shown above is dismissed in OffersThread.onPostExecute, after the fetched
        // rows are added.
        new OffersThread().execute();


        // Each button gets its own OnClick instance; the instance dispatches on the clicked view's
        // id, so one class serves both.
        lblCreateOffer.setOnClickListener(new OnClick());
        lblScanOffer.setOnClickListener(new OnClick());

    }

    /**
     * Only RESULT_OK results are handled; any other result code is ignored without forwarding.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            logE("check Profile request code === >" + requestCode);
            logI("CreateManageOffer called On refershPage called===>");
            // A child fragment found under tag 0 receives the result unchanged and the scan branch
            // is skipped, so a scan result is handled here only while no such child is present.
            Fragment fragment = getChildFragmentManager().findFragmentByTag("0");
            if (fragment != null) {
                logI("Fragment======>" + fragment);
                fragment.onActivityResult(requestCode, resultCode, data);
            }
            // 734 is the request code used when launching the QR scanner
            else if(requestCode == EnumValue.SCAN_Offer) {
                logI("createmanageoffer in create manage fragment");
                // A missing or empty qr_content ends handling without a message; data must be
                // non-null here, since getStringExtra is called on it directly.
                if (data.getStringExtra("qr_content") != null && !data.getStringExtra("qr_content").equalsIgnoreCase("")) {
                    String qr_code = data.getStringExtra("qr_content");
                    RootFragment.logE("QR Content --> " + data.getStringExtra("qr_content"));
                    RootFragment.logE("QR Content --> " + data.getStringExtra("qr_type"));
                    RootFragment.logE("QR Content --> " + data.getStringExtra("message"));
                    RootFragment.logE("QR Content --> " + data.getStringExtra("time"));

                    RootFragment.logE("onActivityResult Connection qr_content==>" + qr_code);
                    RootFragment.logI("Qr Content ++++++++++++ Friend " + qr_code);


                    // This dialog stays up until OfferAlertRunnable dismisses it once
                    // ScanOfferThread reports back.
                    loading = ProgressDialog.show(getActivity(), "", res.getString(R.string.loading));
                    new ScanOfferThread(qr_code).start();
                }
            }
        }
    }


    /**
     * Row actions arrive here. arg1 is the position in lstOffers and, for FEEDS_ACTIVE, obj holds
     * the row's current active string. The no-argument Handler constructor binds it to the looper
     * of the thread that creates this fragment, so handleMessage runs on that thread.
     */
    Handler hManageOffer = new Handler() {
        public void handleMessage(Message msg) {
            // pos and msg.arg1 are the same index; each case that reads lstOffers assumes it lies
            // within the list's current size.
            final int pos = msg.arg1;
            switch (msg.what) {
                // Opens OffersDetailView with the row's id, description and full-size image,
                // replacing the current child in fragment_mainLayout and pushing the transaction
                // onto the child back stack.
                case EnumValue.FEEDS_DETAIL:
                    logE("details");
                    OffersDetailView offersDetailView = new OffersDetailView();
                    FragmentTransaction transactionOffer = getChildFragmentManager().beginTransaction();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("offerid", lstOffers.get(msg.arg1).offerid);
                    bundle1.putString("description", lstOffers.get(msg.arg1).description);
                    bundle1.putString("offerimage", lstOffers.get(msg.arg1).offerimage);
                    bundle1.putString("from", "showImage");
                    offersDetailView.setArguments(bundle1);
                    transactionOffer.addToBackStack(null);
                    transactionOffer.replace(R.id.fragment_mainLayout, offersDetailView, "0").commit();
                    break;
                // Opens CreateEditFeedItem in edit mode with the row's editable fields and the
                // page values; the thumbnail, not the full image, goes under offerimage, and
                // redeemprice goes under the key price.
                case EnumValue.FEED_EDIT:
                    logE("--------- HubFeedlistEdit -- handler-- Edit");
                    logE("-----" + lstOffers.get(msg.arg1).offerid + "----");
                    CreateEditFeedItem createEditFeedItem = new CreateEditFeedItem();
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("page_id", pageid);
                    bundle.putString("offerid", lstOffers.get(msg.arg1).offerid);
                    bundle.putString("offerimage", lstOffers.get(msg.arg1).offerthumbimage);
                    bundle.putString("description", lstOffers.get(msg.arg1).description);
                    bundle.putString("start_date", lstOffers.get(msg.arg1).start_date);
                    bundle.putString("end_date", lstOffers.get(msg.arg1).end_date);
                    bundle.putString("location", lstOffers.get(msg.arg1).location);
                    bundle.putString("start_time", lstOffers.get(msg.arg1).start_time);
                    bundle.putString("end_time", lstOffers.get(msg.arg1).end_time);
                    bundle.putString("redeemoffer", lstOffers.get(msg.arg1).redeemoffer);
                    bundle.putString("redeemurl", lstOffers.get(msg.arg1).url);
                    bundle.putString("partner", lstOffers.get(msg.arg1).partner);
                    bundle.putString("startdateformat", lstOffers.get(msg.arg1).startdateformat);
                    bundle.putString("enddateformat", lstOffers.get(msg.arg1).enddateformat);
                    bundle.putString("videothumbnail", lstOffers.get(msg.arg1).videothumbnail);
                    bundle.putString("attach_type", lstOffers.get(msg.arg1).attach_type);
                    bundle.putString("title", lstOffers.get(msg.arg1).title);
                    bundle.putString("from", "editfeed");
                    bundle.putString("imgUrl", imgUrl);
                    bundle.putString("coverUrl", coverUrl);
                    bundle.putString("swirlowner", swirlowner);
                    bundle.putString("follow", follow);

                    bundle.putString("uuid", lstOffers.get(msg.arg1).uuid);
                    bundle.putString("major", lstOffers.get(msg.arg1).major);
                    bundle.putString("minor", lstOffers.get(msg.arg1).minor);
                    bundle.putString("beacon_status", lstOffers.get(msg.arg1).beacon_status);
                    bundle.putString("price", lstOffers.get(msg.arg1).redeemprice);

                    createEditFeedItem.setArguments(bundle);
                    transaction.addToBackStack(null);
                    transaction.replace(R.id.fragment_mainLayout, createEditFeedItem, "0").commit();
                    break;
                // Confirms before deleting. position is final so the click listener can use it
                // later, and lstOffers is read again when Yes is tapped, so the id comes from the
                // list as it is at that moment.
                case EnumValue.FEED_DELETE:
                    final int position = msg.arg1;
                    logE("create feed delete======");
                    logE("--------- hubfeed -- handler-- Delete------" + lstOffers.get(msg.arg1).offerid);
                    new AlertDialog.Builder(thisActivity)
                            .setTitle(res.getString(R.string.app_name))
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    // Offline, no delete thread starts and an alert is shown
                                    // instead, so DeleteOfferThread's own offline branch is
                                    // reached only if connectivity drops between this check and
                                    // its own.
                                    if (Utilities.haveInternet(thisActivity)) {
                                        new DeleteOfferThread(lstOffers.get(position).offerid).start();
                                    } else {
                                        Utilities.showAlert(thisActivity, "Unable to connect the server.Please try again later.");
                                    }
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .setMessage("Are you sure you want to delete the offer?")
                            .create()
                            .show();
                    break;
                case EnumValue.FEED_REFRESH_LOCATION:
                    logE("refresh location");
                    // The offer id is read from the list here on the handler's thread and passed
                    // by value, so the background thread never touches lstOffers.
                    new RefreshLocationTask(lstOffers.get(pos).offerid).start();
                    break;
                case EnumValue.FEEDS_ACTIVE:
                    logE("Feed active ");
                    // msg.obj must be a String; the cast fails for any other type.
                    String active = (String) msg.obj;
                    logE("Feed active ===" + active);
                    new FeedActiveTask(lstOffers.get(pos).offerid, active).start();
                    break;
                // Same screen and arguments as FEEDS_DETAIL.
                case EnumValue.SHOW_OFFER_IMAGE:
                    logI("ysssssssssss");
                    OffersDetailView offersView = new OffersDetailView();
                    FragmentTransaction transactions = getChildFragmentManager().beginTransaction();
                    Bundle bundles = new Bundle();
                    bundles.putString("offerid", lstOffers.get(msg.arg1).offerid);
                    bundles.putString("description", lstOffers.get(msg.arg1).description);
                    bundles.putString("offerimage", lstOffers.get(msg.arg1).offerimage);
                    bundles.putString("from", "showImage");
                    offersView.setArguments(bundles);
                    transactions.addToBackStack(null);
                    transactions.replace(R.id.fragment_mainLayout, offersView, "0").commit();
                    break;
                // Same confirmation flow as FEED_DELETE with different text; here, when offline,
                // Yes only closes the dialog and shows nothing further.
                case EnumValue.CREATE_OFFER_DELETE:
                    final int postion = msg.arg1;
                    logI("create offer delete======");
                    logE("--------- CreateOfferManageHubsites -- handler-- Delete------" + lstOffers.get(msg.arg1).offerid);

                    new AlertDialog.Builder(thisActivity)
                            .setTitle(res.getString(R.string.app_name))
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    if (Utilities.haveInternet(thisActivity)) {
                                        new DeleteOfferThread(lstOffers.get(postion).offerid).start();
                                    }
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .setMessage("Are you sure want to delete this Offer?")
                            .create()
                            .show();
                    break;
                case EnumValue.CREATE_OFFER_EDIT:

                    logE("--------- ManageHubsites -- handler-- Edit");
                    logE("-----" + lstOffers.get(msg.arg1).offerid + "----");

                    // CreateOfferFragment is given this handler, and receives the row's id,
                    // description, start date, full image and active status with from set to
                    // fromEdit.
                    createOffer = new CreateOfferFragment(hManageOffer);
                    FragmentTransaction transactionOff = getChildFragmentManager().beginTransaction();
                    Bundle bundleoff = new Bundle();
                    bundleoff.putString("offerid", lstOffers.get(msg.arg1).offerid);
                    bundleoff.putString("description", lstOffers.get(msg.arg1).description);
                    bundleoff.putString("start_date", lstOffers.get(msg.arg1).start_date);
                    bundleoff.putString("offerimage", lstOffers.get(msg.arg1).offerimage);
                    bundleoff.putString("status", lstOffers.get(msg.arg1).active);
                    bundleoff.putString("from", "fromEdit");
                    createOffer.setArguments(bundleoff);
                    transactionOff.addToBackStack(null);
                    transactionOff.replace(R.id.fragment_mainLayout, createOffer, "0").commit();
                    break;
            }
        }

        // Builds a new array with every element except the one at pos, keeping order; for [a, b,
        // c] and pos 1 the result is [a, c]. A pos outside 0 to length minus 1 yields a full copy,
        // the input array is left unchanged, and if reading an element throws, the elements copied
        // so far are returned.
        private JSONArray RemoveJSONArray(JSONArray array, int pos) {
            JSONArray new_array = new JSONArray();
            try {
                for (int i = 0; i < array.length(); i++) {
                    if (i != pos)
                        new_array.put(array.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new_array;
        }

        // Run through runOnUiThread: it dismisses the shared dialog if it is showing, then shows
        // an alert with the server message.
        class AlertRunnable implements Runnable {
            String status, message;
            int api_status;

            AlertRunnable(String status, String message) {
                this.status = status;
                this.message = message;
            }

            public void run() {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                // setCancelable(false) leaves OK as the only way out, so the reload always follows
                // this alert.
                new AlertDialog.Builder(thisActivity)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int which) {
                                refershPage();
                            }
                        })
                        .setCancelable(false)
                        .setMessage("" + message)
                        .create()
                        .show();
            }
        }

        // Works in two phases off the UI thread: it first fills reqEntity, then posts it to
        // refreshoffer and reports through AlertRunnable. Connectivity is checked separately in
        // each phase.
        class RefreshLocationTask extends Thread {
            String response = "", status = "", message = "", strOfferId = "";
            HashMap<String, String> params = new HashMap<>();
            MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

            public RefreshLocationTask(String strOfferId) {
                this.strOfferId = strOfferId;
            }

            public void run() {
                try {
                    if (Utilities.haveInternet(thisActivity)) {
                        reqEntity.addPart("offerid", new StringBody(strOfferId));
                        logI("offerid===>" + strOfferId);
                        // Locations are stored as latitude and longitude joined by a comma; the
                        // current location is used when non-null and non-empty, otherwise the
                        // saved user location. For 12.5,77.6 the parts sent are 12.5 and 77.6.
                        String hubCurrentLocation = IxraNixUserPreferences.getCurrentLocation(thisActivity);
                        if (hubCurrentLocation != null && !hubCurrentLocation.equals("")) {
                            reqEntity.addPart("latitude", new StringBody(hubCurrentLocation.split(",")[0]));
                            reqEntity.addPart("longitude", new StringBody(hubCurrentLocation.split(",")[1]));
                        } else {
                            String userlocation = IxraNixUserPreferences.getUserLocation(thisActivity);
                            reqEntity.addPart("latitude", new StringBody(userlocation.split(",")[0]));
                            reqEntity.addPart("longitude", new StringBody(userlocation.split(",")[1]));
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    // The broad catch also absorbs a null user location or a value without a
                    // comma; the request then goes out with whatever parts were added before the
                    // failure.
                    e.printStackTrace();
                }
                if (Utilities.haveInternet(thisActivity)) {
                    response = Utilities.callPostAPI(thisActivity, "refreshoffer", reqEntity);
                    // callPostAPI signals failure by returning the text error; that case and any
                    // parse failure set message to the API_PROBLEM text.
                    if (!response.equalsIgnoreCase("error")) {
                        try {
                            logI("update offer called========");
                            logI("response=======" + response);
                            Log.v("", "" + response);
                            JSONObject respJson = new JSONObject(response);
                            if (respJson.has("status")) {
                                status = respJson.getString("status");
                            }
                            if (respJson.has("message")) {
                                message = respJson.getString("message");
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            message = res.getString(R.string.API_PROBLEM);
                        }
                    } else message = res.getString(R.string.API_PROBLEM);
                    // status and message stay empty when the reply lacks those keys, and the alert
                    // then shows an empty message.
                    thisActivity.runOnUiThread(new AlertRunnable(status, message));
                } else {
                    // Nothing is saved in this branch; only the offline notice is shown, and its
                    // OK still reloads the list.
                    thisActivity.runOnUiThread(new AlertRunnable("success", "Your device is offline. Please try again once you are reconnected to the internet."));
                }

            }
        }

        // Switches an offer's active flag through offerstatus, with the same two-phase
        // connectivity check as RefreshLocationTask.
        class FeedActiveTask extends Thread {
            String response = "", status = "", message = "", strOfferId = "", active = "";
            HashMap<String, String> params = new HashMap<>();
            MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

            public FeedActiveTask(String strOfferId, String active) {
                this.strOfferId = strOfferId;
                this.active = active;
            }

            public void run() {
                try {
                    if (Utilities.haveInternet(thisActivity)) {
                        // The comparison ignores case: Y or y sends N, and any other value, such
                        // as N or an empty string, sends Y.
                        reqEntity.addPart("offerid", new StringBody(strOfferId));
                        // Send the opposite of the current state to toggle the offer
                        if (active.equalsIgnoreCase("Y"))
                            reqEntity.addPart("status", new StringBody("N"));
                        else reqEntity.addPart("status", new StringBody("Y"));
                        logI("offerid===>" + strOfferId + " active " + active);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Offline, no request is made, no alert appears and the shared dialog is left as
                // it is.
                if (Utilities.haveInternet(thisActivity)) {
                    response = Utilities.callPostAPI(thisActivity, "offerstatus", reqEntity);
                    if (!response.equalsIgnoreCase("error")) {
                        try {
                            logI("update offer called========");
                            logI("response=======" + response);
                            Log.v("", "" + response);
                            JSONObject respJson = new JSONObject(response);
                            if (respJson.has("status")) {
                                status = respJson.getString("status");
                            }
                            if (respJson.has("message")) {
                                message = respJson.getString("message");
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            message = res.getString(R.string.API_PROBLEM);
                        }
                    } else message = res.getString(R.string.API_PROBLEM);
                    // The alert's OK starts the reload that shows the offer's new status.
                    thisActivity.runOnUiThread(new AlertRunnable(status, message));
                }
            }
        }
    };

    /**
     * Posted with runOnUiThread, so run already executes on the UI thread; the inner runOnUiThread
     * call therefore dismisses the dialog at once, before the alert below is built.
     */
    class DeleteAlertRunnable implements Runnable {
        String status, message;
        int api_status;

        DeleteAlertRunnable(String status, String message) {
            this.status = status;
            this.message = message;
        }

        public void run() {
            thisActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                }
            });


            // OK cancels the alert and reloads the list, so the list is refetched after both a
            // completed and a saved offline delete.
            new AlertDialog.Builder(thisActivity)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int which) {
                            dialog.cancel();
                            refershPage();
                        }
                    })
                    .setCancelable(false)
                    .setMessage("" + message)
                    .create()
                    .show();
        }
    }

    /**
     * Same dismissal and alert as DeleteAlertRunnable, used for the QR scan outcome; it closes the
     * dialog that onActivityResult showed before ScanOfferThread started.
     */
    class OfferAlertRunnable implements Runnable {
        String status, message;
        int api_status;

        OfferAlertRunnable(String status, String message) {
            this.status = status;
            this.message = message;
        }

        public void run() {
            thisActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                }
            });

            new AlertDialog.Builder(thisActivity)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int which) {
                            dialog.cancel();
                            refershPage();
                        }
                    })
                    .setCancelable(false)
                    .setMessage("" + message)
                    .create()
                    .show();
        }
    }

    /**
     * Full reload, called from onResume and from the OK buttons of the three alert runnables, all
     * on the UI thread. There runOnUiThread runs the Runnable at once, so the list is emptied and
     * the dialog shown before OffersThread is created.
     */
    public void refershPage() {
        logE("ManageHubsites refershPage called");
        thisActivity.runOnUiThread(new Runnable() {
            public void run() {
                // The dialog cannot be cancelled by the user; it stays until onPostExecute
                // dismisses it.
                loading = ProgressDialog.show(thisActivity, null, res.getString(R.string.loading));
                loading.setCancelable(false);
                if (lstOffers.size() > 0) {
                    lstOffers.clear();
                }
            }
        });
        new OffersThread().execute();
    }

    /**
     * Reads connectivity once into online so the build and send phases agree. Online, it posts
     * offerid and userid to the delete API and reports the reply; offline, it saves a JSON command
     * through Utilities.addToPostValues and reports that the request was saved.
     */
    class DeleteOfferThread extends Thread {
        String response = "", status = "", message = "", offerid = "";
        MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

        public DeleteOfferThread(String offerid) {
            this.offerid = offerid;
        }

        public void run() {
            boolean online = Utilities.haveInternet(thisActivity);
            try {
                if (online) {
                    reqEntity.addPart("offerid", new StringBody(offerid));
                    reqEntity.addPart("userid", new StringBody(IxraNixUserPreferences.getUserID(thisActivity)));
                } else {
                    JSONObject data = new JSONObject();
                    // apicommand is the same API name used by the online call, so the saved entry
                    // carries the same command name and fields as the online request.
                    data.put("apicommand", thisActivity.getResources().getString(R.string.delete_offer_api));
                    data.put("offerid", offerid);
                    data.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
                    logI("123 *** " + data.toString());
                    Utilities.addToPostValues(thisActivity, data);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (online) {
                response = Utilities.callPostAPI(thisActivity, res.getString(R.string.delete_offer_api), reqEntity);
                if (!response.equalsIgnoreCase("error")) {
                    try {
                        JSONObject respJson = new JSONObject(response);
                        if (respJson.has("status")) {
                            status = respJson.getString("status");
                        }
                        if (respJson.has("message")) {
                            message = respJson.getString("message");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Fragment.getResources needs the fragment to still be attached when the
                        // reply is parsed; it throws if the fragment has been detached.
                        message = getResources().getString(R.string.API_PROBLEM);
                    }
                } else message = getResources().getString(R.string.API_PROBLEM);
                thisActivity.runOnUiThread(new DeleteAlertRunnable(status, message));
            } else {
                thisActivity.runOnUiThread(new DeleteAlertRunnable("Success", "Your device is offline. Your request has been saved and will be completed once you are reconnected to the internet."));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loading != null && loading.isShowing()) {
            loading.cancel();
        }
    }

    class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lblCreateOffer:
                    // The cast needs fragment_mainLayout's parent to supply
                    // FrameLayout.LayoutParams; its margins are zeroed before the create screen is
                    // placed in it.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) fragment_mainLayout.getLayoutParams();
                    lp.setMargins(0, 0,0,0);
                    fragment_mainLayout.setLayoutParams(lp);

                    // The create screen gets from set to createfeed and only the page values, with
                    // pagename added, which the edit path does not send.
                    CreateEditFeedItem createEditFeedItem = new CreateEditFeedItem();
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("page_id", pageid);
                    bundle.putString("from", "createfeed");
                    bundle.putString("imgUrl", imgUrl);
                    bundle.putString("coverUrl", coverUrl);
                    bundle.putString("swirlowner", swirlowner);
                    bundle.putString("follow", follow);
                    bundle.putString("pagename", pagename);
                    createEditFeedItem.setArguments(bundle);
                    transaction.addToBackStack(null);
                    transaction.replace(R.id.fragment_mainLayout, createEditFeedItem, "0").commit();
                    break;

                case R.id.lblScanOffer:
                    // Started from this fragment with request code 734, the value onActivityResult
                    // checks for.
                    Intent intent = new Intent(thisActivity, CaptureActivity.class);
                    startActivityForResult(intent, EnumValue.SCAN_Offer);
                    break;
            }
        }
    }

    /**
     * Sends the scanned code for the current user; the online request is a plain key-value map
     * rather than a multipart entity.
     */
    class ScanOfferThread extends Thread {
        String response = "", status = "", message = "", qrCode = "", userid = "";

        ScanOfferThread(String qrcode) {
            this.qrCode = qrcode;
        }

        public void run() {
            HashMap<String, String> postValues = new HashMap<>();
            boolean online = Utilities.haveInternet(thisActivity);
            if (online) {
                postValues.put("userid", IxraNixUserPreferences.getUserID(getActivity()));
                postValues.put("qrcode", qrCode);
                postValues.put("platform", "android");
            } else {
                JSONObject data = new JSONObject();
                try {
                    data.put("apicommand", res.getString(R.string.scanofferqr_api));
                    data.put("userid", IxraNixUserPreferences.getUserID(getActivity()));
                    data.put("qrcode", qrCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                logI("123 *** " + data.toString());
                Utilities.addToPostValues(thisActivity, data);
            }
            if (online) {
                response = Utilities.callPostAPI(getActivity(), res.getString(R.string.scanofferqr_api), postValues);
                logI("New response======response" + response);
                if (!response.equalsIgnoreCase("error")) {
                    try {
                        JSONObject respJson = new JSONObject(response);
                        if (respJson.has("status")) {
                            status = respJson.getString("status");
                        }
                        logE("status++++++++++++++++++++" + status);
                        if (respJson.has("message")) {
                            message = respJson.getString("message");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        message = res.getString(R.string.API_PROBLEM);
                    }
                } else message = res.getString(R.string.API_PROBLEM);
                logI("message===" + status);
                // Whatever status the server returns, the alert shows message and its OK reloads
                // the list.
                thisActivity.runOnUiThread(new OfferAlertRunnable(status, message));
            } else {
                thisActivity.runOnUiThread(new OfferAlertRunnable("success", "Your device is offline. Your request has been saved and will be completed once you are reconnected to the internet."));
            }
        }
    }

    /**
     * Fills lstOffers from the offer list API for this fragment's pageid argument, and sends
     * latitude and longitude empty.
     */
    class OffersThread extends AsyncTask<String, String, String> {

        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * writes visible to onPostExecute on the UI thread.
         */
        String response = "", message = "", status = "";
        HashMap<String, String> api_params = new HashMap<String, String>();
        /**
         * Buffer for parsed rows, so lstOffers itself is never changed off the UI thread.
         */
        ArrayList<CreateManageOfferData> fetchedOffers = new ArrayList<>();

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Every path returns null; the outcome reaches onPostExecute through fetchedOffers and
         * message instead of the result value.
         */
        protected String doInBackground(String... params) {
            // userid is read from preferences when the task runs.
            api_params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
            api_params.put("latitude", "");
            api_params.put("longitude", "");
            api_params.put("pageid", pageid);
            try {
                response = Utilities.callPostAPI(thisActivity, res.getString(R.string.offerlist_api), api_params);
                if (!response.equalsIgnoreCase("error")) {
                    try {
                        JSONObject respJson = new JSONObject(response);

                        if (respJson.has("status")) {
                            status = respJson.getString("status");
                        }
                        // message is read before the status check, so a failure reply keeps the
                        // server's text, which is never shown; only the API_PROBLEM text triggers
                        // an alert later.
                        if (respJson.has("message")) {
                            message = respJson.getString("message");
                        }

                        // Only an exact, case-sensitive success status parses rows; any other
                        // status leaves fetchedOffers empty and the empty-list label is shown.
                        if (status.equals("success")) {
                            logI("response=========" + respJson);
                            if (respJson.has("offerslist")) {
                                JSONArray accept_array = respJson.getJSONArray("offerslist");
                                // A missing or empty offerslist is treated as success with no
                                // rows.
                                if (accept_array.length() > 0) {
                                    for (int i = 0; i < accept_array.length(); i++) {
                                        JSONObject json = accept_array.getJSONObject(i);

                                        // Each field is set only when its key is present, so
                                        // absent keys keep CreateManageOfferData's own defaults.
                                        CreateManageOfferData offerlist = new CreateManageOfferData();
                                        if (json.has("user_id")) {
                                            offerlist.user_id = json.getString("user_id");
                                            logI("offer id=========" + offerlist.user_id);
                                        }
                                        if (json.has("offerid")) {
                                            offerlist.offerid = json.getString("offerid");
                                            logI("offer id=========" + offerlist.offerid);
                                        }
                                        if (json.has("hubpage_id")) {
                                            offerlist.hubpage_id = json.getString("hubpage_id");
                                        }
                                        if (json.has("description")) {
                                            // description arrives base64-encoded and is stored
                                            // decoded, the form later passed to the detail and
                                            // edit screens.
                                            offerlist.description = Utilities.base64Decode(json.getString("description"));
                                        }
                                        if (json.has("uuid")) {
                                            offerlist.uuid = json.getString("uuid");
                                        }
                                        if (json.has("major")) {
                                            offerlist.major = json.getString("major");
                                        }
                                        if (json.has("minor")) {
                                            offerlist.minor = json.getString("minor");
                                        }
                                        if (json.has("beacon_status")) {
                                            offerlist.beacon_status = json.getString("beacon_status");
                                        }
                                        if (json.has("offerimage")) {
                                            offerlist.offerimage = json.getString("offerimage");
                                        }
                                        if (json.has("offerthumbimage")) {
                                            offerlist.offerthumbimage = json.getString("offerthumbimage");
                                        }
                                        if (json.has("start_date")) {
                                            offerlist.start_date = json.getString("start_date");
                                        }
                                        if (json.has("qrcodeimg")) {
                                            offerlist.qrcodeimg = json.getString("qrcodeimg");
                                        }
                                        if (json.has("lastactivity")) {
                                            offerlist.lastactivity = json.getString("lastactivity");
                                        }
                                        if (json.has("miles")) {
                                            offerlist.miles = json.getString("miles");
                                        }
                                        if (json.has("offerlatitude")) {
                                            offerlist.offerlatitude = json.getString("offerlatitude");
                                        }
                                        if (json.has("offerlongitude")) {
                                            offerlist.offerlongitude = json.getString("offerlongitude");
                                        }
                                        if (json.has("distance")) {
                                            offerlist.distance = json.getString("distance");
                                        }
                                        if (json.has("likecount")) {
                                            offerlist.likecount = json.getString("likecount");
                                        }
                                        if (json.has("alreadylike")) {
                                            offerlist.alreadylike = json.getString("alreadylike");
                                        }
                                        if (json.has("commentscount")) {
                                            offerlist.commentscount = json.getString("commentscount");
                                        }
                                        if (json.has("active")) {
                                            offerlist.active = json.getString("active");
                                            logI("status==>" + offerlist.active);
                                        }
                                        if (json.has("title")) {
                                            offerlist.title = json.getString("title");
                                            logI("title==>" + offerlist.title);
                                        }
                                        if (json.has("location")) {
                                            offerlist.location = json.getString("location");
                                            logI("location==>" + offerlist.location);
                                        }
                                        if (json.has("attach_type")) {
                                            offerlist.attach_type = json.getString("attach_type");
                                            logI("attach_type==>" + offerlist.attach_type);
                                        }
                                        if (json.has("videothumbnail")) {
                                            offerlist.videothumbnail = json.getString("videothumbnail");
                                            logI("videothumbnail==>" + offerlist.videothumbnail);
                                        }
                                        if (json.has("startdateformat")) {
                                            offerlist.startdateformat = json.getString("startdateformat");
                                            logI("startdateformat==>" + offerlist.startdateformat);
                                        }
                                        if (json.has("enddateformat")) {
                                            offerlist.enddateformat = json.getString("enddateformat");
                                            logI("enddateformat==>" + offerlist.enddateformat);
                                        }
                                        if (json.has("end_date")) {
                                            offerlist.end_date = json.getString("end_date");
                                            logI("end_date==>" + offerlist.end_date);
                                        }
                                        if (json.has("start_time")) {
                                            offerlist.start_time = json.getString("start_time");
                                            logI("start_time==>" + offerlist.start_time);
                                        }
                                        if (json.has("end_time")) {
                                            offerlist.end_time = json.getString("end_time");
                                            logI("end_time==>" + offerlist.end_time);
                                        }
                                        if (json.has("redeemableoffer")) {
                                            // The server key redeemableoffer is stored as
                                            // redeemoffer, which FEED_EDIT forwards under that
                                            // same name.
                                            offerlist.redeemoffer = json.getString("redeemableoffer");
                                            logI("redeemableoffer==>" + offerlist.redeemoffer);
                                        }
                                        if (json.has("redeemprice")) {
                                            offerlist.redeemprice = json.getString("redeemprice");
                                        }
                                        if (json.has("url")) {
                                            offerlist.url = json.getString("url");
                                            logI("url==>" +offerlist.url);
                                        }
                                        if (json.has("partner")) {
                                            offerlist.partner = json.getString("partner");
                                            logI("partner==>" +offerlist.partner);
                                        }

                                        // Entries are collected here and appended to lstOffers on
                                        // the UI thread in onPostExecute, so the list must already
                                        // have been cleared before the task started.
                                        fetchedOffers.add(offerlist);
                                    }
                                }
                            }
                            return null;

                        } else {
                            // A non-success reply adds no rows whether or not it has a message.
                            if (respJson.has("message")) {
                                message = respJson.getString("message");
                                return null;
                            }
                        }
                    } catch (Exception e) {
                        // Rows parsed before an exception stay in fetchedOffers and are shown
                        // together with the API_PROBLEM alert; for example, a failure on the third
                        // entry still shows the first two.
                        e.printStackTrace();
                        message = getResources().getString(R.string.API_PROBLEM);
                    }
                } else {
                    // An error reply skips parsing, leaves fetchedOffers empty and sets the alert
                    // text.
                    message = getResources().getString(R.string.API_PROBLEM);
                    return null;
                }
                return null;
            } catch (Exception e) {
                // If callPostAPI or the resource lookup throws, message keeps its value, usually
                // empty, so no alert appears and an empty list is shown.
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground. Two parsed rows give lstOffers a size of 2,
         * so the list is shown and the no-offers label hidden; zero rows hide the list and show
         * the label.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }

            // addAll keeps the list object that was cleared before the load and handed to
            // HubFeedAdapter, rather than replacing it.
            lstOffers.addAll(fetchedOffers);
            // The strings are compared by content, so the alert appears only when message holds
            // exactly the API_PROBLEM text.
            if (message.equals(res.getString(R.string.API_PROBLEM))) {
                Utilities.showAlert(thisActivity, message);
            }
            if (lstOffers.size() > 0) {
                lsvOffers.setVisibility(View.VISIBLE);
                lblNoOffers.setVisibility(View.GONE);
                logI("offerAdapter " + offerAdapter);
                // The adapter is created on the first non-empty load with hManageOffer; later
                // loads pass it the same list and notify it.
                if (offerAdapter == null) {
                    offerAdapter = new HubFeedAdapter(thisActivity, lstOffers, hManageOffer);
                    lsvOffers.setAdapter(offerAdapter);
                } else {
                    offerAdapter.setNewSwirlData(lstOffers);
                    offerAdapter.notifyDataSetChanged();
                }
            } else {
                lsvOffers.setVisibility(View.GONE);
                lblNoOffers.setVisibility(View.VISIBLE);
            }
        }
    }

}
