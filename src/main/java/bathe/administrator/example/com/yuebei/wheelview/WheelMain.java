/*
 * Drives the year, month, day, hour and minute wheels of the view passed in. initDateTimePicker
 * fills the wheels and ties year and month changes to the day count, and getTime reads them back
 * as text. Wheel indices are offsets from each adapter's first value: year index i means
 * START_YEAR + i, and month and day indices are one less than the numbers shown.
 */
package bathe.administrator.example.com.yuebei.wheelview;

import android.view.View;

import java.util.Calendar;

import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.listener.OnItemSelectedListener;

/**
 * 日期时间选择：驱动弹窗里年、月、日、时、分五个滚轮
 */
public class WheelMain {
    private static final int START_YEAR = 1900, END_YEAR = 2100;
    public int screenheight;
    private boolean hasSelectTime;
    private WheelView wv_year, wv_month, wv_day, wv_hours, wv_mins;

    public WheelMain(View view, boolean hasSelectTime) {
        this.hasSelectTime = hasSelectTime;
        wv_year = (WheelView) view.findViewById(R.id.year);
        wv_month = (WheelView) view.findViewById(R.id.month);
        wv_day = (WheelView) view.findViewById(R.id.day);
        wv_hours = (WheelView) view.findViewById(R.id.hour);
        wv_mins = (WheelView) view.findViewById(R.id.mins);
    }

    /**
     * month从0开始（Calendar.MONTH）
     */
    public void initDateTimePicker(int year, int month, int day, int h, int m) {
        wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
        wv_year.setLabel("年");
        // The year wheel is not made cyclic here, so a year outside 1900 to 2100 is clamped to the
        // nearest end.
        wv_year.setCurrentItem(year - START_YEAR);

        wv_month.setAdapter(new NumericWheelAdapter(1, 12));
        wv_month.setLabel("月");
        wv_month.setCyclic(true);
        wv_month.setCurrentItem(month);

        wv_day.setCyclic(true);
        wv_day.setLabel("日");
        // Must run after year and month are set, because it reads their indices to size the day
        // wheel.
        updateDays();
        wv_day.setCurrentItem(day - 1);

        // 年、月变化时，日的个数跟着变
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int pos) {
                // The day wheel's setAdapter keeps its index clamped, so a 31 picked in March
                // becomes February's last day once the month moves to February.
                updateDays();
            }
        };
        wv_year.setOnItemSelectedListener(listener);
        wv_month.setOnItemSelectedListener(listener);

        if (hasSelectTime) {
            wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
            wv_hours.setLabel("时");
            wv_hours.setCyclic(true);
            wv_hours.setCurrentItem(h);
            wv_mins.setAdapter(new NumericWheelAdapter(0, 59));
            wv_mins.setLabel("分");
            wv_mins.setCyclic(true);
            wv_mins.setCurrentItem(m);
        } else {
            wv_hours.setVisibility(View.GONE);
            wv_mins.setVisibility(View.GONE);
        }
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // clear() drops the current time so only the year, the month and day 1 remain. Year index
        // 124 (2024) with month index 1 gives a maximum of 29.
        calendar.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
        wv_day.setAdapter(new NumericWheelAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    /**
     * 选中的时间，yyyy-MM-dd HH:mm
     */
    public String getTime() {
        String time = String.format("%d-%02d-%02d", START_YEAR + wv_year.getCurrentItem(),
                wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
        if (hasSelectTime) {
            // Hour and minute indices equal their values, since those adapters start at 0.
            time += String.format(" %02d:%02d", wv_hours.getCurrentItem(), wv_mins.getCurrentItem());
        }
        return time;
    }
}
