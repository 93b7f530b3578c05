/*
 * Shows the user's followed matches (tableid 6) in a pull-to-refresh list and lets the user
 * unfollow one. likes_mylikes fetches the first page and refills the shared arrayList, and
 * likes_mylikesTask appends later pages. Both then notify crfAdapter, which reads that same list,
 * and close the refresh indicator. The fields page and loadGen link the two loaders: a full reload
 * resets page to 2 and bumps loadGen, so a page request still in flight is discarded. A long press
 * opens a popup whose delete action calls likes_likedel, which reloads the list on success.
 */
package bathe.administrator.example.com.yuebei.Fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.ADapter.CRFAdapter;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.activity.Play_by_play;
import bathe.administrator.example.com.yuebei.item.B_qsItem;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.ToastUtils;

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

public class B_qs extends Fragment {

    private  CRFAdapter crfAdapter;
    /**
     * The single list instance handed to crfAdapter; it is cleared and refilled in place rather
     * than replaced, so the adapter sees current data after each notifyDataSetChanged.
     */
    private ArrayList<B_qsItem> arrayList = new ArrayList<>();
    /**
     * Reassigned on every long press; the delete handler dismisses whatever window this field
     * holds at click time, which is the most recent one.
     */
    PopupWindow popupWindow;
    ListView mQs_MyListView;
    TextView mQs_goHome;
    LinearLayout mQs_Null;
    PullToRefreshScrollView mQs_ScrollView;
    MyApplication myApplication;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.b_qs, null, false);
        initvie(view);
        return view;
    }
    public void initvie(View view){
        myApplication = (MyApplication) getActivity().getApplication();
        mQs_Null = (LinearLayout) view.findViewById(R.id.mQs_Null);
        mQs_goHome = (TextView) view.findViewById(R.id.mQs_goHome);
        mQs_ScrollView = (PullToRefreshScrollView) view.findViewById(R.id.mQs_ScrollView);
        // BOTH enables pull-down, which does a full reload, and pull-up, which loads the next
        // page; both are dispatched to the OnRefreshListener2 set below.
        mQs_ScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mQs_MyListView = (ListView) view.findViewById(R.id.mQs_MyListView);
        crfAdapter = new CRFAdapter(getContext(),arrayList);
        mQs_MyListView.setAdapter(crfAdapter);
        // Starts the first-page load as soon as the adapter is attached to the ListView.
        likes_mylikes();
        mQs_goHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the application-wide gz flag before finishing the host activity, so code
                // that reads it after this screen closes sees true.
                myApplication.setGz(true);
                getActivity().finish();
            }
        });
        mQs_MyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), Play_by_play.class);
                // Position i indexes arrayList directly, which works because no header view is
                // added to this ListView; the match's aid is passed under the key gid.
                intent.putExtra("gid",arrayList.get(i).getAid());
                startActivity(intent);
            }
        });

        mQs_MyListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l){
                final int selAid = arrayList.get(i).getAid();
                View popView = getActivity().getLayoutInflater().inflate(R.layout.layout_long_click_dialog1, null);
                TextView tvDelte = (TextView) popView.findViewById(R.id.tv_delete);
                tvDelte.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        // The item's aid is captured at long-press time, so a later list refresh
                        // does not change which match is unfollowed.
                        int aid = selAid;
                        likes_likedel(aid);
                        popupWindow.dismiss();
                    }
                });
                // A new window is built on each long press, so its delete action always belongs to
                // the row that was pressed.
                popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setAnimationStyle(R.style.PopAnimStyle);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // Gravity 48 is Gravity.TOP, so y is measured from the screen top; for a row at
                // screen y 800 with height 120, the popup sits at 800 - 120 + 300 = 980.
                popupWindow.showAtLocation(view, 48, 0, location[1] - view.getHeight() + 300);
                // Returning true consumes the long press, so the item click handler does not also
                // open the match.
                return true;
            }
        });
        //刷新scrollview
        mQs_ScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                likes_mylikes();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                // Passes the current page, so successive pull-ups request pages 2, 3, 4 and so on.
                // The counter moves only once a page has been loaded.
                likes_mylikesTask(page);
            }
        });

    }

    //我关注的球赛
    public void likes_mylikes(){
        // reloading the first page restarts paging
        page = 2;
        // Invalidates any page request already in flight: its captured generation no longer
        // matches, so its rows are not appended to the freshly cleared list.
        loadGen++;
        String token = myApplication.getSp().getString("token",null);
        // Sent without a page parameter, unlike likes_mylikesTask; paging then continues from the
        // page field.
        PostRequest likes_mylikes = OkHttpUtils.post(BaseUrl.likes_mylikes).params("token", token).params("tableid","6");
        likes_mylikes.execute(new StringCallback() {
            @Override
            public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                Log.i("test","我关注的球赛: " + s);
                // The list is cleared before parsing, so malformed JSON leaves it empty rather
                // than showing old rows.
                arrayList.clear();
                try {
                    JSONObject js = new JSONObject(s);
                    // The server's count field, not the length of the items array, decides whether
                    // the empty-state view shows.
                    int count = js.getInt("count");
                    if (count == 0){
                        mQs_Null.setVisibility(View.VISIBLE);
                    }else {
                        mQs_Null.setVisibility(View.GONE);
                    }
                    JSONArray items = js.getJSONArray("items");
                    for (int i = 0; i<items.length(); i++){
                        JSONObject ji = items.getJSONObject(i);
                        int aid = ji.getInt("aid");
                        String title = ji.getString("title");
                        String ctitle = ji.getString("ctitle");
                        String stime = ji.getString("stime");
                        String address = ji.getString("address");
                        String zcount = ji.getString("zcount");
                        String kcount = ji.getString("kcount");
                        String count1 = ji.getString("count");
                        String ball = ji.getString("ball");
                        String gametitle = ji.getString("gametitle");
                        String gamepic = ji.getString("gamepic");
                        String ketitle = ji.getString("ketitle");
                        String pic = ji.getString("pic");
                        String status = ji.getString("status");
                        String isdel = ji.getString("isdel");
                        B_qsItem qsItem = new B_qsItem(aid, title, ctitle, stime, address,
                                zcount,kcount,count1,ball,gametitle,gamepic,ketitle,pic,status,isdel);
                        arrayList.add(qsItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a JSON error, so the ListView matches the cleared or partly
                // filled list.
                crfAdapter.notifyDataSetChanged();
                mQs_ScrollView.onRefreshComplete();
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // On failure the list is left as it was; only the refresh indicator is stopped.
                mQs_ScrollView.onRefreshComplete();
            }
        });
    }

    //我关注的球赛（分页加载）
    int page = 2;
    /**
     * Generation counter bumped by each full reload; page loads compare against it to tell whether
     * their response is stale.
     */
    int loadGen = 0;
    /**
     * The parameter shadows the page field, which is why the counter is advanced through
     * B_qs.this.page.
     */
    public void likes_mylikesTask(Integer page){
        // Captured before the request, so the response can tell whether a full reload started in
        // the meantime.
        final int gen = loadGen;
        String token = myApplication.getSp().getString("token",null);
        PostRequest likes_mylikes = OkHttpUtils.post(BaseUrl.likes_mylikes).params("token", token).params("tableid","6").params("page",page.toString());
        likes_mylikes.execute(new StringCallback() {
            @Override
            public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                Log.i("test","我关注的球赛: " + s);
                // Stale response: the indicator is still closed so the pull-up does not stay
                // stuck, but no rows are added.
                if (gen != loadGen) {
                    mQs_ScrollView.onRefreshComplete();
                    return;
                }
                try {
                    JSONObject js = new JSONObject(s);
                    JSONArray items = js.getJSONArray("items");
                    // Advanced once the items array is read, even if it is empty; for example,
                    // loading page 2 moves the field to 3. A JSON error before this line leaves
                    // page unchanged, so the same page is requested again.
                    B_qs.this.page++;
                    for (int i = 0; i<items.length(); i++){
                        JSONObject ji = items.getJSONObject(i);
                        int aid = ji.getInt("aid");
                        String title = ji.getString("title");
                        String ctitle = ji.getString("ctitle");
                        String stime = ji.getString("stime");
                        String address = ji.getString("address");
                        String zcount = ji.getString("zcount");
                        String kcount = ji.getString("kcount");
                        String count1 = ji.getString("count");
                        String ball = ji.getString("ball");
                        String gametitle = ji.getString("gametitle");
                        String gamepic = ji.getString("gamepic");
                        String ketitle = ji.getString("ketitle");
                        String pic = ji.getString("pic");
                        String status = ji.getString("status");
                        String isdel = ji.getString("isdel");
                        B_qsItem qsItem = new B_qsItem(aid, title, ctitle, stime, address,
                                zcount,kcount,count1,ball,gametitle,gamepic,ketitle,pic,status,isdel);
                        // Appended rather than replacing, because earlier pages are already in
                        // arrayList.
                        arrayList.add(qsItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                crfAdapter.notifyDataSetChanged();
                mQs_ScrollView.onRefreshComplete();
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // page is not advanced on failure, so the next pull-up requests the same page
                // again.
                mQs_ScrollView.onRefreshComplete();
            }
        });
    }

    //取消关注的球赛
    public void likes_likedel(Integer aid){
        String token = myApplication.getSp().getString("token",null);
        // type 1 and tableid 6 are sent as fixed values alongside the aid.
        PostRequest likes_likedel = OkHttpUtils.post(BaseUrl.likes_likedel).params("token", token).params("aid",aid.toString())
                .params("type","1").params("tableid", "6");
        likes_likedel.execute(new StringCallback() {
            @Override
            public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                try {
                    JSONObject js = new JSONObject(s);
                    int suc = js.getInt("status");
                    String msg = js.getString("msg");
                    // A status of 1 triggers a full reload, which also resets paging and discards
                    // pending page loads; any other status shows the server's msg instead.
                    if (suc == 1){
                        likes_mylikes();
                        ToastUtils.toast(getActivity(), "取消关注成功");
                    }else {
                        ToastUtils.toast(getActivity(), msg);
                    }
                } catch (JSONException e) {
                    // A malformed reply shows no toast and leaves the list unchanged; network
                    // failures go only to StringCallback's default onError, since none is
                    // overridden here.
                    e.printStackTrace();
                }
            }
        });
    }
}
