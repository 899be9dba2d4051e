/*
 * Binds the pager of PackagesFragment by id and routes clicks on the restore-purchases text to
 * onRestorePurchasesClick; unbind leaves both in place.
 */
package com.elretec.taekwondo.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elretec.taekwondo.R;

public class PackagesFragment_ViewBinding implements Unbinder {
  public PackagesFragment_ViewBinding(final PackagesFragment target, View source) {
    // Throws if the layout lacks the id or the view is not a ViewPager, so the fragment can rely
    // on viewPager being set.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvRestorePurchases, "method 'onRestorePurchasesClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRestorePurchasesClick();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
