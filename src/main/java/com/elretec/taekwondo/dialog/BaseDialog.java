package com.elretec.taekwondo.dialog;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elretec.taekwondo.listener.PurchaseListener;

/**
 * Shared base that adds dialogs under a tag and keeps a PurchaseListener for subclasses.
 */
public abstract class BaseDialog extends DialogFragment {

    protected PurchaseListener listener;

    /**
     * The tag is the class name, so two instances of the same dialog class share a tag.
     */
    public static void show(BaseDialog dialog, FragmentManager fragmentManager) {
        FragmentTransaction fragmentTransaction = fragmentManager.a();
        fragmentTransaction.add(dialog, dialog.getDialogTag());
        fragmentTransaction.b();
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);

        // If d() is not a PurchaseListener the failed cast is only logged and listener stays null.
        try {
            listener = (PurchaseListener) d();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDialogTag() {
        return getClass().getName();
    }
}
