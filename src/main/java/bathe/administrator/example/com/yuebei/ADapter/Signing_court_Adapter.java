/*
 * Binds Signing_court_item entries to signing_court rows showing a court image, title, address and
 * opening time. Rows are recycled through an AddPackage holder stored in each view's tag.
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
import bathe.administrator.example.com.yuebei.item.Signing_court_item;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class Signing_court_Adapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    ArrayList<Signing_court_item> arrayList;

    public Signing_court_Adapter(Context context, ArrayList<Signing_court_item> arrayList) {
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
     * Holds whichever row's holder was bound last. Each getView call reassigns it before use.
     */
    AddPackage addPackage;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView triggers inflation and view lookup. A reused row brings its
        // holder along in its tag.
        if (convertView == null) {
            addPackage = new AddPackage();
            convertView = inflater.inflate(R.layout.signing_court, null, false);
            addPackage.image= (ImageView) convertView.findViewById(R.id.signing_image);
            addPackage.title= (TextView) convertView.findViewById(R.id.signing_title);
            addPackage.address= (TextView) convertView.findViewById(R.id.signing_address);
            addPackage.addtime= (TextView) convertView.findViewById(R.id.signing_addtime);
            convertView.setTag(addPackage);
        }else {
            addPackage= (AddPackage) convertView.getTag();
        }
        // An empty image string loads the placeholder directly. A URL that fails to load falls
        // back to the same placeholder, so the image slot is never left empty.
        if (arrayList.get(position).getImages().equals("")){
            Picasso.with(context).load(R.mipmap.zhanwei_image).error(R.mipmap.zhanwei_image).into(addPackage.image);
        }else{
            Picasso.with(context).load(arrayList.get(position).getImages()).error(R.mipmap.zhanwei_image).into(addPackage.image);
        }
        addPackage.title.setText(arrayList.get(position).getTitle());
        // The address is always shown with the "球场地址:" label, even when the address itself is
        // empty.
        addPackage.address.setText("球场地址:"+arrayList.get(position).getAddress());
        // An empty opening time shows "开放时间:未知" instead of a bare label. Both branches set the
        // text, so a recycled row never shows the previous court's time.
        if (arrayList.get(position).getAddtime().equals("")){
            addPackage.addtime.setText("开放时间:未知");
        }else{
            addPackage.addtime.setText("开放时间:"+arrayList.get(position).getAddtime());
        }
        return convertView;
    }
    public class AddPackage{
        ImageView image;
        TextView title;
        TextView address;
        TextView addtime;

    }
}
