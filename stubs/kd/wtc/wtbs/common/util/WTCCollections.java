/*
 * Stand-in for the WTC base module's collection utilities.
 */
package kd.wtc.wtbs.common.util;

import java.util.Collection;

public class WTCCollections {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
