/*
 * One grid cell's date; the constructor leaves mothFlag at 0, and CalendarUtil.getMonthOfDayList
 * sets it afterwards.
 */
package bathe.administrator.example.com.yuebei.data;

/**
 * 日历上的一天
 */
public class CalendarBean {
    public int year;
    public int moth;//月，从1开始
    public int day;
    public int mothFlag;//0本月，-1上个月，1下个月

    public CalendarBean(int year, int moth, int day) {
        this.year = year;
        this.moth = moth;
        this.day = day;
    }
}
