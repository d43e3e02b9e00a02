/*
 * Builds the network feed from one POST to networkactivity_api and keeps two parallel lists in
 * step: lstActivityData holds the parsed rows and mList holds one VideoFunctionality per row, and
 * both go to VideoListViewAdapter. A load runs refershPage, then NetworkTask, then showActivities,
 * which rebuilds the lists, the adapter and the visibility calculator. Every row shares the single
 * SingleVideoPlayerManager, and the calculator picks the row that plays each time scrolling stops.
 * Posting, liking and row taps all report back through hNetworkHandler, and each row message
 * carries its list index in arg1.
 */
package com.ixranix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixranix.beans.LikeData;
import com.ixranix.enumvalues.EnumValue;
import com.ixranix.hubswirldata.LocalSwirlData;
import com.ixranix.task.PostActivity;
import com.ixranix.task.likeAndUnlike;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;
import com.ixranix.videoplayer.VideoFunctionality;
import com.ixranix.videoplayer.VideoListViewAdapter;
import com.riflistvideoplayer.video_player_manager.manager.PlayerItemChangeListener;
import com.riflistvideoplayer.video_player_manager.manager.SingleVideoPlayerManager;
import com.riflistvideoplayer.video_player_manager.manager.VideoPlayerManager;
import com.riflistvideoplayer.video_player_manager.meta.MetaData;
import com.riflistvideoplayer.visibility_utils.calculator.DefaultSingleItemCalculatorCallback;
import com.riflistvideoplayer.visibility_utils.calculator.SingleListViewItemActiveCalculator;
import com.riflistvideoplayer.visibility_utils.scroll_utils.ListViewItemPositionGetter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The network activity feed: the user's activities and those of the people and pages they follow
 * (networkactivity_api), each row a VideoFunctionality whose video plays while it is the most
 * visible row; a new activity is posted on the user's profile with PostActivity. Comments answer 44
 * (from2 "NetworkFragment"), which reloads. HomeSwipeFragment.refershPage forwards to
 * refershPage when this is its child "0".
 */
public class NetworkFragment extends RootFragment {

	/**
	 * POST_ACTIVITY is the what PostActivity is given and hNetworkHandler handles; TO_COMMENTS is
	 * both the request code for Comments and the result code that triggers a reload.
	 */
	static final int POST_ACTIVITY = 121, TO_COMMENTS = 44;

	View rootView;
	Activity thisActivity;
	Resources res;
	ListView lstActivity;
	TextView lblNoRecords;
	EditText txtActivity;
	ProgressDialog loading;
	ArrayList<LocalSwirlData> lstActivityData = new ArrayList<LocalSwirlData>();
	/**
	 * After showActivities this matches lstActivityData in length and order, so index i means the
	 * same row in both lists and in a message's arg1.
	 */
	ArrayList<VideoFunctionality> mList = new ArrayList<VideoFunctionality>();
	VideoListViewAdapter videoListViewAdapter;
	SingleListViewItemActiveCalculator calculator;
	ListViewItemPositionGetter positionGetter;

	/** One player for the whole list; it stops when the screen goes. */
	private final VideoPlayerManager<MetaData> mVideoPlayerManager = new SingleVideoPlayerManager(
			new PlayerItemChangeListener() {
				@Override
				public void onPlayerItemChanged(MetaData metaData) {
					logI("onPlayerItemChanged " + metaData);
				}
			});

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		thisActivity = getActivity();
		res = getResources();
		// attachToRoot is false because the fragment machinery adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.network_fragment, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// init runs here rather than in onCreateView's caller because it needs rootView, which
		// exists only once onCreateView has returned.
		init();
		super.onActivityCreated(savedInstanceState);
	}

	public void init() {
		lstActivity = (ListView) rootView.findViewById(R.id.lstActivity);
		lblNoRecords = (TextView) rootView.findViewById(R.id.lblNoRecords);
		txtActivity = (EditText) rootView.findViewById(R.id.txtActivity);
		rootView.findViewById(R.id.btnPost).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String text = txtActivity.getText().toString().trim();
				// The keypad is hidden before the check, so it closes whether or not the post goes
				// out.
				Utilities.hideKeypad(thisActivity, txtActivity);
				// The text is trimmed first, so a message of only spaces counts as empty and shows
				// the alert.
				if (text.length() == 0)
					Utilities.showAlert(thisActivity, res.getString(R.string.enter_message));
				else
					new PostActivity(thisActivity, IxraNixUserPreferences.getUserID(thisActivity), "profile", text, "",
							POST_ACTIVITY, hNetworkHandler, "", "").execute("");
			}
		});
		positionGetter = new ListViewItemPositionGetter(lstActivity);
		lstActivity.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only the idle state picks a playing row again, so rows do not switch videos
				// during a fling; onScroll does nothing.
				if (scrollState == SCROLL_STATE_IDLE)
					activateVisible();
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		refershPage();
	}

	/** The most visible row plays its video. */
	void activateVisible() {
		// calculator is null until the first successful load, and an empty feed has no row to
		// activate; in either case nothing happens.
		if (calculator != null && !mList.isEmpty())
			calculator.onScrollStateIdle(positionGetter, lstActivity.getFirstVisiblePosition(), lstActivity.getLastVisiblePosition());
	}

	public void refershPage() {
		// When offline, the shown feed stays as it is and only an alert appears.
		if (Utilities.haveInternet(thisActivity))
			new NetworkTask().execute("");
		else
			Utilities.showAlert(thisActivity, res.getString(R.string.internet_problem));
	}

	void showActivities() {
		// Playback stops before the lists are replaced, so the old row's video does not keep
		// running under the new adapter.
		mVideoPlayerManager.stopAnyPlayback();
		mList = new ArrayList<VideoFunctionality>();
		for (int i = 0; i < lstActivityData.size(); i++)
			mList.add(new VideoFunctionality(thisActivity, lstActivityData, mVideoPlayerManager, hNetworkHandler));
		// With zero rows the no-records label shows; otherwise it is hidden.
		lblNoRecords.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
		calculator = new SingleListViewItemActiveCalculator(new DefaultSingleItemCalculatorCallback(), mList);
		videoListViewAdapter = new VideoListViewAdapter(mVideoPlayerManager, thisActivity, mList, lstActivityData);
		lstActivity.setAdapter(videoListViewAdapter);
		// This is posted so it runs after the ListView has laid out the new adapter's rows,
		// because only then do the first and last visible positions describe the new feed.
		lstActivity.post(new Runnable() {
			public void run() {
				activateVisible();
			}
		});
	}

	class NetworkTask extends AsyncTask<String, String, String> {
		String status = "", message = "";
		/**
		 * Rows are filled on the background thread and move into lstActivityData only on success,
		 * so a failed load leaves the shown feed unchanged.
		 */
		ArrayList<LocalSwirlData> rows = new ArrayList<LocalSwirlData>();

		@Override
		protected void onPreExecute() {
			loading = ProgressDialog.show(thisActivity, "", res.getString(R.string.loading));
		}

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, String> api_params = new HashMap<String, String>();
			api_params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
			String response = Utilities.callPostAPI(thisActivity, res.getString(R.string.networkactivity_api), api_params);
			try {
				JSONObject jobj = new JSONObject(response);
				status = jobj.optString("status");
				message = jobj.optString("message");
				JSONArray list = jobj.optJSONArray("activitylist");
				// A missing activitylist gives zero rows, and with status success that shows the
				// empty label.
				for (int i = 0; list != null && i < list.length(); i++) {
					JSONObject a = list.getJSONObject(i);
					LocalSwirlData d = new LocalSwirlData();
					d.type = "activity";
					d.userid = a.optString("userid");
					d.activity_id = a.optString("activity_id");
					d.avatarimage = a.optString("avatarimage");
					d.name = a.optString("username");
					// content arrives base64-encoded and is decoded here, off the UI thread.
					d.content = Utilities.base64Decode(a.optString("content"));
					// The like and comment counts default to "0" when their keys are absent.
					d.like = a.optString("like", "0");
					d.comment = a.optString("comment", "0");
					d.alreadyliked = a.optString("alreadyliked");
					d.activitydate = a.optString("activitydate");
					d.usercomments = a.optString("usercomments");
					d.attachurl = a.optString("attachmenturl");
					d.attachmenttype = a.optString("attachmenttype");
					rows.add(d);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Clearing status makes any parse error end in the alert, even one that happens
				// after status was read, so no partial feed is shown.
				status = "";
				message = res.getString(R.string.API_PROBLEM);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed before the isAdded check, so it is closed even when the
			// fragment has been detached.
			if (loading != null && loading.isShowing())
				loading.dismiss();
			if (!isAdded())
				return;
			if (status.equalsIgnoreCase("success")) {
				lstActivityData = rows;
				showActivities();
			} else {
				Utilities.showAlert(thisActivity, message);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This tests the result code, not the request code, so Comments must finish with 44 for
		// the feed to reload.
		if (resultCode == TO_COMMENTS)
			refershPage();
	}

	Handler hNetworkHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case POST_ACTIVITY:
				// After a post the input is cleared and the whole feed reloads, so the new
				// activity appears.
				txtActivity.setText("");
				refershPage();
				break;
			case EnumValue.SWIRL_LIKE:
				// arg1 is the row index. The row's current alreadyliked value goes to
				// likeAndUnlike, whose answer comes back as LIKEANDUNLIKE.
				LocalSwirlData row = lstActivityData.get(msg.arg1);
				new likeAndUnlike(thisActivity, msg.arg1, row.activity_id, row.alreadyliked, "activity", hNetworkHandler).execute("");
				break;
			case EnumValue.LIKEANDUNLIKE:
				LikeData likeData = (LikeData) msg.obj;
				// The reply's like flag and count update the row in place and the adapter redraws,
				// with no reload.
				lstActivityData.get(msg.arg1).alreadyliked = likeData.like;
				lstActivityData.get(msg.arg1).like = likeData.likecount;
				videoListViewAdapter.notifyDataSetChanged();
				break;
			case EnumValue.SWIRL_COMMNET:
				Intent intent = new Intent(thisActivity, Comments.class);
				intent.putExtra("id", lstActivityData.get(msg.arg1).activity_id);
				intent.putExtra("from", "activity");
				intent.putExtra("from2", "NetworkFragment");
				startActivityForResult(intent, TO_COMMENTS);
				break;
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		// Playback stops whenever the screen leaves the foreground, and only the next idle scroll
		// or load starts a row again.
		mVideoPlayerManager.stopAnyPlayback();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mVideoPlayerManager.stopAnyPlayback();
		// If a load is still running when the screen goes, its dialog is closed here.
		if (loading != null && loading.isShowing())
			loading.cancel();
	}
}
