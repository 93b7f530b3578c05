/*
 * Shows the bank name passed in the "bankname" extra. The next button stays disabled and grey
 * until the mobile field holds exactly 11 characters. After each edit, a TextWatcher on that field
 * switches the button's enabled state, text colour and background together. onClick opens
 * MCActivity from the enabled button, or a hint dialog from the info image.
 */
package bathe.administrator.example.com.yuebei.MActivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.R;

public class Add_bankCar extends MBase {

    Button next_down;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_car);
        setHeader(R.color.blacks,R.mipmap.back_button_image,"","添加银行卡","");
        intiView();
    }
    public void intiView(){
        // getStringExtra gives null when the extra is absent, and setText then shows empty text.
        String bankname = getIntent().getStringExtra("bankname");
        TextView add_bankname = (TextView) findViewById(R.id.add_bankname);
        add_bankname.setText(bankname);
        EditText input_mobile = (EditText) findViewById(R.id.input_mobile);
        ImageView bank_hint = (ImageView) findViewById(R.id.bank_hint);
        next_down = (Button) findViewById(R.id.next_down);
        bank_hint.setOnClickListener(this);
        next_down.setOnClickListener(this);
        next_down.setOnClickListener(this);
        // Starts with the disabled look because the field begins empty; this is the same state the
        // watcher sets for any length other than 11.
        next_down.setEnabled(false);
        next_down.setTextColor(getResources().getColor(R.color.pickerview_wheelview_textcolor_out));
        next_down.setBackgroundResource(R.color.asd);


        input_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the length counts, not which characters are typed. Eleven letters also
                // enable the button, while ten or twelve characters disable it again.
                if (editable.length() == 11){
                    next_down.setEnabled(true);
                    next_down.setTextColor(getResources().getColor(R.color.white));
                    next_down.setBackgroundResource(R.color.lv);

                }else {
                    next_down.setEnabled(false);
                    next_down.setTextColor(getResources().getColor(R.color.pickerview_wheelview_textcolor_out));
                    next_down.setBackgroundResource(R.color.asd);
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case  R.id.bank_hint:
                dialog();
            break;
            // Reached only while the button is enabled, since a disabled button delivers no
            // clicks.
            case R.id.next_down:
                startActivity(new Intent(this,MCActivity.class));
                break;
        }
    }


//提示
    public void dialog(){
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // Uses the same show-then-set-content order as the other hint dialog, here with the
        // one-button layout whose Woyes button only dismisses.
        dialog.getWindow().setContentView(R.layout.hint_dialog_one);
        dialog.getWindow().findViewById(R.id.Woyes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


    }
}
