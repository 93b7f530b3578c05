/*
 * Shows HomePage_item entries as rows with two pictures, title, price, number, venue and start
 * time, or a single empty-state row when the list is empty. getCount reports at least 1, so
 * getView runs for the empty case and inflates null_layout. Rows with data use home_page_layout
 * and keep their views in an AddPackage holder tag. Both pictures load through Picasso with
 * fallback images.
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
import bathe.administrator.example.com.yuebei.item.HomePage_item;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class HomePage_Adapter1 extends BaseAdapter{
    ArrayList<HomePage_item> arrayList;
    Context context;
    LayoutInflater  inflater;
    public HomePage_Adapter1(Context context,ArrayList<HomePage_item>  arrayList) {
        this.context =context;
        this.arrayList = arrayList;
        inflater =LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // 0 items give 1 row for the empty state, and n items give n rows. Position 0 of an empty
        // list has no item, so getItem only applies when the list is non-empty.
        return arrayList.size()==0 ? 1:arrayList.size();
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
        if (arrayList.size() != 0){
            AddPackage addPackage;
            // Recycled empty-state views have no holder tag, so the instanceof test routes them to
            // the inflate branch instead of the cast.
            if(convertView ==null || !(convertView.getTag() instanceof AddPackage)){
                addPackage =new  AddPackage();
                convertView = inflater.inflate(R.layout.home_page_layout,null,false);
                addPackage.imageT =(ImageView)convertView.findViewById(R.id.home_ima);
                addPackage.gkng =(TextView)convertView.findViewById(R.id.home_gkng);
                addPackage.image =(ImageView) convertView.findViewById(R.id.home_image);
                addPackage.title =(TextView)convertView.findViewById(R.id.home_title);
                addPackage.money =(TextView)convertView.findViewById(R.id.home_money);
                addPackage.number =(TextView)convertView.findViewById(R.id.home_number);
                addPackage.address=(TextView)convertView.findViewById(R.id.home_address);
                addPackage.addtime =(TextView)convertView.findViewById(R.id.home_addtime);
                convertView.setTag(addPackage);
            }else{
                addPackage = (AddPackage)convertView.getTag();
            }
            // Only an empty string counts as no top picture here; any other value is loaded as
            // given, and a failed load shows the error image.
            if (arrayList.get(position).getImageT().equals("")){
                Picasso.with(context).load(R.mipmap.zhanwei_image).error(R.mipmap.zhanwei_image_error).into(addPackage.imageT);
            }else {
                Picasso.with(context).load(arrayList.get(position).getImageT()).error(R.mipmap.zhanwei_image_error).into(addPackage.imageT);

            }
            addPackage.gkng.setText(arrayList.get(position).getGkng());
            if (arrayList.get(position).getImage().equals("")){
                Picasso.with(context).load(R.mipmap.zhanwei_image).error(R.mipmap.zhanwei_image_error).into(addPackage.image);
            }else {
                // While a URL loads, the error image stands in as the placeholder.
                Picasso.with(context).load(arrayList.get(position).getImage()).placeholder(R.mipmap.zhanwei_image_error)
                        .error(R.mipmap.zhanwei_image_error).into(addPackage.image);
            }
            addPackage.title.setText(arrayList.get(position).getTitle());
            // The yuan sign, a leading space and the suffix 开始 (start) are added around the raw
            // values for display.
            addPackage.money.setText("￥"+arrayList.get(position).getMoney());
            addPackage.number.setText( " "+arrayList.get(position).getNumber());
            addPackage.address.setText(arrayList.get(position).getAddress());

            addPackage.addtime.setText(arrayList.get(position).getAddtime()+" 开始");

        }else {
            // Left untagged, so a later data row inflates a new view instead of reusing this one.
            convertView = inflater.inflate(R.layout.null_layout ,null ,false);
        }
        return convertView;
    }
    public class AddPackage{
        ImageView image;
        ImageView imageT;
        TextView title;
        TextView money;
        TextView number;
        TextView address;
        TextView addtime;
        TextView gkng;
    }
}
