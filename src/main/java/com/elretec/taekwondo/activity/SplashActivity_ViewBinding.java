/*
 * Binds SplashActivity's three views by id and wires the grant button's click to
 * grantPermissionsClick; a missing id or wrong view type throws during binding, which
 * SplashActivity triggers from onCreate through ButterKnife.bind.
 */
package com.elretec.taekwondo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elretec.taekwondo.R;

public class SplashActivity_ViewBinding implements Unbinder {
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.btnGrantPermissions, "field 'btnGrantPermissions' and method 'grantPermissionsClick'");
    target.btnGrantPermissions = Utils.castView(view, R.id.btnGrantPermissions, "field 'btnGrantPermissions'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.grantPermissionsClick();
      }
    });
    // Stored as a plain View with no type check, as SplashActivity only changes its visibility.
    target.layoutLoading = Utils.findRequiredView(source, R.id.layoutLoading, "field 'layoutLoading'");
    target.tvPleaseWait = Utils.findRequiredViewAsType(source, R.id.tvPleaseWait, "field 'tvPleaseWait'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
