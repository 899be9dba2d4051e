package com.elretec.taekwondo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.elretec.taekwondo.activity.MainActivity;
import com.elretec.taekwondo.fragment.PackagesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launchingReachesThePackagesScreenWithThePackagesOfTheData() {
        MainActivity activity = Host.launch();

        assertEquals("Packages", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof PackagesFragment);
        assertEquals(new HashSet<>(Arrays.asList("White Belt Package", "Yellow Belt Package", "Kicks Package")),
                StartApp.packageTitles(activity));
    }
}
