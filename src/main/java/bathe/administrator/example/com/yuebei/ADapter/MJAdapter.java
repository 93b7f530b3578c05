/*
 * Lists MJItem orders. Each row shows two images and titles, two counts over one shared total, a
 * start time, a price, and a status whose colour, together with the label of a separate action
 * view, depends on the exact status string. Rows whose isdel is "1" show a delete control that
 * posts the orderid through order_delballgame. On status 1 that call chains into order_myballgame,
 * which re-fetches using the token and the current MyApplication.getSta value, clears and refills
 * the shared list, and notifies. A phone control opens a dialog that shows the item's mobile and,
 * on confirm, starts a dial intent for it.
 */
package bathe.administrator.example.com.yuebei.ADapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.item.MJItem;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.ToastUtils;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MJAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    /**
     * The caller's list, held by reference and refilled in place by order_myballgame.
     */
    ArrayList<MJItem> arrayList;
    String token;
    /**
     * Read only in order_myballgame, so a refresh uses whatever getSta returns at the moment of
     * the call.
     */
    MyApplication myApplication;
    public MJAdapter(Context context,ArrayList<MJItem> arrayList,String token,MyApplication myApplication){
        this.context = context;
        this.token = token;
        this.arrayList = arrayList;
        this.myApplication = myApplication;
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Addpage addpage = null;
        if(view==null){
            addpage = new Addpage();
            view = inflater.inflate(R.layout.mcomf,null,false);
            addpage.ball = (TextView) view.findViewById(R.id.mBall);
            addpage.ostatus = (TextView) view.findViewById(R.id.mOstatus);
            // Captured once from the freshly inflated layout, before any row has changed the
            // colour, so it holds the layout's own text colour.
            addpage.defaultColor = addpage.ostatus.getCurrentTextColor();
            addpage.gamepic = (ImageView) view.findViewById(R.id.mGamepic);
            addpage.gametitle = (TextView) view.findViewById(R.id.mGametitle);
            addpage.zcount = (TextView) view.findViewById(R.id.mZcount);
            addpage.stime = (TextView) view.findViewById(R.id.mStimes);
            addpage.pic = (ImageView) view.findViewById(R.id.mPic);
            addpage.ketitle = (TextView) view.findViewById(R.id.mKetitle);
            addpage.kcount = (TextView) view.findViewById(R.id.mKcount);
            addpage.cost = (TextView) view.findViewById(R.id.mCost);
            view.setTag(addpage);
        }else{
            addpage = (Addpage) view.getTag();
        }
        // These three views are not in Addpage. They are looked up on every bind and stored in
        // adapter-wide fields, which afterwards point at the most recently bound row's views.
        mGo_phone = (TextView) view.findViewById(R.id.mGo_phone);
        mDel = (TextView)view.findViewById(R.id.mDel);
        mtop = (TextView) view.findViewById(R.id.mtop);
        addpage.ball.setText(arrayList.get(position).getBall());
        addpage.ostatus.setText(arrayList.get(position).getOstatus());
        // An empty string loads the placeholder resource. A non-empty value is loaded as a path
        // with no error drawable set.
        if(arrayList.get(position).getPic().equals("")){
            Picasso.with(context).load(R.mipmap.zhanwei_image).into(addpage.pic);
        }else{
            Picasso.with(context).load(arrayList.get(position).getPic()).into(addpage.pic);
        }
        if(arrayList.get(position).getGamepic().equals("")){
            Picasso.with(context).load(R.mipmap.zhanwei_image).into(addpage.gamepic);
        }else {
            Picasso.with(context).load(arrayList.get(position).getGamepic()).into(addpage.gamepic);
        }
            // Resets the colour first, so a recycled row whose status takes no colour branch shows
            // the layout colour instead of the previous row's.
            addpage.ostatus.setTextColor(addpage.defaultColor);
            // Exact equals chain on the status. The first two statuses get their own colour and a
            // fixed action label. The refunded, refund-pending and expired statuses get alpha_gray
            // and repeat the status as the label; for example "已过期" gives the label "已过期" in grey.
            // The cancelled status and any unlisted status keep the default colour and repeat the
            // status.
            if(arrayList.get(position).getOstatus().equals("待付款")){
            addpage.ostatus.setTextColor(context.getResources().getColor(R.color.pickerview_timebtn_nor));
            mtop.setText("去付款");
        }else if(arrayList.get(position).getOstatus().equals("待参与")){
            addpage.ostatus.setTextColor(context.getResources().getColor(R.color.dawq));
            mtop.setText("申请退款");
        }else if(arrayList.get(position).getOstatus().equals("已退款")){
            mtop.setText(arrayList.get(position).getOstatus());
            addpage.ostatus.setTextColor(context.getResources().getColor(R.color.alpha_gray));
        }else if(arrayList.get(position).getOstatus().equals("已取消")){
            mtop.setText(arrayList.get(position).getOstatus());

        }else if(arrayList.get(position).getOstatus().equals("待退款")){
                mtop.setText(arrayList.get(position).getOstatus());
            addpage.ostatus.setTextColor(context.getResources().getColor(R.color.alpha_gray));
        }else if(arrayList.get(position).getOstatus().equals("已过期")){
                mtop.setText(arrayList.get(position).getOstatus());
            addpage.ostatus.setTextColor(context.getResources().getColor(R.color.alpha_gray));
        }else if(arrayList.get(position).getOstatus().equals("已退款")){
                mtop.setVisibility(View.GONE);
        }else{
                mtop.setText(arrayList.get(position).getOstatus());
        }
        addpage.gametitle.setText(arrayList.get(position).getGametitle());
        // Both the zcount and kcount lines divide by the same getCount value; for example zcount
        // "3" and count "10" show "3/10".
        addpage.zcount.setText(arrayList.get(position).getZcount()+"/"+arrayList.get(position).getCount());
        addpage.stime.setText(arrayList.get(position).getStime());
        addpage.ketitle.setText(arrayList.get(position).getKetitle());
            addpage.kcount.setText(arrayList.get(position).getKcount()+"/"+arrayList.get(position).getCount());
        // Plain string concatenation with a fullwidth yen sign and no number formatting, so cost
        // "25" shows "￥25".
        addpage.cost.setText("￥"+arrayList.get(position).getCost());
        // Only the exact string "1" shows the delete control; any other value hides it. The
        // listener captures this bind's position.
        if(arrayList.get(position).getIsdel().equals("1")){
            mDel.setVisibility(View.VISIBLE);
            mDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // The orderid is read from arrayList at click time, using the index captured at
                   // bind time.
                   order_delballgame(arrayList.get(position).getOrderid());
                }
            });
        }else {
            mDel.setVisibility(View.GONE);
        }
        mGo_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mobile number is read at click time in the same way.
                mDialog(arrayList.get(position).getMobile());
            }
        });
        return view;
    }

    /**
     * Cached row views plus defaultColor, the layout's original status colour that getView
     * restores before recolouring.
     */
    public class Addpage{
        TextView ball;
        TextView ostatus;
        ImageView gamepic;
        TextView gametitle;
        TextView zcount;
        TextView stime;
        ImageView pic;
        TextView ketitle;
        TextView kcount;
        TextView count;
        TextView cost;
        TextView mobile;
        TextView isdel;
        int defaultColor;
    }
    TextView mGo_phone;
    TextView mDel;
    TextView mtop;
    /**
     * The response must carry status and msg. Status 1 refetches the list through
     * order_myballgame, any other status toasts msg, and a JSON error is only printed.
     */
    public void order_delballgame(String orderid){
        OkHttpUtils.post(BaseUrl.order_delballgame)
                .params("token",token)
                .params("orderid",orderid)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            JSONObject js = new JSONObject(s);
                            int suc = js.getInt("status");
                            String msg = js.getString("msg");
                            if(suc==1){
                                order_myballgame();
                            }else{
                                ToastUtils.toast(context,msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    /**
     * The status parameter is the getSta value converted with String.valueOf, so the reloaded list
     * keeps the current filter.
     */
    public void order_myballgame(){
        Log.i("test","sta: "+String.valueOf(myApplication.getSta()));
        OkHttpUtils.post(BaseUrl.order_myballgame)
                .params("token",token)
                .params("status",String.valueOf(myApplication.getSta()))
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // The list is cleared before parsing. notifyDataSetChanged below runs
                        // after the try/catch, so the adapter is notified whether the parse
                        // succeeds or fails.
                        arrayList.clear();
                        try {
                            JSONObject js = new JSONObject(s);
                            JSONArray items = js.getJSONArray("items");
                            for(int i=0;i<items.length();i++){
                                // Each item needs all fifteen keys read below. A missing key
                                // throws out of the loop, and the items added before it remain.
                                JSONObject ji = items.getJSONObject(i);
                                String orderid = ji.getString("orderid");
                                String ostatus = ji.getString("ostatus");
                                String ball = ji.getString("ball");
                                String count = ji.getString("count");
                                String zcount = ji.getString("zcount");
                                String kcount = ji.getString("kcount");
                                String gametitle = ji.getString("gametitle");
                                String gamepic = ji.getString("gamepic");
                                String ketitle = ji.getString("ketitle");
                                String pic = ji.getString("pic");
                                String stime = ji.getString("stime");
                                String cost = ji.getString("cost");
                                String mobile = ji.getString("mobile");
                                String isdel = ji.getString("isdel");
                                String gameid = ji.getString("gameid");
                                MJItem item = new MJItem(gameid,orderid,ostatus,
                                        ball,count,zcount,kcount,gametitle,gamepic,
                                        ketitle,pic,stime,cost,mobile,isdel);
                                arrayList.add(item);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        notifyDataSetChanged();
                    }
                });

    }

    /**
     * show() runs before the window's setContentView, so the go_mobile layout replaces the content
     * the dialog installs when it is first shown.
     */
    public void mDialog(final String phone){
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.go_mobile);
        TextView mMoliles = (TextView) dialog.getWindow().findViewById(R.id.mMoliles);
        mMoliles.setText(phone);
        dialog.getWindow().findViewById(R.id.mDimss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().findViewById(R.id.mGom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL with a "tel:" URI opens the dialer with the number filled in and
                // does not place the call; for example phone "123" gives "tel:123".
                Intent intent2 = new Intent();
                intent2.setAction("android.intent.action.DIAL");
                intent2.setData(Uri.parse("tel:"+phone));
                context.startActivity(intent2);
                dialog.dismiss();
            }
        });
    }
}
