/*
 * Scrolls CandidateView horizontally as the finger drags. It writes the view's scrolled flag and
 * targetScrollX, and keeps the scroll between 0 and totalWidth minus the view width.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * GestureDetector.OnGestureListener implementation for CandidateView.
 */
class CandidateScrollListener extends GestureDetector.SimpleOnGestureListener {
    final CandidateView candidateView;

    CandidateScrollListener(CandidateView candidateView) {
        this.candidateView = candidateView;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        candidateView.scrolled = true;
        int sx = (int) (candidateView.getScrollX() + distanceX);
        if (sx < 0) {
            sx = 0;
        }
        // If the move would show space past totalWidth, the step is undone. For example, with
        // scroll 100, distance 30, width 300 and totalWidth 420, 130 gives 430 > 420, so the
        // scroll stays at 100.
        if (candidateView.getWidth() + sx > candidateView.totalWidth) {
            sx = (int) (sx - distanceX);
        }
        candidateView.targetScrollX = sx;
        candidateView.scrollTo(candidateView.targetScrollX, candidateView.getScrollY());
        candidateView.invalidate();
        return true;
    }
}
