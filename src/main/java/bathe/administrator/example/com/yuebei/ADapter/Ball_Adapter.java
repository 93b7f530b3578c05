/*
 * Shows a list of Ball_item records as rows of R.layout.ball_layout, each with a type line, a
 * start text, a time, and two groups of picture, title and count. getCount, getItem and getItemId
 * read the ArrayList directly by position. getView inflates a row only when no recycled row is
 * passed in, caches its child views in an AddPackage holder stored as the row's tag, and then
 * fills that holder from the item at the requested position. The list is held by reference, so
 * changes made to it elsewhere show up once the adapter view redraws.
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
import bathe.administrator.example.com.yuebei.item.Ball_item;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class Ball_Adapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<Ball_item> arrayList;

    /**
     * The inflater is built once here so that getView does not look it up for every row. arrayList
     * must be non-null, because getCount calls size() on it directly.
     */
    public Ball_Adapter(Context context, ArrayList<Ball_item> arrayList) {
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
        // The position is also used as the id, so an id follows the slot, not the item, when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddPackage holder;
        // A null convertView means there is no row to reuse. The row is inflated without attaching
        // it to the parent, because the AdapterView adds the returned view itself.
        if (convertView == null) {
            holder = new AddPackage();
            convertView = inflater.inflate(R.layout.ball_layout, null, false);
            holder.ball = (TextView) convertView.findViewById(R.id.ba_ball_type);
            holder.startstr = (TextView) convertView.findViewById(R.id.ba_startstr);
            holder.gamepic = (ImageView) convertView.findViewById(R.id.ba_zhudui_images);
            holder.gametitle = (TextView) convertView.findViewById(R.id.ba_zuhdui_name);
            holder.zcount = (TextView) convertView.findViewById(R.id.ba_zhudui_number);
            holder.stime = (TextView) convertView.findViewById(R.id.ba_stime);
            holder.pic = (ImageView) convertView.findViewById(R.id.ba_kedui_images);
            holder.ketitle = (TextView) convertView.findViewById(R.id.ba_kedui_name);
            holder.kcount = (TextView) convertView.findViewById(R.id.ba_kedui_number);
            convertView.setTag(holder);
        } else {
            // A reused row carries the holder set in the branch above, so this cast holds as long
            // as every row passed back came from this adapter.
            holder = (AddPackage) convertView.getTag();
        }
        holder.ball.setText("球赛类型: " + arrayList.get(position).getBall());
        holder.startstr.setText(arrayList.get(position).getStartstr());
        // An empty picture string loads the local placeholder instead of a URL. A null string
        // would throw a NullPointerException at equals.
        if (arrayList.get(position).getGamepic().equals("")) {
            Picasso.with(context).load(R.mipmap.zhanwei_image).into(holder.gamepic);
        } else {
            // error() shows the same placeholder if the URL fails to load. Loading into a reused
            // ImageView replaces the earlier request Picasso had for that view.
            Picasso
                    .with(context)
                    .load(arrayList.get(position).getGamepic())
                    .error(R.mipmap.zhanwei_image)
                    .into(holder.gamepic);
        }

        holder.gametitle.setText(arrayList.get(position).getGametitle());
        // Shown as "zcount/count". For example, zcount 3 and count 10 give "3/10". The same count
        // is the denominator on the kcount line below.
        holder.zcount.setText(arrayList.get(position).getZcount() + "/" + arrayList.get(position).getCount());
        holder.stime.setText(arrayList.get(position).getStime());
        if (arrayList.get(position).getPic().equals("")) {
            Picasso.with(context).load(R.mipmap.zhanwei_image).into(holder.pic);
        } else {
            Picasso.with(context).load(arrayList.get(position).getPic()).error(R.mipmap.zhanwei_image).into(holder.pic);
        }
        holder.ketitle.setText(arrayList.get(position).getKetitle());
        holder.kcount.setText(arrayList.get(position).getKcount() + "/" + arrayList.get(position).getCount());
        return convertView;
    }


    /**
     * The holder keeps the lookups, so findViewById runs once per inflated row rather than on
     * every bind.
     */
    public class AddPackage {
        TextView address, count, ctitle, isdel, status, ball, title, stime, zcount, ketitle, kcount, startstr;

        ImageView pic, gamepic;
        TextView gametitle;
    }
}
