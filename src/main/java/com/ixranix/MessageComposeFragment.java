/*
 * Lists the user's connections as an inbox. Each time a load starts, a local inbox table is
 * cleared first. A background task then fetches the list from a POST API, or, when offline, from
 * JSON cached in preferences. It parses the list into comdata and writes the merged JSON back to
 * the cache. On the UI thread it shows either a ConnectionAdapter list or "No Records Found". The
 * handler given to the adapter opens a MessageDetailView child fragment tagged "0", and activity
 * results are forwarded to that child.
 */
package com.ixranix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixranix.adapter.ConnectionAdapter;
import com.ixranix.adapter.InboxAdapter;
import com.ixranix.beans.ConnectionData;
import com.ixranix.utilities.DatabaseConnection;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MessageComposeFragment extends RootFragment {
	private static final int CAMERA_PIC_REQUEST1 = 183;
	private AlbumStorageDirFactory mAlbumStorageDirFactory = null;
	private static final int SELECT_PICTURE1 = 11;
	View MessageView;
	Resources res;
	Activity thisActivity;
	public static final String INBOX = "inbox";
	Button btnInbox,btnSent,newCompose;
	/**
	 * Replaced by a new list on every load and again during parsing. The adapter and
	 * hProfileHandler index into it by row position.
	 */
	List<ConnectionData> comdata = new ArrayList<ConnectionData>();
	ProgressDialog loading;
	Bundle extras;
	ListView listInbox;
	ImageView imgHome, imgLogo;
	MessageComposeFragment fragment;
	public  TextView lblNoRecords,createGroup;
	String strtype="";
	RelativeLayout rytHeader;
	String msgsize="";
	String tab_value = "";
	InboxAdapter inboxAdapter,sentItemsAdapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		res = getResources();
		thisActivity = getActivity();
	
		// Inflated without attaching to the container, and kept in MessageView so that init can
		// find its child views.
		MessageView = inflater.inflate(R.layout.compose_fragment, container, false);
		return MessageView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The arguments are read before init runs, and the album factory is picked by SDK level: 8
		// and up gets the Froyo variant.
		extras = getArguments();
		if (Build.VERSION.SDK_INT >= 8)
			mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
		else
			mAlbumStorageDirFactory = new BaseAlbumDirFactory();
		
		
		init();
		super.onActivityCreated(savedInstanceState);
	}
	public void init(){
		Log.e("DEBUG", "callinggggg MessageComposeFragment==>>");
		listInbox = (ListView)MessageView.findViewById(R.id.listInbox);
		lblNoRecords  = (TextView)MessageView.findViewById(R.id.lblNoRecords);
		createGroup = (TextView)MessageView.findViewById(R.id.createGroup);
		rytHeader = (RelativeLayout)MessageView.findViewById(R.id.rytHeader);
		
		btnInbox = (Button)MessageView.findViewById(R.id.btnInbox);
		btnSent = (Button)MessageView.findViewById(R.id.btnSent);
		imgHome = (ImageView)MessageView.findViewById(R.id.imgHome);
		imgLogo = (ImageView)MessageView.findViewById(R.id.imgLogo);
		newCompose = (Button)MessageView.findViewById(R.id.newCompose);
		//for inbox handling 
		btnInbox.setOnClickListener(new click());
		btnSent.setOnClickListener(new click());
		imgLogo.setOnClickListener(new click());
		imgHome.setOnClickListener(new click());
		rytHeader.setOnClickListener(new click());
		
		// tab_value must already be INBOX when the load finishes, since onPostExecute and
		// AlertRunnable fill the list only on that tab.
		tab_value = INBOX;
		if(strtype.equals(INBOX)){
			btnSent.setVisibility(View.GONE);
			IxraNixUserPreferences.setInbox(thisActivity, "");
		}
			// Starts the first load as soon as the views are bound.
			callMessagesAPI(false);
		
			createGroup.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Acts only while the label reads "create group", ignoring case. It rebuilds
					// the list from the current comdata with "yes" as the adapter's from value,
					// without fetching again.
					if(createGroup.getText().toString().equalsIgnoreCase("create group")){
						setInboxListAdapter("yes");
					}
					
				}
			});
	}
	/**
	 * comdata is emptied before the task starts. Until parsing succeeds, the list holds no rows.
	 */
	public void callMessagesAPI(boolean refresh){
		comdata = new ArrayList<ConnectionData>();
		ListInboxThread threadConnection = new ListInboxThread(refresh);
		threadConnection.execute();
	}
	
	/**
	 * With 3 connections, for example, the inbox button reads the inbox title followed by "(3)"
	 * and the list is shown. An empty list hides the ListView and shows the "No Records Found"
	 * label instead.
	 */
	public void setInboxListAdapter(String from) {
		if(comdata.size() > 0) {
		btnInbox.setText(res.getString(R.string.inbox_title)+"("+comdata.size()+")");
		listInbox.setVisibility(View.VISIBLE);
		lblNoRecords.setVisibility(View.GONE);
		
		ConnectionAdapter connectionAdapter = new ConnectionAdapter(MessageComposeFragment.this, from,thisActivity,comdata,hProfileHandler,INBOX);
		listInbox.setAdapter(connectionAdapter);
		}else{
			listInbox.setVisibility(View.GONE);
			lblNoRecords.setVisibility(View.VISIBLE);
			lblNoRecords.setText("No Records Found");
		}
	}	
	
	/**
	 * Shared by the tab buttons, the home and logo images and the header. Each view is given its
	 * own instance.
	 */
	class click implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btnInbox:// for incomming messages
				// Restyles the tabs and rebuilds the list only when the inbox is not already
				// selected, so repeated taps do nothing. The list is redrawn from the current
				// comdata with no new request.
				if(!tab_value.equals(INBOX)){
					tab_value = INBOX;
					btnInbox.setBackgroundResource(R.drawable.bt_over);
					btnInbox.setTextColor(Color.parseColor("#FFFFFF"));
					btnSent.setBackgroundResource(R.drawable.bt_normal);
					btnSent.setTextColor(Color.parseColor("#000000"));
					setInboxListAdapter("");
				}
				break;
			
			
			case R.id.imgHome:
				thisActivity.finish();
				break;
			case R.id.imgLogo:
				Utilities.showActivity(thisActivity, AppLogo.class);
				break;
			case R.id.rytHeader:
				logE("Header clicked/.............");
				break;
			
			}
			
		}
		}
	/**
	 * Acts only on what 105, where arg1 is the tapped row's index into comdata. Online, it always
	 * opens the detail view. Offline, it opens the view only if the cached JSON has a
	 * "chathistory#<own id>-<row user>" key; for own id 7 and row user 42 the key is
	 * "chathistory#7-42". An empty cache does nothing, and a parse error is only printed.
	 */
	Handler hProfileHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 105) {
				if(Utilities.haveInternet(thisActivity)){
					MessageDetailView fragment = new MessageDetailView();
					FragmentManager fragmentManager = getChildFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					Bundle bundle = new Bundle();
					// The detail view receives the row's user as "sender", its username as "from"
					// and its avatar URL as "receiver_avatar".
					bundle.putString("sender", comdata.get(msg.arg1).user);
					bundle.putString("from", comdata.get(msg.arg1).username);
					bundle.putString("receiver_avatar", comdata.get(msg.arg1).avatarimage);
					fragment.setArguments(bundle);
					// The "0" tag is how onActivityResult finds this child to forward results to
					// it.
					fragmentTransaction.replace(R.id.fragment_mainLayout, fragment,"0").commit();
				}else{
					String jsonResponse = IxraNixUserPreferences.getJson(thisActivity);
					
					if(!jsonResponse.equalsIgnoreCase("")){
						JSONObject jsonParentObj = null;
						try {
							jsonParentObj = new JSONObject(jsonResponse);
							if(jsonParentObj.has("chathistory#"+IxraNixUserPreferences.getUserID(thisActivity)+"-"+comdata.get(msg.arg1).user)){
								MessageDetailView fragment = new MessageDetailView();
								FragmentManager fragmentManager = getChildFragmentManager();
								FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
								Bundle bundle = new Bundle();
								bundle.putString("sender", comdata.get(msg.arg1).user);
								bundle.putString("from", comdata.get(msg.arg1).username);
								bundle.putString("receiver_avatar", comdata.get(msg.arg1).avatarimage);
								fragment.setArguments(bundle);
								fragmentTransaction.replace(R.id.fragment_mainLayout, fragment,"0").commit();
							}else{
								Utilities.showAlert(thisActivity, "No Records found for this user in offline mode");
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	};
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) { 
			logE("Message Compose fragmetn on activity Request==>"+requestCode);
        	logE("on activity Result==>"+resultCode);
        	// Forwards the result only when a detail fragment tagged "0" exists. Otherwise the
        	// result is dropped after logging.
        	Fragment fragment12 = getChildFragmentManager().findFragmentByTag("0");
			if(fragment12!=null){
				logI("Fragment======>"+fragment12);
				fragment12.onActivityResult(requestCode, resultCode, imageReturnedIntent);
			}
        }
	/**
	 * Does the same UI step as onPostExecute for a success status: closes the progress dialog and
	 * redraws the inbox tab.
	 */
	class AlertRunnable implements Runnable{
		String message;
		String status;
		int api_status;
		AlertRunnable( String status, String message){
			this.status = status;
			this.message = message;
			
		}
		public void run(){
			if(loading != null && loading.isShowing()){
        		loading.dismiss();
        	}
				if(status != null && status.equals("success")){
					if(tab_value.equals(INBOX))
					{	
							setInboxListAdapter("");
						
					}
				}
		}
	}
	/**
	 * Loads the connection list. onPreExecute and onPostExecute run on the UI thread, and
	 * doInBackground runs off it. status and message start empty, so any path that never sets
	 * status to "success" ends with "No Records Found".
	 */
	class ListInboxThread extends AsyncTask<String, String, String> {
		String response = "",message="",status="";
		HashMap<String, String> api_params = new HashMap<String, String>();
		DatabaseConnection dbConnect = new DatabaseConnection(thisActivity);
		boolean refresh;
		public ListInboxThread(boolean refresh){
			this.refresh = refresh;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is kept in the fragment's field, so onPostExecute, AlertRunnable and
			// onDestroy can all close it.
			loading = ProgressDialog.show(thisActivity, "", res.getString(R.string.loading));
			dbConnect.openDataBase();
			// Clears the local inbox table each time a load starts, before any data arrives.
			dbConnect.deleteInbox();
			dbConnect.close();
		}

		@Override
		protected String doInBackground(String... params) {
			api_params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
			
			// Offline, response stays empty when there is no cache or no "connection#<user id>"
			// key. An empty string then fails in JSONTokener, and message falls back to
			// API_PROBLEM.
			if(! Utilities.haveInternet(thisActivity)){
				RootFragment.logE("123 has no internet :" + IxraNixUserPreferences.getUserID(thisActivity)+ " == ");
				String jsonResponse = IxraNixUserPreferences.getJson(thisActivity);
				
				logI("response from preference: "+jsonResponse);
				if(!jsonResponse.equalsIgnoreCase("")){
					JSONObject jsonParentObj = null;
					try {
						jsonParentObj = new JSONObject(jsonResponse);
						if(jsonParentObj.has("connection#"+IxraNixUserPreferences.getUserID(thisActivity))){
							response = jsonParentObj.getString("connection#"+IxraNixUserPreferences.getUserID(thisActivity));
						}else{
							Utilities.showAlert(thisActivity, "No Records found for this user in offline mode");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
				
			}
			else{	
				RootFragment.logE("123 has internet == ");
				
			// A reply equal to "error", ignoring case, skips parsing and sets message to
			// API_PROBLEM.
			response = Utilities.callPostAPI(thisActivity, res.getString(R.string.connection_api), api_params);
			}
			if (! response.equalsIgnoreCase("error")) {
			try {
				// The reply must be a top-level JSON array. An object fails this cast, and the
				// catch below sets message to API_PROBLEM.
				JSONArray jsonArray = (JSONArray) new JSONTokener(response).nextValue();
			
				JSONObject jsonObj = jsonArray.getJSONObject(0);
				String jsonResponse = IxraNixUserPreferences.getJson(thisActivity);
				// The cached JSON is updated only after the array's first element has parsed. The
				// stored value is what Utilities.addToJson returns for the old cache, this reply,
				// the user id and "connection", so a later offline load can read it.
				response = Utilities.addToJson(jsonResponse, response, IxraNixUserPreferences.getUserID(thisActivity),"connection");
				IxraNixUserPreferences.setJson(thisActivity, response);
				if (jsonObj.has("status")) {
					status = jsonObj.getString("status");
				}
				if (jsonObj.has("message")) {
					message = jsonObj.getString("message");
				}

				// Only a "success" status rebuilds comdata, from the "connlist" array in the first
				// element.
				if (status.equals("success")) {
					comdata = new ArrayList<ConnectionData>();
					if(jsonObj.has("connlist")){
					jsonArray= jsonObj.getJSONArray("connlist");
					if(jsonArray.length() > 0)
					{
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject= jsonArray.getJSONObject(i);
							ConnectionData mainData1 = new ConnectionData();
							ContentValues cv = new ContentValues();
							// Each field is copied only when present. A missing key leaves that
							// ConnectionData field at its default.
							if(jsonObject.has("username")){
								mainData1.username = jsonObject.getString("username");
								cv.put("username", mainData1.username);
							}
							if(jsonObject.has("lastactivity")){
								mainData1.lastactivity = jsonObject.getString("lastactivity");
								cv.put("lastactivity", mainData1.lastactivity);
							}
							if(jsonObject.has("messagecontent")){
								mainData1.messagecontent = jsonObject.getString("messagecontent");
								cv.put("messagecontent", mainData1.messagecontent);
							}
							if(jsonObject.has("swirlid")){
								mainData1.swirlid = jsonObject.getString("swirlid");
								cv.put("swirlid", mainData1.swirlid);
							}
							if(jsonObject.has("user")){
								mainData1.user = jsonObject.getString("user");
								cv.put("user", mainData1.user);
							}
							if(jsonObject.has("distance")){
								mainData1.distance = jsonObject.getString("distance");
								cv.put("distance", mainData1.distance);
							}
							if(jsonObject.has("avatarimage")){
								mainData1.avatarimage = jsonObject.getString("avatarimage");
								cv.put("avatarimage", mainData1.avatarimage);
							}
							if(jsonObject.has("miles")){
								mainData1.miles = jsonObject.getString("miles");
								cv.put("miles", mainData1.miles);
							}
							if(jsonObject.has("commentscount")){
								mainData1.commentscount = jsonObject.getString("commentscount");
								cv.put("commentscount", mainData1.commentscount);
							}
							if(jsonObject.has("likes")){
								mainData1.likes = jsonObject.getString("likes");
								cv.put("likes", mainData1.likes);
							}
							if(jsonObject.has("likecount")){
								mainData1.likecount = jsonObject.getString("likecount");
								cv.put("likecount", mainData1.likecount);
							}
							if(jsonObject.has("swirlattachment")){
								mainData1.swirlattachment = jsonObject.getString("swirlattachment");
							}
							comdata.add(mainData1);
							
						}
					}
					}
				}
			else if (jsonObj.has("message")) {
				message = jsonObj.getString("message");
			}
			} catch (Exception e) {
				e.printStackTrace();
				message = getResources().getString(R.string.API_PROBLEM);
			}
			}else{
				message = getResources().getString(R.string.API_PROBLEM);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(loading != null && loading.isShowing()){
        		loading.dismiss();
        	}
			if(refresh){
			new SimpleDateFormat("MM/dd/yy hh:mm a").format(new Date());
            }
			// On success, the list is drawn only while the inbox tab is selected. Any other
			// status, including an empty one left by a parse failure, hides the list and shows the
			// label.
			if(status != null && status.equals("success")){
				if(tab_value.equals(INBOX))
				{
					logI("Loading.....");
					setInboxListAdapter("");
				}
			}else{
				listInbox.setVisibility(View.GONE);
				lblNoRecords.setVisibility(View.VISIBLE);
				lblNoRecords.setText("No Records Found");
			}
		}
	}
	
	public void refershPage(){
		// Reloads with refresh set to false, which again clears the local inbox table first.
		callMessagesAPI(false);
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes a progress dialog that is still showing when the fragment is destroyed.
		if(loading != null && loading.isShowing()){
			loading.cancel();
		}
	}
	
}
