package com.elretec.taekwondo.listener;

import com.elretec.taekwondo.fragment.BaseFragment;
import com.elretec.taekwondo.model.Package;

import java.util.List;

/**
 * What fragments and dialogs ask of their host activity: purchases, the title with its drawer
 * entry, the packages list, navigation, restoring purchases, hiding the keyboard and whether a
 * download runs.
 */
public interface ActivityListener {
    void purchase(String iapName);
    void setTitle(String title, int pos);
    List<Package> getPackages();
    void showFragment(BaseFragment fragment);
    void restorePurchases();
    void hideKeyboard();
    boolean isDownloadingActive();
}
