/*
 * Robolectric tests of the packages carousel and its purchase, download and delete flows, driven
 * through MainActivity. Helpers find a carousel page by its title among the child fragments of the
 * current fragment, read text views, and look up dialogs by a tag equal to their class name after
 * a short idle. Some tests first create empty files in the app's files directory and record them
 * in AppPrefs, so a package counts as downloaded when the app loads. Others pass a FakePlayBilling
 * whose owned list and price map shape what the store reports and whose purchasesStarted list
 * records every purchase begun. Still others call onProductPurchased directly.
 */
package com.elretec.taekwondo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.elretec.taekwondo.activity.MainActivity;
import com.elretec.taekwondo.dialog.ConfigurePurchaseDialog;
import com.elretec.taekwondo.dialog.ConfirmationDialog;
import com.elretec.taekwondo.dialog.DownloadConfirmationDialog;
import com.elretec.taekwondo.dialog.MessageDialog;
import com.elretec.taekwondo.fragment.PackagesFragment;
import com.elretec.taekwondo.fragment.PatternsFragment;
import com.elretec.taekwondo.model.Package;
import com.elretec.taekwondo.model.Pattern;
import com.elretec.taekwondo.utils.AppPrefs;
import com.elretec.taekwondo.utils.PatternLoader;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class PackagesTest {

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The carousel page of the package with this title. */
    private static View page(MainActivity activity, String title) {
        // Pages whose views are not created yet are skipped, so only pages already built can be
        // found.
        for (Fragment page : current(activity).getChildFragmentManager().getFragments()) {
            if (page.getView() != null && title.equals(text(page.getView(), R.id.tvPackageName))) {
                return page.getView();
            }
        }
        // Fails with the missing title in the message rather than returning null.
        throw new AssertionError("no page " + title);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static DialogFragment dialog(FragmentManager manager, Class<?> type) {
        // The 100 ms idle lets a just-requested show transaction commit. findFragmentByTag returns
        // null if no dialog with that tag exists.
        idle(100);
        return (DialogFragment) manager.findFragmentByTag(type.getName());
    }

    private static String message(DialogFragment dialog) {
        // android.R.id.message is the message view of an AlertDialog.
        return ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Records the white package's eight videos as downloaded, each file present. */
    private static void downloadWhitePackage() throws Exception {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // Each move gets four camera files, 1 to 4, so the two moves give 2 × 4 = 8 files. Each
        // record maps the move name plus camera number to its file name.
        for (String moves : Arrays.asList("saju_jirugi", "saju_makgi")) {
            for (int cam = 1; cam <= 4; cam++) {
                // createNewFile returns false for a file that already exists, so this also
                // requires a fresh files directory for each test.
                assertTrue(new File(files, moves + cam + ".dat").createNewFile());
                AppPrefs.putFilename(moves + cam, moves + cam + ".dat");
            }
        }
    }

    @Test
    public void carouselShowsEachPackageOfTheData() {
        MainActivity activity = Host.launch();
        assertEquals("Packages", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(current(activity) instanceof PackagesFragment);
        assertEquals(new HashSet<>(Arrays.asList("White Belt Package", "Yellow Belt Package", "Kicks Package")),
                StartApp.packageTitles(activity));
        // The activity's base context must have been wrapped by ViewPump.
        assertTrue(activity.getBaseContext() instanceof ViewPumpContextWrapper);
        // the list was refreshed once the download service was connected, keeping the first package
        assertEquals(3 * 20, ((ViewPager) current(activity).getView().findViewById(R.id.viewPager)).getCurrentItem());

        View white = page(activity, "White Belt Package");
        // The free package shows "for" and "FREE", its pattern names joined by spaces, and a count
        // of 2 patterns.
        assertEquals("for", text(white, R.id.tvFrom));
        assertEquals("FREE", text(white, R.id.tvPrice));
        assertEquals("Saju Jirugi Saju Makgi", text(white, R.id.tvPackagePatterns));
        assertEquals("2", text(white, R.id.tvPackageCount));
        assertEquals("patterns", text(white, R.id.tvPackageCountType));
        assertEquals(5, ((ViewGroup) white.findViewById(R.id.layoutDots)).getChildCount());
        assertEquals(Color.parseColor("#80FFFFFF"),
                ((ColorDrawable) white.findViewById(R.id.colorFilterView).getBackground()).getColor());
        assertEquals(R.drawable.package_white,
                shadowOf(((ImageView) white.findViewById(R.id.ivImage)).getDrawable()).getCreatedFromResId());
        // Nothing is downloaded yet, so the free card offers Download and hides Delete.
        assertEquals("Download", text(white, R.id.tvConfigure));
        assertEquals(View.GONE, white.findViewById(R.id.tvDeletePackage).getVisibility());

        View yellow = page(activity, "Yellow Belt Package");
        // Yellow has two products (two or four cameras, as later tests show), so its card shows
        // "from" with the lower price and offers Configure.
        assertEquals("from", text(yellow, R.id.tvFrom));
        assertEquals("$4.99", text(yellow, R.id.tvPrice));
        assertEquals("Configure", text(yellow, R.id.tvConfigure));

        View kicks = page(activity, "Kicks Package");
        // Kicks is a single product, so its card shows "for" and Buy. Its items are numbered,
        // counted as techniques and shown without dots.
        assertEquals("for", text(kicks, R.id.tvFrom));
        assertEquals("$2.99", text(kicks, R.id.tvPrice));
        assertEquals("1. Front snap kick 2. Side piercing kick 3. Turning kick", text(kicks, R.id.tvPackagePatterns));
        assertEquals("techniques", text(kicks, R.id.tvPackageCountType));
        assertEquals("Buy", text(kicks, R.id.tvConfigure));
        assertEquals(View.GONE, kicks.findViewById(R.id.layoutDots).getVisibility());
    }

    @Test
    public void fullyDownloadedPackageShowsOpenAndDeleteAndOpensItsPatterns() throws Exception {
        // The files are seeded before launch, so the first load already sees all eight recorded.
        downloadWhitePackage();
        MainActivity activity = Host.launch();
        View white = page(activity, "White Belt Package");
        assertEquals("Open", text(white, R.id.tvConfigure));
        assertEquals(View.VISIBLE, white.findViewById(R.id.tvDeletePackage).getVisibility());

        // Open switches straight to the patterns list.
        Host.click(white.findViewById(R.id.tvConfigure));
        assertTrue(current(activity) instanceof PatternsFragment);
    }

    @Test
    public void withoutBillingBuyingShowsTheUnavailableErrorAndRestoreDoesNothing() {
        MainActivity activity = Host.launch();
        // Configure opens the purchase dialog in the packages fragment's child manager, not the
        // activity's.
        Host.click(page(activity, "Yellow Belt Package").findViewById(R.id.tvConfigure));
        DialogFragment configure = dialog(current(activity).getChildFragmentManager(), ConfigurePurchaseDialog.class);
        // The dialog's root view is reached through one of its views so that all its fields can be
        // read.
        View view = configure.getDialog().findViewById(R.id.tvTotal).getRootView();
        assertEquals("Yellow Belt", text(view, R.id.tvPackageName));
        // Four cameras are selected first at $7.99. Choosing two cameras drops the total to $4.99,
        // the price shown on the card.
        assertEquals("Total: $7.99", text(view, R.id.tvTotal));
        Host.click(view.findViewById(R.id.tvTwoCameras));
        assertEquals("Total: $4.99", text(view, R.id.tvTotal));
        Host.click(view.findViewById(R.id.tvBuyNow));
        // Buy Now closes the dialog before anything else. With no FakePlayBilling given to launch,
        // the billing error then shows in the activity's manager.
        assertFalse(configure.isAdded());
        DialogFragment error = dialog(activity.getSupportFragmentManager(), MessageDialog.class);
        assertEquals("In-app billing is not available on this device.", message(error));

        Host.click(current(activity).getView().findViewById(R.id.tvRestorePurchases));
        // Restore without billing is silent: no toast and nothing recorded as bought.
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(AppPrefs.getBought().contains("yellow_package_4_cams"));
    }

    @Test
    public void buyStartsThePurchaseOfTheChosenProduct() {
        FakePlayBilling billing = new FakePlayBilling();
        MainActivity activity = Host.launch(billing);

        Host.click(page(activity, "Yellow Belt Package").findViewById(R.id.tvConfigure));
        DialogFragment configure = dialog(current(activity).getChildFragmentManager(), ConfigurePurchaseDialog.class);
        View view = configure.getDialog().findViewById(R.id.tvTotal).getRootView();
        // Back dismisses the dialog without starting a purchase.
        Host.click(view.findViewById(R.id.tvBack));
        assertFalse(configure.isAdded());
        assertTrue(billing.purchasesStarted.isEmpty());

        Host.click(page(activity, "Yellow Belt Package").findViewById(R.id.tvConfigure));
        view = dialog(current(activity).getChildFragmentManager(), ConfigurePurchaseDialog.class)
                .getDialog().findViewById(R.id.tvTotal).getRootView();
        Host.click(view.findViewById(R.id.tvTwoCameras));
        Host.click(view.findViewById(R.id.tvBuyNow));
        // Buy on the single-product kicks card starts its purchase directly, with no configure
        // dialog. The list keeps the order in which purchases were started.
        Host.click(page(activity, "Kicks Package").findViewById(R.id.tvConfigure));
        assertEquals(Arrays.asList("yellow_package_2_cams", "kicks_package"), billing.purchasesStarted);
    }

    @Test
    public void completedPurchaseMarksThePackageBoughtKeepsItAndOffersTheDownload() {
        MainActivity activity = Host.launch();
        // The purchase callback is called directly, with null as its second argument.
        activity.onProductPurchased("yellow_package_2_cams", null);

        DialogFragment download = dialog(activity.getSupportFragmentManager(), DownloadConfirmationDialog.class);
        // Yellow's two patterns at two cameras each give 2 × 2 = 4 files.
        assertEquals("4 video files will be downloaded.", message(download));
        // Index 1 is the yellow package in the order the data lists packages.
        Package yellow = activity.getPackages().get(1);
        assertEquals(2, yellow.getCamsBought());
        // The bought camera count is also set on each pattern, checked here on the second.
        assertEquals(2, yellow.getPatterns().get(1).getCamsBought());
        assertEquals(Arrays.asList("yellow_package_2_cams"), AppPrefs.getBought());
        // After the delayed refresh the card offers Download rather than Configure.
        idle(2000);
        assertEquals("Download", text(page(activity, "Yellow Belt Package"), R.id.tvConfigure));

        // A new PatternLoader reads the purchase back, so it must be stored, not only held in
        // memory.
        Package reloaded = new PatternLoader(activity).loadPackages().get(1);
        assertTrue(reloaded.isBought2Cams());
        assertTrue(reloaded.getPatterns().get(0).isBought2Cams());
    }

    @Test
    public void twoCamerasWinOverFour() {
        MainActivity activity = Host.launch();
        activity.onProductPurchased("yellow_package_4_cams", null);
        activity.onProductPurchased("yellow_package_2_cams", null);
        // Only the order four then two is exercised here. The result is 2 cameras on every pattern
        // in memory and 2 on the package and its first pattern after reloading.
        for (Pattern pattern : activity.getPackages().get(1).getPatterns()) {
            assertEquals(2, pattern.getCamsBought());
        }
        Package reloaded = new PatternLoader(activity).loadPackages().get(1);
        assertEquals(2, reloaded.getCamsBought());
        assertEquals(2, reloaded.getPatterns().get(0).getCamsBought());
    }

    @Test
    public void restoreMarksOwnedProductsBoughtOffersTheirFilesAndPricesComeFromTheStore() {
        FakePlayBilling billing = new FakePlayBilling();
        // The store reports four-camera yellow and kicks as owned, with prices given as
        // preformatted strings.
        billing.owned.add("yellow_package_4_cams");
        billing.owned.add("kicks_package");
        billing.prices.put("yellow_package_2_cams", "4,49 €");
        billing.prices.put("kicks_package", "2,49 €");
        MainActivity activity = Host.launch(billing);
        // The 1000 ms idle lets the price results reach the cards, which show the strings
        // unchanged.
        idle(1000);
        assertEquals("4,49 €", text(page(activity, "Yellow Belt Package"), R.id.tvPrice));
        assertEquals("2,49 €", text(page(activity, "Kicks Package"), R.id.tvPrice));

        Host.click(current(activity).getView().findViewById(R.id.tvRestorePurchases));
        // Restore shows a toast, marks yellow bought at four cameras and records both products in
        // the order the store lists them.
        assertEquals("Purchases restored", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getPackages().get(1).isBought4Cams());
        assertEquals(Arrays.asList("yellow_package_4_cams", "kicks_package"), AppPrefs.getBought());
        DialogFragment download = dialog(activity.getSupportFragmentManager(), DownloadConfirmationDialog.class);
        // a single move is offered once, under its moves filename
        assertEquals("11 video files will be downloaded.", message(download));
        // The file names travel in the BUNDLE_FILENAME_LIST argument, and a single move is listed
        // without a camera number.
        assertTrue(download.getArguments().getStringArrayList("BUNDLE_FILENAME_LIST").contains("front_snap_kick"));
    }

    @Test
    public void aSingleMovePackageOffersEachUnrecordedMoveOnceUnderItsMovesFilename() throws Exception {
        // Front snap kick already has a record and a file, so only 3 − 1 = 2 of the three kicks
        // are offered.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.dat").createNewFile());
        AppPrefs.putFilename("front_snap_kick", "a.dat");
        MainActivity activity = Host.launch();
        activity.onProductPurchased("kicks_package", null);
        assertEquals("2 video files will be downloaded.",
                message(dialog(activity.getSupportFragmentManager(), DownloadConfirmationDialog.class)));
    }

    @Test
    public void deleteAsksThenDeletesTheDownloadedFilesAndTheirRecords() throws Exception {
        downloadWhitePackage();
        MainActivity activity = Host.launch();
        Host.click(page(activity, "White Belt Package").findViewById(R.id.tvDeletePackage));
        DialogFragment confirm = dialog(current(activity).getChildFragmentManager(), ConfirmationDialog.class);
        ((androidx.appcompat.app.AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);

        assertEquals("The videos were deleted.", ShadowToast.getTextOfLatestToast());
        // Every recorded file name is cleared and no saju_ file is left on disk.
        assertTrue(AppPrefs.getFilenameMap().isEmpty());
        for (String file : activity.getFilesDir().list()) {
            assertFalse(file, file.startsWith("saju_"));
        }
        // After the refresh the card offers Download again.
        idle(1000);
        assertEquals("Download", text(page(activity, "White Belt Package"), R.id.tvConfigure));
    }

    @Test
    public void aFileThatCannotBeDeletedShowsTheErrorDialog() throws Exception {
        downloadWhitePackage();
        File stuck = new File(RuntimeEnvironment.getApplication().getFilesDir(), "saju_makgi4.dat");
        // The && chain needs each step to succeed in order. The path ends up as a directory
        // holding a file, so deleting that path fails while the other seven can go.
        assertTrue(stuck.delete() && stuck.mkdir() && new File(stuck, "inside").createNewFile());
        MainActivity activity = Host.launch();
        Host.click(page(activity, "White Belt Package").findViewById(R.id.tvDeletePackage));
        DialogFragment confirm = dialog(current(activity).getChildFragmentManager(), ConfirmationDialog.class);
        ((androidx.appcompat.app.AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("The files could not be deleted.",
                message(dialog(activity.getSupportFragmentManager(), MessageDialog.class)));
        // No success toast appears when a file could not be deleted.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
