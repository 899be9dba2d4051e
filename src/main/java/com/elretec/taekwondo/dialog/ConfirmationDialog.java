/*
 * Builds a two-button confirmation whose title, message, request code and payload travel in the
 * fragment arguments, so they survive the fragment being recreated. Only the Yes button reports
 * back to the host; Cancel and Back close the dialog without calling it.
 */
package com.elretec.taekwondo.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.appcompat.app.AlertDialog;

import com.elretec.taekwondo.R;
import com.elretec.taekwondo.listener.ResultCallback;

/**
 * Yes/cancel dialog that hands requestCode and payload back to the hosting activity through
 * ResultCallback.
 */
public class ConfirmationDialog extends BaseDialog {

    /**
     * Filled from the arguments in onCreateDialog and read later by the Yes click handler.
     */
    private int requestCode;
    private Parcelable payload;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Fails as soon as the dialog is built when the host activity cannot receive the result,
        // instead of failing later on the Yes click.
        if (!(getActivity() instanceof ResultCallback)) {
            throw new RuntimeException("You didn't pass ResultCallback as parent activity");
        }
        final ResultCallback listener = (ResultCallback) getActivity();

        String title = null;
        String message = null;
        Bundle bundle = getArguments();
        // Without arguments the title and message stay null, requestCode keeps 0 and payload stays
        // null.
        if (bundle != null) {
            title = bundle.getString("BUNDLE_TITLE");
            message = bundle.getString("BUNDLE_MESSAGE");
            requestCode = bundle.getInt("BUNDLE_REQUEST_CODE");
            payload = bundle.getParcelable("BUNDLE_PAYLOAD");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Hands the same requestCode back, so a host that shows several confirmations can
                // tell which one was accepted.
                listener.deliverResult(requestCode, payload);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        Dialog dialog = builder.create();
        // Touching outside does not close the dialog, so the user must answer with a button or
        // Back.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static ConfirmationDialog newInstance(String title, String message, int requestCode, Parcelable payload) {
        ConfirmationDialog confirmationDialog = new ConfirmationDialog();
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_TITLE", title);
        bundle.putString("BUNDLE_MESSAGE", message);
        bundle.putInt("BUNDLE_REQUEST_CODE", requestCode);
        bundle.putParcelable("BUNDLE_PAYLOAD", payload);
        confirmationDialog.setArguments(bundle);
        return confirmationDialog;
    }
}
