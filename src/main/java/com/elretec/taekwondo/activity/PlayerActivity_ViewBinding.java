/*
 * Binds a PlayerActivity to its inflated layout: the constructor looks up each view under source
 * by its id, stores it in the matching activity field, and attaches click listeners that call
 * seven of the activity's methods. Every lookup is a required one, so a layout lacking any of
 * these ids, or holding one of an unexpected view type, stops the constructor with an exception
 * whose message uses the description string given. The activity's fields are filled only here, so
 * they are usable only once this constructor has returned.
 */
package com.elretec.taekwondo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.navigation.NavigationView;
import com.elretec.taekwondo.R;

public class PlayerActivity_ViewBinding implements Unbinder {
  /**
   * Lookups run in order, so the first missing or mistyped view is the one reported; target is
   * final because the anonymous listeners below capture it and call back into it on every click.
   */
  public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
    // findRequiredViewAsType both finds and casts, so a view of the wrong type under
    // simpleExoPlayerView fails here instead of at its first use.
    target.exoPlayerView = Utils.findRequiredViewAsType(source, R.id.simpleExoPlayerView, "field 'exoPlayerView'", PlayerView.class);
    // Stored as a plain View, so any view type under this id is accepted.
    target.playerOverlayView = Utils.findRequiredView(source, R.id.playerOverlayView, "field 'playerOverlayView'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvAdditionalInfo = Utils.findRequiredViewAsType(source, R.id.tvAdditionalInfo, "field 'tvAdditionalInfo'", TextView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigationView, "field 'navigationView'", NavigationView.class);
    target.radioButtonName = Utils.findRequiredViewAsType(source, R.id.radioButtonName, "field 'radioButtonName'", AppCompatRadioButton.class);
    target.radioButtonDescription = Utils.findRequiredViewAsType(source, R.id.radioButtonDescription, "field 'radioButtonDescription'", AppCompatRadioButton.class);
    target.radioButtonNameAndDescription = Utils.findRequiredViewAsType(source, R.id.radioButtonNameAndDescription, "field 'radioButtonNameAndDescription'", AppCompatRadioButton.class);
    target.tvPatternNameSide = Utils.findRequiredViewAsType(source, R.id.tvPatternNameSide, "field 'tvPatternNameSide'", TextView.class);
    target.tvPatternDescription = Utils.findRequiredViewAsType(source, R.id.tvPatternDescription, "field 'tvPatternDescription'", TextView.class);
    target.tvPatternName = Utils.findRequiredViewAsType(source, R.id.tvPatternName, "field 'tvPatternName'", TextView.class);
    target.playerSeekBar = Utils.findRequiredViewAsType(source, R.id.playerSeekBar, "field 'playerSeekBar'", SeekBar.class);
    target.tvTimePassed = Utils.findRequiredViewAsType(source, R.id.tvTimePassed, "field 'tvTimePassed'", TextView.class);
    target.tvTimeLeft = Utils.findRequiredViewAsType(source, R.id.tvTimeLeft, "field 'tvTimeLeft'", TextView.class);
    // One local View is reused for each view that also gets a click listener: it is looked up
    // once, cast into the field, then given the listener, so field and listener refer to the same
    // object.
    View view;
    // The description names both the field and the method, so a missing ivRepeat is reported
    // against both bindings at once.
    view = Utils.findRequiredView(source, R.id.ivRepeat, "field 'ivRepeat' and method 'repeatMove'");
    target.ivRepeat = Utils.castView(view, R.id.ivRepeat, "field 'ivRepeat'", ImageView.class);
    // DebouncingOnClickListener collapses rapid repeated taps, so a quick double tap calls the
    // target method once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repeatMove();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPlayPause, "field 'ivPlayPause' and method 'playPauseVideo'");
    target.ivPlayPause = Utils.castView(view, R.id.ivPlayPause, "field 'ivPlayPause'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playPauseVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'nextMove'");
    target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextMove();
      }
    });
    // Like playerOverlayView, bottomLayout is stored as a plain View without a type check.
    target.bottomLayout = Utils.findRequiredView(source, R.id.bottomLayout, "field 'bottomLayout'");
    target.tvMoveNumber = Utils.findRequiredViewAsType(source, R.id.tvMoveNumber, "field 'tvMoveNumber'", TextView.class);
    target.tvMoveNameEng = Utils.findRequiredViewAsType(source, R.id.tvMoveNameEng, "field 'tvMoveNameEng'", TextView.class);
    // Typed as AppCompatTextView, so a plain TextView under this id fails the cast, while its
    // neighbours accept any TextView.
    target.tvMoveNameKor = Utils.findRequiredViewAsType(source, R.id.tvMoveNameKor, "field 'tvMoveNameKor'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ivOpenBottom, "field 'ivOpenBottom' and method 'onOpenBottomDrawerClick'");
    target.ivOpenBottom = Utils.castView(view, R.id.ivOpenBottom, "field 'ivOpenBottom'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenBottomDrawerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivOpenRight, "field 'ivOpenRight' and method 'onOpenRightDrawerClick'");
    target.ivOpenRight = Utils.castView(view, R.id.ivOpenRight, "field 'ivOpenRight'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenRightDrawerClick();
      }
    });
    // No listener is attached to the spinner or icon here; any selection handling lives outside
    // this constructor.
    target.trackLangSpinner = Utils.findRequiredViewAsType(source, R.id.trackLangSpinner, "field 'trackLangSpinner'", AppCompatSpinner.class);
    target.trackLangIcon = Utils.findRequiredViewAsType(source, R.id.trackLangIcon, "field 'trackLangIcon'", ImageView.class);
    // layoutBack and ivStop get click listeners but no field, so the activity cannot reach these
    // two views through this binding.
    view = Utils.findRequiredView(source, R.id.layoutBack, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivStop, "method 'stopVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stopVideo();
      }
    });
  }

  /**
   * Clears nothing: the fields and click listeners set in the constructor stay in place after
   * unbind returns.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
