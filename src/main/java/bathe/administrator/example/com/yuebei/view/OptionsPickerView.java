/*
 * Shows three wheels fed from nested lists and reports the three chosen indices on submit. The
 * second wheel's list is picked by the first wheel's index, and the third wheel's list by the
 * first two indices. setPicker fills the first wheel, then rebuilds the lower wheels from the
 * current upper indices through updateOption2 and updateOption3. With linkage on, listeners on the
 * first two wheels repeat that rebuild after each scroll. setSelectOptions must follow setPicker,
 * because it reads the stored lists.
 */
package bathe.administrator.example.com.yuebei.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.listener.OnItemSelectedListener;
import bathe.administrator.example.com.yuebei.wheelview.ArrayWheelAdapter;
import bathe.administrator.example.com.yuebei.wheelview.WheelView;

/**
 * 三级联动的选项选择器（省、市、区）
 */
public class OptionsPickerView<T> extends BasePickerView {
    private WheelView wv_option1, wv_option2, wv_option3;
    private ArrayList<T> mOptions1Items;
    /**
     * Index i holds the second-wheel list for first-wheel item i, and mOptions3Items.get(i).get(j)
     * holds the third-wheel list for items i and j.
     */
    private ArrayList<List<T>> mOptions2Items;
    private ArrayList<List<List<T>>> mOptions3Items;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        super(context, R.layout.pickerview_options);
        wv_option1 = (WheelView) rootView.findViewById(R.id.options1);
        wv_option2 = (WheelView) rootView.findViewById(R.id.options2);
        wv_option3 = (WheelView) rootView.findViewById(R.id.options3);
        rootView.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionsSelectListener != null) {
                    // Passes indices, not items, so the caller looks them up in the lists it gave
                    // to setPicker; dismiss() runs whether or not a listener is set.
                    optionsSelectListener.onOptionsSelect(wv_option1.getCurrentItem(), wv_option2.getCurrentItem(), wv_option3.getCurrentItem());
                }
                dismiss();
            }
        });
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<List<T>> options2Items, ArrayList<List<List<T>>> options3Items, boolean linkage) {
        mOptions1Items = options1Items;
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
        wv_option1.setAdapter(new ArrayWheelAdapter<T>(mOptions1Items));
        updateOption2();
        // Without linkage no listener is set, so the lower wheels keep the lists chosen for the
        // first wheel's item at setPicker time.
        if (linkage) {
            // 省变了换市和区，市变了换区
            wv_option1.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int pos) {
                    // WheelView.setCurrentItem does not fire the listener, so the lower wheels are
                    // reset here and rebuilt by hand; setAdapter then keeps the reset index 0.
                    wv_option2.setCurrentItem(0);
                    wv_option3.setCurrentItem(0);
                    updateOption2();
                }
            });
            wv_option2.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int pos) {
                    wv_option3.setCurrentItem(0);
                    updateOption3();
                }
            });
        }
    }

    private void updateOption2() {
        // setAdapter keeps the wheel's index, clamped to the new list's last item: index 4 stays 4
        // on a 10-item list but becomes 2 on a 3-item list. Throws if the first wheel's index has
        // no entry in mOptions2Items.
        wv_option2.setAdapter(new ArrayWheelAdapter<T>(mOptions2Items.get(wv_option1.getCurrentItem())));
        updateOption3();
    }

    private void updateOption3() {
        wv_option3.setAdapter(new ArrayWheelAdapter<T>(mOptions3Items.get(wv_option1.getCurrentItem()).get(wv_option2.getCurrentItem())));
    }

    public void setTitle(String title) {
        ((TextView) rootView.findViewById(R.id.tvTitle)).setText(title);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wv_option1.setCyclic(cyclic1);
        wv_option2.setCyclic(cyclic2);
        wv_option3.setCyclic(cyclic3);
    }

    /**
     * 默认选中的三级项目
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        // Each wheel's list must be rebuilt from the upper selection before its index is set;
        // otherwise the index would be clamped against the previous list.
        wv_option1.setCurrentItem(option1);
        updateOption2();
        wv_option2.setCurrentItem(option2);
        updateOption3();
        wv_option3.setCurrentItem(option3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
