/*
 * Searches clubs by keyword in the current city and lists the matches. The search button checks
 * for a non-blank keyword and posts it with the token and city id. The response replaces the list,
 * shows a no-results label when nothing was parsed, and closes the loading dialog. Tapping a row
 * opens that club's details for a logged-in user, or the login screen for anyone else.
 */
package bathe.administrator.example.com.yuebei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.ADapter.Gamef_Adapter;
import bathe.administrator.example.com.yuebei.MActivity.Login;
import bathe.administrator.example.com.yuebei.MActivity.MBase;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.item.Gamef_item;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.MyDegrees;
import bathe.administrator.example.com.yuebei.util.ToastUtils;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 俱乐部 搜索
* */
public class Gamef_Search extends MBase {
    MyApplication myApplication;
    /**
     * Shared with Gamef_Adapter and replaced in place by each search, so the adapter needs only
     * notifyDataSetChanged.
     */
    ArrayList<Gamef_item> arrayList = new ArrayList<>();
    Gamef_Adapter adapter;
    EditText search_edit;
    /**
     * Shown only after a search that produced no rows.
     */
    TextView search_Null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamef_search);
        setHeader(R.color.blacks, R.mipmap.back_button_image, "", "搜索俱乐部", "");
        initView();
    }

    public void initView() {
        myApplication = (MyApplication) getApplication();
        search_edit = (EditText) findViewById(R.id.search_edit);
        search_Null = (TextView) findViewById(R.id.search_Null);//无结果
        Button search_btn = (Button) findViewById(R.id.search_btn);
        ListView search_listview = (ListView) findViewById(R.id.search_listview);
        //type 2: 不显示关注按钮
        adapter = new Gamef_Adapter(myApplication, 2, this, arrayList);
        search_listview.setAdapter(adapter);
        search_btn.setOnClickListener(this);
        search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read at tap time, so a login finished while this screen stayed open counts at
                // once.
                boolean ischeckd = myApplication.getSp().getBoolean("ischeckd", false);
                if (ischeckd) {
                    //跳转到 俱乐部详情
                    Intent intent = new Intent(Gamef_Search.this, Gamef_details.class);
                    // The row's aid is the key Gamef_details uses for the club.
                    intent.putExtra("aid", arrayList.get(position).getAid());
                    startActivity(intent);
                } else {
                    startActivity(new Intent(Gamef_Search.this, Login.class));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_btn:
                // Whitespace-only input counts as empty. The trimmed text is what gets sent, so "
                // ab " is searched as "ab".
                if (search_edit.getText().toString().trim().isEmpty()) {
                    ToastUtils.toast(this, "请输入关键字");
                } else {
                    club_search(search_edit.getText().toString().trim());
                }
                break;
        }
    }

    public void club_search(String keywords) {
        // Closed in onResponse once the answer is parsed.
        MyDegrees.show(this, "加载中...", true, null);
        // Read fresh for each search, and sent as found in shared preferences.
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.club_clubs)
                .params("token", token)
                .params("keywords", keywords)
                .params("city", myApplication.getCityId())//地区
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        Log.i("test", "搜索俱乐部: " + s);
                        // Cleared before parsing, so an empty or unreadable answer shows the
                        // no-results label instead of the previous results.
                        arrayList.clear();
                        try {
                            // Only text that is not a JSON object reaches the catch, leaving the
                            // list empty.
                            JSONObject js = new JSONObject(s);
                            // The opt methods do not throw on missing keys. A missing items array
                            // gives no rows, entries that are not objects are skipped, and a
                            // missing field becomes 0 or empty text.
                            JSONArray items = js.optJSONArray("items");
                            for (int i = 0; items != null && i < items.length(); i++) {
                                JSONObject obj = items.optJSONObject(i);
                                if (obj == null) {
                                    continue;
                                }
                                int aid = obj.optInt("aid");
                                String title = obj.optString("title");
                                String address = obj.optString("address");
                                String picurl = obj.optString("picurl");
                                String acount = obj.optString("acount");
                                String dynamic = obj.optString("dynamic");
                                int islike = obj.optInt("islike");
                                // Rows keep the server's order. Example: two well-formed items and
                                // one plain string give two rows.
                                arrayList.add(new Gamef_item(aid, picurl, title, address, acount, dynamic, islike));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The label and the list depend on the same count, so exactly one of them
                        // has content to show.
                        if (arrayList.size() == 0) {
                            search_Null.setVisibility(View.VISIBLE);
                        } else {
                            search_Null.setVisibility(View.GONE);
                        }
                        // Called after the label is set, so the ListView redraws from the new
                        // contents.
                        adapter.notifyDataSetChanged();
                        MyDegrees.stop();
                    }
                });
    }
}
