/*
 * On launch, checks for storage permissions and, once they are held, copies each file named in
 * AppPrefs' filename map from the external cache dir into the app's files dir on a background
 * thread while showing progress. It then starts MainActivity after a one-second delay and
 * finishes. Without permission, copying waits for the EasyPermissions callbacks; a denial shows
 * the grant button, whose click asks again. A preference flag set after a copy with no failures
 * makes later launches go straight to the delayed hand-off.
 */
package com.elretec.taekwondo.activity;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elretec.taekwondo.R;
import com.elretec.taekwondo.utils.AppPrefs;
import com.elretec.taekwondo.utils.AppUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/*
    Splash activity asks for storage permissions and
    copies the media files from the external cache to the app's files directory
 */
public class SplashActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Shown only after a denial and hidden once permission is granted; SplashActivity_ViewBinding
     * wires its click to grantPermissionsClick.
     */
    Button btnGrantPermissions;

    /**
     * Visible only while the copy runs; hidden on the UI thread once the hand-off is scheduled.
     */
    View layoutLoading;

    /**
     * Updated from the worker thread through runOnUiThread, since views may be touched only on the
     * UI thread.
     */
    TextView tvPleaseWait;

    /**
     * Repeats the permission request; copying resumes through onPermissionsGranted when the user
     * accepts.
     */
    void grantPermissionsClick() {
        requestStoragePermissions();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Must follow setContentView, since binding looks views up in the content just set; the
        // view fields are null until this returns.
        ButterKnife.bind(this);
        // Copies now only if both permissions were already held; otherwise the request is shown
        // and copyDataFiles waits for onPermissionsGranted.
        if (requestStoragePermissions()) {
            copyDataFiles();
        }
    }

    /**
     * Returns true only when both read and write storage are already held; otherwise starts a
     * request and returns false, leaving the outcome to the callbacks below.
     */
    private boolean requestStoragePermissions() {
        if (!EasyPermissions.hasPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE})) {
            // Request code 123 comes back to the callbacks; the rationale string is what
            // EasyPermissions shows when it explains the request.
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.external_storage_rationale),
                    123,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            return false;
        } else {
            return true;
        }
    }

    /*
        Method openMainActivity opens the main activity after 1000 ms
     */
    private void openMainActivity() {
        // new Handler() attaches to the calling thread's looper; every caller here runs on the UI
        // thread, so the Runnable does too.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                // Notification extras are forwarded only when a message is present; a missing
                // title then falls back to app_name, so a message with no title arrives titled
                // with the app name.
                if (getIntent() != null) {
                    String title = getIntent().getStringExtra("NOTIFICATION_TITLE");
                    String message = getIntent().getStringExtra("NOTIFICATION_MESSAGE");
                    if (message != null) {
                        mainIntent.putExtra("NOTIFICATION_TITLE",
                                title == null ? getString(R.string.app_name) : title);
                        mainIntent.putExtra("NOTIFICATION_MESSAGE", message);
                    }
                }
                startActivity(mainIntent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                // finish takes the splash off the back stack, so Back from MainActivity does not
                // return here.
                finish();
            }
        }, 1000);
    }

    /*
        Method copyDataFiles checks whether the files were already marked as moved
        If yes, it opens the main activity right away
        If no, it copies the files in a separate thread,
            while updating the user about the copying progress,
            and marks the files as moved when no copy failed
     */
    private void copyDataFiles() {
        // Checked before any work, so a launch after a copy with no failures skips both the copy
        // and the loading layout.
        if (!AppPrefs.isFilesMoved()) {
            layoutLoading.setVisibility(View.VISIBLE);
            // AsyncTask.execute runs the Runnable on a background executor, so file copying does
            // not block the UI thread.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // Only the map's values are used, each as a file name relative to both
                    // directories; the keys are ignored here.
                    Map<String, String> filesToExtract = AppPrefs.getFilenameMap();
                    // May be null when external storage is unavailable; the loop is then skipped,
                    // nothing is marked, and the app still goes on to MainActivity.
                    File cacheDir = getExternalCacheDir();
                    File datDir = getFilesDir();
                    int index = 0;
                    int errorCount = 0;
                    final int total = filesToExtract.size();
                    if (cacheDir != null) {
                        for (final String filename : filesToExtract.values()) {
                            // Copied into a final local because the UI Runnable captures it while
                            // index keeps changing.
                            final int position = index;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Shows how many files came before this one, so with 3 files
                                    // the text reads 0, 1 and 2 of 3 and never 3 of 3.
                                    tvPleaseWait.setText(getString(R.string.please_wait, position, total));
                                }
                            });
                            // A name absent from the external cache is skipped without counting as
                            // an error, so a missing file still lets the flag be set.
                            if (AppUtils.fileExistsInExternalCache(SplashActivity.this, filename)) {
                                // The copy keeps the same file name under the files dir; a false
                                // return counts as one failure.
                                if (!AppUtils.copyFile(new File(cacheDir.getAbsolutePath() + "/" + filename),
                                        new File(datDir.getAbsolutePath() + "/" + filename))) {
                                    errorCount++;
                                }
                            }
                            index++;
                        }
                    }
                    // Any failed copy, or a missing external cache dir, leaves the flag unset, so
                    // the next launch copies everything again.
                    if (cacheDir != null && errorCount == 0) {
                        AppPrefs.markFilesMoved();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openMainActivity();
                            // openMainActivity only posts the delayed start, so the loading layout
                            // is hidden at once and MainActivity opens about a second later.
                            layoutLoading.setVisibility(View.GONE);
                        }
                    });
                }
            });
        } else {
            openMainActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        btnGrantPermissions.setVisibility(View.GONE);
        // Starts the copy, or the delayed hand-off when the files were already marked as moved.
        copyDataFiles();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Leaves the user on this screen; nothing proceeds until the button is used.
        btnGrantPermissions.setVisibility(View.VISIBLE);
    }
}
