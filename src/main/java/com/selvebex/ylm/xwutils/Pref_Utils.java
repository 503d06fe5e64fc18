package com.selvebex.ylm.xwutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储(SharedPreferences)的工具类。
 * utils.SPUtils works on the same file, so a value written through one is read through the other.
 */
public class Pref_Utils {

    /**
     * 本应用的配置文件名
     */
    public static final String FILE_NAME = "ylm_config";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored value, or null when there is none
     */
    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * 清除本应用的本地数据(退出登录)
     */
    public static void cleanAllData(Context context) {
        getPreferences(context).edit().clear().apply();
    }
}
