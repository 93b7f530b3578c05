/*
 * Shows a pull-to-refresh list of courts fetched by POST from BaseUrl.aboutball_courts, sending
 * the stored token, the ball value from MyApplication and feetype 2. aboutball_courts replaces the
 * shared arrayList with the first page. aboutball_courtsTask appends the page numbered by the page
 * field. Both then notify the one adapter built over that list and end the refresh. Pull-down
 * resets page to 2 and reloads; pull-up requests the current page and then advances it. Tapping a
 * row opens Stadium_information with that court's aid and finishes the host activity.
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
import com.lzy.okhttputils.request.PostRequest;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignF extends Fragment {
    ListView course_listview;
    PullToRefreshScrollView course_ScrollView;
    TextView mQyqc;
    MyApplication myApplication;
    Signing_court_Adapter adapter;
    /**
     * Backing list handed to the adapter and filled by both loaders; each change is followed by
     * notifyDataSetChanged.
     */
    ArrayList<Signing_court_item> arrayList = new ArrayList<>();
    /**
     * Next page number for a pull-up. The first load sends no page parameter, so pull-up numbering
     * starts at 2: the first pull-up asks for 2 and leaves page at 3, the next asks for 3, and
     * pull-down puts it back to 2.
     */
    Integer page = 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.signf, null, false);
        initvi(view);
        return view;

    }

    /**
     * Binds the views, builds the adapter over arrayList, starts the first load and wires row
     * clicks and both pull directions. The adapter is created before the first load because the
     * response callback uses it.
     */
    public void initvi(View view) {
        myApplication = (MyApplication) getActivity().getApplication();
        course_listview = (ListView) view.findViewById(R.id.course_listview);
        course_ScrollView = (PullToRefreshScrollView) view.findViewById(R.id.course_ScrollView);
        // BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh below.
        course_ScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mQyqc=(TextView)view.findViewById(R.id.mQyqc);
        adapter = new Signing_court_Adapter(getActivity(), arrayList);
        course_listview.setAdapter(adapter);
        aboutball_courts();
        course_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), Stadium_information.class);
                // position indexes straight into arrayList, since no header rows are added to the
                // ListView here.
                intent.putExtra("aid", arrayList.get(position).getAid());
                startActivityForResult(intent, 5);
                // The host activity is finished right after the launch, so going back from
                // Stadium_information does not return to this screen.
                getActivity().finish();
            }
        });
        course_ScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Reset before reloading so the next pull-up starts again from page 2.
                page = 2;
                aboutball_courts();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The current value is passed and only then advanced, so the request carries the
                // old number; a failed parse in aboutball_courtsTask writes that number back.
                aboutball_courtsTask(page);
                page++;
            }
        });


    }

    /**
     * Loads the first page: sends token, ball and feetype 2 with no page parameter, then in the
     * callback clears arrayList and rebuilds it from the "courtes" array.
     */
    public void aboutball_courts() {
        // Token saved in MyApplication's preferences; null when none is stored.
        String token = myApplication.getSp().getString("token", null);
        final Integer ball = myApplication.getBall();
        PostRequest postRequest = OkHttpUtils.post(BaseUrl.aboutball_courts)
                .params("token", token)
                .params("ball", ball.toString())
                .params("feetype", "2");
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.i("test","签约球场: "+s);
                // Cleared before parsing, so the list holds only this response; if parsing fails
                // partway it keeps the rows read before the failure.
                arrayList.clear();
                try {
                    JSONObject js = new JSONObject(s);
                    JSONArray courtes = js.getJSONArray("courtes");
                    // The top-level ball value from the response, not the one sent, is copied into
                    // every item.
                    int ball = js.getInt("ball");
                    for (int i = 0; i < courtes.length(); i++) {
                        JSONObject ji = courtes.getJSONObject(i);
                        int aid = ji.getInt("aid");//球场id
                        String title = ji.getString("title");
                        String address = ji.getString("address");//球场地址
                        String servicetime = ji.getString("servicetime");//服务时间
                        String picurl = ji.getString("picurl");//球场图片
                        String courninfo = ji.getString("courninfo");
                        Signing_court_item signingCourtItem = new Signing_court_item(ball, aid, picurl, title, address,
                                servicetime, courninfo);
                        arrayList.add(signingCourtItem);
                    }
                    // The empty label is made visible here when the first page holds no courts,
                    // and hidden otherwise.
                    if (arrayList.size()==0){
                        mQyqc.setVisibility(View.VISIBLE);
                    } else {
                        mQyqc.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Both calls come after the catch, so a failed parse still updates the list
                // and ends the refresh.
                adapter.notifyDataSetChanged();
                course_ScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * Appends one more page to arrayList without clearing it and leaves the empty label untouched.
     * The page argument is final so the callback can write it back on failure.
     */
    public void aboutball_courtsTask(final Integer page) {
        String token = myApplication.getSp().getString("token", null);
        final Integer ball = myApplication.getBall();
        PostRequest postRequest = OkHttpUtils.post(BaseUrl.aboutball_courts)
                .params("token", token)
                .params("ball", ball.toString())
                .params("page", page.toString())
                .params("feetype", "2");
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.i("test","签约球场: "+s);
                try {
                    JSONObject js = new JSONObject(s);
                    JSONArray courtes = js.getJSONArray("courtes");
                    int ball = js.getInt("ball");
                    for (int i = 0; i < courtes.length(); i++) {
                        JSONObject ji = courtes.getJSONObject(i);
                        int aid = ji.getInt("aid");//球场id
                        String title = ji.getString("title");
                        String address = ji.getString("address");//球场地址
                        String servicetime = ji.getString("servicetime");//服务时间
                        String picurl = ji.getString("picurl");//球场图片
                        String courninfo = ji.getString("courninfo");
                        Signing_court_item signingCourtItem = new Signing_court_item(ball, aid, picurl, title, address,
                                servicetime, courninfo);
                        arrayList.add(signingCourtItem);
                    }
                    // Notify and complete are repeated in the catch, so both paths redraw the list
                    // and stop the pull indicator.
                    adapter.notifyDataSetChanged();
                    course_ScrollView.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Puts the field back to the page that failed, so the next pull-up asks for
                    // the same page again instead of skipping it. Example: a pull-up sends 3 and
                    // sets the field to 4; a parse error sets it back to 3.
                    SignF.this.page = page;
                    adapter.notifyDataSetChanged();
                    course_ScrollView.onRefreshComplete();
                }
            }
        });
    }


}
