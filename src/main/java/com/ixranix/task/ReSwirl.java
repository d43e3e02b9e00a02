/*
 * Re-posts an existing entry, identified by strSwirlId, for the current user through the post API;
 * when offline it builds a JSON record for Utilities.addToPostValues instead. onPreExecute shows a
 * progress dialog. doInBackground checks connectivity, and when online fills param, calls
 * Utilities.callPostAPI and reads status, message and user from the reply. onPostExecute closes
 * the dialog and shows one of three dialogs, each of whose OK button sends EnumValue.RESWIRL_POST
 * to HReswirl as an empty message.
 */
package com.ixranix.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixranix.IxraNix;
import com.ixranix.R;
import com.ixranix.enumvalues.EnumValue;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ReSwirl extends AsyncTask<String, Integer, String> {
	String status = "", message = "";
	Activity thisActivity;
	String response = "";
	String strSwirlId = "", user = "", name = "";
	ProgressDialog loading;
	int position;
	Handler HReswirl;
	Resources res;
	/**
	 * Filled only on the online path in doInBackground. The later steps read its emptiness as a
	 * record of whether this task ran online.
	 */
	HashMap<String, String> param = new HashMap<String, String>();

	/**
	 * constructor to initialize activity
	 * 
	 * @param thisActivity
	 * @param position
	 * @param newswirlid
	 * @param hReswirl
	 */
	public ReSwirl(Activity thisActivity, int position, String newswirlid,
			Handler hReswirl) {
		this.thisActivity = thisActivity;
		this.strSwirlId = newswirlid;
		this.name = "";
		this.position = position;
		this.HReswirl = hReswirl;
		// The Resources object is cached here so both the background and UI-thread code can look
		// up strings from it.
		this.res = thisActivity.getResources();
	}

	@Override
	protected void onPreExecute() {
		// onPreExecute already runs on the UI thread, and Activity.runOnUiThread runs the action
		// immediately when called from the UI thread. The dialog is therefore shown before
		// doInBackground starts.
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
		// Unlike PostSwirl, connectivity is checked here on the background thread, just before the
		// request is built.
		if (Utilities.haveInternet(thisActivity)) {
		
		param.put("userid",
				IxraNixUserPreferences.getUserID(thisActivity));
		param.put("swirl",
				strSwirlId);
		String location = IxraNixUserPreferences
				.getCurrentLocation(thisActivity);

		// The stored "latitude,longitude" string is split on its comma: "12.5,77.6" gives "12.5"
		// and "77.6". Without a stored location, both fields are sent as empty strings.
		if (location != null && !location.equals("")) {
			param.put("latitude", location.split(",")[0]);
			param.put("longitude", location.split(",")[1]);

		} else {

			param.put("latitude", "");
			param.put("longitude", "");
		}
		}else{
			// The offline record uses apicommand set to the post API name plus the same user and
			// swirl keys. Latitude and longitude are added only when a location is stored.
			JSONObject postValues = new JSONObject();
			try {
				
				postValues.put("apicommand",
						res.getString(R.string.post_swirl_api));
						
				postValues.put("userid",
						IxraNixUserPreferences.getUserID(thisActivity));
				
				postValues.put("swirl",
						strSwirlId);
				
				String location = IxraNixUserPreferences
						.getCurrentLocation(thisActivity);

				if (location != null && !location.equals("")) {
					postValues.put("latitude", location.split(",")[0]);
					postValues.put("longitude", location.split(",")[1]);

				}
				
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			IxraNix.logI("123 *** "+postValues.toString());
			Utilities.addToPostValues(thisActivity, postValues);
		}
		
		// The call is made only if the online branch above built the request parameters.
		if(!param.isEmpty()){

		response = Utilities.callPostAPI(thisActivity, res.getString(R.string.post_swirl_api), param);
		Log.e("response",response);
		
		// "error" or an empty reply, in any case, skips parsing and sets the API problem message.
		// Otherwise the reply must be a JSON array, and the result is read from its first object.
		if(!response.equalsIgnoreCase("error")&& !response.equalsIgnoreCase("")){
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
			if (resultJobj.has("user")) {

				user = resultJobj.getString("user");

			}
		} catch (Exception e) {
			// Any parse or cast failure leaves whatever status was already read and replaces the
			// message with the API problem text.
			e.printStackTrace();
			message = res.getString(R.string.API_PROBLEM);

		}
		}else{
			message = res.getString(R.string.API_PROBLEM);
		}
		}
		return null;

	}

	@Override
	protected void onPostExecute(String result) {
		// onPostExecute also runs on the UI thread, so this Runnable executes immediately rather
		// than being queued.
		thisActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (loading != null && loading.isShowing()) {
					loading.cancel();

				}
				// The branch follows the path doInBackground took: param is filled only online.
				if(!param.isEmpty()){
				// When online with a status other than "success", the problem message is shown
				// and HReswirl still receives 112 after OK.
				if (status.equalsIgnoreCase("success")) {
					// On success the server's message is shown. The dialog cannot be dismissed
					// except by OK, so HReswirl is notified only after the user confirms.
					new AlertDialog.Builder(
							thisActivity)
							.setPositiveButton(
									"OK",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

											Message mMessage = new Message();
											HReswirl.sendEmptyMessage(EnumValue.RESWIRL_POST);

											dialog.cancel();
										}
									}).setCancelable(false)
							.setMessage("" + message)
							.create().show();
				} else {
					new AlertDialog.Builder(thisActivity)
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									HReswirl.sendEmptyMessage(EnumValue.RESWIRL_POST);
									dialog.cancel();
								}
							}).setCancelable(false)
							.setMessage("" + message)
							.create().show();
				}
				}else{
					// Offline: a fixed notice is shown instead of a server message, and status is
					// not consulted because no request was made.
					new AlertDialog.Builder(
							thisActivity)
							.setPositiveButton(
									"OK",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

											Message mMessage = new Message();
											HReswirl.sendEmptyMessage(EnumValue.RESWIRL_POST);

											dialog.cancel();
										}
									}).setCancelable(false)
							.setMessage("Swirl Posted in Offline will be updated when Internet Connected")
							.create().show();
				}
				}	});

		super.onPostExecute(result);

		}

}
