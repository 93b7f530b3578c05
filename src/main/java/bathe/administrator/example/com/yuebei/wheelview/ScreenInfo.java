/*
 * Reads the activity's default display metrics once, at construction.
 */
package bathe.administrator.example.com.yuebei.wheelview;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenInfo {
    private DisplayMetrics dm = new DisplayMetrics();

    public ScreenInfo(Activity activity) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    public int getHeight() {
        // The pixel height as read in the constructor; the metrics are not read again later.
        return dm.heightPixels;
    }
}
