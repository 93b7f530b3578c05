package bathe.administrator.example.com.yuebei.ADapter;

public interface WheelAdapter<T> {
    int getItemsCount();
    T getItem(int i);
    int indexOf(T o);
}
