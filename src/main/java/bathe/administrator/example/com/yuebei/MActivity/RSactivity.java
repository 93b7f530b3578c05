/*
 * Hosts a two-page ViewPager of the user's published items, with a RadioGroup tab bar kept in step
 * with it. Checking a tab recolours both buttons, white for the checked one and green for the
 * other, and moves the pager to that page. When a swipe settles, the pager checks the matching
 * button, which in turn runs the tab listener. An intent extra "id" can pick the starting page,
 * and page 1 is shown in the tabs by checking the second button after the tab listener is
 * attached.
 */
package bathe.administrator.example.com.yuebei.MActivity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import bathe.administrator.example.com.yuebei.ADapter.SvpAdapter;
import bathe.administrator.example.com.yuebei.Fragment.ACRF;
import bathe.administrator.example.com.yuebei.Fragment.COMRF;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;

public class RSactivity extends MBase {
    MyApplication myApplication;
    ViewPager vps;
    RadioGroup smrg;
    ACRF activityF;
    COMRF competeF;
    FragmentManager fm;
    FragmentTransaction ft;
    LinearLayout ctlin;
    RadioButton activity, compete;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rsactivity);
        setHeader(R.color.blacks, R.mipmap.back_button_image, "", "我的发布", "");
        ctlin= (LinearLayout) findViewById(R.id.ctlin);
        smrg= (RadioGroup) findViewById(R.id.smrg);
        myApplication= (MyApplication) getApplication();
        initv();
    }
    public void initv(){

        fm = getSupportFragmentManager();
        activity = (RadioButton) findViewById(R.id.activity);
        compete = (RadioButton) findViewById(R.id.compete);
        vps=(ViewPager)findViewById(R.id.vps);
        SvpAdapter svAdapter = new SvpAdapter(fm);
        vps.setAdapter(svAdapter);
        // An absent extra reads as -1 and leaves the pager on page 0.
        if (getIntent().getIntExtra("id", -1) != -1) {
            vps.setCurrentItem(getIntent().getIntExtra("id", -1));
        }
        // Runs before the group listener is attached, so the white text colour has to be set by
        // hand here.
        activity.setChecked(true);
        activity.setTextColor(getResources().getColor(R.color.white));
        smrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                ft = fm.beginTransaction();
                hidef(ft);
                switch (i) {
                    case R.id.activity:
                        activity.setTextColor(getResources().getColor(R.color.white));
                        compete.setTextColor(getResources().getColor(R.color.green));
                        vps.setCurrentItem(0);
                        break;
                    case R.id.compete:
                        activity.setTextColor(getResources().getColor(R.color.green));
                        compete.setTextColor(getResources().getColor(R.color.white));
                        vps.setCurrentItem(1);
                        break;
                }

            }
        });
        // Runs after the listener is attached, so checking the second button also recolours both
        // tabs and sets item 1 again.
        if (vps.getCurrentItem() == 1) {
            compete.setChecked(true);
        }
        vps.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 2 is ViewPager.SCROLL_STATE_SETTLING, reached as a swipe or animated page change
                // settles; checking a button that is already checked causes no change event, so
                // tab and pager do not loop.
                if (state == 2) {
                    switch (vps.getCurrentItem()) {
                        case 0:
                            activity.setChecked(true);
                            break;
                        case 1:
                            compete.setChecked(true);
                            break;
                    }
                }
            }
        });

    }

    /**
     * Adds a hide step to the given transaction for each of the two fragment fields that is
     * non-null.
     */
    public void hidef(FragmentTransaction ft) {
        if(activityF != null)ft.hide(activityF);
        if (competeF != null)ft.hide(competeF);
    }
}
