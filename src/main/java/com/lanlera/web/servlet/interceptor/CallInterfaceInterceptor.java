/*
 * Records a context and a monitoring line for each Spring MVC call. preHandle creates a
 * RequestContext in RequestContextHolder, chooses a log trace id, and stores the path, client IP,
 * language and appId. afterCompletion reads that same context back, logs it as MonitorInfo JSON on
 * one line, and then clears the context and the trace id. The two methods work as a pair, because
 * afterCompletion relies on the context that preHandle stored.
 */
package com.lanlera.web.servlet.interceptor;

import cn.hutool.extra.servlet.ServletUtil;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanlera.client.context.RequestContext;
import com.lanlera.client.context.RequestContextHolder;
import com.lanlera.client.model.MonitorInfo;
import com.lanlera.client.system.SystemUtil;
import com.lanlera.log.logback.layout.converter.ExtJsonConverter;
import com.lanlera.log.logback.layout.converter.LogTraceIdConverter;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.skywalking.apm.toolkit.trace.TraceContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class CallInterfaceInterceptor extends HandlerInterceptorAdapter {

    private static final Logger log = LoggerFactory.getLogger(CallInterfaceInterceptor.class);

    static final String IGNORED_TRACE = "Ignored_Trace";

    public final static String ELASTIC_TRACE_ID = "trace.id";

    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        RequestContext context = new RequestContext();
        RequestContextHolder.setContext(context);

        context.setStartTime(System.currentTimeMillis());

        // Cleared first so that an id left over from an earlier request cannot carry into this
        // one.
        LogTraceIdConverter.resetLogTraceId();

        String logTraceId = "";

        // getCopyOfContextMap returns null when nothing has been put into the MDC.
        Map mdc = MDC.getCopyOfContextMap();
        if (mdc != null) {
            //获取elastic apm的traceId
            if(mdc.get(ELASTIC_TRACE_ID) != null) {
                logTraceId = String.valueOf(mdc.get(ELASTIC_TRACE_ID));
                LogTraceIdConverter.setLogTraceId(logTraceId);
            }
        }

        //如果logTraceId为空白，使用skywalking的traceId
        if (StringUtils.isBlank(logTraceId)) {
            // Reached only when the MDC held no non-blank trace.id. The SkyWalking id is the
            // second choice and is skipped if it is blank or equals IGNORED_TRACE.
            logTraceId = TraceContext.traceId();
            if(StringUtils.isNotBlank(logTraceId) && !IGNORED_TRACE.equals(logTraceId)) {
                LogTraceIdConverter.setLogTraceId(logTraceId);
            }
        }

        String ip = ServletUtil.getClientIP(request);
        String path = request.getServletPath();
        context.setService(path);
        context.setSourceIp(ip);
        // Read from the converter rather than from logTraceId, so the context holds whatever the
        // converter reports after the steps above.
        context.setLogTraceId(LogTraceIdConverter.getCurrentLogTraceId());
        context.setLanguage(ServletUtil.getHeader(request, "Accept-Language", "utf-8"));

        log.info("request url:{}, ip:{}", path, ip);
        // appId is taken from query or form parameters when any exist. Only when there are none is
        // the body read, and its appId is used if the body is a JSON object.
        if (!request.getParameterMap().isEmpty()) {
            log.info("request params:{}", JSON.toJSONString(request.getParameterMap()));
            context.setAppId(request.getParameter("appId"));
        } else {
            String body = ServletUtil.getBody(request);
            if (JSONUtil.isJsonObj(body)) {
                context.setAppId(JSONObject.parseObject(body).getString("appId"));
            }
        }

        return true;
    }

    public void afterCompletion( HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        RequestContext context = RequestContextHolder.getContext();
        context.setEndTime(System.currentTimeMillis());

        MonitorInfo monitorInfo = new MonitorInfo();
        monitorInfo.setRequestService(context.getService());
        // The response time is in milliseconds. For example, a start of 1000 and an end of 1250
        // give 250.
        monitorInfo.setResponseTime(context.getEndTime() - context.getStartTime());
        monitorInfo.setResponseSystem(SystemUtil.getSystemConfig().getName());
        // Optional values are copied only when present; otherwise those MonitorInfo fields stay
        // unset.
        if (StringUtils.isNotBlank(context.getAppId())) {
            monitorInfo.setAppId(context.getAppId());
        }
        if (context.getState() != null) {
            monitorInfo.setResponseState(context.getState());
        }
        if (StringUtils.isNotBlank(context.getResponseCode())) {
            monitorInfo.setResponseCode(context.getResponseCode());
        }
        if (StringUtils.isNotBlank(context.getResponseMessage())) {
            monitorInfo.setResponseMessage(context.getResponseMessage());
        }

        // The JSON is set only around the empty log call, so it is attached to that single line
        // and not to any later one.
        ExtJsonConverter.setExtJson(JSON.toJSONString(monitorInfo));
        log.info("");
        ExtJsonConverter.resetExtJson();

        // Both are cleared last so that the next request handled does not inherit this context or
        // trace id.
        RequestContextHolder.remove();
        LogTraceIdConverter.resetLogTraceId();
    }
}
