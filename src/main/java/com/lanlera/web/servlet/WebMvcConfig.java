package com.lanlera.web.servlet;

import com.lanlera.web.servlet.interceptor.CallInterfaceInterceptor;

import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Registers CallInterfaceInterceptor for every request.
 */
public class WebMvcConfig implements WebMvcConfigurer {

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(new CallInterfaceInterceptor());
    }
}
