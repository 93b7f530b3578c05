/*
 * Lets the user pick one of three refund options, returns the choice as an activity result with
 * code 1, then closes. Options 1 and 3 come from the radio buttons sett_btn1 and sett_btn3 or from
 * the rows mJktk and mBzctg. Option 2 needs a day count from a 1 to 15 NumberPicker in a bottom
 * popup. Until a day is confirmed, day_text shows the placeholder, and checking sett_btn2 opens
 * the picker instead. The choice is kept in AnInt and sent as the extra "anint", plus "day" for
 * option 2; the picker listener updates day while scrolling, and the popup's confirm button reads
 * it.
 */
package bathe.administrator.example.com.yuebei.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.MActivity.MBase;
import bathe.administrator.example.com.yuebei.R;

/**
 * 退款设置
 */
public class Refund_settings  extends MBase implements NumberPicker.Formatter, NumberPicker.OnValueChangeListener, NumberPicker.OnScrollListener, CompoundButton.OnCheckedChangeListener {

    private NumberPicker mNumberPicker;
    /**
     * Day count last scrolled to in the picker; onValueChange writes it and the popup's confirm
     * button reads it.
     */
    private Integer day=1;
    private RadioButton sett_btn1;
    private RadioButton sett_btn2;
    private RadioButton sett_btn3;
    private PopupWindow popupWindow;
    private  TextView day_text;
    /**
     * Selected refund option, 1, 2 or 3; it stays null until a row, a button or the picker's
     * confirm sets it.
     */
    private Integer AnInt;
    TextView right_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_settings);
        setHeader(R.color.blacks,R.mipmap.back_button_image,"","退款设置","");
        intiView();
    }

    /**
     * Must run after setContentView, since every lookup reads that layout. The three radio buttons
     * get both this activity's checked-change listener and its click listener, while the two rows
     * return option 1 or 3 directly.
     */
    public void intiView(){
        TextView set_Day  = (TextView) findViewById(R.id.set_Day);
        TextView set_Day1  = (TextView) findViewById(R.id.set_Day1);
        day_text  = (TextView) findViewById(R.id.day_text);
        sett_btn1  = (RadioButton) findViewById(R.id.sett_btn1);
        sett_btn2  = (RadioButton) findViewById(R.id.sett_btn2);
        sett_btn3  = (RadioButton) findViewById(R.id.sett_btn3);
        LinearLayout mJktk= (LinearLayout) findViewById(R.id.mJktk);
        LinearLayout mBzctg= (LinearLayout) findViewById(R.id.mBzctg);

        sett_btn1.setOnCheckedChangeListener(this);
        sett_btn2.setOnCheckedChangeListener(this);
        sett_btn3.setOnCheckedChangeListener(this);

        sett_btn1.setOnClickListener(this);
        sett_btn2.setOnClickListener(this);
        sett_btn3.setOnClickListener(this);
        set_Day.setOnClickListener(this);
        set_Day1.setOnClickListener(this);
        mJktk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the option 1 row clears the other two buttons, returns anint=1 with
                // result code 1 and closes, without checking sett_btn1 itself.
                AnInt=1;
                sett_btn2.setChecked(false);
                sett_btn3.setChecked(false);
                Intent intent =new Intent(Refund_settings.this, Registration_fee.class);
                intent.putExtra("anint",AnInt);
                setResult(1,intent);
                finish();
            }
        });
        mBzctg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnInt=3;
                sett_btn2.setChecked(false);
                sett_btn1.setChecked(false);
                Intent intent2 =new Intent(Refund_settings.this, Registration_fee.class);
                intent2.putExtra("anint",AnInt);
                setResult(1,intent2);
                finish();
            }
        });
    }

    /**
     * Passes the click to MBase first, then dispatches by view id. Clicking sett_btn1 only sets
     * the result and does not finish, while the day labels open the picker.
     */
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.sett_btn1:
                Intent intent =new Intent(Refund_settings.this, Registration_fee.class);
                intent.putExtra("anint",AnInt);
                setResult(1,intent);
                break;
            case R.id.set_Day:
                showpou(v);
                break;
            case R.id.day_text:
                showpou(v);
                break;
            case R.id.set_Day1:
                showpou(v);
                break;
            case R.id.sett_btn2:


                break;
            case R.id.sett_btn3:

                break;
        }
    }

    /**
     * Builds a new popup with the day picker on each call, dims the window to 60% opacity and
     * shows the popup at the bottom of the screen. The dismiss listener restores opacity to 1, so
     * closing by the cancel text, an outside touch or the confirm button all undo the dimming.
     */
    private void showpou(View v){
        View view = LayoutInflater.from(this).inflate(R.layout.select_day,null,false);
        popupWindow =new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mNumberPicker = (NumberPicker) view.findViewById(R.id.show_num_picker);
        mNumberPicker.setFormatter(this);
        mNumberPicker.setOnValueChangedListener(this);
        mNumberPicker.setOnScrollListener(this);
        // Days range from 1 to 15. The picker and day are both reset to 1 on every open.
        mNumberPicker.setMaxValue(15);
        mNumberPicker.setMinValue(1);
        mNumberPicker.setValue(1);
        day=1;
        TextView submit_join = (TextView) view.findViewById(R.id.submit_join);
        submit_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming writes the day padded by spaces, e.g. picking 7 gives " 7 ", and that
                // padded text is what goes out as the "day" extra. The result is set and finish is
                // called before the popup is dismissed.
                day_text.setText(" "+String.valueOf(day)+" ");
                AnInt=2;
                sett_btn1.setChecked(false);
                sett_btn3.setChecked(false);
                Intent intent =new Intent(Refund_settings.this, Registration_fee.class);
                intent.putExtra("anint",AnInt);
                intent.putExtra("day",day_text.getText().toString());
                setResult(1,intent);
                finish();
                popupWindow.dismiss();
            }
        });
        TextView day_dimss  = (TextView)view.findViewById(R.id.day_dimss);
        day_dimss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // Focusable plus outside-touchable with a transparent background lets a touch outside the
        // popup close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //键盘监听
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public String format(int value) {
        String tmpStr = String.valueOf(value);
        if (value < 10) {
            tmpStr = "" + tmpStr;
        }
        return tmpStr;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        day=newVal;
    }

    @Override
    public void onScrollStateChange(NumberPicker numberPicker, int scrollState) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id=buttonView.getId();
        switch (id) {
            case R.id.sett_btn1:
                if (isChecked){
                    AnInt=1;
                    sett_btn2.setChecked(false);
                    sett_btn3.setChecked(false);

                }
                     Intent intent =new Intent(Refund_settings.this, Registration_fee.class);
                     intent.putExtra("anint",AnInt);
                     setResult(1,intent);
                     finish();
                break;
            case R.id.sett_btn2:

                // While day_text still holds the placeholder, no day has been confirmed. Checking
                // option 2 opens the picker and unchecks the button again, which re-enters here
                // with isChecked false and only calls setChecked(false) on an already cleared
                // button.
                if (day_text.getText().toString().equals("_______")){
                    if (isChecked){
                        showpou(buttonView);
                    }
                    sett_btn2.setChecked(false);
                }else {
                    if (isChecked){
                        AnInt=2;
                        sett_btn1.setChecked(false);
                        sett_btn3.setChecked(false);
                    }
                    // With a day already shown, option 2 returns anint together with the padded
                    // day text.
                    Intent intent1 =new Intent(Refund_settings.this, Registration_fee.class);
                    intent1.putExtra("anint",AnInt);
                    intent1.putExtra("day",day_text.getText().toString());
                    setResult(1,intent1);
                    finish();
                }
                break;
            case R.id.sett_btn3:
                if (isChecked){
                    AnInt=3;
                    sett_btn2.setChecked(false);
                    sett_btn1.setChecked(false);
                }
                Intent intent2 =new Intent(Refund_settings.this, Registration_fee.class);
                intent2.putExtra("anint",AnInt);
                setResult(1,intent2);
                finish();
                break;



        }
    }


}
