/*
 * Shows the user's profile screen with phone, name, avatar, balance, points and four count badges,
 * and sends each tapped entry to its own screen. Two POST requests that carry the stored token
 * fill the screen. Every tap rereads the login flag "ischeckd" from the application's shared
 * preferences, and when it is false every entry except settings opens Login instead. onCreateView
 * sets the activity, application and preference fields before init binds the views, because both
 * fetches and every click handler use those fields. A scan tap goes through checkPer, the capture
 * screen, onActivityResult and then CodeResult.
 */
package bathe.administrator.example.com.yuebei.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.CaptureActivity;
import bathe.administrator.example.com.yuebei.MActivity.BCactivity;
import bathe.administrator.example.com.yuebei.MActivity.Login;
import bathe.administrator.example.com.yuebei.MActivity.MHactivity;
import bathe.administrator.example.com.yuebei.MActivity.MNews;
import bathe.administrator.example.com.yuebei.MActivity.My_club;
import bathe.administrator.example.com.yuebei.MActivity.PSactivity;
import bathe.administrator.example.com.yuebei.MActivity.RSactivity;
import bathe.administrator.example.com.yuebei.MActivity.Savamy;
import bathe.administrator.example.com.yuebei.MActivity.Scrore;
import bathe.administrator.example.com.yuebei.MActivity.Set;
import bathe.administrator.example.com.yuebei.MActivity.TOActivity;
import bathe.administrator.example.com.yuebei.MainActivity;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.activity.My_attention;
import bathe.administrator.example.com.yuebei.activity.Yuezhan_application;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.StatusBarUtils;
import bathe.administrator.example.com.yuebei.util.ToastUtils;
import bathe.administrator.example.com.yuebei.xutils.CircleImageView;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import it.sephiroth.android.library.picasso.Picasso;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MineF extends Fragment implements View.OnClickListener {
    TextView mNoc;//用户消息通知
    private LinearLayout mset;
    ImageView mnews;
    MainActivity mainActivity;
    MyApplication myApplication;
    /**
     * sp and edit are taken once in onCreateView. userinfo reuses edit to wipe the stored
     * preferences when the server answers status 99.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor edit;
    LinearLayout psfile,savemy,scrore,topay,tojoin,bclin,rslin,rebacklin,fclin,wclin,hplin;////个人资料，我的点赞,我的积分
    RelativeLayout toall;
    TextView mDfk,mDcy,mTk;//待付款，待参与，待退款
    TextView min_money,min_point,min_phone,min_name;//用户的手机号，用户名，用户的钱,积分
    /**
     * This is only a scratch copy of the login flag. Each onClick branch reloads it from
     * preferences before testing it, so a login or logout done on another screen takes effect on
     * the very next tap.
     */
    boolean ischeckd;
    CircleImageView min_photo;//用户头像


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.minef,null,false);
        StatusBarUtils.setWindowStatusBarColor(getActivity(),R.color.green1);
        // The cast requires the host to be MainActivity, because onResume calls initFragment on
        // it.
        mainActivity= (MainActivity) getActivity();
        myApplication= (MyApplication) getActivity().getApplication();
        // This must run before init, since the requests started from init read the token through
        // the application's preferences.
        sp= myApplication.getSp();
        edit=sp.edit();
        init(view);
        return view;
    }

    public  void init(View view){
        mset=view.findViewById(R.id.mset);
        mnews= (ImageView) view.findViewById(R.id.mnews);
        psfile= (LinearLayout) view.findViewById(R.id.psfile);
        savemy=view.findViewById(R.id.savemy);
        scrore=view.findViewById(R.id.scrore);
        toall= (RelativeLayout) view.findViewById(R.id.toall);
        topay= (LinearLayout) view.findViewById(R.id.topaylin);
        tojoin= (LinearLayout) view.findViewById(R.id.tojoinlin);
        rebacklin= (LinearLayout) view.findViewById(R.id.rebacklin);
        bclin= (LinearLayout) view.findViewById(R.id.bclin);
        rslin= (LinearLayout) view.findViewById(R.id.rslin);
        fclin= (LinearLayout) view.findViewById(R.id.fclin);
        wclin=view.findViewById(R.id.wclin);
        hplin=view.findViewById(R.id.hplin);
        FrameLayout sys=view.findViewById(R.id.sys);
        min_phone=view.findViewById(R.id.min_phone);
        min_name=view.findViewById(R.id.min_name);
        min_photo=view.findViewById(R.id.min_photo);
        min_money=view.findViewById(R.id.min_money);
        min_point=view.findViewById(R.id.min_point);
        LinearLayout Yuezhan= (LinearLayout) view.findViewById(R.id.Yuezhan);
        mNoc=view.findViewById(R.id.mNoc);//用户消息通知
        mDfk=view.findViewById(R.id.mDfk);//待付款
        mDcy=view.findViewById(R.id.mDcy);//待参与
        mTk=view.findViewById(R.id.mTk);//待退款
        // Both requests start before any listener is attached. Their callbacks write into the
        // widgets found above, so every lookup has to come before these calls.
        userinfo();
        user_userinfo();
        Yuezhan.setOnClickListener(this);
        sys.setOnClickListener(this);
        mset.setOnClickListener(this);
        mnews.setOnClickListener(this);
        psfile.setOnClickListener(this);
        savemy.setOnClickListener(this);
        scrore.setOnClickListener(this);
        toall.setOnClickListener(this);
        topay.setOnClickListener(this);
        tojoin.setOnClickListener(this);
        bclin.setOnClickListener(this);
        rslin.setOnClickListener(this);
        fclin.setOnClickListener(this);
        wclin.setOnClickListener(this);
        hplin.setOnClickListener(this);
        rebacklin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        switch (id){
            // Settings is the only entry that opens without a login check.
            case R.id.mset:
                Adjust(Set.class);
                break;
            case R.id.mnews:
                // Every case below follows the same pattern: reread the flag, then open the
                // entry's screen if it is true, or Login if it is false.
                ischeckd = myApplication.getSp().getBoolean("ischeckd", false);
                if (ischeckd){
                    Adjust(MNews.class);
                }else {
                    Adjust(Login.class);
                }
                break;
            case R.id.psfile:
                ischeckd = myApplication.getSp().getBoolean("ischeckd", false);
                if (ischeckd){
                    Adjust(PSactivity.class);
                }else {
                    Adjust(Login.class);
                }
                break;
            case R.id.savemy:
                ischeckd = myApplication.getSp().getBoolean("ischeckd", false);
                if (ischeckd){
                    Adjust(Savamy.class);
                }else {
                    Adjust(Login.class);
                }
                break;
            case R.id.scrore:
                ischeckd = myApplication.getSp().getBoolean("ischeckd", false);
                if (ischeckd){
                    Adjust(Scrore.class);
                }else {
                    Adjust(Login.class);
                }
                break;
            // The four order entries all open TOActivity and differ only in the number passed to
            // setXz: 0 here, 1 for topaylin, 2 for tojoinlin and 3 for rebacklin. startActivity
            // only queues the launch, so the number is stored before the new activity is created.
            case R.id.toall:
                ischeckd = myApplication.getSp().getBoolean("ischeckd", false);
                if (ischeckd){
                    Adjust(TOActivity.class);
                    myApplication.setXz(0);
                }else {
                    Adjust(Login.class);
                }
                break;
            case R.id.topaylin:
                ischeckd = myApplication.getSp().getBoolean("ischeckd", false);
                if (ischeckd){
                    Adjust(TOActivity.class);
                    myApplication.setXz(1);
                }else {
                    Adjust(Login.class);
                }
                break;
            case R.id.tojoinlin:
                ischeckd = myApplication.getSp().getBoolean("ischeckd", false);
                if (ischeckd){
                    Adjust(TOActivity.class);
                    myApplication.setXz(2);
                }else {
                    Adjust(Login.class);
                }
                break;
            case R.id.rebacklin:
                ischeckd = myApplication.getSp().getBoolean("ischeckd", false);
                if (ischeckd){
                    Adjust(TOActivity.class);
                    myApplication.setXz(3);
                }else {
                    Adjust(Login.class);
                }
                break;
            case R.id.bclin:
                ischeckd = myApplication.getSp().getBoolean("ischeckd", false);
                if (ischeckd){
                    Adjust(BCactivity.class);
                }else {
                    Adjust(Login.class);
                }
                break;
            case R.id.Yuezhan:
                ischeckd = myApplication.getSp().getBoolean("ischeckd", false);
                if (ischeckd){
                    Adjust(Yuezhan_application.class);
                }else {
                    Adjust(Login.class);
                }
                break;
            case R.id.rslin:
                ischeckd = myApplication.getSp().getBoolean("ischeckd", false);
                if (ischeckd){
                    Adjust(RSactivity.class);
                }else {
                    Adjust(Login.class);
                }
                break;
            case R.id.fclin:
                ischeckd = myApplication.getSp().getBoolean("ischeckd", false);
                if (ischeckd){
                    Adjust(My_attention.class);
                }else {
                    Adjust(Login.class);
                }

                break;
            case R.id.wclin:
                ischeckd = myApplication.getSp().getBoolean("ischeckd", false);
                if (ischeckd){
                    Adjust(My_club.class);
                }else {
                    Adjust(Login.class);
                }

                break;
            case R.id.hplin:
                ischeckd = myApplication.getSp().getBoolean("ischeckd", false);
                if (ischeckd){
                    Adjust(MHactivity.class);
                }else {
                    Adjust(Login.class);
                }

                break;

            case R.id.sys:
                ischeckd = myApplication.getSp().getBoolean("ischeckd", false);
                if (ischeckd){
                    // When the camera permission is missing, checkPer only asks for it and returns
                    // false. The user must tap again after granting it before the scanner opens.
                    if (checkPer()){
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), CaptureActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Request code 1 equals SCANNIN_GREQUEST_CODE, which is how
                        // onActivityResult recognises the scan reply.
                        startActivityForResult(intent, 1);
                    }
                }else {
                    Adjust(Login.class);
                }
                break;
        }
    }

    /**
     * Starts clz with no extras. All navigation from this screen goes through here except the
     * scanner, which is started for a result.
     */
    public void Adjust(Class clz){
        Intent intent=new Intent(getActivity(), clz);
        startActivity(intent);
    }

    private final static int SCANNIN_GREQUEST_CODE = 1;
    /**
     * Returns true only when CAMERA is already granted. Otherwise it asks the host activity for
     * the permission under request code 1002 and returns false without waiting for the answer.
     */
    private boolean checkPer() {
        boolean ret = false;
        int request = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        if (request != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.CAMERA},1002);
        }else {
            ret = true;
        }
        return ret;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // Only RESULT_OK replies are read. The decoded text is taken from the "result"
                    // key inside the Bundle extra named "bundle".
                    Bundle bundle = data.getBundleExtra("bundle");
                    String result=bundle.getString("result");
                    CodeResult(result);
                }
                break;
        }
    }
    
    public void CodeResult(String data){
        // A scanned text is used only if it is non-null and its host equals the host of
        // BaseUrl.user_info_get, ignoring case. For example, plain text with no scheme parses to a
        // null host, so equalsIgnoreCase gets null, the check fails and the method returns. On the
        // left side String.valueOf turns a null host into the text "null".
        if (data == null || !String.valueOf(Uri.parse(BaseUrl.user_info_get).getHost()).equalsIgnoreCase(Uri.parse(data).getHost())) {
            return;
        }
        String token = myApplication.getSp().getString("token", null);
        // The scanned text is posted to as it stands, with the token appended after "&". A missing
        // token is concatenated as the text "null".
        OkHttpUtils.post(data+"&token="+token).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.i("test","扫描二维码: "+s);
                try {
                    JSONObject js=new JSONObject(s);
                    // The server's msg is toasted whatever the status is.
                    int suc=js.getInt("status");
                    String msg=js.getString("msg");
                    if (suc==1){
                        ToastUtils.toast(getActivity(),msg);
                    }else {
                        ToastUtils.toast(getActivity(),msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

        @Override
    public void onResume() {
        super.onResume();
        boolean ischeckd = myApplication.getSp().getBoolean("ischeckd", false);
        // isGz works as a one-shot flag. When it is set, the host is told initFragment(0,1), and
        // the flag is then cleared so the switch happens only once.
        if (myApplication.isGz()){
            mainActivity.initFragment(0,1);
            myApplication.setGz(false);
        }
        // When logged out, the previous user's values are replaced with placeholders and every
        // badge is hidden, so no stale data stays on screen whatever the fetches below return.
        if (ischeckd){
        }else {
            min_phone.setText("未登录");
            min_name.setText("点击登录");
            min_money.setText("余额:0.00");
            min_point.setText("积分:0");
            Picasso.with(getContext()).load(R.mipmap.people).into(min_photo);
            mNoc.setVisibility(View.GONE);//用户消息通知
            mDfk.setVisibility(View.GONE);//待付款
            mDcy.setVisibility(View.GONE);//待参与
            mTk.setVisibility(View.GONE);//待退款
        }

        // Both fetches run on every resume, including the first one right after onCreateView. This
        // keeps balance and badges current after coming back from another screen.
        userinfo();
        user_userinfo();
    }

    public void userinfo(){
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.user_info_get).params("token",token).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.i("test","用户信息: "+s);
                try {
                    JSONObject js=new JSONObject(s);
                    Integer status=js.getInt("status");
                    // Status 99 wipes every stored preference, the token and login flag included,
                    // so later taps see a logged-out user. commit writes synchronously before the
                    // parsing goes on.
                    if (status==99){
                        edit.clear();
                        edit.commit();
                    }
                    // A missing key throws JSONException and ends the callback. Widgets not yet
                    // reached keep their earlier values.
                    JSONObject msg=js.getJSONObject("msg");
                    String mobile=msg.getString("mobile");
                    min_phone.setText(mobile);//手机号
                    String username=msg.getString("username");
                    // An empty username is shown as the placeholder text rather than as a blank
                    // line.
                    if (username.equals("")){
                        min_name.setText("未设置昵称");
                    }else {
                        min_name.setText(username);//用户名
                    }
                    String picurl=msg.getString("picurl");//头像
                    if (getContext() == null){
                        // the tab has left its screen before the reply: there is no photo to draw
                    }else if (picurl.equals("")){
                        Picasso.with(getContext()).load(R.mipmap.people).into(min_photo);
                    }else {
                        // error() falls back to the default avatar when the URL cannot be loaded.
                        Picasso.with(getContext()).load(picurl).error(R.mipmap.people).into(min_photo);
                    }
                    // These values are cached on the shared application object. This line is
                    // reached only if every field above parsed.
                    myApplication.setUsername(username);
                    myApplication.setUserPhone(mobile);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void user_userinfo(){
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.user_userinfo).params("token",token).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.i("test","获取用户信息info: "+s);
                try {
                    JSONObject js=new JSONObject(s);
                    // Every field is read in turn. A missing key stops the rest, leaving later
                    // labels and badges as they were.
                    JSONObject msg =js.getJSONObject("msg");
                    Integer noticenums=msg.getInt("noticenums");//未读的消息数量
                    String money=msg.getString("money");//用户钱
                    String point=msg.getString("point");//用户积分
                    // A money value of the text "false" is shown as a zero balance.
                    if (money.equals("false")){
                        min_money.setText("余额:0.00");
                    }else {
                        min_money.setText("余额:"+money);
                    }
                    min_point.setText("积分:"+point);
                    // Each badge follows the same rule: 0 hides it and any other count shows the
                    // number. Above 99 the number is then overwritten. For example, 150 makes the
                    // badge visible with "150" and then shows "99+".
                    if (noticenums==0){
                        mNoc.setVisibility(View.GONE);
                    }else {
                        mNoc.setVisibility(View.VISIBLE);
                        mNoc.setText(""+noticenums);
                    }
                    if (noticenums>99) mNoc.setText("99+");

                    // This is the same badge rule, applied to the pending-payment count.
                    Integer pcount=msg.getInt("pcount");//待付款
                    if (pcount==0){
                        mDfk.setVisibility(View.GONE);
                    }else {
                        mDfk.setVisibility(View.VISIBLE);
                        mDfk.setText(""+pcount);
                    }
                    if (pcount>99) mDfk.setText("99+");

                    // This is the same badge rule, applied to the pending-participation count.
                    Integer ecount=msg.getInt("ecount");//待参与
                    if (ecount==0){
                        mDcy.setVisibility(View.GONE);
                    }else {
                        mDcy.setVisibility(View.VISIBLE);
                        mDcy.setText(""+ecount);
                    }
                    if (ecount>99)   mDcy.setText("99+");

                    // This is the same badge rule, applied to the pending-refund count.
                    Integer icount=msg.getInt("icount");//待退款
                    if (icount==0){
                        mTk.setVisibility(View.GONE);
                    }else {
                        mTk.setVisibility(View.VISIBLE);
                        mTk.setText(""+icount);
                    }
                    if (icount>99)
                        mTk.setText("99+");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
