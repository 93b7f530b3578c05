/*
 * Shows club search results as rows of picture, title, venue and two counts, one row per Gjlb_item
 * in the list given at construction. getView reuses recycled rows through the AddPackage holder
 * stored as the view's tag, so the five child views are looked up only when a row is first
 * inflated.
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
import bathe.administrator.example.com.yuebei.item.Gjlb_item;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

/**
 * 搜索俱乐部界面
 */
public class Gjlb_Adapter extends BaseAdapter{
    /**
     * Held by reference, so the caller's later changes to this list appear once
     * notifyDataSetChanged is called.
     */
    ArrayList<Gjlb_item> arrayList;
    Context context;
    LayoutInflater  inflater;
    public Gjlb_Adapter(Context context,ArrayList<Gjlb_item> arrayList) {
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


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddPackage addPackage;
        // A null convertView means there is no row to recycle. Otherwise the tag holds the holder
        // set below, since this method tags every row it inflates.
        if (convertView == null) {
            addPackage = new AddPackage();
            convertView = inflater.inflate(R.layout.gjlb_layout, null, false);
            addPackage.imageView = (ImageView) convertView.findViewById(R.id.images);
            addPackage.tv_1 = (TextView) convertView.findViewById(R.id.title);
            addPackage.tv_2 = (TextView) convertView.findViewById(R.id.address);
            addPackage.tv_3 = (TextView) convertView.findViewById(R.id.trends232);
            addPackage.tv_4 = (TextView) convertView.findViewById(R.id.campaign222);
            convertView.setTag(addPackage);
        } else {
            addPackage = (AddPackage) convertView.getTag();
        }
        // An empty or "null" picture URL gets the placeholder; a failed load shows the error
        // image.
        if (!arrayList.get(position).getPicurl().equals("") && !arrayList.get(position).getPicurl().equals("null")) {
            Picasso.with(context).load(arrayList.get(position).getPicurl()).error(R.mipmap.zhanwei_image_error).into(addPackage.imageView);
        } else {
            Picasso.with(context).load(R.mipmap.zhanwei_image).error(R.mipmap.zhanwei_image_error).into(addPackage.imageView);
        }
        addPackage.tv_1.setText(arrayList.get(position).getTitle());
        addPackage.tv_2.setText("活动场馆:" + arrayList.get(position).getAddress());
        // dynamic and acount are compared as numbers and capped for display: 1200 shows as 999+,
        // and 42 shows as 42.
        if (arrayList.get(position).getDynamic() > 999) {
            addPackage.tv_3.setText("999+");
        } else {
            addPackage.tv_3.setText(arrayList.get(position).getDynamic() + "");
        }
        if (arrayList.get(position).getAcount() > 999) {
            addPackage.tv_4.setText("999+");
        } else {
            addPackage.tv_4.setText(arrayList.get(position).getAcount() + "");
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
}
