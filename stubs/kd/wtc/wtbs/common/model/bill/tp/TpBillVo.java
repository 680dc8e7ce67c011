/*
 * Stand-in for the WTC base module's trip bill value object.
 */
package kd.wtc.wtbs.common.model.bill.tp;

import java.util.List;

import kd.wtc.wtbs.common.model.bill.BillVo;

public class TpBillVo extends BillVo {

    private List<TpBillEntryEntityVo> entryEntities;

    public List<TpBillEntryEntityVo> getEntryEntities() {
        return entryEntities;
    }

    public void setEntryEntities(List<TpBillEntryEntityVo> entryEntities) {
        this.entryEntities = entryEntities;
    }
}
