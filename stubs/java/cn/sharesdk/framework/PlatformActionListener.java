// Stands in for ShareSDK's PlatformActionListener (cn.sharesdk.framework, served by no registry): a
// small replacement written from the callers, who implement all three outcomes.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
