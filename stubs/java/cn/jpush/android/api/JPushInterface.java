// Stands in for JPush's JPushInterface (cn.jpush.android.api, served by no registry), a device-push
// client: a small replacement written from the callers. No push service is reached; the alias and
// tags are kept and setAliasAndTags reports success (0) to the callback on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
    private static boolean debugMode;
    private static String alias;
    private static Set<String> tags;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.i("test", "JPushInterface.init");
        }
    }

    public static void onResume(Context context) {
        if (debugMode) {
            Log.i("test", "JPushInterface.onResume: " + context.getClass().getSimpleName());
        }
    }

    public static void onPause(Context context) {
        if (debugMode) {
            Log.i("test", "JPushInterface.onPause: " + context.getClass().getSimpleName());
        }
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
        JPushInterface.alias = alias;
        JPushInterface.tags = tags;
        new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, tags));
    }
}
