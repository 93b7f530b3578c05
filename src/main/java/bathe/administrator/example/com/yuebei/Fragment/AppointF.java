/*
 * Lists ball-game appointments in a pull-to-refresh ScrollView holding a ListView, paged from the
 * server and filterable by ball type. On creation it requests the type list (pid 3) and the first
 * page. Pulling down reloads page 1; pulling up asks for the next page and appends it. Picking a
 * type in Classify returns its index, which typeList maps to a cid kept in ball and sent with each
 * later list request.
 */
package bathe.administrator.example.com.yuebei.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.ADapter.Appoin_Adapter2;
import bathe.administrator.example.com.yuebei.MActivity.Login;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.activity.Classify;
import bathe.administrator.example.com.yuebei.activity.Play_by_play;
import bathe.administrator.example.com.yuebei.item.Appoin_item2;
import bathe.administrator.example.com.yuebei.item.Type_item;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.MyDegrees;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 约球
* */

public class AppointF extends Fragment {
    MyApplication myApplication;
    /**
     * Shared with the adapter and changed in place, so the adapter shows new contents once
     * notifyDataSetChanged is called.
     */
    ArrayList<Appoin_item2> arrayList = new ArrayList<>();
    //筛选分类, 与 Classify 的列表同序 (pid 3)
    ArrayList<Type_item> typeList = new ArrayList<>();
    Appoin_Adapter2 adapter;
    ListView appoint_listview;
    PullToRefreshScrollView appoint_ScrollView;
    TextView appoint_classify;
    /**
     * 0 means no filter and is sent as home=1; any other value is a cid from typeList.
     */
    Integer ball = 0;//0: 全部球类
    /**
     * The page the last list request asked for. It rises on pull-up and drops back by one if that
     * request fails.
     */
    Integer page = 1;//上拉加载 判断page

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.appointf, null, false);
        initView(view);
        return view;
    }

    public void initView(View view) {
        // Closed by whichever callback of the first list request runs.
        MyDegrees.show(getContext(), "加载中...", true, null);
        myApplication = (MyApplication) getActivity().getApplication();
        appoint_listview = (ListView) view.findViewById(R.id.appoint_listview);
        appoint_classify = (TextView) view.findViewById(R.id.appoint_classify);//筛选
        appoint_ScrollView = (PullToRefreshScrollView) view.findViewById(R.id.appoint_ScrollView);
        // BOTH turns on pull-down and pull-up. The list request's callbacks end the refresh
        // animation either way.
        appoint_ScrollView.setMode(PullToRefreshBase.Mode.BOTH);//支持上拉加载
        adapter = new Appoin_Adapter2(getContext(), arrayList);
        appoint_listview.setAdapter(adapter);

        appoint_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), Classify.class), 1);
            }
        });
        appoint_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //列表为空时只有一行 "暂无数据"
                if (arrayList.size() != 0) {
                    // Only a user marked logged in (ischeckd in shared preferences) opens the
                    // details; anyone else is sent to Login.
                    boolean ischeckd = myApplication.getSp().getBoolean("ischeckd", false);
                    if (ischeckd) {
                        Intent intent = new Intent(getActivity(), Play_by_play.class);
                        // The row's aid goes as gid, with types 2 for this screen.
                        intent.putExtra("gid", arrayList.get(position).getAid());
                        intent.putExtra("types", 2);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(getActivity(), Login.class));
                    }
                }
            }
        });
        appoint_ScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down always restarts from page 1 and replaces the list.
                page = 1;
                aboutball_lists(1, page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Page rises before the request. onError lowers it again, so a failed pull-up asks
                // for the same page next time.
                page = page + 1;
                aboutball_lists(0, page);
            }
        });
        // Both requests start together and do not wait for each other. The type list is needed
        // only once the user comes back from Classify.
        activity_activitycat();
        aboutball_lists(1, page);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //Classify 返回 2, type = 分类在列表中的位置
        if (requestCode == 1 && resultCode == 2) {
            int type = data.getIntExtra("type", 0);
            // Ignores an index outside typeList. This happens if the type list has not arrived or
            // failed, or if a missing extra defaults to 0 while typeList is empty.
            if (type < 0 || type >= typeList.size()) {
                return;
            }
            // Example: type 2 picks the third entry; its cid becomes ball and its name replaces
            // the filter label.
            ball = typeList.get(type).getCid();
            appoint_classify.setText(typeList.get(type).getCatname());
            // A new filter restarts at page 1 and replaces the list, showing the loading dialog
            // again.
            page = 1;
            MyDegrees.show(getContext(), "加载中...", true, null);
            aboutball_lists(1, page);
        }
    }

    /*
    * 球类分类 (与 Classify 相同的请求)
    * */
    public void activity_activitycat() {
        OkHttpUtils.post(BaseUrl.activity_activitycat)
                .params("pid", "3")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        Log.i("test", "约球分类: " + result);
                        // Cleared first, so a repeated call does not duplicate entries. A parse
                        // error part way keeps the entries read before it.
                        typeList.clear();
                        try {
                            JSONArray items = new JSONObject(result).getJSONArray("items");
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject ji = items.getJSONObject(i);
                                // Entries keep the server's order, so an index from Classify lines
                                // up with them when both screens got the same list.
                                typeList.add(new Type_item(ji.getInt("cid"), ji.getString("catname"), false));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /*
    * 球赛列表  type 1: 重新加载, 其他: 追加下一页
    * */
    public void aboutball_lists(final int type, Integer page) {
        // Read fresh on each request, so a login since the last page is picked up.
        String token = myApplication.getSp().getString("token", null);
        PostRequest post = OkHttpUtils.post(BaseUrl.aboutball_lists);
        post.params("token", token).params("page", page.toString()).params("city", myApplication.getCityId());
        // With a type chosen, home=0 plus ball=cid is sent; with ball 0, home=1 and no ball
        // parameter.
        if (ball != 0) {
            post.params("home", "0").params("ball", ball.toString());
        } else {
            post.params("home", "1");
        }
        post.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                Log.i("test", "约球: " + result);
                // A reload clears before parsing, so an empty or bad response leaves an empty
                // list. An append keeps the rows already shown.
                if (type == 1) {
                    arrayList.clear();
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
                        // getString and getInt throw when a key is missing, which ends the loop
                        // and keeps only the rows parsed so far.
                        Appoin_item2 appoinItem = new Appoin_item2(aid, title, ctitle, sdate, stime, zcount, kcount, count, gametitle, gamepic, ketitle, pic, address, picurl, ji.getInt("type"), ji.getString("ballname"), ji.getString("typename"));
                        arrayList.add(appoinItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a parse error, so the list, the refresh animation and the dialog
                // always settle.
                adapter.notifyDataSetChanged();
                appoint_ScrollView.onRefreshComplete();//停止刷新
                MyDegrees.stop();
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // Only a failed append undoes its page step. It reaches the field through
                // AppointF.this because the parameter page hides it. Example: page 3 fails, the
                // field returns to 2, and the next pull-up asks for 3 again.
                if (type != 1 && AppointF.this.page > 1) {
                    AppointF.this.page = AppointF.this.page - 1;
                }
                appoint_ScrollView.onRefreshComplete();//停止刷新
                MyDegrees.stop();
            }
        });
    }
}
