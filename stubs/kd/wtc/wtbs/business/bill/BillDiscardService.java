/*
 * Stand-in for the WTC base module's bill discard service: every bill of the entity whose
 * attendance file is listed gets billstatus F (discarded), and is saved.
 */
package kd.wtc.wtbs.business.bill;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class BillDiscardService {

    private static final BillDiscardService INSTANCE = new BillDiscardService();

    public static BillDiscardService getInstance() {
        return INSTANCE;
    }

    public void discardBill(List<Long> attFileIds, String entityNumber) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper(entityNumber);
        DynamicObject[] bills = helper.loadDynamicObjectArray(new QFilter[]{new QFilter("attfile.id", "in", attFileIds)});
        for (DynamicObject bill : bills) {
            bill.set("billstatus", "F");
        }
        helper.save(bills);
    }
}
