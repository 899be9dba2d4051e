package com.elretec.taekwondo.dialog;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elretec.taekwondo.listener.ActivityListener;

/**
 * Shared base that adds dialogs under a tag and keeps an ActivityListener for subclasses.
 */
public abstract class BaseDialog extends DialogFragment {

    protected ActivityListener listener;

    /**
     * The tag is the class name, so two instances of the same dialog class share a tag.
     */
    public static void show(BaseDialog dialog, FragmentManager fragmentManager) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(dialog, dialog.getDialogTag());
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If getActivity() is not an ActivityListener the failed cast is only logged and listener stays null.
        try {
            listener = (ActivityListener) getActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDialogTag() {
        return getClass().getName();
    }
}
