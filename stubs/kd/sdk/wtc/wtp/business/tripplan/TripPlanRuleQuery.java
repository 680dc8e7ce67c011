/*
 * Stand-in for the SDK's trip plan query: an attendance file on a date.
 */
package kd.sdk.wtc.wtp.business.tripplan;

import java.util.Date;

public class TripPlanRuleQuery {

    private Long attFileBoId;
    private Date date;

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
}
