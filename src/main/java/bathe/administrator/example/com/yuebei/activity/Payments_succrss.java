/*
 * Lets the user confirm a name and phone for an order's signup and share the related content. On
 * start it loads the user's profile into the two input fields and reads orderid, type and gong
 * from the launching intent. When gong is 4 it also asks the server for share content and changes
 * which layout block is visible. Submitting posts the edited name and phone with the order to the
 * signup endpoint and closes the screen on status 1. The share popup uses url, title, desc and
 * pic, which only the gong 4 request fills, so before that response they are null.
 */
package bathe.administrator.example.com.yuebei.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.MActivity.MBase;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.Share.ShareModel;
import bathe.administrator.example.com.yuebei.Share.SharePopupWindow;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.ToastUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Payments_succrss extends MBase {

    private Button mS_submit;
    /**
     * orderid comes from the intent; title, desc, url and pic are filled only by
     * aboutball_signupTask's response and stay null until it parses.
     */
    private String orderid, title, desc, url, pic;
    /**
     * Both are read from the intent with -1 when the extra is absent; type is sent as text in both
     * signup requests, and gong equal to 4 is the only value that triggers the share-content
     * request.
     */
    private Integer type, gong;
    private MyApplication myApplication;
    private SharePopupWindow share;
    private EditText mName, mMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payments_succrss);
        setHeader(R.color.blacks, R.mipmap.back_button_image, "", "支付", "");
        initView();
    }

    public void initView() {
        myApplication = (MyApplication) getApplication();
        // Starts the profile request before mName and mMobile are looked up below; its callback
        // writes to those fields, so they must be assigned by the time the response is delivered.
        userinfo();
        orderid = getIntent().getStringExtra("orderid");
        type = getIntent().getIntExtra("type", -1);
        LinearLayout mCg_2 = (LinearLayout) findViewById(R.id.mCg_2);
        FrameLayout mFramel = (FrameLayout) findViewById(R.id.mFramel);
        gong = getIntent().getIntExtra("gong", -1);

        // With gong 4 the share content is fetched up front so the share button has data, and
        // mCg_2 replaces mFramel on screen.
        if (gong == 4) {
            aboutball_signupTask(type);
            mCg_2.setVisibility(View.VISIBLE);
            mFramel.setVisibility(View.GONE);
        }

        mName = (EditText) findViewById(R.id.mNames);
        mMobile = (EditText) findViewById(R.id.mMobile);
        mS_submit = (Button) findViewById(R.id.mS_submit);
        TextView mFenxiangs = (TextView) findViewById(R.id.mFenxiangs);
        mFenxiangs.setOnClickListener(this);
        mS_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            //提交
            case R.id.mS_submit:
                // Sends whatever is in the two fields at tap time, including edits made after the
                // profile prefill.
                aboutball_signup(type);
                break;
            case R.id.mFenxiangs:
                // A new popup is built on every tap; its model takes pic, title, desc and url as
                // they stand now, which are null unless the gong 4 request has already answered.
                share = new SharePopupWindow(this);
                share.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // Only completion gives feedback; errors and cancels show nothing.
                        ToastUtils.toast(Payments_succrss.this, "分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                    }
                });
                ShareModel model = new ShareModel();
                model.setImageUrl(pic);
                model.setTitle(title);
                model.setText(desc);
                model.setUrl(url);
                share.initShareParams(model);
                share.showShareWindow("  立即分享可获得积分  ", 2);
                // Dims the activity to half opacity while the popup is open; the dismiss listener
                // below restores 1, so both steps are needed for the window to return to normal.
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
                // Anchors the popup at the bottom centre of the activity_success view with no
                // offset.
                share.showAtLocation((View) findViewById(R.id.activity_success), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    /**
     * Posts the stored token (null when none is saved) and copies username and mobile from the
     * reply's msg object into the fields and into MyApplication; both keys are read before
     * anything is set, so a missing key or non-JSON reply only prints the stack trace and leaves
     * both untouched.
     */
    public void userinfo() {
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.user_info_get)
                .params("token", token)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        Log.i("test", "用户信息: " + s);
                        try {
                            JSONObject js = new JSONObject(s);
                            JSONObject msg = js.getJSONObject("msg");
                            String mobile = msg.getString("mobile");
                            String username = msg.getString("username");
                            mName.setText(username);
                            mMobile.setText(mobile);
                            myApplication.setUsername(username);
                            myApplication.setUserPhone(mobile);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //填写报名信息
    public void aboutball_signup(Integer type) {
        String token = myApplication.getSp().getString("token", null);
        String name = mName.getText().toString().trim();
        String phone = mMobile.getText().toString().trim();
        // Both fields are trimmed before sending, and cometype is always the string 2.
        OkHttpUtils.post(BaseUrl.aboutball_signup)
                .params("token", token)
                .params("orderid", orderid)
                .params("type", type.toString())
                .params("uname", name)
                .params("phone", phone)
                .params("cometype", "2")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        Log.i("test", "填写报名信息: " + s);
                        try {
                            JSONObject js = new JSONObject(s);
                            int suc = js.getInt("status");
                            // msg is read before status is checked, so a reply with status 1 but
                            // no msg key lands in the catch and shows the failure toast instead of
                            // finishing.
                            String msg = js.getString("msg");
                            // Status 1 closes the screen after the confirmation toast; any other
                            // status shows the server's msg text and keeps the screen open for
                            // another try.
                            if (suc == 1) {
                                ToastUtils.toast(Payments_succrss.this, "成功(已确认信息)");
                                Payments_succrss.this.finish();
                            } else {
                                ToastUtils.toast(Payments_succrss.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.toast(Payments_succrss.this, "报名结果获取失败");
                        }
                    }
                });
    }

    // 获取分享内容
    public void aboutball_signupTask(final Integer type) {
        String token = myApplication.getSp().getString("token", null);
        // Same endpoint as the submit but without uname and phone; the reply is read as share
        // content rather than as a status.
        OkHttpUtils.post(BaseUrl.aboutball_signup)
                .params("token", token)
                .params("orderid", orderid)
                .params("type", type.toString())
                .params("cometype", "2")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        Log.i("test", "rsult 4: " + s);
                        try {
                            JSONObject js = new JSONObject(s);
                            // Keys are read in order url, title, desc, pic; if one is missing the
                            // earlier ones keep their new values and the rest stay as before, so a
                            // reply without desc sets url and title but leaves desc and pic null.
                            url = js.getString("url");
                            title = js.getString("title");
                            desc = js.getString("desc");
                            pic = js.getString("pic");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
