/*
 * Fetches the signed-in user's offers and events from the server and shows them in a list, or
 * shows a "No Offers Found" label when the fetch does not succeed. init runs once the host
 * activity exists, binds the views from the inflated layout, and starts a GetOffers task.
 * GetOffers shows a progress dialog, posts the user ID, and parses both "offerslist" and
 * "eventslist" into the shared lstOffers. It then binds a fresh OffersAdapter that is handed
 * hOffers. The handler turns messages carrying a row position into a detail child fragment, a
 * reload, or a Comments activity, whose result can trigger another reload.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixranix.adapter.OffersAdapter;
import com.ixranix.beans.OffersData;
import com.ixranix.enumvalues.EnumValue;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOffersFragment extends RootFragment {

    /**
     * Root view inflated in onCreateView. init looks its children up here, so it relies on the
     * lifecycle calling onCreateView before onActivityCreated.
     */
    View v;
    OffersAdapter offersAdapter;
    /**
     * Row source for the adapter. Each successful fetch replaces it with a new list. The handler
     * indexes whichever list is current when a message arrives, using msg.arg1 as the position.
     */
    ArrayList<OffersData> lstOffers = new ArrayList<>();
    ListView listMyOffers;
    TextView lblNoRecords;
    /**
     * Captured in onCreateView so GetOffers can read strings and the user ID from its background
     * thread without going back through the fragment.
     */
    Resources res;
    Activity thisActivity;
    /**
     * Request code passed to startActivityForResult for Comments. onActivityResult only logs the
     * request code and never branches on it.
     */
    private static final int COMMENTS = 44 ;
    /**
     * Replaced by every GetOffers.onPreExecute, dismissed in onPostExecute, and cancelled in
     * onDestroy if it is still on screen.
     */
    ProgressDialog loading;
    FrameLayout fragment_mainLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        res = getResources();
        thisActivity  = getActivity();
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        v =  inflater.inflate(R.layout.myoffers_fragment,container,false);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        init();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.e("","requestCode myoffer ===>" + requestCode);
        // Only result code 555 causes a reload, from whichever child activity returned it. Any
        // other result leaves the current list as it is.
        if(resultCode == 555)
        {
            new GetOffers().execute("");
        }
    }
    public void init()
    {
        Log.e("DEBUG","callinggggg MyOffersFragment==>>");
        listMyOffers = (ListView) v.findViewById(R.id.listMyOffers);
        fragment_mainLayout = (FrameLayout) v.findViewById(R.id.fragment_mainLayout);
        lblNoRecords = (TextView) v.findViewById(R.id.lblNoRecords);
        // First load. Every later load goes through refershPage, onActivityResult or the like
        // message, and each one starts a new task.
        new GetOffers().execute("");
    }

    @Override
    public void onResume() {
        Log.e("DEBUG","callinggggg MyOffersFragment onresume==>>");
        System.out.print("Myoffer Onresume calling");
        super.onResume();
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }
    /**
     * Public hook so other code can force a reload. Each call shows its own progress dialog.
     */
    public void refershPage()
    {

        logE("MyOffersFragment called On refershPage called===>" );
        new GetOffers().execute("");
    }
    /**
     * Receives row actions from the adapter: msg.what selects the action and msg.arg1 is the row's
     * index in lstOffers.
     */
    Handler hOffers = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what)
            {

                case EnumValue.MY_OFFER_DETAILS :
                    logI("Inside MY_OFFER_DETAILS=====>");
                    // Opens the detail view inside this fragment's own layout, through the child
                    // fragment manager, rather than replacing the whole screen.
                    OffersDetailView fragment = new OffersDetailView();
                    FragmentManager fm = getChildFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    Bundle data = new Bundle();
                    data.putString("offerid",lstOffers.get(msg.arg1).offerid);
                    data.putString("description",lstOffers.get(msg.arg1).description);
                    data.putString("qrcodeimg",lstOffers.get(msg.arg1).qrcodeimg);
                    // The "from" value "myoffers" is passed so the detail view can tell which list
                    // opened it.
                    data.putString("from", "myoffers");
                    fragment.setArguments(data);
                    // Added to the back stack so that Back pops the detail fragment and shows the
                    // list again.
                    ft.addToBackStack(null);

                    logI("After Arguments set");
                    // Replaces whatever child is in fragment_mainLayout and tags it "0".
                    ft.replace(R.id.fragment_mainLayout, fragment, "0").commit();

                    logI("After Fragment set");

                    break;
                case EnumValue.MYOFFER_LIKE:
                    // Re-runs the whole fetch so the rows reflect the server's state after the
                    // like.
                    new GetOffers().execute("");
                    break;
                case EnumValue.OFFER_COMMENTS :
                    Intent obiCommentA = new Intent(getActivity(),Comments.class);
                    obiCommentA.putExtra("id", lstOffers.get(msg.arg1).offerid);
                    // The whole list is put into the intent through the Serializable overload of
                    // putExtra, so every OffersData in it must be serializable when the intent is
                    // sent.
                    obiCommentA.putExtra("objectoffer",lstOffers);
                    obiCommentA.putExtra("position",msg.arg1);
                    obiCommentA.putExtra("from", "offer");
                    obiCommentA.putExtra("from2", "MyofferFragment");
                    startActivityForResult(obiCommentA, COMMENTS);
                    break;
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a dialog left showing by a task that has not finished when the fragment is
        // destroyed.
        if(loading!=null && loading.isShowing())
        {
            loading.cancel();
        }
    }

    /**
     * One-shot loader. An AsyncTask can execute only once, which is why each reload constructs a
     * new GetOffers.
     */
    class GetOffers extends AsyncTask<String, String, String>
    {
        String response = "";
         /**
          * status starts empty. Any path that never stores "success" (network failure, the "error"
          * reply, a missing status key) ends in the no-records branch of onPostExecute.
          */
         String message = "", status = "";
        HashMap<String, String> api_params = new HashMap<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            thisActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows the loading dialog on the UI thread before the background work starts.
                    loading = ProgressDialog.show(thisActivity,"",res.getString(R.string.loading));
                }
            });


        }

        @Override
        protected String doInBackground(String... strings) {

            api_params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
            // Location is always sent as empty strings, so the request carries no position.
            api_params.put("latitude", "");
            api_params.put("longitude", "");

            try {
                response = Utilities.callPostAPI(thisActivity, res.getString(R.string.myoffers_api), api_params);
                logI("response=========================" + response);
                // callPostAPI signals failure with the literal string "error", compared without
                // regard to case. In that case only the message is set.
                if (!response.equalsIgnoreCase("error")) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj.has("status")) {
                            status = obj.getString("status");
                        }
                        if (obj.has("message")) {
                            message = obj.getString("message");
                        }
                        if (status.equals("success")) {
                            // The old list is discarded only after the server reports success. On
                            // failure the previous list object is kept, although the ListView is
                            // hidden.
                            lstOffers = new ArrayList<OffersData>();

                            JSONArray offersListArr = null;
                            // Offers are appended first. Each key is copied only if present, so an
                            // absent key leaves that OffersData field at its default.
                            if (obj.has("offerslist")) {
                                offersListArr = obj.getJSONArray("offerslist");
                                if (offersListArr.length() > 0) {
                                    for (int i = 0; i < offersListArr.length(); i++) {
                                        JSONObject offersListObj = offersListArr.getJSONObject(i);
                                        OffersData data = new OffersData();
                                        if (offersListObj.has("offerid"))
                                            data.offerid = (offersListObj.getString("offerid"));
                                        if (offersListObj.has("hubpage_id"))
                                            data.hubpage_id = (offersListObj.getString("hubpage_id"));
                                        if (offersListObj.has("description"))
                                            data.description = (Utilities.base64Decode(offersListObj.getString("description")));
                                        if (offersListObj.has("offerimage"))
                                            data.offerimage = (offersListObj.getString("offerimage"));
                                        if (offersListObj.has("offerthumbimage"))
                                            data.offerthumbimage = (offersListObj.getString("offerthumbimage"));
                                        if (offersListObj.has("start_date"))
                                            data.start_date = (offersListObj.getString("start_date"));
                                        if (offersListObj.has("qrcodeimg"))
                                            data.qrcodeimg = (offersListObj.getString("qrcodeimg"));
                                        if (offersListObj.has("lastactivity"))
                                            data.lastactivity = (offersListObj.getString("lastactivity"));
                                        if (offersListObj.has("miles"))
                                            data.miles = (offersListObj.getString("miles"));
                                        if (offersListObj.has("offerlatitude"))
                                            data.offerlatitude = (offersListObj.getString("offerlatitude"));
                                        if (offersListObj.has("offerlongitude"))
                                            data.offerlongitude = (offersListObj.getString("offerlongitude"));
                                        if (offersListObj.has("distance"))
                                            data.distance = (offersListObj.getString("distance"));
                                        if (offersListObj.has("likecount")) {
                                            data.likecount = (offersListObj.getString("likecount"));
                                            System.out.println("likecount=========================" + data.likecount);
                                        }

                                        if (offersListObj.has("alreadylike"))
                                            data.alreadylike = (offersListObj.getString("alreadylike"));
                                        if (offersListObj.has("commentscount"))
                                            data.commentscount = (offersListObj.getString("commentscount"));
                                        if (offersListObj.has("user_id"))
                                            data.user_id = (offersListObj.getString("user_id"));

                                        lstOffers.add(data);
                                    }
                                }
                            }


                            // Events go into the same list after the offers, mapped onto
                            // OffersData: event_id becomes offerid, eventimage becomes offerimage,
                            // and event_thumbimage becomes offerthumbimage. For example, 2 offers
                            // and 3 events give 5 rows, and the first event is at position 2.
                            JSONArray eventListArr = null;
                            if (obj.has("eventslist")) {
                                eventListArr = obj.getJSONArray("eventslist");
                                if (eventListArr.length() > 0) {
                                    for (int i = 0; i < eventListArr.length(); i++) {
                                        JSONObject offersListObj = eventListArr.getJSONObject(i);
                                        OffersData data = new OffersData();
                                        if (offersListObj.has("event_id"))
                                            data.offerid = (offersListObj.getString("event_id"));
                                        if (offersListObj.has("hubpage_id"))
                                            data.hubpage_id = (offersListObj.getString("hubpage_id"));
                                        if (offersListObj.has("description"))
                                            data.description = (Utilities.base64Decode(offersListObj.getString("description")));
                                        if (offersListObj.has("eventimage"))
                                            data.offerimage = (offersListObj.getString("eventimage"));
                                        if (offersListObj.has("event_thumbimage"))
                                            data.offerthumbimage = (offersListObj.getString("event_thumbimage"));
                                        if (offersListObj.has("start_date"))
                                            data.start_date = (offersListObj.getString("start_date"));
                                        if (offersListObj.has("qrcodeimg"))
                                            data.qrcodeimg = (offersListObj.getString("qrcodeimg"));
                                        if (offersListObj.has("lastactivity"))
                                            data.lastactivity = (offersListObj.getString("lastactivity"));
                                        if (offersListObj.has("miles"))
                                            data.miles = (offersListObj.getString("miles"));
                                        if (offersListObj.has("offerlatitude"))
                                            data.offerlatitude = (offersListObj.getString("offerlatitude"));
                                        if (offersListObj.has("offerlongitude"))
                                            data.offerlongitude = (offersListObj.getString("offerlongitude"));
                                        if (offersListObj.has("distance"))
                                            data.distance = (offersListObj.getString("distance"));
                                        if (offersListObj.has("likecount")) {
                                            data.likecount = (offersListObj.getString("likecount"));
                                            System.out.println("likecount=========================" + data.likecount);
                                        }

                                        if (offersListObj.has("alreadylike"))
                                            data.alreadylike = (offersListObj.getString("alreadylike"));
                                        if (offersListObj.has("commentscount"))
                                            data.commentscount = (offersListObj.getString("commentscount"));
                                        if (offersListObj.has("user_id"))
                                            data.user_id = (offersListObj.getString("user_id"));

                                        lstOffers.add(data);
                                    }
                                }
                            }
                        } else {
                            // On a non-success status, message is read again from the reply. The
                            // list is left untouched.
                            if (obj.has("message")) {
                                message = obj.getString("message");
                            }
                        }

                    } catch (Exception e)
                    {
                        // If parsing throws after status was set to "success", status keeps that
                        // value. onPostExecute then shows the rows added before the failure.
                        e.printStackTrace();
                        message = getResources().getString(R.string.API_PROBLEM);
                    }
                }else {
                    message = getResources().getString(R.string.API_PROBLEM);
                }
            } catch (Exception e) {
                // Catches failures from the API call itself. Because status stays empty here, the
                // UI shows the no-records label.
                e.printStackTrace();
            }
            // The result is always null. onPostExecute reads status and lstOffers from the fields
            // instead.
            return null;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(loading!=null && loading.isShowing())
            {
                loading.dismiss();
            }
            // Only status decides which view is visible. An empty success still shows the list
            // with zero rows, not the label.
            if (status.equals("success"))
            {
                lblNoRecords.setVisibility(View.GONE);
                listMyOffers.setVisibility(View.VISIBLE);
                // A new adapter is built on every successful load, with hOffers so row actions
                // reach this fragment, and the mode string "myoffers".
                OffersAdapter adapter = new OffersAdapter(thisActivity, lstOffers, hOffers,"myoffers");
                 listMyOffers.setAdapter(adapter);
            }else
            {
                listMyOffers.setVisibility(View.GONE);
                lblNoRecords.setVisibility(View.VISIBLE);
                // The label text is a fixed literal rather than the message the server returned.
                lblNoRecords.setText("No Offers Found");
            }
        }
    }
}
