/*
 * Stand-in for the WTC base module's copy of Guava's Sets: hands each call on to Guava.
 */
package kd.wtc.wtbs.common.util.third.collect;

import java.util.HashSet;

public class Sets {

    @SafeVarargs
    public static <E> HashSet<E> newHashSet(E... elements) {
        return com.google.common.collect.Sets.newHashSet(elements);
    }
}
