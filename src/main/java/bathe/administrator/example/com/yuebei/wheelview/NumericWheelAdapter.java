/*
 * Maps wheel positions to consecutive integers, with position 0 showing minValue.
 */
package bathe.administrator.example.com.yuebei.wheelview;

import bathe.administrator.example.com.yuebei.ADapter.WheelAdapter;

/**
 * 数字滚轮的数据：从minValue到maxValue的整数
 */
public class NumericWheelAdapter implements WheelAdapter<Integer> {
    private int minValue;
    private int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        // Both ends are included: 1 to 12 gives 12 items, and 1900 to 2100 gives 201.
        return maxValue - minValue + 1;
    }

    @Override
    public Integer getItem(int i) {
        return minValue + i;
    }

    @Override
    public int indexOf(Integer o) {
        // The inverse of getItem, with no range check; a value below minValue gives a negative
        // index.
        return o - minValue;
    }
}
