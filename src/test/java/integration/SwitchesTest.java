/*
 * Boots a bare Spring Boot service to check the library's on/off switches. With
 * lanlera.web.enabled=false, no bean whose type lies under com.lanlera may be registered. With the
 * five per-component switches off, exactly those five beans must be missing while the Feign cache
 * service stays. Each test builds and closes its own context, so the tests share no state.
 */
package integration;

import com.lanlera.web.exception.ExceptionHandle;
import com.lanlera.web.feign.cache.FeignCacheService;
import com.lanlera.web.servlet.WebMvcConfig;
import com.lanlera.web.servlet.filter.RequestFilter;
import com.lanlera.web.servlet.request.RequestHandler;
import com.lanlera.web.servlet.response.ResponseHandler;

import java.util.Arrays;
import java.util.Objects;

import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

import static org.assertj.core.api.Assertions.assertThat;

class SwitchesTest {

    /**
     * No component scan is declared here, so every bean in the context comes from
     * auto-configuration, including what the library contributes.
     */
    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class Service {
    }

    @Test
    void libraryOff() {
        // Port 0 lets the embedded server take any free port.
        try (ConfigurableApplicationContext context = new SpringApplicationBuilder(Service.class).run("--server.port=0", "--lanlera.web.enabled=false",
                "--spring.autoconfigure.exclude=com.alicp.jetcache.autoconfigure.JetCacheAutoConfiguration")) {
            // getType gives null when a bean's type can't be determined, so those beans are
            // dropped before the package-name check.
            assertThat(Arrays.stream(context.getBeanDefinitionNames()).map(context::getType).filter(Objects::nonNull))
                    .noneMatch(type -> type.getName().startsWith("com.lanlera"));
        }
    }

    @Test
    void singleBeansOff() {
        try (ConfigurableApplicationContext context = new SpringApplicationBuilder(Service.class).run("--server.port=0",
                "--lanlera.web.web-mvc-configurer.enabled=false", "--lanlera.web.request-filter.enabled=false",
                "--lanlera.web.exception-handler.enabled=false", "--lanlera.web.request-handler.enabled=false",
                "--lanlera.web.response-handler.enabled=false")) {
            // This service has no switch among the five, so exactly one instance shows the rest of
            // the library still starts.
            assertThat(context.getBeansOfType(FeignCacheService.class)).hasSize(1);
            for (Class<?> type : Arrays.asList(WebMvcConfig.class, RequestFilter.class, ExceptionHandle.class,
                    RequestHandler.class, ResponseHandler.class)) {
                // getBeansOfType also matches subclasses, so an empty map means no bean of this
                // type or any subtype is registered.
                assertThat(context.getBeansOfType(type)).isEmpty();
            }
        }
    }
}
