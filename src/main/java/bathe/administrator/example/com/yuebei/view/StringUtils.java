package bathe.administrator.example.com.yuebei.view;

/**
 * Location text helper.
 */
public class StringUtils {

    /**
     * The place name of a location fix: the city, or the district where the fix has no city.
     * With neither it gives "null", which the caller takes as "no place yet".
     */
    public static String extractLocation(String city, String district) {
        if (city != null && !city.equals("")) {
            return city;
        }
        return String.valueOf(district);
    }
}
