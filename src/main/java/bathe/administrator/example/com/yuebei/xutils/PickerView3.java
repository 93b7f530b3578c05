/*
 * Behaves exactly as PickerView1 and only passes its constructor through.
 */
package bathe.administrator.example.com.yuebei.xutils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 比赛类型的滚动选择，同PickerView1
 */
public class PickerView3 extends PickerView1 {

    public PickerView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
