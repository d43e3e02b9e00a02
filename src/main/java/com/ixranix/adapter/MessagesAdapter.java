/*
 * Builds one freshly inflated row per inbox message, picking the sent or received section and then
 * text, image, audio, hub-site or connection content, and attaches an OnClick listener to each row
 * control. Audio goes through one MediaPlayer owned by the adapter. startPlay either prepares and
 * starts a clip or resumes a paused one, stopPlay pauses it, and a MediaThread worker moves the
 * row's seek bar forward every 100 ms until the clip ends, then resets the player. Every row
 * shares the flags play, playing and paused and the id of the last started row, and together they
 * decide whether a tap starts, resumes or pauses. Approve and deny taps go as Messages to the
 * constructor's Handler, and received audio that is not yet downloaded is fetched by a
 * DownloadFile task.
 */
package com.ixranix.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixranix.ImagePopup;
import com.ixranix.R;
import com.ixranix.RootFragment;
import com.ixranix.beans.InboxData;
import com.ixranix.enumvalues.EnumValue;
import com.ixranix.utilities.Utilities;
import com.ixranix.widget.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * onError is this class's only OnErrorListener callback; it logs and returns false.
 */
public class MessagesAdapter extends BaseAdapter implements
		MediaPlayer.OnErrorListener {

	/**
	 * Universal Image Loader singleton that getView uses to show image attachments from a local
	 * file URI or from the remote URL; displayImage throws if the loader has not been initialised
	 * with a configuration first.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Rows store their positions as string or Integer tags, and taps later use them as indexes
	 * into this list, so the list must keep the same order between drawing and tapping.
	 */
	ArrayList<InboxData> lstMessages;
	LayoutInflater inflater;
	Context context;
	/**
	 * Tag of the row whose clip was last started from idle; a later tap on a paused play icon
	 * resumes only when its tag matches this, compared case-insensitively.
	 */
	String id = "";
	/**
	 * Set to 1 each time the progress worker begins its run.
	 */
	int checkmp = 0;
	/**
	 * play true means the next startPlay must set a data source and prepare; false means it
	 * resumes with seekTo. playing is true while no progress worker has been started since the
	 * last clip finished. paused is true after a tap paused the current clip.
	 */
	boolean play = true, playing = true, paused = false;
	/**
	 * Overwritten on every getView call, so it only ever refers to the most recently built row.
	 */
	ViewHolder holder = null;
	/**
	 * Folder searched for a local copy of an image attachment by the URL's last path segment; an
	 * attachment URL ending in "/pics/cat.jpg" is looked up as DEST_PATH + "cat.jpg".
	 */
	String DEST_PATH = Environment.getExternalStorageDirectory()
			+ File.separator + "IxraNixMessageImages" + File.separator;
	/**
	 * Playback position in milliseconds saved by stopPlay and passed to seekTo by startPlay's
	 * resume branch.
	 */
	int pauselength = 0;
	/**
	 * A single worker is shared by all rows; its Thread field stays non-null while a progress loop
	 * runs, which keeps start from launching a second loop.
	 */
	MediaThread mediaThread = new MediaThread();
	private double timeElapsed = 0, finalTime = 0;
	private Handler durationHandler = new Handler();
	private MediaRecorder recorder = null;
	/**
	 * One player serves every row; stopPlayAudio may set it to null.
	 */
	private MediaPlayer mediaPlayer = new MediaPlayer();
	View view, dummyview;
	private int currentFormat = 0;
	private int output_formats[] = { MediaRecorder.OutputFormat.MPEG_4,
			MediaRecorder.OutputFormat.THREE_GPP };
	/**
	 * DownloadFile appends file_exts[currentFormat] to the saved file name; the array has one
	 * element, ".mp3", so currentFormat must stay 0. Reading the constant declared below is legal
	 * because static fields are set before any instance initialiser runs.
	 */
	private String file_exts[] = { AUDIO_RECORDER_FILE_EXT_3GP, };
	/**
	 * Progress dialog created in DownloadFile.onPreExecute and dismissed in onPostExecute; the
	 * field is shared, so a second download that starts before the first finishes replaces the
	 * reference.
	 */
	ProgressDialog loading;
	private static final String AUDIO_RECORDER_FILE_EXT_3GP = ".mp3";
	/**
	 * Folder under external storage that receives downloaded audio.
	 */
	private static final String AUDIO_RECORDER_FOLDER2 = "IxranixAudio";
	/**
	 * Receives MESSAGE_APPROVE and MESSAGE_DENY messages whose arg1 holds the tapped row's
	 * position.
	 */
	Handler hmesHandler;
	/**
	 * The record last bound by getView or chosen by a tap; startPlay reads audiopath from it, so
	 * an audio tap sets it from the row tag before starting playback.
	 */
	InboxData messages;
	Activity thisActivity;

	/**
	 * The activity supplies the inflater, runOnUiThread, toasts and dialogs; c is used for
	 * resources, drawable comparisons and launching the image popup.
	 */
	public MessagesAdapter(Activity activity,
			ArrayList<InboxData> lstMessages, Context c, Handler mHandler) {
		System.out.print("callinggggg MessagesAdapter==>>");
		this.thisActivity = activity;
		this.lstMessages = lstMessages;
		this.context = c;
		this.hmesHandler = mHandler;
		this.inflater = thisActivity.getLayoutInflater();
	}

	/**
	 * Worker that moves the active row's seek bar forward while the shared player runs. Positions
	 * are rounded down to whole 100 ms steps, and the loop can be parked with suspend and woken
	 * with resume.
	 */
	class MediaThread implements Runnable {
		SeekBar seekbarAudio;
		Thread t;
		ImageView imgAudioControl;
		int currentPos;
		boolean suspended = false;

		@Override
		public void run() {
			int t0 = mediaPlayer.getCurrentPosition();
			int tf = mediaPlayer.getDuration();

			Log.e("currentPosition", String.valueOf(t0));
			Log.e("total Duration ", String.valueOf(tf));
			// Integer division rounds the duration down to a multiple of 100: a 5,437 ms clip
			// gives 5,400, the point where the loop stops.
			int tfrounded = (tf / 100) * 100;
			Log.e("total Duration rounded value ", String.valueOf(tfrounded));

			Log.e("",
					"_----------------------------THread----------------------------");
			checkmp = 1;

			// Each pass sleeps 100 ms, waits while suspended, rounds the current position down to
			// 100, shows it and then adds 100. For position 5,330: t0 becomes 5,300, the bar is
			// set to 5,300, t0 becomes 5,400, which equals tfrounded, and the loop ends. The loop
			// also ends when mediaPlayer becomes null.
			while (mediaPlayer != null && t0 < tfrounded) {
				try {
					Thread.sleep(100);

					// The wait is inside a block synchronized on this worker, so it pairs with
					// notify in resume. The while loop re-checks the flag after any wakeup.
					synchronized (this) {
						while (suspended) {
							wait();
						}
					}

					currentPos = mediaPlayer.getCurrentPosition();
					t0 = (currentPos / 100) * 100;
				} catch (Exception e) {
					// Any exception, including an interrupt or a failure reading the player, ends
					// the worker here. It then skips the reset and flag restore below and leaves t
					// set.
					return;
				}
				seekbarAudio.setProgress(t0);
				t0 = t0 + 100;

			}

			// Resetting returns the player to idle so the next startPlay() may call
			// setDataSource() again. Setting play back to true sends that call down the prepare
			// branch, and setting playing to true marks nothing as busy. A player nulled by
			// stopPlayAudio has nothing to reset.
			// This runs on the worker thread, so the reset, the flags and the icon change are
			// posted to the UI thread.
			thisActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mediaPlayer != null)
						mediaPlayer.reset();
					play = true;
					playing = true;
					suspended = false;

					imgAudioControl.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.play));
				}
			});
			// Runs on the worker thread right after the UI step is posted, so the bar returns to 0
			// whether or not that step has run yet.
			seekbarAudio.setProgress(0);

			Log.e("playfinsihed", "playing status " + playing);
			// Clearing t lets the next start call create a fresh thread.
			t = null;

		}

		/**
		 * playing is set to false on every call. A new thread starts only when none is running;
		 * otherwise the running loop keeps the seek bar and icon it was given first.
		 */
		public void start(SeekBar seekbar, ImageView imgAudioControl) {
			playing = false;
			if (t == null) {
				Log.e("T.start", "t = null");
				Log.e("T.start", "playing status " + playing);
				this.seekbarAudio = seekbar;
				this.imgAudioControl = imgAudioControl;
				t = new Thread(this);
				t.start();
			}
		}

		/**
		 * Sets the flag without taking the lock. The loop notices it on its next pass after the
		 * 100 ms sleep, so the bar can move one more step after a pause.
		 */
		public void suspend() {
			suspended = true;
			Log.e("",
					"-------------------------------suspended======================== ");
		}

		/**
		 * synchronized because notify must be called while holding the monitor that run waits on;
		 * it wakes a loop parked by suspend.
		 */
		synchronized void resume() {
			suspended = false;

			notify();
		}

		/**
		 * Puts the bar back to 0 and posts the play icon. It clears t so a later start creates a
		 * new thread, but it does not stop a loop that is already running. seekbarAudio must
		 * already have been set by start.
		 */
		public void reset() {
			Log.e("",
					"-------------------------------reset  called");

			seekbarAudio.setProgress(0);

			thisActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					imgAudioControl.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.play));
				}
			});

			t = null;
		}
	}

	/**
	 * One listener type serves every row control and dispatches on the view id. The two-argument
	 * constructor keeps the row's icon and seek bar for the audio branches. The type-only
	 * constructor is used for approve and deny buttons, where type is only logged.
	 */
	class OnClick implements View.OnClickListener {
		ImageView imgAudioControl;
		SeekBar seekbarAudio;
		String type;

		public OnClick(ImageView imgAudioControl, SeekBar seekbarAudio) {
			RootFragment.logI("2");
			this.imgAudioControl = imgAudioControl;
			this.seekbarAudio = seekbarAudio;
		}

		public OnClick() {
		}

		public OnClick(String type) {
			this.type = type;
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			// getView tags these buttons with an Integer position, so toString and parseInt give
			// the position back; position 3 is sent as arg1 = 3 with what = MESSAGE_APPROVE.
			case R.id.btnApprove:
				RootFragment
						.logI("Integer.parseInt(v.getTag().toString())"
								+ Integer.parseInt(v.getTag().toString()));

				RootFragment.logI("type==>" + type);
				Message msg = new Message();
				msg.arg1 = Integer.parseInt(v.getTag().toString());
				Log.e("Swirl selected user id is==>", "" + msg.arg1);
				msg.what = EnumValue.MESSAGE_APPROVE;
				hmesHandler.sendMessage(msg);
				break;

			// Same as approve, with what = MESSAGE_DENY.
			case R.id.btnDeny:
				RootFragment
						.logI("Integer.parseInt(v.getTag().toString())"
								+ Integer.parseInt(v.getTag().toString()));

				RootFragment.logI("type==>" + type);
				Message msg1 = new Message();
				msg1.arg1 = Integer.parseInt(v.getTag().toString());
				Log.e("Swirl selected user id is==>", "" + msg1.arg1);
				msg1.what = EnumValue.MESSAGE_DENY;

				hmesHandler.sendMessage(msg1);
				break;
			// The tag under key R.id.imgAudioSent is the row position as a string, and it selects
			// the record that startPlay will read.
			case R.id.imgAudioSent:

				RootFragment.logI("----->inside click");

				messages = lstMessages.get(Integer.parseInt(v
						.getTag(R.id.imgAudioSent).toString()));
				Log.e("",
						"-------------------------------sent audio clicked "
								+ v.getTag(R.id.imgAudioSent));
				Log.e("",
						"-------------------------------sent audio clicked "
								+ v.getTag(R.id.imgAudioSent));
				Log.e("T.start", "playing status " + playing);
				// A row counts as showing play when its drawable's constant state is the same
				// object as that of the freshly loaded play resource. Fresh playback starts only
				// when no worker is active and this icon shows play.
				if (playing
						&& imgAudioControl.getDrawable().getConstantState() == context
								.getResources().getDrawable(R.drawable.play)
								.getConstantState()) {

					id = v.getTag(R.id.imgAudioSent).toString();
					Log.e("Iddddddddd",
							"IDDDDDD------------------------------------------------"
									+ id);
					Log.e("T.start", "playing status " + playing);
					Log.e("", "-------------------------------nothing playing.........");
					Log.e("messageid ", messages.messageid);
					Log.e("attachtype ", messages.attach_type);
					Log.e("downloadstatus ", messages.downloadstatus);
					Log.e("audiopath ", messages.audiopath);

					// Playback starts only if the player exists and is not already playing.
					if (mediaPlayer != null && !mediaPlayer.isPlaying()) {

						Log.e("",
								"-------------------------------not playing state "
										+ messages.type);
						// The click already runs on the UI thread, so runOnUiThread performs the
						// icon change immediately.
						thisActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								imgAudioControl.setImageDrawable(context
										.getResources().getDrawable(
												R.drawable.pause));
							}
						});
						// While play is still true, startPlay takes its prepare branch and loads
						// messages.audiopath.
						startPlay(imgAudioControl, seekbarAudio);

					}

				} else {
					// This branch is reached when a clip is active. A paused clip with a play icon
					// resumes, a pause icon pauses, and anything else shows a toast.
					if (paused
							&& imgAudioControl.getDrawable().getConstantState() == context
									.getResources().getDrawable(R.drawable.play)
									.getConstantState()) {
						Log.e("Iddddddddd",
								"IDDDDDD------------------------------------------------"
										+ id);
						Log.e("Iddddddddd",
								"IDDDDDD------------------------------------------------"
										+ v.getTag(R.id.imgAudioSent)
												.toString());
						// Only the row that started the clip can resume it; a play tap on any
						// other row while paused only logs.
						if (id.equalsIgnoreCase(v.getTag(R.id.imgAudioSent)
								.toString())) {

							thisActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									imgAudioControl.setImageDrawable(context
											.getResources().getDrawable(
													R.drawable.pause));
								}
							});
							// play is false now, so startPlay seeks to pauselength and wakes the
							// worker.
							startPlay(imgAudioControl, seekbarAudio);
							paused = false;
						} else {
							Log.e("",
									"other audio play------------------------------------------------");
						}
					} else if (imgAudioControl.getDrawable().getConstantState() == context
							.getResources().getDrawable(R.drawable.pause)
							.getConstantState()) {

						// paused is set before stopPlay saves the position and suspends the
						// worker.
						paused = true;
						stopPlay();
						thisActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								imgAudioControl.setImageDrawable(context
										.getResources().getDrawable(
												R.drawable.play));
							}
						});

					} else {
						// Reached when a clip is active, nothing is paused, and this row's icon
						// shows play, which is the case for a second row tapped during playback.
						Toast.makeText(thisActivity,
								"other audio file playing in the background",
								Toast.LENGTH_SHORT).show();
					}

				}

				break;

			// Uses the same start, resume and pause decisions as the sent branch, with no toast. A
			// clip that is not yet downloaded shows the download icon, so none of the playback
			// branches fire and only the download step below runs.
			case R.id.imgAudioReceived:

				Log.e("", "-------------------------------received audio clicked");

				messages = lstMessages.get(Integer.parseInt(v
						.getTag(R.id.imgAudioReceived).toString()));
				Log.e("Receivedmessageid ", messages.messageid);
				Log.e("Receivedattachtype ", messages.attach_type);
				Log.e("Receiveddownloadstatus ", messages.downloadstatus);
				Log.e("Receivedaudiopath ", messages.audiopath);
				Log.e("T.start", "Received playing status " + playing);

				if (playing
						&& imgAudioControl.getDrawable().getConstantState() == context
								.getResources().getDrawable(R.drawable.play)
								.getConstantState()) {

					id = v.getTag(R.id.imgAudioReceived).toString();
					Log.e("Iddddddddd",
							"Received IDDDDDD------------------------------------------------"
									+ id);
					Log.e("T.start", "Received playing status " + playing);
					Log.e("", "----------------Received---------------nothing playing.........");
					Log.e("messageid ", messages.messageid);
					Log.e("attachtype ", messages.attach_type);
					Log.e("downloadstatus ", messages.downloadstatus);
					Log.e("audiopath ", messages.audiopath);

					// Unlike the sent branch, this call is made without a null check on the
					// player.
					if (!mediaPlayer.isPlaying()) {

						Log.e("",
								"-------------Received------------------not playing state "
										+ messages.type);
						thisActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								imgAudioControl.setImageDrawable(context
										.getResources().getDrawable(
												R.drawable.pause));
							}
						});
						startPlay(imgAudioControl, seekbarAudio);

					}

				} else {
					if (paused
							&& imgAudioControl.getDrawable().getConstantState() == context
									.getResources().getDrawable(R.drawable.play)
									.getConstantState()) {
						Log.e("Iddddddddd",
								"ReceivedIDDDDDD------------------------------------------------"
										+ id);
						Log.e("Iddddddddd",
								"ReceivedIDDDDDD------------------------------------------------"
										+ v.getTag(R.id.imgAudioReceived)
												.toString());
						if (id.equalsIgnoreCase(v.getTag(R.id.imgAudioReceived)
								.toString())) {

							thisActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									imgAudioControl.setImageDrawable(context
											.getResources().getDrawable(
													R.drawable.pause));
								}
							});
							startPlay(imgAudioControl, seekbarAudio);
							paused = false;
						} else {
							Log.e("",
									"other audio play--------------Received ----------------------------------");
						}
					} else if (imgAudioControl.getDrawable().getConstantState() == context
							.getResources().getDrawable(R.drawable.pause)
							.getConstantState()) {

						paused = true;
						stopPlay();
						thisActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								imgAudioControl.setImageDrawable(context
										.getResources().getDrawable(
												R.drawable.play));
							}
						});

					}

				}

				// For a received clip that is not yet downloaded, the download is queued and
				// downloadstatus becomes "Y" only when the task finishes without error.
				if (messages.downloadstatus.equalsIgnoreCase("N")) {
					// A connection is required; without one an alert with the internet_problem
					// text is shown and nothing is queued.
					if (Utilities.haveInternet(thisActivity)) {
						// The message id becomes the file name and the attachment URL becomes the
						// source, so id 42 is saved as IxranixAudio/42.mp3.
						DownloadFile downloadFile = new DownloadFile(
								messages.messageid, messages.attachmenturl);
						downloadFile.message = messages;
						downloadFile.imgAudioControl = imgAudioControl;
						downloadFile.execute();
					} else {
						Utilities.showAlert(
								thisActivity,
								thisActivity.getResources().getString(
										R.string.internet_problem));
					}
				}

				break;

			// The tag holds the attachment URL. An empty URL opens nothing; otherwise ImagePopup
			// receives it as "url" together with "from".
			case R.id.imgReceivedImage:
				Log.e("onclick --------------------- >>>> ",
						"received messagesc clicked "
								+ v.getTag(R.id.imgReceivedImage).toString());
				if (!v.getTag(R.id.imgReceivedImage).toString().equals("")) {
					Intent intent = new Intent(context, ImagePopup.class);
					intent.putExtra("from", "MessagesAdapter");
					intent.putExtra("url",
							v.getTag(R.id.imgReceivedImage).toString());
					context.startActivity(intent);
				}

				break;

			case R.id.imgSentImage:
				Log.e("onclick --------------------- >>>> ",
						"sent messagesc clicked "
								+ v.getTag(R.id.imgSentImage).toString());
				if (!v.getTag(R.id.imgSentImage).toString().equals("")) {
					Intent intent = new Intent(context, ImagePopup.class);
					intent.putExtra("url",
							v.getTag(R.id.imgSentImage).toString());
					intent.putExtra("from", "MessagesAdapter");
					context.startActivity(intent);
				}

				break;
			default:
				break;
			}
		}
	}

	/**
	 * Views of one row. A new holder is built on every getView and stored as the row's tag, but it
	 * is never read back, because rows are never reused.
	 */
	public class ViewHolder {
		ImageView imgSentImage, imgReceivedImage, imgAudioControlSent,
				imgAudioControlReceived;
		TextView lblSentDateTime, lblReceivedDateTime, lblMessagesSent,
				lblMessagesReceived, lblNoMessages, lblSenderSideName,
				lblReceiverSideName;
		RelativeLayout lnrSentMessages;
		LinearLayout lnrReceivedMessages, lnrApproveDeny, lnrSentAudio,
				lnrReceivedAudio;
		SeekBar seekbarAudioSent, seekbarAudioReceived;
		RoundedImageView imgSenderAvatar, imgReceiverAvatar;
		Button btnApprove, btnDeny;

	}

	@Override
	public int getCount() {
		// Zero items means getView is never called, so the list view itself decides what an empty
		// list shows.
		return lstMessages.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the InboxData record; callers that need the
		// record index lstMessages.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Always inflates a new row and never reuses the recycled view. It binds tags first (image
	 * URLs, position strings for audio icons, Integer positions for approve and deny), then shows
	 * sections by message type and attachment type, and finally attaches listeners.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		// The shared record field is updated for each row drawn, and an audio tap reassigns it
		// from its own tag before it plays.
		messages = lstMessages.get(position);

		this.view = view;
		this.view = dummyview;
		RootFragment.logI("1");
		holder = new ViewHolder();
		View rowView = inflater
				.inflate(R.layout.messages_inflate, parent, false);
		Log.e("MessagesAdapter ", "inside message adapter ");

		holder.lblNoMessages = (TextView) rowView
				.findViewById(R.id.lblNoMessages);
		holder.lnrSentAudio = (LinearLayout) rowView
				.findViewById(R.id.lnrSentAudio);
		holder.lnrReceivedAudio = (LinearLayout) rowView
				.findViewById(R.id.lnrReceivedAudio);
		holder.lnrSentMessages = (RelativeLayout) rowView
				.findViewById(R.id.lnrSentMessages);

		holder.lnrReceivedMessages = (LinearLayout) rowView
				.findViewById(R.id.lnrReceivedMessages);
		holder.imgSentImage = (ImageView) rowView
				.findViewById(R.id.imgSentImage);
		holder.imgReceivedImage = (ImageView) rowView
				.findViewById(R.id.imgReceivedImage);
		holder.imgAudioControlReceived = (ImageView) rowView
				.findViewById(R.id.imgAudioReceived);
		holder.imgAudioControlSent = (ImageView) rowView
				.findViewById(R.id.imgAudioSent);
		holder.imgSenderAvatar = (RoundedImageView) rowView
				.findViewById(R.id.imgSenderAvatar);
		holder.imgReceiverAvatar = (RoundedImageView) rowView
				.findViewById(R.id.imgReceiverAvatar);
		holder.lblMessagesSent = (TextView) rowView
				.findViewById(R.id.lblSentMessage);
		holder.lblMessagesReceived = (TextView) rowView
				.findViewById(R.id.lblReceivedMessage);
		holder.lblSenderSideName = (TextView) rowView
				.findViewById(R.id.lblSenderSideName);
		holder.lblReceiverSideName = (TextView) rowView
				.findViewById(R.id.lblReceiverSideName);
		holder.lblSentDateTime = (TextView) rowView
				.findViewById(R.id.lblSentDateTime);
		holder.lblReceivedDateTime = (TextView) rowView
				.findViewById(R.id.lblReceivedDateTime);
		holder.seekbarAudioSent = (SeekBar) rowView
				.findViewById(R.id.seekbarAudioSent);
		holder.seekbarAudioReceived = (SeekBar) rowView
				.findViewById(R.id.seekbarAudioReceived);
		holder.lnrApproveDeny = (LinearLayout) rowView
				.findViewById(R.id.lnrApproveDeny);
		holder.btnApprove = (Button) rowView.findViewById(R.id.btnApprove);
		holder.btnDeny = (Button) rowView.findViewById(R.id.btnDeny);

		rowView.setTag(holder);
		Log.e("8888888888888888888888", messages.attachmenturl);
		holder.imgSentImage.setTag(R.id.imgSentImage, messages.attachmenturl);
		holder.imgReceivedImage.setTag(R.id.imgReceivedImage,
				messages.attachmenturl);
		holder.imgAudioControlSent.setTag(R.id.imgAudioSent,
				String.valueOf(position));
		holder.imgAudioControlReceived.setTag(R.id.imgAudioReceived,
				String.valueOf(position));

		// Every logged field must be non-null, because Log.e throws NullPointerException for a
		// null message.
		Log.e("messageid ", messages.messageid);
		Log.e("subject ", messages.subject);
		Log.e("sender_username ", messages.name);
		Log.e("posticonId ", messages.posticonID);
		Log.e("message ", messages.message);
		Log.e("ccstatus ", messages.CCstatus);
		Log.e("ccActive ", messages.CCActive);
		Log.e("attachurl ", messages.attachmenturl);
		Log.e("senderavatar ", messages.senderavatar);
		Log.e("receiveravatar", messages.receiveravatar);
		Log.e("readstatus", messages.readstatus);
		Log.e("attachtype ", messages.attach_type);
		Log.e("receiverid ", messages.receiverid);
		Log.e("senderid ", messages.sender);
		Log.e("audiopath ", messages.audiopath);

		Log.e("================================================ ",
				String.valueOf(position));
		if (lstMessages.size() > 0) {
			holder.lblNoMessages.setVisibility(View.GONE);
			Log.e("++++++++++++++++++++++++++++++++++++", "List not empty");
			// Type names are matched case-insensitively; any type other than these two falls to
			// the no-messages label.
			if (messages.type.equalsIgnoreCase("sent_messages")) {
				Log.e("MessagesAdapter ", "inside sent message adapter ");
				holder.lnrSentMessages.setVisibility(View.VISIBLE);
				holder.lnrReceivedMessages.setVisibility(View.GONE);

				/************* For setting Avatar and Name **********/
				if (messages.senderavatar != null
						&& !messages.senderavatar.equalsIgnoreCase("")) {
					// An avatar is loaded only for a non-empty URL; otherwise the view keeps its
					// inflated image.
					Picasso.with(thisActivity).load(messages.senderavatar)
							.into(holder.imgSenderAvatar);

				}

				if (messages.senderSideName != null
						&& !messages.senderSideName.equalsIgnoreCase("")) {
					// Shortens a full name to the first word plus the second word's initial, so
					// "First Last" becomes "First L". Two spaces in a row leave name[1] empty, and
					// charAt(0) then throws.
					String name[] = messages.senderSideName.split(" ");
					if (name.length > 1) {
						holder.lblSenderSideName.setText(name[0] + " "
								+ name[1].charAt(0));
					} else {
						holder.lblSenderSideName
								.setText(messages.senderSideName);
					}
				}
				// The play icon is set only while nothing plays; during playback a rebuilt row
				// keeps the icon it was inflated with.
				if (messages.attach_type.equalsIgnoreCase("audio")) {
					holder.imgSentImage.setVisibility(View.GONE);
					holder.lblMessagesSent.setVisibility(View.GONE);
					holder.lnrSentAudio.setVisibility(View.VISIBLE);
					if (!mediaPlayer.isPlaying()) {
						holder.imgAudioControlSent
								.setImageDrawable(context.getResources()
										.getDrawable(R.drawable.play));
					}
					holder.lblSentDateTime.setText(messages.received);
				} else if (messages.attach_type.equalsIgnoreCase("image")) {
					holder.lblMessagesSent.setVisibility(View.GONE);
					holder.lnrSentAudio.setVisibility(View.GONE);
					holder.imgSentImage.setVisibility(View.VISIBLE);

					/** load the attachment image from the local folder when it is there **/
					RootFragment.logI("1--- messages cover: " + DEST_PATH
							+ new File(messages.attachmenturl).getName());
					if (new File(DEST_PATH
							+ new File(messages.attachmenturl).getName())
							.exists()) {
						RootFragment.logI("1--- messages file exists.......in "
								+ DEST_PATH);
						imageLoader
								.displayImage(
										"file:///"
												+ DEST_PATH
												+ new File(
														messages.attachmenturl)
														.getName(),
										holder.imgSentImage);
					} else {
						imageLoader.displayImage(messages.attachmenturl,
								holder.imgSentImage);
					}

					holder.lblSentDateTime.setText(messages.received);
				} else if (messages.attach_type.equalsIgnoreCase("text")) {
					holder.imgSentImage.setVisibility(View.GONE);
					holder.lnrSentAudio.setVisibility(View.GONE);
					holder.lblMessagesSent.setVisibility(View.VISIBLE);
					holder.lblMessagesSent.setText(messages.message);
					holder.lblSentDateTime.setText(messages.received);
				}
			} else if (messages.type.equalsIgnoreCase("received_messages")) {
				Log.e("MessagesAdapter ", "inside received message adapter ");
				holder.lnrSentMessages.setVisibility(View.GONE);
				holder.lnrReceivedMessages.setVisibility(View.VISIBLE);

				/************* For setting Avatar and Name **********/
				if (messages.senderavatar != null
						&& !messages.senderavatar.equalsIgnoreCase("")) {
					Picasso.with(thisActivity).load(messages.senderavatar)
							.into(holder.imgReceiverAvatar);

				}

				if (messages.senderSideName != null
						&& !messages.senderSideName.equalsIgnoreCase("")) {
					String name[] = messages.senderSideName.split(" ");
					if (name.length > 1) {
						holder.lblReceiverSideName.setText(name[0] + " "
								+ name[1].charAt(0));
					} else {
						holder.lblReceiverSideName
								.setText(messages.senderSideName);
					}
				}
				// Approve and deny stay hidden. Downloaded clips (status "Y") show play and all
				// others show download, both only while nothing plays.
				if (messages.attach_type.equalsIgnoreCase("audio")) {
					holder.lnrApproveDeny.setVisibility(View.GONE);
					holder.imgReceivedImage.setVisibility(View.GONE);
					holder.lblMessagesReceived.setVisibility(View.GONE);
					holder.lnrReceivedAudio.setVisibility(View.VISIBLE);
					if (messages.downloadstatus.equalsIgnoreCase("Y")) {
						if (!mediaPlayer.isPlaying()) {
							holder.imgAudioControlReceived
									.setImageDrawable(context.getResources()
											.getDrawable(R.drawable.play));
						}
					} else {
						if (!mediaPlayer.isPlaying()) {
							holder.imgAudioControlReceived
									.setImageDrawable(context.getResources()
											.getDrawable(R.drawable.download));
						}
					}
					holder.lblReceivedDateTime.setText(messages.received);
				} else if (messages.attach_type.equalsIgnoreCase("image")) {
					holder.lnrApproveDeny.setVisibility(View.GONE);
					holder.lblMessagesReceived.setVisibility(View.GONE);
					holder.lnrReceivedAudio.setVisibility(View.GONE);
					holder.imgReceivedImage.setVisibility(View.VISIBLE);
					/** load the attachment image from the local folder when it is there **/
					RootFragment.logI("1--- messages cover: " + DEST_PATH
							+ new File(messages.attachmenturl).getName());
					if (new File(DEST_PATH
							+ new File(messages.attachmenturl).getName())
							.exists()) {
						RootFragment.logI("1--- messages file exists.......in "
								+ DEST_PATH);
						imageLoader
								.displayImage(
										"file:///"
												+ DEST_PATH
												+ new File(
														messages.attachmenturl)
														.getName(),
										holder.imgReceivedImage);
					} else {
						imageLoader.displayImage(messages.attachmenturl,
								holder.imgReceivedImage);
					}
					holder.lblReceivedDateTime.setText(messages.received);
				} else if (messages.attach_type.equalsIgnoreCase("text")) {
					holder.lnrApproveDeny.setVisibility(View.GONE);
					holder.imgReceivedImage.setVisibility(View.GONE);
					holder.lnrReceivedAudio.setVisibility(View.GONE);
					holder.lblMessagesReceived.setVisibility(View.VISIBLE);
					holder.lblMessagesReceived.setText(messages.message);
					holder.lblReceivedDateTime.setText(messages.received);
				}

				else if (messages.attach_type.equalsIgnoreCase("hubsite")) {
					// A request value of "0" means a plain message with no buttons. Status "y"
					// shows the buttons disabled because the request was already acted on; any
					// other status shows them enabled. The text is shown in every case.
					if (messages.hubsiterequest.equalsIgnoreCase("0")) { // simple
																			// message
						holder.lnrApproveDeny.setVisibility(View.GONE);
					} else {
						if (messages.status.equalsIgnoreCase("y")
								&& (!messages.hubsiterequest
										.equalsIgnoreCase("0"))) { // accept or
																	// reject
																	// message
																	// after
																	// taking
																	// action
							holder.lnrApproveDeny.setVisibility(View.VISIBLE);
							holder.lnrApproveDeny.setEnabled(false);
							holder.btnApprove.setEnabled(false);
							holder.btnDeny.setEnabled(false);

						}

						else {
							holder.btnApprove.setEnabled(true);
							holder.btnDeny.setEnabled(true);
							holder.lnrApproveDeny.setEnabled(true);
							holder.lnrApproveDeny.setVisibility(View.VISIBLE);
						}
					}
					holder.imgReceivedImage.setVisibility(View.GONE);
					holder.lnrReceivedAudio.setVisibility(View.GONE);
					holder.lblMessagesReceived.setVisibility(View.VISIBLE);
					holder.lblMessagesReceived.setText(messages.message);
					holder.lblReceivedDateTime.setText(messages.received);
				}

				else if (messages.attach_type.equalsIgnoreCase("connection")) {
					// Status "n" or "p" shows the text with enabled buttons. Any other status
					// hides the whole received section, which leaves an empty row.
					if (messages.status.equalsIgnoreCase("n")) {

						holder.btnApprove.setEnabled(true);
						holder.btnDeny.setEnabled(true);
						holder.lnrApproveDeny.setEnabled(true);
						holder.lnrApproveDeny.setVisibility(View.VISIBLE);
						holder.imgReceivedImage.setVisibility(View.GONE);
						holder.lnrReceivedAudio.setVisibility(View.GONE);
						holder.lblMessagesReceived.setVisibility(View.VISIBLE);
						holder.lblMessagesReceived.setText(messages.message);
						holder.lblReceivedDateTime.setText(messages.received);
					} else if (messages.status.equalsIgnoreCase("p")) {

						holder.btnApprove.setEnabled(true);
						holder.btnDeny.setEnabled(true);
						holder.lnrApproveDeny.setEnabled(true);
						holder.lnrApproveDeny.setVisibility(View.VISIBLE);
						holder.imgReceivedImage.setVisibility(View.GONE);
						holder.lnrReceivedAudio.setVisibility(View.GONE);
						holder.lblMessagesReceived.setVisibility(View.VISIBLE);
						holder.lblMessagesReceived.setText(messages.message);
						holder.lblReceivedDateTime.setText(messages.received);
					}
					else {
						holder.lnrApproveDeny.setVisibility(View.GONE);
						holder.imgReceivedImage.setVisibility(View.GONE);
						holder.lnrReceivedAudio.setVisibility(View.GONE);
						holder.lblMessagesReceived.setVisibility(View.GONE);
						holder.lblReceivedDateTime.setVisibility(View.GONE);
						holder.lnrReceivedMessages.setVisibility(View.GONE);

					}
				} else {
					// An attachment type not listed above hides the received section.
					holder.lnrReceivedMessages.setVisibility(View.GONE);
				}

			} else {

				// Also reached when the list is non-empty but the row's type is neither sent nor
				// received.
				holder.lnrSentMessages.setVisibility(View.GONE);
				holder.lnrReceivedMessages.setVisibility(View.GONE);
				holder.lblNoMessages.setVisibility(View.VISIBLE);

			}
		}

		else {
			// Shows the no-messages label instead of any message content.
			Log.e("++++++++++++++++++++++++++++++++++++", "List not empty");
			holder.lnrSentMessages.setVisibility(View.GONE);
			holder.lnrReceivedMessages.setVisibility(View.GONE);
			holder.lblNoMessages.setVisibility(View.VISIBLE);
		}

		// The image listeners also get a seek bar, but the image branches of onClick never use it.
		holder.imgSentImage.setOnClickListener(new OnClick(holder.imgSentImage,
				holder.seekbarAudioSent));
		holder.imgReceivedImage.setOnClickListener(new OnClick(
				holder.imgReceivedImage, holder.seekbarAudioSent));
		// The sent-audio listener is attached whether or not a clip is playing.
		holder.imgAudioControlSent
				.setOnClickListener(new OnClick(holder.imgAudioControlSent,
						holder.seekbarAudioSent));

		// The received icon is paired with the received seek bar, so the worker moves that bar.
		holder.imgAudioControlReceived
				.setOnClickListener(new OnClick(
						holder.imgAudioControlReceived,
						holder.seekbarAudioReceived));

		// Integer tags that OnClick turns back into positions for the approve and deny Messages.
		holder.btnApprove.setTag(position);
		holder.btnDeny.setTag(position);
		holder.btnApprove.setOnClickListener(new OnClick(messages.attach_type));
		holder.btnDeny.setOnClickListener(new OnClick(messages.attach_type));

		return rowView;
	}

	/**
	 * Stops and resets the player so it can accept setDataSource again; it changes neither the
	 * play flag nor the worker.
	 */
	private void stopPrev() {

		if (mediaPlayer != null) {
			Log.e("",
					"-------------------------------media not null media playing ..gonna stop");
			mediaPlayer.stop();
			mediaPlayer.reset();
		}

		if (mediaThread != null) {
			Log.e("",
					"-------------------------------thread not null .callingggggg.ressssset ");

		}
	}

	/**
	 * Works in one of two modes chosen by play. When play is true it sets the data source,
	 * prepares synchronously on the calling thread, starts, sizes the bar and launches the worker.
	 * When play is false it seeks to pauselength, starts and wakes the worker. An empty audio path
	 * in either mode only restores the play icon.
	 */
	public void startPlay(final ImageView imgAudioControl, SeekBar seekbarAudio) {

		try {
			RootFragment.logI("6");
			// play is cleared before setDataSource, so only the IOException handler below sets it
			// back to true when loading fails.
			if (play) {
				RootFragment.logI("7");
				play = false;

				Log.e("", messages.messageid);
				Log.e("", messages.audiopath);
				Log.e("", messages.audiopath);
				if (!messages.audiopath.equalsIgnoreCase("")
						&& messages.audiopath != null) {
					mediaPlayer.setDataSource(messages.audiopath);
					mediaPlayer.prepare();

					mediaPlayer.start();
					Log.e("",
							"-------------------------------audio file name ========================= "
									+ messages.audiopath);
					// The bar's maximum is the duration in milliseconds, so the worker can pass
					// positions to setProgress unchanged.
					seekbarAudio.setMax(mediaPlayer.getDuration());
					Log.e("in start play duration",
							String.valueOf(mediaPlayer.getDuration()));
					mediaThread.start(seekbarAudio, imgAudioControl);

				} else {
					thisActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							imgAudioControl.setImageDrawable(context
									.getResources()
									.getDrawable(R.drawable.play));
						}
					});

				}

			} else {
				RootFragment.logI("8");
				if (!messages.audiopath.equalsIgnoreCase("")
						&& messages.audiopath != null) {

					try {

						// Continues from the position stopPlay saved.
						mediaPlayer.seekTo(pauselength);
						mediaPlayer.start();

						// Wakes the worker that has waited in run since suspend.
						mediaThread.resume();

					} catch (Exception e) {
						thisActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								imgAudioControl.setImageDrawable(context
										.getResources().getDrawable(
												R.drawable.play));
							}
						});
						e.printStackTrace();
					}

				} else {
					thisActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							imgAudioControl.setImageDrawable(context
									.getResources()
									.getDrawable(R.drawable.play));
						}
					});

				}

			}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// An unreadable source resets the player to idle and sets play back to true, so the
			// next tap prepares again and the play icon returns.
			e.printStackTrace();
			mediaPlayer.reset();
			play = true;
			imgAudioControl.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.play));
		}
	}

	/**
	 * Acts only while the player is playing: it pauses, saves the position for resuming and parks
	 * the worker. Exceptions, including a null player, are caught and logged.
	 */
	public void stopPlay() {
		Log.e("", "method stop Play .....");
		RootFragment.logI("method stop Play ....");
		try {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				pauselength = mediaPlayer.getCurrentPosition();
				mediaThread.suspend();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public boolean getPlayStatus() {
		// True when no progress worker has been started since the last clip finished.
		return playing;
	}

	/**
	 * The player is stopped, reset and nulled only if it was playing; a paused player is left as
	 * it is. A running worker sees the null player on its next check and ends, and its posted UI
	 * step skips the reset.
	 */
	public void stopPlayAudio() {
		Log.e("",
				"-------------------------------stop play audio adapter called");
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer = null;
		}
		if (mediaThread != null) {
			Log.e("",
					"-------------------------------thread not null .callingggggg.ressssset ");

		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		RootFragment.logI("Error============>");
		// Returning false reports the error as unhandled, and MediaPlayer then calls its
		// completion listener, if one is set.
		return false;
	}

	public void setList(ArrayList<InboxData> lstMessages) {
		// Only replaces the reference; the caller must call notifyDataSetChanged for the list to
		// redraw.
		this.lstMessages = lstMessages;

	}

	/**
	 * Downloads a received audio attachment to "<external storage>/IxranixAudio/" + message id + ".mp3",
	 * with a progress dialog shown from start to end.
	 */
	private class DownloadFile extends AsyncTask<String, Integer, String> {

		/**
		 * filename holds the message id and path holds the remote URL; execute is called with no
		 * arguments.
		 */
		String filename = "", path = "";
		/**
		 * Record whose downloadstatus becomes "Y" on success.
		 */
		InboxData message;
		/**
		 * Icon switched to play on success.
		 */
		ImageView imgAudioControl;

		public DownloadFile(String filename, String path) {
			this.filename = filename;
			this.path = path;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			thisActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					loading = ProgressDialog.show(thisActivity, "", "loading..");

				}
			});

		}

		@Override
		protected String doInBackground(String... sUrl1) {
			InputStream input = null;
			OutputStream output = null;
			try {

				URL url = new URL(path);
				URLConnection connection = url.openConnection();
				connection.connect();
				int fileLength = connection.getContentLength();

				// download the file
				input = new BufferedInputStream(url.openStream());

				File folder = new File(Environment.getExternalStorageDirectory(), AUDIO_RECORDER_FOLDER2);
				folder.mkdirs();
				// The name is the message id plus ".mp3", saved in the IxranixAudio folder on
				// external storage; the folder is created when missing.
				output = new FileOutputStream(new File(folder, filename
						+ file_exts[currentFormat]));

				byte data[] = new byte[1024];
				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {
					total += count;
					// Percentage written so far: 512 of 2,048 bytes gives 25. A reported length of
					// 0 makes this division throw, which the catch handles as a failed download.
					publishProgress((int) (total * 100 / fileLength));
					output.write(data, 0, count);
				}

				// The streams are closed here and again in finally; closing them twice does
				// nothing more.
				output.flush();
				output.close();
				input.close();
				return null;
			} catch (Exception e) {
				// Any failure deletes the partial file and returns the exception text, a non-null
				// result that onPostExecute treats as failure.
				new File(new File(Environment.getExternalStorageDirectory(), AUDIO_RECORDER_FOLDER2),
						filename + file_exts[currentFormat]).delete();
				return e.toString();
			} finally {
				try {
					if (output != null)
						output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (input != null)
						input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result means success: the record is marked downloaded, so getView later shows
			// play and a tap no longer queues a download.
			if (result == null) {
				message.downloadstatus = "Y";
				imgAudioControl.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.play));
			}
			// Dismisses only a dialog that is still showing.
			if (loading != null && loading.isShowing()) {
				thisActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						loading.dismiss();

					}
				});

			}
		}
	}

}
