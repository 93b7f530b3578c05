/*
 * Binds a list of ARItem entries to list rows, one row per item. getView reuses a recycled row
 * through the Holder kept in the row's tag, or inflates a new one and caches its child views. It
 * then loads the picture with Picasso and fills the title, address, time range, two counts and the
 * description.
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
import bathe.administrator.example.com.yuebei.item.ARItem;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class ACFAdapter extends BaseAdapter {
    ArrayList<ARItem> arrayList;
    Context context;
    LayoutInflater inflater;

    /**
     * Keeps the caller's list by reference rather than copying it, so changes the caller makes
     * show up after notifyDataSetChanged.
     */
    public ACFAdapter(Context context, ArrayList<ARItem> arItems) {
        super();
        arrayList = arItems;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The row count is exactly the list size; an empty list gives no rows.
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
        // The Holder is built only when a new row is inflated; recycled rows reuse the Holder
        // saved in their tag, so findViewById runs once per row view.
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.aflitem, null, false);
            holder.picurl = (ImageView) convertView.findViewById(R.id.aa_picurl);
            holder.title = (TextView) convertView.findViewById(R.id.aa_title);
            holder.adress = (TextView) convertView.findViewById(R.id.aa_address);
            // Setting the tag before the remaining lookups still works because the tag holds the
            // same Holder object that the following lines finish filling.
            convertView.setTag(holder);

            holder.time = (TextView) convertView.findViewById(R.id.aa_time);
            holder.rcount = (TextView) convertView.findViewById(R.id.aa_rcount);
            holder.count = (TextView) convertView.findViewById(R.id.aa_count);
            holder.desc = (TextView) convertView.findViewById(R.id.aa_desc);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // An empty picture URL loads the local placeholder image. Any other value is fetched as a
        // URL, with the error image shown if loading fails.
        if (arrayList.get(position).getPicurl().equals("")) {
            Picasso.with(context).load(R.mipmap.zhanwei_image).into(holder.picurl);
        } else {
            Picasso.with(context).load(arrayList.get(position).getPicurl()).error(R.mipmap.zhanwei_image_error).into(holder.picurl);
        }
        holder.title.setText(arrayList.get(position).getTitle());
        holder.adress.setText(arrayList.get(position).getAddress());
        // Start and end times are joined by two spaces, so "09:00" and "11:00" display as "09:00
        // 11:00".
        holder.time.setText(arrayList.get(position).getStime() + "" + "  " + arrayList.get(position).getEtime() + "");
        holder.rcount.setText(arrayList.get(position).getRcount());
        holder.count.setText(arrayList.get(position).getCount());
        holder.desc.setText(arrayList.get(position).getStartstr());
        return convertView;
    }

    public class Holder {
        ImageView picurl;
        TextView title, adress, time, rcount, count, desc;
    }

}
