/*
 * Maps each adapter position to a row by walking the sections in order, counting two rows per
 * section with a header before its items, then stores the section and index on the holder before
 * handing headers and items to the subclass's bind methods.
 */
package org.zakariya.stickyheaders;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the sticky-headers library's sectioned adapter, which no registry serves: only the
 * members this app calls. Each section with a header takes a zero-height ghost row (where a pinned
 * header would sit), its header row and its item rows; footers are not drawn.
 */
public abstract class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {

    private static final int TYPE_GHOST_HEADER = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private int section;
        private int positionInSection;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public int getSection() {
            return section;
        }

        public int getPositionInSection() {
            return positionInSection;
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract int getNumberOfSections();

    public abstract int getNumberOfItemsInSection(int sectionIndex);

    public boolean doesSectionHaveHeader(int sectionIndex) {
        return false;
    }

    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType);

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType);

    public abstract void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerUserType);

    public abstract void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemUserType);

    public void notifyAllSectionsDataSetChanged() {
        notifyDataSetChanged();
    }

    /** {section, row type, index in section} of an adapter position. */
    private int[] locate(int position) {
        for (int section = 0; section < getNumberOfSections(); section++) {
            if (doesSectionHaveHeader(section)) {
                if (position < 2) {
                    return new int[]{section, position == 0 ? TYPE_GHOST_HEADER : TYPE_HEADER, 0};
                }
                position -= 2;
            }
            int items = getNumberOfItemsInSection(section);
            if (position < items) {
                return new int[]{section, TYPE_ITEM, position};
            }
            position -= items;
        }
        throw new IndexOutOfBoundsException("no row at this position");
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int section = 0; section < getNumberOfSections(); section++) {
            count += (doesSectionHaveHeader(section) ? 2 : 0) + getNumberOfItemsInSection(section);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1];
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_GHOST_HEADER:
                View ghost = new View(parent.getContext());
                ghost.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                return new ViewHolder(ghost);
            case TYPE_HEADER:
                // This stub always passes 0 as the header and item user type, while the library
                // passes the type the adapter reports for that section or item.
                return onCreateHeaderViewHolder(parent, 0);
            default:
                return onCreateItemViewHolder(parent, 0);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int[] row = locate(position);
        holder.section = row[0];
        holder.positionInSection = row[2];
        if (row[1] == TYPE_HEADER) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, row[0], 0);
        } else if (row[1] == TYPE_ITEM) {
            onBindItemViewHolder((ItemViewHolder) holder, row[0], row[2], 0);
        }
    }
}
