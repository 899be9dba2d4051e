/*
 * Shows every package's patterns in a sticky-header list and routes taps: a playable pattern opens
 * the player, and an index tap replaces this screen with the packages screen. Data and the toolbar
 * title come from the host through activityListener, which BaseFragment sets in onCreateView along
 * with binding recyclerView, so onActivityCreated depends on that having run first. An optional
 * package photo passed to newInstance picks the section to scroll to once the list is shown.
 */
package com.elretec.taekwondo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import com.elretec.taekwondo.R;
import com.elretec.taekwondo.activity.PlayerActivity;
import com.elretec.taekwondo.adapter.PatternListAdapter;
import com.elretec.taekwondo.listener.IndexListener;
import com.elretec.taekwondo.dialog.BaseDialog;
import com.elretec.taekwondo.dialog.MessageDialog;
import com.elretec.taekwondo.model.Package;
import com.elretec.taekwondo.model.Pattern;

import java.util.List;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

public class PatternsFragment extends BaseFragment implements IndexListener {

    RecyclerView recyclerView;

    private List<Package> packages;
    private PatternListAdapter adapter;
    private int selectedPackageIndex;

    /**
     * The photo string is the only argument; onActivityCreated matches it against each package's
     * getPackagePhoto to choose the section to scroll to.
     */
    public static PatternsFragment newInstance(String packagePhoto) {
        PatternsFragment fragment = new PatternsFragment();
        Bundle args = new Bundle();
        args.putString("BUNDLE_ADAPTER_POSITION_NAME", packagePhoto);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_patterns;
    }

    public String getToolbarTitle() {
        return getString(R.string.patterns);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityListener.setTitle(getToolbarTitle(), 0);
        packages = activityListener.getPackages();
        StickyHeaderLayoutManager layoutManager = new StickyHeaderLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PatternListAdapter(packages, this);
        recyclerView.setAdapter(adapter);

        // Without arguments, or when no package photo matches, the list stays at the top and
        // selectedPackageIndex keeps its previous value.
        Bundle bundle = getArguments();
        if(bundle != null) {
            String packagePhoto = bundle.getString("BUNDLE_ADAPTER_POSITION_NAME");
            int counter = 0;
            for(Package pack : packages) {
                if(pack.getPackagePhoto().equals(packagePhoto)) {
                    selectedPackageIndex = counter;
                    // Posting defers the scroll to a later turn of the main thread, after the
                    // adapter just attached has had a chance to lay out its rows.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Each package section takes its patterns plus a header and a footer row
                            int pos = 0;
                            // Counts the rows before the target section: with earlier sections of
                            // 3 and 5 patterns and selectedPackageIndex 2, pos is (2+3)+(2+5)=12.
                            for (int j = 0; j < selectedPackageIndex; j++) {
                                pos += 2 + packages.get(j).getPatterns().size();
                            }
                            recyclerView.scrollToPosition(pos);
                        }
                    });
                    // Only the first package whose photo matches is used.
                    break;
                }
                counter ++;
            }
        }
    }

    @Override
    public void onIndexSelected(int index) {
        activityListener.showFragment(PackagesFragment.newInstance(index));
    }

    /**
     * Before onActivityCreated has run the adapter is still null, so only the list is fetched
     * again and nothing is notified.
     */
    public void refreshPackages() {
        packages = activityListener.getPackages();
        if(adapter != null) {
            adapter.notifyAllSectionsDataSetChanged();
        }
    }

    @Override
    public void onPatternSelected(int packageIndex, int patternIndex) {
        Pattern pattern = packages.get(packageIndex).getPatterns().get(patternIndex);
        // A pattern is playable when it is a single move or has at least one move; a null or empty
        // move list falls through to the error dialog.
        if(pattern.isSingleMove() || (pattern.getMoves() != null && pattern.getMoves().size() != 0)) {
            Intent intent = new Intent(getActivity(), PlayerActivity.class);
            PlayerActivity.withPatternExtra(intent, pattern);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            BaseDialog.show(MessageDialog.newInstance(getString(R.string.invalid_pattern_error)), getFragmentManager());
        }
    }
}
