/*
 * Shows the signed-in user's order list. It posts the stored token to the order endpoint, turns
 * each JSON item into an AAFItem and keeps them in aafItems, the list that AFAdapter renders.
 * initView, onResume and a pull-down each send the unpaged request, which replaces the list and
 * resets page to 2. A pull-up requests page number page, appends its items and advances page. Both
 * kinds of request end by refreshing the adapter and closing the pull-to-refresh spinner, and
 * tapping a row opens DeToJoin with that row's orderid.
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

public class AtAllF extends Fragment {
    MyApplication myApplication;
    ListView atllist;
    PullToRefreshScrollView at_ScrollView;
    AFAdapter afAdapter;
    TextView mNulls;
    /**
     * The same list object is handed to AFAdapter, so it is only cleared and appended in place,
     * never replaced; notifyDataSetChanged then makes the list view redraw.
     */
    ArrayList<AAFItem> aafItems = new ArrayList<>();
    /**
     * Next page number to ask for on pull-up; it starts at 2 because the request without a page
     * parameter fills the list initially.
     */
    Integer page =2;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent and not attached, so the view is returned on its own and the
        // fragment host adds it.
        View view =inflater.inflate(R.layout.atall, null, false);
        initView(view);
        return view;
    }

    /**
     * Must run before any request: it sets myApplication, whose shared preferences supply the
     * token to every call, and binds the views the callbacks write to.
     */
    public void initView(View view) {
        myApplication= (MyApplication) getActivity().getApplication();
        atllist= (ListView) view.findViewById(R.id.atllist);
        mNulls= (TextView) view.findViewById(R.id.mNulls);
        at_ScrollView= (PullToRefreshScrollView) view.findViewById(R.id.at_ScrollView);
        // BOTH enables pull-down and pull-up, so both listener methods below can fire.
        at_ScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        // Read once here for the adapter, which keeps this value, while the request methods reread
        // the token on each call; it is null when no token is stored.
        String token=myApplication.getSp().getString("token",null);
        afAdapter=new AFAdapter(getActivity(),aafItems,token,myApplication);
        atllist.setAdapter(afAdapter);
        // Together with onResume this sends the unpaged request on the first display; each
        // response clears the list before refilling, so items are not doubled.
        order_myactivity();
        atllist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes aafItems directly, which matches the row because the adapter
                // is built over that same list.
                Adjust(DeToJoin.class,aafItems.get(i).getOrderid());

            }
        });

        at_ScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
               order_myactivity();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The current value is sent before the increment, so successive pull-ups ask for
                // 2, 3, 4 and so on. The counter moves only when a page's answer has been parsed.
                order_myactivityTask(page);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the fragment, which also resets the pull-up counter to 2.
        order_myactivity();
    }

    public void order_myactivity() {
        final String token=myApplication.getSp().getString("token",null);
        //a fresh first page means loading more starts again at page 2
        page=2;

        OkHttpUtils.post(BaseUrl.order_myactivity)
                .params("token", token)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        Log.i("test","全部: "+s);
                        // Cleared before parsing, so if the body is not valid JSON the list ends
                        // up empty rather than showing old rows.
                        aafItems.clear();
                        try {
                            JSONObject js=new JSONObject(s);
                            //总数
                            Integer count=Integer.valueOf(js.getInt("count"));
                            if (count==0){
                                mNulls.setVisibility(View.VISIBLE);
                            }else {
                                mNulls.setVisibility(View.GONE);
                            }
                            JSONArray array=js.getJSONArray("items");
                            for (int i=0;i<array.length();i++){
                                JSONObject jsi=array.getJSONObject(i);
                                String orderid=jsi.getString("orderid");//订单id
                                String otype=jsi.getString("otype");//订单类型0，活动，1比赛
                                String ostatus=jsi.getString("ostatus");//订单状态0已付款，1预约中。2，待支付3已取消，4过期
                                String bstatus=jsi.getString("bstatus");//投标状态，0未出价，1出价，2投中，3未投中
                                String picurl=jsi.getString("picurl");//图片
                                String title=jsi.getString("title");//标题
                                String stime=jsi.getString("stime");//时间
                                String etime=jsi.getString("etime");
                                String address=jsi.getString("address");//地址
                                String cost=jsi.getString("cost");//钱数
                                String mobile=jsi.getString("mobile");//联系电话
                                String isdel=jsi.getString("isdel");//删除状态0删除，1未删除
                                AAFItem aafItem=new AAFItem(orderid, otype, ostatus,
                                        bstatus, picurl, title, stime, etime, address, cost, mobile, isdel);
                                aafItems.add(aafItem);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs whether parsing succeeded or failed, so the spinner closes after
                        // any response; items parsed before a failing entry stay in the list.
                        afAdapter.notifyDataSetChanged();
                        at_ScrollView.onRefreshComplete();
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        // On failure the list is left as it was and only the spinner is closed.
                        at_ScrollView.onRefreshComplete();
                    }
                });
    }

    /**
     * The parameter shadows the field, so the page number sent is the one passed in, and results
     * are appended to the existing rows.
     */
    public void order_myactivityTask(Integer page) {
        final String token=myApplication.getSp().getString("token",null);
        OkHttpUtils.post(BaseUrl.order_myactivity)
                .params("token",token)
                .params("page",page.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        Log.i("test","全部: "+s);
                        try {
                            JSONObject js=new JSONObject(s);
                            JSONArray array=js.getJSONArray("items");
                            // Reached only once items parsed as an array, so an empty array still
                            // advances the counter while a body without items does not. It
                            // increments the field as it stands when the answer arrives, not the
                            // page that was sent.
                            AtAllF.this.page++;
                            for (int i=0;i<array.length();i++){
                                JSONObject jsi=array.getJSONObject(i);
                                String orderid=jsi.getString("orderid");//订单id
                                String otype=jsi.getString("otype");//订单类型0，活动，1比赛
                                String ostatus=jsi.getString("ostatus");//订单状态0已付款，1预约中。2，待支付3已取消，4过期
                                String bstatus=jsi.getString("bstatus");//投标状态，0未出价，1出价，2投中，3未投中
                                String picurl=jsi.getString("picurl");//图片
                                String title=jsi.getString("title");//标题
                                String stime=jsi.getString("stime");//时间
                                String etime=jsi.getString("etime");
                                String address=jsi.getString("address");//地址
                                String cost=jsi.getString("cost");//钱数
                                String mobile=jsi.getString("mobile");//联系电话
                                String isdel=jsi.getString("isdel");//删除状态0删除，1未删除
                                AAFItem aafItem=new AAFItem(orderid, otype, ostatus,
                                        bstatus, picurl, title, stime, etime, address, cost, mobile, isdel);
                                aafItems.add(aafItem);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Nothing is cleared in this path, so the new rows appear after the
                        // existing ones.
                        afAdapter.notifyDataSetChanged();
                        at_ScrollView.onRefreshComplete();
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        at_ScrollView.onRefreshComplete();
                    }
                });
    }
    /**
     * Starts the given activity with orderid as an extra; the row click uses it with DeToJoin.
     */
    public  void Adjust(Class cl,String orderid){
        Intent intent=new Intent(getActivity(),cl);
        intent.putExtra("orderid",orderid);
        startActivity(intent);
    }
}
