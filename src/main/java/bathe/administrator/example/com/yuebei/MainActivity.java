/*
 * Runs the app's main screen: a bottom bar of six tab buttons swaps fragments inside one
 * container, and at startup the activity fetches global settings from the server and may offer an
 * app update. Each tab click goes through onClick to initFragment, which hides every fragment it
 * holds, resets all tab icons with restartBtn, highlights the chosen tab, and then either shows
 * the kept fragment or adds a new one. Flags kept in MyApplication decide whether a click asks for
 * a fresh fragment, and onClick resets them after use. When the config request succeeds, a
 * background thread builds UpdateInfo and signals handler1, which compares versions and opens a
 * dialog whose OK button downloads the APK to external storage and then launches the installer. A
 * network-change receiver lives from onCreate to onDestroy, and the back key must be pressed twice
 * within two seconds to exit.
 */
package bathe.administrator.example.com.yuebei;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import bathe.administrator.example.com.yuebei.Fragment.AppointF;
import bathe.administrator.example.com.yuebei.Fragment.BallParkFragment;
import bathe.administrator.example.com.yuebei.Fragment.FirstF;
import bathe.administrator.example.com.yuebei.Fragment.GameF;
import bathe.administrator.example.com.yuebei.Fragment.MineF;
import bathe.administrator.example.com.yuebei.Fragment.RouteF;
import bathe.administrator.example.com.yuebei.MActivity.Login;
import bathe.administrator.example.com.yuebei.appupdata.UpdateInfo;
import bathe.administrator.example.com.yuebei.appupdata.UpdateInfoService;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.ConnectionChangeReceiver;
import bathe.administrator.example.com.yuebei.util.ToastUtils;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment fields are reused across tab switches, so a switch usually hides and shows existing
 * instances rather than rebuilding them.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set in onCreate before any click; it carries the cross-screen flags read in onClick and the
     * shared preferences used for the login check.
     */
    MyApplication myApplication;
    /**
     * Assigned on the update thread before handler1 is signalled, so isNeedUpdate and
     * showUpdateDialog see it only after a successful lookup.
     */
    private UpdateInfo info;

    LinearLayout btnft;
    LinearLayout btnap;
    LinearLayout btnga;
    LinearLayout btnrt;
    LinearLayout btnmin;
    LinearLayout ball_app;

    ImageView iv_home,iv_stopcar,mid_iv,iv_serve,iv_mine,ball_stopr;
    TextView tv_home,tv_stopcar,mid_tx,tv_serve,tv_mine,ball_wz;
    /**
     * Both are reassigned on every tab switch; ft is always a freshly begun transaction that is
     * committed at the end of the same call.
     */
    static FragmentManager fm;
    static FragmentTransaction ft;

    /**
     * These start null and are filled lazily; initview first looks them up by tag, so fragments
     * the manager restored after recreation are reused instead of duplicated.
     */
    FirstF firstF = null;
    AppointF appointF = null;
    GameF gameF = null;
    RouteF routeF = null;
    MineF mineF = null;
    BallParkFragment ballParkFragment = null;
    /**
     * Filled from the "configs" object of the config response.
     */
    String abouts,appand_notes,appand_ver,appand_url;
    /**
     * Time of the last back press in milliseconds; starting at 0 makes the first press always show
     * the exit prompt.
     */
    private long time = 0;
    /**
     * Set to the download's content length in downFile.
     */
    int maxs;
    /**
     * Read and written through getType and setType; the type parameter of initFragment shadows it
     * and does not touch it.
     */
    int type=1;
    ConnectionChangeReceiver myReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initview must run before initFragment, because initFragment calls restartBtn, which uses
        // the views that initview looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        myApplication =(MyApplication)getApplication();
        initview();
        // Selects the home tab in its reusable form on start.
        initFragment(0, 1);
        // Asynchronous; the update check happens later, in the response callback.
        config_get();
        // 注册广播，监听网络改变
        IntentFilter filter=new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        myReceiver=new ConnectionChangeReceiver();
        // Paired with unregisterReceiver in onDestroy; removing one side leaks or
        // double-unregisters the receiver.
        this.registerReceiver(myReceiver, filter);
    }

    public void initview() {

        btnft = (LinearLayout) findViewById(R.id.btn_first);
        btnap = (LinearLayout) findViewById(R.id.btn_appoint);
        btnga = (LinearLayout) findViewById(R.id.btn_game);
        btnrt = (LinearLayout) findViewById(R.id.btn_route);
        btnmin = (LinearLayout) findViewById(R.id.btn_mine);
        ball_app=(LinearLayout) findViewById(R.id.ball_app);
        // All six buttons share onClick, which tells them apart by view id.
        btnft.setOnClickListener(this);
        btnap.setOnClickListener(this);
        btnga.setOnClickListener(this);
        btnrt.setOnClickListener(this);
        btnmin.setOnClickListener(this);
        ball_app.setOnClickListener(this);

        iv_home = (ImageView)findViewById(R.id.iv_home);
        tv_home = (TextView)findViewById(R.id.tv_home);
        ball_stopr = (ImageView)findViewById(R.id.ball_stopr);
        ball_wz = (TextView)findViewById(R.id.ball_wz);
        iv_stopcar = (ImageView)findViewById(R.id.iv_stopcar);
        tv_stopcar = (TextView)findViewById(R.id.tv_stopcar);

        mid_iv = (ImageView)findViewById(R.id.mid_iv);
        mid_tx = (TextView)findViewById(R.id.mid_tx);
        iv_serve = (ImageView)findViewById(R.id.iv_serve);
        tv_serve = (TextView)findViewById(R.id.tv_serve);
        iv_mine = (ImageView)findViewById(R.id.iv_mine);
        tv_mine = (TextView)findViewById(R.id.tv_mine);




        fm = getSupportFragmentManager();
        // On a first launch none of these tags exist, so each field stays null until its tab is
        // first opened.
        firstF = (FirstF) fm.findFragmentByTag("firstF");
        appointF = (AppointF) fm.findFragmentByTag("appointF");
        gameF = (GameF) fm.findFragmentByTag("gameF");
        routeF = (RouteF) fm.findFragmentByTag("routeF");
        mineF = (MineF) fm.findFragmentByTag("mineF");
        ballParkFragment = (BallParkFragment) fm.findFragmentByTag("ballParkFragment");

        // Puts every tab in its unselected look before the home tab is highlighted, matching what
        // initFragment(0, 1) shows.
        restartBtn();

        iv_home.setBackgroundResource(R.mipmap.homelv);
        tv_home.setTextColor(getResources().getColor(R.color.lv));

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver was registered on this activity in onCreate, so it is removed here.
        this.unregisterReceiver(myReceiver);
    }

    @Override
    public void onClick(View v) {
        // Each case reads and clears a MyApplication flag before or after switching, so a request
        // for a fresh fragment applies to one click only.
        int id = v.getId();
        switch (id) {
            case R.id.btn_first:
                // A value of 88 makes initFragment11 add a new FirstF; resetting to 0 means the
                // next home click reuses it.
                if (myApplication.getJzsz()==88){
                    initFragment11(0);
                    myApplication.setJzsz(0);
                }else {
                    initFragment(0, 1);
                }
                break;
            case R.id.btn_appoint:
                // Any nonzero qiusaiId selects type 99, which adds a new AppointF; the reset to 0
                // makes later clicks reuse that instance.
                if(myApplication.getQiusaiId()!=0){
                    initFragment(1, 99);
                    myApplication.setQiusaiId(0);

                }else {
                    initFragment(1, 1);

                }

                break;
            case R.id.btn_game:
                // Any nonzero clubId selects type 77 for a new GameF, then the flag is cleared.
                if (myApplication.getClubId()!=0){
                    initFragment(2, 77);
                    myApplication.setClubId(0);

                }else {
                    initFragment(2, 1);
                }
                break;
            case R.id.ball_app:
                // Reads the stored boolean "ischeckd", defaulting to false; while false the
                // ball-park tab opens the Login activity and leaves the current tab unchanged.
                boolean ischeckd = myApplication.getSp().getBoolean("ischeckd", false);
                if (ischeckd){

                    // 88 forces a new BallParkFragment and the flag becomes 77, not 0; for example
                    // the next click sees 77, which is not 88, so it passes type 1 and reuses that
                    // instance.
                    if(myApplication.getQiucId()==88){
                        initFragment(5,88);
                        myApplication.setQiucId(77);

                    }else {
                        initFragment(5,1);
                    }
                }else {
                    startActivity(new Intent(this,Login.class));
                }

                break;
            case R.id.btn_route:
                initFragment(3, 1);
                break;
            case R.id.btn_mine:
                initFragment(4,1);
                break;

        }
    }


    /**
     * Sets all six tab icons and labels to their unselected look, so only the tab picked
     * afterwards ends up highlighted.
     */
    public void restartBtn(){

        iv_home.setBackgroundResource(R.mipmap.home);
        ball_stopr.setBackgroundResource(R.mipmap.qiushanglogo1);
        iv_stopcar.setBackgroundResource(R.mipmap.qiushanglogo1);
        mid_iv.setBackgroundResource(R.mipmap.julebu);
        iv_serve.setBackgroundResource(R.mipmap.xingc);
        iv_mine.setBackgroundResource(R.mipmap.geren);
        ball_wz.setTextColor(getResources().getColor(R.color.black_1));
        tv_home.setTextColor(getResources().getColor(R.color.black_1));
        tv_stopcar.setTextColor(getResources().getColor(R.color.black_1));
        mid_tx.setTextColor(getResources().getColor(R.color.black_1));
        tv_serve.setTextColor(getResources().getColor(R.color.black_1));
        tv_mine.setTextColor(getResources().getColor(R.color.black_1));
    }

    /**
     * index picks the tab (0 home, 1 appoint, 2 game, 3 route, 4 mine, 5 ball park); type 88 for 0
     * and 5, 99 for 1 and 77 for 2 add a new instance, and any other type shows the kept one or
     * creates it once. For example, initFragment(1, 1) with appointF already set hides all
     * fragments and shows appointF.
     */
    public void initFragment(int index,int type) {
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        // Every known fragment is hidden in this same transaction, so after commit only the one
        // shown or added below is visible.
        hideFragment(ft);
        restartBtn();
        switch (index) {
            case 0:
                if (type==88) {
                    hideFragment(ft);
                    iv_home.setBackgroundResource(R.mipmap.homelv);
                    tv_home.setTextColor(getResources().getColor(R.color.lv));
                    // Replacing the field means hideFragment and later shows act on this new
                    // instance from now on.
                    firstF = new FirstF();
                    ft.add(R.id.mainfram, firstF, "firstF");
                    // Clears the flag so the next home click reuses this instance.
                    myApplication.setJzsz(0);

                } else {

                    hideFragment(ft);
                    iv_home.setBackgroundResource(R.mipmap.homelv);
                    tv_home.setTextColor(getResources().getColor(R.color.lv));
                    if (firstF == null) {
                        firstF = new FirstF();
                        ft.add(R.id.mainfram, firstF, "firstF");
                    } else {
                        ft.show(firstF);
                    }
                }
                break;
            case 1:
               // Same pattern as the home tab, with 99 as the code that forces a new AppointF.
               if (type==99){
                   hideFragment(ft);
                   iv_stopcar.setBackgroundResource(R.mipmap.yuqiulv);
                   tv_stopcar.setTextColor(getResources().getColor(R.color.lv));
                   appointF = new AppointF();
                   ft.add(R.id.mainfram, appointF, "appointF");
               }else {
                   hideFragment(ft);
                   iv_stopcar.setBackgroundResource(R.mipmap.yuqiulv);
                   tv_stopcar.setTextColor(getResources().getColor(R.color.lv));
                   if (appointF == null) {
                       appointF = new AppointF();
                       ft.add(R.id.mainfram, appointF, "appointF");
                   } else {
                       ft.show(appointF);
                   }
               }

                break;
            case 2:
                // 77 forces a new GameF; any other type reuses it.
                if (type==77){
                    hideFragment(ft);
                    mid_iv.setBackgroundResource(R.mipmap.juleblv);
                    mid_tx.setTextColor(getResources().getColor(R.color.lv));
                    gameF = new GameF();
                    ft.add(R.id.mainfram, gameF, "gameF");
                }else {
                    hideFragment(ft);
                    mid_iv.setBackgroundResource(R.mipmap.juleblv);
                    mid_tx.setTextColor(getResources().getColor(R.color.lv));
                    if (gameF == null) {
                        gameF = new GameF();
                        ft.add(R.id.mainfram, gameF, "gameF");
                    } else {
                        ft.show(gameF);
                    }
                }
                break;
            // The route and mine tabs have no forcing code; they are created once and then only
            // shown.
            case 3:
                hideFragment(ft);
                iv_serve.setBackgroundResource(R.mipmap.xingclv);
                tv_serve.setTextColor(getResources().getColor(R.color.lv));
                if (routeF == null) {
                    routeF = new RouteF();
                    ft.add(R.id.mainfram, routeF, "routeF");
                } else {
                    ft.show(routeF);
                }
                break;
            case 4:
                hideFragment(ft);
                iv_mine.setBackgroundResource(R.mipmap.mylv);
                tv_mine.setTextColor(getResources().getColor(R.color.lv));

                if (mineF == null) {
                    mineF = new MineF();
                    ft.add(R.id.mainfram, mineF, "mineF");
                } else {
                    ft.show(mineF);
                }
                break;
            case 5:
                // 88 forces a new BallParkFragment; other values reuse it.
                if (type==88){
                    hideFragment(ft);
                    ball_stopr.setBackgroundResource(R.mipmap.qiushanglogo);
                    ball_wz.setTextColor(getResources().getColor(R.color.lv));
                    ballParkFragment = new BallParkFragment();
                    ft.add(R.id.mainfram, ballParkFragment, "ballParkFragment");
                }else {


                    hideFragment(ft);
                    ball_stopr.setBackgroundResource(R.mipmap.qiushanglogo);
                    ball_wz.setTextColor(getResources().getColor(R.color.lv));

                    if (ballParkFragment == null) {
                        ballParkFragment = new BallParkFragment();
                        ft.add(R.id.mainfram, ballParkFragment, "ballParkFragment");
                    } else {
                        ft.show(ballParkFragment);
                    }
                }

                break;


        }
        // All hides, shows and adds queued above apply together at this single commit.
        ft.commit();
    }
    /**
     * Handles only index 0, which always adds a new FirstF; any other index just hides everything
     * and resets the tabs before committing.
     */
    public void initFragment11(int index) {
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        hideFragment(ft);
        restartBtn();
        switch (index) {
            case 0:
                hideFragment(ft);
                iv_home.setBackgroundResource(R.mipmap.homelv);
                tv_home.setTextColor(getResources().getColor(R.color.lv));
                firstF = new FirstF();
                ft.add(R.id.mainfram, firstF, "firstF");

                break;
        }
        ft.commit();
    }



    /**
     * Null checks are needed because fragments are created lazily, and hides are queued on the
     * caller's transaction, which the caller commits.
     */
    private void hideFragment(FragmentTransaction transaction){
        if (firstF!=null){
            transaction.hide(firstF);
        }if (ballParkFragment!=null){
            transaction.hide(ballParkFragment);
        }
        if (appointF!=null){
            transaction.hide(appointF);
        }
        if (gameF!=null){
            transaction.hide(gameF);
        }
        if (routeF!=null){
            transaction.hide(routeF);
        }
        if (mineF!=null){
            transaction.hide(mineF);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - time > 2000) {
                ToastUtils.toast(this, "再按一次退出应用程序");
                time = System.currentTimeMillis();
            } else {
                // The application's location client is stopped before the activity finishes.
                myApplication.getmLocClient().stop();
                finish();
            }
            handled = true;
        } else {
            // Keys other than back keep their default handling.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Returns the field, not any tab currently shown.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 获取全局信息
     */
    public void config_get() {
        // Posts to the config endpoint; the callback parses the reply, stores the settings and
        // starts the update lookup.
        OkHttpUtils
                .post(BaseUrl.config_get)
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        //s; 向服务器 提交POST请求的返回值结果
                        Log.i("test", "获取全局信息: "  + "" + s);
                        try {
                            // JSONObject getters throw if a key is missing, so a malformed reply
                            // is caught below and no update thread starts.
                            JSONObject jsonObject = new JSONObject(s);
                            JSONObject configs = jsonObject.getJSONObject("configs");
                            abouts = configs.getString("about");
                            appand_notes = configs.getString("appand_notes");
                            appand_ver=configs.getString("appand_ver");
                            appand_url=configs.getString("appand_url");
                            // The download URL is also kept on the application for use elsewhere.
                            myApplication.setAppand_url(appand_url);
                            myApplication.setBallimg(configs.getString("ballimg"));

                            // The lookup runs on its own thread, and its result goes back to the
                            // main thread through handler1.
                            new Thread() {
                                public void run() {
                                    try {
                                        UpdateInfoService updateInfoService = new UpdateInfoService(MainActivity.this);
                                        info = updateInfoService
                                                .getUpDateInfo(
                                                        appand_ver,
                                                        appand_notes,
                                                        appand_url);
                                        // Sent only after info is assigned; if getUpDateInfo
                                        // throws, no message is sent and no dialog appears.
                                        handler1.sendEmptyMessage(0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }.start();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }


                });
    }


    /**
     * Reads this app's versionName from the package manager for comparison with the server's
     * version.
     */
    public String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是你当前类的包名
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        String version = packInfo.versionName;
        return version;
    }

    /**
     * 版本更新
     */
    @SuppressLint("HandlerLeak")
    private Handler handler1 = new Handler() {
        // Ignores msg.what; any message triggers the version check on the main thread.
        public void handleMessage(Message msg) {
            try {
                if (isNeedUpdate() == true) {
                    showUpdateDialog();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Any string difference counts as needing an update, so the server's "1.3" against an
     * installed "1.2" returns true, and "1.3" against "1.3" returns false.
     */
    private boolean isNeedUpdate() throws Exception {

        String v = info.getVersion();// 最新版本的版本号
        // 版本判断
        if (!v.equals(getVersionName())) {

            return true;
        }
        return false;
    }

    /**
     * Message 0x110 carries the formatted download size from the download thread to the Tv_mb
     * label on the main thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0x110) {
                Tv_mb.setText("文件大小:" + msg.obj);
            }
        }
    };

    AlertDialog dialog;

    /**
     * Parses the decimal byte count and lets Formatter turn it into units; for example "2048"
     * becomes a kilobyte string, and a non-numeric string would throw NumberFormatException.
     */
    private String formatSize(String target_size) {

        return Formatter.formatFileSize(this, Long.valueOf(target_size));// 把文件size转为B
        // KB M 等单位
    }

    /**
     * Filled by showUpdateDialog and later read by downFile and handler, so the dialog must exist
     * before a download starts.
     */
    SeekBar pBar;
    TextView Tv_mb;
    TextView Tv_progress;
    LinearLayout mLin_txt;

    private void showUpdateDialog() {

        // The layout is set on the window after show(), because the dialog installs its own
        // content when first shown and would replace it.
        dialog = new AlertDialog.Builder(this).create();

        dialog.show();
        dialog.getWindow().setContentView(R.layout.download_layout);
        pBar = (SeekBar) dialog.getWindow().findViewById(R.id.seekBar);
        Button btn_ok = (Button) dialog.getWindow().findViewById(R.id.btn_ok);
        Button btn_cances = (Button) dialog.getWindow().findViewById(R.id.btn_cances);
        TextView tv_title = (TextView) dialog.getWindow().findViewById(R.id.tv_title);
        TextView tv_text = (TextView) dialog.getWindow().findViewById(R.id.tv_text);
        TextView tv_content = (TextView) dialog.getWindow().findViewById(R.id.tv_content);
        LinearLayout Lin_butn = (LinearLayout) dialog.getWindow().findViewById(R.id.Lin_butn);
        LinearLayout Lin_g = (LinearLayout) dialog.getWindow().findViewById(R.id.Lin_g);
        Tv_progress = (TextView) dialog.getWindow().findViewById(R.id.Tv_progress);
        Tv_mb = (TextView) dialog.getWindow().findViewById(R.id.Tv_mb);
        mLin_txt = (LinearLayout) dialog.getWindow().findViewById(R.id.mLin_txt);
        Button mBackstage = (Button) dialog.getWindow().findViewById(R.id.mBackstage);
        tv_content.setText(info.getDescription());

        // 取消
        btn_cances.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 后台下载
        mBackstage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ToastUtils.toast(MainActivity.this, "已在后台下载;请稍后...");
            }
        });
        // 更新
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The APK is written to external storage, so the download only starts when that
                // storage is mounted.
                String sdCardExist = Environment.getExternalStorageState();
                if (sdCardExist.equals(Environment.MEDIA_MOUNTED)) {

                    // Switches the dialog from the update prompt to the progress view before the
                    // download begins.
                    pBar.setVisibility(SeekBar.VISIBLE);
                    Tv_progress.setVisibility(TextView.VISIBLE);
                    Lin_g.setVisibility(LinearLayout.VISIBLE);
                    mLin_txt.setVisibility(LinearLayout.VISIBLE);
                    tv_title.setText("正在下载,请稍后...");
                    tv_text.setVisibility(TextView.GONE);
                    tv_content.setVisibility(TextView.GONE);
                    Lin_butn.setVisibility(LinearLayout.GONE);
                    downFile(info.getUrl());
                } else {
                    Toast.makeText(MainActivity.this, "SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT)
                            .show();
                }

            }
        });

    }

    /**
     * The download runs on a new thread; its results reach the screen through handler for the size
     * and handler1 for completion or failure.
     */
    void downFile(final String url) {
        pBar.setProgress(0);
        pBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch makes the seek bar display-only.
                return true;
            }
        });
        pBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bar's max is the content length, so this shows a raw byte count, not a
                // percentage.
                Tv_progress.setText(Integer.toString(progress));
            }
        });
        new Thread() {
            @Override
            public void run() {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response;
                InputStream is = null;
                FileOutputStream fileOutputStream = null;
                try {
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    // HttpEntity reports a negative length when the size is unknown, and lengths
                    // above Integer.MAX_VALUE wrap in this cast.
                    int length = (int) entity.getContentLength();
                    pBar.setMax(length);
                    maxs = length;
                    Message msg = new Message();
                    msg.what = 0x110;
                    // The size label is sent to the main thread through handler with code 0x110.
                    msg.obj = formatSize(String.valueOf(length));
                    handler.sendMessage(msg);
                    is = entity.getContent();
                    if (is != null) {
                        // Uses a fixed file name in the external storage root, overwriting any
                        // earlier download; update() opens the same path, so the two must match.
                        File file = new File(
                                Environment.getExternalStorageDirectory(),
                                "yuebei.apk");// apk名字
                        fileOutputStream = new FileOutputStream(file);
                        // Reads at most 50 bytes per pass; for example a 1000-byte file takes 20
                        // reads and moves the progress through 50, 100, and so on up to 1000.
                        byte[] buf = new byte[50];
                        int ch = -1;
                        int process = 0;
                        while ((ch = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                            process += ch;
                            pBar.setProgress(process);
                        }
                    }
                    // The file is flushed and closed before down(), so the installer sees complete
                    // data; the second close in finally then has no effect.
                    if (fileOutputStream != null) {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                    down();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    downFailed();
                } catch (IOException e) {
                    e.printStackTrace();
                    downFailed();
                } finally {
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Releases the client's connections whether the download succeeded or not.
                    client.getConnectionManager().shutdown();
                }
            }
        }.start();
    }

    /**
     * Posted to handler1 so the dialog calls and startActivity run on the main thread.
     */
    void down() {
        handler1.post(new Runnable() {
            public void run() {
                dialog.cancel();
                dialog.dismiss();
                update();
            }
        });
    }

    /**
     * Also posted to the main thread, since it closes the dialog and shows a toast.
     */
    private void downFailed() {
        handler1.post(new Runnable() {
            public void run() {
                dialog.dismiss();
                ToastUtils.toast(MainActivity.this, "下载失败,请稍后重试");
            }
        });
    }

    void update() {
        // An ACTION_VIEW intent with the APK MIME type hands the downloaded file to the system
        // package installer.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                        "yuebei.apk")),
                "application/vnd.android.package-archive");// 安装路径
        startActivity(intent);
    }
}
