package com.elretec.taekwondo.listener;

import com.elretec.taekwondo.fragment.BaseFragment;
import com.elretec.taekwondo.model.Package;

import java.util.List;

/**
 * Contract for the player screen: package choice, pattern selection with a repeat count, and
 * playback state.
 */
public interface PlaybackView {
    void setCurrentPackage(String selectedPackage);
    void selectPattern(String patternId, int repeat);
    List<Package> getPackages();
    void showFragment(BaseFragment fragment);
    void restorePurchases();
    void resumePlayback();
    boolean isPlaying();
}
