/*
 * Fills one package card from a Package passed in the arguments: its name, pattern list, count,
 * price or download state, image and tint colour. For dot packages it also adds a row of dots
 * showing where the package's patterns sit among all packages' patterns. The card's state decides
 * both the configure button text and what onConfigureClick does: open, download, buy or configure.
 * The full package list comes from the host activity through activityListener. The dot row is
 * built by collecting holders for up to five consecutive patterns and then calling addDot once per
 * dot.
 */
package com.elretec.taekwondo.fragment;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elretec.taekwondo.R;
import com.elretec.taekwondo.dialog.BaseDialog;
import com.elretec.taekwondo.dialog.ConfigurePurchaseDialog;
import com.elretec.taekwondo.dialog.ConfirmationDialog;
import com.elretec.taekwondo.dialog.DownloadConfirmationDialog;
import com.elretec.taekwondo.model.Package;
import com.elretec.taekwondo.model.Pattern;
import com.elretec.taekwondo.model.PatternHolder;
import com.elretec.taekwondo.utils.PackageUtils;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.List;

public class PackageInfoFragment extends BaseFragment {

    // Views are bound by PackageInfoFragment_ViewBinding
    TextView tvPackageName;
    TextView tvFrom;
    TextView tvPrice;
    TextView tvPackagePatterns;
    TextView tvPackageCount;
    TextView tvPackageCountType;
    ViewGroup layoutDots;
    TextView tvConfigure;
    TextView tvDeletePackage;
    View colorFilterView;
    ImageView ivImage;
    View layoutExtraInfo;
    View layoutExtraInfoKicks;

    /**
     * Read back from the arguments in each onActivityCreated; it stays null when no arguments were
     * set, and the click handlers expect it to be non-null.
     */
    private Package packageItem;

    /**
     * The package is wrapped with Parceler so it can be stored in the fragment's arguments bundle.
     */
    public static PackageInfoFragment newInstance(Package packageItem) {
        PackageInfoFragment fragment = new PackageInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("BUNDLE_PACKAGE", Parcels.wrap(packageItem));
        fragment.setArguments(args);
        return fragment;
    }

    @Override protected int getLayoutResId() {
        return R.layout.layout_package;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Cleared first so that a missing bundle leaves it null and the method returns early.
        packageItem = null;

        Bundle bundle = getArguments();
        if (bundle != null) {
            packageItem = Parcels.unwrap(bundle.getParcelable("BUNDLE_PACKAGE"));
        }

        if (packageItem == null) {
            Log.e(PackageInfoFragment.class.getName(), "Package is null");
            return;
        }

        // Masking screenLayout keeps only the size class. Extra info shows only on large and
        // extra-large screens: the kicks block for kick packages, the other block otherwise.
        int screenSize = getResources().getConfiguration().screenLayout &
                         Configuration.SCREENLAYOUT_SIZE_MASK;

        if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE ||
            screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            if (packageItem.isKick()) {
                layoutExtraInfo.setVisibility(View.GONE);
                layoutExtraInfoKicks.setVisibility(View.VISIBLE);
            } else {
                layoutExtraInfo.setVisibility(View.VISIBLE);
                layoutExtraInfoKicks.setVisibility(View.GONE);
            }
        } else {
            layoutExtraInfo.setVisibility(View.GONE);
            layoutExtraInfoKicks.setVisibility(View.GONE);
        }

        if (packageItem.isKick()) {
            tvPackageCountType.setText(R.string.techniques);
        } else {
            tvPackageCountType.setText(R.string.patterns_count);
        }

        tvPackageName.setText(packageItem.getTitle());

        // Kick packages list technique names in a light font without caps and hide the dots; the
        // others list pattern names in capitals with a semibold font and show the dots.
        if (packageItem.isKick()) {
            tvPackagePatterns.setText(packageItem.getKicksNames());
            tvPackagePatterns.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                          getActivity().getResources()
                                                       .getDimension(R.dimen.package_patterns_kicks_size));
            tvPackagePatterns.setAllCaps(false);
            tvPackagePatterns.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                                                                   "MuseoSans-100.otf"));
            layoutDots.setVisibility(View.GONE);
        } else {
            tvPackagePatterns.setText(packageItem.getPatternsNames());
            tvPackagePatterns.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                          getActivity().getResources()
                                                       .getDimension(R.dimen.package_patterns_normal_size));
            tvPackagePatterns.setAllCaps(true);
            tvPackagePatterns.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                                                                   "MuseoSans-700-SemiBold.otf"));
            layoutDots.setVisibility(View.VISIBLE);
        }

        tvPackageCount.setText(String.valueOf(packageItem.getPatterns().size()));

        Log.d("PackageInfoFragment", "onActivityCreated " + packageItem);

        // Hidden by default; only a fully downloaded package, whether bought or free, shows the
        // delete action.
        tvDeletePackage.setVisibility(View.GONE);

        // Any title containing "white", in any letter case, is treated as free: it shows a free
        // price and skips the bought check.
        if (!packageItem.getTitle().toLowerCase().contains("white")) {
            if (packageItem.isBought()) {
                tvFrom.setVisibility(View.GONE);
                tvPrice.setVisibility(View.GONE);

                // A bought package shows open when all its content is on the device. Otherwise the
                // button follows the activity's download flag, and while a download runs it is
                // grey and disabled so a second one cannot start.
                if (PackageUtils.isFullyDownloaded(packageItem)) {
                    tvConfigure.setText(R.string.open);
                    tvDeletePackage.setVisibility(View.VISIBLE);
                } else {

                    Log.d("PackageInfoFragment",
                          "isDownloadingActive: " + activityListener.isDownloadingActive());

                    if (activityListener.isDownloadingActive()) {
                        tvConfigure.setText(R.string.downloading);
                        tvConfigure.setBackgroundResource(R.drawable.btn_gray);
                        tvConfigure.setEnabled(false);
                    } else {
                        tvConfigure.setText(R.string.download);
                        tvConfigure.setBackgroundResource(R.drawable.btn_red);
                        tvConfigure.setEnabled(true);
                    }
                }
            } else {
                tvFrom.setAllCaps(false);

                // A non-null 2-camera price is shown as a starting price; otherwise the 4-camera
                // price is shown as the fixed price.
                if (packageItem.getPrice2Cams() != null) {
                    tvFrom.setText(R.string.from);
                    tvPrice.setText(packageItem.getPrice2Cams());
                } else {
                    tvFrom.setText(R.string.for_);
                    tvPrice.setText(packageItem.getPrice4Cams());
                }

                if (packageItem.isKick()) {
                    tvConfigure.setText(R.string.buy_package);
                } else {
                    tvConfigure.setText(R.string.configure);
                }
            }
        } else {
            tvFrom.setText(R.string.for_);
            tvFrom.setAllCaps(true);
            tvPrice.setText(R.string.free);

            if (PackageUtils.isFullyDownloaded(packageItem)) {
                tvConfigure.setText(R.string.open);
                tvDeletePackage.setVisibility(View.VISIBLE);
            } else {
                Log.d("PackageInfoFragment",
                      "isDownloadingActive: " + activityListener.isDownloadingActive());

                if (activityListener.isDownloadingActive()) {
                    tvConfigure.setText(R.string.downloading);
                    tvConfigure.setBackgroundResource(R.drawable.btn_gray);
                    tvConfigure.setEnabled(false);
                } else {
                    tvConfigure.setText(R.string.download);
                    tvConfigure.setBackgroundResource(R.drawable.btn_red);
                    tvConfigure.setEnabled(true);
                }
            }
        }

        // The drawable is looked up by the name returned from getPackagePhoto; getIdentifier
        // returns 0 when no drawable of that name exists.
        ivImage.setImageResource(getResources().getIdentifier(packageItem.getPackagePhoto(),
                                                              "drawable",
                                                              getActivity().getPackageName()));
        colorFilterView.setBackgroundColor(packageItem.getColor());

        // Flattens every package's patterns, in list order, so this package can be placed within
        // the overall sequence.
        List<Package> packageList = activityListener.getPackages();

        List<Pattern> patternsList = new ArrayList<>();
        for (Package pack : packageList) {
            for (Pattern pattern : pack.getPatterns()) {
                patternsList.add(pattern);
            }
        }

        // The package needs at least one pattern. Its first pattern is located with equals, and if
        // it is not found the position stays 0.
        Pattern firstPattern = packageItem.getPatterns().get(0);
        int firstPatternPosition = 0;
        for (int i = 0; i < patternsList.size(); i++) {
            Pattern pattern = patternsList.get(i);
            if (pattern.equals(firstPattern)) {
                firstPatternPosition = i;
                break;
            }
        }

        List<PatternHolder> patternHolders = new ArrayList<>();

        // Takes up to five consecutive patterns from there and marks the first ones current, as
        // many as the package holds. Example: a two-pattern package whose first pattern sits at
        // flat index 7 of 20 yields holders for indexes 7 to 11, with 7 and 8 current.
        int startCount = 5;
        for (int i = 0; i < startCount; i++) {
            // get throws once i + firstPatternPosition runs past the end of the list; the catch
            // skips that slot, so the holder list is shorter near the end of the sequence.
            try {
                Pattern pattern = patternsList.get(i + firstPatternPosition);
                PatternHolder holder = new PatternHolder(pattern);

                if (i < packageItem.getPatterns().size()) {
                    holder.setCurrent(true);
                }

                patternHolders.add(holder);
            } catch (Exception ignore) {
                // fewer than five patterns follow the first one
            }
        }

        // Exactly three holders means only three patterns remain from the package's first pattern
        // to the end. In that case all patterns of the second-to-last package are inserted at the
        // front in their original order, without being marked current here, and isPlus selects the
        // fixed layout below. At least two packages are needed.
        boolean isPlus = false;
        if (patternHolders.size() == 3) {
            int pos = packageList.size() - 2;
            Package pack = packageList.get(pos);

            for (int i = 0; i < pack.getPatterns().size(); i++) {
                PatternHolder holder = new PatternHolder(pack.getPatterns().get(i));
                patternHolders.add(i, holder);
            }

            isPlus = true;
        }

        if (packageItem.isDots()) {
            // One dot per holder. The first dot has no left line and always uses the double dot,
            // each middle dot takes its two neighbours, and the last dot has no right line. Five
            // holders give 1 + 3 + 1 = 5 dots; at least two holders are required.
            if (!isPlus) {
                addDot(null, false, patternHolders.get(0).getPattern(), true,
                       patternHolders.get(1).getPattern(), patternHolders.get(1).isCurrent());

                for (int i = 1; i < patternHolders.size() - 1; i++) {
                    addDot(patternHolders.get(i - 1).getPattern(),
                           patternHolders.get(i - 1).isCurrent(),
                           patternHolders.get(i).getPattern(),
                           patternHolders.get(i).isCurrent(),
                           patternHolders.get(i + 1).getPattern(),
                           patternHolders.get(i + 1).isCurrent());
                }

                addDot(patternHolders.get(patternHolders.size() - 2).getPattern(),
                       patternHolders.get(patternHolders.size() - 2).isCurrent(),
                       patternHolders.get(patternHolders.size() - 1).getPattern(),
                       patternHolders.get(patternHolders.size() - 1).isCurrent(),
                       null, false);
            } else if (patternHolders.size() == 6) {
                // The flags are fixed rather than read from the holders. Dots 0 to 2 are grey with
                // grey lines, dot 3 is a double dot with a grey left line and a red right line,
                // and dots 4 and 5 are double dots with red lines. The first argument only matters
                // through its null check.
                for (int i = 0; i < patternHolders.size(); i++) {
                    if (i == 0) { //first
                        addDot(null, false,
                               patternHolders.get(0).getPattern(), false,
                               patternHolders.get(1).getPattern(), false);

                    } else if (i == 1) { //second
                        addDot(patternHolders.get(1).getPattern(), false,
                               patternHolders.get(1).getPattern(), false,
                               patternHolders.get(2).getPattern(), false);
                    } else if (i == 2) { //third
                        addDot(patternHolders.get(2).getPattern(), false,
                               patternHolders.get(2).getPattern(), false,
                               patternHolders.get(3).getPattern(), false);
                    } else if (i == 3) { //fourth (before plus)
                        addDot(patternHolders.get(3).getPattern(), false,
                               patternHolders.get(3).getPattern(), true,
                               patternHolders.get(4).getPattern(), true);
                    } else if (i == 4) { // plus
                        addDot(patternHolders.get(4).getPattern(), true,
                               patternHolders.get(4).getPattern(), true,
                               patternHolders.get(5).getPattern(), true);
                    } else if (i == 5) { // after plus
                        addDot(patternHolders.get(5).getPattern(), true,
                               patternHolders.get(5).getPattern(), true,
                               null, false);
                    }
                }
            }
        }
    }

    /**
     * Relies on packageItem having been set in onActivityCreated. A bought package opens the
     * patterns screen, keyed by its photo name, once fully downloaded, and otherwise asks to
     * confirm a download. An unbought kick package starts the 4-camera purchase directly; other
     * unbought packages open the configure dialog.
     */
    void onConfigureClick() {
        if (packageItem.isBought()) {
            if (PackageUtils.isFullyDownloaded(packageItem)) {
                activityListener.showFragment(PatternsFragment.newInstance(packageItem.getPackagePhoto()));
            } else {
                BaseDialog.show(DownloadConfirmationDialog.newInstance(packageItem),
                                getFragmentManager());
            }
        } else {
            if (packageItem.isKick()) {
                activityListener.purchase(packageItem.getIapName4Cams());
            } else {
                BaseDialog.show(ConfigurePurchaseDialog.newInstance(packageItem),
                                getFragmentManager());
            }
        }
    }

    /**
     * Only shows a confirmation dialog, passing it the constant 11 and the wrapped package;
     * nothing is deleted in this method.
     */
    void onDeletePackageClick() {
        BaseDialog.show(ConfirmationDialog.newInstance(getString(R.string.delete_package_confirmation_title),
                                                       getString(R.string.delete_package_confirmation_text),
                                                       11,
                                                       Parcels.wrap(packageItem)),
                        getFragmentManager());
    }

    /**
     * Adds one dot for pattern2, with pattern1 and pattern3 as its left and right neighbours; a
     * null neighbour hides both lines on that side. show2 picks the double or the grey dot. The
     * left line is red only when show1 and show2 are both set, while the right line is red
     * whenever show3 is set; otherwise the grey line stays. Each call appends to layoutDots, so
     * call order is display order.
     */
    private void addDot(Pattern pattern1, boolean show1, Pattern pattern2, boolean show2,
                        Pattern pattern3, boolean show3) {
        // Each side of the dot layout has a grey and a red line, and the code below only hides
        // lines, never shows them.
        View view = View.inflate(getActivity(), R.layout.dot, null);

        View lineGrayLeft = view.findViewById(R.id.lineGrayLeft);
        View lineGrayRight = view.findViewById(R.id.lineGrayRight);

        View viewDot = view.findViewById(R.id.dot);

        View lineRedLeft = view.findViewById(R.id.lineRedLeft);
        View lineRedRight = view.findViewById(R.id.lineRedRight);

        TextView tvPatternName = view.findViewById(R.id.tvPatternName);

        if (show2) {
            viewDot.setBackgroundResource(R.drawable.double_dot);
        } else {
            viewDot.setBackgroundResource(R.drawable.gray_dot);
        }

        if (pattern1 == null) {
            lineGrayLeft.setVisibility(View.GONE);
            lineRedLeft.setVisibility(View.GONE);
        } else {
            if (show1) {
                if (show2) {
                    lineGrayLeft.setVisibility(View.GONE);
                } else {
                    lineRedLeft.setVisibility(View.GONE);
                }
            } else {
                lineRedLeft.setVisibility(View.GONE);
            }
        }

        if (pattern3 == null) {
            lineGrayRight.setVisibility(View.GONE);
            lineRedRight.setVisibility(View.GONE);
        } else {
            if (show3) {
                lineGrayRight.setVisibility(View.GONE);
            } else {
                lineRedRight.setVisibility(View.GONE);
            }
        }

        tvPatternName.setText(pattern2.getName());

        layoutDots.addView(view);
    }

}
