/*
 * Fills the swirls list from one of two sources and keeps lstLocalSwirlData as the single list
 * that the adapter and every handler message index into by row. init chooses the source: it copies
 * the followers beans passed in the arguments, or it runs SwirlsTask. SwirlsTask posts to the map
 * view API off the main thread, and showSwirls binds the result. Adapter taps reach hSwirlHandler
 * as message codes with the row in arg1. Likes change that row in place, re-swirls reload the
 * whole list, and the detail and profile screens are pushed as child fragments into frmSwirls with
 * a back-stack entry.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixranix.adapter.SwirlAdapter;
import com.ixranix.beans.LikeData;
import com.ixranix.enumvalues.EnumValue;
import com.ixranix.hubswirldata.LocalSwirlData;
import com.ixranix.task.ReSwirl;
import com.ixranix.task.likeAndUnlike;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The swirls list. Argument "from": "menu" loads the swirls within the user's radius (mapview_api);
 * "swirlrefres" shows "followerslist", the connections' swirls the home page already fetched. A row
 * opens SwirlDetailView (arguments "swirl_data", "position") over the list; like, comments,
 * re-swirl and the poster's profile come from SwirlAdapter's codes.
 */
public class SwrilsFragment extends RootFragment {

	/**
	 * Request code for the Comments screen; onActivityResult only takes back a count for this
	 * code.
	 */
	static final int TO_COMMENTS = 11;

	View rootView;
	Activity thisActivity;
	Resources res;
	Bundle extras;
	ListView lstSwirls;
	TextView lblNoSwirlRecords;
	ProgressDialog loading;
	SwirlAdapter swirlAdapter;
	/**
	 * A successful fetch replaces this list with a new object, so a row index held across a reload
	 * points into the new list.
	 */
	ArrayList<LocalSwirlData> lstLocalSwirlData = new ArrayList<LocalSwirlData>();
	/** Row whose comments are open, to take back the new count. */
	int commentsPosition = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		thisActivity = getActivity();
		res = getResources();
		rootView = inflater.inflate(R.layout.swirls_list, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The arguments are read before init because init picks the list's source from them.
		extras = getArguments();
		init();
		super.onActivityCreated(savedInstanceState);
	}

	public void init() {
		lstSwirls = (ListView) rootView.findViewById(R.id.lstSwirls);
		lblNoSwirlRecords = (TextView) rootView.findViewById(R.id.lblNoSwirlRecords);
		ArrayList<FollowersBean> followers = extras == null ? null : extras.<FollowersBean>getParcelableArrayList("followerslist");
		// The beans are copied only when "from" is "swirlrefres" and the list is present;
		// "swirlrefres" without a list falls through to a network fetch. Bean names differ
		// (username to postedby, swirlattachment to swirlimage, commentscount to comments), and
		// userfollow and swirlowner are not set on this path.
		if (extras != null && "swirlrefres".equals(extras.getString("from")) && followers != null) {
			for (FollowersBean f : followers) {
				LocalSwirlData d = new LocalSwirlData();
				d.postedby = f.username;
				d.avathar_image = f.avatarimage;
				d.lastactivity = f.lastactivity;
				d.messagecontent = f.messagecontent;
				d.swirlid = f.swirlid;
				d.user = f.user;
				d.distance = f.distance;
				d.miles = f.miles;
				d.comments = f.commentscount;
				d.like = f.likes;
				d.likecount = f.likecount;
				d.swirlimage = f.swirlattachment;
				d.reswirled = f.reswirled;
				d.swirlownername = f.swirlownername;
				d.swirlownerid = f.swirlownerid;
				lstLocalSwirlData.add(d);
			}
			showSwirls();
		} else {
			refershPage();
		}
	}

	public void refershPage() {
		// Without a connection only the alert shows, and the current rows stay on screen.
		if (Utilities.haveInternet(thisActivity))
			new SwirlsTask().execute("");
		else
			Utilities.showAlert(thisActivity, res.getString(R.string.internet_problem));
	}

	void showSwirls() {
		lblNoSwirlRecords.setVisibility(lstLocalSwirlData.isEmpty() ? View.VISIBLE : View.GONE);
		// The adapter is created on the first call. Later calls hand it the current list, because
		// a fetch swaps in a list object the adapter never held.
		if (swirlAdapter == null) {
			swirlAdapter = new SwirlAdapter(thisActivity, lstLocalSwirlData, hSwirlHandler);
			lstSwirls.setAdapter(swirlAdapter);
		} else {
			swirlAdapter.setNewSwirlData(lstLocalSwirlData);
			swirlAdapter.notifyDataSetChanged();
		}
	}

	/** The swirls within the user's radius of the stored location, newest first. */
	class SwirlsTask extends AsyncTask<String, String, String> {
		/**
		 * Both start empty, so any path that never reads the response ends in the alert branch of
		 * onPostExecute.
		 */
		String status = "", message = "";
		ArrayList<LocalSwirlData> rows = new ArrayList<LocalSwirlData>();

		@Override
		protected void onPreExecute() {
			loading = ProgressDialog.show(thisActivity, "", res.getString(R.string.loading));
		}

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, String> api_params = new HashMap<String, String>();
			api_params.put("user", IxraNixUserPreferences.getUserID(thisActivity));
			api_params.put("radius", IxraNixUserPreferences.getRadius(thisActivity));
			// The location is stored as "lat,lng": "12.5,77.6" sends latitude "12.5" and longitude
			// "77.6". A value with no comma sends both empty.
			String location = IxraNixUserPreferences.getCurrentLocation(thisActivity);
			api_params.put("latitude", location.contains(",") ? location.split(",")[0] : "");
			api_params.put("longitude", location.contains(",") ? location.split(",")[1] : "");
			String response = Utilities.callPostAPI(thisActivity, res.getString(R.string.mapview_api), api_params);
			try {
				// Element 0 of the response array holds status and message. Each later element may
				// carry a "localswirls" array, and one without it is skipped by the null check
				// below.
				JSONArray array = (JSONArray) new JSONTokener(response).nextValue();
				JSONObject first = array.getJSONObject(0);
				status = first.optString("status");
				message = first.optString("message");
				for (int i = 1; i < array.length(); i++) {
					JSONArray swirls = array.getJSONObject(i).optJSONArray("localswirls");
					for (int j = 0; swirls != null && j < swirls.length(); j++) {
						JSONObject s = swirls.getJSONObject(j);
						LocalSwirlData d = new LocalSwirlData();
						d.swirlid = s.optString("swirlid");
						d.user = s.optString("user");
						d.postedby = s.optString("postedby");
						d.avathar_image = s.optString("avatarimage");
						// The message text arrives base64-encoded and is stored decoded.
						d.messagecontent = Utilities.base64Decode(s.optString("messagecontent"));
						d.swirlimage = s.optString("swirlattachment");
						d.lastactivity = s.optString("lastactivity");
						d.distance = s.optString("distance");
						d.miles = s.optString("miles");
						// Missing counts and like flags default to "0".
						d.comments = s.optString("comments", "0");
						d.like = s.optString("like", "0");
						d.likecount = s.optString("likecount", "0");
						d.userfollow = s.optString("userfollow");
						d.swirlowner = s.optString("swirlowner");
						d.reswirled = s.optString("reswirled");
						d.swirlownername = s.optString("swirlownername");
						rows.add(d);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any parse failure, including a non-array or empty response, leaves status at "",
				// so the user sees API_PROBLEM.
				message = res.getString(R.string.API_PROBLEM);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed before the isAdded check, so it does not stay on screen
			// after the fragment has been detached.
			if (loading != null && loading.isShowing())
				loading.dismiss();
			if (!isAdded())
				return;
			if (status.equals("success")) {
				// Rows are built in the background and swapped in here, on the main thread, so the
				// adapter's list is never changed off the main thread.
				lstLocalSwirlData = rows;
				showSwirls();
			} else {
				Utilities.showAlert(thisActivity, message);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Comments hands back the swirl's new count.
		if (requestCode == TO_COMMENTS && resultCode == Activity.RESULT_OK && data != null
				&& commentsPosition >= 0 && commentsPosition < lstLocalSwirlData.size()) {
			// The range check guards against a reload that shrank the list while Comments was
			// open.
			lstLocalSwirlData.get(commentsPosition).comments = data.getStringExtra("comments_count");
			showSwirls();
		}
	}

	Handler hSwirlHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EnumValue.SWIRL_SELECT:
				SwirlDetailView detail = new SwirlDetailView();
				Bundle args = new Bundle();
				// The detail screen gets the row object itself plus its index as a string.
				args.putSerializable("swirl_data", lstLocalSwirlData.get(msg.arg1));
				args.putString("position", String.valueOf(msg.arg1));
				detail.setArguments(args);
				// The detail replaces frmSwirls with a back-stack entry, so Back returns to the
				// list.
				getChildFragmentManager().beginTransaction().addToBackStack(null)
						.replace(R.id.frmSwirls, detail, "0").commit();
				break;
			case EnumValue.SWIRL_LIKE:
				LocalSwirlData row = lstLocalSwirlData.get(msg.arg1);
				// Sends the row's current like state. The task answers on this handler with
				// LIKEANDUNLIKE, a LikeData in obj and the row in arg1, which the next case
				// handles.
				new likeAndUnlike(thisActivity, msg.arg1, row.swirlid, row.like, "swirl", hSwirlHandler).execute("");
				break;
			case EnumValue.LIKEANDUNLIKE:
				LikeData likeData = (LikeData) msg.obj;
				// Only this row changes; the list is not fetched again.
				lstLocalSwirlData.get(msg.arg1).like = likeData.like;
				lstLocalSwirlData.get(msg.arg1).likecount = likeData.likecount;
				showSwirls();
				break;
			case EnumValue.SWIRL_COMMNET:
				// Remembers the row so the count returned by Comments lands on it.
				commentsPosition = msg.arg1;
				Intent intent = new Intent(thisActivity, Comments.class);
				intent.putExtra("id", lstLocalSwirlData.get(msg.arg1).swirlid);
				intent.putExtra("from", "swirl");
				startActivityForResult(intent, TO_COMMENTS);
				break;
			case EnumValue.RESWIRL:
				// ReSwirl reports back on this handler with RESWIRL_POST.
				new ReSwirl(thisActivity, msg.arg1, lstLocalSwirlData.get(msg.arg1).swirlid, hSwirlHandler).execute();
				break;
			case EnumValue.RESWIRL_POST:
				// Reloads from the map view API even when the list first came from the followers
				// beans.
				refershPage();
				break;
			case EnumValue.OTHER_USER_PROFILE:
				Fragment profile = new Profile();
				Bundle profileArgs = new Bundle();
				String other = lstLocalSwirlData.get(msg.arg1).user;
				// A swirl by the signed-in user opens Profile as the user's own profile.
				// HomeActivity.referBundle is set to match.
				boolean own = other.equals(IxraNixUserPreferences.getUserID(thisActivity));
				profileArgs.putString("from", own ? "profile" : "otherprofile");
				profileArgs.putString("otheruserid", other);
				HomeActivity.referBundle = own ? "myprofile" : "otherprofile";
				profile.setArguments(profileArgs);
				getChildFragmentManager().beginTransaction().addToBackStack(null)
						.replace(R.id.frmSwirls, profile, "0").commit();
				break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the dialog if SwirlsTask is still running when the fragment is destroyed.
		if (loading != null && loading.isShowing())
			loading.cancel();
	}
}
