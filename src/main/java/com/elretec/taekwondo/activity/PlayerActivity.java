/*
 * Plays a pattern's video file with ExoPlayer and keeps the move caption below it in step with
 * playback. A progressRunnable loop, run every 50 ms, compares the player position with
 * nextStepTime, the start of the upcoming move for the current cameraSide. In continuous mode it
 * advances currentMoveIndex; in step mode it pauses before the next move. Taps, swipes, drawer
 * entries, the seek bar and camera switches all change the shared currentMoveIndex, nextStepTime
 * and playMode, while seekToMove, resetToStart and showMove redraw the captions. Single-move
 * patterns drop their move list and get an audio-language spinner built from the player's track
 * groups. onCreate must build the player through initPlayer before it attaches the seek bar
 * listener and starts the loop.
 */
package com.elretec.taekwondo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.TextViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.navigation.NavigationView;
import com.elretec.taekwondo.R;
import com.elretec.taekwondo.adapter.LanguageAdapter;
import com.elretec.taekwondo.dialog.BaseDialog;
import com.elretec.taekwondo.dialog.DiagramDialog;
import com.elretec.taekwondo.dialog.MessageDialog;
import com.elretec.taekwondo.listener.PlayerEventListener;
import com.elretec.taekwondo.listener.SeekBarListener;
import com.elretec.taekwondo.model.CameraSide;
import com.elretec.taekwondo.model.Move;
import com.elretec.taekwondo.model.Pattern;
import com.elretec.taekwondo.model.PlayMode;
import com.elretec.taekwondo.model.TrackLang;
import com.elretec.taekwondo.utils.AppPrefs;
import com.elretec.taekwondo.utils.AppUtils;
import com.elretec.taekwondo.utils.SwipeDetector;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Holds one SimpleExoPlayer from initPlayer until onDestroy releases it. The touch, seek bar,
 * drawer and loop callbacks all read that player.
 */
public class PlayerActivity extends BaseActivity {

    PlayerView exoPlayerView;
    ProgressBar progressBar;
    SeekBar playerSeekBar;
    TextView tvTimePassed;
    TextView tvTimeLeft;

    TextView tvMoveNumber;
    AppCompatTextView tvMoveNameKor;
    TextView tvMoveNameEng;
    TextView tvPatternName;
    TextView tvPatternNameSide;
    TextView tvPatternDescription;
    TextView tvAdditionalInfo;

    View bottomLayout;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    View playerOverlayView;
    ImageView ivRepeat;
    ImageView ivNext;
    ImageView ivPlayPause;
    ImageView ivOpenBottom;
    ImageView ivOpenRight;
    AppCompatSpinner trackLangSpinner;
    ImageView trackLangIcon;

    AppCompatRadioButton radioButtonName;
    AppCompatRadioButton radioButtonDescription;
    AppCompatRadioButton radioButtonNameAndDescription;

    /**
     * Unwrapped from the launching intent in onCreate; for single-move patterns onCreate replaces
     * its move list with an empty one.
     */
    private Pattern pattern;
    /**
     * Posts only progressRunnable, which re-posts itself; onDestroy clears everything queued here.
     */
    private Handler progressHandler = new Handler();
    /**
     * Posts the 2 s hides queued by showInfoMessage; showMove clears them when a move carries
     * info, so that info is not hidden by an older timer.
     */
    private Handler infoHandler = new Handler();
    /**
     * Milliseconds, taken from the player on STATE_READY; stays 0 until the player first reports
     * that state.
     */
    private int videoDuration;
    /**
     * Chooses both the video file (getVideoPath) and the per-move timestamps (Move.getCamera), so
     * every seek and boundary depends on it; restored from saved state in onCreate.
     */
    private CameraSide cameraSide = CameraSide.FRONT;
    private PlayMode playMode = PlayMode.CONTINUOUS;
    /**
     * Index into pattern.getMoves(); -1 means the starting position shown by resetToStart. The
     * initial 0 makes onCreate call resetToStart.
     */
    private int currentMoveIndex = 0;
    /**
     * Found in setupNavigationMenu inside the action view of menu item 0.
     */
    SwitchCompat playModeSwitch;
    /**
     * Kept so the language spinner can change the preferred audio language after the player is
     * built.
     */
    private DefaultTrackSelector trackSelector;
    private SimpleExoPlayer player;
    private LanguageAdapter trackLangAdapter;
    /**
     * Language of the chosen audio track, in the form ExoPlayer normalizes to; restored from saved
     * state and updated by the spinner.
     */
    private String currentLang;
    /**
     * Rebuilt on each ready-and-playing callback for single-move patterns; null until the first
     * build.
     */
    private List<TrackLang> trackLangs;

    /**
     * Wraps the pattern with Parceler under the key that onCreate unwraps, and returns the same
     * intent so calls can be chained.
     */
    public static Intent withPatternExtra(Intent intent, Pattern pattern) {
        intent.putExtra("BUNDLE_PATTERN", org.parceler.Parcels.wrap(pattern));
        return intent;
    }

    /**
     * togglePlayMode calls setChecked itself. Code that changes the mode without a user tap
     * detaches this listener first; otherwise setChecked would fire it and flip the mode straight
     * back.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            togglePlayMode();
        }
    };

    /**
     * Returns null, after showing a message dialog, when getVideoPath finds no file for the
     * current cameraSide; callers prepare the player only on a non-null result.
     */
    private MediaSource createMediaSource() {
        String userAgent = Util.getUserAgent(getApplicationContext(), getString(R.string.app_name));
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), userAgent);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        String filePath = getVideoPath(cameraSide);
        if (filePath == null) {
            BaseDialog.show(MessageDialog.newInstance(getString(R.string.no_video_file)), super.getSupportFragmentManager());
            return null;
        }
        return new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(filePath)));
    }

    /**
     * While player.getCurrentPosition() is 0 the first move is returned whatever currentMoveIndex holds. Returns
     * null once the current move is the last one. The list must not be empty, since get(0) would
     * throw.
     */
    private Move peekNextMove() {
        if (player.getCurrentPosition() == 0) {
            return pattern.getMoves().get(0);
        }
        if (currentMoveIndex + 1 < pattern.getMoves().size()) {
            return pattern.getMoves().get(currentMoveIndex + 1);
        }
        return null;
    }

    /**
     * At video position 0 it leaves the index alone and only aims nextStepTime at move 0.
     * Otherwise it increments the index when a further move exists and aims nextStepTime at the
     * move after the new index. With moves at 1000, 4000 and 7000 and index 0, the index becomes 1
     * and nextStepTime 7000. On the last move nothing changes.
     */
    private void advanceMove() {
        if (player.getCurrentPosition() == 0) {
            // at the start of the video aim for the first move
            if (pattern.getMoves() != null && pattern.getMoves().size() > 0) {
                nextStepTime = pattern.getMoves().get(0).getCamera(cameraSide);
            }
        } else {
            if (currentMoveIndex + 1 < pattern.getMoves().size()) {
                currentMoveIndex++;
                // An index of -1 becomes 0 here, so nextStepTime then targets move 1.
                if (currentMoveIndex >= 0) {
                    Move nextMove = peekNextMove();
                    if (nextMove != null) {
                        nextStepTime = nextMove.getCamera(cameraSide);
                    }
                }
            }
        }
    }

    /**
     * Returns false only when the player builder throws; a toast is shown and onCreate then
     * finishes the activity. The built-in controller is turned off because the overlay gestures
     * and the custom buttons drive playback.
     */
    private boolean initPlayer() {
        exoPlayerView.setUseController(false);
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        try {
            player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.video_player_creation_error, Toast.LENGTH_LONG).show();
            return false;
        }
        exoPlayerView.setPlayer(player);

        // onDown returns true so the detector keeps following the gesture and can report the fling
        // or tap that ends it.
        final GestureDetector gestureDetector = new GestureDetector(this,
                new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Any exception while classifying the fling is swallowed and the fling is reported
                // as unhandled.
                try {
                    SwipeDetector swipeDetector = new SwipeDetector(e1, e2, velocityX, velocityY);
                    Log.d("Gesture", "onFling " + swipeDetector.isLeftSwipe() + " " + swipeDetector.isRightSwipe());
                    // Swipes act only in step mode: left repeats the move and right advances to
                    // the next one.
                    if (playMode == PlayMode.STEP_BY_STEP) {
                        if (swipeDetector.isLeftSwipe()) {
                            Log.d("Gesture", "onFling LEFT repeatMove");
                            repeatMove();
                            return true;
                        } else if (swipeDetector.isRightSwipe()) {
                            Log.d("Gesture", "onFling RIGHT nextMove");
                            nextMove();
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Log.d("SingleTapUp", "SingleTapUp");
                if (playMode == PlayMode.STEP_BY_STEP) {
                    nextMove();
                } else if (playMode == PlayMode.CONTINUOUS) {
                    togglePlayPause();
                }
                return true;
            }
        });

        // The empty click listener makes the overlay clickable, so it consumes ACTION_DOWN and
        // keeps getting the rest of each gesture even though the touch listener returns false.
        playerOverlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        playerOverlayView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });

        // READY hides the progress bar and sizes the seek bar to the video; BUFFERING shows the
        // progress bar. The play/pause icon follows playWhenReady on every state change.
        player.addListener(new PlayerEventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int state) {
                if (state == SimpleExoPlayer.STATE_READY) {
                    progressBar.setVisibility(View.GONE);
                    videoDuration = (int) player.getDuration();
                    playerSeekBar.setMax(videoDuration);
                } else if (state == SimpleExoPlayer.STATE_BUFFERING) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (playWhenReady) {
                    ivPlayPause.setImageResource(R.mipmap.btn_pause);
                } else {
                    ivPlayPause.setImageResource(R.mipmap.btn_play);
                }
                // The language list is rebuilt each time playback becomes ready while
                // playWhenReady is set, and only for single-move patterns.
                if (state == SimpleExoPlayer.STATE_READY && playWhenReady) {
                    if (pattern.isSingleMove()) {
                        // Pobieranie dostępnych ścieżek audio
                        trackLangs = new ArrayList<>();
                        // Only format 0 of each track group is inspected for its mime type,
                        // language and id.
                        for (int i = 0; i < player.getCurrentTrackGroups().length; i++) {
                            String mimeType =
                                    player.getCurrentTrackGroups().get(i).getFormat(0).sampleMimeType;
                            String langNameStr =
                                    player.getCurrentTrackGroups().get(i).getFormat(0).language;
                            String langCodeStr =
                                    player.getCurrentTrackGroups().get(i).getFormat(0).id;
                            // An entry is kept only when mimeType contains "audio" and both
                            // langCodeStr and langNameStr are non-null. getIdentifier yields 0
                            // when no string resource has that name.
                            if (mimeType != null && mimeType.contains("audio")) {
                                if (langCodeStr != null && langNameStr != null) {
                                    trackLangs.add(new TrackLang(langCodeStr, langNameStr,
                                            getResources().
                                                    getIdentifier(langNameStr, "string",
                                                            getPackageName()), false));
                                    Log.d("TRACKS", langNameStr + " / " + langCodeStr);
                                }
                            }
                        }
                        Log.d("TRACKS", "current1 " + currentLang);
                        // currentLang is null only when nothing was restored or picked yet, so a
                        // restored or chosen language skips the device-locale default.
                        if (currentLang == null) {
                            currentLang = Locale.getDefault().getISO3Language();
                            Log.d("TRACKS", "current2 " + currentLang);
                            // A device language outside these three falls back to English: "deu"
                            // becomes "eng" and then "en" after normalization.
                            if (!currentLang.equals("eng") &&
                                    !currentLang.equals("pol") &&
                                    !currentLang.equals("spa")) {
                                currentLang = "eng";
                            }
                            // track languages come in ExoPlayer's form: "en" for "eng"
                            currentLang = Util.normalizeLanguageCode(currentLang);

                            Log.d("TRACKS", "current3 " + currentLang);

                            // Marks the first track in the default language as selected, so
                            // onSaveInstanceState has a language to store even before the user
                            // picks one.
                            for (TrackLang tr : trackLangs) {
                                if (tr.getLangName().equals(currentLang)) {
                                    tr.setSelected(true);
                                    break;
                                }
                            }

                            Log.d("TRACKS", "tracks list1 " + trackLangs);
                        }

                        // Position of currentLang in the list, or 0 when it is absent. With tracks
                        // [en, pl] and currentLang "pl", currIdx is 1.
                        int currIdx = 0;
                        boolean found = false;
                        for (TrackLang tr : trackLangs) {
                            if (tr.getLangName().equals(currentLang)) {
                                found = true;
                                break;
                            }
                            currIdx++;
                        }
                        if (!found) {
                            // fall back to the first track
                            currIdx = 0;
                        }

                        Log.d("TRACKS", "tracks list to adapter " + trackLangs);

                        // A fresh adapter over the rebuilt list, so spinner positions match
                        // trackLangs indices in onItemSelected.
                        trackLangAdapter = new LanguageAdapter(PlayerActivity.this, R.layout.lang_item,
                                trackLangs);
                        trackLangSpinner.setAdapter(trackLangAdapter);
                        trackLangSpinner.setSelection(currIdx);
                    }
                }
            }
        });

        // A missing file still returns true, so the activity stays open behind the dialog that
        // createMediaSource showed.
        MediaSource mediaSource = createMediaSource();
        if (mediaSource != null) {
            player.setPlayWhenReady(true);
            player.prepare(mediaSource);
        }
        return true;
    }

    /**
     * Shows the pattern's starting position instead of a move and sets the index to -1, so the
     * next advance lands on move 0. nextStepTime is aimed at move 0's start when the pattern has
     * moves.
     */
    private void resetToStart() {
        tvMoveNumber.setVisibility(View.INVISIBLE);
        tvMoveNameEng.setText(pattern.getStartingPositionEn());
        tvMoveNameKor.setText(pattern.getStartingPositionKor());
        currentMoveIndex = -1;
        if (pattern.getMoves() != null && pattern.getMoves().size() > 0) {
            nextStepTime = pattern.getMoves().get(0).getCamera(cameraSide);
        }
        tvAdditionalInfo.setVisibility(View.GONE);
    }

    /**
     * Opens the dialog only when the pattern names a diagram file.
     */
    private void showDiagram() {
        if (pattern.getDiagramFilename() != null) {
            BaseDialog.show(DiagramDialog.newInstance(pattern), super.getSupportFragmentManager());
        }
    }

    /**
     * Menu positions 5 and 6, plus 7 and 8 for 4-camera patterns, are the camera entries added by
     * setupNavigationMenu. The visibility of position 5 decides whether all of them are shown or
     * hidden.
     */
    private void toggleCameraItems() {
        if (navigationView.getMenu().getItem(5).isVisible()) {
            navigationView.getMenu().getItem(5).setVisible(false);
            navigationView.getMenu().getItem(6).setVisible(false);
            if (pattern.isBought4Cams()) {
                navigationView.getMenu().getItem(7).setVisible(false);
                navigationView.getMenu().getItem(8).setVisible(false);
            }
        } else {
            navigationView.getMenu().getItem(5).setVisible(true);
            navigationView.getMenu().getItem(6).setVisible(true);
            if (pattern.isBought4Cams()) {
                navigationView.getMenu().getItem(7).setVisible(true);
                navigationView.getMenu().getItem(8).setVisible(true);
            }
        }
    }

    /**
     * Flips between the two modes, syncs the switch and shows a 2 s message naming the new mode.
     */
    private void togglePlayMode() {
        if (playMode == PlayMode.STEP_BY_STEP) {
            playMode = PlayMode.CONTINUOUS;
            playModeSwitch.setChecked(false);
            showInfoMessage(R.string.continuous_playback);
        } else if (playMode == PlayMode.CONTINUOUS) {
            playMode = PlayMode.STEP_BY_STEP;
            playModeSwitch.setChecked(true);
            showInfoMessage(R.string.step_by_step_mode);
        }
    }

    /**
     * Video position in milliseconds at which the next move starts for the current camera. The
     * initial -1 is below every position, so the first check fires unless resetToStart sets a real
     * value first.
     */
    private int nextStepTime = -1;
    /**
     * Runs every 50 ms and re-posts itself on every run, whether or not player.getPlayWhenReady() holds; only
     * onDestroy stops it. In continuous mode reaching nextStepTime advances the index and shows
     * the move. In step mode the upcoming move is shown but the index is not advanced; nextMove
     * does that through advanceMove. When no move is left, nextStepTime is set to player.getDuration() plus
     * 1000.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // While paused nothing is checked or redrawn, but the loop still re-posts below.
            if (player.getPlayWhenReady()) {
                int timePassed = (int) player.getCurrentPosition();
                if (timePassed >= nextStepTime) {
                    // With moves at 1000 and 4000, index -1 and nextStepTime 1000, reaching 1000
                    // makes advanceMove set the index to 0 and nextStepTime to 4000, and move 0 is
                    // shown.
                    if (playMode == PlayMode.CONTINUOUS) {
                        advanceMove();
                        if (currentMoveIndex >= 0) {
                            if (currentMoveIndex < pattern.getMoves().size()) {
                                showMove(currentMoveIndex, pattern.getMoves().get(currentMoveIndex));
                            } else {
                                nextStepTime = (int) player.getDuration() + 1000;
                            }
                        }
                    } else if (playMode == PlayMode.STEP_BY_STEP) {
                        // Pauses at the boundary and shows the move about to be played. From index
                        // -1 that is move 0. nextMove later advances the index and resumes.
                        player.setPlayWhenReady(false);
                        if (currentMoveIndex >= 0) {
                            if (currentMoveIndex + 1 < pattern.getMoves().size()) {
                                showMove(currentMoveIndex + 1,
                                        pattern.getMoves().get(currentMoveIndex + 1));
                            } else {
                                nextStepTime = (int) player.getDuration() + 1000;
                            }
                        } else {
                            showMove(0, pattern.getMoves().get(0));
                        }
                    }
                }
                // The time labels and the seek bar thumb move only while playing.
                updateTimePassed(timePassed);
                updateTimeLeft(timePassed);
                playerSeekBar.setProgress(timePassed);
            }
            progressHandler.postDelayed(this, 50);
        }
    };

    /**
     * Sets the icon at once; the state listener sets the same icon again when the player reports
     * the change.
     */
    private void togglePlayPause() {
        if (player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
            ivPlayPause.setImageResource(R.mipmap.btn_play);
        } else {
            player.setPlayWhenReady(true);
            ivPlayPause.setImageResource(R.mipmap.btn_pause);
        }
    }

    /**
     * Order matters: the pattern and saved state are read before the captions and menu use them.
     * initPlayer must succeed before the seek bar listener and the loop, which both read the
     * player.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ButterKnife.bind(this);
        // The intent must carry the pattern under the key written by withPatternExtra; getExtras()
        // is dereferenced directly.
        pattern = org.parceler.Parcels.unwrap(getIntent().getExtras().getParcelable("BUNDLE_PATTERN"));
        if (savedInstanceState != null) {
            Serializable camera = savedInstanceState.getSerializable("BUNDLE_CURRENT_CAMERA");
            if (camera != null) {
                cameraSide = (CameraSide) camera;
            }
            // getInt returns 0 when the key is absent, and 0 triggers resetToStart below.
            currentMoveIndex = savedInstanceState.getInt("BUNDLE_CURRENT_MOVE");
            currentLang = savedInstanceState.getString("BUNDLE_CURRENT_AUDIO_LANG");
        }

        // A fresh start, or a restored index of 0, resets to the starting position with index -1.
        if (currentMoveIndex == 0) {
            resetToStart();
        }
        // For single moves the heading joins getName and getNameKor with " - ".
        if (pattern.isSingleMove()) {
            tvPatternName.setText(pattern.getName() + " - " + pattern.getNameKor());
        } else {
            tvPatternName.setText(pattern.getName());
        }
        tvPatternNameSide.setText(pattern.getName());
        tvPatternDescription.setText(pattern.getDescription());

        drawerLayout.setScrimColor(Color.TRANSPARENT);
        setupNavigationMenu(navigationView);
        // Applies the saved text mode and checks the matching radio button.
        updateTextMode(AppPrefs.getTextTypes());

        // Each radio button stores its mode, 0, 1 or 2, in AppPrefs and applies it at once.
        radioButtonName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPrefs.setTextTypes(0);
                updateTextMode(0);
            }
        });
        radioButtonDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPrefs.setTextTypes(1);
                updateTextMode(1);
            }
        });
        radioButtonNameAndDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPrefs.setTextTypes(2);
                updateTextMode(2);
            }
        });

        // Single-move patterns have no move steps: the step buttons, bottom panel and drawer are
        // disabled, and the move list is emptied so the loop's move logic finds nothing to show.
        if (pattern.isSingleMove()) {
            ivRepeat.setVisibility(View.GONE);
            ivNext.setVisibility(View.GONE);
            ivOpenBottom.setVisibility(View.GONE);
            ivOpenRight.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            pattern.setMoves(new ArrayList<Move>());
            trackLangSpinner.setVisibility(View.VISIBLE);
            trackLangIcon.setVisibility(View.VISIBLE);
            trackLangSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Selections can arrive before the player has built the track list.
                    if (trackLangs == null) {
                        return;
                    }
                    for (TrackLang tr : trackLangs) {
                        tr.setSelected(false);
                    }
                    // Positions match trackLangs because the adapter is built over that same list.
                    TrackLang selectedLang = trackLangs.get(position);

                    Log.d("TRACKS", "onItemSelected " + position + ": " + selectedLang);

                    selectedLang.setSelected(true);
                    // Stored so that later rebuilds of the list and onSaveInstanceState keep this
                    // choice.
                    PlayerActivity.this.currentLang = selectedLang.getLangName();
                    if (trackSelector != null) {
                        // Changing the preferred audio language on the selector makes the player
                        // switch audio track without re-preparing the media.
                        DefaultTrackSelector.ParametersBuilder parametersBuilder = trackSelector.getParameters().buildUpon();
                        parametersBuilder.setPreferredAudioLanguage(selectedLang.getLangName());
                        trackSelector.setParameters(parametersBuilder);
                    }

                    ((TextView) view).setText("");
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            trackLangSpinner.setVisibility(View.GONE);
            trackLangIcon.setVisibility(View.GONE);
        }

        if (initPlayer()) {
            // Only changes made by the user are handled. The loop finds the first move starting
            // after the new position and sets the index to the one before it. With moves at 1000,
            // 4000 and 7000, seeking to 5000 finds i = 2, so the index becomes 1 and nextStepTime
            // 7000; the move shown is the one at the new position. Seeking to 500 gives index -1
            // and the starting position. Seeking past the last start leaves index and
            // nextStepTime unchanged.
            playerSeekBar.setOnSeekBarChangeListener(new SeekBarListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        player.seekTo(progress);
                        double dProgress = progress / 1000.0;
                        for (int i = 0; i < pattern.getMoves().size(); i++) {
                            Move move = pattern.getMoves().get(i);
                            double moveCamera = move.getCamera(cameraSide) / 1000.0;
                            if (moveCamera > dProgress) {
                                currentMoveIndex = --i;
                                if (currentMoveIndex >= 0) {
                                    showMove(currentMoveIndex, pattern.getMoves().get(currentMoveIndex));
                                } else {
                                    resetToStart();
                                }
                                nextStepTime = move.getCamera(cameraSide);
                                break;
                            }
                        }
                    }
                }
            });

            // Attached only here, after the player exists, because toggling the mode can touch it
            // through the other controls.
            playModeSwitch.setOnCheckedChangeListener(checkedChangeListener);
            // This one-off Handler is not infoHandler, so showMove's removeCallbacksAndMessages
            // does not cancel this first hide.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvAdditionalInfo.setVisibility(View.GONE);
                }
            }, 2000L);
            // The first tick runs 50 ms from now; the loop then keeps itself going.
            progressHandler.postDelayed(progressRunnable, 50);
            player.setPlayWhenReady(true);
            ivPlayPause.setImageResource(R.mipmap.btn_pause);
        } else {
            // Reached only when the player could not be built.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loop is stopped before player.release(), so no later tick runs against the player.
        progressHandler.removeCallbacksAndMessages(null);
        // player is null when the builder threw in initPlayer.
        if (player != null) {
            player.release();
        }
    }

    /**
     * Shows the bottom panel when hidden and hides it when shown.
     */
    void onOpenBottomDrawerClick() {
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the end-side drawer when closed and closes it when open.
     */
    void onOpenRightDrawerClick() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            drawerLayout.openDrawer(Gravity.END);
        }
    }

    /**
     * Playback is only paused here; nothing in this class resumes it when the activity returns.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // togglePlayPause flips whichever state holds, so it is called only while player.getPlayWhenReady() is
        // true.
        if (player.getPlayWhenReady()) {
            togglePlayPause();
        }
    }

    /**
     * Stores the camera side and the language of the selected track; onCreate reads both keys
     * back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("BUNDLE_CURRENT_CAMERA", cameraSide);
        if (trackLangs != null) {
            for (TrackLang tr : trackLangs) {
                if (tr.isSelected()) {
                    outState.putString("BUNDLE_CURRENT_AUDIO_LANG", tr.getLangName());
                    break;
                }
            }
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Leaves step mode first, with the switch listener detached, then toggles playback. From step
     * mode while paused this gives continuous mode, playing.
     */
    void playPauseVideo() {
        if (playMode == PlayMode.STEP_BY_STEP) {
            playModeSwitch.setOnCheckedChangeListener(null);
            togglePlayMode();
            playModeSwitch.setOnCheckedChangeListener(checkedChangeListener);
        }
        togglePlayPause();
    }

    /**
     * Forces step mode. While player.getPlayWhenReady() holds, the index first steps back one, and seekToMove(-1)
     * resets to the starting position. On the last move the index drops one more so that
     * nextStepTime can point at that move's own start. With 3 moves and index 2, the seek goes to
     * move 2, the index becomes 1 and nextStepTime becomes move 2's start.
     */
    void repeatMove() {
        if (playMode == PlayMode.CONTINUOUS) {
            playModeSwitch.setOnCheckedChangeListener(null);
            togglePlayMode();
            playModeSwitch.setOnCheckedChangeListener(checkedChangeListener);
        }
        Log.d("PlayerActivity", "repeatMove currentMove: " + currentMoveIndex);
        if (player.getPlayWhenReady()) {
            if (currentMoveIndex > -1) {
                currentMoveIndex--;
            }
        }
        seekToMove(currentMoveIndex);
        if (currentMoveIndex >= 0) {
            if (currentMoveIndex + 1 >= pattern.getMoves().size()) {
                currentMoveIndex--;
            }
            nextStepTime = pattern.getMoves().get(currentMoveIndex + 1).getCamera(cameraSide);
        }
        // Resumes playback so the loop plays up to nextStepTime, where step mode pauses again.
        player.setPlayWhenReady(true);
    }

    /**
     * In continuous mode it switches to step mode and toggles playback, so a playing video pauses.
     * In step mode it moves the target one move on and resumes until the loop pauses at the next
     * boundary.
     */
    void nextMove() {
        if (playMode == PlayMode.CONTINUOUS) {
            playModeSwitch.setOnCheckedChangeListener(null);
            togglePlayMode();
            playModeSwitch.setOnCheckedChangeListener(checkedChangeListener);
            togglePlayPause();
        } else {
            Log.d("PlayerActivity", "nextMove currentMove: " + currentMoveIndex);
            advanceMove();
            Log.d("PlayerActivity", "nextMove nextStepTime: " + nextStepTime);
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Pauses, rewinds to 0, zeroes the seek bar and returns the captions to the starting position.
     */
    void stopVideo() {
        player.setPlayWhenReady(false);
        player.seekTo(0L);
        exoPlayerView.setVisibility(View.GONE);
        exoPlayerView.setVisibility(View.VISIBLE);
        playerSeekBar.setProgress(0);
        resetToStart();
    }

    /**
     * finish comes before the slide-out animation is applied.
     */
    void onBackClick() {
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    private void updateTimePassed(int timePassed) {
        tvTimePassed.setText(formatTime(timePassed));
    }

    /**
     * Uses videoDuration as set on STATE_READY.
     */
    private void updateTimeLeft(int timePassed) {
        int timeLeft = videoDuration - timePassed;
        tvTimeLeft.setText(formatTime(timeLeft));
    }

    /**
     * The 2 s hide is posted on infoHandler, so showMove can cancel it for a move that has its own
     * info.
     */
    private void showInfoMessage(int msgRes) {
        tvAdditionalInfo.setText(getString(msgRes));
        tvAdditionalInfo.setVisibility(View.VISIBLE);
        infoHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvAdditionalInfo.setVisibility(View.GONE);
            }
        }, 2000L);
    }

    /**
     * cameraSide changes only when a path exists and the file is on disk, so a failed switch
     * leaves the current video playing. After re-preparing, it seeks to the upcoming move in the
     * new video, because each camera has its own timestamps. From index 1 of 3 it seeks to move
     * 2's start, from index -1 to move 0's, and on the last move to that move's own start.
     */
    private void switchCamera(CameraSide newSide) {
        String filePath = getVideoPath(newSide);
        if (filePath != null) {
            File f = new File(filePath);
            if (f.exists()) {
                // Must be set before createMediaSource, which reads the field rather than a
                // parameter.
                cameraSide = newSide;
                Log.d("PlayerActivity", "file to play: " + filePath);
                MediaSource mediaSource = createMediaSource();
                if (mediaSource != null) {
                    player.prepare(mediaSource);
                    if (currentMoveIndex + 1 < pattern.getMoves().size()) {
                        seekToMove(currentMoveIndex + 1);
                    } else {
                        seekToMove(currentMoveIndex);
                    }
                    playerSeekBar.setProgress((int) player.getCurrentPosition());
                }
            } else {
                BaseDialog.show(MessageDialog.newInstance(getString(R.string.no_video_file)),
                        super.getSupportFragmentManager());
                Log.e("PlayerActivity", "file " + filePath + " not exists");
            }
        } else {
            BaseDialog.show(MessageDialog.newInstance(getString(R.string.no_video_file)),
                    super.getSupportFragmentManager());
        }
    }

    /**
     * Formats milliseconds as minutes and leftover seconds. 125000 gives "02:05"; minutes do not
     * wrap at 60, so 3725000 gives "62:05".
     */
    private String formatTime(long time) {
        return String.format(Locale.getDefault(), "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(time),
                TimeUnit.MILLISECONDS.toSeconds(time) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time)));
    }

    /**
     * A negative index rewinds to 0 and shows the starting position; an index past the last move
     * does nothing.
     */
    private void seekToMove(int moveIndex) {
        Log.d("PlayerActivity", "seekToMove " + moveIndex);

        if (moveIndex >= 0) {
            if (moveIndex < pattern.getMoves().size()) {
                Move movement = pattern.getMoves().get(moveIndex);
                player.seekTo(movement.getCamera(cameraSide));
                showMove(moveIndex, movement);
            }
        } else {
            player.seekTo(0L);
            resetToStart();
        }
    }

    /**
     * Mode 0 shows only tvMoveNameEng, mode 1 only tvMoveNameKor sized 16 to 18 sp, and mode 2
     * both, with tvMoveNameKor shrunk to 11 to 17 sp. Any other value changes nothing. The radio
     * buttons are kept matching.
     */
    private void updateTextMode(int mode) {
        switch (mode) {
            case 0: // name only
                tvMoveNameEng.setVisibility(View.VISIBLE);
                tvMoveNameKor.setVisibility(View.GONE);

                radioButtonName.setChecked(true);
                radioButtonDescription.setChecked(false);
                radioButtonNameAndDescription.setChecked(false);

                break;
            case 1: // description only
                tvMoveNameEng.setVisibility(View.GONE);
                tvMoveNameKor.setVisibility(View.VISIBLE);

                radioButtonName.setChecked(false);
                radioButtonDescription.setChecked(true);
                radioButtonNameAndDescription.setChecked(false);

                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvMoveNameKor,
                        16,
                        18,
                        1, TypedValue.COMPLEX_UNIT_SP);
                tvMoveNameKor.setMinLines(getResources()
                        .getInteger(R.integer.player_bottom_text_min_lines_only_desc));
                tvMoveNameKor.setMaxLines(getResources()
                        .getInteger(R.integer.player_bottom_text_max_lines_only_desc));
                break;
            case 2: // both name and description
                tvMoveNameEng.setVisibility(View.VISIBLE);
                tvMoveNameKor.setVisibility(View.VISIBLE);

                radioButtonName.setChecked(false);
                radioButtonDescription.setChecked(false);
                radioButtonNameAndDescription.setChecked(true);

                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvMoveNameKor,
                        11,
                        17,
                        1, TypedValue.COMPLEX_UNIT_SP);
                tvMoveNameKor.setMinLines(getResources()
                        .getInteger(R.integer.player_bottom_text_min_lines_name_and_desc));
                tvMoveNameKor.setMaxLines(getResources()
                        .getInteger(R.integer.player_bottom_text_max_lines_name_and_desc));
                break;
        }
    }

    /**
     * Adds the camera entries with orders 5 to 8, front checked, and looks up playModeSwitch. It
     * must run before anything calls togglePlayMode, which uses that switch.
     */
    private void setupNavigationMenu(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        return handleDrawerItem(menuItem);
                    }
                });

        navigationView.getMenu().add(R.id.player_group, R.id.top, 5, R.string.camera_front)
                .setCheckable(true)
        .setChecked(true);
        navigationView.getMenu().add(R.id.player_group, R.id.bottom, 6, R.string.camera_back)
                .setCheckable(true);
        // Left and right entries exist only for 4-camera patterns, which is why toggleCameraItems
        // checks the same flag before touching positions 7 and 8.
        if (pattern.isBought4Cams()) {
            navigationView.getMenu().add(R.id.player_group, R.id.left, 7, R.string.camera_left)
                    .setCheckable(true);
            navigationView.getMenu().add(R.id.player_group, R.id.right, 8, R.string.camera_right)
                    .setCheckable(true);
        }

        // Item 0 must have an action view containing R.id.switchView.
        playModeSwitch = navigationView.getMenu().getItem(0).getActionView()
                .findViewById(R.id.switchView);
    }

    /**
     * Only a camera entry whose video was switched to returns true, and it is also the only one
     * marked checked.
     */
    private boolean handleDrawerItem(MenuItem menuItem) {
        Log.d("PlayerActivity", "drawer click: " + menuItem.getTitle());

        switch (menuItem.getItemId()) {
            case R.id.menu_next_move:
                nextMove();
                break;
            case R.id.menu_repeat_move:
                repeatMove();
                break;
            case R.id.top:
                switchCamera(CameraSide.FRONT);
                // Checked only if switchCamera really changed cameraSide; a missing file leaves
                // the entry unchecked.
                menuItem.setChecked(cameraSide == CameraSide.FRONT);
                break;
            case R.id.right:
                switchCamera(CameraSide.RIGHT);
                menuItem.setChecked(cameraSide == CameraSide.RIGHT);
                break;
            case R.id.bottom:
                switchCamera(CameraSide.BACK);
                menuItem.setChecked(cameraSide == CameraSide.BACK);
                break;
            case R.id.left:
                switchCamera(CameraSide.LEFT);
                menuItem.setChecked(cameraSide == CameraSide.LEFT);
                break;
            case R.id.menu_diagram:
                showDiagram();
                break;
            case R.id.menu_cameras:
                toggleCameraItems();
                break;
            case R.id.menu_step_by_step:
                Log.d("PlayerActivity", "drawer click menu_step_by_step");
                playModeSwitch.setOnCheckedChangeListener(null);
                togglePlayMode();
                playModeSwitch.setOnCheckedChangeListener(checkedChangeListener);
                break;
        }

        // Non-camera actions return false so the drawer does not show them as selected.
        switch (menuItem.getItemId()) {
            case R.id.menu_next_move:
            case R.id.menu_repeat_move:
            case R.id.menu_diagram:
            case R.id.menu_cameras:
            case R.id.menu_step_by_step:
                return false;
        }
        return menuItem.isChecked();
    }

    /**
     * The lookup key is getMovesFilename() alone for single moves, or followed by
     * cameraSide.getNumber() otherwise. The mapped name is looked up under getFilesDir(); an
     * absolute path is returned only when that file exists there, and null otherwise.
     */
    private String getVideoPath(CameraSide cameraSide) {
        Map<String, String> filenameMap = AppPrefs.getFilenameMap();
        Log.d("PlayerActivity", "map: " + filenameMap);

        String filePath;
        if (pattern.isSingleMove()) {
            filePath = filenameMap.get(pattern.getMovesFilename());
        } else {
            filePath = filenameMap.get(pattern.getMovesFilename() + cameraSide.getNumber());
        }
        if (filePath != null && AppUtils.fileExistsInFilesDir(this, filePath)) {
            File path = getFilesDir();
            if (path != null) {
                return path.getAbsolutePath() + "/" + filePath;
            }
        }
        return null;
    }

    /**
     * Shows the move's number and both names. A move with info cancels pending info hides and
     * shows its text; a move without info only clears the text and leaves the view's visibility as
     * it was.
     */
    private void showMove(int currentMoveIndex, Move move) {
        tvMoveNumber.setVisibility(View.VISIBLE);
        tvMoveNumber.setText(move.getNumber());
        tvMoveNameEng.setText(move.getNameEn());
        tvMoveNameKor.setText(move.getNameKor());
        if (move.hasInfo()) {
            infoHandler.removeCallbacksAndMessages(null);
            tvAdditionalInfo.setVisibility(View.VISIBLE);
            tvAdditionalInfo.setText(move.getInfo());
        } else {
            tvAdditionalInfo.setText("");
        }
    }
}
