/*
 * Shows one club's detail page. initView binds the views, builds a three-tab pager and calls
 * clubinfo, which posts the stored token and the club id and fills the header, counters and the
 * follow and join buttons from the reply. The text on those two buttons is their only state:
 * onClick reads the current label to choose between join and sign-out or follow and unfollow, and
 * each of those four requests rewrites the label when the server answers status 1. onResume closes
 * the page when the application-wide club flag reads 99.
 */
package bathe.administrator.example.com.yuebei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.Fragment.Agame;
import bathe.administrator.example.com.yuebei.Fragment.Bgame;
import bathe.administrator.example.com.yuebei.Fragment.Cgame;
import bathe.administrator.example.com.yuebei.MActivity.MBase;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.MyDegrees;
import bathe.administrator.example.com.yuebei.util.PagerSlidingTabStrips;
import bathe.administrator.example.com.yuebei.util.ToastUtils;
import bathe.administrator.example.com.yuebei.xutils.CircleImageView;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import it.sephiroth.android.library.picasso.Picasso;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Gamef_details extends MBase {

    private PagerSlidingTabStrips tabs;     //分页框
    private MyApplication myApplication;
    private ViewPager pager;
    /**
     * Tab labels, in pager order; MyAdapter takes its page count from this array's length, so
     * adding a title needs a matching case in getItem.
     */
    private String[] titles = {"动态", "活动", "成员"};
    private Agame agame;
    private Bgame bgame;
    private Cgame cgame;
    private TextView deta_title;
    private TextView deta_address;
    private TextView deta_dtnumber;
    private TextView deta_cynumber;
    private TextView deta_hdnumber;
    private TextView deta_joinqz;
    private TextView deta_guanzhu;
    private ImageView deta_oneimages;
    private CircleImageView deta_picurl;
    /**
     * Club id from the launching intent, -1 when the extra is absent; getAid unboxes it, so it
     * must not be called before initView has assigned it.
     */
    private Integer aid;
    private String token;
    /**
     * address, title and picurl stay null until the clubinfo reply arrives; title and picurl are
     * then handed to the edit screen.
     */
    String address;
    String title;
    String picurl;
    /**
     * Hidden by clubinfo when the server reports that the current user owns the club.
     */
    private LinearLayout mMyBulb;
    LinearLayout go_Updata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamef_details);
        setHeader(R.color.adwq, R.mipmap.back_button_image, "", "俱乐部详情", "");
        // Added after setHeader and before initView, so the status bar is translucent before the
        // layout is first drawn.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        initView();
    }

    public void initView() {
        // The loading dialog is closed by clubinfo's callbacks, on both the response path and the
        // error path.
        MyDegrees.show(this,"加载中...",true,null);
        myApplication = (MyApplication) getApplication();
        aid = getIntent().getIntExtra("aid", -1);
        // May be null if no token is stored; it is then sent as a null parameter.
        token = myApplication.getSp().getString("token", null);
        go_Updata = (LinearLayout) findViewById(R.id.go_Updata);
        FrameLayout dateils_back = (FrameLayout) findViewById(R.id.dateils_back);//返回按钮
        deta_title = (TextView) findViewById(R.id.deta_title);
        deta_address = (TextView) findViewById(R.id.deta_address);
        deta_dtnumber = (TextView) findViewById(R.id.deta_dtnumber);
        deta_cynumber = (TextView) findViewById(R.id.deta_cynumber);
        deta_hdnumber = (TextView) findViewById(R.id.deta_hdnumber);
        deta_joinqz = (TextView) findViewById(R.id.deta_joinqz);
        deta_guanzhu = (TextView) findViewById(R.id.deta_guanzhu);
        mMyBulb = (LinearLayout) findViewById(R.id.mMyBulb);
        deta_oneimages = (ImageView) findViewById(R.id.deta_oneimages);
        deta_picurl = (CircleImageView) findViewById(R.id.deta_picurl);
        tabs = (PagerSlidingTabStrips) findViewById(R.id.tabs1);
        pager = (ViewPager) findViewById(R.id.pager1);
        // The adapter must be set before tabs.setViewPager so that the strip can read the page
        // count and titles.
        pager.setAdapter(new MyAdapter(getSupportFragmentManager(), titles));
        tabs.setViewPager(pager);
        // An optional "id" extra picks the starting tab; for example id=2 opens the third page,
        // and -1 or a missing extra leaves the first page selected.
        if (getIntent().getIntExtra("id", -1) != -1) {
            pager.setCurrentItem(getIntent().getIntExtra("id", -1));//位置
        }
        clubinfo();
        //设置点击监听
        go_Updata.setOnClickListener(this);
        dateils_back.setOnClickListener(this);
        deta_joinqz.setOnClickListener(this);
        deta_guanzhu.setOnClickListener(this);
    }

    //俱乐部标记为已更新(99)时关闭本页并重置标记
    @Override
    protected void onResume() {
        super.onResume();
        // myApplication is set in initView, and onCreate always runs before onResume, so it is
        // non-null here. Resetting the flag to 88 stops the next opening of this page from closing
        // itself at once.
        if (myApplication.getClubUpdata() == 99) {
            finish();
            myApplication.setClubUpdata(88);
        }
    }

    @Override
    public void onClick(View v) {
        // Calling the base handler first lets MBase react to its own header views before the cases
        // below.
        super.onClick(v);
        switch (v.getId()) {
            //编辑资料
            case R.id.go_Updata:
                // If tapped before clubinfo has answered, title and picurl are still null and are
                // passed as null extras.
                Intent intent = new Intent(Gamef_details.this, UpdataClub.class);
                intent.putExtra("img", picurl);
                intent.putExtra("title", title);
                startActivity(intent);
                break;
            //返回
            case R.id.dateils_back:
                finish();
                break;
            //加入俱乐部
            case R.id.deta_joinqz:

                // Only the exact join label, after trimming, triggers a join; every other label,
                // including the leave label, triggers a sign-out. The pending label comes with a
                // disabled button, so it never reaches this branch.
                String trim = deta_joinqz.getText().toString().trim();
                boolean equals = trim.equals("+ 加入俱乐部");
                if (equals == true) {
                    club_groupadd();
                } else {
                    groups_signout();
                }
                break;
            //关注
            case R.id.deta_guanzhu:
                // Unlike the join label, this text is not trimmed, so it must match the follow
                // label exactly; any other text triggers an unfollow.
                String guangzhu = deta_guanzhu.getText().toString();
                if (guangzhu.equals("关注")) {
                    likes_likeadd();
                } else {
                    likes_likedel();
                }
                break;
        }
    }

    public void clubinfo() {
        // Re-read from preferences on every call, so a token saved since initView is used.
        token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.club_clubinfo)
                .params("token", token)
                .params("aid", aid + "")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, final String s, Request request, @Nullable Response response) {
                        Log.i("test", "俱乐部详情: " + s);
                        try {
                            // getString and getInt throw JSONException when a key is missing,
                            // which skips all remaining view updates. MyDegrees.stop still runs
                            // after the catch.
                            JSONObject js = new JSONObject(s);
                            int staus = js.getInt("status");
                            String msg = js.getString("msg");
                            if (staus == 1) {
                                JSONObject object = js.getJSONObject("clubinfo");
                                address = object.getString("address");
                                title = object.getString("title");
                                picurl = object.getString("picurl");
                                String acount = object.getString("acount");
                                String rcount = object.getString("rcount");
                                String dynamic = object.getString("dynamic");
                                String islike = object.getString("islike");
                                String isjoin = object.getString("isjoin");
                                // Stored on the application so that other screens can read the
                                // ownership flag.
                                int isown = object.getInt("isown");
                                myApplication.setIsown(isown);
                                // Owners lose mMyBulb; everyone else keeps it, but the edit entry
                                // go_Updata stops responding to taps.
                                if (isown == 1) {
                                    mMyBulb.setVisibility(View.GONE);
                                } else {
                                    go_Updata.setClickable(false);
                                }
                                // An empty picurl loads the placeholder directly; a non-empty URL
                                // that fails to load falls back to the same placeholder. Both
                                // image views get the same picture.
                                if (picurl.equals("")) {
                                    Picasso.with(Gamef_details.this).load(R.mipmap.zhanwei_image)
                                            .error(R.mipmap.zhanwei_image)
                                            .into(deta_oneimages);
                                } else {
                                    Picasso.with(Gamef_details.this).load(picurl)
                                            .error(R.mipmap.zhanwei_image)
                                            .into(deta_oneimages);
                                }
                                if (picurl.equals("")) {
                                    Picasso.with(Gamef_details.this).load(R.mipmap.zhanwei_image)
                                            .error(R.mipmap.zhanwei_image)
                                            .into(deta_picurl);
                                } else {
                                    Picasso.with(Gamef_details.this).load(picurl)
                                            .error(R.mipmap.zhanwei_image)
                                            .into(deta_picurl);
                                }
                                deta_title.setText(title);
                                deta_address.setText(address);
                                // Counts arrive as strings and are capped for display: rcount
                                // "1500" parses to 1500 > 999 and shows "999+", while "999" is
                                // shown as is.
                                if (Integer.parseInt(rcount) > 999) {
                                    deta_cynumber.setText("999+");
                                } else {
                                    deta_cynumber.setText(rcount);
                                }
                                if (Integer.parseInt(dynamic) > 999) {
                                    deta_dtnumber.setText("999+");
                                } else {
                                    deta_dtnumber.setText(dynamic);
                                }
                                if (Integer.parseInt(acount) > 999) {
                                    deta_hdnumber.setText("999+");
                                } else {
                                    deta_hdnumber.setText(acount);
                                }
                                // Only "0" means not followed; any other value shows the unfollow
                                // label.
                                if (islike.equals("0")) {
                                    deta_guanzhu.setText("关注");
                                } else {
                                    deta_guanzhu.setText("取关");
                                }
                                //0=未加入 1=已加入 2=审核中
                                if (isjoin.equals("0")) {
                                    deta_joinqz.setText("+ 加入俱乐部");
                                    deta_joinqz.setEnabled(true);
                                } else if (isjoin.equals("1")) {
                                    deta_joinqz.setText("- 退出俱乐部");
                                    deta_joinqz.setEnabled(true);
                                } else if (isjoin.equals("2")) {
                                    deta_joinqz.setText("+ 审核中");
                                    deta_joinqz.setEnabled(false);
                                }
                            } else {
                                // A non-1 status shows the server message and closes the page,
                                // since there is no club data to display.
                                ToastUtils.toast(Gamef_details.this, msg);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        MyDegrees.stop();
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // Only dismisses the loading dialog; the views keep their layout defaults.
                        super.onError(isFromCache, call, response, e);
                        MyDegrees.stop();
                    }
                });
    }

    //申请加入群主
    public void club_groupadd() {
        // Reads aid again from the intent instead of the field; both come from the same "aid"
        // extra with the same -1 default.
        Intent intent = getIntent();
        Integer aid = intent.getIntExtra("aid", -1);
        OkHttpUtils.post(BaseUrl.club_groupadd)
                .params("token", token)
                .params("aid", aid + "")
                .params("tableid", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        Log.i("test", "加入群主: " + s);
                        try {
                            JSONObject json = new JSONObject(s);
                            int status = json.getInt("status");
                            String msg = json.getString("msg");
                            // On success the button shows the pending label and is disabled, so
                            // further taps are ignored until clubinfo runs again on a fresh page.
                            if (status == 1) {
                                //成功了就将加入俱乐部按钮改成审核中
                                deta_joinqz.setText("+ 审核中");
                                deta_joinqz.setEnabled(false);
                                ToastUtils.toast(Gamef_details.this, msg);
                            } else {
                                ToastUtils.toast(Gamef_details.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    //退出群主
    public void groups_signout() {
        // Uses the token and aid fields as set by initView and clubinfo, unlike the join and
        // follow requests, which read them again.
        OkHttpUtils.post(BaseUrl.groups_signout)
                .params("token", token)
                .params("aid", aid + "")
                .params("tableid", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            JSONObject json = new JSONObject(s);
                            int status = json.getInt("status");
                            String msg = json.getString("msg");
                            // A successful sign-out restores the join label silently, with no
                            // toast; only failures show the server message.
                            if (status == 1) {
                                //成功了就将按钮改回加入俱乐部
                                deta_joinqz.setText("+ 加入俱乐部");
                                deta_joinqz.setEnabled(true);
                            } else {
                                ToastUtils.toast(Gamef_details.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //关注
    public void likes_likeadd() {
        // This local token shadows the field and is read fresh from preferences; type and tableid
        // are sent as the fixed value "1".
        String token = myApplication.getSp().getString("token", null);
        Intent intent = getIntent();
        Integer aid = intent.getIntExtra("aid", -1);
        OkHttpUtils.post(BaseUrl.likes_likeadd)
                .params("token", token)
                .params("aid", aid + "")
                .params("type", "1")
                .params("tableid", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        Log.i("test", "关注: " + s);
                        try {
                            JSONObject json = new JSONObject(s);
                            String msg = json.getString("msg");
                            int status = json.getInt("status");
                            // Success only flips the label, so the next tap on it sends an
                            // unfollow.
                            if (status == 1) {
                                //成功了就将关注按钮改成取关
                                deta_guanzhu.setText("取关");
                            } else {
                                ToastUtils.toast(Gamef_details.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    //不关注
    public void likes_likedel() {
        // Same request shape as likes_likeadd (fresh token, intent aid, type and tableid "1"),
        // posted to the unfollow endpoint.
        String token = myApplication.getSp().getString("token", null);

        Intent intent = getIntent();
        Integer aid = intent.getIntExtra("aid", -1);
        OkHttpUtils.post(BaseUrl.likes_likedel)
                .params("token", token)
                .params("aid", aid + "")
                .params("type", "1")
                .params("tableid", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            JSONObject json = new JSONObject(s);
                            int status = json.getInt("status");
                            String msg = json.getString("msg");
                            // Success restores the follow label, so the next tap on it sends a
                            // follow again.
                            if (status == 1) {
                                //成功了就将取关按钮改成关注      _取关返回 status=1表示成功
                                deta_guanzhu.setText("关注");
                            } else {
                                ToastUtils.toast(Gamef_details.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }


    /**
     * Returns the token last stored in the field by initView or clubinfo; null when preferences
     * hold none.
     */
    public String getToken() {
        return token;
    }


    public int getAid() {
        return aid;
    }

    /**
     * Maps the three titles to three lazily created fragments; positions 0 to 2 are the only ones
     * requested because getCount returns titles.length.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        String[] _titles;

        public MyAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this._titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return _titles[position];
        }

        @Override
        public int getCount() {
            return _titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment is created once and kept in an activity field, so any later getItem
            // call for the same position returns the same instance rather than a new one.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (agame == null) {
                        agame = new Agame();
                    }
                    fragment = agame;
                    break;
                case 1:
                    if (bgame == null) {
                        bgame = new Bgame();
                    }
                    fragment = bgame;
                    break;
                case 2:
                    if (cgame == null) {
                        cgame = new Cgame();
                    }
                    fragment = cgame;
                    break;
            }
            return fragment;
        }
    }
}
