/*
 * Stand-in for the WTC base module's bill header value object.
 */
package kd.wtc.wtbs.common.model.bill;

/**
 * Mutable bill fields, six Long or String values, each null until set; TpBillVo extends it with
 * entries.
 */
public class BillVo {

    private Long id;
    private String billNo;
    private Long attPersonId;
    private Long parentId;
    private Long attFileBoId;
    private Long attFileVid;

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

    public Long getAttPersonId() {
        return attPersonId;
    }

    public void setAttPersonId(Long attPersonId) {
        this.attPersonId = attPersonId;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Long getAttFileBoId() {
        return attFileBoId;
    }

    public void setAttFileBoId(Long attFileBoId) {
        this.attFileBoId = attFileBoId;
    }

    public Long getAttFileVid() {
        return attFileVid;
    }

    public void setAttFileVid(Long attFileVid) {
        this.attFileVid = attFileVid;
    }
}
