/*
 * Lists courts from a ParkItem list, each row showing an image, a follow count, title, address and
 * phone, plus a checkbox to follow or unfollow the court. getView inflates a new row, seeds the
 * checkbox from the item's islike flag, and then attaches a listener. The listener changes the
 * shown count, sends a follow or unfollow POST with the stored token, and writes the new flag and
 * count back into the item. An empty list reports one row, which getView fills with a placeholder
 * layout.
 */
package bathe.administrator.example.com.yuebei.ADapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.item.ParkItem;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.RoundImageView;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

public class Park_Adapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    ArrayList<ParkItem> arrayList;
    LinearLayout downGuanzhu;
    CheckBox isImg;
    /**
     * Application object used only to reach the stored login token for the follow requests.
     */
    MyApplication token;
    public Park_Adapter(Context context, ArrayList<ParkItem> arrayList, MyApplication token) {
        this.context = context;
        this.arrayList = arrayList;
        this.token = token;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
      // An empty list still yields one row so that the placeholder can be shown. For example, size
      // 0 gives 1 and size 3 gives 3.
      return  arrayList.size()==0?1: arrayList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
    View view=null;
        if(arrayList.size()!=0){
            AddPackage addPackage = new AddPackage();
            // Each call inflates a fresh row and ignores convertView, so every row gets its own
            // checkbox and listener and no checked state leaks between positions.
            view=inflater.inflate(R.layout.park_layout,null,false);
            addPackage.image= (RoundImageView) view.findViewById(R.id.park_img);
            addPackage.collect= (TextView) view.findViewById(R.id.park_collect);
            addPackage.title= (TextView) view.findViewById(R.id.park_title);
            addPackage.address= (TextView) view.findViewById(R.id.park_address);
            addPackage.phone= (TextView) view.findViewById(R.id.park_mobile);
            addPackage.image.setType(1);
            downGuanzhu=view.findViewById(R.id.downGuanzhu);
            isImg=view.findViewById(R.id.isImg);
            // The checked state is set before the listener is attached, so restoring the item's
            // flag does not send a follow request. An islike other than 0 or 1 leaves the layout's
            // default state.
            if(arrayList.get(position).getIslike()==1){
                isImg.setChecked(true);
            }else if(arrayList.get(position).getIslike()==0){
                isImg.setChecked(false);
            }

            // An empty image string or the literal text "null" loads the bundled sdk picture. A
            // URL that fails to load falls back to the same picture.
            if (arrayList.get(position).getImg().equals("")||arrayList.get(position).getImg().equals("null")){
                Picasso.with(context).load(R.mipmap.sdk).error(R.mipmap.sdk).into( addPackage.image);
            }else {
                Picasso.with(context).load(arrayList.get(position).getImg()).error(R.mipmap.sdk).into( addPackage.image);
            }
            addPackage.collect.setText(arrayList.get(position).getCollect());
            addPackage.title.setText(arrayList.get(position).getTitle());
            addPackage.address.setText(arrayList.get(position).getAddress());
            addPackage.phone.setText(arrayList.get(position).getPhone());

            isImg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The count is parsed back from the label, not from the item, after stripping the
                // "+". So "12" becomes "13", and "9999+" becomes 10000, which stays "9999+". Text
                // that is not a number makes parseInt throw.
                if (isChecked){
                    // counts above 9999 are shown as "9999+"
                    int a=Integer.parseInt(addPackage.collect.getText().toString().replace("+",""))+1;
                    if(a>9999){
                        addPackage.collect.setText("9999+");
                    }else{
                        addPackage.collect.setText(a+"");
                    }
                    likes_likeadd(arrayList.get(position).getAid());
                }else{
                    // Unchecking subtracts one and clamps at zero. So "0" stays "0", and "9999+"
                    // drops to "9998".
                    int a=Integer.parseInt(addPackage.collect.getText().toString().replace("+",""))-1;
                    if(a<0){
                        a=0;
                    }
                    addPackage.collect.setText(a+"");
                    likes_likedel(arrayList.get(position).getAid());
                }
                // the court keeps the follow, so the row shows it when drawn again
                arrayList.get(position).setIslike(isChecked ? 1 : 0);
                arrayList.get(position).setCollect(addPackage.collect.getText().toString());
            }
        });
        }else {
            view=inflater.inflate(R.layout.null_layout,null,false);
        }

        return view;
    }
    public class AddPackage{
        RoundImageView image;
        TextView collect;
        TextView title;
        TextView address;
        TextView phone;
    }
    /**
     * Posts a follow for aid with the token from the app's stored preferences, or an empty string
     * if none is saved. aid must be non-null because toString is called on it. The reply is only
     * logged, so the row keeps its new count and checkbox whether the request succeeds or fails.
     */
    public void likes_likeadd(Integer aid){
        String tok =token.getSp().getString("token","");
        OkHttpUtils.post(BaseUrl.likes_likeadd)
                .params("token",tok)
                .params("aid",aid.toString())
                .params("type","1")
                .params("tableid","5")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        Log.i("test","关注: "+s);
                    }
                });
    }
    /**
     * Same parameters as likes_likeadd, posted to the unfollow URL. The reply is likewise only
     * logged.
     */
    public void likes_likedel(Integer aid){
        String tok =token.getSp().getString("token","");
        OkHttpUtils.post(BaseUrl.likes_likedel)
                .params("token",tok)
                .params("aid",aid.toString())
                .params("type","1")
                .params("tableid","5")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        Log.i("test","取消关注: "+s);
                    }
                });
    }
}
