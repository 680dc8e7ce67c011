/*
 * Stand-in for the WTC base module's copy of Guava's Maps: hands each call on to Guava.
 */
package kd.wtc.wtbs.common.util.third.collect;

import java.util.HashMap;

public class Maps {

    public static <K, V> HashMap<K, V> newHashMapWithExpectedSize(int expectedSize) {
        return com.google.common.collect.Maps.newHashMapWithExpectedSize(expectedSize);
    }
}
