/*
 * Shows the points log from user_pointlog with type 1, using SMAdapters over arrayList inside a
 * PullToRefreshScrollView that only pulls from the bottom. initV binds the adapter and loads the
 * first batch through useraccoutlog, without a page. Each pull-up calls useraccoutlogTask with
 * page and then raises page at once. Replies are appended to arrayList as SMItem rows built from
 * total, remark and addtime, with money and aid set to zero. A request that ends in onError lowers
 * page again, so the counter points at the next page to ask for.
 */
package bathe.administrator.example.com.yuebei.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.ADapter.SMAdapters;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.item.SMItem;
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

//积分
public class ScoreFragment extends Fragment {
    SMAdapters smAdapter;
    ArrayList<SMItem> arrayList = new ArrayList<>();
    ListView smylist;
    PullToRefreshScrollView smyScrollView;
    TextView mNmdas;
    MyApplication myApplication;
    /**
     * Next page for pull-up; it starts at 2 because the first load sends no page. For example, a
     * pull sends 2 and page becomes 3; if that request fails, onError brings it back to 2.
     */
    Integer page=2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses salayout, so the ids smylist, mNmdas and smyScrollView are the same as on the
        // balance screen.
        View view = inflater.inflate(R.layout.salayout, null, false);
        initV(view);
        return view;
    }

    public void initV(View view) {
        myApplication = (MyApplication) getActivity().getApplication();
        smylist = (ListView) view.findViewById(R.id.smylist);
        mNmdas = (TextView) view.findViewById(R.id.mNmdas);
        smyScrollView = (PullToRefreshScrollView) view.findViewById(R.id.smyScrollView);
        // Only pull-up at the bottom is allowed, and it is used only for the next page.
        smyScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        smAdapter = new SMAdapters(getActivity(), arrayList);
        smylist.setAdapter(smAdapter);

        // First batch; it does not change page or the indicator.
        useraccoutlog();
        smyScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                                               @Override
                                               public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                                                   useraccoutlogTask(page);
                                                   // page advances when the request is sent. A failed
                                                   // request steps it back so that page is asked for again.
                                                   page++;
                                               }
                                           });
    }

    public void useraccoutlog() {
        String token = myApplication.getSp().getString("token", null);
        // Sends type 1 to the same endpoint that ScoreOutFragment calls with type 2.
        OkHttpUtils.post(BaseUrl.user_pointlog)
                .params("token", token)
                .params("type", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache,String s, Request request, @Nullable Response response) {
                        Log.i("test", "明细 : " + s);
                        try {
                            JSONObject js = new JSONObject(s);
                            // count must be present; without it the reply throws and adds no rows.
                            int count=js.getInt("count");
                            if(count==0){
                                mNmdas.setVisibility(View.VISIBLE);
                            }
                            JSONArray js1 = js.getJSONArray("items");
                            for (int i = 0; i < js1.length(); i++) {
                                JSONObject ss = js1.getJSONObject(i);
                                double total = ss.getDouble("total");//余额
                                String remark = ss.getString("remark");
                                String addtime = ss.getString("addtime");
                                // money and aid are fixed at 0.0 and 0 because only total, remark
                                // and addtime are read; 99 as the last argument matches the
                                // balance screen's rows.
                                SMItem smItem = new SMItem("", remark, addtime,  0.0,0, total, 99);
                                arrayList.add(smItem);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the catch too, so rows parsed before a bad item still show.
                        smAdapter.notifyDataSetChanged();
                    }
                });
    }
    /*明细*/
    public void useraccoutlogTask(Integer page) {
        String token = myApplication.getSp().getString("token", null);
        // Same request as useraccoutlog plus page, whose value the caller has not yet raised.
        OkHttpUtils.post(BaseUrl.user_pointlog)
                .params("token", token)
                .params("type", "1")
                .params("page", page.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        Log.i("test", "明细 : " + s);
                        try {
                            JSONObject js = new JSONObject(s);
                            // A paged reply that reports count 0 also shows the empty label, even
                            // when earlier rows are listed.
                            int count=js.getInt("count");
                            if(count==0){
                                mNmdas.setVisibility(View.VISIBLE);
                            }
                            JSONArray js1 = js.getJSONArray("items");
                            for (int i = 0; i < js1.length(); i++) {
                                JSONObject ss = js1.getJSONObject(i);

                                double total = ss.getDouble("total");//余额
                                String remark = ss.getString("remark");
                                String addtime = ss.getString("addtime");
                                SMItem smItem = new SMItem("", remark, addtime, 0.0,0, total, 99);
                                arrayList.add(smItem);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Shows the rows appended from this page, including any added before a
                        // parse error.
                        smAdapter.notifyDataSetChanged();
                        // Ends the pull indicator after a reply; onError does the same for
                        // failures.
                        smyScrollView.onRefreshComplete();
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // Steps page back, e.g. 3 to 2, undoing the raise made in onRefresh so the
                        // next pull sends the failed page again.
                        ScoreFragment.this.page--;
                        smyScrollView.onRefreshComplete();
                    }
                });
    }
}
