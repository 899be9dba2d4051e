package com.elretec.taekwondo.listener;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.i0;
import com.google.android.exoplayer2.k0;
import com.google.android.exoplayer2.l0;
import com.google.android.exoplayer2.source.b0;
import com.google.android.exoplayer2.u0;
import com.google.android.exoplayer2.z0.j;

/**
 * Gives every callback of k0.b_2 a body, so an instance can override only the callbacks it needs.
 */
public class PlayerEventListener implements k0.b_2 {
    @Override
    public void a(u0 timeline, Object manifest, int reason) {
        // Non-empty methods hand the call on to l0 with the same arguments. Empty ones ignore
        // their event.
        l0.a(this, timeline, manifest, reason);
    }

    @Override
    public void a(b0 trackGroups, j trackSelections) {

    }

    @Override
    public void a(boolean value) {

    }

    @Override
    public void a(int value) {

    }

    @Override
    public void b(boolean value) {
        l0.b(this, value);
    }

    @Override
    public void a(ExoPlaybackException error) {

    }

    @Override
    public void b(int value) {
        l0.a(this, value);
    }

    @Override
    public void a(i0 playbackParameters) {

    }

    @Override
    public void a() {
        l0.a(this);
    }
}
