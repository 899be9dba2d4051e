/*
 * Callbacks for a chosen Package and for a loaded list of names.
 */
package com.elretec.taekwondo.listener;

import com.elretec.taekwondo.model.Package;

import java.util.List;

public interface PackageListener {
    void onPackageSelected(Package packageName);
    void onNamesLoaded(List<String> nameList);
}
