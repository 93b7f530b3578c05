// Stands in for OkHttpUtils (com.lzy.okhttputils, served by no registry): a small replacement written
// from the callers, on the served okhttp3. One shared OkHttpClient (it honours the JVM's proxy
// settings), no cache.
package com.lzy.okhttputils;

import android.app.Application;

import com.lzy.okhttputils.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpClient okHttpClient;

    public static void init(Application app) {
        getOkHttpClient();
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
