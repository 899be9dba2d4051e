/*
 * Robolectric tests of the main screen. They cover opening and closing the drawer, and the drawer
 * menu swapping the fragment in the frame container and setting the title and checked item. They
 * also cover the double-back-to-exit timing, returning to the splash when storage is refused, and
 * rebuilding the list on a download broadcast. Time only moves when a test idles the main looper
 * for a set number of milliseconds, so delayed posts run at predictable points. As a result, the
 * waits in each test decide which delayed work has already happened when an assertion runs.
 */
package com.elretec.taekwondo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elretec.taekwondo.activity.MainActivity;
import com.elretec.taekwondo.activity.SplashActivity;
import com.elretec.taekwondo.fragment.AboutFragment;
import com.elretec.taekwondo.fragment.PackagesFragment;
import com.elretec.taekwondo.fragment.PatternsFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static void idle(long millis) {
        // Runs every main-looper task that falls due within this many milliseconds of virtual
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the drawer's slide to its end, as drawing frames would. */
    private static void settle(DrawerLayout drawer) {
        idle(1000);
        // Called by hand between two idles: the first lets the slide's time run out, and the
        // second runs whatever the finished slide posts, so isDrawerOpen reflects the end state.
        drawer.computeScroll();
        idle(100);
    }

    private static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString();
    }

    private static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void drawerMenuSwapsTheScreens() {
        MainActivity activity = Host.launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigationView)).getMenu();

        // The same menu icon both opens and closes the drawer, so it acts as a toggle.
        Host.click(activity.findViewById(R.id.ivMenu));
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        Host.click(activity.findViewById(R.id.ivMenu));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        // performIdentifierAction fires the navigation menu's selection handling as a tap would.
        // The 1000 ms idle lets a delayed fragment swap and the drawer closing finish before the
        // checks.
        menu.performIdentifierAction(R.id.menu_about, 0);
        idle(1000);
        assertTrue(current(activity) instanceof AboutFragment);
        assertEquals("About", title(activity));
        // Together these three tests fix the menu order as patterns at 0, packages at 1 and about
        // at 2.
        assertTrue(menu.getItem(2).isChecked());

        menu.performIdentifierAction(R.id.menu_patterns, 0);
        idle(1000);
        assertTrue(current(activity) instanceof PatternsFragment);
        assertEquals("Patterns", title(activity));
        assertTrue(menu.getItem(0).isChecked());

        menu.performIdentifierAction(R.id.menu_packages, 0);
        idle(1000);
        assertTrue(current(activity) instanceof PackagesFragment);
        assertEquals("Packages", title(activity));
        assertTrue(menu.getItem(1).isChecked());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity activity = Host.launch();
        // The first press only shows the hint toast.
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // Exactly 2000 ms later the second press must not finish, so the window excludes its 2000
        // ms edge.
        idle(2000);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // That second press re-arms the window: the third press comes 3999 ms after the first but
        // only 1999 ms after the second, and it finishes.
        idle(1999);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedStorageGoesBackToTheSplash() {
        Host.boot();
        // Here the activity is built directly after Host.boot, so the test itself can give it the
        // storage answer.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.answerStorage(activity, false);
        // A refusal must both start SplashActivity and finish this activity.
        Intent next = Host.nextStartedActivity(activity);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadBroadcastRefreshesTheCurrentList() {
        MainActivity activity = Host.launch();
        Fragment before = current(activity);
        // The broadcast goes through LocalBroadcastManager with the download service's class name
        // as its action.
        LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(new Intent("com.elretec.taekwondo.service.DownloaderService"));
        // 1100 ms covers the delayed refresh the broadcast triggers.
        idle(1100);
        assertTrue(current(activity) instanceof PackagesFragment);
        // assertNotSame shows the list is rebuilt as a new PackagesFragment instance, not updated
        // in place.
        assertNotSame(before, current(activity));
    }
}
