/*
 * Pages through months in a ViewPager of 1200 pages; the middle page is today's month, and each
 * step left or right is one month. getMonthView builds CalendarView pages on demand and caches
 * them by position until destroyItem drops them. setAdapter must run first, because every month
 * takes its cells from the stored CaledarAdapter. On each page change, the month's selected cell
 * goes to the click listener and the top-view listener is told to re-layout.
 */
package bathe.administrator.example.com.yuebei.data;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 按月翻页的日历，中间一页是本月；翻到一个月时回调它选中的那天
 */
public class CalendarDateView extends ViewPager implements CalendarTopView {
    private static final int MONTHS = 1200;//前后各50年
    /**
     * Filled by getMonthView and emptied by destroyItem, so a page that comes back into view is
     * rebuilt with its default selection.
     */
    private HashMap<Integer, CalendarView> views = new HashMap<>();
    private CaledarAdapter caledarAdapter;
    private CalendarView.OnItemClickListener onItemClickListener;
    private CaledarTopViewChangeListener caledarTopViewChangeListener;
    /**
     * Read once as {year, month from 1, day}; page positions are counted from this month.
     */
    private int[] today = CalendarUtil.getYMD(new Date());

    public CalendarDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (onItemClickListener != null) {
                    // The casts rely on the {View, Integer, CalendarBean} order that getSelect
                    // returns.
                    Object[] obs = getMonthView(position).getSelect();
                    onItemClickListener.onItemClick((View) obs[0], (Integer) obs[1], (CalendarBean) obs[2]);
                }
                if (caledarTopViewChangeListener != null) {
                    caledarTopViewChangeListener.onLayoutChange(CalendarDateView.this);
                }
            }
        });
    }

    public void setAdapter(CaledarAdapter adapter) {
        caledarAdapter = adapter;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return MONTHS;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                CalendarView view = getMonthView(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                views.remove(position);
            }
        });
        setCurrentItem(MONTHS / 2, false);
    }

    public void setOnItemClickListener(CalendarView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 某一页的月份，没建过就建出来；本月选中今天，其他月选中1号
     */
    private CalendarView getMonthView(int position) {
        CalendarView view = views.get(position);
        if (view == null) {
            // Months are counted from year 0. With today in month 3 of year Y, position 598 gives
            // 12Y + 2 - 2 = 12Y, which is year Y, month 1, two pages back.
            int months = today[0] * 12 + today[1] - 1 + position - MONTHS / 2;
            int year = months / 12;
            int month = months % 12 + 1;
            int selectDay = (year == today[0] && month == today[1]) ? today[2] : 1;
            List<CalendarBean> data = CalendarUtil.getMonthOfDayList(year, month);
            int select = 0;
            for (int i = 0; i < data.size(); i++) {
                // Requiring mothFlag 0 skips neighbour-month cells with the same number, such as
                // the next month's 1st in the last row.
                if (data.get(i).mothFlag == 0 && data.get(i).day == selectDay) {
                    select = i;
                }
            }
            view = new CalendarView(getContext());
            // The adapter must be set before setData, which asks it for each cell view.
            view.setAdapter(caledarAdapter);
            view.setData(data, select);
            view.setOnItemClickListener(new CalendarView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int postion, CalendarBean bean) {
                    // Reads the field at click time, so a listener set later still gets the
                    // clicks.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, postion, bean);
                    }
                }
            });
            views.put(position, view);
        }
        return view;
    }

    /**
     * 当前页的月份
     */
    public CalendarView getCView() {
        return getMonthView(getCurrentItem());
    }

    /**
     * 当前月某一天的格子
     */
    public View getSele(int day) {
        return getCView().getDayView(day);
    }

    public View getv(int day) {
        // Same lookup as getSele. It returns null when the day is not in the current month, such
        // as 31 in a 30-day month.
        return getCView().getDayView(day);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度取一个月的高度
        if (caledarAdapter != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Runs only when an adapter is set, because building a month calls it, and only when
            // the parent gives no exact height. The month is measured with unbounded height, and
            // that height is then fixed exactly.
            CalendarView view = getCView();
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setCaledarTopViewChangeListener(CaledarTopViewChangeListener listener) {
        caledarTopViewChangeListener = listener;
    }

    @Override
    public int[] getCurrentSelectPositon() {
        // Top and bottom are relative to the month view, which is the cell's parent.
        View view = (View) getCView().getSelect()[0];
        return new int[]{view.getTop(), view.getBottom()};
    }

    @Override
    public int getItemHeight() {
        // All cells in a month share one height, set in CalendarView.onMeasure.
        return ((View) getCView().getSelect()[0]).getHeight();
    }
}
