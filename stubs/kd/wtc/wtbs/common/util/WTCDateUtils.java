/*
 * Stand-in for the WTC base module's date utilities, in the machine's time zone.
 */
package kd.wtc.wtbs.common.util;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Date;

public class WTCDateUtils {

    /** 23:59:59 of the date's day. */
    public static Date getDayEndTime(Date date) {
        return Date.from(toLocalDate(date).atTime(LocalTime.of(23, 59, 59)).atZone(ZoneId.systemDefault()).toInstant());
    }

    public static Date addDays(Date date, int days) {
        return Date.from(date.toInstant().atZone(ZoneId.systemDefault()).plusDays(days).toInstant());
    }

    public static LocalDate toLocalDate(Date date) {
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
