// Stands in for the app's backend server: an HTTP server (JDK com.sun.net.httpserver) on the loopback address,
// answering the app's Retrofit calls (POST, JSON body) with the envelope {code, message, data}.
// Start: new BackendServer().start() (port of the app's api_base_url setting, 18080) or main([port]); stop(): stop().
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer extends Backend {

    public static final int DEFAULT_PORT = 18080;

    private final Gson gson = new Gson();
    private final Object lifecycle = new Object();
    private final int port;
    private HttpServer server;
    private ExecutorService executor;

    public BackendServer() {
        this(DEFAULT_PORT);
    }

    /** Port 0 picks a free port; read it back with getPort()/getBaseUrl(). */
    public BackendServer(int port) {
        this.port = port;
    }

    public static void main(String[] args) throws Exception {
        new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT).start();
        new CountDownLatch(1).await();
    }

    public BackendServer start() throws IOException {
        synchronized (lifecycle) {
            if (server == null) {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                executor = Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "backend-stand-in");
                    t.setDaemon(true);
                    return t;
                });
                server.setExecutor(executor);
                server.createContext("/", this::handle);
                server.start();
                baseUrl = getBaseUrl();
                System.out.println("[backend] listening on " + baseUrl);
            }
            return this;
        }
    }

    public void stop() {
        synchronized (lifecycle) {
            if (server != null) {
                server.stop(0);
                executor.shutdownNow();
                server = null;
            }
        }
    }

    public int getPort() {
        synchronized (lifecycle) {
            return server != null ? server.getAddress().getPort() : port;
        }
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, Object> envelope = new LinkedHashMap<>();
            int status = 200;
            try {
                JsonElement json = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body);
                Object data = call(path, decode(exchange.getRequestHeaders().getFirst("Secret")),
                        deviceKey(exchange.getRequestHeaders().getFirst("Device-Params")),
                        exchange.getRequestHeaders().getFirst("App-Key"), json.getAsJsonObject());
                status = data == NO_ROUTE ? 404 : 200;
                envelope.put("code", status == 200 ? OK : 404);
                envelope.put("message", status == 200 ? "ok" : "Not found");
                envelope.put("data", status == 200 ? data : null);
            } catch (Fault f) {
                envelope.put("code", f.code);
                envelope.put("message", f.getMessage());
            } catch (RuntimeException e) {
                envelope.put("code", BAD_REQUEST);
                envelope.put("message", "Bad request: " + e);
            }
            System.out.println("[backend] " + exchange.getRequestMethod() + " /" + path + " -> " + envelope.get("code"));
            byte[] out = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, out.length);
            exchange.getResponseBody().write(out);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            throw e;
        }
    }

    private static String decode(String header) {
        return header == null ? null : URLDecoder.decode(header, StandardCharsets.UTF_8);
    }

    /** The device is known by the first id its parameters carry (androidId, oaid, imei, aaid), else by the whole header. */
    private static String deviceKey(String deviceParams) {
        if (deviceParams == null || deviceParams.isEmpty()) {
            return "unknown";
        }
        try {
            JsonObject params = JsonParser.parseString(decode(deviceParams)).getAsJsonObject();
            for (String key : new String[]{"androidId", "oaid", "imei", "aaid"}) {
                JsonElement e = params.get(key);
                if (e != null && !e.isJsonNull() && !e.getAsString().isEmpty()) {
                    return key + ":" + e.getAsString();
                }
            }
        } catch (RuntimeException ignored) {
            // an unreadable header still names one device
        }
        return "params:" + Integer.toHexString(deviceParams.hashCode());
    }
}
