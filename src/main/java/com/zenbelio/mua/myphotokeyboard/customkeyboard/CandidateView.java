/*
 * Draws a one-line row of suggested words and turns a tap into the index of the word under the
 * finger. setSuggestions measures each word plus padding into wordLeft, a running list of left
 * edges with an extra entry for the right end, which both drawing and hit-testing read. Every
 * touch goes first to a GestureDetector, whose listener marks a scroll; a release that did not
 * scroll is matched against the edges, shifted by the scroll offset.
 */
package com.zenbelio.mua.myphotokeyboard.customkeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.keyboard.callback.ItemClickListener;

/**
 * The strip of word suggestions above the keys. It scrolls sideways (CandidateScrollListener);
 * a tap that did not scroll hands the word's index to the ItemClickListener.
 */
public class CandidateView extends View {
    /**
     * Pixels on each side of a word, so each word's slot is its text width plus 48.
     */
    private static final int WORD_PADDING = 24;
    /** Set while a touch scrolls the strip, so that its release picks no word. */
    boolean scrolled;
    /** Width of all the words together. */
    int totalWidth;
    /** The scroll position the last scroll step asked for. */
    int targetScrollX;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private List<String> suggestions = new ArrayList<>();
    private int[] wordLeft = new int[0];
    private ItemClickListener listener;

    public CandidateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        // 18 scaled pixels, so the text follows the user's font-size setting.
        paint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
        gestureDetector = new GestureDetector(context, new CandidateScrollListener(this));
    }

    void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows the words from the start of the strip. */
    void setSuggestions(List<String> words) {
        suggestions = words;
        // One more edge than words, so word i spans wordLeft[i] up to wordLeft[i+1]; e.g. widths
        // 60 and 80 give edges 0, 108 and 236.
        wordLeft = new int[words.size() + 1];
        int x = 0;
        for (int i = 0; i < words.size(); i++) {
            wordLeft[i] = x;
            x += (int) paint.measureText(words.get(i)) + 2 * WORD_PADDING;
        }
        wordLeft[words.size()] = x;
        totalWidth = x;
        // New words start scrolled back to the left edge.
        targetScrollX = 0;
        scrollTo(0, 0);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The strip is twice the text size high and takes the width the parent offers.
        int height = (int) (paint.getTextSize() * 2);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ascent is negative, so subtracting ascent and descent from the height and halving
        // centres the glyphs vertically.
        float baseline = (getHeight() - paint.ascent() - paint.descent()) / 2;
        for (int i = 0; i < suggestions.size(); i++) {
            canvas.drawText(suggestions.get(i), wordLeft[i] + WORD_PADDING, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each new touch starts unscrolled, so an earlier scroll does not block this tap.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            scrolled = false;
        }
        gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && !scrolled && listener != null) {
            // Adds the scroll offset so the tap matches wordLeft; e.g. a tap at 30 with the strip
            // scrolled 200 is at 230, inside the second word's 108 to 236, and a tap past the last
            // edge picks nothing.
            int x = (int) event.getX() + getScrollX();
            for (int i = 0; i < suggestions.size(); i++) {
                if (x >= wordLeft[i] && x < wordLeft[i + 1]) {
                    listener.onItemClick(this, i);
                    break;
                }
            }
        }
        // Always consumes the touch, so the move and up events keep arriving here.
        return true;
    }
}
