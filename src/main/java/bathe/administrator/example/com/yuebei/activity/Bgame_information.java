/*
 * Shows one activity's web page and lets the user follow or unfollow it, phone the organiser,
 * share it, and sign up. initView reads the launching intent in one of two shapes, loads the page
 * into the WebView and posts the activity id to the info endpoint. The info reply sets the sign-up
 * button, the follow label and the star icon, and stores the phone, share link, description and
 * picture that the later click handlers read. The follow toggle picks add or delete by comparing
 * the label's current text, and each successful reply rewrites that label and the icon. Opening
 * the share popup dims the window to half opacity until the popup is dismissed.
 */
package bathe.administrator.example.com.yuebei.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.MActivity.Login;
import bathe.administrator.example.com.yuebei.MActivity.MBase;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.Share.ShareModel;
import bathe.administrator.example.com.yuebei.Share.SharePopupWindow;
import bathe.administrator.example.com.yuebei.item.HomePage_item;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.ToastUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Bgame_information extends MBase{
    /**
     * Its text, "关注" or "取消关注", also serves as the follow state that onClick reads to choose
     * between adding and removing the follow.
     */
    private TextView likes;
    private WebView webView;
    private String webUrl;
    private MyApplication myApplication;
    private ArrayList<HomePage_item> arrayList;
    /**
     * Index into arrayList; -2 is used when the intent has no "position" extra.
     */
    private int position;
    /**
     * Activity id; each of the three requests sends it through aid.toString().
     */
    private Integer aid;
    /**
     * Set only by the activity_activityinfo reply, as are shareurl, desctail and pic; they stay
     * null until that reply is parsed.
     */
    private String mobile;
    private String shareurl;
    private String desctail;
    private String pic;
    private SharePopupWindow share;

    private String Title;
    private ImageView images_xing;
    private Button Sign_up_now1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bgame_information);
        setHeader(R.color.blacks, R.mipmap.back_button_image, "", "活动", "分享");
        initView();
    }

    public void initView(){
        myApplication= (MyApplication) getApplication();

        // A hdType of 99 means the intent carries the title, page URL and aid directly, with no
        // item list.
        Integer hdType=getIntent().getIntExtra("hdType",-1);
        if (hdType==99){
            Title=getIntent().getStringExtra("title");
            webUrl=getIntent().getStringExtra("url") ;
            // getIntExtra autoboxes into aid, so on this path aid is never null; -1 is stored when
            // the extra is missing.
            aid=getIntent().getIntExtra("aid",-1);
            position=getIntent().getIntExtra("position",-2);
            share=new SharePopupWindow(this);
            showWeb(webUrl);
            activity_activityinfo();
        }else {
            // On this path the page data comes from a serialized list of HomePage_item, picked by
            // position.
            arrayList=(ArrayList<HomePage_item>) getIntent().getSerializableExtra("item");
            position=getIntent().getIntExtra("position",-2);
            share=new SharePopupWindow(this);
            // A typea2 of 99 makes the page load from the "url" extra instead of the item's own
            // weburl; the item's URL is still copied into webUrl but is loaded only when typea2 is
            // not 99.
            int sd=getIntent().getIntExtra("typea2",-1);
            if (sd==99){
                showWeb(getIntent().getStringExtra("url"));
            }
            webUrl=arrayList.get(position).getWeburl();//活动地址
            Title=arrayList.get(position).getTitle();
            aid=arrayList.get(position).getAid();
            // The call must come after aid is assigned, because the request sends aid.toString().
            activity_activityinfo();
            if (sd!=99) showWeb(webUrl);
        }

        likes= (TextView) findViewById(R.id.likes);
        TextView go_molile= (TextView) findViewById(R.id.go_molile);
        images_xing= (ImageView) findViewById(R.id.images_xing);
        Sign_up_now1= (Button) findViewById(R.id.Sign_up_now1);
        LinearLayout lin_guanzhu= (LinearLayout) findViewById(R.id.lin_guanzhu);//关注
        TextView right_txt=(TextView)findViewById(R.id.right_txt);
        right_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set again on every click; only a completed share gives feedback,
                // and errors and cancels are ignored.
                share.setPlatformActionListener(new PlatformActionListener() {// 分享结果回调监听
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtils.toast(Bgame_information.this,"分享成功");
                    }
                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {}
                    @Override
                    public void onCancel(Platform platform, int i) {}
                });
                // These values come from the info reply, so a share opened before that reply
                // arrives carries a null image, text and URL.
                ShareModel model=new ShareModel();
                model.setImageUrl(pic);
                model.setTitle(Title);
                model.setText(desctail);
                model.setUrl(shareurl);
                share.initShareParams(model);
                share.showShareWindow("  分享到  ",0);
                // The window is dimmed to alpha 0.5 while the popup shows, and the dismiss
                // listener below sets it back to 1.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.5f;
                getWindow().setAttributes(lp);
                share.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1f;
                        getWindow().setAttributes(lp);
                    }
                });
                // The popup is anchored to the layout's root view and pinned to the bottom centre
                // of the screen.
                share.showAtLocation((View) findViewById(R.id.activity_bgame_information), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        lin_guanzhu.setOnClickListener(this);//关注
        go_molile.setOnClickListener(this);//拨打电话
        Sign_up_now1.setOnClickListener(this);//报名

    }
    /**
     * Turns on JavaScript and loads the URL. Because a WebViewClient is then set, links the page
     * opens stay inside this WebView instead of going to an external browser.
     */
    public void showWeb(String rul){
        webView=(WebView) findViewById(R.id.web_view);
        WebSettings settings=webView.getSettings();
        settings.setJavaScriptEnabled(true);//webView支持JavaScript
        webView.loadUrl(rul); //显示网页视图
        webView.setWebViewClient(new webViewClient());

    }
    /**
     * Each override only calls through to WebViewClient, so the page behaves as it would with the
     * default client.
     */
    class webViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Each time this screen leaves the foreground, the application's share type is reset to 0.
        myApplication.setSharetype(0);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.lin_guanzhu://关注
                // Only the exact text "关注" leads to a follow request; any other text, including
                // whatever the layout shows before the info reply arrives, sends a request to
                // remove the follow.
                if (likes.getText().toString().equals("关注")){
                    likes_likeadd();
                }else {
                    likes_likedel();//取消关注
                }
                break;
            case R.id.go_molile:
                mDialog(mobile);
                break;
            case R.id.Sign_up_now1:
                // "ischeckd" in the app's SharedPreferences decides the path. When true, the
                // sign-up screen opens with aid and this screen finishes; when false, Login opens
                // and this screen stays on the back stack.
                boolean ischeckd=myApplication.getSp().getBoolean("ischeckd",false);
                if (ischeckd){
                    Intent intent=new Intent(Bgame_information.this, Sign_up_now.class);
                    intent.putExtra("aid",aid);
                    startActivity(intent);
                    finish();
                }else {
                    startActivity(new Intent(this,Login.class));
                }
                break;
        }
    }
    /**
     * Posts the token, aid, type "1" and tableid "4" to the follow endpoint. A status of 1
     * switches the label to "取消关注" and the star to the filled icon; any other status shows the
     * server's msg. The token is null if none is saved.
     */
    public void likes_likeadd(){

        String token=myApplication.getSp().getString("token",null);

        PostRequest postRequest= OkHttpUtils.post(BaseUrl.likes_likeadd)
                .params("token",token)
                .params("aid",aid.toString())
                .params("type","1")
                .params("tableid","4");
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.i("test","关注: "+s);
                try {
                    JSONObject js=new JSONObject(s);
                    Integer suc=js.getInt("status");
                    String msg=js.getString("msg");
                    if (suc==1){
                        likes.setText("取消关注");
                        images_xing.setBackgroundResource(R.mipmap.xings1);
                    }else {
                        ToastUtils.toast(Bgame_information.this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * The reverse of likes_likeadd, with the same four parameters. A status of 1 restores the "关注"
     * label and the empty star, and any other status shows msg.
     */
    public void likes_likedel(){
        String token=myApplication.getSp().getString("token",null);
        PostRequest postRequest= OkHttpUtils.post(BaseUrl.likes_likedel)
                .params("token",token)
                .params("aid",aid.toString())
                .params("type","1")
                .params("tableid","4");
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    JSONObject js=new JSONObject(s);
                    Integer suc=js.getInt("status");
                    String msg=js.getString("msg");
                    if (suc==1){
                        images_xing.setBackgroundResource(R.mipmap.xings);
                        likes.setText("关注");
                    }else {
                        ToastUtils.toast(Bgame_information.this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void mDialog(final String phone){
        // show() runs before setContentView so that the custom go_mobile layout replaces the
        // content the dialog builds when it is shown; the views are then looked up on that window.
        final AlertDialog dialog=new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.go_mobile);
        TextView mMoliles= (TextView) dialog.getWindow().findViewById(R.id.mMoliles);
        mMoliles.setText(phone);
        dialog.getWindow().findViewById(R.id.mDimss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().findViewById(R.id.mGom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call. If the info reply has not arrived, phone is null and the URI becomes
                // "tel:null".
                Intent intent=new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"+phone));
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }
    /**
     * Posts the token and aid, then reads the "items" object from the reply. That object sets the
     * sign-up button and follow state and fills the four fields used by sharing and dialing.
     */
    public void activity_activityinfo(){
        String token=myApplication.getSp().getString("token",null);
        PostRequest post=OkHttpUtils.post(BaseUrl.activity_activityinfo).params("token",token).params("aid",aid.toString());
        post.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.i("test","活动详情: "+s);
                JSONObject js;
                try {
                    js=new JSONObject(s);
                    JSONObject it=js.getJSONObject("items");
                    int issign=it.getInt("issign");
                    // An issign of 1 greys out and disables the button so the user cannot sign up
                    // twice. The other branch restores the text, the green background and
                    // clickability, but leaves alpha and text colour unchanged.
                    if (issign==1){
                        Sign_up_now1.setText("您已报名");
                        Sign_up_now1.setAlpha(0.5f);
                        Sign_up_now1.setBackgroundResource(R.color.text_gray);
                        Sign_up_now1.setTextColor(getResources().getColor(R.color.white));
                        Sign_up_now1.setEnabled(false); //设置按钮不可点击
                    }else {
                        Sign_up_now1.setText("立即报名");
                        Sign_up_now1.setBackgroundResource(R.color.lv);
                        Sign_up_now1.setEnabled(true); //设置按钮可点击
                    }
                    // An islike of 1 means the user already follows, which gives the filled star
                    // and the "取消关注" label.
                    int islike=it.getInt("islike");
                    if (islike==1){
                        images_xing.setBackgroundResource(R.mipmap.xings1);
                        likes.setText("取消关注");
                    }else {
                        images_xing.setBackgroundResource(R.mipmap.xings);
                        likes.setText("关注");
                    }
                    // These reads come after the button and follow updates. A missing key stops
                    // the parse at that point, so the fields after it stay null while the UI
                    // changes above still apply.
                    mobile=it.getString("mobile");
                    shareurl=it.getString("shareurl");
                    desctail=it.getString("desctail");
                    pic=it.getString("pic");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
