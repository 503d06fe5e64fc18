/*
 * Measures five stars at the drawable's natural size, then draws each as a square in its own fifth
 * of the width, filled for indices below mLevel. setLevel clamps to 0-5 and redraws. While
 * setCanSelected(true) is in effect, every touch event except cancel sets the level from the
 * touch's x position, and the view keeps the whole gesture.
 */
package com.selvebex.ylm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars showing a level from 0 to 5. When made selectable, touching or dragging
 * over the stars sets the level (1-5) to the star under the finger.
 */
public class StarView extends View {

    private static final int STAR_COUNT = 5;

    private final Drawable mStarOn;
    private final Drawable mStarOff;
    private int mLevel;
    private boolean mCanSelected;

    public StarView(Context context) {
        this(context, null);
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStarOn = context.getResources().getDrawable(android.R.drawable.btn_star_big_on);
        mStarOff = context.getResources().getDrawable(android.R.drawable.btn_star_big_off);
    }

    public void setCanSelected(boolean canSelected) {
        mCanSelected = canSelected;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = Math.max(0, Math.min(STAR_COUNT, level));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = mStarOn.getIntrinsicWidth() * STAR_COUNT + getPaddingLeft() + getPaddingRight();
        int height = mStarOn.getIntrinsicHeight() + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or smaller size from the parent win over this natural size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private int starSize() {
        int w = (getWidth() - getPaddingLeft() - getPaddingRight()) / STAR_COUNT;
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Taking the smaller of cell width and content height keeps the stars square; the result
        // is never negative even when padding exceeds the view size.
        return Math.max(0, Math.min(w, h));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = starSize();
        int cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / STAR_COUNT;
        int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            Drawable star = i < mLevel ? mStarOn : mStarOff;
            // Centres the star in its cell, e.g. width 300, height 40, no padding: cell 60, size
            // 40, and star i starts at i*60+10.
            int left = getPaddingLeft() + i * cell + (cell - size) / 2;
            star.setBounds(left, top, left + size, top + size);
            star.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mCanSelected) {
            return super.onTouchEvent(event);
        }
        int cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / STAR_COUNT;
        // A zero cell width would divide by zero. Level is floor((x - paddingLeft)/cell)+1, e.g.
        // cell 50 and x 120 give 3; a touch left of the stars gives 1, and one past the right edge
        // clamps to 5.
        if (cell > 0 && event.getActionMasked() != MotionEvent.ACTION_CANCEL) {
            setLevel(Math.max(1, (int) ((event.getX() - getPaddingLeft()) / cell) + 1));
        }
        // Consuming every event keeps move events coming, so dragging keeps updating the level.
        return true;
    }
}
