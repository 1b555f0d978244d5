/*
 * Intercepts every response body before it is written and logs it as JSON. When the body, or the
 * data inside an ApiResponse wrapper, is a Response, it copies that Response's state, success
 * flag, code and message into the current thread's RequestContext. The body itself is returned
 * unchanged in every branch.
 */
package com.lanlera.web.servlet.response;

import com.alibaba.fastjson.JSON;
import com.lanlera.client.context.RequestContext;
import com.lanlera.client.context.RequestContextHolder;
import com.lanlera.client.model.ApiResponse;
import com.lanlera.client.model.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.MethodParameter;
import org.springframework.http.MediaType;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

public class ResponseHandler implements ResponseBodyAdvice {
    private static final Logger log = LoggerFactory.getLogger(ResponseHandler.class);

    public ResponseHandler() {
        log.info("init ResponseHandler...");
    }

    @Override
    public boolean supports(MethodParameter methodParameter, Class converterType) {
        // Returning true makes this advice apply to every controller return type and every
        // converter.
        return true;
    }

    @Override
    public Object beforeBodyWrite(Object body, MethodParameter methodParameter, MediaType mediaType,
                                  Class converterType,
                                  ServerHttpRequest serverHttpRequest, ServerHttpResponse serverHttpResponse) {
        // Actuator endpoints bypass both the logging and the context update.
        if (serverHttpRequest.getURI().getPath().startsWith("/actuator/")) {
            return body;
        }
        log.info("response data:{}", JSON.toJSONString(body));
        RequestContext context = RequestContextHolder.getContext();
        // Without a context there is nowhere to record the outcome, so the body passes through
        // untouched.
        if (context == null) {
            log.debug("RequestContext is null");
            return body;
        }
        Object data = body;
        // An ApiResponse is unwrapped one level only, so a Response nested any deeper is not
        // inspected.
        if (body instanceof ApiResponse) {
            data = ((ApiResponse) body).getData();
        }
        if (data instanceof Response) {
            context.setState(((Response) data).getState());
            context.setSuccess(((Response) data).success());
            context.setResponseCode(((Response) data).getCode());
            context.setResponseMessage(((Response) data).getMessage());
        }
        return body;
    }
}
