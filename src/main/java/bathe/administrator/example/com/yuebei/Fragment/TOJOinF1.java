/*
 * Shows a pull-to-refresh list of ball-game orders from BaseUrl.order_myballgame with status "99",
 * and opens Game_details with the tapped row's orderid and gameid. arrayList is shared by
 * MJAdapter and all callbacks. order_myballgame clears and rebuilds it, order_myballgameTask
 * appends one page to it, and both finish with notifyDataSetChanged and onRefreshComplete. The
 * page field starts at 2, is reset by each full reload and advanced by each pull-up. getlist must
 * run first, since the requests use the application and the views it sets.
 */
package bathe.administrator.example.com.yuebei.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.ADapter.MJAdapter;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.activity.Game_details;
import bathe.administrator.example.com.yuebei.item.MJItem;
import bathe.administrator.example.com.yuebei.util.BaseUrl;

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

public class TOJOinF1 extends Fragment {
    ListView atflist;
    MyApplication myApplication;
    MJAdapter mjAdapter;
    /**
     * Same list instance the adapter displays; callbacks edit it in place and then notify the
     * adapter.
     */
    ArrayList<MJItem> arrayList = new ArrayList<>();
    PullToRefreshScrollView atScrollView;
    /**
     * Empty-state label driven by the count field of a full reload.
     */
    TextView at_Null;
    /**
     * Page sent by the next pull-up; the full reload carries no page parameter, so paging begins
     * at 2.
     */
    Integer page=2;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tojoinf1, null, false);
        getlist(view);
        return view;
    }
    public void getlist(View view) {
        myApplication= (MyApplication) getActivity().getApplication();
        atflist= (ListView) view.findViewById(R.id.atflistsb);
        // Read once for the adapter; each request reads it again and gets null when no token is
        // stored.
        String token = myApplication.getSp().getString("token", null);
        atScrollView = (PullToRefreshScrollView) view.findViewById(R.id.atScrollViewb);
        at_Null = (TextView) view.findViewById(R.id.at_Nullb);
        // Pull-down maps to order_myballgame and pull-up to order_myballgameTask in the listener
        // below.
        atScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mjAdapter=new MJAdapter(getActivity(),arrayList,token,myApplication);
        atflist.setAdapter(mjAdapter);
        // First load; onResume calls order_myballgame as well, so the first display issues two
        // full reloads.
        order_myballgame();
        atflist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both ids come from arrayList at the clicked position, which matches the
                // adapter's rows because the adapter is built on the same list.
                final String orderid= arrayList.get(position).getOrderid();
                final String gameid= arrayList.get(position).getGameid();
                Intent intent=new Intent(getActivity(),Game_details.class);
                intent.putExtra("orderid",orderid);
                intent.putExtra("gameid",gameid);
                startActivity(intent);
            }
        });
        atScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                order_myballgame();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Sends the current page, then increments right away whatever the outcome, so
                // pull-ups after a reload request pages 2, 3, 4 and so on.
                order_myballgameTask(page);
                page++;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume rebuilds the list from scratch and resets paging, dropping any appended
        // pages.
        order_myballgame();
    }
    /**
     * 待参与/球赛
     */
    public void order_myballgame() {
        // Reset so the first pull-up after this reload requests page 2.
        page=2;
        String token = myApplication.getSp().getString("token",null);
        OkHttpUtils.post(BaseUrl.order_myballgame).params("token",token).params("status","99").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // Cleared before parsing, so a bad response leaves an empty or partial list.
                arrayList.clear();
                try {
                    JSONObject js=new JSONObject(s);
                    // count is read before items here, so a response without it throws before any
                    // row is added, and the list stays empty.
                    int count = js.getInt("count");
                    if (count==0){
                        at_Null.setVisibility(View.VISIBLE);
                    }else {
                        at_Null.setVisibility(View.GONE);
                    }
                    JSONArray items = js.getJSONArray("items");
                    for (int i = 0;i<items.length();i++){
                        JSONObject ji=items.getJSONObject(i);
                        String orderid = ji.getString("orderid");
                        String ostatus = ji.getString("ostatus");
                        String ball = ji.getString("ball");
                        // The row's own count field goes into count1, because count already names
                        // the response total in this scope.
                        String count1 = ji.getString("count");
                        String zcount = ji.getString("zcount");
                        String kcount = ji.getString("kcount");
                        String gametitle = ji.getString("gametitle");
                        String gamepic = ji.getString("gamepic");
                        String ketitle = ji.getString("ketitle");
                        String pic = ji.getString("pic");
                        String stime = ji.getString("stime");
                        String cost = ji.getString("cost");
                        String mobile = ji.getString("mobile");
                        String isdel = ji.getString("isdel");
                        String gameid = ji.getString("gameid");
                        MJItem mjItem = new MJItem(gameid,orderid,ostatus,ball,count1,zcount,kcount,gametitle,gamepic,ketitle,pic,stime,cost,mobile,isdel);
                        arrayList.add(mjItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after success or after a caught JSONException, so the adapter and the
                // indicator are updated either way.
                mjAdapter.notifyDataSetChanged();
                atScrollView.onRefreshComplete();//刷新完成

            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // On error only the indicator stops; the rows stay as they were.
                atScrollView.onRefreshComplete();
            }
        });
    }
    /**
     * The parameter page shadows the field and holds the value from before the listener's
     * increment. This path appends rows and leaves at_Null untouched, so an empty page adds
     * nothing and changes no label.
     */
    public void order_myballgameTask(Integer page) {
        String token = myApplication.getSp().getString("token",null);
        OkHttpUtils.post(BaseUrl.order_myballgame).params("token",token).params("page",page.toString()).params("status","99").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                try {
                    JSONObject js=new JSONObject(s);
                    JSONArray items = js.getJSONArray("items");
                    // A missing field throws and stops the loop; rows added before it remain.
                    for (int i = 0;i<items.length();i++){
                        JSONObject ji=items.getJSONObject(i);
                        String orderid = ji.getString("orderid");
                        String ostatus = ji.getString("ostatus");
                        String ball = ji.getString("ball");
                        String count1 = ji.getString("count");
                        String zcount = ji.getString("zcount");
                        String kcount = ji.getString("kcount");
                        String gametitle = ji.getString("gametitle");
                        String gamepic = ji.getString("gamepic");
                        String ketitle = ji.getString("ketitle");
                        String pic = ji.getString("pic");
                        String stime = ji.getString("stime");
                        String cost = ji.getString("cost");
                        String mobile = ji.getString("mobile");
                        String isdel = ji.getString("isdel");
                        String gameid = ji.getString("gameid");
                        MJItem mjItem = new MJItem(gameid,orderid,ostatus,ball,count1,zcount,kcount,gametitle,gamepic,ketitle,pic,stime,cost,mobile,isdel);
                        // Added after the existing rows; only the next full reload clears them.
                        arrayList.add(mjItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mjAdapter.notifyDataSetChanged();
                atScrollView.onRefreshComplete();//刷新完成

            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                atScrollView.onRefreshComplete();
            }
        });
    }

}
