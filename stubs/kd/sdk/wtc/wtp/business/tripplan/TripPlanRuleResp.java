/*
 * Stand-in for the SDK's trip plan answer: the plan of an attendance file on a date.
 */
package kd.sdk.wtc.wtp.business.tripplan;

import java.util.Date;

public class TripPlanRuleResp {

    private Long attFileBoId;
    private Date date;
    private Long tripPlanId;

    public Long getAttFileBoId() {
        return attFileBoId;
    }

    public void setAttFileBoId(Long attFileBoId) {
        this.attFileBoId = attFileBoId;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Long getTripPlanId() {
        return tripPlanId;
    }

    public void setTripPlanId(Long tripPlanId) {
        this.tripPlanId = tripPlanId;
    }
}
