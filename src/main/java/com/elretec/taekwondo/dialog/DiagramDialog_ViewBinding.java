/*
 * Called by ButterKnife.bind for DiagramDialog; it fills ivDiagram and routes debounced taps on
 * ivClose to onCloseClick.
 */
package com.elretec.taekwondo.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elretec.taekwondo.R;

public class DiagramDialog_ViewBinding implements Unbinder {

    public DiagramDialog_ViewBinding(final DiagramDialog target, View source) {
        target.ivDiagram = Utils.findRequiredViewAsType(source, R.id.ivDiagram, "field 'ivDiagram'", ImageView.class);

        // ivClose only gets a listener; the lookup fails with the quoted description if the id is
        // missing from the bound layout.
        View closeView = Utils.findRequiredView(source, R.id.ivClose, "method 'onCloseClick'");
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick();
            }
        });
    }

    /**
     * Empty, so nothing is released on unbind.
     */
    @CallSuper
    @Override
    public void unbind() {

    }
}
