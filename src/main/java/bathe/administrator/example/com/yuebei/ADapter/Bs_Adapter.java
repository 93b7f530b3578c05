/*
 * Shows a list of Bs_item records as rows of R.layout.bs_layout with a picture, a title, a venue
 * line and two more text fields. getView inflates a row only when none is reused, keeps its views
 * in an AddPackage holder stored as the tag, and rebinds them for each position. Count, item and
 * id all come straight from the ArrayList index.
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
import bathe.administrator.example.com.yuebei.item.Bs_item;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class Bs_Adapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<Bs_item> arrayList;

    /**
     * The inflater is created once from the context. The list is stored as given, not copied.
     */
    public Bs_Adapter(Context context, ArrayList<Bs_item> arrayList) {
        super();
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
        // The id is the index, so it does not stay with an item when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddPackage holder;
        if (convertView == null) {
            holder = new AddPackage();
            convertView = inflater.inflate(R.layout.bs_layout, null, false);
            holder.picurl = (ImageView) convertView.findViewById(R.id.bs_images);
            holder.title = (TextView) convertView.findViewById(R.id.bs_title);
            holder.address = (TextView) convertView.findViewById(R.id.bs_address);
            holder.dynamic = (TextView) convertView.findViewById(R.id.bs_dynamic);
            holder.acount = (TextView) convertView.findViewById(R.id.bs_acount);
            convertView.setTag(holder);
        } else {
            // A reused row's tag is the holder created when that row was inflated.
            holder = (AddPackage) convertView.getTag();
        }

        // Both an empty string and the literal text "null" count as no picture and load the
        // placeholder. A real URL that fails to load shows the separate zhanwei_image_error
        // drawable.
        if (arrayList.get(position).getPicurl().equals("") || arrayList.get(position).getPicurl().equals("null")) {
            Picasso.with(context).load(R.mipmap.zhanwei_image).error(R.mipmap.zhanwei_image_error).into(holder.picurl);
        } else {
            Picasso.with(context).load(arrayList.get(position).getPicurl()).error(R.mipmap.zhanwei_image_error).into(holder.picurl);
        }
        holder.title.setText(arrayList.get(position).getTitle());
        // The venue text is shown after a fixed Chinese label.
        holder.address.setText("活动场馆:" + arrayList.get(position).getAddress());
        holder.dynamic.setText(arrayList.get(position).getDynamic());
        holder.acount.setText(arrayList.get(position).getAcount());

        return convertView;
    }


    /**
     * The holder caches the five child views so each bind avoids findViewById.
     */
    public class AddPackage {
        ImageView picurl;
        TextView title, address, dynamic, acount;
    }

}
