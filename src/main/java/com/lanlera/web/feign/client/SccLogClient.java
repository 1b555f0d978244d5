/*
 * Declares a Feign client whose insertLog posts a LogRequest, wrapped in Request, to the insertLog
 * path of the scc service and returns an untyped Response.
 */
package com.lanlera.web.feign.client;

import com.lanlera.client.model.Request;
import com.lanlera.client.model.Response;
import com.lanlera.web.feign.client.fallback.SccApiFallbackFactory;
import com.lanlera.web.feign.client.req.LogRequest;

import javax.validation.Valid;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Shares the scc service name and fallback factory with the dict and mock clients, while its own
 * contextId keeps its configuration separate.
 */
@FeignClient(value = "scc", contextId = "sccLogClient", fallbackFactory = SccApiFallbackFactory.class, primary = false)
public interface SccLogClient {

    /**
     * 记录日志
     */
    @RequestMapping(value = "insertLog", method = RequestMethod.POST)
    public Response insertLog(@Valid @RequestBody Request<LogRequest> request);


}
