/*
 * Lets the user build the fee list for an activity being published and return it, with refund
 * settings, to the calling screen. The activity and its inner adapter share one ArrayList of
 * Cost_item: the adapter seeds it with one blank row, each row's four EditTexts rewrite their
 * element on every edit, and the add and delete buttons grow and shrink it. A refund screen
 * started for result fills anint and day, while config_get loads the transaction-instructions URL
 * in the background. Saving returns anint, day and the list with result code 1 and sets a flag on
 * MyApplication.
 */
package bathe.administrator.example.com.yuebei.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.MActivity.MBase;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.item.Cost_item;
import bathe.administrator.example.com.yuebei.util.BaseUrl;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  用户发布活动  选择的：费用  页面
 */
public class Cost_publish extends MBase {
    ListView mListview;
    TextView mBtns;  //  新增 textView
    /**
     * Passed to MyAdapter by reference, so the adapter and its text watchers change this same
     * list, and saving sends whatever rows they last wrote.
     */
    public  ArrayList<Cost_item> arrayList=new ArrayList<>();
    MyAdapter adapter;
    TextView  mText;  //  选择报名费用
    /**
     * Set only when the refund screen returns; stays null until then, and the save intent carries
     * that null.
     */
    Integer   anint;
    String    day;
    LinearLayout mLl_parent;
    /**
     * URL for the transaction-instructions page, set asynchronously by config_get; null until that
     * response has been parsed.
     */
    String    instruction;
    MyApplication  myApplication;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_publishg);
        setHeader(R.color.blacks, R.mipmap.back_button_image, "", "设置报名费用", "保存");
        intiView();
    }
    /**
     * Looks up the views and wires the listeners; the adapter is created here, and both the add
     * and delete handlers call notifyDataSetChanged on it.
     */
    public void intiView(){
        myApplication= (MyApplication) getApplication();
        LinearLayout   cost_go= (LinearLayout) findViewById(R.id.cost_go);
        mLl_parent=(LinearLayout) findViewById(R.id.activity_cost_publishg);
        mBtns=(TextView) findViewById(R.id.mBtns);
        mText=(TextView) findViewById(R.id.mText);
        TextView  right_txt=(TextView) findViewById(R.id.right_txt);
        mListview=(ListView) findViewById(R.id.mListview);
        TextView  mJysm=(TextView) findViewById(R.id.mJysm);
        // Constructing the adapter appends one blank Cost_item to arrayList, so the screen opens
        // with one editable row.
        adapter=new MyAdapter(this,arrayList);
        mListview.setAdapter(adapter);
        //  获取配置项
        config_get();
        // cost_go and mJysm are routed to this activity's onClick, which tells them apart by view
        // id.
        cost_go.setOnClickListener(this);
        //  交易说明
        mJysm.setOnClickListener(this);
        //  新增item
        mBtns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new row starts with five empty strings; notifyDataSetChanged redraws the list,
                // so one row becomes two.
                Cost_item  cost_item=new Cost_item("","","","","");
                arrayList.add(cost_item);
                adapter.notifyDataSetChanged();

            }
        });
        //  保存
        right_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result intent carrying the refund values and the current fee rows back to the
                // screen that started this one.
                Intent  intent=new Intent(Cost_publish.this,Publish_hd.class);
                intent.putExtra("anint",anint);
                intent.putExtra("day",day);
                intent.putExtra("arrayList",arrayList);
                // Result code 1; if the refund screen never returned, anint and day are sent as
                // null.
                setResult(1,intent);
                // Records on the application object that fees have been set before the activity
                // closes.
                myApplication.setFy(true);
                finish();
            }
        });
    }
    @Override
    public  void onClick(View view){
        // The base class handles the click first; the switch then acts only on the ids listed
        // below.
        super.onClick(view);
        switch (view.getId()){
            //  退款设置
            case R.id.cost_go:
                Intent   intent=new Intent(Cost_publish.this,Refund_settings.class);
                // Request code 1; onActivityResult reads the answer by result code, not by this
                // request code.
                startActivityForResult(intent,1);
                break;
            case R.id.mJysm:
                Intent   intent1=new Intent(Cost_publish.this,WebActivity.class);
                intent1.putExtra("title","交易说明");
                // If config_get has not finished yet, instruction is still null and so is this url
                // extra.
                intent1.putExtra("url",instruction);
                startActivity(intent1);
                break;
        }
    }
    //  数据适配器
    private class MyAdapter extends BaseAdapter{
          private Context   context;
          private LayoutInflater inflater;// 动态加载器
          /**
           * Same list object as the activity's arrayList, not a copy.
           */
          ArrayList<Cost_item> arrayList;
        public MyAdapter(Context context, ArrayList<Cost_item> arrayList){
            this.context = context;
            this.arrayList=arrayList;
            this.inflater = LayoutInflater.from(context);
            // The loop body runs once, appending a single blank row to the list that was passed
            // in.
            for (int i=0;i<1;i++){
                Cost_item   cost_item=new Cost_item("","","","","");
                arrayList.add(cost_item);
            }
        }
        @Override
        public int getCount() {
            return arrayList.size();
        }
        @Override
        public Object getItem(int position) {
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            //绑定布局
         View  itemView=inflater.inflate(R.layout.block_gym_album_list_item,null);
         ImageView    pu_del= (ImageView) itemView.findViewById(R.id.pu_del);
         final  EditText       mEd_cost=(EditText)itemView.findViewById(R.id.mEd_cost);
            final EditText      mEd_money=(EditText)itemView.findViewById(R.id.mEd_money);
            final EditText      mEd_Mexz=(EditText)itemView.findViewById(R.id.mEd_Mexz);
            final EditText        mEd_Mexz1=(EditText)itemView.findViewById(R.id.mEd_Mexz1);
            // The fields are filled before any watcher is added, so these setText calls do not
            // rewrite the item.
            mEd_cost.setText(arrayList.get(position).getString1());
            mEd_money.setText(arrayList.get(position).getString2());
            mEd_Mexz.setText(arrayList.get(position).getString3());
            mEd_Mexz1.setText(arrayList.get(position).getString4());

            //  输入变化时用各输入框内容替换当前项
            mEd_Mexz1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    {
                        String  string1="";
                        String  string2="";
                        if (!mEd_cost.getText().toString().equals("")){
                            string1=mEd_cost.getText().toString();
                        }
                        if (!mEd_money.getText().toString().equals("")){
                            string2=mEd_money.getText().toString();
                        }
                        Cost_item   cost_item=new Cost_item("",string1,string2,mEd_Mexz.getText().toString(),mEd_Mexz1.getText().toString());
                        // Removing and then inserting at the same index keeps the list size and
                        // every other row's index unchanged.
                        arrayList.remove(position);
                        arrayList.add(position,cost_item);
                    }
                }
            });
            mEd_cost.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    {
                        // Here string1 holds the money field and string2 the mEd_Mexz field, but
                        // the argument order passed to Cost_item matches the other watchers: cost,
                        // money, Mexz, Mexz1.
                        String  string1="";
                        String  string2="";
                        if (!mEd_money.getText().toString().equals("")){
                            string1=mEd_money.getText().toString();
                        }
                        if (!mEd_Mexz.getText().toString().equals("")){
                            string2=mEd_Mexz.getText().toString();
                        }
                        // Editing this field takes the fifth value from mEd_Mexz1.
                        Cost_item   cost_item=new Cost_item("",mEd_cost.getText().toString(),string1,string2,mEd_Mexz1.getText().toString());
                        arrayList.remove(position);
                        arrayList.add(position,cost_item);
                    }
                }
            });
            mEd_money.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    {
                        String  string1="";
                        String  string2="";
                        if (!mEd_cost.getText().toString().equals("")){
                            string1=mEd_cost.getText().toString();
                        }
                        if (!mEd_Mexz.getText().toString().equals("")){
                            string2=mEd_Mexz.getText().toString();
                        }
                        // Editing this field takes the fifth value from mEd_Mexz1.
                        Cost_item   cost_item=new Cost_item("",string1,mEd_money.getText().toString(),string2,mEd_Mexz1.getText().toString());
                        arrayList.remove(position);
                        arrayList.add(position,cost_item);
                    }
                }
            });
            mEd_Mexz.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    {
                        String  string1="";
                        String  string2="";
                        if (!mEd_cost.getText().toString().equals("")){
                            string1=mEd_cost.getText().toString();
                        }
                        if (!mEd_money.getText().toString().equals("")){
                            string2=mEd_money.getText().toString();
                        }
                        // Editing this field takes the fifth value from mEd_Mexz1.
                        Cost_item   cost_item=new Cost_item("",string1,string2,mEd_Mexz.getText().toString(),mEd_Mexz1.getText().toString());
                        arrayList.remove(position);
                        arrayList.add(position,cost_item);
                    }
                }
            });
            //  删除item
            pu_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the index captured when this row was drawn; the redraw that
                    // follows gives the remaining rows their new indices, so deleting row 0 of
                    // three turns old row 1 into row 0.
                    arrayList.remove(position);
                    adapter.notifyDataSetChanged();
                }
            });
            return itemView;
        }
    }
    //  获取配置
    public void config_get() {
        // Asynchronous request; the callback runs later, and its only effect is setting
        // instruction.
        OkHttpUtils.post(BaseUrl.config_get).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                JSONObject   jsonObject=null;
                try {
                    jsonObject=new JSONObject(s);
                   // Expects a top-level configs object containing a string instruction; a missing
                   // key or malformed body lands in the catch and leaves instruction unchanged.
                   JSONObject   jsonObject1= jsonObject.getJSONObject("configs");
                    instruction=jsonObject1.getString("instruction");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, so anint and day are read only when the refund screen
        // returns code 1.
        switch (resultCode){
            case 1:
                // anint falls back to 0 when the extra is absent, and day then becomes null.
                anint=data.getIntExtra("anint",0);
                day=data.getStringExtra("day");
                // Marks the refund option as set on screen.
                mText.setText("已设置");
                break;
        }
    }
}
