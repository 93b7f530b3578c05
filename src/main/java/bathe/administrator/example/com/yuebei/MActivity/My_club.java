/*
 * Shows the signed-in user's clubs in a list inside a pull-to-refresh scroll view. Page one loads
 * on create, on resume and on pull-down, and further pages are appended on pull-up. Both loads
 * post the stored token to the same club endpoint and turn each entry of the response's items
 * array into a Bs_item in the shared arrayList behind the adapter. The page field is the next page
 * to request: a reload sets it back to 2, each pull-up requests it and then increments it, and a
 * failed page request rewinds it to the page that failed. Tapping a row opens its details by aid,
 * and the empty-state link opens Gamef_add.
 */
package bathe.administrator.example.com.yuebei.MActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.ADapter.Bs_Adapter;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.activity.Gamef_add;
import bathe.administrator.example.com.yuebei.activity.Gamef_details;
import bathe.administrator.example.com.yuebei.item.Bs_item;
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

public class My_club extends MBase {
    LinearLayout mC_Null;

    ListView club_listview;
    Bs_Adapter adapter;
    /**
     * The same list instance is handed to the adapter, so changing it and calling
     * notifyDataSetChanged updates the rows, and row clicks index into it by position.
     */
    ArrayList<Bs_item> arrayList = new ArrayList<>();
    PullToRefreshScrollView mC_ScrollView;
    MyApplication myApplication;
    /**
     * Next page number for a pull-up; club_myclubs fetches page one without a page parameter, so
     * paging continues from 2.
     */
    Integer page = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wcactivity);
        setHeader(R.color.blacks, R.mipmap.back_button_image, "", "我的俱乐部", "");
        initView();
    }

    public void initView() {
        myApplication = (MyApplication) getApplication();
        club_listview = (ListView) findViewById(R.id.club_listview);
        mC_Null = (LinearLayout) findViewById(R.id.mC_Null);
        TextView mC_goClub = (TextView) findViewById(R.id.mC_goClub);
        mC_ScrollView = (PullToRefreshScrollView) findViewById(R.id.mC_ScrollView);
        // BOTH enables pull-down, which reloads from page one, and pull-up, which appends the next
        // page.
        mC_ScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new Bs_Adapter(this, arrayList);
        club_listview.setAdapter(adapter);
        club_myclubs();

        mC_goClub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(My_club.this, Gamef_add.class));
            }
        });


        club_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(My_club.this, Gamef_details.class);
                // Looks up the tapped row's entry in arrayList by position and passes its aid to
                // the details screen.
                intent.putExtra("aid", arrayList.get(position).getAid());
                startActivity(intent);
            }
        });

        mC_ScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                club_myclubs();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The increment runs as soon as the request is sent, not on success; for example
                // page 2 is requested and the field becomes 3, and if page 2 fails the callback
                // sets it back to 2.
                club_myclubsTask( page);
                page++;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first display sends this request twice;
        // each response clears the list before adding its items.
        club_myclubs();
    }

    public void club_myclubs() {
        // reloading the first page restarts paging
        page = 2;
        // The stored token, or null when the key is absent; it is sent as is.
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.club_myclubs)
                .params("token", token)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        Log.i("test", "我的俱乐部 : " + result);
                        // Clearing before parsing means a malformed response leaves the list
                        // empty, and the catch still notifies the adapter so the old rows
                        // disappear.
                        arrayList.clear();
                        try {
                            JSONObject js = new JSONObject(result);
                            // The empty-state view follows the server's count field, not the
                            // number of items parsed; a missing count throws and skips to the
                            // catch.
                            int con = js.getInt("count");
                            if (con == 0) {
                                mC_Null.setVisibility(View.VISIBLE);
                            } else {
                                mC_Null.setVisibility(View.GONE);
                            }
                            JSONArray items = js.getJSONArray("items");
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject ji = items.getJSONObject(i);
                                int aid = ji.getInt("aid");
                                String title = ji.getString("title");
                                String address = ji.getString("address");
                                String picurl = ji.getString("picurl");
                                String acount = ji.getString("acount");
                                String dynamic = ji.getString("dynamic");
                                Bs_item bs_item = new Bs_item(aid, title, address, picurl, acount, dynamic, "");
                                arrayList.add(bs_item);
                            }
                            adapter.notifyDataSetChanged();
                            // Every branch, including onError, ends the refresh so the pull
                            // indicator stops.
                            mC_ScrollView.onRefreshComplete();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            adapter.notifyDataSetChanged();
                            mC_ScrollView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        mC_ScrollView.onRefreshComplete();
                    }
                });
    }

    /**
     * The parameter shadows the field; the callbacks capture it to rewind the field to this page
     * on failure.
     */
    public void club_myclubsTask(final Integer page) {
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.club_myclubs)
                .params("token", token)
                .params("page", page.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        Log.i("test", "我的俱乐部 : " + result);
                        try {
                            JSONObject js = new JSONObject(result);
                            // Items are appended to the existing rows without clearing, and the
                            // count field and empty-state view are left untouched.
                            JSONArray items = js.getJSONArray("items");
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject ji = items.getJSONObject(i);
                                int aid = ji.getInt("aid");
                                String title = ji.getString("title");
                                String address = ji.getString("address");
                                String picurl = ji.getString("picurl");
                                String acount = ji.getString("acount");
                                String dynamic = ji.getString("dynamic");
                                Bs_item bs_item = new Bs_item(aid, title, address, picurl, acount, dynamic, "");
                                arrayList.add(bs_item);
                            }
                            adapter.notifyDataSetChanged();
                            mC_ScrollView.onRefreshComplete();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // the next pull-up asks for the page that failed again
                            My_club.this.page = page;
                            adapter.notifyDataSetChanged();
                            mC_ScrollView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // A network error rewinds the page the same way as the parse error above.
                        My_club.this.page = page;
                        mC_ScrollView.onRefreshComplete();
                    }
                });
    }
}
