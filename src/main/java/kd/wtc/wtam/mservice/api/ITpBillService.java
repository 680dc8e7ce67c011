/*
 * Contract of the trip-application bill service: a default query and a duty-date query, each
 * driven by a BusitripBillQueryParam, discarding the bills of given attendance files, the default
 * permission parameter, and TpBillVo lists per Long key for an AttFilesTpBillReq.
 */
package kd.wtc.wtam.mservice.api;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.common.bill.BillPermQueryParam;
import kd.wtc.wtbs.common.bill.BusitripBillQueryParam;
import kd.wtc.wtbs.common.model.bill.tp.TpBillVo;
import kd.wtc.wtbs.common.model.bill.tp.rpc.AttFilesTpBillReq;

/**
 * 出差申请单微服务: 查询、废弃及权限参数
 */
public interface ITpBillService {

    List<DynamicObject> defaultQuery(BusitripBillQueryParam busitripBillQueryParam);

    void discardBill(List<Long> attFileIdList);

    List<DynamicObject> queryRealTimeByDutyDate(BusitripBillQueryParam param);

    BillPermQueryParam getDefaultPerm();

    Map<Long, List<TpBillVo>> getTpBillInfoByAttFileBoids(AttFilesTpBillReq requestParam);
}
