/*
 * Shows a pull-to-refresh list of the user's activity orders with status 2, fetched by POST from
 * BaseUrl.order_myactivity using the stored token. order_myactivity resets page to 2, clears
 * aafItems and rebuilds it from the first response. order_myactivityTask appends the page handed
 * to it. Both end by notifying afAdapter and completing the refresh, on network error as well. The
 * full load runs from onCreateView and again from every onResume, so the list is fetched anew each
 * time the fragment comes back, and tapping a row opens DeToJoin with that order's orderid.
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

import bathe.administrator.example.com.yuebei.ADapter.AFAdapter;
import bathe.administrator.example.com.yuebei.MActivity.DeToJoin;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.item.AAFItem;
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

public class TOBack extends Fragment {
    ListView tylist;
    AFAdapter afAdapter;
    TextView mNullsts;
    /**
     * Rows shown by afAdapter; only order_myactivity clears them, and order_myactivityTask appends
     * to them.
     */
    ArrayList<AAFItem> aafItems = new ArrayList<>();
    MyApplication myApplication;
    /**
     * Status value sent with every request, as the string "2".
     */
    private final int type0 = 2;
    /**
     * Next page for pull-up. order_myactivity puts it back to 2, and a pull-up sends it and then
     * adds one, so successive pull-ups ask for 2, 3, 4 until the next full load.
     */
    Integer page=2;
    PullToRefreshScrollView at_ScrollViewst;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.toback, null, false);
        initvi(view);
        return view;
    }

    public void initvi(View view) {
        myApplication=(MyApplication)getActivity().getApplication();
        // The token is read once here and given to the adapter; the loaders read it again on each
        // request.
        String token = myApplication.getSp().getString("token", null);
        tylist = (ListView) view.findViewById(R.id.tylist);
        at_ScrollViewst=(PullToRefreshScrollView)view.findViewById(R.id.at_ScrollViewst);
        mNullsts=(TextView)view.findViewById(R.id.mNullsts);
        at_ScrollViewst.setMode(PullToRefreshBase.Mode.BOTH);
        afAdapter = new AFAdapter(getActivity(), aafItems, token, myApplication);
        tylist.setAdapter(afAdapter);
        // onResume also runs order_myactivity, so the first display sends two full loads. Each
        // clears the list before adding, so the rows come from the response handled last.
        order_myactivity();
        tylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Adjust(DeToJoin.class, aafItems.get(position).getOrderid());
            }
        });
        at_ScrollViewst.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // No page reset here, because order_myactivity does it itself.
                order_myactivity();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                order_myactivityTask(page);
                // Advanced whether or not the request succeeds; neither this listener nor the
                // callback moves it back.
                page++;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the fragment, so the list is fetched again after DeToJoin or
        // any other screen on top closes.
        order_myactivity();
    }

    public void order_myactivity() {
        // Reset at the start of each full load, so a pull-up after any refresh or resume starts at
        // page 2.
        page=2;
        String token = myApplication.getSp().getString("token", null);
        PostRequest postRequest = OkHttpUtils.post(BaseUrl.order_myactivity)
                .params("token", token)
                .params("status", type0 + "");
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.i("test","退款: "+s);
                // Cleared before parsing; on a parse error the list keeps only the rows read
                // before the failure.
                aafItems.clear();
                try {
                    JSONObject o = new JSONObject(s);
                    JSONArray items = o.getJSONArray("items");
                    // The empty label follows the server's count field, not the number of items in
                    // this response; if "items" or "count" is missing, the label keeps its
                    // previous state.
                    int count=o.getInt("count");
                    if (count==0){
                        mNullsts.setVisibility(View.VISIBLE);
                    }else {
                        mNullsts.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject ji = items.getJSONObject(i);
                        String orderid = ji.getString("orderid");//订单id
                        String otype = ji.getString("otype");
                        String ostatus = ji.getString("ostatus");
                        String bstatus = ji.getString("bstatus");
                        String picurl = ji.getString("picurl");//图片
                        String title = ji.getString("title");//标题
                        String stime = ji.getString("stime");//活动时间
                        String etime = ji.getString("etime");
                        String address = ji.getString("address");//地址
                        String cost = ji.getString("cost");//价格
                        String mobile = ji.getString("mobile");
                        String isdel = ji.getString("isdel");
                        AAFItem aafItem = new AAFItem(orderid, otype, ostatus, bstatus, picurl, title, stime, etime, address, cost, mobile, isdel);
                        aafItems.add(aafItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Outside the try, so the list is redrawn and the spinner stopped even when
                // parsing fails.
                afAdapter.notifyDataSetChanged();
                at_ScrollViewst.onRefreshComplete();
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                at_ScrollViewst.onRefreshComplete();
            }
        });
    }
    /**
     * Appends the given page to aafItems without clearing it and without touching the empty label.
     */
    public void order_myactivityTask(final Integer page) {
        String token = myApplication.getSp().getString("token", null);
        PostRequest postRequest = OkHttpUtils.post(BaseUrl.order_myactivity)
                .params("token", token)
                .params("status", type0 + "")
                .params("page",page.toString());
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.i("test","退款: "+s);
                try {
                    JSONObject o = new JSONObject(s);
                    JSONArray items = o.getJSONArray("items");
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject ji = items.getJSONObject(i);
                        String orderid = ji.getString("orderid");//订单id
                        String otype = ji.getString("otype");
                        String ostatus = ji.getString("ostatus");
                        String bstatus = ji.getString("bstatus");
                        String picurl = ji.getString("picurl");//图片
                        String title = ji.getString("title");//标题
                        String stime = ji.getString("stime");//活动时间
                        String etime = ji.getString("etime");
                        String address = ji.getString("address");//地址
                        String cost = ji.getString("cost");//价格
                        String mobile = ji.getString("mobile");
                        String isdel = ji.getString("isdel");
                        AAFItem aafItem = new AAFItem(orderid, otype, ostatus, bstatus, picurl, title, stime, etime, address, cost, mobile, isdel);
                        aafItems.add(aafItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                afAdapter.notifyDataSetChanged();
                at_ScrollViewst.onRefreshComplete();
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                at_ScrollViewst.onRefreshComplete();
            }
        });
    }

    /**
     * Opens the given activity class with the order id as the "orderid" extra; the host activity
     * stays open beneath it.
     */
    public void Adjust(Class cl, String orderid) {
        Intent intent = new Intent(getActivity(), cl);
        intent.putExtra("orderid", orderid);
        startActivity(intent);
    }

}
