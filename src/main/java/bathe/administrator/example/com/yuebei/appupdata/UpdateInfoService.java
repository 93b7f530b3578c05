/*
 * Builds an UpdateInfo from the three strings the caller passes in, after trying to read a
 * response body over HTTP into a local buffer. Every exception from opening or reading the
 * connection is printed and swallowed, so control always reaches the code that fills the
 * UpdateInfo. The instance keeps no state between calls.
 */
package bathe.administrator.example.com.yuebei.appupdata;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateInfoService {


    /**
     * The context argument is not stored, so construction has no effect and every call of
     * getUpDateInfo stands alone.
     */
    public UpdateInfoService(Context context) {

    }


    /**
     * banbenhao becomes the version, shuoming the description and path the URL, unchanged and
     * unchecked, so null arguments produce null fields.
     */
    public UpdateInfo getUpDateInfo(String banbenhao, String shuoming, String path) throws Exception {
        StringBuffer stringBuffer = new StringBuffer();
        BufferedReader bufferedReader = null;
        try {
            URL url = new URL("");
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line = "";
            // Lines are appended without separators, so any line breaks in the response are lost
            // from the buffer.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The reader stays null when the URL or connection step throws first, so this guard
            // keeps close from being called on null.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 读取到的内容未被使用，更新信息直接取自传入的参数
        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.setVersion(banbenhao);
        updateInfo.setDescription(shuoming);
        updateInfo.setUrl(path);
        return updateInfo;

    }

}
