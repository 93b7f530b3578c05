/*
 * Collects a cardholder name and a card number, posts them with the stored token to the
 * bank-card-add endpoint, and closes the screen when the server answers status 1. initv wires the
 * two edit fields, the submit button and a hint label to the inherited click dispatch. onClick
 * then routes the label to dialog and the button to user_bankcardadd. The progress shown before
 * the request is stopped on every callback path (success, other status, parse failure and network
 * error), so it does not stay up after the call returns.
 */
package bathe.administrator.example.com.yuebei.MActivity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.MyDegrees;
import bathe.administrator.example.com.yuebei.util.ToastUtils;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ADcar extends MBase {

    /**
     * Cast from getApplication in initv; through getSp it supplies the store that the login token
     * is read from.
     */
    MyApplication myApplication;
    Button tiebtn;
    EditText cname,ccard;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adcar);
        setHeader(R.color.blacks,R.mipmap.back_button_image,"","添加银行卡","");
        initv();
    }
    public void initv(){
        myApplication = (MyApplication) getApplication();
        tiebtn = (Button) findViewById(R.id.tiebtn);
        cname = (EditText) findViewById(R.id.cname);
        ccard = (EditText) findViewById(R.id.ccard);
        tiebtn.setOnClickListener(this);
        TextView ls0 = (TextView) findViewById(R.id.ls0);
        ls0.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        // The base handler runs first. After that only the two ids below are handled, and any
        // other id falls through with no action.
        super.onClick(v);
      switch (v.getId()){
          case R.id.ls0:
              dialog();
              break;
          case R.id.tiebtn:
              user_bankcardadd();
              break;
      }
    }
//提示
public void dialog(){
    // The dialog is shown before its layout is set, because an AlertDialog installs its own
    // content when first shown and would replace a layout set earlier. The yes button is looked up
    // in that window after the swap.
    final AlertDialog dialog = new AlertDialog.Builder(this).create();
    dialog.show();
    dialog.getWindow().setContentView(R.layout.hint_dialog);
    dialog.getWindow().findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }
    });


}

    public void user_bankcardadd(){
        // Read with a null default, so with no saved token the request is built with null as the
        // token value.
        String token = myApplication.getSp().getString("token",null);

        String cnames = cname.getText().toString().trim();
        String ccards = ccard.getText().toString().trim();
        // Both fields are trimmed first, so input of only spaces counts as empty. The name is
        // checked before the number, so at most one toast appears per tap.
        if (cnames.isEmpty()){
            ToastUtils.toast(this,"请输入持卡人");
        }else if (ccards.isEmpty()){
            ToastUtils.toast(this,"请输入卡号");
        }else {

            MyDegrees.show(this, "正在验证...", false, null);
            OkHttpUtils.post(BaseUrl.user_bankcardadd)
                    .params("token",token)
                    .params("realname",cnames)
                    .params("account",ccards)
                    .params("cometype","2")
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                            Log.i("test", "添加银行卡: " + result);
                            try {
                                JSONObject js = new JSONObject(result);
                                // msg is read before status is tested. A reply with status 1 but
                                // no msg field therefore throws, and the failure toast appears
                                // instead of the screen closing.
                                int suc = js.getInt("status");
                                String msg = js.getString("msg");
                                if (suc == 1){
                                    MyDegrees.stop();
                                    ToastUtils.toast(ADcar.this,"添加成功");
                                    // The screen finishes only on status 1. On any other status it
                                    // stays open with the server's msg shown, so the user can
                                    // correct the input and tap again.
                                    finish();
                                }else {
                                    ToastUtils.toast(ADcar.this,msg);
                                    MyDegrees.stop();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                MyDegrees.stop();
                                ToastUtils.toast(ADcar.this,"添加失败");
                            }
                        }

                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            // The base callback runs first. Then the progress is stopped, a
                            // network-check toast is shown, and the screen stays open.
                            super.onError(isFromCache, call, response, e);
                            MyDegrees.stop();
                            ToastUtils.toast(ADcar.this,"检查网络是否连接");

                        }
                    });


        }
    }

}
