// Stands in for ShareSDK's Platform (cn.sharesdk.framework, served by no registry): a small
// replacement written from the callers and the project's share popup. The sharing service is not
// rebuilt, so share() can never succeed here: it reports onError, on the main thread, with an
// exception saying so. Not onComplete, since callers grant points on it (Match_Success), and not
// onCancel, since the user cancelled nothing; the callers show or log the error.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Platform {
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        Log.i("test", "分享到 " + name + ": " + params.title + " " + params.url);
        final Throwable error = new IllegalStateException("没有分享服务: " + name);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(Platform.this, ACTION_SHARE, error);
            }
        });
    }

    public static class ShareParams {
        String title;
        String titleUrl;
        String text;
        String imageUrl;
        String url;
        int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
