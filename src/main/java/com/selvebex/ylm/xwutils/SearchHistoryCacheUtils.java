/*
 * Keeps one string under a single key in its own preferences file, apart from other settings.
 * getCache returns null until setCache writes, and ClearCache removes only that key. Writes use
 * apply, so they show in memory at once and reach disk later.
 */
package com.selvebex.ylm.xwutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 搜索历史的本地缓存：一个用逗号连接的字符串。
 */
public class SearchHistoryCacheUtils {

    private static final String FILE_NAME = "search_history";
    private static final String KEY = "history";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the cached history, or null when there is none
     */
    public static String getCache(Context context) {
        return getPreferences(context).getString(KEY, null);
    }

    public static void setCache(String value, Context context) {
        getPreferences(context).edit().putString(KEY, value).apply();
    }

    public static void ClearCache(Context context) {
        getPreferences(context).edit().remove(KEY).apply();
    }
}
