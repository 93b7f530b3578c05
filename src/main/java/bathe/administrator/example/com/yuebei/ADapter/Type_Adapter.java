/*
 * Binds Type_item categories to type_layout rows showing the category name, with the background
 * switched between two images by each item's isOk flag. Rows are recycled through a holder stored
 * in the view's tag.
 */
package bathe.administrator.example.com.yuebei.ADapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.item.Type_item;

import java.util.ArrayList;

public class Type_Adapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context ;
    ArrayList<Type_item> arrayList;
    public Type_Adapter(Context context, ArrayList<Type_item> arrayList) {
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

    AddPackage addPackage;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception thrown while binding is caught and dropped. The method then returns
        // convertView as far as it got, which may still be the null that was passed in.
        try {
            // With an empty list nothing is bound and convertView is returned unchanged. getCount
            // is zero in that case, so the list normally asks for no rows.
            if(arrayList.size()!=0){
                if (convertView == null) {
                    addPackage = new AddPackage();
                     convertView = inflater.inflate(R.layout.type_layout, null, false);
                     addPackage.type = (TextView) convertView.findViewById(R.id.id_type);
                     convertView.setTag(addPackage);
                }else{
                     addPackage = (AddPackage) convertView.getTag();
                }
                addPackage.type.setText(arrayList.get(position).getCatname());
                // isOk true shows the type1 background and false shows type2. Both branches set
                // it, so a recycled row is fully reset.
                if(arrayList.get(position).isOk()){
                    addPackage.type.setBackgroundResource(R.mipmap.type1);
                }else{
                    addPackage.type.setBackgroundResource(R.mipmap.type2);
                }
            }
        }catch (Exception e){

        }

        return convertView;
    }
    public class AddPackage{
        TextView type;
    }
}
