/*
 * Lists the user's ball-game orders, requesting them with the stored token and status 0 and
 * turning each JSON item into an MJItem held in arrayList, which MJAdapter renders. getlist
 * (called from onCreateView), onResume and a pull-down run the unpaged request, which empties and
 * refills the list and sets page back to 2. A pull-up asks for page number page, appends the
 * results and moves page on. Every response refreshes the adapter and ends the pull-to-refresh
 * animation, and tapping a row opens Game_details with that row's orderid and gameid.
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

public class AtAllF1 extends Fragment {
    PullToRefreshScrollView atScrollView;
    /**
     * This same list object backs MJAdapter, so it is only cleared and appended in place, each
     * time followed by notifyDataSetChanged.
     */
    ArrayList<MJItem> arrayList = new ArrayList<>();
    ListView atflist;
    MyApplication myApplication;
    MJAdapter mjAdapter;
    TextView at_Null;
    /**
     * Page number for the next pull-up; it starts at 2 because the unpaged request provides the
     * initial rows.
     */
    Integer page=2;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.atallf1, null, false);
        getlist(view);
        return view;
    }

    /**
     * Wires the views, adapter and listeners and fires the first request; myApplication must be
     * set before order_myballgame reads the token through it.
     */
    public void getlist(View view) {
        myApplication= (MyApplication) getActivity().getApplication();
        atflist= (ListView) view.findViewById(R.id.atflist);
        String token=myApplication.getSp().getString("token",null);
        atScrollView= (PullToRefreshScrollView) view.findViewById(R.id.atScrollView);
        at_Null= (TextView) view.findViewById(R.id.at_Null);
        // BOTH lets the user pull down to reload and pull up to load more.
        atScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter receives the token as it is at this moment, while the requests reread it
        // from preferences each time.
        mjAdapter=new MJAdapter(getActivity(),arrayList,token,myApplication);
        atflist.setAdapter(mjAdapter);
        // Combined with onResume, the first display sends this request twice; since each response
        // clears arrayList first, rows are not duplicated.
        order_myballgame();
        atflist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight into arrayList, the adapter's backing list, and both
                // extras come from that same item.
                Intent intent=new Intent(getActivity(), Game_details.class);
                intent.putExtra("orderid",arrayList.get(position).getOrderid());
                intent.putExtra("gameid",arrayList.get(position).getGameid());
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
                // The counter advances only once that page's response has been read, giving
                // 2, 3, 4 on successive successful pull-ups.
                order_myballgameTask(page);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from scratch and resets page.
        order_myballgame();
    }

    public void order_myballgame() {
        final String token=myApplication.getSp().getString("token",null);
        //a fresh first page means loading more starts again at page 2
        page=2;

        OkHttpUtils.post(BaseUrl.order_myballgame)
                .params("token",token)
                .params("status","0")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        // Cleared before parsing, so a body that is not valid JSON leaves an empty
                        // list.
                        arrayList.clear();
                        try {
                            JSONObject js=new JSONObject(s);
                            // count drives the empty-state text: 0 shows at_Null and anything else
                            // hides it, regardless of how many items arrive.
                            int count=js.getInt("count");
                            if (count==0){
                                at_Null.setVisibility(View.VISIBLE);
                            }else {
                                at_Null.setVisibility(View.GONE);
                            }
                            JSONArray array=js.getJSONArray("items");
                            for (int i=0;i<array.length();i++){
                                JSONObject ji=array.getJSONObject(i);
                                String orderid=ji.getString("orderid");//订单id
                                String ostatus=ji.getString("ostatus");//竞猜状态0未开始，1进行中，2已开奖
                                String ball=ji.getString("ball");//是否投中0代表不中，1代表中
                                // Held in count1 because count above already holds the response
                                // total.
                                String count1=ji.getString("count");//支持人数
                                String zcount=ji.getString("zcount");//主队人数
                                String kcount=ji.getString("kcount");//客队人数
                                String gametitle=ji.getString("gametitle");//竞猜标题
                                String gamepic=ji.getString("gamepic");//列表图片
                                String ketitle=ji.getString("ketitle");//客队名
                                String pic=ji.getString("pic");//客队logo
                                String stime=ji.getString("stime");//0客页面显示的时间信息
                                String cost=ji.getString("cost");//我花的钱
                                String mobile=ji.getString("mobile");//联系电话
                                String isdel=ji.getString("isdel");//删除状态0未删除，1删除
                                String gameid=ji.getString("gameid");
                                MJItem item=new MJItem(gameid,orderid, ostatus, ball, count1, zcount, kcount,
                                        gametitle, gamepic, ketitle, pic, stime, cost, mobile,
                                        isdel);
                                arrayList.add(item);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after both success and a parse failure; entries parsed before a bad
                        // item remain.
                        mjAdapter.notifyDataSetChanged();
                        atScrollView.onRefreshComplete();
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // This error path skips the parent handler, refreshes the adapter over the
                        // unchanged list and closes the spinner.
                        mjAdapter.notifyDataSetChanged();
                        atScrollView.onRefreshComplete();
                    }
                });
    }
    /**
     * Loads one further page and appends it; the parameter shadows the field.
     */
    public void order_myballgameTask(Integer page) {
        final String token=myApplication.getSp().getString("token",null);
        // Computed from the page actually sent: a request for page 2 sets the field to 3 when its
        // answer parses, whatever page became in the meantime.
        final Integer next = page + 1;

        OkHttpUtils.post(BaseUrl.order_myballgame)
                .params("token",token)
                .params("page",page.toString())
                .params("status","0")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        try {
                            JSONObject js=new JSONObject(s);
                            JSONArray array=js.getJSONArray("items");
                            // Set only once items is a JSON array, so an empty page still advances
                            // the counter while a response lacking items does not.
                            AtAllF1.this.page = next;
                            for (int i=0;i<array.length();i++){
                                JSONObject ji=array.getJSONObject(i);
                                String orderid=ji.getString("orderid");//订单id
                                String ostatus=ji.getString("ostatus");//竞猜状态0未开始，1进行中，2已开奖
                                String ball=ji.getString("ball");//是否投中0代表不中，1代表中
                                String count1=ji.getString("count");//支持人数
                                String zcount=ji.getString("zcount");//主队人数
                                String kcount=ji.getString("kcount");//客队人数
                                String gametitle=ji.getString("gametitle");//竞猜标题
                                String gamepic=ji.getString("gamepic");//列表图片
                                String ketitle=ji.getString("ketitle");//客队名
                                String pic=ji.getString("pic");//客队logo
                                String stime=ji.getString("stime");//0客页面显示的时间信息
                                String cost=ji.getString("cost");//我花的钱
                                String mobile=ji.getString("mobile");//联系电话
                                String isdel=ji.getString("isdel");//删除状态0未删除，1删除
                                String gameid=ji.getString("gameid");
                                MJItem item=new MJItem(gameid,orderid, ostatus, ball, count1, zcount, kcount,
                                        gametitle, gamepic, ketitle, pic, stime, cost, mobile,
                                        isdel);
                                arrayList.add(item);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The appended rows are shown and the pull-up animation stops.
                        mjAdapter.notifyDataSetChanged();
                        atScrollView.onRefreshComplete();
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        // page and the list stay unchanged here, so the next pull-up asks for the
                        // same page again.
                        atScrollView.onRefreshComplete();
                    }
                });
    }
}
