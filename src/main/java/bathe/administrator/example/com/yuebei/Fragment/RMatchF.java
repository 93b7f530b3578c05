/*
 * Shows the current user's ball-game sign-ups in a ListView backed by Match_Adapter. onCreateView
 * inflates the layout and calls initv, which hands match_items to the adapter and then starts
 * order_myballgame. That method posts the saved token to BaseUrl.order_myballgame. Its
 * asynchronous callback clears match_items, reads the items array of the JSON reply and calls
 * notifyDataSetChanged so the list redraws. The adapter holds the same match_items list, so
 * changes to that list reach the screen only after a notify call.
 */
package bathe.administrator.example.com.yuebei.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import bathe.administrator.example.com.yuebei.ADapter.Match_Adapter;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.item.Match_item;
import bathe.administrator.example.com.yuebei.util.BaseUrl;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RMatchF extends Fragment{

    /**
     * Given to match_adapter at construction and changed in place by the network callback, never
     * replaced, so the adapter always sees the current list.
     */
    ArrayList<Match_item>match_items=new ArrayList<>();
    Match_Adapter match_adapter;

    ListView ru_listview;
    MyApplication myApplication;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing null as root returns the view unattached, as a Fragment must; the fragment
        // manager adds it to container itself.
        View view=inflater.inflate(R.layout.matchf,null,false);
       initv(view);
        return view;
    }

    public void initv(View view){
        // The cast fails with ClassCastException unless the app's Application object is a
        // MyApplication, whose getSp supplies the stored token.
        myApplication= (MyApplication) getActivity().getApplication();


        ru_listview= (ListView) view.findViewById(R.id.ru_listview);
        match_adapter=new Match_Adapter(getContext(),match_items);
        ru_listview.setAdapter(match_adapter);
        // Runs after the adapter is set, because the callback calls notifyDataSetChanged on
        // match_adapter.
        order_myballgame();
    }

    /*我报名的球赛*/
    public void order_myballgame(){
        // The token is null when none has been saved.
        String token=myApplication.getSp().getString("token",null);
        OkHttpUtils.post(BaseUrl.order_myballgame)
                .params("token",token)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache,String s, Request request,@Nullable Response response) {
                        Log.i("test","我报名的球赛: "+s);
                        // Clearing first makes each reply replace the rows of earlier calls
                        // instead of adding to them.
                        match_items.clear();
                        try {
                            // A malformed reply or a missing key throws JSONException and jumps to
                            // the catch, skipping the notify below.
                            JSONObject js=new JSONObject(s);
                            JSONArray ss=js.getJSONArray("items");

                            for (int i=0;i<ss.length();i++){

                                JSONObject ji=ss.getJSONObject(i);

                                String orderid=ji.getString("orderid");
                                String ostatus=ji.getString("ostatus");
                                String ball=ji.getString("ball");
                                String count=ji.getString("count");
                                String zcount=ji.getString("zcount");
                                String kcount=ji.getString("kcount");
                                String gametitle=ji.getString("gametitle");
                                String gamepic=ji.getString("gamepic");
                                String ketitle=ji.getString("ketitle");
                                String pic=ji.getString("pic");
                                String stime=ji.getString("stime");
                                String cost=ji.getString("cost");
                                String mobile=ji.getString("mobile");




                            }
                            match_adapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });
    }
}
