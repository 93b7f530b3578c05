/*
 * Shows the user's published activities in a list inside a pull-to-refresh scroll view.
 * activity_mypublishact fetches the first page with the stored token, replaces the contents of
 * arItems and toggles the empty-state layout. activity_mypublishactTask appends a later page
 * chosen by the page counter, which the reload resets to 2 and each pull-up advances. Both replies
 * notify the one ACFAdapter and end the refresh animation. Tapping a row opens Bgame_information,
 * and the tors view opens TORSactivity.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.ADapter.ACFAdapter;
import bathe.administrator.example.com.yuebei.MActivity.TORSactivity;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.activity.Bgame_information;
import bathe.administrator.example.com.yuebei.item.ARItem;
import bathe.administrator.example.com.yuebei.util.BaseUrl;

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

//我发布的活动
public class ACRF extends Fragment implements View.OnClickListener {
    ListView aflist;
    MyApplication myApplication;
    TextView tors;
    /**
     * Backing list shared with ACFAdapter. Replies change it in place and then notify the adapter;
     * it is never reassigned.
     */
    ArrayList<ARItem> arItems = new ArrayList<>();
    ACFAdapter acfAdapter;
    /**
     * Next page number to request on pull-up. The first page comes from the unpaged request, so
     * paging starts at 2.
     */
    Integer page = 2;
    PullToRefreshScrollView afScrollView;
    LinearLayout ctlin;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.acrf, null, false);
        initvie(view);
        return view;
    }
    public void initvie(View view){
        // The application object supplies the SharedPreferences that hold the token used by both
        // requests.
        myApplication = (MyApplication) getActivity().getApplication();
        aflist = (ListView) view.findViewById(R.id.aflist);
        acfAdapter = new ACFAdapter(getActivity(), arItems);
        aflist.setAdapter(acfAdapter);
        // Starts the first load before ctlin and afScrollView are looked up. The reply handler
        // uses both views, so it depends on the asynchronous reply arriving after initvie returns.
        activity_mypublishact();
        tors = (TextView) view.findViewById(R.id.tors);
        ctlin = (LinearLayout) view.findViewById(R.id.ctlin);
        afScrollView = (PullToRefreshScrollView) view.findViewById(R.id.afScrollView);
        // BOTH enables pull-down to reload and pull-up to fetch the next page.
        afScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        tors.setOnClickListener(this);
        aflist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes arItems, the list handed to ACFAdapter. hdType is sent as the
                // fixed value 99, along with the row position.
                Intent intent = new Intent(getActivity(), Bgame_information.class);
                intent.putExtra("aid", arItems.get(position).getAid());
                intent.putExtra("url", arItems.get(position).getWeburl());
                intent.putExtra("title", arItems.get(position).getTitle());
                intent.putExtra("hdType", 99);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

        afScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                activity_mypublishact();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Requests the current counter value, then advances it at once without waiting for
                // the reply. After a reload, the first pull-up asks for page 2 and leaves page at
                // 3.
                activity_mypublishactTask(page);
                page++;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tors:
                startActivity(new Intent(getActivity(),TORSactivity.class));
                // Must follow startActivity to replace the default transition with the zoom
                // animations.
                getActivity().overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
                break;
        }
    }
    public void activity_mypublishact() {
        // 重新加载第一页后，下一次上拉从第二页开始
        page = 2;
        // Read fresh on every load; getString yields null when no token is stored.
        String token = myApplication.getSp().getString("token", null);
        // No page parameter is sent, so this request receives the server's default response, which
        // this code treats as the first page.
        PostRequest postRequest = OkHttpUtils.post(BaseUrl.activity_mypublishact)
                .params("token", token);
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.i("test", "我发布的活动: " + s);
                // Cleared before parsing, so a malformed reply leaves the list empty or holding
                // only the rows read before the failure.
                arItems.clear();
                try {
                    JSONObject js = new JSONObject(s);
                    Integer itemcount = js.getInt("count");
                    // The server's count field, not the number of entries in items, decides
                    // whether the empty-state layout ctlin is shown.
                    if (itemcount==0){
                        ctlin.setVisibility(View.VISIBLE);
                    }else {
                        ctlin.setVisibility(View.GONE);
                    }
                    JSONArray items = js.getJSONArray("items");
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject ji = items.getJSONObject(i);
                        int aid = ji.getInt("aid");
                        String title = ji.getString("title");
                        String stime = ji.getString("stime");
                        String etime = ji.getString("etime");
                        String address = ji.getString("address");
                        String picurl = ji.getString("picurl");
                        String rcount = ji.getString("rcount");
                        String count = ji.getString("count");
                        String weburl = ji.getString("weburl");
                        String shareurl = ji.getString("shareurl");
                        String startstr = ji.getString("startstr");
                        ARItem arItem = new ARItem(aid,title,stime,etime,address,picurl,count,rcount,startstr,weburl,shareurl);
                        arItems.add(arItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both success and parse failure, so the list view matches arItems and
                // the pull indicator stops.
                acfAdapter.notifyDataSetChanged();
                afScrollView.onRefreshComplete();
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // A failed request leaves arItems untouched; only the refresh animation is ended.
                afScrollView.onRefreshComplete();
            }
        });
    }
    /**
     * apge is the page number the pull-up handler read before it advanced page.
     */
    public void activity_mypublishactTask(Integer apge) {
        String token = myApplication.getSp().getString("token", null);
        PostRequest postRequest = OkHttpUtils.post(BaseUrl.activity_mypublishact)
                .params("token", token)
                .params("page", apge.toString());
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    JSONObject js = new JSONObject(s);
                    JSONArray items = js.getJSONArray("items");
                    // Rows are collected separately and appended in one step, so a parse failure
                    // midway adds nothing from this page.
                    ArrayList<ARItem> pageItems = new ArrayList<>();
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject ji = items.getJSONObject(i);
                        int aid = ji.getInt("aid");
                        String title = ji.getString("title");
                        String stime = ji.getString("stime");
                        String etime = ji.getString("etime");
                        String address = ji.getString("address");
                        String picurl = ji.getString("picurl");
                        String rcount = ji.getString("rcount");
                        String count = ji.getString("count");
                        String weburl = ji.getString("weburl");
                        String shareurl = ji.getString("shareurl");
                        String startstr = ji.getString("startstr");
                        ARItem arItem = new ARItem(aid,title,stime,etime,address,picurl,count,rcount,startstr,weburl,shareurl);
                        pageItems.add(arItem);
                    }
                    arItems.addAll(pageItems);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Restores the counter to the failed page, so the next pull-up asks for it
                    // again. For example, requesting 3 leaves page at 4, and this line sets it
                    // back to 3.
                    page = apge;
                }
                acfAdapter.notifyDataSetChanged();
                afScrollView.onRefreshComplete();
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // A request error leaves page as already advanced, so the next pull-up asks for
                // the page after the one that failed.
                afScrollView.onRefreshComplete();
            }
        });
    }

}
