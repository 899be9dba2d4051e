package com.elretec.taekwondo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import com.elretec.taekwondo.activity.MainActivity;
import com.elretec.taekwondo.activity.SplashActivity;
import com.elretec.taekwondo.service.DownloaderService;
import com.google.firebase.FirebaseApp;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

/**
 * Does the host's part that Android does for the app under Robolectric: Firebase's init provider,
 * binding DownloaderService, the Play Store's billing service (absent unless a test supplies one),
 * free storage, the launcher start, the user's answer to the permission request, and starting the
 * activities the app asks for.
 */
public final class Host {

    public static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    private static ServiceController<DownloaderService> downloader;

    private Host() {
    }

    /** Hands the intents that the app started DownloaderService with to the service. */
    public static DownloaderService startServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (DownloaderService.class.getName().equals(intent.getComponent().getClassName())) {
                downloader.withIntent(intent).startCommand(0, 1);
            }
        }
        return downloader.get();
    }

    public static Application boot() {
        return boot(null);
    }

    /**
     * billing: the Play Store's billing service that a test supplies, or null for a device without
     * the Play Store, where binding it fails.
     */
    public static Application boot(IBinder billing) {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(app);
        Intent billingIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        if (billing == null) {
            shadowOf(app).declareActionUnbindable(billingIntent.getAction());
        } else {
            ResolveInfo info = new ResolveInfo();
            info.serviceInfo = new ServiceInfo();
            info.serviceInfo.packageName = "com.android.vending";
            info.serviceInfo.name = "BillingService";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(billingIntent, info);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(billingIntent,
                    new ComponentName("com.android.vending", "BillingService"), billing);
        }
        downloader = Robolectric.buildService(DownloaderService.class).create();
        Intent bind = new Intent(app, DownloaderService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, DownloaderService.class), downloader.get().onBind(bind));
        // FileDownloader's own service, which Android runs in the app's ":filedownloader" process;
        // each test is a new app process, so the connection of an earlier one is dropped
        FileDownloader.getImpl().unBindService();
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        Intent fileDownload = new Intent(app, FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(fileDownload,
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(fileDownload));
        // in its own process the service's messages would reach the app's side only through the
        // binder; sharing this JVM, the app's side takes them back from the service's flow
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        // a device's free storage, which FileDownloader checks against a file's length
        ShadowStatFs.registerStats(app.getFilesDir(), 1 << 20, 1 << 20, 1 << 20);
        return app;
    }

    public static SplashActivity startLauncher(Bundle extras) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        if (extras != null) {
            launcher.putExtras(extras);
        }
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /** The user has granted the storage permissions before. */
    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    /** The user answers the pending storage permission request. */
    public static void answerStorage(Activity activity, boolean grant) {
        if (grant) {
            grantStorage();
        }
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(123, STORAGE, new int[]{result, result});
    }

    /** Runs the main looper (and the app's background work) until the activity starts another. */
    public static Intent nextStartedActivity(Activity activity) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // the permission dialog is the host's, not an activity of the app
            while (next != null && next.getComponent() == null) {
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next != null) {
                return next;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no activity was started");
    }

    /**
     * Taps the view and lets the main looper run: ButterKnife's click debouncing is re-enabled by
     * a post, which must run before the next tap (in this test or the next one).
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Boots, starts the launcher, grants storage and opens the main screen it hands on to. */
    public static MainActivity launch() {
        return launch(null);
    }

    public static MainActivity launch(IBinder billing) {
        boot(billing);
        SplashActivity splash = startLauncher(null);
        answerStorage(splash, true);
        Intent main = nextStartedActivity(splash);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // the list is refreshed 100 ms after DownloaderService is connected
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }
}
