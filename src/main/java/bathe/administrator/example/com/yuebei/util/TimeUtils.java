/*
 * Parses date or date-time strings into epoch milliseconds in the default time zone and returns 0
 * when parsing fails.
 */
package bathe.administrator.example.com.yuebei.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    /**
     * 时间字符串(yyyy-MM-dd HH:mm)转换为时间戳，解析失败返回0
     */
    public static long getTime(String timeString){
        // Stays 0 if parse throws; for example, a date-only string has no HH:mm part and yields 0.
        long timeStamp = 0;
        String time = timeString;
        // A new formatter is made on each call, so no instance is shared between threads. Its
        // default leniency rolls out-of-range fields over instead of throwing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");//输入时间的格式
        try {
            java.util.Date date = sdf.parse(time);// 把一个格式为yyyy-MM-dd HH:mm的字符串转成时间戳
            long l = date.getTime();
            timeStamp =l;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }
    /**
     * 日期字符串(yyyy-MM-dd)转换为时间戳，解析失败返回0
     */
    public static long getTimesss(String timeString){
        long timeStamp = 0;
        String time = timeString;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//输入日期的格式
        try {
            java.util.Date date = sdf.parse(time);// 把一个格式为yyyy-MM-dd的字符串转成时间戳
            long l = date.getTime();
            timeStamp =l;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }
    public static long getStringToDate( String time){
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Epoch fallback: on a ParseException, getTime() below returns 0, the same result as
        // getTime(String).
        Date date = new Date(0);
        try{
            date = sdf.parse(time);
        } catch(ParseException e){
            e.printStackTrace();
        }
        return date.getTime();
    }
}
