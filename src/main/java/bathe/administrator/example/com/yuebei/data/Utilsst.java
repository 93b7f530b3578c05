/*
 * Converts dp to pixels with the system display density, adding 0.5 so that positive results round
 * to the nearest pixel.
 */
package bathe.administrator.example.com.yuebei.data;

import android.content.res.Resources;

public class Utilsst {
    /**
     * dp转px
     */
    public static int px(float dipValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
