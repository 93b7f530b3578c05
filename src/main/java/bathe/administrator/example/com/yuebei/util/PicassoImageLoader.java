/*
 * Decodes a local file at the requested size for the image picker.
 */
package bathe.administrator.example.com.yuebei.util;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

import bathe.administrator.example.com.yuebei.R;
import it.sephiroth.android.library.picasso.Picasso;

/**
 * The image picker's loader on Picasso.
 */
public class PicassoImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // The path becomes a file Uri, and resize plus centerInside scales the whole image to fit
        // within width by height without cropping. A separate error image shows when loading
        // fails.
        Picasso.with(activity)
                .load(Uri.fromFile(new File(path)))
                .placeholder(R.mipmap.zhanwei_image)
                .error(R.mipmap.zhanwei_image_error)
                .resize(width, height)
                .centerInside()
                .into(imageView);
    }
}
