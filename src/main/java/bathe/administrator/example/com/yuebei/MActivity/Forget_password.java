/*
 * Activity that resets a forgotten password in three chained steps: request a verification code
 * for the typed mobile number, have the server check that code, and only if the check passes send
 * the new password. On a successful reset it saves the returned token and a checked flag to the
 * application's shared preferences. It then sets the application's Zc flag to 1 and closes;
 * Login.onResume reads that flag and closes itself as well. A 60-second CountDownTimer locks the
 * send-code text between requests.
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

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One listener serves all three clickable views, and onClick tells them apart by id. Network
 * replies arrive on the callbacks of OkHttpUtils, and each reply is parsed as JSON with an int
 * status and a string msg.
 */
public class Forget_password extends AppCompatActivity implements View.OnClickListener {

    TextView forget_sms;
    EditText forget_molile, forget_yanzhengma, forget_password, forget_repassword;
    /**
     * Created in initView, which onCreate always runs, so onDestroy can cancel it without a null
     * check.
     */
    MyCount myCount;
    /**
     * Holds an editor only for the single write in forgetpassword; a fresh one is taken from sp
     * each time.
     */
    private SharedPreferences.Editor edit;
    private SharedPreferences sp;
    MyApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls from touching the views of a finished
        // activity.
        myCount.cancel();
        super.onDestroy();
    }

    public void initView() {
        myApplication = (MyApplication) getApplication();
        ImageView pass_back = (ImageView) findViewById(R.id.pass_back);
        forget_sms = (TextView) findViewById(R.id.forget_sms);
        // 60000 ms in steps of 1000 ms gives about one tick per second for one minute.
        myCount = new MyCount(60000, 1000);
        sp = myApplication.getSp();
        forget_molile = (EditText) findViewById(R.id.forget_molile);
        forget_yanzhengma = (EditText) findViewById(R.id.forget_yanzhengma);
        forget_password = (EditText) findViewById(R.id.forget_password);
        forget_repassword = (EditText) findViewById(R.id.forget_repassword);
        Button forget_submit = (Button) findViewById(R.id.forget_submit);
        forget_submit.setOnClickListener(this);
        forget_sms.setOnClickListener(this);
        pass_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        switch (i) {
            case R.id.pass_back:
                finish();
                break;
            case R.id.forget_submit:
                validateSms();
                break;
            case R.id.forget_sms:
                Send_verification_code();
                break;
        }

    }

    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // While the mobile field is empty, ticks leave the send-code text enabled and
            // unchanged, although the timer keeps running until onFinish.
            if (forget_molile.getText().length() == 0) {
                return;
            } else {
                forget_sms.setEnabled(false);
                // Whole seconds left come from integer division, so 42500 ms remaining shows 42 in
                // front of the retry suffix.
                forget_sms.setText(millisUntilFinished / 1000 + "后重试");
            }

        }

        @Override
        public void onFinish() {
            // After the full minute the text becomes clickable again, whether or not any tick
            // disabled it.
            forget_sms.setEnabled(true);
            forget_sms.setText("再次获取");
        }

    }

    public void Send_verification_code() {
        // The countdown starts before the request is sent, so it runs even when the request later
        // fails or the field is empty.
        myCount.start();
        String mobile = forget_molile.getText().toString().trim();
        OkHttpUtils
                .post(BaseUrl.sms_send)
                .params("mobile", mobile)
                .params("cometype", "2")
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        JSONObject js;
                        try {
                            // A body that is not JSON, or lacks status or msg, throws
                            // JSONException; the exception is only printed, so the user sees no
                            // message.
                            js = new JSONObject(s);
                            int suc = js.getInt("status");
                            String msg = js.getString("msg");
                            if (suc == 1) {
                                ToastUtils.toast(Forget_password.this, "验证码发送成功，注意查看手机短信");
                            } else {
                                ToastUtils.toast(Forget_password.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends the mobile and the typed code for checking. The reset request is chained from this
     * callback, so no password is sent before the server has accepted the code.
     */
    public void validateSms() {
        String mobile = forget_molile.getText().toString().trim();
        String vercode = forget_yanzhengma.getText().toString().trim();
        OkHttpUtils
                .post(BaseUrl.sms_validate)
                .params("mobile", mobile)
                .params("vercode", vercode)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        JSONObject js;
                        try {
                            js = new JSONObject(s);
                            int suc = js.getInt("status");
                            String msg = js.getString("msg");
                            if (suc == 1) {
                                // forgetpassword reads all four fields again at this point, so
                                // edits made while validation was in flight are the ones sent.
                                forgetpassword();
                            } else {
                                ToastUtils.toast(Forget_password.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Both passwords go to the server as typed. No local comparison of password and repassword
     * happens here, and the code is sent a second time with them.
     */
    public void forgetpassword() {
        String mobile = forget_molile.getText().toString().trim();
        String vercode = forget_yanzhengma.getText().toString().trim();
        String password = forget_password.getText().toString().trim();
        String repassword = forget_repassword.getText().toString().trim();
        OkHttpUtils
                .post(BaseUrl.user_forgetpassword)
                .params("mobile", mobile)
                .params("vercode", vercode)
                .params("password", password)
                .params("repassword", repassword)
                .params("cometype", "2")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // The response carries the user token, so its body is not logged
                        Log.i("test", "忘记密码");
                        JSONObject js;
                        try {
                            js = new JSONObject(s);
                            int suc = js.getInt("status");
                            String msg = js.getString("msg");
                            // userinfo is read only once status 1 is confirmed.
                            if (suc == 1) {
                                JSONObject userinfo = js.getJSONObject("userinfo");
                                String token = userinfo.getString("token");
                                // The token and the ischeckd flag go to the application's sp
                                // store, the same store Login writes on a successful login.
                                edit = sp.edit();
                                edit.putString("token", token);
                                edit.putBoolean("ischeckd", true);
                                // commit() writes synchronously, so the token is saved before the
                                // activity finishes.
                                edit.commit();
                                // Zc = 1 tells Login, when it resumes, to close as well and to
                                // reset the flag to 0.
                                myApplication.setZc(1);
                                ToastUtils.toast(Forget_password.this, "修改成功");
                                finish();
                            } else {
                                ToastUtils.toast(Forget_password.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
