/*
 * Lets the user choose fee options for one activity and place an order for them. activity_choose
 * loads the options into arrayList and fills ischecks, a parallel list of selection flags; row
 * taps flip those flags, and the adapter reads them to draw each row's radio image. On next_step,
 * activity_activityorder joins the chooseids of the flagged rows and posts them with the insurance
 * flag held in types. When the server accepts the order, Pay_Money opens with the returned
 * orderid. Row taps and the adapter index ischecks by position, so they rely on the list having
 * loaded first.
 */
package bathe.administrator.example.com.yuebei.activity;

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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.MActivity.MBase;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.item.Sign_item;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.MyDegrees;
import bathe.administrator.example.com.yuebei.util.MyListView;
import bathe.administrator.example.com.yuebei.util.ToastUtils;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sign_up_now extends MBase {

    private MyListView sign_listview;
    /**
     * Fee options from the server. The adapter gets this same list instance, so rows added in the
     * response show after notifyDataSetChanged.
     */
    private ArrayList<Sign_item> arrayList=new ArrayList<>();
    private MyApplication myApplication;
    private String token;
    /**
     * Either 1 or 0, sent as isbuysafe. It starts at 1 and follows yes_nobx through both listeners
     * below.
     */
    private Integer types=1;
    private Integer aid;
    private Sign_Adapter signAdapter;
    private Integer chedid=0;
    /**
     * Records the last mYwby tap. The toggle itself follows the current yes_nobx state.
     */
    CheckBox yes_nobx;
    /**
     * Rebuilt on every submit as the comma-joined chooseids of the selected rows.
     */
    String str="";
    String str1="";
    /**
     * Shown only when the loaded option list is empty.
     */
    LinearLayout mMNull;
    /**
     * Selection flag per row, index-aligned with arrayList: entry i true means option i is
     * selected.
     */
    ArrayList<Boolean> ischecks=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_now);
        setHeader(R.color.blacks,R.mipmap.back_button_image,"", "报名","");
        initView();
    }

    public void initView() {
        // Both callbacks in activity_choose stop this dialog.
        MyDegrees.show(this,"加载中...",false,null);
        myApplication= (MyApplication) getApplication();
        token=myApplication.getSp().getString("token",null);
        // Falls back to -1 when the caller passes no aid, and that value is still sent to the
        // server.
        aid=getIntent().getIntExtra("aid",-1);
        Button next_step= (Button) findViewById(R.id.next_step);
        sign_listview= (MyListView) findViewById(R.id.sign_listview);
        yes_nobx= (CheckBox) findViewById(R.id.yes_nobx);
        TextView mYwby= (TextView) findViewById(R.id.mYwby);
        mMNull= (LinearLayout) findViewById(R.id.mMNull);
        signAdapter=new Sign_Adapter(this,arrayList);
        sign_listview.setAdapter(signAdapter);
        activity_choose();
        sign_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                   // Each tap flips only its own row, so several options can be selected at once,
                   // or none. For example, [true,false] becomes [true,true] after a tap on row 1.
                   if (ischecks.get(position)){
                       ischecks.set(position,false);
                   }else {
                       ischecks.set(position,true);
                   }
                    signAdapter.notifyDataSetChanged();


            }
        });
        yes_nobx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    types=1;
                }else {
                    types=0;
                }
            }
        });

        mYwby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setChecked also fires the checked-change listener above, which assigns the same
                // value to types. The two paths therefore agree.
                if (!yes_nobx.isChecked()){
                    types=1;
                    yes_nobx.setChecked(true);
                }else {
                    types=0;
                    yes_nobx.setChecked(false);
                }
            }
        });

        next_step.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id=v.getId();
        switch (id){
            case R.id.next_step:
                activity_activityorder();
                break;
        }
    }

    //获取报名列表
    public void activity_choose() {
        // Flags are cleared here because the response appends one flag per item it adds.
        ischecks.clear();
        OkHttpUtils.post(BaseUrl.activity_choose)
                .params("token",token)
                .params("aid",aid.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        Log.i("test","报名: "+result);
                        try {
                            JSONObject js=new JSONObject(result);
                            // A missing or malformed items array jumps to the catch. The adapter
                            // refresh and the dialog stop still run because they come after the
                            // catch.
                            JSONArray items=js.getJSONArray("items");
                            for (int i=0;i<items.length();i++){
                                JSONObject ji=items.getJSONObject(i);
                                Integer chooseid=ji.getInt("chooseid");
                                String title=ji.getString("title");
                                String cost=ji.getString("cost");
                                String ycount=ji.getString("ycount");
                                // The item's own flag is always false here, because selection
                                // state is kept in ischecks instead.
                                Sign_item sign_item=new Sign_item(chooseid,title,cost,ycount,false);
                                arrayList.add(sign_item);
                                // The first option starts out selected, so a plain submit orders
                                // it.
                                if (i==0){
                                    ischecks.add(true);
                                }else {
                                    ischecks.add(false);
                                }

                            }
                            // This visibility update is skipped when parsing throws.
                            if (arrayList.size()==0){
                                mMNull.setVisibility(View.VISIBLE);
                            }else {
                                mMNull.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        signAdapter.notifyDataSetChanged();
                        MyDegrees.stop();
                    }

                    // On a network failure only the dialog is dismissed, and the list stays as it
                    // was.
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        MyDegrees.stop();
                    }
                });
    }

    //报名
    public void activity_activityorder() {
        // Reset so that repeated submits do not pile ids onto the previous string.
        str="";
        // Example: chooseids [11,12,13] with flags [true,false,true] give "11,13,", with a
        // trailing comma. With no row selected an empty string is sent.
        for (int i=0;i<ischecks.size();i++){
            if (ischecks.get(i)){
                    Integer id=arrayList.get(i).getChooseid();
                    str+=id+",";
            }
        }
            Log.i("test","js: "+str);
            OkHttpUtils.post(BaseUrl.activity_activityorder)
                    .params("token",token)
                    .params("aid",aid.toString())
                    .params("feetype",str)
                    .params("isbuysafe",types.toString())
                    .params("cometype","2")
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                            Log.i("test","活动报名: "+result);
                            try {
                                JSONObject js=new JSONObject(result);
                                // Both status and msg must be present. If either is missing, the
                                // reply ends in the catch with no navigation and a "报名失败" toast,
                                // even when status is 1.
                                int suc=js.getInt("status");
                                String msg=js.getString("msg");
                                // A status of 1 with no orderid also throws and falls into the
                                // catch.
                                if (suc==1){
                                    String  orderid=js.getString("orderid");
                                    Intent intent=new Intent(Sign_up_now.this,Pay_Money.class);
                                    intent.putExtra("orderid",orderid);
                                    startActivity(intent);
                                }else {
                                    ToastUtils.toast(Sign_up_now.this,msg);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.toast(Sign_up_now.this, "报名失败");
                            }
                        }
                    });
        }


    //控制点击事件
    public void typeList2() {

        // Replaces every item, in place and in order, with a copy whose flag is false. Removing
        // and then inserting at i keeps the list size and the indexes unchanged.
        for (int i=0;i<arrayList.size();i++){
            Sign_item m=new Sign_item(arrayList.get(i).getChooseid(),arrayList.get(i).getTitle(),arrayList.get(i).getCost(),
                    arrayList.get(i).getYcount(),false);
            arrayList.remove(i);
            arrayList.add(i,m);
        }

    }
    //适配器
    public class Sign_Adapter extends BaseAdapter {

        Context context;
        /**
         * This field shadows the activity's list, but the constructor receives that same instance.
         */
        ArrayList<Sign_item> arrayList;
        LayoutInflater inflater;

        public Sign_Adapter(Context context,ArrayList<Sign_item> arrayList){
            this.context=context;
            this.arrayList = arrayList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row position is used as the id, which matches the index into ischecks.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AddPackage addPackage = null;

            // Holder pattern: views are looked up once per inflated row and reused through the
            // tag.
            if (convertView == null) {

                addPackage = new AddPackage();

                convertView = inflater.inflate(R.layout.sign_layout, null, false);
                addPackage.title= (TextView) convertView.findViewById(R.id.sign_title);
                addPackage.cost= (TextView) convertView.findViewById(R.id.sign_cost);
                addPackage.ycount= (TextView) convertView.findViewById(R.id.sign_ycount);
                addPackage.checkbox_types= (RadioButton) convertView.findViewById(R.id.checkbox_type);

                convertView.setTag(addPackage);

            } else {
                addPackage = (AddPackage) convertView.getTag();
            }

            addPackage.title.setText(arrayList.get(position).getTitle());
            addPackage.cost.setText("￥ "+arrayList.get(position).getCost());
            addPackage.ycount.setText("剩余 "+arrayList.get(position).getYcount());

            // Selection is shown by swapping the radio's background image, not by setting its
            // checked state.
            if (ischecks.get(position)){
                addPackage.checkbox_types.setBackgroundResource(R.mipmap.radio2);
            }else {
                addPackage.checkbox_types.setBackgroundResource(R.mipmap.radio1);
            }



            return convertView;
        }

        public class AddPackage {
            TextView title,cost,ycount,chooseid,count;
            RadioButton checkbox_types;
        }
    }
}
