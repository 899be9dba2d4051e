/*
 * Runs as a foreground service that downloads video files into internal storage under random names
 * and records which server filename each file holds. onStartCommand reads either a parcelled
 * Package or a list of filenames from the intent, builds one FileDownloader task per file, and
 * startDownloads runs the tasks one after another in a queue. The queue listener counts each task
 * that ends against pendingCount, updates the progress and error notifications, and saves name
 * mappings through AppPrefs. Once every task has ended, it resets both counters, sends a local
 * broadcast named after this class, and stops the service. Bound clients reach this instance
 * through LocalBinder to call getPendingCount.
 */
package com.elretec.taekwondo.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import com.elretec.taekwondo.R;
import com.elretec.taekwondo.activity.MainActivity;
import com.elretec.taekwondo.model.Pattern;
import com.elretec.taekwondo.utils.AppPrefs;
import com.elretec.taekwondo.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.parceler.Parcels;

public class DownloaderService extends Service {

	private static final String TAG = "DownloaderService";
	/**
	 * Every onBind returns this binder, and its getService hands out this service instance.
	 */
	private IBinder binder = new LocalBinder();
	private LocalBroadcastManager localBroadcastManager;
	/**
	 * Number of files queued by the batches that are running, or 0 when none is. Bound clients
	 * read it through getPendingCount.
	 */
	private int pendingCount = 0;
	/**
	 * Counts failed and finished tasks alike, over all running batches, so the service stops once
	 * every task has ended either way.
	 */
	private AtomicInteger completedCount = new AtomicInteger(0);
	/**
	 * Set in onCreate before the first notification is built, because buildNotification passes it
	 * to every builder.
	 */
	private String channelId = "";

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		Intent notificationIntent = new Intent(this, MainActivity.class);
		// Tapping the ongoing notification opens MainActivity.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			channelId = createDownloadChannel();
		} else {
			channelId = "";
		}

		NotificationCompat.Builder builder = buildNotification(getString(R.string.app_name), "");

		builder.setContentIntent(pendingIntent);

		// The foreground notification uses id 1000, the same id that progress updates reuse, so
		// those updates replace its text.
		startForeground(1000, builder.build());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "onStartCommand flags=" + flags + " / startId=" + startId);
		// Intents without extras, or with an unknown action, start no downloads.
		if(intent != null && intent.getExtras() != null) {
			Log.d(TAG, "onStartCommand action=" + intent.getAction());
			final String action = intent.getAction();

			if ("ACTION_START_DOWNLOAD_PACKAGE".equals(action)) {
				// The extra stored under the same key as the action holds a Parceler-wrapped
				// Package, and unwrap returns the Package itself.
				com.elretec.taekwondo.model.Package packageParam = Parcels.unwrap(intent.getExtras().getParcelable("ACTION_START_DOWNLOAD_PACKAGE"));
				if (packageParam != null) {
					downloadPackage(packageParam);
				}
			} else if ("ACTION_START_DOWNLOAD_FILENAMES".equals(action)) {
				ArrayList<String> filenames = intent.getExtras().getStringArrayList("ACTION_START_DOWNLOAD_FILENAMES");
				if (filenames != null) {
					downloadFiles(filenames);
				}
			}
		}
		// If the system kills the service before stopSelf, it restarts the service with this same
		// intent, which queues the batch again.
		return START_REDELIVER_INTENT;
	}

	private void downloadFiles(List<String> filenames) {
		final File filesDir = getFilesDir();
		if (filesDir != null) {
			final List<BaseDownloadTask> tasks = new ArrayList<>();

			final String dir = filesDir.getAbsolutePath();
			for(String f: filenames) {
				// Each file is saved under a fresh 15-character random name ending in .dat. Tag 10
				// keeps that local name and tag 20 keeps the server filename, and the listener
				// reads both back.
				final String randomFilename = AppUtils.randomAlphanumeric(15) + ".dat";
				BaseDownloadTask downloadTask = FileDownloader.getImpl().create(AppUtils.buildDownloadUrl(f));
				downloadTask.setPath(dir + '/' + randomFilename);
				downloadTask.setTag(10, randomFilename);
				downloadTask.setTag(20, f);
				tasks.add(downloadTask);
			}

			startDownloads(tasks);
		} else {
			// Without a files directory nothing is queued, and the service leaves the foreground
			// and stops at once.
			Toast.makeText(this, R.string.ext_cache_dir_error, Toast.LENGTH_SHORT).show();
			stopForeground(true);
			stopSelf();
		}
	}

	private void downloadPackage(com.elretec.taekwondo.model.Package packageParam) {
		final File filesDir = getFilesDir();
		if (filesDir != null) {
			final List<BaseDownloadTask> tasks = new ArrayList<>();

			final String dir = filesDir.getAbsolutePath();
			for(Pattern pattern: packageParam.getPatterns()) {
				// A single-move pattern is one file, named exactly as its movesFilename.
				if(pattern.isSingleMove()) {
					final String randomFilename = AppUtils.randomAlphanumeric(15) + ".dat";
					tasks.add(createDownloadTask(randomFilename, pattern.getMovesFilename(), dir));
				} else {
					// One file per camera angle, numbered from 1
					for (int i = 0; i < packageParam.getCamsBought(); i++) {
						final String randomFilename = AppUtils.randomAlphanumeric(15) + ".dat";
						// For example, movesFilename "abc" with 2 cameras bought gives "abc1" and
						// "abc2"; with 0 cameras the pattern adds no task.
						tasks.add(createDownloadTask(randomFilename, pattern.getMovesFilename() + (i + 1), dir));
					}
				}
			}

			startDownloads(tasks);
		} else {
			Toast.makeText(this, R.string.ext_cache_dir_error, Toast.LENGTH_SHORT).show();
			stopForeground(true);
			stopSelf();
		}
	}

	private String createDownloadChannel() {
		// The channel has low importance and its sound is cleared, which keeps download updates
		// silent. The same id string is returned so every notification uses this channel.
		final NotificationChannel chan =
				new NotificationChannel("com.elretec.taekwondo",
						"Downloader notification",
						NotificationManager.IMPORTANCE_LOW);
		chan.setSound(null, null);
		chan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
		NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (service != null) {
			service.createNotificationChannel(chan);
		}
		return "com.elretec.taekwondo";
	}

	private BaseDownloadTask createDownloadTask(String randomFilename, String filename, String dir) {
		// Tags the task the same way downloadFiles does: tag 10 holds the local random name and
		// tag 20 the server filename.
		BaseDownloadTask task = FileDownloader.getImpl().create(AppUtils.buildDownloadUrl(filename));
		task.setPath(dir + '/' + randomFilename);
		task.setTag(10, randomFilename);
		task.setTag(20, filename);
		return task;
	}

	private void startDownloads(List<BaseDownloadTask> tasks) {
		// Added before the queue starts, because the listener compares against it to detect the
		// last task.
		pendingCount += tasks.size();
		// The listener's callbacks share completedCount and pendingCount with every other batch
		// that is running.
		FileDownloadQueueSet queueSet = new FileDownloadQueueSet(new FileDownloadSampleListener() {
			@Override
			protected void error(BaseDownloadTask task, Throwable e) {
				// A failed task is counted too, so it still moves the batch toward its end.
				int completed = completedCount.incrementAndGet();
				e.printStackTrace();
				final String filename = (String) task.getTag(20);
				Log.d("FileDownloadList", "task: "+task.getId()+" / "+filename+" / exception: "+ e.getMessage());

				// Every error reuses id 999, so only the latest error stays visible.
				showNotification(getString(R.string.app_name), getString(R.string.error_while_downloading_video_file, filename, e.getMessage()), 999);

				// When the last task to end is a failure, the same shutdown runs as on completion,
				// but without the all-downloaded notice.
				if (completed == pendingCount) {
					pendingCount = 0;
					completedCount.set(0);
					Intent intent = new Intent(DownloaderService.class.getName());
					localBroadcastManager.sendBroadcast(intent);
					stopForeground(true);
					stopSelf();
				}
			}

			@Override
			protected void completed(BaseDownloadTask task) {
				final String randomFilename = (String) task.getTag(10);
				final String filename = (String) task.getTag(20);

				Log.d("FileDownloadList", "task finished: " + task.getId() + " / " + filename);
				// Stores the mapping from server filename to local random name so the file can be
				// found later; it is saved only when the download succeeds.
				AppPrefs.putFilename(filename, randomFilename);

				cancelNotification(1000);
				int completed = completedCount.incrementAndGet();
				// For example, batches of 3 and 2 files give pendingCount 5, and the service stops
				// only when the fifth task ends, in either callback.
				if (completed == pendingCount) {
					Log.d("FileDownloadList", "All downloads finished");
					pendingCount = 0;
					completedCount.set(0);
					cancelNotification(1000);

					// Id 1001 differs from the foreground id 1000, so this notice stays after
					// stopForeground(true) removes notification 1000.
					showNotification(getString(R.string.app_name), getString(R.string.all_files_downloaded), 1001);

					Intent intent = new Intent(DownloaderService.class.getName());
					localBroadcastManager.sendBroadcast(intent);
					stopForeground(true);
					stopSelf();
				}
			}

			@Override
			protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
				// For example, 512 of 2048 bytes gives 25, shown as "25%".
				final int percentage = (int) (100.0 * soFarBytes / totalBytes);
				final String percentageCompletedText = percentage + "%";
				Log.d("FileDownloadList", "task: "+task.getId()+"  progress: "+soFarBytes+" / "+totalBytes+" / "+percentageCompletedText);

				// Shows the current file's 1-based position, completedCount + 1, against
				// pendingCount, reusing id 1000 so the ongoing notification is updated in place.
				showNotification(getString(R.string.app_name), getString(R.string.downloading_x_from_y_percent, completedCount.get()+1, pendingCount, percentageCompletedText), 1000);
			}
		});

		// Each task gets one automatic retry before error is called.
		queueSet.setAutoRetryTimes(1);
		// Tasks run one after another, which is why completedCount + 1 is the position of the file
		// now downloading.
		queueSet.downloadSequentially(tasks);
		queueSet.start();
	}

	private void showNotification(String title, String content, int messageId) {
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			// Posting with an id that is already shown replaces that notification.
			notificationManager.notify(messageId, buildNotification(title, content).build());
		}
	}

	private void cancelNotification(int messageId) {
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			notificationManager.cancel(messageId);
		}
	}

	private NotificationCompat.Builder buildNotification(String title, String content) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
		builder.setSmallIcon(R.mipmap.ic_notif);
		builder.setContentTitle(title);
		builder.setContentText(content);
		builder.setAutoCancel(true);
		builder.setSound(null);
		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		bigTextStyle.bigText(content);
		builder.setStyle(bigTextStyle);
		builder.setPriority(NotificationCompat.PRIORITY_LOW);
		// No defaults and a null sound keep updates silent on versions that have no channels.
		builder.setDefaults(0);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder.setCategory(NotificationCompat.CATEGORY_PROGRESS);
		}
		return builder;
	}

	public int getPendingCount() {
		// Reads 0 between batches, because both counters are reset when a batch ends.
		return pendingCount;
	}

	@Override
	public void onRebind(Intent intent) {
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Returning true makes the system call onRebind when clients bind again.
		return true;
	}

	public class LocalBinder extends Binder {
		public DownloaderService getService() {
			// Return this instance so clients can call public methods
			return DownloaderService.this;
		}
	}
}
