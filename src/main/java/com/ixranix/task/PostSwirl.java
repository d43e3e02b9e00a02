/*
 * Posts a new entry to the post API in the background: the message text, the location, and an
 * optional attachment file with an optional thumbnail file. When there is no connection, it
 * instead builds a JSON record and hands it to Utilities.addToPostValues. onPreExecute shows a
 * progress dialog, checks connectivity once into online, and builds either the multipart reqEntity
 * (online) or the postValues JSON (offline). doInBackground sends reqEntity only when online, and
 * copies the first object of the JSON array reply into status, message and newSwirl. onPostExecute
 * closes the dialog and notifies hSwirlHAndler with what set to handlervalue: after an OK dialog
 * when online, and at once with obj "error" when offline.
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
import com.ixranix.hubswirldata.NewSwirlData;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;

import java.io.File;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PostSwirl extends AsyncTask<String, Integer, String> {
	Activity thisActivity;
	/**
	 * Both start empty and are filled from the server reply in doInBackground. If a reply has no
	 * "status" key, status stays "" and the upload counts as failed.
	 */
	String status = "", message = "";
	String response = "";
	String id = "";
	String comments = "";
	String AttachementPath = "";
	String strMediaType = "", thumbnail = "";
	ProgressDialog loading;
	int position;
	int handlervalue;
	Handler hSwirlHAndler;
	/**
	 * Set once in onPreExecute and read by both later callbacks. If haveInternet throws, the catch
	 * leaves it at its default false, so the task takes the offline path in doInBackground and
	 * onPostExecute.
	 */
	boolean online;
	/**
	 * Filled in onPreExecute on the UI thread and read in doInBackground. AsyncTask finishes
	 * onPreExecute before doInBackground starts, so every part is added before the request is
	 * sent.
	 */
	MultipartEntity reqEntity = new MultipartEntity(
			HttpMultipartMode.BROWSER_COMPATIBLE);
	JSONObject postValues = new JSONObject();
	/**
	 * Receives the avatar, id, name, activity, user, distance, comments and attachment URL fields
	 * of a successful reply.
	 */
	NewSwirlData newSwirl = new NewSwirlData();

	/**
	 * AttachementPath and thumbnail must not be null, because .equals is called on them; an empty
	 * string means no file of that kind.
	 */
	public PostSwirl(Activity thisActivity, String comments,String thumbnail,
			String AttachementPath, int handlervalue, Handler hSwirlHAndler,
			String strMediaType, String id) {
		this.thisActivity = thisActivity;
		this.id = id;
		this.comments = comments;
		this.AttachementPath = AttachementPath;
		this.handlervalue = handlervalue;
		this.hSwirlHAndler = hSwirlHAndler;
		this.strMediaType = strMediaType;
		this.thumbnail = thumbnail;
	}

	@Override
	protected void onPreExecute() {
		loading = ProgressDialog.show(thisActivity, "", thisActivity
				.getResources().getString(R.string.loading));
		try {
			// Checked here on the UI thread before any request data is built; the result picks
			// which of the two payloads is built.
			online = Utilities.haveInternet(thisActivity);
			if(online){
			reqEntity.addPart("userid", new StringBody(
					IxraNixUserPreferences.getUserID(thisActivity)));
			Log.e("", "====>userid==>"
					+ IxraNixUserPreferences.getUserID(thisActivity));

			// The comment text is base64-encoded through Utilities on both the online and offline
			// paths, so the server receives the encoded form.
			reqEntity.addPart("message",
					new StringBody(Utilities.base64Encode(comments)));
			Log.e("", "====>message==>" + Utilities.base64Encode(comments));

			// location
			String location = IxraNixUserPreferences
					.getCurrentLocation(thisActivity);
			String strLatlong = IxraNixUserPreferences
					.getUserLocation(thisActivity);
			// The stored location is "latitude,longitude" split on the comma: "12.5,77.6" gives
			// latitude "12.5" and longitude "77.6". The saved user location is the fallback. It
			// skips "," because splitting that string yields an empty array, and if neither value
			// is usable both fields are sent empty.
			if (location != null && !location.equals("")) {
				reqEntity.addPart("latitude",
						new StringBody(location.split(",")[0]));
				reqEntity.addPart("longitude",
						new StringBody(location.split(",")[1]));

				Log.e("latitude=", location.split(",")[0]);
				IxraNix.logI("====>latitude==>" + location.split(",")[0]);
				Log.e("longitude=", location.split(",")[1]);
				IxraNix.logI("====>longitude==>" + location.split(",")[1]);

			} else {
				if (strLatlong != null && !strLatlong.equals("")
						&& !strLatlong.equals(",")) {
					reqEntity.addPart("latitude",
							new StringBody(strLatlong.split(",")[0]));
					reqEntity.addPart("longitude",
							new StringBody(strLatlong.split(",")[1]));
					IxraNix.logI("====>latitude==>" + strLatlong.split(",")[0]);
					IxraNix.logI("====>longitude==>" + strLatlong.split(",")[1]);
				} else {
					reqEntity.addPart("latitude", new StringBody(""));
					IxraNix.logI("====>latitude==>");
					reqEntity.addPart("longitude", new StringBody(""));
					IxraNix.logI("====>longitude==>");

				}
			}
			
			// The file goes in part "imgUpload" with its media type in "attachmenttype", only when
			// a path was given. The thumbnail below is added independently, so either one can be
			// sent without the other.
			if (!AttachementPath.equals("")) {
				IxraNix.logI("mCurrentPhotoPath==>");
				File mCurrentPhotoPathFile = new File(AttachementPath);
				FileBody fileBody = new FileBody(mCurrentPhotoPathFile);
				reqEntity.addPart("imgUpload", fileBody);
				IxraNix.logI("====>imgUpload==>" + AttachementPath);
				reqEntity.addPart("attachmenttype",
						new StringBody(strMediaType));
			}
			
			if(!thumbnail.equalsIgnoreCase("")){
				File thumbFile = new File(thumbnail);
				FileBody thumbBody = new FileBody(thumbFile);
				reqEntity.addPart("thumbnail", thumbBody);
			}
			
			
			}else{
				
				// Offline record: apicommand names the post API so the stored JSON says which
				// endpoint it is for. Unlike the online path, it has no fallback to the saved user
				// location and no empty latitude or longitude when no location is stored.
				postValues.put("apicommand",
						thisActivity.getResources().getString(R.string.post_swirl_api));
						
				postValues.put("userid",
						IxraNixUserPreferences.getUserID(thisActivity));
								
				postValues.put("message",
						Utilities.base64Encode(comments));
				
				// location
				String location = IxraNixUserPreferences
						.getCurrentLocation(thisActivity);
				if (location != null && !location.equals("")) {
					
					postValues.put("latitude",
							location.split(",")[0]);
					postValues.put("longitude",
							location.split(",")[1]);
					
				}
				
				if (!AttachementPath.equals("")) {
					IxraNix.logI("mCurrentPhotoPath==>");
					File mCurrentPhotoPathFile = new File(AttachementPath);
					FileBody fileBody = new FileBody(mCurrentPhotoPathFile);
					postValues.put("imgUpload", fileBody);
					IxraNix.logI("====>imgUpload==>" + AttachementPath);
					postValues.put("attachmenttype",
							new StringBody(strMediaType));
				}
				
				if(!thumbnail.equalsIgnoreCase("")){
					File thumbFile = new File(thumbnail);
					FileBody thumbBody = new FileBody(thumbFile);
					postValues.put("thumbnail", thumbBody);
				}
				
				IxraNix.logI("123 *** "+postValues.toString());
				// No request is made on this path. doInBackground then finds response still "" and
				// sets message to the API problem text, but onPostExecute does not show it when
				// offline.
				Utilities.addToPostValues(thisActivity, postValues);
			
			}

		} catch (Exception e) {

		}
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {

		try {
			// Skipped when offline, so response keeps its initial "", which the check below treats
			// as a failed call.
			if(online){
			response = Utilities.callPostAPI(thisActivity,
					thisActivity.getResources().getString(R.string.post_swirl_api), reqEntity);
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

		System.out.print("Postswirl response" + response);

		// A reply of "error" or an empty string, in any letter case, is handled as a failure
		// without parsing.
		if (!response.equalsIgnoreCase("error") && !response.equalsIgnoreCase("")) {
			try {
				// The reply must be a JSON array whose first element holds the result. A JSON
				// object or malformed text throws here, and the catch below sets the API problem
				// message. Each key is optional, and a missing key leaves its field unchanged.
				JSONArray Jarray = (JSONArray) new JSONTokener(response)
						.nextValue();
				JSONObject resultJobj = Jarray.getJSONObject(0);

				if (resultJobj.has("status")) {
					status = resultJobj.getString("status");

				}
				if (resultJobj.has("message")) {
					message = resultJobj.getString("message");

				}
				if (resultJobj.has("avatarimage")) {

					newSwirl.avathar_image = resultJobj
							.getString("avatarimage");

				}
				if (resultJobj.has("swirlid")) {

					newSwirl.swirlid = resultJobj.getString("swirlid");

				}
				if (resultJobj.has("name")) {

					newSwirl.postedby = resultJobj.getString("name");

				}
				if (resultJobj.has("lastactivity")) {

					newSwirl.lastactivity = resultJobj
							.getString("lastactivity");

				}
				if (resultJobj.has("user")) {

					newSwirl.user = resultJobj.getString("user");

				}
				if (resultJobj.has("distance")) {

					newSwirl.distance = resultJobj.getString("distance");

				}
				if (resultJobj.has("comments")) {

					newSwirl.comments = resultJobj.getString("comments");

				}
				if (resultJobj.has("attachmenturl")) {

					newSwirl.swirlimage = resultJobj
							.getString("attachmenturl");
					Log.e("",
							"swirlattachment====>"
									+ resultJobj.getString("attachmenturl"));

				}
			} catch (Exception e) {
				e.printStackTrace();
				// Fields assigned before the exception keep their values; status may already be
				// set if a later key failed to parse.
				message = thisActivity.getResources().getString(
						R.string.API_PROBLEM);		}
		} else {
			message = thisActivity.getResources()
					.getString(R.string.API_PROBLEM);		}
		// The outcome is carried in status, message and newSwirl rather than in the return value,
		// so onPostExecute receives null.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		// Guards against the dialog being missing or already closed before cancelling it.
		if (loading != null && loading.isShowing()) {
			loading.cancel();
		}
		IxraNix.logI("onPost execute of postActivity");
		// The branch follows the connectivity state recorded in onPreExecute, matching the path
		// that was taken at start.
		if(online){
			// A case-insensitive "success" shows the server's message, and any other status shows
			// "Upload Fails!". Both dialogs cannot be dismissed except by OK, and OK sends the
			// same Message: what = handlervalue, obj = the status string, arg1 = 0.
			if(status.equalsIgnoreCase("success")){
				new AlertDialog.Builder(thisActivity)
				.setCancelable(false)
				.setTitle(
						thisActivity.getResources().getString(
								R.string.app_name))
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.cancel();
								// The Message is built and sent only when the user presses OK, so
								// the handler is not called while the dialog is showing.
								Message mMessage = new Message();
								mMessage.what = handlervalue;

								IxraNix.logI("success");
								IxraNix.logI(">>>>!11"+mMessage.what);
								mMessage.obj = status;
								mMessage.arg1 = 0;
								IxraNix.logI(">>>>!222"+mMessage.obj);
								hSwirlHAndler.sendMessage(mMessage);
							}
						}).setCancelable(false)
				.setMessage("" + message).create().show();
			}else{
				new AlertDialog.Builder(thisActivity)
				.setCancelable(false)
				.setTitle(
						thisActivity.getResources().getString(
								R.string.app_name))
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.cancel();
								Message mMessage = new Message();
								mMessage.what = handlervalue;

								IxraNix.logI("success");
								IxraNix.logI(">>>>!11"+mMessage.what);
								mMessage.obj = status;
								mMessage.arg1 = 0;
								IxraNix.logI(">>>>!222"+mMessage.obj);
								hSwirlHAndler.sendMessage(mMessage);
							}
						})
				.setMessage("Upload Fails!" ).create()
				.show();
			}
			
			
		}else{
			IxraNix.logI("error==>");
			// Offline, the handler is told at once without a dialog, with obj "error". arg1 is not
			// set, so it keeps the Message default of 0.
			Message mMessage = new Message();
			mMessage.what = handlervalue;
			mMessage.obj = "error";
			hSwirlHAndler.sendMessage(mMessage);
		}
		
		super.onPostExecute(result);
	}
	
}
