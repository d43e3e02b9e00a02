/*
 * Shows a fragment with three tabs (hub sites, events and followings) that are filled from one
 * server call and can be searched offline. loadHubSites empties the three local tables and starts
 * HubsitesThread. That task posts the user id and a location, or reads a cached reply when there
 * is no connection, and parses the JSON array. It writes each entry into its table and into fresh
 * lists, then swaps those lists in on the UI thread, where AlertRunnable relabels the tabs and
 * binds the adapter for tab_value. Search queries the same tables by title and rebinds. Event rows
 * carry video items driven by a scroll visibility calculator, and hHubsiteDetail turns row
 * messages into likes, comments or child detail fragments.
 */
package com.ixranix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.costum.android.widget.PullToRefreshListView;
import com.ixranix.adapter.EventsAdapter;
import com.ixranix.adapter.LocalHubsiteAdapter;
import com.ixranix.adapter.HubsiteFollowingAdapter;
import com.ixranix.beans.EventsData;
import com.ixranix.beans.FollowingData;
import com.ixranix.beans.HubsiteData;
import com.ixranix.beans.LikeData;
import com.ixranix.enumvalues.EnumValue;
import com.ixranix.task.likeAndUnlike;
import com.ixranix.utilities.DatabaseConnection;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;
import com.ixranix.videohome.VideoFunctionalityHome;
import com.ixranix.videohome.VideoListViewAdapterHome;
import com.riflistvideoplayer.video_player_manager.manager.PlayerItemChangeListener;
import com.riflistvideoplayer.video_player_manager.manager.SingleVideoPlayerManager;
import com.riflistvideoplayer.video_player_manager.manager.VideoPlayerManager;
import com.riflistvideoplayer.video_player_manager.meta.MetaData;
import com.riflistvideoplayer.visibility_utils.calculator.DefaultSingleItemCalculatorCallback;
import com.riflistvideoplayer.visibility_utils.calculator.ListItemsVisibilityCalculator;
import com.riflistvideoplayer.visibility_utils.calculator.SingleListViewItemActiveCalculator;
import com.riflistvideoplayer.visibility_utils.scroll_utils.ItemsPositionGetter;
import com.riflistvideoplayer.visibility_utils.scroll_utils.ListViewItemPositionGetter;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The fragment is its own click listener, so the three tab buttons, the home and logo images and
 * the message badge all go through onClick, which dispatches by view id.
 */
public class Hubsites extends RootFragment implements View.OnClickListener {

	/**
	 * Keys for the active tab; tab_value always holds one of these three, and every branch
	 * compares it with equals, so the strings themselves only need to differ from each other.
	 */
	public static final String HUBSITE = "HUBSITE";
	public static final String EVENTS = "EVENTS";
	public static final String FOLLOWING = "FOLLOWING";
	/**
	 * Request code passed when Comments is started from an event row; onActivityResult reloads the
	 * lists for every result, so this code does not select special handling there.
	 */
	private static final int COMMENTSEVE = 406;
	ImageView imgHome, imgLogo;
	Button btnHubsites, btnEvents, btnFollowing;
	PullToRefreshListView listRecords;
	TextView lblNoRecords, lblMessageCount;
	EditText txtSearch;
	FrameLayout lnrMessageCount;

	View HubsiteView;
	Resources res;

	/**
	 * The three lists behind the adapters. Loads and searches replace them with new list objects
	 * on the UI thread rather than editing them, so an adapter bound earlier keeps showing its old
	 * list until one of the set*Adapter methods builds a new one.
	 */
	ArrayList<EventsData> lstEvents = new ArrayList<EventsData>();
	ArrayList<HubsiteData> lstHubsite = new ArrayList<HubsiteData>();
	ArrayList<FollowingData> lstFollowing = new ArrayList<FollowingData>();

	Activity thisActivity;
	/**
	 * current and previous track which tab button is highlighted; init makes btnHubsites the first
	 * previous, and setBG swaps the two on every tab change.
	 */
	Button current, previous;
	/**
	 * Multipart body for the list request; onPreExecute rebuilds it for each load, so this initial
	 * instance is only a placeholder until the first load.
	 */
	MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
	LocalHubsiteAdapter hubsiteAdapter;
	EventsAdapter eventsAdapter;
	HubsiteFollowingAdapter hubsiteFollowingAdapter;
	ProgressDialog loading;
	VideoListViewAdapterHome videoListViewAdapter;
	Bundle extras;
	/**
	 * strtype comes from the "type" argument: "hubsite" or "event" hide the other tab buttons, and
	 * any other value leaves all three tabs visible. strOfferlike keeps the latest like value
	 * applied by refershOfferLike.
	 */
	String strOfferlike = "", tab_value = "", strtype = "", current_tag = "";
	/**
	 * Written by the background load from the response's "inboxcount" and shown in the message
	 * badge by AlertRunnable; it keeps its last value when a reply has no such key.
	 */
	String inboxcount = "0";
	Handler hLikeCommnet = new Handler();

	/**
	 * One video item per event, in the same order as lstEvents. This list object is never
	 * reassigned, only cleared and refilled, because the visibility calculator and the video
	 * adapter hold references to it and must see each new set of rows.
	 */
	private List<VideoFunctionalityHome> mListEvents = new ArrayList<VideoFunctionalityHome>();
	/**
	 * A single player manager shared by every VideoFunctionalityHome item and the video adapter;
	 * onPause and onDestroy call stopAnyPlayback on it. Its item-change listener only logs.
	 */
	private final VideoPlayerManager<MetaData> mVideoPlayerManager = new SingleVideoPlayerManager(
			new PlayerItemChangeListener() {
				@Override
				public void onPlayerItemChanged(MetaData metaData) {
					logI("onPlayerItemChanged " + metaData);
				}
			});
	/**
	 * Built over listRecords in setEventsAdapter, so the calculator can map list positions to
	 * views when checking which row is visible.
	 */
	private ItemsPositionGetter mItemsPositionGetterEvents;

	// List Visibility Calculator Events
	private ListItemsVisibilityCalculator mListEventsItemVisibilityCalculatorEvents;
	private VisibilityUtilsCallback mVisibilityUtilsCallback;
	private Toast mToast;
	/**
	 * Last scroll state seen by onScrollStateChanged; onScroll passes it to the calculator, which
	 * only receives raw scroll positions there.
	 */
	private int mScrollStateEvents;

	/**
	 * Only caches the resources and the activity, and inflates the layout; view lookups wait for
	 * init, which runs from onActivityCreated once this view exists.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		super.onCreate(bundle);
		res = getResources();
		thisActivity = getActivity();
		HubsiteView = inflater.inflate(R.layout.hubsites, container, false);
		return HubsiteView;
	}

	/**
	 * Arguments and resources are read again here, and init runs before super.onActivityCreated,
	 * so all views and listeners are set up by the time the base class handles the saved state.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		extras = getArguments();
		res = getResources();
		init();
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Binds the views, highlights the Hubsites tab, applies the strtype mode and starts the first
	 * load. The setHubsiteAdapter or setEventsAdapter call made for a mode runs while the lists
	 * are still empty, so it shows the no-records label until the load's AlertRunnable rebinds.
	 */
	public void init() {
		Log.e("DEBUG","callinggggg Hubsites==>>");
		extras = getArguments();
		if (extras != null) {
			strtype = extras.getString("type");
		}
		btnHubsites = (Button) HubsiteView.findViewById(R.id.btnHubsites);
		btnEvents = (Button) HubsiteView.findViewById(R.id.btnEvents);
		btnFollowing = (Button) HubsiteView.findViewById(R.id.btnFollowing);
		txtSearch = (EditText) HubsiteView.findViewById(R.id.txtSearch);
		lnrMessageCount = (FrameLayout) HubsiteView.findViewById(R.id.lnrMessageCount);

		imgHome = (ImageView) HubsiteView.findViewById(R.id.imgHome);
		imgLogo = (ImageView) HubsiteView.findViewById(R.id.imgLogo);

		// Whichever button is highlighted here becomes the one setBG resets on the first tab
		// change; in event mode it is the hidden Hubsites button.
		previous = btnHubsites;
		previous.setTextColor(Color.parseColor("#FFFFFF"));
		previous.setBackgroundResource(R.drawable.bt_over);
		listRecords = (PullToRefreshListView) HubsiteView.findViewById(R.id.listRecords);
		lblNoRecords = (TextView) HubsiteView.findViewById(R.id.lblNoRecords);
		lblMessageCount = (TextView) HubsiteView.findViewById(R.id.lblMessageCount);
		btnHubsites.setOnClickListener(this);
		btnEvents.setOnClickListener(this);
		btnFollowing.setOnClickListener(this);
		lnrMessageCount.setOnClickListener(this);
		imgHome.setOnClickListener(this);
		imgLogo.setOnClickListener(this);
		// Default tab when strtype is neither "hubsite" nor "event"; the mode checks below may
		// overwrite it.
		tab_value = HUBSITE;
		txtSearch.setOnEditorActionListener(onSearchListener);
		txtSearch.addTextChangedListener(searchTextWatcher);
		if (strtype.equals("hubsite")) {
			btnEvents.setVisibility(View.GONE);
			btnFollowing.setVisibility(View.GONE);
			tab_value = HUBSITE;
			setHubsiteAdapter();
		}
		if (strtype.equals("event")) {
			btnHubsites.setVisibility(View.GONE);
			btnFollowing.setVisibility(View.GONE);
			tab_value = EVENTS;
			// Event mode clears the stored event count before loading; AlertRunnable clears it
			// again after each successful load in this mode.
			IxraNixUserPreferences.setEvent(thisActivity, "");
			setEventsAdapter();
		}

		logI("123 ====================== hub " + (extras != null ? extras.getString("count") : null));

		// The first load passes false, so AlertRunnable does not call onRefreshComplete; the
		// pull-to-refresh listener below passes true.
		loadHubSites(false);
		listRecords.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Reloads; AlertRunnable stamps "Last Updated" and completes the refresh.
				loadHubSites(true);
			}
		});
	}

	/**
	 * Child detail fragments are always added with the tag "0", so this finds whichever one is on
	 * top. An EventDetailView refreshes itself; for any other child, or none, this list reloads
	 * underneath it.
	 */
	public void refershPage() {
		logE("Hubsites On refershPage called");
		Fragment currentFrag = getChildFragmentManager().findFragmentByTag("0");
		if (null != currentFrag && currentFrag instanceof EventDetailView) {
			logI("HubSitesDetailView ----------------->>>>>>> " + currentFrag);
			((EventDetailView) currentFrag).refershPage();
		} else {
			loadHubSites(false);
		}

	}

	/**
	 * Skips everything when the fragment has no live activity. Otherwise it replaces the lists
	 * with empty ones and deletes the three local tables on the calling thread before the task
	 * starts, so a Search that runs during the load finds no rows.
	 */
	public void loadHubSites(boolean isRefresh) {
		if (thisActivity != null && !thisActivity.isFinishing()) {
			lstEvents = new ArrayList<EventsData>();
			mListEvents.clear();
			lstHubsite = new ArrayList<HubsiteData>();
			lstFollowing = new ArrayList<FollowingData>();
			// A separate short-lived connection only for the deletes; the task opens its own
			// connection to insert the new rows.
			DatabaseConnection objDB = new DatabaseConnection(thisActivity);
			objDB.openDataBase();
			objDB.deleteEvent();
			objDB.deleteHubSites();
			objDB.deleteHubsitesFollowing();
			objDB.close();
			new HubsitesThread(isRefresh).execute();
		}
	}

	/**
	 * Loads all three lists in one request. Parsed items go into the task's own loaded* lists on
	 * the background thread and are handed to the fragment on the UI thread only after parsing
	 * ends, so the lists behind the adapters are never changed off the main thread.
	 */
	class HubsitesThread extends AsyncTask<String, String, String> {
		DatabaseConnection dbConnect;
		String status = "", message = "", response = "";
		boolean mRefresh;
		ArrayList<EventsData> loadedEvents = new ArrayList<EventsData>();
		ArrayList<HubsiteData> loadedHubsite = new ArrayList<HubsiteData>();
		ArrayList<FollowingData> loadedFollowing = new ArrayList<FollowingData>();
		List<VideoFunctionalityHome> loadedVideos = new ArrayList<VideoFunctionalityHome>();

		/**
		 * isRefresh is kept so AlertRunnable knows whether to close the pull-to-refresh header.
		 */
		HubsitesThread(boolean isRefresh) {
			logI("HubsitesThread==>calling");
			mRefresh = isRefresh;
		}

		/**
		 * Runs on the UI thread: shows the progress dialog that onPostExecute dismisses, builds a
		 * fresh request body and fills in the user id and, when known, a latitude and longitude.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading = ProgressDialog.show(thisActivity, "", res.getString(R.string.loading));
			// A new body for each load, so the parts of earlier loads are not sent again.
			reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			// onPreExecute already runs on the UI thread, so runOnUiThread runs this clear at once
			// rather than queuing it.
			thisActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mListEvents.clear();
				}
			});
			try {
				// The user id part is always sent; the location parts are added only when one of
				// the two stored locations below is set.
				reqEntity.addPart("userid", new StringBody(IxraNixUserPreferences.getUserID(thisActivity)));
				// latitude, longitude
				String gpsLoc = IxraNixUserPreferences.getCurrentLocation(thisActivity);
				// The current location is stored as "latitude,longitude" and split on the comma;
				// for example "12.5,77.3" sends latitude "12.5" and longitude "77.3".
				if (gpsLoc != null && !gpsLoc.equals("")) {
					reqEntity.addPart("latitude", new StringBody(gpsLoc.split(",")[0]));
					reqEntity.addPart("longitude", new StringBody(gpsLoc.split(",")[1]));

					logI("lat === >" + gpsLoc.split(",")[0]);
					logI("long === >" + gpsLoc.split(",")[1]);
				} else {
					// Falls back to the saved user location in the same "lat,lng" form. A value
					// that is empty or just "," counts as no location, and then the request
					// carries only the user id.
					String strLocation = IxraNixUserPreferences.getUserLocation(thisActivity);
					if (null != strLocation && !strLocation.equals("") && !strLocation.equals(",")) {
						logE("&latitude=" + strLocation.split(",")[0]);
						logE("&longitude=" + strLocation.split(",")[1]);
						reqEntity.addPart("latitude", new StringBody(strLocation.split(",")[0]));
						reqEntity.addPart("longitude", new StringBody(strLocation.split(",")[1]));
					}
				}
			} catch (UnsupportedEncodingException e) {
				// StringBody's constructor declares this exception; on it the body keeps whatever
				// parts were added before the failure.
				e.printStackTrace();
			}
		}

		/**
		 * Without a connection the reply comes from the cached JSON under the key "events#" plus
		 * the user id; with a connection it is posted to the list API. The reply is parsed here,
		 * the tables are filled, and the result is queued to the UI thread; the return value is
		 * not used.
		 */
		@Override
		protected String doInBackground(String... arg0) {

			if (!Utilities.haveInternet(thisActivity)) {
				logE("123 has no internet :" + IxraNixUserPreferences.getUserID(thisActivity) + " == ");
				String json = IxraNixUserPreferences.getJson(thisActivity);
				logI("response from preference: " + json);
				// When there is no cache, or no entry for this user, response stays "", and the
				// JSONTokener below throws on empty input, so the catch sets the API_PROBLEM
				// message and status stays "".
				if (!json.equalsIgnoreCase("")) {
					try {
						JSONObject jsonObject = new JSONObject(json);
						if (jsonObject.has("events#" + IxraNixUserPreferences.getUserID(thisActivity))) {
							response = jsonObject.getString("events#" + IxraNixUserPreferences.getUserID(thisActivity));
						} else {
							Utilities.showAlert(thisActivity, "No Records found for this user in offline mode");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				// ================= HUB SITE or EVENTS====================
				logE("hubsitelist aip 123 has internet == ");
				// The endpoint comes from a string resource, and the body is the one built in
				// onPreExecute.
				String url = getResources().getString(R.string.hubsitelist_api);
				response = Utilities.callPostAPI(thisActivity, url, reqEntity);
				Log.e("calledapi", String.valueOf(reqEntity));
			}

			try {
				// The literal "error", in any case, marks a failed call; it gets the API_PROBLEM
				// message without any parsing.
				if (!response.equalsIgnoreCase("error")) {
					// The reply must be a JSON array at the top level; a JSON object fails this
					// cast, and the generic catch turns that into the API_PROBLEM message.
					JSONArray nation_jArr_cus = (JSONArray) new JSONTokener(response).nextValue();
					// Element 0 carries status, message and inboxcount; it is also visited by the
					// loop below, so it may carry a list key of its own.
					JSONObject nation_jArr_cus_date_object = nation_jArr_cus.getJSONObject(0);
					// The raw reply is merged into the cached JSON for this user under "events",
					// which the offline branch reads back; this runs before the status is checked,
					// so a reply that fails is cached too.
					String savedJson = Utilities.addToJson(IxraNixUserPreferences.getJson(thisActivity), response,
							IxraNixUserPreferences.getUserID(thisActivity), "events");
					IxraNixUserPreferences.setJson(thisActivity, savedJson);
					if (nation_jArr_cus_date_object.has("status"))
						status = nation_jArr_cus_date_object.getString("status");

					if (nation_jArr_cus_date_object.has("message"))
						message = nation_jArr_cus_date_object.getString("message");

					if (nation_jArr_cus_date_object.has("inboxcount")) {
						inboxcount = nation_jArr_cus_date_object.getString("inboxcount");
					}

					// Only a "success" status, in any case, leads to parsing the lists; otherwise
					// the loaded lists stay empty.
					if (!status.equals("") && status.equalsIgnoreCase("success")) {
						logE("arr size ===>" + nation_jArr_cus.length());

						// One connection serves the inserts for all three lists; it is closed
						// after the loop.
						dbConnect = new DatabaseConnection(thisActivity);
						dbConnect.openDataBase();
						// Every element of the array is checked for one list key. Because of the
						// else-if chain only the first of hubpagelist, eventlist and
						// followingslists found in an element is read, so the reply must put each
						// list in its own element.
						for (int i = 0; i < nation_jArr_cus.length(); i++) {
							JSONObject nation_jArr_cus_date_object1 = nation_jArr_cus.getJSONObject(i);
							if (nation_jArr_cus_date_object1.has("hubpagelist")) {
								JSONArray hub_page_list_arr = nation_jArr_cus_date_object1.getJSONArray("hubpagelist");
								logE("arr hub_page_list_arr ===>" + hub_page_list_arr.length());
								if (hub_page_list_arr.length() > 0) {
									for (int j = 0; j < hub_page_list_arr.length(); j++) {
										logE("inside hubpagelist hubpagelist");
										// Each optional field goes both onto the bean and into
										// ContentValues under the same column name, so the table
										// rows match what the bean shows; a key missing from the
										// JSON leaves the bean field at its default and the column
										// unset.
										ContentValues values = new ContentValues();
										JSONObject object_JSONObject = hub_page_list_arr.getJSONObject(j);
										HubsiteData objHubsiteData = new HubsiteData();
										if (object_JSONObject.has("pageid")) {
											objHubsiteData.pageid = object_JSONObject.getString("pageid");
											values.put("pageid", objHubsiteData.pageid);
											logV("pageid===============>" + objHubsiteData.pageid);
										}
										if (object_JSONObject.has("swirlid")) {
											objHubsiteData.swirlid = object_JSONObject.getString("swirlid");
											values.put("swirlid", objHubsiteData.swirlid);
											logV("swirlid===============>" + objHubsiteData.swirlid);
										}
										if (object_JSONObject.has("follow")) {
											objHubsiteData.follow = object_JSONObject.getString("follow");
											values.put("follow", objHubsiteData.follow);
											logV("follow===============>" + objHubsiteData.follow);
										}
										if (object_JSONObject.has("swirlowner")) {
											objHubsiteData.swirlowner = object_JSONObject.getString("swirlowner");
											values.put("swirlowner", objHubsiteData.swirlowner);
											logV("swirlowner===============>" + objHubsiteData.swirlowner);
										}
										if (object_JSONObject.has("userid")) {
											objHubsiteData.userid = object_JSONObject.getString("userid");
											values.put("userid", objHubsiteData.userid);
										}
										// title, aboutpage, swirl_name and swirlcontent are
										// base64-decoded before being stored, so the table holds
										// plain text and Search's LIKE on title matches what the
										// user sees.
										if (object_JSONObject.has("title")) {
											objHubsiteData.title = Utilities
													.base64Decode(object_JSONObject.getString("title"));
											values.put("title", objHubsiteData.title);
											logV("hubsite title===============>" + object_JSONObject.getString("title"));
											logV("hubsite title===============>" + objHubsiteData.title);
										}
										if (object_JSONObject.has("aboutpage")) {
											objHubsiteData.aboutpage = Utilities
													.base64Decode(object_JSONObject.getString("aboutpage"));
											values.put("aboutpage", objHubsiteData.aboutpage);
										}
										if (object_JSONObject.has("description")) {
											objHubsiteData.description = object_JSONObject.getString("description");
											values.put("description", objHubsiteData.description);
										}
										if (object_JSONObject.has("swirl_name")) {
											objHubsiteData.swirl_name = Utilities
													.base64Decode(object_JSONObject.getString("swirl_name"));
											values.put("swirl_name", objHubsiteData.swirl_name);
										}
										if (object_JSONObject.has("swirlcontent")) {
											objHubsiteData.swirlcontent = Utilities
													.base64Decode(object_JSONObject.getString("swirlcontent"));
											values.put("swirlcontent", objHubsiteData.swirlcontent);
										}
										if (object_JSONObject.has("imageurl")) {
											objHubsiteData.imageurl = object_JSONObject.getString("imageurl");
											values.put("imageurl", objHubsiteData.imageurl);
										}
										// The key and column are spelled "lattitude" here and in
										// Search's read-back; both spellings must change together.
										if (object_JSONObject.has("lattitude")) {
											objHubsiteData.lattitude = object_JSONObject.getString("lattitude");
											values.put("lattitude", objHubsiteData.lattitude);
										}
										if (object_JSONObject.has("longitude")) {
											objHubsiteData.longitude = object_JSONObject.getString("longitude");
											values.put("longitude", objHubsiteData.longitude);
										}
										if (object_JSONObject.has("lastActivity")) {
											objHubsiteData.lastActivity = object_JSONObject.getString("lastActivity");
											values.put("lastActivity", objHubsiteData.lastActivity);
										}
										if (object_JSONObject.has("distance_km")) {
											objHubsiteData.distance_km = object_JSONObject.getString("distance_km");
											values.put("distance_km", objHubsiteData.distance_km);
										}

										if (object_JSONObject.has("miles")) {
											objHubsiteData.miles = object_JSONObject.getString("miles");
											values.put("miles", objHubsiteData.miles);
										}

										// The bean is added even when every optional key is
										// missing, so the tab count equals the number of JSON
										// entries.
										loadedHubsite.add(objHubsiteData);
										dbConnect.insertHubSites(values);
									}
								}
							} else if (nation_jArr_cus_date_object1.has("eventlist")) {
								// For events only location and eventdescription are
								// base64-decoded; title is stored as received, and Search matches
								// on that stored title.
								JSONArray event_arr = nation_jArr_cus_date_object1.getJSONArray("eventlist");
								if (event_arr.length() > 0) {
									for (int j = 0; j < event_arr.length(); j++) {
										ContentValues values = new ContentValues();
										values.clear();
										JSONObject nation_event_jArr_cus_date_object = event_arr.getJSONObject(j);
										EventsData objEventsData = new EventsData();

										if (nation_event_jArr_cus_date_object.has("eventid")) {
											objEventsData.eventid = nation_event_jArr_cus_date_object
													.getString("eventid");
											values.put("eventid", objEventsData.eventid);
										}

										if (nation_event_jArr_cus_date_object.has("title")) {
											objEventsData.title = nation_event_jArr_cus_date_object.getString("title");
											values.put("title", objEventsData.title);
										}

										if (nation_event_jArr_cus_date_object.has("location")) {
											objEventsData.location = Utilities
													.base64Decode(nation_event_jArr_cus_date_object.getString("location"));
											values.put("location", objEventsData.location);
										}

										if (nation_event_jArr_cus_date_object.has("eventdescription")) {
											objEventsData.eventdescription = Utilities.base64Decode(
													nation_event_jArr_cus_date_object.getString("eventdescription"));
											values.put("eventdescription", objEventsData.eventdescription);
										}

										if (nation_event_jArr_cus_date_object.has("eventfrom")) {
											objEventsData.eventfrom = nation_event_jArr_cus_date_object
													.getString("eventfrom");
											values.put("eventfrom", objEventsData.eventfrom);
										}

										if (nation_event_jArr_cus_date_object.has("eventto")) {
											objEventsData.eventto = nation_event_jArr_cus_date_object
													.getString("eventto");
											values.put("eventto", objEventsData.eventto);
										}
										if (nation_event_jArr_cus_date_object.has("latitude")) {
											objEventsData.latitude = nation_event_jArr_cus_date_object
													.getString("latitude");
											values.put("latitude", objEventsData.latitude);
										}
										if (nation_event_jArr_cus_date_object.has("longitude")) {
											objEventsData.longitude = nation_event_jArr_cus_date_object
													.getString("longitude");
											values.put("longitude", objEventsData.longitude);
										}
										if (nation_event_jArr_cus_date_object.has("eventimg")) {
											objEventsData.eventimg = nation_event_jArr_cus_date_object
													.getString("eventimg");
											values.put("eventimg", objEventsData.eventimg);
										}

										if (nation_event_jArr_cus_date_object.has("distance_km")) {
											objEventsData.distance_km = nation_event_jArr_cus_date_object
													.getString("distance_km");
											values.put("distance_km", objEventsData.distance_km);
										}

										if (nation_event_jArr_cus_date_object.has("miles")) {
											objEventsData.miles = nation_event_jArr_cus_date_object
													.getString("miles");
											values.put("miles", objEventsData.miles);
										}
										if (nation_event_jArr_cus_date_object.has("lastActivity")) {
											objEventsData.lastActivity = nation_event_jArr_cus_date_object
													.getString("lastActivity");
											values.put("lastActivity", objEventsData.lastActivity);
										}

										if (nation_event_jArr_cus_date_object.has("pageid")) {
											objEventsData.pageid = nation_event_jArr_cus_date_object
													.getString("pageid");
											values.put("pageid", objEventsData.pageid);
										}

										if (nation_event_jArr_cus_date_object.has("pagename")) {
											objEventsData.pagename = nation_event_jArr_cus_date_object
													.getString("pagename");
											values.put("pagename", objEventsData.pagename);
										}

										if (nation_event_jArr_cus_date_object.has("alreadylike")) {
											objEventsData.alreadylike = nation_event_jArr_cus_date_object
													.getString("alreadylike");
											values.put("alreadylike", objEventsData.alreadylike);
										}

										if (nation_event_jArr_cus_date_object.has("likecount")) {
											objEventsData.likecount = nation_event_jArr_cus_date_object
													.getString("likecount");
											values.put("likecount", objEventsData.likecount);
										}

										if (nation_event_jArr_cus_date_object.has("commentscount")) {
											objEventsData.commentscount = nation_event_jArr_cus_date_object
													.getString("commentscount");
											values.put("commentscount", objEventsData.commentscount);
										}

										if (nation_event_jArr_cus_date_object.has("hubAvatar")) {
											objEventsData.hubAvatar = nation_event_jArr_cus_date_object
													.getString("hubAvatar");
											values.put("hubAvatar", objEventsData.hubAvatar);
										}

										// From here on the fields go only onto the bean and never
										// into ContentValues, so events rebuilt from tbl_event by
										// Search carry none of attachtype, thumbnail,
										// hubsite_logo_thumb, bannerimgurl, imageurl,
										// hubsitetitle, swirlowner or recurring.
										if (nation_event_jArr_cus_date_object.has("attach_type")) {
											objEventsData.attachtype = nation_event_jArr_cus_date_object
													.getString("attach_type");
										}
										if (nation_event_jArr_cus_date_object.has("videothumbnail")) {
											objEventsData.thumbnail = nation_event_jArr_cus_date_object
													.getString("videothumbnail");
										}

										if (nation_event_jArr_cus_date_object.has("hubsite_logo_thumb")) {
											objEventsData.hubsite_logo_thumb = nation_event_jArr_cus_date_object
													.getString("hubsite_logo_thumb");
										}

										if (nation_event_jArr_cus_date_object.has("bannerimgurl")) {
											objEventsData.bannerimgurl = nation_event_jArr_cus_date_object
													.getString("bannerimgurl");
										}

										if (nation_event_jArr_cus_date_object.has("imageurl")) {
											objEventsData.imageurl = nation_event_jArr_cus_date_object
													.getString("imageurl");
										}

										if (nation_event_jArr_cus_date_object.has("hubsitetitle")) {
											objEventsData.hubsitetitle = nation_event_jArr_cus_date_object
													.getString("hubsitetitle");
										}

										if (nation_event_jArr_cus_date_object.has("swirlowner")) {
											objEventsData.swirlowner = nation_event_jArr_cus_date_object
													.getString("swirlowner");
										}

										if (nation_event_jArr_cus_date_object.has("recurring")) {
											objEventsData.recurring = nation_event_jArr_cus_date_object
													.getString("recurring");
										}

										// Each video item gets the loadedEvents list itself, and
										// that list object becomes lstEvents when it is published,
										// so the items and the fragment share one events list.
										dbConnect.insertEvent(values);
										loadedEvents.add(objEventsData);
										// Each event adds one EventsData and one video item in the
										// same step, so lstEvents and mListEvents share indexes.
										// Search rebuilds both the same way.
										loadedVideos.add(new VideoFunctionalityHome(thisActivity, loadedEvents, "", "",
												mVideoPlayerManager, objEventsData, hHubsiteDetail));
									}
								}
							} else if (nation_jArr_cus_date_object1.has("followingslists")) {
								logE("inside following swirls");
								// For followings only pagename and name are base64-decoded; the
								// JSON key "useravatarurl" is stored in the avater_image column,
								// which Search reads back.
								JSONArray jArrswirl = nation_jArr_cus_date_object1.getJSONArray("followingslists");
								if (jArrswirl.length() > 0) {
									for (int j = 0; j < jArrswirl.length(); j++) {
										logE("inside following swirls size ===>" + j);
										JSONObject nation_jArr_cus_objswirl = jArrswirl.getJSONObject(j);
										FollowingData objFollowingData = new FollowingData();
										ContentValues values = new ContentValues();
										if (nation_jArr_cus_objswirl.has("pageid")) {
											objFollowingData.pageid = nation_jArr_cus_objswirl.getString("pageid");
											values.put("pageid", objFollowingData.pageid);
										}

										if (nation_jArr_cus_objswirl.has("userid")) {
											objFollowingData.userid = nation_jArr_cus_objswirl.getString("userid");
											values.put("userid", objFollowingData.userid);
										}

										if (nation_jArr_cus_objswirl.has("title")) {
											objFollowingData.title = nation_jArr_cus_objswirl.getString("title");
											values.put("title", objFollowingData.title);
										}

										if (nation_jArr_cus_objswirl.has("imageurl")) {
											objFollowingData.imageurl = nation_jArr_cus_objswirl.getString("imageurl");
											values.put("imageurl", objFollowingData.imageurl);
										}

										if (nation_jArr_cus_objswirl.has("type")) {
											objFollowingData.type = nation_jArr_cus_objswirl.getString("type");
											values.put("type", objFollowingData.type);
										}

										if (nation_jArr_cus_objswirl.has("pagename")) {
											objFollowingData.pagename = Utilities
													.base64Decode(nation_jArr_cus_objswirl.getString("pagename"));
											values.put("pagename", objFollowingData.pagename);
										}

										if (nation_jArr_cus_objswirl.has("pageadmin")) {
											objFollowingData.pageadmin = nation_jArr_cus_objswirl.getString("pageadmin");
											values.put("pageadmin", objFollowingData.pageadmin);
										}

										if (nation_jArr_cus_objswirl.has("name")) {
											objFollowingData.name = Utilities
													.base64Decode(nation_jArr_cus_objswirl.getString("name"));
											values.put("name", objFollowingData.name);
										}

										if (nation_jArr_cus_objswirl.has("country")) {
											objFollowingData.country = nation_jArr_cus_objswirl.getString("country");
											values.put("country", objFollowingData.country);
										}

										if (nation_jArr_cus_objswirl.has("state")) {
											objFollowingData.state = nation_jArr_cus_objswirl.getString("state");
											values.put("state", objFollowingData.state);
										}

										if (nation_jArr_cus_objswirl.has("city")) {
											objFollowingData.city = nation_jArr_cus_objswirl.getString("city");
											values.put("city", objFollowingData.city);
										}

										if (nation_jArr_cus_objswirl.has("countrycode")) {
											objFollowingData.countrycode = nation_jArr_cus_objswirl
													.getString("countrycode");
											values.put("countrycode", objFollowingData.countrycode);
										}

										if (nation_jArr_cus_objswirl.has("statecode")) {
											objFollowingData.statecode = nation_jArr_cus_objswirl.getString("statecode");
											values.put("statecode", objFollowingData.statecode);
										}

										if (nation_jArr_cus_objswirl.has("citycode")) {
											objFollowingData.citycode = nation_jArr_cus_objswirl.getString("citycode");
											values.put("citycode", objFollowingData.citycode);
										}

										if (nation_jArr_cus_objswirl.has("useravatarurl")) {
											objFollowingData.avater_image = nation_jArr_cus_objswirl
													.getString("useravatarurl");
											values.put("avater_image", objFollowingData.avater_image);
										}
										// The row is inserted before the bean is added; an insert
										// that fails with an exception ends the parse, and the
										// catch below handles it.
										dbConnect.insertHubsitesFollowing(values);
										loadedFollowing.add(objFollowingData);
									}
								}
							}
						}
						// Closed only after all elements are parsed; the null assignment keeps a
						// later close from running on a closed connection.
						if (dbConnect != null) {
							dbConnect.close();
							dbConnect = null;
						}
					} else {
						if (nation_jArr_cus_date_object.has("message"))
							message = nation_jArr_cus_date_object.getString("message");
					}
				} else {
					// A reply of "error" gets the API_PROBLEM message and leaves status as "", so
					// AlertRunnable updates no labels.
					message = res.getString(R.string.API_PROBLEM);
				}
			} catch (Exception e) {
				// Status keeps whatever was already read, so an exception after a "success" status
				// still publishes the items parsed up to that point.
				message = res.getString(R.string.API_PROBLEM);
				e.printStackTrace();
			}
			// Built here with the values captured at the end of parsing, and run inside the same
			// UI runnable right after the lists are swapped, so the tab counts and adapters read
			// the new lists.
			final AlertRunnable alertRunnable = new AlertRunnable(status, message, mRefresh);
			// Queued before doInBackground returns, so on the main thread it runs ahead of
			// onPostExecute, which dismisses the dialog.
			thisActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Plain swaps of list references, while mListEvents is refilled in place so
					// the calculator and adapter that hold it stay valid.
					lstHubsite = loadedHubsite;
					lstEvents = loadedEvents;
					lstFollowing = loadedFollowing;
					mListEvents.clear();
					mListEvents.addAll(loadedVideos);
					alertRunnable.run();
				}
			});
			// The result is unused; all UI work for the reply happens in the runnable queued
			// above.
			return null;
		}

		/**
		 * Dismisses the progress dialog only if it is still showing; a Search that finishes first
		 * may already have dismissed it.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (null != loading && loading.isShowing()) {
				loading.dismiss();
			}
		}

	}

	/**
	 * Applies a finished load on the UI thread: it always closes the pull-to-refresh header for a
	 * refresh, and on success it updates the tab labels, the message badge and the stored counts
	 * and rebinds the active tab. On any other status the labels and the adapter stay as they
	 * were.
	 */
	class AlertRunnable implements Runnable {
		String status, message;
		int api_status;
		boolean mRefresh;

		AlertRunnable(String _status, String _message, boolean isRefresh) {
			status = _status;
			message = _message;
			mRefresh = isRefresh;
		}

		@Override
		public void run() {
			if (mRefresh) {
				// Two-digit month, day and year with a 12-hour clock and an AM/PM marker, shown in
				// the refresh header as "Last Updated: ...".
				SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy hh:mm a");
				String lastUpdated = dateFormat.format(new Date());
				listRecords.onRefreshComplete("Last Updated: " + lastUpdated);
			}
			// Exact, case-sensitive match on the status captured from the reply.
			if (status.equals("success")) {
				btnHubsites.setText("HubSites(" + lstHubsite.size() + ")");
				btnEvents.setText("Events(" + lstEvents.size() + ")");
				btnFollowing.setText("Following(" + lstFollowing.size() + ")");
				lblMessageCount.setText(inboxcount);
				// The counts are saved as strings; in event mode the event count is then cleared
				// to "", as init does.
				IxraNixUserPreferences.setHubsite(thisActivity, "" + lstHubsite.size());
				IxraNixUserPreferences.setEvent(thisActivity, "" + lstEvents.size());
				if (strtype.equals("event")) {
					IxraNixUserPreferences.setEvent(thisActivity, "");
				}
				// Only the active tab is rebound; the other lists are already swapped in and show
				// when their tab is chosen.
				if (tab_value.equals(HUBSITE)) {
					setHubsiteAdapter();
				}
				if (tab_value.equals(EVENTS)) {
					setEventsAdapter();
				}
				if (tab_value.equals(FOLLOWING)) {
					setFollowingAdaper();
				}
			}
		}
	}

	/**
	 * Uses getActivity, so it must only run while the fragment is attached.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(txtSearch.getWindowToken(), 0);
	}

	/**
	 * Acts only on the keyboard's search action and ignores blank text; the text watcher already
	 * searches on each edit, including clearing. Returning false leaves default handling to run as
	 * well.
	 */
	TextView.OnEditorActionListener onSearchListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				logE("inside IME_ACTION_SEARCH");
				String strSearch = txtSearch.getText().toString().trim();
				if (!strSearch.equals("")) {
					new Search(strSearch).start();
				}
				hideKeyboard();
			}
			return false;
		}
	};

	/**
	 * Only afterTextChanged does work; the other two callbacks are required by the interface.
	 */
	TextWatcher searchTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		// Both branches start a Search, so every edit, including one that empties the box, starts
		// a new thread. Empty text makes Search return all rows of the active table, and when
		// several threads overlap their results are applied in the order they finish.
		@Override
		public void afterTextChanged(Editable s) {
			logE("inside text watcher");
			String strSearch = s.toString().trim();
			if (strSearch.length() > 0) {
				new Search(strSearch).start();
			} else if (strSearch.length() == 0) {
				new Search(strSearch).start();
			}
		}
	};

	/**
	 * Runs a title search on the local table of the tab that is active when the thread starts and
	 * publishes the rows on the UI thread. Only that tab's found list is created, so the other two
	 * lists keep their current contents.
	 */
	class Search extends Thread {
		DatabaseConnection dbConnect;
		String search_text = "";
		String selectQuery = "";
		ArrayList<HubsiteData> foundHubsite;
		ArrayList<EventsData> foundEvents;
		ArrayList<FollowingData> foundFollowing;

		/**
		 * str is expected already trimmed; an empty string selects every row.
		 */
		public Search(String str) {
			search_text = str;
		}

		/**
		 * The table query and cursor reads run on this thread, while all list and view updates are
		 * posted to the UI thread.
		 */
		@Override
		public void run() {
			super.run();
			dbConnect = new DatabaseConnection(thisActivity);
			// quotes are doubled so the text stays inside the SQL string literal
			String escapedText = search_text.replace("'", "''");

			if (tab_value.equals(HUBSITE)) {
				if (search_text.equals("")) {
					selectQuery = "select* from tbl_hubsites ORDER BY pageid DESC";
				} else {
					// The text is wrapped in % on both sides, so it matches anywhere in the title;
					// for example O'Neil becomes title LIKE '%O''Neil%'. Any % or _ typed by the
					// user act as LIKE wildcards.
					selectQuery = "select* from tbl_hubsites where title LIKE '%" + escapedText
							+ "%'  ORDER BY pageid DESC";
				}

				// A new list per search; its being non-null later tells the UI runnable which
				// tab's list to replace.
				foundHubsite = new ArrayList<HubsiteData>();
			} else if (tab_value.equals(EVENTS)) {
				if (search_text.equals("")) {
					selectQuery = "select* from tbl_event ORDER BY eventid DESC";
				} else {
					selectQuery = "select* from tbl_event where title LIKE '%" + escapedText
							+ "%'  ORDER BY eventid DESC";
				}

				foundEvents = new ArrayList<EventsData>();
			} else if (tab_value.equals(FOLLOWING)) {
				if (search_text.equals("")) {
					selectQuery = "select* from tbl_hubsites_following ORDER BY pageid DESC";
				} else {
					selectQuery = "select* from tbl_hubsites_following where title LIKE '%" + escapedText
							+ "%'  ORDER BY pageid DESC";
				}

				foundFollowing = new ArrayList<FollowingData>();
			}

			// selectQuery is always set, since tab_value always holds one of the three keys.
			dbConnect.openDataBase();
			Cursor cursor = dbConnect.executeQuery(selectQuery);
			if (tab_value.equals(HUBSITE)) {
				if (cursor != null) {
					// The first moveToNext moves to row 0, and the loop reads getCount rows,
					// moving after each read; with 3 rows it reads rows 0, 1 and 2 and leaves the
					// cursor past the last row. An empty result skips the loop.
					if (cursor.moveToNext()) {
						for (int i = 0; i < cursor.getCount(); i++) {
							HubsiteData objHubsiteData = new HubsiteData();
							// Columns are looked up by the names the loader wrote; fields that
							// were never inserted come back null.
							objHubsiteData.swirlid = cursor.getString(cursor.getColumnIndex("swirlid"));
							objHubsiteData.follow = cursor.getString(cursor.getColumnIndex("follow"));
							objHubsiteData.swirlowner = cursor.getString(cursor.getColumnIndex("swirlowner"));
							objHubsiteData.pageid = cursor.getString(cursor.getColumnIndex("pageid"));
							objHubsiteData.userid = cursor.getString(cursor.getColumnIndex("userid"));
							objHubsiteData.title = cursor.getString(cursor.getColumnIndex("title"));
							objHubsiteData.aboutpage = cursor.getString(cursor.getColumnIndex("aboutpage"));
							objHubsiteData.description = cursor.getString(cursor.getColumnIndex("description"));
							objHubsiteData.creationdate = cursor.getString(cursor.getColumnIndex("creationdate"));
							objHubsiteData.swirl_name = cursor.getString(cursor.getColumnIndex("swirl_name"));
							objHubsiteData.swirlcontent = cursor.getString(cursor.getColumnIndex("swirlcontent"));
							objHubsiteData.imageurl = cursor.getString(cursor.getColumnIndex("imageurl"));
							objHubsiteData.lattitude = cursor.getString(cursor.getColumnIndex("lattitude"));
							objHubsiteData.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
							objHubsiteData.lastActivity = cursor.getString(cursor.getColumnIndex("lastActivity"));
							objHubsiteData.distance_km = cursor.getString(cursor.getColumnIndex("distance_km"));
							objHubsiteData.miles = cursor.getString(cursor.getColumnIndex("miles"));
							foundHubsite.add(objHubsiteData);
							cursor.moveToNext();
						}
					}
				}
			} else if (tab_value.equals(EVENTS)) {
				// Only the columns the loader stored for events are read here, so the bean-only
				// fields listed in the loader stay at their defaults.
				if (cursor != null) {
					if (cursor.moveToNext()) {
						for (int i = 0; i < cursor.getCount(); i++) {
							EventsData objEventsData = new EventsData();
							objEventsData.eventid = cursor.getString(cursor.getColumnIndex("eventid"));
							objEventsData.title = cursor.getString(cursor.getColumnIndex("title"));
							objEventsData.location = cursor.getString(cursor.getColumnIndex("location"));
							objEventsData.eventdescription = cursor
									.getString(cursor.getColumnIndex("eventdescription"));
							objEventsData.eventfrom = cursor.getString(cursor.getColumnIndex("eventfrom"));
							objEventsData.eventto = cursor.getString(cursor.getColumnIndex("eventto"));
							objEventsData.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
							objEventsData.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
							objEventsData.eventimg = cursor.getString(cursor.getColumnIndex("eventimg"));
							objEventsData.distance_km = cursor.getString(cursor.getColumnIndex("distance_km"));
							objEventsData.miles = cursor.getString(cursor.getColumnIndex("miles"));
							objEventsData.lastActivity = cursor.getString(cursor.getColumnIndex("lastActivity"));
							objEventsData.pageid = cursor.getString(cursor.getColumnIndex("pageid"));
							objEventsData.pagename = cursor.getString(cursor.getColumnIndex("pagename"));
							objEventsData.alreadylike = cursor.getString(cursor.getColumnIndex("alreadylike"));
							objEventsData.likecount = cursor.getString(cursor.getColumnIndex("likecount"));
							objEventsData.commentscount = cursor.getString(cursor.getColumnIndex("commentscount"));
							objEventsData.hubAvatar = cursor.getString(cursor.getColumnIndex("hubAvatar"));

							foundEvents.add(objEventsData);
							cursor.moveToNext();
						}
					}
				}

			} else if (tab_value.equals(FOLLOWING)) {
				if (cursor != null) {
					if (cursor.moveToNext()) {
						for (int i = 0; i < cursor.getCount(); i++) {
							FollowingData objFollowingData = new FollowingData();
							// avater_image holds the value the loader took from the
							// "useravatarurl" key.
							objFollowingData.avater_image = cursor.getString(cursor.getColumnIndex("avater_image"));
							objFollowingData.pageid = cursor.getString(cursor.getColumnIndex("pageid"));
							objFollowingData.userid = cursor.getString(cursor.getColumnIndex("userid"));
							objFollowingData.title = cursor.getString(cursor.getColumnIndex("title"));
							objFollowingData.imageurl = cursor.getString(cursor.getColumnIndex("imageurl"));
							objFollowingData.type = cursor.getString(cursor.getColumnIndex("type"));
							objFollowingData.pagename = cursor.getString(cursor.getColumnIndex("pagename"));
							objFollowingData.pageadmin = cursor.getString(cursor.getColumnIndex("pageadmin"));
							objFollowingData.name = cursor.getString(cursor.getColumnIndex("name"));
							objFollowingData.country = cursor.getString(cursor.getColumnIndex("country"));
							objFollowingData.state = cursor.getString(cursor.getColumnIndex("state"));
							objFollowingData.city = cursor.getString(cursor.getColumnIndex("city"));
							objFollowingData.countrycode = cursor.getString(cursor.getColumnIndex("countrycode"));
							objFollowingData.statecode = cursor.getString(cursor.getColumnIndex("statecode"));
							objFollowingData.citycode = cursor.getString(cursor.getColumnIndex("citycode"));
							foundFollowing.add(objFollowingData);
							cursor.moveToNext();
						}
					}
				}

			}

			// Cursor and connection are closed on this thread before the results are posted.
			if (cursor != null) {
				cursor.close();
			}
			if (dbConnect != null) {
				dbConnect.close();
				dbConnect = null;
			}
			// Results are applied on the UI thread. The tab checked below is tab_value at apply
			// time, which can differ from the tab searched if the user switched tabs in the
			// meantime.
			thisActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Also dismisses a load's progress dialog if one is still showing.
					if (loading != null && loading.isShowing()) {
						loading.dismiss();
					}
					// Only the list the thread searched is replaced; a null found list leaves that
					// tab's list as it was.
					if (foundHubsite != null)
						lstHubsite = foundHubsite;
					if (foundEvents != null)
						lstEvents = foundEvents;
					if (foundFollowing != null)
						lstFollowing = foundFollowing;

					// Labels and stored counts now reflect the filtered list for the searched tab,
					// not the full load.
					btnHubsites.setText("HubSites(" + lstHubsite.size() + ")");
					btnEvents.setText("Events(" + lstEvents.size() + ")");
					btnFollowing.setText("Following(" + lstFollowing.size() + ")");
					IxraNixUserPreferences.setHubsite(thisActivity, "" + lstHubsite.size());
					IxraNixUserPreferences.setEvent(thisActivity, "" + lstEvents.size());
					if (strtype.equals("event")) {
						IxraNixUserPreferences.setEvent(thisActivity, "");
					}
					// Only the active tab is rebound, as in AlertRunnable.
					if (tab_value.equals(HUBSITE)) {
						setHubsiteAdapter();
					}
					if (tab_value.equals(EVENTS)) {
						// The rows are the video items, so they are rebuilt from the found events.
						mListEvents.clear();
						for (EventsData found : lstEvents)
							mListEvents.add(new VideoFunctionalityHome(thisActivity, lstEvents, "", "",
									mVideoPlayerManager, found, hHubsiteDetail));
						setEventsAdapter();
					}
					if (tab_value.equals(FOLLOWING)) {
						setFollowingAdaper();
					}
				}
			});
		}
	}

	/**
	 * Tab buttons act only when a different tab is chosen; switching shows that tab's current
	 * list, which may still be filtered by an earlier search.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgHome:
			Utilities.showActivity(thisActivity, HomeActivity.class);
			break;
		case R.id.imgLogo:
			Utilities.showActivity(thisActivity, AppLogo.class);
			break;
		case R.id.lnrMessageCount:
			startActivity(new Intent(thisActivity, Messages.class));
			break;
		case R.id.btnHubsites:
			if (!tab_value.equals(HUBSITE)) {
				setBG((Button) v);
				tab_value = HUBSITE;
				setHubsiteAdapter();
			}
			break;

		case R.id.btnEvents:
			if (!tab_value.equals(EVENTS)) {
				setBG((Button) v);
				tab_value = EVENTS;
				setEventsAdapter();
			}
			break;

		case R.id.btnFollowing:
			if (!tab_value.equals(FOLLOWING)) {
				setBG((Button) v);
				tab_value = FOLLOWING;
				setFollowingAdaper();
			}
			break;
		}
	}

	/**
	 * Moves the highlight from previous to the tapped button and disables the tapped one so
	 * tapping it again does nothing. For example, with Hubsites active, tapping Events turns
	 * Hubsites back to the normal background with black text and re-enables it, and highlights
	 * Events with white text.
	 */
	void setBG(Button curent) {
		this.current = curent;
		previous.setBackgroundResource(R.drawable.bt_normal);
		current.setEnabled(false);
		current.setClickable(false);
		previous.setTextColor(Color.parseColor("#000000"));
		current.setBackgroundResource(R.drawable.bt_over);
		current.setTextColor(Color.parseColor("#FFFFFF"));
		previous.setEnabled(true);
		previous.setClickable(true);
		previous = curent;
	}

	/**
	 * Builds a new adapter on each call; an empty list hides the list view and shows the
	 * no-records label, whose text this method does not set.
	 */
	public void setHubsiteAdapter() {
		if (lstHubsite.size() > 0) {
			listRecords.setVisibility(View.VISIBLE);
			lblNoRecords.setVisibility(View.GONE);
			// Gets hHubsiteDetail so row taps come back as HUBSITE_SELECT with the row index in
			// arg1.
			LocalHubsiteAdapter adapt = new LocalHubsiteAdapter(thisActivity, lstHubsite, hHubsiteDetail);
			listRecords.setAdapter(adapt);
		} else {
			listRecords.setVisibility(View.GONE);
			lblNoRecords.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Binds event rows as video items and wires the visibility calculator. It needs both lstEvents
	 * and mListEvents to be non-empty, because the adapter gets both lists and the calculator
	 * works over the video items. Exceptions thrown while setting up are dropped.
	 */
	public void setEventsAdapter() {
		if (lstEvents.size() > 0 && mListEvents.size() > 0) {
			listRecords.setVisibility(View.VISIBLE);
			lblNoRecords.setVisibility(View.GONE);

			// Skipped when the fragment is detached, since the adapter below needs getActivity as
			// its context.
			if (null != getActivity()) {
				try{
				// =============Video Playing Data
				mListEventsItemVisibilityCalculatorEvents = new SingleListViewItemActiveCalculator(
						new DefaultSingleItemCalculatorCallback(), mListEvents);
				// Normally called on the UI thread, where runOnUiThread runs at once, so the
				// adapter is set before the position getter is created.
				thisActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						videoListViewAdapter = new VideoListViewAdapterHome(mVideoPlayerManager, getActivity(),
								mListEvents, lstEvents);
						listRecords.setAdapter(videoListViewAdapter);
					}
				});

				// A new position getter for each binding, wrapping the same list view.
				mItemsPositionGetterEvents = new ListViewItemPositionGetter(listRecords);
				// Posted so the first visibility check runs after the new adapter has been
				// handled, which lets the visible row's video become active without a scroll.
				listRecords.post(new Runnable() {
					@Override
					public void run() {
						logI("on scroll called");
						// The calculator runs only while the last visible position does not exceed
						// the item count; with 5 items a last position of 5 passes and 6 is
						// skipped. Exceptions from the calculator are dropped.
						if (listRecords.getLastVisiblePosition() <= mListEvents.size()) {
							try {
								mListEventsItemVisibilityCalculatorEvents.onScrollStateIdle(mItemsPositionGetterEvents,
										listRecords.getFirstVisiblePosition(), listRecords.getLastVisiblePosition());
							} catch (Exception e) {
							}
						}
					}
				});

				// Replaces any earlier scroll listener; the other tabs' adapters leave this
				// listener in place, and it does nothing while mListEvents is empty.
				listRecords.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(final AbsListView view, int scrollState) {
						// Saved before the idle check so the next onScroll reports the new state.
						mScrollStateEvents = scrollState;
						// On reaching idle the calculator is asked to settle on the active row,
						// under the same position guard as the first check.
						if (scrollState == SCROLL_STATE_IDLE && !mListEvents.isEmpty()) {
							logI("video url==>in play new===>getFirstVisiblePosition()"
									+ view.getFirstVisiblePosition());
							logI("video url==>in play new===>getLastVisiblePosition" + view.getLastVisiblePosition());
							logI("video url==>in play new===>mItemsPositionGetterEvents"
									+ String.valueOf(mItemsPositionGetterEvents));

							if (view.getLastVisiblePosition() <= mListEvents.size()) {
								try {
									mListEventsItemVisibilityCalculatorEvents.onScrollStateIdle(mItemsPositionGetterEvents,
											view.getFirstVisiblePosition(), view.getLastVisiblePosition());
								} catch (Exception e) {
								}
							}
						}
					}

					@Override
					public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// Each scroll step is passed to the calculator with the last known scroll
						// state.
						if (!mListEvents.isEmpty()) {
							logI("video url==>in play new===>getFirstVisiblePosition()"
									+ view.getFirstVisiblePosition());
							logI("video url==>in play new===>getLastVisiblePosition" + view.getLastVisiblePosition());
							try {
							mListEventsItemVisibilityCalculatorEvents.onScroll(mItemsPositionGetterEvents,
									firstVisibleItem, visibleItemCount, mScrollStateEvents);
							} catch (Exception e) {
							}
						}
					}
				});
			} catch (Exception e) {
			}
		}

		} else {
			listRecords.setVisibility(View.GONE);
			lblNoRecords.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Applies a like result to the event at position and pushes the list back to the video
	 * adapter. position indexes the current lstEvents, which may be a search result, and
	 * videoListViewAdapter must already exist, which holds once the events tab has been bound.
	 */
	private void refershOfferLike(LikeData likeData, int position) {
		logE("Like Response===> refersh called position" + position);
		logE("Like Response===> refersh called " + likeData.like);
		logE("Like Response===> refersh called " + likeData.likecount);
		// The bean is changed in place, so the video items sharing lstEvents see the new like
		// state too.
		EventsData eventsData = lstEvents.get(position);
		eventsData.alreadylike = likeData.like;
		eventsData.likecount = likeData.likecount;
		lstEvents.set(position, eventsData);

		// Kept as the latest like value reported for any row.
		strOfferlike = likeData.like;
		logE("strOfferlike now===> refersh called " + strOfferlike);
		if (null != eventsData.alreadylike) {
			eventsData.alreadylike.equals("N");
		}

		// Closes and drops a dialog left in loading, so later checks see null.
		if (null != loading && loading.isShowing()) {
			loading.cancel();
			loading = null;
		}
		videoListViewAdapter.setListAdapter(lstEvents);
		videoListViewAdapter.notifyDataSetChanged();
	}

	/**
	 * Like setHubsiteAdapter, but an empty list also sets the label text to "No data found", which
	 * stays when the user switches to another tab.
	 */
	public void setFollowingAdaper() {
		if (lstFollowing.size() > 0) {
			listRecords.setVisibility(View.VISIBLE);
			lblNoRecords.setVisibility(View.GONE);
			HubsiteFollowingAdapter adapt = new HubsiteFollowingAdapter(thisActivity, lstFollowing);
			listRecords.setAdapter(adapt);
		} else {
			listRecords.setVisibility(View.GONE);
			lblNoRecords.setVisibility(View.VISIBLE);
			lblNoRecords.setText("No data found");
		}
	}

	// ==================== get result ================================
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result, for any request code, reloads all lists as a refresh, so the refresh
		// header is completed here as well.
		logI("requestCode ===>hubsites" + requestCode);
		logI("hubsites called On refershPage called===>");
		loadHubSites(true);
		logI("requestcode==>hubsites" + requestCode);
		logI("resultCode==>hubsites" + requestCode);
		getActivity();
		// Only RESULT_OK from request code 3 is handled further: with data the "update_needed"
		// extra is logged, and without data the host activity is finished.
		if (resultCode == Activity.RESULT_OK) {
			logI("inside resultCode==>hubsites" + requestCode);

			if (requestCode == 3) {

				if (data != null) {
					logI("updateValue ===>" + data.getExtras().getString("update_needed"));
				} else {
					thisActivity.finish();
				}
			}
		}
	}

	/**
	 * Stops any video before the base teardown, then cancels a dialog that is still showing.
	 */
	@Override
	public void onDestroy() {
		mVideoPlayerManager.stopAnyPlayback();
		super.onDestroy();
		if (loading != null && loading.isShowing()) {
			loading.cancel();
		}
	}

	@Override
	public void onResume() {
		if (mListEvents != null && !mListEvents.isEmpty()) {
			listRecords.post(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
		super.onResume();
	}

	/**
	 * Playback is stopped whenever the fragment leaves the foreground; the visibility callback
	 * reference is also cleared here.
	 */
	@Override
	public void onPause() {
		mVisibilityUtilsCallback = null;
		mVideoPlayerManager.stopAnyPlayback();
		super.onPause();
	}

	/**
	 * Single callback for a title; the field that holds it is set to null in onPause.
	 */
	public interface VisibilityUtilsCallback {
		void setTitle(String title);
	}

	/**
	 * Receives row events from the adapters and video items, and results from the like task. arg1
	 * is the row index into lstEvents or lstHubsite, so the list that built the adapter must still
	 * be the current one; obj carries an EventsData or LikeData where used.
	 */
	Handler hHubsiteDetail = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case EnumValue.EVENT_DETAILS_LIKE:
				// Likes are sent only when online; the task gets the row's current alreadylike
				// value and this handler, and the EVENTHUBSITELIKEANDUNLIKE case applies the
				// LikeData it reports.
				if (Utilities.haveInternet(thisActivity)) {
					likeAndUnlike objLike = new likeAndUnlike(getActivity(), msg.arg1, lstEvents.get(msg.arg1).eventid,
							lstEvents.get(msg.arg1).alreadylike, "Hubsiteeventlike", hHubsiteDetail);
					objLike.execute("");
				}
				break;

			case EnumValue.EVENT_DETAILS_Hubsite:
				// Opens the hub site behind an event inside frmHubsites on the back stack, with
				// the tag "0" that refershPage looks up.
				HubSitesDetailView newsplashdetails = new HubSitesDetailView();
				FragmentTransaction transaction1 = getChildFragmentManager().beginTransaction();
				Bundle bundle2 = new Bundle();
				bundle2.putString("page_id", lstEvents.get(msg.arg1).pageid);
				bundle2.putString("imge_url", lstEvents.get(msg.arg1).hubAvatar);
				bundle2.putString("cover_url", lstEvents.get(msg.arg1).bannerimgurl);
				bundle2.putString("swirlowner", lstEvents.get(msg.arg1).swirlowner);
				bundle2.putString("pagename", lstEvents.get(msg.arg1).pagename);
				bundle2.putString("follow", "offerbutton");
				bundle2.putString("from", "hubsitesEvents");
				newsplashdetails.setArguments(bundle2);
				transaction1.addToBackStack(null);
				transaction1.replace(R.id.frmHubsites, newsplashdetails, "0").commit();
				break;

			case EnumValue.EVENT_DETAILS:
				// This case takes the event from msg.obj, not from an index, so it does not depend
				// on the current lstEvents.
				EventsData objEventsData = (EventsData) msg.obj;
				EventDetailView EventDetailView = new EventDetailView();
				FragmentTransaction transactionOfferuDetailsView = getChildFragmentManager().beginTransaction();
				Bundle bundle5 = new Bundle();
				bundle5.putString("strFrom", "from");
				bundle5.putSerializable("eventdetail", objEventsData);
				EventDetailView.setArguments(bundle5);
				transactionOfferuDetailsView.addToBackStack(null);
				transactionOfferuDetailsView.replace(R.id.frmHubsites, EventDetailView, "0")
						.commit();
				break;

			case EnumValue.EVENT_DETAILS_COMMENT:
				// Passes the whole events list and the row index to Comments; its result comes
				// back to onActivityResult, which reloads.
				Intent intent2 = new Intent(getActivity(), Comments.class);
				intent2.putExtra("id", lstEvents.get(msg.arg1).eventid);
				intent2.putExtra("objectEvent", lstEvents);
				intent2.putExtra("position", msg.arg1);
				intent2.putExtra("from", "event");
				intent2.putExtra("from2", "Hubsites");
				startActivityForResult(intent2, COMMENTSEVE);

				break;

			case EnumValue.EVENTHUBSITELIKEANDUNLIKE:

				// arg1 is the position the like task was given, so the LikeData lands on the row
				// that was tapped.
				refershOfferLike((LikeData) msg.obj, msg.arg1);
				break;

			case EnumValue.HUBSITE_SELECT:
				HubSitesDetailView objHubSitesDetailView = new HubSitesDetailView();
				FragmentTransaction transaction2 = getChildFragmentManager().beginTransaction();
				Bundle bundle = new Bundle();
				// The index comes from the hub site adapter built over lstHubsite in
				// setHubsiteAdapter.
				bundle.putString("page_id", lstHubsite.get(msg.arg1).pageid);
				bundle.putString("imge_url", lstHubsite.get(msg.arg1).imageurl);
				bundle.putString("from", " hubsitelist");
				objHubSitesDetailView.setArguments(bundle);
				transaction2.addToBackStack(null);
				transaction2.replace(R.id.frmHubsites, objHubSitesDetailView, "0").commit();

				break;

			default:
				break;
			}
		}

	};

	/**
	 * Shows a dialog that cannot be cancelled by tapping outside; its positive button opens the
	 * system location settings, and Cancel only closes it. Any exception while building it is only
	 * logged.
	 */
	private void showGPSDisabledAlertToUser() {
		try {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(thisActivity);
			alertDialogBuilder.setTitle(R.string.enable_gps).setMessage(R.string.enable_gps_dialog).setCancelable(false)
					.setPositiveButton(R.string.enable_gps, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							// That screen's result also reaches onActivityResult, so returning
							// from location settings reloads the lists.
							startActivityForResult(callGPSSettingIntent, 123);
						}
					});
			alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog alert = alertDialogBuilder.create();
			alert.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
