/*
 * Runs once at process start: it sets up app preferences and screen-size helpers, removes records
 * of missing files when files have been moved, points the file downloader at a URL connection with
 * fixed timeouts and no proxy, and installs a font interceptor for all inflated views. The
 * AppPrefs checks come after AppPrefs.init(this) in the same method.
 */
package com.elretec.taekwondo;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.multidex.MultiDexApplication;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;

import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.elretec.taekwondo.utils.AppPrefs;
import com.elretec.taekwondo.utils.ScreenSizes;

import io.github.inflationx.viewpump.ViewPump;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import java.net.Proxy;

public class TkdApp extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AppPrefs.init(this);
        ScreenSizes.init(this);
        // Cleanup of missing-file records happens only when the moved-files flag is set; otherwise
        // the stored records are left as they are.
        if (AppPrefs.isFilesMoved()) {
            AppPrefs.removeMissingFiles();
        }

        // Downloader connection settings: 15000 ms values and no proxy
        DownloadMgrInitialParams.InitCustomMaker builder = FileDownloader.setupOnApplicationOnCreate(this);
        FileDownloadUrlConnection.Configuration dlBuilder = new FileDownloadUrlConnection.Configuration();
        dlBuilder.connectTimeout(15000);
        dlBuilder.readTimeout(15000);
        dlBuilder.proxy(Proxy.NO_PROXY);

        // The timeouts and proxy setting take effect only through this creator, which the
        // downloader then uses to open its connections.
        builder.connectionCreator(new FileDownloadUrlConnection.Creator(dlBuilder));

        ViewPump.Builder fontBuilder = ViewPump.builder();
        // Views without a fontPath attribute get the default font; the four listed widget classes
        // get their font applied through setTypeface.
        CalligraphyConfig calligraphyConfig = new CalligraphyConfig.Builder()
                .setDefaultFontPath("MuseoSans-100.otf")
                .setFontAttrId(R.attr.fontPath)
                .addCustomViewWithSetTypeface(Button.class)
                .addCustomViewWithSetTypeface(RadioButton.class)
                .addCustomViewWithSetTypeface(EditText.class)
                .addCustomViewWithSetTypeface(Spinner.class)
                .build();
        fontBuilder.addInterceptor(new CalligraphyInterceptor(calligraphyConfig));
        // Until this init call, inflated views are not passed through the font interceptor.
        ViewPump.init(fontBuilder.build());
    }
}
