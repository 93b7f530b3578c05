/*
 * Lets a user log in with a phone number and an SMS code. Tapping the SMS label posts the number
 * to the send endpoint and starts a 60-second countdown on that label. Tapping the login button
 * first posts the number and code to the validate endpoint, and only a status of 1 there leads to
 * login_phone, which posts them again to the login endpoint. A successful login writes the token
 * and a checked flag to the application's first preferences and the phone number to the second,
 * sets the application's login flag to 1 and closes the screen. Each reply is JSON with an integer
 * "status" and a "msg", and a status other than 1 shows that message as a toast.
 */
package bathe.administrator.example.com.yuebei.MActivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.ToastUtils;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机短信验证登录页面
 */
public class Phone_verification extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created once in initView and cancelled in onDestroy, so onDestroy relies on initView having
     * run during onCreate.
     */
    MyCount myCount;
    TextView phome_sms;
    EditText phone_mobile, phone_inputsms;
    Button phone_login_send;
    private SharedPreferences sp,sp1;
    private SharedPreferences.Editor edit,edit1;
    private MyApplication myApplication;
    String  mobile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verification);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        initView();

    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its onTick and onFinish no longer touch this activity's views after
        // it is destroyed.
        myCount.cancel();
        super.onDestroy();
    }

    public void initView() {
        myApplication = (MyApplication) getApplication();
        ImageView phone_back = (ImageView) findViewById(R.id.phone_back);
        phome_sms = (TextView) findViewById(R.id.phome_sms);

        // Runs 60 seconds with a tick each second; the label shows whole seconds by integer
        // division, so 59999 ms left shows as 59.
        myCount = new MyCount(60000, 1000);

        phone_mobile = (EditText) findViewById(R.id.phone_mobile);
        phone_inputsms = (EditText) findViewById(R.id.phone_inputsms);

        phone_login_send = (Button) findViewById(R.id.phone_login_send);



        // Both preference objects come from the application: sp receives the token and checked
        // flag, and sp1 receives the phone number after a login.
        sp = myApplication.getSp();
        sp1=myApplication.getSp1();
        phone_login_send.setOnClickListener(this);
        phome_sms.setOnClickListener(this);
        phone_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.phone_back:    //返回键
                finish();
                break;
            case R.id.phome_sms:     //发送短信验证码
                Send_verification_code();
                break;
            case R.id.phone_login_send://验证码验证登录
                validateSms();
                break;
        }
    }

    //发送验证码按钮提示
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The label is disabled and counted down only while the number field is non-empty;
            // with an empty field the timer still runs, but the label stays clickable and
            // unchanged until onFinish.
            if (phone_mobile.getText().length() != 0) {
                phome_sms.setEnabled(false);
                phome_sms.setText(millisUntilFinished / 1000 + "后重试");
            }
        }

        @Override
        public void onFinish() {
            // Runs whether or not the ticks disabled the label, so the label always ends enabled
            // with the retry text.
            phome_sms.setEnabled(true);
            phome_sms.setText("再次获取");
        }
    }

    //发送短信验证码
    public void Send_verification_code() {
        // The countdown starts before the request is sent and does not depend on the reply.
        myCount.start();
        String mobile = phone_mobile.getText().toString().trim();
        PostRequest request = (PostRequest) OkHttpUtils.post(BaseUrl.sms_send)
                .params("mobile", mobile)   //手机号码
                .params("cometype","2");//操作来源

        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    // A body that is not JSON, or lacks "status" or "msg", throws here; the
                    // exception is only printed, so the user sees no toast.
                    JSONObject js = new JSONObject(s);
                    int suc=js.getInt("status");
                    String msg=js.getString("msg");
                    if(suc==1){
                        ToastUtils.toast(Phone_verification.this, "验证码发送成功，注意查看手机短信");
                    }else{
                        ToastUtils.toast(Phone_verification.this, msg);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void validateSms() {
        // Both fields are read at click time and sent as they are; empty values are left to the
        // server to reject.
        String mobile = phone_mobile.getText().toString().trim();
        String vercode = phone_inputsms.getText().toString().trim();
        PostRequest request = (PostRequest) OkHttpUtils.post(BaseUrl.sms_validate)
                .params("mobile", mobile)   //手机号码
                .params("vercode", vercode);//验证码

        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    JSONObject js =new JSONObject(s);
                    int suc=js.getInt("status");
                    String msg=js.getString("msg");
                    if(suc==1){
                        // login_phone reads both fields again when this reply arrives, so any
                        // edits made in between are what the login request sends.
                        login_phone();
                    }else{
                        ToastUtils.toast(Phone_verification.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //短信验证通过后登录
    public void login_phone() {

        String vercode = phone_inputsms.getText().toString().trim();
        String mobile = phone_mobile.getText().toString().trim();
        // An empty code ends here with a toast and no request; a code that passed validation is
        // normally non-empty.
        if (vercode.isEmpty()) {
            ToastUtils.toast(this,"请填写验证码");
        } else {

            PostRequest request = (PostRequest) OkHttpUtils.post(BaseUrl.user_login)
                    .params("mobile", mobile)   //手机号码
                    .params("vercode", vercode)   //验证码
                    .params("logintype", "2")   //登录方式
                    .params("cometype","2");//操作来源

            request.execute(new StringCallback() {
                @Override
                public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                    Log.i("test", "手机验证登录: " + s);
                    try {
                        JSONObject js = new JSONObject(s);
                        int suc=js.getInt("status");
                        // Status 0 and every status other than 1 both end in a toast of "msg";
                        // only status 1 stores anything.
                        if(suc==0){
                            ToastUtils.toast(Phone_verification.this,js.getString("msg"));
                        }
                        // "userinfo" is read only once status 1 is confirmed.
                        if(suc==1){
                            // A missing "userinfo" or "token" throws before any preference is
                            // edited, so nothing is stored and the screen stays open.
                            JSONObject userinfo=js.getJSONObject("userinfo");
                            String  token = userinfo.getString("token");
                            edit= sp.edit();
                            edit.putString("token", token);
                            edit.putBoolean("ischeckd",true);
                            // commit writes synchronously, so the token and flag are on disk
                            // before the second file is written and before finish.
                            edit.commit();

                            edit1=  sp1.edit();
                            edit1.putString("phone", mobile);
                            edit1.commit();

                            ToastUtils.toast(Phone_verification.this, "登录成功");
                            myApplication.setPlogin(1);
                            finish();
                        }else if(suc!=0){
                            ToastUtils.toast(Phone_verification.this,js.getString("msg"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


}
