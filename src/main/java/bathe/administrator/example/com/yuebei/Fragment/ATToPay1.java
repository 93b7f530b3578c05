/*
 * Shows a pull-to-refresh list of orders fetched from the order_myballgame endpoint with status 1,
 * and opens Game_details for a tapped row. getlist binds the views, adapter and listeners;
 * order_myballgame replaces the list with the first page and resets the paging counter, while
 * order_myballgameTask appends a later page. Both request callbacks change arrayList, which
 * mjAdapter displays, and then call notifyDataSetChanged. getlist must run before either request
 * method, since both read the myApplication and view fields that it sets.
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

public class ATToPay1 extends Fragment {
    TextView at_Null;
    PullToRefreshScrollView atScrollView;
    MyApplication myApplication;
    ListView atflist;
    /**
     * Rows for the list, changed by both network callbacks: the first-page reply clears it and the
     * next-page reply appends to it. Row taps index into it by position.
     */
    ArrayList<MJItem> arrayList = new ArrayList<>();
    MJAdapter mjAdapter;
    /**
     * Next page number to send on pull-up. The first page is fetched without a page parameter, so
     * each full reload sets this back to 2.
     */
    Integer page = 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.attopay1, null, false);
        getlist(view);
        return view;
    }

    public void getlist(View view) {

        // Must be set before order_myballgame runs below, because both request methods read the
        // token from this application's shared preferences.
        myApplication = (MyApplication) getActivity().getApplication();
        atflist = (ListView) view.findViewById(R.id.atflists);
        final String token = myApplication.getSp().getString("token", null);

        atScrollView = (PullToRefreshScrollView) view.findViewById(R.id.atScrollViewa);
        at_Null = (TextView) view.findViewById(R.id.at_Nulla);
        // BOTH enables pull-down, handled as a full reload, and pull-up, handled as loading the
        // next page.
        atScrollView.setMode(PullToRefreshBase.Mode.BOTH);

        // The adapter receives this fragment's arrayList; the callbacks change that list and then
        // call notifyDataSetChanged.
        mjAdapter = new MJAdapter(getActivity(), arrayList, token, myApplication);
        atflist.setAdapter(mjAdapter);

        // Loads the first page right away; onResume calls the same method, so on first display the
        // first-page request is sent twice.
        order_myballgame();

        atflist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), Game_details.class);
                // No header is added to this ListView, so position maps straight onto arrayList.
                intent.putExtra("orderid", arrayList.get(position).getOrderid());
                intent.putExtra("gameid", arrayList.get(position).getGameid());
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
                // The current page is sent and the counter advances at once, before any reply
                // arrives, whatever that reply turns out to be. Example: after a reload page is 2;
                // the first pull-up asks for 2 and leaves 3, and the next one asks for 3.
                order_myballgameTask(page);
                page = page + 1;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page whenever the fragment resumes, including on return from
        // Game_details.
        order_myballgame();
    }

    public void order_myballgame() {
        // Reset before the request so that the next pull-up after a reload asks for page 2 again.
        page = 2;
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.order_myballgame)
                .params("token", token)
                .params("status", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        // Cleared before parsing, so a reply that fails to parse leaves the list
                        // empty instead of keeping the old rows.
                        arrayList.clear();
                        try {
                            JSONObject js = new JSONObject(result);
                            // count decides whether the empty-state text shows. If the key is
                            // missing, getInt throws and the text keeps its last visibility.
                            int count = js.getInt("count");
                            if (count == 0) {
                                at_Null.setVisibility(View.VISIBLE);
                            } else {
                                at_Null.setVisibility(View.GONE);
                            }
                            JSONArray items = js.getJSONArray("items");

                            for (int i = 0; i < items.length(); i++) {
                                JSONObject ji = items.getJSONObject(i);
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
                                // Every field is read with getString, so one item that lacks any
                                // key throws and ends the loop, keeping only the items added
                                // before it.
                                MJItem item = new MJItem(gameid, orderid, ostatus, ball, count1, zcount, kcount, gametitle, gamepic, ketitle, pic, stime, cost, mobile, isdel);
                                arrayList.add(item);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs whether or not parsing succeeded, so the indicator stops after any
                        // reply that reaches onResponse.
                        mjAdapter.notifyDataSetChanged();
                        atScrollView.onRefreshComplete();
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        // The error path only stops the refresh indicator; the rows and the
                        // empty-state text keep their previous state.
                        atScrollView.onRefreshComplete();
                    }
                });

    }

    /**
     * page here is the parameter, not the field; the pull-up handler advances the field itself.
     */
    public void order_myballgameTask(Integer page) {
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.order_myballgame)
                .params("token", token)
                .params("page", page.toString())
                .params("status", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        try {
                            JSONObject js = new JSONObject(result);

                            // Unlike the first-page reply, this one leaves the empty-state text
                            // and the existing rows alone and only appends.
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
                                String gameid = ji.getString("gameid");
                                MJItem item = new MJItem(gameid, orderid, ostatus, ball, count, zcount, kcount, gametitle, gamepic, ketitle, pic, stime, cost, mobile, isdel);
                                arrayList.add(item);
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
