/*
 * Shows the user's followed courts in a pull-to-refresh list and lets them open or unfollow one.
 * initvie wires the views and listeners, then loads the first page through likes_mylikes, which
 * clears and refills arrayList. likes_mylikesTask appends later pages, and the page field tracks
 * which page a pull-up asks for next. A long press opens a popup whose delete action calls
 * likes_likedel; a successful unfollow resets page and reloads from the start. Each change to
 * arrayList is followed by adapter.notifyDataSetChanged so the ListView matches it.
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

import bathe.administrator.example.com.yuebei.ADapter.Signing_court_Adapter;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.activity.Stadium_information;
import bathe.administrator.example.com.yuebei.item.Signing_court_item;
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

public class D_qc extends Fragment {
    LinearLayout mQc_Null;
    TextView mQc_goHome;
    PullToRefreshScrollView mQc_ScrollView;
    /**
     * Backing list handed to the adapter; the click listeners index it by ListView position, so
     * each change to it is followed by adapter.notifyDataSetChanged.
     */
    private ArrayList<Signing_court_item> arrayList=new ArrayList<>();
    private   Signing_court_Adapter adapter;
    ListView mQc_MyListView;
    MyApplication myApplication;
    /**
     * Holds the popup from the most recent long press, and the delete action dismisses whatever
     * popup this field holds when it is clicked.
     */
    PopupWindow popupWindow;
    /**
     * A pull-down and a successful unfollow both reset this to 2. likes_mylikesTask advances it
     * from its reply callback, not when the request is sent.
     */
    int page=2;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root is not given layout params from the
        // container.
        View view=inflater.inflate(R.layout.d_qc,null,false);
        initvie(view);
        return view;
    }
    public void initvie(View view){
        // Gives access to the shared preferences holding the token and to the flag set by
        // mQc_goHome.
        myApplication= (MyApplication) getActivity().getApplication();
        mQc_Null= (LinearLayout) view.findViewById(R.id.mQc_Null);
        mQc_goHome= (TextView) view.findViewById(R.id.mQc_goHome);
        mQc_ScrollView= (PullToRefreshScrollView) view.findViewById(R.id.mQc_ScrollView);
        // Mode.BOTH turns on both pull-down (reload from the start) and pull-up (next page), which
        // reach the OnRefreshListener2 set below.
        mQc_ScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mQc_MyListView= (ListView) view.findViewById(R.id.mQc_MyListView);
        adapter=new Signing_court_Adapter(getActivity(),arrayList);
        mQc_MyListView.setAdapter(adapter);
        // Starts the first load at once, and the list stays empty until its reply arrives.
        likes_mylikes();
        mQc_goHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set on the shared MyApplication before the host activity finishes,
                // so it outlives this screen.
                myApplication.setGz(true);
                getActivity().finish();
            }
        });
        mQc_MyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(), Stadium_information.class);
                // The row's aid is the only extra Stadium_information gets from this screen.
                intent.putExtra("aid",arrayList.get(position).getAid());
                startActivity(intent);
            }
        });
        mQc_MyListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final int selAid = arrayList.get(position).getAid();
                View inflate = getActivity().getLayoutInflater().inflate(R.layout.layout_long_click_dialog1, null);
                TextView tvDelte= (TextView) inflate.findViewById(R.id.tv_delete);
                tvDelte.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The aid was captured when the long press opened this popup, so a list
                        // refresh since then does not change which court is unfollowed.
                        int aid=selAid;
                        likes_likedel(aid);
                        popupWindow.dismiss();
                    }
                });

                // A new popup is built for every long press and stored in the field, replacing the
                // reference to any earlier one.
                popupWindow = new PopupWindow(inflate,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                // 自定义 动画应该显示，取消
                popupWindow.setAnimationStyle(R.style.PopAnimStyle);
                popupWindow.setOutsideTouchable(true);
                // 需要 ，点击空白取消，背景图片，和上边 属性是一套的
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                if (popupWindow.isShowing()){
                    popupWindow.dismiss();
                }

                // 计算 popwindow 位置
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // With Gravity.TOP and x 0, y is measured from the screen top; for a row whose top
                // is at y 800 and whose height is 120, the popup shows at 800 - 120 + 170 = 850.
                popupWindow.showAtLocation(view, Gravity.TOP, 0, location[1] -view.getHeight()+170);
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });
        mQc_ScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Reset before reloading so the next pull-up continues from page 2 of the fresh
                // list.
                page=2;
                likes_mylikes();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The first pull-up asks for page 2; page advances once that reply's items have
                // been read.
                likes_mylikesTask(page);
            }
        });

    }
    //我收藏的球馆
    public void likes_mylikes(){
        // getString returns null when no token has been stored.
        String token=myApplication.getSp().getString("token",null);
        OkHttpUtils.post(BaseUrl.likes_mylikes)
                .params("token",token)
                .params("tableid","5")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        Log.i("test", "我关注的球场: "+s);
                        // Cleared before parsing, so a reply that fails partway leaves only the
                        // items read before the error.
                        arrayList.clear();
                        try {
                            JSONObject js=new JSONObject(s);
                            // The empty view follows the server's count field, not the number of
                            // items parsed below.
                            int cu=js.getInt("count");
                            if (cu==0){
                                mQc_Null.setVisibility(View.VISIBLE);
                            }else {
                                mQc_Null.setVisibility(View.GONE);
                            }
                            JSONArray items=js.getJSONArray("items");
                            for (int c=0;c<items.length();c++){
                                JSONObject ji=items.getJSONObject(c);
                                int aid=ji.getInt("aid");
                                String title=ji.getString("title");
                                String address=ji.getString("address");
                                String picurl=ji.getString("picurl");
                                String servicetime=ji.getString("servicetime");
                                Signing_court_item sin=new Signing_court_item(-1,aid,picurl,title,address,servicetime,"");
                                arrayList.add(sin);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a parse failure count may never have been read, so the empty view
                            // is chosen from what actually reached the list.
                            mQc_Null.setVisibility(arrayList.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                        // Reached after both a full parse and a parse failure, so the ListView is
                        // refreshed and the pull indicator stops in either case.
                        adapter.notifyDataSetChanged();
                        mQc_ScrollView.onRefreshComplete();

                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        // On a network error the list is left as it was, and only the refresh
                        // indicator is stopped.
                        mQc_ScrollView.onRefreshComplete();
                    }
                });

    }
    //我关注的球场刷新
    public void likes_mylikesTask(Integer page){
        String token=myApplication.getSp().getString("token",null);
        OkHttpUtils.post(BaseUrl.likes_mylikes)
                .params("token",token)
                .params("tableid","5")
                .params("page",page.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        Log.i("test", "我关注的球场: "+s);
                        try {
                            JSONObject js=new JSONObject(s);
                            JSONArray items=js.getJSONArray("items");
                            // Advanced as soon as the reply has an items array, so page moves on
                            // even if a later item fails to parse. A reply without items leaves
                            // page unchanged, and the next pull-up asks for the same page.
                            D_qc.this.page++;
                            for (int c=0;c<items.length();c++){
                                JSONObject ji=items.getJSONObject(c);
                                int aid=ji.getInt("aid");
                                String title=ji.getString("title");
                                String address=ji.getString("address");
                                String picurl=ji.getString("picurl");
                                String servicetime=ji.getString("servicetime");
                                Signing_court_item sin=new Signing_court_item(-1,aid,picurl,title,address,servicetime,"");
                                arrayList.add(sin);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        adapter.notifyDataSetChanged();
                        mQc_ScrollView.onRefreshComplete();

                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        mQc_ScrollView.onRefreshComplete();
                    }
                });

    }
    //取消关注
    public void likes_likedel(Integer aid){
        String token=myApplication.getSp().getString("token",null);
        OkHttpUtils.post(BaseUrl.likes_likedel)
                .params("token",token)
                .params("aid",aid.toString())
                .params("type","1")
                .params("tableid","5")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            JSONObject js=new JSONObject(s);
                            int suc=js.getInt("status");
                            String msg=js.getString("msg");
                            // On status 1 the whole list is reloaded from the server instead of
                            // removing the row locally, so arrayList matches the server after an
                            // unfollow.
                            if (suc==1){
                                page=2;
                                likes_mylikes();
                                ToastUtils.toast(getActivity(),"取消关注成功");
                            }else {
                                // Any other status shows the server's msg text as the toast.
                                ToastUtils.toast(getActivity(),msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
}
