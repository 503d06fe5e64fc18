/*
 * Converts a dp value to whole pixels with the screen density, rounding half up: 3dp at density
 * 1.5 gives 4.5 + 0.5 = 5.
 */
package com.selvebex.ylm.xwutils;

import android.content.Context;

/**
 * dp 转 px
 */
public class Dip2PxUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
