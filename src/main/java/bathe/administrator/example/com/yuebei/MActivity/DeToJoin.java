/*
 * Shows the details of one activity order, named by the "orderid" intent extra, and lets the user
 * call the listed number, cancel the order, sign up for free or pay. init binds the views and
 * starts order_myactivitydet. Its response fills the screen, stores aid, payfor and mobile, and
 * sets the submit button's label, which onClick later reads to choose an action. For priced orders
 * the same response calls activity_confirmactivity twice, so the WeChat fields and orderstr are
 * filled before the user pays from the popup built by getPopu. Alipay runs on a worker thread and
 * reports back through mHandler, while WeChat receives a request built from the stored fields.
 */
package bathe.administrator.example.com.yuebei.MActivity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.ZFB.PayResult;
import bathe.administrator.example.com.yuebei.activity.Payments_case;
import bathe.administrator.example.com.yuebei.activity.Payments_succrss;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.MyDegrees;
import bathe.administrator.example.com.yuebei.util.ToastUtils;

import com.alipay.sdk.app.PayTask;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import it.sephiroth.android.library.picasso.Picasso;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeToJoin extends MBase implements CompoundButton.OnCheckedChangeListener{
    MyApplication myApplication;
    /**
     * orderid comes from the intent; aid, payfor and mobile stay null until the detail response
     * sets them, and the cancel, pay and call actions read them.
     */
    String orderid,payfor,aid,mobile;
    TextView mHd_submit,mHd_orderid,mHd_state,mHd_title,mHd_address,mHd_stime,mHd_Fymc,mHd_payfor,
    mHd_yzm,mHd_userName,mHd_canceltime,mHd_addtime,mHd_paySj;
    ImageView mHd_images,mHd_Rwm,mHd_userPic,mHd_Ysx;
    FrameLayout mHd_frame;
    LinearLayout mHd_Btn;
    PopupWindow popupWindow;
    RadioButton zfbtn, rcwxbtn, ye_btn;
    /**
     * Selected payment option in the popup: 1 sends WeChat, 2 starts Alipay, and any other value
     * confirms with payment "cash". It is reset to 1 whenever the popup closes.
     */
    int anInt = 1;

    /**
     * Created in onCreate with no app id; the id is registered later, when a "weixin" confirmation
     * response supplies it.
     */
    private IWXAPI api;
    /**
     * These WeChat request fields are written only by a "weixin" response in
     * activity_confirmactivity and read by pwx.
     */
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_de_to_join);
        setHeader(R.color.blacks, R.mipmap.back_button_image, "", "订单详情", "");
        api = WXAPIFactory.createWXAPI(this, null);

        init();
    }

    public void init() {
        // The loading indicator stays up until order_myactivitydet's response or error callback
        // calls MyDegrees.stop.
        MyDegrees.show(DeToJoin.this, "加载中...", false, null);
        myApplication = (MyApplication) getApplication();
        orderid = getIntent().getStringExtra("orderid");
        mHd_submit = (TextView) findViewById(R.id.mHd_submit);
        mHd_orderid = (TextView) findViewById(R.id.mHd_orderid);
        mHd_state = (TextView) findViewById(R.id.mHd_state);
        mHd_images = (ImageView) findViewById(R.id.mHd_images);
        mHd_title = (TextView) findViewById(R.id.mHd_title);
        mHd_address = (TextView) findViewById(R.id.mHd_address);
        mHd_stime = (TextView) findViewById(R.id.mHd_stime);
        mHd_Fymc = (TextView) findViewById(R.id.mHd_Fymc);
        mHd_payfor = (TextView) findViewById(R.id.mHd_payfor);
        mHd_yzm = (TextView) findViewById(R.id.mHd_yzm);
        mHd_Rwm = (ImageView) findViewById(R.id.mHd_Rwm);
        mHd_userPic = (ImageView) findViewById(R.id.mHd_userPic);
        mHd_userName = (TextView) findViewById(R.id.mHd_userName);
        mHd_addtime = (TextView) findViewById(R.id.mHd_addtime);
        mHd_paySj = (TextView) findViewById(R.id.mHd_paySj);
        mHd_frame = (FrameLayout) findViewById(R.id.mHd_frame);
        LinearLayout mHd_goPhone = (LinearLayout) findViewById(R.id.mHd_goPhone);
        mHd_Ysx = (ImageView) findViewById(R.id.mHd_Ysx);
        mHd_Btn = (LinearLayout) findViewById(R.id.mHd_Btn);
        mHd_canceltime = (TextView) findViewById(R.id.mHd_canceltime);

        order_myactivitydet();
        mHd_goPhone.setOnClickListener(this);
        mHd_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The mHd_submit case dispatches on the label that order_myactivitydet set. The cancel
        // label opens the confirm dialog and the free sign-up label confirms with payment "". Any
        // other label, including the pay label, opens the payment popup.
        switch (v.getId()){
            case R.id.mHd_goPhone:
                mDialog(mobile);
                break;
            case R.id.mHd_submit:
                if(mHd_submit.getText().toString().equals("取消活动")){
                    dialog();
                    break;

                }
                // A free order signs up at once, as on the pay page (payment "").
                if(mHd_submit.getText().toString().equals("立即报名")){
                    activity_confirmactivity("");
                    break;
                }
                getPopu();
                break;
        }
    }

    /**
     * Confirmation dialog with a custom layout: only sure1 sends the cancel request, and delete1
     * just closes the dialog.
     */
    public void dialog(){
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog);
        dialog.getWindow().findViewById(R.id.sure1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                order_myactivitydel();
                dialog.dismiss();
            }
        });
        dialog.getWindow().findViewById(R.id.delete1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so the user still places the
     * call.
     */
    public void mDialog(final String phone){
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.go_mobile);
        TextView mMoliles = (TextView) dialog.getWindow().findViewById(R.id.mMoliles);
        mMoliles.setText(phone);
        dialog.getWindow().findViewById(R.id.mDimss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().findViewById(R.id.mGom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL
                );
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Loads the order and fills the screen. Each entry of "items" writes to the same views and
     * fields, so if there are several items the last one wins.
     */
    public void order_myactivitydet(){
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.order_myactivitydet)
                .params("token",token)
                .params("orderid",orderid)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        try {
                            // If parsing fails, the remaining views stay unset, but MyDegrees.stop
                            // still runs because it sits after the catch.
                            JSONObject js = new JSONObject(s);
                            JSONArray items = js.getJSONArray("items");
                            for(int i=0; i<items.length(); i++){
                                JSONObject ji = items.getJSONObject(i);

                                String ostatus = ji.getString("ostatus");
                                    mHd_state.setText(ostatus);

                                // This local variable shadows the orderid field, so the field
                                // keeps the value from the intent.
                                String orderid = ji.getString("orderid");
                                    mHd_orderid.setText(orderid);
                                    aid = ji.getString("aid");
                                String picurl = ji.getString("picurl");
                                // An empty picurl loads the placeholder drawable instead of a URL.
                                if(picurl.equals("")){
                                    Picasso.with(DeToJoin.this).load(R.mipmap.zhanwei_image).into(mHd_images);
                                }else{
                                    Picasso.with(DeToJoin.this).load(picurl).into(mHd_images);
                                }
                                String stime = ji.getString("stime");
                                    mHd_stime.setText(stime);
                                String feetitle = ji.getString("feetitle");
                                // feetitle may arrive as the text "null", and that is treated the
                                // same as empty.
                                if(feetitle.equals("")||feetitle.equals("null")){
                                    mHd_Fymc.setText("未知");
                                }else{
                                    mHd_Fymc.setText(feetitle);
                                }
                                String title = ji.getString("title");
                                    mHd_title.setText(title);
                                String address = ji.getString("address");
                                    mHd_address.setText(address);
                                    payfor = ji.getString("payfor");
                                    mHd_payfor.setText("￥ "+payfor);

                                // Unpaid orders ("待付款") hide the pay time and the
                                // verification-code frame, and skip reading rancode, codepic and
                                // addtime.
                                if(ostatus.equals("待付款")){
                                    mHd_paySj.setVisibility(View.GONE);
                                    mHd_frame.setVisibility(View.GONE);
                                }else{
                                String rancode = ji.getString("rancode");
                                    mHd_yzm.setText("验证码 " + rancode);
                                String codepic = ji.getString("codepic");
                                if(codepic.equals("")){
                                    Picasso.with(DeToJoin.this).load(R.mipmap.zhanwei_image).into(mHd_Rwm);
                                }else{
                                    Picasso.with(DeToJoin.this).load(codepic).error(R.mipmap.zhanwei_image).into(mHd_Rwm);
                                }
                                String addtime = ji.getString("addtime");
                                    mHd_addtime.setText("下单时间: " + addtime);
                                }
                                String upic = ji.getString("upic");
                                if(upic.equals("")){
                                    Picasso.with(DeToJoin.this).load(R.mipmap.zhanwei_image).into(mHd_userPic);
                                }else{
                                    Picasso.with(DeToJoin.this).load(upic).into(mHd_userPic);
                                }
                                    mobile = ji.getString("mobile");
                                String username = ji.getString("username");
                                    mHd_userName.setText(username);
                                String paytime = ji.getString("paytime");
                                    mHd_paySj.setText("付款时间: " + paytime);

                                // orderstatus sets the submit label. Status 1 shows pay; 2, 4 and
                                // 8 show cancel; 3, 5 and 6 show an end-state label and disable
                                // the button. Status 7 shows mHd_Ysx and hides the button bar, and
                                // any other value leaves the label as it is.
                                int orderstatus = ji.getInt("orderstatus");


                                if(orderstatus==1){
                                    mHd_submit.setText("去付款");
                                }else if(orderstatus == 2){
                                    mHd_submit.setText("取消活动");
                                }else if(orderstatus == 3){
                                    mHd_submit.setText("已退款");
                                    mHd_submit.setEnabled(false);
                                }else if(orderstatus == 4){
                                    mHd_submit.setText("取消活动");
                                }else if(orderstatus == 5){
                                    mHd_submit.setText("订单已完成");
                                    mHd_submit.setEnabled(false);
                                }else if(orderstatus == 6){
                                    mHd_submit.setText("已取消");
                                    mHd_submit.setEnabled(false);
                                }else if(orderstatus == 7){
                                    mHd_Ysx.setVisibility(View.VISIBLE);
                                    mHd_Btn.setVisibility(View.GONE);
                                }else if(orderstatus == 8){
                                    mHd_submit.setText("取消活动");
                                }

                                // A price of "0" or "0.00" marks a free order, and only at status
                                // 1 is its label swapped to sign-up. Any other price, e.g.
                                // "25.00", requests both the WeChat and the Alipay parameters at
                                // once, whatever the status, so pwx and pay have data when the
                                // user picks them.
                                if(payfor.equals("0")||payfor.equals("0.00")){
                                    if(orderstatus==1){
                                        mHd_submit.setText("立即报名");
                                    }
                                }else{
                                    activity_confirmactivity("weixin");
                                    activity_confirmactivity("alipay");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        MyDegrees.stop();
                    }

                    @Override
                    public void onError(boolean b, Call call, @Nullable Response response, @Nullable Exception e) {
                        // Stops the indicator on failure too, which leaves the views at their
                        // layout defaults.
                        super.onError(b, call, response, e);
                        MyDegrees.stop();
                    }
                });
    }

    /**
     * Builds a new bottom payment popup on each call; its three radio buttons and row listeners
     * share anInt with onCheckedChanged.
     */
    public void getPopu(){
        View view = LayoutInflater.from(this).inflate(R.layout.popay, null, false);
        zfbtn = (RadioButton) view.findViewById(R.id.zf_btn);
        rcwxbtn = (RadioButton) view.findViewById(R.id.rc_wxbtn);
        ye_btn = (RadioButton) view.findViewById(R.id.ye_btn);
        Button Con_pay = (Button) view.findViewById(R.id.Con_pay);
        TextView _xufukuan = (TextView) view.findViewById(R.id._xufukuan);
        // This is checked before the listeners are attached, so onCheckedChanged does not run
        // here; anInt relies on its initial or reset value of 1 to match.
        rcwxbtn.setChecked(true);

        zfbtn.setOnCheckedChangeListener(this);
        rcwxbtn.setOnCheckedChangeListener(this);
        ye_btn.setOnCheckedChangeListener(this);


        popupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity to half opacity while the popup shows; onDismiss restores full
        // opacity.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        // Row taps set anInt and all three checks directly. The setChecked calls also fire
        // onCheckedChanged, which repeats the same assignments.
        view.findViewById(R.id.mWx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anInt = 1;
                rcwxbtn.setChecked(true);
                zfbtn.setChecked(false);
                ye_btn.setChecked(false);
            }
        });
        view.findViewById(R.id.mZfb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anInt = 2;
                zfbtn.setChecked(true);
                rcwxbtn.setChecked(false);
                ye_btn.setChecked(false);
            }
        });
        view.findViewById(R.id.mYe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anInt = 3;
                ye_btn.setChecked(true);
                zfbtn.setChecked(false);
                rcwxbtn.setChecked(false);
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reset so that the next popup, where the WeChat button starts checked, agrees
                // with anInt.
                anInt = 1;
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });


        // Focus lets the popup view receive key events. Returning false leaves the back key free
        // for further handling after the dismiss.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if ((i == KeyEvent.KEYCODE_BACK)&&(popupWindow!=null)) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });

        // Shows payfor as the detail response set it, followed by the currency unit.
        _xufukuan.setText(payfor + "元");
        Con_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1 sends WeChat with the pre-fetched fields, 2 starts Alipay with orderstr, and
                // anything else confirms the order on the server with payment "cash". The popup
                // closes in every case.
                if(anInt == 1){
                    pwx();
                    popupWindow.dismiss();
                }else if(anInt == 2){
                    pay();
                    popupWindow.dismiss();
                }else{
                    activity_confirmactivity("cash");
                    popupWindow.dismiss();
                }
            }
        });
        // Anchored at the bottom of the screen, relative to the activity's root view.
        popupWindow.showAtLocation((View) findViewById(R.id.activity_de_topay),
                Gravity.BOTTOM, 0, 0);
    }



    /**
     * The what value that tags Alipay result messages passed from the worker thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw SDK string, and only resultStatus decides the
                    // branch.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Result code 1 reports success to the caller. The success page receives
                        // the order id and type 1, and this screen closes.
                        setResult(1);
                        Intent intent = new Intent(DeToJoin.this, Payments_succrss.class);
                        intent.putExtra("orderid", orderid);
                        intent.putExtra("type",1);
                        startActivity(intent);
                        finish();
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(DeToJoin.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {

                            // Result code 2 reports failure. Unlike success, this screen stays
                            // open underneath the failure page.
                            setResult(2);
                            // 其他值判断为支付失败
                            Intent intent = new Intent(DeToJoin.this, Payments_case.class);
                            startActivity(intent);

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * PayTask.pay blocks until Alipay returns, so it runs on its own thread. It uses orderstr,
     * which is null until the "alipay" confirmation response arrives.
     */
    public void pay() {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(DeToJoin.this);
                String result = alipay.pay(orderstr, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void pwx() {
        // Without the WeChat app only a toast is shown. Otherwise the request is built from fields
        // that the "weixin" confirmation response has set.
        if (!api.isWXAppInstalled()) {
            ToastUtils.toast(DeToJoin.this, "您还未安装微信客户端");
        } else {
            PayReq req = new PayReq();
            req.appId = appid;
            req.partnerId = partnerid;
            req.prepayId = prepayid;
            req.nonceStr = noncestr;
            req.timeStamp = timestamp;
            // The fixed package value that the WeChat SDK uses for app payments.
            req.packageValue = "Sign=WXPay";
            req.sign = sign;
            api.sendReq(req);
            // Stores the pay flag, the order id and type 1 in the shared application object.
            myApplication.setPay(1);
            myApplication.setOrderid(orderid);
            myApplication.setType(1);
        }
    }

    /**
     * Alipay order string, taken from "msg" in an "alipay" confirmation response.
     */
    public String orderstr;
    /**
     * Posts the confirmation with a payment kind. "alipay" and "weixin" only fetch payment
     * parameters, while "cash" and "" (free sign-up) settle the order and lead to the success or
     * failure page.
     */
    public void activity_confirmactivity(final String pay){
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.activity_confirmactivity)
                .params("token",token)
                .params("orderid",orderid)
                .params("payment",pay)
                .params("price",payfor)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        Log.i("test", "支付订单: "+s);
                        try {
                            JSONObject js = new JSONObject(s);
                            // status is read for every payment kind, so a response without it
                            // skips all branches through the JSONException catch.
                            String status = js.getString("status");
                            if(pay.equals("alipay")){
                                orderstr = js.getString("msg");
                            }else if(pay.equals("weixin")){
                                prepayid = js.getString("msg");
                                JSONObject  jo = js.getJSONObject("payinfo");
                                appid = jo.getString("appid");
                                partnerid = jo.getString("partnerid");
                                noncestr = jo.getString("noncestr");
                                timestamp = jo.getString("timestamp");
                                sign = jo.getString("sign");
                                // The server's app id must be registered before pwx calls sendReq.
                                api.registerApp(appid);
                            }else if(status.equals("0")){
                                Intent intent = new Intent(DeToJoin.this, Payments_case.class);
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent(DeToJoin.this, Payments_succrss.class);
                                intent.putExtra("orderid", orderid);
                                intent.putExtra("type",1);
                                startActivity(intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Cancels the order with the aid from the detail response. Status 1 shows the server message
     * and closes the screen, and any other status only shows the message.
     */
    public void order_myactivitydel(){
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.order_myactivitydel)
                .params("token",token)
                .params("aid",aid)
                .params("orderid",orderid)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        try {
                            JSONObject js = new JSONObject(s);
                            int status = js.getInt("status");
                            String msg = js.getString("msg");
                            if(status ==1){
                                ToastUtils.toast(DeToJoin.this, msg);
                                finish();
                            }else{
                                ToastUtils.toast(DeToJoin.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()){
            case R.id.rc_wxbtn:
                if(b){
                    anInt = 1;
                    zfbtn.setChecked(false);
                    ye_btn.setChecked(false);
                }
                break;
            case R.id.zf_btn:
                if(b){
                    anInt = 2;
                    rcwxbtn.setChecked(false);
                    ye_btn.setChecked(false);
                }
                break;
            case R.id.ye_btn:
                if(b){
                    anInt = 3;
                    zfbtn.setChecked(false);
                    rcwxbtn.setChecked(false);
                }
                break;
        }

    }
}
