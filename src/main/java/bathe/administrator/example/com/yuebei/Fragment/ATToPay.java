/*
 * Lists the user's orders in status 1 inside a pull-to-refresh scroll view, backed by one
 * AFAdapter over the shared aafItems list. order_myactivity reloads the first page, resets the
 * page counter and toggles the mANull empty message. It runs when the view is built, on every
 * onResume and on pull-down. order_myactivityTask appends the page the counter names and advances
 * the counter once the reply's items array is read. Tapping a row opens DeToJoin for that order
 * through Adjust.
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

//待付款订单（status 1）
public class ATToPay extends Fragment{
    ListView tylist;
    /**
     * Read once at view creation and handed to AFAdapter. The requests read the token from
     * preferences again instead of using this field.
     */
    String token;
    AFAdapter afAdapter;
    /**
     * Shared with AFAdapter and only ever cleared or appended to, so the adapter always sees the
     * same list object.
     */
    ArrayList<AAFItem> aafItems = new ArrayList<>();
    MyApplication myApplication;
    PullToRefreshScrollView mT_ScrollView;
    /**
     * Next page to request on pull-up. The unpaged reload covers the first page, so counting
     * starts at 2.
     */
    Integer page = 2;
    TextView mANull;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.atpay, null, false);
        initvi(view);
        return view;
    }

    public void initvi(View view) {
         myApplication = (MyApplication) getActivity().getApplication();
        token = myApplication.getSp().getString("token", null);
        tylist = (ListView) view.findViewById(R.id.tylist);
        mANull = (TextView) view.findViewById(R.id.mANull);
        mT_ScrollView = (PullToRefreshScrollView) view.findViewById(R.id.mT_ScrollView);
        mT_ScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        afAdapter = new AFAdapter(getActivity(), aafItems,token,myApplication);
        tylist.setAdapter(afAdapter);
        // Loads before the click and refresh listeners are set. The reply needs only mANull and
        // mT_ScrollView, which are already assigned above.
        order_myactivity();
        tylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes aafItems, the list given to AFAdapter; only the order id is
                // passed on.
                Adjust(DeToJoin.class,aafItems.get(position).getOrderid());
            }
        });
        mT_ScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                order_myactivity();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Requests the current page; the counter advances once that page's items have been
                // read. After a reload the first pull-up asks for page 2.
                order_myactivityTask(page);
            }
        });
    }
    //每次返回都刷新
    @Override
    public void onResume() {
        super.onResume();
        // On first display, onCreateView has already started a load, so two requests go out. Each
        // reply clears aafItems before filling it, so the later reply decides the contents.
        order_myactivity();
    }

    public void order_myactivity() {
        // 重新加载第一页后，下一次上拉从第二页开始
        page = 2;
        // Read fresh from preferences on each call; null when no token is stored.
        String token = myApplication.getSp().getString("token", null);
        PostRequest postRequest = OkHttpUtils.post(BaseUrl.order_myactivity)
                .params("token", token)
                .params("status", "1");
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.i("test", "代付款: " + s);
                // Cleared before parsing, so a malformed reply empties the list.
                aafItems.clear();
                try {
                    JSONObject js = new JSONObject(s);
                    JSONArray items = js.getJSONArray("items");
                    // items is read before count. A reply missing count therefore throws after the
                    // clear, leaving the list empty and mANull's visibility unchanged.
                    Integer icount = Integer.valueOf(js.getInt("count"));
                    if (icount==0){
                        mANull.setVisibility(View.VISIBLE);
                    }else {
                        mANull.setVisibility(View.GONE);
                    }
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
                // Notifies the adapter and ends the refresh after both success and parse failure.
                afAdapter.notifyDataSetChanged();
                mT_ScrollView.onRefreshComplete();

            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // On a request error, the list and the empty message keep their previous state,
                // though page has already been reset to 2.
                mT_ScrollView.onRefreshComplete();
            }
        });
    }
    public void order_myactivityTask(Integer page) {
        String token = myApplication.getSp().getString("token", null);
        PostRequest postRequest = OkHttpUtils.post(BaseUrl.order_myactivity)
                .params("token", token)
                .params("status", "1")
                .params("page", page.toString());
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.i("test", "代付款: " + s);
                try {
                    JSONObject js = new JSONObject(s);
                    JSONArray items = js.getJSONArray("items");
                    // Advances the field, not the shadowing parameter, once items is present: a
                    // reply for page 2 moves the counter to 3. A reply without items leaves the
                    // counter unchanged, so the next pull-up retries the same page.
                    ATToPay.this.page++;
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
                        // Rows go straight into aafItems, so a parse failure partway through keeps
                        // the rows already read, and the counter has already advanced.
                        aafItems.add(aafItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                afAdapter.notifyDataSetChanged();
                mT_ScrollView.onRefreshComplete();
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // A request error leaves page unchanged, so the next pull-up asks for the same
                // page again.
                mT_ScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * Starts activityClass with the order id under the orderid extra; the row click passes
     * DeToJoin.
     */
    public void Adjust(Class<?> activityClass, String orderid) {
        Intent intent = new Intent(getActivity(), activityClass);
        intent.putExtra("orderid", orderid);
        startActivity(intent);
    }

}
