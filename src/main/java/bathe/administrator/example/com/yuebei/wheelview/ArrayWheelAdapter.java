/*
 * Exposes a list to WheelView by position; the list is held as given, so later changes to it show
 * in the wheel.
 */
package bathe.administrator.example.com.yuebei.wheelview;

import java.util.List;

import bathe.administrator.example.com.yuebei.ADapter.WheelAdapter;

/**
 * 列表滚轮的数据
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {
    private List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public int indexOf(T o) {
        // As List.indexOf: the first equal element, or -1 when absent.
        return items.indexOf(o);
    }
}
