package com.zenbelio.mua.myphotokeyboard.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTapListener implements RecyclerView.OnItemTouchListener {

    private OnItemTapListener listener;
    GestureDetector gestureDetector;

    public interface OnItemTapListener {
        public void onItemTap(View v, int position);
    }

    public RecyclerTapListener(Context context, OnItemTapListener itemTapListener) {
        listener = itemTapListener;
        gestureDetector = new GestureDetector(context, new SingleTapGestureListener(this));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent motionEvent) {

        // Only touches that land on a child view can produce a tap. Touches on empty space are
        // ignored.
        View childView = rv.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

        // Because of short-circuiting, the detector only receives events that fall over a child.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(motionEvent)) {
            listener.onItemTap(childView, rv.getChildAdapterPosition(childView));
        }

        // Always returns false, so the RecyclerView keeps scrolling and children still get their
        // touches.
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
          // Do Nothing.
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent motionEvent) { 
        // Do Nothing.
    }

}
