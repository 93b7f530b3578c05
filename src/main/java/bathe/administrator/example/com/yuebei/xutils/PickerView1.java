/*
 * A WheelView of strings that starts on the middle item. Once a scroll settles on a new item, it
 * reports the chosen string, not its index.
 */
package bathe.administrator.example.com.yuebei.xutils;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

import bathe.administrator.example.com.yuebei.listener.OnItemSelectedListener;
import bathe.administrator.example.com.yuebei.wheelview.ArrayWheelAdapter;
import bathe.administrator.example.com.yuebei.wheelview.WheelView;

/**
 * 滚动选择文字，开始选中中间一项，滚动停下后回调onSelectListener
 */
public class PickerView1 extends WheelView {
    private ArrayList<String> mDataList;
    private onSelectListener mSelectListener;

    public PickerView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A later call to setOnItemSelectedListener replaces this listener, and onSelect then
        // stops firing.
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int pos) {
                if (mSelectListener != null) {
                    // mDataList is the list the adapter shows, so the index maps straight to the
                    // shown text.
                    mSelectListener.onSelect(mDataList.get(pos));
                }
            }
        });
    }

    public void setData(ArrayList<String> datas) {
        mDataList = datas;
        setAdapter(new ArrayWheelAdapter<String>(datas));
        // Selects index size/2, which is 2 for both 4 and 5 items. setCurrentItem does not notify,
        // so this first selection is never reported.
        setCurrentItem(datas.size() / 2);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public interface onSelectListener {
        void onSelect(String text);
    }
}
