/*
 * Shows a booked court order, lets the user take points off its price, and pays it by WeChat,
 * Alipay or account balance. On creation the screen loads the order by the intent's "orderid" and
 * fills in the title, address, time, list price, amount due and available points. Editing the
 * points field recomputes the amount due from the server's pay price. The pay button opens a
 * bottom popup for choosing a method, and confirming posts the order serial number, the method and
 * the points. The reply carries an Alipay order string, WeChat payment fields or a balance result,
 * and both success paths open the success screen and set flags on the shared MyApplication.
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

import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnCheckedChangeListener so the popup's three radio buttons share one handler that
 * keeps them mutually exclusive.
 */
public class Course_pay extends MBase implements CompoundButton.OnCheckedChangeListener {
    TextView pay_title, pay_address, pay_time, pay_cost,
            pay_money, pay_point;
    Button goto_pay;
    CheckBox pay_check;
    LinearLayout pay_keyong;
    EditText pat_keyong_edtex;
    MyApplication myApplication;
    /**
     * orderid only loads the order details, while ordersn (intent extra "ordersn1") is what the
     * confirm request, the WeChat bookkeeping and the success screen receive.
     */
    String orderid, ordersn;
    private IWXAPI api;
    /**
     * Set from the confirm reply when paying by WeChat and read by pwx, so pwx must run only after
     * that reply has filled them.
     */
    public String prepayid, appid, partnerid, noncestr, timestamp, sign;
    public Integer type;
    /**
     * Message code the Alipay thread posts so mHandler can pick out the payment result.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Amount due, as text from the server's "payprice"; null until the order info arrives, and the
     * base from which points are subtracted.
     */
    private String costs;
    PopupWindow popupWindow;
    RadioButton zfbtn, rcwxbtn, ye_btn;
    /**
     * Reset to 1 whenever the popup closes, so each new popup starts on WeChat, matching its
     * pre-checked button.
     */
    Integer paymentType = 1;//1:微信 2:支付宝 3:余额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_pay);
        setHeader(R.color.blacks, R.mipmap.back_button_image, "", "球场支付", "");
        api = WXAPIFactory.createWXAPI(this, null);
        intiView();
    }

    /**
     * Alipay order string taken from the confirm reply's "msg" and handed to PayTask in pay().
     */
    public String orderstr;

    public void intiView() {
        // The loading dialog opened here is closed in both callbacks of activity_actorderinfo.
        MyDegrees.show(this, "加载中...", false, null);
        myApplication = (MyApplication) getApplication();
        orderid = getIntent().getStringExtra("orderid");
        ordersn = getIntent().getStringExtra("ordersn1");
        Log.i("test", "ordersn: " + ordersn + "   orderid:" + orderid);
        pay_title = (TextView) findViewById(R.id.pay_title);
        pay_address = (TextView) findViewById(R.id.pay_address);
        pay_time = (TextView) findViewById(R.id.pay_time);
        pay_cost = (TextView) findViewById(R.id.pay_cost);
        goto_pay = (Button) findViewById(R.id.goto_pay);
        pay_check = (CheckBox) findViewById(R.id.pay_check);
        pay_keyong = (LinearLayout) findViewById(R.id.pay_keyong);
        pat_keyong_edtex = (EditText) findViewById(R.id.pat_keyong_edtext);
        pay_money = (TextView) findViewById(R.id.pay_money);
        pay_point = (TextView) findViewById(R.id.pay_point);
        pay_keyong.setVisibility(View.GONE);
        pay_check.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unticking clears the typed points and puts the full amount due back, so an
                // unchecked box never leaves a discount on screen.
                if (isChecked) {
                    pay_check.setChecked(true);
                    pay_keyong.setVisibility(View.VISIBLE);
                } else {
                    pay_check.setChecked(false);
                    pay_keyong.setVisibility(View.GONE);
                    pat_keyong_edtex.getText().clear();
                    pay_money.setText(costs + "");
                }
            }
        });
        // The request is asynchronous, so costs stays null until its reply lands; points typed
        // before then make Double.parseDouble throw, and the watcher's catch disables the pay
        // button.
        activity_actorderinfo();
        pat_keyong_edtex.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // 100 points take one unit off the price, floored at zero. With costs "50" and
                    // 250 points, 50 - 2.5 = 47.5, shown as "47.5" because "#.##" drops trailing
                    // zeros and keeps at most two decimals; 6000 points give 0.
                    if (s.length() != 0) {
                        String usedPointsText = pat_keyong_edtex.getText().toString().trim();
                        String availablePointsText = pay_point.getText().toString();
                        usedPoints = Integer.parseInt(usedPointsText);
                        availablePoints = Integer.parseInt(availablePointsText);
                        double money = Math.max(0d, Double.parseDouble(costs) - usedPoints / 100.00);
                        DecimalFormat df = new DecimalFormat("#.##");
                        double p = (double)money;
                        String format = df.format(p);
                        pay_money.setText("" + format);
                    }
                    // Compares the last parsed values, which stay in the fields between edits;
                    // more points than available greys out and disables the pay button with a
                    // toast.
                    if (usedPoints > availablePoints) {
                        goto_pay.setAlpha(0.5f);
                        goto_pay.setEnabled(false);
                        ToastUtils.toast(Course_pay.this, "大于当前可用积分");
                    } else {
                        goto_pay.setAlpha(1.0f);
                        goto_pay.setEnabled(true);
                    }
                    // Emptying the field re-enables paying and unticks the box, which through the
                    // checkbox listener hides the panel and restores the full amount.
                    if (s.length() == 0) {
                        goto_pay.setAlpha(1.0f);
                        goto_pay.setEnabled(true);
                        pay_check.setChecked(false);
                    }
                } catch (Exception e) {
                    // Any parse failure, such as non-digits or a number beyond int range, keeps
                    // the pay button disabled until the text parses again.
                    goto_pay.setAlpha(0.5f);
                    goto_pay.setEnabled(false);

                }
            }
        });

        // Nothing is sent here; the button only opens the method chooser.
        goto_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPopu();
            }
        });
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and its raw result
     * string is posted to mHandler to be handled on the main thread.
     */
    public void pay() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alpay = new PayTask(Course_pay.this);
                String result = alpay.pay(orderstr, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Needs the WeChat fields and the registered appid set by the confirm reply; without the
     * WeChat client installed it only shows a toast.
     */
    public void pwx() {
        if (!api.isWXAppInstalled()) {
            ToastUtils.toast(Course_pay.this, "您还未安装微信客户端");
        } else {
            PayReq req = new PayReq();
            req.appId = appid;
            req.partnerId = partnerid;
            req.prepayId = prepayid;
            req.nonceStr = noncestr;
            req.timeStamp = timestamp;
            // All other fields, including sign, come from the server reply; only the package value
            // is fixed locally.
            req.packageValue = "Sign=WXPay";
            req.sign = sign;
            api.sendReq(req);
            // Unlike the Alipay success path, the activity is not finished after sending; it only
            // records the pay kind, the order serial number and a type on the shared MyApplication
            // instance.
            myApplication.setPay(3);
            myApplication.setOrderid(ordersn);
            myApplication.setType(1);
        }
    }

    /**
     * Created during construction on the main thread, so messages from the Alipay thread are
     * handled where views can be touched and activities started.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Result code 1 tells the caller the payment went through; the success
                        // screen gets the serial number with gong 4 and type 3, the same extras as
                        // the balance path, and this screen closes.
                        setResult(1);
                        Intent intent = new Intent(Course_pay.this, Payments_succrss.class);
                        intent.putExtra("orderid", ordersn);
                        intent.putExtra("gong", 4);
                        intent.putExtra("type", 3);
                        startActivity(intent);
                        myApplication.setZf(1);
                        myApplication.setFqtz(1);
                        finish();
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(Course_pay.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值判断为支付失败
                            setResult(2);
                            Intent intent = new Intent(Course_pay.this, Payments_case.class);
                            startActivity(intent);
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * Posts the token and orderid. Status 1 fills the views and sets costs; any other status greys
     * out the pay button, makes it unclickable and shows the server's message.
     */
    public void activity_actorderinfo() {
        String token = myApplication.getSp().getString("token", null);
        PostRequest post = (PostRequest) OkHttpUtils.post(BaseUrl.aboutball_ballgamebysn)
                .params("token", token)
                .params("orderid", orderid);
        post.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.i("test", "订单号查询球场订单 : " + s);
                try {
                    JSONObject js = new JSONObject(s);
                    int suc = js.getInt("status");
                    String msg = js.getString("msg");
                    if (suc == 1) {
                        JSONObject items = js.getJSONObject("items");
                        String title = items.getString("title");
                        pay_title.setText(title);
                        // "payprice" is the amount due and the base for points, while "price" is
                        // only displayed as the list cost.
                        costs = items.getString("payprice");
                        String payprice = items.getString("price");
                        pay_cost.setText("￥ " + payprice);
                        pay_money.setText("" + costs);
                        Integer point = items.getInt("point");
                        pay_point.setText("" + point);
                        String stime = items.getString("start");
                        pay_time.setText(stime);
                        String address = items.getString("address");
                        pay_address.setText(address);
                    } else {
                        goto_pay.setAlpha(0.5f);
                        goto_pay.setClickable(false);
                        goto_pay.setBackgroundResource(R.color.divider);
                        ToastUtils.toast(Course_pay.this, msg);
                        MyDegrees.stop();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try, so the loading dialog also closes when the reply isn't
                // valid JSON.
                MyDegrees.stop();
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                MyDegrees.stop();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    public void getPopu() {
        // Each tap inflates a fresh popup and reassigns the three radio fields, so
        // onCheckedChanged always works on the current popup's buttons.
        View view = LayoutInflater.from(this).inflate(R.layout.popay, null, false);
        zfbtn = (RadioButton)view. findViewById(R.id.zf_btn);
        rcwxbtn = (RadioButton) view.findViewById(R.id.rc_wxbtn);
        ye_btn = (RadioButton) view.findViewById(R.id.ye_btn);
        Button Con_pay = (Button) view.findViewById(R.id.Con_pay);
        TextView _xufukuan = (TextView) view.findViewById(R.id._xufukuan);
        // Copied from pay_money when the popup opens, so the shown amount includes any points
        // discount.
        _xufukuan.setText(pay_money.getText().toString().trim());//设置待支付
        // Checked before the listeners are attached, so this leaves paymentType alone; it is
        // already 1 by default or from the last dismiss.
        rcwxbtn.setChecked(true);
        zfbtn.setOnCheckedChangeListener(this);
        rcwxbtn.setOnCheckedChangeListener(this);
        ye_btn.setOnCheckedChangeListener(this);
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        //设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // The dimming applied here is undone in the dismiss listener below.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //当弹出Popupwindow时，背景变暗
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        // Tapping a whole row sets the type and checks its button; that check also fires
        // onCheckedChanged, which sets the same type and unchecks the others.
        view.findViewById(R.id.mWx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentType = 1;
                rcwxbtn.setChecked(true);
                zfbtn.setChecked(false);
                ye_btn.setChecked(false);
            }
        });//微信
        view.findViewById(R.id.mZfb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentType = 2;
                zfbtn.setChecked(true);
                rcwxbtn.setChecked(false);
                ye_btn.setChecked(false);
            }
        });//支付宝
        view.findViewById(R.id.mYe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentType = 3;
                ye_btn.setChecked(true);
                zfbtn.setChecked(false);
                rcwxbtn.setChecked(false);
            }
        });//余额
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                paymentType = 1;
                //当PopupWindow消失时，背景恢复正常
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        //返回键关闭弹窗
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // The back key closes the popup but returns false, so the event is not consumed here.
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    return false;
                }
                return false;
            }
        });
        Con_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The method is passed as an argument before dismiss runs, because the dismiss
                // listener resets paymentType to 1.
                aboutball_confirmballgame(paymentType);
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation((View) findViewById(R.id.activity_course_pay), Gravity.BOTTOM, 0, 0);
    }


    @Override
    public void onCheckedChanged(CompoundButton columnView, boolean ischeck) {
        int id = columnView.getId();
        switch (id) {
            case R.id.rc_wxbtn: {//切换微信
                if (ischeck) {
                    paymentType = 1;
                    zfbtn.setChecked(false);
                    ye_btn.setChecked(false);
                }
            }
            break;
            case R.id.zf_btn: {//切换支付宝
                if (ischeck) {
                    paymentType = 2;
                    rcwxbtn.setChecked(false);
                    ye_btn.setChecked(false);
                }
            }
            break;
            case R.id.ye_btn: {//余额
                if (ischeck) {
                    paymentType = 3;
                    zfbtn.setChecked(false);
                    rcwxbtn.setChecked(false);
                }
            }
            break;

        }
    }

    /**
     * Last parsed points typed and available, kept between edits by the points watcher.
     */
    int usedPoints, availablePoints;

    /**
     * Sends the token, order serial number, method name and points; an empty points field is sent
     * as "0", and methods 1, 2 and 3 map to "weixin", "alipay" and "cash".
     */
    public void aboutball_confirmballgame(int payment) {
        String token = myApplication.getSp().getString("token", null);
        String msg = pat_keyong_edtex.getText().toString().trim();
        if (msg.length() == 0) {
            msg = "0";
        }
        String payments = "";
        if (payment == 1) {
            payments = "weixin";
        } else if (payment == 2) {
            payments = "alipay";
        } else if (payment == 3) {
            payments = "cash";
        }

        PostRequest post1 = (PostRequest) OkHttpUtils.post(BaseUrl.aboutball_confirmgameorder)
                .params("token", token)
                .params("orderid", ordersn)
                .params("payment", payments)
                .params("point", msg);
        post1.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.i("test", "支付: " + s);
                try {

                    JSONObject js = new JSONObject(s);
                    // For WeChat and Alipay, status "0" only shows the server message. Otherwise
                    // "msg" holds the Alipay order string or the WeChat prepay id, with the other
                    // WeChat fields under "payinfo".
                    if (payment != 3 && js.getString("status").equals("0")) {
                        ToastUtils.toast(Course_pay.this, js.getString("msg"));
                    } else if (payment == 2) {
                        orderstr = js.getString("msg");
                        pay();
                    } else if (payment == 1) {
                        prepayid = js.getString("msg");
                        JSONObject jo = js.getJSONObject("payinfo");
                        appid = jo.getString("appid");
                        partnerid = jo.getString("partnerid");
                        noncestr = jo.getString("noncestr");
                        timestamp = jo.getString("timestamp");
                        sign = jo.getString("sign");
                        // The API is registered with the appid from the reply before pwx sends the
                        // request.
                        api.registerApp(appid);
                        pwx();
                    } else {
                        if (js.getString("status").equals("0")) {
                            Intent intent = new Intent(Course_pay.this, Payments_case.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(Course_pay.this, Payments_succrss.class);
                            intent.putExtra("orderid", ordersn);
                            intent.putExtra("gong", 4);
                            intent.putExtra("type", 3);
                            startActivity(intent);
                            myApplication.setZf(1);
                            myApplication.setFqtz(1);
                            finish();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
