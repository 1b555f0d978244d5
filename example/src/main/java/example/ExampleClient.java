package example;

import com.lanlera.client.model.Response;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;

/**
 * Calls this service itself by its name: "/hello/mocked" is answered by a file in the mock folder,
 * "/hello/redirected" by the mock address that scc gives.
 */
@FeignClient(name = "example", contextId = "exampleClient")
public interface ExampleClient {

    @GetMapping("/hello/mocked")
    Response<String> mocked();

    @GetMapping("/hello/redirected")
    Response<String> redirected();

    @GetMapping("/hello/plain")
    ResponseEntity<Response<String>> plain();
}
