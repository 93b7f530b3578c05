/*
 * Lists the user's expense records, requested as type "2" from user_useraccoutlog, in a ListView
 * inside a pull-to-refresh scroll view that only pulls from the bottom. The first request sends no
 * page number. Each bottom pull asks for the next page, starting at 2, and appends its items to
 * the same arrayList that backs smAdapter. page moves forward when a pull is sent and back when a
 * request fails, so the next pull asks again for the page that failed.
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

import bathe.administrator.example.com.yuebei.ADapter.SMAdapter;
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

public class OutFragment extends Fragment {
    ListView smylist;
    /**
     * The adapter and both callbacks share this list. Rows are only ever appended to it, except
     * for the clear in initV.
     */
    ArrayList<SMItem> arrayList = new ArrayList<>();
    SMAdapter smAdapter;
    MyApplication myApplication;
    PullToRefreshScrollView smyScrollView1;
    TextView mNmdas1;
    /**
     * This is the next page a pull will request. The first page comes from useraccoutlog, so
     * counting starts at 2.
     */
    Integer page = 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.outlayout, null, false);
        initV(view);
        return view;
    }

    public void initV(View view) {
        myApplication = (MyApplication) getActivity().getApplication();
        smylist = (ListView) view.findViewById(R.id.smylist1);
        mNmdas1 = (TextView) view.findViewById(R.id.mNmdas1);

        smyScrollView1 = (PullToRefreshScrollView) view.findViewById(R.id.smyScrollView1);
        // Only pulling up past the bottom triggers onRefresh; there is no pull-down reload.
        smyScrollView1.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        // The fragment object and its list outlive its view. A recreated view therefore starts
        // from an empty list and page 2 instead of showing earlier rows twice.
        arrayList.clear();
        page = 2;
        smAdapter = new SMAdapter(getActivity(), arrayList);
        smylist.setAdapter(smAdapter);
        useraccoutlog();
        smyScrollView1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The current value is sent before the increment. For example, the first pull
                // requests page 2 and leaves page at 3.
                useraccoutlogTask(page);
                page++;
            }
        });
    }

    public void useraccoutlog() {
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.user_useraccoutlog).params("token", token).params("type", "2").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.i("test", "财务支出: " + s);
                try {
                    JSONObject js = new JSONObject(s);
                    int count = js.getInt("count");
                    // The empty-list hint depends only on this first response's count; later pages
                    // never change it.
                    if (count == 0) {
                        mNmdas1.setVisibility(View.VISIBLE);
                    } else {
                        mNmdas1.setVisibility(View.GONE);
                    }
                    JSONArray items = js.getJSONArray("items");
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject ss = items.getJSONObject(i);
                        int aid = ss.getInt("aid");
                        double total = ss.getDouble("total");
                        double money = ss.getDouble("money");
                        String remark = ss.getString("remark");
                        String addtime = ss.getString("addtime");
                        SMItem smItem = new SMItem("", remark, addtime, money, aid, total, 88);
                        arrayList.add(smItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This is called after the try, so rows appended before a parse error still show.
                smAdapter.notifyDataSetChanged();
            }
        });
    }

    public void useraccoutlogTask(Integer page) {
        String token = myApplication.getSp().getString("token", null);
        // This is the same request as useraccoutlog, plus the page number sent as text.
        OkHttpUtils.post(BaseUrl.user_useraccoutlog).params("token", token).params("type", "2").params("page", page.toString()).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    JSONObject js = new JSONObject(s);
                    JSONArray items = js.getJSONArray("items");
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject ss = items.getJSONObject(i);
                        int aid = ss.getInt("aid");
                        double total = ss.getDouble("total");
                        double money = ss.getDouble("money");
                        String remark = ss.getString("remark");
                        String addtime = ss.getString("addtime");
                        SMItem smItem = new SMItem("", remark, addtime, money, aid, total, 88);
                        arrayList.add(smItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                smAdapter.notifyDataSetChanged();
                // This ends the pull animation, so the user can pull for the next page.
                smyScrollView1.onRefreshComplete();
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // The parameter named page hides the field, so OutFragment.this is needed. For
                // example, a pull sends 3 and moves page to 4, then an error brings it back to 3
                // so the next pull retries that page.
                OutFragment.this.page--;
                smyScrollView1.onRefreshComplete();
            }
        });
    }


}
