/*
 * Shows a success screen after something is created and lets the user share it for points.
 * initView reads the shareurl, title, picurl, type and id extras and sends clicks on the share
 * view to onClick. A click builds a SharePopupWindow from a ShareModel filled with those extras
 * and shows it at the bottom. The window is dimmed to half opacity until the popup is dismissed.
 * When a share completes, the listener posts token, oid, type, cometype "2" and url to
 * aboutball_getpoint and ignores the reply; share errors and cancels do nothing.
 */
package bathe.administrator.example.com.yuebei.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.MActivity.MBase;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.Share.ShareModel;
import bathe.administrator.example.com.yuebei.Share.SharePopupWindow;
import bathe.administrator.example.com.yuebei.util.BaseUrl;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

//赛事创建成功界面
public class Match_Success extends MBase {


    MyApplication myApplication;
    private SharePopupWindow share;
    /**
     * Each is null when its extra is absent; type must be present, because onComplete calls
     * toString on it.
     */
    private String shareurl,title,picurl,type,ids;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match__success);
        setHeader(R.color.blacks, R.mipmap.back_button_image, "","创建俱乐部","");
        initView();
    }

    public void initView() {

        myApplication =(MyApplication) getApplication() ;
        // This local TextView hides the share field of type SharePopupWindow, which is only
        // assigned later in onClick.
        final TextView share =(TextView)findViewById(R.id.share) ;
        shareurl   = getIntent().getStringExtra("shareurl");
        title      = getIntent().getStringExtra("title");
        picurl    = getIntent().getStringExtra("picurl");
        type    = getIntent().getStringExtra("type");
        ids    = getIntent().getStringExtra("id");

        // Clicks go to this activity's onClick, which first passes them to MBase.onClick.
        share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.share:
                // A new popup and listener are built on every click, each with the current extras.
                share = new SharePopupWindow(this);
                share.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                        String token = myApplication.getSp().getString("token",null);
                        // Runs only after a platform reports a completed share, so the points
                        // request is never sent for a cancelled or failed share.
                        OkHttpUtils.post(BaseUrl.aboutball_getpoint)//
                                .params("token",token)//
                                .params("oid",ids)//
                                .params("type",type.toString())//
                                .params("cometype","2")//
                                .params("url",shareurl)//
                                .execute(new StringCallback() {
                                    @Override
                                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                                    }
                                });
                    }
                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                    }
                    @Override
                    public void onCancel(Platform platform, int i) {
                    }
                });
                ShareModel model=new ShareModel();
                model.setImageUrl(picurl);
                model.setTitle(title);
                model.setText(title);
                model.setUrl(shareurl);
                share.initShareParams(model);
                share.showShareWindow("  立即分享可获得积分  ",2);
                //popupWindow在弹窗的时候背景半透明
                WindowManager.LayoutParams lp=getWindow().getAttributes();
                lp.alpha=0.5f;
                getWindow().setAttributes(lp);
                share.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    // 在dismiss中恢复透明度
                    @Override
                    public void onDismiss(){
                        WindowManager.LayoutParams lp=getWindow().getAttributes();
                        lp.alpha=1f;
                        getWindow().setAttributes(lp);
                    }
                });
                // Anchored to the root layout so that the popup sits at the bottom centre of the
                // screen.
                share.showAtLocation((View) findViewById(R.id.activity_match__success),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }
}
