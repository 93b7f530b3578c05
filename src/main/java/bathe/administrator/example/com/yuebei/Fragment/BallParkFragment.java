/*
 * Shows a pull-to-refresh list of courts fetched from the court endpoint, with three header tabs
 * that open popups to filter by area or category or to pick a sort order. Until a popup choice is
 * made, the default request runs (typeid 1) and pages by city and location using page1. Any choice
 * sets typeid to 2, after which refreshes send the stored ball, city and sort values and page with
 * page. Every response writes into the single arrayList that park_adapter draws: a first-page load
 * replaces it and a pull-up appends to it. The three popups share the popupWindow field and dim
 * the host window until they are dismissed.
 */
package bathe.administrator.example.com.yuebei.Fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.ADapter.Addr_Adapter;
import bathe.administrator.example.com.yuebei.ADapter.Park_Adapter;
import bathe.administrator.example.com.yuebei.ADapter.Type_Adapter;
import bathe.administrator.example.com.yuebei.MActivity.Login;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.activity.Stadium_information;
import bathe.administrator.example.com.yuebei.item.Addr;
import bathe.administrator.example.com.yuebei.item.ParkItem;
import bathe.administrator.example.com.yuebei.item.Type_item;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.MyDegrees;
import bathe.administrator.example.com.yuebei.util.MyListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 球场fragment
 */

public class BallParkFragment extends Fragment implements View.OnClickListener
{
    /**
     * Header tab labels for area, category and sort; xian1 to xian3 are their underlines, and down
     * and down1 are the arrow images recoloured by onClick.
     */
    TextView diqu, fenlei, paixu;
    ImageView down, down1;
    View xian1, xian2, xian3;
    LinearLayout ballmAlls, ball_wal;
    MyApplication myApplication;
    MyListView parkListview;
    Park_Adapter park_adapter;
    /**
     * Backs park_adapter by reference, so every request below mutates this list and then notifies
     * the adapter instead of building a new one.
     */
    ArrayList<ParkItem> arrayList = new ArrayList<>();
    PullToRefreshScrollView park_PullToRefreshScrollView;
    Type_Adapter type_Adapter;
    /**
     * Filled by typeList and shown by the category popup; it is cleared and refilled each time a
     * response arrives.
     */
    ArrayList<Type_item> type_arrayList = new ArrayList<>();
    /**
     * Filled by user_getareas() for the area popup, cleared before each parse.
     */
    ArrayList<Addr> addrArraylist = new ArrayList<>();
    Addr_Adapter addrAdapter;
    GridView type_gridview, type_addr;
    /**
     * Holds only the most recently created popup; the item handlers in Px, mClass and
     * user_getareas(View) dismiss whatever this field points to when they run.
     */
    private PopupWindow popupWindow;

    /**
     * Next page number for the filtered list. aboutball_courninfoType resets it to 2 and sends no
     * page, and aboutball_courninfoTask sends it and then increments it after reading a response.
     */
    int page = 2;//页数
    /**
     * Next page number for the default list, rewritten by aboutball_courninfo to the requested
     * page plus one.
     */
    int page1 = 2;
    /**
     * Category id sent as the ball parameter; it stays 0 until a category is picked in mClass.
     */
    Integer ball = 0;
    /**
     * Area id as a string; it stays empty until an area is picked, so filtered requests made
     * earlier send an empty area.
     */
    String city = "";//地址
    /**
     * Set to "2" when 热度 is picked and to "1" when 距离 is picked in Px.
     */
    String sort = "1";//排序
    /**
     * Every popup selection sets this to 2, and nothing shown sets it back to 1, so pull actions
     * keep using the filtered requests from then on.
     */
    int typeid = 1;//1: 默认列表, 2: 筛选列表
    String name;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment returns the view itself, so it is not attached to the container here.
        View view = inflater.inflate(R.layout.fragment_ball_park, container, false);
        initView(view);
        return view;
    }

    public void initView(View view) {
        // The loading dialog is closed only in aboutball_courninfo, once a response arrives or
        // the request fails.
        MyDegrees.show(getContext(), "加载中...", true, null);
        // The application object supplies the city name and id, coordinates and shared preferences
        // read throughout this class.
        myApplication = (MyApplication) getActivity().getApplication();
        diqu = (TextView) view.findViewById(R.id.diqu);
        fenlei = (TextView) view.findViewById(R.id.fenlei);
        paixu = (TextView) view.findViewById(R.id.paixu);
        xian1 = view.findViewById(R.id.xian1);
        xian2 = view.findViewById(R.id.xian2);
        xian3 = view.findViewById(R.id.xian3);
        down = (ImageView) view.findViewById(R.id.down);
        down1 = (ImageView) view.findViewById(R.id.down1);
        LinearLayout one = (LinearLayout) view.findViewById(R.id.one);
        LinearLayout two = (LinearLayout) view.findViewById(R.id.two);
        LinearLayout three = (LinearLayout) view.findViewById(R.id.three);
        ballmAlls = (LinearLayout) view.findViewById(R.id.ballmAlls);
        ball_wal = (LinearLayout) view.findViewById(R.id.ball_wal);
        park_PullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.park_PullToRefreshScrollView);
        // BOTH enables pull-down, which reloads the first page, and pull-up, which loads the next
        // page.
        park_PullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        parkListview = (MyListView) view.findViewById(R.id.parkListview);
        // The placeholder 地区 is shown when no city name is stored or when the stored name is
        // already the placeholder.
        if (myApplication.getCityName().equals("") || myApplication.getCityName().equals("地区")) {
            diqu.setText("地区");
        } else {
            diqu.setText(myApplication.getCityName());
        }
        diqu.setTextColor(getResources().getColor(R.color.lv));
        xian1.setVisibility(View.VISIBLE);
        setBang();
        // The adapter shares arrayList, so the first load below fills the list this adapter
        // already draws.
        park_adapter = new Park_Adapter(getContext(), arrayList, myApplication);
        parkListview.setAdapter(park_adapter);
        // Page 1 with type 0 clears the list before filling it.
        aboutball_courninfo(1, 0);
        parkListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The checked flag comes from shared preferences and defaults to false, so a
                // missing value sends the user to Login.
                boolean ischeckd = myApplication.getSp().getBoolean("ischeckd", false);
                if (ischeckd) {
                    // Prevents a get on an empty list when a row is tapped while the list is
                    // cleared.
                    if (arrayList.size() != 0) {
                        Intent intent = new Intent(getActivity(), Stadium_information.class);
                        intent.putExtra("aid", arrayList.get(position).getAid());
                        intent.putExtra("type", 99);
                        startActivity(intent);
                      // While the category label still reads 分类, ball 0 is stored as "all";
                      // otherwise the court's ball is stored, which every item copies from the
                      // response's top-level ball field.
                      if(fenlei.getText().toString().trim().equals("分类")){
                          //所有
                          myApplication.setBall(0);
                      }else{
                          myApplication.setBall(Integer.valueOf(arrayList.get(position).getBall()));
                      }
                    }
                } else {
                    startActivity(new Intent(getActivity(), Login.class));
                }
            }
        });
        //刷新
        park_PullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A default reload restores page1 to 2 before asking for page 1, so the next
                // pull-up resumes at page 2; a filtered reload resets page inside
                // aboutball_courninfoType.
                if (typeid == 1) {
                    page1 = 2;
                    aboutball_courninfo(1, 0);
                } else {
                    aboutball_courninfoType(ball, city, sort);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (typeid == 1) {
                    // The request uses the current counter, which advances only once the response's
                    // courts have been read. For example, the first pull-up asks for page 2 and the
                    // next one for page 3.
                    aboutball_courninfo(page1, 1);
                } else {
                    // The filtered pull-up appends using page and the current ball, city and sort.
                    aboutball_courninfoTask(page, ball, city, sort);
                }

            }
        });
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
    }

    //状态恢复
    public void setBang() {
        // Resets all three labels to the unselected colour; each tab in onClick calls it first and
        // then highlights its own label.
        diqu.setTextColor(getResources().getColor(R.color.black_1));
        fenlei.setTextColor(getResources().getColor(R.color.black_1));
        paixu.setTextColor(getResources().getColor(R.color.black_1));
    }

    @Override
    public void onClick(View v) {
        // Each tab highlights its label, shows only its underline, sets the arrow images, and then
        // opens its popup.
        switch (v.getId())
        {
            case R.id.one:
                setBang();
                diqu.setTextColor(getResources().getColor(R.color.lv));
                xian1.setVisibility(View.VISIBLE);
                xian2.setVisibility(View.INVISIBLE);
                xian3.setVisibility(View.INVISIBLE);
                down.setBackgroundResource(R.mipmap.down1);
                down1.setBackgroundResource(R.mipmap.down1);
                // The tapped tab is passed as the anchor used to compute where the popup appears.
                user_getareas(v);
                break;
            case R.id.two:
                setBang();
                fenlei.setTextColor(getResources().getColor(R.color.lv));
                xian1.setVisibility(View.INVISIBLE);
                xian2.setVisibility(View.VISIBLE);
                xian3.setVisibility(View.INVISIBLE);
                down.setBackgroundResource(R.mipmap.donwah);
                down1.setBackgroundResource(R.mipmap.down1);
                mClass(v);

                break;
            case R.id.three:
                setBang();
                paixu.setTextColor(getResources().getColor(R.color.lv));
                xian1.setVisibility(View.INVISIBLE);
                xian2.setVisibility(View.INVISIBLE);
                xian3.setVisibility(View.VISIBLE);
                down1.setBackgroundResource(R.mipmap.donwah);
                down.setBackgroundResource(R.mipmap.down1);
                // The sort popup is anchored under xian3, the sort underline, rather than the
                // tapped tab.
                Px(xian3);
                break;
            default:
                break;
        }


    }

    //--------------------------------------popwindow
    public void Px(View view) {
        // The sort popup offers two choices; each keeps the current ball and city and reloads the
        // filtered list with the new sort.
        View popView = getActivity().getLayoutInflater().inflate(R.layout.buju_layout1, null);
        TextView tvDelte = (TextView) popView.findViewById(R.id.tv_1);
        TextView mCleale = (TextView) popView.findViewById(R.id.mCleale1);

        tvDelte.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 热度 maps to sort "2".
                paixu.setText("热度");
                sort = "2";
                typeid = 2;
                aboutball_courninfoType(ball, city, sort);
                popupWindow.dismiss();
            }
        });

        mCleale.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 距离 maps to sort "1", the same value the field starts with.
                paixu.setText("距离");
                sort = "1";
                typeid = 2;
                aboutball_courninfoType(ball, city, sort);
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.PopAnimStyle);//添加弹出、弹入的动画
        // A background drawable together with outside-touchable and focusable lets a tap outside
        // the popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the host window while the popup is shown; onDismiss restores alpha 1.0.
        lp.alpha = 0.9f;
        getActivity().getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        // The popup's top-left is placed at the anchor's left edge just below its bottom. For
        // example, an anchor at (0, 300) that is 4 pixels high puts the popup at (0, 304).
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + view.getHeight());
    }

    //---------------------------------------------------type
    public void mClass(View v) {
        // A new popup, adapter and request are created on every tap, and the grid shows whatever
        // type_arrayList holds until typeList's response refills it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.type_layouts, null, false);
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        type_gridview = (GridView) view.findViewById(R.id.type_types);
        type_Adapter = new Type_Adapter(getContext(), type_arrayList);
        type_gridview.setAdapter(type_Adapter);
        typeList();

        type_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a category updates the label, stores its cid as ball and reloads the
                // filtered list with the current city and sort.
                fenlei.setText(type_arrayList.get(position).getCatname());
                ball = type_arrayList.get(position).getCid();
                name = type_arrayList.get(position).getCatname();
                typeid = 2;
                aboutball_courninfoType(ball, city, sort);
                popupWindow.dismiss();
            }
        });
        // ColorDrawable(0) is fully transparent, so only the inflated layout is visible while
        // outside taps can still dismiss.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        //设置弹出的动画
        popupWindow.setAnimationStyle(R.style.PopAnimStyle);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.9f;
        getActivity().getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // The popup spans the width (x 0, MATCH_PARENT) and sits below the header blocks. For
        // example, a tab at y 200 that is 40 high, with ballmAlls at 100 and ball_wal at 40, gives
        // 200 - 40 + 100 + 40 + 10 = 310.
        popupWindow.showAtLocation(v, Gravity.TOP, 0, location[1] - v.getHeight() + ballmAlls.getHeight() + ball_wal.getHeight() + 10);
    }

    //---------------------------------------------------地区
    public void user_getareas(View v) {
        // Mirrors mClass but lists areas of the current city, filled asynchronously by
        // user_getareas().
        View view = LayoutInflater.from(getContext()).inflate(R.layout.type_layout1, null, false);
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        type_addr = (GridView) view.findViewById(R.id.type_addr);
        addrAdapter = new Addr_Adapter(getContext(), addrArraylist);
        type_addr.setAdapter(addrAdapter);
        user_getareas();
        type_addr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //按地区筛选
                diqu.setText(addrArraylist.get(position).getName());
                // The area id is kept as a string so later category or sort changes filter by the
                // same area.
                city = String.valueOf(addrArraylist.get(position).getId());
                typeid = 2;
                aboutball_courninfoType(ball, String.valueOf(addrArraylist.get(position).getId()), sort);
                popupWindow.dismiss();
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        //设置弹出的动画
        popupWindow.setAnimationStyle(R.style.PopAnimStyle);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.9f;
        getActivity().getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.showAtLocation(v, Gravity.TOP, 0, location[1] - v.getHeight() + ballmAlls.getHeight() + ball_wal.getHeight() + 10);
    }

    //-----------------------------------------------类型
    public void typeList() {
        // Posts pid "3" and reads an items array of cid and catname; the adapter is notified only
        // when every item parses.
        OkHttpUtils.post(BaseUrl.activity_activitycat).params("pid", "3").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String reuslt, Request request, @Nullable Response response) {
                type_arrayList.clear();
                try {
                    JSONObject js = new JSONObject(reuslt);
                    JSONArray items = js.getJSONArray("items");
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject ji = items.getJSONObject(i);
                        int cid = ji.getInt("cid");
                        String catname = ji.getString("catname");
                        Type_item item = new Type_item(cid, catname, false);
                        type_arrayList.add(item);
                    }
                    type_Adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //-----------------------------------------------地区
    public void user_getareas() {
        // Posts the current city id as pid and expects a top-level JSON array of id and name
        // objects.
        OkHttpUtils.post(BaseUrl.user_getareas).params("pid", myApplication.getCityId()).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                addrArraylist.clear();
                try {
                    JSONArray ji = new JSONArray(s);
                    for (int i = 0; i < ji.length(); i++) {
                        JSONObject ja = ji.getJSONObject(i);
                        int id = ja.getInt("id");
                        String name = ja.getString("name");
                        Addr arr = new Addr(id, name);
                        addrArraylist.add(arr);
                    }
                    addrAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //-------------------------------------------------------球场列表信息
    public void aboutball_courninfo(Integer page, final Integer type) {
        // An absent token is sent as an empty string.
        String token = myApplication.getSp().getString("token", "");
        // The default request sends page, city id and coordinates, and no ball, sort or area.
        OkHttpUtils.post(BaseUrl.aboutball_courts)
                .params("token", token)
                .params("page", page.toString())
                .params("city", myApplication.getCityId())
                .params("lng", String.valueOf(myApplication.getLongitude()))
                .params("lat", String.valueOf(myApplication.getLatitude()))
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        Log.i("test", "球场信息: " + result);
                        // Type 0 means a first-page load that replaces the list; type 1 means a
                        // pull-up that appends.
                        if (type == 0) {
                            arrayList.clear();
                        }
                        try {
                            JSONObject js = new JSONObject(result);
                            JSONArray courtes = js.getJSONArray("courtes");
                            // The counter advances once the courts array exists, before any item
                            // is read. For example, a request for page 2 sets page1 to 3 even if a
                            // later item fails to parse.
                            BallParkFragment.this.page1 = page + 1;
                            for (int i = 0; i < courtes.length(); i++) {
                                JSONObject ji = courtes.getJSONObject(i);
                                int aid = ji.getInt("aid");
                                String title = ji.getString("title");
                                String tel = ji.getString("tel");
                                String address = ji.getString("address");
                                String like = ji.getString("like");
                                String picurl = ji.getString("picurl");
                                int islike = ji.getInt("islike");
                                // Every court gets the response-level ball value rather than a
                                // per-court value.
                                ParkItem parkItem = new ParkItem(aid, like, title, address, tel, picurl, js.getString("ball"), islike);
                                arrayList.add(parkItem);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try, so the list redraws and the indicator stops even
                        // when parsing fails part way.
                        park_adapter.notifyDataSetChanged();
                        park_PullToRefreshScrollView.onRefreshComplete();
                        // Closes the loading dialog shown in initView; this also runs on every
                        // later default refresh.
                        MyDegrees.stop();
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        park_PullToRefreshScrollView.onRefreshComplete();
                        // The failure path also stops the indicator and the dialog, so neither
                        // stays visible after a failed request.
                        MyDegrees.stop();
                    }
                });

    }

    //筛选后的球场列表
    public void aboutball_courninfoType(Integer ball, String city, String cort) {
        // No page parameter is sent, so this loads the first filtered page, and resetting page to
        // 2 makes the next pull-up ask for page 2.
        page = 2;
        String token = myApplication.getSp().getString("token", "");
        OkHttpUtils.post(BaseUrl.aboutball_courts)
                .params("token", token)
                .params("ball", ball.toString())
                .params("sort", cort)
                .params("area", city)
                .params("lng", String.valueOf(myApplication.getLongitude()))
                .params("lat", String.valueOf(myApplication.getLatitude()))
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        Log.i("test", "球场信息type: " + result);
                        // The list is cleared on every response, so a filter change or pull-down
                        // replaces all rows shown.
                        arrayList.clear();
                        try {
                            JSONObject js = new JSONObject(result);
                            JSONArray courtes = js.getJSONArray("courtes");
                            for (int i = 0; i < courtes.length(); i++) {
                                JSONObject ji = courtes.getJSONObject(i);
                                int aid = ji.getInt("aid");
                                String title = ji.getString("title");
                                String tel = ji.getString("tel");
                                String address = ji.getString("address");
                                String like = ji.getString("like");
                                String picurl = ji.getString("picurl");
                                int islike = ji.getInt("islike");
                                ParkItem parkItem = new ParkItem(aid, like, title, address, tel, picurl,js.getString("ball"), islike);
                                arrayList.add(parkItem);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Outside the try, so the list redraws and the refresh indicator stops even
                        // when parsing fails.
                        park_adapter.notifyDataSetChanged();
                        park_PullToRefreshScrollView.onRefreshComplete();
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // Only the refresh indicator is stopped; this path does not close the
                        // loading dialog.
                        super.onError(isFromCache, call, response, e);
                        park_PullToRefreshScrollView.onRefreshComplete();
                    }
                });

    }

    //筛选后的球场列表，加载更多
    public void aboutball_courninfoTask(Integer page, Integer ball, String city, String cort) {
        // Appends the next filtered page to arrayList without clearing it.
        String token = myApplication.getSp().getString("token", "");
        OkHttpUtils.post(BaseUrl.aboutball_courts)
                .params("token", token)
                .params("ball", ball.toString())
                .params("sort", cort)
                .params("area", city)
                .params("page", page.toString())
                .params("lng", String.valueOf(myApplication.getLongitude()))
                .params("lat", String.valueOf(myApplication.getLatitude()))
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        Log.i("test", "球场信息: " + result);
                        try {
                            JSONObject js = new JSONObject(result);
                            JSONArray courtes = js.getJSONArray("courtes");
                            // Advances only after the courts array is read. For example, page 2
                            // becomes 3, so repeated pull-ups walk 2, 3, 4.
                            BallParkFragment.this.page++;
                            for (int i = 0; i < courtes.length(); i++) {
                                JSONObject ji = courtes.getJSONObject(i);
                                int aid = ji.getInt("aid");
                                String title = ji.getString("title");
                                String tel = ji.getString("tel");
                                String address = ji.getString("address");
                                String like = ji.getString("like");
                                String picurl = ji.getString("picurl");
                                int islike = ji.getInt("islike");
                                ParkItem parkItem = new ParkItem(aid, like, title, address, tel, picurl, js.getString("ball"), islike);
                                arrayList.add(parkItem);
                            }
                            // Unlike the other two court requests, the redraw happens only when
                            // parsing succeeds.
                            park_adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The indicator stops whether or not parsing succeeded.
                        park_PullToRefreshScrollView.onRefreshComplete();
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        // A failed page leaves page unchanged, so the next pull-up asks for the
                        // same page again.
                        park_PullToRefreshScrollView.onRefreshComplete();
                    }
                });

    }
}
