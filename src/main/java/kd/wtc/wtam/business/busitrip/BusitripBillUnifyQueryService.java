/*
 * The module's own unified query of trip-application bills (wtam_busitripbill): getBillOfDefault
 * runs the default query for one BusitripBillQueryParam, and filterRealTimeByDutyDate narrows
 * its bills to those with an entry on the exact duty dates.
 */
package kd.wtc.wtam.business.busitrip;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.bill.BusitripBillQueryParam;
import kd.wtc.wtbs.common.util.WTCDateUtils;

/**
 * Only getBillOfDefault reads the parameter; filterRealTimeByDutyDate works on whatever bills and
 * dates it is handed.
 */
public class BusitripBillUnifyQueryService {

    /**
     * 参与查询的单据状态
     */
    private static final List<String> AUDIT_STATUS_LIST = Collections.unmodifiableList(Arrays.asList("D", "B",
        "C"));

    private final BusitripBillQueryParam param;

    public BusitripBillUnifyQueryService(BusitripBillQueryParam param) {
        this.param = param;
    }

    /**
     * 默认查询: 有效状态且不忽略的单据, 有查询区间时只取分录与区间重叠的单据
     */
    public List<DynamicObject> getBillOfDefault() {
        // Bills pass only with a billstatus among AUDIT_STATUS_LIST and isnottrip false, so bills
        // flagged isnottrip never come back.
        QFilter filter = new QFilter("billstatus", "in", AUDIT_STATUS_LIST).and("isnottrip", "=", Boolean.FALSE);
        // The date condition applies only when both dates are set; otherwise the dates are
        // ignored.
        if (param.getStartDate() != null && param.getEndDate() != null) {
            // Overlap: range 1–5 Mar keeps an entry of 2–4 Mar (start no later than the range end,
            // end no earlier than the range start) and drops one of 20–21 Mar.
            filter.and("entryentity.startdate", "<=", param.getEndDate())
                .and("entryentity.enddate", ">=", param.getStartDate());
        }
        HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("wtam_busitripbill");
        QFilter[] filters = new QFilter[]{filter};
        // The flag picks queryOriginalArray or query; both are given the fields named by
        // getProperties and the one filter.
        DynamicObject[] bills = param.isQueryOriginal()
            ? hrBaseServiceHelper.queryOriginalArray(param.getProperties(), filters)
            : hrBaseServiceHelper.query(param.getProperties(), filters);
        return Arrays.asList(bills);
    }

    /**
     * 保留有分录按天与 startDate..endDate 重叠的单据, 两端均包含
     */
    public List<DynamicObject> filterRealTimeByDutyDate(List<DynamicObject> bills, LocalDate startDate,
        LocalDate endDate) {
        // Times are cut to dates, so both ends count by day: an entry of 5 Mar 18:00–6 Mar passes
        // for 1–5 Mar. A bill with no entries fails anyMatch and is dropped; the input order is
        // kept.
        return bills.stream().filter(bill -> bill.getDynamicObjectCollection("entryentity").stream()
            .anyMatch(entry -> !WTCDateUtils.toLocalDate(entry.getDate("startdate")).isAfter(endDate)
                && !WTCDateUtils.toLocalDate(entry.getDate("enddate")).isBefore(startDate)))
            .collect(Collectors.toList());
    }
}
