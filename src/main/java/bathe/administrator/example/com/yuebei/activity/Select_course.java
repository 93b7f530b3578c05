/*
 * Shows two tabbed pages in a ViewPager, backed by CCAdapter, and keeps a two-button RadioGroup in
 * step with them. Checking a radio button moves the pager to page 0 or 1. When a page swipe
 * settles, the matching button is checked and the text colours of both buttons are swapped.
 */
package bathe.administrator.example.com.yuebei.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import bathe.administrator.example.com.yuebei.ADapter.CCAdapter;
import bathe.administrator.example.com.yuebei.MActivity.MBase;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;

public class Select_course extends MBase {

    RadioGroup rgp;  //选项卡
    RadioButton course_qianyue; //签约球场
    RadioButton course_mianfei; //免费球场
    ViewPager cvp;  //主页面

    MyApplication myApplication;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_course);
        setHeader(R.color.blacks,R.mipmap.back_button_image,"","选择球场","");
        initView();
    }

    public void initView(){
        myApplication= (MyApplication) getApplication();
        rgp= (RadioGroup) findViewById(R.id.rgp);
        course_qianyue= (RadioButton) findViewById(R.id.course_qianyue);
        course_mianfei= (RadioButton) findViewById(R.id.course_mianfei);
        cvp= (ViewPager) findViewById(R.id.cvp);

        // The listeners below assume the adapter's first two pages match the course_qianyue and
        // course_mianfei buttons, in that order.
        FragmentManager fm = getSupportFragmentManager();
        CCAdapter ccAdapter= new CCAdapter(fm);
        cvp.setAdapter(ccAdapter); //绑定滑动效果

        //绑定切换监听
        rgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to a page index; any other ID is ignored.
                switch (checkedId){
                    case R.id.course_qianyue:
                        cvp.setCurrentItem(0);
                        break;
                    case R.id.course_mianfei:
                        cvp.setCurrentItem(1);
                        break;
                    default:
                        break;
                }
            }
        });
        //ViewPager添加切换事件
        cvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 2 is ViewPager.SCROLL_STATE_SETTLING. Once the pager is settling, the
                // current item decides which button is checked. The active button gets white text
                // and the other gets lv. Colours change only here, not in the radio listener.
                if(state == 2) {
                    switch (cvp.getCurrentItem()){
                        case 0:
                            course_qianyue.setChecked(true);
                            course_qianyue.setTextColor(getResources().getColor(R.color.white));
                            course_mianfei.setTextColor(getResources().getColor(R.color.lv));
                            break;
                        case 1:
                            course_mianfei.setChecked(true);
                            course_qianyue.setTextColor(getResources().getColor(R.color.lv));
                            course_mianfei.setTextColor(getResources().getColor(R.color.white));
                            break;
                    }
                }
            }
        });

    }


    //设置点击事件
    @Override
    public void onClick(View v) {
        // No clicks of its own are handled; the view is only passed to MBase.
        super.onClick(v);
    }

}
