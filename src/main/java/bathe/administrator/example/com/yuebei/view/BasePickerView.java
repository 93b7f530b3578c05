/*
 * Shows an inflated layout as an overlay inside the activity's content view. show adds the root
 * and animates content_container in. dismiss animates it out, removes the root only once that
 * animation's duration has passed, and then notifies the listener. isShowing reads whether the
 * root currently has a parent.
 */
package bathe.administrator.example.com.yuebei.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.listener.OnDismissListener;
import bathe.administrator.example.com.yuebei.util.PickerViewAnimateUtil;

/**
 * 选择器弹窗的基类：盖在Activity的内容上，从底部滑入滑出
 */
public class BasePickerView {
    protected Context context;
    protected ViewGroup rootView;//弹窗的根view
    private ViewGroup decorView;//Activity的内容view
    private ViewGroup contentContainer;
    private Animation inAnim, outAnim;
    private OnDismissListener onDismissListener;
    /**
     * Set from the start of dismiss until removal, so repeated calls neither queue a second
     * removal nor fire the listener twice.
     */
    private boolean dismissing;

    public BasePickerView(Context context, int layoutRes) {
        this.context = context;
        // The context must be an Activity, or this cast fails.
        decorView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        // Inflating against decorView without attaching gives the root proper layout params while
        // keeping it off screen until show.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(layoutRes, decorView, false);
        // The layout must contain content_container and btnCancel, or the lines that use them
        // throw NullPointerException.
        contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
        inAnim = AnimationUtils.loadAnimation(context, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true));
        outAnim = AnimationUtils.loadAnimation(context, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));
        rootView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show() {
        // Also ignored while a dismiss is still animating, because the root keeps its parent until
        // it is removed.
        if (isShowing()) {
            return;
        }
        decorView.addView(rootView);
        contentContainer.startAnimation(inAnim);
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void dismiss() {
        if (dismissing) {
            return;
        }
        dismissing = true;
        contentContainer.startAnimation(outAnim);
        // 滑出动画结束后再移除
        decorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                decorView.removeView(rootView);
                dismissing = false;
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(BasePickerView.this);
                }
            }
        }, outAnim.getDuration());
    }

    /**
     * 点击弹窗外的阴影是否关闭
     */
    public void setCancelable(boolean isCancelable) {
        rootView.setOnClickListener(isCancelable ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        } : null);
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
}
