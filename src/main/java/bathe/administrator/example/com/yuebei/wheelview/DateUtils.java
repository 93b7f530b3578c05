/*
 * Date string helpers built on SimpleDateFormat in the default locale and time zone.
 */
package bathe.administrator.example.com.yuebei.wheelview;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /**
     * 当前月份，yyyy-MM
     */
    public static String currentMonth() {
        return new SimpleDateFormat("yyyy-MM").format(new Date());
    }

    /**
     * 把yyyy-MM-dd HH:mm的时间按pattern重新格式化，解析失败原样返回
     */
    public static String formateStringH(String date, String pattern) {
        try {
            // Parses from the start and ignores text after the minutes; "2024-03-05 14:30" with
            // pattern "yyyy/MM/dd" gives "2024/03/05".
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date);
            return new SimpleDateFormat(pattern).format(d);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }
}
