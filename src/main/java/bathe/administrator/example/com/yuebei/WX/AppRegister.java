/*
 * Broadcast receiver that, on any broadcast it gets, creates a WeChat API handle from the
 * receiving context and registers this app with WeChat.
 */
package bathe.administrator.example.com.yuebei.WX;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		
		// 将该app注册到微信
		api.registerApp("YOUR_WX_APP_ID");
		
	}
	
}
