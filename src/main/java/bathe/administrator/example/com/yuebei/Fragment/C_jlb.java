/*
 * Shows the list of clubs the user follows, loaded from the server with tableid 1. It also
 * supports pull-down to reload the list and pull-up to append further pages. All replies change
 * the one arrayList that backs the adapter: the first load clears and refills it, paged loads
 * append to it, and a confirmed unfollow removes one row. Each change is then pushed to the
 * ListView with notifyDataSetChanged. The page field is shared by both gestures: pull-down resets
 * it and each paged reply advances it. Tapping a row opens Gamef_details for its aid, and a long
 * press offers an unfollow popup.
 */
package bathe.administrator.example.com.yuebei.Fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.ADapter.Gjlb_Adapter;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.activity.Gamef_details;
import bathe.administrator.example.com.yuebei.item.Gjlb_item;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.ToastUtils;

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

public class C_jlb extends Fragment{
    ListView  mJlb_MyListView;
    TextView  mJlb_goHome;
    /**
     * Backing list for adapter. Row positions in the ListView index straight into it.
     */
    private ArrayList<Gjlb_item> arrayList = new ArrayList<Gjlb_item>();
    private Gjlb_Adapter adapter;
    MyApplication myApplication;
    PullToRefreshScrollView mJlb_ScrollView;
    LinearLayout mJlb_Null;
    /**
     * Replaced by a new PopupWindow on every long press, so it holds only the most recent popup.
     */
    PopupWindow popupWindow;
    /**
     * The first load sends no page parameter, so paging starts here. The first pull-up requests
     * page 2 and the next one page 3, as the value advances once a page's reply has been read.
     */
    int page=2;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the layout_* attributes on the XML root element are not applied.
        View view = inflater.inflate(R.layout.c_jlb, null, false);
        initvie(view);
        return view;
    }

    public void initvie(View view){
        // Must be set before likes_mylikes below, which reads the token from the application's
        // preferences.
        myApplication = (MyApplication) getActivity().getApplication();
        mJlb_Null = (LinearLayout) view.findViewById(R.id.mJlb_Nulls1);
        mJlb_goHome = (TextView) view.findViewById(R.id.mJlb_goHome);
        mJlb_ScrollView = (PullToRefreshScrollView) view.findViewById(R.id.mJlb_ScrollView);
        // BOTH enables both callbacks of the OnRefreshListener2 registered at the end of this
        // method.
        mJlb_ScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mJlb_MyListView = (ListView) view.findViewById(R.id.mJlb_MyListView);
        // The adapter is attached before the first request, so the reply's notifyDataSetChanged
        // reaches a ListView that is already bound.
        adapter = new Gjlb_Adapter(getContext(),arrayList);
        mJlb_MyListView.setAdapter(adapter);
        // The request is asynchronous. The list stays empty until the reply is parsed.
        likes_mylikes();  //首次加载
        mJlb_goHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stores a flag on the shared application object before the host activity is
                // closed.
                myApplication.setGz(true);
                getActivity().finish();
            }
        });

        mJlb_MyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(),Gamef_details.class);
                // Position i indexes arrayList directly, because the adapter was built over that
                // same list.
                intent.putExtra("aid",arrayList.get(i).getAid());
                startActivity(intent);
            }
        });
        mJlb_MyListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The aid is read when the press happens, before any reload can change the list.
                final int selAid = arrayList.get(position).getAid();
                View popView = getActivity().getLayoutInflater().inflate(R.layout.layout_long_click_dialog1, null);
                popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setAnimationStyle(R.style.PopAnimStyle);
                popupWindow.setOutsideTouchable(true);
                TextView tvDelte = (TextView) popView.findViewById(R.id.tv_delete);
                tvDelte.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The aid is captured when the long press happens. The row is removed
                        // only after the server confirms, in likes_likedel.
                        int aid = selAid;
                        likes_likedel(aid,position);
                        popupWindow.dismiss();
                    }
                });


                //显示PopupWindow
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                if (popupWindow.isShowing()) {

                    popupWindow.dismiss();

                }
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // The popup's y is the row's screen top, minus its height, plus 170 px. For
                // example, a row at y=800 with height 120 gives 800-120+170 = 850.
                popupWindow.showAtLocation(view, Gravity.TOP, 0, location[1] - view.getHeight() + 170);
                // Returning true consumes the long press, so the row's normal click does not fire
                // as well.
                return true;
            }

        });

        mJlb_ScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting to 2 before the reload means the next pull-up starts again from the
                // second page.
                page = 2;
                likes_mylikes();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // Passes the current page by value. The field itself is advanced only inside the
                // reply handler.
                likes_mylikesTask(page);

            }
        });
        }



    /**
     * Loads the first page: it posts the token and tableid with no page parameter, then replaces
     * the whole list with the reply.
     */
    public void   likes_mylikes(){
        String token = myApplication.getSp().getString("token", null);

        OkHttpUtils.post(BaseUrl.likes_mylikes)
                .params("token",token)
                .params("tableid","1")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        Log.i("test", "我关注的俱乐部: " +s);
                        // The list is cleared before parsing. If the JSON is malformed, only the
                        // rows parsed before the error remain.
                        arrayList.clear();
                        try {
                            JSONObject Js = new JSONObject(s);
                            int Count = Js.getInt("count");
                            // The empty placeholder follows the server's count field, not the
                            // length of the items array.
                            if (Count==0){
                                mJlb_Null.setVisibility(View.VISIBLE);
                            }else {
                                mJlb_Null.setVisibility(View.GONE);
                            }
                            JSONArray items = Js.getJSONArray("items");
                            for (int i=0;i<items.length();i++){
                                JSONObject ji = items.getJSONObject(i);
                                int aid = ji.getInt("aid");
                                String title = ji.getString("title");
                                String address = ji.getString("address");
                                String picurl = ji.getString("picurl");
                                int acount = ji.getInt("acount");
                                int dynamic = ji.getInt("dynamic");
                                Gjlb_item  gjlb_item = new Gjlb_item(aid,title,address,picurl,acount,dynamic,0);
                                arrayList.add(gjlb_item);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // These two calls sit after the try block, so they also run when parsing
                        // fails and the refresh indicator still stops.
                        adapter.notifyDataSetChanged();
                        mJlb_ScrollView.onRefreshComplete();
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        // On a network error only the refresh indicator is stopped, and the
                        // current rows are kept.
                        mJlb_ScrollView.onRefreshComplete();
                    }


        });
    }

    /**
     * Fetches the given page with the same parameters as the first load plus page. Its rows are
     * appended, never replacing existing ones.
     */
    public void  likes_mylikesTask(final Integer page){
        String token = myApplication.getSp().getString("token", null);
                OkHttpUtils.post(BaseUrl.likes_mylikes)
                .params("token",token)
                .params("tableid","1")
                .params("page",page.toString())
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                                Log.i("test", "我关注的俱乐部: " +s);

                                try {
                                    JSONObject Js = new JSONObject(s);

                                    JSONArray items = Js.getJSONArray("items");
                                    // The page is advanced only after the items array was found. A
                                    // reply without items leaves the page unchanged, so the next
                                    // pull-up asks for the same page again. For example, page 2
                                    // parsed successfully sets the field to 3.
                                    C_jlb.this.page = page + 1;
                                    for (int i=0;i<items.length();i++){
                                        JSONObject ji = items.getJSONObject(i);
                                        int aid = ji.getInt("aid");
                                        String title = ji.getString("title");
                                        String address = ji.getString("address");
                                        String picurl = ji.getString("picurl");
                                        int acount = ji.getInt("acount");
                                        int dynamic = ji.getInt("dynamic");
                                        Gjlb_item  gjlb_item = new Gjlb_item(aid,title,address,picurl,acount,dynamic,0);
                                        arrayList.add(gjlb_item);
                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Runs after the try block, just as in likes_mylikes, so a parse
                                // failure still ends the pull-up indicator.
                                adapter.notifyDataSetChanged();
                                mJlb_ScrollView.onRefreshComplete();
                            }

                            @Override
                            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                                super.onError(isFromCache, call, response, e);
                                mJlb_ScrollView.onRefreshComplete();
                            }
                        });
    }
    /**
     * Unfollows a club on the server. The local row for that club is removed only when
     * status is 1; any other status shows the server's msg.
     */
    public void likes_likedel(final Integer aid, final int position ){
                  String token = myApplication.getSp().getString("token", null);
                  // The request carries the token, the club's aid and fixed type and tableid
                  // values. The reply's status and msg decide what happens locally.
                  OkHttpUtils.post(BaseUrl.likes_likedel)
                  .params("token", token)
                  .params("aid", aid.toString())
                  .params("type", "1")
                  .params("tableid", "1")
                  .execute(new StringCallback() {
                                        @Override
                                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                                        try {
                                        JSONObject Js = new JSONObject(s);
                                        int suc = Js.getInt("status");
                                        String msg = Js.getString("msg");
                                        if (suc == 1) {
                                                // i is an int, so this calls remove(int
                                                // index) rather than remove(Object).
                                                for (int i = 0; i < arrayList.size(); i++) {
                                                        // Rows are matched by aid rather than by the
                                                        // long-pressed position, so the right row is found
                                                        // even if the list was reloaded while the request
                                                        // was pending.
                                                        if (arrayList.get(i).getAid() == aid) {
                                                                arrayList.remove(i);
                                                                // Only the first row with a matching aid is removed.
                                                                break;
                                                        }
                                                }
                                                adapter.notifyDataSetChanged();
                                                ToastUtils.toast(getActivity(), "取消成功");
                                        } else {
                                                // A non-1 status leaves the list untouched and shows
                                                // the server's message as is.
                                                ToastUtils.toast(getActivity(), msg);
                                        }
                                        } catch (JSONException e) {
                                        e.printStackTrace();
                                        }
                               }
                 });
         }
    }
