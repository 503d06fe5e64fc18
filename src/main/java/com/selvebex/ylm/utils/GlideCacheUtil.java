/*
 * Empties Glide's memory cache on the calling thread, then starts a new thread for the disk cache,
 * so the method returns before the disk is cleared and reports no completion.
 */
package com.selvebex.ylm.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Glide 的图片缓存
 */
public class GlideCacheUtil {

    /**
     * 清除内存和磁盘中的图片缓存(内存要在主线程清，磁盘要在子线程清)
     */
    public static void clearImageAllCache(final Context context) {
        Glide.get(context).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }
}
