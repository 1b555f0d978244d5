/*
 * Stand-in for the company library com.lanlera.client, which no registry serves: only the members
 * this project calls.
 */
package com.lanlera.client.context;

/**
 * Binds the RequestContext to the thread that serves the request.
 */
public class RequestContextHolder {
    private static final ThreadLocal<RequestContext> CONTEXT = new ThreadLocal<>();

    public static RequestContext getContext() {
        return CONTEXT.get();
    }

    public static void setContext(RequestContext context) {
        CONTEXT.set(context);
    }

    public static void remove() {
        CONTEXT.remove();
    }
}
