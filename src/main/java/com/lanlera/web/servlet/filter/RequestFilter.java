/*
 * Replaces each incoming request with a RequestWrapper before the rest of the chain runs, so every
 * later filter and servlet sees the wrapper. init and destroy only log.
 */
package com.lanlera.web.servlet.filter;

import com.lanlera.web.servlet.request.RequestWrapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequestFilter implements Filter {

    private static final Logger log = LoggerFactory.getLogger(RequestFilter.class);

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        // A servlet request's parameter map cannot be modified, so it is copied into a HashMap.
        // The copy is shallow and shares its String[] values with the original.
        Map<String, String[]> params = new HashMap<>(request.getParameterMap());
        // The cast throws ClassCastException for any request that is not an HttpServletRequest.
        request = new RequestWrapper((HttpServletRequest)request, params);
        chain.doFilter(request, response);
    }

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        log.info("init RequestFilter...");
    }

    @Override
    public void destroy() {
        log.info("destroy RequestFilter");
    }
}
