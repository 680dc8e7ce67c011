/*
 * The example: plays the host's part and no more. It seeds trip bills of two attendance files and
 * one trip plan into the HRBaseServiceHelper stand-in, sets the current user, creates the three
 * service classes as the platform would, calls each of the 11 jobs and prints each result.
 * Run: mvn -q compile exec:java -Dexec.mainClass=example.Example
 */
package example;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sdk.wtc.wtp.business.tripplan.TripPlanRuleQuery;
import kd.wtc.wtam.mservice.BusitripBillServiceImpl;
import kd.wtc.wtam.mservice.TpBillService;
import kd.wtc.wtam.mservice.TripSdkServiceImpl;
import kd.wtc.wtbs.business.model.PersonHasBillVo;
import kd.wtc.wtbs.common.bill.BusitripBillQueryParam;
import kd.wtc.wtbs.common.model.bill.tp.rpc.AttFilesTpBillReq;

public class Example {

    public static void main(String[] args) {
        // Attendance file 1 (person 1001) and file 2 (person 1002), both of org 1 but bill 202.
        save(bill(101, "C", 1, entry(1011, "2026-03-02T09:00", "2026-03-04T18:00", "1"),
            entry(1012, "2026-03-20", "2026-03-21", "2")));
        DynamicObject selfChange = bill(102, "C", 1, entry(1021, "2026-03-05T18:00", "2026-03-06T12:00", "1"));
        selfChange.set("applytyperadio", "0");
        selfChange.set("ischange", true);
        save(selfChange);
        save(bill(103, "A", 1, entry(1031, "2026-03-03", "2026-03-03", "1")));
        save(bill(201, "B", 2, entry(2011, "2026-03-08", "2026-03-09", "3")));
        DynamicObject otherOrg = bill(202, "C", 2, entry(2021, "2026-03-10", "2026-03-12", "1"));
        otherOrg.set("org", ref(2));
        save(otherOrg);
        DynamicObject plan = ref(9001);
        plan.set("attfile", ref(1));
        plan.set("startdate", at("2026-01-01"));
        plan.set("enddate", at("2026-12-31"));
        new HRBaseServiceHelper("wtp_tripplan").save(new DynamicObject[]{plan});
        RequestContext.get().setCurrUserId(10001L);

        BusitripBillServiceImpl busitripBillService = new BusitripBillServiceImpl();
        TpBillService tpBillService = new TpBillService();
        TripSdkServiceImpl tripSdkService = new TripSdkServiceImpl();

        print("1 getBusitripbill(file 1, 1-5 Mar)", busitripBillService.getBusitripbill(1L, at("2026-03-01"), at("2026-03-05")));
        print("2 hasBtBill(files 1-3, 15 Mar)", busitripBillService.hasBtBill(Arrays.asList(1L, 2L, 3L), at("2026-03-15")));
        print("3 personHasBtBill", busitripBillService.personHasBtBill(Arrays.asList(
            person(1, 1001, "2026-03-03", "2026-03-03"), person(2, 1002, "2026-03-01", "2026-03-02"),
            person(3, 1002, "2026-03-11", "2026-03-11"))));
        print("4 defaultQuery(1-5 Mar)", billnos(tpBillService.defaultQuery(param("2026-03-01", "2026-03-05", "id,billno"))));
        BusitripBillQueryParam dutyParam = param("2026-03-10", "2026-03-12", "billno");
        print("6 queryRealTimeByDutyDate(10-12 Mar)", billnos(tpBillService.queryRealTimeByDutyDate(dutyParam)));
        print("6 param afterwards", dutyParam);
        print("7 getDefaultPerm", tpBillService.getDefaultPerm());
        AttFilesTpBillReq req = new AttFilesTpBillReq();
        req.setAttFileBoIds(Arrays.asList(1L, 2L));
        req.setStartDate(at("2026-03-01"));
        req.setEndDate(at("2026-03-12"));
        req.setBillStateEnum(AttFilesTpBillReq.BILL_STATE.ALL);
        print("8 getTpBillInfoByAttFileBoids(files 1-2, 1-12 Mar, ALL)", tpBillService.getTpBillInfoByAttFileBoids(req));
        tpBillService.discardBill(Arrays.asList(2L));
        print("5 discardBill(file 2): bills of file 2", billnos(Arrays.asList(new HRBaseServiceHelper("wtam_busitripbill")
            .loadDynamicObjectArray(new QFilter[]{new QFilter("attfile", "=", 2L)}))));

        TripPlanRuleQuery planOfFile1 = new TripPlanRuleQuery();
        planOfFile1.setAttFileBoId(1L);
        planOfFile1.setDate(at("2026-03-10"));
        TripPlanRuleQuery planOfFile2 = new TripPlanRuleQuery();
        planOfFile2.setAttFileBoId(2L);
        planOfFile2.setDate(at("2026-03-10"));
        print("9 queryTripPlanRule(files 1-2 on 10 Mar)", tripSdkService.queryTripPlanRule(Arrays.asList(planOfFile1, planOfFile2)));
        DynamicObject draft = bill(301, "A", 1, entry(3011, "2026-03-01T10:00", "2026-03-03T16:00", "1"));
        DynamicObject validated = tripSdkService.validateTpDy(Arrays.asList(draft), "wtam").get(0).getBillDy();
        DynamicObject draftEntry = draft.getDynamicObjectCollection("entryentity").get(0);
        print("10 validateTpDy(1-3 Mar): caller's own bill " + (validated == draft) + ", its entry",
            Arrays.asList(draftEntry.get("triptime"), draftEntry.get("efftctime"), draftEntry.get("unit"), draftEntry.get("owndate")));
        print("11 getTripApplyTime(TP-101, TP-102)", tripSdkService.getTripApplyTime(Arrays.asList(
            new HRBaseServiceHelper("wtam_busitripbill").loadDynamicObjectArray(new QFilter[]{new QFilter("id", "in", Arrays.asList(101L, 102L))}))));
    }

    private static void print(String job, Object result) {
        System.out.println(job + ": " + JSON.toJSONStringWithDateFormat(result, "yyyy-MM-dd HH:mm"));
    }

    private static List<String> billnos(List<DynamicObject> bills) {
        return bills.stream().map(bill -> bill.getString("billno") + " " + bill.getString("billstatus"))
            .collect(Collectors.toList());
    }

    /** "2026-03-02" (00:00) or "2026-03-02T09:00", in the machine's time zone. */
    public static Date at(String text) {
        LocalDateTime time = text.length() == 10 ? LocalDate.parse(text).atStartOfDay() : LocalDateTime.parse(text);
        return Date.from(time.atZone(ZoneId.systemDefault()).toInstant());
    }

    /** A referenced object: just its id. */
    public static DynamicObject ref(long id) {
        DynamicObject reference = new DynamicObject();
        reference.set("id", id);
        return reference;
    }

    /** A bill "TP-id" of an attendance file, its person 1000 + file and org 1, filled in by other (applytyperadio 1). */
    public static DynamicObject bill(long id, String billstatus, long attfile, DynamicObject... entries) {
        DynamicObject bill = ref(id);
        bill.set("billno", "TP-" + id);
        bill.set("billstatus", billstatus);
        bill.set("isnottrip", false);
        bill.set("ischange", false);
        bill.set("applytyperadio", "1");
        bill.set("attfile", ref(attfile));
        bill.set("attfilebasef7", ref(attfile * 10));
        bill.set("personid", ref(1000 + attfile));
        bill.set("org", ref(1));
        bill.getDynamicObjectCollection("entryentity").addAll(Arrays.asList(entries));
        return bill;
    }

    public static DynamicObject entry(long id, String startdate, String enddate, String startmethod) {
        DynamicObject entry = ref(id);
        entry.set("startdate", at(startdate));
        entry.set("enddate", at(enddate));
        entry.set("startmethod", startmethod);
        entry.set("endmethod", "1");
        DynamicObject busitriptype = ref(1);
        busitriptype.set("name", "公出");
        entry.set("busitriptype", busitriptype);
        return entry;
    }

    /** Stores a bill as the host's form does: validated first, which fills triptime, unit and owndate. */
    public static void save(DynamicObject bill) {
        new TripSdkServiceImpl().validateTpDy(Arrays.asList(bill), "wtam");
        new HRBaseServiceHelper("wtam_busitripbill").save(new DynamicObject[]{bill});
    }

    public static PersonHasBillVo person(long id, long attPersonId, String startDate, String endDate) {
        PersonHasBillVo request = new PersonHasBillVo();
        request.setId(id);
        request.setAttPersonId(attPersonId);
        request.setStartDate(startDate == null ? null : at(startDate));
        request.setEndDate(endDate == null ? null : at(endDate));
        return request;
    }

    public static BusitripBillQueryParam param(String startDate, String endDate, String properties) {
        BusitripBillQueryParam param = new BusitripBillQueryParam();
        param.setStartDate(startDate == null ? null : at(startDate));
        param.setEndDate(endDate == null ? null : at(endDate));
        param.setProperties(properties);
        return param;
    }
}
