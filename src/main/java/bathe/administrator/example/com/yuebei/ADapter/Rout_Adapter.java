/*
 * Binds Rout_item entries to rout_layout rows showing an image, title, address, start time, price,
 * an enrollment status and an action label. Rows are recycled through convertView. Each row's
 * child views are kept in an AddPackage stored as the view's tag, so rebinding skips the
 * findViewById lookups.
 */
package bathe.administrator.example.com.yuebei.ADapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.item.Rout_item;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class Rout_Adapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    ArrayList<Rout_item> arrayList;

    public Rout_Adapter(Context context, ArrayList<Rout_item> arrayList) {
        this.context = context;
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
        return position;
    }

    /**
     * Holds whichever row's holder was bound last. It is reassigned at the start of every getView
     * call, so it is only meaningful within that call.
     */
    AddPackage addPackage;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row, so one is inflated, its children are
        // looked up once, and the holder is stored as its tag.
        if (convertView == null) {
            addPackage = new AddPackage();
            convertView = inflater.inflate(R.layout.rout_layout, null, false);
            addPackage.images = (ImageView) convertView.findViewById(R.id.rout_images);
            addPackage.title = (TextView) convertView.findViewById(R.id.rout_title);
            addPackage.address = (TextView) convertView.findViewById(R.id.rout_address);
            addPackage.addtime = (TextView) convertView.findViewById(R.id.rout_addtime);
            addPackage.money = (TextView) convertView.findViewById(R.id.rout_money);
            addPackage.yibaoming = (TextView) convertView.findViewById(R.id.rout_yibaoming);
            addPackage.quxiao = (TextView) convertView.findViewById(R.id.rout_quxiao);
            convertView.setTag(addPackage);
        } else {
            addPackage = (AddPackage) convertView.getTag();
        }
        // An empty image string shows the placeholder picture. A URL that fails to load shows the
        // separate error picture instead.
        if (arrayList.get(position).getImages().equals("")){
            Picasso.with(context).load(R.mipmap.zhanwei_image).error(R.mipmap.zhanwei_image).into(addPackage.images);
        }else {
            Picasso.with(context).load(arrayList.get(position).getImages()).error(R.mipmap.zhanwei_image_error).into(addPackage.images);
        }
        addPackage.title.setText(arrayList.get(position).getTitle());
        addPackage.address.setText(arrayList.get(position).getAddress());
        // The start time is suffixed with " 开始" and the price is prefixed with "￥ ".
        addPackage.addtime.setText(arrayList.get(position).getAddtime() + " 开始");
        addPackage.money.setText("￥ " + arrayList.get(position).getMoney());
        addPackage.yibaoming.setText(arrayList.get(position).getYibaoming());
        // The action label follows the status text. "待参与" gives "取消活动", "待付款" gives "去付款", and any
        // other status shows the item's own quxiao text. Every branch sets the label, so a
        // recycled row never keeps the previous row's text.
        if (arrayList.get(position).getYibaoming().equals("待参与")) {
            addPackage.quxiao.setText("取消活动");
        }else if(arrayList.get(position).getYibaoming().equals("待付款")){
            addPackage.quxiao.setText("去付款");
        }else {
            addPackage.quxiao.setText(arrayList.get(position).getQuxiao());
        }
        return convertView;
    }

    public class AddPackage {
        ImageView images;
        TextView title;
        TextView address;
        TextView addtime;
        TextView money;
        TextView yibaoming;
        TextView quxiao;

    }
}
