/*
 * Settings screen that loads remote configuration and invite-share data when it starts, shows the
 * cache size, and routes each tapped row through onClick. Rows that need a session re-read the
 * "ischeckd" preference flag and open either their own screen or Login. The update check builds an
 * UpdateInfo on a background thread, then posts to handler1, which compares it with the installed
 * versionName on the UI thread and shows a download dialog. The download writes an APK to external
 * storage, reporting its size through handler and its progress through the seek bar. down() then
 * hands the file to update(), which installs it only if its package name and signatures match the
 * running app.
 */
package bathe.administrator.example.com.yuebei.MActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.Share.ShareModel;
import bathe.administrator.example.com.yuebei.Share.SharePopupWindow;
import bathe.administrator.example.com.yuebei.activity.WebActivity;
import bathe.administrator.example.com.yuebei.appupdata.UpdateInfo;
import bathe.administrator.example.com.yuebei.appupdata.UpdateInfoService;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.ToastUtils;
import bathe.administrator.example.com.yuebei.xutils.DataCleanManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;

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

public class Set extends MBase {

    /**
     * Reports the cache size shown in SetUP_KBsize and clears that cache when the user confirms in
     * getPopu.
     */
    private DataCleanManager manager;
    private SharedPreferences sp;
    private SharedPreferences.Editor edit;
    private Button login;
    /**
     * Copy of the "ischeckd" preference. It is set in init and refreshed by the session-gated
     * rows, and it picks the login button's text and action.
     */
    private boolean ischeck;
    private LinearLayout SetUP_Qic;
    private TextView SetUP_KBsize;
    private RelativeLayout renews;
    private RelativeLayout sugest;
    private RelativeLayout invite;
    private RelativeLayout about;
    private RelativeLayout mgnegxin;

    TextView mAndr;
    MyApplication myApplication;
    /**
     * appand_url, appand_notes, abouts and appand_ver stay null until config_get's response is
     * parsed.
     */
    String appand_url;
    String appand_notes;
    String abouts;
    String appand_ver;
    RelativeLayout mZhsz;
    //*********************************分享*************************************
    SharePopupWindow share;
    /**
     * Share parameters filled by user_invitate's callback. They stay null until that response
     * arrives and are copied into ShareModel as they are.
     */
    String url;
    String title;
    String desc;
    String pic;

    //*********************************更新*************************************
    private UpdateInfo info;
    /**
     * Progress bar of the update dialog. It is assigned in showUpdateDialog, and downFile requires
     * that assignment to have happened.
     */
    SeekBar pBar;
    /**
     * Content length reported by the server for the current download, in bytes.
     */
    int maxs;
    //*********************************提示框************************************
    AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        manager = new DataCleanManager();
        setHeader(R.color.blacks, R.mipmap.back_button_image, "", "设置", "");
        init();
    }


    /**
     * Both network requests start here and complete asynchronously, so fields filled by their
     * callbacks are unset while the screen first appears.
     */
    public void init() {
        myApplication = (MyApplication) getApplication();
        config_get();
        SetUP_KBsize = (TextView) findViewById(R.id.SetUP_KBsize);
        SetUP_Qic = (LinearLayout) findViewById(R.id.SetUP_Qic);
        renews = (RelativeLayout) findViewById(R.id.renews);
        sugest = (RelativeLayout) findViewById(R.id.sugest);
        invite = (RelativeLayout) findViewById(R.id.invite);
        about = (RelativeLayout) findViewById(R.id.about);
        mgnegxin = (RelativeLayout) findViewById(R.id.mGx);
        mAndr = (TextView) findViewById(R.id.mAndr);
        mZhsz = (RelativeLayout) findViewById(R.id.mZhsz);
        sp = myApplication.getSp();
        edit = sp.edit();
        // A missing key reads as false, so a cleared preferences file counts as logged out.
        ischeck = sp.getBoolean("ischeckd", false);
        login = (Button) findViewById(R.id.login);
        if (ischeck) {
            login.setText("退出登录");
        } else {
            login.setText("登录");
        }

        user_invitate();
        try {
            // getTotalCacheSize may throw. The exception is printed and the label keeps its layout
            // text.
            SetUP_KBsize.setText(manager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mZhsz.setOnClickListener(this);
        login.setOnClickListener(this);
        SetUP_Qic.setOnClickListener(this);
        renews.setOnClickListener(this);
        sugest.setOnClickListener(this);
        invite.setOnClickListener(this);
        about.setOnClickListener(this);
        mgnegxin.setOnClickListener(this);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            try {
                // Any exception from the comparison, such as failing to read the installed
                // version, is caught and printed, and neither a dialog nor a toast appears.
                if (isNeedUpdate()) {
                    //对话框通知用户更新程序
                    showUpdateDialog();
                } else {
                    Toast.makeText(Set.this, "已是最新版本..", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mZhsz:
                // The flag is read again on every tap so that a login or logout done on another
                // screen is taken into account.
                ischeck=sp.getBoolean("ischeckd",false);
                // Logged-in screens open only when the flag just read is true; otherwise
                // Login opens.
                if (ischeck){
                    Adjust(PSactivity.class);
                }else{
                    Adjust(Login.class);
                }
                break;
            case R.id.renews:
                ischeck=sp.getBoolean("ischeckd",false);
                if (ischeck){
                    Adjust(RENews.class);
                }else{
                    Adjust(Login.class);
                }
                break;
            case R.id.sugest:
                ischeck=sp.getBoolean("ischeckd",false);
                if (ischeck){
                    Adjust(Sugest.class);
                }else{
                    Adjust(Login.class);
                }

                break;
            case R.id.invite:
                // A new popup is built on every tap, and the listener and share parameters are set
                // before it is shown.
                share = new SharePopupWindow(this);
                share.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtils.toast(Set.this, "分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Log.i("test", "分享: " + throwable.getMessage());
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        // 分享取消操作
                    }
                });
                ShareModel model = new ShareModel();
                model.setImageUrl(pic);
                model.setTitle(title);
                model.setText(desc);
                model.setUrl(url);
                share.initShareParams(model);
                share.showShareWindow("  邀请好友使用约呗  ", 0);

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Dims this window while the popup is open. The dismiss listener below puts alpha
                // back to 1.
                lp.alpha = 0.5f; //0.0-1.0
                getWindow().setAttributes(lp);

                //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
                share.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1f;
                        getWindow().setAttributes(lp);
                    }
                });

                // Anchored to the root view of activity_set, at the bottom centre, with no offset.
                share.showAtLocation((View) findViewById(R.id.activity_set), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.SetUP_Qic:
                getPopu();
                break;
            case R.id.mGx:
                // The update lookup runs off the UI thread. handler1 ignores the message's what
                // value, so message 0 only signals that info has been assigned.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            UpdateInfoService updateInfoService = new UpdateInfoService(Set.this);
                            info = updateInfoService.getUpDateInfo(appand_ver, appand_notes, appand_url);
                            handler1.sendEmptyMessage(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
                break;
            case R.id.about:
                // abouts comes from config_get, so the page URL depends on that response having
                // been parsed.
                Intent intent=new Intent(this,WebActivity.class);
                intent.putExtra("title","关于约呗");
                intent.putExtra("url",abouts);
                startActivity(intent);
                break;
            case R.id.login:
                // Uses ischeck as last read in init or on a gated row. clear() removes every key
                // in the preferences file, including the token, not just the login flag.
                if (ischeck) {
                    edit.clear();
                    edit.commit();
                    finish();
                    ToastUtils.toast(this, "退出成功");
                } else {
                    login.setText("登录");
                    // Starts Login and closes this screen, so settings reopen fresh after login.
                    startActivity(new Intent(this, Login.class));
                    finish();
                }
                break;
        }
    }

    /**
     * Expects {"configs":{"about","appand_notes","appand_ver","appand_url"}}. Keys are read in
     * order, so if appand_ver is missing, abouts and appand_notes are already set while
     * appand_ver, appand_url and the label stay unchanged.
     */
    public void config_get() {
        OkHttpUtils
                .post(BaseUrl.config_get)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            JSONObject jsons = new JSONObject(s).getJSONObject("configs");
                            abouts = jsons.getString("about");
                            appand_notes = jsons.getString("appand_notes");
                            appand_ver = jsons.getString("appand_ver");
                            appand_url = jsons.getString("appand_url");
                            mAndr.setText("" + appand_ver);
                            // Makes the download URL available app-wide through MyApplication.
                            myApplication.setAppand_url(appand_url);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Shows a bottom confirm popup for clearing the cache and dims the window until it is
     * dismissed.
     */
    public void getPopu() {
        View view = LayoutInflater.from(this).inflate(R.layout.setpopu, null, false);
        final TextView sure = (TextView) view.findViewById(R.id.sure);
        TextView delete = (TextView) view.findViewById(R.id.delete);
        final PopupWindow popu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable combined with focusable and outside-touchable lets a touch outside
        // the popup or the back key dismiss it.
        popu.setBackgroundDrawable(new ColorDrawable(0));
        popu.setFocusable(true);
        popu.setOutsideTouchable(true);
        popu.setAnimationStyle(R.style.popanim);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f; //0.0-1.0
        getWindow().setAttributes(lp);

        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }

        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "0k" is the exact text written after a successful clear. Matching it blocks a
                // second clear while this screen is open.
                if (SetUP_KBsize.getText().toString().equals("0k")) {
                    ToastUtils.toast(Set.this, "不可重复清理");
                } else {
                    ToastUtils.toast(Set.this, "清理成功");
                    manager.clearAllCache(Set.this);
                    SetUP_KBsize.setText("0k");
                }
                // Dismissing in both branches also fires the dismiss listener, which restores the
                // window's alpha.
                popu.dismiss();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popu.dismiss();
            }
        });
        // Shown at the bottom of the root view, 10 pixels up.
        popu.showAtLocation((View) findViewById(R.id.activity_set), Gravity.BOTTOM, 0, 10);
    }

    /**
     * Sends the stored token, which is null if none is saved. It expects
     * {"share":{"url","title","desc","pic"}}, and any missing key stops filling at that point.
     */
    public void user_invitate() {
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils
                .post(BaseUrl.user_invitate)
                .params("token", token)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            JSONObject json = new JSONObject(s);
                            JSONObject jsonObject = json.getJSONObject("share");
                            url = jsonObject.getString("url");
                            title = jsonObject.getString("title");
                            desc = jsonObject.getString("desc");
                            pic = jsonObject.getString("pic");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Returns versionName of this installed package, read with no extra flags.
     */
    public String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        String version = packInfo.versionName;
        return version;
    }

    /*
     * 判断版本更新
     */
    private boolean isNeedUpdate() throws Exception {
        // Plain string equality, so any difference counts as an update. With "1.2" installed and
        // "1.1" on the server, this returns true.
        String v = info.getVersion(); // 最新版本的版本号
        if (v.equals(getVersionName())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * target_size must parse as a decimal long, otherwise Long.valueOf throws
     * NumberFormatException. The result is a human-readable size string.
     */
    private String formatSize(String target_size) {
        return Formatter.formatFileSize(this, Long.valueOf(target_size));
    }

    /*
     * 当版本更新时，提示框
     */
    private void showUpdateDialog() {
        // The dialog is shown before its content view is replaced, and every view below is then
        // looked up in the dialog's window.
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.download_layout);
        pBar = (SeekBar) dialog.getWindow().findViewById(R.id.seekBar);
        Button btn_ok = (Button) dialog.getWindow().findViewById(R.id.btn_ok);
        final Button btn_cances = (Button) dialog.getWindow().findViewById(R.id.btn_cances);
        TextView tv_title = ((TextView) dialog.getWindow().findViewById(R.id.tv_title));
        TextView tv_text = (TextView) dialog.getWindow().findViewById(R.id.tv_text);
        TextView tv_content = (TextView) dialog.getWindow().findViewById(R.id.tv_content);
        LinearLayout Lin_butn = (LinearLayout) dialog.getWindow().findViewById(R.id.Lin_butn);
        LinearLayout Lin_g = (LinearLayout) dialog.getWindow().findViewById(R.id.Lin_g);
        // Tv_progress, Tv_mb and mLin_txt are fields because the handler and downFile update them
        // after this method returns.
        Tv_progress = (TextView) dialog.getWindow().findViewById(R.id.Tv_progress);
        Tv_mb=(TextView) dialog.getWindow().findViewById(R.id.Tv_mb);
        mLin_txt=(LinearLayout) dialog.getWindow().findViewById(R.id.mLin_txt);
        Button mBackstage= (Button) dialog.getWindow().findViewById(R.id.mBackstage);
        tv_content.setText(info.getDescription());
        btn_cances.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Only closes the dialog. The download thread keeps running and still calls down() or
        // downFailed() when it ends.
        mBackstage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ToastUtils.toast(Set.this,"已在后台下载;请稍后...");
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Downloads only when external storage is mounted. Otherwise it shows a toast and
                // the dialog stays open.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // Switches the dialog from the prompt layout to the progress layout before the
                    // download starts.
                    pBar.setVisibility(View.VISIBLE);
                    Tv_progress.setVisibility(View.VISIBLE);
                    Lin_g.setVisibility(View.VISIBLE);
                    mLin_txt.setVisibility(View.VISIBLE);
                    tv_title.setText("正在下载,请稍后...");
                    tv_text.setVisibility(View.GONE);
                    tv_content.setVisibility(View.GONE);
                    Lin_butn.setVisibility(View.GONE);

                    downFile(info.getUrl());
                } else {
                    Toast.makeText(Set.this, "SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }
    TextView Tv_progress;
    /**
     * Receives 0x110 from the download thread, with msg.obj holding the formatted file size, and
     * shows it on the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0x110) {
                Tv_mb.setText("文件大小:" + msg.obj);
            }
        }

    };
    TextView Tv_mb;
    LinearLayout mLin_txt;

    /**
     * Streams url into yuebei.apk on a new thread, then calls down() on success or downFailed() on
     * a ClientProtocolException or IOException.
     */
    void downFile(final String url) {

        pBar.setProgress(0);
        // Returning true consumes every touch, so the user cannot drag the bar.
        pBar.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        pBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The max is the file length, so the displayed number is bytes received, not a
            // percentage.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Tv_progress.setText(Integer.toString(progress));
            }
        });


        new Thread() {
            public void run() {
                try {
                    HttpClient client = new DefaultHttpClient();
                    HttpGet get = new HttpGet(url);
                    HttpResponse response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    // HttpEntity reports a negative length when the server does not send one, and
                    // that value becomes the bar's max and the shown size.
                    int length = (int) entity.getContentLength(); // 获取文件大小
                    pBar.setMax(length); // 设置进度的总长度
                    maxs = length;
                    Message msg = new Message();
                    msg.what = 0x110;
                    msg.obj = formatSize(String.valueOf(length));
                    handler.sendMessage(msg);
                    Log.i("test", "length1: " + length);
                    Log.i("test", "length2: " + formatSize(String.valueOf(length)));
                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream = null;
                    try {
                        if (is != null) {
                            // 创建文件的输出流
                            File file = new File(Environment.getExternalStorageDirectory(), "yuebei.apk");
                            fileOutputStream = new FileOutputStream(file);
                            // 保存到本地文件
                            byte[] buf = new byte[30];
                            int ch = -1;
                            int process = 0;
                            while ((ch = is.read(buf)) != -1) {
                                fileOutputStream.write(buf, 0, ch);
                                // process is the running byte total, so it reaches the max once
                                // all content-length bytes are written.
                                process += ch;
                                pBar.setProgress(process); // 这里就是关键的实时更新进度了！
                            }
                        }
                        fileOutputStream.flush();
                    } finally {
                        try {
                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                        } finally {
                            if (is != null) {
                                is.close();
                            }
                        }
                    }
                    // Runs only after the stream ends without an IOException; on failure the
                    // dialog is closed and a message is shown.
                    down();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    downFailed();
                } catch (IOException e) {
                    e.printStackTrace();
                    downFailed();
                }
            }
        }.start();
    }

    /**
     * Runs on the UI thread through handler1. It closes the dialog and reports the failure.
     */
    private void downFailed() {
        handler1.post(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                Toast.makeText(Set.this, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs on the UI thread through handler1. It closes the dialog and then starts installation of
     * the downloaded file.
     */
    void down() {
        handler1.post(new Runnable() {
            @Override
            public void run() {
                dialog.cancel();
                dialog.dismiss();
                update();
            }
        });
    }

    /**
     * The downloaded file is deleted, and installation is skipped, unless it passes the signature
     * check.
     */
    void update() {
        File apk = new File(Environment.getExternalStorageDirectory(), "yuebei.apk");
        if (!isSignedLikeThisApp(apk)) {
            apk.delete();
            Toast.makeText(Set.this, "安装包校验失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Passes the file to the system installer as a file URI with the APK MIME type.
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Returns true only when the archive parses, carries signatures, has this app's package name,
     * and its signature array equals the installed one element by element and in order. A
     * NameNotFoundException also yields false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
