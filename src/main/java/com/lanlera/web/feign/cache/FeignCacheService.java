/*
 * Fetches dictionary entries and mock URLs from remote clients and caches the results locally
 * through JetCache, keyed by the method arguments. getDictMap builds a map for one dictionary type
 * in remote order and overlays localized values from I18nConfig. getMockUrl asks the mock service
 * where a URL should be redirected; FeignMockClient calls it for every request it cannot answer
 * from local files. The delete methods drop the single cached entry for the same arguments.
 */
package com.lanlera.web.feign.cache;

import com.alicp.jetcache.anno.CacheInvalidate;
import com.alicp.jetcache.anno.CacheType;
import com.alicp.jetcache.anno.Cached;
import com.lanlera.client.model.Request;
import com.lanlera.client.model.Response;
import com.lanlera.client.system.I18nConfig;
import com.lanlera.client.system.SystemUtil;
import com.lanlera.web.feign.client.SccDictClient;
import com.lanlera.web.feign.client.SccMockClient;
import com.lanlera.web.feign.client.req.DictRequest;
import com.lanlera.web.feign.client.req.MockRequest;
import com.lanlera.web.feign.client.res.DictResponse;

import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.stereotype.Service;

@Service
public class FeignCacheService {

    private static final Logger log = LoggerFactory.getLogger(FeignCacheService.class);

    public static final String DICT = "DICT";
    public static final String MOCK_URL = "MOCK_URL";

    /**
     * Both clients are optional beans; when one is absent, its lookup returns an empty result
     * instead of failing.
     */
    @Autowired(required = false)
    private SccDictClient sccDictClient;
    @Autowired(required = false)
    private SccMockClient sccMockClient;
    @Resource
    I18nConfig i18nConfig;

    /**
     * 按语言和字典类型加载字典，本地缓存600秒后过期（不自动刷新，过期后由下一次请求重新加载）
     * @param language
     * @param dictType
     * @return Map<String, DictResponse>
     */
    @Cached(name = DICT, cacheType = CacheType.LOCAL, expire = 600, localLimit = 10000, cacheNullValue = true)
    public Map<String, DictResponse> getDictMap(String language, String dictType) {
        // A blank dictType also returns an empty map and logs the same warning.
        if (sccDictClient == null || StringUtils.isBlank(dictType)) {
            log.warn("scc not available");
            return new HashMap<>(0);
        }
        Request<DictRequest> request = new Request<>();
        DictRequest dictRequest = new DictRequest();
        dictRequest.setSystemCode(SystemUtil.getSystemConfig().getName());
        dictRequest.setDictType(dictType);
        request.setData(dictRequest);
        Response<List<DictResponse>> response = sccDictClient.getDict(request);
        // A failed response is only logged; its data, if any, is still used below.
        if (!response.success()) {
            log.warn("dict load fail:{}", response);
        }
        List<DictResponse> responseData = response.getData();
        if (responseData == null) {
            return new HashMap<>(0);
        }
        // The LinkedHashMap keeps the remote order. A repeated dictKey keeps its first position
        // but holds its last entry.
        Map<String, DictResponse> map = new LinkedHashMap<>(responseData.size());
        for (DictResponse dict : responseData) {
            map.put(dict.getDictKey(), dict);
        }
        // Overrides are looked up as language, then dictType, then dictKey, giving a value. Only
        // keys already present are changed: with language "en", type "gender" and override {"M":
        // "Male"}, the entry for key "M" gets value "Male". The DictResponse objects are modified
        // in place, and the modified map is what gets cached.
        if (StringUtils.isNotBlank(language)) {
            Map<String, Map<String, Map<String, String>>> localeDictMap = i18nConfig.getDict();
            if (localeDictMap != null) {
                Map<String, Map<String, String>> dictTypeMap = localeDictMap.get(language);
                if (dictTypeMap != null) {
                    Map<String, String> dictKeyMap = dictTypeMap.get(dictType);
                    if (dictKeyMap != null) {
                        dictKeyMap.forEach((key, value) -> {
                            DictResponse dict = map.get(key);
                            if (dict != null) {
                                dict.setDictValue(value);
                            }
                        });
                    }
                }
            }
        }
        return map;
    }

    /**
     * Evicts the DICT entry cached for exactly this language and dictType pair.
     */
    @CacheInvalidate(name = DICT)
    public void deleteDictCache(String language, String dictType) {
        log.info("delete cache:{}-{}", language, dictType);
    }


    /**
     * Null results are cached too, so a URL with no mock stays unmocked for up to 600 seconds
     * unless deleteMockUrl is called for it.
     */
    @Cached(name = MOCK_URL, cacheType = CacheType.LOCAL, expire = 600, localLimit = 10000, cacheNullValue = true)
    public String getMockUrl(String url) {
        if (sccMockClient == null) {
            log.warn("scc not available");
            return null;
        }
        // URLs on the mock service's own host, as named in SccMockClient's FeignClient annotation,
        // return null. This keeps the lookup request itself from being looked up.
        FeignClient[] feignClients = SccMockClient.class.getAnnotationsByType(FeignClient.class);
        if (feignClients.length > 0) {
            String host = feignClients[0].value();
            if (getHost(url).equals(host)) {
                return null;
            }
        }
        Request<MockRequest> request = new Request<>();
        MockRequest mockRequest = new MockRequest();
        mockRequest.setServiceId(SystemUtil.getSystemConfig().getName());
        // The full URL, query included, is sent as the service to look up.
        mockRequest.setService(url);
        request.setData(mockRequest);
        Response<String> mockUrlResponse = sccMockClient.getMockUrl(request);
        if (!mockUrlResponse.success()) {
            log.debug("mock exception:{}", url);
            return null;
        }
        String mockUrl = mockUrlResponse.getData();
        if (StringUtils.isBlank(mockUrl)) {
            return null;
        }
        return mockUrl;
    }

    @CacheInvalidate(name = MOCK_URL)
    public void deleteMockUrl(String url) {
        log.info("delete cache:{}", url);
    }

    private String getHost(String url) {
        try {
            return new URL(url).getHost();
        } catch (Exception e) {
            // An unparsable URL is compared as a whole string.
            return url;
        }
    }

}
