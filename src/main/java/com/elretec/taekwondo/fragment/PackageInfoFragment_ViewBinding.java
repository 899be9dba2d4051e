/*
 * Binds every view field that PackageInfoFragment reads in onActivityCreated by looking up each id
 * in the inflated layout. It also attaches click listeners on the configure and delete texts that
 * call onConfigureClick and onDeletePackageClick. A missing id or a wrong view type throws during
 * construction, so the fragment gets no null field from this binding.
 */
package com.elretec.taekwondo.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elretec.taekwondo.R;

public class PackageInfoFragment_ViewBinding implements Unbinder {
  public PackageInfoFragment_ViewBinding(final PackageInfoFragment target, View source) {
    target.tvPackageName = Utils.findRequiredViewAsType(source, R.id.tvPackageName, "field 'tvPackageName'", TextView.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tvFrom, "field 'tvFrom'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvPackagePatterns = Utils.findRequiredViewAsType(source, R.id.tvPackagePatterns, "field 'tvPackagePatterns'", TextView.class);
    target.tvPackageCount = Utils.findRequiredViewAsType(source, R.id.tvPackageCount, "field 'tvPackageCount'", TextView.class);
    target.tvPackageCountType = Utils.findRequiredViewAsType(source, R.id.tvPackageCountType, "field 'tvPackageCountType'", TextView.class);
    target.layoutDots = Utils.findRequiredViewAsType(source, R.id.layoutDots, "field 'layoutDots'", ViewGroup.class);
    View view;
    // A single lookup serves as both field and click target: the view is found once, cast to
    // TextView for the field, and then given the listener.
    view = Utils.findRequiredView(source, R.id.tvConfigure, "field 'tvConfigure' and method 'onConfigureClick'");
    target.tvConfigure = Utils.castView(view, R.id.tvConfigure, "field 'tvConfigure'", TextView.class);
    // Clicks arriving while an earlier one is still pending are dropped, so a double tap does not
    // open two dialogs or start two purchases.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfigureClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDeletePackage, "field 'tvDeletePackage' and method 'onDeletePackageClick'");
    target.tvDeletePackage = Utils.castView(view, R.id.tvDeletePackage, "field 'tvDeletePackage'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeletePackageClick();
      }
    });
    // colorFilterView, layoutExtraInfo and layoutExtraInfoKicks are used only as plain Views, so
    // no type check is requested.
    target.colorFilterView = Utils.findRequiredView(source, R.id.colorFilterView, "field 'colorFilterView'");
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.layoutExtraInfo = Utils.findRequiredView(source, R.id.layoutExtraInfo, "field 'layoutExtraInfo'");
    target.layoutExtraInfoKicks = Utils.findRequiredView(source, R.id.layoutExtraInfoKicks, "field 'layoutExtraInfoKicks'");
  }

  /**
   * Empty, so the views and listeners are not cleared on unbind.
   */
  @Override
  public void unbind() {
  }
}
