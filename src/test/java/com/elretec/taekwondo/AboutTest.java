package com.elretec.taekwondo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.elretec.taekwondo.activity.MainActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;


@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    private static void click(MainActivity activity, int id) {
        Host.click(activity.findViewById(id));
    }

    private static void assertEntry(MainActivity activity, String name, int image) {
        assertEquals(name, ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        assertEquals(image, shadowOf(((ImageView) activity.findViewById(R.id.ivImage)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void arrowsSwapTheEntriesAndLinksOpenTheBrowser() {
        MainActivity activity = Host.launch();
        ((NavigationView) activity.findViewById(R.id.navigationView)).getMenu()
                .performIdentifierAction(R.id.menu_about, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEntry(activity, "Grygiel", R.drawable.about_grygiel);
        assertEquals("Shows the patterns in the videos.",
                ((TextView) activity.findViewById(R.id.tvAbout)).getText().toString());

        click(activity, R.id.ivArrowRight);
        assertEntry(activity, "Suska", R.drawable.about_suska);
        click(activity, R.id.ivArrowRight);
        assertEntry(activity, "Grygiel", R.drawable.about_grygiel);
        click(activity, R.id.ivArrowLeft);
        assertEntry(activity, "Suska", R.drawable.about_suska);

        click(activity, R.id.tvPrivacyPolicy);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(activity.getString(R.string.privacyPolicyUrl), browser.getDataString());
        click(activity, R.id.tvTermsAndConditions);
        assertEquals(activity.getString(R.string.termsAndConditionsUrl),
                shadowOf(activity).getNextStartedActivity().getDataString());
        // a recreate, as on rotation, keeps the entry shown
        ActivityController<MainActivity> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
        assertEntry(controller.recreate().get(), "Suska", R.drawable.about_suska);
    }
}
