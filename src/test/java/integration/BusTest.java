package integration;

import com.lanlera.web.feign.cache.FeignCacheService;

import java.util.function.BooleanSupplier;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.cloud.bus.SpringCloudBusClient;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.support.MessageBuilder;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * A CacheRefreshEvent from another service, as JSON on the bus's input.
 */
class BusTest extends ExampleTest {

    @Resource
    FeignCacheService feignCacheService;
    @Resource(name = SpringCloudBusClient.INPUT)
    MessageChannel busInput;

    @Test
    void dictRefreshAsksSccAgainForThatEntryOnly(CapturedOutput output) throws Exception {
        feignCacheService.getDictMap("fr", "gender");
        feignCacheService.getDictMap("fr", "state");
        long before = sccCalls("/dict/get");

        refresh("DICT", "not json", output);
        feignCacheService.getDictMap("fr", "gender");
        assertThat(sccCalls("/dict/get")).isEqualTo(before);

        refresh("DICT", "{\\\"language\\\":\\\"fr\\\",\\\"dictType\\\":\\\"gender\\\"}", output);
        feignCacheService.getDictMap("fr", "gender");
        feignCacheService.getDictMap("fr", "state");
        assertThat(sccCalls("/dict/get")).isEqualTo(before + 1);
        assertThat(output).containsPattern("\\[platform-executor-\\d+] .* : delete cache:fr-gender");
    }

    @Test
    void mockUrlRefreshAsksSccAgain(CapturedOutput output) throws Exception {
        String url = "http://example/hello/refreshed";
        feignCacheService.getMockUrl(url);
        feignCacheService.getMockUrl(url);
        long before = sccCalls("/getMockUrl");

        refresh("MOCK_URL", url, output);
        feignCacheService.getMockUrl(url);
        assertThat(sccCalls("/getMockUrl")).isEqualTo(before + 1);
    }

    private void refresh(String cacheType, String cacheKey, CapturedOutput output) throws InterruptedException {
        int handled = count(output.getOut(), "Refresh Cache " + cacheType);
        busInput.send(MessageBuilder.withPayload("{\"type\":\"CacheRefreshEvent\",\"originService\":\"other:8080:1\","
                + "\"destinationService\":\"**\",\"id\":\"" + System.nanoTime() + "\",\"cacheType\":\"" + cacheType
                + "\",\"cacheKey\":\"" + cacheKey + "\"}").setHeader("contentType", "application/json").build());
        await(() -> count(output.getOut(), "Refresh Cache " + cacheType) > handled);
        Thread.sleep(100);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }

    private static int count(String text, String part) {
        return text.split(part, -1).length - 1;
    }
}
