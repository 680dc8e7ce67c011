/*
 * Stand-in for the WTC base module's unified bill kinds: the one kind this module uses.
 */
package kd.wtc.wtbs.common.enums.bill.unify;

public enum UnifyBillEnum {
    TP
}
