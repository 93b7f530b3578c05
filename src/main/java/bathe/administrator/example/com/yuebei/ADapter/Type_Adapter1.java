package bathe.administrator.example.com.yuebei.ADapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.item.Type_item1;

import java.util.ArrayList;

public class Type_Adapter1 extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    ArrayList<Type_item1> arrayList;

    public Type_Adapter1(Context context, ArrayList<Type_item1> arrayList) {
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
        return i;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try
        {
            if (arrayList.size() != 0 )
            {
                AddPackage addPackage;
                if (convertView == null) {
                    addPackage = new AddPackage();
                    convertView = inflater.inflate(R.layout.type_layout, null, false);
                    addPackage.type = (TextView) convertView.findViewById(R.id.id_type);
                    convertView.setTag(addPackage);
                } else {
                    addPackage = (AddPackage) convertView.getTag();
                }
                addPackage.type.setText(arrayList.get(position).getCatname());
                if(arrayList.get(position).isOk())
                    addPackage.type.setBackgroundResource(R.mipmap.type1);
                else
                    addPackage.type.setBackgroundResource(R.mipmap.type2);

            }
        }catch(Exception e)
        {
        }
        return convertView;
    }
    public class AddPackage {
        TextView type;
    }
}
