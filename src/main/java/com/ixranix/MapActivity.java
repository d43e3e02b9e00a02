/*
 * Shows nearby swirls and events as pins on a Google map, with a radius control that sets the
 * camera zoom and buttons that act on the tapped swirl. Startup is asynchronous: onCreate asks the
 * map fragment for its map, and onMapReady stores it and calls init, which binds views and
 * listeners and starts the first SwirlEventThread load. That task posts the user, a fixed radius
 * and the stored location, and parses the JSON reply into lstLocalSwirlData and lstEvents on a
 * background thread. It then hands off to AlertRunnable on the UI thread, which redraws whichever
 * tab tab_value names. Each pin carries its details in its snippet as fields joined by "###",
 * which the marker click listener splits back into the detail panel and the action buttons.
 * Reswirl, delete, follow and unfollow run on plain threads, report through SwirlAlertRunnable
 * and, on success, reload the map through RefreshFollowing.
 */
package com.ixranix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixranix.beans.EventsData;
import com.ixranix.hubswirldata.LocalSwirlData;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressWarnings("deprecation")
public class MapActivity extends IxraNix implements OnMapReadyCallback {
	/**
	 * Map used for all drawing. init copies it from gmap only when Google Play services report
	 * SUCCESS; otherwise it stays null, and the two map-view methods then draw nothing.
	 */
	private GoogleMap SEMap;	
		
	Activity thisActivity;
	Resources res;
	Marker location;
	Button btnReswirl,btnComments,btnMessages,btnDelete,btnPlus,btnMinus;
	LinearLayout lnrSwrilDetailView,lnrEventDetail;
	TextView lblEventTitle,lblEventDescription,lblEventCratedDate,lblRadiusValue,lblMiles,lblEventDT;
	ProgressDialog loading;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	
	public static final String SWIRL="SWIRL";
	public static final String EVENTS="EVENTS";
	
	/**
	 * Request body for the map load. SwirlEventThread.onPreExecute replaces it with a fresh entity
	 * before each call, so parts never build up across reloads.
	 */
	MultipartEntity reqEntity = new MultipartEntity(
			HttpMultipartMode.BROWSER_COMPATIBLE);

	/**
	 * SwirlEventThread fills these lists on its background thread after onPreExecute clears them.
	 * AlertRunnable and the map-view methods read them on the UI thread.
	 */
	List<LocalSwirlData> lstLocalSwirlData=new ArrayList<LocalSwirlData>();
	ArrayList<EventsData> lstEvents=new ArrayList<EventsData>();
	
	/**
	 * Active tab, either SWIRL or EVENTS. init sets SWIRL, and the two tab buttons switch it.
	 */
	String tab_value="";
	/**
	 * Search radius as a whole-number string, kept in step with seekbarKM. init loads it from
	 * preferences, onDestroy saves it back, and getRadiusInMeters parses it for the zoom circle.
	 */
	String radius="1";
	/**
	 * These hold the id and the tenth snippet field of the last tapped swirl marker. Both stay
	 * empty until a swirl pin is tapped, and the action buttons send whatever they hold.
	 */
	String strSwirlID="";
	String strMessageSenderUserID="";
	
	/**
	 * Centre used by setZoom. onPreExecute takes it from the stored "lat,lng" preference, and the
	 * reply's first object replaces it when that object carries non-empty values. It is 0,0 until
	 * then.
	 */
	double latitude=0;
	double longitude=0;
	
	Marker UserLocation;
	ImageView imgSwirl;
	TextView lblUserName,lblUpdatedDate,lblUpdatedMessage,lblUserGps;
	ScrollView scrlDetails;
	
	ImageView imgEvent,imgLogo,imgHome,imgRefresh;
	Button btnLocalSwirls, btnEvents,current,previous;
	
	SeekBar seekbarKM;
	GoogleMap gmap;
	/**
	 * Only the load started through RefreshFollowing is kept here. Loads started from init and
	 * from the refresh icon are not tracked.
	 */
	SwirlEventThread refreshTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_activity);
		thisActivity=this;
		res=getResources();
		setMenuBackground(2);
		IxraNixUserPreferences.setPreferenceValue(thisActivity,"2");
		((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
	}

	/**
	 * Called once the map is ready. It binds views, restores the radius, installs the seekbar and
	 * marker listeners, drops a pin at the stored location and starts the first load when online.
	 */
	public void init() {
		Log.e("DEBUG", "callinggggg MapActivity==>>");
		logE("callinggggg MapActivity");
		lnrSwrilDetailView=(LinearLayout) findViewById(R.id.lnrSwrilDetailView);
		lnrEventDetail=(LinearLayout) findViewById(R.id.lnrEventDetail);
		imgSwirl=(ImageView) findViewById(R.id.imgSwirl);
		imgHome=(ImageView) findViewById(R.id.imgHome);
		imgLogo=(ImageView) findViewById(R.id.imgLogo);
		imgEvent=(ImageView) findViewById(R.id.imgEvent);
		imgRefresh=(ImageView) findViewById(R.id.imgRefresh);
		lblUserName=(TextView) findViewById(R.id.lblUserName);
		lblUpdatedDate=(TextView) findViewById(R.id.lblUpdatedDate);
		lblUpdatedMessage=(TextView) findViewById(R.id.lblUpdatedMessage);
		lblUserGps=(TextView) findViewById(R.id.lblUserGps);
		lblUserName=(TextView) findViewById(R.id.lblUserName);
		lblRadiusValue=(TextView) findViewById(R.id.lblRadiusValue);
		btnDelete=(Button) findViewById(R.id.btnDelete);
		btnReswirl=(Button) findViewById(R.id.btnReswirl);
		btnMessages=(Button) findViewById(R.id.btnMessages);
		btnComments=(Button) findViewById(R.id.btnComments);
		lblEventTitle=(TextView) findViewById(R.id.lblEventTitle);
		lblEventDescription=(TextView) findViewById(R.id.lblEventDescription);
		lblEventCratedDate=(TextView) findViewById(R.id.lblEventCratedDate);
		lblMiles=(TextView) findViewById(R.id.lblMiles);
		lblEventDT=(TextView) findViewById(R.id.lblEventDT);
		btnEvents=(Button) findViewById(R.id.btnEvents);
		btnLocalSwirls=(Button) findViewById(R.id.btnLocalSwirls);
		btnPlus=(Button) findViewById(R.id.btnPlus);
		btnMinus=(Button) findViewById(R.id.btnMinus);
		seekbarKM=(SeekBar) findViewById(R.id.seekbarKM);
		scrlDetails=(ScrollView) findViewById(R.id.scrlDetails);
		
		// The screen opens on the swirl tab, so the event detail layout starts hidden.
		lnrEventDetail.setVisibility(View.GONE);
		
		tab_value=SWIRL;
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.loading)		
		.showImageForEmptyUri(R.drawable.no_image)
		.showImageOnFail(R.drawable.no_image)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

		radius=IxraNixUserPreferences.getRadius(thisActivity);
	
		// Integer.parseInt expects the stored radius to be a plain whole number, such as "5",
		// which puts the slider at 5.
		seekbarKM.setProgress(Integer.parseInt(radius));
		lblRadiusValue.setText(res.getString(R.string.swirl_radius_setting)+radius);
		MapsInitializer.initialize(thisActivity);
		//---------- RADIUS SETTING--------------------------------------------
		seekbarKM.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {			
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}			
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}			
			@Override
			public void onProgressChanged(SeekBar arg0, int progress, boolean fromUser) {
				// Keeps the radius at least 1. setProgress(1) fires this listener again with
				// progress 1, and that second call goes through the else branch and updates the
				// label. Both tabs zoom the same way, so each branch just recentres the camera for
				// the new radius.
				if(progress < 1)
				{
					radius="1";
					seekbarKM.setProgress(1);
					if(tab_value.equals(EVENTS))
					{
						setZoom();
						
					}
					else if(tab_value.equals(SWIRL))
					{
						setZoom();
					}
					scrlDetails.setVisibility(View.GONE);
				}
				else
				{
					scrlDetails.setVisibility(View.GONE);
					// Each change hides the details panel and rezooms. For example, progress 5
					// stores "5", and setZoom then picks zoom level 12 (see getZoomLevel).
					radius=progress+"";
					lblRadiusValue.setText(res.getString(R.string.swirl_radius_setting)+progress);
					
					if(tab_value.equals(EVENTS))
					{
						setZoom();						
					}
					else if(tab_value.equals(SWIRL))
					{
						setZoom();
					}				
				}
			}
		});
		// The swirl button starts highlighted and becomes setBG's first previous button. setBG
		// needs previous to be set before any tab click.
		previous=btnLocalSwirls;
    	previous.setTextColor(Color.parseColor("#FFFFFF"));
    	previous.setBackgroundResource(R.drawable.bt_over);
    	
    	MapsInitializer.initialize(getApplicationContext());
		// The Play services status decides the map setup. SUCCESS wires the map, the three
		// recoverable codes show the platform's error dialog with request code 1, and any other
		// code leaves SEMap null.
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(thisActivity.getApplicationContext());
		
		// Showing status
		if (status == ConnectionResult.SUCCESS) {
			SEMap=gmap;
			SEMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				
				@Override
				public boolean onMarkerClick(Marker arg0) {
					// Any tap shows the details panel. Titles other than "swirl" and "event", such
					// as the current-location pin, leave its contents as they were.
					scrlDetails.setVisibility(View.VISIBLE);
					if(arg0.getTitle().equals("swirl"))
					{
						// split without a limit drops trailing empty fields. A swirl with an empty
						// user field therefore yields nine parts, and the guarded read of data[9]
						// falls back to an empty string.
						String data[]=arg0.getSnippet().split("###");
						Log.e("swirl ====>", arg0.getSnippet());
						//url(0)###postedby(1)###lastactivity(2)###messagecontent(3)###miles(4)###comments(5)
						imageLoader.displayImage(data[0], imgSwirl,options);
						lblUserName.setText(data[1]);
						lblUpdatedDate.setText(data[2]);
						lblUpdatedMessage.setText(data[3]);
						lblUserGps.setText(data[4]);
						// A comment count of empty or "0" shows the bare label, while 3 shows
						// "Comments(3)".
						if(data[5].equals("") || data[5].equals("0"))
						{
							btnComments.setText("Comments");
						}
						else
						{
							btnComments.setText("Comments("+data[5]+")");
						}
						//userfollow(6)###swirlowner(7)###swirlid(8)###user(9)
						if(data[7].equals("1"))
						{
							// The owner of the swirl gets Delete. Otherwise the follow flag picks
							// Follow for "0" or Unfollow for "1", and any other flag leaves the
							// label from the previous tap. onClick later dispatches on this exact
							// label text.
							btnDelete.setText("Delete");
						}
						else
						{
							if(data[6].equals("0"))
							{
								btnDelete.setText("Follow");
							}
							else if(data[6].equals("1"))
							{
								btnDelete.setText("Unfollow");
							}
						}
						strSwirlID=data[8];
						strMessageSenderUserID=data.length>9?data[9]:"";
					}
					//url[0]###eventTitle[1]###eventDescription[2]###dateTime[3]###Miles[4]###lastActivity[5]
					else if(arg0.getTitle().equals("event"))
					{
						// Event snippets use a limit of -1, so trailing empty fields are kept and
						// data[5] exists even when the last-activity field is empty.
						String data[]=arg0.getSnippet().split("###",-1);
						Log.e("event ====>", arg0.getSnippet());
						imageLoader.displayImage(data[0], imgEvent,options);
						lblEventTitle.setText(data[1]);
						lblEventDescription.setText(data[2]);
						lblEventDT.setText(data[3]);
						lblMiles.setText(data[4]);
						lblEventCratedDate.setText(data[5]);
					}
					
					// Returning true consumes the tap, so the map does not run its default marker
					// handling of centring and opening the info window.
					arg0.hideInfoWindow();
					
					return true;
				}
			});
			SEMap.getUiSettings().setZoomControlsEnabled(false);
			SEMap.getUiSettings().setMyLocationButtonEnabled(true);
		} else if (status == ConnectionResult.SERVICE_MISSING || status == ConnectionResult.SERVICE_DISABLED || status == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, thisActivity, 1);
			dialog.show();
		}
		// The stored location is read as "lat,lng", and its two halves are parsed as doubles for
		// this pin. The next SEMap.clear() in either map-view method removes the pin again.
		if(IxraNixUserPreferences.getCurrentLocation(thisActivity)!=null && !IxraNixUserPreferences.getCurrentLocation(thisActivity).equals(""))
		{
			if(SEMap!=null){
				SEMap.addMarker(new MarkerOptions()
	            .position(new LatLng(Double.parseDouble(IxraNixUserPreferences.getCurrentLocation(thisActivity).split(",")[0]),Double.parseDouble(IxraNixUserPreferences.getCurrentLocation(thisActivity).split(",")[1])))
	            .title("Current Location").snippet("").icon(BitmapDescriptorFactory.fromResource(R.drawable.man_current_position)));
			}
		}
		
		// Each clickable view gets its own OnClick instance, and all of them dispatch on view id.
		btnDelete.setOnClickListener(new OnClick());
		btnReswirl.setOnClickListener(new OnClick());
		btnMessages.setOnClickListener(new OnClick());
		btnComments.setOnClickListener(new OnClick());
		btnLocalSwirls.setOnClickListener(new OnClick());
		btnEvents.setOnClickListener(new OnClick());
		imgRefresh.setOnClickListener(new OnClick());
		imgHome.setOnClickListener(new OnClick());
		
		imgLogo.setOnClickListener(new OnClick());
		
		btnPlus.setOnClickListener(new OnClick());
		btnMinus.setOnClickListener(new OnClick());
		
		// The first load runs only when Utilities.haveInternet reports a connection. Otherwise the
		// alert is shown, and the map stays empty until a refresh.
		if(Utilities.haveInternet(thisActivity))
		{
			new SwirlEventThread().execute();
		}
		else
		{
			Utilities.showAlert(thisActivity,res.getString(R.string.internet_problem));			
		}
	}
	@Override
	public void onDestroy()
	{
		// Saving the radius here lets init restore the same slider position next time. A loading
		// dialog that is still showing is cancelled as the activity goes away.
		IxraNixUserPreferences.setRadius(thisActivity,radius);
		logI("radius==>SETrADIUS"+radius);
		super.onDestroy();
		if(loading!=null && loading.isShowing())
		{
	   	  loading.cancel();
		}
	}
	
	   /**
	    * Single click handler for all buttons and icons, switching on view id. Network actions
	    * check connectivity first and show the loading dialog that SwirlAlertRunnable later
	    * dismisses.
	    */
	   class OnClick implements View.OnClickListener{

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.btnReswirl:
					if(Utilities.haveInternet(thisActivity))
					{
						loading=ProgressDialog.show(thisActivity,"",getResources().getString(R.string.loading));
						// Reswirls the last tapped swirl. strSwirlID is empty if no swirl pin has
						// been tapped yet.
						new ReSwirlThread(strSwirlID).start();
					}
					else
					{
						Utilities.showAlert(thisActivity,getResources().getString(R.string.internet_problem));
					}
					break;
					
				case R.id.btnComments:
					// Opens the comment screen for the tapped swirl, marked as coming from a
					// swirl, with request code 2.
					final Intent comments=new Intent(thisActivity,Comments.class);
					comments.putExtra("id",strSwirlID);
					comments.putExtra("from","swirl");
					thisActivity.startActivityForResult(comments, 2);
					break;
					
				case R.id.btnDelete:
					if(Utilities.haveInternet(thisActivity))
					{
						// The action depends on the label set by the last swirl tap. Delete asks
						// for confirmation first, while Follow and Unfollow start right away.
						if(btnDelete.getText().toString().equals("Delete"))
						{
							try{
								new AlertDialog.Builder(thisActivity)
								.setPositiveButton("YES", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										
										dialog.cancel();
										// The delete loading dialog cannot be cancelled, so the
										// screen stays blocked until DeleteSwirlThread reports
										// through SwirlAlertRunnable.
										loading = ProgressDialog.show(thisActivity, null,res.getString(R.string.loading));
										loading.setCancelable(false);
										new DeleteSwirlThread(strSwirlID).start();
									}
								})	
								.setNegativeButton("NO", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										
										dialog.cancel();
										
									}
								})
								.setMessage(""+res.getString(R.string.delete_swirl_alert))
								.create()
								.show();
							}catch(Exception e)
							{
								logI("Alert Err: "+e.toString());
							}
						
						}
						else if(btnDelete.getText().toString().equals("Follow"))
						{
							loading = ProgressDialog.show(thisActivity, "",getResources().getString(R.string.loading));
							new FollowSwirlThread(strSwirlID).start();
						}
						else if(btnDelete.getText().toString().equals("Unfollow"))
						{
							loading = ProgressDialog.show(thisActivity, "",getResources().getString(R.string.loading));
							new UnFollowSwirlThread(strSwirlID).start();
						}
					}
					else
					{
						Utilities.showAlert(thisActivity,getResources().getString(R.string.internet_problem));
					}
					break;
					
				case R.id.btnMessages:
					// The recipient is the user field of the last tapped swirl, or empty when that
					// field was not available.
					final Intent intent=new Intent(thisActivity,ComposeMessage.class);
		        	intent.putExtra("userid",strMessageSenderUserID );
					startActivity(intent);
					break;
	
				case R.id.imgHome:
					Utilities.showActivity(thisActivity,HomeActivity.class);
					break;
					
				case R.id.imgRefresh:
					if(Utilities.haveInternet(thisActivity))
					{
						new SwirlEventThread().execute();
					}
					else
					{
						Utilities.showAlert(thisActivity,res.getString(R.string.internet_problem));
					}
					break;
					
				case R.id.imgLogo:
					Utilities.showActivity(thisActivity,AppLogo.class);
					break;
					
				case R.id.btnLocalSwirls:
					// The switch happens only when the tab actually changes. setBG also disables
					// the active tab's button.
					if(!tab_value.equals(SWIRL))
					{
						setBG((Button)view);
						tab_value=SWIRL;
						lnrEventDetail.setVisibility(View.GONE);
						lnrSwrilDetailView.setVisibility(View.VISIBLE);
						scrlDetails.setVisibility(View.GONE);
						setSwrilMapView();	
					}
					break;
				case R.id.btnEvents:
					if(!tab_value.equals(EVENTS))
					{
						setBG((Button)view);
						tab_value=EVENTS;
						lnrEventDetail.setVisibility(View.VISIBLE);
						lnrSwrilDetailView.setVisibility(View.GONE);
						scrlDetails.setVisibility(View.GONE);
						setEventsMapView();	
					}	
					break;
				case R.id.btnPlus:
					// Steps the radius by one within 1 to 40. setProgress then fires the seekbar
					// listener, which rezooms the map. At 40 the plus button does nothing, and at
					// 1 the minus button does nothing.
					int plusRadiusKM=Integer.parseInt(radius);
					if(plusRadiusKM!=40)
					{
						radius=(plusRadiusKM+1)+"";
						lblRadiusValue.setText(res.getString(R.string.swirl_radius_setting)+radius);
						seekbarKM.setProgress(plusRadiusKM+1);
					}
					break;
				
				case R.id.btnMinus:
					int minusRadiusKM=Integer.parseInt(radius);
					if(minusRadiusKM!=1)
					{
						radius=(minusRadiusKM-1)+"";
						lblRadiusValue.setText(res.getString(R.string.swirl_radius_setting)+radius);
						seekbarKM.setProgress(minusRadiusKM-1);
					}
					break;	
				default:
					break;
				}
			}
		}
	   
	   /**
	    * Reports the result of a swirl action on the UI thread. It dismisses the loading dialog,
	    * then shows either a plain alert (empty tag) or a non-cancelable dialog. That dialog's OK
	    * reloads the map when the status is "success" and the tag names follow, unfollow or
	    * delete.
	    */
	   class SwirlAlertRunnable implements Runnable
		{
			String status="",message="",tag="";
			SwirlAlertRunnable(String status,String message)
			{
				this.status=status;
				this.message=message;
			}	
			SwirlAlertRunnable(String status,String message,String tag)
			{
				this.status=status;
				this.message=message;
				this.tag=tag;
			}
			@Override
			public void run() {
				if(loading!=null && loading.isShowing())
					loading.dismiss();
				// Tag matching ignores case for the follow labels but is exact for "delete". With
				// the two-argument constructor the tag stays empty, so no reload follows.
				if(tag.equals(""))
				{
					Utilities.showAlert(thisActivity,message);
				}
				else
				{			
					new AlertDialog.Builder(thisActivity)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							if(status.equals("success"))
							{
								if(tag.equalsIgnoreCase("Follow"))
								{
									// This already runs on the UI thread, so runOnUiThread runs
									// RefreshFollowing at once.
									runOnUiThread(new RefreshFollowing());
								}else if(tag.equalsIgnoreCase("Unfollow"))
								{
									runOnUiThread(new RefreshFollowing());
								}
								else if(tag.equals("delete"))
								{							
									runOnUiThread(new RefreshFollowing());
								}
							}
						}
					})					
	
					.setCancelable(false)
					.setMessage(""+message)
					.create()
					.show();
				}
			}		
		}
	   
	   /**
	    * Reloads swirls and events from the server and redraws the current tab, unless a reload
	    * started here is still running.
	    */
	   class RefreshFollowing implements Runnable
			{
				@Override
				public void run() {
					if(refreshTask!=null && refreshTask.getStatus()!=AsyncTask.Status.FINISHED)
						return;
					refreshTask=new SwirlEventThread();
					refreshTask.execute();
				}		
			}
	   
	   /**
	    * Loads swirls and events around the user. onPreExecute runs on the UI thread and prepares
	    * the request and empty lists. doInBackground makes the network call, parses the reply and
	    * then posts AlertRunnable itself rather than using onPostExecute.
	    */
	   class SwirlEventThread extends AsyncTask<String, String, String> {
			String status = "", message = "", response = "";
			@Override
			protected String doInBackground(String... params) {
				// The reply is expected to be a JSON array whose first object carries status,
				// message and a centre point. A reply of "error" from Utilities.callPostAPI skips
				// parsing and reports the API problem string.
				String url = getResources().getString(R.string.mapview_api);
				response = Utilities.callPostAPI(thisActivity, url,reqEntity);
				if (!response.equalsIgnoreCase("error")) {
					try {
						JSONArray mainArray=(JSONArray)new JSONTokener(response).nextValue();
						
						JSONObject jsno=mainArray.getJSONObject(0);
						if (jsno.has("status")) {
							status = jsno.getString("status");
						}
						if (jsno.has("message")) {
							message = jsno.getString("message");
						}
						
						// Server coordinates replace the stored ones only when present and
						// non-empty.
						if (jsno.has("latitude") && !jsno.getString("latitude").equals("")) {
							latitude = Double.parseDouble(jsno.getString("latitude"));
						}
						
						if (jsno.has("longitude") && !jsno.getString("longitude").equals("")) {
							longitude = Double.parseDouble(jsno.getString("longitude"));
						}
						
						
						
						// On success every object in the array is scanned, the first included.
						// Objects with "localswirls" become swirl entries and those with
						// "localevents" become events, so an object carrying both keys is read
						// only for swirls.
						if(!status.equals("") && status.equalsIgnoreCase("success"))
						{
							for(int i=0;i<mainArray.length();i++)
							{
								JSONObject jso=mainArray.getJSONObject(i);
								if(jso.has("localswirls"))
								{
									JSONArray localSwirlsArray=jso.getJSONArray("localswirls");
									if(localSwirlsArray.length()>0)
									{
										
										for(int k=0;k<localSwirlsArray.length();k++)
										{	
											ContentValues values=new ContentValues();
											JSONObject jso2=localSwirlsArray.getJSONObject(k);
										
											LocalSwirlData localswirls=new LocalSwirlData();
											// Each field is copied only when its key is present;
											// an absent key leaves the bean's default, which later
											// shows up in the snippet text.
											if(jso2.has("swirlid"))
											{
												localswirls.swirlid=jso2.getString("swirlid");
												
												values.put("pageid", localswirls.swirlid);
											}			
											if(jso2.has("postedby"))
											{
												localswirls.postedby=jso2.getString("postedby").trim();
												
												values.put("postedby", localswirls.postedby);
											}			
											if(jso2.has("lastactivity"))
											{
												localswirls.lastactivity=jso2.getString("lastactivity").trim();
												
												values.put("lastactivity", localswirls.lastactivity);
											}		
											if(jso2.has("messagecontent"))
											{
												// Message content goes through
												// Utilities.base64Decode and is trimmed before it is
												// stored.
												localswirls.messagecontent=Utilities.base64Decode(jso2.getString("messagecontent")).trim();
												
												values.put("messagecontent", localswirls.messagecontent);
											}	
											if(jso2.has("user"))
											{
												localswirls.user=jso2.getString("user");
												values.put("user", localswirls.user);
											}			
											if(jso2.has("distance"))
											{
												localswirls.distance=jso2.getString("distance");
												values.put("distance", localswirls.distance);
											}			
											if(jso2.has("avatarimage"))
											{
												localswirls.avathar_image=jso2.getString("avatarimage");
												values.put("pageid", localswirls.avathar_image);
											}
											if(jso2.has("comments"))
											{
												localswirls.comments=jso2.getString("comments");
												values.put("comments", localswirls.comments);
											}	
											if(jso2.has("category"))
											{
												localswirls.category=jso2.getString("category");
												values.put("category", localswirls.category);
											}	
											if(jso2.has("miles"))
											{
												localswirls.miles=jso2.getString("miles");
												values.put("miles", localswirls.miles);
											}	
											
											if(jso2.has("swirlattachment"))
											{
												localswirls.swirlimage=jso2.getString("swirlattachment");
												values.put("swirlimage", localswirls.swirlimage);
											}	
											
											if(jso2.has("latitude"))
											{
												localswirls.latitude=jso2.getString("latitude");
												values.put("latitude", localswirls.latitude);
											}	
											if(jso2.has("longitude"))
											{
												localswirls.longitude=jso2.getString("longitude");
												values.put("longitude", localswirls.longitude);
											}	
											
											// userfollow and swirlowner become snippet fields 6
											// and 7, which set the action button label when the
											// pin is tapped.
											if(jso2.has("userfollow"))
											{
												localswirls.userfollow=jso2.getString("userfollow");
												
											}
											if(jso2.has("swirlowner"))
											{
												localswirls.swirlowner=jso2.getString("swirlowner");
												
											}
											
											
											
											lstLocalSwirlData.add(localswirls);														
										}	
									}	
								}else if(jso.has("localevents"))
								{
									JSONArray localeventArray=jso.getJSONArray("localevents");
									if(localeventArray.length()>0)
									{
										for(int k=0;k<localeventArray.length();k++)
										{		
											ContentValues values=new ContentValues();
											
											values.clear();
											JSONObject jsno2=localeventArray.getJSONObject(k);
											
											EventsData evt=new EventsData();
											
											if(jsno2.has("eventid"))
											{
												evt.eventid=jsno2.getString("eventid");
												
												values.put("eventid", evt.eventid);
											}			
											if(jsno2.has("title"))
											{
												evt.title=jsno2.getString("title");
												
												values.put("title", evt.title);
											}		
											if(jsno2.has("location"))
											{
												// location and eventdescription go through
												// Utilities.base64Decode before use, and the
												// description is trimmed as well.
												evt.location=Utilities.base64Decode(jsno2.getString("location"));
												values.put("location", evt.location);
											}			
											if(jsno2.has("eventdescription"))
											{
												evt.eventdescription=Utilities.base64Decode(jsno2.getString("eventdescription")).trim();
												
												values.put("eventdescription",evt.eventdescription);
											}			
											if(jsno2.has("eventfrom"))
											{
												evt.eventfrom=jsno2.getString("eventfrom");
												values.put("eventfrom", evt.eventfrom);
											}			
											if(jsno2.has("eventto"))
											{
												evt.eventto=jsno2.getString("eventto");
												values.put("eventto", evt.eventto);
											}
											if(jsno2.has("latitude"))
											{
												evt.latitude=jsno2.getString("latitude");
												values.put("latitude", evt.latitude);
											}	
											if(jsno2.has("longitude"))
											{
												evt.longitude=jsno2.getString("longitude");
												values.put("longitude", evt.longitude);
											}	
											
											if(jsno2.has("eventimg"))
											{
												evt.eventimg=jsno2.getString("eventimg");
												values.put("eventimg", evt.eventimg);
											}	
											if(jsno2.has("distance_km"))
											{
												evt.distance_km=jsno2.getString("distance_km");
												values.put("distance_km", evt.distance_km);
											}	
											if(jsno2.has("miles"))
											{
												evt.miles=jsno2.getString("miles");
												values.put("miles", evt.miles);
											}	
											if(jsno2.has("lastActivity"))
											{
												evt.lastActivity=jsno2.getString("lastActivity");
												values.put("lastActivity", evt.lastActivity);
											}	
											
											if(jsno2.has("pageid"))
											{
												evt.pageid=jsno2.getString("pageid");
												values.put("pageid", evt.pageid);										
											}
											if(jsno2.has("pagename"))
											{
												evt.pagename=jsno2.getString("pagename").trim();
												values.put("pagename", evt.pagename);										
											}						
											
											lstEvents.add(evt);
										}
									}	
								}	
							}						
						}
						else
						{
							if (jsno.has("message")) {
								message = jsno.getString("message");
							}
						}
						
					} catch (Exception error) {
						// Any parse failure replaces the message with the API problem string and
						// leaves status as read so far. A failure after status "success" therefore
						// still redraws, with only the entries parsed before it.
						message = getResources().getString(R.string.API_PROBLEM);
						error.printStackTrace();
					}
				} else {
	
					message = getResources().getString(R.string.API_PROBLEM);
				}
				
				// Status and message are handed to AlertRunnable, which dismisses the loading
				// dialog and then redraws or shows an alert.
				runOnUiThread(new AlertRunnable(status, message));
				return null;
			}
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Reuses a loading dialog that is already showing, such as one opened by a follow
				// or reswirl, so only one is on screen.
				if(loading==null || !loading.isShowing())
				loading = ProgressDialog.show(thisActivity, "", res.getString(R.string.loading));
				scrlDetails.setVisibility(View.GONE);
				reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				try {
					reqEntity.addPart("user", new StringBody(IxraNixUserPreferences.getUserID(thisActivity)));
					// The request radius is always "40", whatever the slider says; the slider only
					// changes the zoom.
					reqEntity.addPart("radius", new StringBody("40"));
					
					logV("user==>"+IxraNixUserPreferences.getUserID(thisActivity));
					logV("radius==>"+"40");
					
					 // Without a stored location both coordinates are sent empty, and
					 // latitude/longitude keep their previous values.
					 if(IxraNixUserPreferences.getCurrentLocation(thisActivity)!=null && !IxraNixUserPreferences.getCurrentLocation(thisActivity).equals(""))
					 {
						 reqEntity.addPart("latitude", new StringBody(IxraNixUserPreferences.getCurrentLocation(thisActivity).split(",")[0]));
						 reqEntity.addPart("longitude", new StringBody(IxraNixUserPreferences.getCurrentLocation(thisActivity).split(",")[1]));
						 
						latitude= Double.parseDouble(IxraNixUserPreferences.getCurrentLocation(thisActivity).split(",")[0]);
						longitude= Double.parseDouble(IxraNixUserPreferences.getCurrentLocation(thisActivity).split(",")[1]);
						 
						 logV("latitude==>"+latitude);
						 logV("longitude==>"+longitude);
					 }
					 else
					 {
						 reqEntity.addPart("latitude", new StringBody(""));
						 reqEntity.addPart("longitude", new StringBody(""));
						 
						 logV("latitude==>");
						 logV("longitude==>");
					 }
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				// The lists are cleared here, before the background work fills them, so each load
				// replaces the entries rather than adding to them.
				lstLocalSwirlData.clear();
				lstEvents.clear();
			}
		}
		
		
		/**
		 * Finishes a map load on the UI thread.
		 */
		class AlertRunnable implements Runnable {
			String status = "";
			String message = "";
			int api_status = 0;
	
			AlertRunnable(String status, String message) {
				this.status = status;
				this.message = message;
			}
	
			@Override
			public void run() {
				if(loading!=null && loading.isShowing())
					loading.dismiss();
				if(status.equals("success"))
				{
					
					// The tab labels first show the full list sizes, and the redraw of the active
					// tab then replaces its own label with the count of pins actually placed. For
					// example, 5 swirls of which 2 lack coordinates show "(5)" here and "(3)"
					// after setSwrilMapView, while the inactive tab keeps its list size.
					btnLocalSwirls.setText(res.getString(R.string.local_swirls)+"("+lstLocalSwirlData.size()+")");
					btnEvents.setText(res.getString(R.string.local_events)+"("+lstEvents.size()+")");
					if(tab_value.equals(SWIRL))
					{
						setSwrilMapView();
					}
					if(tab_value.equals(EVENTS))
					{
						setEventsMapView();	
					}				
				}
				else
				{
					Utilities.showAlert(thisActivity, message);
				}
			}	
		}	 
	   
	    /**
	     * Redraws the swirl tab. It clears every marker and circle, then adds one pin per swirl
	     * with usable coordinates. Each pin gets ten snippet fields joined by "###", in the order
	     * the marker click listener reads them. The method then updates the tab count and rezooms.
	     * An empty list leaves the map cleared, the label unchanged and the camera where it was.
	     */
	    public void setSwrilMapView()
		{
	    	
			if(SEMap!=null)
			{
				SEMap.clear();
				if(lstLocalSwirlData!=null && lstLocalSwirlData.size()>0)
				{
					int cntSwirl=0;
					for(int i=0;i<lstLocalSwirlData.size();i++)
					{
						LocalSwirlData lsd=lstLocalSwirlData.get(i);							
						// Coordinates that are null, empty or the text "null" skip the entry; any
						// other text must parse as a double.
						if(lsd.latitude!=null && !lsd.latitude.equals("") && !lsd.latitude.equals("null") && lsd.longitude!=null && !lsd.longitude.equals("") && !lsd.longitude.equals("null"))
						{
							logE("swirl set in map sucessfully===>"+lsd.swirlid);
							UserLocation = SEMap.addMarker(new MarkerOptions()
		                 .position(new LatLng(Double.parseDouble(lsd.latitude),Double.parseDouble(lsd.longitude)))
		                 .title("swirl")
		                 .snippet(lsd.swirlimage+"###"+lsd.postedby+"###"+lsd.lastactivity+"###"+lsd.messagecontent+"###"+lsd.miles+"###"+lsd.comments+"###"+lsd.userfollow+"###"+lsd.swirlowner+"###"+lsd.swirlid+"###"+lsd.user)
		                 .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin)));
							UserLocation.hideInfoWindow();						
							cntSwirl++;								
						}	
					}
					btnLocalSwirls.setText(res.getString(R.string.local_swirls)+"("+cntSwirl+")");
					setZoom();
				}		
			}
		}
	    
	    /**
	     * Picks the zoom that fits the circle: starting from 16, each doubling of the radius
	     * beyond 500 m lowers the level by one, and the result is truncated to int. Radius 1 gives
	     * 1000 m, scale 2, level 15. Radius 5 gives 5000 m, scale 10, 16 - 3.32 = 12.68, level 12.
	     * Radius 40 gives scale 80, level 9. A null circle yields 0.
	     */
	    public int getZoomLevel(Circle circle) {
		    int zoomLevel = 0;
		    if (circle != null) {
		     double radius = circle.getRadius();
		     double scale = radius / 500;
		     zoomLevel = (int) (16 - Math.log(scale) / Math.log(2));
		    }
		    return zoomLevel;
		   }
	    
	   /**
	    * Multiplies the whole-number radius by 1000, so radius 5 becomes 5000 for the circle.
	    */
	   private double getRadiusInMeters()
	   {
		   int radiusMi=Integer.parseInt(radius);
		   
		   int rad=(radiusMi)*1000;
		   return rad;
	   }
	    
	    /**
	     * Redraws the event tab the same way as setSwrilMapView, with six snippet fields per
	     * event. The date and time text is built from eventfrom and eventto through Utilities and
	     * passed through Html.fromHtml, so the <br> becomes a line break in the text shown on tap.
	     */
	    public void setEventsMapView()
		{
			if(SEMap!=null)
			{
				SEMap.clear();
				
				if(lstEvents!=null && lstEvents.size()>0)
				{
					int cntEvent=0;
					for(int i=0;i<lstEvents.size();i++)
					{
						EventsData lsd=lstEvents.get(i);
						//url[0]###eventTitle[1]###eventDescription[2]###dateTime[3]###Miles[4]###lastActivity[5]
						if(lsd.latitude!=null && !lsd.latitude.equals("") && !lsd.latitude.equals("null") && lsd.longitude!=null && !lsd.longitude.equals("") && !lsd.longitude.equals("null"))
						{
							String evtDT=Utilities.dateFormats(lsd.eventfrom)+" - "+Utilities.dateFormats(lsd.eventto)
									   +"<br>"+Utilities.timeFromat(lsd.eventfrom)+"-"+Utilities.timeFromat(lsd.eventto);
							
							evtDT="<html>"+evtDT+"</html";
							UserLocation = SEMap.addMarker(new MarkerOptions()
		                 .position(new LatLng(Double.parseDouble(lsd.latitude),Double.parseDouble(lsd.longitude)))
		                 .title("event")
		                 .snippet(lsd.eventimg+"###"+lsd.title+"###"+lsd.eventdescription+"###"+Html.fromHtml(evtDT)+"###"+lsd.miles+"###"+lsd.lastActivity)
		                 .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin)));
							UserLocation.hideInfoWindow();	
							cntEvent++;
						}
					}
					btnEvents.setText(res.getString(R.string.local_events)+"("+cntEvent+")");
					setZoom();		
				}			
			}
		}
	    
	    /**
	     * Moves the highlight from previous to btn. The new tab gets the highlighted look and
	     * white text and is disabled so it cannot be tapped again. The old tab goes back to the
	     * normal look and is re-enabled, and btn becomes previous for the next switch.
	     */
	    void setBG(Button btn)
	    {
	    	current=btn;
	    	previous.setBackgroundResource(R.drawable.bt_normal);
			current.setEnabled(false);
			current.setClickable(false);
			previous.setTextColor(Color.parseColor("#000000"));
			current.setBackgroundResource(R.drawable.bt_over);
			current.setTextColor(Color.parseColor("#FFFFFF"));
			previous.setEnabled(true);
			previous.setClickable(true);
			previous = btn;
	    }
	    
	    /**
	     * Reswirls a swirl for the current user, with the stored location or with empty
	     * coordinates when none is stored. The map reloads only when the reply's status is
	     * "success" and its user field equals the stored user id. The result is then shown as a
	     * plain alert, with no further reload.
	     */
	    class ReSwirlThread extends Thread
		{
			String status="",message="",response="",strSwirlId="",user="";
			HashMap<String,String> params=new HashMap<String, String>();
			
			ReSwirlThread(String swirlid)
			{
				strSwirlId=swirlid;
			}
			
			@Override
			public void run() 
			{
				params.put("userid",IxraNixUserPreferences.getUserID(thisActivity));
				params.put("swirl",strSwirlId);		
				
				if(IxraNixUserPreferences.getCurrentLocation(thisActivity)!=null && !IxraNixUserPreferences.getCurrentLocation(thisActivity).equals(""))
				 {
					 params.put("latitude", IxraNixUserPreferences.getCurrentLocation(thisActivity).split(",")[0]);
					 params.put("longitude", IxraNixUserPreferences.getCurrentLocation(thisActivity).split(",")[1]);
				 }
				 else
				 {
					 params.put("latitude", "");
					 params.put("longitude", "");
				 }
				
				
				response=Utilities.callPostAPI(thisActivity,res.getString(R.string.post_swirl_api),params);	
				if(!response.equalsIgnoreCase("error"))
				{
					try
					{
						JSONArray mainArray=(JSONArray)new JSONTokener(response).nextValue();
						JSONObject jsno=mainArray.getJSONObject(0);
						
						if(jsno.has("status"))
						{
							status=jsno.getString("status");
						}
						if(jsno.has("message"))
						{
							message=jsno.getString("message");
						}
						if(jsno.has("user"))
						{
							user=jsno.getString("user");
						}	
						if(user!=null && user.equals(IxraNixUserPreferences.getUserID(thisActivity)))
						{
							if(status.equalsIgnoreCase("success"))
							{
								runOnUiThread(new RefreshFollowing());
							}
						}	
					}
					catch(Exception e)
					{
						e.printStackTrace();
						message=getResources().getString(R.string.API_PROBLEM);
					}
				}
				else
				{
					message=getResources().getString(R.string.API_PROBLEM);
				}
				runOnUiThread(new SwirlAlertRunnable(status,message));
			}
		}	
	    
	    /**
	     * Deletes a swirl by posting mode "delete". The "delete" tag makes the result dialog
	     * reload the map after OK on success.
	     */
	    class DeleteSwirlThread extends Thread
		{
			String status="",message="",response="",strSwirlId="";
			HashMap<String,String> params=new HashMap<String, String>();
			
			DeleteSwirlThread(String strSwirlId)
			{
				this.strSwirlId=strSwirlId;
			}
			
			@Override
			public void run() 
			{
				params.put("user",IxraNixUserPreferences.getUserID(thisActivity));
				params.put("swirl",strSwirlId);
				params.put("mode","delete");
						
				response=Utilities.callPostAPI(thisActivity, res.getString(R.string.swirl_action_api),params);	
	
				if(!response.equalsIgnoreCase("error"))
				{
					try
					{
						JSONArray mainArray=(JSONArray)new JSONTokener(response).nextValue();
						JSONObject jsno=mainArray.getJSONObject(0);
						if(jsno.has("status"))
						{
							status=jsno.getString("status");
						}
						if(jsno.has("message"))
						{
							message=jsno.getString("message");
						}
						if(status.equalsIgnoreCase("success"))
						{
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
						message=getResources().getString(R.string.API_PROBLEM);
					}
				}
				else
				{
					message=getResources().getString(R.string.API_PROBLEM);
				}
				runOnUiThread(new SwirlAlertRunnable(status,message,"delete"));
			}
		}	
	    
	    /**
	     * Follows a swirl by posting the user and the swirl id. The tag for the result dialog is
	     * the action button's label at the time the reply arrives, normally "Follow".
	     */
	    class FollowSwirlThread extends Thread
		{
			String status="",message="",response="",strSwirlid="";
			HashMap<String,String> params=new HashMap<String, String>();
			
			FollowSwirlThread(String strSwirlid)
			{
				this.strSwirlid=strSwirlid;
			}
			
			@Override
			public void run() 
			{
				params.put("user",IxraNixUserPreferences.getUserID(thisActivity));
				params.put("swirl",strSwirlid);
				
				response=Utilities.callPostAPI(thisActivity,res.getString(R.string.swirl_action_api),params);	
				
				if(!response.equalsIgnoreCase("error"))
				{
					try
					{
						JSONArray mainArray=(JSONArray)new JSONTokener(response).nextValue();
						JSONObject jsno=mainArray.getJSONObject(0);
						
						if(jsno.has("status"))
						{
							status=jsno.getString("status");
						}
						if(jsno.has("message"))
						{
							message=jsno.getString("message");
						}
						
						// On success the map reloads right away, and again after OK unless that
						// reload is still running, because the button label "Follow" is passed on as the tag.
						if(status.equalsIgnoreCase("success"))
						{
							runOnUiThread(new RefreshFollowing());
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
						message=getResources().getString(R.string.API_PROBLEM);
					}
				}
				else
				{
					message=getResources().getString(R.string.API_PROBLEM);
				}
				runOnUiThread(new SwirlAlertRunnable(status,message,btnDelete.getText().toString().trim()));								
			}
		}	    
	    
	    /**
	     * Unfollows a swirl by posting mode "unfollow". On success it reloads at once, and because
	     * the label "Unfollow" is passed as the tag, it reloads again after OK unless that first
	     * reload is still running.
	     */
	    class UnFollowSwirlThread extends Thread
		{
			String status="",message="",response="",strSwirlId="";
			HashMap<String,String> params=new HashMap<String, String>();
			
			UnFollowSwirlThread(String strSwirlId)
			{
				this.strSwirlId=strSwirlId;
			}
			
			@Override
			public void run() 
			{
				params.put("user",IxraNixUserPreferences.getUserID(thisActivity));
				params.put("swirl",strSwirlId);
				params.put("mode","unfollow");
			
				response=Utilities.callPostAPI(thisActivity, res.getString(R.string.swirl_action_api),params);	
				if(!response.equalsIgnoreCase("error"))
				{
					try
					{
						JSONArray mainArray=(JSONArray)new JSONTokener(response).nextValue();
						JSONObject jsno=mainArray.getJSONObject(0);
						
						if(jsno.has("status"))
						{
							status=jsno.getString("status");
						}
						if(jsno.has("message"))
						{
							message=jsno.getString("message");
						}
						if(status.equalsIgnoreCase("success"))
						{
							runOnUiThread(new RefreshFollowing());
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
						message=getResources().getString(R.string.API_PROBLEM);
					}
				}
				else
				{
					message=getResources().getString(R.string.API_PROBLEM);
				}
				runOnUiThread(new SwirlAlertRunnable(status,message,btnDelete.getText().toString().trim()));
			}
		}
	    
		/**
		 * Recentres the camera on latitude/longitude at the zoom that fits a circle of the current
		 * radius. The circle is added only to measure it and is then hidden, not removed, so it
		 * stays on the map until the next SEMap.clear().
		 */
		private void setZoom()
		{		
			final Circle circle = SEMap.addCircle(new
					 CircleOptions()
					   .center(new LatLng(latitude,longitude))
					   .radius(getRadiusInMeters())
					   .strokeColor(Color.RED));			
					SEMap.moveCamera(
					 CameraUpdateFactory.newLatLngZoom(
					  new LatLng(latitude,longitude),
					  getZoomLevel(circle)));
					
					circle.setVisible(false);
					
					logV("raduis==>"+radius);
					logV("getRadiusInMeters==>"+getRadiusInMeters());
					logV("getZoomLevel==>"+getZoomLevel(circle));
		}

    /**
     * Stores the map for init, which copies it into SEMap. Running init from this callback means
     * every view listener is installed only once a map exists.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
    	gmap=googleMap;
    	init();
    }
}
