/*
 * Stand-in for the app's two servers, which can't be had here: appbackend.example (http, port 80:
 * settings, banner ads, install count) and appcatalog.example (https, port 443: app lists), both on
 * 127.0.0.1. It answers from data.json beside it, by the request's host, path and parameters; images
 * come from img/. The build points both names here through the hosts file beside it and trusts
 * standin.p12, the self-signed certificate that https serves.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppServers {

    private static final File DIR = new File("stubs/servers");
    private static JSONObject data;
    private static HttpServer[] servers;

    /** Starts both servers, unless they are already running. */
    public static synchronized void start() throws Exception {
        if (data != null) {
            return;
        }
        data = new JSONObject(new String(Files.readAllBytes(new File(DIR, "data.json").toPath()), StandardCharsets.UTF_8));
        char[] password = "standin".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(new File(DIR, "standin.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        servers = new HttpServer[]{http, https};
        for (HttpServer server : servers) {
            server.createContext("/", AppServers::handle);
            server.start();
        }
    }

    /** Stops both servers, for a test of the servers being down; start() starts them again. */
    public static synchronized void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        data = null;
    }

    /** What the servers answer from, live: a test may change it. */
    public static synchronized JSONObject data() {
        return data;
    }

    /** The installs counted so far for a package. */
    public static synchronized int installs(String appPackage) throws JSONException {
        return data.getJSONObject("installs").optInt(appPackage);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            answer(exchange);
        } catch (JSONException e) {
            // A record that does not read as the app's data: a server error, told in plain text.
            send(exchange, 500, "text/plain", ("Server error: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void answer(HttpExchange exchange) throws IOException, JSONException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String appPackage = params.get("app_package");
        String requestFor = params.get("request_for");
        boolean backend = host.equals("appbackend.example");
        String type = "application/json";
        byte[] body;
        if (path.startsWith("/img/") && new File(DIR, path).isFile()) {
            type = "image/png";
            body = Files.readAllBytes(new File(DIR, path).toPath());
        } else if (path.equals("/api.php") && "details".equals(requestFor)) {
            body = list(backend ? "settings" : "catalog", appPackage);
        } else if (!backend && path.equals("/api.php") && "trads".equals(requestFor)) {
            body = list("trending", appPackage);
        } else if (backend && path.equals("/nativeapi.php")) {
            body = list("banners", appPackage);
        } else if (backend && path.equals("/reward_data/appinstall_count.php") && params.containsKey("packagename")) {
            type = "text/plain";
            body = String.valueOf(countInstall(params.get("packagename"))).getBytes(StandardCharsets.UTF_8);
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, type, body);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static synchronized int countInstall(String appPackage) throws JSONException {
        int count = installs(appPackage) + 1;
        data.getJSONObject("installs").put(appPackage, count);
        return count;
    }

    /** The package's records as the app reads them: one object keyed "0", "1", ...; {} for none. */
    private static byte[] list(String kind, String appPackage) throws JSONException {
        JSONObject answer = new JSONObject();
        JSONArray records = appPackage == null ? null : data.getJSONObject(kind).optJSONArray(appPackage);
        for (int i = 0; records != null && i < records.length(); i++) {
            answer.put(String.valueOf(i), records.getJSONObject(i));
        }
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
