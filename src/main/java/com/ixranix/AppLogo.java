/*
 * Screen that fetches the user's hub activity from a server when it opens and lists it. onCreate
 * sets the layout and calls init, which labels the header and starts NetworkActivityTask. The task
 * shows a progress dialog, posts a multipart request on a background thread, and parses the JSON
 * reply into ActivityData entries in lstCommentsData. Back on the UI thread it either binds those
 * entries through NetworkAdapter or shows a message in lblNoComments. Results come back through
 * the task's status and message fields and the shared list, not through its return value, and the
 * loading dialog also decides whether the views are touched at all.
 */
package com.ixranix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixranix.beans.ActivityData;
import com.ixranix.utilities.CustomFont;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppLogo extends IxraNix {
	ListView lstActivity;
	Activity superActivity;
	Bundle extras;
	/**
	 * Shared between the task, which fills it, and the adapter, which reads rows from it by
	 * position.
	 */
	ArrayList<ActivityData> lstCommentsData = new ArrayList<ActivityData>();
	TextView lblNoComments, lblTextCount, txtNetworkActivity;
	ActivityData activity_data;
	Resources res;
	ProgressDialog loading;
	NetworkAdapter networkadapter;
	SendSwirlsFragment.ImageManager im;
	MultipartEntity reqEntity = new MultipartEntity(
			HttpMultipartMode.BROWSER_COMPATIBLE);
	NetworkAdapter.ViewHolder currentCommandObj;
	String strliketag = "Like", like_unlike = "";
	String user_current_profile_image = "";
	String strtag = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android only accepts window features before content is added, so this must stay ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.network_activity);
		superActivity = this;
		res = getResources();
		extras = getIntent().getExtras();
		// init needs the views that setContentView has just inflated, so it has to run after it.
		init();
	}

	private void init() {

		Log.e("DEBUG", "callinggggg AppLogo==>>");
		lstActivity = (ListView) findViewById(R.id.lstActivity);
		lblNoComments = (TextView) findViewById(R.id.lblNoComments);
		lblTextCount = (TextView) findViewById(R.id.lblTextCount);
		txtNetworkActivity = (TextView) findViewById(R.id.txtNetworkActivity);
		txtNetworkActivity.setText("MyHub");
		// The task is started once per onCreate, so a new screen instance always reloads the list
		// from the server.
		new NetworkActivityTask().execute("");

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Cancelling the dialog here also stops a task that finishes later from updating views,
		// because onPostExecute acts only while the dialog is showing.
		if (loading != null && loading.isShowing())
			loading.cancel();

	}

	String strcomments = "";

	/**
	 * Runs the request off the UI thread and hands its outcome to onPostExecute through the
	 * status, message and activitycount fields and the shared list.
	 */
	class NetworkActivityTask extends AsyncTask<String, String, String> {

		String status = "", message = "", response = "", activitycount = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading = ProgressDialog.show(superActivity, "Please wait",
					"Loading...");
			// Runs on the UI thread before the request, so rows from an earlier load are dropped
			// even if the request fails.
			lstCommentsData.clear();

		}

		@Override
		protected String doInBackground(String... urls) {
			// The request body carries only an empty JSON object, base64-encoded under
			// "jsoncontent"; the user and hub selection travel in the query string built below.
			JSONObject dat = new JSONObject();
			try {
				reqEntity.addPart("jsoncontent", new StringBody(Utilities
						.base64Encode(dat.toString())));
				reqEntity.addPart("decoderesult", new StringBody("1"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// The endpoint comes from a string resource, with the stored user id and myhub=1
			// appended as query parameters.
			String api_command = getResources().getString(
					R.string.networkactivity_api)
					+ "&userid="
					+ IxraNixUserPreferences.getUserID(superActivity)
					+ "&myhub=1";
			Log.e("", "api_command==>" + api_command);
			// callPostAPI returns the raw reply text, with the literal "error" checked just below
			// as its failure signal.
			response = Utilities.callPostAPI(superActivity, api_command,
					reqEntity);
			Log.e("", "response==>" + response);
			// On the "error" reply no entries are parsed, and status stays empty, so the screen
			// shows the message.
			if (response.equalsIgnoreCase("error")) {
				message = getResources().getString(R.string.API_PROBLEM);
			} else {
				Log.e("", "hello status");
				// A fresh list replaces the one the adapter may already hold, so the adapter sees
				// new rows only once onPostExecute passes this list to it.
				lstCommentsData = new ArrayList<ActivityData>();
				try {

					JSONObject responseJson = new JSONObject(response);
					if (responseJson.has("status")) {
						status = responseJson.getString("status");
					}
					if (responseJson.has("activitycount")) {
						activitycount = responseJson.getString("activitycount");
						Log.e("", "activitycount");
					}
					// Entries are read only when status is "success" in any case. A parse error
					// sets the message and clears status, so entries already added are not shown.
					if (!status.equals("") && status.equalsIgnoreCase("success")) {
						if (responseJson.has("activitylist")) {
							Log.e("", "activitylist");
							JSONArray JSONACTIVITYListArray = responseJson
									.getJSONArray("activitylist");
							if (JSONACTIVITYListArray.length() > 0) {
								for (int i = 0; i < JSONACTIVITYListArray
										.length(); i++) {
									JSONObject innerJSONACTIVITYListArray = JSONACTIVITYListArray
											.getJSONObject(i);
									activity_data = new ActivityData();

									if (innerJSONACTIVITYListArray
											.has("userid")) {
										activity_data.userid = innerJSONACTIVITYListArray
												.getString("userid");
										Log.e("",
												"activity_data.userid "
														+ activity_data.userid);
									}

									if (innerJSONACTIVITYListArray
											.has("activity_id")) {
										activity_data.activity_id = innerJSONACTIVITYListArray
												.getString("activity_id");
										Log.e("",
												"activity_data.activity_id "
														+ activity_data.activity_id);
									}

									if (innerJSONACTIVITYListArray
											.has("avatarimage")) {
										activity_data.avatarimage = innerJSONACTIVITYListArray
												.getString("avatarimage");
										Log.e("",
												"activity_data.avatarimage "
														+ activity_data.avatarimage);

									}

									if (innerJSONACTIVITYListArray
											.has("username")) {
										activity_data.username = innerJSONACTIVITYListArray
												.getString("username");
										Log.e("",
												"activity_data.username "
														+ activity_data.username);

									}
									// Entry text arrives base64-encoded and is decoded here before
									// it is stored.
									if (innerJSONACTIVITYListArray
											.has("content")) {
										activity_data.content = Utilities
												.base64Decode(innerJSONACTIVITYListArray
														.getString("content"));
										Log.e("",
												"activity_data.content "
														+ activity_data.content);

									}
									if (innerJSONACTIVITYListArray
											.has("like")) {
										// An empty "like" value leaves the field as it was on the
										// new ActivityData instead of overwriting it with an empty
										// string.
										if (!innerJSONACTIVITYListArray
												.getString("like").equals(""))
											activity_data.like = innerJSONACTIVITYListArray
													.getString("like");
										Log.e("",
												"activity_data.like "
														+ activity_data.like);
									}

									if (innerJSONACTIVITYListArray
											.has("unlike")) {
										// Same rule as for "like": an empty "unlike" value is
										// skipped rather than stored.
										if (!innerJSONACTIVITYListArray
												.getString("unlike").equals(""))
											activity_data.unlike = innerJSONACTIVITYListArray
													.getString("unlike");
										Log.e("",
												"activity_data.unlike "
														+ activity_data.unlike);
									}
									if (innerJSONACTIVITYListArray
											.has("comment")) {
										activity_data.comment = innerJSONACTIVITYListArray
												.getString("comment");
										Log.e("",
												"activity_data.comment "
														+ activity_data.comment);
									}
									if (innerJSONACTIVITYListArray
											.has("alreadyliked")) {
										activity_data.alreadyliked = innerJSONACTIVITYListArray
												.getString("alreadyliked");
										Log.e("",
												"activity_data.alreadyliked "
														+ activity_data.alreadyliked);
									}
									if (innerJSONACTIVITYListArray
											.has("activitydate")) {
										activity_data.activitydate = innerJSONACTIVITYListArray
												.getString("activitydate");
										Log.e("",
												"activity_data.activitydate "
														+ activity_data.activitydate);
									}
									if (innerJSONACTIVITYListArray
											.has("usercomments")) {
										activity_data.usercomments = innerJSONACTIVITYListArray
												.getString("usercomments");
										Log.e("",
												"activity_data.usercomments "
														+ activity_data.usercomments);
									}
									// Each array element becomes exactly one ActivityData, added
									// in the order the server sent them.
									lstCommentsData.add(activity_data);
								}
							}
						}
					}
				} catch (Exception e) {
					// Clearing status makes onPostExecute take the message branch.
					status = "";
					message = getResources().getString(R.string.API_PROBLEM);
				}
			}

			// The return value is unused; onPostExecute reads the fields set above.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Views are updated only while the dialog is still showing, which is false once
			// onDestroy has cancelled it.
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
				Log.e("", "status-->" + status);
				if (status != null && status.equals("success")) {
					// A successful reply with zero entries changes neither the list nor the
					// no-records label, so both keep the visibility they had.
					if (lstCommentsData.size() > 0) {
						lstActivity.setVisibility(View.VISIBLE);
						lblNoComments.setVisibility(View.GONE);
						Log.e("", "networkadapter-->" + networkadapter);
						// Both branches build a new adapter over the current list; the second also
						// sets the data and notifies, so the ListView redraws from lstCommentsData
						// either way.
						if (networkadapter == null) {
							networkadapter = new NetworkAdapter(superActivity,
									lstCommentsData);
							lstActivity.setAdapter(networkadapter);
						} else {
							networkadapter = new NetworkAdapter(superActivity,
									lstCommentsData);
							lstActivity.setAdapter(networkadapter);
							networkadapter.setNewSwirlData(lstCommentsData);
							networkadapter.notifyDataSetChanged();
						}
					}

				} else {
					lstActivity.setVisibility(View.GONE);
					lblNoComments.setVisibility(View.VISIBLE);
					// An empty message means the server answered without success and without an
					// error, for example a status of "failure", so the generic text is shown.
					lblNoComments.setText(message.equals("") ? "No Records Found"
							: message);
				}

			}

		}
	}

	class click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			v.getId();
		}
	}

	public class NetworkAdapter extends BaseAdapter {
		Activity context;
		List<ActivityData> lstActivityData;
		/**
		 * One image loader instance serves every row; the options below control how avatars are
		 * fetched and shown.
		 */
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		LayoutInflater localSwirlItemInflate;
		private DisplayImageOptions options;
		ViewHolder holder;
		CustomFont customFont;

		public NetworkAdapter(Activity context,
				List<ActivityData> lstCommentsData) {
			this.lstActivityData = lstCommentsData;
			this.context = context;
			localSwirlItemInflate = context.getLayoutInflater();
			customFont = new CustomFont(context);
			// Rows show the loading drawable while an avatar downloads and no_image when the URL
			// is empty or the download fails. Images are cached in memory and on disk and decoded
			// as RGB_565.
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.loading)
					.showImageForEmptyUri(R.drawable.no_image)
					.showImageOnFail(R.drawable.no_image).cacheInMemory(true)
					.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}

		@Override
		public int getCount() {
			return lstActivityData.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the ActivityData; rows are looked up in
			// lstActivityData directly instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ActivityData commentsData = lstActivityData.get(position);
			// Rows are recycled: a holder with the child views is built only when a row is first
			// inflated, stored as the view's tag, and reused for later positions.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = localSwirlItemInflate.inflate(
						R.layout.network_activitys_inflate, null);

				// Cache the children
				holder.lnrInflate = (LinearLayout) convertView
						.findViewById(R.id.lnrInflate);

				holder.imgProfile = (ImageView) convertView
						.findViewById(R.id.imgProfile);
				holder.imgSwirl = (ImageView) convertView
						.findViewById(R.id.imgSwirl);

				holder.lblName = (TextView) convertView
						.findViewById(R.id.lblName);
				holder.lblComments = (TextView) convertView
						.findViewById(R.id.lblComments);
				holder.lblMessage = (TextView) convertView
						.findViewById(R.id.lblMessage);
				holder.lblLike = (TextView) convertView
						.findViewById(R.id.lblLike);
				holder.lblDate = (TextView) convertView
						.findViewById(R.id.lblDate);
				holder.lnrInflate = (LinearLayout) convertView
						.findViewById(R.id.lnrInflate);
				holder.txtComments = (TextView) convertView
						.findViewById(R.id.txtComments);

				customFont.setFont(holder.lblName);
				customFont.setFont(holder.lblDate);
				customFont.setFont(holder.lblMessage);
				customFont.setFont(holder.lblComments);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The plain tag carries the row position that OnClick parses back to an index, and the
			// keyed tag keeps this row's holder.
			holder.lblLike.setTag(position);
			holder.lblLike.setTag(R.id.lblCity, holder);

			holder.lblComments.setTag(position);
			holder.lblComments.setTag(R.id.lblCityValue, holder);

			imageLoader.displayImage(commentsData.avatarimage,
					holder.imgProfile, options);

			holder.lblName.setText(commentsData.username);
			holder.lblName.setTextColor(getResources().getColor(R.color.orange));

			if (commentsData.usercomments != null
					&& !commentsData.comment.equals("")) {
				int totalcomment = Integer.parseInt(commentsData.comment);
				int each_add = totalcomment + 1;
				holder.lblComments.setText("Comments(" + each_add + ")");
			}

			// Produces text such as the comments title followed by "(3)" when the server sent "3"
			// for this entry.
			holder.lblComments.setText(getResources().getString(
					R.string.comments_title)
					+ "(" + commentsData.comment + ")");

			holder.lblDate.setText(commentsData.activitydate);

			// Turns each literal backslash-n pair in the text into a real line break, so "a\nb" as
			// sent shows as two lines.
			String strMessage = commentsData.content.replace("\\n", "\n");
			holder.lblMessage.setText(strMessage);
			holder.lblMessage.setTextColor(Color.BLUE);

			// When this row has no user comments, txtComments is cleared.
			if (commentsData.usercomments != null
					&& !commentsData.usercomments.equals("")) {
				holder.txtComments.setText(commentsData.usercomments);

			} else {
				holder.txtComments.setText("");
			}

			// An alreadyliked value of "Y" in either case shows "Unlike" with the unlike count.
			// Any other value shows the like label with the like count, for example "Like(5)".
			if (commentsData.alreadyliked.equalsIgnoreCase("Y")) {
				holder.lblLike.setText("Unlike(" + commentsData.unlike + ")");
			} else {
				holder.lblLike.setText(getResources().getString(R.string.like)
						+ "(" + commentsData.like + ")");
			}

			// A new listener is attached on every bind, so a recycled row never keeps the previous
			// row's handler.
			holder.lblLike.setOnClickListener(new OnClick());

			holder.lblComments.setOnClickListener(new OnClick());
			return convertView;
		}

		class ViewHolder {
			ImageView imgProfile;
			ImageView imgSwirl;
			TextView lblName;
			TextView lblComments;
			TextView lblMessage;
			TextView lblLike;
			TextView lblDate;
			LinearLayout lnrInflate;
			TextView txtComments;

		}

		/**
		 * Only swaps the list reference; the caller must call notifyDataSetChanged afterwards, as
		 * onPostExecute does.
		 */
		public void setNewSwirlData(List<ActivityData> lstSwirlData) {
			this.lstActivityData = lstSwirlData;
		}

		class OnClick implements View.OnClickListener {

			@Override
			public void onClick(View view) {
				// Only the like label is handled: it records "like" in strtag and finds the row's
				// entry from the position tag set in getView.
				if (view.getId() == R.id.lblLike) {
					strtag = "like";
					int position = Integer.parseInt(view.getTag().toString());
					ActivityData activitydata = lstActivityData.get(position);
				}
			}
		}
	}

}
