package integration;

import com.lanlera.client.context.RequestContextHolder;
import com.lanlera.log.logback.layout.converter.LogTraceIdConverter;
import com.lanlera.web.exception.ExceptionHandle;
import com.lanlera.web.feign.FeignMockClient;
import com.lanlera.web.feign.FeignResponseDecoder;
import com.lanlera.web.servlet.WebMvcConfig;
import com.lanlera.web.servlet.filter.RequestFilter;
import com.lanlera.web.servlet.request.RequestHandler;
import com.lanlera.web.servlet.response.ResponseHandler;

import example.PageController;

import java.util.Arrays;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.context.ApplicationContext;
import org.springframework.http.MediaType;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MockMvc;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

class RequestSideTest extends ExampleTest {

    @Resource
    MockMvc mvc;
    @Resource
    ApplicationContext context;

    @Test
    void libraryActive() {
        for (Class<?> type : Arrays.asList(WebMvcConfig.class, RequestFilter.class, ExceptionHandle.class,
                RequestHandler.class, ResponseHandler.class, FeignMockClient.class, FeignResponseDecoder.class)) {
            assertThat(context.getBeansOfType(type)).hasSize(1);
        }
        assertThat(ReflectionTestUtils.getField(context.getBean(PageController.class), "templateRootPath"))
                .isEqualTo("/static/template/");
    }

    @Test
    void jsonBodyReachesControllerAndMonitorLineCarriesItsAppId(CapturedOutput output) throws Exception {
        mvc.perform(post("/users").servletPath("/users").contentType(MediaType.APPLICATION_JSON)
                .content("{\"appId\":\"app-1\",\"name\":\"ann\"}"))
                .andExpect(jsonPath("$.data.name").value("ann"));

        assertThat(output).contains("request data:{\"age\":0,\"name\":\"ann\"}")
                .contains("{\"appId\":\"app-1\",\"requestService\":\"/users\",\"responseCode\":\"0000\","
                        + "\"responseMessage\":\"success\",\"responseState\":200,\"responseSystem\":\"example\",\"responseTime\":");
        assertThat(RequestContextHolder.getContext()).isNull();
        assertThat(LogTraceIdConverter.getCurrentLogTraceId()).isNull();
        assertThat(SCC.received).anyMatch(call -> call.getString("body").contains("\"logUser\":\"ann\""));
    }

    @Test
    void appIdFromParametersAndApiResponseRecorded(CapturedOutput output) throws Exception {
        mvc.perform(get("/api").servletPath("/api").param("appId", "app-2")).andExpect(jsonPath("$.data.data").value("hello api"));

        assertThat(output).contains("{\"appId\":\"app-2\",\"requestService\":\"/api\",\"responseCode\":\"0000\"");
    }

    @Test
    void actuatorPassesUntouched(CapturedOutput output) throws Exception {
        mvc.perform(get("/actuator/health")).andExpect(status().isOk());

        assertThat(output).doesNotContain("response data");
    }

    @Test
    void errorsBecomeResponses() throws Exception {
        mvc.perform(get("/nope")).andExpect(status().isNotFound()).andExpect(jsonPath("$.code").value("1004"));
        mvc.perform(delete("/hello")).andExpect(status().isMethodNotAllowed()).andExpect(jsonPath("$.code").value("1005"));
        mvc.perform(post("/users").contentType(MediaType.TEXT_XML).content("<a/>"))
                .andExpect(status().isUnsupportedMediaType()).andExpect(jsonPath("$.code").value("1015"));
        mvc.perform(post("/users").contentType(MediaType.APPLICATION_JSON).content("{bad"))
                .andExpect(jsonPath("$.code").value("1001"));
        mvc.perform(get("/hello")).andExpect(jsonPath("$.code").value("1001"))
                .andExpect(jsonPath("$.message").value("Required String parameter 'name' is not present"));
        mvc.perform(post("/users").contentType(MediaType.APPLICATION_JSON).content("{\"name\":\" \",\"age\":-1}"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.code").value("1002"))
                .andExpect(jsonPath("$.detail[?(@.field == 'name')].issue").value("name must not be blank"))
                .andExpect(jsonPath("$.detail[?(@.field == 'age')].value").value("-1"));
        mvc.perform(post("/users").contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"admin\"}"))
                .andExpect(jsonPath("$.code").value("1002"))
                .andExpect(jsonPath("$.detail[0].issue").value("the name is reserved"));
        mvc.perform(get("/users/check").param("name", "admin")).andExpect(jsonPath("$.code").value("1002"))
                .andExpect(jsonPath("$.detail[0].issue").value("the name is reserved"));
        mvc.perform(get("/hello").param("name", "")).andExpect(jsonPath("$.code").value("1002"))
                .andExpect(jsonPath("$.detail[0].field").value("hello.name"));
        mvc.perform(get("/fail/biz")).andExpect(jsonPath("$.code").value("2001"))
                .andExpect(jsonPath("$.detail").value("user exists"));
        mvc.perform(get("/fail/duplicate")).andExpect(jsonPath("$.code").value("2001"));
        mvc.perform(get("/fail/data")).andExpect(jsonPath("$.code").value("2002"));
        mvc.perform(get("/fail/other")).andExpect(jsonPath("$.message").value("system error"));
    }

    @Test
    void pageControllerGetsErrorView() throws Exception {
        mvc.perform(get("/page")).andExpect(view().name("error"))
                .andExpect(model().attribute("code", "1004"))
                .andExpect(model().attribute("message", "not found"));
    }
}
