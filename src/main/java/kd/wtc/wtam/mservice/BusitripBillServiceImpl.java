/*
 * Answers business-trip questions for attendance: which trip entries of one attendance file fall
 * in a date range, and which attendance files or persons have a trip bill on or around a date.
 * Each public method builds a QFilter on the wtam_busitripbill entity through HRBaseServiceHelper,
 * runs one or two queries, and then narrows or maps the rows in memory. getBusitripbill tests each
 * entry with check and tags it with a form id from getFormId. hasBtBill merges two queries, one
 * per start-method group, through getHasBill, getBillStatusFilter and getCustomData.
 * auditStatusList is the only shared state and is read-only.
 */
package kd.wtc.wtam.mservice;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtam.mservice.api.IBusitripBillService;
import kd.wtc.wtbs.business.model.EffectiveEntityVo;
import kd.wtc.wtbs.business.model.PersonHasBillVo;
import kd.wtc.wtbs.business.util.WTCPermUtils;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wtbs.common.util.third.collect.Maps;

public class BusitripBillServiceImpl implements IBusitripBillService {

    private static final Log LOG = LogFactory.getLog(BusitripBillServiceImpl.class);
    /**
     * 参与查询的单据状态
     */
    private final List<String> auditStatusList = Collections.unmodifiableList(Arrays.asList("D", "B",
        "C"));

    @Override
    public List<EffectiveEntityVo> getBusitripbill(Long attfileId, Date startDate, Date endDate) {
        // Moves endDate to the end time of its day, so an entry starting late on the last
        // requested day still overlaps; e.g. with range 1–5 Mar, an entry starting 5 Mar 18:00
        // passes check because endDate now lies after it.
        endDate = WTCDateUtils.getDayEndTime(endDate);
        HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("wtam_busitripbill");
        //  个人相关、为正式单据、不忽略
        QFilter filter = new QFilter("attfile.id", "=", attfileId).and("billstatus", "=", "C")
            .and("isnottrip", "=", Boolean.FALSE);
        //  无全部组织权限时按有权限的组织过滤
        HasPermOrgResult allPermOrgs = WTCPermUtils.getAllPermOrgs("wtam", "wtam_busitripbill");
        // The org condition is added only for a user without all-org permission whose org list is
        // non-null; otherwise no org limit applies. The result of and() is not kept, so this
        // relies on and() extending filter itself.
        if (!allPermOrgs.hasAllOrgPerm() && allPermOrgs.getHasPermOrgs() != null) {
            filter.and("org", "in", allPermOrgs.getHasPermOrgs());
        }
        // Bill-level match: an entry whose span overlaps the range, or whose owndate lies inside
        // it. The owndate branch can bring in bills whose entries do not overlap by start and end;
        // the per-entry check below drops those entries.
        QFilter dateFilter = new QFilter("entryentity.startdate", "<=", endDate).and("entryentity.enddate", ">=", startDate);
        QFilter owndate = new QFilter("entryentity.owndate", ">=", startDate).and("entryentity.owndate", "<=", endDate);
        dateFilter = dateFilter.or(owndate);
        filter.and(dateFilter);
        // 按分录开始时间排序
        DynamicObject[] tripBillDys = hrBaseServiceHelper.query("id,billno,ischange,applytyperadio," +
            "entryentity.startdate,entryentity.enddate,busitriptype.name,entryentity.triptime,entryentity.unit",
            new QFilter[]{filter}, "entryentity.startdate");
        ArrayList<EffectiveEntityVo> effectiveEntityVoList = new ArrayList<>();
        //查询出来数据后,根据时间维度去判断
        for (DynamicObject tripBillDy : tripBillDys) {
            DynamicObjectCollection entryentity = tripBillDy.getDynamicObjectCollection("entryentity");
            // The form id depends only on header fields, so it is computed once per bill and
            // shared by all its kept entries.
            String formId = getFormId(tripBillDy);
            // 只保留与查询区间重叠的分录
            for (DynamicObject dynamicObject : entryentity) {
                Date entryStartDate = dynamicObject.getDate("startdate");
                Date entryEndDate = dynamicObject.getDate("enddate");
                // One result is produced per overlapping entry, so a bill with three matching
                // entries yields three objects with the same id and billno.
                if (check(entryStartDate, entryEndDate, startDate, endDate)) {
                    EffectiveEntityVo effectiveEntityVo = new EffectiveEntityVo();
                    effectiveEntityVo.setId(tripBillDy.getLong("id"));
                    effectiveEntityVo.setStartDate(dynamicObject.getDate("startdate"));
                    effectiveEntityVo.setEndDate(dynamicObject.getDate("enddate"));
                    effectiveEntityVo.setBillno(tripBillDy.getString("billno"));
                    effectiveEntityVo.setChildType(dynamicObject.getString("busitriptype.name"));
                    effectiveEntityVo.setFormId(formId);
                    effectiveEntityVo.setApplyTime(dynamicObject.getBigDecimal("triptime"));
                    effectiveEntityVo.setUnit(dynamicObject.getString("unit"));
                    effectiveEntityVoList.add(effectiveEntityVo);
                }
            }
        }
        // Serialising the whole list is costly, so it happens only when debug logging is on.
        if (LOG.isDebugEnabled()) {
            LOG.debug("BusitripBillServiceImpl.getBusitripbill fileId = {} startDate = {} " +
                "endDate = {} effectiveEntityVoList={}", attfileId, startDate, endDate, JSON.toJSONString
                (effectiveEntityVoList));
        }

        return effectiveEntityVoList;
    }

    /**
     * Inclusive overlap test: the spans overlap unless one ends strictly before the other starts,
     * so touching endpoints count. Example: query 1–5 Mar and entry 5–7 Mar gives true; entry 6–7
     * Mar gives false because its start is after endDate. Any null date gives false.
     */
    private boolean check(Date entryStartDate, Date entryEndDate, Date startDate, Date endDate) {
        // 任一时间为空时视为不重叠
        if (entryStartDate == null || entryEndDate == null || startDate == null || endDate == null) {
            return false;
        }

        // 没有重叠仅有 2种情况:
        // 查询开始时间晚于出差结束时间, 或出差开始时间晚于查询结束时间
        if (startDate.compareTo(entryEndDate) > 0 || entryStartDate.compareTo(endDate) > 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 根据出差主单是否存在有效的出差主单-出差明细行
     */
    @Override
    public Map<Long, Boolean> hasBtBill(List<Long> attfileboIds, Date effectdate) {
        // Each requested file gets true or false only when at least one file has a bill; if none
        // matched, the map is returned empty, without false entries.
        Map<Long, Boolean> result = new HashMap<>(4);
        HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("wtam_busitripbill");
        QFilter filterBill = getBillStatusFilter(attfileboIds);
        // Keeps entries that start or are still running on or after effectdate; e.g. a trip from
        // 1–10 Mar with effectdate 5 Mar matches through its end date.
        QFilter dateFilter = new QFilter("entryentity.startdate", ">=", effectdate);
        QFilter enddateDateFilter = new QFilter("entryentity.enddate", ">=", effectdate);
        // 开始时间大于等于 or 结束时间大于等于
        QFilter secondFilter = dateFilter.or(enddateDateFilter);
        // 只查询开始方式为1、2的分录
        List<String> startMethodList = Lists.newArrayListWithCapacity(16);
        startMethodList.add("1");
        startMethodList.add("2");
        // Start methods 1 and 2 are matched on entry dates here; method 3 is matched on owndate in
        // getCustomData.
        QFilter startMethodFilter = new QFilter("entryentity.startmethod", "in", startMethodList);
        filterBill.and(startMethodFilter);
        // filterBill has been extended in place with the method and date conditions, which is why
        // getHasBill builds a fresh status filter instead of reusing it.
        DynamicObject[] query = hrBaseServiceHelper.query("attfile.id", new QFilter[]{filterBill.and(secondFilter)});
        // 合并开始方式为3且业务日期不早于生效日期的单据
        List<Long> hasbill = getHasBill(attfileboIds, query, effectdate, hrBaseServiceHelper);

        if (!WTCCollections.isEmpty(hasbill)) {
            for (Long attfilebo : attfileboIds) {
                // hasbill can hold the same file more than once, once per matching bill from
                // either query; contains is unaffected by such duplicates.
                if (hasbill.contains(attfilebo)) {
                    result.put(attfilebo, true);
                } else {
                    result.put(attfilebo, false);
                }
            }
        }
        return result;
    }

    /**
     * Collects attendance file ids from the start-method-3 query it runs itself, then from the
     * method 1/2 result already executed. Either array may be null or empty and is then skipped;
     * duplicates are kept.
     */
    private List<Long> getHasBill(List<Long> attfileboIds, DynamicObject[] query, Date effectdate, HRBaseServiceHelper hrBaseServiceHelper) {
        List<Long> hasBillList = Lists.newArrayListWithCapacity(16);
        QFilter qFilter = getBillStatusFilter(attfileboIds);
        DynamicObject[] dynamicObjects = getCustomData(qFilter, effectdate, hrBaseServiceHelper);
        if (dynamicObjects != null && dynamicObjects.length != 0) {
            hasBillList.addAll(Arrays.stream(dynamicObjects).map(e -> e.getLong("attfile.id")).collect(Collectors.toList()));
        }
        if (query != null && query.length != 0) {
            hasBillList.addAll(Arrays.stream(query).map(e -> e.getLong("attfile.id")).collect(Collectors.toList()));
        }
        return hasBillList;
    }

    /**
     * 抽象出通用的根据主档查询出差申请单
     * 并排除虚出差控件
     *
     * @param attfileboIds 主档id
     * @return 查询条件
     */
    private QFilter getBillStatusFilter(List<Long> attfileboIds) {
        // Status D, B or C with isnottrip false. Each call returns a new filter, which matters
        // because callers extend the returned filter in place.
        return new QFilter("attfile.id", "in", attfileboIds)
            .and("billstatus", "in", auditStatusList)
            .and("isnottrip", "=", Boolean.FALSE);
    }

    /**
     * 查询开始方式为自定义(3)的流程数据
     */
    private DynamicObject[] getCustomData(QFilter qFilter, Date effectdate, HRBaseServiceHelper hrBaseServiceHelper) {
        //自定义的只需要过滤业务日期即可
        QFilter owndateFilter = new QFilter("entryentity.owndate", ">=", effectdate);
        QFilter customFilter = new QFilter("entryentity.startmethod", "=", "3");
        // Adds the conditions to the caller's qFilter itself, so a filter passed here cannot be
        // reused afterwards without these extra terms.
        qFilter.and(customFilter).and(owndateFilter);
        return hrBaseServiceHelper.query("attfile.id", new QFilter[]{qFilter});
    }

    /**
     * 根据主单是否是自主申报主单和是否是变更主单获取表单标识的方法
     * 自主申报主单对应的单据表单标识：wtam_busiselfbillchange。只适用于变更
     * 自主申报主单对应的单据表单标识：wtam_busitripselfbill。只适用于创建
     * 非自主申报：变更wtam_busibillchange新增wtam_busitripbill
     *
     * @param tripBillDy 出差单主单对象
     * @return 表单标识
     */
    private static String getFormId(DynamicObject tripBillDy) {
        // Used when applytyperadio is neither 0 nor 1, e.g. null. Mapping: 0 with ischange gives
        // wtam_busiselfbillchange, 1 with ischange wtam_busibillchange, 0 without
        // wtam_busitripselfbill, 1 without wtam_busitripbill.
        String formId = "wtam_busitripbill";
        boolean ischange = tripBillDy.getBoolean("ischange");
        String applytyperadio = tripBillDy.getString("applytyperadio");
        if(HRStringUtils.equals(applytyperadio, "0") && ischange) { // 自助端
            formId = "wtam_busiselfbillchange";
        } else if(HRStringUtils.equals(applytyperadio, "1") && ischange) {
            formId = "wtam_busibillchange";
        }else if(HRStringUtils.equals(applytyperadio, "0") && !ischange) { //自主申报
            formId = "wtam_busitripselfbill";
        }else if(HRStringUtils.equals(applytyperadio, "1") && !ischange) {
            formId = "wtam_busitripbill";
        }
        return formId;
    }

    /**
     * Marks each request whose person has a trip entry overlapping that request's own span, keyed
     * by the request's getId; requests with no match are left out of the map rather than set to
     * false.
     */
    public Map<Long,Boolean> personHasBtBill(List<PersonHasBillVo> personHasBillVoList) {
            // The envelope of all requests bounds one database query; e.g. requests 1–3 Mar and
            // 10–12 Mar give 1–12 Mar, so a trip on 5–6 Mar is fetched but then matches neither
            // request below.
            Date minDate = null;
            Date maxDate = null;
            for (PersonHasBillVo personHasBillVo : personHasBillVoList) {
                Date startDate = personHasBillVo.getStartDate();
                if (startDate != null && (minDate == null || minDate.compareTo(startDate) > 0)) {
                    minDate = startDate;
                }
                Date endDate = personHasBillVo.getEndDate();
                if (endDate != null && (maxDate == null || maxDate.compareTo(endDate) < 0)) {
                    maxDate = endDate;
                }
            }

            List<Long> personIdList = personHasBillVoList.stream().map(PersonHasBillVo::getAttPersonId).collect(Collectors.toList());
            HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("wtam_busitripbill");
            QFilter filter = new QFilter("personid.id", "in", personIdList).and("billstatus",
                "in", auditStatusList).and("isnottrip",
                "=", Boolean.FALSE);
            QFilter startFilter = new QFilter("entryentity.startdate", "<=", maxDate);
            QFilter endFilter = new QFilter("entryentity.enddate", ">=", minDate);
            QFilter dateFilter = startFilter.and(endFilter);
            // Entry fields are read as flat columns, so each row is handled as one entry's dates
            // together with its person id.
            DynamicObject[] dys = hrBaseServiceHelper.queryOriginalArray("entryentity.startdate, entryentity.enddate, personid.id",
                new QFilter[]{filter.and(dateFilter)});

            Map<Long,Boolean> resultMap = Maps.newHashMapWithExpectedSize(dys.length);
        for(DynamicObject dy : dys){
            Date billStartDate = dy.getDate("entryentity.startdate");
            Date billEndDate = dy.getDate("entryentity.enddate");
            long billPersonId = dy.getLong("personid.id");

            for (PersonHasBillVo personHasBillVo : personHasBillVoList){
                // Inclusive overlap per request; a request with a null start or end never matches
                // here.
                if (personHasBillVo.getAttPersonId() == billPersonId
                    &&personHasBillVo.getStartDate()!=null&&personHasBillVo.getEndDate()!=null &&
                    (personHasBillVo.getEndDate().compareTo(billStartDate) >= 0
                        && personHasBillVo.getStartDate().compareTo(billEndDate) <= 0)){
                    resultMap.put(personHasBillVo.getId(),Boolean.TRUE);
                }
            }
        }
        return resultMap;
    }
}
