/*
 * Opens the preferences file named by Pref_Utils on each call; getString returns defValue when the
 * key is absent.
 */
package com.selvebex.ylm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvebex.ylm.xwutils.Pref_Utils;

/**
 * 本地存储，和 xwutils.Pref_Utils 用同一个文件。
 */
public class SPUtils {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(Pref_Utils.FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply() returns before the write reaches disk, yet a read right after already sees the
        // new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }
}
