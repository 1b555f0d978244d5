/*
 * Stand-in for the company library com.lanlera.log, which no registry serves: only the members
 * this project calls.
 */
package com.lanlera.log.logback.layout.converter;

import ch.qos.logback.classic.pattern.ClassicConverter;
import ch.qos.logback.classic.spi.ILoggingEvent;

/**
 * Logback converter that writes the ext JSON set on the logging thread, or nothing.
 */
public class ExtJsonConverter extends ClassicConverter {
    private static final ThreadLocal<String> EXT_JSON = new ThreadLocal<>();

    public static void setExtJson(String extJson) {
        EXT_JSON.set(extJson);
    }

    public static void resetExtJson() {
        EXT_JSON.remove();
    }

    @Override
    public String convert(ILoggingEvent event) {
        String extJson = EXT_JSON.get();
        return extJson == null ? "" : extJson;
    }
}
