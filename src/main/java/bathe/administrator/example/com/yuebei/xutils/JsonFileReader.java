/*
 * Reads a whole file from the app's assets into a UTF-8 string.
 */
package bathe.administrator.example.com.yuebei.xutils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取assets下的json文件
 */
public class JsonFileReader {

    public static String getJson(Context context, String fileName) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try (InputStream inputStream = context.getAssets().open(fileName)) {
            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1 KB chunks until read returns -1; the try block closes the stream.
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // On a failed open or read the error is logged and whatever was read so far is
            // decoded, so a missing asset gives an empty string.
            e.printStackTrace();
        }
        try {
            return outputStream.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
