/*
 * Loads a local file path into an ImageView for the image picker through Glide.
 */
package bathe.administrator.example.com.yuebei.util;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

import bathe.administrator.example.com.yuebei.R;

/**
 * 图片选择器的加载器（Glide），加载本地图片
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // width and height go unused, and the same placeholder image shows while loading and when
        // loading fails.
        Glide.with(activity)
                .load(new File(path))
                .placeholder(R.mipmap.zhanwei_image)
                .error(R.mipmap.zhanwei_image)
                .into(imageView);
    }
}
