/*
 * Failure screen for payments: it shows a header and one button that closes the screen, returning
 * to the activity that opened it.
 */
package bathe.administrator.example.com.yuebei.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import bathe.administrator.example.com.yuebei.MActivity.MBase;
import bathe.administrator.example.com.yuebei.R;

public class Payments_case extends MBase {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payments_case);
        setHeader(R.color.blacks, R.mipmap.back_button_image, "", "支付", "");
        Button mNofatiion = (Button) findViewById(R.id.mNofatiion);
        mNofatiion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

    }

    /**
     * Passes every click to the base class handler.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

}
