/*
 * Supplies the fallback for the scc clients. Each failure is logged with its cause at error level,
 * and then the one shared SccApiFallback instance is returned.
 */
package com.lanlera.web.feign.client.fallback;

import feign.hystrix.FallbackFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class SccApiFallbackFactory implements FallbackFactory<Object> {

    private static final Logger log = LoggerFactory.getLogger(SccApiFallbackFactory.class);

    /**
     * Built once per factory and reused for every failure, which works because it holds no fields.
     */
    SccApiFallback fallback = new SccApiFallback();

    @Override
    public Object create(Throwable throwable) {
        log.error("fallback",throwable);
        return fallback;
    }
}
