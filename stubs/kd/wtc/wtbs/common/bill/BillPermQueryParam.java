/*
 * Stand-in for the WTC base module's permission parameter of a bill query.
 */
package kd.wtc.wtbs.common.bill;

import java.util.Map;

/**
 * All six fields are final and set only by the constructor; the customParams map is stored as
 * passed.
 */
public class BillPermQueryParam {

    private final long userId;
    private final String appId;
    private final String entityNumber;
    private final String orgProperty;
    private final String permItemId;
    private final Map<String, Object> customParams;

    public BillPermQueryParam(long userId, String appId, String entityNumber, String orgProperty, String permItemId,
        Map<String, Object> customParams) {
        this.userId = userId;
        this.appId = appId;
        this.entityNumber = entityNumber;
        this.orgProperty = orgProperty;
        this.permItemId = permItemId;
        this.customParams = customParams;
    }

    public long getUserId() {
        return userId;
    }

    public String getAppId() {
        return appId;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public String getOrgProperty() {
        return orgProperty;
    }

    public String getPermItemId() {
        return permItemId;
    }

    public Map<String, Object> getCustomParams() {
        return customParams;
    }
}
