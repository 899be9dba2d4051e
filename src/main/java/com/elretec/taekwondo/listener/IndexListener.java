package com.elretec.taekwondo.listener;

/**
 * Reports either a selected package index or a pattern by its package index and its index in
 * that package.
 */
public interface IndexListener {
    void onIndexSelected(int selectedIndex);
    void onPatternSelected(int packageIndex, int patternIndex);
}
