// Stand-in for the JPush SDK (cn.jpush.android.api), a push service no registry serves. There is
// no push service here: init and setDebugMode do nothing, and no message ever arrives. setAlias
// keeps the alias (getAlias() reads it) and answers its callback on the main thread with code 0,
// the alias and no tags.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class JPushInterface {

    private static volatile String alias;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        JPushInterface.alias = alias;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, Collections.<String>emptySet());
            }
        });
    }

    /** The alias last set, or null; for tests. */
    public static String getAlias() {
        return alias;
    }
}
