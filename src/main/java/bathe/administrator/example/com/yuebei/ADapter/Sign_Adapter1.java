/*
 * Binds Sign_item entries to sign_layout rows showing a title, a cost, a remaining count, and a
 * radio marker whose background reflects the item's isOk flag. The class is package-private, so
 * only this package can create it. Child views are cached in each row's tag.
 */
package bathe.administrator.example.com.yuebei.ADapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.item.Sign_item;

import java.util.ArrayList;

class Sign_Adapter1 extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    ArrayList<Sign_item> arrayList;

    public Sign_Adapter1(Context context, ArrayList<Sign_item> arrayList) {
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

    /**
     * Holds whichever row's holder was bound last. It is reassigned on every getView call.
     */
    AddPackage addPackage;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates and caches children only when no recycled row is passed in. Otherwise the
        // tagged holder is reused.
        if (convertView == null) {
            addPackage = new AddPackage();
            convertView = inflater.inflate(R.layout.sign_layout, null, false);
            addPackage.title = (TextView) convertView.findViewById(R.id.sign_title);
            addPackage.cost = (TextView) convertView.findViewById(R.id.sign_cost);
            addPackage.ycount = (TextView) convertView.findViewById(R.id.sign_ycount);
            addPackage.checkbox_types = (RadioButton) convertView.findViewById(R.id.checkbox_type);
            convertView.setTag(addPackage);
        } else {
            addPackage = (AddPackage) convertView.getTag();
        }
        addPackage.title.setText(arrayList.get(position).getTitle());
        // The cost is prefixed with "￥ " and the remaining count with "剩余 ". For example, cost 50
        // shows "￥ 50".
        addPackage.cost.setText("￥ " + arrayList.get(position).getCost());
        addPackage.ycount.setText("剩余 " + arrayList.get(position).getYcount());
        // Selection is drawn only through the background image: radio2 when isOk is true, radio1
        // otherwise. To change the highlight, change isOk on the item and rebind the row.
        if (arrayList.get(position).isOk()) {
            addPackage.checkbox_types.setBackgroundResource(R.mipmap.radio2);
        } else {
            addPackage.checkbox_types.setBackgroundResource(R.mipmap.radio1);
        }

        return convertView;
    }

    public class AddPackage {
        TextView title;
        TextView cost;
        TextView ycount;
        RadioButton checkbox_types;
        TextView chooseid;
        TextView count;
    }
}
