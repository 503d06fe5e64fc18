// Stand-in for the Umeng share SDK (com.umeng.socialize), a share service no registry serves: the
// image of a share, an image URL or a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
    }

    /** The image URL, or null for a resource image. */
    public String getUrl() {
        return url;
    }
}
