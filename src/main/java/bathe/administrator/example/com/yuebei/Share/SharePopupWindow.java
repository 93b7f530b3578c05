/*
 * A bottom popup that shares one prepared ShareModel to one of four ShareSDK platforms.
 * initShareParams must run before showShareWindow, because showShareWindow sets the share type on
 * the params it built. showShareWindow builds the view and wires the buttons but does not show the
 * window; the caller still has to do that. Tapping a platform shares, reports to the set listener
 * and closes the popup.
 */
package bathe.administrator.example.com.yuebei.Share;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.R;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 底部分享弹窗：点一个平台就把ShareModel分享出去，结果回调PlatformActionListener
 */
public class SharePopupWindow extends PopupWindow {
    private Context context;
    private PlatformActionListener platformActionListener;
    /**
     * Built by initShareParams and used by every platform button, so the latest initShareParams
     * call decides what is shared.
     */
    private Platform.ShareParams shareParams;

    public SharePopupWindow(Context cx) {
        this.context = cx;
    }

    public void setPlatformActionListener(PlatformActionListener platformActionListener) {
        this.platformActionListener = platformActionListener;
    }

    public void initShareParams(ShareModel shareModel) {
        shareParams = new Platform.ShareParams();
        shareParams.setTitle(shareModel.getTitle());
        shareParams.setTitleUrl(shareModel.getUrl());
        shareParams.setText(shareModel.getText());
        shareParams.setImageUrl(shareModel.getImageUrl());
        shareParams.setUrl(shareModel.getUrl());
    }

    /**
     * title显示在弹窗顶部；shareType是分享的类型（Platform.SHARE_*），0为网页
     */
    public void showShareWindow(String title, int shareType) {
        View view = LayoutInflater.from(context).inflate(R.layout.share_popup, null);
        ((TextView) view.findViewById(R.id.share_title)).setText(title);
        // 0 maps to web page sharing; any other value is passed through unchanged.
        shareParams.setShareType(shareType == 0 ? Platform.SHARE_WEBPAGE : shareType);
        setPlatform(view, R.id.share_wechat, "Wechat");
        setPlatform(view, R.id.share_moments, "WechatMoments");
        setPlatform(view, R.id.share_qq, "QQ");
        setPlatform(view, R.id.share_qzone, "QZone");
        view.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background together with outside-touchable lets a touch outside the popup
        // close it.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.popwin_anim_style);
    }

    /**
     * Binds one button to a ShareSDK platform looked up by its name when tapped.
     */
    private void setPlatform(View view, int id, final String name) {
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform platform = ShareSDK.getPlatform(name);
                // The listener set earlier is passed as it stands, null if none was set.
                platform.setPlatformActionListener(platformActionListener);
                platform.share(shareParams);
                dismiss();
            }
        });
    }
}
