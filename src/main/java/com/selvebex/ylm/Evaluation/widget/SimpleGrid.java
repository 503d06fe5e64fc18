/*
 * Lays out children as equal squares, maxItemPerRow to a row, with fixed pixel gaps between
 * columns and between rows. onMeasure and onLayout both get the square's side from the width
 * through getItemSize, so the two passes agree. The height is computed from the number of rows and
 * then fitted to the parent's spec. The setters convert dp to pixels and request a new layout.
 */
package com.selvebex.ylm.Evaluation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 简单的网格：子 View 按每行 maxItemPerRow 个排列，每个都是正方形，宽度平分一行。
 */
public class SimpleGrid extends ViewGroup {

    /**
     * Four per row unless setMaxItemPerRow changes it; both gaps start at 0.
     */
    private int maxItemPerRow = 4;
    private int itemMarginHor;
    private int itemMarginVer;

    public SimpleGrid(Context context) {
        super(context);
    }

    public SimpleGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 每行最多几个
     */
    public void setMaxItemPerRow(int maxItemPerRow) {
        this.maxItemPerRow = maxItemPerRow;
        requestLayout();
    }

    /**
     * 同一行两个之间的间距(dp)
     */
    public void setItemMarginHor(int marginDp) {
        this.itemMarginHor = dp2px(marginDp);
        requestLayout();
    }

    /**
     * 两行之间的间距(dp)
     */
    public void setItemMarginVer(int marginDp) {
        this.itemMarginVer = dp2px(marginDp);
        requestLayout();
    }

    private int dp2px(int dp) {
        // Rounds half up, e.g. 8dp at density 3 gives 24px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private int getItemSize(int width) {
        // Only the gaps between columns are subtracted, with none at the edges. Example: width
        // 1080, no padding, 4 per row and 24px gaps give (1080 - 72) / 4 = 252px. A negative
        // result is clamped to 0.
        int content = width - getPaddingLeft() - getPaddingRight() - itemMarginHor * (maxItemPerRow - 1);
        return Math.max(content / maxItemPerRow, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int itemSize = getItemSize(width);
        int count = getChildCount();
        int itemSpec = MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(itemSpec, itemSpec);
        }
        // Ceiling division: 5 children at 4 per row make 2 rows, so the height is 2 times 252 plus
        // one 24px row gap plus padding; with no children it is padding only.
        int rows = (count + maxItemPerRow - 1) / maxItemPerRow;
        int height = getPaddingTop() + getPaddingBottom();
        if (rows > 0) {
            height += rows * itemSize + (rows - 1) * itemMarginVer;
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int itemSize = getItemSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int row = i / maxItemPerRow;
            int column = i % maxItemPerRow;
            int left = getPaddingLeft() + column * (itemSize + itemMarginHor);
            int top = getPaddingTop() + row * (itemSize + itemMarginVer);
            child.layout(left, top, left + itemSize, top + itemSize);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Used when a child is added without its own params, as in PhotoPresenter's addView calls;
        // these sizes don't matter because every child is measured to the exact square.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
