/*
 * Servlet-only bean definitions for MVC setup, a request filter, controller advice for exceptions,
 * requests and responses, and Feign request, mock and decoding support. Each bean backs off when
 * the context already holds a bean of its type, and most can be switched off by setting a
 * lanlera.web.*.enabled property to false.
 */
package com.lanlera.web;

import com.lanlera.web.exception.ExceptionHandle;
import com.lanlera.web.feign.FeignMockClient;
import com.lanlera.web.feign.FeignRequestInterceptor;
import com.lanlera.web.feign.FeignResponseDecoder;
import com.lanlera.web.servlet.WebMvcConfig;
import com.lanlera.web.servlet.filter.RequestFilter;
import com.lanlera.web.servlet.request.RequestHandler;
import com.lanlera.web.servlet.response.ResponseHandler;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.servlet.mvc.method.RequestMappingInfoHandlerMapping;

/**
 * Only servlet-based web apps get these beans; reactive or non-web contexts skip the whole class.
 */
@ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.SERVLET)
@Configuration
public class LanleraWebConfig {
    public LanleraWebConfig() {
    }

    @ConditionalOnProperty(name = "lanlera.web.web-mvc-configurer.enabled", matchIfMissing = true)
    @ConditionalOnMissingBean
    @Bean
    public WebMvcConfig webMvcConfigurer() {
        return new WebMvcConfig();
    }

    @ConditionalOnProperty(name = "lanlera.web.request-filter.enabled", matchIfMissing = true)
    @ConditionalOnMissingBean
    @Bean
    public RequestFilter requestFilter() {
        return new RequestFilter();
    }

    /**
     * The handler mapping is injected so ExceptionHandle can look up which controller method a
     * failed request targeted. Any other ExceptionHandle bean, including a subclass, suppresses
     * this default.
     */
    @ConditionalOnProperty(name = "lanlera.web.exception-handler.enabled", matchIfMissing = true)
    @ConditionalOnMissingBean
    @Bean
    public ExceptionHandle exceptionHandle(RequestMappingInfoHandlerMapping requestMappingInfoHandlerMapping) {
        // ExceptionHandle carries no @ControllerAdvice itself, so this local subclass adds it; the
        // instance becomes advice only because it is registered as a bean here, and its
        // constructor captures the method parameter.
        @ControllerAdvice
        class DefaultExceptionHandle extends ExceptionHandle {
            public DefaultExceptionHandle() {
                super(requestMappingInfoHandlerMapping);
            }
        }
        return new DefaultExceptionHandle();
    }

    @ConditionalOnProperty(name = "lanlera.web.request-handler.enabled", matchIfMissing = true)
    @ConditionalOnMissingBean
    @Bean
    public RequestHandler requestHandler() {
        // Same pattern: an empty local subclass exists only to attach @ControllerAdvice to the
        // registered RequestHandler.
        @ControllerAdvice
        class DefaultRequestHandler extends RequestHandler {

        }
        return new DefaultRequestHandler();
    }

    @ConditionalOnProperty(name = "lanlera.web.response-handler.enabled", matchIfMissing = true)
    @ConditionalOnMissingBean
    @Bean
    public ResponseHandler responseHandler() {
        // Same pattern for ResponseHandler.
        @ControllerAdvice
        class DefaultResponseHandler extends ResponseHandler {

        }
        return new DefaultResponseHandler();
    }

    /**
     * No property switch: the interceptor is always registered unless another
     * FeignRequestInterceptor bean exists.
     */
    @ConditionalOnMissingBean
    @Bean
    FeignRequestInterceptor requestInterceptor() {
        return new FeignRequestInterceptor();
    }

    /**
     * Unlike the beans above, absent property means off: the mock client needs
     * lanlera.web.mock.enabled set to a value other than false.
     */
    @ConditionalOnProperty(name = "lanlera.web.mock.enabled")
    @ConditionalOnMissingBean
    @Bean
    FeignMockClient mockFeignClient() {
        return new FeignMockClient();
    }

    /**
     * Also off unless lanlera.web.response-decoder is present with a value other than false.
     */
    @ConditionalOnProperty(name = "lanlera.web.response-decoder")
    @ConditionalOnMissingBean
    @Bean
    FeignResponseDecoder feignResponseDecoder() {
        return new FeignResponseDecoder();
    }
}
