/*
 * Receives Firebase Cloud Messaging pushes and turns each data payload into a high-priority
 * notification that opens MainActivity with the title and message as extras. When a new token
 * arrives, it subscribes the device to the "all" topic. On Android O and later,
 * showMessageNotification creates a high-importance message channel before building each
 * notification; below O the channel id stays blank.
 */
package com.elretec.taekwondo.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.elretec.taekwondo.R;
import com.elretec.taekwondo.activity.MainActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

		// Check if message contains a data payload.
		if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
			Log.d("MyFirebaseMsgService", "data: " + remoteMessage.getData());
			// The title and message come from the data keys "title" and "message"; messages with
			// no data fields show nothing.
			showMessageNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("message"));
		}
	}

	@Override
	public void onNewToken(String token) {
		Log.d("MyFirebaseMsgService", "Refreshed token: " + FirebaseInstanceId.getInstance().getToken());
		// Subscribing each time a new token arrives keeps this install receiving messages sent to
		// the "all" topic.
		FirebaseMessaging.getInstance().subscribeToTopic("all");
	}

	private String createMessageChannel() {
		final NotificationChannel chan =
				new NotificationChannel("com.elretec.taekwondo.MESSAGE",
						"Message notification",
						NotificationManager.IMPORTANCE_HIGH);
		chan.setLightColor(Color.BLUE);
		chan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
		NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (service != null) {
			service.createNotificationChannel(chan);
		}
		return "com.elretec.taekwondo.MESSAGE";
	}

	private void showMessageNotification(String title, String message) {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("NOTIFICATION_TITLE", title);
		intent.putExtra("NOTIFICATION_MESSAGE", message);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_UPDATE_CURRENT puts this message's extras into a matching pending intent, and
		// FLAG_ONE_SHOT lets that intent fire only once.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

		String channelId = "";
		// Notification channels exist only from Android O onward.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			channelId = createMessageChannel();
		}
		Notification notification;

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
		builder.setContentTitle(title);
		builder.setContentText(message);

		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		bigTextStyle.bigText(message);

		builder.setStyle(bigTextStyle);

		builder.setAutoCancel(true);
		builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		// The values are milliseconds that alternate off and on: wait 1000, vibrate 1000, wait
		// 1000.
		builder.setVibrate(new long[] { 1000, 1000, 1000 });
		// Opaque blue light, on for 1000 ms and off for 2000 ms.
		builder.setLights(0xFF0000FF, 1000, 2000);
		builder.setContentIntent(pendingIntent);
		builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
				R.mipmap.ic_notif));
		builder.setSmallIcon(R.mipmap.ic_notif);
		builder.setPriority(NotificationCompat.PRIORITY_HIGH);
		builder.setOnlyAlertOnce(true);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder.setCategory(NotificationCompat.CATEGORY_PROMO);
		}

		notification = builder.build();

		// Added to the flags the builder set, so auto-cancel stays.
		notification.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_ONLY_ALERT_ONCE;

		// Hide the system's right icon in the collapsed layout when it exists
		int resid = getResources().getIdentifier("right_icon", "id", android.R.class.getPackage().getName());
		// getIdentifier returns 0 when the platform has no such id, and the change is then
		// skipped.
		if(resid != 0) {
			try {
				// contentView can be null on newer Android versions; any exception is ignored so
				// the notification is still posted.
				notification.contentView.setViewVisibility(resid, View.INVISIBLE);
			} catch (Exception e) {
				// nothing to do
			}
		}

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			// The fixed id 100 means each new message replaces the previous one instead of
			// stacking.
			notificationManager.notify(100, notification);
		}
	}
}
