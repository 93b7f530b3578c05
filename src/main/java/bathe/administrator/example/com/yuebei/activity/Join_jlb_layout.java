/*
 * Lists the clubs the user has joined and hands a chosen club back to the screen that opened this
 * one. initView shows a loading dialog, binds Gamef_Adapter to arrayList and calls club_joinclub,
 * which fetches the first page with only the token. club_joinclubTask fetches later pages with a
 * page parameter. Both loaders append parsed items to the same arrayList and refresh the adapter.
 * Pull-down clears the list, resets page and reloads the first page, and pull-up asks for the page
 * held in the field. On an item tap, myApplication.getJoinID() picks the result: 2 returns result
 * code 9, 1 returns result code 6, and any other value leaves the screen open.
 */
package bathe.administrator.example.com.yuebei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.ADapter.Gamef_Adapter;
import bathe.administrator.example.com.yuebei.MActivity.MBase;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.item.Gamef_item;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.MyDegrees;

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

public class Join_jlb_layout extends MBase {

    LinearLayout mJlb_Null;
    TextView mJlb_goHome;
    PullToRefreshScrollView mJlb_ScrollView;
    ListView mJlb_MyListView;
    MyApplication myApplication;
    Integer id;

    /**
     * The single data list shared by both loaders, the adapter and the item click handler, which
     * indexes it by list position.
     */
    private ArrayList<Gamef_item> arrayList = new ArrayList<Gamef_item>();
    private Gamef_Adapter adapter;
    /**
     * Starts at 2 because the first load sends no page parameter and stands for page 1. Each
     * pull-up requests page, which is incremented once that page loads.
     */
    int page=2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_jlb_layout);
        setHeader(R.color.blacks, R.mipmap.back_button_image, "", "我加入的俱乐部","");
        initView();
    }

    public void initView() {
        // The dialog is stopped only in club_joinclub's response and error callbacks, so it covers
        // just the first load.
        MyDegrees.show(Join_jlb_layout.this, "加载中...",false, null);
        myApplication = (MyApplication) getApplication();
        id =getIntent().getIntExtra("id",-1);
        mJlb_Null =(LinearLayout) findViewById(R.id.mJlb_Null) ;
        mJlb_goHome = (TextView) findViewById(R.id.mJlb_goHome);
        mJlb_ScrollView = (PullToRefreshScrollView) findViewById(R.id.mJlb_ScrollView);
        // BOTH turns on pull-down and pull-up; each gesture reaches the OnRefreshListener2 set
        // further down.
        mJlb_ScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mJlb_MyListView = (ListView) findViewById(R.id.mJlb_MyListView);
        // The adapter reads arrayList directly, so every change to the list must be followed by
        // notifyDataSetChanged.
        adapter = new Gamef_Adapter(myApplication, 2, Join_jlb_layout.this, arrayList);
        mJlb_MyListView.setAdapter(adapter);
        club_joinclub();
        mJlb_MyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A value of 2 sends back the club id, image and name for match setup; 1 sends
                // back the id and name for publishing an activity.
                if(myApplication.getJoinID()==2) {//调到比赛设置
                    Log.i("test", "aid: " + arrayList.get(position).getAid());
                    Intent intent = new Intent(Join_jlb_layout.this, Challenge.class);
                    intent.putExtra("clubid", arrayList.get(position).getAid());
                    intent.putExtra("Image", arrayList.get(position).getImages());
                    intent.putExtra("name", arrayList.get(position).getTitle());
                    // setResult only hands this Intent back to the caller, and the caller tells
                    // the two uses apart by code 9 or 6; the named class is not started here.
                    setResult(9, intent);
                    // Also stores the club id as a string in application state, which only this
                    // branch does.
                    myApplication.setZdId(String.valueOf(arrayList.get(position).getAid()));
                    finish();
                }else if(myApplication.getJoinID()==1){//调到发布活动
                    Intent intent = new Intent(Join_jlb_layout.this,Publish_hd.class);
                    intent.putExtra("clubid",arrayList.get(position).getAid());
                    intent.putExtra("name",arrayList.get(position).getTitle());
                    setResult(6,intent);
                    Log.i("test", "onItemClick: "+arrayList.get(position).getAid());
                    finish();
                }
            }
        });

        mJlb_ScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Clearing first keeps the reloaded first page from being added twice, and
                // resetting page to 2 makes the next pull-up fetch page 2 again.
                arrayList.clear();
                adapter.notifyDataSetChanged();
                page = 2;
                club_joinclub();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // page advances only when the reply parses, so a page that fails to load is
                // requested again by the next pull-up.
                club_joinclubTask(page);
            }
        });

    }

    //初始化我加入的俱乐部
    public void club_joinclub() {//(加载首页)
        String token = myApplication.getSp().getString("token",null);
        OkHttpUtils.post(BaseUrl.club_joinclubs)//
                .params("token",token)//
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        Log.i("test", "我加入的俱乐部: " + s);
                        try {
                            JSONObject js =new JSONObject(s);
                            // count only decides whether the empty view shows; items are still
                            // parsed afterwards, so a count of 0 with a non-empty items array
                            // would show both.
                            int count = js.getInt("count");
                            if(count==0){
                                mJlb_Null.setVisibility(View.VISIBLE);
                            }else{
                                mJlb_Null.setVisibility(View.GONE);
                            }
                            JSONArray items = js.getJSONArray("items");
                            // Any missing key makes getString or getInt throw and end the loop;
                            // clubs already added before that point stay in the list.
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject ji = items.getJSONObject(i);
                                int aid = ji.getInt("aid");
                                String title = ji.getString("title");
                                String address = ji.getString("address");
                                String picurl = ji.getString("picurl");
                                ji.getString("acount");
                                String dynamic = ji.getString("dynamic");
                                String rcount = ji.getString("rcount");
                                Gamef_item gm =new Gamef_item(aid,picurl,title,address,dynamic,rcount,0);
                                arrayList.add(gm);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try so that the list redraws and the pull indicator
                        // stops even when parsing fails.
                        adapter.notifyDataSetChanged();
                        mJlb_ScrollView.onRefreshComplete();
                        MyDegrees.stop();
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // The error path only stops the indicator and the dialog; the list keeps
                        // what it held before.
                        super.onError(isFromCache, call, response, e);
                        mJlb_ScrollView.onRefreshComplete();
                        MyDegrees.stop();
                    }
                });
    }
    /**
     * The page parameter hides the field of the same name, so the field is advanced through
     * Join_jlb_layout.this.page.
     */
    public void club_joinclubTask(Integer page) {//(加载分页)
        String token = myApplication.getSp().getString("token",null);
        OkHttpUtils.post(BaseUrl.club_joinclubs)//
                .params("token",token)//
                .params("page",page.toString())//
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            // There is no count check here: an empty items array adds nothing, yet
                            // page is still advanced.
                            JSONObject js =new JSONObject(s);
                            JSONArray items = js.getJSONArray("items");
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject ji = items.getJSONObject(i);
                                int aid = ji.getInt("aid");
                                String title = ji.getString("title");
                                String address = ji.getString("address");
                                String picurl = ji.getString("picurl");
                                ji.getString("acount");
                                String dynamic = ji.getString("dynamic");
                                String rcount = ji.getString("rcount");
                                Gamef_item gm =new Gamef_item(aid,picurl,title,address,dynamic,rcount,0);
                                arrayList.add(gm);
                            }
                            // Worked example: page is 2, that page parses, the field becomes 3,
                            // and the next pull-up requests page 3.
                            Join_jlb_layout.this.page++;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        adapter.notifyDataSetChanged();
                        mJlb_ScrollView.onRefreshComplete();
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // A failed page request leaves page unchanged, so the next pull-up asks
                        // for it again.
                        super.onError(isFromCache, call, response, e);
                        mJlb_ScrollView.onRefreshComplete();
                    }
                });
    }
}
