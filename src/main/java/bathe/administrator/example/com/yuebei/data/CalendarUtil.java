/*
 * Static date helpers for the calendar views: a date split into fields, and the 42 cells of a
 * month grid.
 */
package bathe.administrator.example.com.yuebei.data;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarUtil {
    /**
     * 年、月（从1开始）、日
     */
    public static int[] getYMD(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * 一个月的日历格子：6行7列，从周日开始，前后补上个月和下个月的日子
     */
    public static List<CalendarBean> getMonthOfDayList(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // DAY_OF_WEEK is 1 for Sunday, so stepping back DAY_OF_WEEK - 1 days lands on the Sunday
        // that starts the first row; a 1st on a Wednesday (4) steps back 3.
        calendar.add(Calendar.DAY_OF_MONTH, 1 - calendar.get(Calendar.DAY_OF_WEEK));
        List<CalendarBean> list = new ArrayList<>();
        for (int i = 0; i < 42; i++) {
            CalendarBean bean = new CalendarBean(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            // Gives -1, 0 or 1 even across a year end: January's leading December cells give
            // (-1)*12 + 12 - 1 = -1.
            int diff = (bean.year - year) * 12 + bean.moth - month;
            bean.mothFlag = diff;
            list.add(bean);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }
}
