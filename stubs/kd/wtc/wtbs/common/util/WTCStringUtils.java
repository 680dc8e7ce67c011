/*
 * Stand-in for the WTC base module's string utilities.
 */
package kd.wtc.wtbs.common.util;

public class WTCStringUtils {

    public static String joinOnComma(String[] texts) {
        return String.join(",", texts);
    }
}
