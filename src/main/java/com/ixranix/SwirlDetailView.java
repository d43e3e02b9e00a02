/*
 * Shows one swirl with its poster's header and three tabs listing the poster's swirls, followed
 * swirls and followers, with a comment box that can carry a photo. The "swirl_data" argument
 * supplies the swirl. initialize wires the views, reads categories from the local database and
 * starts UserDetailsTask, a worker thread that posts to the swirl detail API, caches each row in
 * tbl_swirl_details and builds three new lists. Those lists are swapped in on the UI thread, where
 * AlertRunnable refreshes the adapter of the tab named by tab_value. Adapters and the like,
 * re-swirl, follow, delete and comment tasks are all given hSwirlDetailViewHandler, whose message
 * codes drive the follow-up work. Counts and the follow and owner flags are written on the worker
 * thread and read later on the UI thread.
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
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;

import com.costum.android.widget.PullToRefreshListView;
import com.ixranix.adapter.FollowersSwirlAdapter;
import com.ixranix.adapter.SwirlAdapter;
import com.ixranix.beans.CommentsData;
import com.ixranix.beans.LikeData;
import com.ixranix.enumvalues.EnumValue;
import com.ixranix.hubswirldata.LocalSwirlData;
import com.ixranix.task.DeleteSwirl;
import com.ixranix.task.FollowingSwirl;
import com.ixranix.task.UnFollowingSwirl;
import com.ixranix.task.PostComment;
import com.ixranix.task.ReSwirl;
import com.ixranix.task.likeAndUnlike;
import com.ixranix.utilities.DatabaseConnection;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.MyLocation;
import com.ixranix.utilities.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The fragment's state lives in the fields below; the background threads declared as inner classes
 * write to them, and the work that touches views is posted to the UI thread.
 */
public class SwirlDetailView extends RootFragment {

	View rootView;
	ImageManager im;
	/**
	 * Set from the "swirl_data" argument in initialize, which reads its swirlid, user and comments
	 * at once, so the fragment needs that argument to start.
	 */
	LocalSwirlData intent_local_swirl_data;
	LocalSwirlData localSwirlData;
	Activity thisActivity;
	Resources res;
	Bundle extras;

	PullToRefreshListView lstSwirls;

	Button btnPost, btnMessages, btnComments, btnUnFollow, btnReSwirl;

	Button btnSwirls, btnFollowers, btnFollowing;

	TextView lblNoSwirlRecords;

	LinearLayout lnrChooseCategory;

	EditText txtComments;

	/**
	 * These three values are the only ones tab_value takes; each selects one list, one refresh
	 * method and one empty-list text.
	 */
	public static final String LOCALSWIRL = "local_swirls";
	public static final String FOLLOWINGSWIRL = "followingswirl";
	public static final String FOLLOWERSWIRL = "followerswirl";

	String strComments = "";

	ProgressDialog loading;
	/**
	 * swirl_id and user_id start from the passed swirl, and SWIRL_SELECT later replaces both with
	 * another swirl's values before reloading.
	 */
	String swirl_id = "";
	String user_id = "";
	String swirl_count = "0";
	String followed_swirl_count = "0";
	String following_swirl_count = "0";
	/**
	 * Filled from the baseswirl row. "0" makes btnUnFollow read Follow and start FollowingSwirl;
	 * any other value reads UnFollow and starts UnFollowingSwirl.
	 */
	String follow = "";
	/**
	 * "1" comes from the baseswirl row's swirlowner. It takes priority over follow, turning
	 * btnUnFollow into a Delete button.
	 */
	String swirl_owner = "";
	/**
	 * Holds one of LOCALSWIRL, FOLLOWINGSWIRL or FOLLOWERSWIRL. Tab clicks, AlertRunnable,
	 * ListSwirls and OTHER_USER_PROFILE all branch on it.
	 */
	String tab_value = "";
	/**
	 * Sent as the "category" parameter. "0" matches slot 0 of category_id, the all-categories
	 * entry that getCategoryFromDB adds.
	 */
	String strCategoryID = "0";
	/**
	 * Index into category_id and category_name. promptAlert preselects it and stores the user's
	 * pick in it.
	 */
	int category_position = 0;

	/**
	 * Parallel arrays that getCategoryFromDB sizes one larger than the category table; they stay
	 * unset when the table yields no rows.
	 */
	String[] category_id;
	String[] category_name;

	SwirlAdapter localSwirlAdapter;
	FollowersSwirlAdapter followingSwirlAdapter;
	FollowersSwirlAdapter followersSwirlAdapter;

	ImageView imgAttach, imgRefresh;

	String position = "";

	String comments_count = "";
	TextView lblTextCount;

	String follow_unfollow_update_needed = "";
	String delete_update_needed = "";

	/**
	 * UserDetailsTask and ListSwirls replace these lists with new ones instead of clearing them.
	 * The adapters see a new list only when a refresh method hands it over.
	 */
	List<LocalSwirlData> lstLocalSwirlData = new ArrayList<LocalSwirlData>();
	List<LocalSwirlData> lstFollowingSwirlData = new ArrayList<LocalSwirlData>();
	List<LocalSwirlData> lstFollowersData = new ArrayList<LocalSwirlData>();
	ArrayList<CommentsData> lstCommentsData = new ArrayList<CommentsData>();

	/**
	 * Collects the attached photo as an "imgUpload" part. Each gallery pick or camera capture adds
	 * one more part under that same name.
	 */
	MultipartEntity reqEntity = new MultipartEntity(
			HttpMultipartMode.BROWSER_COMPATIBLE);

	/**
	 * Request code that brings the comments screen's result back to onActivityResult, where it
	 * updates the comment count.
	 */
	public static final int TO_COMMENTS = 11;
	/**
	 * Path of the picture chosen for the comment, taken from the gallery's DATA column or from the
	 * camera file path.
	 */
	String user_current_profile_image = "";
	boolean commentPost = false;
	boolean bolcomment = false;
	boolean bolfollow = false;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Set to true once a gallery or camera image has been added to reqEntity.
	 */
	boolean addPhotos = false;
	/**
	 * Chosen in onCreateView by platform level. getAlbumDir dereferences it, so photo capture has
	 * to come after onCreateView.
	 */
	private AlbumStorageDirFactory mAlbumStorageDirFactory = null;
	/**
	 * The two request codes are matched in onActivityResult: 1337 for a camera capture and 1 for a
	 * gallery pick.
	 */
	private static final int CAMERA_PIC_REQUEST = 1337;
	private static final int SELECT_PICTURE = 1;
	private static final String JPEG_FILE_SUFFIX = ".jpg";
	private static final String JPEG_FILE_PREFIX = "IMG_";
	/**
	 * Absolute path of the file the camera is asked to fill. It is null when the file could not be
	 * made, and handleBigCameraPhoto clears it after use.
	 */
	private String mCurrentPhotoPath;

	/**
	 * Returns the album folder on external storage, creating it if needed. The result is null when
	 * storage is not mounted or the folder cannot be made.
	 */
	private File getAlbumDir() {
		File storageDir = null;

		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			storageDir = mAlbumStorageDirFactory.getAlbumStorageDir(getAlbumName());

			if (storageDir != null) {
				// mkdirs also returns false when the folder already exists, so exists() separates
				// that case from a real failure, which returns null.
				if (!storageDir.mkdirs()) {
					if (!storageDir.exists()) {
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

	private String getAlbumName() {
		return getString(R.string.album_name);
	}

	/**
	 * Runs after a camera capture. It shows a shrunk preview, adds the file as an upload part and
	 * asks the media scanner to index it by its file URI.
	 */
	private void galleryAddPic() {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(mCurrentPhotoPath);
		logE("mCurrentPhotoPath==>>" + mCurrentPhotoPath);
		// The captured file becomes the comment's attachment, just as a gallery pick does in
		// onActivityResult.
		user_current_profile_image = mCurrentPhotoPath;
		addPhotos = true;
		imgAttach.setVisibility(View.VISIBLE);
		Bitmap bmp = Utilities.ShrinkBitmap(thisActivity,
				user_current_profile_image);
		imgAttach.setImageBitmap(bmp);
		// Key 1 holds the one preview bitmap, so a new capture replaces the entry for an earlier
		// pick in the ImageManager map.
		im.putBitmap(1, bmp);
		FileBody fb = new FileBody(f);
		reqEntity.addPart("imgUpload", fb);
		// The scan request names the file by a plain file URI built from the same path the camera
		// wrote.
		Uri contentUri = Uri.fromFile(f);
		intent.setData(contentUri);
		thisActivity.sendBroadcast(intent);
	}

	/**
	 * Builds helpers that later code needs before any view work happens: the ImageManager and the
	 * album folder factory. It returns the inflated layout, not attached to the container.
	 */
	public View onCreateView(LayoutInflater li, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thisActivity = getActivity();
		res = getResources();
		im = new ImageManager();

		// Level 8 is Froyo. From that level on FroyoAlbumDirFactory is used, and
		// BaseAlbumDirFactory below it.
		if (Build.VERSION.SDK_INT >= 8)
			mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
		else
			mAlbumStorageDirFactory = new BaseAlbumDirFactory();

		// A null root with attachToRoot false leaves the view detached; the fragment system
		// attaches the returned view itself.
		rootView = li.inflate(R.layout.user_detail, null, false);
		return rootView;
	}

	/**
	 * Description : Activity created Method.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		// The arguments have to be stored before initialize, which reads the swirl and "position"
		// from extras.
		extras = getArguments();
		initialize();
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Initialize Layout Variables
	 */
	public void initialize() {
		Log.e("DEBUG", "callinggggg SwirlDetailView==>>");
		if (extras != null) {
			intent_local_swirl_data = (LocalSwirlData) extras
					.get("swirl_data");
			position = extras.getString("position");
		}
		// The id, owner and comment count shown first all come from the passed swirl until the API
		// reply overrides the counts.
		swirl_id = intent_local_swirl_data.swirlid;
		user_id = intent_local_swirl_data.user;
		comments_count = intent_local_swirl_data.comments;

		lstSwirls = (PullToRefreshListView) rootView
				.findViewById(R.id.lstSwirls);

		lblNoSwirlRecords = (TextView) rootView
				.findViewById(R.id.lblNoSwirlRecords);

		btnPost = (Button) rootView.findViewById(R.id.btnPost);
		btnSwirls = (Button) rootView.findViewById(R.id.btnSwirls);
		btnFollowers = (Button) rootView.findViewById(R.id.btnFollowers);
		btnFollowing = (Button) rootView.findViewById(R.id.btnFollowing);
		btnMessages = (Button) rootView.findViewById(R.id.btnMessages);
		btnComments = (Button) rootView.findViewById(R.id.btnComments);

		txtComments = (EditText) rootView.findViewById(R.id.txtComments);
		btnUnFollow = (Button) rootView.findViewById(R.id.btnUnFollow);
		btnReSwirl = (Button) rootView.findViewById(R.id.btnReSwirl);
		imgAttach = (ImageView) rootView.findViewById(R.id.imgAttach);
		imgRefresh = (ImageView) rootView.findViewById(R.id.imgRefresh);
		
		lnrChooseCategory = (LinearLayout) rootView
				.findViewById(R.id.lnrChooseCategory);
		lblTextCount = (TextView) rootView.findViewById(R.id.lblTextCount);

		// The swirls tab starts selected, which matches the highlighted btnSwirls styling below.
		tab_value = LOCALSWIRL;

		btnSwirls.setBackgroundResource(R.drawable.bt_over);
		btnSwirls.setTextColor(Color.parseColor("#FFFFFF"));

		lstSwirls.setVisibility(View.VISIBLE);
		imgAttach.setOnClickListener(new OnClick());
		// The tab labels show the "0" defaults until AlertRunnable writes the server counts.
		btnSwirls.setText("Swirls" + " (" + swirl_count + ")");
		btnFollowers.setText("Followers" + " (" + followed_swirl_count + ")");
		btnFollowing.setText("Following" + " (" + following_swirl_count + ")");
		lblTextCount.setText("0/" + "160");

		// The comment count comes from the passed swirl until the comments screen or a posted
		// comment changes it.
		btnComments.setText(res.getString(R.string.comments_title) + "("
				+ comments_count + ")");

		btnSwirls.setOnClickListener(new OnClick());
		btnFollowers.setOnClickListener(new OnClick());
		btnFollowing.setOnClickListener(new OnClick());

		btnUnFollow.setOnClickListener(new OnClick());
		btnReSwirl.setOnClickListener(new OnClick());

		btnComments.setOnClickListener(new OnClick());

		btnMessages.setOnClickListener(new OnClick());

		imgRefresh.setOnClickListener(new OnClick());
		
		btnPost.setOnClickListener(new OnClick());
		btnPost.setOnTouchListener(new OnTouchEvent(R.drawable.chat_normal,
				R.drawable.chat_over));
		btnUnFollow.setOnTouchListener(new OnTouchEvent(
				R.drawable.user_detail_bt_normal,
				R.drawable.user_detail_bt_select));
		btnReSwirl.setOnTouchListener(new OnTouchEvent(
				R.drawable.user_detail_bt_normal,
				R.drawable.user_detail_bt_select));
		btnMessages.setOnTouchListener(new OnTouchEvent(
				R.drawable.user_detail_bt_normal,
				R.drawable.user_detail_bt_select));

		btnComments.setOnTouchListener(new OnTouchEvent(
				R.drawable.user_detail_bt_normal,
				R.drawable.user_detail_bt_select));

		txtComments.addTextChangedListener(mTextEditorWatcher);

		// Shows loading while fetching and no_image for an empty or failed URI, caching in memory
		// and on disc. RGB_565 uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading)
				.showImageForEmptyUri(R.drawable.no_image)
				.showImageOnFail(R.drawable.no_image).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		// Fills the category arrays that promptAlert shows, so it must run before any category
		// dialog opens.
		getCategoryFromDB();

		// Focus toggles the compose state. Losing focus hides the post button, counter and
		// preview, empties the text and restores the hint.
		txtComments.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View view, boolean flag) {
				if (flag) {
					lblTextCount.setVisibility(View.VISIBLE);
					btnPost.setVisibility(View.VISIBLE);
					txtComments.setHint("");
				} else {
					btnPost.setVisibility(View.GONE);
					lblTextCount.setVisibility(View.GONE);
					imgAttach.setVisibility(View.GONE);
					txtComments.setText("");
					txtComments.setHint(res.getString(R.string.hint_swirl));
				}
			}
		});

		// Pull to refresh loads with refresh=true so AlertRunnable closes the header. Offline, the
		// header is closed at once with the current time, and the pattern MM/dd/yy hh:mm a gives a
		// 12-hour time with an AM/PM marker.
		lstSwirls
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

					public void onRefresh() {
						if (Utilities.haveInternet(thisActivity)) {
							loadSwirlDetails(true);
						} else {
							Utilities.showAlert(thisActivity,
									res.getString(R.string.internet_problem));
							SimpleDateFormat mDateFormat = new SimpleDateFormat(
									"MM/dd/yy hh:mm a");
							String updated_at = mDateFormat.format(new Date());
							lstSwirls
									.onRefreshComplete("Last Updated: "
											+ updated_at);
						}
					}
				});
		// The first load passes false because there is no pull-to-refresh header to close.
		loadSwirlDetails(false);
	}

	/*
	 * Title :Loads SwirlDetail Function Description : Loads SwirlDetail and Set
	 * To Adaptor based on Input Parameter : Refresh
	 */
	public void loadSwirlDetails(boolean refresh) {
		// Without internet nothing happens and no alert is shown. Each call starts its own thread,
		// and whichever finishes last sets the lists.
		if (Utilities.haveInternet(thisActivity)) {
			new UserDetailsTask(refresh).start();
		}
	}

	/*
	 * Title :Get Category Function Description :Get Category from Database
	 */
	public void getCategoryFromDB() {
		// Reads tbl_categories into arrays whose slot 0 is the all-categories entry. For example,
		// 3 rows give arrays of length 4 with ids "0", then the three category values in cursor
		// order.
		int count = 0;
		DatabaseConnection dbConnect = new DatabaseConnection(thisActivity);
		dbConnect.openDataBase();

		Cursor cursor = dbConnect
				.executeQuery("SELECT * from tbl_categories");

		// An empty or null cursor skips the fill, leaving both arrays as they were.
		if (cursor != null) {
			if (cursor.moveToNext()) {
				count = cursor.getCount();
				category_id = new String[count + 1];
				category_name = new String[cursor.getCount() + 1];
				category_id[0] = "0";
				category_name[0] = res
						.getString(R.string.all_category_title);
				// moveToNext above already sits on the first row, so each pass reads the current
				// row and then advances; after the last row the final move just returns false.
				for (int i = 1; i <= cursor.getCount(); i++) {

					category_id[i] = cursor.getString(cursor
							.getColumnIndex("category"));
					category_name[i] = cursor.getString(cursor
							.getColumnIndex("categoryname"));
					cursor.moveToNext();
				}
			}
		}

		if (cursor != null)
			cursor.close();
		dbConnect.close();

	}

	/*
	 * Title :Refresh Following Swirl Adaptor Function Description : Refresh
	 * FollowingSawirl Adaptor based on Follow List
	 */
	public void refreshFollowingSwirlAdapter() {
		// A new FollowersSwirlAdapter is built on every call, unlike the swirls tab, which reuses
		// its adapter.
		if (lstFollowingSwirlData != null && lstFollowingSwirlData.size() > 0) {
			lstSwirls.setVisibility(View.VISIBLE);
			lblNoSwirlRecords.setVisibility(View.GONE);
			followingSwirlAdapter = new FollowersSwirlAdapter(thisActivity,
					lstFollowingSwirlData, hSwirlDetailViewHandler);
			lstSwirls.setAdapter(followingSwirlAdapter);
		} else {
			// An empty or null list hides the list view and shows the no-following text instead.
			lstSwirls.setVisibility(View.GONE);
			lblNoSwirlRecords.setVisibility(View.VISIBLE);
			lblNoSwirlRecords.setText(res
					.getString(R.string.no_following_swirl_alert));
		}
	}

	/*
	 * Title :Refresh Followers Swirl Adaptor Function Description : Refresh
	 * Followerswirl Adaptor based on Followers List
	 */
	public void refreshFollowersSwirlAdapter() {
		if (lstFollowersData != null && lstFollowersData.size() > 0) {
			lstSwirls.setVisibility(View.VISIBLE);
			lblNoSwirlRecords.setVisibility(View.GONE);
			followersSwirlAdapter = new FollowersSwirlAdapter(thisActivity,
					lstFollowersData, hSwirlDetailViewHandler);
			lstSwirls.setAdapter(followersSwirlAdapter);
		} else {
			lstSwirls.setVisibility(View.GONE);
			lblNoSwirlRecords.setVisibility(View.VISIBLE);
			lblNoSwirlRecords.setText(res
					.getString(R.string.no_followers_swirl_alert));
		}
	}

	/*
	 * Title :Refresh Local Following Swirl Adaptor Function Description :
	 * Refresh Localswirl Adaptor based on Local follow List
	 */
	public void refreshLocalSwirlAdapter() {
		// The swirls tab reuses one SwirlAdapter. Later calls hand it the current list, set it
		// again and notify it, because ListSwirls and UserDetailsTask replace the list object.
		if (lstLocalSwirlData != null && lstLocalSwirlData.size() > 0) {
			lstSwirls.setVisibility(View.VISIBLE);
			lblNoSwirlRecords.setVisibility(View.GONE);
			if (localSwirlAdapter == null) {
				localSwirlAdapter = new SwirlAdapter(thisActivity,
						lstLocalSwirlData, hSwirlDetailViewHandler);
				lstSwirls.setAdapter(localSwirlAdapter);
			} else {
				localSwirlAdapter.setNewSwirlData(lstLocalSwirlData);
				lstSwirls.setAdapter(localSwirlAdapter);
				localSwirlAdapter.notifyDataSetChanged();
			}
		} else {
			// An empty swirls tab shows the same text as the following tab.
			lstSwirls.setVisibility(View.GONE);
			lblNoSwirlRecords.setVisibility(View.VISIBLE);
			lblNoSwirlRecords.setText(res
					.getString(R.string.no_following_swirl_alert));
		}
	}

	/**
	 * Title Refresh like Function. Description : It Refresh list Based On
	 * position Parameter : Swirl like details of data like info
	 */
	private void refershLike(LikeData likeData, int position) {
		logE("Like Response===> refersh called position" + position);
		logE("Like Response===> refersh called " + likeData.like);
		logE("Like Response===> refersh called " + likeData.likecount);
		// position indexes lstLocalSwirlData, so LIKEANDUNLIKE positions must come from the swirls
		// tab list.
		LocalSwirlData swirldata = lstLocalSwirlData.get(position);
		swirldata.like = likeData.like;
		swirldata.likecount = likeData.likecount;
		// The item is changed in place, so set only writes back the same object.
		lstLocalSwirlData.set(position, swirldata);
		if (loading != null && loading.isShowing()) {
			loading.cancel();
			loading = null;
		}
		// The adapter is given the list again before notifying, in case it holds an older list
		// object.
		localSwirlAdapter.setNewSwirlData(lstLocalSwirlData);
		localSwirlAdapter.notifyDataSetChanged();
	}

	private File createImageFile() throws IOException {
		// The name is IMG_ plus a yyyyMMdd_HHmmss time stamp and an underscore. createTempFile
		// adds random digits before ".jpg", so two captures in the same second still get different
		// files.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
		File albumF = getAlbumDir();
		// When getAlbumDir returns null, createTempFile falls back to the system temporary
		// directory.
		File imageF = File
				.createTempFile(imageFileName, JPEG_FILE_SUFFIX, albumF);
		return imageF;
	}

	/**
	 * 
	 * Description : Creates the photo file and remembers its path.
	 */
	private File setUpPhotoFile() throws IOException {
		File f = createImageFile();
		// The path is stored here and set again by the caller. handleBigCameraPhoto reads it when
		// the camera returns.
		mCurrentPhotoPath = f.getAbsolutePath();

		return f;
	}

	/**
	 * 
	 * Description : Choose Profile picture.
	 */
	private void chooseProfilePicture() {

		// The item order of arr_browse_photos decides the action: item 0 takes a photo and item 1
		// picks one from the gallery.
		final String[] items = res.getStringArray(R.array.arr_browse_photos);
		AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
		builder.setTitle(res.getString(R.string.add_change_photo));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {

				dialog.dismiss();

				/** Capture image using camera **/
				if (item == 0) {
					// The capture intent gets EXTRA_OUTPUT so the camera writes the full-size
					// image to the prepared file, whose path galleryAddPic reads later.
					Intent takePictureIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);

					File f = null;

					try {
						f = setUpPhotoFile();
						mCurrentPhotoPath = f.getAbsolutePath();
						// From Marshmallow on, the file goes out as a FileProvider content URI
						// under "com.ixranix.provider", which has to match a provider declared for
						// the app; earlier levels get a file URI.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							takePictureIntent
									.putExtra(
											MediaStore.EXTRA_OUTPUT,
											FileProvider.getUriForFile(
													thisActivity,
													"com.ixranix.provider", f));
						} else {
							takePictureIntent.putExtra(
									MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(f));
						}

					} catch (IOException e) {
						e.printStackTrace();
						// When the file cannot be created the intent still starts, without
						// EXTRA_OUTPUT. The null path then makes handleBigCameraPhoto skip the
						// result.
						f = null;
						mCurrentPhotoPath = null;
					}

					// Both requests are started through the host activity, with codes 1337 and 1,
					// and onActivityResult below matches them.
					getActivity().startActivityForResult(takePictureIntent,
							CAMERA_PIC_REQUEST);

				} else if (item == 1) {
					/** Pickup Image From Sdcard **/
					Intent intent = new Intent(Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					getActivity().startActivityForResult(intent,
							SELECT_PICTURE);
				}
			}
		});
		builder.create().show();
	}

	/**
	 * Description : Prompt the Categories List.
	 */
	public void promptAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
		builder.setTitle("Select a Category");
		// The dialog preselects category_position. Choosing an entry stores its index and id and
		// reloads. For example, choosing entry 2 sends category_id[2] as "category".
		builder.setSingleChoiceItems(category_name, category_position,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						category_position = which;
						strCategoryID = category_id[category_position];

						// The reload passes refresh=false, so no pull-to-refresh header is closed.
						loadSwirlDetails(false);
						dialog.cancel();
					}
				});

		builder.create().show();
	}

	/*
	 * Title:Find near By Function Description : Find near By based on GPS
	 * Service
	 */
	public void findNearBy() {
		// Gets a location before re-swirling. A fix is stored as "lat,lng" in the preferences,
		// which UserDetailsTask later splits on the comma, and then ReSwirl runs for the current
		// swirl. With both the GPS and network providers off, it closes the progress dialog and
		// offers location settings.
		final LocationManager manager = (LocationManager) thisActivity
				.getSystemService(Context.LOCATION_SERVICE);
		if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| manager
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

			MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {
				@Override
				public void gotLocation(Location location) {

					// Doubles become text and are joined with a comma. For example, 12.5 and 77.25
					// are stored as "12.5,77.25".
					String strLatitude = location.getLatitude() + "";
					String strLongitude = location.getLongitude() + "";
					IxraNixUserPreferences.setCurrentLocation(thisActivity,
							strLatitude + "," + strLongitude);
					if (loading != null && loading.isShowing()) {
						loading.cancel();
					}
					// The re-swirl and any alert run on the UI thread, whichever thread delivers
					// this callback.
					thisActivity.runOnUiThread(new Runnable() {
						public void run() {

							if (Utilities.haveInternet(thisActivity)) {
								if (Utilities.haveInternet(thisActivity)) {

									// Position 0 goes with the current swirl_id, since this
									// re-swirls the shown swirl rather than a list row.
									new ReSwirl(getActivity(), 0, swirl_id,
											hSwirlDetailViewHandler)
											.execute();

								} else
									Utilities.showAlert(
											thisActivity,
											getResources()
													.getString(
															R.string.internet_problem));
							} else
								Utilities.showAlert(thisActivity,
										getResources().getString(
												R.string.internet_problem));

						}
					});
				}

				@Override
				public void gotLocation(String message) {
					if (loading != null && loading.isShowing()) {
						loading.cancel();
					}
					// Only this exact message, which the caller below also sends itself, still
					// re-swirls without a new fix; any other message just closes the dialog.
					if (message.equals("Couldn't get current location now")) {
						thisActivity.runOnUiThread(new Runnable() {
							public void run() {

								if (Utilities.haveInternet(thisActivity)) {
									if (Utilities.haveInternet(thisActivity)) {
										new ReSwirl(getActivity(), 0, swirl_id,
												hSwirlDetailViewHandler)
												.execute();

									} else
										Utilities.showAlert(
												thisActivity,
												getResources()
														.getString(
																R.string.internet_problem));
								} else
									Utilities.showAlert(thisActivity,
											getResources().getString(
													R.string.internet_problem));

							}
						});
					}
				}
			};
			// getLocation reports through locationResult; its boolean result decides whether the
			// fallback below fires.
			MyLocation myLocation = new MyLocation(thisActivity);
			// getLocation gives no callback when GPS is off (network only): re-swirl without a fix.
			if (!myLocation.getLocation(thisActivity, locationResult))
				locationResult.gotLocation("Couldn't get current location now");
		} else {
			// The reswirl click creates loading before calling here, so it is set at this point.
			if (loading.isShowing()) {
				loading.cancel();
				loading = null;
			}
			showGPSDisabledAlertToUser();
		}
	}

	/**
	 * The dialog cannot be dismissed by back press. Its positive button opens location settings
	 * with code 123, and onActivityResult has no branch for that code, so returning from settings
	 * changes nothing on screen.
	 */
	private void showGPSDisabledAlertToUser() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
			builder.setTitle(R.string.enable_gps)
					.setMessage(R.string.enable_gps_dialog)
					.setCancelable(false)
					.setPositiveButton(R.string.enable_gps,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();

									Intent callGPSSettingIntent = new Intent(
											Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									startActivityForResult(callGPSSettingIntent,
											123);
								}
							});
			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		} catch (Exception e) {
			// Any exception while building or showing the dialog is printed, and no alert appears.
			e.printStackTrace();
		}
	}

	/*
	 * Title : OnActivity Result Function Description : Handles the results of
	 * the comments screen, the gallery and the camera
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored for all three request codes.
		if (resultCode == Activity.RESULT_OK) {

			logE("request code === >" + requestCode);

			// The comments screen must put "comments_count" in its result extras, because
			// getExtras() is dereferenced right away.
			if (requestCode == TO_COMMENTS && data != null) {
				follow_unfollow_update_needed = "comment";
				bolcomment = true;
				comments_count = data.getExtras().getString("comments_count");
				btnComments.setText(res.getString(R.string.comments_title)
						+ "(" + comments_count + ")");
			}

			if (requestCode == SELECT_PICTURE) {

				// The gallery returns a content URI, and the DATA column resolves it to a file
				// path for FileBody.
				Uri selectedImageUri = data.getData();
				String[] PROJECTION = { MediaStore.Images.Media.DATA };
				Cursor cursor = thisActivity.managedQuery(selectedImageUri,
						PROJECTION, null, null, null);

				// A null or empty cursor means no path could be found, and the invalid-path alert
				// is shown instead of attaching.
				if (cursor != null && cursor.moveToFirst()) {
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					user_current_profile_image = cursor
							.getString(column_index);
					logE("user_photo_path   "
							+ user_current_profile_image);

					Bitmap bmp = Utilities.ShrinkBitmap(thisActivity,
							user_current_profile_image);
					imgAttach.setImageBitmap(bmp);
					// Key 1 again, so the preview bitmap for this pick replaces one stored for an
					// earlier attachment.
					im.putBitmap(1, bmp);

					FileBody fb = new FileBody(new File(
							user_current_profile_image));
					// This adds another "imgUpload" part to reqEntity and marks that a photo is
					// attached.
					reqEntity.addPart("imgUpload", fb);
					addPhotos = true;
				} else {
					Utilities.showAlert(thisActivity,
							res.getString(R.string.image_path_invalid));
				}

			}
			// The camera result is handled from mCurrentPhotoPath, not from the returned data,
			// since the photo went straight to that file.
			if (requestCode == CAMERA_PIC_REQUEST) {
				handleBigCameraPhoto();
			}

		}
	}

	/*
	 * Title :Handle Camera Photo Function Description : Handle Camera Photo
	 */
	private void handleBigCameraPhoto() {

		// A null path means the file could not be created or this capture was already handled.
		// Clearing it afterwards stops a repeated result from attaching the same file twice.
		if (mCurrentPhotoPath != null) {
			galleryAddPic();
			mCurrentPhotoPath = null;

		}

	}

	/*
	 * Title :Refresh Following Function Description : Reloads the swirl details
	 */
	class RefreshFollowing implements Runnable {
		/**
		 * Passed to runOnUiThread, but the load still runs on a new UserDetailsTask thread;
		 * refresh=false leaves the pull-to-refresh header alone.
		 */
		public void run() {
			new UserDetailsTask(false).start();
		}
	}

	/*
	 * Title :Refresh Page Function Description : Reloads the swirl details on the UI thread
	 */
	public void refershPage() {
		// Posts loadSwirlDetails to the UI thread. getActivity() has to be non-null, so this works
		// only while the fragment is attached.
		logE("Swirl details view refersh called");
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				loadSwirlDetails(false);
			}
		});
	}

	/*
	 * Title :User Detail Tasks Function Description : Get User Details via API
	 * and Refresh Adaptor
	 */
	class UserDetailsTask extends Thread {

		/**
		 * status starts empty. If no row sets it, AlertRunnable takes the failure path and shows
		 * message, which is empty unless a row or the catch set it.
		 */
		String status = "", message = "", response = "";

		/**
		 * Passed on to AlertRunnable so that only pull-to-refresh loads close the refresh header.
		 */
		boolean refresh;

		DatabaseConnection dbConnect;

		/**
		 * Built fresh on each run and published together on the UI thread. Each stays null if
		 * parsing never reaches the point where the lists are created.
		 */
		List<LocalSwirlData> followersData, followingData, localData;

		UserDetailsTask(boolean refresh) {
			this.refresh = refresh;
		}

		public void run() {
			HashMap<String, String> postDataParams = new HashMap<String, String>();
			// Sends the logged-in user, this swirl, version "2", the chosen category and the
			// stored location.
			postDataParams.put("loggeduser",
					IxraNixUserPreferences.getUserID(thisActivity));
			postDataParams.put("swirl", swirl_id);
			postDataParams.put("version", "2");
			postDataParams.put("category", strCategoryID);
			String currentLocation = IxraNixUserPreferences
					.getCurrentLocation(thisActivity);
			// The stored location has to hold a comma, as findNearBy writes it. Without one, split
			// yields no index 1, and this code sits outside the try.
			if (currentLocation != null && !currentLocation.equals("")) {
				postDataParams.put("latitude", currentLocation.split(",")[0]);
				postDataParams.put("longitude", currentLocation.split(",")[1]);
			} else {
				postDataParams.put("latitude", "");
				postDataParams.put("longitude", "");
			}
			// The literal response "error" is treated as a failed call and skips all parsing.
			response = Utilities.callPostAPI(thisActivity,
					res.getString(R.string.swirl_detail_api), postDataParams);

			if (!response.equalsIgnoreCase("error")) {
				try {
					// The top-level value has to be a JSON array; an object fails the cast and
					// lands in the catch with API_PROBLEM.
					JSONArray array = (JSONArray) new JSONTokener(response)
							.nextValue();

					int length = array.length();
					// New lists are filled here and published on the UI thread, so the adapters
					// keep the old lists until AlertRunnable hands them the new ones.
					followersData = new ArrayList<LocalSwirlData>();
					followingData = new ArrayList<LocalSwirlData>();
					localData = new ArrayList<LocalSwirlData>();

					// The cache is emptied before any row is inserted, so after a full parse it
					// holds only this response's rows.
					dbConnect = new DatabaseConnection(thisActivity);
					dbConnect.openDataBase();
					dbConnect.deleteSwirlDetails();
					dbConnect.close();

					for (int index = 0; index < length; index++) {
						// Each row fills its own ContentValues, and only the keys present in that
						// row are put.
						ContentValues cvInsertValue = new ContentValues();
						cvInsertValue.clear();
						final JSONObject responseObj = array
								.getJSONObject(index);
						if (responseObj.has("type")) {

							String type = responseObj.getString("type");

							// The baseswirl row carries the header: status, counts, owner and
							// follow flags, and the poster's display data.
							if (type.equals("baseswirl")) {

								if (responseObj.has("status")) {
									status = responseObj.getString("status");
								}
								
								// Counts and flags are written here on the worker thread.
								// AlertRunnable reads them later on the UI thread to label the
								// tabs.
								swirl_count = responseObj
										.getString("swirlcount");
								swirl_owner = responseObj
										.getString("swirlowner");
								follow = responseObj.getString("follow");
								followed_swirl_count = responseObj.getString("followercount");
								following_swirl_count = responseObj.getString("followingcount");

								// View updates for the header are posted to the UI thread;
								// responseObj is final so the posted code can read it.
								thisActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {

										ImageView imgProfile = (ImageView) rootView
												.findViewById(R.id.imgProfile);
										TextView lblUserName = (TextView) rootView
												.findViewById(R.id.lblUserName);
										TextView lblUpdatedMessage = (TextView) rootView
												.findViewById(R.id.lblUpdatedMessage);
										TextView lblUpdatedDate = (TextView) rootView
												.findViewById(R.id.lblUpdatedDate);
										TextView lblUserGps = (TextView) rootView
												.findViewById(R.id.lblUserGps);
										try {
											lblUserName.setText(responseObj
													.getString("swirlpostedby"));
											// The content is base64-decoded, and each literal
											// backslash-n pair then becomes a real line break.
											lblUpdatedMessage
													.setText(Utilities
															.base64Decode(
																	responseObj
																			.getString("swirlcontent"))
															.replace("\\n",
																	"\n"));
											lblUpdatedDate
													.setText(responseObj
															.getString("postedon"));
											lblUserGps
													.setText(responseObj
															.getString("swirldistance"));
											String avathar_image = responseObj
													.getString("useravatar");

											// Spaces in the avatar URL become %20 before loading.
											avathar_image = avathar_image
													.replaceAll(" ", "%20");
											imageLoader.displayImage(
													avathar_image, imgProfile,
													options);

											// Owner comes first, then the follow flag. The
											// resulting label is later passed to
											// SwirlAlertRunnable as its tag.
											if (swirl_owner.equals("1")) {
												btnUnFollow.setText("Delete");
											} else if (follow.equals("0")) {
												btnUnFollow.setText("Follow");
											} else {
												btnUnFollow
														.setText("UnFollow");
											}

										} catch (JSONException e) {
											e.printStackTrace();
										}

									}
								});

							}

							// List rows are kept only once a success status has been seen, so rows
							// that come before the baseswirl row are dropped. The baseswirl row
							// passes this check but is skipped by the type test below.
							if (status.equals("success")
									&& responseObj.has("type")) {

								type = responseObj.getString("type");

								if (!type.equals("baseswirl")) {
									// Each field is copied only when the row has it, and the same
									// value goes to both the object and the cache row.
									LocalSwirlData localSwirlData = new LocalSwirlData();

									if (responseObj.has("avatarimage")) {
										localSwirlData.avathar_image = responseObj
												.getString("avatarimage");
										cvInsertValue.put("avatarimage",
												localSwirlData.avathar_image);
										logI("avathar_image ==>"
												+ localSwirlData.avathar_image);
									}
									if (responseObj.has("swirlattachment")) {
										localSwirlData.swirlimage = responseObj
												.getString("swirlattachment");
										cvInsertValue.put("swirlimage",
												localSwirlData.swirlimage);
										logI("swirlattachment ==>"
												+ localSwirlData.swirlimage);
									}
									if (responseObj.has("distance")) {
										localSwirlData.distance = responseObj
												.getString("distance");
										cvInsertValue.put("distance",
												localSwirlData.distance);
										logI("distance ==>"
												+ localSwirlData.distance);
									}
									if (responseObj.has("miles")) {
										localSwirlData.miles = responseObj
												.getString("miles");
										cvInsertValue.put("miles",
												localSwirlData.miles);
										logI("miles ==>"
												+ localSwirlData.miles);
									}
									if (responseObj.has("lastactivity")) {
										localSwirlData.lastactivity = responseObj
												.getString("lastactivity");
										cvInsertValue.put("lastactivity",
												localSwirlData.lastactivity);
										logI("lastactivity ==>"
												+ localSwirlData.lastactivity);
									}
									if (responseObj.has("messagecontent")) {
										localSwirlData.messagecontent = Utilities
												.base64Decode(responseObj
														.getString("messagecontent"));
										cvInsertValue.put("messagecontent",
												localSwirlData.messagecontent);
										logI("messagecontent ==>"
												+ localSwirlData.messagecontent);
									}
									if (responseObj.has("postedby")) {
										localSwirlData.postedby = responseObj
												.getString("postedby");
										cvInsertValue.put("postedby",
												localSwirlData.postedby);
										logI("postedby ==>"
												+ localSwirlData.postedby);
									}
									if (responseObj.has("swirlid")) {
										localSwirlData.swirlid = responseObj
												.getString("swirlid");
										cvInsertValue.put("swirlid",
												localSwirlData.swirlid);
										logI("swirlid ==>"
												+ localSwirlData.swirlid);
									}
									if (responseObj.has("user")) {
										localSwirlData.user = responseObj
												.getString("user");
										cvInsertValue.put("user",
												localSwirlData.user);
										logI("user ==>"
												+ localSwirlData.user);
									}

									// like, likecount and comments default to "0" when missing.
									// They are kept only in memory and never put into the cache
									// row.
									localSwirlData.like = responseObj.optString("like", "0");
									localSwirlData.likecount = responseObj.optString("likecount", "0");
									localSwirlData.comments = responseObj.optString("comments", "0");
									logI("type === >" + type);

									// The type picks the list and the cached type column. A row of
									// any other type is still inserted, with no type column, and
									// joins no list.
									if (type.equals("swirls")) {
										cvInsertValue.put("type", "swirls");
										localData.add(localSwirlData);
									} else if (type.equals("followingswirls")) {
										cvInsertValue.put("type",
												"followingswirls");
										followingData
												.add(localSwirlData);
									} else if (type.equals("followers")) {
										cvInsertValue.put("type", "followers");
										// Only follower rows carry followername, which ListSwirls
										// reads back just for the followers tab.
										if (responseObj.has("followername")) {
											localSwirlData.followername = responseObj
													.getString("followername");
											cvInsertValue.put("followername",
													localSwirlData.followername);
										}
										followersData.add(localSwirlData);
									}

									// The database is opened and closed around each insert.
									dbConnect.openDataBase();
									dbConnect.insertSwirlDetails(cvInsertValue);
									dbConnect.close();
								}

							}

						} else {
							// Rows without a type carry only status and message, as in an error
							// reply.
							if (responseObj.has("status")) {
								status = responseObj.getString("status");
							}
							if (responseObj.has("message")) {
								message = responseObj.getString("message");
							}

						}

					}

				} catch (Exception e) {
					// Any parse or database exception sets API_PROBLEM, but status keeps any
					// "success" already read, so AlertRunnable may still show the partly built
					// lists.
					e.printStackTrace();

					message = getResources().getString(R.string.API_PROBLEM);
				}
			} else {
				// A response of "error" leaves status empty, so AlertRunnable shows this message
				// with showAlertWithFinish.
				message = getResources().getString(R.string.API_PROBLEM);
			}

			// Built with the final status and message once parsing has finished.
			final AlertRunnable alertRunnable = new AlertRunnable(status,
					message, refresh);
			thisActivity.runOnUiThread(new Runnable() {
				public void run() {
					// The lists are replaced only when parsing got as far as creating them, so a
					// failed call keeps the previous lists on screen.
					if (localData != null) {
						lstFollowersData = followersData;
						lstFollowingSwirlData = followingData;
						lstLocalSwirlData = localData;
					}
					// Runs right after the swap, so the adapter refresh in AlertRunnable sees the
					// new lists.
					alertRunnable.run();
				}
			});

		}
	}

	/*
	 * Title :Alert Runnable Function Description : Alert on Refersh through Thread
	 */
	class AlertRunnable implements Runnable {
		String status, message;
		boolean refresh;
		int api_status;

		AlertRunnable(String status, String message, boolean refresh) {
			this.status = status;
			this.message = message;
			this.refresh = refresh;
		}

		/**
		 * Closes the progress dialog and, for pull-to-refresh loads, the refresh header. On
		 * success it labels the tabs and refreshes the selected tab; otherwise showAlertWithFinish
		 * shows message.
		 */
		public void run() {

			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}

			if (refresh) {
				SimpleDateFormat mDateFormat = new SimpleDateFormat(
						"MM/dd/yy hh:mm a");
				String updated_at = mDateFormat.format(new Date());
				lstSwirls.onRefreshComplete("Last Updated: " + updated_at);
			}

			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}

			if (status.equals("success")) {
				// The labels use the server counts from the baseswirl row, not the sizes of the
				// lists.
				btnSwirls.setText("Swirls" + " (" + swirl_count + ")");
				btnFollowers.setText("Followers" + " (" + followed_swirl_count
						+ ")");
				btnFollowing.setText("Following" + " (" + following_swirl_count
						+ ")");
				logE("local swirl count === >" + lstLocalSwirlData.size());

				// Only the selected tab's adapter is refreshed. The other lists wait until their
				// tab is clicked.
				if (tab_value.equals(LOCALSWIRL)) {
					refreshLocalSwirlAdapter();
				} else if (tab_value.equals(FOLLOWINGSWIRL)) {
					refreshFollowingSwirlAdapter();
				} else if (tab_value.equals(FOLLOWERSWIRL)) {
					refreshFollowersSwirlAdapter();
				}
			} else {
				Utilities.showAlertWithFinish(thisActivity, message);
			}

		}
	}

	/*
	 * Title :Swirl Alert Runnable Function Description : Handle with Swirl Alert Runnable
	 */
	class SwirlAlertRunnable implements Runnable {
		/**
		 * An empty tag means a plain alert; the three-argument constructor sets a tag for the
		 * follow, unfollow and delete results.
		 */
		String status, message, tag = "";

		SwirlAlertRunnable(String status, String message) {
			this.status = status;
			this.message = message;
		}

		SwirlAlertRunnable(String status, String message, String tag) {
			this.status = status;
			this.message = message;
			this.tag = tag;
		}

		/**
		 * Called on the UI thread by the handler, so it shows dialogs directly.
		 */
		public void run() {
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}

			// With a tag, the dialog can only be closed with OK, and OK is where the result is
			// applied.
			if (tag.equals("")) {
				Utilities.showAlert(thisActivity, message);
			} else {
				AlertDialog alertDialog = new AlertDialog.Builder(thisActivity)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();

								// The tag is the button label, so "UnFollow" matches "Unfollow"
								// because the comparison ignores case. "delete" leaves the screen
								// here.
								if (status.equals("success")) {
									if (tag.equalsIgnoreCase("Follow")) {
										// follow changes locally, so the next button press starts
										// the opposite task even before the reload updates the
										// label.
										follow = "1";
									} else if (tag.equalsIgnoreCase("Unfollow")) {
										follow = "0";
									} else if (tag.equals("delete") && isAdded()) {
										// The swirl is gone: back to the screen that opened it.
										getParentFragmentManager().popBackStack();
									}
								}
							}
						}).setCancelable(false).setMessage(message + "")
						.create();
				alertDialog.show();
			}

		}
	}

	/*
	 * Title :Add Inflate Runnable Function Description : Adds an inflated view to its parent
	 */
	class AddInflateRunnable extends Thread {
		/**
		 * Holds the view to add and the layout that receives it.
		 */
		LinearLayout inflate, parent;

		AddInflateRunnable(LinearLayout inflate, LinearLayout parent) {
			this.inflate = inflate;
			this.parent = parent;
		}

		/**
		 * run() changes the view tree, so it has to execute on the UI thread.
		 */
		public void run() {
			parent.addView(inflate);
		}
	}

	/*
	 * Title :List Swirls Function Description : Loads the cached swirls of the
	 * current tab from the database, optionally filtered by poster name
	 */
	class ListSwirls extends Thread {

		/**
		 * Opened and closed within one run. It is set to null afterwards.
		 */
		DatabaseConnection dbConnect;
		String search_text = "";
		String selectQuery = "";

		/**
		 * search_text has to be non-null, since run() calls replace and equals on it.
		 */
		public ListSwirls(String search_text) {
			this.search_text = search_text;
		}

		@Override
		public void run() {
			// A Thread subclass with no Runnable target does nothing in super.run().
			super.run();

			dbConnect = new DatabaseConnection(thisActivity);

			// quotes are doubled so the search text stays inside the SQL literal
			String escaped_text = search_text.replace("'", "''");

			// Each tab reads its own type from the cache, newest swirl id first. A search adds a
			// postedby LIKE '%text%' test, so "O'Neil" goes into the literal as O''Neil.
			if (tab_value.equals(LOCALSWIRL)) {
				if (search_text.equals(""))
					selectQuery = "select* from tbl_swirl_details where type='swirls' ORDER BY swirlid DESC";
				else
					selectQuery = "select* from tbl_swirl_details where postedby LIKE '%"
							+ escaped_text
							+ "%' AND type='swirls' ORDER BY swirlid DESC";

				// The selected tab's list is replaced with a new empty list on this thread. Its
				// adapter keeps the old list until the refresh on the UI thread.
				lstLocalSwirlData = new ArrayList<LocalSwirlData>();

			} else if (tab_value.equals(FOLLOWINGSWIRL)) {
				if (search_text.equals(""))
					selectQuery = "select* from tbl_swirl_details where type='followingswirls' ORDER BY swirlid DESC";
				else
					selectQuery = "select* from tbl_swirl_details where postedby LIKE '%"
							+ escaped_text
							+ "%' AND type='followingswirls' ORDER BY swirlid DESC";

				lstFollowingSwirlData = new ArrayList<LocalSwirlData>();

			} else if (tab_value.equals(FOLLOWERSWIRL)) {
				if (search_text.equals(""))
					selectQuery = "select* from tbl_swirl_details where type='followers' ORDER BY swirlid DESC";
				else
					selectQuery = "select* from tbl_swirl_details where postedby LIKE '%"
							+ escaped_text
							+ "%' AND type='followers' ORDER BY swirlid DESC";

				lstFollowersData = new ArrayList<LocalSwirlData>();

			}

			dbConnect.openDataBase();

			Cursor cursor = dbConnect.executeQuery(selectQuery);

			if (cursor != null) {
				// Same read-then-advance loop as getCategoryFromDB, running getCount times from
				// the first row.
				if (cursor.moveToNext()) {
					for (int i = 0; i < cursor.getCount(); i++) {
						LocalSwirlData localSwirlData = new LocalSwirlData();

						localSwirlData.avathar_image = cursor.getString(cursor
								.getColumnIndex("avatarimage"));
						localSwirlData.swirlimage = cursor.getString(cursor
								.getColumnIndex("swirlimage"));
						localSwirlData.distance = cursor.getString(cursor
								.getColumnIndex("distance"));
						localSwirlData.miles = cursor.getString(cursor
								.getColumnIndex("miles"));
						localSwirlData.lastactivity = cursor.getString(cursor
								.getColumnIndex("lastactivity"));
						localSwirlData.messagecontent = cursor.getString(cursor
								.getColumnIndex("messagecontent"));
						localSwirlData.swirlid = cursor.getString(cursor
								.getColumnIndex("swirlid"));
						localSwirlData.postedby = cursor.getString(cursor
								.getColumnIndex("postedby"));
						localSwirlData.user = cursor.getString(cursor
								.getColumnIndex("user"));

						// like, likecount and comments are not read here because the cache rows do
						// not hold them.
						if (tab_value.equals(LOCALSWIRL)) {

							lstLocalSwirlData.add(localSwirlData);

						} else if (tab_value.equals(FOLLOWINGSWIRL)) {

							lstFollowingSwirlData.add(localSwirlData);

						} else if (tab_value.equals(FOLLOWERSWIRL)) {

							localSwirlData.followername = cursor.getString(cursor
									.getColumnIndex("followername"));

							lstFollowersData.add(localSwirlData);

						}

						cursor.moveToNext();
					}

				}
			}
			// The cursor and database are closed before the results are posted, so the UI update
			// only touches the lists.
			if (cursor != null)
				cursor.close();
			if (dbConnect != null) {
				dbConnect.close();
				dbConnect = null;
			}
			thisActivity.runOnUiThread(new Runnable() {
				public void run() {

					if (loading != null && loading.isShowing()) {
						loading.dismiss();
					}

					// These labels use list sizes and the word Activity. After a search, the
					// selected tab shows its filtered count and the others keep their last sizes.
					btnSwirls.setText("Activity" + " ("
							+ lstLocalSwirlData.size() + ")");
					btnFollowing.setText("Following" + " ("
							+ lstFollowingSwirlData.size() + ")");
					btnFollowers.setText("Followers" + " ("
							+ lstFollowersData.size() + ")");

					if (tab_value.equals(LOCALSWIRL)) {
						refreshLocalSwirlAdapter();
					} else if (tab_value.equals(FOLLOWINGSWIRL)) {
						refreshFollowingSwirlAdapter();
					} else if (tab_value.equals(FOLLOWERSWIRL)) {
						refreshFollowersSwirlAdapter();
					}
				}
			});
		}
	}

	/**
	 * Click listener for the buttons and images of this view.
	 */
	class OnClick implements View.OnClickListener {

		@Override
		public void onClick(View view) {

			// One listener serves every clickable view, dispatched by view id.
			switch (view.getId()) {

			case R.id.btnComments:

				Intent intent = new Intent(thisActivity, Comments.class);
				intent.putExtra("id", swirl_id);
				intent.putExtra("from", "swirl");
				// Started from the fragment, so the result comes back to this fragment's
				// onActivityResult under TO_COMMENTS.
				startActivityForResult(intent, TO_COMMENTS);

				break;

			case R.id.btnFollowers:

				btnSwirls.setBackgroundResource(R.drawable.bt_normal);
				btnSwirls.setTextColor(Color.parseColor("#000000"));

				btnFollowing.setBackgroundResource(R.drawable.bt_normal);
				btnFollowing.setTextColor(Color.parseColor("#000000"));

				btnFollowers.setBackgroundResource(R.drawable.bt_over);
				btnFollowers.setTextColor(Color.parseColor("#FFFFFF"));

				// Clicking the selected tab again only restyles the buttons. The list is rebuilt
				// only when the tab changes.
				if (!tab_value.equals(FOLLOWERSWIRL)) {
					tab_value = FOLLOWERSWIRL;
					refreshFollowersSwirlAdapter();
				}

				break;

			case R.id.btnFollowing:

				btnFollowers.setBackgroundResource(R.drawable.bt_normal);
				btnFollowers.setTextColor(Color.parseColor("#000000"));

				btnSwirls.setBackgroundResource(R.drawable.bt_normal);
				btnSwirls.setTextColor(Color.parseColor("#000000"));

				btnFollowing.setBackgroundResource(R.drawable.bt_over);
				btnFollowing.setTextColor(Color.parseColor("#FFFFFF"));

				if (!tab_value.equals(FOLLOWINGSWIRL)) {
					tab_value = FOLLOWINGSWIRL;
					refreshFollowingSwirlAdapter();
				}

				break;

			case R.id.btnMessages:

				intent = new Intent(thisActivity, ComposeMessage.class);
				intent.putExtra("userid", user_id);
				startActivity(intent);

				break;

			case R.id.btnPost:

				// The trimmed text decides whether to post, and the call below sends the field's
				// text as typed.
				strComments = txtComments.getText().toString().trim();
				Utilities.hideKeypad(thisActivity, txtComments);
				// Empty or all-space input shows an alert and returns focus to the field.
				if (strComments.length() == 0) {
					Utilities.showAlert(thisActivity,
							res.getString(R.string.enter_comments));
					txtComments.requestFocus();

				} else {
					if (Utilities.haveInternet(thisActivity)) {
						new PostComment(getActivity(), txtComments.getText()
								.toString(), swirl_id, "swirl",
								hSwirlDetailViewHandler).execute();
					} else {
						Utilities.showAlert(thisActivity,
								res.getString(R.string.internet_problem));
					}
				}
				break;

			case R.id.btnReSwirl:
			case R.id.lblReSwirl:

				if (Utilities.haveInternet(thisActivity)) {
					// The progress dialog stays up while findNearBy looks for a location; its
					// callbacks or the GPS-off branch close it.
					loading = ProgressDialog.show(thisActivity, "",
							getResources()
									.getString(R.string.fetch_location));
					loading.setCancelable(true);
					findNearBy();
				} else {
					Utilities.showAlert(thisActivity,
							getResources().getString(R.string.internet_problem));
				}
				break;

			case R.id.btnSwirls:

				btnFollowers.setBackgroundResource(R.drawable.bt_normal);
				btnFollowers.setTextColor(Color.parseColor("#000000"));

				btnFollowing.setBackgroundResource(R.drawable.bt_normal);
				btnFollowing.setTextColor(Color.parseColor("#000000"));

				btnSwirls.setBackgroundResource(R.drawable.bt_over);
				btnSwirls.setTextColor(Color.parseColor("#FFFFFF"));

				if (!tab_value.equals(LOCALSWIRL)) {
					tab_value = LOCALSWIRL;
					refreshLocalSwirlAdapter();
				}
				break;

			// The owner deletes after a YES; Follow and UnFollow start FollowingSwirl / UnFollowingSwirl.
			case R.id.btnUnFollow:
				if (Utilities.haveInternet(thisActivity)) {
					// Ownership is checked before the follow flag, the same order that set the
					// button label.
					if (swirl_owner.equals("1")) {
						try {
							new AlertDialog.Builder(thisActivity)
									.setPositiveButton("YES",
											new DialogInterface.OnClickListener() {

												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.cancel();

													// Deletion starts only after YES, and its result
													// comes back as SWIRL_DELETE through the handler.
													new DeleteSwirl(
															getActivity(),
															swirl_id,
															hSwirlDetailViewHandler)
															.execute();

												}
											})
									.setNegativeButton("NO",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.cancel();
												}
											})
									.setMessage(
											""
													+ res.getString(R.string.delete_swirl_alert))
									.create().show();
						} catch (Exception e) {
							logI("Alert Err: " + e.toString());
						}

					} else if (follow.equals("0")) {
						// Which task runs depends on the follow value from the last load, or from
						// the last follow or unfollow alert.
						new FollowingSwirl(getActivity(), swirl_id, hSwirlDetailViewHandler, user_id).execute();
					} else {
						new UnFollowingSwirl(getActivity(), swirl_id, hSwirlDetailViewHandler, user_id).execute();
					}

				} else {
					Utilities.showAlert(thisActivity,
							getResources().getString(R.string.internet_problem));
				}

				break;

			case R.id.imgRefresh:
				loadSwirlDetails(false);
				break;

			// The attach image opens the camera or gallery chooser for the comment photo.
			case R.id.imgAttach:
				chooseProfilePicture();

				break;

			case R.id.imgCategory:

				promptAlert();

				break;

			case R.id.imgHome:

				Utilities.showActivity(thisActivity, HomeActivity.class);
				break;
			
			case R.id.imgLogo:
				Utilities.showActivity(thisActivity, AppLogo.class);
				break;
			
			case R.id.lnrChooseCategory:

				promptAlert();

				break;

			case R.id.lnrMessageCount:
				intent = new Intent(thisActivity, Messages.class);
				startActivity(intent);
				break;

			}
		}
	}

	/*
	 * Title :Comment Text Watcher Description : Updates the character counter
	 * of the comment field
	 */
	private final TextWatcher mTextEditorWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The counter shows the current length against 160, for example "42/160" for 42
			// characters; it does not stop longer input.
			lblTextCount.setText(s.length() + "/160");
		}

		public void afterTextChanged(Editable s) {
		}
	};

	/*
	 * Title :Search Text Watcher Description : Filters the cached swirls by
	 * the entered poster name
	 */
	TextWatcher searchTextWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// Every edit starts a new ListSwirls thread, and empty text reloads the selected tab
		// unfiltered from the cache.
		public void afterTextChanged(Editable s) {
			logE("inside text watcher");
			String search_text = s.toString();
			// Non-empty text filters the selected tab by poster name.
			if (search_text.length() > 0) {
				new ListSwirls(search_text).start();
			} else if (search_text.length() == 0) {
				new ListSwirls("").start();
			}
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	};

	/*
	 * Title :Swirl Detail View Handler Description : Handles the messages sent
	 * by the adapters and the background tasks
	 */
	Handler hSwirlDetailViewHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			Intent intent;

			// Every case runs on the thread that owns this handler; arg1, when used, indexes a
			// list row.
			switch (msg.what) {

			case EnumValue.SWIRL_SELECT:
				// show the details of the selected swirl
				LocalSwirlData swirlData = lstLocalSwirlData.get(msg.arg1);
				swirl_id = swirlData.swirlid;
				user_id = swirlData.user;
				loadSwirlDetails(false);
				break;

			case EnumValue.LIKEANDUNLIKE:
				// obj carries the new like state and arg1 the row to update.
				refershLike((LikeData) msg.obj, msg.arg1);
				break;

			case EnumValue.RESWIRL_POST:
				thisActivity.runOnUiThread(new RefreshFollowing());
				break;
			// 113 is handled the same way as SWIRL_UNFOLLOWING. obj has to read status##message,
			// because index 1 of the split is used. For example, "success##Done" gives status
			// "success" and message "Done".
			case 113:
				thisActivity.runOnUiThread(new RefreshFollowing());
				thisActivity.runOnUiThread(new SwirlAlertRunnable(msg.obj
						.toString().split("##")[0], msg.obj.toString().split(
						"##")[1], btnUnFollow.getText().toString().trim()));
				break;
			case EnumValue.SWIRL_UNFOLLOWING:
				thisActivity.runOnUiThread(new RefreshFollowing());
				// runOnUiThread runs the reload at once, since this is already the UI thread. The
				// button label read right after is therefore still the label from before the
				// follow change.
				thisActivity.runOnUiThread(new SwirlAlertRunnable(msg.obj
						.toString().split("##")[0], msg.obj.toString().split(
						"##")[1], btnUnFollow.getText().toString().trim()));

				break;
			case EnumValue.SWIRL_DELETE:
				// The "delete" tag lets the OK button of SwirlAlertRunnable pop this screen when
				// the status is success.
				thisActivity.runOnUiThread(new SwirlAlertRunnable(msg.obj
						.toString().split("##")[0], msg.obj.toString().split(
						"##")[1], "delete"));

				break;
			case EnumValue.SWIRL_COMMNET:

				// Opens comments for the tapped row of the swirls tab list; the result comes back
				// under TO_COMMENTS.
				intent = new Intent(thisActivity, Comments.class);
				intent.putExtra("id",
						lstLocalSwirlData.get(msg.arg1).swirlid);
				intent.putExtra("from", "swirl");
				startActivityForResult(intent, TO_COMMENTS);

				break;
			case EnumValue.SWIRL_LIKE:
				if (Utilities.haveInternet(thisActivity)) {
					// The row's current like flag is passed so the task can toggle it for that
					// swirl.
					new likeAndUnlike(getActivity(), msg.arg1,
							lstLocalSwirlData.get(msg.arg1).swirlid,
							lstLocalSwirlData.get(msg.arg1).like, "swirl",
							hSwirlDetailViewHandler)
							.execute(new String[] { "" });
				} else
					Utilities.showAlert(thisActivity,
							getResources().getString(R.string.internet_problem));

				break;
			case EnumValue.RESWIRL:
				if (Utilities.haveInternet(thisActivity)) {
					if (Utilities.haveInternet(thisActivity)) {
						// Re-swirls the tapped row, passing its index along with its id.
						new ReSwirl(getActivity(), msg.arg1, lstLocalSwirlData
								.get(msg.arg1).swirlid, hSwirlDetailViewHandler)
								.execute(new String[] {});
					} else
						Utilities
								.showAlert(
										thisActivity,
										getResources().getString(
												R.string.internet_problem));
				} else
					Utilities.showAlert(thisActivity,
							getResources().getString(R.string.internet_problem));

				break;

			case EnumValue.POST_COMMENTS:
				logV("comments_count-->" + comments_count);
				// comments_count has to be an integer string; for example "4" becomes "5". The new
				// value is stored with setImage and read back for the label.
				int count = Integer.parseInt(comments_count);
				count = count + 1;
				comments_count = count + "";
				IxraNixUserPreferences.setImage(thisActivity,
						comments_count);
				logV("comments_count value-->" + count);
				// Clearing focus triggers the focus listener, which hides the post button and
				// empties the field after a posted comment.
				txtComments.clearFocus();
				btnComments.setText(res.getString(R.string.comments_title)
						+ "(" + IxraNixUserPreferences.getImage(thisActivity)
						+ ")");
				break;
			// Opens the tapped user's profile inside frmSwirlDetails as a child fragment, on the
			// back stack under "otherprofile".
			case EnumValue.OTHER_USER_PROFILE:
				Profile profile = new Profile();
				FragmentTransaction ft = getChildFragmentManager()
						.beginTransaction();
				Bundle args = new Bundle();
				args.putString("from", "otherprofile");
				HomeActivity.referBundle = "otherprofile";
				// The list is chosen by tab, so arg1 indexes the same list the visible adapter
				// shows.
				args.putString("otheruserid", (tab_value.equals(FOLLOWERSWIRL) ? lstFollowersData
						: tab_value.equals(FOLLOWINGSWIRL) ? lstFollowingSwirlData : lstLocalSwirlData).get(msg.arg1).user);
				profile.setArguments(args);
				ft.addToBackStack("otherprofile");
				ft.replace(R.id.frmSwirlDetails, profile, "0").commit();
				break;
			}

		};
	};

	/**
	 * Keeps decoded preview bitmaps by integer key so they can be recycled together.
	 */
	private class ImageManager {
		private boolean mActive;
		/**
		 * One entry per key, so putting a bitmap under an existing key replaces the earlier one.
		 */
		private HashMap<Integer, Bitmap> mBitmaps;

		public ImageManager() {
			mActive = true;
			mBitmaps = new HashMap<Integer, Bitmap>();
		}

		public void putBitmap(int resId, Bitmap b) {
			mBitmaps.put(resId, b);
		}

		/**
		 * Recycles every stored bitmap and empties the map. A recycled bitmap cannot be drawn
		 * again.
		 */
		public void recycleBitmaps() {
			for (Map.Entry<Integer, Bitmap> e : mBitmaps.entrySet()) {
				Bitmap b = e.getValue();
				b.recycle();
			}
			mBitmaps.clear();
		}
	}

	/*
	 * Title :On Destroy Function Description : Dismisses the progress dialog
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		// A progress dialog still showing when the fragment is destroyed is cancelled here.
		if (loading != null && loading.isShowing()) {
			loading.cancel();
		}
	}

}
