package com.elretec.taekwondo.listener;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Gives every callback of Player.EventListener a body, so an instance can override only the callbacks it needs.
 */
public class PlayerEventListener implements Player.EventListener {
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        // Non-empty methods hand the call on to the interface's default with the same arguments. Empty ones ignore
        // their event.
        Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean value) {

    }

    @Override
    public void onRepeatModeChanged(int value) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean value) {
        Player.EventListener.super.onShuffleModeEnabledChanged(value);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPositionDiscontinuity(int value) {
        Player.EventListener.super.onPositionDiscontinuity(value);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }
}
