/*
 * Tests of BusitripBillServiceImpl over bills stored with Example.save; each test uses its own
 * attendance file, 11 to 19, whose person id is 1000 plus the file (file 18 is person 1018).
 */
package kd.wtc.wtam.mservice;

import static example.Example.at;
import static example.Example.bill;
import static example.Example.entry;
import static example.Example.person;
import static example.Example.ref;
import static example.Example.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;

public class BusitripBillServiceImplTest {

    private final BusitripBillServiceImpl service = new BusitripBillServiceImpl();

    /**
     * One "billno formId applyTime" string per entry returned for 1–5 Mar 2026.
     */
    private List<String> entriesOf(long attfileId) {
        return service.getBusitripbill(attfileId, at("2026-03-01"), at("2026-03-05")).stream()
            .map(vo -> vo.getBillno() + " " + vo.getFormId() + " " + vo.getApplyTime()).collect(Collectors.toList());
    }

    @Test
    public void getBusitripbillGivesAuditedEntriesOverlappingTheRange() {
        // Only the 2–4 Mar entry of bill 1101 is expected: its 20–21 Mar entry lies outside the
        // range and bill 1102 has status B.
        save(bill(1101, "C", 11, entry(11011, "2026-03-02", "2026-03-04", "1"), entry(11012, "2026-03-20", "2026-03-21", "1")));
        save(bill(1102, "B", 11, entry(11021, "2026-03-02", "2026-03-02", "1")));
        assertEquals(Collections.singletonList("TP-1101 wtam_busitripbill 3"), entriesOf(11));
    }

    @Test
    public void getBusitripbillKeepsAnEntryTouchingTheEndAndDropsOneMatchedOnlyByOwndate() {
        // An entry starting 5 Mar 18:00 still counts for a range ending 5 Mar; bill 1202 stays out
        // even though its owndate, set after save, falls inside.
        save(bill(1201, "C", 12, entry(12011, "2026-03-05T18:00", "2026-03-06", "1")));
        DynamicObject owndateOnly = entry(12021, "2026-02-20", "2026-02-21", "3");
        save(bill(1202, "C", 12, owndateOnly));
        owndateOnly.set("owndate", at("2026-03-02"));
        assertEquals(Collections.singletonList("TP-1201 wtam_busitripbill 2"), entriesOf(12));
    }

    @Test
    public void getBusitripbillTagsEachApplyTypeAndChangeWithItsFormId() {
        // Pairs of applytyperadio and ischange for bills 1300 onward; a null radio with a change
        // falls back to wtam_busitripbill.
        String[][] cases = {{"0", "true"}, {"1", "true"}, {"0", "false"}, {"1", "false"}, {null, "true"}};
        for (int index = 0; index < cases.length; index++) {
            DynamicObject bill = bill(1300 + index, "C", 13, entry(13000 + index, "2026-03-02", "2026-03-02", "1"));
            bill.set("applytyperadio", cases[index][0]);
            bill.set("ischange", Boolean.valueOf(cases[index][1]));
            save(bill);
        }
        assertEquals(Arrays.asList("TP-1300 wtam_busiselfbillchange 1", "TP-1301 wtam_busibillchange 1",
            "TP-1302 wtam_busitripselfbill 1", "TP-1303 wtam_busitripbill 1", "TP-1304 wtam_busitripbill 1"), entriesOf(13));
    }

    @Test
    public void getBusitripbillLeavesOutOrgsThatPermOrgsDoNotList() {
        DynamicObject otherOrg = bill(1401, "C", 14, entry(14011, "2026-03-02", "2026-03-02", "1"));
        otherOrg.set("org", ref(2));
        save(otherOrg);
        save(bill(1402, "C", 14, entry(14021, "2026-03-02", "2026-03-02", "1")));
        // Only org 1 is allowed, so bill 1401 of org 2 drops; the finally clears the property so
        // it does not reach other tests.
        System.setProperty("wtc.permorgs", "1");
        try {
            assertEquals(Collections.singletonList("TP-1402 wtam_busitripbill 1"), entriesOf(14));
        } finally {
            System.clearProperty("wtc.permorgs");
        }
    }

    @Test
    public void hasBtBillTellsWhichFilesHaveATripOnOrAfterTheDate() {
        // The trip of file 15 ends 10 Mar, after 5 Mar, giving true; the trip of file 16 ended 3
        // Mar and maps to false rather than being absent.
        save(bill(1501, "C", 15, entry(15011, "2026-03-01", "2026-03-10", "1")));
        save(bill(1601, "C", 16, entry(16011, "2026-03-01", "2026-03-03", "2")));
        Map<Long, Boolean> expected = new HashMap<>();
        expected.put(15L, true);
        expected.put(16L, false);
        assertEquals(expected, service.hasBtBill(Arrays.asList(15L, 16L), at("2026-03-05")));
    }

    @Test
    public void hasBtBillMatchesStartMethodThreeByOwndateAndIsEmptyWithoutBills() {
        // With start method 3 the owndate is compared: 6 Mar gives true though the trip ended 2
        // Mar, and 4 Mar gives an empty map; status B counts here.
        DynamicObject custom = entry(17011, "2026-03-01", "2026-03-02", "3");
        save(bill(1701, "B", 17, custom));
        custom.set("owndate", at("2026-03-06"));
        assertEquals(Collections.singletonMap(17L, true), service.hasBtBill(Collections.singletonList(17L), at("2026-03-05")));
        // Changes the stored entry in place, so the second call sees owndate 4 Mar.
        custom.set("owndate", at("2026-03-04"));
        assertTrue(service.hasBtBill(Collections.singletonList(17L), at("2026-03-05")).isEmpty());
    }

    @Test
    public void personHasBtBillMarksRequestsOverlappingATripEntry() {
        // Trip of 2–4 Mar: request 1 shares 4 Mar and is true; request 2, and request 3 of person
        // 1099, are absent rather than false.
        save(bill(1801, "C", 18, entry(18011, "2026-03-02", "2026-03-04", "1")));
        assertEquals(Collections.singletonMap(1L, true), service.personHasBtBill(Arrays.asList(
            person(1, 1018, "2026-03-04", "2026-03-06"), person(2, 1018, "2026-03-05", "2026-03-06"),
            person(3, 1099, "2026-03-02", "2026-03-02"))));
    }

    @Test
    public void personHasBtBillNeverMatchesARequestWithAMissingDate() {
        // Request 1 has no end date and is absent even though its start falls inside the trip.
        save(bill(1901, "C", 19, entry(19011, "2026-03-02", "2026-03-04", "1")));
        assertEquals(Collections.singletonMap(2L, true), service.personHasBtBill(Arrays.asList(
            person(2, 1019, "2026-03-01", "2026-03-05"), person(1, 1019, "2026-03-02", null))));
    }
}
