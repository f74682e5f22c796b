package com.zenbelio.mua.myphotokeyboard.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SingleTapGestureListener extends GestureDetector.SimpleOnGestureListener {
    final RecyclerTapListener owner;

    SingleTapGestureListener(RecyclerTapListener tapListener) {
        this.owner = tapListener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        // Marks every single tap-up as handled, so the detector's onTouchEvent returns true for
        // taps.
        return true;
    }
}
