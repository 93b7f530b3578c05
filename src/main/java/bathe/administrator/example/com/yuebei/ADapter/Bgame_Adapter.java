/*
 * Shows a list of Bgame_item records as rows of R.layout.bgame_layout with a title, an added time,
 * an image and two counts that are capped for display. getView reuses rows through an AddPackage
 * holder kept in the view tag. It binds data only when the position lies inside the list;
 * otherwise the row passed in is returned unchanged.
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
import bathe.administrator.example.com.yuebei.item.Bgame_item;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class Bgame_Adapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<Bgame_item> arrayList;

    /**
     * arrayList is kept by reference, and getCount assumes it is non-null.
     */
    public Bgame_Adapter(Context context, ArrayList<Bgame_item> arrayList) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The position is checked against the list before any get call, so an out-of-range
        // position returns convertView instead of throwing.
        if (position >= 0 && arrayList != null && position < arrayList.size()) {
            AddPackage holder;
            if (convertView == null) {
                holder = new AddPackage();
                convertView = inflater.inflate(R.layout.bgame_layout, null, false);
                holder.title = (TextView) convertView.findViewById(R.id.bgame_title);
                holder.addtime = (TextView) convertView.findViewById(R.id.bgame_addtime);
                holder.image = (ImageView) convertView.findViewById(R.id.bgame_images);
                holder.zan = (TextView) convertView.findViewById(R.id.bgame_zan);
                holder.zhuanfa = (TextView) convertView.findViewById(R.id.bgame_zhuanfa);
                convertView.setTag(holder);
            } else {
                holder = (AddPackage) convertView.getTag();
            }
            holder.title.setText(arrayList.get(position).getTitle());
            holder.addtime.setText(arrayList.get(position).getAddtime());
            // An empty image string loads the placeholder. The error image is the same
            // placeholder, so a failed load looks the same as no image.
            if (arrayList.get(position).getImages().equals("")) {
                Picasso.with(context).load(R.mipmap.zhanwei_image).error(R.mipmap.zhanwei_image).into(holder.image);
            } else {
                Picasso.with(context).load(arrayList.get(position).getImages()).error(R.mipmap.zhanwei_image).into(holder.image);
            }
            // The like count is parsed as an int, so text that is not a number throws
            // NumberFormatException. For example, "1200" shows " 999+" and "57" shows " 57", each
            // with a leading space.
            if (Integer.parseInt(arrayList.get(position).getZan()) > 999) {
                holder.zan.setText(" 999+");
            } else {
                holder.zan.setText(" " + arrayList.get(position).getZan());
            }
            // The second count follows the same rule: above 999 it is capped at " 999+", otherwise
            // it is shown as given after a space.
            if (Integer.parseInt(arrayList.get(position).getZhuanfa()) > 999) {
                holder.zhuanfa.setText(" 999+");
            } else {
                holder.zhuanfa.setText(" " + arrayList.get(position).getZhuanfa());
            }
        }
        return convertView;
    }


    /**
     * The holder is created once per inflated row and reused each time the row shows another
     * position.
     */
    public class AddPackage {
        TextView title, addtime, zan, zhuanfa;
        ImageView image;
    }

}
