/*
 * Shows the chosen pictures in a RecyclerView and adds one extra "add" cell while fewer than
 * maxImgCount pictures are held. setImages copies the list and decides whether that cell exists.
 * Each view holder binds either a picture or the add cell and stores the position it will report.
 * Clicks go to the single registered listener.
 */
package bathe.administrator.example.com.yuebei.ADapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.R;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片适配器: 图片不满 maxImgCount 张时最后一格是"添加", 点击时 position 为 -1
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {
    private int maxImgCount;
    private Context mContext;
    private List<ImageItem> mData;
    private LayoutInflater mInflater;
    private OnRecyclerViewItemClickListener listener;
    private boolean isAdded;   //是否额外添加了最后一个"添加"格

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Takes a copy, so later changes to the caller's list are not seen until setImages runs again.
     * With maxImgCount 9, eight pictures give isAdded true and nine items; nine pictures give
     * false and still nine items.
     */
    public void setImages(List<ImageItem> data) {
        mData = new ArrayList<>(data);
        isAdded = getImages().size() < maxImgCount;
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        return new ArrayList<>(mData);
    }

    public ImagePickerAdapter(Context mContext, List<ImageItem> data, int maxImgCount) {
        this.mContext = mContext;
        // Must be set before setImages, which compares the picture count against it.
        this.maxImgCount = maxImgCount;
        this.mInflater = LayoutInflater.from(mContext);
        setImages(data);
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.image_picker_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // One more than the picture count while the add cell is shown.
        return isAdded ? mData.size() + 1 : mData.size();
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_img;
        private TextView tv_add;
        private int clickPosition;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            tv_add = (TextView) itemView.findViewById(R.id.tv_add);
        }

        public void bind(int position) {
            // The holder answers its own clicks using the clickPosition from its latest bind, so a
            // reused holder reports its current position.
            itemView.setOnClickListener(this);
            // The add cell is always the last position, one past the last picture. With three
            // pictures, position 3 is the add cell.
            if (isAdded && position == getItemCount() - 1) {
                //最后一格: 添加图片
                iv_img.setVisibility(View.GONE);
                tv_add.setVisibility(View.VISIBLE);
                clickPosition = -1;
            } else {
                tv_add.setVisibility(View.GONE);
                iv_img.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(new File(mData.get(position).path)).error(R.mipmap.zhanwei_image_error).into(iv_img);
                clickPosition = position;
            }
        }

        @Override
        public void onClick(View v) {
            // With no listener registered, clicks do nothing.
            if (listener != null) listener.onItemClick(v, clickPosition);
        }
    }
}
