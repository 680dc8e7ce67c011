/*
 * Stand-in for the SDK's trip bill validation response.
 */
package kd.sdk.wtc.wtam.business.tp.validate;

import kd.bos.dataentity.entity.DynamicObject;

public class TpBillValidateResp {

    private DynamicObject billDy;

    public DynamicObject getBillDy() {
        return billDy;
    }

    public void setBillDy(DynamicObject billDy) {
        this.billDy = billDy;
    }
}
