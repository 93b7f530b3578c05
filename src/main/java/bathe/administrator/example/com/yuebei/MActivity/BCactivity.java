/*
 * Lists the user's bank cards, with pull-to-refresh in both directions, an empty-state panel and
 * an entry to the add-card screen. user_bankcards reloads the first page into the shared arrayList
 * and resets the page counter. user_bankcardsTask appends a numbered page to the same list. Both
 * feed mbAdapter, which was built over that list, and both end the refresh animation on success,
 * parse failure and network error. onResume and pull-down call the reload, and pull-up calls the
 * append.
 */
package bathe.administrator.example.com.yuebei.MActivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import bathe.administrator.example.com.yuebei.ADapter.MBAdapter;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.item.MBCItem;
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

public class BCactivity extends MBase {

    LinearLayout addcar;
    /**
     * The one list instance the adapter was given. It is cleared and refilled in place, never
     * replaced, so notifyDataSetChanged sees the new rows.
     */
    ArrayList<MBCItem> arrayList = new ArrayList<>();
    MBAdapter mbAdapter;
    MyApplication myApplication;
    ListView bclist;
    LinearLayout bank_mNull;
    PullToRefreshScrollView bank_ScrollView;
    /**
     * The next page number to request on pull-up. It starts at 2 because the first-page reload
     * sends no page parameter. user_bankcards resets it, and a failed append rolls it back.
     */
    Integer page = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bcactivity);
        setHeader(R.color.blacks,R.mipmap.back_button_image,"","我的银行卡","");
        init();
    }

    public void init(){
        myApplication = (MyApplication) getApplication();
        addcar = (LinearLayout) findViewById(R.id.addcar);
        addcar.setOnClickListener(this);
        bclist = (ListView) findViewById(R.id.bclist);
        bank_ScrollView = (PullToRefreshScrollView) findViewById(R.id.bank_ScrollView);
        // BOTH enables pull-down and pull-up, which map to the two callbacks of the
        // OnRefreshListener2 below.
        bank_ScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        bank_mNull = (LinearLayout) findViewById(R.id.bank_mNull);

        String token = myApplication.getSp().getString("token",null);
         mbAdapter = new MBAdapter(bclist,bank_mNull,this,arrayList,token);
        // Bound to the ListView before the first request, so a reply only needs
        // notifyDataSetChanged.
        bclist.setAdapter(mbAdapter);
        // Runs here and again in onResume, which follows onCreate, so opening the screen sends two
        // first-page requests. Each reply clears the list before filling it, so the rows are not
        // doubled.
        user_bankcards();
        bank_ScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                user_bankcards();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // The request uses the current value and then the counter moves on, so the first
                // pull-up asks for page 2 and the next for page 3. A reload of the first page
                // resets the counter to 2.
                user_bankcardsTask(page);
                page = page + 1;

            }
        });


    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
     switch (v.getId()){
         case R.id.addcar:
             Adjust(ADcar.class);
             break;
     }



    }

    public  void user_bankcards(){
        // Reset before the request goes out, so a pull-up right after a reload asks for page 2
        // even if this reload later fails.
        page = 2;
        String token = myApplication.getSp().getString("token",null);
        OkHttpUtils.post(BaseUrl.user_bankcards)
                .params("token",token)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        Log.i("test", "我的银行卡: "+result);
                        // Cleared before parsing. On a parse failure the list keeps only the rows
                        // read before the bad field, and the adapter is still told to redraw.
                        arrayList.clear();
                        try {
                            JSONObject js = new JSONObject(result);
                            // count alone picks the view: 0 shows the empty panel and hides the
                            // list, and any other value does the reverse.
                            int status = js.getInt("status");  int count = js.getInt("count");
                            if (count == 0){
                                bank_mNull.setVisibility(View.VISIBLE);
                                bclist.setVisibility(View.GONE);
                            }else {
                                bank_mNull.setVisibility(View.GONE);
                                bclist.setVisibility(View.VISIBLE);
                            }
                            JSONArray items = js.getJSONArray("items");
                            for (int i = 0;i < items.length();i++){
                                JSONObject ji = items.getJSONObject(i);
                                String img = ji.getString("img");
                                String bankname = ji.getString("bankname");
                                String bankcard = ji.getString("bankcard");
                                String account = ji.getString("account");
                                // The loop index i is stored in each item; it counts from 0 within
                                // this reply.
                                MBCItem mb = new MBCItem(bankname,bankcard,img,i,account);
                                arrayList.add(mb);
                            }
                            mbAdapter.notifyDataSetChanged();
                            // Ends the pull animation on each path (here, in the catch below and
                            // in onError), so a failed load does not leave the spinner running.
                            bank_ScrollView.onRefreshComplete();

                          } catch (JSONException e) {
                            e.printStackTrace();
                            mbAdapter.notifyDataSetChanged();
                            bank_ScrollView.onRefreshComplete();
                        }


                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // On a network error the list and the visibility of both views stay as
                        // they were.
                        bank_ScrollView.onRefreshComplete();
                    }
                });



    }


    /**
     * The parameter shadows the field, which is reached as BCactivity.this.page. Unlike the reload
     * this does not clear the list, so each page's rows are appended after those already shown.
     */
    public  void user_bankcardsTask(final Integer page){
        String token = myApplication.getSp().getString("token",null);
        OkHttpUtils.post(BaseUrl.user_bankcards)
                .params("token",token)
                .params("page",page.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        Log.i("test", "我的银行卡: "+result);
                        try {
                            JSONObject js = new JSONObject(result);
                            int status = js.getInt("status");  int count = js.getInt("count");
                            if (count == 0){
                                bank_mNull.setVisibility(View.VISIBLE);
                                bclist.setVisibility(View.GONE);
                            }else {
                                bank_mNull.setVisibility(View.GONE);
                                bclist.setVisibility(View.VISIBLE);
                            }
                            // Rows are added after those already held. For example, with ten rows
                            // from the first page, a page-2 reply of five items fills rows 10 to
                            // 14.
                            JSONArray items = js.getJSONArray("items");
                            for (int i = 0;i < items.length();i++){
                                JSONObject ji = items.getJSONObject(i);
                                String img = ji.getString("img");
                                String bankname = ji.getString("bankname");
                                String bankcard = ji.getString("bankcard");
                                String account = ji.getString("account");
                                MBCItem mb = new MBCItem(bankname,bankcard,img,i,account);
                                arrayList.add(mb);
                            }
                            mbAdapter.notifyDataSetChanged();
                            bank_ScrollView.onRefreshComplete();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // the next pull-up asks for the page that failed again
                            BCactivity.this.page = page;
                            mbAdapter.notifyDataSetChanged();
                            bank_ScrollView.onRefreshComplete();
                        }


                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // Rolls the counter back. A pull-up for page 3 has already moved the field
                        // to 4, so this sets it to 3 and the next pull-up retries page 3.
                        BCactivity.this.page = page;
                        bank_ScrollView.onRefreshComplete();
                    }
                });



    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page each time the screen comes back, for example after the add-card
        // screen finishes, so a new card appears. The page counter goes back to 2.
        user_bankcards();
    }
}
