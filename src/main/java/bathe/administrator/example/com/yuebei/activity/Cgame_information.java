/*
 * Shows one activity page in a WebView and lets the user follow it, phone its contact, sign up for
 * it or share it. Intent extras fill the fields and set the starting look of the follow label,
 * star icon and sign-up button. After that, the follow label text itself is the follow state:
 * onClick reads it to pick the add or delete request, and their responses rewrite it. Sign-up goes
 * to Sign_up_now with aid when the stored "ischeckd" flag is true, and to Login otherwise. Sharing
 * builds a ShareModel from title, image and web and shows a popup over a half-dimmed window; the
 * activity's own PlatformActionListener methods post messages through UIHandler to handleMessage,
 * which toasts on what 1 and dismisses the popup.
 */
package bathe.administrator.example.com.yuebei.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.MyDegrees;
import bathe.administrator.example.com.yuebei.util.ToastUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Cgame_information extends MBase implements Handler.Callback, PlatformActionListener {
    private WebView webView;
    /**
     * Page URL from the "web" extra; it is loaded into the WebView and also used as the shared
     * link.
     */
    String web;
    /**
     * Activity id from the "aid" extra, or -1 when absent; it is sent with both follow requests
     * and passed on to Sign_up_now.
     */
    Integer aid;
    private ImageView images_xing;
    private TextView likes;
    private MyApplication myApplication;
    /**
     * Phone number from the "mobile" extra, shown in the contact dialog and handed to the dialer.
     */
    String mobile;
    private Button Sign_up_now1;
    private SharePopupWindow share;
    /**
     * Used as both the share title and the share text.
     */
    String title;
    /**
     * Image URL put into the share model.
     */
    String image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bgame_information);
        setHeader(R.color.blacks, R.mipmap.back_button_image, "", "活动", "分享");
        initView();
    }

    public void initView() {
        myApplication = (MyApplication) getApplication();
        web = getIntent().getStringExtra("web");
        // islike and issign come as text from both openers. Any value other than 1 is shown as
        // not followed or not signed up. A missing aid is sent to the server as "-1".
        aid = getIntent().getIntExtra("aid",-1);
        // Integer.valueOf on a missing or non-numeric extra throws NumberFormatException, so both
        // extras must be present as digit strings or onCreate fails.
        Integer islike = Integer.valueOf(getIntent().getStringExtra("islike"));
        Integer issign = Integer.valueOf(getIntent().getStringExtra("issign"));
        mobile = getIntent().getStringExtra("mobile");

        title = getIntent().getStringExtra("title");
        image = getIntent().getStringExtra("image");
        // Created before any click so the share handler, handleMessage and onResume can reach it;
        // the latter two still check it for null.
        share = new SharePopupWindow(this);
        // Must run after setContentView, since showWeb looks up web_view in the layout.
        showWeb(web);
        likes = (TextView) findViewById(R.id.likes);
        TextView go_molile = (TextView) findViewById(R.id.go_molile);
        images_xing = (ImageView) findViewById(R.id.images_xing);
        Sign_up_now1 = (Button) findViewById(R.id.Sign_up_now1);
        LinearLayout lin_guanzhu = (LinearLayout) findViewById(R.id.lin_guanzhu);
        TextView right_txt = (TextView) findViewById(R.id.right_txt);
        // The label text chosen here is the follow state from now on: onClick compares it with
        // "关注" to decide which request to send.
        if (islike.intValue()==1) {
            images_xing.setBackgroundResource(R.mipmap.xings1);
            likes.setText("取消关注");
        } else {
            images_xing.setBackgroundResource(R.mipmap.xings);
            likes.setText("关注");
        }
        // A disabled button gets no clicks, so a user who has already signed up never reaches the
        // Sign_up_now branch of onClick from this page.
        if (issign.intValue()==1) {
            Sign_up_now1.setText("您已报名");
            Sign_up_now1.setAlpha(0.5f);
            Sign_up_now1.setBackgroundResource(R.color.text_gray);
            Sign_up_now1.setTextColor(getResources().getColor(R.color.white));
            Sign_up_now1.setEnabled(false);
        } else {
            Sign_up_now1.setText("立即报名");
            Sign_up_now1.setBackgroundResource(R.color.lv);
            Sign_up_now1.setEnabled(true);
        }
        right_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh anonymous listener is set on each tap, showing a toast for success,
                // error and cancel; the activity's own PlatformActionListener methods are not the
                // ones registered here.
                share.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtils.toast(Cgame_information.this, "分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtils.toast(Cgame_information.this, "分享出现异常");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtils.toast(Cgame_information.this, "分享失败");
                    }
                });
                ShareModel model = new ShareModel();
                model.setImageUrl(image);
                model.setTitle(title);
                model.setText(title);
                model.setUrl(web);
                share.initShareParams(model);
                share.showShareWindow("  分享到  ",0);
                // Dims the whole window to half opacity while the popup is up; the dismiss
                // listener set below puts alpha back to 1.0.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.5f;
                getWindow().setAttributes(lp);
                share.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        getWindow().setAttributes(lp);
                    }
                });
                // Shows the popup at the bottom centre of the page's root layout.
                share.showAtLocation((View) findViewById(R.id.activity_bgame_information), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        lin_guanzhu.setOnClickListener(this);
        go_molile.setOnClickListener(this);
        Sign_up_now1.setOnClickListener(this);

    }

    /**
     * Turns on JavaScript, starts loading the given URL and attaches webViewClient, whose start
     * and finish callbacks drive the loading indicator.
     */
    public void showWeb(String rul) {
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings=webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.loadUrl(rul);
        webView.setWebViewClient(new webViewClient());
    }
    /**
     * Only onPageStarted and onPageFinished add behaviour; the other overrides just call super.
     */
    class webViewClient extends WebViewClient {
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
            MyDegrees.stop();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shows the MyDegrees indicator each time a page starts loading; onPageFinished stops
            // it again.
            MyDegrees.show(Cgame_information.this, "", false, null);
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
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lin_guanzhu:
                // Any text other than exactly "关注" counts as followed and sends the delete
                // request. For example, after a successful add the label reads "取消关注", so the next
                // tap unfollows.
                if (likes.getText().toString().equals("关注")) {
                    likes_likeadd();
                } else {
                    likes_likedel();
                }
                break;
            case R.id.go_molile:
                mDialog(mobile);
                break;
            case R.id.Sign_up_now1:
                // A missing "ischeckd" flag reads as false and sends the user to Login.
                boolean ischeckd = myApplication.getSp().getBoolean("ischeckd",false);
                if (ischeckd==true) {
                    Intent intent = new Intent(this, Sign_up_now.class);
                    intent.putExtra("aid",aid);
                    startActivity(intent);
                    // This page is closed only when going on to Sign_up_now; after Login it stays
                    // on the back stack.
                    finish();
                } else {
                    startActivity(new Intent(this, Login.class));
                }
                break;
        }
    }

    public void likes_likeadd() {
        // Stored login token, or null when none is saved.
        String token = myApplication.getSp().getString("token", null);
        // Sends the same type "1" and tableid "4" as likes_likedel; only the endpoint differs.
        OkHttpUtils.post(BaseUrl.likes_likeadd)
                .params("token", token)
                .params("aid", aid.toString())
                .params("type", "1")
                .params("tableid", "4")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        Log.i("test", "关注: " + result);
                        try {
                            JSONObject js = new JSONObject(result);
                            Integer suc = js.getInt("status");
                            String msg = js.getString("msg");
                            // Status 1 switches the label to "取消关注" and the star to the xings1
                            // icon. Any other status only shows the server's msg and leaves the
                            // label alone, and malformed JSON is just logged, also leaving it
                            // unchanged.
                            if (suc.intValue() == 1) {
                                likes.setText("取消关注");
                                images_xing.setBackgroundResource(R.mipmap.xings1);
                            } else {
                                ToastUtils.toast(Cgame_information.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void likes_likedel() {
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.likes_likedel)
                .params("token", token)
                .params("aid", aid.toString())
                .params("type", "1")
                .params("tableid", "4")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        try {
                            JSONObject js = new JSONObject(result);
                            Integer suc = js.getInt("status");
                            String msg = js.getString("msg");
                            // Mirrors likes_likeadd: status 1 puts back "关注" and the xings icon,
                            // so the next tap sends the add request again.
                            if (suc.intValue() == 1) {
                                images_xing.setBackgroundResource(R.mipmap.xings);
                                likes.setText("关注");
                            } else {
                                ToastUtils.toast(Cgame_information.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Shows a dialog with the phone number; one button closes it, the other opens the dialer and
     * then closes it.
     */
    public void mDialog(final String phone) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // The custom go_mobile layout is set on the window after show(), and the views below are
        // looked up in that layout.
        dialog.getWindow().setContentView(R.layout.go_mobile);
        TextView mMoliles = (TextView) dialog.getWindow().findViewById(R.id.mMoliles);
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
                Intent intent2 = new Intent();
                intent2.setAction("android.intent.action.DIAL");
                // With phone 12345 this gives tel:12345; the DIAL action fills the dialer with the
                // number without placing the call.
                intent2.setData(Uri.parse("tel"+":"+phone));
                startActivity(intent2);
                dialog.dismiss();
            }
        });
    }

    /**
     * Messages with what 1 come from onError and show a toast; every message, whatever its what,
     * dismisses the share popup. Returning false leaves the message marked as not handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            ToastUtils.toast(this, "分享失败了哦!");
        }
        if (share != null) {
            share.dismiss();
        }
        return false;
    }

    /**
     * Success puts 1 in arg1 and leaves what at 0, so handleMessage only dismisses the popup, with
     * no toast.
     */
    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        //分享成功时 arg1 为 1，交给 UI 线程处理
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * What 1 is the only value that makes handleMessage show the failure toast.
     */
    @Override
    public void onError(Platform plat, int action, Throwable t) {
        Message msg = new Message();
        msg.what = 1;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * What 0, as for success, so a cancelled share only dismisses the popup.
     */
    @Override
    public void onCancel(Platform plat, int action) {
        Message msg = new Message();
        msg.what = 0;
        UIHandler.sendMessage(msg, this);
    }
    /**
     * Each resume, including the first one after onCreate, closes the share popup.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (share != null) {
            share.dismiss();
        }
    }
}
