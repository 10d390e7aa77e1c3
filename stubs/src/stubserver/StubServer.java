/*
 * Replacement for the web API that the app calls and that can't be had here (a stand-in, not the
 * real server): https://aso-api.example/public/aso/..., https://training.example/api/... and
 * https://appstore.example/api/downloadapk. It runs the JDK's HTTP server on 127.0.0.1 (HTTP on
 * port 80, HTTPS on 443 with the certificate that the build makes), keeps its state in memory,
 * loaded at start from stubs/data.json, and answers every endpoint from that state.
 *
 * Usage: java -cp <test-classes>:<gson.jar> stubserver.StubServer <data.json> <keystore.p12>
 * It prints READY once both ports listen.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    /** One endpoint: answers a call with JSON (a JsonElement) or raw bytes (a file). */
    public interface Endpoint {
        Object handle(Call call) throws Exception;
    }

    static final String API = "aso-api.example/public/aso/";
    static final String TRAINING = "training.example/api/";
    static final String APPSTORE = "appstore.example/api/";

    final Map<String, Endpoint> routes = new HashMap<>();
    final State state;

    StubServer(State state) {
        this.state = state;
        AuthEndpoints.register(this);
        Documents.register(this);
        NotificationEndpoints.register(this);
        LeaveEndpoints.register(this);
        DataEndpoints.register(this);
        TeamEndpoints.register(this);
        DayEndpoints.register(this);
        DashboardEndpoints.register(this);
        JourneyPlanEndpoints.register(this);
        ProfileEndpoints.register(this);
        ReportEndpoints.register(this);
        ActivityEndpoints.register(this);
    }

    /** Routes host + path, for example "aso-api.example/public/aso/login"; a path ending in / routes a folder. */
    void route(String hostAndPath, Endpoint endpoint) {
        routes.put(hostAndPath, endpoint);
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(State.load(args[0]));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", server::serve);
        http.start();

        char[] pass = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[1])) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", server::serve);
        https.start();
        System.out.println("READY");
    }

    void serve(HttpExchange ex) {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            String path = host + ex.getRequestURI().getPath();
            Endpoint endpoint = routes.get(path);
            if (endpoint == null && path.lastIndexOf('/') > 0) {
                // a folder route, such as the PDF files: "aso-api.example/public/pdf/"
                endpoint = routes.get(path.substring(0, path.lastIndexOf('/') + 1));
            }
            byte[] body;
            String type = "application/json";
            int status = 200;
            if (endpoint == null) {
                status = 404;
                body = "{\"success\":\"0\",\"message\":\"Not found\",\"data\":\"\"}".getBytes(StandardCharsets.UTF_8);
            } else {
                Object answer;
                try {
                    answer = endpoint.handle(new Call(state, path, ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody())));
                } catch (Call.Failure f) {
                    answer = Call.fail(f.getMessage());
                }
                if (answer instanceof byte[]) {
                    body = (byte[]) answer;
                    type = "application/octet-stream";
                } else {
                    body = new Gson().toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
                }
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Decodes an application/x-www-form-urlencoded body. */
    static Map<String, String> parseForm(String text) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }
}
