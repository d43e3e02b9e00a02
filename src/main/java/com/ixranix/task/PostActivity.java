/*
 * Sends a user's activity post (text, optional attachment and thumbnail, location) to the
 * post-activity API, or queues it for later when there is no connection. onPreExecute runs on the
 * UI thread, checks connectivity, and either fills the multipart entity reqEntity or stores a JSON
 * copy through queuePost. doInBackground sends reqEntity only if the device is still online;
 * otherwise it queues the post and clears isOnline. The parsed reply fills status, message and
 * activitydata, which onPostExecute reads to show a dialog and to send handlervalue to
 * hLikeHandler, carrying activitydata only after a successful upload.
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
import com.ixranix.hubswirldata.LocalSwirlData;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostActivity extends AsyncTask<String, Integer, String> {

	/**
	 * Written in doInBackground and read in onPostExecute. status stays empty unless the reply has
	 * one, so any reply without "success" ends in the failure dialog.
	 */
	String status = "", message = "";
	/**
	 * response stays "" when nothing is sent, and doInBackground then sets message to API_PROBLEM
	 * as it does for a failed call.
	 */
	String response = "", id = "", type = "";
	String comments = "";
	String AttachementPath = "";
	ProgressDialog loading;
	Activity thisActivity;
	String strMediaType = "";
	/**
	 * One record is reused for every element of activitylist and handed to the handler as msg.obj.
	 */
	LocalSwirlData activitydata = new LocalSwirlData();
	int position; 
	Handler hLikeHandler;
	/**
	 * temp holds a thumbnail file path; an empty string means no thumbnail part.
	 */
	String temp = "";
	/**
	 * Built in onPreExecute and consumed in doInBackground. AsyncTask runs these in that order, so
	 * the entity is complete before it is sent.
	 */
	MultipartEntity reqEntity = new MultipartEntity(
			HttpMultipartMode.BROWSER_COMPATIBLE);
	/**
	 * Used as msg.what in every message that onPostExecute sends.
	 */
	int handlervalue;
	/**
	 * Set only when onPreExecute finds a connection, and cleared by doInBackground if the
	 * connection is gone by then. It picks onPostExecute's branch instead of a fresh check.
	 */
	boolean isOnline = false;

	public PostActivity(Activity thisActivity, String id, String type,
			String comments, String Attachmentpath,int handlervalue, Handler hLikeHandler, String strMediaType, String temp) {
		this.thisActivity = thisActivity;
		this.id = id;
		this.type = type;	
		this.comments = comments;
		this.AttachementPath = Attachmentpath;
		this.handlervalue = handlervalue;
		this.hLikeHandler = hLikeHandler;
		this.strMediaType = strMediaType;
		this.temp = temp;
	}

	@Override
	protected void onPreExecute() {
		// The dialog is shown before any work and closed only in onPostExecute.
		loading = ProgressDialog.show(thisActivity, "", thisActivity
				.getResources().getString(R.string.loading));
		Log.e("", "------------ onPreexecute ------ in postactivity");

		try {

			if (Utilities.haveInternet(thisActivity)) {
				isOnline = true;

				Log.e("*userid=", IxraNixUserPreferences.getUserID(thisActivity));
				Log.e("*id=", id);
				Log.e("*message=", comments);
				Log.e("**type=", type);
				Log.e("*attachment=", AttachementPath);
				Log.e("*attachmenttype=", strMediaType);

				IxraNix.logI("strmediatype==>"+strMediaType);
				IxraNix.logI("attachment===>"+AttachementPath);

				// Only profile and hubpage posts send their id; every other type sends an empty id
				// part. Case is ignored, so "HubPage" also matches.
				if (type.equalsIgnoreCase("profile")) {
					reqEntity.addPart("id", new StringBody(id));
				} else if (type.equalsIgnoreCase("hubpage")) {
					reqEntity.addPart("id", new StringBody(id));
				} else {
					reqEntity.addPart("id", new StringBody(""));
				}

				// The text is sent base64-encoded, the same encoding queuePost stores, and content
				// in the reply is decoded with base64Decode.
				reqEntity.addPart("message", new StringBody(Utilities.base64Encode(comments)));
				reqEntity.addPart("type", new StringBody(type));

				// The attachment and its media type are added together, and only when a path is
				// given. An empty path makes a text-only post.
				if (!AttachementPath.equals("")) {
					IxraNix.logI("==file path==>" + AttachementPath);
					Log.e("attachmentpath", new FileBody(new File(AttachementPath)) + "");
					reqEntity.addPart("attachment", new FileBody(new File(
							AttachementPath)));
					reqEntity.addPart("attachmenttype", new StringBody(
							strMediaType));

				} 
				
				reqEntity.addPart("userid", new StringBody(IxraNixUserPreferences.getUserID(thisActivity)));
				
				// stored as "latitude,longitude"
				String currentLocation = IxraNixUserPreferences.getCurrentLocation(thisActivity);
				
				// For example, "12.5,77.6" gives latitude "12.5" and longitude "77.6". With no
				// stored location, both parts are still sent, empty.
				if (currentLocation != null && !currentLocation.equals("")){
					
					reqEntity.addPart("latitude", new StringBody(currentLocation.split(",")[0]));
					reqEntity.addPart("longitude", new StringBody(currentLocation.split(",")[1]));
					
					Log.e("latitude=", currentLocation.split(",")[0]);
					Log.e("longitude=", currentLocation.split(",")[1]);
					
					
				}else {
					reqEntity.addPart("latitude", new StringBody(""));
					reqEntity.addPart("longitude", new StringBody(""));
				}	

					// The thumbnail is added independently of the attachment.
					if(!temp.equalsIgnoreCase("")) {
						Log.d("", "thumbnail=====>" + temp);
						reqEntity.addPart("thumbnail", new FileBody(new File(
								temp)));
					}
				
			} else {

				// offline: queue the post to be sent later
				queuePost();
			}
		} catch (UnsupportedEncodingException e1) {
			// An encoding failure leaves isOnline true, so doInBackground still sends the parts
			// added so far.
			e1.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {

		Log.e("", "-----------------" + response);

		try {
			
			// Connectivity is checked again because it may have dropped after onPreExecute. Only a
			// request built while online is sent.
			if (isOnline && Utilities.haveInternet(thisActivity)) {
			    response = Utilities.callPostAPI(thisActivity, thisActivity.getResources().getString(R.string.postactivity_api),
							reqEntity);
				} else if (isOnline) {
					isOnline = false;
					try {
						queuePost();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} catch (Resources.NotFoundException e1) {
				e1.printStackTrace();
			}

			try {
				// A response of "error" and an empty response (the final else) both end in the
				// API_PROBLEM message.
				if (response.equalsIgnoreCase("error")) {
					message = thisActivity.getResources().getString(
							R.string.API_PROBLEM);
				} else if (!response.equalsIgnoreCase("")) {
					if(!response.equalsIgnoreCase("error")) {
						JSONObject resObj = new JSONObject(response);

						if (resObj.has("status")) {
							status = resObj.getString("status");
						}
						
						if (resObj.has("message")) {
							message = resObj.getString("message");
						}

						
						// activitydata is filled only on success. Any other status leaves it
						// empty, and onPostExecute shows the failure dialog.
						if (status.equalsIgnoreCase("success")) {
							if (resObj.has("activitylist")) {
								JSONArray postlistarr = resObj.getJSONArray("activitylist");

								// Each element overwrites the same activitydata. After the loop it
								// holds the last element's values, plus earlier values for keys
								// the last element lacks.
								for (int i = 0; i < postlistarr.length(); i++) {
									JSONObject jObj = postlistarr
											.getJSONObject(i);
									if (jObj.has("userid")) {
										activitydata.userid = jObj
												.getString("userid");
										Log.e("", "activitydata.userid " + activitydata.userid);
									}
									if (jObj.has("activity_id")) {
										activitydata.activity_id = jObj
												.getString("activity_id");
										Log.e("", "activitydata.activity_id " + activitydata.activity_id);
									}
									if (jObj.has("avatarimage")) {
										activitydata.avatarimage = jObj
												.getString("avatarimage");
										Log.e("", "activitydata.avatarimage " + activitydata.avatarimage);
									}
									if (jObj.has("username")) {
										activitydata.username = jObj
												.getString("username");
										Log.e("", "activitydata.username " + activitydata.username);
									}
									// name is also read from the username key, so name and
									// username end up equal.
									if (jObj.has("username")) {
										activitydata.name = jObj
												.getString("username");
										Log.e("", "activitydata.name " + activitydata.name);
									}
									if (jObj.has("content")) {
										// content arrives base64-encoded, matching how the message
										// was sent.
										activitydata.content = Utilities.base64Decode(jObj
												.getString("content"));
										Log.e("", "activitydata.content " + activitydata.content);	
									}
									if (jObj.has("like")) {
										// An empty like count does not overwrite a value set by an
										// earlier element. For example, "3" followed by "" leaves
										// like at "3". unlike below follows the same rule.
										if (!jObj.getString("like").equals("")) {
											activitydata.like = jObj
													.getString("like");
										}

										Log.e("", "activitydata.like " + activitydata.like);

									}
									if (jObj.has("unlike")) {
										if (!jObj.getString("unlike").equals(
												"")) {
											activitydata.unlike = jObj
													.getString("unlike");
										}

										Log.e("", "activitydata.unlike " + activitydata.unlike);

									}
									if (jObj.has("comment")) {
										activitydata.comment = jObj
												.getString("comment");

										Log.e("", "activitydata.comment " + activitydata.comment);
									}

									if (jObj.has("alreadyliked")) {
										activitydata.alreadyliked = jObj
												.getString("alreadyliked");
										Log.e("", "activitydata.alreadyliked " + activitydata.alreadyliked);
									}

									 if (jObj.has("activitydate")) {
										 activitydata.activitydate = jObj.getString("activitydate");
										 Log.e("", "activitydata.activitydate " + activitydata.activitydate);
									 }
									 
									 if (jObj.has ("usercomments") ) {
										 activitydata.usercomments = jObj.getString("usercomments");
										 Log.e("", "activitydata.usercomments " + activitydata.usercomments);
										 System.out.print("Postactivity usercomments"+ activitydata.usercomments);
									}
									 
									 if    (jObj.has ("attachmenturl") ) {
										 activitydata.attachurl = jObj.getString("attachmenturl");
										 Log.e("", "activitydata.attachurl " + activitydata.attachurl);
										 System.out.print("Postactivity attachurl"+ activitydata.attachurl); }
									 
									
									// type is set to "activity" for every element, whatever the
									// reply contains.
									activitydata.type = "activity";
									
								}
							}
						}

					}
				} else {
					message = thisActivity.getResources().getString(
							R.string.API_PROBLEM);
				}
				} catch (Exception e) {
					e.printStackTrace();
					message = thisActivity.getResources().getString(
							R.string.API_PROBLEM);
				}

		return null;
	}

	/**
	 * Closes the progress dialog, then reports. The outcome follows whether the post was sent or
	 * queued, not the connectivity at this moment.
	 */
	@Override
	protected void onPostExecute(String result) {

		if (loading != null) {
			if (loading.isShowing()) {
				loading.cancel();
			}
		}
		
		IxraNix.logI("onPost execute of postActivity");
		if(isOnline){
			// On success the handler is notified only when the user taps OK, so the caller's
			// update waits for the dialog to close.
			if(status.equalsIgnoreCase("success")){
				new AlertDialog.Builder(thisActivity).setCancelable(false)
				.setTitle(thisActivity.getResources()
						.getString(R.string.app_name))
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.cancel();
								Message msg = new Message();
								int handleval = handlervalue; 
								msg.what = handleval;
								IxraNix.logI("success");
								IxraNix.logI(">>>>!11"+msg.what);
								msg.obj = activitydata;
								IxraNix.logI(">>>>!222"+msg.obj);
								hLikeHandler.sendMessage(msg);

							}
						}).setCancelable(false)
						.setMessage("" + message).create().show();
					
			}else{						
				
				// The failure dialog shows fixed text, not the server's message, and sends no
				// handler message.
				new AlertDialog.Builder(thisActivity).setCancelable(false)
				.setTitle(thisActivity.getResources()
						.getString(R.string.app_name))
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.cancel();

					}
				}).setMessage(
						"Upload Fails!").create().show();

				}
				
			}else{
				// Offline: the handler gets handlervalue with msg.obj left null, so the receiver
				// must allow for a missing activitydata.
				IxraNix.logI("error==>");
				Message msg = new Message();
				msg.what = handlervalue;
				hLikeHandler.sendMessage(msg);
			}
		
		super.onPostExecute(result);
	}

	/**
	 * Stores a JSON copy of the post through Utilities.addToPostValues, with the post-activity API
	 * name as apicommand. Unlike the online entity, it keeps the raw id for every type and stores
	 * the local attachment path under attachmenturl. It has no attachment type, no thumbnail, and
	 * no empty location keys. Called from onPreExecute, or from doInBackground when the connection
	 * drops.
	 */
	private void queuePost() throws JSONException, UnsupportedEncodingException {
		JSONObject postObj = new JSONObject();

		postObj.put(
				"apicommand",
				thisActivity.getResources().getString(
						R.string.postactivity_api));
		postObj.put("id", id);
		postObj.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
		postObj.put("message", Utilities.base64Encode(comments));
		postObj.put("type", type);

		String currentLocation = IxraNixUserPreferences.getCurrentLocation(thisActivity);
		
		// The location keys are left out entirely when no location is stored.
		if (currentLocation != null && !currentLocation.equals("")){
			
			postObj.put("latitude", currentLocation.split(",")[0]);
			postObj.put("longitude", currentLocation.split(",")[1]);
		}	
		postObj.put("attachmenturl", AttachementPath);
		IxraNix.logI("123 *** " + postObj.toString());
		
		Utilities.addToPostValues(thisActivity, postObj);
	}

}
