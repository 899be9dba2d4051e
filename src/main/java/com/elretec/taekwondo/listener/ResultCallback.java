/*
 * Hands back a result code together with a Parcelable payload.
 */
package com.elretec.taekwondo.listener;

import android.os.Parcelable;

public interface ResultCallback {
    void deliverResult(int resultCode, Parcelable parcelable);
}
