/*
 * Shows one club news item passed in through the intent: title, content, each image url as a
 * full-width picture, and a web page when the web extra looks like a url. The right header button
 * opens the comment screen for this item, keyed by the id extra.
 */
package bathe.administrator.example.com.yuebei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.MActivity.MBase;
import bathe.administrator.example.com.yuebei.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 俱乐部动态详情: 标题, 图片, 内容, 有网页地址时显示网页
 */
public class Agame_information extends MBase {
    Integer id;
    String web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agame_information);
        setHeader(R.color.blacks, R.mipmap.back_button_image, "", "动态详情", "评论");
        initView();
    }

    public void initView() {
        web = getIntent().getStringExtra("web");
        // Gives -1 when no id was passed. That value is still forwarded to the comment screen.
        id = getIntent().getIntExtra("id", -1);
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        ArrayList<String> image = (ArrayList<String>) getIntent().getSerializableExtra("image");
        Log.i("test", "动态详情: " + id + " " + web);

        TextView agame_title = (TextView) findViewById(R.id.agame_title);
        TextView agame_content = (TextView) findViewById(R.id.agame_content);
        LinearLayout agame_images = (LinearLayout) findViewById(R.id.agame_images);
        WebView agame_web = (WebView) findViewById(R.id.agame_web);
        agame_title.setText(title);
        agame_content.setText(content);
        // Pictures are added in list order at full width, with height following each picture's
        // aspect ratio through adjustViewBounds and 10 pixels of padding above and below.
        for (int i = 0; i < image.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setAdjustViewBounds(true);
            imageView.setPadding(0, 10, 0, 10);
            agame_images.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            Glide.with(this).load(image.get(i)).error(R.mipmap.zhanwei_image_error).into(imageView);
        }
        //weburl 是网址时显示网页
        if (web.startsWith("http")) {
            agame_web.setVisibility(View.VISIBLE);
            agame_web.getSettings().setJavaScriptEnabled(true);
            // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
            // a browser.
            agame_web.setWebViewClient(new WebViewClient());
            agame_web.loadUrl(web);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_txt://评论
                Intent intent = new Intent(this, Commtent.class);
                // The item id goes to Commtent as cid.
                intent.putExtra("cid", id);
                startActivity(intent);
                break;
        }
    }
}
