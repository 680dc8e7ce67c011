/*
 * Stand-in for the WTC base module's effective bill entry: one trip entry of a bill, with its form id.
 */
package kd.wtc.wtbs.business.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Mutable bean of eight independent fields; each getter returns what its setter last stored, null
 * until set, and no start-before-end order is enforced.
 */
public class EffectiveEntityVo {

    private Long id;
    private String billno;
    private Date startDate;
    private Date endDate;
    private String childType;
    private String formId;
    private BigDecimal applyTime;
    private String unit;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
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

    public String getChildType() {
        return childType;
    }

    public void setChildType(String childType) {
        this.childType = childType;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public BigDecimal getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(BigDecimal applyTime) {
        this.applyTime = applyTime;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
