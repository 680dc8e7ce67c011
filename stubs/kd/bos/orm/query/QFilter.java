/*
 * Stand-in for the platform's ORM query filter, evaluated in memory by the HRBaseServiceHelper
 * stand-in. and/or extend this filter itself and fold left to right: a.and(b).or(c) is
 * (a AND b) OR c, and x.and(q) takes q whole as one group. A referenced object compared with a
 * plain value stands for its id; numbers compare by value; null matches nothing.
 */
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;
    /** Each step: the joining word ("and" or "or") and the filter joined. */
    private final List<Object[]> nests = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public QFilter and(QFilter filter) {
        nests.add(new Object[]{"and", filter});
        return this;
    }

    public QFilter or(QFilter filter) {
        nests.add(new Object[]{"or", filter});
        return this;
    }

    /** Whether a row, read by property name, passes this filter. */
    public boolean test(Function<String, Object> row) {
        boolean passed = matches(row.apply(property));
        for (Object[] nest : nests) {
            boolean next = ((QFilter) nest[1]).test(row);
            passed = "and".equals(nest[0]) ? passed && next : passed || next;
        }
        return passed;
    }

    private boolean matches(Object actual) {
        Object left = actual instanceof DynamicObject ? ((DynamicObject) actual).get("id") : actual;
        if (left == null || value == null) {
            return false;
        }
        switch (cp) {
            case "=":
                return compare(left, value) == 0;
            case "in":
                return ((Collection<?>) value).stream().anyMatch(item -> item != null && compare(left, item) == 0);
            case "<":
                return compare(left, value) < 0;
            case "<=":
                return compare(left, value) <= 0;
            case ">=":
                return compare(left, value) >= 0;
            default:
                throw new IllegalArgumentException("unsupported cp: " + cp);
        }
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object left, Object right) {
        if (left instanceof Number && right instanceof Number) {
            return new BigDecimal(left.toString()).compareTo(new BigDecimal(right.toString()));
        }
        return ((Comparable<Object>) left).compareTo(right);
    }
}
