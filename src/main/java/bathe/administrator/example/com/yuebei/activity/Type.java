/*
 * Lets the user pick one category from a server list and returns it to the caller. initView
 * fetches activity categories (pid "2") when the intent's type is 5, and otherwise fetches match
 * categories (pid "3") and retitles the header. Grid taps first reset every item's flag through
 * typeList2, then mark the tapped item, so only one item is flagged at a time. The header's right
 * text returns the chosen cid and name with result code 3 and finishes. The chosen cid stays -1
 * until a grid tap sets it.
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
import bathe.administrator.example.com.yuebei.MActivity.MBase;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.item.Type_item;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.ToastUtils;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Type extends MBase {

     GridView type_gridview;
     ArrayList<Type_item> arrayList=new ArrayList<>();
     Type_Adapter typeAdapter;
     boolean ok;
     /**
      * Set to -1 to mean that no category is chosen yet. onClick refuses to save while it holds
      * that value.
      */
     Integer cid=-1;
     String name;
     MyApplication myApplication;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type);
        setHeader(R.color.blacks,R.mipmap.back_button_image,"", "活动类型","保存");
        initView();
    }

    public void initView() {
        myApplication= (MyApplication) getApplication();
        type_gridview= (GridView) findViewById(R.id.type_gridview);

        Intent intent=getIntent();
        // A missing extra gives -1, which takes the match-category branch.
        int ty=intent.getIntExtra("type",-1);
        TextView mid_txt= (TextView) findViewById(R.id.mid_txt);
        if (ty==5){
            typeListAc();
        }else {
            typeList();
            // Only this branch changes the header text. For type 5 the title given to setHeader
            // remains.
            mid_txt.setText("比赛类型");
        }

        // Both fetch callbacks call typeAdapter.notifyDataSetChanged, so they rely on this
        // assignment happening before a reply is handled.
        typeAdapter=new Type_Adapter(this,arrayList);
        type_gridview.setAdapter(typeAdapter);
        TextView right_txt=(TextView)findViewById(R.id.right_txt);

        type_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // All flags are cleared before the tapped item is marked. With A(true) and
                // B(false), a tap on B leaves A false and B true.
                typeList2();
                    Type_item m=new Type_item(arrayList.get(position).getCid(),arrayList.get(position).getCatname(),true);
                    arrayList.remove(position);
                    arrayList.add(position,m);
                    // Read from the replacement item, which carries the same cid and name as the
                    // original.
                    cid=arrayList.get(position).getCid();
                    name=arrayList.get(position).getCatname();
                    typeAdapter.notifyDataSetChanged();
            }
        });

        right_txt.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id=v.getId();
        switch (id){
            case R.id.right_txt:
                if (cid==-1){
                    ToastUtils.toast(this,"请选择类型");
                    return;
                }
                Intent intent=new Intent(this,Challenge.class);
                intent.putExtra("cid",cid);
                intent.putExtra("name",name);
                // The caller receives cid and name as extras under result code 3.
                setResult(3,intent);
                finish();
                break;
        }
    }

    //获取比赛类型
    public void typeList() {
        OkHttpUtils.post(BaseUrl.activity_activitycat)
                .params("pid","3")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String reuslt, Request request, @Nullable Response response) {
                        Log.i("test","比赛类型: "+reuslt);
                        try {
                            JSONObject js=new JSONObject(reuslt);
                            JSONArray items=js.getJSONArray("items");
                            for (int i=0;i<items.length();i++){
                                JSONObject ji=items.getJSONObject(i);
                                int cid=ji.getInt("cid");
                                String catname=ji.getString("catname");
                                Type_item item=new Type_item(cid,catname,false);

                                // Items are appended to whatever the list already holds, with no
                                // clearing first.
                                arrayList.add(item);

                            }
                            typeAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //获取活动类型
    public void typeListAc() {
        // Same as typeList except for the pid sent to the server.
        OkHttpUtils.post(BaseUrl.activity_activitycat)
                .params("pid","2")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String reuslt, Request request, @Nullable Response response) {
                        Log.i("test","比赛类型: "+reuslt);
                        try {
                            JSONObject js=new JSONObject(reuslt);
                            JSONArray items=js.getJSONArray("items");
                            for (int i=0;i<items.length();i++){
                                JSONObject ji=items.getJSONObject(i);
                                int cid=ji.getInt("cid");
                                String catname=ji.getString("catname");
                                Type_item item=new Type_item(cid,catname,false);

                                arrayList.add(item);

                            }
                            typeAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //控制点击事件
    public void typeList2() {

        // Replaces each item at the same index with a copy whose flag is false, which keeps the
        // order and indexes intact for the tap handler.
        for (int i=0;i<arrayList.size();i++){
            Type_item m=new Type_item(arrayList.get(i).getCid(),arrayList.get(i).getCatname(),false);
            arrayList.remove(i);
            arrayList.add(i,m);
        }

    }
}
