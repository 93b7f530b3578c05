/*
 * Shows three notification check boxes and keeps them matched to the server's user record.
 * initView fetches the record with the stored token and sets each box from an integer field,
 * ispush, issysnotice or choice, where 1 means checked and any other value unchecked. Each box's
 * change listener posts only its own field, as 1 or 0, to the update endpoint. The mLoading flag
 * keeps the fetched values from being posted back as updates. Only a successful choice update
 * changes anything outside this screen, by setting three values on the application.
 */
package bathe.administrator.example.com.yuebei.MActivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.util.BaseUrl;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RENews extends MBase {
    private CheckBox mXxtx,mXttz,mJxtj;
    private MyApplication myApplication;
    private SharedPreferences sp1;
    private SharedPreferences.Editor edit;
    private boolean mLoading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renews);
        setHeader(R.color.blacks, R.mipmap.back_button_image, "", "消息通知", "");
        initView();
    }
    public void initView(){
        myApplication = (MyApplication) getApplication();
        mXxtx= (CheckBox) findViewById(R.id.mXxtx);
        mXttz= (CheckBox) findViewById(R.id.mXttz);
        mJxtj= (CheckBox) findViewById(R.id.mJxtj);
        sp1=getSharedPreferences("KO",0);
        edit= sp1.edit();
        // The reply arrives after the listeners below are attached; they ignore changes made while
        // the reply is being applied.
        GetINfo();
        mXxtx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mLoading) return;
                if (isChecked) {
                    Update(1);
                } else {
                    Update(0);
                }
            }
        });


        mXttz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mLoading) return;
                if (isChecked) {
                    Update1(1);
                } else {
                    Update1(0);
                }
            }
        });


        mJxtj.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mLoading) return;
                if (isChecked) {
                    Update2(1);
                } else {
                    Update2(0);
                }
            }
        });

    }
    public void GetINfo() {
        // Token comes from the application's first preferences; with no stored login it is null
        // and is still sent.
        String token = myApplication.getSp().getString("token", null);
        PostRequest stringPostRequest = (PostRequest) OkHttpUtils.post(BaseUrl.user_info_get)
                .params("token", token);

        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String reuslt, Request request, @Nullable Response response) {
                try {
                    JSONObject jO = new JSONObject(reuslt);
                    // Here "msg" holds an object with the settings, not text; if it is anything
                    // else a JSONException is printed and the boxes keep their layout state.
                    JSONObject ji = jO.getJSONObject("msg");
                    int ispush = ji.getInt("ispush");
                    int issysnotice = ji.getInt("issysnotice");
                    int choice = ji.getInt("choice");
                    // setChecked runs the change listeners at once when the state changes, so the
                    // flag must be set before these calls for the listeners to skip posting.
                    mLoading = true;
                    if(ispush==1){
                        mXxtx.setChecked(true);
                    }else {
                        mXxtx.setChecked(false);
                    }

                    if(issysnotice==1){
                        mXttz.setChecked(true);
                    }else {
                        mXttz.setChecked(false);
                    }
                    if(choice==1){
                        mJxtj.setChecked(true);
                    }else{
                        mJxtj.setChecked(false);
                    }
                    // Cleared after the last box so later taps by the user are posted again.
                    mLoading = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Checked posts "1" and unchecked posts "0", from the Integer's toString.
     */
    public void Update(final Integer intas) {
        String token = myApplication.getSp().getString("token", null);
        PostRequest stringPostRequest = (PostRequest) OkHttpUtils.post(BaseUrl.user_info_update)
                .params("token", token)
                .params("ispush", intas.toString());

        // The reply is not read, so the box keeps the user's choice whatever the server answers.
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

            }
        });

    }
    public void Update1(final Integer intas) {
        String token = myApplication.getSp().getString("token", null);
        PostRequest stringPostRequest = (PostRequest) OkHttpUtils.post(BaseUrl.user_info_update)
                .params("token", token)
                .params("issysnotice", intas.toString());

        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

            }
        });

    }
    /**
     * Same request shape as Update with the choice field; unlike the other two, its reply is read.
     */
    public void Update2(final Integer intas) {
        String token = myApplication.getSp().getString("token", null);
        PostRequest stringPostRequest = (PostRequest) OkHttpUtils.post(BaseUrl.user_info_update)
                .params("token", token)
                .params("choice", intas.toString());

        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    JSONObject js= new JSONObject(s);
                    int status=js.getInt("status");
                    // Only status 1 sets the application values 88, 22 and 1; any other status or
                    // an unparsable body leaves them unchanged.
                    if(status==1){
                        myApplication.setJzsz(88);
                        myApplication.setHdType(22);
                        myApplication.setQsType(1);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
