/*
 * Declares a Feign client for the service registered as scc. Calling getDict posts the wrapped
 * DictRequest to /dict/get and reads back a Response holding a list of DictResponse entries.
 */
package com.lanlera.web.feign.client;

import com.lanlera.client.model.Request;
import com.lanlera.client.model.Response;
import com.lanlera.web.feign.client.fallback.SccApiFallbackFactory;
import com.lanlera.web.feign.client.req.DictRequest;
import com.lanlera.web.feign.client.res.DictResponse;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The contextId keeps this client's Feign configuration apart from the other scc clients, and
 * failed calls are answered through SccApiFallbackFactory.
 */
@FeignClient(value = "scc", contextId = "sccDictClient", fallbackFactory = SccApiFallbackFactory.class, primary = false)
public interface SccDictClient {

    /**
     * 获取字典
     */
    @RequestMapping(value = "/dict/get", method = RequestMethod.POST)
    public Response<List<DictResponse>> getDict(@RequestBody Request<DictRequest> request);


}
