/*
 * Sends a like or unlike for one item to the server, or queues it for later when there is no
 * network, and reports the outcome to a Handler. onPreExecute shows a progress dialog and either
 * stores a JSON record through Utilities.addToPostValues or fills the param map with fields chosen
 * by the from tag. doInBackground picks the endpoint from the same tag, posts param and parses the
 * reply into a LikeData. onPostExecute closes the dialog and sends that LikeData to hLikeHandler
 * with a what code chosen by from. Whether param is empty is the state all three callbacks share:
 * empty means the request was queued offline.
 */
package com.ixranix.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixranix.IxraNix;
import com.ixranix.R;
import com.ixranix.beans.LikeData;
import com.ixranix.enumvalues.EnumValue;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class likeAndUnlike extends AsyncTask<String, Integer, String> {
	Activity thisActivity;
	ProgressDialog loading;
	/**
	 * like holds the state before the toggle: "N" or "0" means not yet liked, so a like is
	 * requested, and "Y" or "1" means liked, so an unlike is requested.
	 */
	String status = "", message = "", response = "", id = "", type = "",
			like = "";
	/**
	 * Filled only on the online path in onPreExecute; its emptiness tells later steps that nothing
	 * should be posted or reported.
	 */
	HashMap<String, String> param = new HashMap<String, String>();
	/**
	 * The one object handed to the handler; its fields are set only when the reply is parsed as
	 * JSON.
	 */
	LikeData likedata = new LikeData();
	/**
	 * Echoed back in both arg1 and likedata.position so the receiver can find the row that was
	 * toggled.
	 */
	int position;
	Handler hLikeHandler;
	String from = "";

	/**
	 * Only stores the arguments; the strings passed to execute are never read, since
	 * doInBackground works from these fields.
	 */
	public likeAndUnlike(Activity thisActivity, int position, String id,
			String like, String from, Handler hLikeHandler) {
		this.thisActivity = thisActivity;
		this.position = position;
		this.id = id;
		this.like = like;
		this.from = from;
		this.hLikeHandler = hLikeHandler;
	}

	@Override
	protected void onPreExecute() {
		// loading starts null, so the first run always creates the dialog.
		if (loading == null) {
			loading = ProgressDialog.show(thisActivity, "",
					thisActivity.getResources().getString(R.string.loading));
		}
		if (Utilities.haveInternet(thisActivity) == false) {
			// Offline: queue the request to be posted later
			JSONObject mainObject = new JSONObject();

			try {
				mainObject.put("userid",
						IxraNixUserPreferences.getUserID(thisActivity));
				mainObject.put("id", id);
				mainObject.put("type", from);
				// If like is none of N, 0, Y or 1, no apicommand is put, yet the record is still
				// queued. Note that type here is the raw from tag, not "like" or "unlike".
				if (like.equalsIgnoreCase("N") || like.equalsIgnoreCase("0"))
					mainObject.put("apicommand", thisActivity.getResources()
							.getString(R.string.like_api));
				else if (like.equalsIgnoreCase("Y") || like.equalsIgnoreCase("1"))
					mainObject.put("apicommand", thisActivity.getResources()
							.getString(R.string.unlike_api));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			IxraNix.logI("123 *** "+mainObject.toString());
			// param stays empty after this, so doInBackground returns at once and onPostExecute
			// sends no message.
			Utilities.addToPostValues(thisActivity, mainObject);

		} else {
			// The six offer tags all build the same map: userid, offerid and a type. Any like
			// value other than N or 0, even an empty string, gives "unlike", unlike the offline
			// branch, which needs Y or 1.
			if (from.equalsIgnoreCase("mapOfferlike")) {
				param.put("userid",
						IxraNixUserPreferences.getUserID(thisActivity));
				param.put("offerid", id);
				if (like.equalsIgnoreCase("N") || like.equalsIgnoreCase("0"))
					param.put("type", "like");
				else
					param.put("type", "unlike");

			} else if (from.equalsIgnoreCase("Swirlofferlike")) {

				param.put("userid",
						IxraNixUserPreferences.getUserID(thisActivity));
				param.put("offerid", id);
				if (like.equalsIgnoreCase("N") || like.equalsIgnoreCase("0"))
					param.put("type", "like");
				else
					param.put("type", "unlike");

			} else if (from.equalsIgnoreCase("Eventofferlike")) {
				param.put("userid",
						IxraNixUserPreferences.getUserID(thisActivity));
				param.put("offerid", id);
				if (like.equalsIgnoreCase("N") || like.equalsIgnoreCase("0"))
					param.put("type", "like");
				else
					param.put("type", "unlike");

			} else if (from.equalsIgnoreCase("HubFeedofferlike")) {
				param.put("userid",
						IxraNixUserPreferences.getUserID(thisActivity));
				param.put("offerid", id);
				if (like.equalsIgnoreCase("N") || like.equalsIgnoreCase("0"))
					param.put("type", "like");
				else
					param.put("type", "unlike");

			}

			else if (from.equalsIgnoreCase("activityoffer")) {
				param.put("userid",
						IxraNixUserPreferences.getUserID(thisActivity));
				param.put("offerid", id);
				if (like.equalsIgnoreCase("N") || like.equalsIgnoreCase("0"))
					param.put("type", "like");
				else
					param.put("type", "unlike");

			}

			else if (from.equalsIgnoreCase("activityactivityoffer")) {
				param.put("userid",
						IxraNixUserPreferences.getUserID(thisActivity));
				param.put("offerid", id);
				if (like.equalsIgnoreCase("N") || like.equalsIgnoreCase("0"))
					param.put("type", "like");
				else
					param.put("type", "unlike");

			} else if (from.equalsIgnoreCase("Eventeventlike") || from.equalsIgnoreCase("mapOfferEvent")) {
				param.put("userid",
						IxraNixUserPreferences.getUserID(thisActivity));
				param.put("eventid", id);
				if (like.equalsIgnoreCase("N") || like.equalsIgnoreCase("0"))
					param.put("type", "like");
				else
					param.put("type", "unlike");

			} else if (from.equalsIgnoreCase("Hubsiteeventlike")) {
				param.put("userid",
						IxraNixUserPreferences.getUserID(thisActivity));
				param.put("eventid", id);
				if (like.equalsIgnoreCase("N") || like.equalsIgnoreCase("0"))
					param.put("type", "like");
				else
					param.put("type", "unlike");

			}

			else {
				// Unknown tags send a generic id and pass the tag itself as type; the endpoint is
				// then chosen by like in doInBackground.
				param.put("userid",
						IxraNixUserPreferences.getUserID(thisActivity));
				param.put("id", id);
				param.put("type", from);
			}
		}
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		Log.e("like and unlike","***********************************"+ like);
		// An empty param means the request was queued offline in onPreExecute.
		if (param.isEmpty())
			return null;
		// These tag groups must match the ones in onPreExecute, because the map built there must
		// suit the endpoint chosen here.
		if (from.equalsIgnoreCase("mapOfferlike")
				|| from.equalsIgnoreCase("Swirlofferlike")
				|| from.equalsIgnoreCase("Eventofferlike")
				|| from.equalsIgnoreCase("activityoffer")
				|| from.equalsIgnoreCase("activityactivityoffer")
				|| from.equalsIgnoreCase("HubFeedofferlike")) {
			response = Utilities.callPostAPI(thisActivity, thisActivity
					.getResources().getString(R.string.likeoffer_api), param);

		}

		else if (from.equalsIgnoreCase("Eventeventlike")||from.equalsIgnoreCase("Hubsiteeventlike") || from.equalsIgnoreCase("mapOfferEvent")) {
			IxraNix.logI("Eventeventlike enterd3 *** "+id+" "+like+" "+from);
			response = Utilities.callPostAPI(thisActivity, thisActivity
					.getResources().getString(R.string.likeevent_api), param);

		}

		else {
			IxraNix.logI("Swirlofferlike1111 enterd4 *** "+id+" "+like+" "+from);
			// If like is none of N, 0, Y or 1, no call is made and response stays "", so new
			// JSONObject("") below throws and message becomes the API_PROBLEM string.
			if (like.equalsIgnoreCase("N") || like.equalsIgnoreCase("0"))
				response = Utilities.callPostAPI(thisActivity, thisActivity
						.getResources().getString(R.string.like_api), param);
			else if (like.equalsIgnoreCase("Y") || like.equalsIgnoreCase("1"))
				response = Utilities.callPostAPI(thisActivity, thisActivity
						.getResources().getString(R.string.unlike_api), param);

		}
		IxraNix.logI("Like Response *** " + response);

		Log.e("Like Response 12345 like===>", like);
		Log.e("Like Response   12345===>", response);
		// A reply equal to "error", in any case, skips parsing; likedata then keeps its defaults
		// and only the message field is set.
		if (!response.equalsIgnoreCase("error")) {

			try {

				JSONObject jobject = new JSONObject(response);

				if (jobject.has("status"))
					status = jobject.getString("status");

				if (jobject.has("message"))
					message = jobject.getString("message");

				// These are copied before status is checked, so the handler gets status and
				// message even when the server reports a failure, and like still holds the value
				// from before the toggle.
				likedata.status = status;
				likedata.message = message;
				likedata.position = position;
				likedata.like = like;
				likedata.from = from;
				Log.e("likedata.position response","$$$$****"+ likedata.position);
				Log.e("likedata.like response","$$$$****"+ likedata.position);
				// On success the server's state replaces likedata.like; if the expected key is
				// absent, the old value stays. For example, a request sent with like "N" whose
				// reply has alreadylike "Y" reaches the handler with like "Y".
				if (status.equalsIgnoreCase("success")) {
					if (from.equalsIgnoreCase("mapOfferlike")
							|| from.equalsIgnoreCase("Swirlofferlike")
							|| from.equalsIgnoreCase("mapOfferEvent")) {
						if (jobject.has("alreadylike")) {
							likedata.like = jobject.getString("alreadylike");
							Log.e("alreadylikee response","$$$$****"+  likedata.like);
						}

					} 
					else if (from.equalsIgnoreCase("Eventofferlike")) {
						if (jobject.has("alreadylike")) {
							likedata.like = jobject.getString("alreadylike");
							Log.e("alreadylikee response","$$$$****"+  likedata.like);
						}

					}
					else if (from.equalsIgnoreCase("HubFeedofferlike")) {
						if (jobject.has("alreadylike")) {
							likedata.like = jobject.getString("alreadylike");
							Log.e("alreadylikee response","$$$$****"+  likedata.like);
						}

					} 
							
					else if (from.equalsIgnoreCase("Eventeventlike")) {
						if (jobject.has("alreadylike")) {
							likedata.like = jobject.getString("alreadylike");
							Log.e("alreadylikee response","$$$$****"+  likedata.like);
						}

					} 
					
					else if (from.equalsIgnoreCase("Hubsiteeventlike")) {
						if (jobject.has("alreadylike")) {
							likedata.like = jobject.getString("alreadylike");
							Log.e("alreadylikee response","$$$$****"+  likedata.like);
						}

					} 

					else if (from.equalsIgnoreCase("activityoffer")) {
						if (jobject.has("alreadylike")) {
							likedata.like = jobject.getString("alreadylike");
							Log.e("alreadylikee response","$$$$****"+  likedata.like);
						}

					} else if (from.equalsIgnoreCase("activityactivityoffer")) {
						// This tag checks alreadyliked first and falls back to alreadylike.
						if (jobject.has("alreadyliked")) {
							likedata.like = jobject.getString("alreadyliked");
							Log.e("alreadylikee response","$$$$****"+  likedata.like);
						}

						else if (jobject.has("alreadylike")) {
							likedata.like = jobject.getString("alreadylike");
							Log.e("alreadylikee response","$$$$****"+  likedata.like);
						}

					} else {
						// Unknown tags read the key "like" instead.
						if (jobject.has("like")) {
							likedata.like = jobject.getString("like");

						}
					}
					// likecount is set only on success with the key present; otherwise it keeps
					// the LikeData default.
					if (jobject.has("likecount")) {
						likedata.likecount = jobject.getString("likecount");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception while parsing, such as a blank or non-JSON body, sets message to
				// the API_PROBLEM string.
				message = thisActivity.getResources().getString(
						R.string.API_PROBLEM);
			}
		} else {
			message = thisActivity.getResources()
					.getString(R.string.API_PROBLEM);

		}

		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		// The dialog is closed first so it is gone before the handler acts on the result.
		if (loading != null && loading.isShowing())
			loading.cancel();
		// A request queued offline sends no message to the handler.
		if (!param.isEmpty()) {
			// Each tag maps to its own what code, except that mapOfferlike and mapOfferEvent share
			// OFFERLIKEANDUNLIKE. The receiver must switch on what, since msg.obj is the same
			// LikeData type for every tag.
			if (from.equalsIgnoreCase("mapOfferlike") || from.equalsIgnoreCase("mapOfferEvent")) {
				Message msg = new Message();
				msg.obj = likedata;
				msg.arg1 = position;
				msg.what = EnumValue.OFFERLIKEANDUNLIKE;
				hLikeHandler.sendMessage(msg);
			} else if (from.equalsIgnoreCase("Swirlofferlike")) {
				IxraNix.logI("Swirlofferlike handler yes");
				Message msg = new Message();
				msg.obj = likedata;
				msg.arg1 = position;
				msg.what = EnumValue.SWIRLOFFERLIKEANDUNLIKE;
				hLikeHandler.sendMessage(msg);
			}

			else if (from.equalsIgnoreCase("Eventofferlike")) {
				IxraNix.logI("Eventofferlike handler yes");
				Message msg = new Message();
				msg.obj = likedata;
				msg.arg1 = position;
				msg.what = EnumValue.EVENTOFFERLIKEANDUNLIKE;
				hLikeHandler.sendMessage(msg);
			}
			else if (from.equalsIgnoreCase("HubFeedofferlike")) {
				IxraNix.logI("Eventofferlike handler yes");
				Message msg = new Message();
				msg.obj = likedata;
				msg.arg1 = position;
				msg.what = EnumValue.HUBFEEDLIKEANDUNLIKE;
				hLikeHandler.sendMessage(msg);
			}
			
			else if (from.equalsIgnoreCase("Eventeventlike")) {
				IxraNix.logI("Eventofferlike handler======> yes");
				Message msg = new Message();
				msg.obj = likedata;
				msg.arg1 = position;
				msg.what = EnumValue.EVENTEVENTLIKEANDUNLIKE;
				hLikeHandler.sendMessage(msg);
			}
			
			else if (from.equalsIgnoreCase("Hubsiteeventlike")) {
				IxraNix.logI("Eventofferlike handler======> yes");
				Message msg = new Message();
				msg.obj = likedata;
				msg.arg1 = position;
				msg.what = EnumValue.EVENTHUBSITELIKEANDUNLIKE;
				hLikeHandler.sendMessage(msg);
			}
			
			

			else if (from.equalsIgnoreCase("activityoffer")) {
				IxraNix.logI("Activityofferlike handler yes");
				Message msg = new Message();
				msg.obj = likedata;
				msg.arg1 = position;
				msg.what = EnumValue.ACTIVITYLIKEANDUNLIKE;
				hLikeHandler.sendMessage(msg);
			} else if (from.equalsIgnoreCase("activityactivityoffer")) {
				IxraNix.logI("Activityofferlike handler yes");
				Message msg = new Message();
				msg.obj = likedata;
				msg.arg1 = position;
				msg.what = EnumValue.ACTIVITY_ACTIVITYOFFERRETURN;
				hLikeHandler.sendMessage(msg);
			}

			else {
				IxraNix.logI("Swirl like yes");
				IxraNix.logI("Swirl likedata check "+likedata+"  "+position);
				Message msg = new Message();
				msg.obj = likedata;
				msg.arg1 = position;
				msg.what = EnumValue.LIKEANDUNLIKE;
				hLikeHandler.sendMessage(msg);
			}
		}
		super.onPostExecute(result);
	}
}
