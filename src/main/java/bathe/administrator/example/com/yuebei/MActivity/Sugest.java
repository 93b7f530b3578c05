/*
 * Feedback form that shows a live character count for the feedback text and, when the header's
 * submit text is tapped, posts the content, contact details, stored token and cometype "2". The
 * screen closes when the server answers with status 1, and otherwise stays open showing the
 * server's message.
 */
package bathe.administrator.example.com.yuebei.MActivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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

public class Sugest extends MBase {
    private EditText su_content;
    private EditText cu_information;
    int number = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sugest);
        setHeader(R.color.blacks, R.mipmap.back_button_image, "", "意见反馈", "提交");
        initView();
    }

    private TextView CountNum;

    private MyApplication myApplication;

    public void initView() {
        myApplication = (MyApplication) getApplication();
        su_content = (EditText) findViewById(R.id.su_content);
        cu_information= (EditText) findViewById(R.id.cu_information);
        TextView right_txt= (TextView) findViewById(R.id.right_txt);
        CountNum = (TextView) findViewById(R.id.CountNum);
        // Only updates the counter text and its colour. The 120 shown is not applied to the field
        // here.
        su_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Both branches give the same text for an empty field: "0/120".
                if (s.length() != 0) {
                    CountNum.setText(s.length() + "/120");
                } else {
                    CountNum.setText("0/120");
                }

                // Red only at exactly 120 characters. A length of 119 shows "119/120" in the
                // normal colour.
                if (s.length() == 120) {
                    CountNum.setTextColor(getResources().getColor(R.color.red));
                } else {
                    CountNum.setTextColor(getResources().getColor(R.color.lv));
                }
            }
        });

        right_txt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_txt:
                user_feedback();
                break;
        }
    }

    /**
     * Both inputs are trimmed, so whitespace-only text counts as empty. Content is checked before
     * contact details, and no request is sent unless both are filled.
     */
    public void user_feedback() {
        String token = myApplication.getSp().getString("token", null);
        String contnet=su_content.getText().toString().trim();
        String information=cu_information.getText().toString().trim();

        if (contnet.isEmpty()){
            ToastUtils.toast(this,"请填写反馈内容");
        }else if (information.isEmpty()){
            ToastUtils.toast(this,"请填写联系方式");
        }else {
            OkHttpUtils
                    .post(BaseUrl.user_feedback)
                    .params("token", token)
                    .params("content", contnet)
                    .params("information", information)
                    .params("cometype","2")
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                            Log.i("test", "意见反馈: "+s);

                            try {
                                JSONObject js=new JSONObject(s);
                                // Status 1 means success. A response missing status or msg throws
                                // JSONException, which shows the generic failure toast and keeps
                                // the screen open.
                                int suc=js.getInt("status");
                                String msg=js.getString("msg");
                                if (suc==1){
                                    ToastUtils.toast(Sugest.this,msg);
                                    finish();
                                }else{
                                    ToastUtils.toast(Sugest.this,msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.toast(Sugest.this,"提交失败，请重试");
                            }

                        }
                    });
        }



    }
}
