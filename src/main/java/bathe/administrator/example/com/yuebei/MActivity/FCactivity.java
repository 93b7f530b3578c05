/*
 * Shows the payment layout under a header titled "支付", with no further logic.
 */
package bathe.administrator.example.com.yuebei.MActivity;

import android.os.Bundle;

import bathe.administrator.example.com.yuebei.R;

public class FCactivity extends MBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fcactivity);
        setHeader(R.color.blacks, R.mipmap.back_button_image, "", "支付", "");
    }
}
