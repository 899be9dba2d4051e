package org.zakariya.stickyheaders;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Stand-in for the sticky-headers library's layout manager, which no registry serves: lays the
 * rows of a SectioningAdapter out as a vertical list; headers scroll with their sections instead
 * of staying pinned at the top. Scrolling to a position brings that row to the top.
 */
public class StickyHeaderLayoutManager extends LinearLayoutManager {
    public StickyHeaderLayoutManager() {
        super(null);
    }

    @Override
    public void scrollToPosition(int position) {
        scrollToPositionWithOffset(position, 0);
    }
}
