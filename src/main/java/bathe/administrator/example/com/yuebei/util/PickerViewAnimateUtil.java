/*
 * Maps a gravity value to slide-in or slide-out animation resources.
 */
package bathe.administrator.example.com.yuebei.util;

import android.view.Gravity;

import bathe.administrator.example.com.yuebei.R;

/**
 * 加载动画的工具类
 */
public class PickerViewAnimateUtil {
    /**
     * Returned for any gravity other than BOTTOM, so callers must check it before using it as a
     * resource id.
     */
    private static final int INVALID = -1;
    public  static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
            default:
                return INVALID;
        }
    }
}
