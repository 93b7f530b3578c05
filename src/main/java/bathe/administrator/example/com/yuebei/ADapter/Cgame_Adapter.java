/*
 * Fills a ListView of people from any list of Cgame_item or its subtypes. Each row shows an avatar
 * loaded by Glide and a username. Rows are recycled: the ImageView and TextView are found once and
 * kept as an AddPackage tag, so a reused row only gets new content.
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
import bathe.administrator.example.com.yuebei.item.Cgame_item;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 成员适配器 (头像 + 名字)
 */
public class Cgame_Adapter extends BaseAdapter {
    Context context;
    /**
     * The wildcard lets Exa_Adapter pass a list of Exa_item. The list is only read here, never
     * added to.
     */
    ArrayList<? extends Cgame_item> arrayList;
    LayoutInflater inflater;

    public Cgame_Adapter(Context context, ArrayList<? extends Cgame_item> arrayList) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddPackage addPackage;
        if (convertView == null) {
            addPackage = new AddPackage();
            convertView = inflater.inflate(R.layout.member_layout, null, false);
            addPackage.picurl = (ImageView) convertView.findViewById(R.id.member_picurl);
            addPackage.username = (TextView) convertView.findViewById(R.id.member_name);
            convertView.setTag(addPackage);
        } else {
            addPackage = (AddPackage) convertView.getTag();
        }
        String picurl = arrayList.get(position).getPicurl();
        // An empty url or the literal text "null" gets the placeholder picture with no request
        // made. A real url shows the error picture if loading fails.
        if (!picurl.equals("") && !picurl.equals("null")) {
            Glide.with(context).load(picurl).error(R.mipmap.zhanwei_image_error).into(addPackage.picurl);
        } else {
            Glide.with(context).load(R.mipmap.zhanwei_image).into(addPackage.picurl);
        }
        // Set on every bind, recycled or not, so a reused row never keeps the previous person's
        // name.
        addPackage.username.setText(arrayList.get(position).getUsername());
        return convertView;
    }

    public class AddPackage {
        ImageView picurl;
        TextView username;
    }
}
