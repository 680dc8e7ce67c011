/*
 * Stand-in for the WTC base module's copy of Guava's Lists: hands each call on to Guava.
 */
package kd.wtc.wtbs.common.util.third.collect;

import java.util.ArrayList;

public class Lists {

    public static <E> ArrayList<E> newArrayListWithCapacity(int initialArraySize) {
        return com.google.common.collect.Lists.newArrayListWithCapacity(initialArraySize);
    }

    public static <E> ArrayList<E> newArrayListWithExpectedSize(int estimatedSize) {
        return com.google.common.collect.Lists.newArrayListWithExpectedSize(estimatedSize);
    }
}
