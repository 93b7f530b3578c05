/*
 * Shows SMItem records as smiteml rows with a title, a time and a signed amount taken from
 * getMoney. Rows are reused through a Holder kept in each view's tag.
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
import bathe.administrator.example.com.yuebei.item.SMItem;

import java.util.ArrayList;

public class SMAdapter extends BaseAdapter {
    Context context;
    ArrayList<SMItem> arrayList;
    LayoutInflater inflater;
    public SMAdapter(Context context, ArrayList<SMItem> arrayList){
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if(view==null){
            holder=new Holder();
            view=inflater.inflate(R.layout.smiteml,null,false);
            holder.iv=view.findViewById(R.id.smimage);
            holder.title=view.findViewById(R.id.smtitle);
            holder.tm=view.findViewById(R.id.smtime);
            holder.txt=view.findViewById(R.id.smscrore);
            view.setTag(holder);
        }else{
            holder=(Holder) view.getTag();
        }
        // An empty text falls back to "未知". Both branches set the title, which overwrites any text
        // left by a recycled row.
        if(arrayList.get(i).getTxt().equals("")){
            holder.title.setText("未知");
        }else {
            holder.title.setText(arrayList.get(i).getTxt());
        }
        holder.tm.setText(arrayList.get(i).getTime());
        // Type 99 prefixes the money with "+ ", and every other type gets "- ". For example, money
        // "20" with type 99 shows "+ 20".
        if(arrayList.get(i).getType()==99){
            holder.txt.setText("+ "+arrayList.get(i).getMoney());
        }else {
            holder.txt.setText("- "+arrayList.get(i).getMoney());
        }
        return view;
    }
    /**
     * Caches a row's child views so a recycled row can be rebound without searching its layout
     * again.
     */
    public class Holder{
        TextView title,txt,tm;
        ImageView iv;
    }
}
