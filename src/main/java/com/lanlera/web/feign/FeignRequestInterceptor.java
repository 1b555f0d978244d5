/*
 * Adjusts every outgoing Feign request template. When called on a thread bound to a servlet
 * request, it forwards that request's Accept-Language header. It always sets the template target
 * to the Feign target's URL.
 */
package com.lanlera.web.feign;

import com.lanlera.web.feign.cache.FeignCacheService;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class FeignRequestInterceptor implements RequestInterceptor {

    private static final Logger log = LoggerFactory.getLogger(FeignRequestInterceptor.class);

    public static final String PROD = "prod";

    @Resource
    private FeignCacheService feignCacheService;

    public FeignRequestInterceptor() {
        log.info("init FeignRequestInterceptor...");
    }

    @Override
    public void apply(RequestTemplate requestTemplate) {
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        // Attributes are null outside a web request thread, for example in scheduled or async
        // work, so no header is copied then.
        if (attributes != null) {
            HttpServletRequest request = attributes.getRequest();
            requestTemplate.header("Accept-Language", request.getHeader("Accept-Language"));
        }
        // Runs whether or not a servlet request is present.
        requestTemplate.target(requestTemplate.feignTarget().url());
    }

}
