package bathe.administrator.example.com.yuebei.data;

/**
 * 设置自定义view，必须实现该接口，setCaledarTopViewChangeListener方法，设置当view位置发生改变时，
 * 回调CaledarTopViewChangeListener的onLayoutChange(CalendarTopView caledarTopView)方法
 *
 */
public interface CalendarTopView {
    /**
     * 设置当位置发生改变，需要通知到的那个监听器
     */
    void setCaledarTopViewChangeListener(CaledarTopViewChangeListener listener);

    /**
     * 当前选中日期相对于月份的最上端的距离
     * 最上端从0开始
     */
    int[] getCurrentSelectPositon();

    /**
     * 获取一个日期item的高度
     */
    int getItemHeight();
}
