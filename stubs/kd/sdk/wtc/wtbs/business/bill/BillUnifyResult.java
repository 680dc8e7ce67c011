/*
 * Stand-in for the SDK's bill duration result.
 */
package kd.sdk.wtc.wtbs.business.bill;

import java.math.BigDecimal;

/**
 * Getters return what the setters last stored, unchecked.
 */
public class BillUnifyResult {

    private Long billId;
    private BigDecimal applyTime;

    public Long getBillId() {
        return billId;
    }

    public void setBillId(Long billId) {
        this.billId = billId;
    }

    public BigDecimal getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(BigDecimal applyTime) {
        this.applyTime = applyTime;
    }
}
