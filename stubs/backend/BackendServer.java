// Backend stand-in (the app's server is not available): a local server for the app. Every API call
// is `POST /` with the headers appId, method, module, timestamp and sign (made by the app's
// SignedRequestInterceptor) and a BusinessAo body {business, userAuth}; the sign is checked, the
// method header picks the method (Api) and the answer is the envelope the app's wrappers read:
// {result, errCode, errMsg, data}. The push channel (PushServer) runs on its own port. State lives in
// memory, seeded from stubs/backend/seed.json (path relative to the project root). It is also the upload
// host of the object store that its upload tokens name: PUT /oss/... keeps a file, GET gives it back;
// and of the gifts' effect files (GET /gift/car.svga: a placeholder).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Executors;

public final class BackendServer {

    public static final int HTTP_PORT = 8090;
    public static final int PUSH_PORT = 8888;
    static final String SEED = "stubs/backend/seed.json";

    private static BackendServer running;

    final Store store;
    final Api api;
    final PushServer push;
    /** The object store's files, by path. */
    private final java.util.Map<String, byte[]> objects = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * The API listener, bound once for the process (a JDK server that was stopped may keep its port
     * bound); each request goes to the running server.
     */
    private static HttpServer http;

    private BackendServer(int pushPort) throws IOException {
        store = Store.load(Paths.get(SEED));
        api = new Api(store);
        push = new PushServer(store, pushPort);
    }

    /**
     * Starts the server on this machine's loopback address, ports 8090 (API) and 8888 (push), unless this process runs it already;
     * true when this call or an earlier one started it, false when another process holds the ports.
     */
    public static synchronized boolean start() throws IOException {
        // a server just stopped may hold its ports a moment longer (its listener closes with its
        // dispatcher): tries again for up to 3 s
        for (int attempt = 0; running == null; attempt++) {
            try {
                if (http == null) {
                    http = listen(HTTP_PORT);
                }
                running = new BackendServer(PUSH_PORT);
            } catch (BindException e) {
                if (attempt == 30) {
                    return false;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
        }
        return true;
    }

    /** Stops the server: its state goes and its push connections end; until the next start the API answers 503. */
    public static synchronized void stop() throws IOException {
        if (running != null) {
            running.push.close();
            running = null;
        }
    }

    private static HttpServer listen(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            BackendServer backend = get();
            if (backend == null) {
                reply(exchange, 503, envelope(false, 503, "backend stopped", JsonNull.INSTANCE));
            } else {
                backend.serve(exchange);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    /** The running server (for the start command and tests), or null. */
    static synchronized BackendServer get() {
        return running;
    }

    public static void main(String[] args) throws Exception {
        start();
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        System.out.println("[backend] API on http://" + host + ":" + HTTP_PORT + ", push on " + host + ":" + PUSH_PORT);
        Thread.currentThread().join();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/oss/")) {
            if ("PUT".equals(exchange.getRequestMethod())) {
                objects.put(path, exchange.getRequestBody().readAllBytes());
                exchange.sendResponseHeaders(200, -1);
            } else if (objects.containsKey(path)) {
                exchange.sendResponseHeaders(200, objects.get(path).length);
                exchange.getResponseBody().write(objects.get(path));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
            return;
        }
        byte[] effect = "GET".equals(exchange.getRequestMethod()) ? api.gifts.effectFile(path.substring(1)) : null;
        if (effect != null) {
            exchange.sendResponseHeaders(200, effect.length);
            exchange.getResponseBody().write(effect);
            exchange.close();
            return;
        }
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Api.Method game = api.methods.get(exchange.getRequestURI().getPath());
            if (game != null) { // a game server's own call (not signed), answered as that server does
                JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                reply(exchange, 200, game.handle(new Api.Call(exchange.getRequestURI().getPath(), request, null, "", "")).getAsJsonObject());
                return;
            }
            String method = exchange.getRequestHeaders().getFirst("method");
            String module = exchange.getRequestHeaders().getFirst("module");
            String timestamp = exchange.getRequestHeaders().getFirst("timestamp");
            String sign = exchange.getRequestHeaders().getFirst("sign");
            if (!"POST".equals(exchange.getRequestMethod()) || method == null
                    || !sign(body, method, module, timestamp, store.appKey()).equals(sign)) {
                reply(exchange, 401, envelope(false, 401, "request signature invalid", JsonNull.INSTANCE));
                return;
            }
            Api.Method handler = api.methods.getOrDefault(module + "/" + method, api.methods.get(method));
            if (handler == null) {
                reply(exchange, 200, envelope(false, 404, "unknown method " + method, JsonNull.INSTANCE));
                return;
            }
            JsonObject ao = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            JsonObject business = ao.has("business") && ao.get("business").isJsonObject()
                    ? ao.getAsJsonObject("business") : new JsonObject();
            JsonObject userAuth = ao.has("userAuth") && ao.get("userAuth").isJsonObject()
                    ? ao.getAsJsonObject("userAuth") : null;
            String host = exchange.getRequestHeaders().getFirst("Host");
            Api.Call call = new Api.Call(method, business, userAuth,
                    exchange.getRemoteAddress().getAddress().getHostAddress(), "http://" + host);
            JsonObject answer;
            try {
                answer = envelope(true, 0, "", handler.handle(call));
                for (java.util.Map.Entry<String, JsonElement> e : call.extra.entrySet()) {
                    answer.add(e.getKey(), e.getValue());
                }
            } catch (ApiError e) {
                answer = envelope(false, e.code, e.getMessage(), JsonNull.INSTANCE);
            }
            reply(exchange, 200, answer);
        } catch (ApiError e) {
            reply(exchange, 200, envelope(false, e.code, e.getMessage(), JsonNull.INSTANCE));
        } catch (RuntimeException e) {
            reply(exchange, 500, envelope(false, 500, String.valueOf(e), JsonNull.INSTANCE));
        }
    }

    /** The request signature: MD5 of the body, method, module, rpc type and time, then the app key. */
    static String sign(String body, String method, String module, String timestamp, String appKey) {
        return md5("content" + body + "method" + method + "module" + module + "rpcType" + "dubbo"
                + "timestamp" + timestamp + appKey);
    }

    /** Upper-case hex MD5 of the UTF-8 text. */
    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject envelope(boolean result, int errCode, String errMsg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("errCode", errCode);
        o.addProperty("errMsg", errMsg);
        o.add("data", data);
        return o;
    }

    private static void reply(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The server may stop and start again while the app runs (one test after another): no
        // client keeps a connection to it for later.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
