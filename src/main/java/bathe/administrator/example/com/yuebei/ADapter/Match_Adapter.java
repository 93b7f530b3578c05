/*
 * Displays Match_item rows without making any network request: time, ball type, two images with
 * placeholders, two titles, two participant counts over a shared total, the status, and a del
 * label. Views are cached in an AddPackage tag. The del view also keeps its original layout text
 * in its own tag, so one status can relabel it while every other status restores the original on
 * recycled rows.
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
import bathe.administrator.example.com.yuebei.item.Match_item;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class Match_Adapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    ArrayList<Match_item> arrayList;

    public Match_Adapter(Context context, ArrayList<Match_item> arrayList) {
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
        // The position serves as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AddPackage addPackage = null;
        if (view == null) {
            addPackage = new AddPackage();
            view = inflater.inflate(R.layout.match_layout, null, false);
            addPackage.type = (TextView) view.findViewById(R.id.match_type);
            addPackage.addtime = (TextView) view.findViewById(R.id.match_addtime);
            addPackage.image1 = (ImageView) view.findViewById(R.id.match_image1);
            addPackage.image2 = (ImageView) view.findViewById(R.id.match_image2);
            addPackage.number1 = (TextView) view.findViewById(R.id.match_number1);
            addPackage.number2 = (TextView) view.findViewById(R.id.match_number2);
            addPackage.title1 = (TextView) view.findViewById(R.id.match_title1);
            addPackage.title2 = (TextView) view.findViewById(R.id.match_title2);
            addPackage.sth = (TextView) view.findViewById(R.id.match_sth);
            addPackage.del = (TextView) view.findViewById(R.id.match_del);
            // Saves the layout's original del text before any row changes it. Without it, a
            // recycled view that once showed the payment label would keep that label for rows with
            // other statuses.
            addPackage.del.setTag(addPackage.del.getText());
            view.setTag(addPackage);
        } else {
            addPackage = (AddPackage) view.getTag();
        }
        addPackage.addtime.setText(arrayList.get(position).getStime());
        addPackage.type.setText(arrayList.get(position).getBall());
        // An empty string loads the placeholder, and the same placeholder is also the error
        // drawable. A non-empty value is loaded as a path and falls back to that placeholder if
        // loading fails.
        if (arrayList.get(position).getGamepic().equals("")) {
            Picasso.with(context).load(R.mipmap.zhanwei_image).error(R.mipmap.zhanwei_image).into(addPackage.image1);
        } else {
            Picasso.with(context).load(arrayList.get(position).getGamepic()).error(R.mipmap.zhanwei_image).into(addPackage.image1);
        }
        if (arrayList.get(position).getPic().equals("")) {
            Picasso.with(context).load(R.mipmap.zhanwei_image).error(R.mipmap.zhanwei_image).into(addPackage.image2);
        } else {
            Picasso.with(context).load(arrayList.get(position).getPic()).error(R.mipmap.zhanwei_image).into(addPackage.image2);
        }

        addPackage.title1.setText(arrayList.get(position).getGametitle());
        addPackage.title2.setText(arrayList.get(position).getKetitle());
        // Both lines share getCount as the total; for example zcount 3, kcount 5 and count 10 give
        // "参加人数3/10" and "参加人数5/10".
        addPackage.number1.setText("参加人数" + arrayList.get(position).getZcount() + "/" + arrayList.get(position).getCount());
        addPackage.number2.setText("参加人数" + arrayList.get(position).getKcount() + "/" + arrayList.get(position).getCount());
        // Shows the raw status string, which is also the value the del label logic below tests.
        addPackage.sth.setText(arrayList.get(position).getOstatus());
        // del's text is set only for this one status. For any other status this method restores the
        // layout's original text.
        if (arrayList.get(position).getOstatus().equals("待付款")) {
            addPackage.del.setText("去付款");
        } else {
            addPackage.del.setText((CharSequence) addPackage.del.getTag());
        }
        return view;
    }

    /**
     * Holds the ten row views found once per inflated view and reused on each later bind.
     */
    public class AddPackage {
        TextView type;
        TextView title1;
        TextView title2;
        TextView number1;
        TextView number2;
        TextView addtime;
        TextView sth;
        TextView del;
        ImageView image1;
        ImageView image2;
    }
}
