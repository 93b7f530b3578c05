// Stands in for the ImagePicker library's loader interface (com.lzy.imagepicker, not served by any
// registry): a small replacement written from the callers (util/PicassoImageLoader, util/GlideImageLoader).
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
