package com.selvebex.ylm.xwutils;

/**
 * 验证码倒计时。RegisterActivity only declares a field of this type and never creates it; the
 * screens that count down use utils.CountDownTimerUtils.
 */
public class AuthCodeTimer {
}
