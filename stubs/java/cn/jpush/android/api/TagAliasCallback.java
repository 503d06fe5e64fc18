// Stand-in for the JPush SDK (cn.jpush.android.api), a push service no registry serves: the
// answer to setAlias. code 0 means the alias was set.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
