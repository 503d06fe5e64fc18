// Stand-in for the Umeng share SDK (com.umeng.socialize), a share service no registry serves: the
// hooks activities forward to. No platform is ever opened (see ShareAction), so there is no
// result to take in and nothing to release.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
