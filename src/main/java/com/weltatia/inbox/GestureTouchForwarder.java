/*
 * Forwards each touch on a view to a shared GestureDetector and returns whether it consumed the
 * event; installed on each child of SendFragment's ready-dialog layout.
 */
package com.weltatia.inbox;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class GestureTouchForwarder implements View.OnTouchListener {

    private GestureDetector detector;

    GestureTouchForwarder(GestureDetector detector) {
        this.detector = detector;
    }
    
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
