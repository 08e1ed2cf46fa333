/*
 * Gesture callbacks for the ready dialog when the chosen sharing method is unavailable. Only a
 * single tap does anything, starting the unlock through SendFragment; every other gesture is
 * ignored.
 */
package com.weltatia.inbox;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class TapGestureListener implements GestureDetector.OnGestureListener {

    private SendFragment owner;
    
    TapGestureListener(SendFragment fragment) {
        owner = fragment;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        owner.startUnlock();
        // Returning true reports the tap as handled to the GestureDetector.
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent first, MotionEvent second, float dx, float dy) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
    }

    @Override
    public final boolean onFling(MotionEvent first, MotionEvent second, float vx, float vy) {
        return false;
    }
}
