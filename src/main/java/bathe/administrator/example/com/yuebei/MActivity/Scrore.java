/*
 * Shows the points screen: a header, the current year and month, a pager of two fragment pages
 * from ScoreAdapter, and a point count fetched from the server. The radio buttons and the pager
 * are synchronised both ways. A checked button moves the pager, and a swipe that settles checks
 * the matching button. The points request uses the token stored in the application's shared
 * preferences.
 */
package bathe.administrator.example.com.yuebei.MActivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.ADapter.ScoreAdapter;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.util.BaseUrl;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分
 */

public class Scrore extends MBase{
    RadioGroup smrg;
    RadioButton rein, out;
    ViewPager vp;
    MyApplication myApplication;
    TextView spoint;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrore);
        setHeader(R.color.blacks,R.mipmap.back_button_image,"","积分","");
        initview();
        pointlog();
    }
    public void initview(){
        myApplication = (MyApplication)getApplication();
        vp = (ViewPager) findViewById(R.id.vp);
        smrg = (RadioGroup) findViewById(R.id.smrg);
        rein = (RadioButton) findViewById(R.id.rein);
        out = (RadioButton) findViewById(R.id.out);
        spoint = (TextView) findViewById(R.id.spoint);
        TextView mTime = (TextView) findViewById(R.id.mTime);
        // The initial check happens before the listener is attached, so the text colour is set
        // directly here.
        rein.setChecked(true);
        rein.setTextColor(getResources().getColor(R.color.white));
        FragmentManager fm = getSupportFragmentManager();
        ScoreAdapter svAdapter = new ScoreAdapter(fm);
        vp.setAdapter(svAdapter);

        // Formats the device's current time as year and month only.
        SimpleDateFormat formatter   =   new   SimpleDateFormat   ("yyyy-MM");
        Date curDate =  new Date(System.currentTimeMillis());//获取当前时间
        String   date   =   formatter.format(curDate);//年月
        mTime.setText(date);
        smrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Only the checked button is white, and the pager moves to page 0 or 1 to match.
                switch (i){
                    case R.id.rein:
                        rein.setTextColor(getResources().getColor(R.color.white));
                        out.setTextColor(getResources().getColor(R.color.black));
                        vp.setCurrentItem(0);
                        break;
                    case R.id.out:
                        rein.setTextColor(getResources().getColor(R.color.black));
                        out.setTextColor(getResources().getColor(R.color.white));
                        vp.setCurrentItem(1);
                        break;

                }
            }
        });
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state){
                    case 0:
                        break;
                    case 1:
                        break;
                    // 2 is the settling state, so the button is synced after a swipe comes to
                    // rest; states 0 and 1 need nothing.
                    case 2:
                        switch (vp.getCurrentItem()){
                            case 0:
                                rein.setChecked(true);
                                break;
                            case 1:
                                out.setChecked(true);
                                break;

                        }

                        break;
                }
            }
        });
    }
    public void pointlog(){
        // A missing stored token sends null as the parameter.
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.user_pointlog)//
                .params("token", token)//
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        Log.i("test", "积分明细: "+s);
                        try {
                            JSONObject js = new JSONObject(s);
                            // point is read as an int; a non-JSON body or one without point is
                            // only printed, and the label is left unchanged.
                            int point = js.getInt("point");
                            spoint.setText(point+"");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
