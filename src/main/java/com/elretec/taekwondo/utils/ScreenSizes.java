package com.elretec.taekwondo.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Heights in px of a pattern row: smallSize collapsed, largeSize expanded.
 */
public class ScreenSizes {

    public static int smallSize;
    public static int largeSize;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int shorterSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        smallSize = shorterSide / 4;
        largeSize = shorterSide * 3 / 4;
    }
}
