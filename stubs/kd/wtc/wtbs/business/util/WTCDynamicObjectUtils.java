/*
 * Stand-in for the WTC base module's data object utilities.
 */
package kd.wtc.wtbs.business.util;

import kd.bos.dataentity.entity.DynamicObject;

public class WTCDynamicObjectUtils {

    /** The id of the referenced object under name, 0 when there is none. */
    public static long getBaseDataId(DynamicObject dy, String name) {
        return dy.getLong(name + ".id");
    }
}
