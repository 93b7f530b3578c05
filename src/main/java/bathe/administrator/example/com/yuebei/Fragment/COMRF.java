/*
 * Lists the ball games the current user has published inside a pull-to-refresh scroll view, and
 * opens a game's play-by-play screen on tap. mypublishgame loads the first page using only the
 * saved token. It replaces the list, shows or hides an empty-state layout according to the reply's
 * count, and resets the page counter to 2; it runs when the view is created and on pull-down.
 * Pull-up calls mypublishgameTask with the current counter, which appends the reply's items and
 * moves the counter on once the reply's items array is found. A separate link opens TORSactivity
 * with a zoom transition.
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

import bathe.administrator.example.com.yuebei.ADapter.Ball_Adapter;
import bathe.administrator.example.com.yuebei.MActivity.TORSactivity;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.activity.Play_by_play;
import bathe.administrator.example.com.yuebei.item.Ball_item;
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

public class COMRF extends Fragment {
    MyApplication myApplication;
    Ball_Adapter crfAdapter;
    LinearLayout ctlin1;
    ListView comlist;
    PullToRefreshScrollView  afScrollView1;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.comrf, null, false);
        initView(view);
        return view;
    }
    public void initView(View view) {
        // Supplies the shared preferences that hold the token for both requests.
        myApplication = (MyApplication) getActivity().getApplication();
        comlist = (ListView) view.findViewById(R.id.comlist);
        afScrollView1 = (PullToRefreshScrollView) view.findViewById(R.id.afScrollView1);
        // BOTH enables pull-down reload and pull-up paging, handled by the listener set below.
        afScrollView1.setMode(PullToRefreshBase.Mode.BOTH);
        ctlin1 = (LinearLayout) view.findViewById(R.id.ctlin1);
        TextView tors1 = (TextView) view.findViewById(R.id.tors1);

        // Shares the arrayList instance, which is initialized at construction even though it is
        // declared further down, so it already exists here.
        crfAdapter = new Ball_Adapter(getActivity(), arrayList);
        comlist.setAdapter(crfAdapter);
        // Initial load; unlike Bgame, there is no reload on resume or on visibility change.
        mypublishgame();
        tors1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TORSactivity.class));
                // The zoom animations replace the default transition for this launch only.
                getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            }
        });

        comlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(getActivity(), Play_by_play.class);
                // The item's aid is passed under the name gid; position i indexes arrayList
                // directly.
                intent.putExtra("gid",arrayList.get(i).getAid());
                startActivity(intent);
            }
        });
        afScrollView1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mypublishgame();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The current page is sent; the counter advances when the reply's items have been
                // read, not at send time.
                mypublishgameTask(page);
            }
        });
    }
    /**
     * Shared by the adapter and both loaders: mypublishgame replaces its contents,
     * mypublishgameTask appends.
     */
    ArrayList<Ball_item>arrayList=new ArrayList<>();
    /**
     * Next page for pull-up. It starts at 2 because mypublishgame, sending no page, covers the
     * first page; it is a boxed Integer, so the increment in mypublishgameTask unboxes and reboxes
     * it.
     */
    Integer page=2;

    //我已发布的球赛
    public void mypublishgame(){
        // the list is reloaded from the first page, so paging starts over
        page=2;
        // Defaults to null rather than an empty string when no token is saved.
        String token = myApplication.getSp().getString("token", null);
        PostRequest stringPostRequest = OkHttpUtils.post(BaseUrl.aboutball_mypublishgame)
                .params("token", token);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.i("test", "我发布的球赛: " + s);
                // Cleared before parsing; items read before a parse failure remain.
                arrayList.clear();
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    // getInt throws if count is missing, which skips both the visibility change
                    // and the items.
                    Integer count=jsonObject.getInt("count");
                    // The empty layout is shown for a zero count and hidden otherwise.
                    if(count==0){
                        ctlin1.setVisibility(View.VISIBLE);
                    }else{
                        ctlin1.setVisibility(View.GONE);
                    }
                    JSONArray items=jsonObject.getJSONArray("items");
                    for (int i=0; i<items.length();i++){
                        JSONObject jsonObject1=items.getJSONObject(i);
                        int aid=jsonObject1.getInt("aid");
                        String title=jsonObject1.getString("title");
                        String ctitle=jsonObject1.getString("ctitle");
                        String stime=jsonObject1.getString("stime");
                        String address=jsonObject1.getString("address");
                        String zcount=jsonObject1.getString("zcount");
                        String kcount=jsonObject1.getString("kcount");
                        // Named count1 to avoid clashing with the reply-level count above; the
                        // item's count is kept as a string.
                        String count1 = jsonObject1.getString("count");
                        String ball=jsonObject1.getString("ball");
                        String gametitle=jsonObject1.getString("gametitle");
                        String gamepic=jsonObject1.getString("gamepic");
                        String ketitle=jsonObject1.getString("ketitle");
                        String pic=jsonObject1.getString("pic");
                        String status=jsonObject1.getString("status");
                        Ball_item ball_item=new Ball_item(aid,ctitle,title,stime,address,zcount,kcount,count1,ball,gametitle,gamepic,ketitle,pic,"",status,"","");
                        arrayList.add(ball_item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                crfAdapter.notifyDataSetChanged();
                // Runs whether or not the reply parsed, so the list redraws and the refresh
                // indicator stops either way.
                afScrollView1.onRefreshComplete();
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // Only the indicator stops; the list and the counter keep their previous state.
                afScrollView1.onRefreshComplete();
            }
        });
    }
    /**
     * The parameter shadows the field; the field is advanced through COMRF.this inside the
     * callback.
     */
    public void mypublishgameTask(Integer page) {
        String token = myApplication.getSp().getString("token", null);
        PostRequest stringPostRequest = OkHttpUtils.post(BaseUrl.aboutball_mypublishgame)
                .params("token", token)
                .params("page",page.toString());
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.i("test", "我发布的球赛: " + s);
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    JSONArray items=jsonObject.getJSONArray("items");
                    // Advances as soon as the items array is found, before any item is read.
                    // Sending 2 leaves the counter at 3 even if the third item then fails to
                    // parse, while a reply with no items array leaves it at 2, so the same page is
                    // asked for next time.
                    COMRF.this.page++;
                    for (int i=0; i<items.length();i++){
                        JSONObject jsonObject1=items.getJSONObject(i);
                        int aid=jsonObject1.getInt("aid");
                        String title=jsonObject1.getString("title");
                        String ctitle=jsonObject1.getString("ctitle");
                        String stime=jsonObject1.getString("stime");
                        String address=jsonObject1.getString("address");
                        String zcount=jsonObject1.getString("zcount");
                        String kcount=jsonObject1.getString("kcount");
                        String count = jsonObject1.getString("count");
                        String ball=jsonObject1.getString("ball");
                        String gametitle=jsonObject1.getString("gametitle");
                        String gamepic=jsonObject1.getString("gamepic");
                        String ketitle=jsonObject1.getString("ketitle");
                        String pic=jsonObject1.getString("pic");
                        String status=jsonObject1.getString("status");
                        Ball_item ball_item=new Ball_item(aid,ctitle,title,stime,address,zcount,kcount,count,ball,gametitle,gamepic,ketitle,pic,"",status,"","");
                        arrayList.add(ball_item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Unlike Bgame's page loader, items appended before a parse failure are kept. The
                // list redraws and the indicator stops whether or not parsing succeeded.
                crfAdapter.notifyDataSetChanged();
                afScrollView1.onRefreshComplete();
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // The counter does not change on a network error, so the next pull-up asks for the
                // same page again.
                afScrollView1.onRefreshComplete();
            }
        });
    }


}
