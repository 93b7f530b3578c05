/*
 * Shows the balance screen: a header, the current year and month, a pager of two fragment pages
 * from SVAdapter, and a total fetched from the server. The two radio buttons and the pager are
 * kept in step both ways. Checking a button moves the pager, and a swipe that settles checks the
 * matching button, which runs the button listener again with the same page. The withdraw text
 * opens TX through the base class's Adjust.
 */
package bathe.administrator.example.com.yuebei.MActivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.ADapter.SVAdapter;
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
 * 余额
 */

public class Savamy extends MBase {
    private RadioGroup smrg;
    private RadioButton rein, out;
    private ViewPager vp;
    private TextView mymoney, tixian;
    private MyApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_savamy);
        setHeader(R.color.blacks, R.mipmap.back_button_image, "", "余额", "");
        initview();
        useraccoutlog();
    }

    public void initview() {
        myApplication = (MyApplication) getApplication();
        vp = (ViewPager) findViewById(R.id.vp);
        smrg = (RadioGroup) findViewById(R.id.smrg);
        rein = (RadioButton) findViewById(R.id.rein);
        out = (RadioButton) findViewById(R.id.out);
        tixian = (TextView) findViewById(R.id.tixian);
        mymoney = (TextView) findViewById(R.id.mymoney);
        TextView mDate = (TextView) findViewById(R.id.mDate);
        tixian.setOnClickListener(this);
        // The first button is checked and coloured by hand here, since the listener is attached
        // only later and does not see this initial check.
        rein.setChecked(true);
        rein.setTextColor(getResources().getColor(R.color.white));
        FragmentManager fm = getSupportFragmentManager();
        SVAdapter svAdapter = new SVAdapter(fm);
        vp.setAdapter(svAdapter);

        // Month-level pattern: a four-digit year, a dash and a two-digit month, taken from the
        // device clock.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String date = formatter.format(curDate);
        mDate.setText(date);
        smrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Colours swap so that only the checked button is white, and the pager follows it
                // to page 0 or 1.
                switch (i) {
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
                switch (state) {
                    case 0:
                        break;
                    case 1:
                        break;
                    // 2 is ViewPager's settling state. The pager's current item is read as it
                    // settles after a swipe, and the matching button is checked; states 0 and 1
                    // are ignored.
                    case 2:
                        switch (vp.getCurrentItem()) {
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

    @Override
    public void onClick(View v) {
        // The base class handles the click first; only the withdraw id is acted on here.
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.tixian:
                Adjust(TX.class);
                break;
        }
    }

    public void useraccoutlog() {
        // The token saved at registration or login; if none is stored, null is sent as the
        // parameter.
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.user_useraccoutlog)//
                .params("token", token)//
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            JSONObject jsonObject=new JSONObject(s);
                            // total is read as a double and shown with Java's default formatting,
                            // e.g. 10 shows as "10.0". A body without it is only printed, and the
                            // label keeps its layout text.
                            double fee = jsonObject.getDouble("total");
                            mymoney.setText(fee+"");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

}
