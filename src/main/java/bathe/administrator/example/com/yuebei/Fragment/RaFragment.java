/*
 * Lists the activities the current user has signed up for, using Rout_Adapter over arrayList.
 * onCreateView calls inintv, which binds the adapter, requests the data through order_myactivity
 * and sets row clicks to open DeToJoin. order_myactivity posts the stored token. Its callback
 * empties the list; when status is 1 it rebuilds the list from the items array, and otherwise it
 * shows the server's msg as a toast. The adapter and the callback share arrayList, so each change
 * to it is followed by notifyDataSetChanged.
 */
package bathe.administrator.example.com.yuebei.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import bathe.administrator.example.com.yuebei.ADapter.Rout_Adapter;
import bathe.administrator.example.com.yuebei.MActivity.DeToJoin;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.item.Rout_item;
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

public class RaFragment extends Fragment{
    Rout_Adapter adapter;
    /**
     * Rows shown by adapter; each order_myactivity reply empties and refills this same list.
     */
    ArrayList<Rout_item>arrayList=new ArrayList<>();
    ListView ru_listview;
    MyApplication myApplication;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.rfalayout,null,false);
        inintv(view);
        return view;
    }

    public void inintv(View view){
        myApplication= (MyApplication) getActivity().getApplication();
        ru_listview= (ListView) view.findViewById(R.id.ru_listview);
        adapter=new Rout_Adapter(getContext(),arrayList);
        ru_listview.setAdapter(adapter);

        // Starts the asynchronous fetch; the list stays empty until the callback fills arrayList.
        order_myactivity();


        ru_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Any row opens the same DeToJoin screen, and the Intent carries no extras.
                startActivity(new Intent(getActivity(), DeToJoin.class));
            }
        });
    }

    /*
    * 我报名的活动
    * */
    public void order_myactivity(){
        // The token is null when none has been saved.
        String token=myApplication.getSp().getString("token",null);
        OkHttpUtils.post(BaseUrl.order_myactivity)
                .params("token",token)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache,String s, Request request,@Nullable Response response) {
                        Log.i("test","我报名的活动: "+s);
                        arrayList.clear();
                        // Notifying right after the clear empties the screen before parsing, so a
                        // reply with a status other than 1, or one that throws, leaves no rows
                        // from an earlier load.
                        adapter.notifyDataSetChanged();
                        try {
                            JSONObject js=new JSONObject(s);
                            int suc=js.getInt("status");
                            // msg and items are read before the status check, so a reply missing
                            // either one throws here and neither rows nor a toast appear.
                            String msg=js.getString("msg");
                            JSONArray ja=js.getJSONArray("items");
                            // Status 1 is the success case. For example, status 1 with three items
                            // gives three rows; any other status leaves the list empty and toasts
                            // msg.
                            if(suc==1){
                            for (int i=0;i<ja.length();i++){
                                JSONObject ji=ja.getJSONObject(i);

                                String orderid=ji.getString("orderid");
                                String ostatus=ji.getString("ostatus");
                                String picurl=ji.getString("picurl");
                                String title=ji.getString("title");
                                String stime=ji.getString("stime");
                                String address=ji.getString("address");
                                String cost=ji.getString("cost");

                                // Each row gets the fixed action text 取消活动. Here address is passed
                                // before stime, the reverse of the parse order, and the order must
                                // match Rout_item's constructor.
                                Rout_item rout_item=new Rout_item(orderid,picurl,title,address,stime,ostatus,"取消活动",cost);
                                arrayList.add(rout_item);

                            }
                            adapter.notifyDataSetChanged();

                            }else {
                                ToastUtils.toast(getContext(),msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
}
