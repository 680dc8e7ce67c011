/*
 * Stand-in for the WTC base module's trip bill entry value object.
 */
package kd.wtc.wtbs.common.model.bill.tp;

import java.util.Date;

import kd.wtc.wtbs.common.enums.bill.unify.UnifyBillEnum;

/**
 * Mutable entry of ten fields, each null until set; getters return what setters stored, with no
 * check that startDate precedes endDate or that unifyBillEnum is TP, its only constant.
 */
public class TpBillEntryEntityVo {

    private Long id;
    private String billNo;
    private Long attFileBoid;
    private UnifyBillEnum unifyBillEnum;
    private Date ownDate;
    private Long tpTypeId;
    private String startMethod;
    private String endMethod;
    private Date startDate;
    private Date endDate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public Long getAttFileBoid() {
        return attFileBoid;
    }

    public void setAttFileBoid(Long attFileBoid) {
        this.attFileBoid = attFileBoid;
    }

    public UnifyBillEnum getUnifyBillEnum() {
        return unifyBillEnum;
    }

    public void setUnifyBillEnum(UnifyBillEnum unifyBillEnum) {
        this.unifyBillEnum = unifyBillEnum;
    }

    public Date getOwnDate() {
        return ownDate;
    }

    public void setOwnDate(Date ownDate) {
        this.ownDate = ownDate;
    }

    public Long getTpTypeId() {
        return tpTypeId;
    }

    public void setTpTypeId(Long tpTypeId) {
        this.tpTypeId = tpTypeId;
    }

    public String getStartMethod() {
        return startMethod;
    }

    public void setStartMethod(String startMethod) {
        this.startMethod = startMethod;
    }

    public String getEndMethod() {
        return endMethod;
    }

    public void setEndMethod(String endMethod) {
        this.endMethod = endMethod;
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
}
