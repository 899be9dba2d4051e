/*
 * Exercises MyFirebaseMessagingService with no Firebase backend. onMessageReceived is called with
 * locally built RemoteMessages, and the notifications it posts are read from Robolectric's
 * NotificationManager shadow. The first test follows the notification's tap intent into
 * MainActivity and checks that the message dialog shows the text and the app title. onNewToken is
 * checked through the preferences where Firebase keeps pending topic operations.
 */
package com.elretec.taekwondo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.DialogFragment;

import com.elretec.taekwondo.activity.MainActivity;
import com.elretec.taekwondo.dialog.MessageDialog;
import com.elretec.taekwondo.service.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Built again for each test in setUp.
     */
    private MyFirebaseMessagingService service;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        Host.boot();
        Host.grantStorage();
        // create() runs the service's onCreate before any callback is invoked.
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void aDataMessagePostsANotificationWhoseTapShowsTheMessage() {
        // The sender only fills the builder's required argument; the payload is the data key
        // message.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("message", "Grading on Saturday").build());
        // a second message before the first is tapped: the tap shows the one on screen
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("message", "Seminar on Sunday").build());

        // Both messages use id 100, so the second replaces the first and only its text remains.
        Notification notification = notifications.getNotification(100);
        assertEquals("Seminar on Sunday", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("com.elretec.taekwondo.MESSAGE", notification.getChannelId());
        // The channel must have high importance, and the notification high priority as well.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, ((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("com.elretec.taekwondo.MESSAGE").getImportance());
        assertEquals(NotificationCompat.PRIORITY_HIGH, notification.priority);
        // Auto-cancel removes the notification once it is tapped.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // getSavedIntent unwraps the PendingIntent. Starting MainActivity with that intent and
        // idling 200 ms must bring up the dialog.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MessageDialog.class.getName());
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("Seminar on Sunday",
                ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString());
        // AlertDialog's title view has no public id, so it is looked up by the framework name
        // alertTitle.
        assertEquals("Taekwondo Patterns", ((TextView) dialog.getDialog().findViewById(
                activity.getResources().getIdentifier("alertTitle", "id", "android"))).getText().toString());
    }

    @Test
    public void aMessageWithoutDataPostsNothing() {
        // With no data nothing is posted, so id 100 stays empty.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").build());
        assertNull(notifications.getNotification(100));
    }

    @Test
    public void aNewTokenSubscribesToTopicAll() {
        // Idling runs the work that the callback posted. The queue must then mention topic all,
        // and the queue itself is the failure message.
        service.onNewToken("token");
        shadowOf(Looper.getMainLooper()).idle();
        String queue = RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
                .getString("topic_operation_queue", "");
        assertTrue(queue, queue.contains("S!all"));
    }
}
