/*
 * Serves trip-application bills to other services: default and date-windowed queries through
 * BusitripBillUnifyQueryService, discarding bills of attendance files, a default permission
 * parameter, and lookups by attendance file converted to TpBillVo objects. queryRealTimeByDutyDate
 * widens the caller's date range, queries, filters back on the original range and then restores
 * the dates on the caller's param. getTpBillInfoByAttFileBoids validates its request, loads full
 * bills in a padded window, converts them with convertToVo and groups them by attendance file.
 * auditingStatusList is the only shared state and is never modified.
 */
package kd.wtc.wtam.mservice;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtam.business.busitrip.BusitripBillUnifyQueryService;
import kd.wtc.wtam.mservice.api.ITpBillService;
import kd.wtc.wtbs.business.bill.BillDiscardService;
import kd.wtc.wtbs.business.util.WTCDynamicObjectUtils;
import kd.wtc.wtbs.common.bill.BillPermQueryParam;
import kd.wtc.wtbs.common.bill.BusitripBillQueryParam;
import kd.wtc.wtbs.common.enums.bill.unify.UnifyBillEnum;
import kd.wtc.wtbs.common.lang.WTCBizException;
import kd.wtc.wtbs.common.model.bill.BillVo;
import kd.wtc.wtbs.common.model.bill.tp.TpBillEntryEntityVo;
import kd.wtc.wtbs.common.model.bill.tp.TpBillVo;
import kd.wtc.wtbs.common.model.bill.tp.rpc.AttFilesTpBillReq;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.WTCStringUtils;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wtbs.common.util.third.collect.Sets;

public class TpBillService implements ITpBillService {

    private static final Log LOG = LogFactory.getLog(TpBillService.class);
    /**
     * 参与查询的单据状态
     */
    private final List<String> auditingStatusList = Collections.unmodifiableList(Arrays.asList("D", "B",
        "C"));

    @Override
    public List<DynamicObject> defaultQuery(BusitripBillQueryParam busitripBillQueryParam) {
        BusitripBillUnifyQueryService busitripBillUnifyQueryService =
            new BusitripBillUnifyQueryService(busitripBillQueryParam);
        // Each call builds a new query service bound to the given param.
        return busitripBillUnifyQueryService.getBillOfDefault();
    }

    @Override
    public void discardBill(List<Long> attFileIdList) {
        // Discarding is delegated to the shared bill discard service under this entity's key.
        BillDiscardService.getInstance().discardBill(attFileIdList, "wtam_busitripbill");
    }

    @Override
    public List<DynamicObject> queryRealTimeByDutyDate(BusitripBillQueryParam param) {
        Date startDate = param.getStartDate();
        Date endDate = param.getEndDate();
        // 范围为空的时候直接返回默认查询结果
        if (param.getStartDate() == null && param.getEndDate() == null) {
            return this.defaultQuery(param);
        }
        boolean unPassDateCheck = (param.getStartDate() != null && param.getEndDate() == null)
            || (param.getEndDate() != null && param.getStartDate() == null);
        if (unPassDateCheck) {
            throw new KDBizException(ResManager.loadKDString("“开始时间”与“结束时间”不能为空。",
                "TpBillService_0", "wtc-wtam-mservice"));
        }
        // 查询范围前后各扩展2天
        param.setStartDate(WTCDateUtils.addDays(startDate, -2));
        // Together with the start date above, the query window is padded by two days each side,
        // and the exact range is applied afterwards; e.g. 10–12 Mar is queried as 8–14 Mar and
        // then filtered by 10–12 Mar.
        param.setEndDate(WTCDateUtils.addDays(endDate, 2));

        // 返回字段新增属性，排重处理
        String properties = param.getProperties();
        // Only when the caller named properties are the fields needed for date filtering appended;
        // the set removes duplicates but loses order, so the joined list can come out in any
        // order. The extended properties and the queryOriginal flag stay on the caller's param
        // after return, unlike the dates.
        if (HRStringUtils.isNotEmpty(properties)) {
            String newProperties = WTCStringUtils.joinOnComma(new String[]{properties, "attfile", "entryentity",
                "entryentity.startdate", "entryentity.enddate", "entryentity.startmethod"});
            String[] split = newProperties.split(",");
            Set<String> newPropertiesSet = Sets.newHashSet(split);
            param.setProperties(String.join(",", newPropertiesSet));
            param.setQueryOriginal(false);
        }
        BusitripBillUnifyQueryService busitripBillUnifyQueryService =
            new BusitripBillUnifyQueryService(param);
        List<DynamicObject> billOfDefault = busitripBillUnifyQueryService.getBillOfDefault();
        LOG.info("TpBillService_queryRealTimeByDutyDate default.size = {}", billOfDefault.size());
        // Filtering uses the unpadded dates saved before widening, converted to LocalDate.
        List<DynamicObject> afterFilterDy = busitripBillUnifyQueryService.filterRealTimeByDutyDate(
            billOfDefault, WTCDateUtils.toLocalDate(startDate), WTCDateUtils.toLocalDate(endDate));
        LOG.info("TpBillService_queryRealTimeByDutyDate afterFilterDy.size = {}", afterFilterDy.size());
        // Restores the caller's dates, which were overwritten for the query; if the query or
        // filter throws, this step is skipped.
        param.setStartDate(startDate);
        param.setEndDate(endDate);
        return afterFilterDy;
    }

    @Override
    public BillPermQueryParam getDefaultPerm() {
        // Permission scope is the current user on this app and entity, checked on the org field,
        // with no extra parameters.
        return new BillPermQueryParam(RequestContext.get().getCurrUserId(), "wtam", "wtam_busitripbill",
            "org", "47150e89000000ac", Collections.emptyMap());
    }

    @Override
    public Map<Long, List<TpBillVo>> getTpBillInfoByAttFileBoids(AttFilesTpBillReq requestParam) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("TpBillService.getTpBillInfoByAttFileBoids.requestParam:{}", requestParam);
        }
        Date startDate = requestParam.getStartDate();
        Date endDate = requestParam.getEndDate();
        // All four inputs are required; any missing one is logged and rejected with
        // WTCBizException before any query runs.
        if (WTCCollections.isEmpty(requestParam.getAttFileBoIds()) || Objects.isNull(startDate)
            || Objects.isNull(endDate) || Objects.isNull(requestParam.getBillStateEnum())) {
            LOG.warn("requestParam 参数不合法！{}", requestParam);
            throw new WTCBizException("requestParam param err.");
        }
        // The range is padded one day each way, and the window below keeps entries ending on or
        // after the padded start and starting strictly before the padded end; e.g. request 10–12
        // Mar keeps an entry 8–9 Mar but not one starting 13 Mar.
        startDate = WTCDateUtils.addDays(startDate, -1);
        endDate = WTCDateUtils.addDays(endDate, 1);

        // 获取范围条件
        QFilter dateTimeFilter = new QFilter("entryentity.enddate", ">=", startDate)
            .and(new QFilter("entryentity.startdate", "<", endDate));
        // 获取审核状态
        List<String> billStatusList = auditingStatusList;
        // VALIDATED narrows to status C; every other state uses D, B and C.
        if (requestParam.getBillStateEnum() == AttFilesTpBillReq.BILL_STATE.VALIDATED) {
            billStatusList = Collections.singletonList("C");
        }

        QFilter billStatusFilter = new QFilter("billstatus", "in", billStatusList)
            .and("isnottrip", "=", Boolean.FALSE);
        QFilter attFileBoFilter = new QFilter("attfile", "in", requestParam.getAttFileBoIds());

        // 查询出差申请单
        DynamicObject[] tpBillDys = new HRBaseServiceHelper("wtam_busitripbill").loadDynamicObjectArray(
            new QFilter[]{dateTimeFilter, billStatusFilter, attFileBoFilter});

        // 转换出差申请单
        List<TpBillVo> tpBillVos = convertToVo(tpBillDys);
        if (LOG.isDebugEnabled()) {
            LOG.debug("TpBillService.getTpBillInfoByAttFileBoids.result:{}", tpBillVos);
        }
        // Files with no matching bill have no key in the map; each list keeps the load order of
        // its bills.
        return tpBillVos.stream().collect(Collectors.groupingBy(BillVo::getAttFileBoId));
    }

    /**
     * Copies header fields and every entry present in each loaded bill. Each entry also carries
     * its bill number and attendance file id and is tagged as a TP bill, so it can be used apart
     * from its parent.
     */
    private List<TpBillVo> convertToVo(DynamicObject[] dys) {
        List<TpBillVo> tpBillVos = Lists.newArrayListWithExpectedSize(dys.length);

        for (DynamicObject dyn : dys) {
            TpBillVo tpBillVo = new TpBillVo();
            tpBillVo.setId(dyn.getLong("id"));
            tpBillVo.setBillNo(dyn.getString("billno"));
            tpBillVo.setAttPersonId(dyn.getLong("personid.id"));
            tpBillVo.setParentId(dyn.getLong("parent"));
            tpBillVo.setAttFileBoId(dyn.getLong("attfile.id"));
            tpBillVo.setAttFileVid(dyn.getLong("attfilebasef7.id"));
            DynamicObjectCollection entryEntities = dyn.getDynamicObjectCollection("entryentity");
            List<TpBillEntryEntityVo> entities = Lists.newArrayListWithCapacity(entryEntities.size());
            for (DynamicObject entryEntity : entryEntities) {
                TpBillEntryEntityVo tpBillEntryEntityVo = new TpBillEntryEntityVo();
                tpBillEntryEntityVo.setBillNo(tpBillVo.getBillNo());
                tpBillEntryEntityVo.setAttFileBoid(tpBillVo.getAttFileBoId());
                // 1.分录ID
                tpBillEntryEntityVo.setId(entryEntity.getLong("id"));
                // 2.单据类型
                tpBillEntryEntityVo.setUnifyBillEnum(UnifyBillEnum.TP);
                // 3.业务日期
                tpBillEntryEntityVo.setOwnDate(entryEntity.getDate("owndate"));
                // 4.出差类型
                tpBillEntryEntityVo.setTpTypeId(WTCDynamicObjectUtils.getBaseDataId(entryEntity, "busitriptype"));
                // 5.开始计算方式
                tpBillEntryEntityVo.setStartMethod(entryEntity.getString("startmethod"));
                // 6.结束计算方式
                tpBillEntryEntityVo.setEndMethod(entryEntity.getString("endmethod"));
                // 7.开始时间
                tpBillEntryEntityVo.setStartDate(entryEntity.getDate("startdate"));
                // 8.结束时间
                tpBillEntryEntityVo.setEndDate(entryEntity.getDate("enddate"));

                entities.add(tpBillEntryEntityVo);
            }
            tpBillVo.setEntryEntities(entities);

            tpBillVos.add(tpBillVo);
        }
        return tpBillVos;
    }
}
