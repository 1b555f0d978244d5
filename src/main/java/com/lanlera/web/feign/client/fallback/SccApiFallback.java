/*
 * Answers every method of the three scc Feign clients with the same reply. Each call ignores its
 * request and returns a Response built from CommonReturnCode.FALLBACK, so a failed remote call
 * gives callers a result object rather than an exception.
 */
package com.lanlera.web.feign.client.fallback;

import com.lanlera.client.constant.CommonReturnCode;
import com.lanlera.client.model.Request;
import com.lanlera.client.model.Response;
import com.lanlera.web.feign.client.SccDictClient;
import com.lanlera.web.feign.client.SccLogClient;
import com.lanlera.web.feign.client.SccMockClient;
import com.lanlera.web.feign.client.req.DictRequest;
import com.lanlera.web.feign.client.req.LogRequest;
import com.lanlera.web.feign.client.req.MockRequest;
import com.lanlera.web.feign.client.res.DictResponse;

import java.util.List;

import javax.validation.Valid;

/**
 * Implementing all three interfaces lets a single instance serve as the fallback for any of them.
 */
public class SccApiFallback implements SccDictClient, SccMockClient, SccLogClient {

    @Override
    public Response<List<DictResponse>> getDict(@Valid Request<DictRequest> request) {
        // Callers can tell this result from a real reply only by its return code, because the
        // request is never read.
        return Response.buildResult(CommonReturnCode.FALLBACK);
    }

    @Override
    public Response<String> getMockUrl(@Valid Request<MockRequest> request) {
        return Response.buildResult(CommonReturnCode.FALLBACK);
    }

    @Override
    public Response insertLog(@Valid Request<LogRequest> request) {
        return Response.buildResult(CommonReturnCode.FALLBACK);
    }
}
