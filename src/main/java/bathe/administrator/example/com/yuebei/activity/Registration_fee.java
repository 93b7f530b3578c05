/*
 * Collects the registration fee settings on one screen and returns them to the caller with result
 * code 2 when the header's save text is tapped. AnInt tracks the refund option (1 to 3, where
 * option 2 needs a day from a 1 to 15 picker popup). anInt tracks the fee mode picked among four
 * fee radio buttons, and what fee button 3 sends depends on MyApplication.getFeiyong(). Tapping
 * save with no refund option chosen shows a toast instead. Picking options only updates the radio
 * buttons and day_text; nothing is returned until save.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.MActivity.MBase;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.util.MyDegrees;
import bathe.administrator.example.com.yuebei.util.ToastUtils;

public class Registration_fee  extends MBase implements NumberPicker.Formatter, NumberPicker.OnValueChangeListener, NumberPicker.OnScrollListener, CompoundButton.OnCheckedChangeListener {

    TextView right_txt;
    MyApplication myApplication;
    private TextView fee_one,fee_two,fee_three,fee_four;
    LinearLayout mFeiyong;
    private TextView day_text;
    private NumberPicker mNumberPicker;
    private RadioButton sett_btn1;
    private RadioButton sett_btn2;
    private RadioButton sett_btn3;
    private RadioButton fee_btn1,fee_btn2,fee_btn3,fee_btn4;
    private PopupWindow popupWindow;
    /**
     * Last scrolled day; it is not reset between popups, so the picker reopens where it was left
     * and option 2's label shows it.
     */
    Integer day=1;
    EditText mJIne_Money;
    String money;
    /**
     * Refund option; 0 means none has been chosen, and save is refused while it stays 0.
     */
    private Integer AnInt = 0;
    String day1;
    /**
     * Fee mode sent as the extra "anInt": 1 to 4 from the fee buttons. fee_btn3 maps to 1 when
     * getFeiyong() is 1 and to 3 otherwise, and getInfo presets 1 in the first case.
     */
    private  Integer anInt=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_fee);
        setHeader(R.color.blacks, R.mipmap.back_button_image, "", "报名费用", "保存");
        initView();
    }
    /**
     * Shows a loading dialog, looks up views and wires listeners, then stops the dialog. getInfo
     * runs only after myApplication and the fee labels are assigned, since it reads both. The
     * refund radio buttons get only click listeners here, so setChecked calls on them never reach
     * onCheckedChanged; only the fee buttons do.
     */
    public void  initView(){
        MyDegrees.show(this, "加载中...", true, null);
        myApplication  = (MyApplication) getApplication();
        fee_one  = (TextView) findViewById(R.id.fee_one);
        fee_two  = (TextView) findViewById(R.id.fee_two);
        fee_three  = (TextView) findViewById(R.id.fee_three);
        fee_four  = (TextView) findViewById(R.id.fee_four);
        fee_btn1  = (RadioButton) findViewById(R.id.fee_btn1);
        fee_btn2  = (RadioButton) findViewById(R.id.fee_btn2);
        fee_btn3  = (RadioButton) findViewById(R.id.fee_btn3);
        fee_btn4  = (RadioButton) findViewById(R.id.fee_btn4);
        TextView right_txt  = (TextView) findViewById(R.id.right_txt);
        TextView set_Day  = (TextView) findViewById(R.id.set_Day);
        TextView set_Day1  = (TextView) findViewById(R.id.set_Day1);
        day_text  = (TextView) findViewById(R.id.day_text);
        sett_btn1  = (RadioButton) findViewById(R.id.sett_btn1);
        sett_btn2  = (RadioButton) findViewById(R.id.sett_btn2);
        sett_btn3  = (RadioButton) findViewById(R.id.sett_btn3);
        LinearLayout mJktk= (LinearLayout) findViewById(R.id.mJktk);
        LinearLayout mBzctg= (LinearLayout) findViewById(R.id.mBzctg);
        mJIne_Money  = (EditText) findViewById(R.id.mJIne_Money);
        mFeiyong=(LinearLayout) findViewById(R.id.mFeiyong);
         getInfo();
        sett_btn1.setOnClickListener(this);
        sett_btn2.setOnClickListener(this);
        sett_btn3.setOnClickListener(this);
        set_Day.setOnClickListener(this);
        set_Day1.setOnClickListener(this);
        mJktk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps mirror the button clicks: option 1 or 3 is marked and day_text returns
                // to the placeholder, since only option 2 carries a day.
                AnInt = 1;
                sett_btn1.setChecked(true);
                sett_btn2.setChecked(false);
                sett_btn3.setChecked(false);
                day_text.setText("_______");
            }
        });
        mBzctg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnInt = 3;
                sett_btn3.setChecked(true);
                sett_btn2.setChecked(false);
                sett_btn1.setChecked(false);
                day_text.setText("_______");
            }
        });

        right_txt.setOnClickListener(this);
        fee_btn1.setOnCheckedChangeListener(this);
        fee_btn2.setOnCheckedChangeListener(this);
        fee_btn3.setOnCheckedChangeListener(this);
        fee_btn4.setOnCheckedChangeListener(this);
        MyDegrees.stop();
    }

    /**
     * Refund buttons set AnInt and keep exactly one of the three checked by hand; the save text
     * builds the result.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.sett_btn1:
                AnInt = 1;
                sett_btn1.setChecked(true);
                sett_btn2.setChecked(false);
                sett_btn3.setChecked(false);
                day_text.setText("_______");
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
                AnInt = 2;
                sett_btn1.setChecked(false);
                sett_btn2.setChecked(true);
                sett_btn3.setChecked(false);
                // Option 2 is marked and its day text filled before the picker opens; confirming
                // in the picker updates the day text.
                day_text.setText(" "+day+" ");
                showpou(v);
                break;
            case R.id.sett_btn3:
                AnInt = 3;
                sett_btn1.setChecked(false);
                sett_btn2.setChecked(false);
                sett_btn3.setChecked(true);
                day_text.setText("_______");
                break;
            case R.id.right_txt:

                // Save needs a refund option. AnInt starts at 0, and any refund button, row or
                // picker confirm sets it to 1, 2 or 3.
                if (AnInt == 0) {
                    ToastUtils.toast(this,"请选择退款设置");
                } else {
                    Intent intent = new Intent(this, Challenge.class);
                    intent.putExtra("anint", AnInt);
                    // The day extra is trimmed, e.g. " 7 " becomes "7", while options 1 and 3 send
                    // the placeholder text unchanged.
                    intent.putExtra("day", day_text.getText().toString().trim());
                    intent.putExtra("anInt", anInt);
                    // An empty amount is sent as "0"; any other input is sent trimmed, as typed,
                    // with no numeric check.
                    if (mJIne_Money.getText().toString().trim().equals("")) {
                        money = "0";
                    } else {
                        money = mJIne_Money.getText().toString().trim();
                    }
                    intent.putExtra("money", money);
                    setResult(2, intent);
                    finish();
                }
                break;
        }
    }
    /**
     * Same popup as on the refund screen, but it dims the window to 50% opacity. Confirming only
     * marks option 2 and writes the day text, and the activity stays open.
     */
    private void showpou(View v){
        View view = LayoutInflater.from(this).inflate(R.layout.select_day,null,false);
        popupWindow =new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mNumberPicker = (NumberPicker) view.findViewById(R.id.show_num_picker);
        mNumberPicker.setFormatter(this);
        mNumberPicker.setOnValueChangedListener(this);
        mNumberPicker.setOnScrollListener(this);
        // Same 1 to 15 range as the refund screen. The picker opens at day, the last scrolled
        // value.
        mNumberPicker.setMaxValue(15);
        mNumberPicker.setMinValue(1);
        mNumberPicker.setValue(day);
        TextView submit_join = (TextView) view.findViewById(R.id.submit_join);
        submit_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // e.g. confirming 12 writes " 12 ", padded the same way as the label set by the
                // sett_btn2 click.
                day_text.setText(" "+day+" ");
                AnInt = 2;
                sett_btn2.setChecked(true);
                sett_btn1.setChecked(false);
                sett_btn3.setChecked(false);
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
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //键盘监听
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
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

    /**
     * Fills the fee labels from application state. When getFeiyong() returns 1, the third label
     * shows "免费" and anInt defaults to 1, so saving without touching the fee buttons still sends
     * 1. Otherwise anInt stays 0.
     */
    public void getInfo() {
        fee_one.setText(" AA ");
        if (myApplication.getFeiyong()==1){
            fee_three.setText("免费");
            anInt = 1;
        }else {
            fee_three.setText("主队全担");
        }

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
        day = newVal;
    }

    @Override
    public void onScrollStateChange(NumberPicker numberPicker, int scrollState) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
    switch (id) {
        case R.id.fee_btn1:
        if (isChecked) {
            anInt = 1;
            // The mFeiyong panel is shown only for fee button 1 when getFeiyong() is 1; buttons 2
            // to 4 hide it.
            if (myApplication.getFeiyong()==1){
                mFeiyong.setVisibility(View.VISIBLE);
            }
        fee_btn2.setChecked(false);
        fee_btn3.setChecked(false);
        fee_btn4.setChecked(false);
        }

        break;
        case R.id.fee_btn2:
            if (isChecked) {
                anInt = 2;
                mFeiyong.setVisibility(View.GONE);
                fee_btn1.setChecked(false);
                fee_btn3.setChecked(false);
                fee_btn4.setChecked(false);

            }

            break;
        case R.id.fee_btn3:
            if (isChecked) {
                if (myApplication.getFeiyong()==1){
                    anInt = 1;
                }else {
                    anInt = 3;
                }
                mFeiyong.setVisibility(View.GONE);
                fee_btn2.setChecked(false);
                fee_btn1.setChecked(false);
                fee_btn4.setChecked(false);
            }

            break;
        case R.id.fee_btn4:
            if (isChecked) {
                anInt = 4;
                mFeiyong.setVisibility(View.GONE);
                fee_btn2.setChecked(false);
                fee_btn3.setChecked(false);
                fee_btn1.setChecked(false);
            }
            break;

    }

    }

}
