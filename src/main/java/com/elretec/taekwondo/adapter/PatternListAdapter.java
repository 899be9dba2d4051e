/*
 * Shows packages as sections of a sticky-header list: each package gets one header and one item
 * row per pattern, with no footers. Header and item holders share one IndexListener. A list of
 * selection flags, one per package and all false at construction, is passed to each item when it
 * is bound; nothing in this class changes them.
 */
package com.elretec.taekwondo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elretec.taekwondo.R;
import com.elretec.taekwondo.listener.IndexListener;
import com.elretec.taekwondo.model.Package;
import com.elretec.taekwondo.view_holder.PatternHeaderViewHolder;
import com.elretec.taekwondo.view_holder.PatternViewHolder;

import org.zakariya.stickyheaders.SectioningAdapter;

import java.util.ArrayList;
import java.util.List;

public class PatternListAdapter extends SectioningAdapter {
    private final List<Package> packages;
    private final IndexListener listener;
    /**
     * Holds one entry per package at construction; onBindItemViewHolder reads it by pattern index.
     */
    private final List<Boolean> selected;

    public PatternListAdapter(List<Package> packages, IndexListener listener){
        this.packages = packages;
        this.listener = listener;
        this.selected = new ArrayList<>();
        // All flags start false.
        for (int i = 0; i < packages.size(); i++) {
            selected.add(false);
        }
    }

    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder holder, int packageIdx, int patternIdx, int type){
        // packageIdx is the section index and patternIdx is the item's position within that
        // section.
        Package pkg = packages.get(packageIdx);
        // The cast holds because onCreateItemViewHolder() only ever creates PatternViewHolder instances.
        PatternViewHolder patternHolder = (PatternViewHolder) holder;
        // Patterns beyond the tracked range count as not selected
        Boolean isSelected = patternIdx < selected.size() ? selected.get(patternIdx) : Boolean.FALSE;
        // For example, with 2 packages the list holds 2 flags, so pattern index 3 is bound as not
        // selected.
        patternHolder.bind(pkg.getPatterns().get(patternIdx), isSelected);
    }

    @Override
    public int getNumberOfItemsInSection(int packageIdx) {
        // A package with no patterns gives a section with only its header.
        return packages.get(packageIdx).getPatterns().size();
    }

    @Override
    public PatternHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        // The view is inflated with attachToRoot false, so it is not added to parent here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_patterns_header, parent, false);
        return new PatternHeaderViewHolder(view, listener);
    }

    @Override
    public PatternViewHolder onCreateItemViewHolder(ViewGroup parent, int childType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pattern, parent, false);
        return new PatternViewHolder(view, listener);
    }

    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder headerViewHolder, int packageIdx, int headerType) {
        Package pkg = packages.get(packageIdx);
        // The cast holds because onCreateHeaderViewHolder(ViewGroup, int) only ever creates PatternHeaderViewHolder
        // instances.
        PatternHeaderViewHolder holder = (PatternHeaderViewHolder) headerViewHolder;
        holder.bind(pkg);
    }

    @Override
    public int getNumberOfSections() {
        // One section per package, in list order.
        return packages.size();
    }

    @Override
    public boolean doesSectionHaveFooter(int packageIdx) {
        // No section has a footer.
        return false;
    }

    @Override
    public boolean doesSectionHaveHeader(int packageIdx) {
        // Every section has a header, bound from its package.
        return true;
    }
}
