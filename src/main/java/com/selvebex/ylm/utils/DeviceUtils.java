/*
 * Reads the screen width in pixels from the context's display metrics on every call, with nothing
 * cached.
 */
package com.selvebex.ylm.utils;

import android.content.Context;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * @return 屏幕宽度(px)
     */
    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
