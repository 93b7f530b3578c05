/*
 * An immutable name and id pair. WheelView draws items through String.valueOf, so the name from
 * toString is the text shown on a wheel.
 */
package bathe.administrator.example.com.yuebei.xutils;

/**
 * 省、市、区（province_data.json 中的 name 与 id）
 */
public class ProvinceBean {
    private String name;
    private int id;

    public ProvinceBean(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    // 选择器显示的文字
    public String getPickerViewText() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
