/*
 * Stand-in for the app's server, which can't be had: a small working replacement that answers the
 * endpoints the app calls, from data seeded out of stubs/server/data/*.json and changed by what the
 * app writes. Replies use the app's envelope {"result":{"code":1,"msg":..},"body":..}; a refused
 * request has code 0 and the reason as msg.
 *
 * Run: java stub.server.StubServer [port]   (tests start it in-process on a free port)
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** The parts of the server, each registering the endpoints of one part of the app. */
    private static final Module[] MODULES = {
            new LoginModule(),
            new TeacherClassModule(),
            new UserInfoModule(),
            new ExamModule(),
            new CourseModule(),
            new SignModule(),
            new ReportModule(),
            new HomeworkModule(),
    };

    private static StubServer shared;

    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final File dataDir;
    private Store store;
    private volatile boolean offline;

    public StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        reset();
        for (Module module : MODULES) {
            module.register(this);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /**
     * The one in-process server of this JVM, started on a free port on first use; the app's setting
     * "server.url" then points at it.
     */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            shared = new StubServer(0, new File(System.getProperty("stub.data", "stubs/server/data")));
            System.setProperty("server.url", shared.url());
            // the fixed host the player's handout service names
            System.setProperty("server.hosts", "handout.example");
        }
        return shared;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = new StubServer(port, new File(System.getProperty("stub.data", "stubs/server/data")));
        System.out.println("stand-in server at " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Forgets what the app wrote: the data is seeded again. */
    public synchronized void reset() throws IOException {
        store = new Store(dataDir);
        offline = false;
    }

    /** While offline the server drops each connection unanswered, as a broken network does. */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public Store store() {
        return store;
    }

    /** Registers the handler of a path, e.g. "v2/login/toLogin". */
    void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (offline) {
            exchange.close();
            return;
        }
        String path = exchange.getRequestURI().getPath().substring(1);
        Handler handler = handlers.get(path);
        if (handler == null && store.find("versions", "appUrl", path) != null && new File(dataDir, path).isFile()) {
            // an update's file, beside the data under the name its version record gives
            handler = r -> Raw.file("application/vnd.android.package-archive", new File(dataDir, path));
        }
        byte[] bytes;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Request request = new Request(exchange, this);
            if (handler == null) {
                status = 404;
                bytes = ("no endpoint " + path).getBytes(StandardCharsets.UTF_8);
            } else {
                Object body;
                synchronized (this) {
                    body = handler.handle(request);
                }
                if (body instanceof Raw) {
                    type = ((Raw) body).type;
                    bytes = ((Raw) body).bytes;
                } else {
                    bytes = envelope(1, "成功", body);
                }
            }
        } catch (Refusal refusal) {
            bytes = envelope(0, refusal.getMessage(), null);
        } catch (RuntimeException e) {
            status = 500;
            bytes = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] envelope(int code, String msg, Object body) {
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("msg", msg);
        JSONObject reply = new JSONObject();
        reply.put("result", result);
        reply.put("body", body);
        return JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
    }

    /** One part's endpoints. */
    interface Module {
        void register(StubServer server);
    }

    interface Handler {
        Object handle(Request request) throws Refusal;
    }

    /** A request the server refuses, with the reason the app shows. */
    static class Refusal extends Exception {
        Refusal(String msg) {
            super(msg);
        }
    }

    /** A reply outside the envelope (a file, a page). */
    static class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }

        static Raw file(String type, File file) {
            try {
                return new Raw(type, Files.readAllBytes(file.toPath()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
