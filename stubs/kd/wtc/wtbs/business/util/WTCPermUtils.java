/*
 * Stand-in for the WTC base module's permission utilities. The user sees all orgs, unless the
 * system property wtc.permorgs lists org ids (comma-separated): then just those.
 */
package kd.wtc.wtbs.business.util;

import java.util.Arrays;
import java.util.stream.Collectors;

import kd.bos.permission.api.HasPermOrgResult;

public class WTCPermUtils {

    public static HasPermOrgResult getAllPermOrgs(String appId, String entityNumber) {
        String permOrgs = System.getProperty("wtc.permorgs");
        if (permOrgs == null || permOrgs.trim().isEmpty()) {
            return new HasPermOrgResult(true, null);
        }
        return new HasPermOrgResult(false,
            Arrays.stream(permOrgs.split(",")).map(org -> Long.valueOf(org.trim())).collect(Collectors.toList()));
    }
}
