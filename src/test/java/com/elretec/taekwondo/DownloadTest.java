package com.elretec.taekwondo;

import static org.junit.Assert.assertArrayEquals;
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
import com.liulishuo.filedownloader.FileDownloader;

import downloadserver.DownloadServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
        // each progress callback its own main-thread task, so that each notification can be seen
        FileDownloader.disableAvoidDropFrame();
    }

    @After
    public void stopServer() {
        server.stop();
        FileDownloader.enableAvoidDropFrame();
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

    /**
     * Lets the downloads run until the service has no file pending, one main-thread task at a
     * time; returns the text of each progress notification shown meanwhile.
     */
    private static List<String> awaitDownloads(DownloaderService service) throws InterruptedException {
        List<String> progress = new ArrayList<>();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        Notification last = notification(1000);
        for (int i = 0; i < 1500 && service.getPendingCount() > 0; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            while (!main.isIdle()) {
                main.runOneTask();
                Notification shown = notification(1000);
                if (shown != null && shown != last) {
                    progress.add(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
                }
                last = shown;
            }
            Thread.sleep(10);
        }
        assertEquals(0, service.getPendingCount());
        main.idleFor(Duration.ofMillis(2000));
        return progress;
    }

    private static Notification notification(int id) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    @Test
    public void downloadFetchesEachMissingFileRecordsItAndThePackageOpens() throws Exception {
        byte[] video = new byte[1 << 20];
        new Random(1).nextBytes(video);
        Files.write(new File(folder.getRoot(), "dan_gun2").toPath(), video);
        MainActivity activity = Host.launch();
        DownloaderService service = buyAndDownload(activity);
        assertEquals(4, service.getPendingCount());
        assertTrue(activity.isDownloadingActive());

        List<String> progress = awaitDownloads(service);
        assertFalse(progress.isEmpty());
        for (String text : progress) {
            Matcher percent = Pattern.compile("Downloading [1-4] of 4: (\\d+)%").matcher(text);
            assertTrue(text, percent.matches() && Integer.parseInt(percent.group(1)) <= 100);
        }
        Map<String, String> records = AppPrefs.getFilenameMap();
        assertEquals(4, records.size());
        for (String name : new String[]{"chon_ji1", "chon_ji2", "dan_gun1", "dan_gun2"}) {
            assertTrue(records.get(name).matches("[A-Za-z0-9]{15}\\.dat"));
            assertArrayEquals(Files.readAllBytes(new File(folder.getRoot(), name).toPath()), Files.readAllBytes(
                    new File(activity.getFilesDir(), records.get(name)).toPath()));
        }
        assertEquals("All files downloaded",
                notification(1001).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertFalse(activity.isDownloadingActive());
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
    public void aSecondDownloadWhileOneRunsKeepsTheServiceUntilBothEnd() throws Exception {
        for (String name : new String[]{"dan_gun2", "front_snap_kick"}) {
            Files.write(new File(folder.getRoot(), name).toPath(), ("video " + name).getBytes());
        }
        MainActivity activity = Host.launch();
        DownloaderService service = buyAndDownload(activity);
        activity.onNamesLoaded(Collections.singletonList("front_snap_kick"));
        Host.startServices();
        assertEquals(5, service.getPendingCount());

        awaitDownloads(service);
        assertEquals(5, AppPrefs.getFilenameMap().size());
        assertEquals("All files downloaded",
                notification(1001).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void whileFilesArePendingThePackageReadsDownloading() throws Exception {
        server.stop();
        try (ServerSocket silent = new ServerSocket(8765, 50, InetAddress.getLoopbackAddress())) {
            MainActivity activity = Host.launch();
            DownloaderService service = buyAndDownload(activity);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertTrue(activity.isDownloadingActive());
            assertEquals("Downloading", text(activity, R.id.tvConfigure));
            assertFalse(page(activity).findViewById(R.id.tvConfigure).isEnabled());
        }
        server = new DownloadServer(8765, folder.getRoot());
    }
}
