/*
 * Stand-in for the WTC base module's business exception.
 */
package kd.wtc.wtbs.common.lang;

import kd.bos.exception.KDBizException;

public class WTCBizException extends KDBizException {

    public WTCBizException(String message) {
        super(message);
    }
}
