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

    public RecyclerTapListener( Context mContext, OnItemTapListener itemTapListener) {
        listener = itemTapListener;
        gestureDetector = new GestureDetector(mContext, new SingleTapGestureListener(this));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent motionEvent) {

        // Only touches that land on a child view can produce a tap. Touches on empty space are
        // ignored.
        View backupView = rv.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

        // Because of short-circuiting, the detector only receives events that fall over a child.
        if (backupView != null && listener != null && gestureDetector.onTouchEvent(motionEvent)) {
            listener.onItemTap(backupView, rv.getChildAdapterPosition(backupView));
        }

        // Always returns false, so the RecyclerView keeps scrolling and children still get their
        // touches.
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean flag) {
          // Do Nothing.
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent motionEvent) { 
        // Do Nothing.
    }

}
