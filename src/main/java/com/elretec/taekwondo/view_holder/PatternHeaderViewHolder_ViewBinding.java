/*
 * Looks up the header's two text views by resource id and assigns them straight into the holder's
 * package-visible fields. findRequiredViewAsType throws if an id is absent or the view has another
 * type. The unbind method does nothing.
 */
package com.elretec.taekwondo.view_holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elretec.taekwondo.R;

public class PatternHeaderViewHolder_ViewBinding implements Unbinder {
  public PatternHeaderViewHolder_ViewBinding(PatternHeaderViewHolder target, View source) {
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tvHeaderTitle, "field 'tvHeaderTitle'", TextView.class);
    target.tvBuyNow = Utils.findRequiredViewAsType(source, R.id.tvBuyNow, "field 'tvBuyNow'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
