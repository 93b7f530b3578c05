/*
 * Shows the user's activity orders as list rows and handles the actions on each row. getView fills
 * a row from an AAFItem and sets the colour and action text that match the order status. It wires
 * a delete button when the item allows deletion, and a phone button that opens a dial dialog.
 * order_delete posts the deletion to the server and, on success, calls order_myactivity. That call
 * refetches the orders for the status held in MyApplication, rebuilds the shared list in place and
 * refreshes the rows.
 */
package bathe.administrator.example.com.yuebei.ADapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.item.AAFItem;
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

public class AFAdapter extends BaseAdapter {
    Context context;
    ArrayList<AAFItem> arrayList;
    LayoutInflater inflater;
    /**
     * The session token is sent with both server requests.
     */
    String token;
    /**
     * Supplies the activity status used as the filter when the list is reloaded.
     */
    MyApplication myApplication;

    /**
     * The list is held by reference, so order_myactivity's clear and add calls change the caller's
     * list as well.
     */
    public AFAdapter(Context context, ArrayList<AAFItem> aafItems, String token, MyApplication myApplication) {
        super();
        this.context = context;
        this.token = token;
        arrayList = aafItems;
        this.myApplication = myApplication;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The Addpage holder caches the row's child views in the row tag so recycled rows skip
        // repeated lookups.
        Addpage addpage = null;
        if (convertView == null) {
            addpage = new Addpage();
            convertView = inflater.inflate(R.layout.aafon1, null, false);
            addpage.orderid = (TextView) convertView.findViewById(R.id.mA_orderid);
            addpage.ostatus = (TextView) convertView.findViewById(R.id.mA_ostatus);
            // Keeps the layout's original status colours so each bind can restore them before any
            // status-specific colour is applied.
            addpage.ostatusColors = addpage.ostatus.getTextColors();
            addpage.picurl = (ImageView) convertView.findViewById(R.id.mA_picurl);
            addpage.title = (TextView) convertView.findViewById(R.id.mA_title);
            addpage.address = (TextView) convertView.findViewById(R.id.mA_address);
            addpage.stime = (TextView) convertView.findViewById(R.id.mA_stime);
            addpage.cost = (TextView) convertView.findViewById(R.id.mA_cost);
            convertView.setTag(addpage);
        } else {
            addpage = (Addpage) convertView.getTag();
        }
        // Looked up per row so recycled views get their own buttons updated
        mA_delete = (TextView) convertView.findViewById(R.id.mA_delete);
        mA_mobile = (TextView) convertView.findViewById(R.id.mA_gomobile);
        topp = (TextView) convertView.findViewById(R.id.topp);
        // Made visible on every bind because one status hides it, and a recycled row would
        // otherwise stay hidden.
        topp.setVisibility(View.VISIBLE);
        addpage.orderid.setText(arrayList.get(position).getOrderid());
        addpage.ostatus.setText(arrayList.get(position).getOstatus());
        // Restores the default colour first; statuses with no colour rule then keep it instead of
        // inheriting a recycled row's colour.
        addpage.ostatus.setTextColor(addpage.ostatusColors);
        // Each known status string sets its own text colour and action label. Statuses that match
        // no branch show their own text on the action label.
        if(arrayList.get(position).getOstatus().equals("待付款")){
            addpage.ostatus.setTextColor(context.getResources().getColor(R.color.pickerview_timebtn_nor));
            topp.setText("去付款");
        }else if(arrayList.get(position).getOstatus().equals("待参与")){
            addpage.ostatus.setTextColor(context.getResources().getColor(R.color.dawq));
            topp.setText("取消活动");
        }else if(arrayList.get(position).getOstatus().equals("已退款")){
            addpage.ostatus.setTextColor(context.getResources().getColor(R.color.alpha_gray));
            topp.setVisibility(View.GONE);
        }else if(arrayList.get(position).getOstatus().equals("已取消")){
            topp.setText("已取消");
        }else if(arrayList.get(position).getOstatus().equals("待退款")){
            topp.setText(arrayList.get(position).getOstatus());
            addpage.ostatus.setTextColor(context.getResources().getColor(R.color.alpha_gray));
        }else  if(arrayList.get(position).getOstatus().equals("已过期")){
            topp.setText(arrayList.get(position).getOstatus());
            addpage.ostatus.setTextColor(context.getResources().getColor(R.color.alpha_gray));
        }else if(arrayList.get(position).getOstatus().equals("已退款")){
            topp.setVisibility(View.GONE);
        }else{
            topp.setText(arrayList.get(position).getOstatus());
        }
        // An empty picture URL shows the local placeholder; any other value is loaded from the
        // network.
        if (arrayList.get(position).getPicurl().equals("")) {
            Picasso.with(context).load(R.mipmap.zhanwei_image).into(addpage.picurl);
        } else {
            Picasso.with(context).load(arrayList.get(position).getPicurl()).into(addpage.picurl);
        }
        addpage.title.setText(arrayList.get(position).getTitle());
        addpage.address.setText(arrayList.get(position).getAddress());
        addpage.stime.setText(arrayList.get(position).getStime() + "开始");
        // The cost is prefixed with the yuan sign, so "50" displays as "￥50".
        addpage.cost.setText("￥" + arrayList.get(position).getCost());
        // The delete button appears only when isdel equals "1". For "0", or any other value, it is
        // hidden and keeps no new listener.
        if (arrayList.get(position).getIsdel().equals("1")) {
            mA_delete.setVisibility(View.VISIBLE);
            mA_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads the item at the captured position when clicked, so it
                    // uses the list as it stands at that moment.
                    order_delete(arrayList.get(position).getOrderid());
                }
            });
        } else {
            mA_delete.setVisibility(View.GONE);
        }
        mA_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dial dialog with the mobile number of the item at this row's position.
                mDialog(arrayList.get(position).getMobile());
            }
        });
        return convertView;
    }

    /**
     * Row holder stored in the row tag; only the fields assigned in getView are ever filled.
     */
    public class Addpage {
        TextView orderid, otype, ostatus, title, address, stime, cost, etime, mobile, isdel;
        ImageView picurl;
        ColorStateList ostatusColors;
    }

    /**
     * Row views shared at adapter level and reassigned on every getView call.
     */
    TextView mA_delete, mA_mobile, topp;

    /**
     * Posts the token and order id to the delete endpoint. The reply must be JSON with an integer
     * status and a msg string.
     */
    public void order_delete(String ids) {
        OkHttpUtils.post(BaseUrl.order_delactivityorder)
                .params("token", token)
                .params("orderid", ids)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            JSONObject js = new JSONObject(s);
                            Integer suc = js.getInt("status");
                            String msg = js.getString("msg");

                            // The server message is shown either way; only status 1 triggers a
                            // reload of the list.
                            if (suc == 1) {
                                ToastUtils.toast(context, msg);
                                order_myactivity();
                            } else {
                                ToastUtils.toast(context, msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Reloads the order list for the status currently stored in MyApplication, replacing all
     * items.
     */
    public void order_myactivity() {
        OkHttpUtils.post(BaseUrl.order_myactivity)
                .params("token", token)
                .params("status", String.valueOf(myApplication.getActivityId()))
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // The list is cleared before parsing. If parsing fails partway, it keeps
                        // only the items read before the error.
                        arrayList.clear();
                        try {
                            JSONObject js = new JSONObject(s);
                            JSONArray items = js.getJSONArray("items");
                            // Each element of items must carry all twelve string fields; a missing
                            // key throws and stops the loop at that element.
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject ji = (JSONObject) items.getJSONObject(i);
                                String orderid = ji.getString("orderid");
                                String otype = ji.getString("otype");
                                String ostatus = ji.getString("ostatus");
                                String bstatus = ji.getString("bstatus");
                                String picurl = ji.getString("picurl");
                                String title = ji.getString("title");
                                String stime = ji.getString("stime");
                                String etime = ji.getString("etime");
                                String address = ji.getString("address");
                                String cost = ji.getString("cost");
                                String mobile = ji.getString("mobile");
                                String isdel = ji.getString("isdel");
                                // Field order must match the AAFItem constructor; bstatus and
                                // otype are stored but not shown by getView.
                                AAFItem aafItem = new AAFItem(orderid, otype, ostatus, bstatus, picurl, title, stime, etime, address, cost, mobile, isdel);
                                arrayList.add(aafItem);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs even after a parse error, so the rows always reflect the list's
                        // state after the clear.
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Shows a custom dialog with the phone number, a close button and a dial button.
     */
    public void mDialog(final String phone) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown first so its window exists; the custom layout then replaces the
        // window content.
        dialog.show();
        dialog.getWindow().setContentView(R.layout.go_mobile);
        TextView mMoliles = (TextView) dialog.getWindow().findViewById(R.id.mMoliles);
        mMoliles.setText(phone);
        dialog.getWindow().findViewById(R.id.mDimss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().findViewById(R.id.mGom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                // ACTION_DIAL with a tel: URI opens the dialer with the number filled in, without
                // placing the call.
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
    }


}
