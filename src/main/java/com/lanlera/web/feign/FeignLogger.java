package com.lanlera.web.feign;

import org.slf4j.Logger;

/**
 * Writes Feign's request and response logging at info level through the SLF4J logger it is given.
 */
public class FeignLogger extends feign.Logger {

    private final Logger logger;

    public FeignLogger(Logger logger) {
        this.logger = logger;
    }

    @Override
    protected void log(String configKey, String format, Object... args) {
        if (logger.isInfoEnabled()) {
            logger.info(String.format(methodTag(configKey) + format, args));
        }
    }
}
