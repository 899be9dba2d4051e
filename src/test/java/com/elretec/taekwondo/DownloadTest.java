package com.elretec.taekwondo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.elretec.taekwondo.activity.MainActivity;
import com.elretec.taekwondo.dialog.DownloadConfirmationDialog;
import com.elretec.taekwondo.service.DownloaderService;
import com.elretec.taekwondo.utils.AppPrefs;

import downloadserver.DownloadServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private DownloadServer server;

    @Before
    public void startServer() throws Exception {

        for (String name : new String[]{"chon_ji1", "chon_ji2", "dan_gun1"}) {
            Files.write(new File(folder.getRoot(), name).toPath(), ("video " + name).getBytes());
        }
        server = new DownloadServer(8765, folder.getRoot());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The yellow package's carousel page. */
    private static View page(MainActivity activity) {
        Fragment packages = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        for (Fragment page : packages.getChildFragmentManager().getFragments()) {
            if (page.getView() != null && "Yellow Belt Package".equals(
                    ((TextView) page.getView().findViewById(R.id.tvPackageName)).getText().toString())) {
                return page.getView();
            }
        }
        throw new AssertionError("no page");
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) page(activity).findViewById(id)).getText().toString();
    }

    /** Buys the yellow package's two cameras and taps Download in the dialog that follows. */
    private static DownloaderService buyAndDownload(MainActivity activity) {
        activity.onProductPurchased("yellow_package_2_cams", null);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(DownloadConfirmationDialog.class.getName());
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return Host.startServices();
    }

    /** Lets the downloads run until the service has no file pending. */
    private static void awaitDownloads(DownloaderService service) throws InterruptedException {
        for (int i = 0; i < 1500 && service.getPendingCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertEquals(0, service.getPendingCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }

    private static Notification notification(int id) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    @Test
    public void downloadFetchesEachMissingFileRecordsItAndThePackageOpens() throws Exception {
        Files.write(new File(folder.getRoot(), "dan_gun2").toPath(), "video dan_gun2".getBytes());
        MainActivity activity = Host.launch();
        DownloaderService service = buyAndDownload(activity);
        assertEquals(4, service.getPendingCount());
        assertTrue(activity.isPlaying());

        awaitDownloads(service);
        Map<String, String> records = AppPrefs.getFilenameMap();
        assertEquals(4, records.size());
        for (String name : new String[]{"chon_ji1", "chon_ji2", "dan_gun1", "dan_gun2"}) {
            assertTrue(records.get(name).matches("[A-Za-z0-9]{15}\\.dat"));
            assertEquals("video " + name, new String(Files.readAllBytes(
                    new File(activity.getFilesDir(), records.get(name)).toPath())));
        }
        assertEquals("All files downloaded",
                notification(1001).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertFalse(activity.isPlaying());
        assertEquals("Open", text(activity, R.id.tvConfigure));
    }

    @Test
    public void aFileTheServerLacksGivesTheErrorNotificationAndNoRecord() throws Exception {
        MainActivity activity = Host.launch();
        DownloaderService service = buyAndDownload(activity);
        awaitDownloads(service);

        assertEquals(3, AppPrefs.getFilenameMap().size());
        assertFalse(AppPrefs.getFilenameMap().containsKey("dan_gun2"));
        assertTrue(notification(999).extras.getCharSequence(Notification.EXTRA_TEXT).toString()
                .startsWith("Error while downloading dan_gun2"));
        assertEquals("Download", text(activity, R.id.tvConfigure));
    }

    @Test
    public void whileFilesArePendingThePackageReadsDownloading() throws Exception {
        server.stop();
        try (ServerSocket silent = new ServerSocket(8765, 50, InetAddress.getLoopbackAddress())) {
            MainActivity activity = Host.launch();
            DownloaderService service = buyAndDownload(activity);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertTrue(activity.isPlaying());
            assertEquals("Downloading", text(activity, R.id.tvConfigure));
            assertFalse(page(activity).findViewById(R.id.tvConfigure).isEnabled());
        }
        server = new DownloadServer(8765, folder.getRoot());
    }
}
