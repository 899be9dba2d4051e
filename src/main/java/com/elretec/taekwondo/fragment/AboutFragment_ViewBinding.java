/*
 * Connects AboutFragment to its inflated layout. The constructor looks up the three display views
 * by id and casts them, then attaches click listeners on the two arrows and the two link texts
 * that call back into the fragment. Finally it loads the names and descriptions string arrays from
 * the resources of the layout's context. It has to run before the fragment's onActivityCreated
 * reads those fields.
 */
package com.elretec.taekwondo.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elretec.taekwondo.R;

public class AboutFragment_ViewBinding implements Unbinder {
  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvAbout = Utils.findRequiredViewAsType(source, R.id.tvAbout, "field 'tvAbout'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ivArrowLeft, "method 'onLeftClick'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap does not switch the entry twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivArrowRight, "method 'onRightClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivacyPolicy, "method 'onPrivacyPolicyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrivacyPolicyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTermsAndConditions, "method 'onTermsClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTermsClick();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // The arrays come from the source view's context, so they follow that context's locale and
    // configuration.
    target.names = res.getStringArray(R.array.about_names);
    target.descriptions = res.getStringArray(R.array.about_descriptions);
  }

  /**
   * Does nothing, so the fields and listeners stay set after unbind.
   */
  @Override
  public void unbind() {
  }
}
