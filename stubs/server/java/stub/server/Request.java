/* Part of the stand-in server (see StubServer): one request's parameters and caller. */
package stub.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

class Request {
    private final Map<String, String> params = new HashMap<>();
    private final String token;
    private final StubServer server;

    Request(HttpExchange exchange, StubServer server) throws IOException {
        this.server = server;
        parse(exchange.getRequestURI().getRawQuery());
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body.toString("UTF-8"));
            }
        }
        token = exchange.getRequestHeaders().getFirst("mobileAccessToken");
    }

    private void parse(String query) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(key, value);
        }
    }

    /** A parameter, "" when absent. */
    String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    /** A parameter that must be given. */
    String required(String name) throws StubServer.Refusal {
        String value = param(name);
        if (value.isEmpty()) {
            throw new StubServer.Refusal("缺少参数 " + name);
        }
        return value;
    }

    /** The logged-in user who sent this request; refused without a valid token. */
    JSONObject user() throws StubServer.Refusal {
        JSONObject user = server.store().userByToken(token);
        if (user == null) {
            throw new StubServer.Refusal("请先登录");
        }
        return user;
    }

    StubServer server() {
        return server;
    }
}
