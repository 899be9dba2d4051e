/*
 * Looks up R.id.recyclerView in the inflated layout and assigns it to
 * PatternsFragment.recyclerView, throwing when the view is absent or not a RecyclerView.
 */
package com.elretec.taekwondo.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elretec.taekwondo.R;

public class PatternsFragment_ViewBinding implements Unbinder {
  public PatternsFragment_ViewBinding(PatternsFragment target, View source) {
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
