/*
 * Fills every view field of PatternViewHolder from the row layout by resource id. ButterKnife.bind
 * in the holder's constructor invokes it through this class's naming convention. Of the fourteen
 * lookups, eleven are checked as TextView and one as ImageView. The remaining two are plain View,
 * because the holder only reads and sets their layout params.
 */
package com.elretec.taekwondo.view_holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elretec.taekwondo.R;

public class PatternViewHolder_ViewBinding implements Unbinder {
  public PatternViewHolder_ViewBinding(PatternViewHolder target, View source) {
    target.tvName1 = Utils.findRequiredViewAsType(source, R.id.tvName1, "field 'tvName1'", TextView.class);
    target.tvMoveCount = Utils.findRequiredViewAsType(source, R.id.tvMoveCount, "field 'tvMoveCount'", TextView.class);
    target.tvNameKor = Utils.findRequiredViewAsType(source, R.id.tvNameKor, "field 'tvNameKor'", TextView.class);
    target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tvName2, "field 'tvName2'", TextView.class);
    target.tvName2SecondLine = Utils.findRequiredViewAsType(source, R.id.tvName2SecondLine, "field 'tvName2SecondLine'", TextView.class);
    target.tvStartingPosition = Utils.findRequiredViewAsType(source, R.id.tvStartingPosition, "field 'tvStartingPosition'", TextView.class);
    target.tvStartingPositionName = Utils.findRequiredViewAsType(source, R.id.tvStartingPositionName, "field 'tvStartingPositionName'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.tvDescriptionText = Utils.findRequiredViewAsType(source, R.id.tvDescriptionText, "field 'tvDescriptionText'", TextView.class);
    target.tvReadMore = Utils.findRequiredViewAsType(source, R.id.tvReadMore, "field 'tvReadMore'", TextView.class);
    target.tvGoToPlayer = Utils.findRequiredViewAsType(source, R.id.tvGoToPlayer, "field 'tvGoToPlayer'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    // There is no type check here. PatternViewHolder later casts the layout params of layoutText
    // and layoutImage to LinearLayout.LayoutParams, so both views must sit inside a LinearLayout.
    target.layoutText = Utils.findRequiredView(source, R.id.layoutText, "field 'layoutText'");
    target.layoutImage = Utils.findRequiredView(source, R.id.layoutImage, "field 'layoutImage'");
  }

  /**
   * There is nothing to release, and the holder's fields stay assigned after unbind.
   */
  @Override
  public void unbind() {
  }
}
