/*
 * Stand-in for the trip calculation engine, a plain one: an entry's duration is its calendar days,
 * the start's day to the end's day, both counted (1-3 Mar is 3), unit "day". Trip plans are the
 * wtp_tripplan rows (id, attfile, startdate, enddate) kept by HRBaseServiceHelper.
 */
package kd.wtc.wtam.business.busitrip;

import java.math.BigDecimal;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sdk.wtc.wtam.business.tp.validate.TpBillValidateResp;
import kd.sdk.wtc.wtbs.business.bill.BillUnifyResult;
import kd.sdk.wtc.wtp.business.tripplan.TripPlanRuleQuery;
import kd.sdk.wtc.wtp.business.tripplan.TripPlanRuleResp;
import kd.wtc.wtbs.common.util.WTCDateUtils;

public class TripSdkHelper {

    private static final TripSdkHelper INSTANCE = new TripSdkHelper();

    public static TripSdkHelper getInstance() {
        return INSTANCE;
    }

    /** One answer per query: the plan whose span holds the date, 0 when none. */
    public List<TripPlanRuleResp> queryTripPlanRule(List<TripPlanRuleQuery> queries) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("wtp_tripplan");
        List<TripPlanRuleResp> resps = new ArrayList<>();
        for (TripPlanRuleQuery query : queries) {
            DynamicObject[] plans = helper.query("id", new QFilter[]{new QFilter("attfile", "=", query.getAttFileBoId())
                .and("startdate", "<=", query.getDate()).and("enddate", ">=", query.getDate())});
            TripPlanRuleResp resp = new TripPlanRuleResp();
            resp.setAttFileBoId(query.getAttFileBoId());
            resp.setDate(query.getDate());
            resp.setTripPlanId(plans.length == 0 ? 0L : plans[0].getLong("id"));
            resps.add(resp);
        }
        return resps;
    }

    /** One answer per bill, in order: a new bill with the bill's id and the computed fields of each entry. */
    public List<TpBillValidateResp> validateTpDy(List<DynamicObject> bills, String appId) {
        List<TpBillValidateResp> resps = new ArrayList<>();
        for (DynamicObject bill : bills) {
            DynamicObject checked = new DynamicObject();
            checked.set("id", bill.get("id"));
            for (DynamicObject entry : bill.getDynamicObjectCollection("entryentity")) {
                DynamicObject checkedEntry = new DynamicObject();
                BigDecimal duration = duration(entry);
                checkedEntry.set("triptime", duration);
                checkedEntry.set("efftctime", duration);
                checkedEntry.set("unit", "day");
                checkedEntry.set("owndate", Date.from(WTCDateUtils.toLocalDate(entry.getDate("startdate"))
                    .atStartOfDay(ZoneId.systemDefault()).toInstant()));
                checked.getDynamicObjectCollection("entryentity").add(checkedEntry);
            }
            TpBillValidateResp resp = new TpBillValidateResp();
            resp.setBillDy(checked);
            resps.add(resp);
        }
        return resps;
    }

    /** One result per bill: its id and the sum of its entries' durations. */
    public List<BillUnifyResult> getTripApplyTime(List<DynamicObject> bills) {
        List<BillUnifyResult> results = new ArrayList<>();
        for (DynamicObject bill : bills) {
            BillUnifyResult result = new BillUnifyResult();
            result.setBillId(bill.getLong("id"));
            result.setApplyTime(bill.getDynamicObjectCollection("entryentity").stream()
                .map(TripSdkHelper::duration).reduce(BigDecimal.ZERO, BigDecimal::add));
            results.add(result);
        }
        return results;
    }

    private static BigDecimal duration(DynamicObject entry) {
        return BigDecimal.valueOf(ChronoUnit.DAYS.between(WTCDateUtils.toLocalDate(entry.getDate("startdate")),
            WTCDateUtils.toLocalDate(entry.getDate("enddate"))) + 1);
    }
}
