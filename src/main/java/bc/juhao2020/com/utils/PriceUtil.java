/*
 * Formats a price as a string with exactly two decimals. For example, "3.456" or 3.456 gives
 * "3.46", and 5 gives "5.00".
 */
package bc.juhao2020.com.utils;

import java.text.DecimalFormat;

public class PriceUtil {

    static DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public static String getDecimal2(Object object) {
        if (object instanceof String) {
            return decimalFormat.format(Float.parseFloat((String) object));
        } else if (object instanceof Integer) {
            return decimalFormat.format(Float.parseFloat("" + object));
        } else if (object instanceof Double || object instanceof Long || object instanceof Float) {
            return decimalFormat.format(object);
        }
        // Null and any other type, such as BigDecimal, give an empty string.
        return "";
    }
}
