// Stand-in for JPush SDK cn.jpush.android.api.TagAliasCallback (the push service is absent here).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
