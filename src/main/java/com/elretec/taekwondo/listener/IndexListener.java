package com.elretec.taekwondo.listener;

/**
 * Reports either one selected index or a from/to pair of indexes.
 */
public interface IndexListener {
    void onIndexSelected(int selectedIndex);
    void onIndexRangeSelected(int from, int to);
}
