/*
 * Drives PlayerActivity under Robolectric through whole user sessions and then reads the texts,
 * menu items and dialog fragments it shows. downloaded() copies the bundled test video into the
 * app's files and records it in AppPrefs under a pattern's file name. play() starts the player for
 * a pattern loaded by PatternLoader. run() advances the main and ExoPlayer playback loopers in 10
 * ms steps. Every test calls Host.boot() first, and most call downloaded() before play(), since a
 * pattern with no recorded file shows the missing-video dialog.
 */
package com.elretec.taekwondo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.AbsSpinner;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.elretec.taekwondo.activity.PlayerActivity;
import com.elretec.taekwondo.dialog.DiagramDialog;
import com.elretec.taekwondo.dialog.MessageDialog;
import com.elretec.taekwondo.model.TrackLang;
import com.elretec.taekwondo.model.Pattern;
import com.elretec.taekwondo.utils.AppPrefs;
import com.elretec.taekwondo.utils.PatternLoader;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAdapterView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The shadow replaces AbsSpinner.setSelection for every test in this class, not only the
 * audio-language test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerTest.SpinnerAsOnAndroid.class)
public class PlayerTest {

    /** Records the test video as the downloaded file of this name. */
    static void downloaded(String filename) throws Exception {
        // The copy is named after the pattern with .dat added in the internal files directory;
        // Files.copy throws FileAlreadyExistsException if that file already exists, so one test
        // can record each name only once.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), filename + ".dat");
        // If the resource is absent from the test classpath, getResourceAsStream returns null and
        // Files.copy fails with NullPointerException.
        try (InputStream video = PlayerTest.class.getResourceAsStream("/pattern.mp4")) {
            Files.copy(video, file.toPath());
        }
        // Only the bare name is stored, so chon_ji1 maps to chon_ji1.dat, not to a full path.
        AppPrefs.putFilename(filename, file.getName());
    }

    /**
     * pack indexes the list from loadPackages and index the patterns inside it; in these tests 0,0
     * is saju jirugi, 1,0 Chon-Ji and 2,0 the front snap kick. Each call builds a new loader and
     * loads every package again.
     */
    static Pattern pattern(int pack, int index) {
        return new PatternLoader(RuntimeEnvironment.getApplication()).loadPackages().get(pack).getPatterns().get(index);
    }

    @Before
    public void boot() {
        // The application that Host.boot returns is not needed here.
        Host.boot();
    }

    static ActivityController<PlayerActivity> play(Pattern pattern) {
        // setup() takes the activity through create, start, resume and visible before returning,
        // so run() can already read its player field.
        Intent intent = PlayerActivity.withPatternExtra(new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class), pattern);
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup();
    }

    /**
     * Lets the given time of playback pass, the player's own thread keeping step with the clock.
     * The video is read on another thread in real time, so time spent buffering (while the
     * progress bar shows) is not counted.
     */
    static void run(PlayerActivity activity, long millis) throws InterruptedException {
        // The visible progress bar is the sign of buffering; while it shows, no playback time is
        // counted.
        View buffering = activity.findViewById(R.id.progressBar);
        // Reads the private field named player by reflection, so renaming that field breaks every
        // test that calls run().
        Looper playback = ReflectionHelpers.<SimpleExoPlayer>getField(activity, "player").getPlaybackLooper();
        // t counts simulated playback milliseconds and waits counts buffering rounds. After 2000
        // waits of about 5 ms of real time each, roughly ten seconds, the loop stops without an
        // error even if less than millis has been played.
        for (long t = 0, waits = 0; t < millis && waits < 2000; ) {
            // The main clock moves by 10 ms in every round, buffering or not. Then the playback
            // thread handles its queue, and main-thread work that playback posted back runs, so
            // the texts match the new position.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            shadowOf(playback).idle();
            shadowOf(Looper.getMainLooper()).idle();
            // For example, run(activity, 1500) with no buffering takes 150 rounds; a buffering
            // round still moves the clock but adds nothing to t.
            if (buffering.getVisibility() == View.VISIBLE) {
                waits++;
                // Gives the reading thread real time to fill the buffer before the next round.
                Thread.sleep(5);
            } else {
                t += 10;
            }
        }
    }

    /**
     * A view of another type throws ClassCastException, and an unknown id throws
     * NullPointerException.
     */
    static String text(PlayerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Menu menu(PlayerActivity activity) {
        // The tests act on these items by index or id, through performIdentifierAction or an
        // item's action view.
        return ((NavigationView) activity.findViewById(R.id.navigationView)).getMenu();
    }

    static String shownDialog(PlayerActivity activity, Class<?> type) {
        // DialogFragment.show commits its transaction asynchronously, so the looper must idle
        // before the lookup. The result is null when no fragment carries the class's full name as
        // its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getName());
        return dialog == null ? null : ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void playsThePatternShowingEachMoveAsItsStartIsPassed() throws Exception {
        // Chon-Ji's first camera file is recorded as chon_ji1.
        downloaded("chon_ji1");
        PlayerActivity activity = play(pattern(1, 0)).get();
        assertEquals("Chon-Ji", text(activity, R.id.tvPatternName));
        assertEquals("Parallel ready stance", text(activity, R.id.tvMoveNameEng));
        // After 1.5 s the first move has started. The time left is 8000 − 1500 = 6500 ms, shown as
        // 00:06, so the display drops the part of a second.
        run(activity, 1500);
        assertEquals("1", text(activity, R.id.tvMoveNumber));
        assertEquals("L-stance low block", text(activity, R.id.tvMoveNameEng));
        assertEquals("Niunja so najunde bakat palmok makgi", text(activity, R.id.tvMoveNameKor));
        assertEquals("00:01", text(activity, R.id.tvTimePassed));
        assertEquals("00:06", text(activity, R.id.tvTimeLeft));
        SeekBar seekBar = activity.findViewById(R.id.playerSeekBar);
        // The maximum matches the video length in milliseconds, about 8 s, within 100 ms.
        assertEquals(8000, seekBar.getMax(), 100);
        // At 5.5 s in total move 4 shows with its note, and reaching it raises no dialog.
        run(activity, 4000);
        assertEquals("4", text(activity, R.id.tvMoveNumber));
        assertEquals("Finish with a kihap", text(activity, R.id.tvAdditionalInfo));
        assertEquals(null, shownDialog(activity, MessageDialog.class));

        // The back layout finishes the activity.
        Host.click(activity.findViewById(R.id.layoutBack));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingVideoShowsTheDialog() {
        // With no downloaded() call, AppPrefs holds no file for this pattern.
        PlayerActivity activity = play(pattern(1, 0)).get();
        assertEquals("The video file is missing. Download the package again.", shownDialog(activity, MessageDialog.class));
    }

    @Test
    public void stepByStepStopsAtEachMoveNextOrASwipeGoesOnAndRepeatReplays() throws Exception {
        downloaded("chon_ji1");
        PlayerActivity activity = play(pattern(1, 0)).get();
        run(activity, 1500);
        assertEquals("1", text(activity, R.id.tvMoveNumber));
        // The switch is the action view of the first menu item; checking it alone turns the mode
        // on, with no menu action performed.
        SwitchCompat stepByStep = menu(activity).getItem(0).getActionView().findViewById(R.id.switchView);
        stepByStep.setChecked(true);
        assertEquals("Step-by-step mode", text(activity, R.id.tvAdditionalInfo));
        // With step-by-step on, playback halts at move 2 at 00:02, although 3.5 s have now been
        // run.
        run(activity, 2000);
        assertEquals("2", text(activity, R.id.tvMoveNumber));
        assertEquals("00:02", text(activity, R.id.tvTimePassed));

        // Next plays on to the following move, 3a at 00:03.
        Host.click(activity.findViewById(R.id.ivNext));
        run(activity, 2000);
        assertEquals("3a", text(activity, R.id.tvMoveNumber));
        assertEquals("00:03", text(activity, R.id.tvTimePassed));

        // Repeat goes back to move 2 at once, before any idling, and playing on reaches 3a again.
        Host.click(activity.findViewById(R.id.ivRepeat));
        assertEquals("2", text(activity, R.id.tvMoveNumber));
        run(activity, 2000);
        assertEquals("3a", text(activity, R.id.tvMoveNumber));

        View overlay = activity.findViewById(R.id.playerOverlayView);
        long now = SystemClock.uptimeMillis();
        // A horizontal drag from x 10 to x 300 within 40 ms counts as a swipe and, like Next,
        // plays on to 3b.
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 150, 100, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 300, 100, 0));
        run(activity, 1500);
        assertEquals("3b", text(activity, R.id.tvMoveNumber));

        // Performing the menu item turns the mode off and unchecks the switch as well.
        menu(activity).performIdentifierAction(R.id.menu_step_by_step, 0);
        assertFalse(stepByStep.isChecked());
        assertEquals("Continuous playback", text(activity, R.id.tvAdditionalInfo));
    }

    @Test
    public void tapPausesPlayPauseStopAndSeekBarMoveThroughTheVideo() throws Exception {
        downloaded("chon_ji1");
        PlayerActivity activity = play(pattern(1, 0)).get();
        run(activity, 500);
        View overlay = activity.findViewById(R.id.playerOverlayView);
        long now = SystemClock.uptimeMillis();
        // A tap is a down and an up at the same point 20 ms apart. It pauses, so after 1.5 s more
        // the timer still reads 00:00 and the button shows the play icon.
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 10, 10, 0));
        run(activity, 1500);
        assertEquals("00:00", text(activity, R.id.tvTimePassed));
        assertEquals(R.mipmap.btn_play, shadowOf(((ImageView) activity.findViewById(R.id.ivPlayPause)).getDrawable()).getCreatedFromResId());

        // Play/pause resumes, and 1 s more (1.5 s played in all) reaches move 1.
        Host.click(activity.findViewById(R.id.ivPlayPause));
        run(activity, 1000);
        assertEquals("1", text(activity, R.id.tvMoveNumber));

        SeekBar seekBar = activity.findViewById(R.id.playerSeekBar);
        // Calls the listener directly with fromUser true, as a drag would, because setProgress
        // reports false. A jump to 5000 ms shows 3b without idling.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 5000, true);
        assertEquals("3b", text(activity, R.id.tvMoveNumber));
        // 600 ms later, at about 5.6 s, move 4 is reached.
        run(activity, 600);
        assertEquals("4", text(activity, R.id.tvMoveNumber));
        // Seeking back to 500 ms, before move 1, shows the ready stance again.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 500, true);
        assertEquals("Parallel ready stance", text(activity, R.id.tvMoveNameEng));

        // Stop puts the bar back to 0 and hides the move number.
        Host.click(activity.findViewById(R.id.ivStop));
        assertEquals(0, seekBar.getProgress());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tvMoveNumber).getVisibility());
    }

    @Test
    public void cameraItemsSwitchTheVideoOfThatSideAndHideShowAndTheDiagramShows() throws Exception {
        // Saju jirugi gets files for only two of its cameras, saju_jirugi1 and saju_jirugi4.
        downloaded("saju_jirugi1");
        downloaded("saju_jirugi4");
        PlayerActivity activity = play(pattern(0, 0)).get();
        Menu menu = menu(activity);
        // This pattern's menu has 9 items; Chon-Ji's, checked at the end, has 7.
        assertEquals(9, menu.size());

        // Left has a file, so it switches with no dialog and becomes checked. Right has none, so
        // the dialog shows and left stays the checked item.
        menu.performIdentifierAction(R.id.left, 0);
        assertEquals(null, shownDialog(activity, MessageDialog.class));
        assertTrue(menu.findItem(R.id.left).isChecked());
        menu.performIdentifierAction(R.id.right, 0);
        assertEquals("The video file is missing. Download the package again.", shownDialog(activity, MessageDialog.class));
        assertTrue(menu.findItem(R.id.left).isChecked());
        assertFalse(menu.findItem(R.id.right).isChecked());

        // menu_cameras toggles the camera items: the first action hides them and the second shows
        // them again.
        menu.performIdentifierAction(R.id.menu_cameras, 0);
        assertFalse(menu.findItem(R.id.top).isVisible() || menu.findItem(R.id.right).isVisible());
        menu.performIdentifierAction(R.id.menu_cameras, 0);
        assertTrue(menu.findItem(R.id.bottom).isVisible() && menu.findItem(R.id.left).isVisible());

        // The diagram dialog is found by its class-name tag and must show this pattern's drawable.
        menu.performIdentifierAction(R.id.menu_diagram, 0);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment diagram = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(DiagramDialog.class.getName());
        ImageView image = diagram.getDialog().findViewById(R.id.ivDiagram);
        assertEquals(R.drawable.saju_jirugi_diagram, shadowOf(image.getDrawable()).getCreatedFromResId());

        assertEquals(7, menu(play(pattern(1, 0)).get()).size());
    }

    @Test
    public void textModeRadiosChangeTheTextAndAreKept() {
        PlayerActivity activity = play(pattern(1, 0)).get();
        // The description radio hides the English name and keeps the Korean one, stored in
        // AppPrefs as 1.
        Host.click(activity.findViewById(R.id.radioButtonDescription));
        assertEquals(View.GONE, activity.findViewById(R.id.tvMoveNameEng).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvMoveNameKor).getVisibility());
        assertEquals(1, AppPrefs.getTextTypes());

        // A new activity starts with the stored choice checked; choosing name only stores 0 again.
        activity = play(pattern(1, 0)).get();
        assertTrue(((RadioButton) activity.findViewById(R.id.radioButtonDescription)).isChecked());
        Host.click(activity.findViewById(R.id.radioButtonNameAndDescription));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvMoveNameEng).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvMoveNameKor).getVisibility());
        Host.click(activity.findViewById(R.id.radioButtonName));
        assertEquals(View.GONE, activity.findViewById(R.id.tvMoveNameKor).getVisibility());
        assertEquals(0, AppPrefs.getTextTypes());
    }

    /**
     * Robolectric's spinner tells its listener of a new selection at once, with no item view;
     * Android tells it after the next layout, with the item's view.
     */
    @Implements(AbsSpinner.class)
    public static class SpinnerAsOnAndroid extends ShadowAdapterView<SpinnerAdapter> {
        /**
         * The AbsSpinner instance that this shadow is attached to.
         */
        @RealObject
        private AbsSpinner spinner;

        @Implementation
        protected void setSelection(int position) {
            // Calls the framework's own setSelection, skipping ShadowAdapterView's override, so
            // the listener hears of the change only when the framework code tells it.
            reflector(Selection.class, spinner).setSelection(position);
        }

        @ForType(AbsSpinner.class)
        interface Selection {
            @Direct
            void setSelection(int position);
        }
    }

    @Test
    public void singleMoveOffersTheAudioLanguagesAndTheChoiceSurvivesARestart() throws Exception {
        // A single move: no Next button and no bottom layout.
        downloaded("front_snap_kick");
        ActivityController<PlayerActivity> controller = play(pattern(2, 0));
        PlayerActivity activity = controller.get();
        assertEquals("Front snap kick - Apcha busigi", text(activity, R.id.tvPatternName));
        assertEquals(View.GONE, activity.findViewById(R.id.ivNext).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bottomLayout).getVisibility());
        // After half a second of play the spinner is visible with two tracks, en first and
        // labelled English.
        run(activity, 500);
        Spinner spinner = activity.findViewById(R.id.trackLangSpinner);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(2, spinner.getAdapter().getCount());
        assertEquals("en", ((TrackLang) spinner.getSelectedItem()).getLangName());
        assertEquals("English", ((TextView) spinner.getAdapter().getDropDownView(0, null, spinner)).getText().toString());
        // Idling after the selection lets the listener run, so the activity can store the choice.
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();

        // recreate() destroys the activity and builds a new one; the new spinner selects pl.
        activity = controller.recreate().get();
        run(activity, 500);
        spinner = activity.findViewById(R.id.trackLangSpinner);
        assertEquals("pl", ((TrackLang) spinner.getSelectedItem()).getLangName());
    }

    @Test
    public void theCameraSurvivesARestart() throws Exception {
        downloaded("chon_ji1");
        downloaded("chon_ji2");
        // After switching to the bottom camera, chon_ji1 is pointed at a file that does not exist.
        // The missing-video dialog would show if the rebuilt activity reopened chon_ji1, so no
        // dialog means it did not.
        ActivityController<PlayerActivity> controller = play(pattern(1, 0));
        menu(controller.get()).performIdentifierAction(R.id.bottom, 0);
        AppPrefs.putFilename("chon_ji1", "gone.dat");

        PlayerActivity activity = controller.recreate().get();
        assertEquals(null, shownDialog(activity, MessageDialog.class));
    }
}
