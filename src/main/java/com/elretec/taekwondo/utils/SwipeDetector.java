package com.elretec.taekwondo.utils;

import android.view.MotionEvent;

/**
 * Tells a horizontal fling to the left or to the right apart from any other gesture.
 */
public class SwipeDetector {

    private static final int MIN_DISTANCE = 100;
    private static final int MIN_VELOCITY = 100;

    private final float dx;
    private final float dy;
    private final float velocityX;

    public SwipeDetector(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        this.dx = e2.getX() - e1.getX();
        this.dy = e2.getY() - e1.getY();
        this.velocityX = velocityX;
    }

    private boolean isHorizontalSwipe() {
        return Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > MIN_DISTANCE && Math.abs(velocityX) > MIN_VELOCITY;
    }

    public boolean isLeftSwipe() {
        return isHorizontalSwipe() && dx < 0;
    }

    public boolean isRightSwipe() {
        return isHorizontalSwipe() && dx > 0;
    }
}
