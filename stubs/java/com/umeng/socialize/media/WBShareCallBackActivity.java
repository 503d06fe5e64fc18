// Stand-in for the Umeng share SDK (com.umeng.socialize), a share service no registry serves: the
// activity Weibo returns to after a share. No share reaches Weibo here, so there is never a
// result to take in: it closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
