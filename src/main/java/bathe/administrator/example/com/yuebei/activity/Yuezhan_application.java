/*
 * Shows the user's challenge-application records from the aboutball_mychallenge endpoint in a list
 * with pull-to-refresh paging. aboutball_mychallenge reloads the first page without a page
 * parameter and resets the page counter. aboutball_mychallengeTask appends the page given to it.
 * The list is reloaded in initView and again in onResume, so opening the screen sends two reload
 * requests, and returning to it sends another. Tapping a row opens Play_by_play with the row's aid
 * as "gid" and a "types" value of 2.
 */
package bathe.administrator.example.com.yuebei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.ADapter.Yuezhan_Adapter;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.item.Yuezhan_item;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.StatusBarUtils;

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
 * 我的约战申请记录
 */

public class Yuezhan_application extends AppCompatActivity implements View.OnClickListener {

    MyApplication myApplication;
    /**
     * The adapter holds the same arrayList, so changes to the list must be followed by
     * notifyDataSetChanged.
     */
    Yuezhan_Adapter adapter;
    ListView mYuezhanListview;
    ArrayList<Yuezhan_item> arrayList=new ArrayList<>();
    /**
     * Next page for a pull-up. It starts at 2 because the reload sends no page parameter. It is
     * incremented after each pull-up request is sent, reset to 2 by every reload, and restored to
     * the sent value when that request fails.
     */
    int page=2;
    PullToRefreshScrollView RefreshScrollView;
    /**
     * Empty-state text. Its visibility is set by both request methods and it is also passed to the
     * adapter.
     */
    TextView yuezhanNull;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuezhan_application);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.blacks);
        initView();
    }

    /**
     * 初始化页面
     */
    public void initView(){
        myApplication= (MyApplication) getApplication();
        FrameLayout yuezhan_back= (FrameLayout) findViewById(R.id.yuezhan_back);
        mYuezhanListview= (ListView) findViewById(R.id.mYuezhanListview);
        yuezhanNull= (TextView) findViewById(R.id.yuezhanNull);
        RefreshScrollView= (PullToRefreshScrollView) findViewById(R.id.RefreshScrollView);
        RefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter gets the stored token, or an empty string when none is stored, along with
        // the empty-state view.
        adapter=new Yuezhan_Adapter(this,arrayList,myApplication.getSp().getString("token",""),yuezhanNull);
        mYuezhanListview.setAdapter(adapter);
        aboutball_mychallenge();
        yuezhan_back.setOnClickListener(this);

        RefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                aboutball_mychallenge();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Sends the current page, then increments it. Example: the first pull-up sends 2
                // and leaves page at 3. If that request fails, page is set back to 2.
                aboutball_mychallengeTask(page);
                page++;
            }
        });
        mYuezhanListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intnt=new Intent(Yuezhan_application.this,Play_by_play.class);
                // The row's aid is passed under the key "gid". The clicked position indexes
                // arrayList directly.
                intnt.putExtra("gid",arrayList.get(position).getAid());
                intnt.putExtra("types",2);
                startActivity(intnt);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first launch, repeating the load initView started. It also
        // refreshes the list whenever the activity returns to the foreground, for example after
        // Play_by_play closes.
        aboutball_mychallenge();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.yuezhan_back:
                finish();
                break;
        }
    }

    /**
     * 我的约战申请
     */
    public void aboutball_mychallenge(){
        // Resetting here means a pull-up after any reload, including one from onResume, starts
        // again from page 2.
        page=2;
        String token = myApplication.getSp().getString("token", "");
        OkHttpUtils
                .post(BaseUrl.aboutball_mychallenge)
                .params("token",token)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        Log.i("test","我的约战申请: "+s);
                        // Cleared before parsing, so a parse failure leaves an empty list.
                        arrayList.clear();
                        try {
                            JSONObject js=new JSONObject(s);
                            // On reload the empty state follows the server's "count" field, not
                            // the number of parsed rows. If "count" is missing, the exception
                            // skips the visibility change.
                            int count = js.getInt("count");
                            if (count==0){
                                yuezhanNull.setVisibility(View.VISIBLE);
                            }else {
                                yuezhanNull.setVisibility(View.GONE);
                            }
                            JSONArray items = js.getJSONArray("items");
                            for (int i = 0; i <items.length(); i++) {
                                JSONObject oj=items.getJSONObject(i);
                                int aid = oj.getInt("aid");//id
                                String title = oj.getString("title");
                                String ctitle = oj.getString("ctitle");//标题
                                String stime = oj.getString("stime");//时间
                                String   sdate= oj.getString("sdate");//日期
                                String address = oj.getString("address");//地址
                                int type = oj.getInt("type");
                                int zcount = oj.getInt("zcount");//真实
                                int kcount = oj.getInt("kcount");//空余
                                // Named count1 so it does not shadow the response-level count read
                                // above.
                                int count1 = oj.getInt("count");//总共
                                String picurl = oj.getString("picurl");//配图
                                String gametitle = oj.getString("gametitle");
                                String gamepic = oj.getString("gamepic");
                                String ketitle = oj.getString("ketitle");
                                String pic = oj.getString("pic");
                                int courtid = oj.getInt("courtid");//球场id
                                String ballname = oj.getString("ballname");
                                // The arguments pass kcount before zcount, which is not the order
                                // they are read in. Keep this in step with the Yuezhan_item
                                // constructor.
                                Yuezhan_item yuezhanItem=new Yuezhan_item(aid,title,ctitle,stime,sdate,address,type, kcount,zcount,count1,picurl,gametitle,gamepic,ballname,pic,courtid,ketitle);
                                arrayList.add(yuezhanItem);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        adapter.notifyDataSetChanged();
                        RefreshScrollView.onRefreshComplete();
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        Log.i("test","我的约战申请: "+e);
                        RefreshScrollView.onRefreshComplete();
                    }
                });
    }

    /**
     * 我的约战申请，加载更多
     *
     * @param page 页码
     */
    public void aboutball_mychallengeTask(final Integer page){
        // Same request as aboutball_mychallenge plus a page number. Results are appended without
        // clearing the list.
        String token = myApplication.getSp().getString("token", "");
        OkHttpUtils
                .post(BaseUrl.aboutball_mychallenge)
                .params("token",token)
                .params("page",page.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        Log.i("test","我的约战申请: "+s);
                        try {
                            JSONObject js=new JSONObject(s);
                            JSONArray items = js.getJSONArray("items");
                            for (int i = 0; i <items.length(); i++) {
                                JSONObject oj=items.getJSONObject(i);
                                int aid = oj.getInt("aid");//id
                                String title = oj.getString("title");
                                String ctitle = oj.getString("ctitle");//标题
                                String stime = oj.getString("stime");//时间
                                String   sdate= oj.getString("sdate");//日期
                                String address = oj.getString("address");//地址
                                int type = oj.getInt("type");
                                int zcount = oj.getInt("zcount");//真实
                                int kcount = oj.getInt("kcount");//空余
                                int count = oj.getInt("count");//总共
                                String picurl = oj.getString("picurl");//配图
                                String gametitle = oj.getString("gametitle");
                                String gamepic = oj.getString("gamepic");
                                String ketitle = oj.getString("ketitle");
                                String pic = oj.getString("pic");
                                int courtid = oj.getInt("courtid");//球场id
                                String ballname = oj.getString("ballname");
                                Yuezhan_item yuezhanItem=new Yuezhan_item(aid,title,ctitle,stime,sdate,address,type, kcount,zcount,count,picurl,gametitle,gamepic,ballname,pic,courtid,ketitle);
                                arrayList.add(yuezhanItem);
                            }
                            // On append the empty state follows the list size after adding, so an
                            // empty extra page does not hide rows that are already shown.
                            if (arrayList.size()==0){
                                yuezhanNull.setVisibility(View.VISIBLE);
                            }else {
                                yuezhanNull.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        adapter.notifyDataSetChanged();
                       RefreshScrollView.onRefreshComplete();
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        Log.i("test","我的约战申请: "+e);
                        // Resets the shared counter to the page this request sent, undoing the
                        // increment made by onPullUpToRefresh, so the next pull-up retries this
                        // page.
                        Yuezhan_application.this.page = page;
                        RefreshScrollView.onRefreshComplete();
                    }
                });
    }
}
