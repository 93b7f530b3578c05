/*
 * Lets the user join one side of a game and pay the join fee, which can be lowered by points at
 * 100 points per currency unit. On creation it reads the game id and side from the intent, then
 * sends two POSTs: one registers the join and returns the price, order id and point balance, the
 * other fills in the game details. The points box recomputes the displayed total and enables or
 * disables the pay button; that button either confirms directly or opens a bottom popup offering
 * WeChat, Alipay or cash. The confirm request returns either SDK payment data, handed to WeChat
 * through pwx or to Alipay through pay and mHandler, or a final status that opens the success or
 * failure screen. The fields cost and orderid stay null until the join request answers, so paying
 * depends on that response having arrived.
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
import bathe.administrator.example.com.yuebei.util.ToastUtils;

import com.alipay.sdk.app.PayTask;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the checked-change listener itself so the three popup radio buttons share
 * onCheckedChanged; button clicks are routed through the overridden onClick.
 */
public class I_want_to_join extends MBase implements CompoundButton.OnCheckedChangeListener {
    /**
     * The what code of the Alipay result message that the payment thread posts to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    TextView join_title, join_titles, join_address, join_addtime, join_money, join_feesetup, join_moneydr, join_point, join_contnet, mJojn_money,_xufukuan,mMf;
    /**
     * Price returned by the join request as text; it is null until that response arrives and is
     * parsed as a double for the points arithmetic.
     */
    private String cost;
    CheckBox mJ_jf;
    LinearLayout mJfs, m_Linb,mJfdk;
    EditText mEd_jf;
    RadioButton rcwxbtn, zfbtn, ye_btn;
    /**
     * Order id from the join response; it is sent with every confirm request and passed on to the
     * success screen.
     */
    String orderid;
    /**
     * These fields are filled from the confirm response, with prepayid taken from its msg and the
     * rest from its payinfo object, and are then copied into the WeChat PayReq by pwx.
     */
    public String appid;
    public String noncestr;
    /**
     * Signed order string from the confirm response's msg, passed unchanged to the Alipay PayTask.
     */
    public String orderstr;
    public String partnerid;
    public String prepayid;
    public String timestamp;
    public String sign;
    private IWXAPI api;
    MyApplication myApplication;
    /**
     * gid comes from the intent and is -1 when the extra is absent; types is the team code that
     * aboutball_joinadd derives from type.
     */
    Integer gid, types;
    /**
     * Side chosen by the caller: 1 selects the gametitle wording and team code 3, and any other
     * value selects the guest wording and code 4.
     */
    public Integer type;
    Button goto_pay2, goto_pay5;
    /**
     * The last parsed points entry and the balance shown in join_point, compared against each
     * other in afterTextChanged.
     */
    int maxPoint, inputPoint;
    private PopupWindow popupWindow;
    /**
     * Payment choice: 1 WeChat, 2 Alipay, 3 cash, the same codes aboutball_confirmgameorder maps
     * to payment names. Closing the popup resets it to 1.
     */
    int Anint = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i_want_to_join);

        setHeader(R.color.blacks, R.mipmap.back_button_image, "", "我要加入", "");
        // Created without an app id; the id is registered only after the confirm response supplies
        // it.
        api = WXAPIFactory.createWXAPI(I_want_to_join.this, null);
        intiView();
    }

    public void intiView() {
        myApplication = (MyApplication) getApplication();
        gid = getIntent().getIntExtra("gid", -1);
        TextView mGeamtitle = (TextView) findViewById(R.id.mGeamtitle);
        mMf=(TextView) findViewById(R.id.mMf);
        m_Linb=(LinearLayout) findViewById(R.id.m_Linb);
        type = getIntent().getIntExtra("type", 0);
        myApplication.setTyt(type);
        if (type == 0) {
            mGeamtitle.setText("客队");
        } else {
            mGeamtitle.setText("主队");
        }

        goto_pay2 = (Button) findViewById(R.id.goto_pay2);
        goto_pay5 = (Button) findViewById(R.id.goto_pay5);
        mJfdk=(LinearLayout) findViewById(R.id.mJfdk);

        join_title = (TextView) findViewById(R.id.join_title);
        join_titles = (TextView) findViewById(R.id.join_titles);
        join_address = (TextView) findViewById(R.id.join_address);
        join_addtime = (TextView) findViewById(R.id.join_addtime);
        join_money = (TextView) findViewById(R.id.join_money);
        join_feesetup = (TextView) findViewById(R.id.join_feesetup);
        join_moneydr = (TextView) findViewById(R.id.join_moneydr);
        join_point = (TextView) findViewById(R.id.join_point);
        join_contnet = (TextView) findViewById(R.id.join_contnet);
        mJojn_money = (TextView) findViewById(R.id.mJojn_money);
        mJ_jf = (CheckBox) findViewById(R.id.mJ_jf);
        mJfs = (LinearLayout) findViewById(R.id.mJfs);
        mEd_jf = (EditText) findViewById(R.id.mEd_jf);
        // Checking the box shows the points row. Unchecking hides it, clears the entry and
        // restores the full price. Clearing the text also fires afterTextChanged with an empty
        // string, which resets the button and price a second time.
        mJ_jf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    mJ_jf.setChecked(true);
                    mJfs.setVisibility(View.VISIBLE);
                } else {
                    mJ_jf.setChecked(false);

                    mJfs.setVisibility(View.GONE);
                    mEd_jf.getText().clear();
                    mJojn_money.setText("￥ " + cost);
                    goto_pay2.setAlpha(1f);
                    goto_pay2.setClickable(true);
                }

            }
        });

        mEd_jf.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Nothing can be computed before the join response has set cost.
                if (cost == null) {
                    return;
                }

                if (s.length() != 0) {
                    String pointInput = mEd_jf.getText().toString().trim();
                    String availablePoints = join_point.getText().toString();
                    // Both the entry and the displayed balance must parse as integers. A
                    // non-number, or a value beyond int range, disables the button and ends the
                    // update here.
                    try {
                        inputPoint = Integer.parseInt(pointInput);
                        maxPoint = Integer.parseInt(availablePoints);
                    } catch (NumberFormatException e) {
                        goto_pay2.setAlpha(0.5f);
                        goto_pay2.setEnabled(false);
                        return;
                    }
                    goto_pay2.setAlpha(1f);
                    goto_pay2.setClickable(true);
                    // Points convert at 100 per unit and the total is floored at zero. For
                    // example, cost 25.00 with 350 points gives 25 - 3.5 = 21.5, shown as "21.5",
                    // while 3000 points gives -5, shown as "0".
                    double money = Double.parseDouble(cost) - (double) inputPoint / 100;
                    DecimalFormat df = new DecimalFormat("#.##");
                    double s2 = Math.max(money, 0);
                    String st = df.format(s2);
                    mJojn_money.setText("￥ " + st);
                }

                // Two limits apply: no more points than the balance, and no more points than the
                // price is worth. With cost 25.00, an entry of 3000 exceeds 2500 and disables the
                // button, even though the total shown was floored at zero.
                if (inputPoint > maxPoint) {
                    goto_pay2.setAlpha(0.5f);
                    goto_pay2.setEnabled(false);
                    ToastUtils.toast(I_want_to_join.this, "大于当前可用积分");
                } else if (inputPoint > Double.parseDouble(cost.trim()) * 100) {
                    goto_pay2.setAlpha(0.5f);
                    goto_pay2.setEnabled(false);
                } else {
                    goto_pay2.setAlpha(1f);
                    goto_pay2.setEnabled(true);

                }

                // An emptied box undoes any discount. These blocks run in order, so each later one
                // overrides the button state an earlier one set.
                if (s.length() == 0) {
                    goto_pay2.setAlpha(1f);
                    goto_pay2.setEnabled(true);
                    mJojn_money.setText("￥ " + cost);
                }

                // A price under 1 leaves the button half transparent and unclickable, whatever
                // points were entered.
                if (Double.parseDouble(cost.trim()) < 1) {
                    goto_pay2.setAlpha(0.5f);
                    goto_pay2.setClickable(false);
                } else {
                    goto_pay2.setAlpha(1f);
                    goto_pay2.setClickable(true);
                }
            }
        });

        // Both requests are asynchronous and answer in no fixed order; their callbacks fill
        // separate views.
        aboutball_joinadd();
        aboutball_games();

        goto_pay2.setOnClickListener(this);
        goto_pay5.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.goto_pay2:
                // The button label decides the route: with that label the order is confirmed
                // directly with code 4, otherwise the payment popup opens.
                if (goto_pay2.getText().toString().equals("立即加入")) {
                    aboutball_confirmgameorder(4, orderid);
                } else {
                    getPopu();
                }
                break;
            case R.id.goto_pay5:
                // goto_pay5 always confirms with code 4 and skips the popup.
                aboutball_confirmgameorder(4, orderid);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The radio buttons sit in separate rows and are kept mutually exclusive by hand.
        // Unchecking the other two calls back here with isChecked false, which changes nothing.
        switch (compoundButton.getId()) {
            case R.id.rc_wxbtn:
                if (isChecked) {
                    Anint = 1;
                    zfbtn.setChecked(false);
                    ye_btn.setChecked(false);
                }
                break;

            case R.id.zf_btn:
                if (isChecked) {
                    Anint = 2;
                    rcwxbtn.setChecked(false);
                    ye_btn.setChecked(false);
                }
                break;

            case R.id.ye_btn:
                if (isChecked) {
                    Anint = 3;
                    zfbtn.setChecked(false);
                    rcwxbtn.setChecked(false);
                }
                break;
        }

    }

    /**
     * Created on the main thread while the activity is constructed, so Alipay results posted from
     * the payment thread are handled on the UI thread, where toasts and new activities can be
     * started.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Result code 1 marks success for the caller. The guest side (type 0) just
                        // closes with a toast; the other side goes to the success screen carrying
                        // the order id.
                        setResult(1);

                        if (type == 0) {
                            ToastUtils.toast(I_want_to_join.this, "支付成功");
                            I_want_to_join.this.finish();
                        } else {
                            Intent intent=new Intent(I_want_to_join.this,Payments_succrss.class);
                            intent.putExtra("orderid",orderid);
                            intent.putExtra("gong",5);
                            intent.putExtra("type",1);
                            startActivity(intent);
                            myApplication.setZf(1);
                            I_want_to_join.this.finish();
                        }

                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(I_want_to_join.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值判断为支付失败
                            setResult(2);

                            // A failure returns result code 2 and opens the failure screen, but
                            // this activity stays open, so the pay button can be used again.
                            Intent intent = new Intent(I_want_to_join.this, Payments_case.class);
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
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and hands the raw
     * result string back through mHandler. orderstr must be set before this is called.
     */
    public void pay() {
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(I_want_to_join.this);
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
        // If the WeChat app is not installed, no request is built and a toast tells the user.
        boolean isPaySupported = api.isWXAppInstalled();
        if (!isPaySupported) {
            ToastUtils.toast(this, "您还未安装微信客户端");
        } else {
            PayReq req = new PayReq();
            req.appId = appid;
            req.partnerId = partnerid;
            req.prepayId = prepayid;
            req.nonceStr = noncestr;
            req.timeStamp = timestamp;
            req.packageValue = "Sign=WXPay";
            req.sign = sign;

            // The order id and payment flags are stored on the application object before the
            // request is sent.
            myApplication.setPay(1);
            myApplication.setOrderid(orderid);
            myApplication.setType(1);
            myApplication.setZf(1);
            api.sendReq(req);
        }

    }


    /**
     * Builds a fresh popup on each call: WeChat is preselected, the current total is copied in,
     * and the activity window is dimmed to half opacity until dismissal restores it.
     */
    public void getPopu() {
        View view = LayoutInflater.from(this).inflate(R.layout.popay, null, false);
        zfbtn = (RadioButton) view.findViewById(R.id.zf_btn);
        rcwxbtn = (RadioButton) view.findViewById(R.id.rc_wxbtn);
        ye_btn = (RadioButton) view.findViewById(R.id.ye_btn);
        Button Con_pay = (Button)view.findViewById(R.id.Con_pay);

        _xufukuan=(TextView) view.findViewById(R.id._xufukuan);
        _xufukuan.setText(mJojn_money.getText().toString()+"元");


        // This is checked before the listeners are attached, so no callback fires; Anint already
        // holds 1, from its initial value or from the last dismissal.
        rcwxbtn.setChecked(true);

        zfbtn.setOnCheckedChangeListener(this);
        rcwxbtn.setOnCheckedChangeListener(this);
        ye_btn.setOnCheckedChangeListener(this);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        // Tapping anywhere in a row selects that method, the same as tapping its radio button.
        view.findViewById(R.id.mWx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Anint = 1;
                rcwxbtn.setChecked(true);
                zfbtn.setChecked(false);
                ye_btn.setChecked(false);

            }
        });
        view.findViewById(R.id.mZfb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Anint = 2;
                zfbtn.setChecked(true);
                rcwxbtn.setChecked(false);
                ye_btn.setChecked(false);
            }
        });

        view.findViewById(R.id.mYe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Anint = 3;
                ye_btn.setChecked(true);
                zfbtn.setChecked(false);
                rcwxbtn.setChecked(false);
            }
        });


        // 关闭时重置支付方式并恢复窗口透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Anint=1;
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        // The content view must be focusable to receive the back key. Returning false lets the key
        // event continue after the popup is dismissed.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
                return false;
            }
        });

        // Confirms with the selected method, then closes the popup. Dismissal resets Anint
        // afterwards, which does not matter because the value has already been passed.
        Con_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aboutball_confirmgameorder(Anint, orderid);
                popupWindow.dismiss();
            }
        });

        popupWindow.showAtLocation((View) findViewById(R.id.activity_i_want_to_join), Gravity.BOTTOM, 0, 0);
    }


    /**
     * Sends the order with the payment name, the points used (0 when the box is empty) and the
     * undiscounted price. Codes 1 to 3 map to weixin, alipay and cash; any other code, such as 4,
     * matches no branch and sends the initial value.
     */
    public void aboutball_confirmgameorder(final int payment, String orderid) {
        //去支付
        String token = myApplication.getSp().getString("token", null);
        String msg = mEd_jf.getText().toString().trim();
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

        OkHttpUtils.post(BaseUrl.aboutball_confirmgameorder)
                .params("token", token)
                .params("orderid", orderid)
                .params("payment", payments)
                .params("point", msg)
                .params("price", "" + cost)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {

                        Log.i("test", "支付订单: " + result);
                        JSONObject js = null;
                        try {
                            js = new JSONObject(result);
                            // A status other than "0" means the server accepted the order. For
                            // Alipay, msg holds the order string; for WeChat, msg holds the prepay
                            // id and payinfo holds the remaining signed fields.
                            if (payment == 2 && !js.getString("status").equals("0")) {
                                orderstr = js.getString("msg");
                                pay();
                            } else if (payment == 1 && !js.getString("status").equals("0")) {
                                prepayid = js.getString("msg");
                                JSONObject jo = js.getJSONObject("payinfo");
                                appid = jo.getString("appid");
                                partnerid = jo.getString("partnerid");
                                noncestr = jo.getString("noncestr");
                                timestamp = jo.getString("timestamp");
                                sign = jo.getString("sign");
                                api.registerApp(appid);
                                pwx();


                            } else {
                                // Cash, code 4, and any response with status "0" land here. "0"
                                // shows the server message and the failure screen; any other
                                // status counts as paid and opens the success screen.
                                String status = js.getString("status");
                                String msg = js.getString("msg");
                                if (status.equals("0")) {
                                    ToastUtils.toast(I_want_to_join.this, msg);
                                    Intent intent = new Intent(I_want_to_join.this, Payments_case.class);
                                    startActivity(intent);
                                } else {

                                    Intent intent=new Intent(I_want_to_join.this,Payments_succrss.class);
                                    intent.putExtra("orderid",orderid);
                                    intent.putExtra("gong",5);
                                    intent.putExtra("type",1);
                                    startActivity(intent);
                                    myApplication.setZf(1);
                                    I_want_to_join.this.finish();

                                }
                            }
                        } catch (JSONException e) {
                            // A malformed or incomplete response is treated as a failed payment.
                            e.printStackTrace();
                            Intent intent = new Intent(I_want_to_join.this, Payments_case.class);
                            startActivity(intent);
                        }
                    }
                });
    }


    /**
     * Loads the game details and fills the info views. Status 1 is success; any other status shows
     * the server message. Parse errors are only logged, and the views keep their previous content.
     */
    public void aboutball_games() {
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.aboutball_games)
                .params("token", token)
                .params("gid", gid.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        Log.i("test", "比赛详情: " + result);

                        try {
                            JSONObject js1 = new JSONObject(result);
                            int suc = js1.getInt("status");
                            String msg = js1.getString("msg");
                            if (suc == 1) {
                                JSONObject js = js1.getJSONObject("showsinfo");
                                String title1 = js.getString("title");
                                String title = js.getString("gametitle");
                                String ktil = js.getString("ketitle");
                                String feesetup = js.getString("feesetup");
                                String servicetime = js.getString("servicetime");
                                String address = js.getString("address");
                                String content = js.getString("content");
                                String price = js.getString("price");

                                // The guest side (type 0) shows the ketitle field; the other side
                                // shows gametitle.
                                if (type == 0) {
                                    join_title.setText(ktil);
                                } else {
                                    join_title.setText(title);
                                }

                                // An empty title hides the subtitle view, and an empty address
                                // shows placeholder text instead.
                                if (title1.equals("")) {
                                    join_titles.setVisibility(View.GONE);
                                } else {
                                    join_titles.setText(title1);

                                }

                                if (address.equals("")) {
                                    join_address.setText("未知");
                                } else {
                                    join_address.setText(address);
                                }


                                join_addtime.setText(servicetime);
                                join_money.setText("￥ " + price);
                                join_feesetup.setText(feesetup);
                                join_contnet.setText(content);
                            } else {
                                ToastUtils.toast(I_want_to_join.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Registers the join for gid on the chosen side and receives the price (in msg), the order id
     * and the point balance that the pay flow relies on. A server failure or a parse failure ends
     * the activity, because nothing can be paid without an order id.
     */
    public void aboutball_joinadd() {
        if (type == 1) {
            types = 3;
        } else {
            types = 4;
        }

        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.aboutball_joinadd)
                .params("token", token)
                .params("gid", gid.toString())
                .params("team", types.toString())//3.主队，4.客队
                .params("cometype", "2")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        Log.i("test", "加入比赛: " + result);
                        JSONObject js = null;
                        try {
                            js = new JSONObject(result);
                            int status = js.getInt("status");
                            if (status == 1) {
                                cost = js.getString("msg");
                                orderid = js.getString("orderid");
                                String point = js.getString("point");
                                join_point.setText(point);
                                mJojn_money.setText("￥ " + cost);
                                // A zero price, in either text form, hides the pay button and the
                                // points section and shows m_Linb instead.
                                if (cost.equals("0")||cost.equals("0.00")) {
                                    join_moneydr.setText("免费");
                                    mMf.setVisibility(View.GONE);
                                    m_Linb.setVisibility(View.VISIBLE);
                                    goto_pay2.setVisibility(View.GONE);
                                    mJfdk.setVisibility(View.GONE);
                                } else {
                                    join_moneydr.setText(cost);
                                }
                            } else {
                                String msg = js.getString("msg");
                                ToastUtils.toast(I_want_to_join.this, msg);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.toast(I_want_to_join.this, "加入比赛失败");
                            finish();
                        }
                    }
                });
    }


}
