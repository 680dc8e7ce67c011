/*
 * Tests of TpBillService over bills stored with Example.save; each test has its own attendance
 * file, 21 to 26, and the date-only queries use the years 2031–2033, so bills from other tests
 * fall outside their ranges.
 */
package kd.wtc.wtam.mservice;

import static example.Example.at;
import static example.Example.bill;
import static example.Example.entry;
import static example.Example.param;
import static example.Example.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.common.bill.BusitripBillQueryParam;
import kd.wtc.wtbs.common.enums.bill.unify.UnifyBillEnum;
import kd.wtc.wtbs.common.lang.WTCBizException;
import kd.wtc.wtbs.common.model.bill.tp.TpBillEntryEntityVo;
import kd.wtc.wtbs.common.model.bill.tp.TpBillVo;
import kd.wtc.wtbs.common.model.bill.tp.rpc.AttFilesTpBillReq;

public class TpBillServiceTest {

    private final TpBillService service = new TpBillService();

    private static List<String> billnos(List<DynamicObject> bills) {
        return bills.stream().map(bill -> bill.getString("billno")).collect(Collectors.toList());
    }

    /**
     * Builds a request for one file starting 10 Mar 2026; a null end date stays null so that the
     * rejection case can be built.
     */
    private static AttFilesTpBillReq request(long attFileBoId, String endDate, AttFilesTpBillReq.BILL_STATE state) {
        AttFilesTpBillReq request = new AttFilesTpBillReq();
        request.setAttFileBoIds(Collections.singletonList(attFileBoId));
        request.setStartDate(at("2026-03-10"));
        request.setEndDate(endDate == null ? null : at(endDate));
        request.setBillStateEnum(state);
        return request;
    }

    @Test
    public void defaultQueryGivesLiveBillsOverlappingTheDates() {
        // Against 1–5 Mar 2031 only bill 2101 (status D) is expected: 2102 is flagged isnottrip,
        // 2103 has status A and the 10–11 Mar entry of 2104 lies outside, matching the rules of
        // BusitripBillUnifyQueryService.getBillOfDefault.
        save(bill(2101, "D", 21, entry(21011, "2031-03-02", "2031-03-03", "1")));
        DynamicObject ignored = bill(2102, "C", 21, entry(21021, "2031-03-02", "2031-03-03", "1"));
        ignored.set("isnottrip", true);
        save(ignored);
        save(bill(2103, "A", 21, entry(21031, "2031-03-02", "2031-03-03", "1")));
        save(bill(2104, "C", 21, entry(21041, "2031-03-10", "2031-03-11", "1")));
        assertEquals(Collections.singletonList("TP-2101"), billnos(service.defaultQuery(param("2031-03-01", "2031-03-05", "id,billno"))));
    }

    @Test
    public void discardBillTakesTheFilesBillsOutOfLaterQueries() {
        save(bill(2201, "C", 22, entry(22011, "2026-03-10", "2026-03-11", "1")));
        // After file 22 is discarded, neither hasBtBill from 1 Mar nor the ALL request for 10–12
        // Mar finds its 10–11 Mar bill.
        service.discardBill(Collections.singletonList(22L));
        assertTrue(new BusitripBillServiceImpl().hasBtBill(Collections.singletonList(22L), at("2026-03-01")).isEmpty());
        assertTrue(service.getTpBillInfoByAttFileBoids(request(22, "2026-03-12", AttFilesTpBillReq.BILL_STATE.ALL)).isEmpty());
    }

    @Test
    public void queryRealTimeByDutyDateFiltersOnTheExactDatesAndGivesThemBack() {
        // For 10–12 Mar 2032, bill 2301, which ends on 10 Mar, is kept and bill 2302, which ends
        // on 9 Mar, is not; the caller's dates must be unchanged afterwards.
        save(bill(2301, "C", 23, entry(23011, "2032-03-09", "2032-03-10", "1")));
        save(bill(2302, "C", 23, entry(23021, "2032-03-08", "2032-03-09", "1")));
        BusitripBillQueryParam param = param("2032-03-10", "2032-03-12", null);
        assertEquals(Collections.singletonList("TP-2301"), billnos(service.queryRealTimeByDutyDate(param)));
        assertEquals(at("2032-03-10"), param.getStartDate());
        assertEquals(at("2032-03-12"), param.getEndDate());
    }

    @Test
    public void queryRealTimeByDutyDateFallsBackOrExtendsTheNamedProperties() {
        save(bill(2401, "C", 24, entry(24011, "2033-03-01", "2033-03-01", "1")));
        // Bills of other tests may come back too, so only membership is checked.
        assertTrue(billnos(service.queryRealTimeByDutyDate(param(null, null, null))).contains("TP-2401"));

        BusitripBillQueryParam param = param("2033-02-28", "2033-03-02", "id,billno");
        // The call is expected to clear queryOriginal and to add attfile and the entry fields to
        // the named properties; the comparison uses sets, so order does not matter.
        param.setQueryOriginal(true);
        assertEquals(Collections.singletonList("TP-2401"), billnos(service.queryRealTimeByDutyDate(param)));
        assertFalse(param.isQueryOriginal());
        assertEquals(new HashSet<>(Arrays.asList("id", "billno", "attfile", "entryentity", "entryentity.startdate",
            "entryentity.enddate", "entryentity.startmethod")), new HashSet<>(Arrays.asList(param.getProperties().split(","))));
    }

    @Test
    public void getDefaultPermIsTheCurrentUsersOnTheTripBill() {
        // Sets the current user on the RequestContext of this thread, and getDefaultPerm is
        // expected to report that user with the trip-bill entity.
        RequestContext.get().setCurrUserId(77L);
        assertEquals(77L, service.getDefaultPerm().getUserId());
        assertEquals("wtam_busitripbill", service.getDefaultPerm().getEntityNumber());
    }

    @Test
    public void getTpBillInfoByAttFileBoidsConvertsBillsInThePaddedWindow() {
        // Window of 10–12 Mar: bill 2501 ends on 9 Mar yet is expected, while bill 2502 (13–14
        // Mar, status B) is not.
        save(bill(2501, "C", 25, entry(25011, "2026-03-08", "2026-03-09", "2")));
        save(bill(2502, "B", 25, entry(25021, "2026-03-13", "2026-03-14", "1")));
        Map<Long, List<TpBillVo>> result = service.getTpBillInfoByAttFileBoids(request(25, "2026-03-12", AttFilesTpBillReq.BILL_STATE.ALL));
        assertEquals(Collections.singleton(25L), result.keySet());
        TpBillVo tpBillVo = result.get(25L).get(0);
        assertEquals(1, result.get(25L).size());
        // Person 1025 and file version 250 come from Example.bill (1000 + 25 and 25 × 10).
        assertEquals(Arrays.asList("TP-2501", 1025L, 250L), Arrays.asList(tpBillVo.getBillNo(), tpBillVo.getAttPersonId(), tpBillVo.getAttFileVid()));
        TpBillEntryEntityVo entry = tpBillVo.getEntryEntities().get(0);
        // Type 1 is the busitriptype ref of Example.entry; owndate 8 Mar was filled by the
        // validation inside save.
        assertEquals(Arrays.asList(25011L, "TP-2501", 25L, UnifyBillEnum.TP, 1L, "2", at("2026-03-08")), Arrays.asList(entry.getId(),
            entry.getBillNo(), entry.getAttFileBoid(), entry.getUnifyBillEnum(), entry.getTpTypeId(), entry.getStartMethod(), entry.getOwnDate()));
    }

    @Test
    public void getTpBillInfoByAttFileBoidsRejectsMissingInputAndKeepsStatusCWhenValidated() {
        // A missing end date throws WTCBizException, checked before file 26 has any bill.
        assertThrows(WTCBizException.class, () -> service.getTpBillInfoByAttFileBoids(request(26, null, AttFilesTpBillReq.BILL_STATE.ALL)));
        save(bill(2601, "C", 26, entry(26011, "2026-03-11", "2026-03-11", "1")));
        save(bill(2602, "B", 26, entry(26021, "2026-03-11", "2026-03-11", "1")));
        // VALIDATED keeps bill 2601 with status C and drops bill 2602 with status B on the same
        // day.
        assertEquals(Collections.singletonList("TP-2601"), service.getTpBillInfoByAttFileBoids(request(26, "2026-03-12",
            AttFilesTpBillReq.BILL_STATE.VALIDATED)).get(26L).stream().map(TpBillVo::getBillNo).collect(Collectors.toList()));
    }
}
