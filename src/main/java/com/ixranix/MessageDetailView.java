/*
 * Shows one conversation. init reads the conversation from the arguments, binds lstMessages to
 * MessagesAdapter and runs ChatHistory. ChatHistory either fetches the thread and caches it under
 * cacheId(), or reads that cache when offline; both paths parse the same reply. SendMessage and
 * AnswerRequest post to the server and, on success, run ChatHistory again, so the list is only
 * ever changed by a fresh load. The tasks share the loading dialog and strGroupId, which a reply
 * may fill in so that later loads and sends carry the group.
 */
package com.ixranix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixranix.adapter.MessagesAdapter;
import com.ixranix.beans.InboxData;
import com.ixranix.enumvalues.EnumValue;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One conversation: with the user in "sender", or a group ("group_id", or comma-joined ids in
 * "sender" for a group not yet written to). Its rows go to MessagesAdapter; a text typed here is
 * sent with the compose action. Leaving it tells MessageFragment ("backAction") to reload the
 * inbox.
 */
public class MessageDetailView extends RootFragment {

	View rootView;
	Activity thisActivity;
	Resources res;
	Bundle extras;
	TextView lblTitle;
	ListView lsvMessages;
	EditText txtMessage;
	Button btnSend;
	ProgressDialog loading;
	MessagesAdapter messagesAdapter;
	ArrayList<InboxData> lstMessages = new ArrayList<InboxData>();
	/**
	 * Empty strings are the defaults when an argument is missing. strGroupId can be overwritten by
	 * a reply's group_id.
	 */
	String strSender = "", strFrom = "", strGroupId = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thisActivity = getActivity();
		res = getResources();
		rootView = inflater.inflate(R.layout.message_detail_view, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		extras = getArguments();
		// init needs extras read first and rootView already inflated, so it runs after both.
		init();
		super.onActivityCreated(savedInstanceState);
	}

	public void init() {
		Log.e("DEBUG", "callinggggg MessageDetailView==>>");
		if (extras != null) {
			strSender = extras.getString("sender", "");
			strFrom = extras.getString("from", "");
			strGroupId = extras.getString("group_id", "");
		}
		lblTitle = (TextView) rootView.findViewById(R.id.lblTitle);
		lsvMessages = (ListView) rootView.findViewById(R.id.lsvMessages);
		txtMessage = (EditText) rootView.findViewById(R.id.txtMessage);
		btnSend = (Button) rootView.findViewById(R.id.btnSend);
		lblTitle.setText(strFrom);
		// The adapter receives this list now, but ChatHistory later replaces the field and hands
		// the new list over with setList.
		messagesAdapter = new MessagesAdapter(thisActivity, lstMessages, thisActivity, hMessageHandler);
		lsvMessages.setAdapter(messagesAdapter);
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = txtMessage.getText().toString().trim();
				// The text is trimmed first, so a message of only spaces shows the alert instead
				// of being sent.
				if (text.length() == 0) {
					Utilities.showAlert(thisActivity, res.getString(R.string.enter_message));
				} else if (!Utilities.haveInternet(thisActivity)) {
					Utilities.showAlert(thisActivity, res.getString(R.string.internet_problem));
				} else {
					new SendMessage(text).execute();
				}
			}
		});
		// Loads the thread at once, behind the shared progress dialog.
		refershPage();
	}

	public void refershPage() {
		new ChatHistory().execute();
	}

	/** The cache key of this conversation, as MessageFragment and MessageComposeFragment look it up. */
	String cacheId() {
		// For example, user id "42" and sender "7" give "42-7", which addToJson stores under the
		// key "chathistory#42-7".
		return IxraNixUserPreferences.getUserID(thisActivity) + "-" + strSender;
	}

	/**
	 * Approve (11133) or deny (33311) a request row of MessagesAdapter; arg1 is its position.
	 */
	Handler hMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == EnumValue.MESSAGE_APPROVE || msg.what == EnumValue.MESSAGE_DENY) {
				// arg1 indexes lstMessages, which must be the list the adapter shows; after each
				// ChatHistory both refer to the same rows.
				new AnswerRequest(lstMessages.get(msg.arg1).messageid,
						msg.what == EnumValue.MESSAGE_APPROVE ? "approve" : "deny").execute();
			}
		}
	};

	/** Loads the conversation (online, and caches it) or reads the cached one (offline). */
	class ChatHistory extends AsyncTask<String, String, String> {
		String response = "", status = "", message = "";
		ArrayList<InboxData> rows = new ArrayList<InboxData>();

		@Override
		protected void onPreExecute() {
			loading = ProgressDialog.show(thisActivity, "", res.getString(R.string.loading));
		}

		@Override
		protected String doInBackground(String... args) {
			String uid = IxraNixUserPreferences.getUserID(thisActivity);
			// Checked once per load; the same flag decides whether the reply is cached.
			boolean online = Utilities.haveInternet(thisActivity);
			if (online) {
				HashMap<String, String> api_params = new HashMap<String, String>();
				api_params.put("userid", uid);
				api_params.put("otherid", strSender);
				api_params.put("group_id", strGroupId);
				response = Utilities.callPostAPI(thisActivity, res.getString(R.string.chathistory_api), api_params);
			} else {
				// With nothing cached this returns "no values found", and a failed post returns
				// "error". Neither is a JSON array, so parsing fails, message becomes API_PROBLEM,
				// status stays empty and the alert is shown.
				response = Utilities.getFromJson(thisActivity, cacheId(), "chathistory");
			}
			try {
				// Only the first element of the top-level array is read.
				JSONObject jObject = new JSONArray(response).getJSONObject(0);
				status = jObject.optString("status");
				message = jObject.optString("message");
				// Returning here keeps a failed reply from overwriting the cached one; the
				// server's message is kept for the alert.
				if (!status.equals("success"))
					return null;
				// Only an online reply is written; an offline one came from this cache.
				if (online)
					IxraNixUserPreferences.setJson(thisActivity,
							Utilities.addToJson(IxraNixUserPreferences.getJson(thisActivity), response, cacheId(), "chathistory"));
				// A group id assigned by the server is kept, so later sends and reloads target the
				// group.
				if (!jObject.optString("group_id").equals(""))
					strGroupId = jObject.getString("group_id");
				JSONArray list = jObject.getJSONArray("chathistory");
				File audioDir = new File(Environment.getExternalStorageDirectory(), "IxranixAudio");
				for (int i = 0; i < list.length(); i++) {
					JSONObject item = list.getJSONObject(i);
					InboxData data = new InboxData();
					data.messageid = item.optString("messageid");
					data.sender = item.optString("sender");
					data.senderSideName = item.optString("sendername");
					data.senderavatar = item.optString("senderavatar");
					data.message = Utilities.base64Decode(item.optString("message"));
					data.attach_type = item.optString("attach_type");
					data.attachmenturl = item.optString("attachmenturl");
					data.received = item.optString("received");
					data.hubsiterequest = item.optString("hubsiterequest");
					data.status = item.optString("status");
					data.pageid = item.optString("pageid");
					// Direction comes only from comparing the row's sender with the stored user
					// id.
					data.type = data.sender.equals(uid) ? "sent_messages" : "received_messages";
					// A received clip plays from its downloaded copy, a sent one from its URL.
					File clip = new File(audioDir, data.messageid + ".mp3");
					data.audiopath = data.type.equals("sent_messages") ? data.attachmenturl : clip.getPath();
					// The file check runs for sent rows too, keyed by messageid.
					data.downloadstatus = clip.exists() ? "Y" : "N";
					rows.add(data);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				message = res.getString(R.string.API_PROBLEM);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (loading != null && loading.isShowing())
				loading.dismiss();
			// On failure the rows already shown stay as they were.
			if (!status.equals("success")) {
				Utilities.showAlert(thisActivity, message.equals("") ? res.getString(R.string.API_PROBLEM) : message);
				return;
			}
			// The loaded rows replace the list whole rather than being merged.
			lstMessages = rows;
			messagesAdapter.setList(lstMessages);
			messagesAdapter.notifyDataSetChanged();
		}
	}

	/** Sends the typed text to this conversation with the compose action. */
	class SendMessage extends AsyncTask<String, String, String> {
		String text, status = "", message = "";

		SendMessage(String text) {
			this.text = text;
		}

		@Override
		protected void onPreExecute() {
			loading = ProgressDialog.show(thisActivity, "", res.getString(R.string.loading));
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				reqEntity.addPart("userid", new StringBody(IxraNixUserPreferences.getUserID(thisActivity)));
				reqEntity.addPart("sendto", new StringBody(strSender));
				reqEntity.addPart("group_id", new StringBody(strGroupId));
				reqEntity.addPart("subject", new StringBody("Message"));
				// Only this part is given UTF-8 explicitly; the other parts use StringBody's
				// default charset.
				reqEntity.addPart("message", new StringBody(text, java.nio.charset.StandardCharsets.UTF_8));
				reqEntity.addPart("type", new StringBody("text"));
				JSONObject jObject = new JSONArray(Utilities.callPostAPI(thisActivity, res.getString(R.string.compose_api), reqEntity)).getJSONObject(0);
				status = jObject.optString("status");
				message = jObject.optString("message");
				// As in ChatHistory, a returned group id is kept for the reload that follows and
				// for later sends.
				if (!jObject.optString("group_id").equals(""))
					strGroupId = jObject.getString("group_id");
			} catch (Exception e) {
				e.printStackTrace();
				message = res.getString(R.string.API_PROBLEM);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (loading != null && loading.isShowing())
				loading.dismiss();
			if (status.equals("success")) {
				txtMessage.setText("");
				// The sent text appears only through this reload, once the server has it, and is
				// not appended locally.
				refershPage();
			} else {
				Utilities.showAlert(thisActivity, message);
			}
		}
	}

	/** Approves or denies the request in a message (a private hub page's follow request). */
	class AnswerRequest extends AsyncTask<String, String, String> {
		String messageid, answer, status = "", message = "";

		AnswerRequest(String messageid, String answer) {
			this.messageid = messageid;
			this.answer = answer;
		}

		@Override
		protected String doInBackground(String... args) {
			HashMap<String, String> api_params = new HashMap<String, String>();
			api_params.put("userid", IxraNixUserPreferences.getUserID(thisActivity));
			api_params.put("messageid", messageid);
			api_params.put("requeststatus", answer);
			try {
				JSONObject jObject = new JSONArray(Utilities.callPostAPI(thisActivity,
						res.getString(R.string.messagerequest_api), api_params)).getJSONObject(0);
				status = jObject.optString("status");
				message = jObject.optString("message");
			} catch (JSONException e) {
				message = res.getString(R.string.API_PROBLEM);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The alert is shown on success too, with the server's message; an unparsable reply
			// shows API_PROBLEM.
			Utilities.showAlert(thisActivity, message);
			if (status.equals("success"))
				refershPage();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Audio from the adapter is stopped so it does not keep playing after the conversation
		// closes.
		messagesAdapter.stopPlayAudio();
		// The shared dialog is cancelled so it does not outlive the fragment while a task is still
		// running.
		if (loading != null && loading.isShowing())
			loading.cancel();
		// Back out of the conversation: MessageFragment reloads the inbox.
		LocalBroadcastManager.getInstance(thisActivity).sendBroadcast(new Intent("backAction").putExtra("action", "backfromMessage"));
	}
}
