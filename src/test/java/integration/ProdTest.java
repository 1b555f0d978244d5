package integration;

import com.lanlera.web.feign.cache.FeignCacheService;

import example.ExampleClient;
import example.PageController;

import java.net.UnknownHostException;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.util.ReflectionTestUtils;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

@ActiveProfiles("prod")
@TestPropertySource(properties = "lanlera.web.template=/pages/")
class ProdTest extends ExampleTest {

    @Resource
    FeignCacheService feignCacheService;
    @Resource
    ExampleClient exampleClient;
    @Resource
    PageController pageController;

    @Test
    void callsGoOutUnchangedAndSccFailureFallsBack() {
        int before = SCC.received.size();

        assertThat(feignCacheService.getDictMap("en", "gender")).isEmpty();
        assertThatThrownBy(exampleClient::mocked).hasRootCauseInstanceOf(UnknownHostException.class);
        assertThat(SCC.received).hasSize(before);
    }

    @Test
    void templateRootPathFromProperty() {
        assertThat(ReflectionTestUtils.getField(pageController, "templateRootPath")).isEqualTo("/pages/");
    }
}
