/*
 * Shows the points log from user_pointlog with type 2, using SMAdapters over arrayList inside a
 * PullToRefreshScrollView that only pulls from the bottom. initV binds the adapter and loads the
 * first batch through useraccoutlog, without a page. Each pull-up calls useraccoutlogTask with
 * page and raises page at once; onError lowers it again. Replies are appended as SMItem rows with
 * money and aid set to zero and 88 as the last argument. It uses outlayout, whose view ids end in
 * 1.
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

public class ScoreOutFragment extends Fragment{

    SMAdapters smAdapter;
    ArrayList<SMItem> arrayList = new ArrayList<>();
    ListView smylist;
    PullToRefreshScrollView smyScrollView;
    /**
     * Empty-state label from outlayout, made visible whenever a reply's count is 0.
     */
    TextView mNmdas1;
    MyApplication myApplication;
    /**
     * Next page for pull-up, starting at 2 because the first load sends no page. For example, a
     * pull sends 2 and page becomes 3; if it fails, page goes back to 2.
     */
    Integer page=2;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // outlayout uses its own ids (smylist1, mNmdas1, smyScrollView1), unlike the salayout
        // screens.
        View view=inflater.inflate(R.layout.outlayout,null,false);
        initV(view);
        return view;
    }

    public void initV(View view){
        myApplication = (MyApplication) getActivity().getApplication();
        smylist= (ListView) view.findViewById(R.id.smylist1);
        mNmdas1= (TextView) view.findViewById(R.id.mNmdas1);
        smyScrollView= (PullToRefreshScrollView) view.findViewById(R.id.smyScrollView1);
        // Only pull-up at the bottom is allowed, and it is used only to load the next page.
        smyScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        smAdapter=new SMAdapters(getActivity(),arrayList);
        smylist.setAdapter(smAdapter);
        // First batch; it leaves page and the indicator alone.
        useraccoutlog();

        smyScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                useraccoutlogTask(page);
                // page advances as soon as the request is sent; a failed request steps it back, so
                // that page is asked for again on the next pull.
                page++;
            }
        });
    }
    public void useraccoutlog() {
        String token = myApplication.getSp().getString("token", null);
        // Type 2 here; ScoreFragment sends type 1 to the same endpoint.
        OkHttpUtils.post(BaseUrl.user_pointlog)
                .params("token", token)
                .params("type", "2")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache,String s, Request request, @Nullable Response response) {
                        Log.i("test", "明细 : " + s);
                        try {
                            JSONObject js = new JSONObject(s);
                            int count=js.getInt("count");
                            if(count==0){
                                mNmdas1.setVisibility(View.VISIBLE);
                            }
                            JSONArray js1 = js.getJSONArray("items");
                            for (int i = 0; i < js1.length(); i++) {
                                JSONObject ss = js1.getJSONObject(i);

                                double total = ss.getDouble("total");//余额
                                String remark = ss.getString("remark");
                                String addtime = ss.getString("addtime");
                                // The last argument is 88 here, where the other log screens pass
                                // 99; money and aid are fixed at zero because the reply's values
                                // for them are not read.
                                SMItem smItem = new SMItem("", remark, addtime, 0.0,0, total, 88);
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
                .params("type", "2")
                .params("page", page.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        Log.i("test", "明细 : " + s);
                        try {
                            JSONObject js = new JSONObject(s);
                            // A paged reply with count 0 also shows the empty label.
                            int count=js.getInt("count");
                            if(count==0){
                                mNmdas1.setVisibility(View.VISIBLE);
                            }

                            JSONArray js1 = js.getJSONArray("items");
                            for (int i = 0; i < js1.length(); i++) {
                                JSONObject ss = js1.getJSONObject(i);

                                double total = ss.getDouble("total");//余额
                                String remark = ss.getString("remark");
                                String addtime = ss.getString("addtime");
                                SMItem smItem = new SMItem("", remark, addtime, 0.0,0, total, 88);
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
                        super.onError(isFromCache, call, response, e);
                        // Steps page back after the base handler, e.g. 4 to 3, so the next pull
                        // sends page 3 again.
                        ScoreOutFragment.this.page--;
                        smyScrollView.onRefreshComplete();
                    }
                });
    }
}
