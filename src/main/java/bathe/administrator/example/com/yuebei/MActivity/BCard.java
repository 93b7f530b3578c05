/*
 * Lets the user pick one of their bank cards and hands it back to the calling screen. initView
 * binds the adapter to the shared arrayList and starts user_bankcards, which rebuilds that list
 * from the server reply and shows or hides an empty-state label. Tapping a row copies that item's
 * fields into a result intent with code 4, sets a flag on the application object and finishes.
 */
package bathe.administrator.example.com.yuebei.MActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import bathe.administrator.example.com.yuebei.ADapter.MBAdapter;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.item.MBCItem;
import bathe.administrator.example.com.yuebei.util.BaseUrl;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BCard extends MBase {


    MBAdapter mbAdapter;
    ListView bclistr;
    TextView bank_mNulls;
    MyApplication myApplication;

    /**
     * The list given to the adapter. The click handler indexes into it by position, which matches
     * the rows because the adapter reads this same list.
     */
    ArrayList<MBCItem> arrayList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bcard);
        setHeader(R.color.blacks,R.mipmap.back_button_image,"","选择银行卡","");
        initView();
    }

    public void initView(){
        myApplication = (MyApplication) getApplication();
        bclistr = (ListView) findViewById(R.id.bclistr);
        bank_mNulls = (TextView) findViewById(R.id.bank_mNulls);
        // Built with null for the list view, empty view and token arguments; only the context and
        // the list are given.
        mbAdapter = new MBAdapter(null,null,this,arrayList,null);
        bclistr.setAdapter(mbAdapter);
        // The request starts before the click listener is set. The list stays empty until the
        // reply's callback runs after initView returns, so no row can be tapped without the
        // listener.
        user_bankcards();
        bclistr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

               Intent intent = new Intent(BCard.this,TX.class);
                // position indexes arrayList directly; this matches because no header rows are
                // added to the list view.
                intent.putExtra("Image",arrayList.get(position).getImage());
                intent.putExtra("Account",arrayList.get(position).getAccount());
                intent.putExtra("Name",arrayList.get(position).getName());
                intent.putExtra("Num",arrayList.get(position).getNum());
                // When a row is chosen, the caller's onActivityResult receives result code 4 with
                // these four keys. Backing out instead leaves the default cancelled result.
                setResult(4, intent);
                // Set before finish, together with the result, so the flag is already true when
                // the calling screen resumes.
                myApplication.setTx(true);
                finish();
            }
        });

    }

    public  void user_bankcards(){
      String token = myApplication.getSp().getString("token",null);
        OkHttpUtils.post(BaseUrl.user_bankcards)
                .params("token",token)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        Log.i("test", "我的银行卡: "+result);
                        // Cleared first, so a reply that fails part-way leaves only the rows read
                        // before the bad field.
                        arrayList.clear();
                        try {
                            JSONObject js = new JSONObject(result);
                            // count decides the empty label: 0 shows it and any other value hides
                            // it. The list view itself stays visible either way.
                            int status = js.getInt("status"); int count = js.getInt("count");
                             if (count == 0){
                                 bank_mNulls.setVisibility(View.VISIBLE);
                             }else {
                                 bank_mNulls.setVisibility(View.GONE);
                             }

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

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a parse failure the label is shown only when no row was read. A
                            // partly read reply still shows its rows along with the toast.
                            if (arrayList.isEmpty()) {
                                bank_mNulls.setVisibility(View.VISIBLE);
                            }
                            Toast.makeText(BCard.this, "获取银行卡失败", Toast.LENGTH_SHORT).show();
                        }
                        // Runs after both the success and the failure path, so the list redraws
                        // from whatever arrayList holds.
                        mbAdapter.notifyDataSetChanged();

                    }
                });



    }

}
