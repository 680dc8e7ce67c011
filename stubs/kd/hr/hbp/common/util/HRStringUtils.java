/*
 * Stand-in for the platform's HR string utilities: the two calls the module makes.
 */
package kd.hr.hbp.common.util;

import java.util.Objects;

public class HRStringUtils {

    public static boolean equals(String left, String right) {
        return Objects.equals(left, right);
    }

    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }
}
