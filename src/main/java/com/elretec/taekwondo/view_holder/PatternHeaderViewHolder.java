/*
 * Renders the header row of a sectioned list and reports a tap on its buy-now text to the
 * listener, passing the header's current section index. The bind method shows the package title
 * and hides the buy-now text once the package is bought.
 */
package com.elretec.taekwondo.view_holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elretec.taekwondo.listener.IndexListener;
import com.elretec.taekwondo.model.Package;

import org.zakariya.stickyheaders.SectioningAdapter;

public class PatternHeaderViewHolder extends SectioningAdapter.HeaderViewHolder {

    TextView tvHeaderTitle;
    TextView tvBuyNow;

    public PatternHeaderViewHolder(View itemView, final IndexListener listener) {
        super(itemView);
        // Fills tvHeaderTitle and tvBuyNow from the layout, so it has to run before tvBuyNow gets
        // its click listener below.
        ButterKnife.bind(this, itemView);

        tvBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSection() is read when the click happens, not at construction, so a recycled header
                // reports its current value.
                listener.onIndexSelected(getSection());
            }
        });
    }

    public void bind(Package aPackage) {
        tvHeaderTitle.setText(aPackage.getTitle());
        // Both branches set visibility, because a recycled header may still show the previous
        // package's state.
        if (aPackage.isBought()) {
            tvBuyNow.setVisibility(View.GONE);
        } else {
            tvBuyNow.setVisibility(View.VISIBLE);
        }

    }
}
