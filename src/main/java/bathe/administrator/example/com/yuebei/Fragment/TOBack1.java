/*
 * Shows a pull-to-refresh list of the user's ball-game orders with status 2, fetched by POST from
 * BaseUrl.order_myballgame with the stored token. order_myballgame resets page to 2, clears
 * arrayList and refills it from the first response. order_myballgameTask adds the requested page
 * to the end. Both paths notify mjAdapter and end the refresh, after a parse error or a network
 * error too. The full load runs on view creation and on every onResume, and tapping a row opens
 * Game_details with the row's orderid and gameid.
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
import com.lzy.okhttputils.request.PostRequest;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TOBack1 extends Fragment {
    /**
     * Rows for mjAdapter; order_myballgame replaces them and order_myballgameTask appends to them.
     */
    ArrayList<MJItem> arrayList = new ArrayList<>();
    ListView atflist;
    TextView at_Null;
    MyApplication myApplication;
    /**
     * Next page for pull-up. It starts at 2 because the full load sends no page, and it is sent
     * first, then incremented.
     */
    Integer page=2;
    MJAdapter mjAdapter;
    PullToRefreshScrollView atScrollView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.toback1, null, false);
        getlist(view);
        return view;
    }

    /**
     * Binds the views, builds mjAdapter over arrayList with the token and application, starts the
     * first load and wires row clicks and both pull directions.
     */
    public void getlist(View view) {
        myApplication=(MyApplication)getActivity().getApplication();
        atflist=(ListView)view.findViewById(R.id.atflistsc);
        String token=myApplication.getSp().getString("token",null);
        atScrollView=(PullToRefreshScrollView) view.findViewById(R.id.atScrollViewc);
        at_Null=(TextView)view.findViewById(R.id.at_Nullc);
        // BOTH turns on pull-down (full reload) and pull-up (next page).
        atScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mjAdapter=new MJAdapter(getActivity(),arrayList,token,myApplication);
        atflist.setAdapter(mjAdapter);
        order_myballgame();
        atflist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(), Game_details.class);
                // position is used as an index into arrayList, and both extras come from the same
                // row.
                intent.putExtra("orderid",arrayList.get(position).getOrderid());
                intent.putExtra("gameid",arrayList.get(position).getGameid());
                startActivity(intent);
            }
        });
        atScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // order_myballgame resets page itself, so the listener does not.
                order_myballgame();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                order_myballgameTask(page);
                // Incremented after the call whatever the outcome; pull-ups ask for 2, 3, 4 until
                // the next full load sets it back to 2.
                page++;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs in addition to the load in getlist, so the first display sends two full loads. As
        // each clears before filling, the shown rows come from the last response handled.
        order_myballgame();
    }

    public void order_myballgame() {
        // Reset before the request goes out, so a pull-up made while this load is pending also
        // asks for page 2.
        page=2;
        String token=myApplication.getSp().getString("token",null);
        PostRequest postRequest = OkHttpUtils.post(BaseUrl.order_myballgame)
                .params("token",token)
                .params("status",2+"");
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.i("test","退款: "+s);
                arrayList.clear();
                try {
                    JSONObject js = new JSONObject(s);
                    // The label follows the top-level count, which is read before "items". A
                    // missing count therefore leaves the list empty and the label as it was.
                    int count = js.getInt("count");
                    if (count==0){
                        at_Null.setVisibility(View.VISIBLE);
                    }else {
                        at_Null.setVisibility(View.GONE);
                    }
                    JSONArray items = js.getJSONArray("items");
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject ji = items.getJSONObject(i);
                        String orderid = ji.getString("orderid");
                        String ostatus = ji.getString("ostatus");
                        String ball = ji.getString("ball");
                        // Named count1 because the outer int count already holds the total; each
                        // item's own count is kept as a string.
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
                        // gameid is passed to MJItem first, ahead of orderid.
                        String gameid=ji.getString("gameid");
                        MJItem mjItem = new MJItem(gameid,orderid, ostatus, ball, count1, zcount, kcount, gametitle, gamepic, ketitle, pic, stime, cost, mobile, isdel);
                        arrayList.add(mjItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // After the catch, so a failed parse still redraws the list and stops the pull
                // indicator.
                mjAdapter.notifyDataSetChanged();
                atScrollView.onRefreshComplete();

            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                atScrollView.onRefreshComplete();
            }
        });
    }
    /**
     * Appends one page; unlike the full load, it neither clears arrayList, logs the response nor
     * touches the empty label.
     */
    public void order_myballgameTask(Integer page) {

        String token=myApplication.getSp().getString("token",null);
        PostRequest postRequest = OkHttpUtils.post(BaseUrl.order_myballgame)
                .params("token",token)
                .params("page",page.toString())
                .params("status",2+"");
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // A parse error keeps any rows already added from this page, and the code after
                // the catch still notifies and completes.
                try {
                    JSONObject js = new JSONObject(s);
                    JSONArray items = js.getJSONArray("items");
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject ji = items.getJSONObject(i);
                        String orderid = ji.getString("orderid");
                        String ostatus = ji.getString("ostatus");
                        String ball = ji.getString("ball");
                        String count = ji.getString("count");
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
                        String gameid=ji.getString("gameid");
                        MJItem mjItem = new MJItem(gameid,orderid, ostatus, ball, count, zcount, kcount, gametitle, gamepic, ketitle, pic, stime, cost, mobile, isdel);
                        arrayList.add(mjItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mjAdapter.notifyDataSetChanged();
                atScrollView.onRefreshComplete();
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                atScrollView.onRefreshComplete();
            }
        });
    }



}
