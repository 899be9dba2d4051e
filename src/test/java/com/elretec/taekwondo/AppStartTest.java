package com.elretec.taekwondo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elretec.taekwondo.utils.AppPrefs;
import com.elretec.taekwondo.utils.ScreenSizes;
import com.liulishuo.filedownloader.download.CustomComponentHolder;

import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLConnection;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartSetsUpDownloaderFontsAndScreenSizes() throws Exception {
        assertTrue(ScreenSizes.smallSize > 0 && ScreenSizes.largeSize > ScreenSizes.smallSize);
        assertTrue(ViewPump.get().interceptors().get(0) instanceof CalligraphyInterceptor);

        Object connection = CustomComponentHolder.getImpl().createConnection("http://localhost/x");
        Field field = connection.getClass().getDeclaredField("mConnection");
        field.setAccessible(true);
        URLConnection urlConnection = (URLConnection) field.get(connection);
        assertEquals(15000, urlConnection.getConnectTimeout());
        assertEquals(15000, urlConnection.getReadTimeout());
    }

    @Test
    public void appStartDropsRecordsOfMissingFilesOnlyOnceFilesWereMoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(new File(app.getFilesDir(), "present.dat").createNewFile());
        AppPrefs.putFilename("a1", "present.dat");
        AppPrefs.putFilename("b1", "gone.dat");

        app.onCreate();
        assertEquals(2, AppPrefs.getFilenameMap().size());

        AppPrefs.markFilesMoved();
        app.onCreate();
        assertEquals(Collections.singletonMap("a1", "present.dat"), AppPrefs.getFilenameMap());
    }
}
