/*
 * Gives every grid cell 10 pixels of space on each side, so neighbouring cells sit 20 pixels apart
 * and edge cells 10 pixels from the list's border.
 */
package com.selvebex.ylm.xwadapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表每格四周留出间距
 */
public class GridRecycleViewItemDecoration extends RecyclerView.ItemDecoration {
    private int space = 10;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
