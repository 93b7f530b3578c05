/*
 * Shows a pull-to-refresh list of clubs from the club_clubs endpoint, filtered by a category id
 * (cid) and a type (pid) that the user picks from a popup of two category grids. initView binds
 * the views, sends the first load with cid 0 and pid 0, and registers all listeners. Pull-down
 * calls club_list, which replaces the list and resets paging. Pull-up calls club_listTask, which
 * appends the next page. The fields cid, pid and page are shared by the listeners and the request
 * methods, so a category picked in the popup also applies to later refreshes and pull-ups.
 * activity_activitycat fills the two popup grids from entries 1 and 2 of its response's items
 * array.
 */
package bathe.administrator.example.com.yuebei.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.ADapter.Gamef_Adapter;
import bathe.administrator.example.com.yuebei.ADapter.Type_Adapter;
import bathe.administrator.example.com.yuebei.ADapter.Type_Adapter1;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.item.Gamef_item;
import bathe.administrator.example.com.yuebei.item.Type_item;
import bathe.administrator.example.com.yuebei.item.Type_item1;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.MyDegrees;
import bathe.administrator.example.com.yuebei.util.MyListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Whole  extends AppCompatActivity{
    private MyApplication myApplication;
    private MyListView whole_mylistview;
    private TextView mClub_Whole;
    private PopupWindow popupWindow;
    /**
     * Rows shown by the club list. The adapter holds this same list, so every change must be
     * followed by notifyDataSetChanged. club_list clears it, club_listTask appends to it, and the
     * item click listener reads it by row position.
     */
    private ArrayList<Gamef_item> arrayList=new ArrayList<>();
    private PullToRefreshScrollView whole_ScrollView;

    /**
     * adapter2 and adapter3 are created again each time the popup opens. activity_activitycat
     * notifies them, so they must be assigned before that call runs.
     */
    private Type_Adapter adapter2;
    private Gamef_Adapter adapter;
    private Type_Adapter1 adapter3;
    /**
     * Next page to request on pull-up. It starts at 2 because the first load in club_list sends no
     * page parameter. It is incremented after each pull-up request is sent, so the first pull-up
     * asks for 2 and the next for 3. Each club_list reload sets it back to 2.
     */
    private Integer page=2;
    /**
     * arrayList2 holds the children of items[1] and backs the first popup grid. arrayList3 holds
     * the children of items[2] and backs the second grid.
     */
    private ArrayList<Type_item> arrayList2=new ArrayList<>();
    private ArrayList<Type_item1> arrayList3=new ArrayList<>();
    /**
     * The header's measured height is part of the popup's vertical offset in the category button
     * handler.
     */
    private LinearLayout mHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whole);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blacks), 0);
        initView();
    }

    /**
     * 页面初始化
     */
    public void initView(){
        // Pairs with MyDegrees.stop in every callback of club_list and club_listTask, so the first
        // load's response or error ends it.
        MyDegrees.show(this, "", false, null);
        myApplication= (MyApplication) getApplication();
        whole_mylistview= (MyListView) findViewById(R.id.whole_mylistview);
        whole_ScrollView= (PullToRefreshScrollView) findViewById(R.id.whole_ScrollView);
        // BOTH enables pull-down and pull-up, so both methods of the OnRefreshListener2 below are
        // called.
        whole_ScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mClub_Whole= (TextView) findViewById(R.id.mClub_Whole);

        adapter=new Gamef_Adapter(myApplication,1,this,arrayList);
        whole_mylistview.setAdapter(adapter);//列表适配
        mHeader= (LinearLayout) findViewById(R.id.mHeader);
        FrameLayout mWh_Back= (FrameLayout) findViewById(R.id.mWh_Back);
        FrameLayout mWh_Down= (FrameLayout) findViewById(R.id.mWh_Down);

        // Initial load with cid 0 and pid 0, which the club_list javadoc marks as type "all". This
        // matches the initial values of the cid and pid fields, so a later pull-down repeats the
        // same query.
        club_list(0,0);

        whole_mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent =new Intent(Whole.this,Gamef_details.class);
                // The clicked position is used directly as an index into arrayList, so row order
                // must match the list order.
                intent.putExtra("aid",arrayList.get(i).getAid());
                startActivity(intent);
            }
        });

        whole_ScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Reuses the stored filter, so a refresh after a popup selection reloads the same
                // category instead of all clubs.
                club_list(cid,pid);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Sends the current page, then increments it. Example: the first pull-up sends 2
                // and leaves page at 3. If that request fails, club_listTask's onError sets page
                // back to 2, so the next pull-up asks for 2 again.
                club_listTask(page,pid,cid);
                page++;
            }
        });
        //返回
        mWh_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //分类按钮
        mWh_Down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup, its grids and its adapters are built fresh on every click, and the
                // categories are fetched again each time.
                View view = LayoutInflater.from(Whole.this).inflate(R.layout.classfy_layout, null,false);
                popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                GridView gri_type = (GridView) view.findViewById(R.id.gri_types);
                GridView mGri_huwai = (GridView) view.findViewById(R.id.mGri_huwai);
                Button mDoms= (Button) view.findViewById(R.id.mDoms);
                adapter2 = new Type_Adapter(Whole.this,arrayList2);
                gri_type.setAdapter(adapter2);
                adapter3= new Type_Adapter1(Whole.this,arrayList3);
                mGri_huwai.setAdapter(adapter3);

                activity_activitycat();//首页分类
                gri_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A pick in the first grid uses type 3, and a pick in the second grid uses
                        // type 2. club_list gets the values as arguments, so storing cid and pid
                        // afterwards does not change this request. It only affects later pull-down
                        // and pull-up requests.
                        club_list(arrayList2.get(position).getCid(),3);
                        cid=arrayList2.get(position).getCid();
                        pid=3;
                        popupWindow.dismiss();
                    }
                });
                //互外功能分类
                mGri_huwai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        club_list(arrayList3.get(position).getCid(),2);
                        cid=arrayList3.get(position).getCid();
                        pid=2;
                        popupWindow.dismiss();
                    }
                });
                //隐藏分类按钮
                mDoms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

                //点击其他地方消失
                popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setAnimationStyle(R.style.PopAnimStyle);
                // Dims the activity window to 90% opacity while the popup is shown. The dismiss
                // listener below restores it to 1, whichever way the popup closes.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha=0.9f;
                getWindow().setAttributes(lp);

                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha=1f;
                        getWindow().setAttributes(lp);
                    }
                });

                // The y offset is the button's top on screen, minus its height, plus the header
                // height, plus 52 px. Example: top 60, height 48, header 120 gives 60 - 48 + 120 +
                // 52 = 184 px below the top of the screen.
                int[] location = new int[2];
                v.getLocationOnScreen(location);

                popupWindow.showAtLocation(v, Gravity.TOP, 0, location[1] - v.getHeight() + mHeader.getHeight()+52);
            }
        });
    }

    /**
     * 首页分类
     */
    public void activity_activitycat(){
        // Posts with no parameters. On a response it clears both category lists, then fills them
        // from items[1].children and items[2].children. If parsing throws partway, the lists keep
        // what was added so far, and the adapters are not notified.
        OkHttpUtils
                .post(BaseUrl.activity_activitycat)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        Log.i("test","首页分类: "+s);
                        arrayList2.clear();
                        arrayList3.clear();
                        try {
                            JSONObject json=new JSONObject(s);
                            JSONArray items = json.getJSONArray("items");
                            JSONObject object1=items.getJSONObject(1);
                            JSONArray children = object1.getJSONArray("children");
                            for (int i = 0; i < children.length(); i++) {
                                JSONObject j=children.getJSONObject(i);
                                Integer cid=j.getInt("cid");
                                String catname=j.getString("catname");
                                Type_item type_item=new Type_item(cid,catname,false);
                                arrayList2.add(type_item);
                            }
                            JSONObject object2=items.getJSONObject(2);
                            JSONArray children1 = object2.getJSONArray("children");
                            for (int i = 0; i < children1.length(); i++) {
                                JSONObject j=children1.getJSONObject(i);
                                Integer cid=j.getInt("cid");
                                String catname=j.getString("catname");
                                Type_item1 type_item=new Type_item1(cid,catname,false);
                                arrayList3.add(type_item);
                            }
                            adapter2.notifyDataSetChanged();
                            adapter3.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Current filter shared by the popup listeners and the refresh listeners. Both start at 0 and
     * are set only by a grid selection.
     */
    private Integer cid=0;
    private Integer pid=0;
    /**
     * @param cid 分类id
     * @param pid 类型  0 全部
     */
    public void club_list(Integer cid,Integer pid){
        page=2;
        // Null when no token has been stored.
        final String token = myApplication.getSp().getString("token", null);
        OkHttpUtils
                .post(BaseUrl.club_clubs)
                .params("token",token)
                .params("city",myApplication.getCityId())
                .params("cid",cid.toString())
                .params("pid",pid.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        Log.i("test","俱乐部列表: "+s);
                        // Cleared before parsing, so a status other than 1 or a parse error leaves
                        // the list empty and shows the empty-state text below.
                        arrayList.clear();
                        try {
                            JSONObject js=new JSONObject(s);
                            int status = js.getInt("status");
                            // items is read before status is checked, so a response without an
                            // items array throws. The list then stays empty, whatever the status.
                            JSONArray items = js.getJSONArray("items");
                            if (status==1){
                                for (int i = 0; i < items.length(); i++) {
                                    JSONObject ji=items.getJSONObject(i);
                                    int aid = ji.getInt("aid");//活动id
                                    String title = ji.getString("title");//标题
                                    String address = ji.getString("address");//地址
                                    String picurl = ji.getString("picurl");//图片
                                    String acount = ji.getString("acount");//活动数量
                                    String dynamic = ji.getString("dynamic");//活动动态
                                    int islike = ji.getInt("islike");
                                    Gamef_item g=new Gamef_item(aid,picurl,title,address,acount,dynamic,islike);
                                    arrayList.add(g);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The empty-state text depends only on whether this reload produced rows.
                        // club_listTask never changes it.
                        if (arrayList.size()==0){
                            mClub_Whole.setVisibility(View.VISIBLE);
                        }else {
                            mClub_Whole.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                        whole_ScrollView.onRefreshComplete();
                        MyDegrees.stop();
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        // On error the list is left as it was, but the refresh animation and the
                        // MyDegrees display are still ended.
                        whole_ScrollView.onRefreshComplete();
                        MyDegrees.stop();
                    }
                });
    }

    /**
     * 加载更多，结果追加到列表
     *
     * @param page 页码
     * @param pid  类型
     * @param cid  分类id
     */
    public void club_listTask (final Integer page, Integer pid, Integer cid){
        // Same endpoint and filters as club_list, plus a page number. Results are appended without
        // clearing. Its parameter order is page, pid, cid, unlike club_list's cid, pid.
        final String token = myApplication.getSp().getString("token", null);
        OkHttpUtils
                .post(BaseUrl.club_clubs)
                .params("token",token)
                .params("page",page.toString())
                .params("city",myApplication.getCityId())
                .params("pid",pid.toString())
                .params("cid",cid.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        Log.i("test","俱乐部列表: "+s);
                        try {
                            JSONObject js=new JSONObject(s);
                            int status = js.getInt("status");
                            JSONArray items = js.getJSONArray("items");
                            if (status==1){
                                for (int i = 0; i < items.length(); i++) {
                                    JSONObject ji=items.getJSONObject(i);
                                    int aid = ji.getInt("aid");//活动id
                                    String title = ji.getString("title");//标题
                                    String address = ji.getString("address");//地址
                                    String picurl = ji.getString("picurl");//图片
                                    String acount = ji.getString("acount");//活动数量
                                    String dynamic = ji.getString("dynamic");//活动动态
                                    int islike = ji.getInt("islike");
                                    Gamef_item g=new Gamef_item(aid,picurl,title,address,acount,dynamic,islike);
                                    arrayList.add(g);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        adapter.notifyDataSetChanged();
                        whole_ScrollView.onRefreshComplete();
                        MyDegrees.stop();
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        // Resets the shared counter to the page this request sent, undoing the
                        // increment made by onPullUpToRefresh, so the next pull-up retries this
                        // page.
                        Whole.this.page = page;
                        whole_ScrollView.onRefreshComplete();
                        MyDegrees.stop();
                    }
                });
    }
}
