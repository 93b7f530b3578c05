// Stands in for OkHttpUtils' PostRequest (com.lzy.okhttputils, served by no registry): a small
// replacement written from the callers. params() adds to this request and returns it; execute()
// sends an asynchronous form-encoded POST and hands the outcome to the callback on the main thread.
package com.lzy.okhttputils.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class PostRequest {
    private final String url;
    private final List<String> keys = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest params(String key, String value) {
        // A null key or value is left out of the form, as the library did.
        if (key != null && value != null) {
            keys.add(key);
            values.add(value);
        }
        return this;
    }

    public void execute(final StringCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < keys.size(); i++) {
            body.add(keys.get(i), values.get(i));
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        final Handler handler = new Handler(Looper.getMainLooper());
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(() -> callback.onError(false, call, null, e));
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    handler.post(() -> callback.onError(false, call, response, null));
                    return;
                }
                try {
                    final String s = response.body().string();
                    handler.post(() -> callback.onResponse(false, s, call.request(), response));
                } catch (final IOException e) {
                    handler.post(() -> callback.onError(false, call, response, e));
                }
            }
        });
    }
}
