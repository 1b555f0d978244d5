/*
 * Declares a Feign client that asks the scc service for a mock address. getMockUrl posts a
 * MockRequest, whose serviceId and service must both be non-blank, and reads a String out of the
 * Response.
 */
package com.lanlera.web.feign.client;

import com.lanlera.client.model.Request;
import com.lanlera.client.model.Response;
import com.lanlera.web.feign.client.fallback.SccApiFallbackFactory;
import com.lanlera.web.feign.client.req.MockRequest;

import javax.validation.Valid;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * When a call fails, SccApiFallbackFactory supplies the reply in place of the remote result.
 */
@FeignClient(value = "scc", contextId = "sccMockClient", fallbackFactory = SccApiFallbackFactory.class, primary = false)
public interface SccMockClient {
    /**
     * 获取mock地址
     */
    @RequestMapping(value = "getMockUrl", method = RequestMethod.POST)
    public Response<String> getMockUrl(@Valid @RequestBody Request<MockRequest> request);
}
