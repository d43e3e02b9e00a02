/*
 * Posts a comment on an offer, event or other item, choosing the request keys and the endpoint
 * from the source string strFrom, or queues the comment when offline. onPreExecute shows a
 * progress dialog. doInBackground checks connectivity, fills params, calls one of three comment
 * APIs and parses the reply into status, message and comments_data. onPostExecute closes the
 * dialog, shows an alert on failure or when offline, and sends EnumValue.POST_COMMENTS to
 * hCommentsHandler. Offline comments are stored as JSON through Utilities.addToPostValues and
 * always target the generic comment API.
 */
package com.ixranix.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixranix.IxraNix;
import com.ixranix.R;
import com.ixranix.beans.CommentsData;
import com.ixranix.enumvalues.EnumValue;
import com.ixranix.hubswirldata.LocalSwirlData;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostComment extends AsyncTask<String, Integer, String> {

	String response = "";
	ProgressDialog loading;
	Activity thisActivity;
	/**
	 * Receives POST_COMMENTS. msg.obj is comments_data only after a successful online post.
	 */
	Handler hCommentsHandler;
	String status = "", message = "";
	/**
	 * strFrom chooses both the id key and the endpoint; null sends nothing.
	 */
	String strComments = "", strID = "", strFrom = "";
	/**
	 * Set in doInBackground on the background thread and read in onPostExecute.
	 */
	boolean isOnline;
	/**
	 * Request fields. The varargs parameter of doInBackground shadows this field, hence
	 * this.params there.
	 */
	HashMap<String, String> params = new HashMap<String, String>();
	Resources res;
	LocalSwirlData localSwirlData;
	/**
	 * One record is overwritten by reply parsing and sent to the handler on success.
	 */
	CommentsData comments_data = new CommentsData();
	
	public PostComment(Activity thisActivity, String strcomments, String strid,
			String strFrom, Handler hCommentsHandler) {
		this.thisActivity = thisActivity;
		this.strComments = strcomments;
		this.strID = strid;
		this.strFrom = strFrom;
		this.hCommentsHandler = hCommentsHandler;
		res = thisActivity.getResources();
	}

	@Override
	protected void onPreExecute() {
		loading = ProgressDialog.show(thisActivity, "", res
				.getString(R.string.loading));

		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {

		// Connectivity is checked once. The result decides both whether the comment is sent or
		// queued and which branch onPostExecute takes.
		isOnline = Utilities.haveInternet(thisActivity);
		if (isOnline) {
			// With a null strFrom nothing is added and no request is sent. status stays "", so
			// onPostExecute shows the API_PROBLEM alert.
			if (strFrom != null) {
				// Offer-like sources send the item id as offerid. These outer checks ignore case.
				if (strFrom.equalsIgnoreCase("offerswirl")) {
					this.params.put("comments", strComments);
					this.params.put("offerid", strID);
					this.params.put("userid",IxraNixUserPreferences.getUserID(thisActivity));
				} else if (strFrom.equalsIgnoreCase("swilrnewOffer")) {
					this.params.put("comments", strComments);
					this.params.put("offerid", strID);
					this.params.put("userid",IxraNixUserPreferences.getUserID(thisActivity));
				} else if (strFrom.equalsIgnoreCase("swirlOffer")) {
					this.params.put("comments", strComments);
					this.params.put("offerid", strID);
					this.params.put("userid",IxraNixUserPreferences.getUserID(thisActivity));
				} else if (strFrom.equalsIgnoreCase("swirl")) {
					this.params.put("comments", strComments);
					this.params.put("offerid", strID);
					this.params.put("userid",IxraNixUserPreferences.getUserID(thisActivity));
				}else if (strFrom.equalsIgnoreCase("swirleventcomment")) {
					this.params.put("comments", strComments);
					this.params.put("eventid", strID);
					this.params.put("userid",IxraNixUserPreferences.getUserID(thisActivity));
				}else { if (strFrom.equals("offer")) {
					this.params.put("comments", strComments);
					this.params.put("offerid", strID);
					this.params.put("userid",IxraNixUserPreferences.getUserID(thisActivity));

				}else if (strFrom.equals("eventofferoffer")) {
					this.params.put("comments", strComments);
					this.params.put("offerid", strID);
					this.params.put("userid",IxraNixUserPreferences.getUserID(thisActivity));

				}else if (strFrom.equals("HubfeedOffer")) {
					this.params.put("comments", strComments);
					this.params.put("offerid", strID);
					this.params.put("userid",IxraNixUserPreferences.getUserID(thisActivity));

				}else if (strFrom.equals("eventofferevent")) {
					this.params.put("comments", strComments);
					this.params.put("eventid", strID);
					this.params.put("userid",IxraNixUserPreferences.getUserID(thisActivity));

				} else if (strFrom.equals("event")) {
					this.params.put("comments", strComments);
					this.params.put("eventid", strID);
					this.params.put("userid",IxraNixUserPreferences.getUserID(thisActivity));

				}
				else if (strFrom.equalsIgnoreCase("followeventcomment")) {
					this.params.put("comments", strComments);
					this.params.put("eventid", strID);
					this.params.put("userid",IxraNixUserPreferences.getUserID(thisActivity));
				}		
				else {
					// Unknown sources use the generic form, with strFrom as type and strID as id.
					// For example, strFrom "photo" and id "42" send type=photo and id=42.
					this.params.put("type", strFrom);
					this.params.put("comments", strComments);
					this.params.put("id", strID);
					this.params.put("userid",IxraNixUserPreferences.getUserID(thisActivity));
				}}
			}
	
		}else {
			// offline: queue the comment to be sent later
			JSONObject postObj = new JSONObject();
			try {
				postObj.put("type", strFrom);
				postObj.put("comments", strComments);
				postObj.put("id", strID);
				postObj.put("userid",IxraNixUserPreferences.getUserID(thisActivity));
				postObj.put(
						"apicommand",
						thisActivity.getResources().getString(
								R.string.postcomment_api));

			} catch (JSONException e) {
				e.printStackTrace();
			}
			IxraNix.logI("123 *** " + postObj.toString());
			// The object is queued even if building it threw part-way.
			Utilities.addToPostValues(thisActivity, postObj);
		}

		// The request is sent only if the connectivity check above passed and a source is
		// given.
		if (isOnline && strFrom != null) {
			// Routing uses exact, case-sensitive matches (swirlOffer ignores case, as above), kept separate from the key selection
			// above. A new source must appear in both places to reach the matching endpoint with
			// the matching id key.
			if (strFrom.equals("offer")|| strFrom.equals("offerswirl")||strFrom.equals("eventofferoffer")|| strFrom.equals("HubfeedOffer")|| strFrom.equalsIgnoreCase("swirlOffer")|| strFrom.equals("swilrnewOffer")|| strFrom.equals("swirl")) {
				
				// The offer endpoint's reply carries commentlist as a single object.
				response = Utilities.callPostAPI(thisActivity,res.getString(R.string.offer_post_comments_api), this.params);
				// A reply of "error" sets API_PROBLEM and leaves status empty, so no handler
				// message follows.
				if (!response.equalsIgnoreCase("error")) {
					if(!response.equalsIgnoreCase("error")){
					try {
						JSONObject resObj = new JSONObject(response);
						if (resObj.has("status")) {
							status = resObj.getString("status");
						}
						if (resObj.has("message")) {
							message = resObj.getString("message");
						}
						

						Log.e("response === >", status);
						// Comment fields are read only on success. The returned comment is
						// base64-decoded, while the posted text was sent as given.
						if (status.equals("success")) {
							if (resObj.has("commentlist")) {
								resObj = resObj.getJSONObject("commentlist");
								if (resObj.has("commentid")) {
									comments_data.commentid = resObj
											.getString("commentid");
								}
								if (resObj.has("name")) {
									comments_data.name = resObj.getString("name");
								}
								if (resObj.has("comment")) {
									comments_data.comment = Utilities.base64Decode(resObj.getString("comment"));
								}
								if (resObj.has("userid")) {
									comments_data.userid = resObj
											.getString("userid");
								}
								if (resObj.has("creationdate")) {
									comments_data.creationdate = resObj
											.getString("creationdate");
								}
								if (resObj.has("LastActivity")) {
									comments_data.LastActivity = resObj
											.getString("LastActivity");
								}

								if (resObj.has("useravatar")) {
									comments_data.useravatar = resObj
											.getString("useravatar");
								}
								if (resObj.has("distance")) {
									comments_data.distance = resObj
											.getString("distance");
								}
								if (resObj.has("miles")) {
									comments_data.miles = resObj
											.getString("miles");
								}
							}

						} else {
							if (resObj.has("message")) {
								message = resObj.getString("message");
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						message = res.getString(R.string.API_PROBLEM);
					}
				}} else {
					message = res.getString(R.string.API_PROBLEM);
				}

			} else if (strFrom.equals("eventofferevent")|| strFrom.equals("event") || strFrom.equals("swirleventcomment") || strFrom.equalsIgnoreCase("followeventcomment")) {
				
				// The event endpoint's reply is parsed the same way as in the offer branch, with
				// commentlist as a single object.
				response = Utilities.callPostAPI(thisActivity,res.getString(R.string.event_post_comments_api), this.params);
				
				if (!response.equalsIgnoreCase("error")) {
					if(!response.equalsIgnoreCase("error")){
					try {
						JSONObject resObj = new JSONObject(response);
						if (resObj.has("status")) {
							status = resObj.getString("status");
						}

						if (resObj.has("message")) {
							message = resObj.getString("message");
						}

						Log.e("response === >", status);
						if (status.equals("success")) {
							if (resObj.has("commentlist")) {
								resObj = resObj.getJSONObject("commentlist");
								if (resObj.has("commentid")) {
									comments_data.commentid = resObj
											.getString("commentid");
								}
								if (resObj.has("name")) {
									comments_data.name = resObj.getString("name");
								}
								if (resObj.has("comment")) {
									comments_data.comment = Utilities.base64Decode(resObj.getString("comment"));
								}
								if (resObj.has("userid")) {
									comments_data.userid = resObj
											.getString("userid");
								}
								if (resObj.has("creationdate")) {
									comments_data.creationdate = resObj
											.getString("creationdate");
								}
								if (resObj.has("LastActivity")) {
									comments_data.LastActivity = resObj
											.getString("LastActivity");
								}

								if (resObj.has("useravatar")) {
									comments_data.useravatar = resObj
											.getString("useravatar");
								}
								if (resObj.has("distance")) {
									comments_data.distance = resObj
											.getString("distance");
								}
								if (resObj.has("miles")) {
									comments_data.miles = resObj
											.getString("miles");
								}
							}

						} else {
							if (resObj.has("message")) {
								message = resObj.getString("message");
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						message = res.getString(R.string.API_PROBLEM);
					}
				}} else {
					message = res.getString(R.string.API_PROBLEM);
				}

			} else {

				// The generic endpoint's reply carries commentlist as an array.
				response = Utilities.callPostAPI(thisActivity,res.getString(R.string.postcomment_api), this.params);
				if (!response.equalsIgnoreCase("error")) {
					if(!response.equalsIgnoreCase("error")){
					try {
						JSONObject resObj = new JSONObject(response);
						if (resObj.has("status")) {
							status = resObj.getString("status");
						}

						if (resObj.has("message")) {
							message = resObj.getString("message");
						}

						Log.e("response === >", status);
						if (status.equals("success")) {
							if (resObj.has("commentlist")) {
								JSONArray commentarr = resObj.getJSONArray("commentlist");
							    Log.e("response  commentlist=== >", commentarr.toString());
								// Each element overwrites comments_data, so the handler gets the
								// last comment in the list. Keys missing from that element keep
								// earlier values.
								for (int i = 0; i < commentarr.length(); i++) {
									JSONObject jsonChildNode = commentarr.getJSONObject(i);

									if (jsonChildNode.has("commentid")) {
										comments_data.commentid = jsonChildNode.getString("commentid");

									}
									if (jsonChildNode.has("name")) {
										comments_data.name = jsonChildNode.getString("name");

									}
									if (jsonChildNode.has("comment")) {
										comments_data.comment = Utilities.base64Decode(jsonChildNode.getString("comment"));
										
									}
									if (jsonChildNode.has("userid")) {
										comments_data.userid = jsonChildNode.getString("userid");

									}
									if (jsonChildNode.has("creationdate")) {

										comments_data.creationdate = jsonChildNode.getString("creationdate");

									}
									if (jsonChildNode.has("LastActivity")) {
										comments_data.LastActivity = jsonChildNode.getString("LastActivity");

									}

									if (jsonChildNode.has("useravatar")) {
										comments_data.useravatar = jsonChildNode.getString("useravatar");
									}
									
									if (jsonChildNode.has("distance")) {
										comments_data.distance = jsonChildNode.getString("distance");
									}
									
									if (jsonChildNode.has("miles")) {
										comments_data.miles = jsonChildNode.getString("miles");
									}
								}
							}
						}							
 else  if(resObj.has("message")){
									message= resObj.getString("message"); 
								}
						

					} catch (Exception e) {
						e.printStackTrace();
						message = res.getString(R.string.API_PROBLEM);
					}
				}} else {
					message = res.getString(R.string.API_PROBLEM);
				}

			}

			// Logged for every request that was sent, including an "error" reply.
			Log.e("response === >", response);

		}

		return null;
	}

	@Override
	protected void onPostExecute(String result) {

		// The dialog is closed first, whatever the outcome, before any alert or handler message.
		if (loading != null) {

			if (loading.isShowing() == true) {

				loading.dismiss();
			}
		}

		if (isOnline) {

			// Only "success" notifies the handler, carrying comments_data. An online failure sends
			// no message and shows the failure message instead.
			if (!"success".equalsIgnoreCase(status)) {
				// An empty message falls back to API_PROBLEM. For example, a null strFrom leaves
				// status "" and message "", so the alert shows API_PROBLEM.
				Utilities.showAlert(thisActivity, message.equals("") ? res
						.getString(R.string.API_PROBLEM) : message);
			}
			if (status != null && !status.equalsIgnoreCase("") && status.equalsIgnoreCase("success")) {
				Log.e("response  commentlist=== >", status);
				Message msg = new Message();
				msg.what = EnumValue.POST_COMMENTS;
				msg.obj = comments_data;
				hCommentsHandler.sendMessage(msg);
				
			}
		} else {

			// The comment was already queued in doInBackground. The handler still gets
			// POST_COMMENTS, with msg.obj left null.
			Utilities.showAlert(
					thisActivity,
					"You are Offline.The Comment will be posted when"
							+ " reconnect to internet");
			Message msg = new Message();
			msg.what = EnumValue.POST_COMMENTS;
			hCommentsHandler.sendMessage(msg);
		}
		

		super.onPostExecute(result);
	}
}
