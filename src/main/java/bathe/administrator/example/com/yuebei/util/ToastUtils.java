/*
 * Shows a message as a short-duration toast in the given context.
 */
package bathe.administrator.example.com.yuebei.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public class ToastUtils {

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
