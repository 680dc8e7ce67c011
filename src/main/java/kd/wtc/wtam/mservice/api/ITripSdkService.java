/*
 * Contract of the trip SDK service: trip-plan rules for a batch of queries, validation of trip
 * bills held as DynamicObjects for a given app id, and the applied time of each bill.
 */
package kd.wtc.wtam.mservice.api;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.sdk.wtc.wtam.business.tp.validate.TpBillValidateResp;
import kd.sdk.wtc.wtbs.business.bill.BillUnifyResult;
import kd.sdk.wtc.wtp.business.tripplan.TripPlanRuleQuery;
import kd.sdk.wtc.wtp.business.tripplan.TripPlanRuleResp;

/**
 * 出差 sdk 微服务
 */
public interface ITripSdkService {

    List<TripPlanRuleResp> queryTripPlanRule(List<TripPlanRuleQuery> tripPlanRuleQueries);

    List<TpBillValidateResp> validateTpDy(List<DynamicObject> billDys, String appId);

    List<BillUnifyResult> getTripApplyTime(List<DynamicObject> billDys);
}
