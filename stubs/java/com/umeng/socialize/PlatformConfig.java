// Stand-in for the Umeng share SDK (com.umeng.socialize), a share service no registry serves: the
// platform keys. The stand-in reaches no platform, so they are not needed and not kept.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
