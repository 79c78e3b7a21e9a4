/*
 * Stand-in for the app maker's update/config server, which can't be had. It answers the POST that
 * SplashActivity.fetchAppData sends (form params from ApiRequestFactory.buildParams) with the app's
 * config JSON read from its data file (app_config.json beside this file), and serves the
 * placeholder images that JSON names (images/). JDK only; listens on localhost.
 * Start: java stubs/updateserver/UpdateServer.java [port]   (or -Dupdate.server.port; default 8642)
 */
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateServer {

    public static final int DEFAULT_PORT = 8642;
    public static final String UPDATE_PATH = "/api/app_update";
    private static final String HOST_PLACEHOLDER = "{{host}}";
    private static final Pattern APP_PACKAGE = Pattern.compile("\"app_package\"\\s*:\\s*\"([^\"]*)\"");

    private final Path dataFile;
    private final Path imageDir;
    private HttpServer server;
    private volatile Map<String, String> lastParams = Collections.emptyMap();
    private final AtomicInteger requestCount = new AtomicInteger();

    /** Serves the data file named by -Dupdate.server.data, else stubs/updateserver/app_config.json. */
    public UpdateServer() {
        this(Paths.get(System.getProperty("update.server.data", "stubs/updateserver/app_config.json")));
    }

    /** Serves the given data file and the images/ folder beside it. */
    public UpdateServer(Path dataFile) {
        this.dataFile = dataFile;
        this.imageDir = dataFile.toAbsolutePath().getParent().resolve("images");
    }

    /** Binds to localhost on the given port (0: a free one) and returns the bound port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(UPDATE_PATH, this::handleUpdate);
        server.createContext("/images/", this::handleImage);
        server.start();
        log("listening on http://localhost:" + getPort() + UPDATE_PATH + " (data " + dataFile + ")");
        return getPort();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The form params of the last update request (package_name, fcm_token, ...). */
    public Map<String, String> lastParams() {
        return lastParams;
    }

    public int requestCount() {
        return requestCount.get();
    }

    private void handleUpdate(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            lastParams = Collections.unmodifiableMap(params);
            requestCount.incrementAndGet();
            String packageName = params.getOrDefault("package_name", "");
            log(exchange.getRequestMethod() + " " + UPDATE_PATH + " package=" + packageName
                    + " token=" + params.getOrDefault("fcm_token", "") + " version=" + params.getOrDefault("app_version", ""));

            String config = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
            Matcher served = APP_PACKAGE.matcher(config);
            String answer;
            // A config with no app_package field answers any non-empty package_name; otherwise the
            // name must match it exactly, and a mismatch still returns HTTP 200 with statuscode 0.
            if (packageName.isEmpty() || (served.find() && !served.group(1).equals(packageName))) {
                answer = "{\"statuscode\": 0, \"message\": \"unknown or missing package_name\"}";
            } else {
                String host = exchange.getRequestHeaders().getFirst("Host");
                if (host == null || host.isEmpty()) {
                    host = "localhost:" + getPort();
                }
                // Every {{host}} in the config becomes the Host header the client sent, so image
                // links point back at whatever address reached this server.
                answer = config.replace(HOST_PLACEHOLDER, host);
            }
            send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            log("update request failed: " + e);
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handleImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        Path file = imageDir.resolve(name).normalize();
        // Names with a slash are refused, so only files directly inside images/ are served, each
        // sent as image/png.
        if (name.isEmpty() || name.contains("/") || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "image/png", Files.readAllBytes(file));
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            // A later duplicate key overwrites an earlier one, so body params win over query
            // params of the same name.
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void log(String msg) {
        System.out.println("[UpdateServer] " + msg);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : Integer.getInteger("update.server.port", DEFAULT_PORT);
        new UpdateServer().start(port);
    }
}
