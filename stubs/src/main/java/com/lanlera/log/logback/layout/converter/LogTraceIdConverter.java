/*
 * Stand-in for the company library com.lanlera.log, which no registry serves: only the members
 * this project calls.
 */
package com.lanlera.log.logback.layout.converter;

import ch.qos.logback.classic.pattern.ClassicConverter;
import ch.qos.logback.classic.spi.ILoggingEvent;

/**
 * Logback converter that writes the trace id set on the logging thread, or nothing.
 */
public class LogTraceIdConverter extends ClassicConverter {
    private static final ThreadLocal<String> LOG_TRACE_ID = new ThreadLocal<>();

    public static void setLogTraceId(String logTraceId) {
        LOG_TRACE_ID.set(logTraceId);
    }

    public static void resetLogTraceId() {
        LOG_TRACE_ID.remove();
    }

    public static String getCurrentLogTraceId() {
        return LOG_TRACE_ID.get();
    }

    @Override
    public String convert(ILoggingEvent event) {
        String logTraceId = LOG_TRACE_ID.get();
        return logTraceId == null ? "" : logTraceId;
    }
}
