// Stands in for MobSDK (com.mob, served by no registry), the start of the sharing service: a small
// replacement written from the callers. The service is not rebuilt; init only records the call.
package com.mob;

import android.content.Context;
import android.util.Log;

public class MobSDK {

    public static void init(Context context, String appKey, String appSecret) {
        Log.i("test", "MobSDK.init: " + appKey);
    }
}
