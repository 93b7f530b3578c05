/*
 * Lists the comments for one item, identified by the "cid" extra, in a pull-to-refresh view. The
 * first page is requested without a page number on open, on each resume and on pull-down, and its
 * response replaces the list. Pull-up asks for the page held in the page counter and appends its
 * rows. A count of 0 in the first-page response shows the empty-list label. The header's right
 * text opens Input_Comment for the same cid, and coming back from it reloads the first page
 * through onResume.
 */
package bathe.administrator.example.com.yuebei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.ADapter.CommentAdapter;
import bathe.administrator.example.com.yuebei.MActivity.MBase;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.item.Comment_item;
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

public class Commtent extends MBase {
    private ListView comm_listview;
    private CommentAdapter commentAdapter;
    private ArrayList<Comment_item> arrayList=new ArrayList<Comment_item>();
    private Integer cid;
    private MyApplication myApplication;
    /**
     * Next page number for pull-up. The first page comes from the request without a page
     * parameter, so numbered requests start at 2.
     */
    Integer page=2;
    PullToRefreshScrollView comm_ScrollView;
    TextView mNullComment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commtent);
        setHeader(R.color.blacks, R.mipmap.back_button_image, "", "评论", "我来评论");
        initView();
    }
    public void initView(){
        // A missing extra gives -1, which is sent to the server as "-1".
        cid = getIntent().getIntExtra("cid",-1);
        myApplication = (MyApplication) getApplication();
        comm_listview = (ListView) findViewById(R.id.comm_listview);
        TextView right_txt = (TextView) findViewById(R.id.right_txt);
        right_txt.setOnClickListener(this);
        comm_ScrollView = (PullToRefreshScrollView) findViewById(R.id.comm_ScrollView);
        // BOTH turns on pull-down and pull-up, which map to the two listener methods below.
        comm_ScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        String token = myApplication.getSp().getString("token", null);
        mNullComment = (TextView) findViewById(R.id.mNullComment);
        // The adapter shares arrayList, so the response handlers only change the list and notify
        // it; the adapter also receives the token.
        commentAdapter = new CommentAdapter(token,this, arrayList);
        comm_listview.setAdapter(commentAdapter);
        // onResume also calls this right after onCreate, so two first-page requests go out on
        // first open. Each response clears the list before filling it, so rows are not doubled.
        activity_commentlist();
        comm_ScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                activity_commentlist();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Sends the value before the increment: the first pull-up asks for page 2 and
                // leaves the counter at 3.
                activity_commentlistTask(page);
                // The counter advances as soon as the request is sent, before any response. A
                // network failure puts it back; an unparsable or empty page is not asked for again
                // on the next pull.
                page = page + 1;
            }
        });
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.right_txt:
                // The comment screen gets the same cid as this list.
                Intent intnet=new Intent(this,Input_Comment.class);
                intnet.putExtra("cid",cid);
                startActivity(intnet);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this page, including from Input_Comment, replaces the list with a fresh
        // first page and drops any pages appended by pull-up.
        activity_commentlist();
    }

    public  void activity_commentlist(){
        // reloading the first page restarts paging at page 2
        page = 2;
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.activity_commentlist)
                .params("token",token)
                .params("cid",cid.toString())
                .params("type","1")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        Log.i("test", "评论列表: " + result);
                        // The list is cleared before parsing, so a malformed response leaves it
                        // empty.
                        arrayList.clear();
                        try {
                            JSONObject js=new JSONObject(result);
                            // Only a count of exactly 0 shows the empty label; the items array is
                            // parsed either way.
                            int sucs = js.getInt("count");
                            if (sucs == 0) {
                                mNullComment.setVisibility(View.VISIBLE);
                            } else {
                                mNullComment.setVisibility(View.GONE);
                            }
                            JSONArray items = js.getJSONArray("items");
                            for (int i=0;i<items.length();i++){
                                JSONObject ji = items.getJSONObject(i);
                                Integer aid = ji.getInt("aid");
                                String addtime = ji.getString("addtime");
                                String picurl = ji.getString("picurl");
                                String username = ji.getString("username");
                                String content = ji.getString("content");
                                int islike = ji.getInt("islike");
                                String likenum = ji.getString("likenum");
                                Comment_item comment_item = new Comment_item(aid,addtime,picurl,username,content,islike,likenum);
                                arrayList.add(comment_item);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs even after a JSONException, so the list is redrawn and the refresh
                        // spinner always stops.
                        commentAdapter.notifyDataSetChanged();
                        comm_ScrollView.onRefreshComplete();
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        comm_ScrollView.onRefreshComplete();
                    }
                });
    }
    /**
     * The page argument is a final copy of the counter's value at send time, which onError needs
     * to roll the counter back. Rows are appended after the current ones, with no clearing and no
     * removal of duplicates.
     */
    public void activity_commentlistTask(final Integer page){
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.activity_commentlist)
                .params("token",token)
                .params("cid",cid.toString())
                .params("type","1")
                .params("page",page.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        try {
                            JSONObject js=new JSONObject(result);
                            JSONArray items = js.getJSONArray("items");
                            for (int i=0;i<items.length();i++){
                                JSONObject ji = items.getJSONObject(i);
                                Integer aid = ji.getInt("aid");
                                String addtime = ji.getString("addtime");
                                String picurl = ji.getString("picurl");
                                String username = ji.getString("username");
                                String content = ji.getString("content");
                                int islike = ji.getInt("islike");
                                String likenum = ji.getString("likenum");
                                Comment_item comment_item = new Comment_item(aid,addtime,picurl,username,content,islike,likenum);
                                arrayList.add(comment_item);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        commentAdapter.notifyDataSetChanged();
                        comm_ScrollView.onRefreshComplete();
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        // Example: a failed request for page 3 finds the counter at 4 and sets it
                        // back to 3, so the next pull-up asks for page 3 again.
                        Commtent.this.page = page;
                        comm_ScrollView.onRefreshComplete();
                    }
                });
    }

}
