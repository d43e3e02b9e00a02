/*
 * Shows the followers of the hub page named by the "page_id" argument and opens a follower's
 * profile when one is tapped. Once the activity is created, init looks up the views and starts
 * Getfollowers. Getfollowers shows a progress dialog, posts userid, version "1" and page_id, and
 * on a "success" status fills lstfollowers from the reply. Its onPostExecute then either attaches
 * a FollowerAdapter or shows "No followers Found". The adapter reports taps to hfollowers, which
 * places a Profile in a child container tagged "0". onActivityResult and refershPage forward to
 * that child while it exists.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixranix.adapter.FollowerAdapter;
import com.ixranix.beans.MyHubFollowersData;
import com.ixranix.enumvalues.EnumValue;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MyFollowersFragment extends RootFragment {
    View v;
Resources res;
    Bundle extras;
    FrameLayout fragment_mainLayout;
    Activity thisActivity;
    ProgressDialog loading;
    ArrayList<MyHubFollowersData> lstfollowers = new ArrayList<>();
    ListView listMyfollowers;
    /**
     * Stays "" when the fragment has no arguments, and "" is then sent as page_id.
     */
    String pageid = "";
    TextView lblNoRecords;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        res = getResources();

        extras = getArguments();
        res = getResources();
        if (extras != null) {
            pageid = extras.getString("page_id");
        }

        thisActivity = getActivity();
        v = inflater.inflate(R.layout.myhubsite_followers, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView has returned v, so init can find its views.
        init();
        super.onActivityCreated(savedInstanceState);
    }

    public void init() {
        listMyfollowers = (ListView) v.findViewById(R.id.listMyfollowers);
        fragment_mainLayout = (FrameLayout) v.findViewById(R.id.fragment_mainLayout);
        lblNoRecords = (TextView) v.findViewById(R.id.lblNoRecords);
        // The "" argument is ignored by doInBackground.
        new Getfollowers().execute("");
    }

    /**
     * Built with no Looper, so it handles messages on the thread that created the fragment. It
     * accepts only FOLLOWERS_SELECT2 messages, whose arg1 is an index into lstfollowers.
     */
    Handler hfollowers = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == EnumValue.FOLLOWERS_SELECT2) {
                logI("inside followers select==>");
                FrameLayout.LayoutParams param1 = (FrameLayout.LayoutParams) fragment_mainLayout
                        .getLayoutParams();
                // Clears the container's margins before the profile is shown in it.
                param1.setMargins(0, 0, 0, 0);
                fragment_mainLayout.setLayoutParams(param1);
                if (Utilities.haveInternet(thisActivity)) {
                    Profile profile = new Profile();
                    FragmentManager fm = getChildFragmentManager();
                    FragmentTransaction fttransaction = fm.beginTransaction();

                    Bundle profilenbundle = new Bundle();
                    // A follower who is the signed-in user opens as "profile", and anyone else as
                    // "otherprofile". The same choice is written to HomeActivity.referBundle.
                    if (IxraNixUserPreferences.getUserID(thisActivity).equals(lstfollowers.get(msg.arg1).user)) {
                        profilenbundle.putString("from", "profile");
                        HomeActivity.referBundle = "myprofile";

                    } else {
                        profilenbundle.putString("from", "otherprofile");
                        HomeActivity.referBundle = "otherprofile";
                    }


                    Log.e("", "lstEveryOne size" + lstfollowers.size());

                    profilenbundle.putString("otheruserid", lstfollowers.get(msg.arg1).user);

                    profile.setArguments(profilenbundle);
                    // On the back stack, so Back returns to the list. The tag "0" is how
                    // onActivityResult and refershPage find this child.
                    fttransaction.addToBackStack(null);
                    fttransaction.replace(R.id.fragment_mainLayout, profile, "0").commit();
                }
            }

        }
    };

    class Getfollowers extends AsyncTask<String, String, String> {

        String response = "", message = "", status = "";
        HashMap<String, String> api_params = new HashMap<String, String>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            thisActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // loading is dismissed in onPostExecute and cancelled in onDestroy if it is
                    // still showing.
                    loading = ProgressDialog.show(thisActivity, "",
                            res.getString(R.string.loading));
                }
            });

        }

        @Override
        protected String doInBackground(String... params) {

            api_params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
            api_params.put("version", "1");

            api_params.put("page_id", pageid);

            try {

                response = Utilities.callPostAPI(thisActivity, res.getString(R.string.hubpagefollowers_api), api_params);
                logI("response=========================" + response);
                // A reply of "error" sets the API_PROBLEM message and leaves status "", so
                // onPostExecute shows the no-records label.
                if (response.equalsIgnoreCase("error")) {

                    message = getResources().getString(R.string.API_PROBLEM);

                } else {
                    JSONArray rootArray;
                    try {
                        // The reply must be a JSON array whose first object carries status,
                        // message and the follower list. Any other shape throws, and the inner
                        // catch sets the API_PROBLEM message.
                        rootArray = (JSONArray) new JSONTokener(response).nextValue();

                        JSONObject jsonObject_post = rootArray.getJSONObject(0);
                        if (jsonObject_post.has("status")) {

                            status = jsonObject_post.getString("status");
                        }
                        if (jsonObject_post.has("message")) {
                            message = jsonObject_post.getString("message");
                        }
                        if (status.equals("success")) {
                            // A fresh list replaces the old one only on success, so a failed
                            // refresh keeps the earlier followers.
                            lstfollowers = new ArrayList<>();
                            if (jsonObject_post.has("myhubfollowerlist")) {
                                JSONArray lhfollowerArray = jsonObject_post.getJSONArray("myhubfollowerlist");
                                if (lhfollowerArray.length() > 0) {
                                    for (int i = 0; i < lhfollowerArray.length(); i++) {
                                        // A key missing from an item leaves that field at its
                                        // MyHubFollowersData default. messagecontent arrives
                                        // base64-encoded and is decoded.
                                        JSONObject jsonObject = lhfollowerArray.getJSONObject(i);
                                        MyHubFollowersData item = new MyHubFollowersData();
                                        if (jsonObject.has("type")) {
                                            item.type = jsonObject.getString("type");
                                        }
                                        if (jsonObject.has("postedby")) {
                                            item.postedby = jsonObject.getString("postedby");
                                        }
                                        if (jsonObject.has("messagecontent")) {
                                            item.messagecontent = Utilities.base64Decode(jsonObject.getString("messagecontent"));
                                        }
                                        if (jsonObject.has("lastactivity")) {
                                            item.lastactivity = jsonObject.getString("lastactivity");
                                        }
                                        if (jsonObject.has("swirlid")) {
                                            item.swirlid = jsonObject.getString("swirlid");
                                        }

                                        if (jsonObject.has("user")) {
                                            item.user = jsonObject.getString("user");
                                            logI("user==>" + item.user);
                                        }
                                        if (jsonObject.has("distance")) {
                                            item.distance = jsonObject.getString("distance");
                                        }
                                        if (jsonObject.has("avatarimage")) {
                                            item.avatarimage = jsonObject.getString("avatarimage");
                                        }
                                        if (jsonObject.has("followername")) {
                                            item.followername = jsonObject.getString("followername");
                                        }
                                        if (jsonObject.has("follower")) {
                                            item.follower = jsonObject.getString("follower");
                                        }
                                        if (jsonObject.has("swirlattachment")) {
                                            item.swirlattachment = jsonObject.getString("swirlattachment");
                                        }

                                        lstfollowers.add(item);
                                    }
                                }
                            }

                        } else if (jsonObject_post.has("message")) {
                            message = jsonObject_post.getString("message");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        message = getResources().getString(R.string.API_PROBLEM);
                    }

                }
            } catch (Exception e) {
                // Catches failures of the API call itself. status stays as it was, "" for a new
                // task.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (loading != null && loading.isShowing())
                loading.dismiss();
            // A success with zero followers still shows the empty list and hides the label, since
            // only status decides.
            if (status.equals("success")) {
                lblNoRecords.setVisibility(View.GONE);
                listMyfollowers.setVisibility(View.VISIBLE);
                // hfollowers is passed so that row taps come back to this fragment as messages.
                FollowerAdapter lsremitEveryone = new FollowerAdapter(thisActivity, lstfollowers, hfollowers, "");
                listMyfollowers.setAdapter(lsremitEveryone);
            } else {
                listMyfollowers.setVisibility(View.GONE);
                lblNoRecords.setVisibility(View.VISIBLE);
                lblNoRecords.setText("No followers Found");
            }

        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        logI("onactivity for result==MyFollowersFragment");
        // Results are passed on only to a child tagged "0", which is the Profile opened from this
        // list.
        FragmentManager childfm = getChildFragmentManager();
        Fragment fragment = childfm.findFragmentByTag("0");

        if (fragment != null) {
            logI("Fragment======>" + fragment);
            fragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public void refershPage() {
        logE("MyFollowersFragment called On refershPage called===>");
        logI("MyFollowersFragment called On refershPage called===>");
        FragmentManager childfm = getChildFragmentManager();
        Fragment fragment = childfm.findFragmentByTag("0");
        // With a Profile open, Profile.check is set to 1 and that profile refreshes. Otherwise the
        // follower list is fetched again.
        if (fragment != null && fragment instanceof Profile) {
                Profile.check=1;
                ((Profile) fragment).refershPage();
        } else {
            new Getfollowers().execute("");
        }
    }
    @Override
    public void onDestroy() {

        super.onDestroy();
        // Cancelling the dialog keeps its window from outliving the fragment's activity.
        if (loading != null && loading.isShowing()) {
            loading.cancel();
        }
    }
}
