/*
 * Executes Feign HTTP calls and redirects them when the profile is not prod. At startup
 * afterPropertiesSet loads canned response bodies from a local directory into mockMap. For each
 * request, execute first answers from that map by URL path. Otherwise it rewrites the request URL
 * to one from FeignCacheService or, failing that, to a discovered service instance, then sends it
 * through the default client. In the prod profile requests pass through unchanged.
 */
package com.lanlera.web.feign;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.ReflectUtil;

import com.lanlera.client.system.SystemUtil;
import com.lanlera.web.LanleraWebProperties;
import com.lanlera.web.feign.cache.FeignCacheService;

import feign.Client;
import feign.Request;
import feign.Response;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.cloud.client.ServiceInstance;
import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.util.CollectionUtils;

public class FeignMockClient extends Client.Default implements InitializingBean {

    private static final Logger log = LoggerFactory.getLogger(FeignMockClient.class);

    public static final String PROD = "prod";

    @Resource
    private FeignCacheService feignCacheService;
    @Resource
    private DiscoveryClient discoveryClient;
    @Resource
    LanleraWebProperties properties;

    /**
     * Mock bodies keyed by file name before the first dot. The map is filled once in
     * afterPropertiesSet and only read afterwards.
     */
    private final Map<String, String> mockMap = new HashMap<>(50);

    public FeignMockClient() {
        // A null SSL socket factory and hostname verifier mean Client.Default applies no custom
        // HTTPS settings.
        super(null, null);
        log.info("init FeignMockClient...");
    }

    @Override
    public void afterPropertiesSet() {
        File mockFileDir = new File(properties.getMock().getLocalDataDir());
        if (mockFileDir.exists()) {
            File[] files = mockFileDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    String fileName = file.getName();
                    // The key is the name up to the first dot, so "api_user_info.json" maps to
                    // "api_user_info", the same key execute derives from path "/api/user/info".
                    // Files sharing that prefix overwrite each other, and the directory listing
                    // order decides which one wins.
                    String mockDataKey = fileName.split("\\.")[0];
                    String fileContent = FileUtil.readString(file, StandardCharsets.UTF_8.name());
                    // Only the two-character sequence newline-tab is stripped, and only for this
                    // log line; the stored content is untouched.
                    log.debug("init mock data:{}-{}", mockDataKey, fileContent.replaceAll("\n\t", ""));
                    mockMap.put(mockDataKey, fileContent);
                }
            } else {
                // listFiles gives an empty array for an empty directory and null when the path is
                // not a readable directory; either case leaves mockMap empty.
                log.warn("mock dir {} is null", properties.getMock().getLocalDataDir());
            }
        } else {
            log.warn("mock dir {} not exist", properties.getMock().getLocalDataDir());
        }
    }

    @Override
    public Response execute(Request request, Request.Options options) throws IOException {
        // The profile check ignores case, so "PROD" also skips all mocking.
        if (!PROD.equalsIgnoreCase(SystemUtil.getSystemConfig().getProfile())) {
            String url = request.url();
            String path = getPath(url);
            // Path "/api/user/info" becomes key "api_user_info": slashes turn into underscores and
            // the leading one is dropped. An empty path gives an empty key.
            String mockDataKey = StringUtils.substring(path.replaceAll("/", "_"), 1);
            String mockData = mockMap.get(mockDataKey);
            // Blank file content counts as no mock and falls through to the remote lookup.
            if (StringUtils.isNotBlank(mockData)) {
                log.info("local mock data:{}", mockData);
                return Response.builder()
                        .status(200)
                        .body(mockData, StandardCharsets.UTF_8)
                        .request(request)
                        .build();
            } else {
                String mockUrl = feignCacheService.getMockUrl(url);
                if (StringUtils.isBlank(mockUrl)) {
                    // With no mock URL, the service name in the URL host is resolved through
                    // discovery instead.
                    mockUrl = getRealUrl(url);
                } else {
                    log.info("mock request:{} -> {}", url, mockUrl);
                }
                // Request offers no setter for its URL, so the field is overwritten by reflection
                // before the inherited execute sends it.
                ReflectUtil.setFieldValue(request, "url", mockUrl);
                return super.execute(request, options);
            }
        } else {
            return super.execute(request, options);
        }
    }

    private String getPath(String url) {
        try {
            return new URL(url).getPath();
        } catch (Exception e) {
            // Falls back to the whole URL string when it cannot be parsed, so the mock key is then
            // built from the raw string.
            return url;
        }
    }

    private String getRealUrl(String url) {
        try {
            URL parsedUrl = new URL(url);
            String host = parsedUrl.getHost();
            List<ServiceInstance> instances = discoveryClient.getInstances(host);
            if (!CollectionUtils.isEmpty(instances)) {
                ServiceInstance serviceInstance = instances.get(0);
                String path = parsedUrl.getPath();
                return "http://" + serviceInstance.getHost() + ":"+ serviceInstance.getPort() + path + (StringUtils.isBlank(parsedUrl.getQuery()) ? "" : "?" + parsedUrl.getQuery());
            } else {
                log.warn("not found server {}", host);
                return url;
            }
        } catch (Exception e) {
            return url;
        }
    }

}
