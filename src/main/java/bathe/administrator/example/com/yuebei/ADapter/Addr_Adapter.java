/*
 * Feeds a ListView of region choices. Each row shows the name of the Addr at its position, and the
 * row's TextView is kept as an AddPackage tag on the row view, so a recycled row reuses it without
 * another findViewById.
 */
package bathe.administrator.example.com.yuebei.ADapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.item.Addr;

import java.util.ArrayList;

/**
 * 地区筛选适配器
 */
public class Addr_Adapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    ArrayList<Addr> arrayList;

    public Addr_Adapter(Context context, ArrayList<Addr> arrayList) {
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
        // The position doubles as the id, so an id follows the row's place in arrayList rather
        // than the Addr in it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddPackage addPackage;
        // convertView is null only when the list has no row to recycle. In that case the row is
        // inflated and its holder stored as the tag; otherwise the holder set here earlier is read
        // back.
        if (convertView == null) {
            addPackage = new AddPackage();
            convertView = inflater.inflate(R.layout.addr_layout, null, false);
            addPackage.name = (TextView) convertView.findViewById(R.id.addr_name);
            convertView.setTag(addPackage);
        } else {
            addPackage = (AddPackage) convertView.getTag();
        }
        addPackage.name.setText(arrayList.get(position).getName());
        return convertView;
    }

    public class AddPackage {
        TextView name;
    }
}
