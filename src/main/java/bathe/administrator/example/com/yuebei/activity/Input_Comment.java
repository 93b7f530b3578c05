/*
 * Collects a comment for one item and posts it to the server. onCreate sets the layout and the
 * status bar colour, then initView reads the "cid" extra and routes clicks on the back frame and
 * the send text view to onClick. initView also keeps the send view dimmed and disabled while the
 * field is empty. Tapping send calls submit_commtent, which posts the stored token, cid and the
 * trimmed text. A status of 1 shows the server message, closes the screen, hides the keyboard and
 * clears the field; any other status only shows the message, and an unparseable reply shows a
 * failure toast.
 */
package bathe.administrator.example.com.yuebei.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.StatusBarUtils;
import bathe.administrator.example.com.yuebei.util.ToastUtils;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

//-----------------------评论输入界面---------------------------
public class Input_Comment extends AppCompatActivity implements View.OnClickListener {

    EditText mContent;
    /**
     * Item id taken from the "cid" extra; it is -1 when the extra is absent, and is sent to the
     * server unchanged either way.
     */
    Integer cid;
    MyApplication myApplication;
    TextView mComment_Sava;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input__comment);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.blacks);
        initView();
    }

    public void initView() {
        myApplication =(MyApplication)getApplication();
     mContent  = (EditText)findViewById(R.id.mContent);
       cid  = getIntent().getIntExtra("cid",-1);

        FrameLayout right_txt=(FrameLayout)findViewById(R.id.CommtengBack) ;
        mComment_Sava =(TextView)findViewById(R.id.mComment_Sava) ;
        //内容为空时发送按钮不可用
        mComment_Sava.setAlpha(0.5f);
        mComment_Sava.setEnabled(false);
        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check uses the raw length, so text made only of spaces enables the button,
                // while submit_commtent trims it and can then send an empty content value.
                if (s.length() != 0) {
                    mComment_Sava.setAlpha(1.0f);
                    mComment_Sava.setEnabled(true);

                } else {
                    mComment_Sava.setAlpha(0.5f);
                    mComment_Sava.setEnabled(false);
                }
            }
        });
        mComment_Sava.setOnClickListener(this);
        right_txt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.CommtengBack:
                finish();
                break;
            case R.id.mComment_Sava:
                submit_commtent(v);
                break;
        }
    }


    public void submit_commtent(final View v) {
        // Reads the token saved under "token" in the application's preferences; it is null if
        // nothing was stored.
        String token = myApplication.getSp().getString("token",null);
        String content = mContent.getText().toString().trim();
        // type "1", pid "0" and cometype "2" are fixed and sent with every comment from this
        // screen.
        OkHttpUtils.post(BaseUrl.activity_commentadd)//
                .params("token",token)//
                .params("cid",cid.toString())//
                .params("type","1")//
                .params("pid","0")//
                .params("content",content)//
                .params("cometype","2")//
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        Log.i("test","评论: "+s);
                        try {
                            // A reply missing "status" or "msg", or one that is not JSON, throws
                            // JSONException and falls into the catch, which shows the generic
                            // failure toast.
                            JSONObject js =new JSONObject(s);
                            int suc = js.getInt("status");
                            String msg = js.getString("msg");
                            if(suc==1){
                                ToastUtils.toast(Input_Comment.this,msg);
                                Input_Comment.this.finish();
                                // Uses the window token of the view that was clicked, the send
                                // button, to close the soft keyboard.
                                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                mContent.getText().clear();
                            }else{
                                ToastUtils.toast(Input_Comment.this,msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.toast(Input_Comment.this,"评论失败");
                        }
                    }
                });
    }

}
