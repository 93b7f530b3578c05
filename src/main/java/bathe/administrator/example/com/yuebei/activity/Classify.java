/*
 * Shows a grid of activity categories fetched from the server and hands the tapped one back to the
 * caller. A "type" extra of 1 titles the page "分类" and sends the token-based request. Any other
 * value, or none, titles it "筛选" and sends the request with pid "3" instead. Both responses append
 * cid and catname pairs to the list shared with Type_Adapter, and a tap returns the grid position
 * under "type" with result code 2 and closes the page.
 */
package bathe.administrator.example.com.yuebei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.ADapter.Type_Adapter;
import bathe.administrator.example.com.yuebei.Fragment.AppointF;
import bathe.administrator.example.com.yuebei.MActivity.MBase;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.item.Type_item;
import bathe.administrator.example.com.yuebei.util.BaseUrl;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Classify extends MBase {
    GridView gri_type;
    MyApplication myApplication;
    /**
     * Shared with the adapter; responses only append to it and nothing clears it.
     */
    ArrayList<Type_item> arrayList=new ArrayList<Type_item>();
    Type_Adapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify);
        setHeader(R.color.blacks, R.mipmap.back_button_image,"","分类","");
        initView();
    }
    public void initView(){
        myApplication = (MyApplication) getApplication();
        TextView mid_txt = (TextView) findViewById(R.id.mid_txt);
        // A missing extra gives -1, which takes the "筛选" branch.
        Integer type = getIntent().getIntExtra("type", -1);
        if (type == 1) {
            mid_txt.setText("分类");
            // The request starts before the adapter is created below, and its response calls
            // adapter.notifyDataSetChanged, so the adapter must be assigned before any response is
            // handled.
            activity_activitycat();
        } else {
            mid_txt.setText("筛选");
            activity_activitycat1();
        }
        gri_type = (GridView) findViewById(R.id.gri_type);
        adapter = new Type_Adapter(this, arrayList);
        gri_type.setAdapter(adapter);
        gri_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // The intent only carries the result for setResult and is never started. It holds
               // the grid position, not the category cid: tapping the third cell returns type 2.
               Intent intent=new Intent(Classify.this, AppointF.class);
                intent.putExtra("type",position);
                // Result code 2 goes back to the activity that started this one for a result.
                setResult(2,intent);
                finish();
            }
        });
    }
    /**
     * Only forwards to MBase; this screen wires no click targets of its own to it.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
    /**
     * Sends the stored token and no pid.
     */
    public void activity_activitycat(){
        String tooken = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.activity_activitycat)
                .params("token", tooken)
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        Log.i("test", "分类: " + result);
                        try {
                            // A missing "items" array or field throws JSONException. Rows added
                            // before the failure stay in the list, but notifyDataSetChanged is
                            // skipped, so the grid is not told about them.
                            JSONArray items = new JSONObject(result).getJSONArray("items");
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject ji = items.getJSONObject(i);
                                Integer cid = ji.getInt("cid");
                                String catname = ji.getString("catname");
                                // Every new item gets false as its third constructor argument.
                                Type_item type_item = new Type_item(cid, catname,false);
                                arrayList.add(type_item);
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
    /**
     * Same endpoint and parsing as activity_activitycat, but sends pid "3" and no token.
     */
    public void activity_activitycat1(){
        OkHttpUtils.post(BaseUrl.activity_activitycat)
                .params("pid", "3")
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        Log.i("test", "分类: " + result);
                        try {
                            JSONArray items = new JSONObject(result).getJSONArray("items");
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject ji = items.getJSONObject(i);
                                Integer cid = ji.getInt("cid");
                                String catname = ji.getString("catname");
                                Type_item type_item = new Type_item(cid, catname,false);
                                arrayList.add(type_item);
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
}
