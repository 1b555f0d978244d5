package integration;

import com.lanlera.web.feign.cache.FeignCacheService;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.test.context.TestPropertySource;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Without the mock client, as in production, the service's own load balancer finds scc.
 */
@TestPropertySource(properties = {"lanlera.web.mock.enabled=false", "spring.cloud.loadbalancer.ribbon.enabled=false"})
class LoadBalancerTest extends ExampleTest {

    @Resource
    FeignCacheService feignCacheService;

    @Test
    void dictionaryReachesScc() {
        long before = sccCalls("/dict/get");

        assertThat(feignCacheService.getDictMap("lb", "state")).containsOnlyKeys("1");
        assertThat(sccCalls("/dict/get")).isEqualTo(before + 1);
    }
}
