/*
 * Listens for CacheRefreshEvent and clears Feign-side caches on the shared lazyTraceExecutor pool,
 * so the publishing thread is not held up. The cacheType picks the listener: DICT or MOCK_URL.
 */
package com.lanlera.web.event;

import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanlera.web.feign.cache.FeignCacheService;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class PlatFormRefreshHandler {
    private static final Logger log = LoggerFactory.getLogger(PlatFormRefreshHandler.class);
    @Resource
    private FeignCacheService feignCacheService;

    /**
     * 清除字典相关的缓存信息
     */
    @Async("lazyTraceExecutor")
    @EventListener(condition = "#event.cacheType.equals('DICT')")
    public void dict(CacheRefreshEvent event) {
        // The condition calls equals on cacheType, so events must carry a non-null type.
        log.info("Refresh Cache {}", event.getCacheType());
        // Only a JSON object key is acted on; other keys are logged and then ignored. For
        // {"language":"en","dictType":"status"} this deletes the en/status entry, and a missing
        // field reaches deleteDictCache as the string "null".
        if (JSONUtil.isJsonObj(event.getCacheKey())) {
            JSONObject object = JSON.parseObject(event.getCacheKey());
            feignCacheService.deleteDictCache(String.valueOf(object.get("language")),
                    String.valueOf(object.get("dictType")));
        }
    }

    /**
     * mock接口刷新
     */
    @Async("lazyTraceExecutor")
    @EventListener(condition = "#event.cacheType.equals('MOCK_URL')")
    public void mock(CacheRefreshEvent event) {
        log.info("Refresh Cache {}", event.getCacheType());
        feignCacheService.deleteMockUrl(event.getCacheKey());
    }
}
