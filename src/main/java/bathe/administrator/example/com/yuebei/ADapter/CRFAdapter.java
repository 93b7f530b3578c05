/*
 * Shows a list of B_qsItem records as rows of R.layout.crflist, each with a type, a status, a time
 * and two groups of picture, title and count. getView reuses a passed-in row through a Holder
 * object kept in the row's tag, inflates and fills a new Holder otherwise, and then binds the item
 * at postion. getCount, getItem and getItemId index the ArrayList directly, so the list must be
 * non-null and stay in step with what the view last saw.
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
import bathe.administrator.example.com.yuebei.item.B_qsItem;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class CRFAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<B_qsItem> arrayList;

    /**
     * The list is kept by reference; adding or removing items needs a redraw of the adapter view
     * to take effect.
     */
    public CRFAdapter(Context context, ArrayList<B_qsItem> arrayList) {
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
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The index serves as the row id.
        return i;
    }

    @Override
    public View getView(int postion, View contentview, ViewGroup viewGroup) {
        Holder addpage;
        // contentview is null only when the AdapterView has no row to recycle, so inflation and
        // the findViewById calls happen once per row object.
        if (contentview == null) {
            addpage = new Holder();
            contentview = inflater.inflate(R.layout.crflist, null, false);
            addpage.ball = (TextView) contentview.findViewById(R.id.cc_ball);
            addpage.status = (TextView) contentview.findViewById(R.id.cc_status);
            addpage.gamepic = (ImageView) contentview.findViewById(R.id.cc_picurl);
            addpage.gametitle = (TextView) contentview.findViewById(R.id.cc_title);
            addpage.zcount = (TextView) contentview.findViewById(R.id.cc_num1);
            addpage.stime = (TextView) contentview.findViewById(R.id.cc_stime);
            addpage.pic = (ImageView) contentview.findViewById(R.id.cc_kpic);
            addpage.ketitle = (TextView) contentview.findViewById(R.id.cc_ktitle);
            addpage.kcount = (TextView) contentview.findViewById(R.id.cc_kcount);
            contentview.setTag(addpage);
        } else {
            // The tag was set to a Holder when this row was inflated, which keeps the cast valid.
            addpage = (Holder) contentview.getTag();
        }
        // The type and status strings are shown exactly as stored, without a label.
        addpage.ball.setText(arrayList.get(postion).getBall());
        addpage.status.setText(arrayList.get(postion).getStatus());
        // An empty picture string loads the local placeholder. A non-empty string is loaded as a
        // URL with no error image set.
        if (arrayList.get(postion).getGamepic().equals("")) {
            Picasso.with(context).load(R.mipmap.zhanwei_image).into(addpage.gamepic);
        } else {
            Picasso.with(context).load(arrayList.get(postion).getGamepic()).into(addpage.gamepic);
        }
        addpage.gametitle.setText(arrayList.get(postion).getGametitle());
        // Each count is shown as its own number over the shared total. For example, zcount 4 and
        // count 8 give "4/8", and kcount 2 gives "2/8".
        addpage.zcount.setText(arrayList.get(postion).getZcount() + "/" + arrayList.get(postion).getCount());
        addpage.stime.setText(arrayList.get(postion).getStime());
        if (arrayList.get(postion).getPic().equals("")) {
            Picasso.with(context).load(R.mipmap.zhanwei_image).into(addpage.pic);
        } else {
            Picasso.with(context).load(arrayList.get(postion).getPic()).into(addpage.pic);
        }
        addpage.ketitle.setText(arrayList.get(postion).getKetitle());
        addpage.kcount.setText(arrayList.get(postion).getKcount() + "/" + arrayList.get(postion).getCount());
        return contentview;
    }

    /**
     * The Holder caches child views per inflated row so rebinding only sets text and images.
     */
    public class Holder {
        TextView address, ctitle, isdel, status, ball, title, zcount, ketitle, kcount, stime;

        ImageView pic, gamepic;
        TextView gametitle;
    }
}
