/*
 * Hashes the UTF-8 bytes of a string with MD5 into 32 lowercase hex characters, rethrowing any
 * failure unchecked.
 */
package com.selvebex.ylm.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要(小写十六进制)，登录、注册、改密码时发送的密码
 */
public class MD5Util {

    public static String MD5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(s.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff keeps negative bytes positive, so a byte of -1 prints as ff
                // rather than ffffffff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
