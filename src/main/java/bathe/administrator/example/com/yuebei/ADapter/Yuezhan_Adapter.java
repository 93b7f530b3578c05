package bathe.administrator.example.com.yuebei.ADapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.item.Yuezhan_item;
import bathe.administrator.example.com.yuebei.util.BaseUrl;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Yuezhan_Adapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    ArrayList<Yuezhan_item> arrayList;
    String token;
    TextView yuezhanNull;
    public Yuezhan_Adapter(Context context, ArrayList<Yuezhan_item> arrayList, String token,TextView yuezhanNull)
    {
        super();
        this.yuezhanNull = yuezhanNull;
        this.token = token;
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return arrayList.size();
    }
    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AddPackage addPackage;
        if (convertView == null) {
            addPackage = new AddPackage();
            convertView = inflater.inflate(R.layout.apppoin_layout1, null, false);

            addPackage.picurl = (ImageView) convertView.findViewById(R.id.app_head);
            addPackage.title = (TextView) convertView.findViewById(R.id.app_title);
            addPackage.sdate= (TextView) convertView.findViewById(R.id.app_addtime);

            addPackage.gamepic= (ImageView) convertView.findViewById(R.id.app_image1);
            addPackage.gametitle = (TextView) convertView.findViewById(R.id.app_title1);
            addPackage.zcount = (TextView) convertView.findViewById(R.id.app_number);
            addPackage.stime= (TextView) convertView.findViewById(R.id.app_addtime1);
            addPackage.pic= (ImageView) convertView.findViewById(R.id.app_image2);
            addPackage.ketitle= (TextView) convertView.findViewById(R.id.app_title2);
            addPackage.kcount= (TextView) convertView.findViewById(R.id.app_number2);
            Button mRefuse = (Button) convertView.findViewById(R.id.mRefuse);
            Button mAgree = (Button) convertView.findViewById(R.id.mAgree);

            mRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    aboutball_agree((Integer) v.getTag(),0);
                }
            });

            mAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    aboutball_agree((Integer) v.getTag(),1);
                }
            });
            convertView.setTag(addPackage);
        } else {
            addPackage = (AddPackage) convertView.getTag();
        }
        convertView.findViewById(R.id.mRefuse).setTag(position);
        convertView.findViewById(R.id.mAgree).setTag(position);
        if(arrayList.get(position).getPicurl().equals("") || arrayList.get(position).getPicurl().equals("null")) {
            Picasso.with(context).load(R.mipmap.zhanwei_image).error(R.mipmap.zhanwei_image_error).into(addPackage.picurl);
        }else {
            Picasso.with(context).load(arrayList.get(position).getPicurl()).placeholder(R.mipmap.zhanwei_image_error).
                    error(R.mipmap.zhanwei_image_error).into(addPackage.picurl);
        }

        addPackage.title.setText(arrayList.get(position).getCtitle());
        addPackage.sdate.setText(arrayList.get(position).getSdate());

        addPackage.gametitle.setText(arrayList.get(position).getGametitle());

        if(arrayList.get(position).getGamepic().equals("") || arrayList.get(position).getGamepic().equals("null")) {
            Picasso.with(context).load(R.mipmap.zhanwei_image).error(R.mipmap.zhanwei_image_error).into(addPackage.gamepic);
        }else {
            Picasso.with(context).load(arrayList.get(position).getGamepic()).error(R.mipmap.zhanwei_image_error).into(addPackage.gamepic);
        }

        addPackage.zcount.setText(arrayList.get(position).getZcount()+"/"+arrayList.get(position).getCount());
        addPackage.kcount.setText(arrayList.get(position).getKcount()+"/"+arrayList.get(position).getCount());

        addPackage.stime.setText(arrayList.get(position).getStime());

        if(arrayList.get(position).getPic().equals("") || arrayList.get(position).getPic().equals("null")) {
            Picasso.with(context).load(R.mipmap.zhanwei_image).error(R.mipmap.zhanwei_image).into(addPackage.pic);
        }else {
            Picasso.with(context).load(arrayList.get(position).getPic()).error(R.mipmap.zhanwei_image_error).into(addPackage.pic);
        }

        addPackage.ketitle.setText(arrayList.get(position).getKetitle());

        return convertView;
    }
    public class AddPackage {
        TextView title,sdate,address,ketitle,gametitle,zcount,kcount,stime;
        ImageView picurl,gamepic,pic;
    }

    public void aboutball_agree(final Integer position,final Integer res){
        Integer aid = arrayList.get(position).getAid();

        PostRequest request = OkHttpUtils.post(BaseUrl.aboutball_agree).params("token", token)
                .params("aid",aid.toString()).params("res", res.toString());

        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    JSONObject js = new JSONObject(s);
                    Integer status = js.getInt("status");
                    // reload the challenge list after the server accepted the answer
                    if(status == 1)
                    {
                        aboutball_mychallenge();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });

    }
    public void aboutball_mychallenge(){
        PostRequest request = OkHttpUtils.post(BaseUrl.aboutball_mychallenge).params("token", token);
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.i("test","我的约战申请: "+s);
                ArrayList<Yuezhan_item> newItems = new ArrayList<Yuezhan_item>();
                try {
                    JSONObject js = new JSONObject(s);
                    int countS = js.getInt("count");
                    if(countS == 0)
                    {
                        yuezhanNull.setVisibility(View.VISIBLE);
                    }else
                    {
                        yuezhanNull.setVisibility(View.GONE);
                    }
                    JSONArray items = js.getJSONArray("items");
                    for(int i = 0;i<items.length();++i)
                    {
                        JSONObject oj = items.getJSONObject(i);
                        int aid = oj.getInt("aid");
                        String title = oj.getString("title");
                        String ctitle = oj.getString("ctitle");
                        String stime = oj.getString("stime");
                        String sdate = oj.getString("sdate");
                        String address = oj.getString("address");
                        int type = oj.getInt("type");
                        int zcount = oj.getInt("zcount");
                        int kcount = oj.getInt("kcount");
                        int count = oj.getInt("count");
                        String picurl = oj.getString("picurl");
                        String gametitle = oj.getString("gametitle");
                        String gamepic = oj.getString("gamepic");
                        String ketitle = oj.getString("ketitle");
                        String pic = oj.getString("pic");
                        int courtid = oj.getInt("courtid");
                        String ballname = oj.getString("ballname");
                        Yuezhan_item yuezhanItem = new Yuezhan_item(aid,title,ctitle,stime,sdate,address,type,kcount,zcount,count,picurl,gametitle,gamepic,ballname,pic,courtid,ketitle);
                        newItems.add(yuezhanItem);
                    }
                    arrayList.clear();
                    arrayList.addAll(newItems);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                notifyDataSetChanged();
            }
        });
    }
}
