/*
 * Contract for trip entries of one attendance file between two dates, and a Boolean per id for a
 * list of file ids and one date.
 */
package kd.wtc.wtam.mservice.api;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.wtc.wtbs.business.model.EffectiveEntityVo;

/**
 * 出差单微服务: 按考勤档案查询出差分录
 */
public interface IBusitripBillService {

    List<EffectiveEntityVo> getBusitripbill(Long attfileId, Date startDate, Date endDate);

    Map<Long, Boolean> hasBtBill(List<Long> attfileboIds, Date effectdate);
}
