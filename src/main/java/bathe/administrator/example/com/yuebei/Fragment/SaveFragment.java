/*
 * Shows the user's account log from user_useraccoutlog with type 1, in a ListView inside a
 * PullToRefreshScrollView that only pulls from the bottom. initV binds SMAdapter to arrayList and
 * calls useraccoutlog for the first batch, which sends no page. Each pull-up then calls
 * useraccoutlogTask with the current page. Both requests turn items into SMItem rows appended to
 * arrayList, so earlier pages stay on screen. Only a fully parsed page moves page forward, and
 * both the success and error paths of the paged request end the pull indicator.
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

public class SaveFragment extends Fragment{

    SMAdapter smAdapter;
    /**
     * Grows across the first load and every later page. Nothing here clears it, so rows pile up in
     * the order the replies arrive.
     */
    ArrayList<SMItem>arrayList=new ArrayList<>();
    ListView smylist;
    PullToRefreshScrollView smyScrollView;
    /**
     * Empty-state label, made visible when the first reply reports count 0; nothing here hides it
     * again.
     */
    TextView mNmdas;
    MyApplication myApplication;
    /**
     * The initial request sends no page, so pull-up requests start at 2. The value then rises by
     * one per successfully loaded pull: 2, 3, 4…
     */
    private Integer page=2;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.salayout,null,false);
        initV(view);
        return view;
    }

    public void initV(View view){
        myApplication= (MyApplication) getActivity().getApplication();
        smylist= (ListView) view.findViewById(R.id.smylist);
        mNmdas= (TextView) view.findViewById(R.id.mNmdas);
        smyScrollView= (PullToRefreshScrollView) view.findViewById(R.id.smyScrollView);
        // PULL_FROM_END allows only the pull-up gesture at the bottom, and that gesture is used
        // only to load the next page.
        smyScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        smAdapter=new SMAdapter(getActivity(),arrayList);
        smylist.setAdapter(smAdapter);
        // First batch; it leaves page and the refresh indicator alone because no pull is in
        // progress.
        useraccoutlog();

        smyScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // page advances only when the requested page has been loaded, so a failed page
                // is asked for again on the next pull.
                useraccoutlogTask(page);
            }
        });
    }

    public void useraccoutlog(){
        String token=myApplication.getSp().getString("token",null);
        OkHttpUtils.post(BaseUrl.user_useraccoutlog)
                .params("token",token)
                .params("type","1")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache,String s, Request request,@Nullable Response response) {
                        Log.i("test","明细 : "+s);
                        try {
                            JSONObject js=new JSONObject(s);
                            // count must be present: a reply without it throws before any of its
                            // rows are added.
                            int count=js.getInt("count");
                            if(count==0){
                                mNmdas.setVisibility(View.VISIBLE);
                            }
                            JSONArray js1=js.getJSONArray("items");
                            for (int i=0;i<js1.length();i++){
                                JSONObject ss= js1.getJSONObject(i);
                                int aid=ss.getInt("aid");
                                double total=ss.getDouble("total");//余额
                                double money=ss.getDouble("money");//变更金额
                                String remark=ss.getString("remark");
                                String addtime=ss.getString("addtime");
                                // Every row on this screen gets an empty first argument and 99 as
                                // the last; aid and money come from the reply, while the points
                                // screens pass 0 and 0.0 there.
                                SMItem smItem=new SMItem("",remark,addtime,money,aid,total,99);
                                arrayList.add(smItem);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the catch too, so rows added before an item that failed to
                        // parse still show.
                        smAdapter.notifyDataSetChanged();
                    }
                });
    }

    /*明细*/
    public void useraccoutlogTask(Integer page){
        String token=myApplication.getSp().getString("token",null);
        // page.toString() turns the Integer into the form value; for example, 2 becomes "2".
        OkHttpUtils.post(BaseUrl.user_useraccoutlog)
                .params("token",token)
                .params("type","1")
                .params("page",page.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache,String s, Request request,@Nullable Response response) {
                        try {
                            JSONObject js=new JSONObject(s);
                            JSONArray js1=js.getJSONArray("items");
                            for (int i=0;i<js1.length();i++){
                                JSONObject ss= js1.getJSONObject(i);
                                int aid=ss.getInt("aid");
                                double total=ss.getDouble("total");//余额
                                double money=ss.getDouble("money");//变更金额
                                String remark=ss.getString("remark");
                                String addtime=ss.getString("addtime");
                                SMItem smItem=new SMItem("",remark,addtime,money,aid,total,99);
                                arrayList.add(smItem);
                            }
                            // Reached only if the whole reply parsed. For example, if page 2
                            // succeeds the next pull asks for 3; if page 3 then throws, the next
                            // pull asks for 3 again.
                            SaveFragment.this.page++;

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        smAdapter.notifyDataSetChanged();
                        // Ends the bottom indicator. Without this it stays in its refreshing state
                        // after the rows arrive.
                        smyScrollView.onRefreshComplete();
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // Runs the base handler, then ends the indicator. page is left as is, so
                        // the next pull asks for the same page.
                        super.onError(isFromCache, call, response, e);
                        smyScrollView.onRefreshComplete();
                    }
                });
    }
}
