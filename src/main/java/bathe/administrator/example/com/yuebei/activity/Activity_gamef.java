/*
 * Club category picker. It asks the server for the category tree and fills two grids from the
 * second and third top-level groups. A tap hands the chosen cid, catname and a group marker pid (3
 * for the first grid, 2 for the second) back to the caller as the activity result. The
 * application's update type decides the result code: 4 gives code 2, any other value gives code 1.
 * Adapters are bound to the lists before the request is sent, so the callback only refills those
 * same lists and notifies.
 */
package bathe.administrator.example.com.yuebei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import bathe.administrator.example.com.yuebei.ADapter.Type_Adapter;
import bathe.administrator.example.com.yuebei.ADapter.Type_Adapter1;
import bathe.administrator.example.com.yuebei.MActivity.MBase;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.item.Type_item;
import bathe.administrator.example.com.yuebei.item.Type_item1;
import bathe.administrator.example.com.yuebei.util.BaseUrl;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_gamef extends MBase {
     private Type_Adapter adapter;
	 private Type_Adapter1 adapter1;
	 MyApplication myApplication;
     /**
      * Backs the first grid. It is shared with adapter, so it is cleared and refilled in place,
      * never replaced, or the grid would keep showing the old list.
      */
     private ArrayList<Type_item>  arrayList2 = new ArrayList<>();
     /**
      * Backs the second grid and is filled from the third top-level group, under the same in-place
      * rule as arrayList2.
      */
     private ArrayList<Type_item1> arrayList3 = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gamef);
		setHeader(R.color.blacks, R.mipmap.back_button_image, "", "俱乐部分类", "");
		initView();
	}
	
	public void initView(){
		// Kept so the update type is read when an item is tapped rather than once at start.
		myApplication=(MyApplication)getApplication();
		GridView gri_type=(GridView) findViewById(R.id.gri_types);
		GridView mGri_huwai=(GridView) findViewById(R.id.mGri_huwai);
		
		
		 adapter=new Type_Adapter(this, arrayList2);
		 gri_type.setAdapter(adapter);
		 adapter1=new Type_Adapter1(this, arrayList3);
		 mGri_huwai.setAdapter(adapter1);
		 
		// Sent after both adapters are attached, so the grids start empty and fill once the
		// response arrives.
		activity_activitycat();
		
		gri_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Update type 4 returns result code 2 and any other value returns 1, letting the
				// caller tell the two flows apart in onActivityResult.
				if(myApplication.getUpdataType()==4){
					Intent intent=new Intent(Activity_gamef.this,UpdataClub.class);
					intent.putExtra("cid",arrayList2.get(position).getCid());
					intent.putExtra("name",arrayList2.get(position).getCatname());
					intent.putExtra("pid",3);
					// The caller receives code 2 with cid, name and pid=3. For example, tapping
					// position 0 returns the cid and catname of the first child of items[1].
					setResult(2, intent);
					finish();
				}else{
				Intent intent=new Intent(Activity_gamef.this,Gamef_add.class);
				intent.putExtra("cid",arrayList2.get(position).getCid());
				intent.putExtra("name",arrayList2.get(position).getCatname());
				intent.putExtra("pid",3);
				setResult(1, intent);
				finish();
				}
			}
		});
		
		mGri_huwai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same result-code rule as the first grid, but pid=2 marks a category from the
				// second grid.
				if(myApplication.getUpdataType()==4){
					Intent intent=new Intent(Activity_gamef.this,UpdataClub.class);
					intent.putExtra("cid",arrayList3.get(position).getCid());
					intent.putExtra("name",arrayList3.get(position).getCatname());
					intent.putExtra("pid",2);
					setResult(2, intent);
					finish();
				}else{
				Intent intent=new Intent(Activity_gamef.this,Gamef_add.class);
				intent.putExtra("cid",arrayList3.get(position).getCid());
				intent.putExtra("name",arrayList3.get(position).getCatname());
				intent.putExtra("pid",2);
				setResult(1, intent);
				finish();
				
				}
			}
		});
	}
	
	
	 public void activity_activitycat(){
	    	OkHttpUtils
			.post(BaseUrl.activity_activitycat)
			.execute(new StringCallback() {
				
				@Override
				public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
					Log.i("test", "首页分类: "+result);
					// Both lists are emptied first, so a repeated response replaces the categories
					// instead of appending duplicates.
					arrayList2.clear();
					arrayList3.clear();
					try {
						// The response must be an object whose "items" array has at least three
						// entries. Entry 0 is never read, and a missing index or field throws
						// JSONException, which is only logged.
						JSONObject jw = new JSONObject(result);
						JSONArray items=jw.getJSONArray("items");
						
						// 第二组分类放入 arrayList2
						JSONArray children= items.getJSONObject(1).getJSONArray("children");
						int k;
						// Each child becomes one unselected item. For example, three children give
						// arrayList2 three Type_item entries, each with selected=false.
						for(k=0;k<children.length();k++){
							JSONObject jwa= children.getJSONObject(k);
							Integer cid=jwa.getInt("cid");
							String catname=jwa.getString("catname");
							Type_item child = new Type_item(cid,catname,false);
							arrayList2.add(child);
						}
						
						// 第三组分类放入 arrayList3
						JSONArray children2= items.getJSONObject(2).getJSONArray("children");
						for(k=0;k<children2.length();k++){
							JSONObject jwa= children2.getJSONObject(k);
							Integer cid=jwa.getInt("cid");
							String catname=jwa.getString("catname");
							Type_item1 child = new Type_item1(cid,catname,false);
							arrayList3.add(child);
						}
						
						
						// Both grids are refreshed only after both lists are complete, so neither
						// shows a half-filled set.
						adapter.notifyDataSetChanged();
						adapter1.notifyDataSetChanged();
						
					} catch (JSONException e) {e.printStackTrace();}
				}
			});
		    }
	 
}
