/*
 * Login screen for a mobile number and password. It shows the last successfully used number,
 * masked, as the field hint. If the field is left empty, that stored number is used, and typed
 * text replaces it. On status 1 it saves the token to sp and the number to sp1, then closes. A
 * JPush alias equal to the number is then set through a Handler, which retries every 60 seconds
 * while JPush reports timeout code 6002. Buttons open the phone verification, register and
 * forgot-password screens; onResume closes this screen when those flows have set Zc or Plogin to
 * 1.
 */
package bathe.administrator.example.com.yuebei.MActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.Set;

import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.RegexUtil;
import bathe.administrator.example.com.yuebei.util.ToastUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity implements View.OnClickListener {
    private EditText login_molile, input_password;
    private Button go_mobile, go_register, go_no_pass, go_login;
    private SharedPreferences.Editor edit;
    private SharedPreferences sp1, sp;
    private SharedPreferences.Editor edit1;
    private MyApplication myApplication;
    /**
     * mobile is either the number to log in with or the hint placeholder, which serves as a marker
     * for "no number known"; moliles is the masked form shown as the hint.
     */
    String mobile, moliles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        initView();
    }

    public void initView() {
        go_mobile = (Button) findViewById(R.id.go_mobile);
        ImageView login_back = (ImageView) findViewById(R.id.login_back);
        go_no_pass = (Button) findViewById(R.id.go_no_pass);
        go_register = (Button) findViewById(R.id.go_register);
        go_login = (Button) findViewById(R.id.go_login);
        input_password = (EditText) findViewById(R.id.input_password);
        login_molile = (EditText) findViewById(R.id.login_molile);
        myApplication = (MyApplication) getApplication();
        sp = myApplication.getSp();
        sp1 = myApplication.getSp1();
        // The placeholder text is the default, so a missing phone key and an empty stored value
        // both lead to the plain hint below.
        mobile = myApplication.getSp1().getString("phone", "请输入您的手机号");
        if (mobile.equals("") || mobile.equals("请输入您的手机号")) {
            login_molile.setHint("请输入您的手机号");
        } else {
            // Keeps the first three and the last four of eleven digits, so 13812345678 becomes
            // 138****5678. substring(7, 11) needs a stored value of at least 11 characters.
            moliles = mobile.substring(0, 3) + "****" + mobile.substring(7, 11);
            login_molile.setHint(moliles);
        }
        // Keeps mobile in step with the field, so login() sees the typed number or the stored one
        // without reading the hint.
        login_molile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // mobile follows the field text. An empty field restores the stored value.
                if (editable.toString().trim().isEmpty()) {
                    mobile = myApplication.getSp1().getString("phone", "请输入您的手机号");
                } else {
                    mobile = editable.toString().trim();
                }
            }
        });
        go_login.setOnClickListener(this);
        go_register.setOnClickListener(this);
        go_no_pass.setOnClickListener(this);
        login_back.setOnClickListener(this);
        go_mobile.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        switch (i) {
            case R.id.login_back:
                finish();
                break;
            case R.id.go_mobile:
                startActivity(new Intent(this, Phone_verification.class));
                break;
            case R.id.go_login:
                login();
                break;
            case R.id.go_register:
                startActivity(new Intent(this, Register.class));
                break;
            case R.id.go_no_pass:
                startActivity(new Intent(this, Forget_password.class));
                break;
        }

    }

    public void login() {
        String password = input_password.getText().toString().trim();
        // When nothing is stored and the field was never typed in, mobile still holds the
        // placeholder, so the field text is read directly.
        if (mobile.equals("请输入您的手机号")) {
            mobile = login_molile.getText().toString().trim();
        }
        // The number is checked with RegexUtil before the password, so an invalid number gets its
        // own message even when the password is also empty.
        if (RegexUtil.isMobileNumber(mobile)) {
            if (mobile.isEmpty()) {
                ToastUtils.toast(this, "请填写手机号");
            } else if (password.isEmpty()) {
                ToastUtils.toast(this, "请填写密码");
            } else {
                OkHttpUtils
                        .post(BaseUrl.user_login)
                        .params("mobile", mobile)
                        .params("password", password)
                        .params("logintype", "1")
                        .params("cometype", "2")
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                                // The response carries the user token, so its body is not logged
                                Log.i("test", "登录");
                                JSONObject js = null;
                                try {
                                    js = new JSONObject(s);
                                    int suc = js.getInt("status");
                                    String msg = js.getString("msg");
                                    if (suc == 0) {
                                        ToastUtils.toast(Login.this, msg);
                                    }
                                    // userinfo is read for every status, so a reply without it
                                    // throws and goes to the catch below.
                                    JSONObject userinfo = js.getJSONObject("userinfo");
                                    if (suc == 1) {
                                        String token = userinfo.getString("token");
                                        // The token goes to sp; the number goes to the separate
                                        // sp1 store, where initView reads it on the next launch to
                                        // fill the hint.
                                        edit = sp.edit();
                                        edit.putString("token", token);
                                        edit.putBoolean("ischeckd", true);
                                        edit.commit();
                                        edit1 = sp1.edit();
                                        edit1.putString("phone", mobile);
                                        edit1.commit();

                                        ToastUtils.toast(Login.this, "登录成功");
                                        finish();
                                    } else {
                                        ToastUtils.toast(Login.this, msg);
                                    }
                                    // Posted for every reply that parses this far, so the alias
                                    // request is queued for any status, not only 1.
                                    mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, mobile));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A refusal's msg has been shown already.
                                    if (js == null || js.optInt("status", -1) != 0) {
                                        ToastUtils.toast(Login.this, "登录失败");
                                    }
                                }
                            }

                        });
            }
        } else {
            ToastUtils.toast(this, "请填写正确手机号");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // JPush session tracking is paired with the activity lifecycle: onPause here and onResume
        // below.
        JPushInterface.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        // Zc comes from Forget_password after a reset, and Plogin from another login flow. Both
        // are cleared after use, so one completed flow closes this screen only once.
        if (myApplication.getZc() == 1 || myApplication.getPlogin() == 1) {
            finish();
            myApplication.setZc(0);
            myApplication.setPlogin(0);
        }
    }

    /**
     * The only message code handleMessage acts on; any other code is logged.
     */
    private static final int MSG_SET_ALIAS = 1001;

    /**
     * A Handler built with no Looper uses the thread creating it, which for this field is the UI
     * thread that builds the activity.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.i("test", "Set alias in handler.");
                    // 调用 JPush 接口来设置别名。
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            (String) msg.obj,
                            null,
                            mAliasCallback);
                    break;
                default:
                    Log.i("test", "Unhandled msg - " + msg.what);
            }
        }
    };

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i("test", logs);
                    break;

                // On timeout the same alias is posted again after 60000 ms, and this repeats for
                // as long as JPush keeps returning 6002. Every other non-zero code is only logged.
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i("test", logs);
                    // 延迟 60 秒来调用 Handler 设置别名
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.i("test", logs);
            }


        }
    };

}
