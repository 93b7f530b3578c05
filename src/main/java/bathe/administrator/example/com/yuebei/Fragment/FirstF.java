/*
 * Builds a home screen of up to three swipeable pages from a category list the server returns,
 * each page topped by an auto-turning ad banner and holding pull-to-refresh lists of activities or
 * ball games. onCreateView starts asynchronous form POSTs through OkHttpUtils; each StringCallback
 * parses the JSON reply into one of the list fields, wraps it in a fresh adapter and, while a page
 * is being set up, builds a horizontal RadioGroup tab strip whose checked button decides which
 * category the next request asks for. State is shared through fields, such as lists, page counters
 * and selected indexes, and through MyApplication, whose flags HdType, QsType and HomeType are
 * written by one handler and read by another. Pages exist only after the top-level category reply
 * arrives, so the category popup and the per-page strips depend on that reply having landed first.
 */
package bathe.administrator.example.com.yuebei.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.ADapter.Appoin_Adapter;
import bathe.administrator.example.com.yuebei.ADapter.Appoin_Adapter2;
import bathe.administrator.example.com.yuebei.ADapter.HomePage_Adapter;
import bathe.administrator.example.com.yuebei.ADapter.HomePage_Adapter1;
import bathe.administrator.example.com.yuebei.ADapter.Type_Adapter;
import bathe.administrator.example.com.yuebei.ADapter.Type_Adapter1;
import bathe.administrator.example.com.yuebei.Fhome_left.Griitem;
import bathe.administrator.example.com.yuebei.Fhome_left.Griitem2;
import bathe.administrator.example.com.yuebei.ImagePage.NetworkImageHolderView;
import bathe.administrator.example.com.yuebei.MActivity.Login;
import bathe.administrator.example.com.yuebei.MainActivity;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.activity.BaseWebAcitivity;
import bathe.administrator.example.com.yuebei.activity.Bgame_information;
import bathe.administrator.example.com.yuebei.activity.Challenge;
import bathe.administrator.example.com.yuebei.activity.Gamef_details;
import bathe.administrator.example.com.yuebei.activity.Home_Search;
import bathe.administrator.example.com.yuebei.activity.MVP_Hd;
import bathe.administrator.example.com.yuebei.activity.Play_by_play;
import bathe.administrator.example.com.yuebei.activity.Publish_hd;
import bathe.administrator.example.com.yuebei.item.Appoin_item;
import bathe.administrator.example.com.yuebei.item.Appoin_item2;
import bathe.administrator.example.com.yuebei.item.Gg_item;
import bathe.administrator.example.com.yuebei.item.HomePage_item;
import bathe.administrator.example.com.yuebei.item.Type_item;
import bathe.administrator.example.com.yuebei.item.Type_item1;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.MyDegrees;
import bathe.administrator.example.com.yuebei.util.ToastUtils;
import bathe.administrator.example.com.yuebei.view.CityPickerActivity;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstF extends Fragment {
    /**
     * Banner in the header of page 0. config_getads sets its pages and click routing once the ad
     * reply arrives, so it stays empty until then.
     */
    private ConvenientBanner convenientBanner;
    /**
     * Banner in the header of page 1, filled by config_getads1.
     */
    private ConvenientBanner convenientBanner1;
    /**
     * Picture URLs for the three banners, one array per banner. Each array is sized to the banner
     * count of its own reply and wrapped by Arrays.asList into the matching networkImages list.
     */
    private String[] Str, Str1, Str2;
    private LayoutInflater inflater1;
    private LinearLayout titleLayout;
    /**
     * Scroll container of the main tab strip. initGroup scrolls it so the checked tab stays in
     * view, and activity() compares its width with the strip's width to stretch the tabs.
     */
    private HorizontalScrollView mHorizontalScrollView;
    /**
     * Main tab strip, created in initGroup with one button per titleList entry. Checking a button
     * moves the pager to the same index, and paging by swipe checks the button back.
     */
    private RadioGroup myRadioGroup;
    /**
     * Scroll container and strip of page 1's category tabs, built by initYq from cityList.
     */
    private HorizontalScrollView mHorizontalScrollView1;
    private RadioGroup myRadioGroup1;
    /**
     * Scroll container and strip of page 2's category tabs, built by initHw from cityList1.
     */
    private HorizontalScrollView mHorizontalScrollView2;
    private RadioGroup myRadioGroup2;
    /**
     * Pager holding the pages. It gets its adapter only after the top-level category reply has
     * produced the page views.
     */
    private ViewPager pager;
    private MyPageAdapter myPageAdapter;
    /**
     * layout, layout1 and layout2 are the containers that the three strips are added to.
     */
    private LinearLayout layout;
    private LinearLayout layout1;
    private LinearLayout layout2;
    /**
     * icon_category opens the category popup; home_city shows the current city and opens the city
     * picker.
     */
    private TextView icon_category, home_city;
    /**
     * Underline under the checked main tab. initGroup slides it with a TranslateAnimation and
     * resizes it to the tab's width.
     */
    private ImageView mImageView;
    /**
     * Hosting activity, used by onResume to ask for fragments to be rebuilt.
     */
    private MainActivity mainActivity;
    /**
     * Views of pages 1 and 2. The category popup looks up their list views, so they must be
     * inflated before the popup is opened.
     */
    private View view1, view2;
    /**
     * Its height enters the popup's vertical offset in initView.
     */
    private LinearLayout mAlls;
    private ConvenientBanner convenientBanner2;
    /**
     * page drives paging of the activity list on page 0 and pageYq its ball-game list; pageQs
     * drives the ball-game list on page 1 and pageHd the activity list on page 2. All start at 1.
     */
    private Integer page = 1, pageYq = 1, pageQs = 1, pageHd = 1;
    /**
     * Base id of the main strip buttons. Button i gets id 1000 + i, and the check listener
     * recovers the index as id minus 1000, so id 1002 gives page 2.
     */
    private int _id = 1000;
    /**
     * One map per top-level category, with keys "id" (the cid) and "title" (the catname), kept in
     * reply order. Index i of this list is page i of the pager and button i of the main strip, and
     * page handlers compare titles by their text.
     */
    private List<Map<String, Object>> titleList = new ArrayList<>();
    /**
     * Base ids of the page 1 and page 2 strip buttons, used the same way as _id. Each strip's
     * listener looks its button up inside its own header view.
     */
    private int _id1 = 1000, _id2 = 1000;
    /**
     * Ad entries of the three banners, in reply order, so a banner's click position indexes the
     * matching list. Entries are appended and are not cleared in this class.
     */
    private ArrayList<Gg_item> arraylistid = new ArrayList<>(), arraylistid1 = new ArrayList<>(), arraylistid2 = new ArrayList<>();
    /**
     * Picture URLs of page 1's ads, collected alongside arraylistid1.
     */
    private ArrayList<String> arraylistids = new ArrayList<>();
    /**
     * Popup grid data: the children of the second and third top-level categories from the
     * unfiltered category reply, rebuilt by activity_activitycat().
     */
    private ArrayList<Type_item> arrayList2 = new ArrayList<>();
    private ArrayList<Type_item1> arrayList3 = new ArrayList<>();
    /**
     * Popup grid of the second category's children; it is recreated with each popup.
     */
    private GridView gri_type;
    /**
     * Index of the checked tab on page 1 and on page 2. Refresh and publish handlers read the
     * category at this index, so it must stay within the strip's list.
     */
    private int positi = 0, positiHd = 0;
    /**
     * Last configuration values read by Getconfig. The banners read the copies stored in
     * MyApplication instead.
     */
    private String aninterval, match;
    /**
     * Game rows of page 1. List position p maps to row p - 1 because the banner header takes
     * position 0.
     */
    private ArrayList<Appoin_item> arrayListQS = new ArrayList<>();
    /**
     * Game rows shown on page 0 when its mode is ball games (QsType 2).
     */
    private ArrayList<Appoin_item2> arrayList88 = new ArrayList<>();
    /**
     * Tab categories of page 1. It is null until activitycat runs, which replaces it with an empty
     * list that fills when the reply arrives, so page 1's refresh and publish handlers need that
     * reply to have landed.
     */
    private ArrayList<Griitem> cityList = null;
    /**
     * Tab categories of page 2, appended by activiWh. The first entry carries R.color.lv and the
     * others R.color.alpha_gray.
     */
    private ArrayList<Griitem2> cityList1 = new ArrayList<>();
    /**
     * Activity rows of page 0 in activity mode (arrayList) and of page 2 (arrayList1).
     */
    private ArrayList<HomePage_item> arrayList = new ArrayList<>(), arrayList1 = new ArrayList<>();
    /**
     * Gate for popup taps. A tap starts a load only while this is true and sets it to false;
     * CatActivity1 or mHDAc1 sets it to true again after a reply parses. If parsing throws, it
     * stays false and later popup taps start no load of their own.
     */
    private boolean issera = true;
    private MyApplication myApplication;
    /**
     * Left x of the last checked button of each strip. It is the start of the next slide animation
     * and the base of the scroll target.
     */
    private float mCurrentCheckedRadioLeft, mCurrentCheckedRadioLeft1, mCurrentCheckedRadioLeft2;
    /**
     * Login flag read from the shared preference "ischeckd". Click handlers read the preference
     * again instead of relying on this copy.
     */
    private boolean ischeckd;
    /**
     * Category popup; a new one is built on each click of icon_category.
     */
    private PopupWindow popu;
    /**
     * Page views shared with MyPageAdapter, which holds the same list instance. Index i holds the
     * page for titleList entry i.
     */
    private ArrayList<View> views = new ArrayList<View>();
    /**
     * Popup grid of the third category's children.
     */
    private GridView mGri_huwai;
    /**
     * Rows that hold the category icons under the strips of page 1 and page 2.
     */
    private LinearLayout lima, lima2;
    /**
     * Adapters of the two popup grids. activity_activitycat() calls notifyDataSetChanged on them,
     * so they must be set before it runs.
     */
    private Type_Adapter adapter;
    private Type_Adapter1 adapter1;
    /**
     * Lists backing the three banners, as returned by Arrays.asList over Str, Str1 and Str2.
     */
    private List<String> networkImages;
    private List<String> networkImages1;
    private List<String> networkImages2;

    /**
     * Builds the root view, tints the status bar, shows a loading dialog and, if the application
     * holds a pending share type, opens its target screen. It then starts the config and top-level
     * category requests that populate the pages.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the fragment machinery attaches the returned view.
        View getmViews = inflater.inflate(R.layout.firstf, null, false);
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.green1), 0);
        // initHw stops this dialog once page 2's strip is built; a share branch below stops it
        // right away.
        MyDegrees.show(getContext(), "加载中...", true, null);
        inflater1 = LayoutInflater.from(getActivity());
        mainActivity = (MainActivity) getActivity();

        // The application object carries state between this fragment and other screens and is read
        // again in initView and in the handlers.
        myApplication = (MyApplication) getActivity().getApplication();
        // A new page (also a rebuilt one) starts with empty popup lists, so its popup loads them.
        myApplication.setHomeType(1);
        ischeckd = myApplication.getSp().getBoolean("ischeckd", false);

        // Share type 1 opens Bgame_information with typea2 99, hdType 88 and the stored url. Share
        // type 2 opens Play_by_play for the stored aid when logged in, and the login screen
        // otherwise. The share type is not reset here, so each new view of this fragment repeats
        // the jump while it stays set.
        if (myApplication.getSharetype() != 0) {
            if (myApplication.getSharetype() == 1) {
                Intent intent = new Intent(getActivity(), Bgame_information.class);
                intent.putExtra("typea2", 99);
                intent.putExtra("hdType", 88);
                intent.putExtra("url", myApplication.getUrl());
                startActivity(intent);
                MyDegrees.stop();
            } else if (myApplication.getSharetype() == 2) {
                if (ischeckd) {
                    Intent intent = new Intent(getActivity(), Play_by_play.class);
                    intent.putExtra("types", 2);
                    intent.putExtra("gid", myApplication.getAid());
                    startActivity(intent);
                    MyDegrees.stop();
                } else {
                    ToastUtils.toast(getContext(), "您未登录!");
                    Intent intent = new Intent(getActivity(), Login.class);
                    startActivity(intent);
                    MyDegrees.stop();
                }
            }
        }
        // The three requests run concurrently. Banners read the interval stored in MyApplication
        // when their own replies arrive, so a config reply that lands later only affects banners
        // set up after it.
        Getconfig();
        // initView must run first: the category reply attaches the pager adapter, and the pager
        // field is assigned in initView.
        initView(getmViews);
        activity_activitycat(getmViews);
        return getmViews;
    }

    /**
     * Looks up the header views, shows the stored city, links page changes to the main strip and
     * to HdType, and wires the city, search and category buttons. The category button builds a
     * popup whose grids pick a category on page 1 or page 2 and load its list.
     */
    public void initView(View view) {
        myApplication = (MyApplication) getActivity().getApplication();
        ischeckd = myApplication.getSp().getBoolean("ischeckd", false);
        ImageView home_search = view.findViewById(R.id.home_search);
        home_city = view.findViewById(R.id.home_city);
        icon_category = view.findViewById(R.id.icon_category);
        // With LocationID 0 the stored city name is shown, or the placeholder text while the name
        // is still "地区". With LocationID 1, onResume shows getCity instead.
        if (myApplication.getLocationID() == 0) {
            if ("地区".equals(myApplication.getCityName())) {
                home_city.setText("定位中..");
            } else {
                home_city.setText(myApplication.getCityName() + " ");
            }
        }
        pager = view.findViewById(R.id.view_pager2);
        // Created over the still empty views list. Pages are added and the adapter attached in the
        // category callback.
        myPageAdapter = new MyPageAdapter(views);
        mAlls = view.findViewById(R.id.mAlls);

        // Paging by swipe checks the matching main tab and records the page kind in HdType: 1, 2
        // or 3 for the titles "精选", "约球" and "户外". Any other title leaves HdType as it was. HdType
        // decides which popup sections are shown.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Checking the tab fires initGroup's listener, which calls setCurrentItem with
                // this same index, so the pager does not move again.
                RadioButton radioButton = (RadioButton) myRadioGroup.getChildAt(position);
                radioButton.setChecked(true);
                if (titleList.get(position).get("title").toString().equals("精选")) {
                    myApplication.setHdType(1);
                } else if (titleList.get(position).get("title").toString().equals("约球")) {
                    myApplication.setHdType(2);
                } else if (titleList.get(position).get("title").toString().equals("户外")) {
                    myApplication.setHdType(3);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        home_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CityPickerActivity.class));
            }
        });

        home_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), Home_Search.class));
            }
        });
        // Each click inflates a new popup. view1 and view2 must exist, which needs a category
        // reply with at least three entries.
        icon_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View views) {
                // These lookups happen on each click, after the pages were inflated in the
                // category callback.
                ListView home_listview1 = view1.findViewById(R.id.home_listview1);
                ListView home_listview2 = view2.findViewById(R.id.home_listview2);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.classfy_layout, null, false);
                popu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                gri_type = view.findViewById(R.id.gri_types);
                mGri_huwai = view.findViewById(R.id.mGri_huwai);
                Button mDoms = view.findViewById(R.id.mDoms);
                LinearLayout mHuwaias = view.findViewById(R.id.mHuwaias);
                LinearLayout mYUeqiu = view.findViewById(R.id.mYUeqiu);
                TextView mYueqiu = view.findViewById(R.id.mYueqiu);
                TextView mHuwai = view.findViewById(R.id.mHuwai);
                // HdType 2 hides the third category's section and relabels the second; HdType 3
                // hides the second's section and relabels the third; HdType 1 shows both sections.
                if (myApplication.getHdType() == 2) {
                    mHuwaias.setVisibility(View.GONE);
                    mYueqiu.setText("分类选择");
                } else if (myApplication.getHdType() == 3) {
                    mYUeqiu.setVisibility(View.GONE);
                    mHuwai.setText("分类选择");
                }
                // New adapters over the shared lists show what is already loaded. The reload below
                // fills the same lists and notifies these adapters.
                adapter = new Type_Adapter(getContext(), arrayList2);
                gri_type.setAdapter(adapter);
                adapter1 = new Type_Adapter1(getContext(), arrayList3);
                mGri_huwai.setAdapter(adapter1);

                // HomeType is 1 on a new view, so the first opening reloads the popup lists. The
                // reply sets it to 0, and later openings reuse the lists.
                if (myApplication.getHomeType() == 1) {
                    activity_activitycat();
                }
                // A transparent background, outside touch and focus let a tap outside the popup
                // dismiss it.
                popu.setBackgroundDrawable(new ColorDrawable(0));
                popu.setOutsideTouchable(true);
                popu.setFocusable(true);
                popu.setAnimationStyle(R.style.PopAnimStyle);
                // The window is dimmed to 0.9 alpha while the popup is up; the dismiss listener
                // restores it to 1.
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 0.9f;
                getActivity().getWindow().setAttributes(lp);
                popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                        lp.alpha = 1f;
                        getActivity().getWindow().setAttributes(lp);
                    }
                });
                gri_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View vi1ew, int position, long id) {
                        // Tapping a grid cell selects main tab 1, which pages to page 1, then
                        // checks the strip button at the same position. The popup grid and page
                        // 1's strip must therefore list categories in the same order. If that
                        // check changes the selection, initYq's listener also reloads the list.
                        RadioButton radioButton1 = (RadioButton) myRadioGroup.getChildAt(1);
                        radioButton1.setChecked(true);
                        RadioButton radioButton = (RadioButton) myRadioGroup1.getChildAt(position);
                        radioButton.setChecked(true);
                        if (issera) {
                            issera = false;
                            CatActivity1(arrayList2.get(position).getCid(), home_listview1);
                        }
                        // The popup closes on every tap, whether or not a load was started.
                        popu.dismiss();
                    }
                });
                mGri_huwai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View vi1ew, int position, long id) {
                        // Same steps for page 2: main tab 2, the strip button at position, then
                        // mHDAc1 for the tapped category.
                        RadioButton radioButton1 = (RadioButton) myRadioGroup.getChildAt(2);
                        radioButton1.setChecked(true);
                        RadioButton radioButton = (RadioButton) myRadioGroup2.getChildAt(position);
                        radioButton.setChecked(true);
                        if (issera) {
                            issera = false;
                            mHDAc1(home_listview2, arrayList3.get(position).getCid());
                        }
                        popu.dismiss();
                    }
                });
                mDoms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popu.dismiss();
                    }
                });


                // The popup's y is the button's top on screen, minus the button's height, plus the
                // height of mAlls, plus 2. With a top of 100, a height of 40 and mAlls at 120, it
                // is shown 182 px from the window top.
                int[] location = new int[2];
                views.getLocationOnScreen(location);

                popu.showAtLocation(views, Gravity.TOP, 0, location[1] - views.getHeight() + mAlls.getHeight() + 2);
            }
        });
    }

    /**
     * Requests the top-level categories with pid "0", appends them to titleList, and inflates a
     * page for each of the first three entries. It then builds the main strip and only after that
     * attaches the pager adapter. Another call would append the same titles and pages again.
     */
    public void activity_activitycat(View view) {
        OkHttpUtils.post(BaseUrl.activity_activitycat)
                .params("pid", "0")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            JSONArray items = jo.getJSONArray("items");
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject ji = items.getJSONObject(i);
                                String catname = ji.getString("catname");
                                Integer cid = ji.getInt("cid");
                                Map<String, Object> map = new HashMap<>();
                                map.put("id", cid);
                                map.put("title", catname);
                                titleList.add(map);
                            }
                            // Indexes 0, 1 and 2 get home_page, home_page1 and home_page2. Titles
                            // beyond the third get a main tab but no page.
                            for (int i = 0; i < titleList.size(); i++) {
                                if (i == 0) {
                                    View view0 = LayoutInflater.from(getContext()).inflate(R.layout.home_page, null, false);
                                    // Page 0 is populated later, in activity()'s own callback.
                                    // Pages 1 and 2 set up their headers now and load their data
                                    // in separate requests.
                                    activity(i, view0);
                                    views.add(view0);
                                } else if (i == 1) {
                                    view1 = LayoutInflater.from(getContext()).inflate(R.layout.home_page1, null, false);
                                    asd(view1);
                                    views.add(view1);
                                } else if (i == 2) {
                                    view2 = LayoutInflater.from(getContext()).inflate(R.layout.home_page2, null, false);
                                    hdasd(view2);
                                    views.add(view2);
                                }
                            }
                            initGroup(view);
                            // Attached after views is filled, so getCount reports every page.
                            // Attaching earlier would need a notifyDataSetChanged call.
                            pager.setAdapter(myPageAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Shows the picked city when LocationID is 1. A nonzero AreaId asks MainActivity to rebuild
     * fragment 0 with 88 and then clears AreaId. An Hdzg of 99 calls initFragment11(0) and clears
     * Hdzg. Clearing each flag means each request is acted on once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (myApplication.getLocationID() == 1) {
            home_city.setText(myApplication.getCity() + " ");
        }
        if (myApplication.getAreaId() != 0) {
            mainActivity.initFragment(0, 88);
            myApplication.setAreaId(0);
        }
        if (myApplication.getHdzg() == 99) {
            mainActivity.initFragment11(0);
            myApplication.setHdzg(0);
        }
    }

    /**
     * Reloads the popup grids from the unfiltered category reply: children of items[1] go to
     * arrayList2 and children of items[2] go to arrayList3. The reply must hold at least three
     * items, each with "children"; otherwise the JSONException leaves the lists cleared or partly
     * filled. adapter and adapter1 must already exist, which holds for the popup click that calls
     * this.
     */
    public void activity_activitycat() {
        OkHttpUtils.post(BaseUrl.activity_activitycat)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        // Cleared when the reply arrives, so the grids keep their old rows during
                        // the request.
                        arrayList2.clear();
                        arrayList3.clear();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray items = jsonObject.getJSONArray("items");
                            JSONObject jsb = items.getJSONObject(1);
                            JSONArray children = jsb.getJSONArray("children");
                            for (int i = 0; i < children.length(); i++) {
                                JSONObject jwa = children.getJSONObject(i);
                                Integer cid = jwa.getInt("cid");
                                String catname = jwa.getString("catname");
                                Type_item type_item = new Type_item(cid, catname, false);
                                arrayList2.add(type_item);
                            }
                            JSONObject jsc = items.getJSONObject(2);
                            JSONArray children1 = jsc.getJSONArray("children");
                            for (int i = 0; i < children1.length(); i++) {
                                JSONObject jwa = children1.getJSONObject(i);
                                Integer cid = jwa.getInt("cid");
                                String catname = jwa.getString("catname");
                                Type_item1 type_item = new Type_item1(cid, catname, false);
                                arrayList3.add(type_item);
                            }
                            adapter.notifyDataSetChanged();
                            adapter1.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // HomeType is cleared after the try, so a failed parse still stops the
                        // next opening from reloading.
                        myApplication.setHomeType(0);
                    }
                });
    }

    /**
     * Sets up page 1: banner header, publish button, and tap and pull handlers on the game list.
     * It then starts the category request whose reply builds the strip and loads the first list.
     */
    public void asd(View view) {
        ListView home_listview1 = view.findViewById(R.id.home_listview1);
        Button app_publishs = view.findViewById(R.id.app_publishs1);
        View v = View.inflate(getContext(), R.layout.new_home_tou1, null);
        // The header takes list position 0, which is why taps read row position - 1.
        home_listview1.addHeaderView(v);
        convenientBanner1 = (ConvenientBanner) v.findViewById(R.id.convenientBanner1);
        config_getads1();
        //发布
        app_publishs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login flag is read from preferences at tap time, so a login completed on
                // another screen counts without rebuilding this page.
                boolean ischeckd = myApplication.getSp().getBoolean("ischeckd", false);
                if (ischeckd) {
                    Intent intent = new Intent(getActivity(), Challenge.class);
                    // Publishing sends the checked tab's cid and name with type 4, so cityList
                    // must be loaded and positi must be in range.
                    intent.putExtra("id", cityList.get(positi).getCid());
                    intent.putExtra("name", cityList.get(positi).getCityName());
                    intent.putExtra("type", 4);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), Login.class));
                }
            }
        });
        // Mode BOTH enables both pull-down and pull-up. Each loader ends the pull with
        // onRefreshComplete.
        PullToRefreshScrollView home_ScrollView = view.findViewById(R.id.home_ScrollView1);
        home_ScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        home_listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Nothing happens while the list is empty or when the header row is tapped.
                if (arrayListQS.size() != 0 && position > 0) {
                    boolean ischeckd = myApplication.getSp().getBoolean("ischeckd", false);
                    if (ischeckd) {
                        Intent intent = new Intent(getActivity(), Play_by_play.class);
                        intent.putExtra("gid", arrayListQS.get(position - 1).getAid());
                        intent.putExtra("types", 2);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(getActivity(), Login.class));
                    }
                }
            }
        });
        home_ScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down restarts at page 1 and passes type 1 to clear the list. Pull-up asks
                // for the next page and appends. pageQs is used only by this list.
                pageQs = 1;
                CatActivity(0, 1, pageQs, cityList.get(positi).getCid(), home_listview1, home_ScrollView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageQs++;
                CatActivity(0, 0, pageQs, cityList.get(positi).getCid(), home_listview1, home_ScrollView);
            }
        });
        // Requests page 1's tab categories; its reply loads the first category's games and builds
        // the strip.
        activitycat(v, 3, home_listview1, home_ScrollView);
    }

    /**
     * Sets up page 2 the same way, with activities instead of games: banner header, publish to
     * Publish_hd for the checked category, taps that open Bgame_information, and pull handlers on
     * acHd. activiWh then loads the strip categories.
     */
    public void hdasd(View view) {
        ListView home_ListView2 = view.findViewById(R.id.home_listview2);
        Button home_publish = view.findViewById(R.id.home_publish2);
        View v = View.inflate(getContext(), R.layout.new_home_tou2, null);
        home_ListView2.addHeaderView(v);
        convenientBanner2 = (ConvenientBanner) v.findViewById(R.id.convenientBanner2);
        config_getads2();
        PullToRefreshScrollView home_ScrollView = view.findViewById(R.id.home_ScrollView2);
        home_ScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        //发布
        home_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean ischeckd = myApplication.getSp().getBoolean("ischeckd", false);
                if (ischeckd) {
                    Intent intent = new Intent(getActivity(), Publish_hd.class);
                    // positiHd picks the category, so cityList1 must have loaded before
                    // publishing.
                    intent.putExtra("id", cityList1.get(positiHd).getCid());
                    intent.putExtra("name", cityList1.get(positiHd).getCityName());
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), Login.class));
                }
            }
        });
        home_ListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (arrayList1.size() != 0 && position > 0) {
                    boolean ischeckd = myApplication.getSp().getBoolean("ischeckd", false);
                    if (ischeckd) {
                        Intent intent = new Intent(getActivity(), Bgame_information.class);
                        // The whole list goes to Bgame_information together with the tapped index,
                        // which is position - 1 because of the header.
                        intent.putExtra("item", arrayList1);
                        intent.putExtra("hdType", 88);
                        intent.putExtra("position", position - 1);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(getActivity(), Login.class));
                    }
                }
            }
        });
        home_ScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down restarts at page 1 and clears the list. Pull-up increments pageHd,
                // which only this list uses, and appends.
                pageHd = 1;
                acHd(1, pageHd, cityList1.get(positiHd).getCid(), home_ListView2, home_ScrollView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageHd++;
                acHd(0, pageHd, cityList1.get(positiHd).getCid(), home_ListView2, home_ScrollView);
            }
        });
        activiWh(v, home_ListView2);
    }

    /**
     * Builds page 0 once its activity list (token and city) arrives. It sets the adapter, the
     * publish button, tap and pull handlers that depend on QsType, and the banner header with its
     * two mode buttons, then stretches the main strip to fill its scroll view. pois is the page
     * index used to read this page's title from titleList.
     */
    public void activity(int pois, View view) {
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.activity_activity)
                .params("token", token)
                .params("city", myApplication.getCityId())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        try {
                            // Cleared before parsing, so a reply that fails to parse leaves the
                            // list empty.
                            arrayList.clear();
                            JSONObject js = new JSONObject(result);
                            JSONArray activity = js.getJSONArray("items");
                            for (int i = 0; i < activity.length(); i++) {
                                JSONObject wa = activity.getJSONObject(i);
                                Integer aid = wa.getInt("aid");
                                String title = wa.getString("title");
                                String stime = wa.getString("stime");
                                String picurl = wa.getString("picurl");
                                String address = wa.getString("address");
                                String cost = wa.getString("cost");
                                String rcount = wa.getString("rcount");
                                String username = wa.getString("username");
                                String upic = wa.getString("upic");
                                String weburl = wa.getString("weburl");
                                String mobile = wa.getString("mobile");
                                String islike = wa.getString("islike");
                                String issign = wa.getString("issign");
                                String shareurl = wa.getString("shareurl");
                                HomePage_item homePage_item = new HomePage_item(shareurl, islike, issign, mobile, aid, "", upic, username, picurl, cost, rcount, title, address, stime, weburl);
                                arrayList.add(homePage_item);
                            }
                            // The adapter, the handlers and the header are all set up inside the
                            // try, so a parse failure leaves page 0 without any of them.
                            final HomePage_Adapter homePage_adapter = new HomePage_Adapter(getContext(), arrayList);
                            ListView home_ListView = view.findViewById(R.id.home_listview);
                            home_ListView.setAdapter(homePage_adapter);
                            Button home_publish = view.findViewById(R.id.home_publish);
                            PullToRefreshScrollView home_ScrollView = view.findViewById(R.id.home_ScrollView);
                            home_ScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                            //发布
                            home_publish.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    boolean ischeckd = myApplication.getSp().getBoolean("ischeckd", false);
                                    if (ischeckd) {
                                        // Publishing from page 0 opens MVP_Hd with id 0 and the
                                        // title "精选", using a zoom transition.
                                        Intent intent = new Intent(getActivity(), MVP_Hd.class);
                                        intent.putExtra("id", 0);
                                        intent.putExtra("name", "精选");
                                        startActivity(intent);
                                        getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                                    } else {
                                        startActivity(new Intent(getActivity(), Login.class));
                                    }
                                }
                            });
                            home_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // QsType 1 means activity rows in arrayList, and QsType 2
                                    // means game rows in arrayList88. The value is read from
                                    // MyApplication at tap time.
                                    if (myApplication.getQsType() == 1) {
                                        // Taps act only while this page's title in titleList is
                                        // "精选".
                                        if (titleList.get(pois).get("title").toString().equals("精选")) {
                                            if (arrayList.size() != 0 && position > 0) {
                                                boolean ischeckd = myApplication.getSp().getBoolean("ischeckd", false);
                                                if (ischeckd) {
                                                    Intent intent = new Intent(getActivity(), Bgame_information.class);
                                                    intent.putExtra("item", arrayList);
                                                    intent.putExtra("hdType", 88);
                                                    intent.putExtra("position", position - 1);
                                                    startActivity(intent);
                                                } else {
                                                    startActivity(new Intent(getActivity(), Login.class));
                                                }
                                            }
                                        }
                                    } else {
                                        if (titleList.get(pois).get("title").toString().equals("精选")) {
                                            if (arrayList88.size() != 0 && position > 0) {
                                                boolean ischeckd = myApplication.getSp().getBoolean("ischeckd", false);
                                                if (ischeckd) {
                                                    Intent intent = new Intent(getActivity(), Play_by_play.class);
                                                    intent.putExtra("gid", arrayList88.get(position - 1).getAid());
                                                    intent.putExtra("types", 2);
                                                    startActivity(intent);
                                                } else {
                                                    startActivity(new Intent(getActivity(), Login.class));
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                            home_ScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                                @Override
                                public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                                    // Activity mode: pull-down reloads without a page number and
                                    // pull-up appends the next page. Ball mode: type 1 clears and
                                    // reloads page 1; type 0 appends page pageYq. Each pull-down
                                    // restarts its counter at page 1.
                                    if (myApplication.getQsType() == 1) {
                                        page = 1;
                                        activitys(home_ListView, arrayList, 0, page, home_ScrollView);
                                    } else {
                                        pageYq = 1;
                                        CatActivity111(1, pageYq, home_ListView, home_ScrollView);
                                    }
                                }

                                @Override
                                public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                                    if (myApplication.getQsType() == 1) {
                                        page++;
                                        activityTask(home_ListView, arrayList, 0, page, home_ScrollView);
                                    } else {
                                        pageYq++;
                                        CatActivity111(0, pageYq, home_ListView, home_ScrollView);
                                    }
                                }
                            });

                            // The banner header is added after the adapter was set, still inside
                            // this callback.
                            View v = View.inflate(getContext(), R.layout.new_home_tou, null);
                            home_ListView.addHeaderView(v);
                            convenientBanner = (ConvenientBanner) v.findViewById(R.id.convenientBanner);
                            config_getads();
                            RadioButton mhd = (RadioButton) v.findViewById(R.id.mhd);
                            RadioButton mQs = (RadioButton) v.findViewById(R.id.mQs);
                            // The activity button starts checked, but QsType is not set here, so
                            // taps and pulls use whatever mode MyApplication already holds.
                            mhd.setChecked(true);
                            mhd.setTextColor(getResources().getColor(R.color.white));
                            mhd.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Switching to activities reloads the full list with mHD. page
                                    // keeps its value, so the next pull-up continues from its
                                    // previous count.
                                    myApplication.setQsType(1);
                                    mQs.setTextColor(getResources().getColor(R.color.lv));
                                    mhd.setTextColor(getResources().getColor(R.color.white));
                                    mHD(home_ListView);
                                }
                            });
                            mQs.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Switching to games reloads arrayList88 from aboutball_lists
                                    // with home 1.
                                    myApplication.setQsType(2);
                                    mhd.setTextColor(getResources().getColor(R.color.lv));
                                    mQs.setTextColor(getResources().getColor(R.color.white));
                                    aboutball_lists(home_ListView);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try, whether or not parsing worked. initGroup ran earlier
                        // in the callback that issued this request, so myRadioGroup is built by
                        // now.
                        int mScreenWitdh = mHorizontalScrollView.getMeasuredWidth();//获取控件宽度
                        double grw = myRadioGroup.getMeasuredWidth();//布局的实宽度
                        //如果布局的实宽度小于可视宽度，就重新设置 RadioGroup 中的每个 RadioButton 的宽度，从而使 RadioGroup 填充可视宽度
                        if (myRadioGroup.getMeasuredWidth() < mScreenWitdh) {
                            for (int i = 0; i < myRadioGroup.getChildCount(); i++) {
                                double itw = myRadioGroup.getChildAt(i).getMeasuredWidth();//每个 RadioButton 的实际宽度
                                double dis = itw / grw;//每个 RadioButton 在 RadioGroup 中宽度百分比
                                double wi = mScreenWitdh * dis;//填充到屏幕中对应的宽度
                                // Each tab keeps its share of the strip's width. With a strip 300
                                // wide in a 400 wide view, a 100 wide tab becomes 400 × 100 / 300
                                // ≈ 133. The height follows icon_category.
                                LinearLayout.LayoutParams l = new LinearLayout.LayoutParams((int) wi, icon_category.getHeight(), Gravity.CENTER);
                                myRadioGroup.getChildAt(i).setLayoutParams(l);
                            }
                        }
                    }
                });
    }

    /**
     * Requests page 2's tab categories with pid "2" and appends them to cityList1, marking the
     * first with R.color.lv. It then loads that first category's activities and builds the strip;
     * setStr(0) runs even if parsing fails. An empty items array makes get(0) throw an
     * IndexOutOfBoundsException, which the JSONException handler does not catch.
     */
    public void activiWh(View v, ListView home_ListView) {
        OkHttpUtils.post(BaseUrl.activity_activitycat)
                .params("pid", "2")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        try {
                            JSONObject js = new JSONObject(result);
                            JSONArray items = js.getJSONArray("items");
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject ji = items.getJSONObject(i);
                                int cid = ji.getInt("cid");
                                String catname = ji.getString("catname");
                                String img = ji.getString("img");
                                Griitem2 type_item;
                                if (i == 0) {
                                    type_item = new Griitem2(catname, img, cid, R.color.lv);
                                } else {
                                    type_item = new Griitem2(catname, img, cid, R.color.alpha_gray);
                                }
                                cityList1.add(type_item);
                            }
                            mHDAc(home_ListView, cityList1.get(0).getCid());
                            initHw(v, home_ListView);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        myApplication.setStr(0);
                    }
                });
    }

    /**
     * Builds page 2's strip: one text button per category, each a quarter of the screen wide minus
     * 10 px, and under it a row of 22 dp icons in cells of the same width whose taps check the
     * matching button. Checking a button scrolls the strip, recolours the tabs, stores positiHd,
     * resets pageHd and reloads the list. Setup exceptions are logged, and the loading dialog from
     * onCreateView is stopped afterwards either way.
     */
    private void initHw(View v, ListView home_ListView) {
        try {
            layout2 = v.findViewById(R.id.lay1);
            lima2 = v.findViewById(R.id.lima1);
            mHorizontalScrollView2 = v.findViewById(R.id.horizontalScrollView2);
            myRadioGroup2 = new RadioGroup(getContext());
            myRadioGroup2.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            myRadioGroup2.setOrientation(LinearLayout.HORIZONTAL);
            layout2.addView(myRadioGroup2);
            for (int i = 0; i < cityList1.size(); i++) {
                RadioButton radio = new RadioButton(getContext());
                radio.setButtonDrawable(android.R.color.transparent);
                LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                radio.setLayoutParams(l);
                radio.setGravity(Gravity.CENTER);
                radio.setTextSize(14);
                radio.setId(_id2 + i);
                radio.setText(cityList1.get(i).getCityName());
                radio.setTextColor(getResources().getColor(R.color.blacks));
                // A 1080 px wide display gives 270 - 10 = 260 px per tab, so four tabs fill the
                // width. Both branches compute the same width.
                WindowManager wm = (WindowManager) getContext().getSystemService(getContext().WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                int sInt;
                if (cityList1.get(i).getCityName().length() == 2) {
                    sInt = width / 4;
                } else {
                    sInt = width / 4;
                }
                LinearLayout.LayoutParams u = new LinearLayout.LayoutParams(sInt - 10, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                radio.setLayoutParams(u);

                if (i == 0) {
                    radio.setChecked(true);
                    radio.setTextColor(getResources().getColor(R.color.lv));
                }
                myRadioGroup2.addView(radio);
            }
            for (int i=0;i<cityList1.size();i++){
                ImageView ima = new ImageView(getContext());
                // dp2px makes the icon 22 dp square at any screen density.
                LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(dp2px(getContext(), 22), dp2px(getContext(), 22), Gravity.CENTER);
                ima.setLayoutParams(l);
                // An empty image string loads the local placeholder; a URL falls back to the same
                // placeholder on error.
                if (cityList1.get(i).getImages().equals("")) {
                    Picasso.with(getContext()).load(R.mipmap.zhanwei_image_error).error(R.mipmap.zhanwei_image_error).into(ima);
                } else {
                    Picasso.with(getContext()).load(cityList1.get(i).getImages()).error(R.mipmap.zhanwei_image_error).into(ima);
                }
                LinearLayout lim = new LinearLayout(getContext());
                lim.addView(ima);
                lima2.addView(lim);
                int mScreenWitdh = mHorizontalScrollView2.getMeasuredWidth();//获取控件宽度======
                double dis = mScreenWitdh / cityList1.size();
                int i1 = (int) dis;
                WindowManager wm = (WindowManager) getContext().getSystemService(getContext().WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                int sInt;
                sInt = width / 4;
                LinearLayout.LayoutParams u = new LinearLayout.LayoutParams(sInt - 10, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                lim.setLayoutParams(u);
                // A copy of i for the listeners, so each icon and cell checks its own button.
                final int finalI = i;
                ima.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((RadioButton) myRadioGroup2.getChildAt(finalI)).setChecked(true);
                    }
                });
                lim.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((RadioButton) myRadioGroup2.getChildAt(finalI)).setChecked(true);
                    }
                });
            }

            myRadioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    int radioButtonId = group.getCheckedRadioButtonId();//获取选中的 RadioButton 的 id
                    RadioButton rb = (RadioButton) v.findViewById(radioButtonId);
                    AnimationSet animationSet = new AnimationSet(true);
                    TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft2, rb.getLeft()
                            , 0f, 0f);
                    animationSet.addAnimation(translateAnimation);
                    animationSet.setFillBefore(true);
                    animationSet.setFillAfter(true);
                    animationSet.setDuration(251);
                    // Scrolls so that the checked button sits rdo2 from the left edge of the
                    // visible area.
                    mCurrentCheckedRadioLeft2 = rb.getLeft();//更新当前蓝色横条距离左边的距离
                    mHorizontalScrollView2.smoothScrollTo((int) mCurrentCheckedRadioLeft2 - (int) getResources().getDimension(R.dimen.rdo2), 0);
                    // Button id minus _id2 gives the index, so id 1003 is index 3.
                    int a = radioButtonId - _id2;
                    for (int i = 0; i < cityList1.size(); i++) {
                        RadioButton radioButton1 = (RadioButton) myRadioGroup2.getChildAt(i);
                        radioButton1.setTextColor(getResources().getColor(R.color.blacks));
                    }
                    RadioButton radioButton = (RadioButton) myRadioGroup2.getChildAt(a);
                    radioButton.setTextColor(getResources().getColor(R.color.lv));
                    // Set here so that later publish and pull-up calls use this category, starting
                    // again from page 1.
                    positiHd = a;
                    pageHd = 1;
                    // Full reload for the category, without a page number, replacing arrayList1.
                    mHDAc(home_ListView, cityList1.get(a).getCid());
                }
            });
        } catch (Exception e) {
            Log.i("test", "initGroup: " + e.getMessage());
        }
        MyDegrees.stop();
    }

    /**
     * Replaces cityList with an empty list, then requests page 1's categories with pid "3". The
     * reply fills cityList, loads the first category's games (home 0, page 1, clearing first) and
     * builds the strip through initYq; setSsr(0) runs even if parsing fails. An empty items array
     * makes cityList.get(0) throw an exception that the JSONException handler does not catch.
     */
    public void activitycat(View v, final Integer pid, final ListView home_ListView, final PullToRefreshScrollView home_ScrollView) {
        cityList = new ArrayList<Griitem>();
        OkHttpUtils.post(BaseUrl.activity_activitycat)
                .params("pid", "3")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        try {
                            JSONObject js = new JSONObject(result);
                            JSONArray items = js.getJSONArray("items");
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject ji = items.getJSONObject(i);
                                int cid = ji.getInt("cid");
                                String catname = ji.getString("catname");
                                String img = ji.getString("img");
                                Griitem type_item;
                                if (i == 0) {
                                    type_item = new Griitem(catname, img, cid, R.color.lv);
                                } else {
                                    type_item = new Griitem(catname, img, cid, R.color.alpha_gray);
                                }
                                cityList.add(type_item);
                            }
                            CatActivity(0, 1, 1, cityList.get(0).getCid(), home_ListView, home_ScrollView);
                            initYq(v, home_ListView);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        myApplication.setSsr(0);
                    }
                });
    }

    /**
     * Builds page 1's strip the way initHw builds page 2's, from cityList with base id _id1.
     * Checking a button stores positi, resets pageQs and reloads the games through CatActivity1.
     * Unlike initHw, it does not stop the loading dialog.
     */
    private void initYq(View v, ListView listView) {
        try {
            layout1 = v.findViewById(R.id.lay1);
            lima = v.findViewById(R.id.lima1);
            mHorizontalScrollView1 = v.findViewById(R.id.horizontalScrollView1);
            myRadioGroup1 = new RadioGroup(getContext());
            myRadioGroup1.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            myRadioGroup1.setOrientation(LinearLayout.HORIZONTAL);
            layout1.addView(myRadioGroup1);
            for (int i = 0; i < cityList.size(); i++) {
                RadioButton radio = new RadioButton(getContext());
                radio.setButtonDrawable(android.R.color.transparent);
                LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                radio.setLayoutParams(l);
                radio.setGravity(Gravity.CENTER);
                radio.setTextSize(14);
                radio.setId(_id1 + i);
                radio.setText(cityList.get(i).getCityName());
                radio.setTextColor(getResources().getColor(R.color.blacks));
                WindowManager wm = (WindowManager) getContext().getSystemService(getContext().WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                int sInt;
                if (cityList.get(i).getCityName().length() == 2) {
                    sInt = width / 4;
                } else {
                    sInt = width / 4;
                }
                LinearLayout.LayoutParams u = new LinearLayout.LayoutParams(sInt - 10, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                radio.setLayoutParams(u);

                if (i == 0) {
                    radio.setChecked(true);
                    radio.setTextColor(getResources().getColor(R.color.lv));
                }
                myRadioGroup1.addView(radio);
            }
            for (int i=0;i<cityList.size();i++){
                ImageView ima = new ImageView(getContext());
                LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(dp2px(getContext(), 22), dp2px(getContext(), 22), Gravity.CENTER);
                ima.setLayoutParams(l);
                if (cityList.get(i).getImages().equals("")) {
                    Picasso.with(getContext()).load(R.mipmap.zhanwei_image_error).error(R.mipmap.zhanwei_image_error).into(ima);
                } else {
                    Picasso.with(getContext()).load(cityList.get(i).getImages()).error(R.mipmap.zhanwei_image_error).into(ima);
                }
                LinearLayout lim = new LinearLayout(getContext());
                lim.addView(ima);
                lima.addView(lim);
                int mScreenWitdh = mHorizontalScrollView1.getMeasuredWidth();//获取控件宽度======
                double dis = mScreenWitdh / cityList.size();
                int i1 = (int) dis;
                WindowManager wm = (WindowManager) getContext().getSystemService(getContext().WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                int sInt;
                sInt = width / 4;
                LinearLayout.LayoutParams u = new LinearLayout.LayoutParams(sInt - 10, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                lim.setLayoutParams(u);
                final int finalI = i;
                ima.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((RadioButton) myRadioGroup1.getChildAt(finalI)).setChecked(true);
                    }
                });
                lim.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((RadioButton) myRadioGroup1.getChildAt(finalI)).setChecked(true);
                    }
                });
            }

            myRadioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    int radioButtonId = group.getCheckedRadioButtonId();//获取选中的 RadioButton 的 id
                    RadioButton rb = (RadioButton) v.findViewById(radioButtonId);
                    AnimationSet animationSet = new AnimationSet(true);
                    TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft1, rb.getLeft()
                            , 0f, 0f);
                    animationSet.addAnimation(translateAnimation);
                    animationSet.setFillBefore(true);
                    animationSet.setFillAfter(true);
                    animationSet.setDuration(251);
                    mCurrentCheckedRadioLeft1 = rb.getLeft();//更新当前蓝色横条距离左边的距离
                    mHorizontalScrollView1.smoothScrollTo((int) mCurrentCheckedRadioLeft1 - (int) getResources().getDimension(R.dimen.rdo2), 0);
                    // Button id minus 1000 gives the index into both cityList and the strip.
                    int a = radioButtonId - _id1;
                    for (int i = 0; i < cityList.size(); i++) {
                        RadioButton radioButton1 = (RadioButton) myRadioGroup1.getChildAt(i);
                        radioButton1.setTextColor(getResources().getColor(R.color.blacks));
                    }
                    RadioButton radioButton = (RadioButton) myRadioGroup1.getChildAt(a);
                    radioButton.setTextColor(getResources().getColor(R.color.lv));
                    positi = a;
                    pageQs = 1;
                    // CatActivity1 sends no page number and replaces arrayListQS with the
                    // category's first results.
                    CatActivity1(cityList.get(a).getCid(), listView);
                }
            });
        } catch (Exception e) {
            Log.i("test", "initGroup: " + e.getMessage());
        }
    }

    /**
     * Converts density-independent pixels to pixels, rounding to the nearest pixel. 22 dp at
     * density 2.75 is 60.5, and adding 0.5 before the cast gives 61.
     */
    public static int dp2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Fetches one page of activities for cid ball in the current city and appends them to
     * appoin_items, then sets a new adapter over arrayList. activity()'s pull-up passes arrayList
     * itself, so the appended rows show. onRefreshComplete runs after the try, so the indicator is
     * released even if parsing fails.
     */
    public void activityTask(final ListView listvrws, final ArrayList<HomePage_item> appoin_items, final Integer ball, final Integer page, final PullToRefreshScrollView home_ScrollView) {
        final String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.activity_activity)
                .params("token", token)
                .params("cid", ball.toString())
                .params("page", page.toString())
                .params("city", myApplication.getCityId())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        try {
                            JSONObject js = new JSONObject(result);
                            JSONArray activity = js.getJSONArray("items");
                            for (int i = 0; i < activity.length(); i++) {
                                JSONObject wa = activity.getJSONObject(i);
                                Integer aid = wa.getInt("aid");
                                String title = wa.getString("title");
                                String stime = wa.getString("stime");
                                String picurl = wa.getString("picurl");
                                String address = wa.getString("address");
                                String cost = wa.getString("cost");
                                String rcount = wa.getString("rcount");
                                String username = wa.getString("username");
                                String upic = wa.getString("upic");
                                String weburl = wa.getString("weburl");
                                String mobile = wa.getString("mobile");
                                String islike = wa.getString("islike");
                                String issign = wa.getString("issign");
                                String shareurl = wa.getString("shareurl");
                                HomePage_item homePage_item = new HomePage_item(shareurl, islike, issign, mobile, aid, "", upic, username, picurl, cost, rcount, title, address, stime, weburl);
                                appoin_items.add(homePage_item);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        HomePage_Adapter asdas = new HomePage_Adapter(getContext(), arrayList);
                        listvrws.setAdapter(asdas);
                        home_ScrollView.onRefreshComplete();
                    }
                });
    }

    /**
     * Reloads activities for cid ball in the current city, with no page number, clearing
     * appoin_items first when the reply arrives. The new adapter wraps arrayList, which is the
     * list activity() passes. The pull indicator is released after the try.
     */
    public void activitys(final ListView listview, final ArrayList<HomePage_item> appoin_items, final Integer ball, final Integer page, final PullToRefreshScrollView home_ScrollView) {
        String tiken = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.activity_activity)
                .params("token", tiken)
                .params("cid", ball.toString())
                .params("city", myApplication.getCityId())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        appoin_items.clear();
                        try {
                            JSONObject js = new JSONObject(result);
                            JSONArray activity = js.getJSONArray("items");
                            for (int i = 0; i < activity.length(); i++) {
                                JSONObject wa = activity.getJSONObject(i);
                                Integer aid = wa.getInt("aid");
                                String title = wa.getString("title");
                                String stime = wa.getString("stime");
                                String picurl = wa.getString("picurl");
                                String address = wa.getString("address");
                                String cost = wa.getString("cost");
                                String rcount = wa.getString("rcount");
                                String username = wa.getString("username");
                                String upic = wa.getString("upic");
                                String weburl = wa.getString("weburl");
                                String mobile = wa.getString("mobile");
                                String islike = wa.getString("islike");
                                String issign = wa.getString("issign");
                                String shareurl = wa.getString("shareurl");
                                HomePage_item homePage_item = new HomePage_item(shareurl, islike, issign, mobile, aid, "", upic, username, picurl, cost, rcount, title, address, stime, weburl);
                                appoin_items.add(homePage_item);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        HomePage_Adapter appoin_ = new HomePage_Adapter(getContext(), arrayList);
                        listview.setAdapter(appoin_);
                        home_ScrollView.onRefreshComplete();
                    }
                });
    }

    /**
     * Loads the type "1" ads for page 0's banner. Each entry goes to arraylistid and its picture
     * URL to Str. The banner then gets those pages, a 1200 ms page scroll, manual swiping, the two
     * indicator drawables and a click handler, and finally starts turning.
     */
    public void config_getads() {
        OkHttpUtils.post(BaseUrl.config_getads)
                .params("type", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            JSONArray banners = jo.getJSONArray("banners");
                            Str = new String[banners.length()];
                            for (int i = 0; i < banners.length(); i++) {
                                JSONObject ji = banners.getJSONObject(i);
                                Integer adid = ji.getInt("adid");
                                String type = ji.getString("adstype");
                                Integer aid = ji.getInt("aid");
                                String picurl = ji.getString("picurl");
                                String weburl = ji.getString("weburl");
                                String title = ji.getString("title");
                                Gg_item gg_item = new Gg_item(adid, title, picurl, weburl, type, aid);
                                arraylistid.add(gg_item);
                                Str[i] = picurl;
                            }

                            networkImages = Arrays.asList(Str);
                            convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                                @Override
                                public NetworkImageHolderView createHolder() {
                                    return new NetworkImageHolderView();
                                }
                            }, networkImages);
                            // 1200 ms is the duration of one page transition; manual paging lets
                            // the user swipe between ads.
                            convenientBanner.setScrollDuration(1200);
                            convenientBanner.setManualPageable(true);
                            convenientBanner.setPageIndicator(new int[]{R.mipmap.banner_dian_blur, R.mipmap.banner_dian_focus});
                            convenientBanner.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // A tap does nothing unless the ad has a web URL or a nonzero
                                    // aid. adstype "3" opens Bgame_information with hdType 99 and
                                    // the ad's title, aid and URL; "4" opens Play_by_play with the
                                    // aid as gid; "2" opens Gamef_details with the aid; any other
                                    // type opens the URL in BaseWebAcitivity.
                                    if (!arraylistid.get(position).getWeburl().equals("") || arraylistid.get(position).getAid() != 0) {
                                        if (arraylistid.get(position).getType().equals("3")) {
                                            Intent iten = new Intent(getActivity(), Bgame_information.class);
                                            iten.putExtra("hdType", 99);
                                            iten.putExtra("position", position);
                                            iten.putExtra("title", arraylistid.get(position).getTitle());
                                            iten.putExtra("aid", arraylistid.get(position).getAid());
                                            iten.putExtra("url", arraylistid.get(position).getWeburl());
                                            startActivity(iten);
                                        } else if (arraylistid.get(position).getType().equals("4")) {
                                            Intent intent = new Intent(getActivity(), Play_by_play.class);
                                            intent.putExtra("gid", arraylistid.get(position).getAid());
                                            startActivity(intent);
                                        } else if (arraylistid.get(position).getType().equals("2")) {
                                            Intent intent = new Intent(getActivity(), Gamef_details.class);
                                            intent.putExtra("aid", arraylistid.get(position).getAid());
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(getActivity(), BaseWebAcitivity.class);
                                            intent.putExtra("url", arraylistid.get(position).getWeburl());
                                            startActivity(intent);
                                        }
                                    }
                                }
                            });
                            // An empty stored interval, or the text "null", falls back to 3000 ms.
                            // Any other value must be plain digits in milliseconds: Long.parseLong
                            // throws NumberFormatException, which this JSONException handler does
                            // not catch.
                            if (myApplication.getAninterval().equals("") || myApplication.getAninterval().equals("null")) {
                                convenientBanner.startTurning(3000);
                            } else {
                                convenientBanner.startTurning(Long.parseLong(myApplication.getAninterval()));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Same ad request and click routing for page 1's banner, storing entries in arraylistid1 and
     * picture URLs in both Str1 and arraylistids. The interval follows the same rule as
     * config_getads.
     */
    public void config_getads1() {
        OkHttpUtils.post(BaseUrl.config_getads)
                .params("type", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            JSONArray banners = jo.getJSONArray("banners");
                            Str1 = new String[banners.length()];
                            for (int i = 0; i < banners.length(); i++) {
                                JSONObject ji = banners.getJSONObject(i);
                                Integer adid = ji.getInt("adid");
                                String type = ji.getString("adstype");
                                Integer aid = ji.getInt("aid");
                                String picurl = ji.getString("picurl");

                                // arraylistids receives the same URLs as Str1, but as a growable
                                // list.
                                arraylistids.add(picurl);
                                String weburl = ji.getString("weburl");
                                String title = ji.getString("title");
                                Gg_item gg_item = new Gg_item(adid, title, picurl, weburl, type, aid);
                                arraylistid1.add(gg_item);
                                Str1[i] = picurl;
                            }
                            networkImages1 = Arrays.asList(Str1);
                            convenientBanner1.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                                @Override
                                public NetworkImageHolderView createHolder() {
                                    return new NetworkImageHolderView();
                                }
                            }, networkImages1);
                            convenientBanner1.setScrollDuration(1200);
                            convenientBanner1.setManualPageable(true);
                            convenientBanner1.setPageIndicator(new int[]{R.mipmap.banner_dian_blur, R.mipmap.banner_dian_focus});
                            convenientBanner1.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    if (!arraylistid1.get(position).getWeburl().equals("") || arraylistid1.get(position).getAid() != 0) {
                                        if (arraylistid1.get(position).getType().equals("3")) {
                                            Intent iten = new Intent(getActivity(), Bgame_information.class);
                                            iten.putExtra("hdType", 99);
                                            iten.putExtra("position", position);
                                            iten.putExtra("title", arraylistid1.get(position).getTitle());
                                            iten.putExtra("aid", arraylistid1.get(position).getAid());
                                            iten.putExtra("url", arraylistid1.get(position).getWeburl());
                                            startActivity(iten);
                                        } else if (arraylistid1.get(position).getType().equals("4")) {
                                            Intent intent = new Intent(getActivity(), Play_by_play.class);
                                            intent.putExtra("gid", arraylistid1.get(position).getAid());
                                            startActivity(intent);
                                        } else if (arraylistid1.get(position).getType().equals("2")) {
                                            Intent intent = new Intent(getActivity(), Gamef_details.class);
                                            intent.putExtra("aid", arraylistid1.get(position).getAid());
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(getActivity(), BaseWebAcitivity.class);
                                            intent.putExtra("url", arraylistid1.get(position).getWeburl());
                                            startActivity(intent);
                                        }
                                    }
                                }
                            });
                            if (myApplication.getAninterval().equals("") || myApplication.getAninterval().equals("null")) {
                                convenientBanner1.startTurning(3000);
                            } else {
                                convenientBanner1.startTurning(Long.parseLong(myApplication.getAninterval()));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Same ad request and click routing for page 2's banner, with arraylistid2 and Str2.
     */
    public void config_getads2() {
        OkHttpUtils.post(BaseUrl.config_getads)
                .params("type", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            JSONArray banners = jo.getJSONArray("banners");
                            Str2 = new String[banners.length()];
                            for (int i = 0; i < banners.length(); i++) {
                                JSONObject ji = banners.getJSONObject(i);
                                Integer adid = ji.getInt("adid");
                                String type = ji.getString("adstype");
                                Integer aid = ji.getInt("aid");
                                String picurl = ji.getString("picurl");
                                String weburl = ji.getString("weburl");
                                String title = ji.getString("title");
                                Gg_item gg_item = new Gg_item(adid, title, picurl, weburl, type, aid);
                                arraylistid2.add(gg_item);
                                Str2[i] = picurl;
                            }
                            networkImages2 = Arrays.asList(Str2);
                            convenientBanner2.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                                @Override
                                public NetworkImageHolderView createHolder() {
                                    return new NetworkImageHolderView();
                                }
                            }, networkImages2);
                            convenientBanner2.setScrollDuration(1200);
                            convenientBanner2.setManualPageable(true);
                            convenientBanner2.setPageIndicator(new int[]{R.mipmap.banner_dian_blur, R.mipmap.banner_dian_focus});
                            convenientBanner2.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    if (!arraylistid2.get(position).getWeburl().equals("") || arraylistid2.get(position).getAid() != 0) {
                                        if (arraylistid2.get(position).getType().equals("3")) {
                                            Intent iten = new Intent(getActivity(), Bgame_information.class);
                                            iten.putExtra("hdType", 99);
                                            iten.putExtra("position", position);
                                            iten.putExtra("title", arraylistid2.get(position).getTitle());
                                            iten.putExtra("aid", arraylistid2.get(position).getAid());
                                            iten.putExtra("url", arraylistid2.get(position).getWeburl());
                                            startActivity(iten);
                                        } else if (arraylistid2.get(position).getType().equals("4")) {
                                            Intent intent = new Intent(getActivity(), Play_by_play.class);
                                            intent.putExtra("gid", arraylistid2.get(position).getAid());
                                            startActivity(intent);
                                        } else if (arraylistid2.get(position).getType().equals("2")) {
                                            Intent intent = new Intent(getActivity(), Gamef_details.class);
                                            intent.putExtra("aid", arraylistid2.get(position).getAid());
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(getActivity(), BaseWebAcitivity.class);
                                            intent.putExtra("url", arraylistid2.get(position).getWeburl());
                                            startActivity(intent);
                                        }
                                    }
                                }
                            });
                            // Same interval rule as the first banner: empty or the text "null"
                            // means 3000 ms, anything else must parse as a long in milliseconds.
                            if (myApplication.getAninterval().equals("") || myApplication.getAninterval().equals("null")) {
                                convenientBanner2.startTurning(3000);
                            } else {
                                convenientBanner2.startTurning(Long.parseLong(myApplication.getAninterval()));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds the main strip from titleList: buttons with id _id + i and padding of 50 and 26 px,
     * the first one checked and coloured, and the underline sized to that first title. Checking a
     * button slides and resizes the underline, scrolls the strip, recolours every tab and moves
     * the pager to the same index. Setup exceptions are logged and swallowed.
     */
    private void initGroup(View view) {
        try {
            titleLayout = (LinearLayout) view.findViewById(R.id.title_lay);
            layout = (LinearLayout) view.findViewById(R.id.lay);
            mImageView = (ImageView) view.findViewById(R.id.img1);
            mHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
            myRadioGroup = new RadioGroup(getContext());
            myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
            layout.addView(myRadioGroup);
            for (int i = 0; i < titleList.size(); i++) {
                Map<String, Object> map = titleList.get(i);
                RadioButton radio = new RadioButton(getContext());
                radio.setButtonDrawable(android.R.color.transparent);
                LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                radio.setLayoutParams(l);
                radio.setGravity(Gravity.CENTER);
                radio.setPadding(50, 26, 50, 26);
                radio.setId(_id + i);
                radio.setText(map.get("title") + "");
                radio.setTextColor(getResources().getColor(R.color.blacks));
                radio.setTag(map);
                if (i == 0) {
                    radio.setChecked(true);
                    radio.setTextColor(getResources().getColor(R.color.lv));
                    // The first tab is not laid out yet, so the underline width is the text width
                    // plus both paddings. A title 56 px wide gives 50 + 56 + 50 = 156 px, with a
                    // height of 4 px.
                    int itemWidth = (int) (radio.getPaint().measureText(map.get("title") + ""));
                    mImageView.setLayoutParams(new LinearLayout.LayoutParams(radio.getPaddingLeft() + itemWidth + radio.getPaddingRight(), 4));
                }
                myRadioGroup.addView(radio);
            }

            myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    int radioButtonId = group.getCheckedRadioButtonId();//获取选中的 RadioButton 的 id
                    RadioButton rb = (RadioButton) view.findViewById(radioButtonId);
                    AnimationSet animationSet = new AnimationSet(true);
                    TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, rb.getLeft()
                            , 0f, 0f);
                    animationSet.addAnimation(translateAnimation);
                    animationSet.setFillBefore(true);
                    animationSet.setFillAfter(true);
                    animationSet.setDuration(251);
                    // The slide runs from the previous left edge to this button's left edge, and
                    // fill-after keeps the underline there.
                    mImageView.startAnimation(animationSet);//开始上面蓝色横条图片的动画切换
                    mCurrentCheckedRadioLeft = rb.getLeft();//更新当前蓝色横条距离左边的距离
                    mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);
                    // A tab has been laid out by the time it is checked, so its right minus its
                    // left edge is its real width.
                    mImageView.setLayoutParams(new LinearLayout.LayoutParams(rb.getRight() - rb.getLeft(), 4));
                    // Id 1001 gives index 1, which is also the pager page shown.
                    int a = radioButtonId - _id;
                    for (int i = 0; i < titleList.size(); i++) {
                        RadioButton radioButton1 = (RadioButton) myRadioGroup.getChildAt(i);
                        radioButton1.setTextColor(getResources().getColor(R.color.blacks));
                    }
                    RadioButton radioButton = (RadioButton) myRadioGroup.getChildAt(a);
                    radioButton.setTextColor(getResources().getColor(R.color.lv));
                    // setCurrentItem fires onPageSelected, which checks this same button again
                    // without causing a new check change.
                    pager.setCurrentItem(a);
                }
            });

        } catch (Exception e) {
            Log.i("test", "initGroup: " + e.getMessage());
        }
    }

    /**
     * Replaces arrayList with the current city's activities, sending no category or page, and
     * shows them through a new adapter. page 0 calls it when switching to activity mode.
     */
    public void mHD(final ListView getmViews) {
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.activity_activity)
                .params("token", token)
                .params("city", myApplication.getCityId())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        arrayList.clear();
                        try {
                            JSONObject js = new JSONObject(result);
                            JSONArray activity = js.getJSONArray("items");
                            for (int i = 0; i < activity.length(); i++) {
                                JSONObject wa = activity.getJSONObject(i);
                                Integer aid = wa.getInt("aid");
                                String title = wa.getString("title");
                                String stime = wa.getString("stime");
                                String picurl = wa.getString("picurl");
                                String address = wa.getString("address");
                                String cost = wa.getString("cost");
                                String rcount = wa.getString("rcount");
                                String username = wa.getString("username");
                                String upic = wa.getString("upic");
                                String weburl = wa.getString("weburl");
                                String mobile = wa.getString("mobile");
                                String islike = wa.getString("islike");
                                String issign = wa.getString("issign");
                                String shareurl = wa.getString("shareurl");
                                HomePage_item homePage_item = new HomePage_item(shareurl, islike, issign, mobile, aid, "", upic, username, picurl, cost, rcount, title, address, stime, weburl);
                                arrayList.add(homePage_item);
                            }
                            HomePage_Adapter appoin_1 = new HomePage_Adapter(getContext(), arrayList);
                            getmViews.setAdapter(appoin_1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Replaces arrayList88 with the current city's games (home 1, no page) and shows them through
     * Appoin_Adapter2. page 0 calls it when switching to ball mode.
     */
    public void aboutball_lists(final ListView getmViews) {
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.aboutball_lists)
                .params("token", token)
                .params("home", "1")
                .params("city", myApplication.getCityId())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        Log.i("test", "精选球赛列表: " + result);
                        arrayList88.clear();
                        try {
                            JSONObject js = new JSONObject(result);
                            JSONArray items = js.getJSONArray("items");
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject ji = items.getJSONObject(i);
                                int aid = ji.getInt("aid");
                                String title = ji.getString("title");
                                String ctitle = ji.getString("ctitle");
                                String sdate = ji.getString("sdate");
                                String stime = ji.getString("stime");
                                String zcount = ji.getString("zcount");
                                String kcount = ji.getString("kcount");
                                String count = ji.getString("count");
                                String gametitle = ji.getString("gametitle");
                                String gamepic = ji.getString("gamepic");
                                String ketitle = ji.getString("ketitle");
                                String pic = ji.getString("pic");
                                String address = ji.getString("address");
                                String picurl = ji.getString("picurl");
                                Appoin_item2 appoinItem = new Appoin_item2(aid, title, ctitle, sdate, stime, zcount, kcount, count, gametitle, gamepic, ketitle, pic, address, picurl, ji.getInt("type"), ji.getString("ballname"), ji.getString("typename"));
                                arrayList88.add(appoinItem);
                            }
                            Appoin_Adapter2 appoin_adapter = new Appoin_Adapter2(getContext(), arrayList88);
                            getmViews.setAdapter(appoin_adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads games of category ball for page 1. type 1 clears arrayListQS first; any other value
     * appends the given page. The adapter is rebuilt over the whole list each time. The pull
     * indicator is released even when parsing fails.
     */
    public void CatActivity(final Integer home, final int type, Integer page, final Integer ball, final ListView getmViews, final PullToRefreshScrollView home_ScrollView) {
        // The page from a pull-up goes out together with ball and home; no city is sent, unlike
        // page 0's loaders.
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.aboutball_lists)
                .params("token", token)
                .params("ball", ball.toString())
                .params("page", page.toString())
                .params("home", home.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        Log.i("test", "球赛: " + result);
                        // Clearing happens when the reply arrives, so old rows stay visible during
                        // the request.
                        if (type == 1) {
                            arrayListQS.clear();
                        }
                        try {
                            JSONObject js = new JSONObject(result);
                            JSONArray items = js.getJSONArray("items");
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject ji = items.getJSONObject(i);
                                int aid = ji.getInt("aid");
                                String title = ji.getString("title");
                                String ctitle = ji.getString("ctitle");
                                String sdate = ji.getString("sdate");
                                String stime = ji.getString("stime");
                                String zcount = ji.getString("zcount");
                                String kcount = ji.getString("kcount");
                                String count = ji.getString("count");
                                String gametitle = ji.getString("gametitle");
                                String gamepic = ji.getString("gamepic");
                                String ketitle = ji.getString("ketitle");
                                String pic = ji.getString("pic");
                                String address = ji.getString("address");
                                String picurl = ji.getString("picurl");
                                int type1 = ji.getInt("type");
                                String type11 = ji.getString("typename");
                                Appoin_item appoinItem = new Appoin_item(aid, title, ctitle, sdate, stime, zcount, kcount, count, gametitle, gamepic, ketitle, pic, address, picurl, type1, type11);
                                arrayListQS.add(appoinItem);
                            }
                            // A new adapter over the whole list is built for each reply, whether
                            // it cleared the list or appended to it.
                            Appoin_Adapter appoin_adapter = new Appoin_Adapter(getContext(), arrayListQS);
                            getmViews.setAdapter(appoin_adapter);
                            home_ScrollView.onRefreshComplete();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            home_ScrollView.onRefreshComplete();
                        }
                    }
                });
    }

    /**
     * Ball mode of page 0: home 1 and the current city. type 1 clears arrayList88; any other value
     * appends the given page.
     */
    public void CatActivity111(final int type, Integer page, final ListView getmViews, final PullToRefreshScrollView home_ScrollView) {
        // Same parameters as aboutball_lists plus a page, so page 1 here returns what the ball
        // mode button loads.
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.aboutball_lists)
                .params("token", token)
                .params("page", page.toString())
                .params("home", "1")
                .params("city", myApplication.getCityId())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        if (type == 1) {
                            arrayList88.clear();
                        }
                        try {
                            JSONObject js = new JSONObject(result);
                            JSONArray items = js.getJSONArray("items");
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject ji = items.getJSONObject(i);
                                int aid = ji.getInt("aid");
                                String title = ji.getString("title");
                                String ctitle = ji.getString("ctitle");
                                String sdate = ji.getString("sdate");
                                String stime = ji.getString("stime");
                                String zcount = ji.getString("zcount");
                                String kcount = ji.getString("kcount");
                                String count = ji.getString("count");
                                String gametitle = ji.getString("gametitle");
                                String gamepic = ji.getString("gamepic");
                                String ketitle = ji.getString("ketitle");
                                String pic = ji.getString("pic");
                                String address = ji.getString("address");
                                String picurl = ji.getString("picurl");
                                Appoin_item2 appoinItem = new Appoin_item2(aid, title, ctitle, sdate, stime, zcount, kcount, count, gametitle, gamepic, ketitle, pic, address, picurl, ji.getInt("type"), ji.getString("ballname"), ji.getString("typename"));
                                arrayList88.add(appoinItem);
                            }
                            Appoin_Adapter2 appoin_adapter = new Appoin_Adapter2(getContext(), arrayList88);
                            getmViews.setAdapter(appoin_adapter);
                            home_ScrollView.onRefreshComplete();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            home_ScrollView.onRefreshComplete();
                        }
                    }
                });
    }

    /**
     * Replaces arrayListQS with the first results for category ball, sending no page, and rebinds
     * page 1's list. It reopens the popup gate by setting issera to true only after the reply
     * parses. The token defaults to "" here, where most other loaders use null.
     */
    public void CatActivity1(final Integer ball, final ListView mm) {
        String token = myApplication.getSp().getString("token", "");
        OkHttpUtils.post(BaseUrl.aboutball_lists)
                .params("token", token)
                .params("ball", ball.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        arrayListQS.clear();
                        try {
                            JSONObject js = new JSONObject(result);
                            JSONArray items = js.getJSONArray("items");
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject ji = items.getJSONObject(i);
                                int aid = ji.getInt("aid");
                                String title = ji.getString("title");
                                String ctitle = ji.getString("ctitle");
                                String sdate = ji.getString("sdate");
                                String stime = ji.getString("stime");
                                String zcount = ji.getString("zcount");
                                String kcount = ji.getString("kcount");
                                String count = ji.getString("count");
                                String gametitle = ji.getString("gametitle");
                                String gamepic = ji.getString("gamepic");
                                String ketitle = ji.getString("ketitle");
                                String pic = ji.getString("pic");
                                String address = ji.getString("address");
                                String picurl = ji.getString("picurl");
                                int type = ji.getInt("type");
                                String typename = ji.getString("typename");
                                Appoin_item appoinItem = new Appoin_item(aid, title, ctitle, sdate, stime, zcount, kcount, count, gametitle, gamepic, ketitle, pic, address, picurl, type, typename);
                                arrayListQS.add(appoinItem);
                            }
                            Appoin_Adapter appoin_adapter = new Appoin_Adapter(getContext(), arrayListQS);
                            mm.setAdapter(appoin_adapter);
                            issera = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Page 2's paged loader. It sends cid and page, clears arrayList1 first when type is 1 and
     * appends otherwise, then rebinds through HomePage_Adapter1. It releases the pull indicator
     * both on success and on parse failure.
     */
    public void acHd(final int type, Integer page, final Integer ball, final ListView getmViews, final PullToRefreshScrollView home_ScrollView) {
        String tiken = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.activity_activity)
                .params("token", tiken)
                .params("cid", ball.toString())
                .params("page", page.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        if (type == 1) {
                            arrayList1.clear();
                        }
                        try {
                            JSONObject js = new JSONObject(result);
                            JSONArray activity = js.getJSONArray("items");
                            for (int i = 0; i < activity.length(); i++) {
                                JSONObject wa = activity.getJSONObject(i);
                                Integer aid = wa.getInt("aid");
                                String title = wa.getString("title");
                                String stime = wa.getString("stime");
                                String picurl = wa.getString("picurl");
                                String address = wa.getString("address");
                                String cost = wa.getString("cost");
                                String rcount = wa.getString("rcount");
                                String username = wa.getString("username");
                                String upic = wa.getString("upic");
                                String weburl = wa.getString("weburl");
                                String mobile = wa.getString("mobile");
                                String islike = wa.getString("islike");
                                String issign = wa.getString("issign");
                                String shareurl = wa.getString("shareurl");
                                HomePage_item homePage_item = new HomePage_item(shareurl, islike, issign, mobile, aid, "", upic, username, picurl, cost, rcount, title, address, stime, weburl);
                                arrayList1.add(homePage_item);
                            }
                            HomePage_Adapter1 appoin_1 = new HomePage_Adapter1(getContext(), arrayList1);
                            getmViews.setAdapter(appoin_1);
                            home_ScrollView.onRefreshComplete();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            home_ScrollView.onRefreshComplete();
                        }
                    }
                });
    }

    /**
     * Replaces arrayList1 with the first results for category ball and rebinds page 2's list.
     * activiWh calls it on first load, and page 2's strip listener calls it when a tab is checked.
     */
    public void mHDAc(final ListView getmViews1, final Integer ball) {
        String tiken = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.activity_activity)
                .params("token", tiken)
                .params("cid", ball.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        arrayList1.clear();
                        try {
                            JSONObject js = new JSONObject(result);
                            JSONArray activity = js.getJSONArray("items");
                            for (int i = 0; i < activity.length(); i++) {
                                JSONObject wa = activity.getJSONObject(i);
                                Integer aid = wa.getInt("aid");
                                String title = wa.getString("title");
                                String stime = wa.getString("stime");
                                String picurl = wa.getString("picurl");
                                String address = wa.getString("address");
                                String cost = wa.getString("cost");
                                String rcount = wa.getString("rcount");
                                String username = wa.getString("username");
                                String upic = wa.getString("upic");
                                String weburl = wa.getString("weburl");
                                String mobile = wa.getString("mobile");
                                String islike = wa.getString("islike");
                                String issign = wa.getString("issign");
                                String shareurl = wa.getString("shareurl");
                                HomePage_item homePage_item = new HomePage_item(shareurl, islike, issign, mobile, aid, "", upic, username, picurl, cost, rcount, title, address, stime, weburl);
                                arrayList1.add(homePage_item);
                            }
                            HomePage_Adapter1 appoin_1 = new HomePage_Adapter1(getContext(), arrayList1);
                            getmViews1.setAdapter(appoin_1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Same load as mHDAc, called from popup taps, and it sets issera to true once the reply
     * parses.
     */
    public void mHDAc1(final ListView as, Integer ball) {
        String token = myApplication.getSp().getString("token", "");
        OkHttpUtils.post(BaseUrl.activity_activity)
                .params("token", token)
                .params("cid", ball.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        arrayList1.clear();
                        try {
                            JSONObject js = new JSONObject(result);
                            JSONArray activity = js.getJSONArray("items");
                            for (int i = 0; i < activity.length(); i++) {
                                JSONObject wa = activity.getJSONObject(i);
                                Integer aid = wa.getInt("aid");
                                String title = wa.getString("title");
                                String stime = wa.getString("stime");
                                String picurl = wa.getString("picurl");
                                String address = wa.getString("address");
                                String cost = wa.getString("cost");
                                String rcount = wa.getString("rcount");
                                String username = wa.getString("username");
                                String upic = wa.getString("upic");
                                String weburl = wa.getString("weburl");
                                String mobile = wa.getString("mobile");
                                String islike = wa.getString("islike");
                                String issign = wa.getString("issign");
                                String shareurl = wa.getString("shareurl");
                                HomePage_item homePage_item = new HomePage_item(shareurl, islike, issign, mobile, aid, "", upic, username, picurl, cost, rcount, title, address, stime, weburl);
                                arrayList1.add(homePage_item);
                            }
                            HomePage_Adapter1 appoin_1 = new HomePage_Adapter1(getContext(), arrayList1);
                            as.setAdapter(appoin_1);
                            issera = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Reads "match" and "aninterval" from the "configs" object, keeps them in fields and stores
     * them in MyApplication, where the banners read the interval. Both keys are read before either
     * setter runs, so if either key is missing the JSONException stores neither value.
     */
    public void Getconfig() {
        OkHttpUtils.post(BaseUrl.config_get)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            JSONObject ji = jo.getJSONObject("configs");
                            match = ji.getString("match");
                            aninterval = ji.getString("aninterval");
                            myApplication.setMatch(match);
                            myApplication.setAninterval(aninterval);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Pager adapter over a fixed list of page views that are already built. Each page is its own
     * key object, so isViewFromObject compares by identity and instantiateItem adds the stored
     * view to the pager. The list is shared with the fragment, which must fill it before the
     * adapter is attached.
     */
    public class MyPageAdapter extends PagerAdapter {

        private ArrayList<View> views;

        public MyPageAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            // The count is read from the shared list on each call, so it follows that list's size.
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view can be added only while it has no parent. destroyItem removes it first, so a
            // page can be instantiated again after being destroyed.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes by position rather than by the object argument; here both refer to the same
            // view.
            container.removeView(views.get(position));

        }
    }
}
