/*
 * Loads one profile through ProfileTask and shows its name and location, plus three images drawn
 * by the shared ImageLoader with one set of options. init works out whose profile it is from the
 * arguments, then refershPage starts the task. The task calls profile_api when online and reads
 * the cached reply when offline. A successful online reply is written back to that cache, and for
 * the signed-in user the profile fields also go into the stored preferences. The static check flag
 * and HomeActivity's resumesNames list and header label are shared with other screens: onResume
 * reloads when check is 1 and restores the header, and each instance owns one slot in
 * resumesNames.
 */
package com.ixranix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Shows a user's profile: name, picture, cover, location and the profile QR code. The "from"
 * argument "otherprofile" shows the user named by "otheruserid"; every other value ("myprofile",
 * "myhub", "profile") shows the signed-in user, whose profile fields are also stored.
 */
public class Profile extends RootFragment {

    /**
     * Set to 1 by screens that changed something this profile shows; the next onResume reloads.
     */
    public static int check = 0;

    View profileView;
    Activity thisActivity;
    Resources res;
    Bundle extras;
    ProgressDialog loading;
    ImageView imgCoverPicture, imgProfilePicture, imgProfileQRCode;
    TextView lblProfileName, lblProfileLocation;
    /**
     * strName stays "" until a load succeeds, and onResume sets the header only once it holds a
     * name.
     */
    String strFrom = "", strUserId = "", strName = "";
    /**
     * This stays true unless otheruserid names someone other than the signed-in user; only then
     * are the stored profile fields left alone.
     */
    boolean ownProfile = true;
    /**
     * Index of this profile's entry in HomeActivity.resumesNames, which BackPressImpl pops.
     */
    int namePosition = -1;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One entry per profile shown, pushed once; its text is set when the profile loads.
        namePosition = HomeActivity.resumesNames.size();
        // The size is read before the add, so namePosition indexes the entry added here. For
        // example, with two names already held, namePosition is 2 and the list grows to three.
        HomeActivity.resumesNames.add("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        res = getResources();
        thisActivity = getActivity();
        profileView = inflater.inflate(R.layout.profile, container, false);
        return profileView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Arguments are read here, after the view exists, because init both reads them and fills
        // the views.
        extras = getArguments();
        init();
        super.onActivityCreated(savedInstanceState);
    }

    public void init() {
        imgCoverPicture = (ImageView) profileView.findViewById(R.id.imgCoverPicture);
        imgProfilePicture = (ImageView) profileView.findViewById(R.id.imgProfilePicture);
        imgProfileQRCode = (ImageView) profileView.findViewById(R.id.imgProfileQRCode);
        lblProfileName = (TextView) profileView.findViewById(R.id.lblProfileName);
        lblProfileLocation = (TextView) profileView.findViewById(R.id.lblProfileLocation);

        // A loading stub shows while an image is fetched, and no_image shows for empty or failed
        // URLs. RGB_565 stores two bytes per pixel against four for ARGB_8888, with no alpha.
        // Images are cached both in memory and on disc.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.no_image)
                .showImageOnFail(R.drawable.no_image).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        // This defaults to the signed-in user; only "otherprofile" together with an otheruserid
        // overrides it, and any other from value, or none, keeps it.
        strUserId = IxraNixUserPreferences.getUserID(thisActivity);
        if (extras != null) {
            if (extras.getString("from") != null)
                strFrom = extras.getString("from");
            if (strFrom.equalsIgnoreCase("otherprofile") && extras.getString("otheruserid") != null) {
                strUserId = extras.getString("otheruserid");
                // Opening one's own id as "otherprofile" still counts as the own profile, so the
                // stored fields are updated.
                ownProfile = strUserId.equals(IxraNixUserPreferences.getUserID(thisActivity));
            }
        }
        logI("Profile from==>" + strFrom + " user==>" + strUserId);
        refershPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the first load finishes strName is empty and the header is left alone.
        // Afterwards, coming back to this screen puts this profile's name back in the shared
        // header.
        if (!strName.equals("")) {
            HomeActivity.lblHubsiteName1.setText(strName);
        }
        if (check == 1) {
            refershPage();
        }
    }

    public void refershPage() {
        // The flag is cleared before the load starts, so if another screen sets it to 1 later, the
        // next onResume sees it.
        check = 0;
        new ProfileTask().execute("");
    }

    /**
     * Loads the profile from the server, or from the cached "profile#<uid>" entry when offline.
     */
    class ProfileTask extends AsyncTask<String, String, String> {
        String response = "", status = "", message = "";
        String name = "", picture = "", cover = "", location = "", userurl = "", qrcode = "";
        HashMap<String, String> api_params = new HashMap<String, String>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading = ProgressDialog.show(thisActivity, "", res.getString(R.string.loading));
        }

        @Override
        protected String doInBackground(String... params) {
            // Online, the server is asked. Offline, the "profile#<uid>" key is read from the
            // stored JSON, and a missing cache or key becomes "error".
            if (Utilities.haveInternet(thisActivity)) {
                api_params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
                api_params.put("otheruserid", strUserId);
                response = Utilities.callPostAPI(thisActivity, res.getString(R.string.profile_api), api_params);
            } else {
                try {
                    JSONObject cache = new JSONObject(IxraNixUserPreferences.getJson(thisActivity));
                    response = cache.getString("profile#" + strUserId);
                } catch (Exception e) {
                    response = "error";
                }
            }
            // An "error" reply stops here with the API_PROBLEM message; status stays empty, so
            // onPostExecute shows the alert.
            if (response.equalsIgnoreCase("error")) {
                message = res.getString(R.string.API_PROBLEM);
                return null;
            }
            try {
                JSONObject jObject = new JSONObject(response);
                if (jObject.has("status"))
                    status = jObject.getString("status");
                if (jObject.has("message"))
                    message = jObject.getString("message");
                // Fields are read only on success; a reply without status leaves status empty and
                // ends in the alert with the server's message.
                if (status.equals("success")) {
                    // Cache the reply for offline use under "profile#<uid>".
                    if (Utilities.haveInternet(thisActivity)) {
                        // haveInternet is asked again at this point, so a reply that came from the
                        // cache while offline is normally not written back.
                        String strJson = Utilities.addToJson(IxraNixUserPreferences.getJson(thisActivity), response, strUserId, "profile");
                        IxraNixUserPreferences.setJson(thisActivity, strJson);
                    }
                    if (jObject.has("name"))
                        name = jObject.getString("name");
                    if (jObject.has("profile_picture"))
                        picture = jObject.getString("profile_picture");
                    if (jObject.has("cover_picture"))
                        cover = jObject.getString("cover_picture");
                    if (jObject.has("location"))
                        location = jObject.getString("location");
                    if (jObject.has("Userurl"))
                        userurl = jObject.getString("Userurl");
                    if (jObject.has("PROFILEQRCODE"))
                        qrcode = jObject.getString("PROFILEQRCODE");
                    // Only the signed-in user's own profile updates the stored name, pictures,
                    // user URL and QR code URL.
                    if (ownProfile) {
                        IxraNixUserPreferences.setUserName(thisActivity, name);
                        IxraNixUserPreferences.setUserProfilePicture(thisActivity, picture);
                        IxraNixUserPreferences.setCoverPicture(thisActivity, cover);
                        IxraNixUserPreferences.setUserurl(thisActivity, userurl);
                        IxraNixUserPreferences.setProfileQRCodeURL(thisActivity, qrcode);
                    }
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
            // The dialog is dismissed before the isAdded check, so it is closed even when the
            // fragment has been detached.
            if (loading != null && loading.isShowing())
                loading.dismiss();
            if (!isAdded())
                return;
            if (status.equals("success")) {
                strName = name;
                lblProfileName.setText(name);
                lblProfileLocation.setText(location);
                // Spaces in each URL become %20, so "my pic.jpg" is requested as "my%20pic.jpg";
                // an empty URL shows no_image.
                imageLoader.displayImage(picture.replaceAll(" ", "%20"), imgProfilePicture, options);
                imageLoader.displayImage(cover.replaceAll(" ", "%20"), imgCoverPicture, options);
                imageLoader.displayImage(qrcode.replaceAll(" ", "%20"), imgProfileQRCode, options);
                // The shown name goes on the names stack and into the header label.
                if (namePosition >= 0 && namePosition < HomeActivity.resumesNames.size())
                    HomeActivity.resumesNames.set(namePosition, name);
                // The header label is set and made visible even when namePosition falls outside
                // the list.
                HomeActivity.lblHubsiteName1.setText(name);
                HomeActivity.lblHubsiteName1.setVisibility(View.VISIBLE);
            } else {
                Utilities.showAlert(thisActivity, message);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loading != null && loading.isShowing())
            loading.cancel();
    }
}
