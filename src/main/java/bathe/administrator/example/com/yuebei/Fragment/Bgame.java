/*
 * Shows one club's activities in a list inside a pull-to-refresh scroll view, and opens an
 * activity's detail screen or the publish screen on tap. The club id comes from the hosting
 * Gamef_details activity, and both requests carry the saved token. club_info reloads the first
 * page, replacing the list and resetting the page counter to 2. It runs on view creation, on
 * resume, on each visibility change once the view exists, and on pull-down. Pull-up calls
 * club_infoTask, which appends the next page; if that reply cannot be parsed, it removes what it
 * added and rewinds the counter so the same page is requested again.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.ADapter.Bgame_Adapter;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.activity.Cgame_information;
import bathe.administrator.example.com.yuebei.activity.Gamef_details;
import bathe.administrator.example.com.yuebei.activity.Publish_hd;
import bathe.administrator.example.com.yuebei.item.Bgame_item;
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

public class Bgame extends Fragment implements View.OnClickListener {
    /**
     * The hosting activity, cast in initView; its getAid() supplies the club id for both requests.
     */
    private Gamef_details gamef_details;
    private ListView bgame_listview;
    private Bgame_Adapter adapter;
    /**
     * Backing list shared with the adapter: club_info replaces its contents, club_infoTask
     * appends, and item clicks index into it by position, so the list and the adapter must stay in
     * step.
     */
    private ArrayList<Bgame_item> arrayList = new ArrayList<>();
    private MyApplication app;
    private PullToRefreshScrollView bgame_ScrollView;
    private TextView bgame_Null;
    /**
     * Set once the view has been inflated; setUserVisibleHint can be called before that, when the
     * views and app used by club_info are not yet assigned.
     */
    private boolean viewCreated = false;
    /**
     * Next page number to request on pull-up; it starts at 2 because club_info, which sends no
     * page parameter, fills the first page.
     */
    private int page = 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bgame, null, false);
        initView(view);
        viewCreated = true;
        return view;
    }

    public void initView(View view) {
        // The cast requires the host activity to be a Gamef_details; any other host throws
        // ClassCastException here.
        app = (MyApplication) getActivity().getApplication();
        gamef_details = (Gamef_details) getActivity();
        bgame_listview = (ListView) view.findViewById(R.id.bgame_listview);
        // The adapter holds this same ArrayList instance, so later changes to arrayList only need
        // notifyDataSetChanged to appear.
        adapter = new Bgame_Adapter(getContext(), arrayList);
        bgame_listview.setAdapter(adapter);
        bgame_Null = (TextView) view.findViewById(R.id.bgame_Null);
        bgame_ScrollView = (PullToRefreshScrollView) view.findViewById(R.id.bgame_ScrollView);
        // BOTH enables pull-down (reload) and pull-up (next page), handled by the listener set
        // below.
        bgame_ScrollView.setMode(PullToRefreshBase.Mode.BOTH);

        //发布活动
        Button publish_hd = (Button) view.findViewById(R.id.publish_hd);
        publish_hd.setOnClickListener(this);
        // First load as soon as the views exist; onResume, which follows view creation, sends the
        // same request again.
        club_info();
        bgame_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), Cgame_information.class);
                // Position i is taken straight from arrayList, so this relies on the adapter
                // showing the list in the same order with no header rows.
                intent.putExtra("web", arrayList.get(i).getWeburl());
                intent.putExtra("aid", arrayList.get(i).getAid());
                intent.putExtra("islike", arrayList.get(i).getIslike());
                intent.putExtra("issign", arrayList.get(i).getIssign());
                intent.putExtra("mobile", arrayList.get(i).getMobile());
                intent.putExtra("title", arrayList.get(i).getTitle());
                intent.putExtra("image", arrayList.get(i).getImages());
                startActivity(intent);

            }
        });
        bgame_ScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                club_info();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The current counter is sent and then advanced at once, before any reply: with
                // page 2 the request asks for 2 and the counter becomes 3. club_infoTask rewinds
                // it if that reply fails to parse.
                club_infoTask(page);
                page = page + 1;
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.publish_hd:
                Intent intent = new Intent(getActivity(), Publish_hd.class);
                intent.putExtra("name", "精选");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment returns to the foreground, so the list reflects changes
        // made on screens opened from here.
        club_info();
    }

    //查看所属俱乐部的活动信息
    public void club_info() {
        // the list is reloaded from the first page, so paging starts over
        page = 2;
        String token = app.getSp().getString("token", "");
        PostRequest stringPostRequest = OkHttpUtils.post(BaseUrl.activity_activity)
                .params("token", token)
                .params("clubid", String.valueOf(gamef_details.getAid()));
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.i("test", "活动: " + s);
                // Emptied before parsing, so the list shows only this reply's items; anything read
                // before a parse failure is kept.
                arrayList.clear();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A missing count throws JSONException, which leaves the empty-notice
                    // visibility unchanged and sends control to the catch.
                    Integer count = jsonObject.getInt("count");
                    if (count == 0) {
                        bgame_Null.setVisibility(View.VISIBLE);
                    } else {
                        bgame_Null.setVisibility(View.GONE);
                    }
                    JSONArray items = jsonObject.getJSONArray("items");
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject jsonObject1 = items.getJSONObject(i);
                        Integer aid = jsonObject1.getInt("aid");
                        String title = jsonObject1.getString("title");
                        String stime = jsonObject1.getString("stime");
                        String picurl = jsonObject1.getString("picurl");
                        String mobile = jsonObject1.getString("mobile");
                        String islike = jsonObject1.getString("islike");
                        String issign = jsonObject1.getString("issign");
                        String weburl = jsonObject1.getString("weburl");
                        Bgame_item bgame_item = new Bgame_item(aid, mobile, islike, issign, picurl, title, stime, "0", "0", weburl);
                        arrayList.add(bgame_item);
                    }
                    adapter.notifyDataSetChanged();
                    // Reached when the whole reply parses; on a JSONException the catch below
                    // redraws and ends the refresh indicator instead.
                    bgame_ScrollView.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                    bgame_ScrollView.onRefreshComplete();
                }

            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // Only the refresh indicator stops; the list and the page counter keep their
                // previous state.
                bgame_ScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * The parameter shadows the field; it holds the page number that was sent, while the field has
     * already moved one ahead.
     */
    public void club_infoTask(Integer page) {
        String token = app.getSp().getString("token", "");
        PostRequest stringPostRequest = OkHttpUtils.post(BaseUrl.activity_activity)
                .params("token", token)
                .params("clubid", String.valueOf(gamef_details.getAid()))
                .params("page", page.toString());
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.i("test", "活动: " + s);
                // Size before appending, used to undo a partial append if parsing fails midway.
                int start = arrayList.size();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray items = jsonObject.getJSONArray("items");
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject jsonObject1 = items.getJSONObject(i);
                        Integer aid = jsonObject1.getInt("aid");
                        String title = jsonObject1.getString("title");
                        String stime = jsonObject1.getString("stime");
                        String picurl = jsonObject1.getString("picurl");
                        String mobile = jsonObject1.getString("mobile");
                        String islike = jsonObject1.getString("islike");
                        String issign = jsonObject1.getString("issign");
                        String weburl = jsonObject1.getString("weburl");
                        Bgame_item bgame_item = new Bgame_item(aid, mobile, islike, issign, picurl, title, stime, "0", "0", weburl);
                        arrayList.add(bgame_item);
                    }
                    adapter.notifyDataSetChanged();
                    bgame_ScrollView.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Removes every item this reply added: with 20 items before and a failure on
                    // the fourth new one, positions 20 to 22 are dropped.
                    arrayList.subList(start, arrayList.size()).clear();
                    adapter.notifyDataSetChanged();
                    // Rewinds the field to the failed page so the next pull-up retries it: sending
                    // 3 left the field at 4, and this sets it back to 3.
                    Bgame.this.page = page;
                    bgame_ScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // A network failure does not rewind the counter, so the next pull-up asks for the
                // page after the one that failed.
                bgame_ScrollView.onRefreshComplete();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every visibility change, hidden as well as shown, once the view exists.
        if (viewCreated) {
            club_info();
        }
    }
}
