/*
 * Shows a single message with one OK button that closes it, and never calls back to the host
 * activity.
 */
package com.elretec.taekwondo.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.elretec.taekwondo.R;

public class MessageDialog extends BaseDialog {

    public static MessageDialog newInstance(String title, String message) {
        MessageDialog messageDialog = new MessageDialog();
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_TITLE", title);
        bundle.putString("BUNDLE_MESSAGE", message);
        messageDialog.setArguments(bundle);
        return messageDialog;
    }

    /**
     * Passes a null title, which onCreateDialog replaces with the error string, so this form reads
     * as an error message.
     */
    public static MessageDialog newInstance(String message) {
        return newInstance(null, message);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = null;
        String message = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("BUNDLE_TITLE");
            message = bundle.getString("BUNDLE_MESSAGE");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Falls back to R.string.error whenever the title is null, including when there are no
        // arguments at all.
        builder.setTitle(title == null ? getString(R.string.error) : title)
                .setMessage(message)
                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        return builder.create();
    }
}
