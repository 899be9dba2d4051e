/*
 * Gives a ViewPager one PackageInfoFragment page per index and cycles through the package list so
 * that swiping never reaches an end.
 */
package com.elretec.taekwondo.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.elretec.taekwondo.fragment.PackageInfoFragment;
import com.elretec.taekwondo.model.Package;

import java.util.List;

public class PackagePagerAdapter extends FragmentStatePagerAdapter {
    private List<Package> packages;

    public PackagePagerAdapter(FragmentManager fm, List<Package> packages) {
        super(fm);
        this.packages = packages;
    }

    @Override
    public Fragment getItem(int position) {
        // The modulo wraps the page index, so with 3 packages page 7 shows package 1. The list
        // must not be empty, or the modulo throws ArithmeticException.
        return PackageInfoFragment.newInstance(packages.get(position % packages.size()));
    }

    /**
     * Returns the real number of packages, because getCount reports Integer.MAX_VALUE.
     */
    public int packageCount() {
        return packages.size();
    }

    // Pages wrap around the package list, so the page count is effectively endless
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }
}
