/*
 * Deletes every character other than ASCII letters, digits and the CJK range 4E00-9FA5, e.g. "ab-1
 * c" becomes "ab1c".
 */
package com.selvebex.ylm.utils;

/**
 * 输入过滤
 */
public class RegexUtils {

    /**
     * 只保留字母、数字和汉字
     */
    public static String stringFilter(String str) {
        return str.replaceAll("[^a-zA-Z0-9\\u4E00-\\u9FA5]", "");
    }
}
