/*
 * Stand-in for the company's config centre service "scc", which can't be had here: a small HTTP
 * server on 127.0.0.1 that answers the three calls the library's Feign clients make, from a data
 * file it loads at start. Run it with: SccServer [port] [data file].
 */
package scc;

import cn.hutool.core.io.IoUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanlera.client.constant.CommonReturnCode;
import com.lanlera.client.model.Response;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.stream.Collectors;

public class SccServer {

    /**
     * The dictionary entries ("dict") and mock addresses ("mock") it answers from.
     */
    public final JSONObject data;

    /**
     * Every call it got: path, Accept-Language and body.
     */
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();

    private final HttpServer server;

    public SccServer(int port, String dataFile) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        handle("/dict/get", request -> data.getJSONArray("dict").stream().map(JSONObject.class::cast)
                .filter(dict -> Objects.equals(dict.get("systemCode"), request.get("systemCode"))
                        && Objects.equals(dict.get("dictType"), request.get("dictType"))
                        && (request.get("dictKey") == null || Objects.equals(dict.get("dictKey"), request.get("dictKey"))))
                .collect(Collectors.toList()));
        handle("/getMockUrl", request -> data.getJSONArray("mock").stream().map(JSONObject.class::cast)
                .filter(mock -> Objects.equals(mock.get("serviceId"), request.get("serviceId"))
                        && Objects.equals(mock.get("service"), request.get("service")))
                .map(mock -> mock.getString("url")).findFirst().orElse(null));
        handle("/insertLog", request -> {
            System.out.println("scc log: " + request);
            return null;
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Answers a path with what the function makes of the request's data, as a successful Response.
     */
    private void handle(String path, Function<JSONObject, Object> answer) {
        server.createContext(path, exchange -> {
            try {
                String body = IoUtil.read(exchange.getRequestBody(), StandardCharsets.UTF_8);
                received.add(new JSONObject().fluentPut("path", path).fluentPut("body", body)
                        .fluentPut("language", exchange.getRequestHeaders().getFirst("Accept-Language")));
                JSONObject request = JSON.parseObject(body).getJSONObject("data");
                reply(exchange, Response.buildResult(CommonReturnCode.SUCCESS).setData(answer.apply(request)));
            } catch (RuntimeException e) {
                reply(exchange, Response.buildResult(CommonReturnCode.PARAM_FORMAT_ERROR.formatMessage(e.toString())));
            }
        });
    }

    private void reply(HttpExchange exchange, Response<Object> response) throws IOException {
        byte[] bytes = JSON.toJSONString(response).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        SccServer server = new SccServer(args.length > 0 ? Integer.parseInt(args[0]) : 8761,
                args.length > 1 ? args[1] : "stubs/scc-data.json");
        System.out.println("scc stand-in on 127.0.0.1:" + server.getPort());
    }
}
