/*
 * Connects MainActivity's three view fields and its menu-button click to views found by id in the
 * given root, failing with an error naming the field or method when a view is missing or of the
 * wrong type. The click reaches onMenuClick through a debouncing listener.
 */
package com.elretec.taekwondo.activity;

import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.elretec.taekwondo.R;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigationView, "field 'navigationView'", NavigationView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The debouncing listener ignores a click arriving right after one it has just accepted, so a
    // fast double tap toggles the drawer only once.
    Utils.findRequiredView(source, R.id.ivMenu, "method 'onMenuClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuClick();
      }
    });
  }

  @Override
  public void unbind() {
    // bindings are not cleared
  }
}
