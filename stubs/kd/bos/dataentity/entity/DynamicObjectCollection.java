/*
 * Stand-in for the platform's DynamicObjectCollection: the entries of a data object, a plain list.
 */
package kd.bos.dataentity.entity;

import java.util.ArrayList;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {
}
