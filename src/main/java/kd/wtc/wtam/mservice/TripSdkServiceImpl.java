/*
 * Exposes trip SDK operations (querying trip plan rules, validating trip bills and computing trip
 * durations) by delegating to the TripSdkHelper singleton. validateTpDy additionally copies the
 * computed entry fields from the validated bills back onto the caller's bills and returns those
 * originals in the responses.
 */
package kd.wtc.wtam.mservice;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.sdk.wtc.wtam.business.tp.validate.TpBillValidateResp;
import kd.sdk.wtc.wtbs.business.bill.BillUnifyResult;
import kd.sdk.wtc.wtp.business.tripplan.TripPlanRuleQuery;
import kd.sdk.wtc.wtp.business.tripplan.TripPlanRuleResp;
import kd.wtc.wtam.business.busitrip.TripSdkHelper;
import kd.wtc.wtam.mservice.api.ITripSdkService;
import kd.wtc.wtbs.common.util.WTCCollections;

/**
 * description: sdk业务层实现类
 */
public class TripSdkServiceImpl implements ITripSdkService {
    @Override
    public List<TripPlanRuleResp> queryTripPlanRule(List<TripPlanRuleQuery> tripPlanRuleQueries) {
        return TripSdkHelper.getInstance().queryTripPlanRule(tripPlanRuleQueries);
    }

    /**
     * 校验并补充出差单
     *
     * @param billDys 出差单数据
     * @param appId 应用标识
     * @return 校验结果
     */
    @Override
    public List<TpBillValidateResp> validateTpDy(List<DynamicObject> billDys, String appId) {
        // Responses are matched to input bills by list position, not by id; bills beyond the
        // response count are left unchanged.
        List<TpBillValidateResp> tpBillValidateResps = TripSdkHelper.getInstance().
                validateTpDy(billDys, appId);
        // 将校验结果中分录的计算字段回写到原单据, 并以原单据作为结果单据
        for (int index = 0; index < billDys.size(); index++) {
            DynamicObject tpBillDy = billDys.get(index);
            if (index < tpBillValidateResps.size()) {
                TpBillValidateResp tpBillValidateResp = tpBillValidateResps.get(index);
                DynamicObject checkTpBillDy = tpBillValidateResp.getBillDy();
                DynamicObjectCollection tpBillEntryColl = tpBillDy.getDynamicObjectCollection("entryentity");
                DynamicObjectCollection checkTpBillEntryColl =
                        checkTpBillDy.getDynamicObjectCollection("entryentity");
                // Entries are also paired by position; when either side has no entries the
                // response keeps the helper's bill instead of the caller's.
                if (!WTCCollections.isEmpty(tpBillEntryColl) && !WTCCollections.isEmpty(checkTpBillEntryColl)) {
                    for (int entryIndex = 0; entryIndex < checkTpBillEntryColl.size(); entryIndex++) {
                        DynamicObject checkTpBillEntryDy = checkTpBillEntryColl.get(entryIndex);
                        if (entryIndex < tpBillEntryColl.size()) {
                            DynamicObject tpBillEntryDy = tpBillEntryColl.get(entryIndex);
                            // Only duration, effective time, unit and owndate are copied; every
                            // other entry field on the caller's bill stays as it was.
                            tpBillEntryDy.set("triptime", checkTpBillEntryDy.get("triptime"));
                            tpBillEntryDy.set("efftctime", checkTpBillEntryDy.get("efftctime"));
                            tpBillEntryDy.set("unit", checkTpBillEntryDy.get("unit"));
                            tpBillEntryDy.set("owndate", checkTpBillEntryDy.get("owndate"));
                        }
                    }
                    // The response now holds the caller's own object, so later changes to either
                    // are seen through both.
                    tpBillValidateResp.setBillDy(tpBillDy);
                }
            }
        }
        return tpBillValidateResps;
    }

    /**
     * 根据业务数据计算时长
     *
     * @param billDys 出差单数据
     * @return List<BillUnifyResult>
     */
    @Override
    public List<BillUnifyResult> getTripApplyTime(List<DynamicObject> billDys) {
        return TripSdkHelper.getInstance().getTripApplyTime(billDys);
    }
}
