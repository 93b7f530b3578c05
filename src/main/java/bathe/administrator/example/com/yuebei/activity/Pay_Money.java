/*
 * Shows an activity order fetched from the server, lets the user lower the price with points, and
 * sends the chosen payment method to a confirm endpoint. On create, activity_actorderinfo loads
 * the order details and the base cost. The points box then recomputes the amount to pay, and
 * getPopu shows that amount in a bottom sheet where the user picks WeChat (1), Alipay (2) or
 * balance (3). activity_confirmactivity posts the order id, payment name, points and displayed
 * price. Its reply either feeds the Alipay PayTask on a worker thread, whose result comes back
 * through mHandler, or fills the WeChat fields sent by pwx, or opens the success or failure screen
 * directly. payType, cost and the WeChat fields are shared state that these callbacks set and
 * later read.
 */
package bathe.administrator.example.com.yuebei.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import bathe.administrator.example.com.yuebei.MActivity.MBase;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.ZFB.PayResult;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.MyDegrees;
import bathe.administrator.example.com.yuebei.util.ToastUtils;

import com.alipay.sdk.app.PayTask;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import it.sephiroth.android.library.picasso.Picasso;

import java.text.DecimalFormat;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Pay_Money extends MBase implements CompoundButton.OnCheckedChangeListener {
    private ImageView money_iamges;
    private TextView money_title;
    private TextView money_cost;
    private TextView money_point;
    private TextView money_feetitle;
    private String orderid;
    private TextView money_addtime;
    private TextView money_likes;
    private TextView money_clickcount;
    private TextView money_address;
    private TextView money_stime;
    Button pay_fukuan;
    /**
     * Base price as the server's string; it stays null until activity_actorderinfo succeeds, and
     * the points watcher parses it as a double.
     */
    private String cost;
    private TextView _money_jine;
    private EditText money_et;
    private LinearLayout money_keyong;
    private LinearLayout money_core;
    private CheckBox money_check;
    Button mLjbm;
    LinearLayout mSzf;
    LinearLayout mKmyt;
    /**
     * Points typed by the user and points available on the order, kept across edits; only a
     * non-empty input reparses them, so after the box is emptied they keep their last values.
     */
    int usedPoints;
    int availablePoints;


    /**
     * Chosen method code: 1 WeChat, 2 Alipay, 3 balance. It is reset to 1 on every popup dismiss,
     * which matches the WeChat button being checked when the popup opens.
     */
    Integer payType = 1;
    MyApplication myApplication;
    /**
     * Message code that the Alipay worker thread posts to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Order string taken from the confirm reply's msg and passed unchanged to PayTask.pay.
     */
    public String orderstr;
    private IWXAPI api;
    /**
     * WeChat payment parameters copied from the confirm reply's payinfo object, with prepayid
     * taken from msg; pwx reads them all.
     */
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
    private RadioButton rcwxbtn;
    private RadioButton zfbtn;
    private PopupWindow popupWindow;
    RadioButton ye_btn;


    /**
     * Created on the main thread, so the Alipay result produced on the worker thread in pay can
     * start activities and finish this one here.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw result string returned by PayTask.pay.
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        setResult(1);
                        // Success gives the caller result code 1, and failure gives result code 2.
                        Intent intent = new Intent(Pay_Money.this, Payments_succrss.class);
                        intent.putExtra("orderid", orderid);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                        // The direct-success branch of activity_confirmactivity sets the same
                        // value on the application object before finishing.
                        myApplication.setHdzg(99);
                        finish();
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // On the pending status the activity stays open, with no result code
                            // set and no screen opened.
                            Toast.makeText(Pay_Money.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            setResult(2);
                            // The failure screen opens without finishing this activity, so closing
                            // it returns here and the user can pay again.
                            Intent intent = new Intent(Pay_Money.this, Payments_case.class);

                            startActivity(intent);
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }

        ;
    };

    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay__money);
        setHeader(R.color.blacks, R.mipmap.back_button_image, "", "支付", "");
        // The WeChat API is created without an app id; registerApp runs later with the id from the
        // confirm reply.
        api = WXAPIFactory.createWXAPI(Pay_Money.this, null);
        MyApplication yueqiu = (MyApplication) getApplication();
        // This token is used for the order info request; activity_confirmactivity reads the token
        // again for itself.
        token = yueqiu.getSp().getString("token", null);

        initView();
    }

    public void initView() {
        myApplication = (MyApplication) getApplication();
        // orderid comes from the launching intent; both requests send it, and the success screen
        // receives it.
        orderid = getIntent().getStringExtra("orderid");

        pay_fukuan = (Button) findViewById(R.id.pay_fukuan);
        money_iamges = (ImageView) findViewById(R.id.money_iamges);
        money_title = (TextView) findViewById(R.id.money_title);
        money_addtime = (TextView) findViewById(R.id.money_addtime);
        money_likes = (TextView) findViewById(R.id.money_likes);
        money_clickcount = (TextView) findViewById(R.id.money_clickcount);
        money_address = (TextView) findViewById(R.id.money_address);
        money_stime = (TextView) findViewById(R.id.money_stime);
        money_feetitle = (TextView) findViewById(R.id.money_feetitle);
        money_cost = (TextView) findViewById(R.id.money_cost);
        _money_jine = (TextView) findViewById(R.id._money_jine);
        money_point = (TextView) findViewById(R.id.money_point);
        money_et = (EditText) findViewById(R.id.money_et);
        money_core = (LinearLayout) findViewById(R.id.money_core);
        money_check = (CheckBox) findViewById(R.id.money_check);
        money_keyong = (LinearLayout) findViewById(R.id.money_keyong);
        // The points entry row starts hidden and is shown only while money_check is ticked.
        money_keyong.setVisibility(View.GONE);
        mLjbm = (Button) findViewById(R.id.mLjbm);
        mSzf = (LinearLayout) findViewById(R.id.mSzf);
        mKmyt = (LinearLayout) findViewById(R.id.mKmyt);
        // Unticking clears the points box, which also runs the text watcher's empty-box path, and
        // restores the full cost as the amount to pay.
        money_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton group, boolean checkedId) {

                if (checkedId) {
                    money_check.setChecked(true);
                    money_keyong.setVisibility(View.VISIBLE);
                } else {
                    money_check.setChecked(false);
                    money_keyong.setVisibility(View.GONE);
                    money_et.getText().clear();
                    _money_jine.setText("￥ " + cost);
                    pay_fukuan.setAlpha((float) 1);
                    pay_fukuan.setClickable(true);
                }
            }
        });
        // The order info request is asynchronous, so cost may still be null when the watcher below
        // first runs.
        activity_actorderinfo();
        money_et.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {

                    // Each non-empty edit reparses the typed points and the available points shown
                    // in money_point. It then shows cost minus points/100, floored at zero and
                    // formatted with at most two decimals. For example, cost 30 with 500 points
                    // gives 30 - 5 = 25, shown as ￥ 25; 5000 points gives ￥ 0.
                    if (s.length() != 0) {
                        String usedPoints2 = money_et.getText().toString().trim();
                        String availablePoints2 = money_point.getText().toString();
                        usedPoints = Integer.parseInt(usedPoints2);
                        availablePoints = Integer.parseInt(availablePoints2);
                        double douusedPoints2 = Math.max(0d, Double.parseDouble(cost) - (double) usedPoints / 100);
                        DecimalFormat df = new DecimalFormat("#.##");
                        double douusedPoints3 = douusedPoints2;
                        String spjg = df.format((douusedPoints3));
                        _money_jine.setText("￥ " + spjg);
                    }

                    // Using more points than are available dims and disables the pay button with a
                    // toast; otherwise the button is re-enabled.
                    if (usedPoints > availablePoints) {
                        pay_fukuan.setAlpha((float) 0.5);
                        pay_fukuan.setEnabled(false);
                        ToastUtils.toast(Pay_Money.this, "大于当前可用积分");

                    } else {
                        pay_fukuan.setAlpha((float) 1);
                        pay_fukuan.setEnabled(true);
                    }
                    // An empty box restores the full cost and re-enables the button.
                    if (s.length() == 0) {
                        pay_fukuan.setAlpha((float) 1);
                        pay_fukuan.setEnabled(true);
                        pay_fukuan.setAlpha((float) 1);
                        pay_fukuan.setClickable(true);
                        _money_jine.setText("￥ " + cost);
                    }
                    // This check runs last, so a cost below 1 leaves the button dimmed and
                    // unclickable whatever the points.
                    if (Double.parseDouble(cost.trim()) < 1) {
                        pay_fukuan.setAlpha((float) 0.5);
                        pay_fukuan.setClickable(false);

                    } else {
                        pay_fukuan.setAlpha((float) 1);
                        pay_fukuan.setClickable(true);
                    }
                } catch (Exception e) {
                    // Any parse failure dims and disables the button: non-numeric text, a number
                    // too large for int, or cost not yet loaded.
                    pay_fukuan.setAlpha((float) 0.5);
                    pay_fukuan.setEnabled(false);
                }
            }
        });

        // Clicks on these views go to onClick below; money_core has no case there and falls to
        // default after the base handler.
        pay_fukuan.setOnClickListener(this);
        money_core.setOnClickListener(this);
        mLjbm.setOnClickListener(this);


    }

    /**
     * The pay button opens the method sheet. mLjbm confirms directly with code 4, which maps to an
     * empty payment name, and the reply then opens a result screen chosen only by status.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pay_fukuan:
                getPopu();
                break;
            case R.id.mLjbm:
                activity_confirmactivity(4);
                break;

            default:
                break;
        }

    }

    /**
     * Builds a new bottom popup on each call, dims the window while it shows, and confirms with
     * whatever payType holds at that moment.
     */
    public void getPopu() {
        final View view = LayoutInflater.from(Pay_Money.this).inflate(R.layout.popay, null, false);
        zfbtn = (RadioButton) view.findViewById(R.id.zf_btn);//支付宝
        rcwxbtn = (RadioButton) view.findViewById(R.id.rc_wxbtn);//微信
        ye_btn = (RadioButton) view.findViewById(R.id.ye_btn);//余额
        Button Con_pay = (Button) view.findViewById(R.id.Con_pay);//确认付款按钮
        TextView _xufukuan = (TextView) view.findViewById(R.id._xufukuan);
        // WeChat is checked before the listeners are attached, so this does not fire
        // onCheckedChanged; payType is already 1 from its initial value or from the last dismiss.
        rcwxbtn.setChecked(true);
        zfbtn.setOnCheckedChangeListener(this);
        rcwxbtn.setOnCheckedChangeListener(this);
        ye_btn.setOnCheckedChangeListener(this);
        // 创建一个PopuWidow对象
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 使其聚集
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        //设置动画
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // 背景变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 0.0-1.0
        lp.alpha = 0.5f;
        // Window alpha 0.5 dims the activity behind the popup; onDismiss sets it back to 1.0.
        getWindow().setAttributes(lp);
        // Tapping a whole row sets payType and all three radio states directly, so row taps and
        // button taps both leave exactly one choice.
        view.findViewById(R.id.mWx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1;
                rcwxbtn.setChecked(true);
                zfbtn.setChecked(false);
                ye_btn.setChecked(false);

            }
        });

        view.findViewById(R.id.mZfb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 2;
                zfbtn.setChecked(true);
                rcwxbtn.setChecked(false);
                ye_btn.setChecked(false);

            }
        });
        view.findViewById(R.id.mYe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 3;
                ye_btn.setChecked(true);
                zfbtn.setChecked(false);
                rcwxbtn.setChecked(false);



            }
        });

        // 设置popWindow消失监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal resets payType to 1 and restores full window brightness,
                // including the one that follows confirming.
                payType = 1;
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        // 菜单键和返回键区分
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // The back key dismisses the popup; returning false lets the event go on to other
        // handlers.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow != null) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });

        // The popup repeats the amount text already computed by the points watcher, with its ￥
        // prefix, followed by 元.
        String jine = _money_jine.getText().toString();
        _xufukuan.setText(jine + "元");
        Con_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm runs before dismiss because onDismiss resets payType to 1.
                activity_confirmactivity(payType);
                popupWindow.dismiss();


            }
        });

        // Anchored at the bottom edge of the activity's root layout.
        popupWindow.showAtLocation((View) findViewById(R.id.activity_pay__money), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Keeps the popup's three radio buttons mutually exclusive and copies the choice into payType.
     * Unchecking another button re-enters this method with isChecked false, which changes nothing.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.zf_btn:
                if (isChecked) {
                    payType = 2;
                    rcwxbtn.setChecked(false);
                    ye_btn.setChecked(false);

                }
                break;
            case R.id.ye_btn:
                if (isChecked) {
                    payType = 3;
                    zfbtn.setChecked(false);
                    rcwxbtn.setChecked(false);


                }
                break;
            case R.id.rc_wxbtn:
                if (isChecked) {
                    payType = 1;
                    zfbtn.setChecked(false);
                    ye_btn.setChecked(false);

                }
                break;
        }
    }
    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and hands its
     * result string to mHandler as an SDK_PAY_FLAG message.
     */
    public void pay() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(Pay_Money.this);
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
    /**
     * Sends a WeChat pay request built from the fields set by the confirm reply. No WeChat result
     * is handled in this class, so the pay flag, orderid and type 2 are saved on the application
     * object.
     */
    public void pwx() {
        // If the WeChat client is not installed, only a toast is shown and nothing is stored.
        if (!api.isWXAppInstalled()) {
            ToastUtils.toast(Pay_Money.this, "您还未安装微信客户端");
        } else {
            PayReq req = new PayReq();
            req.appId = appid;
            req.partnerId = partnerid;
            req.prepayId = prepayid;
            req.nonceStr = noncestr;
            req.timeStamp = timestamp;
            req.packageValue = "Sign=WXPay";
            req.sign = sign;
            api.sendReq(req);
            myApplication.setPay(1);
            myApplication.setOrderid(orderid);
            myApplication.setType(2);

        }
    }

    /**
     * Fetches the order details for token and orderid and fills the views. A status other than 1
     * leaves the views unchanged, and a JSON error stops filling at the failing key.
     */
    public void activity_actorderinfo() {
        OkHttpUtils.post(BaseUrl.activity_actorderinfo).params("token", token).params("orderid", orderid).execute(new StringCallback() {

            @Override
            public void onResponse(boolean isFromCache, String s, Request request,
                                   @Nullable Response response) {
                Log.i("test", "活动订单信息 : " + s);
                JSONObject js;
                try {
                    js = new JSONObject(s);
                    int status = js.getInt("status");
                    if (status == 1) {
                        String picurl = js.getString("picurl");
                        // An empty picurl loads the placeholder; the same placeholder is the error
                        // image for a real URL.
                        if (picurl.equals("")) {
                            Picasso.with(Pay_Money.this).load(R.mipmap.zhanwei_image).error(R.mipmap.zhanwei_image).into(money_iamges);
                        } else {
                            Picasso.with(Pay_Money.this).load(picurl).error(R.mipmap.zhanwei_image).into(money_iamges);
                        }
                        String title = js.getString("title");
                        money_title.setText(title);
                        // cost is kept as the server's string and shown both as the item price and
                        // as the initial amount to pay.
                        cost = js.getString("cost");
                        money_cost.setText("￥ " + cost);

                        _money_jine.setText("￥ " + cost);
                        Integer point = js.getInt("point");
                        money_point.setText(point + "");
                        String feetitle = js.getString("feetitle");
                        money_feetitle.setText(feetitle);
                        String clickcount = js.getString("clickcount");
                        money_clickcount.setText(clickcount);
                        String likes = js.getString("likes");
                        money_likes.setText(likes);
                        String addtime = js.getString("addtime");
                        money_addtime.setText(addtime);
                        String stime = js.getString("stime");
                        money_stime.setText(stime + " 开始");
                        String address = js.getString("address");
                        money_address.setText(address);
                        // A cost of exactly "0" hides the points row and the pay section and shows
                        // mKmyt instead. The test compares strings, so a cost such as 0.00 does
                        // not match.
                        if (cost.equals("0")){
                            money_core.setVisibility(View.GONE);
                            mSzf.setVisibility(View.GONE);
                            mKmyt.setVisibility(View.VISIBLE);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Posts the order for payment. pay maps to the payment name (1 weixin, 2 alipay, 3 cash,
     * anything else empty), the points are the typed value or 0 when blank, and the price is the
     * displayed amount string including its ￥ prefix.
     */
    public void activity_confirmactivity(final int pay){

        String token = myApplication.getSp().getString("token", null);
        String ine = _money_jine.getText().toString().trim();
        String msg = money_et.getText().toString().trim();
        String spjb;
        if (msg.length() == 0) {
            spjb = "0";
        } else {
            spjb = money_et.getText().toString().trim();
        }
        String paymenyt ="";
        if (pay==1){
            paymenyt = "weixin";
        }else if (pay==2){
            paymenyt =  "alipay";
        }else if (pay==3){
            paymenyt ="cash";
        }
        OkHttpUtils.post(BaseUrl.activity_confirmactivity).params("token", token).params("orderid", orderid).params("payment", paymenyt).params("point", spjb).params("price", ine)
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request,
                                           @Nullable Response response) {
                        Log.i("test", "支付订单: " + s);
                        JSONObject js;
                        try {
                            js = new JSONObject(s);
                            String status = js.getString("status");
                            // For Alipay or WeChat with a non-zero status, msg holds the Alipay
                            // order string or the WeChat prepay id, and the real payment starts.
                            // Every other case uses status alone: 0 opens the failure screen, and
                            // anything else counts as paid and finishes.
                            if (pay==2 && !status.equals("0")) {
                                orderstr = js.getString("msg");
                                pay();
                            } else if (pay==1 && !status.equals("0")){
                                prepayid = js.getString("msg");
                                JSONObject jo = js.getJSONObject("payinfo");
                                appid = jo.getString("appid");
                                partnerid = jo.getString("partnerid");
                                noncestr = jo.getString("noncestr");
                                timestamp = jo.getString("timestamp");
                                sign = jo.getString("sign");
                                // registerApp uses the app id from the reply because the API was
                                // created without one.
                                api.registerApp(appid);
                                pwx();
                            }else {
                                if (status.equals("0")){
                                    Intent intent = new Intent(Pay_Money.this, Payments_case.class);
                                    startActivity(intent);
                                    // Returning here skips the MyDegrees.stop call at the end.
                                    return;
                                }else {
                                    Intent intent = new Intent(Pay_Money.this, Payments_succrss.class);
                                    intent.putExtra("orderid", orderid);
                                    intent.putExtra("type", 2);
                                    startActivity(intent);
                                    myApplication.setHdzg(99);
                                    finish();
                                }



                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after every other reply, including one that fails to parse as JSON.
                        MyDegrees.stop();
                    }

                });

    }

}
