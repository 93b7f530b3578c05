/*
 * Switches between two fragments in the R.id.fram container using the smrg RadioGroup. Every check
 * change begins a new transaction, hides any fragment that already exists, then adds the chosen
 * one under its tag the first time or shows it afterwards. The fm, activityF and competeF fields
 * carry this state between changes. The to_back frame closes the screen.
 */
package bathe.administrator.example.com.yuebei.MActivity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import bathe.administrator.example.com.yuebei.Fragment.ActivityF;
import bathe.administrator.example.com.yuebei.Fragment.CompeteF;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.util.StatusBarUtils;

public class TOActivity extends AppCompatActivity implements View.OnClickListener {


    FragmentManager fm;

    /**
     * A transaction can be committed only once, so the listener begins a new one for each change
     * and stores it here.
     */
    FragmentTransaction ft;
    ActivityF activityF;
    CompeteF competeF;

    RadioButton activity,compete;

    RadioGroup smrg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.blacks);
        initview();
    }

    /**
     * 初始化数据
     */

    public void initview(){

        fm=getSupportFragmentManager();
        // Fragments the manager restored after recreation are found again by tag, so they are
        // reused rather than added a second time.
        activityF=(ActivityF)fm.findFragmentByTag("activityF");
        competeF=(CompeteF)fm.findFragmentByTag("competeF");

        smrg=(RadioGroup)findViewById(R.id.smrg);
        activity=(RadioButton)findViewById(R.id.activity);
        compete=(RadioButton)findViewById(R.id.compete);
        FrameLayout back =(FrameLayout)findViewById(R.id.to_back);
        back.setOnClickListener(this);

        smrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                ft=fm.beginTransaction();
                // Hiding first leaves only the chosen fragment visible. For example, moving from
                // activity to compete hides activityF, then adds or shows competeF.
                hidef(ft);

                switch (i){
                    case R.id.activity:
                        if (activityF==null){
                            activityF=new ActivityF();
                            // This tag must match the one used with findFragmentByTag in initview.
                            ft.add(R.id.fram,activityF,"activityF");

                        }else {
                            ft.show(activityF);
                        }

                        break;
                    case R.id.compete:

                        if (competeF==null){
                            competeF=new CompeteF();
                            ft.add(R.id.fram,competeF,"competeF");
                        }else{
                            ft.show(competeF);
                        }


                        break;
                }

                ft.commit();

            }
        });

        // Checking the first tab fires the listener when it was not already checked, so a fragment
        // is shown at start.
        activity.setChecked(true);
    }

    /**
     * 监听
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.to_back:
                finish();

                break;
        }
    }



    /**
     * Fragments not yet created are null and are skipped, since there is nothing to hide.
     */
    public void hidef(FragmentTransaction ft){
        if (activityF!=null){
            ft.hide(activityF);
        }
        if (competeF!=null){
            ft.hide(competeF);
        }

    }

}
