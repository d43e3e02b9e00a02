/*
 * Shows the offers of one hub page in a list and lets the user open, edit, delete, relocate or
 * toggle each one. FeedsThread posts to the offer list API, parses the reply into
 * CreateManageOfferData items and appends them to lstFeeds, which HubFeedAdapter displays. The
 * adapter sends hManageOffer messages whose what picks the action and whose arg1 is an index into
 * lstFeeds. The handler either opens a child fragment in fragment_mainLayout under tag "0" or
 * starts a worker thread. Each worker reports through AlertRunnable or DeleteAlertRunnable, whose
 * OK button calls refershPage to clear lstFeeds and load the list again.
 */
package com.ixranix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import androidx.fragment.app.FragmentTransaction;

import com.ixranix.adapter.HubFeedAdapter;
import com.ixranix.beans.CreateManageOfferData;
import com.ixranix.enumvalues.EnumValue;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment holding the feed list; every screen it opens replaces the content of
 * fragment_mainLayout inside its own view.
 */
public class HubFeedList extends RootFragment  {
	Activity thisActivity;
	Resources res;
	View hubFeedListView;
	ProgressDialog loading;
	ListView lsvHubFeed;
	TextView lblNoOffers, lblAddItem;
	FrameLayout fragment_mainLayout;
	HubFeedAdapter feedAdapter;
	Bundle extras;
	/**
	 * Created once per fragment and never replaced. FeedActiveTask, RefreshLocationTask and
	 * DeleteOfferThread each declare their own entity for each run instead.
	 */
	MultipartEntity reqEntity = new MultipartEntity(
			HttpMultipartMode.BROWSER_COMPATIBLE);
	/**
	 * Shared by the adapter, the handler and FeedsThread. It is cleared on the UI thread before
	 * each load and refilled in onPostExecute, so msg.arg1 indexes always refer to the list as
	 * last loaded.
	 */
	ArrayList<CreateManageOfferData> lstFeeds = new ArrayList<CreateManageOfferData>();
	/**
	 * Static, so it is shared by all instances; this class only reads it, in onResume, and only to
	 * log when it is non-empty.
	 */
	public static String updatefeeds = "";
	private static final int SELECT_PICTURE = 1111;
	private static final int CAMERA_PIC_REQUEST = 12;
	public static final int REQUEST_CODE_CROP_IMAGE = 13;
	/**
	 * Filled from the fragment arguments in initialize and passed on unchanged to
	 * CreateEditFeedItem. Bundle.getString returns null for an absent key, so these can become
	 * null when arguments exist but lack a key.
	 */
	String pageid = "",imgUrl="",coverUrl="",swirlowner="",follow="",strfrom="";
	String pagename ="";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logI("CreateManageOfferFragment>>>>>>>");
		thisActivity=getActivity();
		// The view is inflated only on the first call for this instance and returned again on
		// later calls.
		if (hubFeedListView == null) {
            hubFeedListView = inflater.inflate(R.layout.hub_feed_list, container, false);
        }
		res = getResources();
		extras=getArguments();
		// Runs on every onCreateView, so each time the view is handed back a new load of the feed
		// starts.
		initialize();
		return hubFeedListView;
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		Log.e("DEBUG", "onResume of HubfeedList ");
		logI("calling onresume HubfeedList");
		
		// Both checks only log; onResume triggers no reload.
		if(!updatefeeds.equalsIgnoreCase("")){
			logI("calling onresume updatefeeds");
		}
		// comment_hubsite2 is set to 1 by refershPage in this class.
		if(HubSitesDetailView.comment_hubsite2==1){
			logI("calling onresume comment_hubsite2");
		}
		super.onResume();
		Log.e("DEBUG",
				"onResume of HomeFragment create manage offer fragment");
	}
	@Override
	public boolean onBackPressed() {
		return super.onBackPressed();
	}
	/**
	 * Binds the views, copies the arguments, shows the loading dialog, empties lstFeeds and starts
	 * the first FeedsThread, then wires the add button.
	 */
	private void initialize() {
		logI("Call Create Mange Offer Fragment");
		lsvHubFeed=(ListView) hubFeedListView.findViewById(R.id.lsvHubFeed);
		lblNoOffers=(TextView) hubFeedListView.findViewById(R.id.lblNoOffers);
		lblAddItem=(TextView) hubFeedListView.findViewById(R.id.lblAddItem);
		fragment_mainLayout=(FrameLayout) hubFeedListView.findViewById(R.id.fragment_mainLayout);

		if (extras != null) {
			pageid = extras.getString("page_id");
			imgUrl=extras.getString("imgUrl");
			coverUrl=extras.getString("coverUrl");
			swirlowner=extras.getString("swirlowner");
			follow=extras.getString("follow");
			strfrom=extras.getString("strfrom");
			pagename=extras.getString("pagename");
		}
		logE("ManageHubsites refershPage called");

		// Called on the main thread, so runOnUiThread runs this at once, before execute. The clear
		// must come first because onPostExecute appends to lstFeeds; without it a reload would
		// show every offer twice.
		thisActivity.runOnUiThread(new Runnable() {
			public void run() {
				loading = ProgressDialog.show(thisActivity, null, res.getString(R.string.loading));
				loading.setCancelable(false);
				if (lstFeeds.size() > 0) {
					lstFeeds.clear();
				}
			}
		});
		FeedsThread thread = new FeedsThread();
		thread.execute();
		lblAddItem.setOnClickListener(new OnClick());
	}
	@Override
    public void onAttach(Activity activity) {
		logE("Onattach of hubsiteDetail feedlist");
        super.onAttach(activity);
    }
	
	/**
	 * Only RESULT_OK is forwarded. Every child fragment here is committed under tag "0", so the
	 * lookup finds the one most recently shown.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			logE("HubFeed request code === >"+requestCode);
			logE("HubFeed called On refershPage called===>");
			
			// forward the result to the child fragment currently shown
			Fragment frag = getChildFragmentManager().findFragmentByTag("0");
			if(frag != null){
				logI("Fragment======>"+frag);
				frag.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Same load sequence as initialize, reached from the OK buttons of the result dialogs; it also
	 * sets HubSitesDetailView.comment_hubsite2 to 1.
	 */
	public void refershPage() {
		logE("ManageHubsites refershPage called");
		thisActivity.runOnUiThread(new Runnable() {
			public void run() {
				loading = ProgressDialog.show(thisActivity, null, res.getString(R.string.loading));
				loading.setCancelable(false);
				if (lstFeeds.size() > 0) {
					lstFeeds.clear();
				}
			}
		});
		FeedsThread thread = new FeedsThread();
		thread.execute();
		HubSitesDetailView.comment_hubsite2 = 1;
	}

	/**
	 * Created on the main thread, so messages from the adapter are handled there. msg.what picks
	 * the action and msg.arg1 is the row index in lstFeeds.
	 */
	Handler hManageOffer = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Copied into a final local because the dialog listeners run after handleMessage
			// returns, when the Looper may already have recycled msg.
			final int pos = msg.arg1;
			String status = "";
			switch (msg.what) {
			case EnumValue.FEEDS_DETAIL:
				logE("details");
				// Branches on the offer's redeemableoffer value: "y" opens the detail or purchase
				// page, "u" opens its url in a web view, and "n" or any other value does nothing.
				String redeemoffer=lstFeeds.get(msg.arg1).redeemoffer;
				
				if(redeemoffer.equalsIgnoreCase("y")){

					String redeemprice=lstFeeds.get(msg.arg1).redeemprice;
					String paidstatus=lstFeeds.get(msg.arg1).paidstatus;
					// unpaid offers with a price open the purchase page instead
					if(redeemprice.equalsIgnoreCase("") || !paidstatus.equalsIgnoreCase("0")){
						OffersDetailView fragment = new OffersDetailView();
						FragmentTransaction ft = getChildFragmentManager()
								.beginTransaction();
						Bundle args = new Bundle();
						args.putString("offerid", lstFeeds.get(msg.arg1).offerid);
						args.putString("description",
								lstFeeds.get(msg.arg1).description);
						args.putString("offerimage", lstFeeds.get(msg.arg1).offerimage);
						args.putString("from", "showImage");
						fragment.setArguments(args);
						// Added to the back stack, so back returns to the list; the edit and
						// create screens below are committed without this.
						ft.addToBackStack(null);
						ft.replace(R.id.fragment_mainLayout, fragment, "0")
								.commit();
					}
					else {
						String url=lstFeeds.get(msg.arg1).purchaseurl;
						webview_fragment hubsiteInfo = new webview_fragment();
						FragmentTransaction ft = getChildFragmentManager()
								.beginTransaction();
						Bundle args = new Bundle();
						args.putString("from", "fromRedeemPrice");
						args.putString("url",url );
						hubsiteInfo.setArguments(args);
						ft.addToBackStack(null);
						ft.replace(R.id.fragment_mainLayout, hubsiteInfo, "0")
								.commit();
					}
					
					
				}else if (redeemoffer.equalsIgnoreCase("u")){
					webview_fragment hubsiteInfo = new webview_fragment();
					FragmentTransaction ft = getChildFragmentManager()
							.beginTransaction();
					Bundle args = new Bundle();
					args.putString("from", "fromslide");

					if (!lstFeeds.get(msg.arg1).url.contains("http://")  && !lstFeeds.get(msg.arg1).url.contains("https://")) {
						args.putString("url",
								"http://" + lstFeeds.get(msg.arg1).url);
					} else {
						args.putString("url", lstFeeds.get(msg.arg1).url);
					}
					
					logI("getstoremanageurl==>"+ IxraNixUserPreferences.getstoremanageurl(thisActivity));
					hubsiteInfo.setArguments(args);
					ft.addToBackStack(null);
					ft.replace(R.id.fragment_mainLayout, hubsiteInfo, "0")
							.commit();
				
			}else if (redeemoffer.equalsIgnoreCase("n")){
				
			}
		
			break;

			// Opens the editor with every field of the chosen offer plus the page arguments. Note
			// that the image passed is offerthumbimage, read from the eventimg key, and the price
			// is redeemprice.
			case EnumValue.FEED_EDIT:
				logE("--------- HubFeedlistEdit -- handler-- Edit");
				logE("-----" + lstFeeds.get(msg.arg1).offerid + "----");
				CreateEditFeedItem fragment = new CreateEditFeedItem();
				FragmentTransaction ft = getChildFragmentManager()
						.beginTransaction();
				Bundle args = new Bundle();
				args.putString("page_id", pageid);
				args.putString("offerid", lstFeeds.get(msg.arg1).offerid);
				args.putString("offerimage", lstFeeds.get(msg.arg1).offerthumbimage);
				args.putString("description",
						lstFeeds.get(msg.arg1).description);
				args.putString("start_date", lstFeeds.get(msg.arg1).start_date);
				args.putString("end_date", lstFeeds.get(msg.arg1).end_date);
				args.putString("location", lstFeeds.get(msg.arg1).location);
				args.putString("start_time", lstFeeds.get(msg.arg1).start_time);
				args.putString("end_time", lstFeeds.get(msg.arg1).end_time);
				args.putString("redeemoffer", lstFeeds.get(msg.arg1).redeemoffer);
				args.putString("redeemurl", lstFeeds.get(msg.arg1).url);
				args.putString("partner", lstFeeds.get(msg.arg1).partner);
				args.putString("startdateformat", lstFeeds.get(msg.arg1).startdateformat);
				args.putString("enddateformat", lstFeeds.get(msg.arg1).enddateformat);
				args.putString("videothumbnail", lstFeeds.get(msg.arg1).videothumbnail);
				args.putString("attach_type", lstFeeds.get(msg.arg1).attach_type);
				args.putString("title", lstFeeds.get(msg.arg1).title);
				args.putString("from", "editfeed");
				args.putString("imgUrl", imgUrl);
				args.putString("coverUrl", coverUrl);
				args.putString("swirlowner", swirlowner);
				args.putString("follow", follow);
				args.putString("pagename", pagename);
				args.putString("uuid", lstFeeds.get(msg.arg1).uuid);
				args.putString("major", lstFeeds.get(msg.arg1).major);
				args.putString("minor", lstFeeds.get(msg.arg1).minor);
				args.putString("beacon_status", lstFeeds.get(msg.arg1).beacon_status);
				args.putString("price", lstFeeds.get(msg.arg1).redeemprice);
				
				
				fragment.setArguments(args);
				ft.replace(R.id.fragment_mainLayout, fragment, "0")
						.commit();
				break;
			// Asks for confirmation first; the offer id is read from lstFeeds at click time using
			// the saved index pos.
			case EnumValue.FEED_DELETE:
				logE("create feed delete======");
				logE("--------- hubfeed -- handler-- Delete------"+lstFeeds.get(msg.arg1).offerid);
				AlertDialog.Builder adb=new AlertDialog.Builder(thisActivity);
				adb.setTitle(res.getString(R.string.app_name));
				adb.setPositiveButton("Yes", new AlertDialog.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// Connectivity is checked here and again inside DeleteOfferThread, so its
						// offline queue path runs only if the connection drops between the two
						// checks.
						if (Utilities.haveInternet(thisActivity)) {
							DeleteOfferThread task = new DeleteOfferThread(lstFeeds.get(pos).offerid);
							task.start();
						} else {
							Utilities.showAlert(thisActivity, "Unable to connect the server.Please try again later.");
						}
					}
				});
				adb.setNegativeButton("No", new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.cancel();
					}
				});
				adb.setMessage("Are you sure want to delete this offer?");
				AlertDialog dialog = adb.create();
				dialog.show();
				break;
			// Starts at once, with no confirmation and no loading dialog; the result arrives
			// through AlertRunnable.
			case EnumValue.FEED_REFRESH_LOCATION:
				logE("refresh location");
				RefreshLocationTask task = new RefreshLocationTask(lstFeeds.get(pos).offerid);
				task.start();
				break;
			case EnumValue.FEEDS_ACTIVE:
				// msg.obj is the offer's current active value; the opposite is sent as its new status.
				status = "Y".equalsIgnoreCase((String) msg.obj) ? "N" : "Y";
				logE("Feed active ===" + status);
				FeedActiveTask fTask = new FeedActiveTask(lstFeeds.get(pos).offerid, status);
					fTask.start();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Posts offerstatus for one offer on a plain thread. The reply's message is shown, and its OK
	 * reloads the list. When offline, no request is built, sent or queued.
	 */
	class FeedActiveTask extends Thread {

		String response = "", status = "", message = "";
		String strOfferId = "", active = "";
		MultipartEntity reqEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);

		HashMap<String, String> params = new HashMap<String, String>();

		public FeedActiveTask(String strOfferId, String active) {
			this.strOfferId = strOfferId;
			this.active = active;
		}

		public void run() {
			try {
				// Parts are added only when online. The second check below decides whether the
				// request is sent, so both must pass for a request to go out.
				if (Utilities.haveInternet(thisActivity)) {
					reqEntity.addPart("offerid", new StringBody(strOfferId));
					reqEntity.addPart("status", new StringBody(active));
					logI("offerid===>" + strOfferId + " active " + active);
					
				}

			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (Utilities.haveInternet(thisActivity)) {

				// callPostAPI signals failure with the string "error"; any other reply is parsed
				// as JSON.
				String result = Utilities.callPostAPI(thisActivity, "offerstatus", reqEntity);

				if (!result.equalsIgnoreCase("error")) {
					try {
						logI("update offer called========");
						logI("response======="+result);
						Log.v("", "" + result);
						JSONObject jsresult = new JSONObject(result);

						// Keys missing from the reply leave status and message as "", so a reply
						// without message shows an empty dialog.
						if (jsresult.has("status")) {
							status = jsresult.getString("status");
						}
						if (jsresult.has("message")) {
							message = jsresult.getString("message");
						}

					} catch (Exception e) {
						e.printStackTrace();
						message = res.getString(R.string.API_PROBLEM);
					}
				} else {
					message = res.getString(R.string.API_PROBLEM);
				}
				// The dialog shows only message. Its OK reloads the list even when the call
				// failed.
				thisActivity.runOnUiThread(new AlertRunnable(status, message));
			}

		}
	}
	/**
	 * Cancels the loading dialog if a load or task is still running when the fragment is
	 * destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (loading != null && loading.isShowing()) {
			loading.cancel();
		}
	}
	
	/**
	 * Posts refreshoffer with the offer id and a latitude and longitude, and reports through
	 * AlertRunnable. When offline it sends nothing and shows an offline notice, whose OK still
	 * reloads the list.
	 */
	class RefreshLocationTask extends Thread {

		String response = "", status = "", message = "";
		String strOfferId = "";
		HashMap<String, String> params = new HashMap<String, String>();

		MultipartEntity reqEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);

		public RefreshLocationTask(String strOfferId) {
			this.strOfferId = strOfferId;
		}

		public void run() {
			try {
				if (Utilities.haveInternet(thisActivity)) {
					reqEntity.addPart("offerid", new StringBody(strOfferId));
					logI("offerid===>" + strOfferId);
					
					// prefer the current location, fall back to the saved user location
					String location = IxraNixUserPreferences.getCurrentLocation(thisActivity);
					if (location != null && !location.equals("")) {
						reqEntity.addPart("latitude", new StringBody(location.split(",")[0]));
						reqEntity.addPart("longitude", new StringBody(location.split(",")[1]));
					} else {
						String userLoc = IxraNixUserPreferences.getUserLocation(thisActivity);
						reqEntity.addPart("latitude", new StringBody(userLoc.split(",")[0]));
						reqEntity.addPart("longitude", new StringBody(userLoc.split(",")[1]));
					}
				}

			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (Utilities.haveInternet(thisActivity)) {

				// On success or failure the reply's message, or the API_PROBLEM text, is shown and
				// OK reloads the list.
				String result = Utilities.callPostAPI(thisActivity, "refreshoffer", reqEntity);

				if (!result.equalsIgnoreCase("error")) {
					try {
						logI("update offer called========");
						logI("response======="+result);
						Log.v("", "" + result);
						JSONObject jsresult = new JSONObject(result);

						if (jsresult.has("status")) {
							status = jsresult.getString("status");
						}
						if (jsresult.has("message")) {
							message = jsresult.getString("message");
						}

					} catch (Exception e) {
						e.printStackTrace();
						message = res.getString(R.string.API_PROBLEM);
					}
				} else {
					message = res.getString(R.string.API_PROBLEM);
				}

				thisActivity.runOnUiThread(new AlertRunnable(status, message));
			} else {
				thisActivity.runOnUiThread(new AlertRunnable("success", "Your device is offline. Please try again once you are reconnected to the internet."));

			}

		}
	}
	
	/**
	 * Deletes one offer. When online it posts the delete API with offerid and userid. When offline
	 * it stores a JSON request through Utilities.addToPostValues, whose apicommand names the same
	 * API, and tells the user it was saved.
	 */
	class DeleteOfferThread extends Thread{
		
		String response = "", status = "", message = "";
		String offerid = "";
		MultipartEntity reqEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);
		
		public DeleteOfferThread(String offerid) {
			this.offerid = offerid;
		}
		
		public void run() {
			// Read once and reused, so building the request and choosing whether to send it always
			// agree; the other two tasks check twice.
			boolean online = Utilities.haveInternet(thisActivity);
			try {
				if (online) {
					reqEntity.addPart("offerid", new StringBody(offerid));
					reqEntity.addPart("userid", new StringBody(IxraNixUserPreferences.getUserID(thisActivity)));

				} else {
					// offline: queue the request to be sent later
					JSONObject jPost = new JSONObject();
					jPost.put("apicommand", thisActivity.getResources().getString(R.string.delete_offer_api));
					jPost.put("offerid", offerid);
					jPost.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
					logI("123 *** " + jPost.toString());
					Utilities.addToPostValues(thisActivity, jPost);
				}

			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			if (online) {
				// The API name comes from the delete_offer_api string, the same value written as
				// apicommand in the queued JSON.
				String result = Utilities.callPostAPI(thisActivity, res.getString(R.string.delete_offer_api), reqEntity);

				if (!result.equalsIgnoreCase("error")) {
					try {
						JSONObject jresult = new JSONObject(result);

						if (jresult.has("status")) {
							status = jresult.getString("status");
						}

						if (jresult.has("message")) {
							message = jresult.getString("message");
						}

					} catch (Exception e) {
						e.printStackTrace();
						message = res.getString(R.string.API_PROBLEM);
					}

				} else {
					message = res.getString(R.string.API_PROBLEM);
				}

				thisActivity.runOnUiThread(new DeleteAlertRunnable(status, message));
			} else {
				// The offline path reports "Success" so the same dialog appears, and its OK
				// reloads the list even though the offer is not yet deleted.
				thisActivity.runOnUiThread(new DeleteAlertRunnable("Success", "Your device is offline. Your request has been saved and will be completed once you are reconnected to the internet."));

			}
		}
	}

	/**
	 * Loads the page's offers. The background step fills only newFeeds, message and status;
	 * onPostExecute, on the main thread, moves the items into lstFeeds, so the list the adapter
	 * reads is changed only on the UI thread.
	 */
	class FeedsThread extends AsyncTask<String, String, String> {
		String response = "", message = "", status = "";

		HashMap<String, String> api_params = new HashMap<String, String>();
		ArrayList<CreateManageOfferData> newFeeds = new ArrayList<CreateManageOfferData>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... params) {
			// The body is the user id, the page id from the arguments, and latitude and longitude
			// always sent as empty strings.
			api_params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
			api_params.put("latitude", "");
			api_params.put("longitude", "");
			api_params.put("pageid", pageid);

			try {
				response = Utilities.callPostAPI(thisActivity, res.getString(R.string.offerlist_api), api_params);
				if (!response.equalsIgnoreCase("error")) {
					try {
						JSONObject jresult = new JSONObject(response);

						if (jresult.has("status")) {
							status = jresult.getString("status");
						}

						if (jresult.has("message")) {
							message = jresult.getString("message");
						}

						// Items are parsed only when status is exactly "success" (case-sensitive);
						// any other status leaves newFeeds empty and keeps the server's message.
						if (status.equals("success")) {
							logI("response========="+jresult);
							if (jresult.has("offerslist")) {
								JSONArray jarrlist = jresult.getJSONArray("offerslist");
								if (jarrlist.length() > 0) {
									for (int i = 0; i < jarrlist.length(); i++) {
										JSONObject json_data = jarrlist.getJSONObject(i);
										CreateManageOfferData feeds = new CreateManageOfferData();

										if (json_data.has("user_id")) {
											feeds.user_id = json_data.getString("user_id");
											logI("offer id========="+feeds.user_id);
										}
										if (json_data.has("offerid")) {
											feeds.offerid = json_data.getString("offerid");
											logI("offer id========="+feeds.offerid);
										}
										if (json_data.has("hubpage_id")) {
											feeds.hubpage_id = json_data.getString("hubpage_id");
										}
										if (json_data.has("description")) {
											// Only description is base64-decoded; every other
											// field is stored as the raw string from the reply.
											feeds.description = Utilities.base64Decode(json_data.getString("description"));
										}
										
										if(json_data.has("uuid")){
											feeds.uuid = (json_data.getString("uuid"));
									  	}
										if(json_data.has("major")){
											feeds.major = (json_data.getString("major"));
									  	}
										if(json_data.has("minor")){
											feeds.minor = (json_data.getString("minor"));
									  	}
										if(json_data.has("beacon_status")){
											feeds.beacon_status = (json_data.getString("beacon_status"));
									  	}
										
										if (json_data.has("offerimage")) {
											feeds.offerimage = json_data.getString("offerimage");
										}
										// The eventimg key is stored as offerthumbimage, which the
										// edit screen receives as its image.
										if (json_data.has("eventimg")) {
											feeds.offerthumbimage = json_data.getString("eventimg");
										}
										
										if (json_data.has("start_date")) {
											feeds.start_date = json_data.getString("start_date");
										}
										if (json_data.has("qrcodeimg")) {
											feeds.qrcodeimg = json_data.getString("qrcodeimg");
										}
										if (json_data.has("lastactivity")) {
											feeds.lastactivity = json_data.getString("lastactivity");
										}
										if (json_data.has("miles")) {
											feeds.miles = json_data.getString("miles");
										}
										if (json_data.has("offerlatitude")) {
											feeds.offerlatitude = json_data.getString("offerlatitude");
										}
										if (json_data.has("offerlongitude")) {
											feeds.offerlongitude = json_data.getString("offerlongitude");
										}
										if (json_data.has("distance")) {
											feeds.distance = json_data.getString("distance");
										}
										if (json_data.has("likecount")) {
											feeds.likecount = json_data.getString("likecount");
										}
										if (json_data.has("alreadylike")) {
											feeds.alreadylike = json_data.getString("alreadylike");
										}
										if (json_data.has("commentscount")) {
											feeds.commentscount = json_data.getString("commentscount");
										}
										if (json_data.has("active")) {
											feeds.active = json_data.getString("active");
											logI("status==>"+feeds.active);
										}
										
										if (json_data.has("title")) {
											feeds.title = json_data.getString("title");
											logI("title==>"+feeds.title);
										}
										
										
										if (json_data.has("location")) {
											feeds.location = json_data.getString("location");
											logI("location==>"+feeds.location);
										}
										
										
										if (json_data.has("attach_type")) {
											feeds.attach_type = json_data.getString("attach_type");
											logI("attach_type==>"+feeds.attach_type);
										}
										if (json_data.has("videothumbnail")) {
											feeds.videothumbnail = json_data.getString("videothumbnail");
											logI("videothumbnail==>"+feeds.videothumbnail);
										}
										
										if (json_data.has("startdateformat")) {
											feeds.startdateformat = json_data.getString("startdateformat");
											logI("startdateformat==>"+feeds.startdateformat);
										}
										if (json_data.has("enddateformat")) {
											feeds.enddateformat = json_data.getString("enddateformat");
											logI("enddateformat==>"+feeds.enddateformat);
										}
										if (json_data.has("end_date")) {
											feeds.end_date = json_data.getString("end_date");
											logI("end_date==>"+feeds.end_date);
										}
										if (json_data.has("start_time")) {
											feeds.start_time = json_data.getString("start_time");
											logI("start_time==>"+feeds.start_time);
										}
										if (json_data.has("end_time")) {
											feeds.end_time = json_data.getString("end_time");
											logI("end_time==>"+feeds.end_time);
										}
										
										
										
										// The redeemableoffer key fills redeemoffer, the value the
										// FEEDS_DETAIL handler branches on.
										if (json_data.has("redeemableoffer")) {
											feeds.redeemoffer = json_data.getString("redeemableoffer");
											logI("redeemableoffer==>"+feeds.redeemoffer);
										}
										if (json_data.has("redeemprice")) {
											feeds.redeemprice = json_data.getString("redeemprice");
											
										}
										if (json_data.has("paidstatus")) {
											feeds.paidstatus = json_data.getString("paidstatus");
											
										}
										if (json_data.has("purchaseurl")) {
											feeds.purchaseurl = json_data.getString("purchaseurl");
											
										}
										
										
										if (json_data.has("url")) {
											feeds.url = json_data.getString("url");
											logI("url==>"+feeds.url);
										}
										if (json_data.has("partner")) {
											feeds.partner = json_data.getString("partner");
											logI("partner==>"+feeds.partner);
										}
										newFeeds.add(feeds);
									}
								}
							}
						} else {
							if (jresult.has("message")) {
								message = jresult.getString("message");
							}
						}
					} catch (Exception e) {
						// Offers parsed before the failing item stay in newFeeds and are still
						// shown, together with the API_PROBLEM alert.
						e.printStackTrace();
						message = getResources().getString(R.string.API_PROBLEM);
					}
				} else {
					message = getResources().getString(R.string.API_PROBLEM);
				}

			} catch (Exception e) {
				e.printStackTrace();
				message = res.getString(R.string.API_PROBLEM);
			}

			// The return value is unused; results reach onPostExecute through the task's fields.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			lstFeeds.addAll(newFeeds);
			// Matching is by text, so only the API_PROBLEM string triggers the alert.
			if (message.equals(res.getString(R.string.API_PROBLEM))) {
				Utilities.showAlert(thisActivity, message);
			}
			// An empty list hides the ListView and shows lblNoOffers. This happens on a failed
			// call, a non-success status or an empty offerslist; only a failed call shows message.
			if (lstFeeds.size() > 0) {
				lsvHubFeed.setVisibility(View.VISIBLE);
				lblNoOffers.setVisibility(View.GONE);
				// The adapter is built once per fragment instance with hManageOffer as its
				// callback; later loads hand it the same refilled list and notify it.
				if (feedAdapter == null) {
					feedAdapter = new HubFeedAdapter(thisActivity, lstFeeds, hManageOffer);
					lsvHubFeed.setAdapter(feedAdapter);
				} else {
					feedAdapter.setNewSwirlData(lstFeeds);
					feedAdapter.notifyDataSetChanged();
				}
			} else {
				lsvHubFeed.setVisibility(View.GONE);
				lblNoOffers.setVisibility(View.VISIBLE);
			}
		}

	}
	
	/**
	 * Used by FeedActiveTask and RefreshLocationTask on the UI thread. It hides any loading dialog
	 * and shows a non-cancelable dialog whose OK reloads the list through refershPage.
	 */
	class AlertRunnable implements Runnable {

		String status, message;
		int api_status;

		AlertRunnable(String status, String message) {
			this.status = status;
			this.message = message;
		}

		public void run() {

			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}

			AlertDialog.Builder adb = new AlertDialog.Builder(thisActivity);
			adb.setPositiveButton("OK", new AlertDialog.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				
					refershPage();
				}
			});
			adb.setCancelable(false);
			// Appending "" turns a null message into the text "null" instead of passing null.
			adb.setMessage(message + "");

			AlertDialog dialog = adb.create();
			dialog.show();
		}

	}
	
	/**
	 * Delete counterpart of AlertRunnable. It is already posted to the UI thread, so the inner
	 * runOnUiThread runs at once and the loading dialog is gone before the result dialog is built.
	 */
	class DeleteAlertRunnable implements Runnable {

		String status, message;
		int api_status;

		DeleteAlertRunnable(String status, String message) {
			this.status = status;
			this.message = message;
		}

		public void run() {

			thisActivity.runOnUiThread(new Runnable() {
				public void run() {
					if (loading != null && loading.isShowing()) {
						loading.dismiss();
					}

				}
			});
			AlertDialog.Builder adb = new AlertDialog.Builder(thisActivity);
			adb.setPositiveButton("OK", new AlertDialog.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					// Reloading after OK makes the list reflect the deletion, or the unchanged
					// server state when it failed or was queued.
					refershPage();
				}
			});
			adb.setCancelable(false);
			adb.setMessage(message + "");

			AlertDialog dialog = adb.create();
			dialog.show();
		}

	}
	
	/**
	 * Handles only lblAddItem. It opens CreateEditFeedItem in "createfeed" mode with the page
	 * arguments and no offer fields.
	 */
	class OnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lblAddItem:
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fragment_mainLayout.getLayoutParams();
				// Clears all four margins of fragment_mainLayout so the editor fills the
				// container; setLayoutParams applies the change.
				params.setMargins(0, 0, 0, 0);
				fragment_mainLayout.setLayoutParams(params); //causes layout update
				
				CreateEditFeedItem fragment = new CreateEditFeedItem();
				FragmentTransaction ft = getChildFragmentManager()
						.beginTransaction();
				Bundle args = new Bundle();
				args.putString("page_id", pageid);
				args.putString("from","createfeed");
				args.putString("imgUrl", imgUrl);
				args.putString("coverUrl", coverUrl);
				args.putString("swirlowner", swirlowner);
				args.putString("follow", follow);
				args.putString("pagename", pagename);
				
				
				fragment.setArguments(args);
				ft.replace(R.id.fragment_mainLayout, fragment, "0")
						.commit();
				break;

			default:
				break;
			}
		}
		
	}
	
	
}
