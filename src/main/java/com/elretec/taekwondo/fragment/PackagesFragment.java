/*
 * Shows all packages in a horizontal ViewPager whose pages are three quarters of the screen width
 * and overlap through a negative margin. It opens at a start page derived from the package count.
 * The package list comes from the hosting activity. updateList rebuilds the screen by asking the
 * activity to show a fresh instance that carries the current package index in its arguments, and
 * onActivityCreated then uses that index as an offset.
 */
package com.elretec.taekwondo.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import c.b.a.b_2;

import com.elretec.taekwondo.R;
import com.elretec.taekwondo.adapter.PackagePagerAdapter;
import com.elretec.taekwondo.model.Package;
import com.elretec.taekwondo.utils.AppUtils;

import java.util.List;

public class PackagesFragment extends BaseFragment {

    // Bound by PackagesFragment_ViewBinding
    ViewPager viewPager;

    private List<Package> packages;
    private PackagePagerAdapter adapter;

    /**
     * A negative or absent position makes onActivityCreated open at the base page with no offset.
     */
    public static PackagesFragment newInstance(int adapterPosition) {
        PackagesFragment fragment = new PackagesFragment();
        Bundle args = new Bundle();
        args.putInt("BUNDLE_ADAPTER_POSITION", adapterPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override protected int getLayoutResId() {
        return R.layout.fragment_packages;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        activityListener.setTitle(getTitle(), 1);

        packages = activityListener.getPackages();

        adapter = new PackagePagerAdapter(getChildFragmentManager(), packages);
        viewPager.setAdapter(adapter);
        viewPager.setClipChildren(false);
        // The negative margin makes neighbouring pages overlap the current one by 33 dp converted
        // to pixels. Turning off child clipping lets them draw outside the pager, and a limit of 3
        // keeps three pages on each side attached.
        viewPager.setPageMargin(-AppUtils.dpToPx(getResources(), 33));
        viewPager.setOffscreenPageLimit(3);

        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // The layout params object is changed in place; on a display 1080 px wide the pager
        // becomes 810 px wide.
        params.width = (int) (width * 0.75);

        // Passing true draws pages in reverse order.
        viewPager.setPageTransformer(true, new b_2());

        Bundle bundle = getArguments();
        if (bundle != null) {
            int position = bundle.getInt("BUNDLE_ADAPTER_POSITION", -1);

            if (position >= 0) {
                // The start page is packageCount * 20 plus the index. With 6 packages and index 2
                // this is page 122, and updateList later recovers 122 % 6 = 2.
                viewPager.setCurrentItem(adapter.packageCount() * 20 + position, true);
            } else {
                viewPager.setCurrentItem(adapter.packageCount() * 20);
            }
        } else {
            viewPager.setCurrentItem(adapter.packageCount() * 20);
        }
    }

    public String getTitle() {
        return getString(R.string.packages);
    }

    public void updateList() {
        Log.d("PackagesFragment", "updateList");

        // adapter is null before onActivityCreated. The page is rebuilt by navigating to a new
        // instance that carries the current package's position.
        if (adapter != null) {
            // The modulo maps the pager index back to a package index, so packageCount must be
            // non-zero.
            int position = viewPager.getCurrentItem() % adapter.packageCount();

            Log.d("PackagesFragment",
                  "updateList (packagePagerAdapter != null): " + (adapter != null) +
                          " position: " + position);
            activityListener.showFragment(PackagesFragment.newInstance(position));
        }
    }

    void onRestorePurchasesClick() {
        activityListener.restorePurchases();
    }

}
