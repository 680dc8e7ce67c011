/*
 * Stand-in for the WTC base module's request for the trip bills of attendance files.
 */
package kd.wtc.wtbs.common.model.bill.tp.rpc;

import java.util.Date;
import java.util.List;

/**
 * Mutable request; billStateEnum stays null until set, with neither ALL nor VALIDATED preset.
 */
public class AttFilesTpBillReq {

    public enum BILL_STATE {
        ALL, VALIDATED
    }

    private List<Long> attFileBoIds;
    private Date startDate;
    private Date endDate;
    private BILL_STATE billStateEnum;

    public List<Long> getAttFileBoIds() {
        return attFileBoIds;
    }

    public void setAttFileBoIds(List<Long> attFileBoIds) {
        this.attFileBoIds = attFileBoIds;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public BILL_STATE getBillStateEnum() {
        return billStateEnum;
    }

    public void setBillStateEnum(BILL_STATE billStateEnum) {
        this.billStateEnum = billStateEnum;
    }
}
