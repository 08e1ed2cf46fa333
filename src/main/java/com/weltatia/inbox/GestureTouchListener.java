/*
 * Forwards each touch to a shared GestureDetector; installed on the ready-dialog layout itself so
 * touches there reach TapGestureListener.
 */
package com.weltatia.inbox;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class GestureTouchListener implements View.OnTouchListener {

    private GestureDetector detector;

    GestureTouchListener(GestureDetector detector) {
        this.detector = detector;
    }
    
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
