/*
 * Binds a second kind of appointment entry to list rows in the same way as the first adapter,
 * using the apppoin_layout2 layout. It adds a ball name shown in parentheses beside the type. An
 * empty list still yields one row, which shows the empty-state layout. Rows are reused only when
 * their tag holds an AddPackage, and images load with Glide, falling back to a placeholder for an
 * empty or "null" URL.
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
import bathe.administrator.example.com.yuebei.item.Appoin_item2;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Uses apppoin_layout2 for item rows and null_layout when there are no items.
 */
public class Appoin_Adapter2 extends BaseAdapter {
    Context context;
    ArrayList<Appoin_item2> arrayList;
    LayoutInflater inflater;
    public Appoin_Adapter2(Context context, ArrayList<Appoin_item2> arrayList) {
        super();
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Reports one row for an empty list so the empty-state layout is displayed; otherwise the
        // row count equals the list size.
        return arrayList.size() == 0 ? 1 : arrayList.size();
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
        // Whether to show the empty state is decided by the list size alone.
        if (arrayList.size() != 0) {
            try {
                AddPackage addPackage = null;
                // A recycled empty-state view has no AddPackage tag, so it fails this check and a
                // fresh item row is inflated.
                if (convertView == null || !(convertView.getTag() instanceof AddPackage)) {
                    addPackage = new AddPackage();
                    convertView = inflater.inflate(R.layout.apppoin_layout2, null, false);
                    addPackage.picurl = (ImageView) convertView.findViewById(R.id.app_head);
                    addPackage.title = (TextView) convertView.findViewById(R.id.app_title);
                    addPackage.sdate = (TextView) convertView.findViewById(R.id.app_addtime);

                    addPackage.gamepic = (ImageView) convertView.findViewById(R.id.app_image1);
                    addPackage.gametitle = (TextView) convertView.findViewById(R.id.app_title1);
                    addPackage.zcount = (TextView) convertView.findViewById(R.id.app_number);
                    addPackage.stime = (TextView) convertView.findViewById(R.id.app_addtime1);

                    addPackage.pic = (ImageView) convertView.findViewById(R.id.app_image2);
                    addPackage.ketitle = (TextView) convertView.findViewById(R.id.app_title2);
                    addPackage.kcount = (TextView) convertView.findViewById(R.id.app_number2);
                    convertView.setTag(addPackage);
                } else {
                    addPackage = (AddPackage) convertView.getTag();
                }
                // Looked up per row so recycled views show their own type and ball name
                mZd = (TextView) convertView.findViewById(R.id.mZd1);
                mTxtype = (TextView)convertView.findViewById(R.id.mTxtype1);
                mBallnameas = (TextView)convertView.findViewById(R.id.mBallnameas);
                mTxtype.setText(arrayList.get(position).getTypename());
                // The empty string and the literal "null" both mean no picture, and the local
                // placeholder is loaded.
                if (!arrayList.get(position).getPicurl().equals("") && !arrayList.get(position).getPicurl().equals("null")) {
                    Glide.with(context).load(arrayList.get(position).getPicurl()).error(R.mipmap.zhanwei_image_error).into(addPackage.picurl);
                } else {
                    Glide.with(context).load(R.mipmap.zhanwei_image).error(R.mipmap.zhanwei_image_error).into(addPackage.picurl);
                }
                // The ball name is wrapped in parentheses, so "Football" displays as "(Football)".
                mBallnameas.setText("("+arrayList.get(position).getBallname()+")");
                addPackage.title.setText(arrayList.get(position).getCtitle());
                addPackage.sdate.setText(arrayList.get(position).getSdate());

                addPackage.gametitle.setText(arrayList.get(position).getGametitle());
                if (!arrayList.get(position).getGamepic().equals("") && !arrayList.get(position).getGamepic().equals("null")) {
                    Glide.with(context).load(arrayList.get(position).getGamepic()).error(R.mipmap.zhanwei_image_error).into(addPackage.gamepic);
                } else {
                    Glide.with(context).load(R.mipmap.zhanwei_image).error(R.mipmap.zhanwei_image_error).into(addPackage.gamepic);
                }
                // Each count is shown over the shared total, so a zcount of 5 and a count of 8
                // display "5/8".
                addPackage.zcount.setText(arrayList.get(position).getZcount() + "/" + arrayList.get(position).getCount());
                addPackage.kcount.setText(arrayList.get(position).getKcount() + "/" + arrayList.get(position).getCount());
                addPackage.stime.setText(arrayList.get(position).getStime());

                if (!arrayList.get(position).getPic().equals("") && !arrayList.get(position).getPic().equals("null")) {
                    Glide.with(context).load(arrayList.get(position).getPic()).error(R.mipmap.zhanwei_image_error).into(addPackage.pic);
                } else {
                    // For this picture the placeholder also serves as the error image.
                    Glide.with(context).load(R.mipmap.zhanwei_image).error(R.mipmap.zhanwei_image).into(addPackage.pic);
                }
                addPackage.ketitle.setText(arrayList.get(position).getKetitle());
            } catch (Exception e) {
            }
        } else {
            // The empty-state view is inflated fresh on each call rather than reusing convertView.
            convertView = inflater.inflate(R.layout.null_layout, null, false);
        }
        return convertView;
    }

    /**
     * Row views shared at adapter level and reassigned on each getView call.
     */
    TextView mZd,mTxtype,mBallnameas;

    /**
     * Holder stored in the row tag; the instanceof test on this type decides whether a row can be
     * reused.
     */
    public class AddPackage {
        ImageView pic, picurl, gamepic;
        TextView address, title, gametitle, ketitle, zcount, kcount, stime, sdate;
    }

}
