/*
 * Covers what SplashActivity does at launch: it asks for storage permission and copies the video
 * files recorded in AppPrefs from the external cache into internal storage. When every copy
 * succeeds it sets the files-moved flag, and then it opens MainActivity, handing on any
 * notification message. Tests fill the cache and AppPrefs, start the launcher through Host, and
 * answer the permission request. They then check the started intent, the copied files and the
 * flag. Unmounted, applied to one test only, makes getExternalCacheDir return null.
 */
package com.elretec.taekwondo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elretec.taekwondo.activity.MainActivity;
import com.elretec.taekwondo.activity.SplashActivity;
import com.elretec.taekwondo.utils.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Set in setUp from Host.boot and used for its cache and files directories.
     */
    private Application app;

    @Before
    public void setUp() {
        app = Host.boot();
    }

    private void cached(String name, String content) throws Exception {
        // Writes into the external cache, where the splash screen finds the recorded files;
        // getBytes uses the default charset.
        try (FileOutputStream out = new FileOutputStream(new File(app.getExternalCacheDir(), name))) {
            out.write(content.getBytes());
        }
    }

    @Test
    public void grantedStorageMovesTheRecordedFilesAndOpensTheMainScreen() throws Exception {
        cached("aaa.dat", "front");
        cached("bbb.dat", "back");
        AppPrefs.putFilename("chon_ji1", "aaa.dat");
        AppPrefs.putFilename("chon_ji2", "bbb.dat");
        // Both records have cached files, so both are copied and the flag is set.
        SplashActivity splash = Host.startLauncher(null);

        Host.answerStorage(splash, true);
        Intent main = Host.nextStartedActivity(splash);

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("front", new String(Files.readAllBytes(new File(app.getFilesDir(), "aaa.dat").toPath())));
        assertEquals("back", new String(Files.readAllBytes(new File(app.getFilesDir(), "bbb.dat").toPath())));
        assertTrue(AppPrefs.isFilesMoved());
        assertEquals("Please wait… 1 of 2", ((TextView) splash.findViewById(R.id.tvPleaseWait)).getText().toString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusedStorageShowsTheGrantButtonWhichAsksAgain() {
        SplashActivity splash = Host.startLauncher(null);
        ShadowActivity shadow = shadowOf(splash);
        // Starting the launcher requests the storage permissions at once.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertArrayEquals(Host.STORAGE, request.requestedPermissions);

        Host.answerStorage(splash, false);
        View grant = splash.findViewById(R.id.btnGrantPermissions);
        assertEquals(View.VISIBLE, grant.getVisibility());

        Host.click(grant);
        // Grant sends a new request rather than reusing the old one; its request code is 123.
        assertTrue(shadow.getLastRequestedPermission() != request);
        assertEquals(123, shadow.getLastRequestedPermission().requestCode);
    }

    @Test
    public void filesMissingFromTheCacheAreSkippedButAFailedCopyIsCopiedAgainNextTime() throws Exception {
        cached("ccc.dat", "x");
        AppPrefs.putFilename("dan_gun1", "ccc.dat");
        AppPrefs.putFilename("dan_gun2", "missing.dat");
        // A directory standing at ccc.dat makes its copy fail, so the flag stays unset.
        // missing.dat has no cached file and is skipped, which does not count as a failure.
        assertTrue(new File(app.getFilesDir(), "ccc.dat").mkdir());
        SplashActivity splash = Host.startLauncher(null);
        Host.answerStorage(splash, true);
        Host.nextStartedActivity(splash);
        assertFalse(AppPrefs.isFilesMoved());

        assertTrue(new File(app.getFilesDir(), "ccc.dat").delete());
        // With the directory removed, a second start copies ccc.dat and sets the flag, while
        // missing.dat is still not created.
        splash = Host.startLauncher(null);
        Host.nextStartedActivity(splash);
        assertTrue(AppPrefs.isFilesMoved());
        assertFalse(new File(app.getFilesDir(), "missing.dat").exists());
    }

    /** Shared storage that is not mounted: Android gives no external cache directory. */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class Unmounted extends ShadowContextImpl {
        @Implementation
        protected File getExternalCacheDir() {
            return null;
        }
    }

    @Test
    @Config(shadows = Unmounted.class)
    public void withoutSharedStorageTheFilesAreNotMarkedMoved() {
        // There is a record but no cache directory; the activity still moves on, leaving the flag
        // unset.
        AppPrefs.putFilename("chon_ji1", "aaa.dat");
        SplashActivity splash = Host.startLauncher(null);
        Host.answerStorage(splash, true);
        Host.nextStartedActivity(splash);
        assertFalse(AppPrefs.isFilesMoved());
    }

    @Test
    public void theMainScreenOpensAfterOneSecondWithTheNotificationHandedOn() {
        // Files already moved and storage granted, so the splash only waits.
        AppPrefs.markFilesMoved();
        Host.grantStorage();
        Bundle extras = new Bundle();
        extras.putString("NOTIFICATION_MESSAGE", "Training on Monday");
        SplashActivity splash = Host.startLauncher(extras);

        // Nothing has started at 900 ms; the next 100 ms reaches the one-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals("Training on Monday", main.getStringExtra("NOTIFICATION_MESSAGE"));
        // With only a message given, the title is filled with the app name.
        assertEquals("Taekwondo Patterns", main.getStringExtra("NOTIFICATION_TITLE"));
    }

    @Test
    public void nothingIsHandedOnWithoutAMessage() {
        AppPrefs.markFilesMoved();
        Host.grantStorage();
        Bundle extras = new Bundle();
        // A title alone is not handed on: without a message neither extra is set.
        extras.putString("NOTIFICATION_TITLE", "News");
        Intent main = Host.nextStartedActivity(Host.startLauncher(extras));
        assertFalse(main.hasExtra("NOTIFICATION_TITLE"));
        assertFalse(main.hasExtra("NOTIFICATION_MESSAGE"));
    }
}
