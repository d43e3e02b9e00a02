/*
 * Sends an "unfollow" action for another user, tied to a swirl id, to the swirl action API. When
 * there is no connection, it builds the same fields as a JSON record for Utilities.addToPostValues
 * instead. doInBackground checks connectivity, fills params when online, posts it, and reads
 * status and message from the first object of the JSON array reply. onPostExecute closes the
 * progress dialog and sends hFollowinghandler a Message with what = 113 and obj holding a status
 * and a message joined by "##".
 */
package com.ixranix.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixranix.R;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * this class is to unfollow a user you want to unfollow.
 */
public class UnFollowingSwirl extends AsyncTask<String, Integer, String> {
	String status = "", message = "";
	Activity thisActivity;
	String response = "";
	String strSwirlid = "";
	Handler hFollowinghandler;
	/**
	 * This field shares its name with doInBackground's varargs parameter, so the code must use
	 * this.params to reach it. It is filled only when online, and the later steps check its
	 * emptiness to tell which path ran.
	 */
	HashMap<String, String> params = new HashMap<String, String>();
	ProgressDialog loading;
	int position;
	String otherUserid = "";
	Resources res;

	public UnFollowingSwirl(Activity thisActivity, String strswirlID,
			Handler hFollowinghandler, String otheruserid) {
		this.thisActivity = thisActivity;
		this.strSwirlid = strswirlID;
		this.otherUserid = otheruserid;
		this.hFollowinghandler = hFollowinghandler;
		this.res = thisActivity.getResources();
	}

	@Override
	protected void onPreExecute() {
		// Runs immediately, because onPreExecute is already on the UI thread, so the dialog
		// appears before background work begins.
		thisActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loading = ProgressDialog.show(thisActivity, "",
						res.getString(R.string.loading));
			}
		});
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {

		// The request carries the current user, the swirl id, the mode "unfollow" and the user to
		// stop following.
		if(Utilities.haveInternet(thisActivity)){
		this.params.put("user",
				IxraNixUserPreferences.getUserID(thisActivity));
		this.params.put("swirl", strSwirlid);
		this.params.put("mode", "unfollow");
		this.params.put("followuser", otherUserid);
		}else{
			// Same four fields plus apicommand naming the swirl action API, passed to
			// Utilities.addToPostValues; nothing is sent from this task on this path.
			JSONObject postValues = new JSONObject();
			try {
				
				postValues.put("apicommand",
						res.getString(R.string.swirl_action_api));
				postValues.put("user",
						IxraNixUserPreferences.getUserID(thisActivity));
				postValues.put("swirl", strSwirlid);
				postValues.put("mode", "unfollow");
				postValues.put("followuser", otherUserid);
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.e("","123 *** "+postValues.toString());
			Utilities.addToPostValues(thisActivity, postValues);
		}
		// The request is only sent if the first connectivity check reported online.
		if(!this.params.isEmpty()){
			response = Utilities
					.callPostAPI(thisActivity, res.getString(R.string.swirl_action_api), this.params);
			// An "error" or empty reply in any case, or a reply that does not parse as a JSON
			// array, sets the API problem message.
			if (!response.equalsIgnoreCase("error")&& !response.equalsIgnoreCase("")) {
				try {
					JSONArray Jarray = (JSONArray) new JSONTokener(response)
							.nextValue();
					JSONObject resultJobj = Jarray.getJSONObject(0);
					if (resultJobj.has("status")) {
						status = resultJobj.getString("status");

					}
					if (resultJobj.has("message")) {
						message = resultJobj.getString("message");

					}
				} catch (Exception e) {
					e.printStackTrace();
					message = res
							.getString(R.string.API_PROBLEM);

				}
				} else{
					message = res
							.getString(R.string.API_PROBLEM);
				}
			
		}
		return null;
		
	}

	@Override
	protected void onPostExecute(String result) {
		thisActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (loading != null && loading.isShowing()) {
					loading.cancel();

				}
			}
		});
		// Online, only a case-insensitive "success" status reaches the handler, as status, "##"
		// and message: status "success" with message "Done" gives "success##Done". Any other
		// online outcome sends no Message.
		if(!this.params.isEmpty()){
		if (status.equalsIgnoreCase("success")) {

			Message mMessage = new Message();
			mMessage.obj = status+"##"+message;
			mMessage.what = 113;
			hFollowinghandler.sendMessage(mMessage);
		}
		}else{
			// The offline notice uses the same "status##message" form, with status "success", so
			// the handler treats it like a successful unfollow.
			Message mMessage = new Message();
			mMessage.obj = "success##You are Offline.. Request will be updated when reconnect to internet";
			mMessage.what = 113;
			hFollowinghandler.sendMessage(mMessage);
		}

		super.onPostExecute(result);
	}
}
