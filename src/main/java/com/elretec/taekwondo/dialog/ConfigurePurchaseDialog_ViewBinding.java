/*
 * Wires the ConfigurePurchaseDialog layout to the dialog. ButterKnife.bind finds this class from
 * the target's class name plus the _ViewBinding suffix and runs the constructor. The constructor
 * fills the view fields and attaches click listeners that call the dialog's package-private
 * handlers.
 */
package com.elretec.taekwondo.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elretec.taekwondo.R;

public class ConfigurePurchaseDialog_ViewBinding implements Unbinder {

    /**
     * Each required lookup fails with an error naming the quoted field or method if the id is
     * absent from the layout, so the layout and the dialog must stay in step.
     */
    public ConfigurePurchaseDialog_ViewBinding(final ConfigurePurchaseDialog target, View source) {
        target.tvPackageName = Utils.findRequiredViewAsType(source, R.id.tvPackageName, "field 'tvPackageName'", TextView.class);
        View fourCamerasView = Utils.findRequiredView(source, R.id.tvFourCameras, "field 'tvFourCameras' and method 'onFourCamsClick'");
        target.tvFourCameras = Utils.castView(fourCamerasView, R.id.tvFourCameras, "field 'tvFourCameras'", TextView.class);
        // The debouncing listener drops a second click that arrives before it re-enables itself,
        // so a quick double tap does not run the handler twice.
        fourCamerasView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFourCamsClick();
            }
        });
        View twoCamerasView = Utils.findRequiredView(source, R.id.tvTwoCameras, "field 'tvTwoCameras' and method 'onTwoCamsClick'");
        target.tvTwoCameras = Utils.castView(twoCamerasView, R.id.tvTwoCameras, "field 'tvTwoCameras'", TextView.class);
        twoCamerasView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTwoCamsClick();
            }
        });
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);

        // tvBack and tvBuyNow only get listeners; the dialog keeps no field for either of them.
        View backView = Utils.findRequiredView(source, R.id.tvBack, "method 'onBackClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });

        View buyNowView = Utils.findRequiredView(source, R.id.tvBuyNow, "method 'onBuyClick'");
        buyNowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBuyClick();
            }
        });
    }

    /**
     * Empty, so the fields and listeners stay assigned after unbind.
     */
    @CallSuper
    @Override
    public void unbind() {

    }
}
