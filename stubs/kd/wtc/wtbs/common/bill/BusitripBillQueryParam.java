/*
 * Stand-in for the WTC base module's trip bill query parameter.
 */
package kd.wtc.wtbs.common.bill;

import java.util.Date;

/**
 * Mutable query settings; queryOriginal defaults to false and the other three to null.
 */
public class BusitripBillQueryParam {

    private Date startDate;
    private Date endDate;
    private String properties;
    private boolean queryOriginal;

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public boolean isQueryOriginal() {
        return queryOriginal;
    }

    public void setQueryOriginal(boolean queryOriginal) {
        this.queryOriginal = queryOriginal;
    }
}
