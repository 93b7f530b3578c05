/*
 * Lists entries from the likes_mylikes endpoint with tableid 4 in a pull-to-refresh list, opens
 * Bgame_information when a row is tapped, and offers a Delete popup on long press. initvie binds
 * the views and listeners and loads the first page. likes_mylikes replaces arItems and resets
 * page; likes_mylikesTask appends the next page and advances page only after it has read items.
 * likes_likedel unfollows an entry and, on success, reloads the list through likes_mylikes. All of
 * these share arItems, which acfadapter displays, as well as the page and popupWindow fields.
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

import bathe.administrator.example.com.yuebei.ADapter.ACFAdapter;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.activity.Bgame_information;
import bathe.administrator.example.com.yuebei.item.ARItem;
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

public class A_hd extends Fragment {
    /**
     * Rows for the list: the reload clears it and the next-page reply appends to it. The tap and
     * long-press handlers read entries from it by position.
     */
    private ArrayList<ARItem> arItems = new ArrayList<>();
    private ListView mHd_MyListView;
    private LinearLayout mHd_Null;
    private TextView mHd_goHome;
    private ACFAdapter acfadapter;
    private MyApplication myApplication;
    /**
     * Next page to request on pull-up. The first page goes out without a page parameter, so a
     * reload sets this back to 2.
     */
    private Integer page = 2;
    private PullToRefreshScrollView mHd_ScrollView;
    /**
     * Holds the most recently built Delete popup so that the Delete handler can dismiss it; each
     * long press replaces it.
     */
    private PopupWindow popupWindow;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.a_hd, null, false);
        initvie(view);
        return view;
    }

    public void initvie(View view) {
        myApplication = (MyApplication) getActivity().getApplication();
        mHd_MyListView = (ListView) view.findViewById(R.id.mHd_MyListView);
        mHd_Null = (LinearLayout) view.findViewById(R.id.mHd_Null);
        mHd_goHome = (TextView) view.findViewById(R.id.mHd_goHome);
        mHd_ScrollView = (PullToRefreshScrollView) view.findViewById(R.id.mHd_ScrollView);

        // Pull-down triggers a full reload and pull-up fetches the next page.
        mHd_ScrollView.setMode(PullToRefreshBase.Mode.BOTH);

        acfadapter = new ACFAdapter(getContext(), arItems);
        mHd_MyListView.setAdapter(acfadapter);
        likes_mylikes();

        mHd_goHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myApplication.setGz(true);
                getActivity().finish();
            }
        });
        mHd_MyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), Bgame_information.class);
                // No header is added to the ListView, so position indexes arItems directly. That
                // row's aid, web url and title go to Bgame_information along with hdType 99 and
                // the position.
                intent.putExtra("aid", arItems.get(position).getAid());
                intent.putExtra("url", arItems.get(position).getWeburl());
                intent.putExtra("title", arItems.get(position).getTitle());
                intent.putExtra("hdType", 99);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        mHd_MyListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final int selAid = arItems.get(position).getAid();
                View popView = getActivity().getLayoutInflater().inflate(R.layout.layout_long_click_dialog1, null);
                TextView tvDelte = (TextView) popView.findViewById(R.id.tv_delete);
                tvDelte.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The aid is captured at long-press, so a list refresh before Delete is
                        // tapped does not change which activity is unfollowed.
                        int id = selAid;
                        likes_likedel(id);
                        popupWindow.dismiss();
                    }
                });

                // Each long press builds a fresh popup and stores it in the field that the Delete
                // handler dismisses.
                popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                popupWindow.setAnimationStyle(R.style.PopAnimStyle);
                // Outside-touchable together with a non-null background drawable lets a tap
                // outside the popup close it.
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                int[] location = new int[2];
                // location[1] is the row's top edge on screen. Example: a row at y 800 that is 150
                // high puts the popup at 800 - 150 + 190 = 840 from the window's top, at x 0.
                view.getLocationOnScreen(location);
                popupWindow.showAtLocation(view,
                        Gravity.TOP, 0, location[1] - view.getHeight() + 190);
                // Returning true consumes the long press, so the tap listener does not also open
                // Bgame_information.
                return true;
            }
        });
        mHd_ScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                likes_mylikes();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // page is sent; it advances once the reply's items have been read.
                likes_mylikesTask(page);

            }
        });
    }

    public void likes_mylikes() {
        // Reset before the request so that the first pull-up after a reload asks for page 2.
        page = 2;
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.likes_mylikes)
                .params("token", token)
                .params("tableid", "4")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        Log.i("test", "我关注的活动: " + result);
                        // Cleared before parsing, so a reply that cannot be parsed empties the
                        // list instead of leaving the old rows.
                        arItems.clear();
                        try {
                            JSONObject js = new JSONObject(result);
                            // A count of 0 shows the empty layout with its go-home link. If the
                            // count key is missing, getInt throws before the visibility changes
                            // and no rows are added.
                            int count = js.getInt("count");
                            if (count == 0) {
                                mHd_Null.setVisibility(View.VISIBLE);
                            } else {
                                mHd_Null.setVisibility(View.GONE);
                            }
                            JSONArray items = js.getJSONArray("items");
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject ji = items.getJSONObject(i);
                                // aid is the only int field; the tap handler and the Delete popup
                                // both pass it on. Any missing key ends the loop early, keeping
                                // the rows already added.
                                int aid = ji.getInt("aid");
                                String title = ji.getString("title");
                                String stime = ji.getString("stime");
                                String etime = ji.getString("etime");
                                String address = ji.getString("address");
                                String picurl = ji.getString("picurl");
                                String count1 = ji.getString("count");
                                String rcount = ji.getString("rcount");
                                String startstr = ji.getString("startstr");
                                String weburl = ji.getString("weburl");
                                String shareurl = ji.getString("shareurl");
                                ARItem ar = new ARItem(aid, title, stime, etime, address, picurl, count1, rcount, startstr, weburl, shareurl);
                                arItems.add(ar);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Both calls run even after a JSON error, so the list redraws and the
                        // indicator stops.
                        acfadapter.notifyDataSetChanged();
                        mHd_ScrollView.onRefreshComplete();
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // Only the refresh indicator is stopped; the rows and the empty layout
                        // stay as they were.
                        super.onError(isFromCache, call, response, e);
                        mHd_ScrollView.onRefreshComplete();
                    }
                });

    }

    /**
     * The parameter shadows the field, which is why the reply updates A_hd.this.page.
     */
    public void likes_mylikesTask(Integer page) {
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.likes_mylikes)
                .params("token", token)
                .params("tableid", "4")
                .params("page", page.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        Log.i("test", "我关注的活动: " + result);
                        try {
                            JSONObject js = new JSONObject(result);
                            JSONArray items = js.getJSONArray("items");
                            // Placed after getJSONArray, so a reply that lacks items or fails to
                            // parse leaves page unchanged, and the next pull-up asks for the same
                            // page again. Example: page 2 is sent, the reply has items, and page
                            // becomes 3.
                            A_hd.this.page++;
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject ji = items.getJSONObject(i);
                                int aid = ji.getInt("aid");
                                String title = ji.getString("title");
                                String stime = ji.getString("stime");
                                String etime = ji.getString("etime");
                                String address = ji.getString("address");
                                String picurl = ji.getString("picurl");
                                String count = ji.getString("count");
                                String rcount = ji.getString("rcount");
                                String startstr = ji.getString("startstr");
                                String weburl = ji.getString("weburl");
                                String shareurl = ji.getString("shareurl");
                                ARItem ar = new ARItem(aid, title, stime, etime, address, picurl, count, rcount, startstr, weburl, shareurl);
                                // Appended after the existing rows; this reply does not touch the
                                // empty layout.
                                arItems.add(ar);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        acfadapter.notifyDataSetChanged();
                        mHd_ScrollView.onRefreshComplete();
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        mHd_ScrollView.onRefreshComplete();
                    }
                });

    }

    /**
     * Sends the aid together with type 1 and tableid 4; the status in the reply decides what
     * happens next.
     */
    public void likes_likedel(Integer aid) {
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.likes_likedel)
                .params("token", token)
                .params("aid", aid.toString())
                .params("type", "1")
                .params("tableid", "4")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        try {
                            JSONObject js = new JSONObject(result);
                            int status = js.getInt("status");
                            String msg = js.getString("msg");
                            // On status 1 the list is reloaded from the first page, which also
                            // resets page to 2 and drops the removed row. Any other status shows
                            // the server's msg and leaves the list as it is.
                            if (status == 1) {
                                likes_mylikes();
                                ToastUtils.toast(getActivity(), "取消关注成功");
                            } else {
                                ToastUtils.toast(getActivity(), msg);
                            }
                        } catch (JSONException e) {
                            // A reply that cannot be parsed shows no toast and does not reload the
                            // list.
                            e.printStackTrace();
                        }
                    }
                });

    }
}
