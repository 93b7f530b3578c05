/*
 * Strict check that a whole string is a date in a given pattern.
 */
package bathe.administrator.example.com.yuebei.wheelview;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

public class JudgeDate {
    /**
     * date是否完全符合pattern格式的日期
     */
    public static boolean isDate(String date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Non-lenient, so out-of-range fields fail, such as "2024-02-30" for yyyy-MM-dd. The index
        // check rejects trailing text, such as "2024-03-05x".
        format.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        return format.parse(date, pos) != null && pos.getIndex() == date.length();
    }
}
