/*
 * Runs the connections screen: a search box and four actions whose screens are swapped into the
 * child container frmConnections, always under the tag "0" so later calls can find the current
 * child. Scanning a code passes through a camera-permission check on API 23 and up, then opens
 * CaptureActivity, and the result returns to onActivityResult. That method hands the result to any
 * child under tag "0"; with no child, it starts one of two worker threads. Each thread either
 * posts the scanned code to the server or, when offline, queues the same request, then posts an
 * AlertRunnable to the UI thread. That runnable closes the shared progress dialog and shows an
 * alert whose OK button opens a profile or hub page, using page fields the hub thread stored on
 * the fragment.
 */
package com.ixranix;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.ixranix.enumvalues.EnumValue;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.rifluxyss.qrcode.capture.CaptureActivity;

public class Connection extends RootFragment {
    /**
     * Root view inflated in onCreateView; initialize looks every control up from it, so it must be
     * set before onActivityCreated runs.
     */
    View ConnectionView;
    EditText txtSearch;
    TextView lblGo;
    TextView lblBrowseLocal;
    TextView lblScan;
    TextView lblInvite;
    ConnectionInvite CI;
    ImageView imgSearchClear;
    LinearLayout lnrSearch;
    /**
     * pageid through follow are written by MakeFollowingHubsiteThread from the server reply and
     * read later by AlertRunnable when OK is pressed. They live on the fragment rather than the
     * thread, so a key absent from a later reply leaves the value from an earlier scan in place.
     */
    String pageid = "";
    String imageurl = "";
    String coverurl = "";
    String swirlowner = "";
    String follow = "";
    /**
     * Progress dialog shown when a scan result starts a worker thread; AlertRunnable dismisses it
     * when the thread reports back, and onDestroy cancels it if the fragment goes first.
     */
    ProgressDialog loading;
    Activity thisActivity;
    Resources res;
    Bundle extras;
    /**
     * Holds the "from" argument and stays empty when no such argument exists; any non-empty value
     * hides the search bar in initialize.
     */
    String strCallFrom = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //init the layout
        super.onCreate(savedInstanceState);
        // res and thisActivity are cached here for the click handlers, the worker threads and
        // AlertRunnable.
        res = getResources();
        thisActivity = getActivity();
        // Inflated with attachToRoot false; the fragment framework attaches the returned view to
        // the container itself.
        ConnectionView = inflater.inflate(R.layout.connection, container, false);
        return ConnectionView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Arguments are read before initialize so strCallFrom is known when the search bar's
        // visibility is decided.
        extras = getArguments();
        res = getResources();
        if (extras != null && extras.containsKey("from")) {
            strCallFrom = extras.getString("from");
        }
        initialize();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Binds the controls from ConnectionView and gives each clickable one its own OnClick
     * instance. OnClick holds no state and dispatches by view id, so one shared instance would act
     * the same.
     */
    private void initialize() {
        Log.e("DEBUG", "callinggggg Connection==>>");
        imgSearchClear = ConnectionView.findViewById(R.id.imgSearchClear);
        txtSearch = ConnectionView.findViewById(R.id.txtSearch);
        lblGo = ConnectionView.findViewById(R.id.lblGo);
        lblBrowseLocal = ConnectionView.findViewById(R.id.lblBrowseLocal);
        lblScan = ConnectionView.findViewById(R.id.lblScan);
        lblInvite = ConnectionView.findViewById(R.id.lblInvite);
        lnrSearch = ConnectionView.findViewById(R.id.lnr_search);
        lblInvite.setOnClickListener(new Connection.OnClick());
        lblScan.setOnClickListener(new Connection.OnClick());
        imgSearchClear.setOnClickListener(new Connection.OnClick());
        lblGo.setOnClickListener(new Connection.OnClick());
        lblBrowseLocal.setOnClickListener(new Connection.OnClick());
        // Hide the search bar when opened from another screen
        if(strCallFrom!=null) {
            if (!strCallFrom.equalsIgnoreCase("")) {
                lnrSearch.setVisibility(View.GONE);
            }
        }



    }

    /**
     * Single click handler for all five controls, switching on the clicked view's id. Each
     * navigation replaces the frmConnections child with a new fragment tagged "0" and pushes the
     * transaction on the back stack, so Back returns to this screen.
     */
    class OnClick implements View.OnClickListener {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.lblGo:
                    // The keypad is hidden before any check so it closes even when an alert
                    // follows.
                    Utilities.hideKeypad(getActivity(), txtSearch);
                    if (Utilities.haveInternet(thisActivity)) {
                        // Only the exact empty string is rejected; a query made only of spaces
                        // still reaches ConnectionSwirlSearch.
                        if (!txtSearch.getText().toString().equalsIgnoreCase("")) {
                            ConnectionSwirlSearch searchpage = new ConnectionSwirlSearch();
                            FragmentTransaction tx = getChildFragmentManager()
                                    .beginTransaction();
                            Bundle bundle = new Bundle();
                            // The search page receives the query under the key "searchkey".
                            bundle.putString("searchkey", txtSearch.getText()
                                    .toString());
                            searchpage.setArguments(bundle);
                            tx.addToBackStack(null);
                            tx.replace(R.id.frmConnections,
                                    searchpage, "0").commit();
                        } else {
                            Utilities.showAlert(thisActivity, "Enter Keyword to Search");
                        }
                    } else {
                        Utilities.showAlert(thisActivity, "You are Offline.Please Enable internet to search");
                    }
                    break;
                case R.id.imgSearchClear:
                    // Clears the query only; no search or navigation follows.
                    txtSearch.setText("");
                    break;
                case R.id.lblBrowseLocal:
                    // Browsing local hub sites needs a connection; when offline, only an alert is
                    // shown.
                    if (Utilities.haveInternet(thisActivity)) {
                        ConnectionBrowseLocal connectionBrowseLocal = new ConnectionBrowseLocal();
                        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
                        tx.addToBackStack(null);
                        tx.replace(R.id.frmConnections, connectionBrowseLocal, "0").commit();
                    }else{
                        Utilities.showAlert(thisActivity,"You are in Offline.Please Enable internet to search Local Hubsites");
                    }
                    break;
                case R.id.lblScan:
                    // From API 23 the camera permission is granted at run time, so the scanner
                    // starts only after permissionlistener reports a grant. Below that level the
                    // permission is granted at install and the scanner starts directly.
                    if (Build.VERSION.SDK_INT >= 23) {
                        askCameraPermission();
                    } else {
                        Intent intent = new Intent(thisActivity, CaptureActivity.class);
                        // Started from this fragment, so the result comes back to its
                        // onActivityResult. Code 100 must match the check there.
                        startActivityForResult(intent, EnumValue.SCAN);
                    }
                    break;
                case R.id.lblInvite:
                    // The invite screen gets the signed-in user's profile QR image URL and user id
                    // from preferences, with "from" set to "ProfileScan".
                    ConnectionInvite connectionInvite = new ConnectionInvite();
                    FragmentTransaction tx = getChildFragmentManager().beginTransaction();
                    Bundle args = new Bundle();
                    args.putString("from", "ProfileScan");
                    args.putString("QRCodeImage", IxraNixUserPreferences.getProfileQRCodeURL(thisActivity));
                    logE("PRofile QRCode --- Connection Page ---" + IxraNixUserPreferences.getProfileQRCodeURL(thisActivity));
                    args.putString("id", IxraNixUserPreferences.getUserID(thisActivity));
                    connectionInvite.setArguments(args);
                    tx.addToBackStack(null);
                    tx.replace(R.id.frmConnections, connectionInvite, "0").commit();
                    break;
            }
        }
    }

    /**
     * Callbacks for askCameraPermission. A grant opens the scanner with the same request code as
     * the pre-23 path, so both routes end in onActivityResult; a denial shows a short toast and
     * nothing else.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            Intent intent = new Intent(thisActivity, CaptureActivity.class);
            startActivityForResult(intent, EnumValue.SCAN);
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(thisActivity, getActivity().getResources().getString(R.string.permission_not_granted), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Requests the camera permission through TedPermission, giving it the Camera_Permission text
     * as its denied message; the outcome arrives in permissionlistener.
     */
    public void askCameraPermission() {
        TedPermission.with(thisActivity)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage(getResources().getString(R.string.Camera_Permission))
                .setPermissions(Manifest.permission.CAMERA)
                .check();
    }

    /**
     * Passes the refresh on only when the current child under tag "0" is a ConnectionInvite; with
     * any other child, or none, the call does nothing.
     */
    public void refershPage() {
        logE("Connection On refershPage called");
        final Fragment fr = getChildFragmentManager().findFragmentByTag("0");
        if (fr != null){
            if (fr instanceof ConnectionInvite) {
                logI("ConnectionInvite ----------------->>>>>>> " + fr);
                ((ConnectionInvite)fr).refershPage();
            }
        }
    }

    /**
     * Routes a result in one of two ways. If any child is present under tag "0", the whole result
     * goes to it and nothing else here runs, so a scan started from this screen while a child is
     * shown is left to that child. Only when there is no child does this fragment act, and then
     * only on RESULT_OK.
     */
    public void onActivityResult(final int requestcode, final int resultcode,
                                 final Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
        logE("onActivityResult Connection requestCode==>" + requestcode);
        logE("onActivityResult Connection resultCode==>" + resultcode);
        // Tag "0" is the one every navigation in this class uses, so this finds whichever child is
        // on screen.
        Fragment fr = getChildFragmentManager().findFragmentByTag("0");
        if (fr != null) {
            logI("Fragment======>" + fr);
            fr.onActivityResult(requestcode, resultcode, data);
        } else {
            Activity activity = getActivity();
            if (resultcode == activity.RESULT_OK) {
                // For request code 187, the child lookup is repeated and the result is forwarded
                // only if a child is now present.
                if (requestcode == 187) {
                    logE("onActivityResult Connection88888 resultCode==>" + resultcode);
                    fr = getChildFragmentManager().findFragmentByTag("0");
                    logE("onActivityResult inviteuser Settings resultCode==>" + fr + "request code == " + requestcode);
                    if (fr != null) fr.onActivityResult(requestcode, resultcode, data);
                    logE("onActivityResult inviteuser Settings resultCode==>" + fr + "request code == " + requestcode);
                }
                // A SCAN result is used only when the scanner put a qr_content extra in the
                // returned intent.
                if (requestcode == EnumValue.SCAN &&
                        null != data.getStringExtra("qr_content")) {
                    String qrcode = data.getStringExtra("qr_content");
                    logE("QR Content --> " + data.getStringExtra("qr_content"));
                    logE("QR Content --> " + data.getStringExtra("qr_type"));
                    logE("QR Content --> " + data.getStringExtra("message"));
                    logE("QR Content --> " + data.getStringExtra("time"));
                    logE("onActivityResult Connection qr_content==>" + qrcode);
                    // HUBPAGE is tested first because any text containing it also contains HUB; in
                    // the reverse order, every hub page code would go down the friend path. A code
                    // with neither marker starts no thread and shows no dialog.
                    if(qrcode.contains("HUBPAGE")){
                        logI("Qr Content ++++++++++++ HubPage "+qrcode);
                        // The dialog is stored in loading so the thread's AlertRunnable can
                        // dismiss it.
                        loading = ProgressDialog.show(getActivity(), "", res.getString(R.string.loading));
                        MakeFollowingHubsiteThread makeFollowingHubsiteThread = new MakeFollowingHubsiteThread(qrcode);
                        makeFollowingHubsiteThread.start();
                    }else if(qrcode.contains("HUB")){
                        logI("Qr Content ++++++++++++ Friend "+qrcode);
                        loading = ProgressDialog.show(getActivity(), "", res.getString(R.string.loading));
                        MakeFriendConnectionThread makeFriendConnectionThread = new MakeFriendConnectionThread(qrcode);
                        makeFriendConnectionThread.start();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a progress dialog that is still showing, for the case where the fragment is
        // destroyed before a worker thread reports back.
        if (loading!= null && loading.isShowing()){
            loading.cancel();
        }
    }

    /**
     * Background worker for a scanned friend code. Online, it posts userid and the code to the
     * scanprofileqr API; offline, it queues an equivalent JSON request through
     * Utilities.addToPostValues. The map inputPairs_2 doubles as the online flag: it is filled
     * only when online, and whether it is empty later picks the path.
     */
    class MakeFriendConnectionThread extends Thread {
        String response = "", status = "", message = "";
        String qrCode = "";
        String userid = "";

        MakeFriendConnectionThread(String qrCode) {
            this.qrCode = qrCode;
        }

        public void run() {
            HashMap<String, String> inputPairs_2 = new HashMap<String, String>();
            // Connectivity is checked once here, and that decision governs the rest of the run
            // even if the network changes during the call.
            if(Utilities.haveInternet(thisActivity)){
                inputPairs_2.put("userid", IxraNixUserPreferences.getUserID(getActivity()));
                inputPairs_2.put("qrcode", qrCode);
            }else{
                JSONObject postObject_2 = new JSONObject();
                try {
                    // The queued object names the API command alongside the same two fields the
                    // online call would send.
                    postObject_2.put("apicommand", res.getString(R.string.scanprofileqr_api));
                    postObject_2.put("userid", IxraNixUserPreferences.getUserID(getActivity()));
                    postObject_2.put("qrcode", qrCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                logI("123 *** " + postObject_2.toString());
                Utilities.addToPostValues(thisActivity, postObject_2);
            }

            // Everything after the first five characters of the scanned code is kept and later
            // opened as the other user's profile, so a 12-character code leaves 7. A code shorter
            // than five characters leaves an empty id.
            userid = qrCode.substring(Math.min(5, qrCode.length()));
            // An empty map means the request went to the offline queue above.
            if (!inputPairs_2.isEmpty()) {
                response = Utilities.callPostAPI(getActivity(), res.getString(R.string.scanprofileqr_api), inputPairs_2);
                // callPostAPI signals failure with the literal string "error"; that, or a reply
                // that fails to parse, becomes the API_PROBLEM message. Missing status or message
                // keys leave those values empty.
                if (!response.equalsIgnoreCase("error")) {
                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.has("status")) {
                            status = json.getString("status");
                        }
                        logE("status++++++++++++++++++++" + status);
                        if (json.has("message")) {
                            message = json.getString("message");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        message = res.getString(R.string.API_PROBLEM);
                    }
                } else {
                    message = res.getString(R.string.API_PROBLEM);
                }
                // Status, message and the derived user id go to the UI thread; an empty status
                // turns the dialog's OK into a plain close.
                thisActivity.runOnUiThread(new AlertRunnable(status, message, userid, "user"));
            } else {
                // Offline, the status is forced to "success", so OK still tries to open the
                // profile, this time from the cached copy in preferences.
                thisActivity.runOnUiThread(new AlertRunnable("success", "Your device is offline. Your request has been saved and will be completed once you are reconnected to the internet.", userid, "user"));
            }
        }
    }

    /**
     * Same flow as MakeFriendConnectionThread, but for hub page codes, sent to the scanhubpageqr
     * API. In addition, a parsed reply's page_id, imgurl, coverphoto, swirlowner and follow values
     * are copied into the fragment's fields for AlertRunnable to pass on.
     */
    class MakeFollowingHubsiteThread extends Thread {
        String response = "", status = "", message = "";
        String qrCode = "";
        String userid = "";

        MakeFollowingHubsiteThread(String qrCode) {
            this.qrCode = qrCode;
        }

        public void run() {
            HashMap<String, String> inputPairs_2 = new HashMap<String, String>();
            if(Utilities.haveInternet(thisActivity)) {
                inputPairs_2.put("userid", IxraNixUserPreferences.getUserID(getActivity()));
                inputPairs_2.put("qrcode", qrCode);
            }else{
                JSONObject postObject_2 = new JSONObject();
                try {
                    postObject_2.put("apicommand", res.getString(R.string.scanhubpageqr_api));
                    postObject_2.put("userid", IxraNixUserPreferences.getUserID(getActivity()));
                    postObject_2.put("qrcode", qrCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                logI("123 *** " + postObject_2.toString());
                Utilities.addToPostValues(thisActivity, postObject_2);
            }

            // Everything after the first nine characters of the scanned code is kept, so a
            // 12-character code leaves 3. A code shorter than nine characters leaves an empty id.
            userid = qrCode.substring(Math.min(9, qrCode.length()));
            if (!inputPairs_2.isEmpty()) {
                response = Utilities.callPostAPI(getActivity(), res.getString(R.string.scanhubpageqr_api), inputPairs_2);
                if (!response.equalsIgnoreCase("error")) {
                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.has("status")) {
                            status = json.getString("status");
                        }
                        if (json.has("message")) {
                            logI("777-------" + pageid);
                            message = json.getString("message");
                        }
                        // These assignments write the enclosing fragment's fields from the worker
                        // thread; AlertRunnable reads them on the UI thread only after this run
                        // has posted it below.
                        if (json.has("page_id")) {
                            pageid = json.getString("page_id");
                            logI("777-------" + pageid);
                        }
                        if (json.has("imgurl")) {
                            imageurl = json.getString("imgurl");
                            logI("777-------" + imageurl);
                        }
                        if (json.has("coverphoto")) {
                            coverurl = json.getString("coverphoto");
                            logI("777-------" + coverurl);
                        }
                        if (json.has("swirlowner")) {
                            swirlowner = json.getString("swirlowner");
                            logI("777-------" + swirlowner);
                        }
                        if (json.has("follow")) {
                            follow = json.getString("follow");
                            logI("777-------" + follow);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        message = res.getString(R.string.API_PROBLEM);
                    }
                } else {
                    message = res.getString(R.string.API_PROBLEM);
                }
            }
            // This runs whether or not the device is online. Offline, status stays empty, so OK
            // only closes the dialog, which says the request was queued above.
            else message = "Your device is offline. Your request has been saved and will be completed once you are reconnected to the internet.";
            // Unlike the friend thread, this one uses the label "page", which sends OK to the hub
            // page branch of AlertRunnable.
            thisActivity.runOnUiThread(new AlertRunnable(status, message, userid, "page"));
        }
    }

    /**
     * Runs on the UI thread to finish a scan: it closes the progress dialog and shows one alert
     * with the message. Its OK button acts only when status equals "success", ignoring case; a
     * from value of "user" opens a profile, and any other value opens a hub page.
     */
    class AlertRunnable implements Runnable {
        String status, message;
        int api_status;
        String userid;
        String from = "";


        AlertRunnable(String status, String message, String userid, String from) {
            this.status = status;
            this.message = message;
            this.userid = userid;
            this.from = from;
        }

        public void run() {
            // The progress dialog is closed first, so it goes away even when the fragment has lost
            // its activity and no alert follows.
            if (loading!= null && loading.isShowing())
                loading.dismiss();
            // With no activity there is nothing to build the alert on, so the result is dropped.
            if (getActivity() == null)
                return;
            new AlertDialog.Builder(getActivity())
                    .setTitle(res.getString(R.string.app_name))
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // An empty status, as after an offline hub scan or a reply
                                    // without a status key, leaves OK as a plain close.
                                    if (!status.equals("")) {
                                        if (status.equalsIgnoreCase("success")) {
                                            if (from.equalsIgnoreCase("user")) {
                                                logE("inside the dialog");
                                                // Connectivity is checked again when OK is pressed
                                                // rather than reused from the thread, so a friend
                                                // scan queued offline can open the live profile if
                                                // the network is back by then.
                                                if (Utilities.haveInternet(thisActivity)){
                                                    Profile profile = new Profile();
                                                    FragmentTransaction tx = getChildFragmentManager().beginTransaction();
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("from", "otherprofile");
                                                    // The "from" argument and the static
                                                    // HomeActivity.referBundle are set together here;
                                                    // the offline branches below keep them paired the
                                                    // same way, with "profile" going with "myprofile".
                                                    HomeActivity.referBundle = "otherprofile";
                                                    bundle.putString("otheruserid", userid);
                                                    profile.setArguments(bundle);
                                                    tx.addToBackStack(null);
                                                    tx.replace(R.id.frmConnections, profile, "0").commit();
                                                }else{
                                                    // Offline, a profile can be shown only if
                                                    // preferences hold a cached JSON string; when that
                                                    // string is empty, OK does nothing.
                                                    String offlineProfile = IxraNixUserPreferences.getJson(thisActivity);
                                                    logI("response from preference: " + offlineProfile);
                                                    if (!offlineProfile.equalsIgnoreCase("")) {
                                                        try {
                                                            JSONObject json = new JSONObject(offlineProfile);
                                                            // The cache keys profiles as "profile#" plus the
                                                            // user id, so a code whose tail is "abc" looks for
                                                            // "profile#abc". Without that entry, the signed-in
                                                            // user's own profile opens instead.
                                                            if(json.has("profile#" + userid)){
                                                                Profile profile = new Profile();
                                                                FragmentTransaction tx = getChildFragmentManager().beginTransaction();
                                                                Bundle bundle = new Bundle();
                                                                HomeActivity.referBundle = "otherprofile";
                                                                bundle.putString("from", "otherprofile");
                                                                bundle.putString("otheruserid", userid);
                                                                profile.setArguments(bundle);
                                                                tx.addToBackStack(null);
                                                                tx.replace(R.id.frmConnections, profile, "0").commit();
                                                            }else {
                                                                Profile profile = new Profile();
                                                                FragmentTransaction tx = getChildFragmentManager().beginTransaction();
                                                                Bundle bundle = new Bundle();
                                                                bundle.putString("from", "profile");
                                                                HomeActivity.referBundle = "myprofile";
                                                                bundle.putString("otheruserid", IxraNixUserPreferences.getUserID(thisActivity));
                                                                profile.setArguments(bundle);
                                                                tx.addToBackStack(null);
                                                                tx.replace(R.id.frmConnections, profile, "0").commit();
                                                            }
                                                        } catch (JSONException e){
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            } else {
                                                // Hub page branch. Online, the detail view gets the
                                                // page fields stored by MakeFollowingHubsiteThread.
                                                // This replace, like the offline one below, is not
                                                // added to the back stack.
                                                if (Utilities.haveInternet(thisActivity)){
                                                    HubSitesDetailView hubsiteSubPages = new HubSitesDetailView();
                                                    FragmentTransaction tx = getChildFragmentManager().beginTransaction();
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("page_id", pageid);
                                                    bundle.putString("imge_url", imageurl);
                                                    bundle.putString("cover_url", coverurl);
                                                    bundle.putString("swirlowner", swirlowner);
                                                    bundle.putString("follow", follow);
                                                    bundle.putString("from", " hubsitelist");
                                                    hubsiteSubPages.setArguments(bundle);
                                                    tx.replace(R.id.frmConnections, hubsiteSubPages, "0").commit();
                                                }else{
                                                    // Reached only when the hub thread had an online
                                                    // success and the network is gone by the time OK is
                                                    // pressed, because an offline hub scan leaves status
                                                    // empty.
                                                    String offlineProfile = IxraNixUserPreferences.getJson(thisActivity);
                                                    logI("response from preference: " + offlineProfile);
                                                    if (!offlineProfile.equalsIgnoreCase("")) {
                                                        try {
                                                            JSONObject json = new JSONObject(offlineProfile);
                                                            // The hub cache key is "hubpage#" plus pageid; for
                                                            // example, a reply that carried page_id 12 looks for
                                                            // "hubpage#12".
                                                            if(json.has("hubpage#" + pageid)){
                                                                HubSitesDetailView hubsiteSubPages = new HubSitesDetailView();
                                                                FragmentTransaction tx = getChildFragmentManager().beginTransaction();
                                                                Bundle bundle = new Bundle();
                                                                bundle.putString("page_id", pageid);
                                                                bundle.putString("imge_url", imageurl);
                                                                bundle.putString("cover_url", coverurl);
                                                                bundle.putString("swirlowner", swirlowner);
                                                                bundle.putString("follow", follow);
                                                                bundle.putString("from", " hubsitelist");
                                                                hubsiteSubPages.setArguments(bundle);
                                                                tx.replace(R.id.frmConnections, hubsiteSubPages, "0").commit();
                                                            } else{
                                                                // Without a cached hub page, the user is told so and
                                                                // is taken to their own profile, which is pushed on
                                                                // the back stack as usual.
                                                                Utilities.showAlert(thisActivity,"No Records for the Hubsite in offline mode");
                                                                Profile profile = new Profile();
                                                                FragmentTransaction tx = getChildFragmentManager().beginTransaction();
                                                                Bundle bundle = new Bundle();
                                                                bundle.putString("from", "profile");
                                                                HomeActivity.referBundle = "myprofile";
                                                                bundle.putString("otheruserid", IxraNixUserPreferences.getUserID(thisActivity));
                                                                profile.setArguments(bundle);
                                                                tx.addToBackStack(null);
                                                                tx.replace(R.id.frmConnections, profile, "0").commit();
                                                            }
                                                        } catch (JSONException e){
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }).setMessage("" + message)
                    .create().show();

        }
    }
}
