/*
 * Shows a list of MBCItem rows, each with a name, a number and an image, and lets the user remove
 * one through a confirm dialog. Row views are recycled through a Holder kept in the view tag, and
 * each row's background is chosen by an exact match on the item's name. Confirming the dialog
 * posts the item's account and the token through user_cardpredel. On status 1 that call chains
 * into user_bankcards, which clears and refills the same ArrayList the constructor received,
 * switches between the empty view and the list, and calls notifyDataSetChanged. The constructor
 * keeps the caller's list reference rather than a copy, so the caller sees the refill as well.
 */
package bathe.administrator.example.com.yuebei.ADapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.item.MBCItem;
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

public class MBAdapter extends BaseAdapter {

    ListView listView;
    LinearLayout bank_mNull;
    LayoutInflater inflater;
    /**
     * The caller's list, held by reference. user_bankcards mutates it in place and the getters
     * here read it directly.
     */
    ArrayList<MBCItem> arrayList;
    /**
     * Sent with both the delete request and the reload request.
     */
    String token;
    Context context;
    /**
     * Not part of Holder: it is looked up again on each getView call and given a new click
     * listener.
     */
    TextView mJbyhk;
    /**
     * Stores references only and makes no request, so the list shows as given until a delete
     * succeeds and triggers a reload.
     */
    public MBAdapter(ListView listView, LinearLayout bank_mNull, Context context, ArrayList<MBCItem> arrayList, String token){
        this.listView = listView;
        this.bank_mNull = bank_mNull;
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
        // The position doubles as the id, so ids follow list order and change when user_bankcards
        // refills the list.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder = null;
        // A fresh view is inflated and its four child views are cached in a Holder set as the tag.
        // A recycled view returns that Holder, so findViewById runs only once per inflated view
        // for those four.
        if(view==null){
            holder = new Holder();
            view = inflater.inflate(R.layout.bclitem,null,false);
            holder.style = (LinearLayout) view.findViewById(R.id.style);
            holder.name = (TextView) view.findViewById(R.id.mbcname);
            holder.num = (TextView) view.findViewById(R.id.mbcnum);
            holder.iv = (ImageView) view.findViewById(R.id.mbcimage);
            view.setTag(holder);
        }else{
            holder = (Holder) view.getTag();
        }
        // Looked up on every bind because it is not cached in Holder.
        mJbyhk = (TextView) view.findViewById(R.id.mJbyhk);
        holder.name.setText(arrayList.get(i).getName());
        // Names are matched exactly with equals, and several names share one drawable; the first
        // two names both map to bank_jb1. Any name not in the chain falls to bank_jb.
        if (arrayList.get(i).getName().equals("中国邮政银行")) {
            holder.style.setBackgroundResource(R.drawable.bank_jb1);
        } else if (arrayList.get(i).getName().equals("中国农业银行")) {
            holder.style.setBackgroundResource(R.drawable.bank_jb1);
        } else if (arrayList.get(i).getName().equals("中国工商银行")) {
            holder.style.setBackgroundResource(R.drawable.bank_jb3);
        } else if (arrayList.get(i).getName().equals("中国建设银行")) {
            holder.style.setBackgroundResource(R.drawable.bank_jb4);
        } else if (arrayList.get(i).getName().equals("上海浦东发展银行")) {
            holder.style.setBackgroundResource(R.drawable.bank_jb4);
        } else if (arrayList.get(i).getName().equals("中国银行")){
            holder.style.setBackgroundResource(R.drawable.bank_jb3);
        } else if (arrayList.get(i).getName().equals("中信银行")){
            holder.style.setBackgroundResource(R.drawable.bank_jb3);
        } else if (arrayList.get(i).getName().equals("兴业银行")){
            holder.style.setBackgroundResource(R.drawable.bank_jb4);
        }else{
            holder.style.setBackgroundResource(R.drawable.bank_jb);
        }

        // An empty image string loads the error placeholder directly. A non-empty one is loaded as
        // a path and falls back to the same placeholder if loading fails.
        if(arrayList.get(i).getImage().equals("")){
            Picasso.with(context).load(R.mipmap.zhanwei_image_error).into(holder.iv);
        }else{
            Picasso.with(context).load(arrayList.get(i).getImage()).error(R.mipmap.zhanwei_image_error).into(holder.iv);
        }
        holder.num.setText(arrayList.get(i).getNum());

        // The listener captures the final position i from this bind; rebinding the view to another
        // row replaces it with a listener for that row.
        mJbyhk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CDialog(i);
            }
        });
        return view;
    }

    /**
     * show() runs before setContentView on the dialog's window, so the relecard layout replaces
     * the content the dialog installs when it is first shown.
     */
    public void CDialog(final int i){
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.relecard);
        dialog.getWindow().findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The account is read from arrayList when the button is clicked, using the index
                // captured at bind time. The dialog is dismissed as soon as the request is queued,
                // not when the response arrives.
                user_cardpredel(arrayList.get(i).getAccount());
                dialog.dismiss();
            }
        });
        dialog.getWindow().findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Caches the four row views that getView fills on every bind.
     */
    public class Holder{
        LinearLayout style;
        ImageView iv;
        TextView name;
        TextView num;
    }

    /**
     * The response must be JSON with status and msg. Status 1 reloads the list, any other status
     * shows msg as a toast, and a JSON error is only printed, leaving the list and the views
     * unchanged.
     */
    public void user_cardpredel(final String account){
        OkHttpUtils.post(BaseUrl.user_cardpredel)
                .params("token",token)
                .params("account",account)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            JSONObject js = new JSONObject(s);
                            int suc = js.getInt("status");
                            String msg = js.getString("msg");
                            if(suc==1){
                                user_bankcards();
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
     * Posts only the token and rebuilds arrayList from the response's items array.
     */
    public void user_bankcards(){
        OkHttpUtils.post(BaseUrl.user_bankcards)
                .params("token",token)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        Log.i("test","我的银行卡: "+s);
                        // The list is emptied before parsing. If parsing throws, it stays empty
                        // and the adapter is still notified in the catch below.
                        arrayList.clear();
                        try {
                            JSONObject js = new JSONObject(s);
                            int count = js.getInt("count");
                            // Visibility follows count alone, not the length of items. If count is
                            // missing, the JSONException skips both the toggle and the parse, and
                            // the views keep their previous visibility.
                            if(count==0){
                                bank_mNull.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }else {
                                bank_mNull.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            }
                            JSONArray items = js.getJSONArray("items");
                            for(int i=0;i<items.length();i++){
                                // Each item needs img, bankname, bankcard and account. A missing
                                // key throws out of the loop, and the items added before it stay
                                // in the list.
                                JSONObject ji = items.getJSONObject(i);
                                String img = ji.getString("img");
                                String bankname = ji.getString("bankname");
                                String bankcard = ji.getString("bankcard");
                                String account = ji.getString("account");
                                // The loop index i is stored as the fourth constructor argument,
                                // so it matches the item's position in the refilled list.
                                MBCItem mb = new MBCItem(bankname,bankcard,img,i,account);
                                arrayList.add(mb);
                            }
                            notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            notifyDataSetChanged();
                        }
                    }
                });
    }


}
