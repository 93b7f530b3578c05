/*
 * Lists the time slots of one court from Stadium_item entries. Each slot shows its service time,
 * its price, and a button reading "我要开赛" when free or "已占用" when occupied. Tapping a free slot
 * opens the Challenge screen with the court's title, address and time from the constructor plus
 * the slot's cid and price. Rows are recycled, and each holder records the position it currently
 * shows so that its single click listener acts on the right item.
 */
package bathe.administrator.example.com.yuebei.ADapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.activity.Challenge;
import bathe.administrator.example.com.yuebei.item.Stadium_item;
import bathe.administrator.example.com.yuebei.util.ToastUtils;

import java.util.ArrayList;

public class Stadium_Adapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    ArrayList<Stadium_item> arrayList;
    /**
     * These values are the same for every row and are forwarded unchanged as intent extras.
     */
    String title, address, time;

    public Stadium_Adapter(String title, String address, String time, Context context, ArrayList<Stadium_item> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
        this.title = title;
        this.address = address;
        this.time = time;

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
     * Holds whichever row's holder was bound last. It is reassigned on every getView call.
     */
    AddPackage addPackage;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            addPackage = new AddPackage();
            convertView = inflater.inflate(R.layout.stadium_layout, null, false);
            addPackage.changci = (TextView) convertView.findViewById(R.id.changci);
            addPackage.shijian = (TextView) convertView.findViewById(R.id.shijian);
            addPackage.qian = (TextView) convertView.findViewById(R.id.qian);
            addPackage.kaisai = (TextView) convertView.findViewById(R.id.kaisai);
            RelativeLayout open_sai = (RelativeLayout) convertView.findViewById(R.id.open_sai);
            // The listener captures this local copy rather than the shared addPackage field,
            // because later calls reassign that field to other rows' holders.
            final AddPackage holder = addPackage;
            open_sai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Availability is decided from the button text set in the bind step below. A
                    // slot showing "已占用" only gets a toast, and nothing is started.
                    if (holder.kaisai.getText().toString().equals("我要开赛")) {
                        Intent intent = new Intent(context, Challenge.class);
                        // holder.position comes from this view's most recent bind, so a recycled
                        // row opens the slot it now shows, not the one it was created for.
                        intent.putExtra("ciid", arrayList.get(holder.position).getCid());
                        intent.putExtra("title", title);
                        intent.putExtra("address", address);
                        intent.putExtra("time", time);
                        intent.putExtra("cost", arrayList.get(holder.position).getPrice());
                        context.startActivity(intent);
                    } else {
                        ToastUtils.toast(context, "该球场已被占用");
                    }

                }
            });

            convertView.setTag(addPackage);
        } else {
            addPackage = (AddPackage) convertView.getTag();
        }

        // This must run on every bind, including for reused rows, because the click listener reads
        // it.
        addPackage.position = position;
        addPackage.changci.setText(arrayList.get(position).getServicetime());
        addPackage.qian.setText("￥" + arrayList.get(position).getPrice());

        // Only the string "1" marks a slot occupied; "0" or any other value shows the green
        // button. Both branches reset text, background and alpha, so a recycled row never keeps
        // the previous slot's look.
        if (arrayList.get(position).getIsoccupy().equals("1")) {
            addPackage.kaisai.setText("已占用");
            addPackage.kaisai.setBackgroundResource(R.color.graybg);
            addPackage.kaisai.setAlpha((float) 0.5);
        } else {
            addPackage.kaisai.setText("我要开赛");
            addPackage.kaisai.setBackgroundResource(R.color.green1);
            addPackage.kaisai.setAlpha((float) 1);
        }


        return convertView;
    }

    public class AddPackage {
        TextView changci, changci2;
        TextView shijian, shijian2;
        TextView qian, qian2;
        TextView kaisai, kaisai2;
        int position;

    }

}
