/*
 * Shows one ball-game order fetched by its order id, and lets the user call the organizer, cancel,
 * sign up or pay for it. order_ballgamedet fills the views from the first returned item and sets
 * the label of the single action button from the order status. onClick later picks the action by
 * comparing that label text, so the label doubles as the page state. For a priced order in a
 * status outside 1 to 7, it also asks the server for WeChat and Alipay payment data up front and
 * keeps it in fields that pwx and pay read when the user confirms in the payment popup. Alipay
 * results come back from a worker thread through mHandler, while wallet payments and cancellation
 * finish the page directly on success.
 */
package bathe.administrator.example.com.yuebei.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 球赛详情
 */
public class Game_details extends MBase implements CompoundButton.OnCheckedChangeListener {
    /**
     * Message code that pay() uses to tag the Alipay result it posts to mHandler, which acts on no
     * other value.
     */
    private static final int SDK_PAY_FLAG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_details);

        setHeader(R.color.blacks, R.mipmap.back_button_image, "", "球赛详情", "");

        // Created with no app id here; aboutball_confirmballgame calls registerApp with the id the
        // server returns, and pwx uses this same instance both for the install check and to send
        // the request.
        api = WXAPIFactory.createWXAPI(this, null);

        // initView also starts the detail request, whose callback writes into the view fields, so
        // those are bound inside initView before that request is made.
        initView();

    }

    /**
     * 初始化
     */
    String orderid;
    MyApplication myApplication;
    TextView mDorderid;
    ImageView mDImages;
    TextView mDostatus;
    ImageView mZdimage;
    TextView mZdtitle;
    TextView mZdbumber;
    TextView mStatus;
    ImageView mKeimages;
    TextView mKetitle;
    TextView mKeNumber;
    TextView mTitlteName;
    TextView mAddre;
    TextView mTimes;
    TextView mMonetas;
    TextView mContetns;
    TextView mFee;
    TextView mRancode;
    ImageView mRwm;
    ImageView mTx;
    TextView mUserName;
    TextView mXdsj;
    TextView mFksj;
    ImageView mYsx;
    LinearLayout mLinBtn;
    private FrameLayout mRwmFrame;
    /**
     * Single action button whose label is set from orderstatus and read back by onClick to choose
     * refund, pay or sign-up, so the label strings must match exactly in both places.
     */
    Button drawback;
    /**
     * Read from the launching intent and sent only by the cancel request, while orderid goes with
     * every request here.
     */
    String gameid;
    TextView mFqxsj;
    /**
     * Order fee text from the detail response, shown with a ￥ prefix on the page and as-is in the
     * payment popup; null until the detail request succeeds.
     */
    String cost;//费用
    public void initView() {
        // The loader stays up until order_ballgamedet's callback stops it, on success, on a parse
        // failure or on a network error.
        MyDegrees.show(this, "加载中...", false, null);
        myApplication = (MyApplication) getApplication();
        Intent intent = getIntent();
        orderid = intent.getStringExtra("orderid");
        gameid = intent.getStringExtra("gameid");
        drawback = (Button) findViewById(R.id.drawback);
        mDorderid = (TextView) findViewById(R.id.mDorderid);
        mDImages = (ImageView) findViewById(R.id.mDImages);
        mDostatus = (TextView) findViewById(R.id.mDostatus);
        mZdimage = (ImageView) findViewById(R.id.mZdimage);
        mZdtitle = (TextView) findViewById(R.id.mZdtitle);
        mZdbumber = (TextView) findViewById(R.id.mZdbumber);
        mStatus = (TextView) findViewById(R.id.mStatus);
        mKeimages = (ImageView) findViewById(R.id.mKeimages);
        mKetitle = (TextView) findViewById(R.id.mKetitle);
        mKeNumber = (TextView) findViewById(R.id.mKeNumber);
        mTitlteName = (TextView) findViewById(R.id.mTitlteName);
        mAddre = (TextView) findViewById(R.id.mAddre);
        mTimes = (TextView) findViewById(R.id.mTimes);
        mMonetas = (TextView) findViewById(R.id.mMonetas);
        mContetns = (TextView) findViewById(R.id.mContetns);
        mFee = (TextView) findViewById(R.id.mFee);
        mRancode = (TextView) findViewById(R.id.mRancode);
        mRwm = (ImageView) findViewById(R.id.mRwm);
        mTx = (ImageView) findViewById(R.id.mTx);
        mUserName = (TextView) findViewById(R.id.mUserName);
        mXdsj = (TextView) findViewById(R.id.mXdsj);
        mFksj = (TextView) findViewById(R.id.mFksj);
        LinearLayout mGo_phone = (LinearLayout) findViewById(R.id.mGo_phone);
        mYsx = (ImageView) findViewById(R.id.mYsx);
        mLinBtn = (LinearLayout) findViewById(R.id.mLinBtn);
        ImageView mImg_bg = (ImageView) findViewById(R.id.mImg_bg);
        mFqxsj = (TextView) findViewById(R.id.mFqxsj);
        Picasso.with(this).load(R.mipmap.sdk).into(mImg_bg);
        mRwmFrame = (FrameLayout) findViewById(R.id.mRwmFrame);

        // Started only after every view is bound, because its callback writes straight into those
        // fields.
        order_ballgamedet();

        mGo_phone.setOnClickListener(this);
        drawback.setOnClickListener(this);

    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The drawback action depends on the current label; other labels, such as the disabled
        // states set for statuses 2, 3, 5 and 6, fall through and do nothing.
        int id = v.getId();
        switch (id){
            case R.id.mGo_phone://拨打电话
                // mobile is filled from the detail response; before that arrives it is null, and
                // the dial intent would carry "tel:null".
                mDialog(mobile);
                break;
            case R.id.drawback://申请退款
                if (drawback.getText().toString().equals("申请退款")){
                    Diglog();
                }else if (drawback.getText().toString().equals("去付款")) {//付款
                    getPopu();
                }else if(drawback.getText().toString().equals("立即报名")){
                    // An empty payment value reaches the last, generic branch of
                    // aboutball_confirmballgame, which treats status "0" as failure and anything
                    // else as done; this label is only set for games whose bprice is "0".
                    aboutball_confirmballgame("");
                }
                break;
        }
    }

    /**
     * 订单详情
     */
    String mobile;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // Only resultStatus decides the outcome: "9000" is success, "8000" means still
                    // being confirmed, and any other value is failure.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.toast(Game_details.this,"支付成功");
                        // Result code 1 tells the caller the payment went through; on failure code
                        // 2 is set but this page stays open behind Payments_case.
                        setResult(1);
                        finish();
                    } else {
                        // “8000”代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // A pending result changes nothing, so the page keeps its "去付款" label
                            // and the user can try again.
                            Toast.makeText(Game_details.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            setResult(2);
                            Intent intent = new Intent(Game_details.this,Payments_case.class);
                            startActivity(intent);
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Posts the token from the app's shared preferences (null when none is stored) and orderid,
     * then fills the views from items[0]; any further items are ignored.
     */
    public void order_ballgamedet(){
        String token = myApplication.getSp().getString("token", null);
        PostRequest post = OkHttpUtils.post(BaseUrl.order_ballgamedet);
        post.params("token",token);
        post.params("orderid",orderid);
        post.execute(new StringCallback() {
            @Override
            public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                Log.i("test","订单详情: "+s);
                try {
                    JSONObject js = new JSONObject(s);
                    // items is read before status is checked, so a failure response without an
                    // items array throws JSONException and skips the msg toast; the catch then
                    // only stops the loader.
                    Integer suc = js.getInt("status");
                    JSONArray it = js.getJSONArray("items");
                    String msg = js.getString("msg");
                    if (suc == 1){
                        for (int i = 0; i <it.length(); i++) {
                            // Only index 0 is used, so an empty array leaves every view and the
                            // button label unchanged.
                            if (i==0){
                                JSONObject ji = it.getJSONObject(i);
                                String orderid = ji.getString("orderid");
                                String content = ji.getString("content");
                                mContetns.setText(content);
                                mDorderid.setText(orderid);

                                String ostatus = ji.getString("ostatus");
                                mDostatus.setText(ostatus);

                                String count = ji.getString("count");
                                String zcount = ji.getString("zcount");
                                String kcount = ji.getString("kcount");
                                // Both teams show their joined count over the shared capacity; for
                                // example zcount 3, kcount 5 and count 10 give "参加人数3/10" and
                                // "参加人数5/10".
                                mZdbumber.setText("参加人数"+zcount+"/"+count);
                                mKeNumber.setText("参加人数"+kcount+"/"+count);
                                String gametitle = ji.getString("gametitle");
                                mZdtitle.setText(gametitle);

                                String gamepic = ji.getString("gamepic");
                                // An empty URL gets the placeholder image, and the same rule holds
                                // for the three pictures below; a missing key throws instead and
                                // stops filling the page.
                                if (gamepic.equals("")){
                                    Picasso.with(Game_details.this).load(R.mipmap.zhanwei_image).into(mZdimage);
                                }else {
                                    Picasso.with(Game_details.this).load(gamepic).into(mZdimage);
                                }

                                String ketitle = ji.getString("ketitle");
                                mKetitle.setText(ketitle);

                                String pic = ji.getString("pic");
                                if (pic.equals("")){
                                    Picasso.with(Game_details.this).load(R.mipmap.zhanwei_image).into(mKeimages);
                                }else {
                                    Picasso.with(Game_details.this).load(pic).into(mKeimages);
                                }

                                String title = ji.getString("title");
                                mTitlteName.setText(title);

                                String stime = ji.getString("stime");
                                mTimes.setText(stime);

                                String address = ji.getString("address");
                                mAddre.setText(address);

                                String bprice = ji.getString("bprice");
                                mMonetas.setText("￥"+bprice);

                                // Kept in a field because getPopu shows it again in the payment
                                // popup.
                                cost = ji.getString("cost");
                                mFee.setText("￥"+cost);

                                String upic = ji.getString("upic");
                                if (upic.equals("")){
                                    Picasso.with(Game_details.this).load(R.mipmap.zhanwei_image).into(mTx);
                                }else {
                                    Picasso.with(Game_details.this).load(upic).into(mTx);
                                }
                                // Kept for mDialog; the number is not put into any view here.
                                mobile = ji.getString("mobile");
                                String username = ji.getString("username");
                                mUserName.setText(username);

                                String rancode = ji.getString("rancode");
                                mRancode.setText("验证码:  "+rancode);

                                String codepic = ji.getString("codepic");
                                if (codepic.equals("")){
                                    Picasso.with(Game_details.this).load(R.mipmap.zhanwei_image).into(mRwm);
                                }else {
                                    Picasso.with(Game_details.this).load(codepic).into(mRwm);
                                }

                                String addtime = ji.getString("addtime");
                                mXdsj.setText("下单时间:"+addtime);

                                String paytime = ji.getString("paytime");
                                mFksj.setText("付款时间:"+paytime);

                                String status = ji.getString("status");
                                mStatus.setText(status);

                                // Each handled status stops the loader and returns early, skipping
                                // the shared stop at the end; status 7 hides the whole button row
                                // and shows mYsx instead of changing the label.
                                int orderstatus = ji.getInt("orderstatus");
                                // Unpaid order: the button becomes the pay action, and the
                                // verification code, its QR picture frame and the payment time are
                                // hidden.
                                if (orderstatus==1){
                                    drawback.setText("去付款");
                                    mRwmFrame.setVisibility(View.GONE);
                                    mRancode.setVisibility(View.GONE);
                                    mFksj.setVisibility(View.GONE);
                                    MyDegrees.stop();
                                    return;
                                }else if (orderstatus==2){
                                    drawback.setText("申请退款已提交");
                                    drawback.setEnabled(false);
                                    MyDegrees.stop();
                                    return;
                                }else if (orderstatus==3){
                                    drawback.setText("已退款");
                                    drawback.setEnabled(false);
                                    MyDegrees.stop();
                                    return;
                                }else if (orderstatus==5){
                                    drawback.setText("订单已完成");
                                    drawback.setEnabled(false);
                                    MyDegrees.stop();
                                    return;
                                }else if (orderstatus==7){
                                    mYsx.setVisibility(View.VISIBLE);
                                    mLinBtn.setVisibility(View.GONE);
                                    MyDegrees.stop();
                                    return;
                                }else if (orderstatus==6){
                                    drawback.setText("已取消");
                                    drawback.setEnabled(false);
                                    MyDegrees.stop();
                                    return;
                                }else if (orderstatus==4){
                                    // Only status 4 opens the refund path, because onClick matches
                                    // this exact label to show Diglog.
                                    drawback.setText("申请退款");
                                    MyDegrees.stop();
                                    return;
                                }else {
                                    // Status outside 1 to 7: a price string of exactly "0" turns
                                    // the button into free sign-up, and "0.00" would not match;
                                    // otherwise both payment channels are prepared now so pwx and
                                    // pay have their data. This branch does not set the label.
                                    if (bprice.equals("0")){
                                        drawback.setText("立即报名");
                                    }else {
                                        // Two independent requests whose callbacks each write only
                                        // their own channel's fields, so the order in which they
                                        // return does not matter.
                                        aboutball_confirmballgame("weixin");
                                        aboutball_confirmballgame("alipay");
                                    }
                                }
                            }
                        }
                    }else {
                        ToastUtils.toast(Game_details.this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached for a status other than 1, after the last branch above, when items is
                // empty, and after a parse error.
                MyDegrees.stop();
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                MyDegrees.stop();
            }
        });
    }


    /**
     * 拨打电话弹出框
     */
    public void mDialog(final String phone){
          // show() comes before setContentView because AlertDialog installs its own layout when
          // shown, which would replace a content view set earlier.
          final AlertDialog dialog = new AlertDialog.Builder(Game_details.this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.go_mobile);
        TextView mMoliles = (TextView) window.findViewById(R.id.mMoliles);
        mMoliles.setText(phone);
        window.findViewById(R.id.mDimss).setOnClickListener(new View.OnClickListener() {//关闭
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        window.findViewById(R.id.mGom).setOnClickListener(new View.OnClickListener() {//拨打电话
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent();
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is needed.
                intent2.setAction("android.intent.action.DIAL");
                intent2.setData(Uri.parse("tel:" + phone));
                startActivity(intent2);
                dialog.dismiss();
            }
        });
    }
    /**
     * 申请取消弹出框
     */
    public void Diglog(){
        // Confirm dialog for cancelling; the confirm button sends the cancel request and closes
        // the dialog at once, and the request's result arrives later through its own callback.
        final AlertDialog dialog = new AlertDialog.Builder(Game_details.this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.drawback);
        window.findViewById(R.id.kin_dimss3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        window.findViewById(R.id.go_pay3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                order_myballgamedel();
                dialog.dismiss();
            }
        });
    }

    //微信支付
     // IWXAPI 是第三方app和微信通信的openapi接口
     private IWXAPI api ;
     /**
      * Payment data filled by aboutball_confirmballgame: orderstr for Alipay and the fields below
      * for WeChat; each stays null until its request succeeds, and pay and pwx read them as they
      * are.
      */
     public String orderstr;
     public String appid;
     public String partnerid;
     public String prepayid;
     public String noncestr;
     public String timestamp;
     public String sign;
     public Integer type;
    /**
     * 支付
     */
    public void aboutball_confirmballgame(final String payment){
        // For "alipay" and "weixin" the response is only stored for a later pay or pwx call. Any
        // other value, "cash" from the wallet choice or "" for free sign-up, is treated as final:
        // status "0" shows msg and opens Payments_case, anything else shows success and closes the
        // page. No loader is shown for this request.
        String token = myApplication.getSp().getString("token", null);
        PostRequest post = OkHttpUtils.post(BaseUrl.aboutball_confirmgameorder);
        post.params("token",token);
        post.params("orderid",orderid);
        post.params("payment",payment);
        post.execute(new StringCallback() {
            @Override
            public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                Log.i("test","支付: "+s);
                try {
                    JSONObject js = new JSONObject(s);
                    // Status is compared as a string here, unlike the int checks in the other
                    // requests; a "0" for a prepared channel only shows msg and stores nothing.
                    if ((payment.equals("alipay") || payment.equals("weixin")) && js.getString("status").equals("0")) {
                        ToastUtils.toast(Game_details.this, js.getString("msg"));
                    } else if(payment.equals("alipay")){//支付宝
                        // For Alipay, msg carries the order string that pay() later passes
                        // unchanged to PayTask.pay.
                        orderstr = js.getString("msg");
                    }else if (payment.equals("weixin")) {//微信
                        // For WeChat, msg is the prepay id and payinfo holds the other fields of
                        // the PayReq that pwx builds.
                        String prepayId = js.getString("msg");
                        prepayid = prepayId;

                        JSONObject jo = js.getJSONObject("payinfo");
                        appid = jo.getString("appid");
                        partnerid = jo.getString("partnerid");
                        noncestr = jo.getString("noncestr");
                        timestamp = jo.getString("timestamp");
                        sign = jo.getString("sign");

                        // Registers the shared API instance with the app id from this response,
                        // ahead of the sendReq in pwx.
                        api.registerApp(appid);
                    }else {//余额
                        String status = js.getString("status");
                        String msg = js.getString("msg");
                        if (status.equals("0")){
                            ToastUtils.toast(Game_details.this,msg);
                            Intent intent = new Intent(Game_details.this,Payments_case.class);
                            startActivity(intent);
                        }else {
                            ToastUtils.toast(Game_details.this,"支付成功");
                           finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
     PopupWindow popupWindow;
     RadioButton zfbtn;
     RadioButton rcwxbtn;
     RadioButton ye_btn;
     /**
      * Builds a new payment chooser on each call; the three radio buttons are kept in fields so
      * the row clicks and onCheckedChanged can clear the other two.
      */
     public void getPopu(){
         View view = LayoutInflater.from(this).inflate(R.layout.popay, null,false);
         zfbtn = (RadioButton) view.findViewById(R.id.zf_btn);
         rcwxbtn = (RadioButton)view.findViewById(R.id.rc_wxbtn);
         ye_btn = (RadioButton)view.findViewById(R.id.ye_btn);
         Button Con_pay = (Button) view.findViewById(R.id.Con_pay);
         TextView _xufukuan = (TextView)view.findViewById(R.id._xufukuan);
         _xufukuan.setText(cost);

         // Checked before the listeners are attached, so onCheckedChanged is not called; anInt
         // already holds 1 to match.
         rcwxbtn.setChecked(true);
         zfbtn.setOnCheckedChangeListener(this);
         rcwxbtn.setOnCheckedChangeListener(this);
         ye_btn.setOnCheckedChangeListener(this);

         popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
         // Focusable so the popup's content view can receive the back key handled below.
         popupWindow.setFocusable(true);
         popupWindow.setOutsideTouchable(true);
         popupWindow.setAnimationStyle(R.style.popwin_anim_style);
         //系统的代码，用来设置页面背景颜色的透明度
         WindowManager.LayoutParams lp = getWindow().getAttributes();
         // Dims the page to half opacity while the popup is open; onDismiss restores 1.0, so each
         // way of closing it must go through dismiss().
         lp.alpha = 0.5f;
         getWindow().setAttributes(lp);

         view.findViewById(R.id.mWx).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Tapping the whole row selects WeChat; the explicit unchecks also fire
                 // onCheckedChanged with false, which it ignores.
                 anInt =1;
                 rcwxbtn.setChecked(true);
                 zfbtn.setChecked(false);
                 ye_btn.setChecked(false);
             }
         });
         view.findViewById(R.id.mZfb).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 anInt =2;
                 zfbtn.setChecked(true);
                 rcwxbtn.setChecked(false);
                 ye_btn.setChecked(false);
             }
         });
         view.findViewById(R.id.mYe).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 anInt =3;
                 ye_btn.setChecked(true);
                 zfbtn.setChecked(false);
                 rcwxbtn.setChecked(false);
             }
         });

         popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
             @Override
             public void onDismiss() {
                 // Resets the choice to WeChat so it matches the button checked when the popup is
                 // next built.
                 anInt =1;
                 //系统的代码，用来设置页面背景颜色的透明度
                 WindowManager.LayoutParams lp = getWindow().getAttributes();
                 lp.alpha = 1.0f;
                 getWindow().setAttributes(lp);
             }
         });

         // The content view must be focusable in touch mode to get key events at all.
         view.setFocusable(true);
         view.setFocusableInTouchMode(true);
         view.setOnKeyListener(new View.OnKeyListener() {
             @Override
             public boolean onKey(View v, int keyCode, KeyEvent event) {
                 if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow != null) {
                     popupWindow.dismiss();
                 }
                 // Returning false leaves the back event unconsumed, so other handlers still see
                 // it.
                 return false;
             }
         });
         Con_pay.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // Every branch dismisses the popup, which restores the page opacity and resets
                 // anInt.
                 if(anInt ==1){//微信
                     pwx();
                     popupWindow.dismiss();
                 }else if (anInt ==2) {//支付宝
                     pay();
                     popupWindow.dismiss();
                 }else if (anInt ==3) {//余额
                     // The wallet choice goes through the generic branch of
                     // aboutball_confirmballgame, whose response closes the page or opens
                     // Payments_case.
                     aboutball_confirmballgame("cash");
                     popupWindow.dismiss();
                 }

             }
         });

         // Anchored at the bottom of the activity's root layout.
         popupWindow.showAtLocation((View) findViewById(R.id.activity_game_details), Gravity.BOTTOM,0, 0);
     }

    //支付方式 1 微信 2 支付宝 3 余额
    int anInt = 1;

    /**
     * 支付宝支付
     */
     public void pay(){
         // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and hands its
         // raw result string to mHandler on the main thread. orderstr must already be set by the
         // "alipay" request.
         Runnable payRunnable = new Runnable() {
             @Override
             public void run() {
                 // 构造PayTask 对象
                 PayTask alipay = new PayTask(Game_details.this);
                 // 调用支付接口，获取支付结果
                 String result = alipay.pay(orderstr, true);

                 // Tagged with SDK_PAY_FLAG, the only what value mHandler handles.
                 Message msg = new Message();
                 msg.what = SDK_PAY_FLAG;
                 msg.obj = result;
                 mHandler.sendMessage(msg);
             }
         };
         // 在子线程中调用支付
         Thread payThread = new Thread(payRunnable);
         payThread.start();
    }

    /**
     * 微信支付
     */
     public void pwx(){
         // When WeChat is not installed nothing is sent and neither application value is changed.
         if(!api.isWXAppInstalled()){
             ToastUtils.toast(this,"您还未安装微信客户端");
         }else {
             PayReq req = new PayReq();
             req.appId = appid;
             req.partnerId = partnerid;
             req.prepayId = prepayid;
             req.nonceStr = noncestr;
             req.timeStamp =  timestamp;
             // Fixed package value that the WeChat pay request expects; every other field is
             // copied from the server's payinfo response.
             req.packageValue = "Sign=WXPay";
             req.sign = sign;
             api.sendReq(req);
             // Both values on the shared MyApplication are set only after the request has been
             // handed to WeChat.
             myApplication.setPay(1);
             myApplication.setTyt(0);
         }
    }

    /**
     * 取消报名
     */
    public void order_myballgamedel(){
        // Cancels by gameid and orderid. Status 1 shows msg and closes the page; otherwise msg is
        // shown, or msg1 when msg is empty. Every path stops this loader, including parse errors
        // and network errors.
        MyDegrees.show(this, "正在取消...", false, null);
        String token = myApplication.getSp().getString("token", null);
        PostRequest post = OkHttpUtils.post(BaseUrl.order_myballgamedel);
        post.params("token",token);
        post.params("gameid",gameid);
        post.params("orderid",orderid);
        post.execute(new StringCallback() {
            @Override
            public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                Log.i("test","取消球赛: "+s);
                try {
                        JSONObject js = new JSONObject(s);
                        int suc = js.getInt("status");
                        String msg = js.getString("msg");
                        if (suc == 1){
                            MyDegrees.stop();
                            ToastUtils.toast(Game_details.this,msg);
                            finish();
                        }else if(msg.equals("")){
                            ToastUtils.toast(Game_details.this,js.getString("msg1"));
                            MyDegrees.stop();
                        }else {
                            ToastUtils.toast(Game_details.this,msg);
                            MyDegrees.stop();
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyDegrees.stop();
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                MyDegrees.stop();
            }
        });
    }

    /**
     * Keeps the three buttons mutually exclusive and anInt in step with them. Acting only when b
     * is true matters: the setChecked(false) calls re-enter this method for the other buttons,
     * those calls change nothing, so no loop forms.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        int id = compoundButton.getId();
        switch (id) {
            case R.id.rc_wxbtn://微信
                if (b) {
                    anInt = 1;
                    zfbtn.setChecked(false);
                    ye_btn.setChecked(false);
                }
                break;
            case R.id.zf_btn://支付宝
                if (b) {
                    anInt = 2;
                    rcwxbtn.setChecked(false);
                    ye_btn.setChecked(false);
                }
                break;
            case R.id.ye_btn://余额
                if (b) {
                    anInt = 3;
                    zfbtn.setChecked(false);
                    rcwxbtn.setChecked(false);
                }
                break;
        }
    }
}
