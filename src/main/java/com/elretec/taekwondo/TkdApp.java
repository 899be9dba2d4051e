package com.elretec.taekwondo;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import b.m.b_2;

import c.d.a.e0.c_2;
import c.d.a.s;

import com.liulishuo.filedownloader.services.e;
import com.elretec.taekwondo.utils.AppPrefs;
import com.elretec.taekwondo.utils.ScreenSizes;

import d.a.a.a.f;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import java.net.Proxy;

public class TkdApp extends b_2 {

    @Override
    public void onCreate() {
        super.onCreate();
        // AppPrefs is initialised before anything else here, because the moved-files check below
        // reads from it.
        AppPrefs.init(this);
        ScreenSizes.init(this);
        if (AppPrefs.isFilesMoved()) {
            AppPrefs.removeMissingFiles();
        }

        // Downloader connection settings: 15000 ms values and no proxy
        e.a_2 builder = s.a(this);
        c_2.a_2 dlBuilder = new c_2.a_2();
        dlBuilder.a(15000);
        dlBuilder.b(15000);
        dlBuilder.a(Proxy.NO_PROXY);

        builder.a(new c_2.b_2(dlBuilder));

        f.a_2 fontBuilder = f.e();
        // R.attr.fontPath lets a layout give a single view its own font; views without it fall
        // back to MuseoSans-100.otf.
        CalligraphyConfig calligraphyConfig = new CalligraphyConfig.Builder()
                .setDefaultFontPath("MuseoSans-100.otf")
                .setFontAttrId(R.attr.fontPath)
                .addCustomViewWithSetTypeface(Button.class)
                .addCustomViewWithSetTypeface(RadioButton.class)
                .addCustomViewWithSetTypeface(EditText.class)
                .addCustomViewWithSetTypeface(Spinner.class)
                .build();
        fontBuilder.a(new CalligraphyInterceptor(calligraphyConfig));
        f.b(fontBuilder.a());
    }
}
