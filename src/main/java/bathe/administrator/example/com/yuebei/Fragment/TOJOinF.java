/*
 * Shows a pull-to-refresh list of orders fetched from BaseUrl.order_myactivity with status "99",
 * and opens DeToJoin for a tapped row. aafItems is the one list shared by the adapter and every
 * network callback. A full reload (order_myactivity) clears and refills it, while pull-up paging
 * (order_myactivityTask) appends to it, and both paths end with notifyDataSetChanged and
 * onRefreshComplete. The page field links the two: each reload resets it to 2, and each pull-up
 * sends it and then increments it. initvi must run before any request, because the requests read
 * the myApplication field and the views that initvi sets.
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

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TOJOinF extends Fragment {
    MyApplication myApplication;
    ListView tylist;
    /**
     * Backing list handed to AFAdapter by reference, so callbacks change it in place and then call
     * notifyDataSetChanged; click positions index straight into it.
     */
    ArrayList<AAFItem> aafItems = new ArrayList<>();
    AFAdapter afAdapter;
    PullToRefreshScrollView at_ScrollView1s;
    private final int type1 = 1;
    /**
     * Empty-state label, shown only when a full reload reports a count of 0.
     */
    TextView mANulls;
/**
 * Page number sent by the next pull-up; the full reload sends no page parameter, so paging
 * continues from 2, and order_myactivity resets it to 2.
 */
Integer page=2;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the container's layout params are not applied to the
        // layout's root view.
        View view = inflater.inflate(R.layout.tojoin, null, false);
        initvi(view);
        return view;
    }

    public void initvi(View view) {
        // The application object supplies the shared preferences that hold the token;
        // getActivity() is non-null here because onCreateView runs while the fragment is attached.
        myApplication = (MyApplication) getActivity().getApplication();
        // The token defaults to null when none is stored and is given to the adapter only once;
        // each request method reads it again when called.
        String token = myApplication.getSp().getString("token", null);
        tylist = (ListView) view.findViewById(R.id.tylist);
        at_ScrollView1s = (PullToRefreshScrollView) view.findViewById(R.id.at_ScrollView1s);
        mANulls = (TextView) view.findViewById(R.id.mANulls);
        // BOTH enables pull-down (full reload) and pull-up (next page), and the listener below
        // routes each gesture to its method.
        at_ScrollView1s.setMode(PullToRefreshBase.Mode.BOTH);
        afAdapter = new AFAdapter(getActivity(), aafItems, token, myApplication);
        tylist.setAdapter(afAdapter);
        // Initial load; onResume also calls order_myactivity, so the first display fires two full
        // reloads, each clearing and refilling the list.
        order_myactivity();
        tylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes aafItems directly because the adapter is backed by that same
                // list.
                Adjust(DeToJoin.class, aafItems.get(position).getOrderid());
            }
        });
        at_ScrollView1s.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                order_myactivity();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The current page is sent and then incremented at once, not on success: the first
                // pull-up after a reload asks for page 2 and leaves page at 3, even if that
                // request fails.
                order_myactivityTask(page);
                page++;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Full reload on every resume, which also drops any pages appended by pull-up.
        order_myactivity();
    }

    public void order_myactivity() {
        // Reset so the first pull-up after this reload asks for page 2 again.
        page = 2;
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.order_myactivity).params("token", token).params("status", "99").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.i("test", "待参与: " + s);
                // Cleared before parsing, so a malformed response leaves the list empty or holding
                // only the rows parsed before the failure.
                aafItems.clear();
                try {
                    JSONObject js = new JSONObject(s);
                    JSONArray items = js.getJSONArray("items");
                    // The empty label follows the server's count field, not items.length().
                    int count = js.getInt("count");
                    if (count==0){
                        mANulls.setVisibility(View.VISIBLE);
                    }else {
                        mANulls.setVisibility(View.GONE);
                    }
                    // A missing field makes getString throw, which ends the loop at that row; rows
                    // added before it stay in the list.
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject ji = items.getJSONObject(i);
                        String orderid = ji.getString("orderid");
                        String otype = ji.getString("otype");
                        String ostatus = ji.getString("ostatus");
                        String bstatus = ji.getString("bstatus");
                        String picurl = ji.getString("picurl");
                        String title = ji.getString("title");
                        String stime = ji.getString("stime");
                        String etime = ji.getString("etime");
                        String address = ji.getString("address");
                        String cost = ji.getString("cost");
                        String mobile = ji.getString("mobile");
                        String isdel = ji.getString("isdel");
                        AAFItem aafItem = new AAFItem(orderid, otype, ostatus, bstatus, picurl, title, stime, etime, address, cost, mobile, isdel);
                        aafItems.add(aafItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs whether parsing succeeded or threw, so the adapter and the refresh
                // indicator are updated in both cases.
                afAdapter.notifyDataSetChanged();
                at_ScrollView1s.onRefreshComplete();
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // Errors only stop the refresh indicator; the list keeps its current contents.
                at_ScrollView1s.onRefreshComplete();
            }
             });
    }
    /**
     * The parameter page shadows the field and carries the value captured before the listener
     * increments it. Unlike the full reload, this appends without clearing and leaves the empty
     * label as it is.
     */
    public void order_myactivityTask(Integer page) {
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.order_myactivity).params("token", token).params("status", "99").params("page",page.toString()).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.i("test", "待参与: " + s);

                try {
                    JSONObject js = new JSONObject(s);
                    JSONArray items = js.getJSONArray("items");
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject ji = items.getJSONObject(i);
                        String orderid = ji.getString("orderid");
                        String otype = ji.getString("otype");
                        String ostatus = ji.getString("ostatus");
                        String bstatus = ji.getString("bstatus");
                        String picurl = ji.getString("picurl");
                        String title = ji.getString("title");
                        String stime = ji.getString("stime");
                        String etime = ji.getString("etime");
                        String address = ji.getString("address");
                        String cost = ji.getString("cost");
                        String mobile = ji.getString("mobile");
                        String isdel = ji.getString("isdel");
                        AAFItem aafItem = new AAFItem(orderid, otype, ostatus, bstatus, picurl, title, stime, etime, address, cost, mobile, isdel);
                        // Appended after the earlier rows, so the list grows page by page until
                        // the next full reload clears it.
                        aafItems.add(aafItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                afAdapter.notifyDataSetChanged();
                at_ScrollView1s.onRefreshComplete();
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                at_ScrollView1s.onRefreshComplete();
            }
        });

    }

    /**
     * Starts the activity class cl and passes the row's orderid under the "orderid" extra.
     */
    public void Adjust(Class cl, String orderid) {
        Intent intent = new Intent(getActivity(), cl);
        intent.putExtra("orderid", orderid);
        startActivity(intent);

    }
}
