/*
 * Shows the user's itinerary as a month calendar above a two-page pager: page 0 lists the
 * activities the user signed up for, page 1 the ball games. intiView wires the widgets, loads
 * today's activities and asks the server which days of the month have trips so those cells get
 * marked. A calendar click stores the chosen date in datas and reloads the list of the tab that
 * isok says is showing; that load then chains into a load of the other list, so both pages always
 * reflect the same date. Pulling up at the end of either list appends the next page from the
 * server into the same backing list the adapter holds.
 */
package bathe.administrator.example.com.yuebei.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.ADapter.Match_Adapter;
import bathe.administrator.example.com.yuebei.ADapter.Rout_Adapter;
import bathe.administrator.example.com.yuebei.MActivity.DeToJoin;
import bathe.administrator.example.com.yuebei.MainActivity;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.activity.Game_details;
import bathe.administrator.example.com.yuebei.data.CaledarAdapter;
import bathe.administrator.example.com.yuebei.data.CalendarBean;
import bathe.administrator.example.com.yuebei.data.CalendarDateView;
import bathe.administrator.example.com.yuebei.data.CalendarUtil;
import bathe.administrator.example.com.yuebei.data.CalendarView;
import bathe.administrator.example.com.yuebei.data.Utilsst;
import bathe.administrator.example.com.yuebei.item.Match_item;
import bathe.administrator.example.com.yuebei.item.Rout_item;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.StatusBarUtils;
import bathe.administrator.example.com.yuebei.util.ToastUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//行程
public class RouteF extends Fragment implements View.OnClickListener {
    /**
     * Filled once in intiView; every request method reads the token from shared preferences again
     * into a local instead of using this field.
     */
    String token;
    TextView mTitle;
    LinearLayout aleft,aright;//向左向右

    ViewPager rtvp;
    CalendarDateView calendarDateView;
    /**
     * Selected day as yyyy-MM-dd; starts as today and is replaced on each calendar click, then
     * reused by onResume and by the chained reloads.
     */
    String datas;
    RadioGroup rgoup;
    RadioButton course_huodng2,course_qiusai2;
    /**
     * The two pager pages, both inflated from data_layout: index 0 holds the activity list, index
     * 1 the ball game list, and the load methods look their widgets up by these indexes.
     */
    ArrayList<View> views;
    /**
     * Adapter of rtvp; notified at the end of each reload chain.
     */
    MyTaskAdpater taskAdpater;
    MainActivity mainActivity;
    Match_Adapter match_adapter;
    /**
     * Backing list of the activity adapter; cleared by each full reload and appended to by each
     * extra page.
     */
    ArrayList<Rout_item> arrayList=new ArrayList<>();
    Rout_Adapter adapter;
    /**
     * Backing list of the ball game adapter, cleared and appended in the same way as arrayList.
     */
    ArrayList<Match_item> match_items=new ArrayList<>();
    /**
     * True while the activity tab is showing, false for ball games; decides which list a calendar
     * click loads and which end of the reload chain notifies the pager.
     */
    boolean isok=true;
    /**
     * Next page numbers for pull-up loading of activities and ball games; both reset to 2 on a
     * full reload because the first page comes from the request without a page parameter.
     */
    Integer page=2,pages = 2;
    Integer str;
    boolean vhe=true;
    MyApplication myApplication;
    /**
     * Inflates the fragment layout and two separate copies of data_layout for the pager pages
     * before intiView runs, because intiView starts requests whose callbacks look up widgets
     * inside these two views.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        View view=inflater.inflate(R.layout.routef,null,false);
        StatusBarUtils.setWindowStatusBarColor(getActivity(), R.color.green1);
        views=new ArrayList<>();
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.data_layout, null);
        View convertView1 = LayoutInflater.from(getContext()).inflate(R.layout.data_layout, null);
        views.add(convertView);
        views.add(convertView1);
        intiView(view);
        return view;
    }
    /**
     * The activity tab is checked first so isok starts true; the first load therefore fills page 0
     * and chains into page 1, while getpost marks the calendar days independently.
     */
    public void intiView(View view){

        myApplication = (MyApplication) getActivity().getApplication();
        token=myApplication.getSp().getString("token",null);
        rtvp=(ViewPager)view.findViewById(R.id.rtvp);
        rgoup=(RadioGroup)view. findViewById(R.id.rgoup);
        mainActivity=(MainActivity)getActivity();
        course_huodng2=(RadioButton)view.findViewById(R.id.course_huodng2);
        course_qiusai2=(RadioButton)view.findViewById(R.id.course_qiusai2);
        calendarDateView = (CalendarDateView)view.findViewById(R.id.calendarDateView);
        mTitle = (TextView) view.findViewById(R.id.title);//年月
        aleft = (LinearLayout) view.findViewById(R.id.btn_prev_month);
        aright= (LinearLayout) view.findViewById(R.id.btn_next_month);
        // Checking here happens before the change listener is set, so it does not move the pager
        // or touch isok.
        course_huodng2.setChecked(true);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        String dates = formatter.format(curDate);
        datas = dates;
        order_myactivity(dates);
        getpost();
        // views is passed as the pager's page list, so the pager and the load callbacks share the
        // same two view objects.
        taskAdpater = new MyTaskAdpater(getContext(), views);
        rtvp.setAdapter(taskAdpater);


        rgoup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Moves the pager to match the tapped button and records the tab in isok; the text
                // colours are updated by the pager listener below once the page settles.
                switch (i){
                    case R.id.course_huodng2 :
                        rtvp.setCurrentItem(0);
                        isok=true;
                        break;
                    case R.id.course_qiusai2 :
                        rtvp.setCurrentItem(1);
                        isok=false;
                        break;
                }
            }

        });
        rtvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 2 is ViewPager.SCROLL_STATE_SETTLING, so this runs when a swipe or a
                // button-driven move settles; the current item already names the target page, and
                // checking its button keeps the radio group, the colours and isok in step with the
                // page.
                if (state==2){
                    switch (rtvp.getCurrentItem()){
                        case 0:
                            course_huodng2.setTextColor(getResources().getColor(R.color.white));
                            course_qiusai2.setTextColor(getResources().getColor(R.color.lv));
                            course_huodng2.setChecked(true);
                            isok=true;
                            break;
                        case 1:
                            course_huodng2.setTextColor(getResources().getColor(R.color.lv));
                            course_qiusai2.setTextColor(getResources().getColor(R.color.white));
                            course_qiusai2.setChecked(true);
                            isok=false;
                            break;

                    }
                }
            }
        });

        // Supplies each day cell of the calendar; cells are reused, so only the text, colour and
        // size are set per bean.
        calendarDateView.setAdapter(new CaledarAdapter() {
            @Override
            public View getView(View convertView, ViewGroup parentView, CalendarBean bean) {

                // A fresh cell is inflated only when none is handed in, and gets a square size
                // with the same value passed to Utilsst.px for width and height.
                if(convertView == null){
                    convertView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_calendar, null);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(Utilsst.px(50), Utilsst.px(50));
                    convertView.setLayoutParams(params);
                }


                TextView textView = (TextView) convertView.findViewById(R.id.text);
                textView.setText(""+bean.day);


                // Cells whose mothFlag is non-zero are drawn grey; cells with mothFlag 0 are white
                // at size 16.
                if(bean.mothFlag != 0){
                    textView.setVisibility(View.VISIBLE);
                    textView.setTextColor(getResources().getColor(R.color.alpha_gray));
                }else{
                    textView.setTextColor(getResources().getColor(R.color.white));
                    textView.setTextSize(16);
                }
                return convertView;
            }
        });

        calendarDateView.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion, CalendarBean bean) {
                ((TextView)mTitle).setText(bean.year+"年"+ getDisPlayNumber(bean.moth) +"月");
                // getDisPlayNumber pads month and day, so moth 7 and day 4 give the suffix -07-04,
                // matching the yyyy-MM-dd form datas had from the start.
                datas=bean.year+"-"+getDisPlayNumber(bean.moth)+"-"+getDisPlayNumber(bean.day);
                // Only the tab that is showing is requested here; its callback then loads the
                // other tab for the same date.
                if (isok){
                    order_myactivity(datas);
                }else{
                    order_myballgame(datas);
                }

            }
        });

        calendarDateView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // The third element of the selection array is taken as the selected CalendarBean
                // of the page now showing.
                CalendarView calendarView = (CalendarView)calendarDateView.getCView();
                Object[] obs = calendarView.getSelect();
                CalendarBean bean = (CalendarBean)obs[2];

                int[] date = CalendarUtil.getYMD(new Date());
                // getYMD returns year, month and day at indexes 0, 1 and 2; when the selected day
                // on the new page is today, getpost runs again to redraw the today and trip marks.
                if (bean.year == date[0] &&bean.moth == date[1] &&bean.day == date[2]){
                    getpost();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The initial title is not zero padded, so month 3 shows as 3月 here but as 03月 after a
        // calendar click.
        int[] data = CalendarUtil.getYMD(new Date());
        ((TextView)mTitle).setText(data[0]+"年"+data[1]+"月");

        aleft.setOnClickListener(this);
        aright.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {


        // Prev and next step the calendar one page back or forward from the page it is on.
        int current = calendarDateView.getCurrentItem();

        switch (view.getId()){
            case R.id.btn_prev_month:
                calendarDateView.setCurrentItem(current-1);
                break;
            case R.id.btn_next_month:
                calendarDateView.setCurrentItem(current+1);
                break;
        }

    }
    //我报名的活动
    public void order_myactivity(String data) {
        // Fetches the activities signed up for on one date and rebuilds page 0 around them. When
        // isok is true it then loads ball games for datas, and when false it ends the chain by
        // notifying the pager; order_myballgame does the mirror image, so whichever tab starts,
        // each list is loaded once.
        String token=myApplication.getSp().getString("token",null);
        OkHttpUtils.post(BaseUrl.order_myactivity)
                .params("token",token)
                .params("date",data)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        Log.i("test", "我报名的活动: " + result);
                        // The list is cleared before parsing, so a failure status or unparsable
                        // body leaves the activity list empty.
                        arrayList.clear();
                        try {
                            JSONObject js=new JSONObject(result);
                            int suc=js.getInt("status");
                            String msg=js.getString("msg");
                            // A status of 1 means success; any other value shows the server's msg
                            // as a toast.
                            if (suc==1){
                                JSONArray items = js.getJSONArray("items");
                                for (int i = 0; i < items.length(); i++) {
                                    JSONObject ji = items.getJSONObject(i);
                                    String  orderid = ji.getString("orderid");
                                    String  ostatus= ji.getString("ostatus");
                                    String  picurl= ji.getString("picurl");
                                    String  title= ji.getString("title");
                                    String  stime= ji.getString("stime");
                                    String  address= ji.getString("address");
                                    String cost=ji.getString("cost");
                                    // The seventh constructor argument is always the fixed text
                                    // 取消活动 for every activity row.
                                    Rout_item rout_item=new Rout_item(orderid,picurl,title,address,stime,ostatus,"取消活动",cost);
                                    arrayList.add(rout_item);
                                }
                                // All widgets are looked up inside page 0 of views, whichever tab
                                // is showing when the response arrives.
                                final View convertView=views.get(0);
                                final PullToRefreshScrollView data_ScrollView=(PullToRefreshScrollView)convertView.findViewById(R.id.data_ScrollView);
                                // PULL_FROM_END allows only pulling up at the bottom, which is the
                                // gesture that loads more pages.
                                data_ScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

                                ListView data_MyListView=(ListView)convertView.findViewById(R.id.data_MyListView);
                                LinearLayout gone_Linears=(LinearLayout)convertView.findViewById(R.id.gone_Linears);
                                Button go_homes=(Button)convertView.findViewById(R.id.go_homes);
                                TextView No_login=(TextView)convertView.findViewById(R.id.No_login);
                                // The empty placeholder shows only when the day has no activities;
                                // No_login is hidden in both cases.
                                if (arrayList.size()==0){
                                    gone_Linears.setVisibility(View.VISIBLE);
                                    No_login.setVisibility(View.GONE);
                                }else {
                                    gone_Linears.setVisibility(View.GONE);
                                    No_login.setVisibility(View.GONE);
                                }
                                go_homes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The empty-state button asks MainActivity to show another
                                        // fragment via initFragment(0,1).
                                        mainActivity.initFragment(0,1);
                                    }
                                });
                                // A new adapter is built on every full reload;
                                // order_myactivityTask later notifies whichever adapter was built
                                // last.
                                adapter=new Rout_Adapter(getContext(),arrayList);
                                data_MyListView.setAdapter(adapter);
                                data_MyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent =new Intent(getActivity(),DeToJoin.class);
                                        // The tapped row's orderid is passed to DeToJoin; position
                                        // indexes arrayList directly.
                                        intent.putExtra("orderid",arrayList.get(position).getOrderid());
                                        startActivity(intent);
                                    }
                                });
                                // With isok true the chain continues into ball games for datas;
                                // with false this call is the end of a chain that order_myballgame
                                // started.
                                if (isok){
                                    order_myballgame(datas);
                                }else {
                                    taskAdpater.notifyDataSetChanged();
                                }

                                // Page 1 came from the request above, so the next pull asks for
                                // page 2.
                                page=2;
                                // The listener is installed only after adapter is assigned, so
                                // order_myactivityTask always finds it set.
                                data_ScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                                    @Override
                                    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                                        // The page value is passed before the increment, so the
                                        // first pull asks for 2 and the next for 3; data is the
                                        // date of this reload, not any later click.
                                        order_myactivityTask(data,page,data_ScrollView);
                                        page++;
                                    }
                                });
                            }else {
                                // A failure status toasts the message and shows the now empty
                                // list; the chain into the other tab does not continue.
                                ToastUtils.toast(getContext(),msg);
                                if (adapter!=null){
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a parse failure the cleared list is shown through the previous
                            // adapter, if any; the chain stops here too.
                            if (adapter!=null){
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }
    /**
     * Appends one more page of activities for the same day. onRefreshComplete runs on success, on
     * a failure status and when the JSON fails to parse.
     */
    public void order_myactivityTask(String data, Integer page, final PullToRefreshScrollView data_ScrollView) {
        // Same request as order_myactivity plus a page number sent as text; rows are appended to
        // arrayList rather than replacing it.
        String token=myApplication.getSp().getString("token",null);
        OkHttpUtils.post(BaseUrl.order_myactivity)
                .params("token",token)
                .params("date",data)
                .params("page",page.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        Log.i("test", "我报名的活动: " + result);
                        try {
                            JSONObject js=new JSONObject(result);
                            int suc=js.getInt("status");
                            String msg=js.getString("msg");
                            if (suc==1){
                                JSONArray items = js.getJSONArray("items");
                                for (int i = 0; i < items.length(); i++) {
                                        JSONObject ji = items.getJSONObject(i);
                                    String  orderid = ji.getString("orderid");
                                    String  ostatus= ji.getString("ostatus");
                                    String  picurl= ji.getString("picurl");
                                    String  title= ji.getString("title");
                                    String  stime= ji.getString("stime");
                                    String  address= ji.getString("address");
                                    String cost=ji.getString("cost");
                                    Rout_item rout_item=new Rout_item(orderid,picurl,title,address,stime,ostatus,"取消活动",cost);
                                    arrayList.add(rout_item);
                                }
                                // adapter is the one built by the last full reload, which is also
                                // the one this listener was installed from.
                                adapter.notifyDataSetChanged();
                                data_ScrollView.onRefreshComplete();
                            }else {
                                ToastUtils.toast(getContext(),msg);
                                data_ScrollView.onRefreshComplete();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            data_ScrollView.onRefreshComplete();
                        }
                    }
                });
    }

    //我报名的球赛
    public void order_myballgame(String data){
        // Fetches the ball games signed up for on one date and rebuilds page 1, then continues or
        // ends the reload chain as the mirror of order_myactivity.
        String token=myApplication.getSp().getString("token",null);
        OkHttpUtils.post(BaseUrl.order_myballgame)
                .params("token",token)
                .params("date",data)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        Log.i("test", "我报名的球赛: " + result);
                        // Cleared before parsing, so a body that fails to parse leaves the ball
                        // game list empty.
                        match_items.clear();
                        try {
                            JSONObject js=new JSONObject(result);
                            // Unlike the activity request, no status field is checked; a body
                            // without an items array fails as a JSONException.
                            JSONArray items = js.getJSONArray("items");
                                for (int i = 0; i < items.length(); i++) {
                                    JSONObject ji = items.getJSONObject(i);
                                    String  gameid = ji.getString("gameid");
                                    String  orderid = ji.getString("orderid");
                                    String  ostatus = ji.getString("ostatus");
                                    String  ball = ji.getString("ball");
                                    String  count = ji.getString("count");
                                    String  zcount = ji.getString("zcount");
                                    String  kcount = ji.getString("kcount");
                                    String gametitle=ji.getString("gametitle");
                                    String gamepic=ji.getString("gamepic");
                                    String ketitle=ji.getString("ketitle");
                                    String  pic = ji.getString("pic");
                                    String  stime = ji.getString("stime");
                                    String cost=ji.getString("cost");
                                    String mobile=ji.getString("mobile");
                                    // The fourth constructor argument is always passed as an empty
                                    // string here.
                                    Match_item  item=new Match_item(gameid,orderid,ostatus,"",ball,count,zcount,kcount,gametitle,
                                            gamepic,ketitle,pic,stime,cost,mobile);
                                    match_items.add(item);
                                }
                            // Widgets come from page 1 of views whichever tab is showing.
                            final View convertView=views.get(1);
                            final PullToRefreshScrollView data_ScrollView=(PullToRefreshScrollView)convertView.findViewById(R.id.data_ScrollView);
                            data_ScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

                            ListView data_MyListView=(ListView)convertView.findViewById(R.id.data_MyListView);
                            LinearLayout gone_Linears=(LinearLayout)convertView.findViewById(R.id.gone_Linears);
                            Button go_homes=(Button)convertView.findViewById(R.id.go_homes);
                            TextView No_login=(TextView)convertView.findViewById(R.id.No_login);
                            if (match_items.size()==0){
                                gone_Linears.setVisibility(View.VISIBLE);
                                No_login.setVisibility(View.GONE);
                            }else {
                                gone_Linears.setVisibility(View.GONE);
                                No_login.setVisibility(View.GONE);
                            }
                            go_homes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mainActivity.initFragment(0,1);
                                }
                            });
                            // Built fresh on each full reload; order_myballgameTask notifies the
                            // latest one, which is set before the refresh listener below exists.
                            match_adapter=new Match_Adapter(getContext(),match_items);
                            data_MyListView.setAdapter(match_adapter);
                            data_MyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Game_details receives both the orderid and the gameid of the
                                    // tapped row, read from match_items by position.
                                    Intent intent =new Intent(getActivity(),Game_details.class);
                                    intent.putExtra("orderid",match_items.get(position).getOrderid());
                                    intent.putExtra("gameid",match_items.get(position).getGameid());
                                    startActivity(intent);
                                }
                            });

                            // With isok true this call was chained from order_myactivity and only
                            // refreshes the pager; with false it continues into activities for
                            // datas.
                            if (isok){
                                taskAdpater.notifyDataSetChanged();
                            }else {
                                order_myactivity(datas);
                            }

                            // The first page came from the request above, so the next pull asks
                            // for page 2.
                            pages=2;
                            data_ScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                                @Override
                                public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                                    // Passes the current page value and then increments it, so
                                    // successive pulls ask for 2, 3, 4 and so on for the same
                                    // date.
                                    order_myballgameTask(data,pages,data_ScrollView);
                                    pages++;
                                }
                            });
                        } catch (JSONException e) {
                            // On a parse failure the previous ball game adapter, if any, is
                            // notified so the cleared list is shown; the chain stops here.
                            e.printStackTrace();
                            if (match_adapter!=null){
                                match_adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * Loads one more page of ball games for the same date and appends it to match_items.
     */
    public void order_myballgameTask(String data, Integer pages, final PullToRefreshScrollView data_ScrollView) {
            String token=myApplication.getSp().getString("token",null);
        OkHttpUtils.post(BaseUrl.order_myballgame)
                .params("token",token)
                .params("date",data)
                .params("page",pages.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        Log.i("test", "我报名的球赛: " + result);
                        try {
                            JSONObject js=new JSONObject(result);
                            // As in order_myballgame, no status is checked; a missing items array
                            // ends parsing through the catch.
                            JSONArray items = js.getJSONArray("items");
                                for (int i = 0; i < items.length(); i++) {
                                    JSONObject ji = items.getJSONObject(i);
                                    String  gameid = ji.getString("gameid");
                                    String  orderid = ji.getString("orderid");
                                    String  ostatus = ji.getString("ostatus");
                                    String  ball = ji.getString("ball");
                                    String  count = ji.getString("count");
                                    String  zcount = ji.getString("zcount");
                                    String  kcount = ji.getString("kcount");
                                    String gametitle=ji.getString("gametitle");
                                    String gamepic=ji.getString("gamepic");
                                    String ketitle=ji.getString("ketitle");
                                    String  pic = ji.getString("pic");
                                    String  stime = ji.getString("stime");
                                    String cost=ji.getString("cost");
                                    String mobile=ji.getString("mobile");
                                    Match_item  item=new Match_item(gameid,orderid,ostatus,"",ball,count,zcount,kcount,gametitle,
                                            gamepic,ketitle,pic,stime,cost,mobile);
                                    match_items.add(item);
                                }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try block, so the list is notified and the pull indicator
                        // is released even when the body fails to parse.
                        match_adapter.notifyDataSetChanged();
                        data_ScrollView.onRefreshComplete();
                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads only the tab that is showing, and the chain above reloads the other one. datas
        // holds today's date until a calendar day has been clicked.
        if (isok){
            order_myactivity(datas);
        }else {
            order_myballgame(datas);
        }
    }

    /**
     * Pads to two digits for the title and the date string: 5 becomes "05" and 12 stays "12".
     */
    private String getDisPlayNumber(int num) {
        return num < 10 ? "0" + num : "" + num;
    }

    /**
     * Serves the prebuilt pages without creating views: the count comes from the list given to the
     * constructor, while adding and removing use the outer views list, which is the same list
     * here.
     */
    public class MyTaskAdpater extends PagerAdapter {
        Context context;
        ArrayList<View> arrayList;

        public MyTaskAdpater(Context context, ArrayList<View> arrayList) {
            this.context = context;
            this.arrayList = arrayList;

        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the test that matches a
            // page to its object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view is added to the container directly; the same view object is reused
            // each time the pager brings the page back.
            container.addView(views.get(position));
            return views.get(position);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, so it can be added again later.
            container.removeView(views.get(position));
        }

    }
    /**
     * Asks the server for trip days with only the token and marks them on the calendar. The first
     * block styles today's cell regardless of the response; the second marks each returned day and
     * re-applies today's style when today is one of them.
     */
    public void  getpost(){
        String token=myApplication.getSp().getString("token",null);
        OkHttpUtils.post(BaseUrl.order_monthtrip)
                .params("token",token)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        Log.i("test", "行程: "+s);
                        try {
                            SimpleDateFormat formatter = new SimpleDateFormat("dd");
                            Date curDate = new Date(System.currentTimeMillis());
                            String dates = formatter.format(curDate);
                            // Today is taken as a day-of-month number and its cell fetched with
                            // getSele; any exception while styling it is swallowed so the trip
                            // marking below still runs.
                            TextView textView = (TextView)calendarDateView.getSele(Integer.parseInt(dates)).findViewById(R.id.text);
                            textView.setBackgroundResource(R.drawable.today_bg);
                            textView.setText(Integer.parseInt(dates)+"\n今天");
                            textView.setTextColor(getResources().getColor(R.color.lv));
                        }catch (Exception E){

                        }
                        try {
                            SimpleDateFormat formatter = new SimpleDateFormat("dd");
                            Date curDate = new Date(System.currentTimeMillis());
                            String dates = formatter.format(curDate);
                            JSONObject js=new JSONObject(s);
                            String status=js.getString("status");
                            // Status is compared as a string here, so "1" marks success; any other
                            // value leaves the cells as they are.
                            if (status.equals("1")){
                                JSONArray items = js.getJSONArray("items");
                                for (int i = 0; i < items.length(); i++) {
                                JSONObject jo=items.getJSONObject(i);
                                // Each item's date is an int used as a day number: getv returns
                                // that day's cell, which gets the select_day_bg background and the
                                // visible mCalen_Bj badge.
                                int date=jo.getInt("date");
                                View view = calendarDateView.getv(date);
                                TextView txt = (TextView)view.findViewById(R.id.text);
                                TextView mCalen_Bj = (TextView)view.findViewById(R.id.mCalen_Bj);
                                    txt.setBackgroundResource(R.drawable.select_day_bg);
                                    mCalen_Bj.setVisibility(View.VISIBLE);
                                    // When the marked day is today, today's background, text and
                                    // colour are re-applied over select_day_bg, and the badge
                                    // stays visible, so today keeps its look while still showing a
                                    // trip.
                                    if (Integer.parseInt(dates)==date){
                                        TextView textView = (TextView)view.findViewById(R.id.text);
                                        TextView mCalen_Bj1  = (TextView)view.findViewById(R.id.mCalen_Bj);
                                        textView.setBackgroundResource(R.drawable.today_bg);
                                        textView.setText(Integer.parseInt(dates)+"\n今天");
                                        textView.setTextColor(getResources().getColor(R.color.lv));
                                        mCalen_Bj1.setVisibility(View.VISIBLE);
                                    }
                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    // Network errors only go to the base callback; the calendar keeps whatever
                    // marks it already has.
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);

                    }
                });
    }
}
