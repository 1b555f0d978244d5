package integration;

import com.lanlera.client.model.Response;
import com.lanlera.web.feign.cache.FeignCacheService;

import example.ExampleClient;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.web.servlet.MockMvc;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

class FeignSideTest extends ExampleTest {

    @Resource
    MockMvc mvc;
    @Resource
    FeignCacheService feignCacheService;
    @Resource
    ExampleClient exampleClient;
    @LocalServerPort
    int port;

    @Test
    void dictionaryInOrderLocalizedAndCached(CapturedOutput output) throws Exception {
        long before = sccCalls("/dict/get");
        String body = mvc.perform(get("/dict/gender").header("Accept-Language", "en"))
                .andExpect(jsonPath("$.M.dictValue").value("Male"))
                .andExpect(jsonPath("$.X.dictValue").value("未知"))
                .andReturn().getResponse().getContentAsString();

        assertThat(body).containsSubsequence("\"F\"", "\"M\"", "\"X\"").doesNotContain("\"male\"");
        assertThat(SCC.received.get(SCC.received.size() - 1).getString("language")).isEqualTo("en");
        assertThat(output).contains("com.lanlera.web.feign.client.SccDictClient : [SccDictClient#getDict] ---> POST http://scc/dict/get")
                .contains("com.lanlera.web.feign.client.SccDictClient : [SccDictClient#getDict] <--- HTTP/1.1 200");
        mvc.perform(get("/dict/gender").header("Accept-Language", "en"));
        assertThat(feignCacheService.getDictMap("en", " ")).isEmpty();
        assertThat(sccCalls("/dict/get")).isEqualTo(before + 1);
    }

    @Test
    void mockClientAnswersFromFileMockAddressOrDiscovery() {
        SCC.data.getJSONArray("mock").getJSONObject(0).put("url", "http://127.0.0.1:" + port + "/hello?name=mock");

        assertThat(exampleClient.mocked().getData()).isEqualTo("hello from the mock file");
        assertThat(exampleClient.redirected().getData()).isEqualTo("hello mock");
        ResponseEntity<Response<String>> plain = exampleClient.plain();
        assertThat(plain.getHeaders().getContentType()).isEqualTo(MediaType.parseMediaType("text/plain;charset=UTF-8"));
        assertThat(plain.getBody().getData()).isEqualTo("hello plain");
    }
}
