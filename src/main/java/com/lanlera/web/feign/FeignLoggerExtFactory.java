/*
 * Supplies Spring Cloud OpenFeign with one logger per client type; each call wraps an SLF4J logger
 * named after that type in a FeignLogger.
 */
package com.lanlera.web.feign;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cloud.openfeign.FeignLoggerFactory;

public class FeignLoggerExtFactory implements FeignLoggerFactory {

    private static final Logger log = LoggerFactory.getLogger(FeignLoggerExtFactory.class);

    public FeignLoggerExtFactory() {
        log.info("init FeignLoggerFactory...");
    }

    @Override
    public feign.Logger create(Class<?> type) {
        return new FeignLogger(LoggerFactory.getLogger(type));
    }
}
