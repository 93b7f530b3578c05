/*
 * Checks a string against a fixed mobile-number pattern.
 */
package bathe.administrator.example.com.yuebei.util;

import java.util.regex.Pattern;

public class RegexUtil {
    /**
     * 大陆手机号：11位，1开头，第二位3-9
     */
    public static boolean isMobileNumber(String mobile) {
        // Pattern.matches needs the whole string to fit, so a trailing space or any extra
        // character fails.
        return Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }
}
