/*
 * Handles incoming Google Cloud Messaging intents, and only a data message leads to a broadcast or
 * a notification. A data message is routed by its "hidden" extra. A non-empty value without "#" is
 * rebroadcast inside the app under the action "uichange". A value of the form id#createoffer, or a
 * missing or empty one, updates the launcher badge and posts a notification. Tapping that
 * notification opens Splash or HomeActivity, depending on whether a user ID is stored.
 * notification() builds the notification and its back-stack PendingIntent for both posting paths.
 */
package com.ixranix;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ixranix.utilities.IxraNixUserPreferences;

import me.leolin.shortcutbadger.ShortcutBadger;

public class GCMBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		RootFragment.logI("broadcast receiver called==>");
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
		// getMessageType reads the type from the intent. A type matching none of the three
		// constants falls through every branch and nothing happens.
		String messageType = gcm.getMessageType(intent);

		if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
			Toast.makeText(context, messageType, Toast.LENGTH_SHORT);
		} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
			Toast.makeText(context, messageType, Toast.LENGTH_SHORT);
		} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
			Toast.makeText(context, messageType, Toast.LENGTH_SHORT);
			// Any of these extras may be missing and then reads as null. hidden is null-checked
			// below, and a bad badge_count is absorbed by the catch around parsing.
			String body = intent.getStringExtra("msg");
			String title = intent.getStringExtra("title");
			String notification_type = intent.getStringExtra("type");
			String badgecount = intent.getStringExtra("badge_count");
			String hiddentext = intent.getStringExtra("hidden");
			RootFragment.logI("Initial Notification hidden content" + hiddentext);

			Intent brdcastIntent = new Intent();

			/*
			 * Hidden content either carries an offer ("id#createoffer") or is
			 * broadcast to the UI; without hidden content a notification is shown.
			 */
			if ((hiddentext != null) && (!hiddentext.equals(""))) {
				RootFragment.logI("else part called here" + hiddentext);
				Log.d("sender", "Broadcasting message");

				// Only hidden text containing "#" can be an offer. Text without it goes to the
				// local broadcast instead.
				if (hiddentext.contains("#")) {
					// split drops trailing empty pieces, so "42#createoffer" and "42#createoffer#"
					// both give two parts. "a#b#createoffer" gives three parts and posts nothing.
					String offerdetail[] = hiddentext.split("#");
					Log.d("sender", "offerdetail message " + offerdetail.length + " offerdetail[0] " + offerdetail[0]);
					if (offerdetail.length == 2 && offerdetail[1].equalsIgnoreCase("createoffer")) {
						try {
							// parseInt throws on a null or non-numeric badge_count. The catch
							// prints it and the notification is still posted.
							ShortcutBadger.with(context).count(Integer.parseInt(badgecount));
						} catch (Exception e) {
							e.printStackTrace();
						}
						NotificationManager notificationManager = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);
						Context context1 = context;
						Intent notificationIntent;
						// An empty stored user ID routes the tap to Splash without the offer
						// extras. Otherwise HomeActivity gets "from" set to the second part and
						// "offer_id" to the first, so "42#createoffer" yields offer_id "42".
						if (IxraNixUserPreferences.getUserID(context).equals("")) {
							notificationIntent = new Intent(context, Splash.class);
						} else {
							notificationIntent = new Intent(context, HomeActivity.class);
							notificationIntent.putExtra("from", offerdetail[1]);
							notificationIntent.putExtra("offer_id", offerdetail[0]);
						}
						Log.e("notificationIntent===>", "notificationIntent===>" + notificationIntent);

						// CLEAR_TOP with SINGLE_TOP makes a tap reuse an existing instance of the
						// target activity by clearing the activities above it. That instance then
						// receives the new intent instead of being recreated.
						notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP);

						TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

						// The target's parent chain from the manifest is added first, so Back from
						// the opened screen follows those parent activities.
						stackBuilder.addNextIntentWithParentStack(notificationIntent);

						Notification notification = notification(context, notificationManager, title, body, stackBuilder);

						// Sound, vibration and auto-cancel are OR-ed onto the built notification.
						// They add to the builder's defaults, and auto-cancel dismisses the
						// notification when it is tapped.
						notification.defaults |= Notification.DEFAULT_SOUND;
						notification.flags |= Notification.FLAG_AUTO_CANCEL;

						notification.defaults |= Notification.DEFAULT_VIBRATE;
						// The fixed id 0 makes each new notification replace the previous one
						// instead of stacking.
						notificationManager.notify(0, notification);
						PowerManager pm = (PowerManager) context1.getSystemService(Context.POWER_SERVICE);
						// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired. The
						// lock is released straight after, so nothing keeps the device awake
						// beyond this call.
						@SuppressWarnings("deprecation")
						PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
								| PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
						// Acquire the lock
						wl.acquire();
						wl.release();
					}
				} else {
					// Text without "#" goes through LocalBroadcastManager to receivers registered
					// for "uichange". It stays inside this process, and neither a notification nor
					// a badge change follows.
					brdcastIntent.setAction("uichange");
					brdcastIntent.putExtra("message", hiddentext);
					LocalBroadcastManager.getInstance(context).sendBroadcast(brdcastIntent);
				}
			} else {
				RootFragment.logI("if part" + hiddentext);
				RootFragment.logI("Notification hidden null");
				try {
					// This is the same badge update as the offer path, and a missing badge_count
					// lands in the catch.
					ShortcutBadger.with(context).count(Integer.parseInt(badgecount));
				} catch (Exception e) {
					e.printStackTrace();
				}

				Log.e("", "message==>" + body);
				Log.e("", "title==>" + title);
				Log.e("", "notification type==>" + notification_type);
				Log.e("", "badge_count here==>" + badgecount);

				RootFragment.logI("badger count here" + badgecount);

				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				Context context1 = context;
				Intent notificationIntent;
				// Here a stored user ID adds only "from" = "message", because there is no offer
				// id.
				if (IxraNixUserPreferences.getUserID(context).equals("")) {
					notificationIntent = new Intent(context, Splash.class);
				} else {
					notificationIntent = new Intent(context, HomeActivity.class);
					notificationIntent.putExtra("from", "message");
				}
				Log.e("notificationIntent===>", "notificationIntent===>" + notificationIntent);

				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);

				TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

				stackBuilder.addNextIntentWithParentStack(notificationIntent);

				// From here the steps match the offer path: the same channel, flags, id 0 and
				// brief wake.
				Notification notification = notification(context, notificationManager, title, body, stackBuilder);

				notification.defaults |= Notification.DEFAULT_SOUND;
				notification.flags |= Notification.FLAG_AUTO_CANCEL;

				notification.defaults |= Notification.DEFAULT_VIBRATE;
				notificationManager.notify(0, notification);
				PowerManager pm = (PowerManager) context1.getSystemService(Context.POWER_SERVICE);
				@SuppressWarnings("deprecation")
				PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
						| PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
				// Acquire the lock
				wl.acquire();
				wl.release();
			}
		}
	}

	private void runOnUiThread(Runnable runnable) {
	}

	/**
	 * The notification with its title, text and tap target. From Android 8 it needs a channel;
	 * from Android 12 (S) a PendingIntent must declare mutability, so FLAG_IMMUTABLE is added
	 * there, and FLAG_UPDATE_CURRENT gives a new tap the latest intent's extras.
	 */
	private static Notification notification(Context context, NotificationManager manager, String title, String body,
			TaskStackBuilder stackBuilder) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Re-creating the existing "messages" channel leaves it in place, so calling this for
			// every notification keeps a single channel.
			manager.createNotificationChannel(new NotificationChannel("messages",
					context.getString(R.string.messages_channel), NotificationManager.IMPORTANCE_DEFAULT));
		}
		PendingIntent tap = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT
				| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0));
		return new NotificationCompat.Builder(context, "messages").setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title).setContentText(body).setContentIntent(tap).build();
	}
}
