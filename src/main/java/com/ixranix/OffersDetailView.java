/*
 * Shows one offer's details in a fragment and runs three network actions from it: claiming the
 * offer, listing the users who redeemed it, and posting a scanned QR code. init fills the views
 * from the arguments bundle and runs from onActivityCreated, after onCreateView has inflated the
 * layout into v, so every view lookup depends on that order. A claim goes through an AsyncTask. A
 * scan goes through the camera permission check to the scanner activity, and onActivityResult then
 * hands the code to a worker thread that posts it, or queues it when the device is offline. The
 * shared ProgressDialog in loading is shown by whichever request starts and is dismissed when its
 * result arrives.
 */
package com.ixranix;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.ixranix.beans.RedeemUserData;
import com.ixranix.enumvalues.EnumValue;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.rifluxyss.qrcode.capture.CaptureActivity;

public class OffersDetailView extends RootFragment {
    private TextView lblOfferDescription, lblOfferCondition, lblOfferExpiryDate,
            lblBuyThisOffer,lblBack;
    public ImageView imgOffer;
    /**
     * Root view inflated in onCreateView; init finds every child view inside it, so it must be set
     * before init runs.
     */
    View v;
    private FrameLayout lnrRoot;
    public TextView lblTextNotification;
    public LinearLayout lnrOfferNotification;
    /**
     * Arguments bundle read in init; it must carry a "from" key, because init calls equals on that
     * value and a missing key throws a NullPointerException.
     */
    Bundle extras;
    private DisplayImageOptions options;
    /**
     * Singleton loader; init configures it before any displayImage call on this screen.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    Resources res;
    Activity thisActivity;
    /**
     * Read from the arguments in init, sent with the claim request and passed on to the
     * redeemed-users fragment.
     */
    String offerid = "";
    /**
     * One dialog shared by AddMylist, RedeemedUser and the scan path; each new request overwrites
     * the reference, and onDestroy cancels it if it is still open.
     */
    ProgressDialog loading;
    LinearLayout lnrReddemScan;
    TextView lblRedeemedUsers,lblScanOffer;
    /**
     * Replaced with a new list by RedeemedUser on each successful reply, so earlier results are
     * discarded rather than appended.
     */
    ArrayList<RedeemUserData> lstRedeemUser = new ArrayList<RedeemUserData>() ;
    FrameLayout fragment_mainLayout;
    /**
     * Owner id of the offer, read only on the "offers" path and compared with the signed-in user
     * to choose the owner or claimer layout.
     */
    String userid = "";

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resources and activity are cached so the background tasks and listeners below can reach
        // them without calling the fragment again.
        res = getResources();
        thisActivity = getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        v = inflater.inflate(R.layout.offer_detail_page, container, false);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // By this point the view from onCreateView exists and getActivity is non-null, both of
        // which init relies on.
        init();
        logI("Offerdetails Notification onActivityCreated called");
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Swaps the offer image for the broadcast message text and then shows a fixed confirmation
     * dialog; it reacts to the "uichange" action only while it is registered in onResume.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            logI("Offerdetails Notification BroadcastReceiver called");
            String message = intent.getStringExtra("message");
            Log.d("receiver", "Got message: " + message);
            // Looks up the arguments under a key equal to the message text, only for the log line.
            logI("Notification hidden value" + extras.getString(message));
            imgOffer.setVisibility(View.GONE);
            lnrOfferNotification.setVisibility(View.VISIBLE);
            lblTextNotification.setVisibility(View.VISIBLE);
            lblTextNotification.setText(message);
            // The OK handler is empty because an AlertDialog button already closes the dialog when
            // clicked.
            new AlertDialog.Builder(thisActivity).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).setMessage("You have successfully redeemed the offer.").create().show();
        }
    };

    @Override
    public void onResume() {
        logI("Offerdetails onResume called");
        // Registering in onResume and removing in onPause keeps the receiver active only while the
        // screen is in front, and never registered twice.
        LocalBroadcastManager.getInstance(thisActivity).registerReceiver(mMessageReceiver,
                new IntentFilter("uichange"));
        super.onResume();
    }

    @Override
    public void onPause() {
        logI("Offerdetails onPause called");
        LocalBroadcastManager.getInstance(thisActivity).unregisterReceiver(mMessageReceiver);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        logI("Offerdetails onDestroy called");
        // The null check covers a screen closed before any request created the dialog.
        if(loading!=null && loading.isShowing()){
            loading.cancel();
        }
        super.onDestroy();
    }

    public void init() {
        Log.e("DEBUG", "callinggggg MyOffersDetailView==>>");
        extras = getArguments();
        // Images are cached on disc and in memory, scaled exactly to the view, and faded in over
        // 300 ms.
        options = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY).displayer(new FadeInBitmapDisplayer(300)).build();
        // The disc cache is 100 * 1024 * 1024 = 104,857,600 bytes, and the weak memory cache lets
        // the garbage collector reclaim bitmaps under pressure.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(thisActivity.getApplicationContext())
                .defaultDisplayImageOptions(options).memoryCache(new WeakMemoryCache()).discCacheSize(100 * 1024 * 1024).build();
        imageLoader.getInstance().init(config);

        lblTextNotification = (TextView) v.findViewById(R.id.lblTextNotification);
        lnrOfferNotification = (LinearLayout) v.findViewById(R.id.lnrOfferNotification);

        lblOfferDescription = (TextView) v.findViewById(R.id.lblOfferDescription);
        lblOfferCondition = (TextView) v.findViewById(R.id.lblOfferCondition);
        lblOfferExpiryDate = (TextView) v.findViewById(R.id.lblOfferExpiryDate);
        lblBuyThisOffer = (TextView) v.findViewById(R.id.lblBuyThisOffer);
        lblBack = (TextView) v.findViewById(R.id.lblBack);
        lnrRoot = (FrameLayout) v.findViewById(R.id.lnrRoot);
        lnrReddemScan = (LinearLayout) v.findViewById(R.id.lnrReddemScan);
        lblRedeemedUsers = (TextView) v.findViewById(R.id.lblRedeemedUsers);
        lblScanOffer = (TextView) v.findViewById(R.id.lblScanOffer);

        imgOffer = (ImageView) v.findViewById(R.id.imgOffer);
        fragment_mainLayout = (FrameLayout)v.findViewById(R.id.fragment_mainLayout);



        logI("desc============>" + extras.getString("description"));
        offerid = extras.getString("offerid");

        // Three layouts are chosen by "from": "offers", "showImage", or any other value, which
        // shows the "qrcodeimg" image instead of "offerimage".
        if (extras.getString("from").equals("offers")) {
            lblBack.setVisibility(View.GONE);
            userid=extras.getString("userid");
            logI("userid check===========>"+userid);
            logI("userid1 check===========>"+IxraNixUserPreferences.getUserID(thisActivity));
            // The owner gets the redeem/scan row and a hidden button labelled "Redeemed users";
            // anyone else gets a visible "Claim this Offer" button. The label matters because
            // OnClick decides what the button does from its text.
            if (userid.equalsIgnoreCase(IxraNixUserPreferences.getUserID(thisActivity))){
                lblBuyThisOffer.setVisibility(View.GONE);
                lblBuyThisOffer.setText("Redeemed users");
                lnrReddemScan.setVisibility(View.VISIBLE);
            }
            else{
                lblBuyThisOffer.setVisibility(View.VISIBLE);
                lblBuyThisOffer.setText("Claim this Offer");
                lnrReddemScan.setVisibility(View.GONE);
            }

            lnrOfferNotification.setVisibility(View.GONE);
            lblTextNotification.setVisibility(View.GONE);
            imgOffer.setVisibility(View.VISIBLE);

            lblOfferDescription.setText(extras.getString("description"));
            imageLoader.displayImage(extras.getString("offerimage"), imgOffer, options);
        } else if (extras.getString("from").equals("showImage")){
            logI("ysssssssssss");
            lblBuyThisOffer.setVisibility(View.GONE);
            lblBuyThisOffer.setText("Redeemed users");
            lblTextNotification.setVisibility(View.GONE);
            lnrReddemScan.setVisibility(View.VISIBLE);

            imgOffer.setVisibility(View.VISIBLE);
            lblOfferDescription.setText(extras.getString("description"));
            imageLoader.displayImage(extras.getString("offerimage"), imgOffer, options);
        }else {
            // Opened from any other source, only the back label and the image show; neither the
            // claim button nor the redeem/scan row can be used.
            lblBack.setVisibility(View.VISIBLE);
            lblBuyThisOffer.setVisibility(View.GONE);
            lnrReddemScan.setVisibility(View.GONE);

            imgOffer.setVisibility(View.VISIBLE);
            lnrOfferNotification.setVisibility(View.GONE);
            lblTextNotification.setVisibility(View.GONE);

            lblOfferDescription.setText(extras.getString("description"));
            imageLoader.displayImage(extras.getString("qrcodeimg"), imgOffer, options);
        }

        // Each view gets its own OnClick instance; the instances share no state and dispatch only
        // on the clicked view's id.
        lblBack.setOnClickListener(new OnClick());
        lblBuyThisOffer.setOnClickListener(new OnClick());
        // No case in OnClick matches this container, so a click on it does nothing; the listener
        // only makes the container clickable.
        fragment_mainLayout.setOnClickListener(new OnClick());
        lblRedeemedUsers.setOnClickListener(new OnClick());
        lblScanOffer.setOnClickListener(new OnClick());
    }

    /**
     * Routes every click on this screen by view id: back, claim, open the redeemed-users list, or
     * scan.
     */
    class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lblBack:
                    // Pops the back stack of the manager that holds this fragment, which leaves
                    // this screen.
                    getFragmentManager().popBackStack();
                break;
                case R.id.lblBuyThisOffer:
                    // The label set in init picks the action. "Claim this Offer" (any case) starts
                    // AddMylist; any other text, such as "Redeemed users", only hides the
                    // redeem/scan row.
                    String checktext = lblBuyThisOffer.getText().toString();
                    logI("checktext============>"+checktext);
                    if (checktext.equalsIgnoreCase("Claim this Offer")){
                        new AddMylist().execute("");
                    }else {
                        lnrReddemScan.setVisibility(View.GONE);
                        logI("checktext esle============>"+checktext);
                    }
                    break;
                case R.id.lblRedeemedUsers:
                    // The child fragment goes into fragment_mainLayout with tag "0".
                    // onActivityResult looks for that tag to forward results to it, and the back
                    // stack entry lets back remove it.
                    RedeemedUserFragment redeemedUserFragment = new RedeemedUserFragment();
                    FragmentTransaction redeemedUserFragmentTransaction = getChildFragmentManager().beginTransaction();
                    Bundle args = new Bundle();
                    args.putString("offerid", offerid);
                    redeemedUserFragment.setArguments(args);
                    redeemedUserFragmentTransaction.addToBackStack("redeemedUser");
                    logI("After Arguments set");
                    redeemedUserFragmentTransaction.replace(R.id.fragment_mainLayout, redeemedUserFragment, "0").commit();
                    break;
                case R.id.lblScanOffer:
                    // From API 23 onward the camera needs a runtime grant; below that it was
                    // granted at install, so the scanner starts directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        askCameraPermission();
                    } else {
                        Intent intentQr = new Intent(thisActivity, CaptureActivity.class);
                        // The scanner is started from this fragment, so the result comes back to
                        // its onActivityResult. Request code 7344 must match the check there.
                        startActivityForResult(intentQr, EnumValue.SCAN_OfferNew);
                    }
                    break;
            }
        }
    }

    //ask camera permission
    public void askCameraPermission() {
        // Asks for the camera through TedPermission. The listener below starts the scanner on
        // grant or shows a toast on denial, and the library shows the string resource as its
        // denial message.
        TedPermission.with(thisActivity)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage(getResources().getString(R.string.Camera_Permission))
                .setPermissions(Manifest.permission.CAMERA)
                .check();
    }

    /**
     * Callbacks for the camera request made in askCameraPermission.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            Intent intentQr = new Intent(thisActivity, CaptureActivity.class);
            // Uses the same request code as the pre-API 23 path, so both reach the same branch of
            // onActivityResult.
            startActivityForResult(intentQr, EnumValue.SCAN_OfferNew);

        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(thisActivity, getActivity().getResources().getString(R.string.permission_not_granted), Toast.LENGTH_SHORT).show();
        }
    };

    ///buy this offer call
    class AddMylist extends AsyncTask<String, String, String> {
        /**
         * Posts a claim for offerid. status and message are written in doInBackground on a worker
         * thread and read in onPostExecute on the main thread, which AsyncTask orders safely.
         */
        String response = "";
        String message = "";
        String status = "";

        HashMap<String, String> api_params = new HashMap<String, String>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute already runs on the main thread, so runOnUiThread runs this Runnable at
            // once.
            thisActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loading = ProgressDialog.show(thisActivity, "", res.getString(R.string.loading));
                }
            });

        }

        @Override
        protected String doInBackground(String... strings) {
            // The claim is sent as the signed-in user's id, the fixed platform "android" and the
            // offer id.
            api_params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
            api_params.put("platform", "android");
            api_params.put("offerid", offerid);

            try {
                response = Utilities.callPostAPI(thisActivity, res.getString(R.string.buyoffer_api), api_params);
                // callPostAPI signals failure with the literal "error", so any other reply is
                // parsed as JSON.
                if (!response.equalsIgnoreCase("error")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("status")) {
                            status = jsonObject.getString("status");
                        }
                        if (jsonObject.has("message")) {
                            message = jsonObject.getString("message");
                        }
                        // For a non-success status this reads the same "message" key again, so
                        // message holds the server's text either way.
                        if (!status.equals("success")) {
                            if (jsonObject.has("message")) {
                                message = jsonObject.getString("message");
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A reply that is not valid JSON replaces the message with the generic API
                        // problem text; status stays "" unless it was read before the failure.
                        message = getResources().getString(R.string.API_PROBLEM);
                    }
                }
                else{
                    message = getResources().getString(R.string.API_PROBLEM);
                }
            }catch (Exception e) {
                e.printStackTrace();
                message = res.getString(R.string.API_PROBLEM);
            }
            // The return value is not used; onPostExecute reads the status and message fields
            // instead.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The progress dialog is closed before the result dialog opens.
            if (loading != null && loading.isShowing())
                loading.dismiss();

            thisActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty status means the call failed or the reply had no status, and the
                    // prepared message is shown. A dialog also appears for "success" or "error".
                    if (status.equals("") || status.equalsIgnoreCase("success")||status.equalsIgnoreCase("error")) {
                        // Any other status, such as "failed", shows no dialog, so the user sees
                        // only the progress dialog close.
                        new AlertDialog.Builder(thisActivity).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setCancelable(false).setMessage(message).create().show();
                    }
                }
            });
        }
    }

    ///redeemed user call
    class RedeemedUser extends AsyncTask<String, String, String> {
        /**
         * Fetches the users who redeemed offerid into lstRedeemUser, using the same parameters and
         * the same reply handling as AddMylist.
         */
        String response = "";
        String message = "";
        String status = "";

        HashMap<String, String> api_params = new HashMap<String, String>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            thisActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loading = ProgressDialog.show(thisActivity, "", res.getString(R.string.loading));
                }
            });
        }

        @Override
        protected String doInBackground(String... strings) {
            api_params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
            api_params.put("platform", "android");
            api_params.put("offerid", offerid);

            try {
                response = Utilities.callPostAPI(thisActivity, res.getString(R.string.redeemeduser_api), api_params);
                if (!response.equalsIgnoreCase("error")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("status")) {
                            status = jsonObject.getString("status");
                        }
                        if (jsonObject.has("message")) {
                            message = jsonObject.getString("message");
                        }
                        if (status.equals("success")) {
                            // Each success builds a new list, so an empty or missing
                            // "usersearchInArray" leaves lstRedeemUser empty.
                            lstRedeemUser = new ArrayList<>();
                            if (jsonObject.has("usersearchInArray")){
                                JSONArray jsonArray = jsonObject.getJSONArray("usersearchInArray");
                                // Each entry copies only the keys it contains; a missing key
                                // leaves that RedeemUserData field at its default.
                                if (jsonArray.length() > 0) {
                                    for (int i=0;i<jsonArray.length();i++){
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        RedeemUserData redeemUserData = new RedeemUserData();
                                        if (object.has("userid")) {
                                            redeemUserData.userid = object.getString("userid");
                                        }
                                        if (object.has("username")) {
                                            redeemUserData.username = object.getString("username");
                                        }
                                        if (object.has("email")) {
                                            redeemUserData.email = object.getString("email");
                                        }
                                        if (object.has("profileimage")) {
                                            redeemUserData.profileimage = object.getString("profileimage");
                                        }
                                        if (object.has("redeemeddate")) {
                                            redeemUserData.redeemeddate = object.getString("redeemeddate");
                                        }
                                        lstRedeemUser.add(redeemUserData);
                                    }
                                }
                            }
                        }
                        else {
                            if (jsonObject.has("message")) {
                                message = jsonObject.getString("message");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        message = getResources().getString(R.string.API_PROBLEM);
                    }
                }
                else{
                    message = getResources().getString(R.string.API_PROBLEM);
                }
            }catch (Exception e) {
                // Unlike AddMylist, a failure caught here leaves message unchanged instead of
                // setting the API problem text.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only closes the progress dialog; this task shows nothing else to the user.
            if (loading != null && loading.isShowing())
                loading.dismiss();
        }
    }

    /**
     * Closes the progress dialog and shows a message in a dialog that cannot be cancelled.
     * ScanOfferThread posts it to the main thread; the status is stored but only the message is
     * displayed.
     */
    class OfferAlertRunnable implements Runnable {
        String status,message;
        int api_status;
        OfferAlertRunnable(String status, String message)  {

            this.status = status;
            this.message = message;
        }

        @Override
        public void run() {
            // This runs on the main thread already, so the inner Runnable runs at once, before the
            // dialog is built.
            thisActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loading != null && loading.isShowing())
                        loading.dismiss();
                }
            });
            new AlertDialog.Builder(thisActivity).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // cancel closes the dialog; since it cannot be cancelled any other way, OK is
                    // the only exit.
                    dialog.cancel();
                }
            }).setCancelable(false).setMessage(""+message).create().show();
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent inData) {
        // If the redeemed-users child (tag "0") is present, every result goes to it and this
        // fragment handles none itself.
        Fragment frg = getChildFragmentManager().findFragmentByTag("0");

        if (frg != null) {
            logI("Fragment======>" + frg);
            frg.onActivityResult(reqCode, resultCode, inData);
        } else {
            // Only RESULT_OK is handled, so a cancelled scan returns silently.
            if (resultCode == Activity.RESULT_OK) {
                logE("check Profile request code === >" + reqCode);
                logI("CreateManageOffer called On refershPage called===>");

                if (reqCode == EnumValue.SCAN_OfferNew) {
                    logI("createmanageoffer in create manage fragment");
                    // The code is used only when "qr_content" is present and not empty; the other
                    // extras are read only for logging.
                    if (inData.getStringExtra("qr_content") != null && !inData.getStringExtra("qr_content").equalsIgnoreCase("")) {
                        String qr_content = inData.getStringExtra("qr_content");
                        logE("QR Content --> " + inData.getStringExtra("qr_content"));
                        logE("QR Content --> " + inData.getStringExtra("qr_type"));
                        logE("QR Content --> " + inData.getStringExtra("message"));
                        logE("QR Content --> " + inData.getStringExtra("time"));
                        logE("onActivityResult Connection qr_content==>" + qr_content);

                        logI("Qr Content ++++++++++++ Friend " + qr_content);
                        // The dialog is shown on the main thread before the thread starts;
                        // OfferAlertRunnable dismisses it on both the online and offline paths.
                        loading = ProgressDialog.show(getActivity(), "", res.getString(R.string.loading));
                        new ScanOfferThread(qr_content).start();
                    }
                }
            }
        }
    }

    class ScanOfferThread extends Thread{
        /**
         * Per-scan state; the userid field here is separate from the fragment's field of the same
         * name.
         */
        String response = "", status = "", message = "", qrCode = "",userid="";
        ScanOfferThread(String qrCode){
            this.qrCode = qrCode;
        }

        public void run(){
            HashMap<String, String> params = new HashMap<String, String>();

            // Connectivity is checked once, and both branches below use that single result, so the
            // request is either queued or sent, never both.
            boolean online = Utilities.haveInternet(thisActivity);
            if (!online) {
                // offline: queue the request to be posted later
                JSONObject data = new JSONObject();
                try {
                    // The queued entry records the API command name with the same userid and
                    // qrcode the online request would send.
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
                params.put("userid", IxraNixUserPreferences.getUserID(getActivity()));
                params.put("qrcode", qrCode);
                // The network call runs on this worker thread because Android forbids network
                // access on the main thread.
                response = Utilities.callPostAPI(getActivity(), res.getString(R.string.scanofferqr_api), params);
                RootFragment.logI("New response======response" + response);

                // The same "error" sentinel and JSON reading as AddMylist; a parse failure or the
                // sentinel gives the generic API problem text.
                if (!response.equalsIgnoreCase("error")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("status")) {
                            status = jsonObject.getString("status");
                        }
                        RootFragment.logE("status++++++++++++++++++++" + status);
                        if (jsonObject.has("message")) {
                            message = jsonObject.getString("message");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        message = res.getString(R.string.API_PROBLEM);
                    }
                } else {
                    message = res.getString(R.string.API_PROBLEM);
                }
                RootFragment.logI("message===" + status);
                // The result reaches the UI only through OfferAlertRunnable posted to the main
                // thread, because dialogs cannot be built from this thread.
                thisActivity.runOnUiThread(new OfferAlertRunnable(status, message));
            }
            else{
                // The offline path always reports a fixed notice that the request was saved.
                thisActivity.runOnUiThread(new OfferAlertRunnable("success","Your device is offline. Your request has been saved and will be completed once you are reconnected to the internet."));
            }
        }
    }
}
