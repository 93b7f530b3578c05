/*
 * Lists the user's notices from the server with pull-to-refresh paging. A tap expands one entry
 * and marks it read, and popups offer deleting one entry, marking all read or clearing all. Every
 * request posts the token kept in the application's shared preferences. user_notice replaces
 * arrayList and collapses any expanded row, and user_noticeTask appends a page. The edit and
 * delete calls reload through user_notice when the server answers status 1. EXAdapter renders the
 * same arrayList instance and reads mExpandedMenuPos, so handlers change these fields and then
 * call notifyDataSetChanged.
 */
package bathe.administrator.example.com.yuebei.MActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.activity.Play_by_play;
import bathe.administrator.example.com.yuebei.item.MNITem;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.MyDegrees;
import bathe.administrator.example.com.yuebei.util.StatusBarUtils;
import bathe.administrator.example.com.yuebei.util.ToastUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MNews extends AppCompatActivity {
    private ListView exlist;
    private ArrayList<MNITem> arrayList=new ArrayList<MNITem>();
    private EXAdapter exAdapter;
    /**
     * Shared by the long-press delete popup and the menu popup. Each open replaces the previous
     * instance, and the click handlers dismiss whichever was created last.
     */
    private PopupWindow popupWindow;
    private PullToRefreshScrollView news_scrollView;
    /**
     * Position of the single expanded row, or -1 when none is. At most one row shows its detail
     * panel at a time.
     */
    private int mExpandedMenuPos = -1;
    private MyApplication myapplication;
    /**
     * The initial load sends no page, so the first pull-up requests page 2. Pull-down resets
     * the counter to 2.
     */
    private Integer page=2;
    /**
     * mBj and mTzCk are reassigned by EXAdapter.getView for each row it binds, so they point at
     * whichever row was bound last. mNumll is the empty-list notice.
     */
    private TextView mNumll,mBj,mTzCk;
    LinearLayout linNews;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mnews);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.blacks);
        initView();
    }

    public void initView(){
        // The loading dialog stays up until user_notice's response or error calls MyDegrees.stop.
        MyDegrees.show(this, "加载中...",false,null);
        myapplication= (MyApplication) getApplication();
        exlist= (ListView) findViewById(R.id.news_listview);
        news_scrollView= (PullToRefreshScrollView) findViewById(R.id.news_scrollView);
        news_scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mNumll= (TextView) findViewById(R.id.mNumll);
        FrameLayout mNews= (FrameLayout) findViewById(R.id.mNews);
        FrameLayout mNewsDown= (FrameLayout) findViewById(R.id.mNewsDown);
        linNews= (LinearLayout) findViewById(R.id.linNews);
        //adapter
        exAdapter = new EXAdapter(MNews.this, arrayList);
        // Adapter and activity share one list object, so the in-place edits made by the handlers
        // below appear after notifyDataSetChanged.
        exlist.setAdapter(exAdapter);
        user_notice();
        exlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Hides the unread badge on the tapped row at once, before the adapter rebinds it.
                view.findViewById(R.id.mBj).setVisibility(View.GONE);
                MNITem item=arrayList.get(i);
                // Replaces the entry with a copy whose isread is "1", so later rebinds keep the
                // badge hidden. The other six fields are carried over in constructor order.
                arrayList.set(i,new MNITem(item.getTypeName(),item.getAddtime(),item.getPicurl(),item.getNid(),"1",item.getContent(),item.getOrderid()));
                // Worked example: with row 2 expanded, tapping 2 sets -1 (collapsed), while
                // tapping 5 sets 5, which collapses 2 on the next bind.
                if (i == mExpandedMenuPos) {// 再次点击取消已经展开的子项
                    mExpandedMenuPos = -1;
                } else {// 点击关闭正打开的，打开点击的
                    mExpandedMenuPos = i;
                }
                // Reports the read state for this nid to the server. The reply is not read, so the
                // local change stands either way.
                user_noticeedit(arrayList.get(i).getNid());
                exAdapter.notifyDataSetChanged();
            }
        });

        exlist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                View popView = getLayoutInflater().inflate(R.layout.layout_long_click_dialog, null);
                TextView tvDelte = (TextView) popView.findViewById(R.id.tv_delete);
                tvDelte.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // i is final, so the delete click acts on the row that was long-pressed. A
                        // successful delete reloads the whole list.
                        user_noticedel(arrayList.get(i).getNid());
                        popupWindow.dismiss();
                    }
                });
                popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                popupWindow.setAnimationStyle(R.style.PopAnimStyle);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // Places the popup with top gravity at a y worked out from the row's screen y,
                // minus its height, plus a fixed offset, so it sits near the pressed row.
                popupWindow.showAtLocation(view, Gravity.TOP, 0, location[1] - view.getHeight() + 70);
                return true;
            }
        });

        news_scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Back to 2 so the first pull-up after a reload requests page 2.
                page=2;
                user_notice();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Requests the current page and then increments at once. The reply is handled
                // after this increment, which is why user_noticeTask's parse-failure path
                // decrements the field.
                user_noticeTask(page);
                page++;
            }
        });

        mNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mNewsDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Menu popup with two actions: tv_ marks all notices read and mCleale clears them
                // all.
                View popView = getLayoutInflater().inflate(R.layout.buju_layout, null);
                TextView tvDelte = (TextView) popView.findViewById(R.id.tv_);
                TextView mCleale = (TextView) popView.findViewById(R.id.mCleale);
                tvDelte.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        user_noti();
                        popupWindow.dismiss();
                    }
                });

                mCleale.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        user_del();
                        popupWindow.dismiss();
                    }
                });

                popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                popupWindow.setAnimationStyle(R.style.PopAnimStyle);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                // The background drawable, outside touch and focus together let a tap outside the
                // popup or the back key dismiss it.
                popupWindow.setFocusable(true);
                WindowManager.LayoutParams lp=getWindow().getAttributes();
                // Dims the activity window to 0.9 alpha while the popup shows. The dismiss
                // listener restores 1 however the popup closes.
                lp.alpha=0.9f;
                getWindow().setAttributes(lp);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp=getWindow().getAttributes();
                        lp.alpha=1f;
                        getWindow().setAttributes(lp);
                    }
                });
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // Anchors the popup's top-left corner just below the tapped button, at the
                // button's screen x.
                popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + view.getHeight());
            }
        });
    }


    /**
     * Loads the first page, with no page parameter, and replaces the list.
     */
    public void user_notice(){
        String token=myapplication.getSp().getString("token",null);
        OkHttpUtils.post(BaseUrl.user_notice)
                .params("token",token)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        Log.i("test","消息列表: "+s);
                        // Clears the list and collapses the expanded row before parsing, because
                        // old positions no longer refer to the same notices.
                        arrayList.clear();
                        mExpandedMenuPos = -1;
                        try {
                            JSONObject js=new JSONObject(s);
                            int count=js.getInt("count");
                            // A count of 0 shows the empty notice mNumll, and any other count
                            // hides it. A missing count throws before items are read, which leaves
                            // the list empty.
                            if(count==0){
                                mNumll.setVisibility(View.VISIBLE);
                            }else{
                                mNumll.setVisibility(View.GONE);
                            }
                            JSONArray items=js.getJSONArray("items");
                            for(int i=0;i<items.length();i++){
                                JSONObject ji=items.getJSONObject(i);
                                String nid=ji.getString("nid");
                                String orderid=ji.getString("orderid");
                                String isread=ji.getString("isread");
                                String typeName=ji.getString("typeName");
                                String picurl=ji.getString("picurl");
                                String addtime=ji.getString("addtime");
                                String content=ji.getString("content");
                                MNITem mniTem=new MNITem(typeName,addtime,picurl,nid,isread,content,orderid);
                                arrayList.add(mniTem);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Also runs after a parse failure, so the list view, the pull indicator
                        // and the loading dialog are reset in every case.
                        exAdapter.notifyDataSetChanged();
                        news_scrollView.onRefreshComplete();
                        MyDegrees.stop();
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        news_scrollView.onRefreshComplete();
                        MyDegrees.stop();
                    }
                });
    }

    /**
     * Appends one page. Here items are read from a nested "msg" object rather than from the top
     * level as in user_notice.
     */
    public void user_noticeTask(Integer page){
        String token=myapplication.getSp().getString("token",null);
        OkHttpUtils.post(BaseUrl.user_notice)
                .params("token",token)
                .params("page",page.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        try {
                            JSONObject js=new JSONObject(s);
                            JSONObject msg=js.getJSONObject("msg");
                            JSONArray items=msg.getJSONArray("items");
                            for(int i=0;i<items.length();i++){
                                JSONObject ji=items.getJSONObject(i);
                                String nid=ji.getString("nid");
                                String orderid=ji.getString("orderid");
                                String isread=ji.getString("isread");
                                String typeName=ji.getString("typeName");
                                String picurl=ji.getString("picurl");
                                String addtime=ji.getString("addtime");
                                String content=ji.getString("content");
                                MNITem mniTem=new MNITem(typeName,addtime,picurl,nid,isread,content,orderid);
                                arrayList.add(mniTem);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The parameter page shadows the field, hence MNews.this. The pull-up
                            // handler has already incremented the field, so this steps it back and
                            // the next pull-up retries the same page: sent 3, counter 4, failure
                            // returns it to 3.
                            MNews.this.page--;
                        }
                        exAdapter.notifyDataSetChanged();
                        news_scrollView.onRefreshComplete();
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        news_scrollView.onRefreshComplete();
                    }
                });
    }

    /**
     * Marks one notice read on the server. The reply is not examined.
     */
    public void user_noticeedit(String nid){
        String token=myapplication.getSp().getString("token",null);
        OkHttpUtils.post(BaseUrl.user_noticeedit)
                .params("token",token)
                .params("nid",nid)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                    }
                });
    }

    //全部已读
    public void user_noti(){
        String token=myapplication.getSp().getString("token",null);
        // Posts to the same endpoint as user_noticeedit, but with type "1" and no nid. A status of
        // 1 triggers a full reload to show the new read states.
        OkHttpUtils.post(BaseUrl.user_noticeedit)
                .params("token",token)
                .params("type","1")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        Log.i("test","result: "+s);
                        JSONObject js;
                        try {
                            js=new JSONObject(s);
                            int status=js.getInt("status");
                            if(status==1){
                                user_notice();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void user_noticedel(String nid){
        String token=myapplication.getSp().getString("token",null);
        // On status 1 it reloads and toasts success, and any other status toasts failure. A
        // malformed reply shows no toast.
        OkHttpUtils.post(BaseUrl.user_noticedel)
                .params("token",token)
                .params("nid",nid)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        Log.i("test","删除: "+s);
                        JSONObject js;
                        try {
                            js=new JSONObject(s);
                            int status=js.getInt("status");
                            if(status==1){
                                user_notice();
                                ToastUtils.toast(MNews.this,"删除成功");
                            }else{
                                ToastUtils.toast(MNews.this,"删除失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void user_del(){
        String token=myapplication.getSp().getString("token",null);
        // Uses the delete endpoint with type "1" to clear all notices. Only status 1 reloads and
        // toasts, and other replies are silent apart from the log.
        OkHttpUtils.post(BaseUrl.user_noticedel)
                .params("token",token)
                .params("nid","")
                .params("type","1")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        Log.i("test","清空消息列表: "+s);
                        try {
                            JSONObject js=new JSONObject(s);
                            int status=js.getInt("status");
                            if(status==1){
                                user_notice();
                                ToastUtils.toast(MNews.this,"清除成功");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Binds MNITem rows. group is the activity's arrayList, so getView reading either name gets
     * the same data.
     */
    public class EXAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<MNITem> group;
        public EXAdapter(Context context, ArrayList<MNITem> group) {
            this.context = context;
            this.group = group;
        }

        @Override
        public int getCount() {
            return group.size();
        }

        @Override
        public Object getItem(int i) {
            return group.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolderGroup holderGroup;
            // Holder reuse: a new row inflates and caches its views, and a recycled row reads them
            // back from its tag.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.nmlist, null);
                holderGroup = new ViewHolderGroup();
                holderGroup.tv_group = (TextView) view.findViewById(R.id.mnl_txt);
                holderGroup.image = (ImageView) view.findViewById(R.id.mnl_image);
                holderGroup.right_label = (ImageView) view.findViewById(R.id.right_label);
                holderGroup.addtime = (TextView) view.findViewById(R.id.addtimes);
                holderGroup.content = (TextView) view.findViewById(R.id.mContents);
                holderGroup.show_Notice = (View) view.findViewById(R.id.mLin);

                view.setTag(holderGroup);
            } else {
                holderGroup = (ViewHolderGroup) view.getTag();
            }
            // look these up on every call so recycled rows update their own views
            mBj= (TextView) view.findViewById(R.id.mBj);
            mTzCk= (TextView) view.findViewById(R.id.mTzCk);
            // Only rows of type "约球信息" show mTzCk, which opens Play_by_play with orderid parsed to
            // an int under "gid". The else branch hides it so a recycled row does not keep it.
            if(arrayList.get(position).getTypeName().equals("约球信息")){
                mTzCk.setVisibility(View.VISIBLE);
                mTzCk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(context,Play_by_play.class);
                        intent.putExtra("gid",Integer.parseInt(arrayList.get(position).getOrderid()));
                        context.startActivity(intent);
                    }
                });
            }else{
                mTzCk.setVisibility(View.GONE);
            }
            // The badge is hidden when isread is "1" and shown otherwise. It is set both ways
            // because rows are recycled.
            if(group.get(position).getIsread().equals("1")){
                mBj.setVisibility(View.GONE);
            }else{
                mBj.setVisibility(View.VISIBLE);
            }
            // Detail panel and arrow follow mExpandedMenuPos. With it at 3, only row 3 shows the
            // panel and the arrodown icon, and every other row shows arrowup.
            holderGroup.show_Notice.setVisibility(position == mExpandedMenuPos ? View.VISIBLE : View.GONE);

            if (mExpandedMenuPos == position) {
                holderGroup.right_label.setBackgroundResource(R.mipmap.arrodown);
            } else {
                holderGroup.right_label.setBackgroundResource(R.mipmap.arrowup);
            }
            // An empty picurl loads the placeholder drawable. Otherwise Picasso fetches the URL
            // into the row's image.
            if (group.get(position).getPicurl().equals("")) {
                Picasso.with(context).load(R.mipmap.zhanwei_image).into(holderGroup.image);
            } else {
                Picasso.with(context).load(group.get(position).getPicurl()).into(holderGroup.image);
            }
            holderGroup.tv_group.setText(group.get(position).getTypeName());
            holderGroup.addtime.setText(group.get(position).getAddtime());
            holderGroup.content.setText(group.get(position).getContent());
            return view;
        }

        private class ViewHolderGroup {
            private TextView tv_group,addtime,content;
            View show_Notice;
            private ImageView image,right_label;
        }
    }
}
