// Stand-in for the Umeng share SDK (com.umeng.socialize), a share service no registry serves. No
// share platform (WeChat, QQ, Weibo) is installed or reachable here, so share() opens nothing: it
// records the request (getLastShare() reads it back) and answers the listener, on the main
// thread, with onError(platform, t) where t's message is NO_PLATFORM.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    public static final String NO_PLATFORM = "no platform installed";

    /** One share request as it was made. */
    public static class Share {
        public final SHARE_MEDIA platform;
        public final String link;
        public final String title;
        public final String description;
        /** The thumbnail (URL or resource id), or null. */
        public final UMImage image;

        Share(SHARE_MEDIA platform, UMWeb web) {
            this.platform = platform;
            this.link = web != null ? web.getUrl() : null;
            this.title = web != null ? web.getTitle() : null;
            this.description = web != null ? web.getDescription() : null;
            this.image = web != null ? web.getThumb() : null;
        }
    }

    private static volatile Share lastShare;

    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        lastShare = new Share(platform, web);
        final SHARE_MEDIA platform = this.platform;
        final UMShareListener listener = this.listener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(platform, new Throwable(NO_PLATFORM));
                }
            });
        }
    }

    /** The last share request made in this process, or null; for tests. */
    public static Share getLastShare() {
        return lastShare;
    }
}
