/*
 * Phone verification screen on MBase's title bar. Tapping the send text only starts a 60-second
 * countdown that locks the text and sends no request. The next button stays disabled and greyed
 * until the code field holds exactly four characters. Tapping it shows a custom dialog whose
 * confirm button closes both the dialog and this screen.
 */
package bathe.administrator.example.com.yuebei.MActivity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.R;

public class MCActivity extends MBase {
    Button tienext;
    TextView send_sms;
    MyCount myCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mc);
        // Black header with the back image and a middle title; the empty left and right texts
        // leave those views untouched.
        setHeader(R.color.blacks, R.mipmap.back_button_image, "", "手机验证", "");
        initv();
    }

    @Override
    protected void onDestroy() {
        // Guarded because the timer is only created in initv.
        if (myCount != null) {
            myCount.cancel();
        }
        super.onDestroy();
    }

    public void initv() {
        tienext = (Button) findViewById(R.id.tienext);
        tienext.setOnClickListener(this);
        EditText mc_sms_text= (EditText)findViewById(R.id.mc_sms_text);
        send_sms = (TextView) findViewById(R.id.send_sms);
        myCount = new MyCount(60000, 1000);
        send_sms.setOnClickListener(this);
        // The button starts in the same disabled colours the watcher uses, so the screen opens
        // locked before any typing.
        tienext.setEnabled(false);
        tienext.setTextColor(getResources().getColor(R.color.pickerview_wheelview_textcolor_out));
        tienext.setBackgroundResource(R.color.asd);
        mc_sms_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button is enabled only while the field holds exactly 4 characters.
                if (editable.length() != 4) {
                    tienext.setEnabled(false);
                    tienext.setTextColor(getResources().getColor(R.color.pickerview_wheelview_textcolor_out));
                    tienext.setBackgroundResource(R.color.asd);
                }
                // The two tests cover every length, so 3 disables, 4 enables and 5 disables again.
                if (editable.length() == 4) {
                    tienext.setEnabled(true);
                    tienext.setTextColor(getResources().getColor(R.color.white));
                    tienext.setBackgroundResource(R.color.lv);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Passing the click up first keeps MBase's back handling for the header views.
        super.onClick(v);
        int i = v.getId();
        switch (i) {
            case R.id.send_sms:
                // Only the countdown runs; calling start again while it runs restarts it from 60
                // seconds.
                myCount.start();
                break;
            case R.id.tienext:
                dialog();

                break;

        }
    }
    public void dialog() {
        // The layout is set on the window after show(), because the AlertDialog installs its own
        // layout on the first show and would otherwise replace dialog3.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog3);
        // The make view is looked up in the dialog's window, not in the activity, since it belongs
        // to dialog3.
        dialog.getWindow().findViewById(R.id.make).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();

            }
        });
    }

    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Unlike Forget_password, every tick locks the text, because no mobile field is
            // checked here.
            send_sms.setEnabled(false);
            send_sms.setText(millisUntilFinished / 1000 + "后重试");
        }

        @Override
        public void onFinish() {
            // Unlocks the text after the full minute with the retry label.
            send_sms.setEnabled(true);
            send_sms.setText("再次获取");
        }

    }

}
