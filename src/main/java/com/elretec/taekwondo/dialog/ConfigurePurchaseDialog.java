/*
 * Shows a purchase dialog for one package where the user picks a four-camera or two-camera option
 * and then buys it. onCreateDialog inflates the layout, binds views through ButterKnife, restores
 * the package from the arguments and preselects four cameras. Each option click restyles both
 * toggles, shows that option's price and stores its in-app purchase name. Buy then sends that name
 * to the host's ActivityListener.
 */
package com.elretec.taekwondo.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.elretec.taekwondo.R;
import com.elretec.taekwondo.model.Package;

import org.parceler.Parcels;

public class ConfigurePurchaseDialog extends BaseDialog {

    /**
     * Assigned by ConfigurePurchaseDialog_ViewBinding when ButterKnife.bind runs, so they cannot
     * be used before that call.
     */
    TextView tvPackageName;
    TextView tvFourCameras;
    TextView tvTwoCameras;
    TextView tvTotal;

    private Package selectedPackage;
    /**
     * In-app purchase name of the highlighted option; onFourCamsClick or onTwoCamsClick set it and
     * onBuyClick reads it.
     */
    private String selectedIapName;

    public static ConfigurePurchaseDialog newInstance(Package package_) {
        ConfigurePurchaseDialog dialog = new ConfigurePurchaseDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_PACKAGE", Parcels.wrap(package_));
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) View.inflate(getActivity(), R.layout.dialog_configure_purchase, null);
        ButterKnife.bind(this, viewGroup);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // This must run before onFourCamsClick below, which reads prices and purchase names
            // from selectedPackage.
            selectedPackage = Parcels.unwrap(bundle.getParcelable("BUNDLE_PACKAGE"));
        }

        tvPackageName.setText(selectedPackage.getTitleWithoutPackage());
        // Makes four cameras the default, so selectedIapName is already set if the user taps Buy
        // without choosing an option.
        onFourCamsClick();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(viewGroup);
        return builder.create();
    }

    void onBackClick() {
        getDialog().cancel();
    }

    void onBuyClick() {
        // Uses the listener that BaseDialog.onCreate cast from the host activity.
        listener.purchase(selectedIapName);
        getDialog().dismiss();
    }

    void onFourCamsClick() {
        tvFourCameras.setBackgroundResource(R.drawable.rounded_red_bg_left);
        tvFourCameras.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        tvTwoCameras.setBackgroundResource(R.drawable.rounded_red_border_right);
        tvTwoCameras.setTextColor(ContextCompat.getColor(getActivity(), R.color.appRed));
        tvTotal.setText(getString(R.string.total_x, selectedPackage.getPrice4Cams()));
        selectedIapName = selectedPackage.getIapName4Cams();
    }

    void onTwoCamsClick() {
        tvFourCameras.setBackgroundResource(R.drawable.rounded_red_border_left);
        tvFourCameras.setTextColor(ContextCompat.getColor(getActivity(), R.color.appRed));
        tvTwoCameras.setBackgroundResource(R.drawable.rounded_red_bg_right);
        tvTwoCameras.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        tvTotal.setText(getString(R.string.total_x, selectedPackage.getPrice2Cams()));
        selectedIapName = selectedPackage.getIapName2Cams();
    }
}
