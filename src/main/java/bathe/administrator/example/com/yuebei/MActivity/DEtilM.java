/*
 * Shows the details of one withdrawal, identified by the wid extra. It posts that id with the
 * login token to the withdrawal-info endpoint and fills four text views from the reply. initView
 * reads the id and binds the views before user_withdrawalsinfo runs, because the request reads wid
 * and the reply writes those views. The button only closes the screen.
 */
package bathe.administrator.example.com.yuebei.MActivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

public class DEtilM extends MBase {

    /**
     * Boxed so that toString can build the request parameter. It holds -1 when the caller passed
     * no wid, and that value is sent as the string "-1".
     */
    Integer wid;
    MyApplication myApplication;
   TextView m_bstatus,m_bankname,m_total,m_fee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detil_m);
        setHeader(R.color.blacks,R.mipmap.back_button_image,"","提现详情","");
       initView();
    }



    public void initView(){
        myApplication = (MyApplication) getApplication();
        wid = getIntent().getIntExtra("wid",-1);
        Button edit_deti = (Button) findViewById(R.id.edit_deti);
        m_bstatus = (TextView) findViewById(R.id.m_bstatus);
        m_bankname = (TextView) findViewById(R.id.m_bankname);
        m_total = (TextView) findViewById(R.id.m_total);
        m_fee = (TextView) findViewById(R.id.m_fee);


        user_withdrawalsinfo();


        // The button only finishes the screen, the same as going back.
        edit_deti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });

    }



    public  void user_withdrawalsinfo(){
        String token = myApplication.getSp().getString("token",null);
        OkHttpUtils.post(BaseUrl.user_withdrawalsinfo)
                .params("token",token)
                .params("wid",wid.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        Log.i("test", "提现详情:  "+result);

                        try {
                            JSONObject  js = new JSONObject(result);
                            int suc = js.getInt("status");
                            // msg is read before status is tested, so a reply without msg throws
                            // even when status is 1, and the views keep their layout text.
                            String msg = js.getString("msg");
                            if (suc == 1){
                                String bankname = js.getString("bankname");
                                String bankcard = js.getString("bankcard");
                                String bstatus = js.getString("bstatus");
                                String total = js.getString("total");
                                String fee = js.getString("fee");
                                m_bstatus.setText(bstatus);
                                // Bank name and card number share one view, separated by three
                                // spaces. Amounts get a space and 元 appended, so a total of "100"
                                // shows as "100 元".
                                m_bankname.setText(bankname+"   "+bankcard);
                                m_total.setText(total+" 元");
                                m_fee.setText(fee+" 元");

                            }else {
                                // Any status other than 1 leaves the views as laid out and shows
                                // the server's msg.
                                ToastUtils.toast(DEtilM.this,msg);

                            }
                        } catch (JSONException e) {
                            // A parse failure is only logged; no toast appears and the views keep
                            // their layout text.
                            e.printStackTrace();
                        }


                    }
                });

    }




}
