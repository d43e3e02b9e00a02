/*
 * Shows a form for creating or editing a feed item or event on a page, checks it, and posts it as
 * a multipart request, or queues it as JSON when the device is offline. onCreateView inflates the
 * layout and calls init, which wires the controls to onClick, fills the category spinner from the
 * local database, fills in the current address and, when the arguments say "editfeed", prefills
 * the form. onClick works as a state machine over string fields such as redeemableoffer,
 * redeemAmount, timeStatus and strBeaconStatus, and on submit hands off to CreateFeedTask or
 * CreateEventTask. Static fields carry the chosen dates, times and attachment path between the
 * fragment, its static picker dialogs and onActivityResult. Pickers are meant to run in order
 * (start date, end date, start time, end time), because each of the first three clears the fields
 * after it.
 */
package com.ixranix;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import bugtracker.Util;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.ixranix.beans.CategoryData;
import com.ixranix.utilities.DatabaseConnection;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.InternalStorageContentProvider;
import com.ixranix.utilities.MyGoogleLocation;
import com.ixranix.utilities.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/*******************************************************************************
 * 
 *   Function Name		: CreateEditFeedItem
 *   Description 	 	: Class for Create and Edit Feed  
 * 
 ******************************************************************************/
public class CreateEditFeedItem extends RootFragment implements View.OnClickListener{
	/**
	 * Root view inflated in onCreateView. Every findViewById in init runs against it, so init must
	 * run after the inflate call.
	 */
	View createFeedView;
	ImageView imgHome,imgCategory, imgLogo, imgStartTime, imgEndTime, imgRedeemableOffer, imgUrlRedirect,imgNone,imgEvents,imgFree,imgPrice,imgWeek,imgMonth,imgYear,imgOnce,imgEnable,imgDisable,imginfolbl,
	imgBeaconEnable, imgBeaconDisable; 
	Button btnCreateFeed;
	EditText txtFeedTitle, txtLocation, txtDescription, txtURL, txtPrice, txtUUID, txtMajor, txtMinor;
	ImageManager im;
	/**
	 * Set from System.currentTimeMillis() when a video capture starts.
	 */
	int captureTime;
	TextView txtCategory, btnSearchUUID;
	TextView lblWeek, lblMonth, lblYear, lblOnce;
	LinearLayout lnrTop,lnrUrl,lnrEvents,lnrEvent,lnrRedeemableOffer,lnrUrlRedirect,lnrNone,lnrPriceSelect, lnrPrice,lnrFree, lnrOnce, lnrWeek, lnrMonth, lnrYear, lnrOffer1, lnrOffer2,lnrweblayout,
	lnrRedeemOffer, lnrEnable, lnrDisable, lnrBeaconEnable, lnrBeaconDisable, lnrUUIDController, lySerchBeaconcontainer;
	Button btnImageVideoAttach;
	/**
	 * Static so the static date and time picker fragments below can write the chosen values
	 * straight into the form.
	 */
	static TextView txtEndDate, txtEndTime, txtStartDate, txtStartTime;	
	/**
	 * Set by both time pickers when strEndDate equals strStartDate. Only then are start and end
	 * times compared with each other or with the clock.
	 */
	public static boolean sameday;
	/**
	 * Preview of the chosen attachment: the cropped photo, or the first-frame thumbnail of a
	 * video.
	 */
	public static ImageView imgFeed;
	Spinner spinCategory;
	DialogFragment newFragment;
	private ProgressBar progressBar1;
	/**
	 * Spinner position of the chosen category. Position 0 is the "Categories" header row, and
	 * position i maps to categoryDataList.get(i - 1). The raw position is what gets posted as
	 * "category".
	 */
	int categoryPostion = 0;
	/**
	 * Recurrence chosen with the Once, Week, Month and Year radios ("once", "weekly", "monthly",
	 * "yearly"). While it is "", submitting in "events" mode is refused.
	 */
	String timeStatus = "";
	ProgressDialog loading;
	/**
	 * Internal copies of the schedule, shared with the static pickers. Dates are "MM-dd-yyyy"
	 * (picker month 0 gives "01"), while the visible fields show "yyyy-MM-dd". Times are built as
	 * hour + ":" + minute without padding, for example "9:5".
	 */
	static String strStartDate = "", strEndDate = "", strStartTime = "",strEndTime = "";
	Bitmap thumb;  
	File file1;
	/**
	 * Local path, or a URL in edit mode, of the attachment. An empty value blocks submit. A value
	 * containing "http" is treated as already uploaded and is not re-sent by CreateFeedTask.
	 */
	public static String eventimg = "";
	SimpleDateFormat df;
	Resources res;
	private DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();	
	/**
	 * Becomes true once the location text no longer matches the geocoded address. CreateFeedTask
	 * then sends blank latitude and longitude, so stale coordinates are not attached to a typed
	 * place.
	 */
	boolean locationEdit = false;
	/**
	 * Request code for the crop screen. onActivityResult reads the cropped path from its result.
	 */
	private static final int REQUEST_CODE_CROP_IMAGE = 1989;
	/**
	 * Multipart body that both tasks fill in onPreExecute and post in doInBackground.
	 */
	MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
	SelectStartDateFragment startDateFragment;
	SelectEndDateFragment selectEndDateFragment;
	/**
	 * temp holds the video thumbnail path: a local JPEG written by SaveImage, or the URL from the
	 * arguments in edit mode. The other strings are copied from the fragment arguments in init.
	 */
	String temp = "", strPageId = "", imgUrl="",coverUrl = "", swirlowner = "", follow = "", strfrom="", pagename = "", strEventImageURL = "", filetype = "";
	Handler handler;
	boolean addPhotos = false;
	/**
	 * redeemableoffer is one of "yes", "url", "none" or "events" and chooses which fields are
	 * checked and which task runs. redeemAmount is "free" or "price". PartnerHubsites is "Y" or
	 * "N".
	 */
	String filePath = "", videoSize = "", redeemableoffer = "yes", txturl = "", price = "", redeemAmount = "",PartnerHubsites="Y";
	/**
	 * "Y" shows the UUID, major and minor fields and makes a 36-character UUID mandatory on
	 * submit.
	 */
	String strBeaconStatus = "N";
	/**
	 * Fixed file that the camera and gallery picks are written to before cropping, so both paths
	 * hand the same file to startCropImage.
	 */
	public static final String TEMP_PHOTO_FILE_NAME = "temp_eventPhoto.jpg";
	private static final String JPEG_FILE_SUFFIX = ".jpg";
	private static final String JPEG_FILE_PREFIX = "IMG_";
	/**
	 * Used for the video size check: valueapi is the limit in MB from preferences, Filesize is the
	 * size in KB and value is the size in MB.
	 */
	long valueapi = 0,Filesize = 0,value = 0;
	Bundle extras;
	String[] categoryData;
	List<CategoryData> categoryDataList = new ArrayList<CategoryData>();
	private String mCurrentPhotoPath;
	private static final int SELECT_PICTURE = 1818;
	private static final int SELECT_FILE = 9193;
	private static final int CAMERA_PIC_REQUEST = 1313; 
	private static final int VIDEO_PIC_REQUEST = 8318;
	/**
	 * Scratch photo file, on external storage when it is mounted and in the app's files directory
	 * otherwise. It is chosen in onCreateView.
	 */
	private File mFileTemp;
	/**
	 * Static so the static picker fragments can show alerts against the hosting activity.
	 */
	static Activity thisActivity;
	Uri uri;
	/**
	 * Absolute path of the file a camera video is recorded into. onActivityResult reads it,
	 * because the capture result does not carry the path here.
	 */
	private String videoCapturePath = "";
	String url1;
	WebView webViewnew;
	static final int TIME_DIALOG_ID_1 = 0;
	static final int TIME_DIALOG_ID_2 = 1; 
	static final int DATE_DIALOG_ID_1 = 2; 
	static final int DATE_DIALOG_ID_2 = 3; 
	/**
	 * Coordinates from the last location callback. They are used by CreateFeedTask only when no
	 * location is stored in preferences, and 0.0 means none arrived.
	 */
	double tempLat = 0.0, tempLng = 0.0;
	private AlbumStorageDirFactory mAlbumStorageDirFactory = null;

	/**
	 * Callback handed to MyGoogleLocation.getLocation. Only the Location overload stores anything,
	 * and the String overload is ignored.
	 */
	MyGoogleLocation.LocationResult locationResult = new MyGoogleLocation.LocationResult() {
		@Override
		public void gotLocation(Location location) {
			tempLat = location.getLatitude();
			tempLng = location.getLongitude();
			logI("location==>in setCurrentLocationHubFeed " + tempLat + "," + tempLng);
		}

		@Override
		public void gotLocation(String s) {
		}
	};
	
	/**
	 * Copies input to output in 1024-byte chunks until read returns -1. It closes neither stream,
	 * so the caller owns both; onActivityResult wraps them in try-with-resources.
	 */
	public static void copyStream(InputStream input, OutputStream output)
	 		throws IOException {
	 	byte[] buffer = new byte[1024];
	 	int bytesRead;
	 	while ((bytesRead = input.read(buffer)) != -1) {
	 		output.write(buffer, 0, bytesRead);
	 	}
	 }

	/**
	 * Deletes the direct children of path and then path itself. Children are not visited
	 * recursively, so a child that is a non-empty directory stays and the final delete returns
	 * false.
	 */
	public static boolean deleteDirectory(File path) {
		if (path.exists()) {
			File[] files = path.listFiles();

			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		}

		return (path.delete());
	}

	/**
	 * Adds up file lengths recursively. For a plain file it returns that file's length in bytes,
	 * which is how the video size checks use it.
	 */
	public static long getFolderSize(File dir) {
		long size = 0;
		if (dir.isDirectory()) {
			for (File file : dir.listFiles()) {
				size += getFolderSize(file);
			}
		} else {
			size = dir.length();
		}
		return size;
	}

	/**
	 * Pads to two digits for date strings: 7 becomes "07" and 12 stays "12". Four-digit years pass
	 * through unchanged.
	 */
	private static String pad(int c) {
		if(c >= 10)
			return String.valueOf(c);
		else
			return "0"+String.valueOf(c);
	}
	/**
	 * Parses and reformats with "H:mm", which pads minutes but not hours: "9:5" becomes "9:05" and
	 * "14:30" stays "14:30". Input that cannot be parsed yields "" after the stack trace is
	 * printed.
	 */
	public static String formatTime(String inputTime) {
		String outputTime = "";
		try {
			SimpleDateFormat inSDF = new SimpleDateFormat("H:mm");
			Date parsedDate = inSDF.parse(inputTime);
			SimpleDateFormat outSDF = new SimpleDateFormat("H:mm");
			outputTime = outSDF.format(parsedDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return outputTime;
	}
	
/**
 * Caches the activity and resources in fields, picks the scratch photo file, listens for beacon
 * picks, then builds the form through init and returns the inflated view.
 */
@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thisActivity = CreateEditFeedItem.this.getActivity();
		res = thisActivity.getResources();
		createFeedView = inflater.inflate(R.layout.create_edit_feed_item, container,false);
		// External storage lets the camera and the crop screen reach the file through a content
		// URI. Without it the internal files directory is used.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(thisActivity.getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}	
		// The beacon search dialog reports its choice through a local broadcast with action
		// "beacon_selected". onDestroy unregisters it.
		LocalBroadcastManager.getInstance(thisActivity).registerReceiver(mPOIMessageReceiver,new IntentFilter("beacon_selected"));
		url1 = "https://help.example/hub/Help?cmd=view&pages=Radbeacon";
		init();
		return createFeedView;
	}
	/**
	 * Puts the "poi" extra of a beacon pick into the UUID field, switching to the UI thread first
	 * because the broadcast may arrive from elsewhere.
	 */
	private BroadcastReceiver mPOIMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		  final Intent filteredIntent = intent;
		  thisActivity.runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	String poi = filteredIntent.getStringExtra("poi");
		    	// setText fires the UUID TextWatcher, so a picked value is dash-formatted like
		    	// typed input. A missing extra shows as "null".
		    	txtUUID.setText(""+poi );
		    	Log.e("mPOIMessageReceiver", "mPOIMessageReceiver"+poi);
		    }
		  });
		}
	};
	/**
	 * Unregisters the beacon receiver registered in onCreateView, so a destroyed fragment no
	 * longer writes into its old views.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(thisActivity).unregisterReceiver(mPOIMessageReceiver);
	}
	/**
	 * Sets up image options without caching, binds the views, fills the category spinner, fetches
	 * the location (asking permission first on Android 6 and later), attaches click handlers and,
	 * in edit mode, prefills the fields from the arguments.
	 */
	public void init() {
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.color.coverbg)
		.showImageForEmptyUri(R.color.coverbg)
		.showImageOnFail(R.color.coverbg)
		.cacheInMemory(false)
		.cacheOnDisc(false)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		Log.e("DEBUG","callinggggg CreateFeed==>>");
		btnCreateFeed = (Button) createFeedView.findViewById(R.id.btnCreateFeed);
		btnSearchUUID = (TextView) createFeedView.findViewById(R.id.btnSearchUUID);
		txtFeedTitle = (EditText) createFeedView.findViewById(R.id.txtFeedTitle);
		txtLocation = (EditText) createFeedView.findViewById(R.id.txtLocation);
		txtDescription = (EditText) createFeedView.findViewById(R.id.txtDescription);
		txtURL = (EditText) createFeedView.findViewById(R.id.txtURL);
		txtStartDate = (TextView) createFeedView.findViewById(R.id.txtStartDate);
		txtEndDate = (TextView) createFeedView.findViewById(R.id.txtEndDate);
		txtStartTime = (TextView) createFeedView.findViewById(R.id.txtStartTime);
		txtEndTime = (TextView) createFeedView.findViewById(R.id.txtEndTime);
		txtCategory = (TextView) createFeedView.findViewById(R.id.txtCategory);
		
		imgStartTime = (ImageView) createFeedView.findViewById(R.id.imgStartTime);
		imgEndTime = (ImageView) createFeedView.findViewById(R.id.imgEndTime);
		imgCategory = (ImageView) createFeedView.findViewById(R.id.imgCategory);
		imginfolbl = (ImageView) createFeedView.findViewById(R.id.imginfo);
		spinCategory = (Spinner) createFeedView.findViewById(R.id.spinCategory);
		
		imgFeed = (ImageView) createFeedView.findViewById(R.id.imgFeed);
		imgHome = (ImageView) createFeedView.findViewById(R.id.imgHome);
		imgLogo = (ImageView) createFeedView.findViewById(R.id.imgLogo);
		lnrTop = (LinearLayout) createFeedView.findViewById(R.id.lnrTop);
		lnrUrl = (LinearLayout)	createFeedView.findViewById(R.id.lnrUrl);
		lnrEvents = (LinearLayout)createFeedView.findViewById(R.id.lnrEvents);
		lnrEvent = (LinearLayout)createFeedView.findViewById(R.id.lnrEvent);
		lnrRedeemableOffer = (LinearLayout)createFeedView.findViewById(R.id.lnrRedeemableOffer);
		lnrUrlRedirect = (LinearLayout)createFeedView.findViewById(R.id.lnrUrlRedirect);
		lnrNone = (LinearLayout)createFeedView.findViewById(R.id.lnrNone);
		lnrFree = (LinearLayout)createFeedView.findViewById(R.id.lnrFree);
		lnrPriceSelect = (LinearLayout)createFeedView.findViewById(R.id.lnrPriceSelect);
		lnrOnce = (LinearLayout)createFeedView.findViewById(R.id.lnrOnce);
		lnrWeek = (LinearLayout)createFeedView.findViewById(R.id.lnrWeek);
		lnrMonth = (LinearLayout)createFeedView.findViewById(R.id.lnrMonth);
		lnrYear = (LinearLayout)createFeedView.findViewById(R.id.lnrYear);
		lnrEnable = (LinearLayout)createFeedView.findViewById(R.id.lnrEnable);
		lnrDisable = (LinearLayout)createFeedView.findViewById(R.id.lnrDisable);
		lnrBeaconEnable = (LinearLayout)createFeedView.findViewById(R.id.lnrBeaconEnable);
		lnrBeaconDisable = (LinearLayout)createFeedView.findViewById(R.id.lnrBeaconDisable);
		lnrOffer1 = (LinearLayout)createFeedView.findViewById(R.id.lnrOffer1);
		lnrOffer2 = (LinearLayout)createFeedView.findViewById(R.id.lnrOffer2);
		lnrRedeemOffer = (LinearLayout)createFeedView.findViewById(R.id.lnrRedeemOffer);
		lnrPrice = (LinearLayout)createFeedView.findViewById(R.id.lnrPrice);
		lnrUUIDController = (LinearLayout)createFeedView.findViewById(R.id.lnrUUIDController);
		btnImageVideoAttach = (Button) createFeedView.findViewById(R.id.btnImageVideoAttach);
		imgRedeemableOffer = (ImageView) createFeedView.findViewById(R.id.imgRedeemableOffer);
		imgUrlRedirect = (ImageView) createFeedView.findViewById(R.id.imgUrlRedirect);
		imgNone = (ImageView) createFeedView.findViewById(R.id.imgNone);
		imgEvents = (ImageView) createFeedView.findViewById(R.id.imgEvents);
		imgFree = (ImageView) createFeedView.findViewById(R.id.imgFree);
		imgPrice = (ImageView) createFeedView.findViewById(R.id.imgPrice);
		imgEnable = (ImageView) createFeedView.findViewById(R.id.imgEnable);
		imgDisable = (ImageView) createFeedView.findViewById(R.id.imgDisable);
		imgBeaconEnable = (ImageView) createFeedView.findViewById(R.id.imgBeaconEnable);
		imgBeaconDisable = (ImageView) createFeedView.findViewById(R.id.imgBeaconDisable);
		txtUUID = (EditText) createFeedView.findViewById(R.id.txtUUID);
		txtMajor = (EditText) createFeedView.findViewById(R.id.txtMajor);
		txtMinor = (EditText) createFeedView.findViewById(R.id.txtMinor);
		txtPrice = (EditText) createFeedView.findViewById(R.id.txtPrice);
		imgWeek = (ImageView) createFeedView.findViewById(R.id.imgWeek);
		imgMonth = (ImageView) createFeedView.findViewById(R.id.imgMonth);
		imgYear = (ImageView) createFeedView.findViewById(R.id.imgYear);
		imgOnce = (ImageView) createFeedView.findViewById(R.id.imgOnce);
		lblWeek = (TextView) createFeedView.findViewById(R.id.lblWeek);
		lblMonth = (TextView) createFeedView.findViewById(R.id.lblMonth);
		lblYear = (TextView) createFeedView.findViewById(R.id.lblYear);
		lblOnce = (TextView) createFeedView.findViewById(R.id.lblOnce);
		lySerchBeaconcontainer = (LinearLayout) createFeedView.findViewById(R.id.lySerchBeaconcontainer);
		// Categories come from the local database, not from the server.
		DatabaseConnection dbConnect = new DatabaseConnection(thisActivity);
		dbConnect.openDataBase();
		categoryDataList = dbConnect.getCategoryList();
		// One slot more than the list, for the header at index 0. With an empty list the spinner
		// gets no adapter at all.
		categoryData = new String[categoryDataList.size() + 1];

		if (categoryDataList.size() > 0) {
			
			categoryData[0] = "Categories";

			// Shifts each category name up by one so spinner position i matches categoryDataList
			// index i - 1.
			for (int i = 1; i <= categoryDataList.size(); i++) {
				categoryData[i] = categoryDataList.get(i - 1).categoryName;
			}

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(thisActivity,R.layout.dropdown_textview, categoryData);
			spinCategory.setAdapter(adapter);
		}
		
		// Records the position only. Picking a category through the category label installs a
		// second listener that also shows the name.
		spinCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View arg1, int postion, long arg3) {
				categoryPostion = postion;

			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		// Inserts dashes into the beacon UUID while it is typed
		txtUUID.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

				String UUID=s.toString().trim();
				// Dashes are stripped and reinserted at the UUID group breaks 8, 12, 16 and 20.
				// Typing a 10th character, for example "0123456789", becomes "01234567-89".
				if(UUID.length()>9 && UUID.length()<14)
				{
					UUID=UUID.replace("-", "");
					UUID=UUID.substring(0,8)+"-"+UUID.substring(8,UUID.length());
				}else if(UUID.length()>=14 && UUID.length()<19)
				{
					UUID=UUID.replace("-", "");
					UUID=UUID.substring(0,8) + "-" +UUID.substring(8,12) + "-"+ UUID.substring(12,UUID.length());
				}else if(UUID.length()>=19 && UUID.length()<24){
					UUID=UUID.replace("-", "");
					UUID=UUID.substring(0,8) + "-" +UUID.substring(8,12) + "-"+ UUID.substring(12,16) + "-"+ UUID.substring(16,UUID.length());
				}
				else if(UUID.length()>=24 && UUID.length()<=36)
				{
					UUID=UUID.replace("-", "");
					UUID=UUID.substring(0,8) + "-" +UUID.substring(8,12) + "-"+ UUID.substring(12,16) + "-"+ UUID.substring(16,20) + "-"+ UUID.substring(20,UUID.length());

				}
				// The watcher removes itself before setText and re-adds itself after, or its own
				// change would call afterTextChanged again without end. The cursor is moved to the
				// end because setText resets it.
				txtUUID.removeTextChangedListener(this);
				txtUUID.setText(UUID);
				txtUUID.setSelection(txtUUID.getText().length());
				txtUUID.addTextChangedListener(this);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {

			}
		});
		// The info icon opens the help page in a dialog.
		imginfolbl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				InfoWebview();
			}
		});
		// From Android 6 location needs a runtime grant, and permissionlistener1 then runs the
		// same lookup as the else branch below.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			askLocationPermission();
		}
		else
		{
			// Starts a location request whose result lands in tempLat and tempLng. The address
			// below is built from the preference value instead.
			MyGoogleLocation myGoogleLocation = new MyGoogleLocation(thisActivity);  
			myGoogleLocation.getLocation(thisActivity, locationResult);
			String currentLoc = IxraNixUserPreferences.getCurrentLocation(thisActivity);
			logI("location==>in preference"+currentLoc);
			Geocoder geocoder = new Geocoder(getActivity());
			List<Address> addresses = null;
			try { 
				// The stored location is "latitude,longitude". An empty value skips geocoding and
				// leaves the location field empty.
				if (currentLoc.equals("") || currentLoc == null) {


				} else {
					double currentLatitude = Double.parseDouble(currentLoc.split(",")[0]);
					double currentLongitude = Double.parseDouble(currentLoc.split(",")[1]);
					addresses = geocoder.getFromLocation(currentLatitude, currentLongitude, 1);
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
			
				// Only the first geocoder match is used: its first address line plus the locality.
				if (addresses != null && addresses.size() > 0)
				{
					Address address = addresses.get(0);
					final String strAddrss = address.getAddressLine(0) + "";
					final String strLocality = address.getLocality() + "";
					
					// The preference stores the address with two spaces, while the field and the
					// comparison below use one space.
					IxraNixUserPreferences.setLocation(thisActivity, strAddrss + "  "+strLocality);
					
					txtLocation.setText(strAddrss + " "+ strLocality);
					
					// Marks the location as edited once it differs from the geocoded address
					txtLocation.addTextChangedListener(new TextWatcher() {
					
						@Override
						public void onTextChanged(CharSequence s, int start, int before,
								int count) {
							String strAddLoc = txtLocation.getText()
									.toString().trim();
							String strAddLocalityTemp = strAddrss + " "+ strLocality;
							if (strAddLocalityTemp
									.equalsIgnoreCase(strAddLoc)) {
		
							} else {
								locationEdit = true;
							}
						}
		
						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count, int after) {
		
						}
		
						@Override
						public void afterTextChanged(Editable s) {
		
						}
					}); 
				} 
			
		}
		
		// Each radio appears as both its icon and its row, and both go to onClick so either can be
		// tapped.
		lnrTop.setOnClickListener(this);
		txtStartDate.setOnClickListener(this);
		txtEndDate.setOnClickListener(this);
		imgStartTime.setOnClickListener(this);
		txtStartTime.setOnClickListener(this);
		imgEndTime.setOnClickListener(this);
		txtEndTime.setOnClickListener(this);
		imgCategory.setOnClickListener(this);
		txtCategory.setOnClickListener(this);
		btnCreateFeed.setOnClickListener(this);
		btnSearchUUID.setOnClickListener(this);
		imgRedeemableOffer.setOnClickListener(this);
		lnrRedeemableOffer.setOnClickListener(this);
		imgUrlRedirect.setOnClickListener(this);
		lnrUrlRedirect.setOnClickListener(this);
		imgNone.setOnClickListener(this);
		lnrNone.setOnClickListener(this);
		imgEvents.setOnClickListener(this);
		lnrEvent.setOnClickListener(this);
		imgEnable.setOnClickListener(this);
		lnrEnable.setOnClickListener(this);
		imgDisable.setOnClickListener(this);
		lnrDisable.setOnClickListener(this);
		imgFree.setOnClickListener(this);
		lnrFree.setOnClickListener(this);
		imgPrice.setOnClickListener(this);
		lnrPriceSelect.setOnClickListener(this);
		imgBeaconEnable.setOnClickListener(this);
		lnrBeaconEnable.setOnClickListener(this);
		imgBeaconDisable.setOnClickListener(this);
		lnrBeaconDisable.setOnClickListener(this);
		imgWeek.setOnClickListener(this);
		lnrWeek.setOnClickListener(this);
		imgOnce.setOnClickListener(this);
		lnrOnce.setOnClickListener(this);
		imgMonth.setOnClickListener(this);
		lnrMonth.setOnClickListener(this);
		imgYear.setOnClickListener(this);
		lnrYear.setOnClickListener(this);
		imgHome.setOnClickListener(this);
		imgLogo.setOnClickListener(this);
		btnImageVideoAttach.setOnClickListener(this);
		// Swaps between the normal and pressed images while touched.
		imgStartTime.setOnTouchListener(new OnTouchEvent(R.drawable.drop_down_normal,R.drawable.drop_down_select));
		imgEndTime.setOnTouchListener(new OnTouchEvent(R.drawable.drop_down_normal,R.drawable.drop_down_select));
		btnCreateFeed.setOnTouchListener(new OnTouchEvent(R.drawable.button_normal,R.drawable.btn_over));
		Calendar c = Calendar.getInstance();
		im = new ImageManager();
		// The album factory is chosen by API level and is used only by getAlbumDir.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
        	mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
        } else {
        	mAlbumStorageDirFactory = new BaseAlbumDirFactory();
        }
		// Fragment arguments carry the page context and, for editing, the existing item's values.
		extras = getArguments();
		// A new item starts without the last one's attachment and dates.
		eventimg = "";
		strStartDate = strEndDate = "";
		// With no arguments the form stays blank and the create path is used. Later code still
		// reads extras.getString("from"), so callers are expected to supply arguments.
		if(extras != null) {
			strPageId = extras.getString("page_id");
			imgUrl = extras.getString("imgUrl");
			coverUrl = extras.getString("coverUrl");
			swirlowner = extras.getString("swirlowner");
			follow = extras.getString("follow");
			strfrom = extras.getString("from");
			pagename = extras.getString("pagename");
			if(extras.getString("from").equalsIgnoreCase("editfeed")) {

				logE("title "+extras.getString("title"));
				logE("title "+extras.getString("location"));
				logE("title "+extras.getString("description"));
				logE("title "+extras.getString("start_date"));
				logE("title "+extras.getString("end_date"));
				logE("title "+extras.getString("start_time"));
				logE("title "+extras.getString("end_time"));
				logE("title "+extras.getString("redeemoffer"));
				logE("title "+extras.getString("offerimage"));
				eventimg = extras.getString("offerimage");
				filetype = extras.getString("attach_type");
				// For videos the stored thumbnail URL goes in temp. Because it contains "http",
				// CreateFeedTask does not upload it again.
				if(filetype.equalsIgnoreCase("video")) {
					temp = extras.getString("videothumbnail");
				}
				// Title and location arrive base64-encoded and are decoded for display. The
				// description is shown as given.
				txtFeedTitle.setText(Utilities.base64Decode(extras.getString("title")));
				txtLocation.setText(Utilities.base64Decode(extras.getString("location")));
				txtDescription.setText(extras.getString("description"));
				txtStartDate.setText(extras.getString("start_date"));
				txtEndDate.setText(extras.getString("end_date"));
				txtStartTime.setText(extras.getString("start_time"));
				txtEndTime.setText(extras.getString("end_time"));
				// Converts the shown "yyyy-MM-dd" dates into the internal "MM-dd-yyyy" form that
				// dateValidation and the pickers compare against. If parsing fails, the internal
				// strings stay "".
				try {
					SimpleDateFormat shown = new SimpleDateFormat("yyyy-MM-dd"), picked = new SimpleDateFormat("MM-dd-yyyy");
					strStartDate = picked.format(shown.parse(extras.getString("start_date")));
					strEndDate = picked.format(shown.parse(extras.getString("end_date")));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				strStartTime = extras.getString("start_time");
				strEndTime = extras.getString("end_time");
				// Stored codes map to the radio modes: "U" is url redirect, "Y" is redeemable
				// offer, "N" is none. Any other code leaves the defaults.
				if(extras.getString("redeemoffer").equalsIgnoreCase("U")) { 
					txtURL.setText(extras.getString("redeemurl"));
					redeemableoffer = "url"; 
					txturl = txtURL.getText().toString().trim(); 
					imgRedeemableOffer.setImageResource(R.drawable.radoff);
					imgUrlRedirect.setImageResource(R.drawable.radon); 
					imgNone.setImageResource(R.drawable.radoff); 
					lnrUrl.setVisibility(View.VISIBLE);
					lnrRedeemOffer.setVisibility(View.GONE); 
				} else if(extras.getString("redeemoffer").equalsIgnoreCase("Y")) {
					redeemableoffer = "yes";
				    String ItemPrice = extras.getString("price");
				    // An empty stored price means the item was free, so the Free radio is selected
				    // and the price row hidden.
				    if(ItemPrice.equalsIgnoreCase("")) {
				      imgFree.setImageResource(R.drawable.radon);
				      imgPrice.setImageResource(R.drawable.radoff);
				      lnrPrice.setVisibility(View.GONE);
				     } else {
				      imgFree.setImageResource(R.drawable.radoff);
				      imgPrice.setImageResource(R.drawable.radon);
				      lnrPrice.setVisibility(View.VISIBLE);
				      txtPrice.setText(ItemPrice);
				     }
				    txturl = ""; 
					imgRedeemableOffer.setImageResource(R.drawable.radon); 
					imgUrlRedirect.setImageResource(R.drawable.radoff); 
					imgNone.setImageResource(R.drawable.radoff);
					lnrUrl.setVisibility(View.GONE); 
					lnrRedeemOffer.setVisibility(View.VISIBLE);
				} else if(extras.getString("redeemoffer").equalsIgnoreCase("N")) {
					redeemableoffer = "none";
					txturl = "";
					imgRedeemableOffer.setImageResource(R.drawable.radoff); 
					imgUrlRedirect.setImageResource(R.drawable.radoff); 
					imgNone.setImageResource(R.drawable.radon); 
					lnrUrl.setVisibility(View.GONE); 
					lnrRedeemOffer.setVisibility(View.GONE);
				} 
				// "Y" or "N" selects the matching partner radio. Other values keep the default
				// "Y".
				if(extras.getString("partner").equalsIgnoreCase("Y")) {
					PartnerHubsites = "Y";
					imgEnable.setImageResource(R.drawable.radon); 
					imgDisable.setImageResource(R.drawable.radoff);
				} else if(extras.getString("partner").equalsIgnoreCase("N")) {
					PartnerHubsites = "N";
					imgEnable.setImageResource(R.drawable.radoff); 
					imgDisable.setImageResource(R.drawable.radon);
				}
				// Beacon fields are optional in the arguments and are only applied when their keys
				// are present.
				if(extras.containsKey("beacon_status")) {
					strBeaconStatus = extras.getString("beacon_status"); 
				} 
				if(extras.containsKey("uuid")) {
					txtUUID.setText(extras.getString("uuid"));
				}
				if(extras.containsKey("major")) {
					txtMajor.setText(extras.getString("major"));
				}
				if(extras.containsKey("minor")) {
					txtMinor.setText(extras.getString("minor"));
				}
				// Shows the existing attachment from its URL.
				imageLoader.displayImage(extras.getString("offerimage"), imgFeed, options);
				btnCreateFeed.setText("I'm Done");
			}	
		}	

		// Runs after prefill so an edited item's beacon status decides whether the UUID block
		// shows. For a new item it reflects the default "N".
		if(strBeaconStatus.equals("Y")) {
			imgBeaconEnable.setImageResource(R.drawable.radon); 
			imgBeaconDisable.setImageResource(R.drawable.radoff);
			lnrUUIDController.setVisibility(View.VISIBLE);  
		} else {
			imgBeaconEnable.setImageResource(R.drawable.radoff); 
			imgBeaconDisable.setImageResource(R.drawable.radon); 
			lnrUUIDController.setVisibility(View.GONE); 
		}	

	}

	/**
	 * Shows the help page from url1 in an alert dialog with a zoomable WebView that has JavaScript
	 * enabled.
	 */
	private void InfoWebview() {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(thisActivity);
		  View view = getLayoutInflater().inflate(R.layout.fragment_webload, null);
		  WebView moreinfowebview = (WebView) view.findViewById(R.id.moreinfowebview);
		  final ProgressBar progressBarweb;
		  progressBarweb = (ProgressBar) view.findViewById(R.id.webviewprogress);
			 moreinfowebview.setInitialScale(1); 
			moreinfowebview.getSettings().setLoadWithOverviewMode(true);
			moreinfowebview.setInitialScale(1);
			moreinfowebview.getSettings().setBuiltInZoomControls(true);
	        moreinfowebview.getSettings().setDisplayZoomControls(true);
			moreinfowebview.getSettings().setJavaScriptEnabled(true);
			moreinfowebview.getSettings().setUseWideViewPort(true);	
			moreinfowebview.loadUrl(url1);
		
				// The spinner is hidden after a fixed 5000 ms, not when loading ends.
				new Handler().postDelayed(new Runnable() {
				public void run() {
						progressBarweb.setVisibility(View.GONE);
				}
			}, 5000); 
		  
		  alertbox.setView(view);
		  alertbox.show();
		
	}
	/**
	 * Granted: runs the same location request and address fill as the older-API branch of init.
	 * Denied: only shows a toast, and the location field is left for the user.
	 */
	PermissionListener permissionlistener1 = new PermissionListener() {
		@Override
		public void onPermissionGranted() {

			MyGoogleLocation myGoogleLocation = new MyGoogleLocation(thisActivity);
			myGoogleLocation.getLocation(thisActivity, locationResult);
			String currentLoc = IxraNixUserPreferences.getCurrentLocation(thisActivity);
			logI("location==>in preference" + currentLoc);
			Geocoder geocoder = new Geocoder(getActivity());
			List<Address> addresses = null;
			try {
				if (currentLoc.equals("") || currentLoc == null) {


				} else {
					double currentLatitude = Double.parseDouble(currentLoc.split(",")[0]);
					double currentLongitude = Double.parseDouble(currentLoc.split(",")[1]);
					addresses = geocoder.getFromLocation(currentLatitude, currentLongitude, 1);
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

			if (addresses != null && addresses.size() > 0) {
				Address address = addresses.get(0);
				final String strAddrss = address.getAddressLine(0) + "";
				final String strLocality = address.getLocality() + "";

				IxraNixUserPreferences.setLocation(thisActivity, strAddrss + "  " + strLocality);

				txtLocation.setText(strAddrss + " " + strLocality);

				// Marks the location as edited once it differs from the geocoded address
				txtLocation.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before,
											  int count) {
						String strAddLoc = txtLocation.getText()
								.toString().trim();
						String strAddLocalityTemp = strAddrss + " " + strLocality;
						if (strAddLocalityTemp
								.equalsIgnoreCase(strAddLoc)) {

						} else {
							locationEdit = true;
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
												  int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});
			}
		}

		@Override
		public void onPermissionDenied(ArrayList<String> deniedPermissions) {
			Toast.makeText(thisActivity, getActivity().getResources().getString(R.string.permission_not_granted), Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Asks for fine and coarse location at once, and the answer goes to permissionlistener1.
	 */
	public void askLocationPermission(){

		TedPermission.with(thisActivity)
				.setPermissionListener(permissionlistener1)
				.setDeniedMessage(getResources().getString(R.string.Location_Permission))
				.setPermissions(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION)
				.check();
	}
	/**
	 * Dispatches every click on the form by view id. Radio clicks only change state fields and
	 * icons; the submit button validates and starts a task.
	 */
	@Override
	public void onClick(View v) {
		// Hidden first so the keyboard does not cover the dialogs and alerts the clicks open.
		Utilities.hideKeyboard(thisActivity);
		switch (v.getId()) {
		
		case R.id.lnrTop:
			logE("Linear layout top clicked........");
			break;
		// The start picker takes no arguments. It reads and writes the static fields directly.
		case R.id.txtStartDate:
			logE("Start Date Click>>>>>>");
			newFragment = new SelectStartDateFragment();
			newFragment.show(getActivity().getFragmentManager(), "datePicker");
			break;		
		case R.id.txtEndDate:
			logE("End Date Click>>>>>>");
			// The end date needs a start date, because SelectEndDateFragment parses strStartDate
			// to compare against.
			if(!txtStartDate.getText().toString().equals("")){
				newFragment = new SelectEndDateFragment();
				newFragment.show(getActivity().getFragmentManager(), "datePicker");		
			}else{
				Utilities.showAlert(thisActivity, res.getString(R.string.enter_event_start_date));	
			}
			break;
		case R.id.imgStartTime:
		case R.id.txtStartTime:
			// Start time waits for a start date, since its check against the current time depends
			// on strStartDate.
			if(!txtStartDate.getText().toString().equals("")){
				logE("StartTime Click>>>>>>");
				newFragment = new TimePickerStartFragment();
				newFragment.show(getActivity().getFragmentManager(), "timePicker");
			}else{
				Utilities.showAlert(thisActivity, "Please select Event Start and End Date");
			}
			break;
		case R.id.imgEndTime:
		case R.id.txtEndTime:
			logE("End Time Click>>>>>>");
			// End time needs a start time, because TimePickerEndFragment parses strStartTime.
			if(!txtStartTime.getText().toString().equals("")){
				newFragment = new TimePickerEndFragment();
				newFragment.show(getActivity().getFragmentManager(), "timePicker");
			}else{
				Utilities.showAlert(thisActivity, res.getString(R.string.enter_event_start_time));
			}
		break;
		case R.id.imgCategory:
		case R.id.txtCategory:	
				// Tapping the category label replaces the spinner listener with one that also
				// copies the chosen name into txtCategory and toasts the position.
				spinCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent, View arg1, int postion, long arg3) {
						categoryPostion = postion;
						txtCategory.setText(parent.getSelectedItem().toString());
						Toast.makeText(getActivity(),String.valueOf(categoryPostion), Toast.LENGTH_SHORT).show();
					}

					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
	
			break;
		case R.id.btnCreateFeed:
			logI("btnCreateFeed clicked===>");	
			// URL and price are read fresh here, so typing after choosing a mode is still picked
			// up.
			txturl = txtURL.getText().toString().trim();
			price = txtPrice.getText().toString().trim(); 
			// Checks run in order and stop at the first failure, showing one alert: title,
			// location, dates, date order, times, beacon UUID, url, recurrence, then attachment.
			if(txtFeedTitle.getText().toString().trim().equals("")) {
				Utilities.showAlert(thisActivity, "Please enter feed title.");
				txtFeedTitle.requestFocus();
			} else if(txtLocation.getText().toString().trim().equals("")) {
				Utilities.showAlert(thisActivity, "Please enter location.");
				txtLocation.requestFocus();
			} else if(txtStartDate.getText().toString().trim().equals("")) {
				Utilities.showAlert(thisActivity, "Please choose feed start date.");
			} else if(txtEndDate.getText().toString().trim().equals("")) {
				Utilities.showAlert(thisActivity, "Please choose feed end date.");		
			} else if(!dateValidation()) {
				Utilities.showAlert(thisActivity, "Please choose correct feed end date.");
			} else if(txtStartTime.getText().toString().trim().equals("")) {
				Utilities.showAlert(thisActivity, "Please choose feed start time.");
			} else if(txtEndTime.getText().toString().trim().equals("")) {
				Utilities.showAlert(thisActivity, "Please choose feed end time.");
			} else if(strBeaconStatus.equals("Y") && txtUUID.getText().toString().trim().equals("")) {
				Utilities.showAlert(thisActivity, "Please enter iBeacon UUID");
			} else if(strBeaconStatus.equals("Y") && txtUUID.getText().toString().trim().length()<36) {
				Utilities.showAlert(thisActivity, "Please enter valid iBeacon UUID");
			}else if(redeemableoffer.equalsIgnoreCase("url") && txtURL.getText().toString().trim().equals("")) {
				Utilities.showAlert(thisActivity, "Please enter feed url.");
				txtURL.requestFocus();
			} 
			else if(redeemableoffer.equalsIgnoreCase("events") && timeStatus.equalsIgnoreCase("")) {
				Utilities.showAlert(thisActivity, res.getString(R.string.enter_event_recurring));
				
			}else if(eventimg.equalsIgnoreCase("")) {
				Utilities.showAlert(thisActivity, "Please select attachment file to attach");
				
			}
			else {
				// All checks passed, so the mode picks the request: url and the default cases go
				// to CreateFeedTask, "events" goes to CreateEventTask. A "price" choice with an
				// empty price is refused first.
				if(redeemableoffer.equalsIgnoreCase("url") && !txtURL.getText().toString().trim().equals("")) {
					// The URL must pass Utilities.websiteURL before the feed is posted.
					if(!Utilities.websiteURL(txturl)) {
						Utilities.showAlert(thisActivity, "Please enter valid feed url.");
						txtURL.requestFocus();
					} else { 
						txturl = txtURL.getText().toString().trim();
					  	new CreateFeedTask().execute();
					} 
			 } else if(redeemableoffer.equalsIgnoreCase("yes") && redeemAmount.equalsIgnoreCase("price") ) { 
				 if((price.equalsIgnoreCase(""))){
						Utilities.showAlert(thisActivity, "Please enter the price amount.");
						txtPrice.requestFocus();
						
					}else{
						price = txtPrice.getText().toString().trim();
					  	
						new CreateFeedTask().execute();
					}

				
			} else if(redeemableoffer.equalsIgnoreCase("events") && redeemAmount.equalsIgnoreCase("price") ) {
				if((price.equalsIgnoreCase(""))){
					Utilities.showAlert(thisActivity, "Please enter the price amount.");
					txtPrice.requestFocus();
					
				}else{
					price = txtPrice.getText().toString().trim();
					new CreateEventTask().execute();
				}
			
				
			}else if(redeemableoffer.equalsIgnoreCase("events") ) {
				new CreateEventTask().execute();
			}	
			else {
					new CreateFeedTask().execute();
				}
		} 
		break;
		 // verifyBluetooth only offers to turn Bluetooth on. The search dialog opens in any case
		 // and cannot be dismissed by touching outside.
		 case R.id.btnSearchUUID: 
			 verifyBluetooth();

			 SearchBeaconTask alertDialog = new SearchBeaconTask(thisActivity, thisActivity,R.style.DialogAnimation_2);
			 alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent1)));
			 alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
			 alertDialog.setCanceledOnTouchOutside(false);
			 alertDialog.setCancelable(false);
			 alertDialog.show();
			 break;
		// Redeemable offer: resets to free with an empty price and no URL, shows the offer rows
		// and hides the events block.
		case R.id.imgRedeemableOffer:
		case R.id.lnrRedeemableOffer:
			redeemableoffer = "yes";
			redeemAmount = "free";
			txtPrice.setText("");
			txturl = "";
			imgRedeemableOffer.setImageResource(R.drawable.radon); 
			imgEvents.setImageResource(R.drawable.radoff);
			imgUrlRedirect.setImageResource(R.drawable.radoff); 
			imgNone.setImageResource(R.drawable.radoff); 
			lnrUrl.setVisibility(View.GONE); 
			lnrRedeemOffer.setVisibility(View.VISIBLE);
			lnrOffer1.setVisibility(View.VISIBLE);
			lnrOffer2.setVisibility(View.VISIBLE);
			lnrEvents.setVisibility(View.GONE);
			imgFree.setImageResource(R.drawable.radon);
			imgPrice.setImageResource(R.drawable.radoff);
			lnrPrice.setVisibility(View.GONE);
			break;
		// URL redirect: price becomes "0" and only the URL row is shown.
		case R.id.imgUrlRedirect:
		case R.id.lnrUrlRedirect:
			redeemableoffer = "url"; 
			price = "0";
			txturl = txtURL.getText().toString().trim();
			imgRedeemableOffer.setImageResource(R.drawable.radoff);
			imgUrlRedirect.setImageResource(R.drawable.radon); 
			imgEvents.setImageResource(R.drawable.radoff);
			imgNone.setImageResource(R.drawable.radoff); 
			lnrOffer1.setVisibility(View.VISIBLE);
			lnrOffer2.setVisibility(View.VISIBLE);
			lnrEvents.setVisibility(View.GONE);
			lnrUrl.setVisibility(View.VISIBLE); 
			lnrRedeemOffer.setVisibility(View.GONE);
			break;
		// None: clears the URL, price becomes "0", and both URL and offer rows are hidden.
		case R.id.imgNone:
		case R.id.lnrNone:
			redeemableoffer = "none";
			txturl = "";
			price = "0";
			imgRedeemableOffer.setImageResource(R.drawable.radoff);
			imgUrlRedirect.setImageResource(R.drawable.radoff); 
			imgEvents.setImageResource(R.drawable.radoff);
			imgNone.setImageResource(R.drawable.radon); 
			lnrOffer1.setVisibility(View.VISIBLE);
			lnrOffer2.setVisibility(View.VISIBLE);
			lnrEvents.setVisibility(View.GONE);
			lnrUrl.setVisibility(View.GONE); 
			lnrRedeemOffer.setVisibility(View.GONE);
			break;
		// Events: resets to free, hides the offer rows and shows the recurrence block. Submit then
		// goes to CreateEventTask.
		case R.id.imgEvents:
		case R.id.lnrEvent:
			redeemableoffer = "events";
			redeemAmount = "free";
			txtPrice.setText("");
			txturl = "";
			imgEvents.setImageResource(R.drawable.radon);
			imgRedeemableOffer.setImageResource(R.drawable.radoff);
			imgUrlRedirect.setImageResource(R.drawable.radoff);
			imgNone.setImageResource(R.drawable.radoff);
			lnrUrl.setVisibility(View.GONE); 
			lnrRedeemOffer.setVisibility(View.VISIBLE);
			lnrOffer1.setVisibility(View.GONE);
			lnrOffer2.setVisibility(View.GONE);
			lnrEvents.setVisibility(View.VISIBLE);
			imgFree.setImageResource(R.drawable.radon);
			imgPrice.setImageResource(R.drawable.radoff);
			lnrPrice.setVisibility(View.GONE);
			break;
		// Partner radios set the "Y" or "N" that CreateFeedTask posts as "partner".
		case R.id.imgEnable:
		case R.id.lnrEnable:
			PartnerHubsites = "Y";
			imgEnable.setImageResource(R.drawable.radon); 
			imgDisable.setImageResource(R.drawable.radoff);
			break;
		case R.id.imgDisable:
		case R.id.lnrDisable:
			PartnerHubsites = "N";
			imgEnable.setImageResource(R.drawable.radoff); 
			imgDisable.setImageResource(R.drawable.radon);
			break;
		// Enabling the beacon shows the UUID block and makes a UUID mandatory on submit.
		case R.id.imgBeaconEnable:
		case R.id.lnrBeaconEnable:
			imgBeaconEnable.setImageResource(R.drawable.radon); 
			imgBeaconDisable.setImageResource(R.drawable.radoff);
			lnrUUIDController.setVisibility(View.VISIBLE); 
			strBeaconStatus = "Y";
			break;
		case R.id.imgBeaconDisable:
		case R.id.lnrBeaconDisable:
			imgBeaconEnable.setImageResource(R.drawable.radoff); 
			imgBeaconDisable.setImageResource(R.drawable.radon);
			lnrUUIDController.setVisibility(View.GONE);
			strBeaconStatus = "N";
			break;
		// Free sets price to "0". Price reads whatever the price field holds now, and submit reads
		// it again.
		case R.id.imgFree:
		case R.id.lnrFree:
			price = "0";
			redeemAmount = "free";
			imgFree.setImageResource(R.drawable.radon);
			imgPrice.setImageResource(R.drawable.radoff);
			lnrPrice.setVisibility(View.GONE);
			break;
		case R.id.imgPrice:
		case R.id.lnrPriceSelect:
			redeemAmount = "price";
			imgFree.setImageResource(R.drawable.radoff);
			imgPrice.setImageResource(R.drawable.radon);
			lnrPrice.setVisibility(View.VISIBLE);
			price = txtPrice.getText().toString().trim();
			break;
		// Recurrence radios fill timeStatus, which CreateEventTask posts as "recurring".
		case R.id.imgOnce:
		case R.id.lnrOnce:
			timeStatus = "once";
			imgMonth.setImageResource(R.drawable.radoff);
			imgWeek.setImageResource(R.drawable.radoff);
			imgYear.setImageResource(R.drawable.radoff);
			imgOnce.setImageResource(R.drawable.radon);
			break;
		case R.id.imgWeek:
		case R.id.lnrWeek:
			timeStatus = "weekly";
			imgWeek.setImageResource(R.drawable.radon);
			imgMonth.setImageResource(R.drawable.radoff);
			imgYear.setImageResource(R.drawable.radoff);
			imgOnce.setImageResource(R.drawable.radoff);	
			break;
		case R.id.imgMonth:
		case R.id.lnrMonth:
			timeStatus = "monthly";
			imgWeek.setImageResource(R.drawable.radoff);
			imgMonth.setImageResource(R.drawable.radon);
			imgYear.setImageResource(R.drawable.radoff);
			imgOnce.setImageResource(R.drawable.radoff);
			break;
		case R.id.imgYear:
		case R.id.lnrYear:
			timeStatus = "yearly";
			imgMonth.setImageResource(R.drawable.radoff);
			imgWeek.setImageResource(R.drawable.radoff);
			imgYear.setImageResource(R.drawable.radon);
			imgOnce.setImageResource(R.drawable.radoff);
			break;
		// From Android 6 camera and storage access must be granted before the chooser opens. Older
		// versions open it directly.
		case R.id.btnImageVideoAttach:	
		case R.id.imgFeed:
			   if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
			   {
				   
				   askCameraStoragePermission();
			   }
			   else
			   {

				   selectImage();
			   }

			   break;
		case R.id.imgHome:
			Utilities.showActivity(thisActivity, HomeActivity.class);
			break;
		case R.id.imgLogo:
			Utilities.showActivity(thisActivity, AppLogo.class);
			break;
		}
	}
	/**
	 * Opens the attachment chooser only after camera and storage access are granted.
	 */
	PermissionListener permissionlistener = new PermissionListener() {
		@Override
		public void onPermissionGranted() {


			selectImage();
		}

		@Override
		public void onPermissionDenied(ArrayList<String> deniedPermissions) {
			Toast.makeText(thisActivity, getActivity().getResources().getString(R.string.permission_not_granted), Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Requests camera plus read and write storage together, and the answer goes to
	 * permissionlistener.
	 */
	public  void askCameraStoragePermission(){

		TedPermission.with(thisActivity)
				.setPermissionListener(permissionlistener)
				.setDeniedMessage(getResources().getString(R.string.Camera_Permission))
				.setPermissions(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
				.check();
	}
	private static final int REQUEST_ENABLE_BT = 1010;
	/**
	 * Shows an enable prompt when Bluetooth is off. Accepting starts the system enable request
	 * with REQUEST_ENABLE_BT.
	 */
	private void verifyBluetooth() {

		try {
			// getDefaultAdapter returns null on devices without Bluetooth, and the resulting
			// exception lands in the catch below.
			if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
				builder.setTitle("Bluetooth Not Enabled");
				builder.setMessage("Please Turn ON Bluetooth to know offers in this HubFeed?");
				builder.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
						startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
					}
				});
				builder.setNegativeButton(android.R.string.cancel,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.setCancelable(false);
				builder.show();
			}
		} catch (RuntimeException e) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(	thisActivity);
			builder.setTitle("Bluetooth LE not Available");
			builder.setMessage("Sorry Bluetooth LE not supported in your mobile");
			builder.setPositiveButton(android.R.string.ok, null);
			builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(final DialogInterface dialog) {
					dialog.dismiss();
				}
			});
			builder.show();
		}
	}
	/*******************************************************************************
	 * 
	 *   Function Name		: CreateFeedTask
	 *   Description 	 	: AsyncTask to CreateFeedTask
	 * 
	 ******************************************************************************/
	class CreateFeedTask extends AsyncTask<String, Long, Integer> {		
		/**
		 * Raw response, server status and the message shown to the user. online is fixed in
		 * onPreExecute and decides between posting and queuing.
		 */
		String response = "";
		String status = "";
		String message = "";
		boolean online;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading = ProgressDialog.show(thisActivity, "Please wait","Loading...");
			try {
					online = Utilities.haveInternet(thisActivity);
					if (online) {
						reqEntity.addPart("userid", new StringBody(IxraNixUserPreferences.getUserID(thisActivity)));
						reqEntity.addPart("pageid", new StringBody(strPageId));	
						// Free-text fields are encoded as UTF-8. The other parts use StringBody's
						// default charset.
						reqEntity.addPart("title", new StringBody(txtFeedTitle.getText().toString().trim(), Charset.forName("UTF-8")));
						reqEntity.addPart("location", new StringBody(txtLocation.getText().toString().trim(), Charset.forName("UTF-8")));
						// The online request sends the dates and times exactly as shown in the
						// fields ("yyyy-MM-dd"), while the offline JSON below uses the internal
						// strStartDate form.
						reqEntity.addPart("startdate", new StringBody(txtStartDate.getText().toString().trim())); 
						reqEntity.addPart("enddate", new StringBody(txtEndDate.getText().toString().trim())); 
						reqEntity.addPart("starttime", new StringBody(txtStartTime.getText().toString().trim()));
						reqEntity.addPart("endtime", new StringBody(txtEndTime.getText().toString().trim()));
						reqEntity.addPart("description", new StringBody(txtDescription.getText().toString().trim(), Charset.forName("UTF-8")));
						reqEntity.addPart("platform", new StringBody("android"));
						reqEntity.addPart("redeemableoffer", new StringBody(redeemableoffer));
						reqEntity.addPart("status", new StringBody("Y"));
						reqEntity.addPart("url", new StringBody(txturl));
						reqEntity.addPart("redeemprice", new StringBody(price));
						reqEntity.addPart("partner", new StringBody(PartnerHubsites));
						reqEntity.addPart("beacon_status", new StringBody(strBeaconStatus));
						// Sends the spinner position, so 0 means the header row was left selected.
						reqEntity.addPart("category", new StringBody(String.valueOf(categoryPostion)));
						// UUID, major and minor are sent only when the beacon is enabled.
						if(strBeaconStatus.equals("Y")) {
							reqEntity.addPart("uuid", new StringBody(txtUUID.getText().toString().trim())); 
							reqEntity.addPart("major", new StringBody(txtMajor.getText().toString().trim()));
							reqEntity.addPart("minor", new StringBody(txtMinor.getText().toString().trim()));
						}
						// Edit requests name the item being updated.
						if(extras.getString("from").equalsIgnoreCase("editfeed")) {
					    	reqEntity.addPart("offerid", new StringBody(extras.getString("offerid")));
					    	logV("===>OOfferid "+extras.getString("offerid"));
					}

						// Preference "latitude,longitude" comes first and tempLat and tempLng are
						// the fallback. With locationEdit set, both are sent blank.
						String loc = IxraNixUserPreferences.getCurrentLocation(thisActivity);
						if (loc != null && !loc.equals("")) {
							reqEntity.addPart("latitude", locationEdit ? new StringBody("") : new StringBody(loc.split(",")[0]));
							reqEntity.addPart("longitude", locationEdit ? new StringBody(""): new StringBody(loc.split(",")[1]));
						} else {
							if (tempLat != 0.0 && tempLng != 0.0) {

								reqEntity.addPart("latitude", locationEdit ? new StringBody("") : new StringBody("" + tempLat));
								reqEntity.addPart("longitude", locationEdit	? new StringBody("") : new StringBody("" + tempLng));
							} else {
								reqEntity.addPart("latitude", new StringBody(""));
								reqEntity.addPart("longitude", new StringBody(""));
							}
						}
						// Uploads the attachment only when it is a local path. In edit mode an
						// unchanged URL is left alone.
						if(!eventimg.equals("") && !eventimg.contains("http")) {	
							logI("==file path==>"+eventimg);
							reqEntity.addPart("offerimage", new FileBody(new File(eventimg)));
							reqEntity.addPart("filetype",new StringBody(filetype));
						}
						else
						{
							logI("***********else loop called**********offerimage");
						}
						
						// Likewise, the video thumbnail is uploaded only when SaveImage created a
						// local file.
						if(!temp.equalsIgnoreCase("") && !temp.contains("http") ) {
							Log.d("", "thumbnail=====>"+temp);
							reqEntity.addPart("thumbnail", new FileBody(new File(temp)));
						}
						else
						{
							logI("***********else loop called**********thumbnail");
						}
						logV("===>userid"+IxraNixUserPreferences.getUserID(thisActivity));	
						logV("===>pageid"+strPageId);	
						logV("===>title"+txtFeedTitle.getText().toString().trim());
						logV("===>location"+txtLocation.getText().toString().trim());	
						logV("===>from"+txtStartDate.getText().toString().trim());
						logV("===>to"+txtEndDate.getText().toString().trim());
						logV("===>fhour"+txtStartTime.getText().toString().trim());
						logV("===>thour"+txtEndTime.getText().toString().trim());
						logV("===>desc"+txtDescription.getText().toString().trim());	
						logV("===>attachment"+eventimg);
						logV("===>attachmenttype"+filetype);
						logV("===>thumbnail"+temp);	
						logV("===>redeemableoffer"+redeemableoffer);
					} else {
						// Offline: the same text fields go into a JSON command that
						// Utilities.addToPostValues queues. Attachment, URL, partner and beacon
						// fields are not in it.
						JSONObject jsonObj=new JSONObject();
							try {
								jsonObj.put("apicommand", extras.getString("from").equalsIgnoreCase("createfeed")
										? res.getString(R.string.create_offer_api) : res.getString(R.string.update_offer_api));
								if(extras.getString("from").equalsIgnoreCase("editfeed")) {
									jsonObj.put("offerid", extras.getString("offerid"));
								}
								jsonObj.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
								jsonObj.put("pageid", strPageId);	
								jsonObj.put("title", txtFeedTitle.getText().toString().trim());
								jsonObj.put("location", txtLocation.getText().toString().trim());
								jsonObj.put("startdate", strStartDate);
								jsonObj.put("enddate", strEndDate);
								jsonObj.put("starttime", strStartTime);
								jsonObj.put("endtime", strEndTime);
								jsonObj.put("redeemprice", price);
								jsonObj.put("description", txtDescription.getText().toString().trim());
								jsonObj.put("platform", "android");
								jsonObj.put("category", String.valueOf(categoryPostion));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							logI("123 *** "+jsonObj.toString());
							Utilities.addToPostValues(thisActivity, jsonObj);
						}		
			} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
			}
			// Starts the timer that onPostExecute stops and reports.
			Util.setStartTime();
		}

		@Override
		protected Integer doInBackground(String... params) {
			String apiName = "";	
			// Set before the request so the feed list refreshes next time, whatever the outcome.
			HubFeedList.updatefeeds = "update";
			
			if(extras.getString("from").equalsIgnoreCase("createfeed")) {
				apiName = res.getString(R.string.create_offer_api);
			} else {
				apiName = res.getString(R.string.update_offer_api);
			}
			if(online) {
				response = Utilities.callPostAPI(thisActivity, apiName, reqEntity);
				logV("Response======>"+response);
				try {
					// "error" or an empty response, and any parse failure in the catch, become the
					// generic API problem message. Otherwise the server's own message is shown,
					// whatever its status.
					if(response.equalsIgnoreCase("error") || response.equalsIgnoreCase("")) {
						message  = getResources().getString(R.string.API_PROBLEM);
					} else {
						JSONObject jObj1 = new JSONObject(response);
						if(jObj1.has("status")) {
							status = jObj1.getString("status");
						}
						if(status.equals("success")) {
							message = jObj1.getString("message");
						} else if(jObj1.has("message")) {
							message = jObj1.getString("message");
						}
					}	
				} catch (Exception e) {
					e.printStackTrace();
					message = getResources().getString(R.string.API_PROBLEM);
				}
			} 
			return null;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			Util.setEndTime();
			Util.pushPerformanceInfo(thisActivity, Thread.currentThread(),
			Util.loading_time, "Create event Task");
			
			// Offline requests were queued in onPreExecute, so the user is told they will be sent
			// later.
			if(!online) {
				message = "Your device is offline. Your request has been saved and will be completed once you are reconnected to the internet.";
			}
			new AlertDialog.Builder(thisActivity).setTitle(res.getString(R.string.app_name)).setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.cancel();
					HubSitesDetailView.comment_hubsite2 = 1;
					CreateManageOfferFragment.feeds = "update";
					thisActivity.onBackPressed();
				}
			}).setCancelable(false).setMessage(""+message).create().show();
		}
	}
	/*******************************************************************************
	 * 
	 *   Function Name		: CreateEventTask
	 *   Description 	 	: AsyncTask to CreateEventTask
	 * 
	 ******************************************************************************/
	class CreateEventTask extends AsyncTask<String, Long, Integer> {
		/**
		 * Same roles as in CreateFeedTask: raw response, server status, message to show and the
		 * online flag.
		 */
		String response = "";
		String status = "";
		String message = "";
		boolean online;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading = ProgressDialog.show(thisActivity, "Please wait","Loading...");
			try {				
				
				online = Utilities.haveInternet(thisActivity);
				if (online) {
					reqEntity.addPart("userid", new StringBody(IxraNixUserPreferences.getUserID(thisActivity)));
					reqEntity.addPart("pageid", new StringBody(strPageId));	
					reqEntity.addPart("title", new StringBody(txtFeedTitle.getText().toString().trim(), Charset.forName("UTF-8")));
					reqEntity.addPart("location", new StringBody(txtLocation.getText().toString().trim(), Charset.forName("UTF-8")));
					reqEntity.addPart("from", new StringBody(strStartDate)); 
					reqEntity.addPart("to", new StringBody(strEndDate)); 
					reqEntity.addPart("type", new StringBody("public")); 
					reqEntity.addPart("fhour", new StringBody(strStartTime)); 
					reqEntity.addPart("thour", new StringBody(strEndTime));
					reqEntity.addPart("desc", new StringBody(txtDescription.getText().toString().trim(), Charset.forName("UTF-8")));					
					reqEntity.addPart("recurring", new StringBody(timeStatus));
					reqEntity.addPart("redeemprice", new StringBody(price));
					reqEntity.addPart("category", new StringBody(String.valueOf(categoryPostion)));
					
					// Here the attachment is attached whenever eventimg is non-empty, with no URL
					// check.
					if(!eventimg.equals("")) {	
						logI("==file path==>"+eventimg);
						reqEntity.addPart("eventimg", new FileBody(new File(eventimg)));
						reqEntity.addPart("filetype",new StringBody(filetype));	
					}  
					if(!temp.equalsIgnoreCase("")) {
						Log.d("", "thumbnail=====>"+temp);
						reqEntity.addPart("thumbnail", new FileBody(new File(temp)));
					}
					logV("===>userid"+IxraNixUserPreferences.getUserID(thisActivity));	
					logV("===>pageid"+strPageId);	
					logV("===>title"+txtFeedTitle.getText().toString().trim());
					logV("===>location"+txtLocation.getText().toString().trim());	
					logV("===>from"+strStartDate);
					logV("===>to"+strEndDate);
					logV("===>typepublic");
					logV("===>fhour"+strStartTime);
					logV("===>thour"+strEndTime);
					logV("===>desc"+txtDescription.getText().toString().trim());	
					logV("===>attachment"+eventimg);
					logV("===>attachmenttype"+filetype);
					logV("===>thumbnail"+temp);	
					logV("===>recurring"+timeStatus);
				} else {
					// Offline: the event is queued as JSON with the text fields. The attachment,
					// price and recurrence are not included.
					JSONObject jsonObj=new JSONObject();
						try {
							jsonObj.put("apicommand", res.getString(R.string.create_event_api));
							jsonObj.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
							jsonObj.put("pageid", strPageId);	
							jsonObj.put("title", txtFeedTitle.getText().toString().trim());
							jsonObj.put("location", txtLocation.getText().toString().trim());
							jsonObj.put("from", strStartDate);
							jsonObj.put("to", strEndDate);
							jsonObj.put("type", "public");
							jsonObj.put("fhour", strStartTime);
							jsonObj.put("thour", strEndTime);
							jsonObj.put("desc", txtDescription.getText().toString().trim());
							jsonObj.put("category", String.valueOf(categoryPostion));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						logI("123 *** "+jsonObj.toString());
						Utilities.addToPostValues(thisActivity, jsonObj);
					}		
			} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
			}
			logV("userid="+IxraNixUserPreferences.getUserID(thisActivity)+"&pageid="+strPageId+"&title="+txtFeedTitle.getText().toString().trim()+
					"&location="+txtLocation.getText().toString().trim()+"&from="+strStartDate+"&to="+strEndDate+
					"&fhour="+strStartTime+"&thour="+strEndTime+"&desc="+txtDescription.getText().toString().trim());
			Util.setStartTime();
		}

		@Override
		protected Integer doInBackground(String... params) {
			String apiName = "";	
			
			apiName = res.getString(R.string.create_event_api);
			
			if(online) {
				response = Utilities.callPostAPI(thisActivity, apiName, reqEntity);
				logV("Response======>"+response);
				try {
					if(response.equalsIgnoreCase("error") || response.equalsIgnoreCase("")) {
						message  = getResources().getString(R.string.API_PROBLEM);
					} else {
						// Expects a top-level JSON array. Any other shape throws and is reported
						// through the catch.
						JSONArray mainArray = (JSONArray) new JSONTokener(response).nextValue();
						JSONObject jObject = mainArray.getJSONObject(0);
						if(jObject.has("status")) {
							status = jObject.getString("status");
						}
						if(status.equals("success")) {
							message = jObject.getString("message");
						} else if(jObject.has("message")) {
							message = jObject.getString("message");
						}
					}	
				} catch (Exception e) {
					e.printStackTrace();
					message = getResources().getString(R.string.API_PROBLEM);
				}
			} 
			return null;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			Util.setEndTime();
			Util.pushPerformanceInfo(thisActivity, Thread.currentThread(),
			Util.loading_time, "Create event Task");
			
			if(!online) {
				message = "Your device is offline. Your request has been saved and will be completed once you are reconnected to the internet.";
			}

			new AlertDialog.Builder(thisActivity).setTitle(res.getString(R.string.app_name)).setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.cancel();
					HubSitesDetailView.comment_hubsite2 = 1;
					CreateManageOfferFragment.feeds = "update";						
					thisActivity.onBackPressed();
				}
			}).setCancelable(false).setMessage(""+message).create().show();
		}
	}
	@Override
	public void onAttach(Activity activity){
		logE("Onattach of create feed");
		super.onAttach(activity);
	}

	/**
	 * Offers five choices by index from a string array: 0 gallery image, 1 gallery video, 2 camera
	 * photo, 3 camera video, 4 cancel. Each started activity returns to onActivityResult under its
	 * own request code.
	 */
	private void selectImage()  { 
		String[] browseImageVideo = res.getStringArray(R.array.arr_browse_images_videos);	
		AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
		builder.setTitle("Hubsite Logo");
		builder.setItems(browseImageVideo, new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int item) {  
			if (item == 0)	{
				Intent ii = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI); 
				// Started from this fragment, so the result is delivered to its onActivityResult.
				startActivityForResult(ii, SELECT_PICTURE);
			} else if (item == 1) {
				logE("Inside Gallery Video>>>>");
				Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
				intent.setType("video/*");
				startActivityForResult(intent, SELECT_FILE);
			}else if (item == 2) { 
		        // The camera writes into mFileTemp, and onActivityResult then crops that same
		        // file.
		        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		        try {
		        	// The camera gets a FileProvider URI with the "com.ixranix.provider" authority
		        	// when external storage is mounted, otherwise the internal provider's URI.
		        	intent.putExtra( MediaStore.EXTRA_OUTPUT,
		        				 Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
		        				 ? FileProvider.getUriForFile(thisActivity,
		        						 "com.ixranix.provider", mFileTemp)
		        				 : InternalStorageContentProvider.CONTENT_URI);

		        	intent.putExtra("return-data", true);
		        	startActivityForResult(intent, CAMERA_PIC_REQUEST);
		        } catch (ActivityNotFoundException e) {
		        	e.printStackTrace();
		        }                
		        
			} else if (item == 3) {
				try {					
					captureTime = (int) System.currentTimeMillis(); 
					Intent intentvideo = new Intent(MediaStore.ACTION_VIDEO_CAPTURE); 
					// Seconds since the epoch make the video file name unique per capture, and the
					// path is kept in videoCapturePath for the result.
					long timestamp = System.currentTimeMillis() / 1000;
				    File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				    File myfile = new File(path, timestamp +  "IxranixEventVideo.mp4");
				    videoCapturePath = myfile.getAbsolutePath();

					// From Android 6 the output URI goes through FileProvider; earlier versions
					// pass a plain file URI.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						uri = FileProvider.getUriForFile(thisActivity,"com.ixranix.provider", myfile);
						intentvideo.putExtra(MediaStore.EXTRA_OUTPUT, uri);  
						startActivityForResult(intentvideo, VIDEO_PIC_REQUEST);
					}else{
						uri = Uri.fromFile(myfile);
						intentvideo.putExtra(MediaStore.EXTRA_OUTPUT, uri);					
						startActivityForResult(intentvideo, VIDEO_PIC_REQUEST);
					}
					}catch (Exception e) {
				      e.printStackTrace();
				    }
			} else if(item == 4) {
				dialog.cancel();
			}
		}
		});
		builder.create().show();
	}
	// Creates the thumbnail file under saved_images and keeps its path in temp
    private void SaveImage(Bitmap finalBitmap) {

         // Writes the thumbnail as JPEG into "saved_images" on external storage and leaves its
         // full path in temp, which the tasks upload as "thumbnail".
         String ExternalStorageDirectoryPath = Environment.getExternalStorageDirectory().toString();

         String targetPath = ExternalStorageDirectoryPath + "/saved_images/";
         File targetDirector = new File(targetPath);

         targetDirector.mkdirs();
         // nextInt(10000) gives 0 to 9999, so the name runs from "Image-0.jpg" to
         // "Image-9999.jpg". A file already using that name is deleted first.
         Random generator = new Random();     
         int n = 10000;
         n = generator.nextInt(n);
         String fname = "Image-"+ n +".jpg";
         temp=fname;
         file1 = new File (targetDirector, fname);
         if (file1.exists ()) file1.delete (); 

         try {
        	 FileOutputStream stream = new FileOutputStream(file1);
        	 // JPEG quality 90. A null bitmap leaves an empty file behind.
        	 if (finalBitmap != null) finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        	 stream.flush(); 
        	 stream.close();       	 
         } catch (Exception e) {
              e.printStackTrace();
         }
         logI("temp==>"+targetPath+fname);
         // The full path replaces the bare name stored earlier.
         temp=targetPath+fname;
    }
    /**
     * Opens the crop screen on mFileTemp with scaling, and the result returns as
     * REQUEST_CODE_CROP_IMAGE.
     */
    private void startCropImage() {
       
		final Intent intent = new Intent(thisActivity, CropImage.class); 
		
		intent.putExtra(CropImage.IMAGE_PATH, mFileTemp.getPath());
		intent.putExtra(CropImage.SCALE, true);

		// 3:2 aspect, for example 300x200.
		intent.putExtra(CropImage.ASPECT_X, 3);
		intent.putExtra(CropImage.ASPECT_Y, 2);
	
		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }
    
    /**
     * Returns the album directory, or null when it cannot be created or external storage is not
     * mounted.
     */
    private File getAlbumDir() {
        File storageDir = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
        	
        	storageDir = mAlbumStorageDirFactory.getAlbumStorageDir(getString(R.string.album_name));
            
        	if (storageDir != null) {
        		// mkdirs also returns false when the directory already exists, so exists() tells
        		// that case apart from a real failure.
        		if (! storageDir.mkdirs()) {
        			if (! storageDir.exists()){
        				Log.d("CameraSample", "failed to create directory");
        				return null;
        			}
        		}
        	}
        	
        } else {
            Log.v(getString(R.string.app_name), "External storage is not mounted READ/WRITE.");
        }
        
        return storageDir;
    }
    /**
     * Names the file "IMG_" plus a yyyyMMdd_HHmmss stamp plus "_". createTempFile adds a unique
     * part and ".jpg", and falls back to the default temp directory if albumF is null.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = JPEG_FILE_PREFIX + timeStamp + '_';
        File albumF = getAlbumDir();
        File imageF = File.createTempFile(imageFileName, JPEG_FILE_SUFFIX, albumF);
        return imageF;
    }
    /**
     * Creates the photo file and records its path in mCurrentPhotoPath for galleryAddPic.
     */
    private File setUpPhotoFile() throws IOException {
        
    	File f = createImageFile();
        mCurrentPhotoPath = f.getAbsolutePath();
        
        return f;
    }
    /**
     * Uses the file at mCurrentPhotoPath as the attachment: sets eventimg and filetype, shows a
     * shrunk preview, and broadcasts a media scan so the gallery lists the file.
     */
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(mCurrentPhotoPath);
        logE("mCurrentPhotoPath==>>"+mCurrentPhotoPath);
        strEventImageURL = mCurrentPhotoPath;
        addPhotos = true;
        eventimg = mCurrentPhotoPath;
    	filetype = "image";
    	Bitmap b = Utilities.ShrinkBitmap(thisActivity, mCurrentPhotoPath);
        imgFeed.setImageBitmap(b);
        im.putBitmap(1,b);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        getActivity().sendBroadcast(mediaScanIntent);
    }	
    /*******************************************************************************
	 * 
	 *   Function Name		: dateValidation
	 *   Description 	 	: used to check date time condition 
	 * 
	 ******************************************************************************/
	private boolean dateValidation() {  
		// Reads the internal "MM-dd-yyyy" strings and returns true when the start is on or before
		// the end.
		SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
		Date dateStart = null, dateEnd = null; 
		try {
			dateStart = df.parse(strStartDate);
			dateEnd = df.parse(strEndDate); 			
		} 
		catch (ParseException e) {
			e.printStackTrace(); 			
		}		
		return (dateStart.before(dateEnd) || dateStart.equals(dateEnd));
	}
	
	/**
	 * End date picker. Opens on today's date and accepts only dates on or after strStartDate.
	 */
	public static class SelectEndDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{
	    @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        // Use the current date as the default date in the picker
	        final Calendar c = Calendar.getInstance();
	        int year = c.get(Calendar.YEAR);
	        int month = c.get(Calendar.MONTH);
	        int day = c.get(Calendar.DAY_OF_MONTH);        

	       // The fragment itself receives the chosen date through onDateSet.
	       return new DatePickerDialog(getActivity(), this, year, month, day);
	    }
	    
	    @Override
	    public void onDateSet(DatePicker view, int year, int month, int day) {
	    	populateSetDate(year, month, day);
	    }
	    /**
	     * Turns the picker's date into "MM-dd-yyyy" and checks it against the start date. Either
	     * way the start and end times are cleared, since they are checked against the date pair.
	     */
	    public void populateSetDate(int year, int month, int day) {
	    	// DatePicker months start at 0, so 0 becomes 1 and is padded to "01".
	    	month++;
			String strEventTime = pad(month)+ "-" +pad(day)+ "-" +year;
			logI("Event Time>>>"+strEventTime);
			
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
			Date date = null, startDate = null;
			try {
				date = sdf.parse(strEventTime);
				startDate = sdf.parse(strStartDate); 
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			logE("" + date + " -------------- " + startDate);
			
			// Dates equal to the start date are accepted, so an event can start and end on the
			// same day.
			if (date.before(startDate) && !date.equals(startDate)) { 
				Utilities.showAlert(thisActivity, "Please enter date greater than start date"); 
				txtEndDate.setText(""); 
				txtStartTime.setText(""); 
				txtEndTime.setText("");
			
			} else {
				logI(""+date+" is after or equals to current date in end date"+startDate);
				// The field shows "yyyy-MM-dd" and strEndDate keeps the "MM-dd-yyyy" form.
				txtEndDate.setText(timeFormat(date));
				strEndDate = strEventTime;
				txtStartTime.setText(""); 
				txtEndTime.setText("");
			} 
			
	    }
	}  
	 
	/**
	 * Start date picker. Opens on today's date and rejects days before today.
	 */
	public static class SelectStartDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{
		
	    @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        // Use the current date as the default date in the picker
	        final Calendar c = Calendar.getInstance();
	        int year = c.get(Calendar.YEAR);
	        int month = c.get(Calendar.MONTH);
	        int day = c.get(Calendar.DAY_OF_MONTH);
	        return new DatePickerDialog(getActivity(), this, year, month, day);
	    }
	    
	    @Override
	    public void onDateSet(DatePicker view, int year, int month, int day) {
	    	populateSetDate(year, month, day);
	    }
	    /**
	     * Builds today's date in the same "MM-dd-yyyy" form so the two strings parse to midnight
	     * of their days and compare by day only.
	     */
	    public void populateSetDate(int year, int month, int day) {
	    	month++;
			String strEventTime = pad(month)+ "-" +pad(day)+ "-" +year;
			logI("Event Time String>>>"+strEventTime);
			
			Calendar c = Calendar.getInstance();
			int syear = c.get(Calendar.YEAR);
			int smon = c.get(Calendar.MONTH) + 1; 
			int sday = c.get(Calendar.DAY_OF_MONTH);
			String curTime = pad(smon)+ "-" +pad(sday)+ "-" +pad(syear);
			
			logI("Current time>>>>>>>>>"+curTime);
			
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
			Date date = null, curdate = null;
			try {
				date = sdf.parse(strEventTime);
				logI("Date From Date Picker" + date);
				curdate = sdf.parse(curTime);
				logI("Date From System" + curdate);
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			// A past date clears every date and time field. An accepted date clears the end date
			// and both times, so they are picked again against the new start.
			if (date.before(curdate) && !date.equals(curdate)) { 
				Utilities.showAlert(thisActivity, getResources().getString(R.string.date_validation)); 
				txtStartDate.setText(""); 
				txtEndDate.setText(""); 
				txtStartTime.setText(""); 
				txtEndTime.setText("");
			
			} else {
				logI(""+date+" is after or equals to current date "+curdate);
				txtStartDate.setText(timeFormat(date)); 
				strStartDate = strEventTime;
				txtEndDate.setText("");
				txtStartTime.setText(""); 
				txtEndTime.setText("");
			}
	    }
	}
	/**
	 * Formats a date for display as "yyyy-MM-dd".
	 */
	private static String timeFormat(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        String timeFormated = sdf2.format(date);

        return timeFormated;
    }

	/*******************************************************************************
	 * 
	 *   Function Name		: TimePickerStartFragment
	 *   Description 	 	: used to select start time
	 * 
	 ******************************************************************************/
		
		public static class TimePickerStartFragment extends DialogFragment
		implements TimePickerDialog.OnTimeSetListener {
			
			/**
			 * Opens on the current time, in 12- or 24-hour mode to match the device setting.
			 */
			@Override
			public Dialog onCreateDialog(Bundle savedInstanceState) {
				// Use the current time as the default values for the picker
				final Calendar c = Calendar.getInstance();
				int hour = c.get(Calendar.HOUR_OF_DAY);
				int minute = c.get(Calendar.MINUTE);
				
				// Create a new instance of TimePickerDialog and return it
				return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
			}

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				logI("on click>>>timde");
				final Calendar c = Calendar.getInstance();
				int year = c.get(Calendar.YEAR);
				int month = c.get(Calendar.MONTH) + 1; 
				int day = c.get(Calendar.DAY_OF_MONTH);
				// Today as "MM-dd-yyyy", the same form as strStartDate, so the two can be compared
				// as strings below.
				String curTime = pad(month)+ "-" +pad(day)+ "-" +pad(year);
				SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
				Date startDate = null;
				try { 
					startDate = sdf.parse(curTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// sameday is recomputed on each pick from the current date strings.
				if(strEndDate.equals(strStartDate)) { 
					sameday = true;
				}else {   
					sameday = false;
				}
				logI("mStartHour == " + hourOfDay);
				logI("mStartMinute == " + minute);
				// Unpadded, for example 9 and 5 give "9:5". "HH:mm" still parses it, because
				// SimpleDateFormat reads numbers of any width.
				strStartTime = hourOfDay + ":" + minute;
				final Calendar c2 = Calendar.getInstance();
				int hour = c2.get(Calendar.HOUR_OF_DAY);
				int sminute = c2.get(Calendar.MINUTE);				
				// The current time, parsed with the same pattern so both sides are times on the
				// same base day.
				String curTime1 = hour+ ":" +sminute;				
				SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");				
				Date date = null, senddate = null;
				try {
					date = sdf1.parse(curTime1);
					senddate = sdf1.parse(strStartTime);			
					if(sameday == true) {
						if(senddate.before(date)){
							logI("111---------------- "+strStartDate);
							logI("111---------------- "+curTime);
							
							// A past time is refused only when the start date is today. For a
							// later day it is taken as picked.
							if(strStartDate.equals(curTime)){
								logI("111---today same------------- ");
								Utilities.showAlert(thisActivity, "Select Valid Time..");
								txtStartTime.setText("");
								txtEndTime.setText("");
								txtStartTime.requestFocus();
							}else{
								logI("111--not-today same------------- ");
								// The field shows the time through formatTime, for example "9:05".
								txtStartTime.setText(formatTime(hourOfDay + ":" + minute));
								txtEndTime.setText("");
								
							}
							
							
						} else {
							txtStartTime.setText(formatTime(hourOfDay+":"+minute));	
							txtEndTime.setText("");
						}			
					} else { 
						txtStartTime.setText(formatTime(hourOfDay+":"+minute));	
						txtEndTime.setText("");
					}
				}catch(Exception e) { }				
			}
				
		}

		/**
		 * End time picker. It validates only against strStartTime, and only when start and end
		 * dates match.
		 */
		public static class TimePickerEndFragment extends DialogFragment
		implements TimePickerDialog.OnTimeSetListener {
			
			@Override
			public Dialog onCreateDialog(Bundle savedInstanceState) {
				// Use the current time as the default values for the picker
				final Calendar c = Calendar.getInstance();
				int hour = c.get(Calendar.HOUR_OF_DAY);
				int minute = c.get(Calendar.MINUTE);
				
				// Create a new instance of TimePickerDialog and return it
				return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
			}

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				Log.e("", "Calling end time ---- >  start date == "+strStartDate+"  end date == "+strEndDate);
				if(strEndDate.equals(strStartDate)) { 
					sameday = true;
				}else {   
					sameday = false;
				}
				Log.e("", "Calling end time ---- is same day "+String.valueOf(sameday));
				logI("on click>>>timde");
				logI("mEndHour == " + hourOfDay);
				logI("mEndMinute == " + minute);				
				// Stored unpadded, like strStartTime, and posted that way by CreateEventTask.
				strEndTime = hourOfDay + ":" + minute;
				SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
				Date date = null, senddate = null;
				try {
					date = sdf1.parse(strStartTime);
					senddate = sdf1.parse(strEndTime);  
					
					Log.e("", "Calling end time ---- is same day "+String.valueOf((senddate.before(date) && (sameday == true))));
					if(sameday == true) {
						// Equal times count as invalid, so a same-day event lasts at least one
						// minute.
						if(senddate.before(date) || senddate.equals(date)){ 
							
							Utilities.showAlert(thisActivity, "End Time should be greater than from Start time");
							txtEndTime.setText("");
							txtEndTime.requestFocus();
						} else {
							txtEndTime.setText(formatTime(hourOfDay+":"+minute));		
						}						
					} else {
						txtEndTime.setText(formatTime(hourOfDay+":"+minute));		
					}
				}catch(Exception e) { }
			}
				
		}	

/**
 * Keeps preview bitmaps by integer key so they can be recycled together. The photo paths use key
 * 1, so a new preview replaces the previous entry.
 */
private class ImageManager 	{

	private HashMap<Integer, Bitmap> mBitmaps = new HashMap<Integer, Bitmap>();
	private boolean mActive = true;
	public ImageManager() {
		
	}	
	public void putBitmap(int key, Bitmap b) {
		mBitmaps.put(key, b);
	}	
	/**
	 * Recycles every stored bitmap and empties the map. A recycled bitmap must not be drawn
	 * afterwards.
	 */
	public void recycleBitmaps() {
		for (Map.Entry<Integer, Bitmap> e: mBitmaps.entrySet()) {
			e.getValue().recycle();
		}
		mBitmaps.clear();
	}
  }
/**
 * Routes activity results. A child fragment tagged "0" gets all results first; otherwise
 * successful results are handled by request code.
 */
@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// When such a child exists, nothing below runs for this result.
	Fragment childFragment = getChildFragmentManager().findFragmentByTag("0");
	if(childFragment!=null)
	{
		logI("Fragment======>hub_new"+childFragment);
		childFragment.onActivityResult(requestCode, resultCode, data);
	}else
	{
		logI("CreateEvent onactivity called===>");
		getActivity();
		// Cancelled or failed results are ignored, so the previous attachment stays.
		if (resultCode == Activity.RESULT_OK) {
          
            // The photo is already in mFileTemp, since the camera wrote there through
            // EXTRA_OUTPUT, so cropping can start at once.
            if (requestCode == CAMERA_PIC_REQUEST) {                
                startCropImage();
            }
            else if (requestCode == SELECT_PICTURE) {
                // Copies the picked image into mFileTemp so the crop screen works on a local file.
                // Both streams are closed before cropping starts.
                try {
                	try (InputStream inputStream = thisActivity.getContentResolver().openInputStream(data.getData());
                	     FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp)) {
                		logI(">>>>>>>>>"+inputStream);
                		logI(">>>>>>>>>>>>>>>>>>"+fileOutputStream);
                		copyStream(inputStream, fileOutputStream);
                	}
					startCropImage();

				} catch (Exception e) {
					e.printStackTrace();
				}
            }
            else if (requestCode == SELECT_FILE) {
            	// Looks up the picked video's file path through the media DATA column, then checks
            	// its size before accepting it.
            	logI("select file called==>");            	
                Uri selectedImageUri = data.getData();                
                String[] projection = {MediaStore.Video.Media.DATA};
               
                Cursor cursor = thisActivity.getContentResolver().query(selectedImageUri, projection, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(projection[0]);
    			filePath = cursor.getString(columnIndex);
    			videoSize = IxraNixUserPreferences.getVideoSize(thisActivity);
    			// The size limit in MB comes from preferences as text.
    			valueapi = Long.parseLong(videoSize);
    			File file = new File(filePath);
                // Bytes divided by 1024 twice, with integer division: 15728640 bytes gives 15360
                // KB and then 15 MB. A file at or above the limit is refused.
                Filesize = getFolderSize(file)/1024;
				value = Filesize/1024;
				logE("Vlaueeeeee ===>"+value);
    		    if (value >= valueapi) {
    		    	logE("nottttt alloed ===>");
    		    	Utilities.showAlert(thisActivity, "File Size Exceeded, it should be Maximum "+valueapi+"MB.");
    		    	cursor.close();
                } else {
                	// The thumbnail is taken from the video file and saved by SaveImage, then the
                	// video path becomes the attachment with filetype "video".
                	thumb = ThumbnailUtils.createVideoThumbnail(filePath, 1);
    				SaveImage(thumb);
    				imgFeed.setVisibility(View.VISIBLE);
    				imgFeed.setImageBitmap(thumb);
	            	eventimg = filePath;
	            	filetype = "video";
	            	if(!eventimg.equalsIgnoreCase("")){
	            		Toast.makeText(thisActivity, "video added", 50).show();
	            	}
	            	logE("FIle path====="+filePath);
	            	cursor.close();
    		    }
                }
            else if (requestCode == VIDEO_PIC_REQUEST) {
            	logI("select VIDEO_PIC_REQUEST called==>");
        		// Camera videos are read from videoCapturePath, set when the capture started, and
        		// pass the same size limit as gallery videos.
        		filePath = videoCapturePath;
        		filePath = filePath.replace("file://", "");
        		logE("the camera capture File Path ===>"+filePath);
        		videoSize = IxraNixUserPreferences.getVideoSize(thisActivity);
        		valueapi = Long.parseLong(videoSize);
        		File file = new File(filePath);
                Filesize = getFolderSize(file)/1024;
				value = Filesize/1024;
				logE("Vlaueeeeee ===>"+value);
				if (value >= valueapi) {
					logE("nottttt alloed ===>");
					Utilities.showAlert(thisActivity, "File Size Exceeded, it should be Maximum "+valueapi+"MB.");
					 
				} else {
					thumb = ThumbnailUtils.createVideoThumbnail(filePath, 1);
					SaveImage(thumb);
	            	imgFeed.setVisibility(View.VISIBLE);
	            	imgFeed.setImageBitmap(thumb);
	            	logE("Original file PAth ===>"+filePath);
	            	eventimg = filePath;
	            	filetype = "video";
	            	if(!eventimg.equalsIgnoreCase("")){
	            		Toast.makeText(thisActivity, "video added", 50).show();
	            	}
	            	logE("File Uploaded alloed ===>"+filePath);
				}
            }
            else if (requestCode == REQUEST_CODE_CROP_IMAGE) {	                          
               
            	// The crop screen returns the path of the cropped image under
            	// CropImage.IMAGE_PATH.
            	mCurrentPhotoPath = data.getStringExtra(CropImage.IMAGE_PATH);
        	    logE("mCurrentPhotoPath   "+mCurrentPhotoPath);
        		// Without a path, the current attachment is left unchanged.
        		if (mCurrentPhotoPath == null) {
        			
        			return;
        		}   

    			filetype = "image";
    			eventimg = mCurrentPhotoPath;	
    			addPhotos = true;
    			// The cropped file becomes the attachment and is shown shrunk as the preview. The
    			// bitmap is also stored in the ImageManager under key 1.
    			Bitmap b = Utilities.ShrinkBitmap(thisActivity, mCurrentPhotoPath);
                imgFeed.setImageBitmap(b);
                im.putBitmap(1,b);
            }
		}
	}
}
 
}
