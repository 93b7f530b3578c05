// Stands in for OkHttpUtils' StringCallback (com.lzy.okhttputils, served by no registry): a small
// replacement written from the callers, who override onResponse and, calling super, onError.
package com.lzy.okhttputils.callback;

import android.util.Log;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class StringCallback {

    public abstract void onResponse(boolean isFromCache, String s, Request request, Response response);

    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
        Log.i("test", "onError: " + call.request().url() + " " + (e != null ? e : "HTTP " + response.code()));
    }
}
