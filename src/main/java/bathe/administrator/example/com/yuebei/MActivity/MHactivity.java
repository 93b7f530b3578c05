/*
 * Shows a help list fetched from the server inside a pull-to-refresh scroll view, and opens a
 * tapped entry in WebActivity. index_helps loads the first page and replaces arrayList, while
 * index_helpsTask appends a numbered page. Both parse the same "info" array of title/url objects.
 * Guide_Adapter holds the very arrayList instance the activity fills, so changes show only after
 * notifyDataSetChanged. Pull-down and pull-up callbacks drive the two loaders and share the page
 * counter, and every response or error ends the refresh indicator.
 */
package bathe.administrator.example.com.yuebei.MActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.activity.WebActivity;
import bathe.administrator.example.com.yuebei.item.Guide_item;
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

public class MHactivity extends MBase {
    /**
     * Single backing list, shared by reference with Guide_Adapter. The item click reads positions
     * straight from it, so it must match what the adapter shows.
     */
    private ArrayList<Guide_item> arrayList = new ArrayList<Guide_item>();
    ListView mListviews;
    private Guide_Adapter adapter;
    private PullToRefreshScrollView mScrollView;
    /**
     * The first load posts no page parameter, so pull-up starts asking from page 2. The counter
     * grows with each pull-up; pull-down refresh sets it back to 2.
     */
    Integer page=2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mhactivity);
        setHeader(R.color.blacks, R.mipmap.back_button_image,"", "我的帮助","");
        intiView();
    }

    public void intiView() {
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.mScrollViews);
        // BOTH enables pull-down, which reloads from the first page, and pull-up, which fetches
        // the next page.
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mListviews= (ListView) findViewById(R.id.mListviews);
        // The adapter must exist before index_helps is called, because that request's response
        // handler calls notifyDataSetChanged on it.
        adapter=new Guide_Adapter(this,arrayList);
        mListviews.setAdapter(adapter);
        index_helps();
        mListviews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(MHactivity.this,WebActivity.class);
                // Passes the tapped entry's title and stored link to WebActivity as the "title"
                // and "url" extras, indexing arrayList by the clicked position.
                intent.putExtra("title",arrayList.get(i).getTitle());
                intent.putExtra("url",arrayList.get(i).getLinkurl());
                startActivity(intent);
            }
        });

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting to 2 before reloading means the first pull-up after the list is
                // replaced asks for page 2 again.
                page=2;
                index_helps();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Requests the current page and advances the counter right away, without waiting
                // for the reply. The first pull-up sends page=2 and leaves page at 3, and the next
                // sends 3.
                index_helpsTask(page);
                page++;
            }
        });
    }

    /**
     * Posts with no page parameter and replaces the whole list with the reply.
     */
    public void index_helps(){
        OkHttpUtils.post(BaseUrl.index_helps)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        Log.i("test","我的帮助: "+s);
                        // The list is cleared before parsing. A malformed reply therefore leaves
                        // it empty, and an exception partway through the loop keeps only the
                        // entries parsed before it.
                        arrayList.clear();
                        JSONObject js;
                        try {
                            js = new JSONObject(s);
                            JSONArray info= js.getJSONArray("info");
                            for(int i=0;i<info.length();i++){
                                JSONObject ji=info.getJSONObject(i);
                                String title=ji.getString("title");
                                String url=ji.getString("url");
                                Guide_item guideItem=new Guide_item(title,url);
                                arrayList.add(guideItem);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Also runs after a JSONException, so the list view and the pull indicator
                        // are updated whatever the reply held.
                        adapter.notifyDataSetChanged();
                        mScrollView.onRefreshComplete();
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        // Stops the pull indicator so a failed request does not leave it spinning.
                        mScrollView.onRefreshComplete();
                    }
                });
    }

    /**
     * Appends the given page to the existing list without clearing it. Parsing matches
     * index_helps.
     */
    public void index_helpsTask(Integer page){
        OkHttpUtils.post(BaseUrl.index_helps)
                .params("page",page.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        JSONObject js;
                        try {
                            js = new JSONObject(s);
                            JSONArray info= js.getJSONArray("info");
                            for(int i=0;i<info.length();i++){
                                JSONObject ji=info.getJSONObject(i);
                                String title=ji.getString("title");
                                String url=ji.getString("url");
                                Guide_item guideItem=new Guide_item(title,url);
                                arrayList.add(guideItem);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        adapter.notifyDataSetChanged();
                        mScrollView.onRefreshComplete();
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        mScrollView.onRefreshComplete();
                    }
                });
    }

    public class Guide_Adapter extends BaseAdapter {
        Context context;
        ArrayList<Guide_item> arrayList;
        LayoutInflater inflater;

        public Guide_Adapter(Context context, ArrayList<Guide_item> arrayList) {
            this.context = context;
            this.arrayList = arrayList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return arrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Addpage addpage = new Addpage();
            // Inflates a fresh row on every call and fills its title from the item at position i.
            view = inflater.inflate(R.layout.guide_item, null, false);
            addpage.title = (TextView) view.findViewById(R.id.guide_title3);
            view.setTag(addpage);
            addpage.title.setText(arrayList.get(i).getTitle());
            return view;
        }

        public class Addpage {
            TextView title;
        }
    }
}
