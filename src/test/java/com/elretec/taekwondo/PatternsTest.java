/*
 * Robolectric tests of the patterns list, a RecyclerView with a header for each package followed
 * by rows for its patterns or moves. They cover expanding a row's description and jumping from a
 * header's buy button to that package in the carousel. They also cover scrolling to a package's
 * section when it is opened from the carousel, and starting the player or showing an error when a
 * row is tapped. Rows are found only among the list's laid-out children, so a row near the end
 * must be scrolled into view before it can be looked up.
 */
package com.elretec.taekwondo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elretec.taekwondo.activity.MainActivity;
import com.elretec.taekwondo.activity.PlayerActivity;
import com.elretec.taekwondo.dialog.MessageDialog;
import com.elretec.taekwondo.fragment.PackagesFragment;
import com.elretec.taekwondo.model.Pattern;
import com.elretec.taekwondo.utils.AppPrefs;
import com.elretec.taekwondo.utils.ScreenSizes;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PatternsTest {

    private static RecyclerView showPatterns(MainActivity activity) {
        ((NavigationView) activity.findViewById(R.id.navigationView)).getMenu()
                .performIdentifierAction(R.id.menu_patterns, 0);
        // Running the main looper until idle lets the fragment swap commit and the list lay out
        // its rows.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.recyclerView);
    }

    /** The laid-out row (or header) whose view with this id shows this text. */
    private static View row(RecyclerView list, int id, String text) {
        // Only attached children are searched, not every adapter position.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null && text.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void listShowsASectionPerPackageWithItsPatterns() {
        MainActivity activity = Host.launch();
        RecyclerView list = showPatterns(activity);
        assertEquals("Patterns", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());

        // The free White package's header hides its buy button.
        assertEquals(View.GONE, row(list, R.id.tvHeaderTitle, "White Belt Package").findViewById(R.id.tvBuyNow).getVisibility());
        View chonJi = row(list, R.id.tvName1, "Chon-Ji");
        assertEquals("4 moves", text(chonJi, R.id.tvMoveCount));
        View sajuJirugi = row(list, R.id.tvName1, "Saju Jirugi");
        assertEquals(View.GONE, sajuJirugi.findViewById(R.id.tvDescription).getVisibility());
        // Read more shows the description and the player button. The expanded row is expected to
        // take ScreenSizes.largeSize as its height.
        Host.click(sajuJirugi.findViewById(R.id.tvReadMore));
        assertEquals(View.VISIBLE, sajuJirugi.findViewById(R.id.tvDescription).getVisibility());
        assertEquals("Punching exercise in four directions.", text(sajuJirugi, R.id.tvDescription));
        assertEquals(View.VISIBLE, sajuJirugi.findViewById(R.id.tvGoToPlayer).getVisibility());
        assertEquals(ScreenSizes.largeSize, sajuJirugi.getLayoutParams().height);

        // Scrolling to the last adapter position lays out the kicks section at the end of the
        // list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View kick = row(list, R.id.tvName1, "Turning kick");
        assertEquals("Dollyo chagi", text(kick, R.id.tvNameKor));
        // Single moves show no move count.
        assertEquals(View.GONE, kick.findViewById(R.id.tvMoveCount).getVisibility());
        View kicks = row(list, R.id.tvHeaderTitle, "Kicks Package");
        // Buy on the Kicks header opens the carousel at that package: position mod 3 is 2, the
        // third package.
        Host.click(kicks.findViewById(R.id.tvBuyNow));
        assertTrue(current(activity) instanceof PackagesFragment);
        ViewPager pager = current(activity).getView().findViewById(R.id.viewPager);
        assertEquals(2, pager.getCurrentItem() % 3);
    }

    @Test
    public void openingADownloadedPackageScrollsToItsSection() throws Exception {
        // Yellow is marked bought at four cameras, and every camera of its two patterns is
        // recorded, so clicking its card leads to the patterns list. No files are created; only
        // the records are set.
        AppPrefs.addBought("yellow_package_4_cams");
        for (String moves : new String[]{"chon_ji", "dan_gun"}) {
            for (int cam = 1; cam <= 4; cam++) {
                AppPrefs.putFilename(moves + cam, moves + cam + ".dat");
            }
        }
        MainActivity activity = Host.launch();
        for (Fragment page : current(activity).getChildFragmentManager().getFragments()) {
            if ("Yellow Belt Package".equals(text(page.getView(), R.id.tvPackageName))) {
                Host.click(page.getView().findViewById(R.id.tvConfigure));
                break;
            }
        }
        // The 500 ms idle lets the screen switch and the scroll to the section both run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // A top of 0 means the yellow header sits at the very top of the list.
        assertEquals(0, row(list, R.id.tvHeaderTitle, "Yellow Belt Package").getTop());
    }

    @Test
    public void tappingABoughtPatternOpensThePlayerAndAnEmptyOneShowsTheError() {
        MainActivity activity = Host.launch();
        RecyclerView list = showPatterns(activity);
        // Chon-Ji belongs to the unbought yellow package, so tapping it starts nothing.
        Host.click(row(list, R.id.tvName1, "Chon-Ji"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        Host.click(row(list, R.id.tvName1, "Saju Jirugi"));
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The pattern arrives wrapped with Parceler under BUNDLE_PATTERN, with all four of its
        // moves.
        Pattern pattern = Parcels.unwrap(player.getParcelableExtra("BUNDLE_PATTERN"));
        assertEquals("Saju Jirugi", pattern.getName());
        assertEquals(4, pattern.getMoves().size());

        // This empties the moves of the free package's second pattern, Saju Makgi, in the
        // activity's package list, so the tap below reaches the no-moves case.
        activity.getPackages().get(0).getPatterns().get(1).setMoves(new ArrayList<>());
        Host.click(row(list, R.id.tvName1, "Saju Makgi"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The fragment's manager is the one that holds it, so the error dialog is looked up there
        // by its class-name tag.
        DialogFragment error = (DialogFragment) current(activity).getFragmentManager()
                .findFragmentByTag(MessageDialog.class.getName());
        assertEquals("This pattern has no moves.",
                ((TextView) error.getDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
