/*
 * One banner page. createView makes a centre-cropped ImageView, and UpdateUI loads the page's url
 * into it with Picasso, showing a placeholder while loading and an error picture on failure.
 */
package bathe.administrator.example.com.yuebei.ImagePage;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;

import bathe.administrator.example.com.yuebei.R;
import it.sephiroth.android.library.picasso.Picasso;

/**
 * 轮播图的一页：加载网络图片
 */
public class NetworkImageHolderView implements Holder<String> {
    /**
     * Set by createView, so UpdateUI works only after createView has run on the same holder.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        Picasso.with(context).load(data).placeholder(R.mipmap.zhanwei_image).error(R.mipmap.zhanwei_image_error).into(imageView);
    }
}
