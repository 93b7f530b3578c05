// Stands in for JPush's TagAliasCallback (cn.jpush.android.api, served by no registry): a small
// replacement written from the callers. code 0 is success.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
