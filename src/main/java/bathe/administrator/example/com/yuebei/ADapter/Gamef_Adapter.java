/*
 * Lists clubs as rows of picture, title, venue and two counts, with a follow button in each row
 * unless the adapter was built with type 2. Tapping the button shows a loading dialog through
 * MyDegrees. It then posts to the follow or unfollow endpoint, chosen by the row's islike flag. On
 * status 1 either request calls club_list, which refetches the whole list for the current city
 * into the same arrayList and redraws it. The like callbacks close the dialog themselves on other
 * outcomes, and club_list closes it at the end of its own callback.
 */
package bathe.administrator.example.com.yuebei.ADapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.MActivity.Login;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.item.Gamef_item;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.MyDegrees;
import bathe.administrator.example.com.yuebei.util.ToastUtils;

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

/**
 * 俱乐部适配器
 */
public class Gamef_Adapter extends BaseAdapter {
    /**
     * Backing data held by reference, so it is the caller's own list; club_list clears and refills
     * this same object, and the caller sees the refreshed items too.
     */
    ArrayList<Gamef_item> arrayList;
    Context context;
    MyApplication myApplication;
    /**
     * Guanzhu_image and guanzhu_text point at the follow icon and label of the row most recently
     * built, because every getView call reassigns them.
     */
    ImageView Guanzhu_image;
    TextView guanzhu_text;
    LayoutInflater inflater;
    /**
     * Layout mode from the caller: 2 hides the follow button in every row, and any other value
     * shows it.
     */
    int type;

    public Gamef_Adapter(MyApplication myApplication, int type, Context context, ArrayList<Gamef_item> arrayList) {
        this.myApplication = myApplication;
        this.context = context;
        this.arrayList = arrayList;
        this.type = type;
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
        AddPackage addPackage;
        addPackage = new AddPackage();
        convertView = inflater.inflate(R.layout.gamef_layout, null, false);
        addPackage.imageView = (ImageView) convertView.findViewById(R.id.images);
        addPackage.tv_1 = (TextView) convertView.findViewById(R.id.title);
        addPackage.tv_2 = (TextView) convertView.findViewById(R.id.address);
        addPackage.tv_3 = (TextView) convertView.findViewById(R.id.trends);
        addPackage.tv_4 = (TextView) convertView.findViewById(R.id.campaign);
        Guanzhu_image = (ImageView) convertView.findViewById(R.id.Guanzhu_image);
        guanzhu_text = (TextView) convertView.findViewById(R.id.guanzhu_text);
        LinearLayout qbjiaguanz = (LinearLayout) convertView.findViewById(R.id.qbjiaguanz);
        if (type == 2) {
            qbjiaguanz.setVisibility(View.GONE);
        } else {
            qbjiaguanz.setVisibility(View.VISIBLE);
        }
        // islike 1 shows the followed icon with 已关注 (followed); any other value shows 加关注
        // (follow).
        if (arrayList.get(position).getIslike() == 1) {
            Guanzhu_image.setBackgroundResource(R.mipmap.yiguanzhu);
            guanzhu_text.setText("已关注");
        } else {
            Guanzhu_image.setBackgroundResource(R.mipmap.jiaguanzhu);
            guanzhu_text.setText("加关注");
        }
        // The listener reads islike when tapped, not when bound, so it acts on whatever item sits
        // at this position at tap time.
        qbjiaguanz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Followed rows send an unfollow request and other rows send a follow request;
                    // in both cases the loading dialog is shown before the request starts.
                    if (arrayList.get(position).getIslike() == 1) {
                        MyDegrees.show(context, "加载中..", false,null);
                        likes_likedel(position);
                    } else {
                        MyDegrees.show(context, "加载中..", false,null);
                        likes_likeadd(position);
                    }
                } catch (Exception e) {
                }
            }
        });

        // An empty string and the literal text "null" both count as no picture and get the
        // placeholder; a URL that fails to load falls back to the same image.
        if (!arrayList.get(position).getImages().equals("") && !arrayList.get(position).getImages().equals("null")) {
            Picasso.with(context).load(arrayList.get(position).getImages()).error(R.mipmap.zhanwei_image).into(addPackage.imageView);
        } else {
            Picasso.with(context).load(R.mipmap.zhanwei_image).error(R.mipmap.zhanwei_image).into(addPackage.imageView);
        }
        addPackage.tv_1.setText(arrayList.get(position).getTitle());
        addPackage.tv_2.setText("活动场馆:" + arrayList.get(position).getAddress());
        // These counts arrive as strings and are parsed to int only for the cap: 1500 shows as
        // 999+, while 999 shows as 999. A value that is not a decimal integer throws
        // NumberFormatException.
        if (Integer.parseInt(arrayList.get(position).getCampaign()) > 999) {
            addPackage.tv_3.setText("999+");
        } else {
            addPackage.tv_3.setText(arrayList.get(position).getCampaign() + "");
        }
        if (Integer.parseInt(arrayList.get(position).getTrends()) > 999) {
            addPackage.tv_4.setText("999+");
        } else {
            addPackage.tv_4.setText(arrayList.get(position).getTrends() + "");
        }
        return convertView;
    }

    public class AddPackage {
        ImageView imageView;
        TextView tv_1;
        TextView tv_2;
        TextView tv_3;
        TextView tv_4;
    }

    /**
     * Follows the club at index i, sending the stored token and the item's aid as a string. Status
     * 1 hands off to club_list, which closes the dialog later. Status 99 closes it and opens
     * Login. Any other status, or an unparsable reply, only closes it.
     */
    public void likes_likeadd(final Integer i) {
        String token = myApplication.getSp().getString("token", null);
        PostRequest post = OkHttpUtils.post(BaseUrl.likes_likeadd);
        post.params("token", token).params("aid", arrayList.get(i).getAid() + "").params("type", "1").params("tableid", "1").execute(new StringCallback() {
            @Override
            public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                Log.i("test", "关注: " + s);
                try {
                    JSONObject js = new JSONObject(s);
                    // The msg value is not kept, but a reply without msg throws here and lands in
                    // the catch, which closes the dialog.
                    js.getString("msg");
                    int suc = js.getInt("status");
                    if (suc == 1) {
                        club_list();
                    } else if (suc != 99) {
                        MyDegrees.stop();
                    }
                    if (suc == 99) {
                        MyDegrees.stop();
                        context.startActivity(new Intent(context, Login.class));
                    }
                } catch (JSONException e) {
                    MyDegrees.stop();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same parameters and the same status handling as likes_likeadd, posted to the unfollow
     * endpoint.
     */
    public void likes_likedel(final Integer i) {
        String token = myApplication.getSp().getString("token", null);
        PostRequest post = OkHttpUtils.post(BaseUrl.likes_likedel);
        post.params("token", token).params("aid", arrayList.get(i).getAid() + "").params("type", "1").params("tableid", "1").execute(new StringCallback() {
            @Override
            public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                Log.i("test", "取消关注: " + s);
                try {
                    JSONObject js = new JSONObject(s);
                    js.getString("msg");
                    int suc = js.getInt("status");
                    if (suc == 1) {
                        club_list();
                    } else if (suc != 99) {
                        MyDegrees.stop();
                    }
                    if (suc == 99) {
                        MyDegrees.stop();
                        context.startActivity(new Intent(context, Login.class));
                    }
                } catch (JSONException e) {
                    MyDegrees.stop();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds the list for the current city from the server. The list is emptied and refilled
     * only in the callback on success, in server order.
     */
    public void club_list() {
        String token = myApplication.getSp().getString("token", null);
        PostRequest post = OkHttpUtils.post(BaseUrl.club_clubs);
        // The city parameter comes from MyApplication.getCityId at call time.
        post.params("token", token).params("city", myApplication.getCityId()).execute(new StringCallback() {
            @Override
            public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                Log.i("test", "俱乐部列表: " + s);
                try {
                    JSONObject js = new JSONObject(s);
                    int suc = js.getInt("status");
                    // items is read before status is checked, so a reply without it throws even
                    // when status is not 1; the catch then falls through to the redraw and dialog
                    // close below.
                    JSONArray items = js.getJSONArray("items");
                    if (suc == 1) {
                        // Because the list is cleared first, a JSONException partway through the
                        // loop leaves a partial list, and notifyDataSetChanged after the catch
                        // still shows it.
                        arrayList.clear();
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject ji = items.getJSONObject(i);
                            int aid = ji.getInt("aid");
                            String title = ji.getString("title");
                            String address = ji.getString("address");
                            String picurl = ji.getString("picurl");
                            String acount = ji.getString("acount");
                            String dynamic = ji.getString("dynamic");
                            int islike = ji.getInt("islike");
                            Gamef_item g = new Gamef_item(aid, picurl, title, address, acount, dynamic, islike);
                            arrayList.add(g);
                        }
                        ToastUtils.toast(context, "成 功");
                    } else {
                        MyDegrees.stop();
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                // This redraw and dialog close run after every reply that reaches this callback,
                // whether it succeeded, had a status other than 1, or failed to parse.
                notifyDataSetChanged();
                MyDegrees.stop();
            }
        });
    }
}
