/*
 * Edits signup settings, a contact phone number and which of name and mobile a signup must
 * collect, and hands them back to the calling screen. The phone box is prefilled from
 * MyApplication or, when that is empty, from the phone key in getSp1's preferences. The two
 * checkboxes update isok, isoks and anint through onCheckedChanged. Saving checks the number with
 * RegexUtil, turns anint into 3 when both flags are set, and returns set_anint and set_phone with
 * result code 4. It also records the phone and a flag in MyApplication.
 */
package bathe.administrator.example.com.yuebei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.MActivity.MBase;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.util.RegexUtil;
import bathe.administrator.example.com.yuebei.util.ToastUtils;

public class Publish_set extends MBase implements CompoundButton.OnCheckedChangeListener{


    private MyApplication myApplication;
    private EditText set_phone;
    private CheckBox checkbox_btrn;
    private CheckBox checkbox_name,checkbox_mobile;
    /**
     * anint is set to 1 or 2 by whichever box changed last, or to the other box's type when the
     * changed box is unchecked while the other stays checked. On save it
     * becomes 3 only when both flags are true.
     */
    private Integer anint = 1;
    private Integer setsignup = 0;
    /**
     * isok tracks checkbox_name and isoks tracks checkbox_mobile; they start true and false, so
     * until a box changes, name counts as checked and mobile as not.
     */
    private boolean isok = true;
    private boolean isoks = false;
    private ImageView mTextClea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_set);
        setHeader(R.color.blacks, R.mipmap.back_button_image, "", "报名设置", "保存");
        initView();
    }
    public void initView(){
        myApplication = (MyApplication)getApplication();
        int type = getIntent().getIntExtra("type", -1);
        set_phone = (EditText) findViewById(R.id.set_phone);
        checkbox_btrn = (CheckBox) findViewById(R.id.checkbox_btrn);
        checkbox_name = (CheckBox) findViewById(R.id.checkbox_name);
        checkbox_mobile = (CheckBox) findViewById(R.id.checkbox_mobile);
        TextView right_txt = (TextView) findViewById(R.id.right_txt);
        mTextClea = (ImageView) findViewById(R.id.mTextClea);
        LinearLayout mGdjkbm = (LinearLayout) findViewById(R.id.mGdjkbm);
        String phone = myApplication.getSp1().getString("phone", null);

        if(myApplication.getPhone().equals("")){
            set_phone.setText(phone);
        }else{
            set_phone.setText(myApplication.getPhone());
        }
        // Type 4 from the intent hides the mGdjkbm block; any other value, including the -1
        // default, leaves it shown.
        if(type==4){
                mGdjkbm.setVisibility(View.GONE);
        }

        mTextClea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set_phone.getText().clear();
            }
        });
        // Attached after the prefill, so the prefilled text does not itself change the clear icon;
        // from then on the icon shows only while the box has text.
        set_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()!=0){
                    mTextClea.setVisibility(View.VISIBLE);
                }else{
                    mTextClea.setVisibility(View.GONE);
                }
            }
        });

        checkbox_name.setOnCheckedChangeListener(this);
        checkbox_mobile.setOnCheckedChangeListener(this);

        right_txt.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.right_txt:
                // Validates the untrimmed text but returns and stores the trimmed value.
                if(RegexUtil.isMobileNumber(set_phone.getText().toString())){
                    // Both boxes checked yields 3; otherwise the value from the last checkbox
                    // change, or the initial 1, is returned.
                    if(isok && isoks){
                        anint = 3;
                    }
                    Intent intent = new Intent(this,Challenge.class);
                    intent.putExtra("set_anint",anint);
                    intent.putExtra("set_phone",set_phone.getText().toString().trim());
                    // The caller receives result code 4 with set_anint and set_phone; the phone is
                    // also kept in MyApplication.
                    setResult(4,intent);
                    myApplication.setDd(true);
                    myApplication.setPhone(set_phone.getText().toString().trim());
                    finish();
                }else{
                    ToastUtils.toast(this,"请输入手机号码");
                }
                break;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen pauses, using the phone box's window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(set_phone.getWindowToken(), 0);
    }

    //多选框监听
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.checkbox_name:
                // Unchecking name while mobile is checked gives 2; checking it, or unchecking it
                // with mobile also off, gives 1.
                anint = (isChecked || !isoks) ? 1 : 2;
                if(isChecked){
                    isok = true;
                }else{
                    isok = false;
                }
                break;
            case R.id.checkbox_mobile:
                // Mirror of the name case: unchecking mobile while name is checked gives 1, and
                // any other change gives 2.
                anint = (isChecked || !isok) ? 2 : 1;
                if(isChecked){
                    isoks = true;
                }else{
                    isoks = false;
                }
                break;
        }
    }
}
