/*
 * Shows four tabs of followed content, activities, matches, clubs and a fourth tab, as pages from
 * Gz_Adapter, kept in step with a radio group. Checking a radio button turns its text white, sets
 * the other three to the lv colour and moves the pager to index 0 to 3. When the pager's scroll
 * state changes, the button for the current page is checked, which in turn runs the same group
 * listener. The tab order is att_hd 0, att_qs 1, att_jlb 2, att_qc 3.
 */
package bathe.administrator.example.com.yuebei.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import bathe.administrator.example.com.yuebei.ADapter.Gz_Adapter;
import bathe.administrator.example.com.yuebei.MActivity.MBase;
import bathe.administrator.example.com.yuebei.R;

//我的关注页面
public class My_attention extends MBase {
    private RadioButton att_hd,att_qs,att_jlb,att_qc;
    private RadioGroup mGroup;
    private ViewPager mViewpage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attention);
        setHeader(R.color.blacks, R.mipmap.back_button_image, "","我的关注","");
        initView();
    }

    public void initView() {

         att_hd   =(RadioButton)findViewById(R.id.att_hd);
         att_qs   =(RadioButton)findViewById(R.id.att_qs);
         att_jlb   =(RadioButton)findViewById(R.id.att_jlb);
         att_qc   =(RadioButton)findViewById(R.id.att_qc);
         mViewpage   =(ViewPager)findViewById(R.id.mViewpage);
         mGroup   =(RadioGroup)findViewById(R.id.mGroup);
         // The first button is checked before the group listener is attached, so its white colour
         // has to be set by hand here.
         att_hd.setChecked(true);
        att_hd.setTextColor(getResources().getColor(R.color.white));
        // 得到fragment管理者对象，来管理fragment之间的切换
        FragmentManager fm = getSupportFragmentManager();
        // Gz_Adapter gets the activity's support FragmentManager to create and switch the page
        // fragments.
        Gz_Adapter svAdapter = new Gz_Adapter(fm);
        mViewpage.setAdapter(svAdapter);

        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case recolours all four buttons so that only the chosen one is white, then
                // shows the page at the same index.
                switch (checkedId) {
                    case R.id.att_hd:
                        att_hd.setTextColor(getResources().getColor(R.color.white));
                        att_qs.setTextColor(getResources().getColor(R.color.lv));
                        att_jlb.setTextColor(getResources().getColor(R.color.lv));
                        att_qc.setTextColor(getResources().getColor(R.color.lv));
                        mViewpage.setCurrentItem(0);
                        break;
                    case R.id.att_qs:
                        att_qs.setTextColor(getResources().getColor(R.color.white));
                        att_hd.setTextColor(getResources().getColor(R.color.lv));
                        att_jlb.setTextColor(getResources().getColor(R.color.lv));
                        att_qc.setTextColor(getResources().getColor(R.color.lv));
                        mViewpage.setCurrentItem(1);
                        break;
                    case R.id.att_jlb:
                        att_jlb.setTextColor(getResources().getColor(R.color.white));
                        att_hd.setTextColor(getResources().getColor(R.color.lv));
                        att_qs.setTextColor(getResources().getColor(R.color.lv));
                        att_qc.setTextColor(getResources().getColor(R.color.lv));
                        mViewpage.setCurrentItem(2);
                        break;
                    case R.id.att_qc:
                        att_qc.setTextColor(getResources().getColor(R.color.white));
                        att_hd.setTextColor(getResources().getColor(R.color.lv));
                        att_qs.setTextColor(getResources().getColor(R.color.lv));
                        att_jlb.setTextColor(getResources().getColor(R.color.lv));
                        mViewpage.setCurrentItem(3);
                        break;
                }
            }
        });



        mViewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Reads the pager's current item rather than the state value. Example: swiping
                // from page 0 to page 2 leaves the current item at 2, so att_jlb is checked, and
                // its listener recolours the tabs and calls setCurrentItem(2), which is already
                // the shown page.
                switch (mViewpage.getCurrentItem()) {
                    case 0:
                        att_hd.setChecked(true);
                        break;
                    case 1:
                        att_qs.setChecked(true);
                        break;
                    case 2:
                        att_jlb.setChecked(true);
                        break;
                    case 3:
                        att_qc.setChecked(true);
                        break;

                }
            }
        });
    }
}
