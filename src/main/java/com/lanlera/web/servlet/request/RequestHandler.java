package com.lanlera.web.servlet.request;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.MethodParameter;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.web.servlet.mvc.method.annotation.RequestBodyAdviceAdapter;

/**
 * Runs for every request body that a controller reads, and logs it; the body itself is passed on
 * unchanged.
 */
public class RequestHandler extends RequestBodyAdviceAdapter {
    private static final Logger log = LoggerFactory.getLogger(RequestHandler.class);

    public RequestHandler() {
        log.info("init RequestHandler...");
    }

    @Override
    public boolean supports(MethodParameter methodParameter, Type targetType,
                            Class<? extends HttpMessageConverter<?>> converterType) {
        return true;
    }

    @Override
    public Object afterBodyRead(Object body, HttpInputMessage inputMessage, MethodParameter parameter,
                                Type targetType, Class<? extends HttpMessageConverter<?>> converterType) {
        log.info("request data:{}", JSON.toJSONString(body));
        return body;
    }
}
