package com.selvebex.ylm.xwcustom;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow that, made with MATCH_PARENT height and shown as a drop-down, takes only the
 * screen height below its anchor: since Android 7 it would otherwise cover the anchor too.
 */
public class MyPopupWindow extends PopupWindow {

    private final boolean fillBelowAnchor;

    public MyPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        fillBelowAnchor = height == ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (fillBelowAnchor) {
            Rect visible = new Rect();
            anchor.getGlobalVisibleRect(visible);
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            setHeight(screenHeight - visible.bottom);
        }
        super.showAsDropDown(anchor);
    }
}
