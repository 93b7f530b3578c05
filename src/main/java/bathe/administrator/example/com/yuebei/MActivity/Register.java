/*
 * Registers a new account by phone number. Typing an 11-character number asks the server about it.
 * The SMS button sends a code and starts a 60-second countdown. The submit button first validates
 * the code with the server, then checks the form locally and posts the registration. A successful
 * registration stores the returned token and a flag in the app's shared preferences and closes the
 * screen. After any parsed registration response the number is queued on a Handler as the JPush
 * alias, and a JPush timeout result queues it again a minute later. All requests go through
 * OkHttpUtils callbacks that parse a JSON body with status and msg fields.
 */
package bathe.administrator.example.com.yuebei.MActivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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
import android.widget.TextView;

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

/**
 * 注册
 */

public class Register extends AppCompatActivity implements View.OnClickListener {

    /**
     * Form inputs. Their text is read and trimmed again at each request rather than kept in
     * fields.
     */
    EditText register_mobile, register_input_sms, register_Name, register_Password, register_noce_Password;
    MyApplication myApplication;
    private TextView register_sms;
    /**
     * Countdown for the SMS button. It is created in initView and cancelled in onDestroy, so
     * onDestroy relies on onCreate having run initView.
     */
    private MyCount myCount;
    private SharedPreferences sp;
    private SharedPreferences.Editor edit;
    /**
     * The what code of the Handler message that sets the JPush alias; that message's obj carries
     * the alias string.
     */
    private static final int MSG_SET_ALIAS = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        initView();
    }

    @Override
    protected void onDestroy() {
        myCount.cancel();
        super.onDestroy();
    }

    public void initView() {
        myApplication = (MyApplication) getApplication();
        ImageView register_back = (ImageView) this.findViewById(R.id.register_back);
        register_sms = (TextView) this.findViewById(R.id.register_sms);
        // 60 seconds with one tick per second; only Send_verification_code starts it.
        myCount = new MyCount(60000, 1000);
        register_mobile = (EditText) this.findViewById(R.id.register_mobile);
        register_input_sms = (EditText) this.findViewById(R.id.register_input_sms);
        register_Name = (EditText) this.findViewById(R.id.register_Name);
        register_Password = (EditText) this.findViewById(R.id.register_Password);
        register_noce_Password = (EditText) this.findViewById(R.id.register_noce_Password);
        Button success_register = (Button) this.findViewById(R.id.success_register);
        // Preferences shared through the application; the registration token is written here.
        sp = myApplication.getSp();
        register_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires whenever the text length becomes exactly 11, including after a paste or
                // after deleting down to 11. Each return to 11 sends another check, and shorter or
                // longer input sends none.
                if (s.length() == 11) {
                    user_mobile_validate();
                }
            }
        });
        success_register.setOnClickListener(this);
        register_sms.setOnClickListener(this);
        register_back.setOnClickListener(this);
    }

    /**
     * Drives the SMS button: during the count it is disabled and shows the seconds left, and at
     * the end it is re-enabled with a retry label.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button changes only while the number field has text. If the field is empty at a
            // tick, the button keeps its previous state and label.
            if (register_mobile.getText().length() != 0) {
                register_sms.setEnabled(false);
                // Integer division truncates, e.g. 59500 ms left shows 59.
                register_sms.setText(millisUntilFinished / 1000 + "后重试");
            }
        }

        @Override
        public void onFinish() {
            // Unlike onTick this runs whatever the number field holds, so the button is enabled
            // again once the 60 seconds end.
            register_sms.setEnabled(true);
            register_sms.setText("再次获取");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.register_back:
                finish();
                break;
            case R.id.register_sms:
                Send_verification_code();
                break;
            // Submission goes through server code validation first; the local form checks in
            // Register() only run after the server accepts the code.
            case R.id.success_register:
                validateSms();
                break;
        }
    }

    public void Send_verification_code() {
        // The countdown starts before the request and whatever the number contains, so an empty or
        // malformed number still locks the button for the full count.
        myCount.start();
        String mobile = register_mobile.getText().toString().trim();
        OkHttpUtils.post(BaseUrl.sms_send)
                .params("mobile", mobile)//
                .params("cometype", "2")//
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            JSONObject js = new JSONObject(s);
                            int suc = js.getInt("status");
                            String  msg = js.getString("msg");
                            // Status 1 shows a fixed success toast; any other status shows the
                            // server's msg. A body that isn't JSON or lacks either field is only
                            // printed.
                            if (suc==1){
                                ToastUtils.toast(Register.this,"验证码发送成功，注意查看手机短信");
                            }else {
                                ToastUtils.toast(Register.this,msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    public void validateSms() {
        String mobile = register_mobile.getText().toString().trim();
        String vercode = register_input_sms.getText().toString().trim();
        OkHttpUtils.post(BaseUrl.sms_validate)
                .params("mobile", mobile)
                .params("vercode", vercode)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            JSONObject js = new JSONObject(s);
                            int suc = js.getInt("status");
                            String msg = js.getString("msg");
                            // Only status 1 moves on to Register(). The code is sent as typed
                            // here, before the four-character check that Register() applies.
                            if (suc==1){
                                Register();
                            }else {
                                ToastUtils.toast(Register.this,msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void user_mobile_validate() {
        final String mobile = register_mobile.getText().toString().trim();
        OkHttpUtils.post(BaseUrl.user_mobile_validate)//
                .params("mobile", mobile)//
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        Log.i("test", "验证手机号码是否已被注册: " + s);
                        try {
                            JSONObject js = new JSONObject(s);
                            int suc = js.getInt("status");
                            String msg = js.getString("msg");
                            // Only status 0 reaches the user, as the server's msg; other statuses
                            // give no feedback.
                            if (suc==0){
                                ToastUtils.toast(Register.this,msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                });

    }

    public void Register() {
        final String mobile = register_mobile.getText().toString().trim();
        String vercode = register_input_sms.getText().toString().trim();
        String usernmae = register_Name.getText().toString().trim();
        String paaword = register_Password.getText().toString().trim();
        String repaaword = register_noce_Password.getText().toString().trim();
        // The checks run in this order, and the first one that fails shows a single toast and
        // sends nothing. Past the RegexUtil pattern, the number must also be exactly 11
        // characters.
        if (RegexUtil.isMobileNumber(mobile)) {
            if (!mobile.isEmpty() && mobile.length() == 11) {
                // The verification code must be exactly 4 characters.
                if (!vercode.isEmpty() && vercode.length() == 4) {
                    if (usernmae.isEmpty()) {
                        ToastUtils.toast(this, "请填写您的姓名");
                    } else if (!(paaword.isEmpty() && repaaword.isEmpty()) && paaword.length() == 6) {
                        if (paaword.equals(repaaword)) {
                            OkHttpUtils.post(BaseUrl.user_register)
                                    .params("mobile", mobile)
                                    .params("vercode", vercode)
                                    .params("username", usernmae)
                                    .params("password", paaword)
                                    .params("repassword", repaaword)
                                    .params("cometype", "2")
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                                            // the response carries the login token, so it is not logged
                                            Log.i("test", "注册");
                                            try {
                                                JSONObject js = new JSONObject(s);
                                                int suc = js.getInt("status");
                                                String msg = js.getString("msg");
                                                if (suc == 1) {
                                                    JSONObject userinfo = js.getJSONObject("userinfo");
                                                    String token = userinfo.getString("token");
                                                    // commit writes synchronously, so the token and the
                                                    // ischeckd flag are saved before finish() closes the
                                                    // screen.
                                                    edit = sp.edit();
                                                    edit.putString("token", token);
                                                    edit.putBoolean("ischeckd", true);
                                                    edit.commit();
                                                    myApplication.setZc(1);//注册
                                                    ToastUtils.toast(Register.this, "注册成功");
                                                    finish();
                                                } else {
                                                    ToastUtils.toast(Register.this, msg);
                                                }
                                                // Queues the alias for every response that parses,
                                                // whatever its status; a JSONException thrown
                                                // earlier, such as a missing userinfo, skips it.
                                                mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, mobile));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                        } else {
                            ToastUtils.toast(this, "两次密码输入不正确");
                        }
                    } else {
                        ToastUtils.toast(this, "请填写密码");
                    }
                } else {
                    ToastUtils.toast(this, "请填写正确验证码");
                }
            } else {
                ToastUtils.toast(this, "请填写正确手机号");
            }
        } else {
            ToastUtils.toast(this, "请填写正确手机号");
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // JPush is told about each pause, paired with the resume call below.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    /**
     * Handles the JPush alias result. Code 0 and any unlisted code only log. Code 6002 sends the
     * same alias through mHandler again after 60000 ms, so the retry repeats for as long as 6002
     * keeps coming back.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i("test", logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i("test", logs);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.i("test", logs);
                    break;
            }
        }
    };
    /**
     * Created with no Looper argument, so it runs on the thread that builds the activity.
     * MSG_SET_ALIAS passes msg.obj as the alias and null for the tags; other codes are only
     * logged.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.i("test", "Set alias in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    Log.i("test", "Unhandled msg - " + msg.what);
            }
        }
    };
}
