/*
 * Shows one app-wide waiting dialog with a rotating image and an optional message. show()
 * dismisses any dialog still showing, builds a new one and stores it in a static field. stop() and
 * onStop() clear that field. The rotation restarts on every window focus change and uses the
 * context saved by show(), so show() must run before an instance gains focus.
 */
package bathe.administrator.example.com.yuebei.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.R;

/**
 * 等待框
 */
public class MyDegrees extends Dialog {
    /**
     * Application context saved by the latest show() call and used to load the rotation animation.
     */
    static Context animContext;

    public MyDegrees(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The dialog currently tracked, or null after stop() or after its own onStop().
     */
    static MyDegrees dialog;

    public static MyDegrees show(Context context, CharSequence message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        animContext = context.getApplicationContext();
        // Only one waiting dialog stays visible, because an earlier one is dismissed before it is
        // replaced.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new MyDegrees(context, R.style.Custom_Progress);
        dialog.setTitle("");
        dialog.setContentView(R.layout.activity_my_degrees);

        // An empty message hides the text view instead of showing a blank line.
        if (message.equals("")) {
            TextView txt = (TextView) dialog.findViewById(R.id.message);
            txt.setVisibility(View.GONE);

        } else {
            TextView txt = (TextView) dialog.findViewById(R.id.message);
            txt.setText(message);
        }
        // 设置是否可以按退回键取消
        dialog.setCancelable(cancelable);

        // 设置监听器取消按钮
        dialog.setOnCancelListener(cancelListener);

        // 居中显示
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.5f;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        return dialog;
    }


    /**
     * Runs on both gaining and losing focus, so the rotation is reloaded and restarted each time.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        ImageView imageView = (ImageView) findViewById(R.id.update_image);
        // 加载动画
        Animation operatingAnim = AnimationUtils.loadAnimation(animContext, R.anim.version_image_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        imageView.startAnimation(operatingAnim);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // A dismissed older dialog must not clear the field when it already points to a newer
        // dialog created by show().
        if (dialog == this) {
            dialog = null;
        }
    }

    public static void stop() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }


}
