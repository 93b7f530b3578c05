/*
 * Logs the active network on each broadcast it receives and shows a short toast when none is
 * connected.
 */
package bathe.administrator.example.com.yuebei.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * 网络改变广播（MainActivity注册）：断网时提示
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        Log.i("test", "网络改变: " + info);
        // getActiveNetworkInfo returns null when no network is active, so null counts the same as
        // a network that exists but is not connected.
        if (info == null || !info.isConnected()) {
            ToastUtils.toast(context, "网络连接不可用，请检查网络");
        }
    }
}
