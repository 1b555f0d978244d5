/*
 * Auto-configuration that turns on component, Feign client, bus event and JetCache scanning for
 * com.lanlera packages, enables @Async, and supplies a shared executor plus Feign logging
 * defaults. The executor bean name lazyTraceExecutor is the name that async listeners such as
 * PlatFormRefreshHandler give in @Async, so renaming it breaks them.
 */
package com.lanlera.web;

import com.alicp.jetcache.anno.config.EnableCreateCacheAnnotation;
import com.alicp.jetcache.anno.config.EnableMethodCache;
import com.lanlera.web.feign.FeignLoggerExtFactory;

import feign.Logger;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.web.servlet.WebMvcAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.bus.jackson.RemoteApplicationEventScan;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.cloud.openfeign.FeignLoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * Switched off only when lanlera.web.enabled is set to false; absent property still activates
 * everything, including scans and async support for all com.lanlera packages. Set up before Spring
 * MVC, so that the advice beans of LanleraWebConfig exist when MVC looks for advice.
 */
@Configuration
@AutoConfigureBefore(WebMvcAutoConfiguration.class)
@ConditionalOnProperty(name = "lanlera.web.enabled", matchIfMissing = true)
@EnableConfigurationProperties(LanleraWebProperties.class)
@ComponentScan(basePackages = "com.lanlera")
@EnableFeignClients(basePackages = "com.lanlera")
@RemoteApplicationEventScan(basePackages = "com.lanlera")
@EnableMethodCache(basePackages = "com.lanlera")
@EnableCreateCacheAnnotation
@EnableAsync
public class LanleraWebAutoConfiguration {

    public LanleraWebAutoConfiguration() {
    }

    /**
     * 创建线程池
     */
    @Bean(value = "lazyTraceExecutor")
    public Executor getAsyncExecutor() {
        // Pool size follows the CPU count: with 4 processors, core is 4 and max is 9. Threads
        // beyond core only start once the 1000-slot queue is full, and those extra threads end
        // after 3 idle seconds. When the pool and the queue are both full, CallerRunsPolicy runs
        // the task on the submitting thread, so no task is dropped but the caller is slowed.
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        int core = Runtime.getRuntime().availableProcessors();
        executor.setCorePoolSize(core);
        executor.setMaxPoolSize(core * 2 + 1);
        executor.setKeepAliveSeconds(3);
        executor.setQueueCapacity(1000);
        executor.setThreadNamePrefix("platform-executor-");
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
        // 初始化线程
        executor.initialize();
        return executor;
    }

    /**
     * Replaces OpenFeign's logger factory with FeignLoggerExtFactory unless the application
     * defines its own.
     */
    @ConditionalOnMissingBean
    @Bean
    public FeignLoggerFactory feignLoggerFactory() {
        return new FeignLoggerExtFactory();
    }

    /**
     * FULL makes Feign log the headers, bodies and metadata of every request and response; define
     * a Logger.Level bean to lower it.
     */
    @ConditionalOnMissingBean(Logger.Level.class)
    @Bean
    Logger.Level feignLevel() {
        return Logger.Level.FULL;
    }

}
