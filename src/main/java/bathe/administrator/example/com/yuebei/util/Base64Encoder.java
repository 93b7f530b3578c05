/*
 * Turns raw bytes into a single Base64 string through Android's encoder, adding no line breaks.
 */
package bathe.administrator.example.com.yuebei.util;

import android.util.Base64;

public class Base64Encoder {
    /**
     * 图片字节转Base64，不换行（拼在"data:image/jpg;base64,"之后上传）
     */
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
