/*
 * Base for components that run work on a bounded thread pool built from constructor settings. It
 * offers a check for whether the pool is saturated and shuts the pool down when Spring destroys
 * the bean. Subclasses use the protected threadPool directly. Its threads come from a factory that
 * logs any exception escaping a task.
 */
package com.lanlera.web.thread;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;

abstract public class BaseAsynchronousCmd implements DisposableBean {
    private static final Logger log = LoggerFactory.getLogger(BaseAsynchronousCmd.class);
    protected ThreadPoolExecutor threadPool;

    protected int corePoolSize;
    protected int maximumPoolSize;
    protected long keepAliveTime;
    protected int workQueueSize;

    protected int maxSize;

    public BaseAsynchronousCmd(int corePoolSize, int maximumPoolSize, long keepAliveTime, int workQueueSize) {
        this.corePoolSize = corePoolSize;
        this.maximumPoolSize = maximumPoolSize;
        this.keepAliveTime = keepAliveTime;
        this.workQueueSize = workQueueSize;
        // Capacity counts every thread plus every queue slot, so 10 threads and a queue of 100
        // give 110.
        this.maxSize = maximumPoolSize + workQueueSize;
        // Once the queue is full and all threads are busy, CallerRunsPolicy runs the task on the
        // submitting thread instead of rejecting it.
        threadPool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(workQueueSize), new ThreadPoolExecutor.CallerRunsPolicy());
        // Core threads also expire after keepAliveTime idle seconds, and this call throws if
        // keepAliveTime is zero or less.
        threadPool.allowCoreThreadTimeOut(true);
        threadPool.setThreadFactory(new HandlerThreadFactory());
    }

    /**
     * 队列中等待的任务数与活动线程数之和是否已达上限
     *
     * @return 达到或超过上限时为 true
     */
    protected boolean isOutOfRange() {
        int queueSize = threadPool.getQueue().size();
        int active = threadPool.getActiveCount();
        int poolRunCount = queueSize + active;
        // Both counts are separate snapshots, so the result is only approximate while tasks start
        // and finish.
        return poolRunCount >= maxSize;
    }

    static class HandlerThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setUncaughtExceptionHandler(new UncaughtExceptionHandlerExt());
            return t;
        }
    }

    static class UncaughtExceptionHandlerExt implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            log.error("UncaughtException", e);
        }
    }

    @Override
    public void destroy() {
        log.info("start shutdown thread pool");
        if (threadPool != null) {
            // Queued tasks still run after shutdown, but this method does not wait for them to
            // finish.
            threadPool.shutdown();
        }
        log.info("end shutdown thread pool");
    }
}
