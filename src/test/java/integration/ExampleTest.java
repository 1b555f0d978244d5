package integration;

import example.ExampleApplication;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.util.SocketUtils;

import scc.SccServer;

/**
 * Starts the example service on a free port, against one scc stand-in for all tests.
 */
@SpringBootTest(classes = ExampleApplication.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT,
        properties = "spring.cloud.bus.enabled=true")
@AutoConfigureMockMvc
@ExtendWith(OutputCaptureExtension.class)
abstract class ExampleTest {

    static final SccServer SCC = startScc();

    @DynamicPropertySource
    static void ports(DynamicPropertyRegistry registry) {
        int port = SocketUtils.findAvailableTcpPort();
        registry.add("server.port", () -> port);
        registry.add("spring.cloud.discovery.client.simple.instances.scc[0].uri",
                () -> "http://127.0.0.1:" + SCC.getPort());
    }

    static long sccCalls(String path) {
        return SCC.received.stream().filter(call -> path.equals(call.getString("path"))).count();
    }

    private static SccServer startScc() {
        try {
            return new SccServer(0, "stubs/scc-data.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
