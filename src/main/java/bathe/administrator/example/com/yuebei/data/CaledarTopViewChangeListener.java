package bathe.administrator.example.com.yuebei.data;

/**
 * 接口，日历顶部view位置变化之后的回调
 *
 */
public interface CaledarTopViewChangeListener {
    /**
     * 日历view位置改变，需要调用改接口
     *
     * @param caledarTopView 当前日历顶部view
     */
    public void onLayoutChange(CalendarTopView caledarTopView);
}
