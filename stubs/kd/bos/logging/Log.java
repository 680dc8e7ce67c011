/*
 * Stand-in for the platform's log: hands each call on to SLF4J, with its {} placeholders.
 */
package kd.bos.logging;

import org.slf4j.Logger;

public class Log {

    private final Logger logger;

    Log(Logger logger) {
        this.logger = logger;
    }

    public boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }

    public void debug(String format, Object... arguments) {
        logger.debug(format, arguments);
    }

    public void info(String format, Object... arguments) {
        logger.info(format, arguments);
    }

    public void warn(String format, Object... arguments) {
        logger.warn(format, arguments);
    }
}
