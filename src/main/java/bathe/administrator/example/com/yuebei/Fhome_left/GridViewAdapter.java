/*
 * Binds a list of Griitem entries to RecyclerView rows built from list_item. Each row shows the
 * entry's image through Glide and its city name in the entry's own text color. The caller's list
 * object is kept rather than copied, so the caller must notify the adapter after changing it. A
 * click callback, if one is registered, is attached to each row while it is bound and receives the
 * row view and its adapter position.
 */
package bathe.administrator.example.com.yuebei.Fhome_left;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GridViewAdapter extends RecyclerView.Adapter<GridViewAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * The same list object the constructor received; getItemCount and binding both read it
     * directly.
     */
    ArrayList<Griitem> mDatas;
    Context context ;
    private OnItemClickLitener mOnItemClickLitener;
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }



    public GridViewAdapter(Context _context , ArrayList<Griitem> _list) {
        mInflater = LayoutInflater.from(_context);
        mDatas = _list;
        context = _context;
        notifyDataSetChanged();
    }




    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.list_item,viewGroup,false);
        ViewHolder viewHolder = new ViewHolder(view);

        return new ViewHolder(mInflater.inflate(R.layout.list_item, viewGroup, false));
    }

    /*每个项执行的操作*/
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        if(mDatas.size()!=0) {
            // An empty image string loads the bundled placeholder drawable instead of a URL.
            if (mDatas.get(position).getImages().equals("")){
                Glide.with(context).load(R.mipmap.zhanwei_image_error).into(viewHolder.mImg);
            }else {
                Glide.with(context).load(mDatas.get(position).getImages()).into(viewHolder.mImg);
            }
            viewHolder.mTxt.setText(mDatas.get(position).getCityName());
            // getColorid holds a color resource id, which is resolved here to the actual color
            // value.
            viewHolder.mTxt.setTextColor(context.getResources().getColor(mDatas.get(position).getColorid()));
        }
        // Only rows bound after setOnItemClickLitener has been called get a listener. The position
        // is captured at bind time, so the callback receives the index the row had then.
        if(mOnItemClickLitener!=null){
            /*为viewHolder.itemView设置点击事件*/
            viewHolder.itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView,position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /*自定义viewHolder,得到每一项界面的布局组件*/
    /*参数view为 R.layout.list_item*/
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg;
        TextView mTxt;

        /**
         * Looks up the image and city views once, so binding does not search the layout again.
         */
        public ViewHolder(View view){
            super(view);
            mImg = (ImageView)view.findViewById(R.id.ItemImage);
            mTxt = (TextView)view.findViewById(R.id.tvCity);
        }
    }
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

}
