/*
 * Lists courts requested with feetype 1 for the ball type held in MyApplication, in a
 * pull-to-refresh list. initvi wires the views and loads the first page with aboutball_courts,
 * which clears and refills arrayList. A pull-up calls aboutball_courtsTask to append the page held
 * in the page field. Tapping a court opens Stadium_information with its aid and courninfo and
 * finishes the host activity. Only the first-page load updates the empty hint mQyqc.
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

import bathe.administrator.example.com.yuebei.ADapter.Signing_court_Adapter;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.activity.Stadium_information;
import bathe.administrator.example.com.yuebei.item.Signing_court_item;
import bathe.administrator.example.com.yuebei.util.BaseUrl;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreeF extends Fragment {
    private ListView course_listview;//球馆球馆
    private PullToRefreshScrollView course_ScrollView;
    /**
     * Backing list for the adapter; the item click listener reads aid and courninfo from it by
     * ListView position.
     */
    private ArrayList<Signing_court_item> arrayList=new ArrayList<>();
    private Signing_court_Adapter adapter;
    private TextView mQyqc;
    private MyApplication myApplication;
    /**
     * Next page for a pull-up. It is advanced when the request is sent, and aboutball_courtsTask
     * rolls it back if the reply fails to parse.
     */
    private int page=2;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.signf,null,false);
        initvi(view);
        return view;
    }
    public void initvi(View view){
        myApplication= (MyApplication) getActivity().getApplication();
        course_listview= (ListView) view.findViewById(R.id.course_listview);
        course_ScrollView= (PullToRefreshScrollView) view.findViewById(R.id.course_ScrollView);
        // Mode.BOTH routes pull-down to a reload from the start and pull-up to the next page,
        // through the listener set below.
        course_ScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mQyqc= (TextView) view.findViewById(R.id.mQyqc);
        adapter=new Signing_court_Adapter(getActivity(),arrayList);
        course_listview.setAdapter(adapter);
        // First load starts at once, and the list is empty until its reply arrives.
        aboutball_courts();
        course_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), Stadium_information.class);
                intent.putExtra("aid",arrayList.get(position).getAid());
                intent.putExtra("courninfo",arrayList.get(position).getCourninfo());
                // The host activity finishes right after Stadium_information starts, so it leaves
                // the back stack and Back from the court screen does not return to this list.
                startActivityForResult(intent,5);
                getActivity().finish();
            }
        });
        course_ScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page=2;
                aboutball_courts();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The current value is passed first and then incremented: with page at 2, this
                // asks for page 2 and leaves page at 3 before any reply arrives.
                aboutball_courtsTask(page);
                page++;
            }
        });
    }
    public void aboutball_courts(){
        String token=myApplication.getSp().getString("token",null);
        // Read from MyApplication for every request, so changing the stored ball type changes
        // which courts the next load returns.
        Integer ball=myApplication.getBall();
        OkHttpUtils.post(BaseUrl.aboutball_courts)
                .params("token",token)
                .params("ball",ball.toString())
                .params("feetype","1")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        Log.i("test", "免费球场: "+s);
                        // Cleared before parsing, so a failure partway leaves only the courts read
                        // before the error.
                        arrayList.clear();
                        try {
                            JSONObject js=new JSONObject(s);
                            JSONArray courtes=js.getJSONArray("courtes");
                            // The ball value comes from the reply, not the request, and is stored
                            // in every item built from this reply.
                            int ball=js.getInt("ball");
                            for (int i=0;i<courtes.length();i++){
                                JSONObject ji=courtes.getJSONObject(i);
                                int aid=ji.getInt("aid");
                                String title=ji.getString("title");
                                String address=ji.getString("address");
                                String servicetime=ji.getString("servicetime");
                                String picurl=ji.getString("picurl");
                                String courninfo=ji.getString("courninfo");
                                Signing_court_item signingCourtItem=new Signing_court_item(ball,aid,picurl,title,address,servicetime,courninfo);
                                arrayList.add(signingCourtItem);
                            }
                            // The hint depends on the courts actually parsed, so an empty courtes
                            // array shows it.
                            if (arrayList.size()==0){
                                mQyqc.setVisibility(View.VISIBLE);
                            } else {
                                mQyqc.setVisibility(View.GONE);
                            }
                            // These run after the whole response has parsed; on a
                            // JSONException the catch notifies and completes the refresh instead.
                            adapter.notifyDataSetChanged();
                            course_ScrollView.onRefreshComplete();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a parse failure the list keeps the courts read before the error,
                            // the indicator still stops, and mQyqc keeps its earlier state.
                            adapter.notifyDataSetChanged();
                            course_ScrollView.onRefreshComplete();
                        }
                    }
                });

    }
    //刷新
    public void aboutball_courtsTask(Integer page){
        String token=myApplication.getSp().getString("token",null);
        Integer ball=myApplication.getBall();
        OkHttpUtils.post(BaseUrl.aboutball_courts)
                .params("token",token)
                .params("ball",ball.toString())
                .params("page",page.toString())
                .params("feetype","1")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            JSONObject js=new JSONObject(s);
                            JSONArray courtes=js.getJSONArray("courtes");
                            int ball=js.getInt("ball");
                            for (int i=0;i<courtes.length();i++){
                                JSONObject ji=courtes.getJSONObject(i);
                                int aid=ji.getInt("aid");
                                String title=ji.getString("title");
                                String address=ji.getString("address");
                                String servicetime=ji.getString("servicetime");
                                String picurl=ji.getString("picurl");
                                String courninfo=ji.getString("courninfo");
                                Signing_court_item signingCourtItem=new Signing_court_item(ball,aid,picurl,title,address,servicetime,courninfo);
                                arrayList.add(signingCourtItem);
                            }
                            adapter.notifyDataSetChanged();
                            course_ScrollView.onRefreshComplete();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // page here is the parameter holding the number that was requested, so
                            // the field is rolled back. For example, requesting 2 moved the field
                            // to 3, and a failed reply sets it back to 2 so the next pull-up asks
                            // for page 2 again.
                            FreeF.this.page=page;
                            adapter.notifyDataSetChanged();
                            course_ScrollView.onRefreshComplete();
                        }
                    }
                });

    }
}
