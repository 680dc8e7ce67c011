/*
 * Tests of TripSdkServiceImpl: plan lookup against a plan saved straight into the wtp_tripplan
 * helper, and validation and duration sums on unsaved Example bills.
 */
package kd.wtc.wtam.mservice;

import static example.Example.at;
import static example.Example.bill;
import static example.Example.entry;
import static example.Example.ref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sdk.wtc.wtbs.business.bill.BillUnifyResult;
import kd.sdk.wtc.wtp.business.tripplan.TripPlanRuleQuery;
import kd.sdk.wtc.wtp.business.tripplan.TripPlanRuleResp;

public class TripSdkServiceImplTest {

    private final TripSdkServiceImpl service = new TripSdkServiceImpl();

    /**
     * Builds a query for file 31, the file of the seeded plan, on the given day.
     */
    private static TripPlanRuleQuery query(String date) {
        TripPlanRuleQuery query = new TripPlanRuleQuery();
        query.setAttFileBoId(31L);
        query.setDate(at(date));
        return query;
    }

    @Test
    public void queryTripPlanRuleGivesThePlanHoldingTheDate() {
        DynamicObject plan = ref(3101);
        plan.set("attfile", ref(31));
        plan.set("startdate", at("2026-01-01"));
        plan.set("enddate", at("2026-06-30"));
        new HRBaseServiceHelper("wtp_tripplan").save(new DynamicObject[]{plan});
        // The plan runs 1 Jan–30 Jun: 10 Mar gives plan 3101 and 1 Jul gives 0 instead of dropping
        // the query, with one response per query in order.
        assertEquals(Arrays.asList(3101L, 0L), service.queryTripPlanRule(Arrays.asList(query("2026-03-10"), query("2026-07-01")))
            .stream().map(TripPlanRuleResp::getTripPlanId).collect(Collectors.toList()));
    }

    @Test
    public void validateTpDyCopiesTheComputedFieldsOntoTheCallersBill() {
        // 1 Mar 10:00 to 3 Mar 16:00 is expected to count 3 days; validation writes triptime,
        // efftctime, unit and a midnight owndate onto the caller's own entry and returns that same
        // bill, and startdate keeps its time.
        DynamicObject entry = entry(32011, "2026-03-01T10:00", "2026-03-03T16:00", "1");
        DynamicObject bill = bill(3201, "A", 32, entry);
        assertSame(bill, service.validateTpDy(Collections.singletonList(bill), "wtam").get(0).getBillDy());
        assertEquals(Arrays.asList(new BigDecimal(3), new BigDecimal(3), "day", at("2026-03-01"), at("2026-03-01T10:00")),
            Arrays.asList(entry.get("triptime"), entry.get("efftctime"), entry.get("unit"), entry.get("owndate"), entry.get("startdate")));
    }

    @Test
    public void validateTpDyKeepsTheEnginesBillWhenTheCallersHasNoEntries() {
        DynamicObject bill = bill(3202, "A", 32);
        // With no entries the returned bill is another object, so callers must read getBillDy
        // rather than rely on their own bill.
        assertNotSame(bill, service.validateTpDy(Collections.singletonList(bill), "wtam").get(0).getBillDy());
    }

    @Test
    public void getTripApplyTimeSumsTheDurationsOfEachBill() {
        // 3 days for 1–3 Mar plus 2 days for 10 Mar 09:00–11 Mar 18:00 make an applyTime of 5.
        BillUnifyResult result = service.getTripApplyTime(Collections.singletonList(bill(3301, "A", 33,
            entry(33011, "2026-03-01", "2026-03-03", "1"), entry(33012, "2026-03-10T09:00", "2026-03-11T18:00", "1")))).get(0);
        assertEquals(Arrays.asList(3301L, new BigDecimal(5)), Arrays.asList(result.getBillId(), result.getApplyTime()));
    }
}
