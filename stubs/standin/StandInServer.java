package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;

/**
 * A stand-in for the app's own servers, on the loopback address: it answers the endpoints the
 * app's jobs call, in the JSON shapes their beans read, from the data in stubs/standin/data.json
 * and from what the app sent it before. The start command and the tests start it; {@link #start()}
 * points the app at it (system properties net.env, test.host and test.rsa.key, read when the
 * Application starts), has the JVM trust its room socket server ({@link RoomSocketServer}) and
 * sends the JVM's connections to the storage hosts to its {@link ObjectStorageServer}.
 * <p>
 * Each area of the app adds its endpoints in a class of this package, registered in
 * {@link #endpoints()}.
 */
public class StandInServer {
    /** one endpoint: returns the answer (a bean, map or JsonObject), or a {@link Reply} */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    /** an answer with its cookies or its raw bytes */
    public static class Reply {
        final Object body;
        final byte[] bytes;
        final List<String> cookies = new CopyOnWriteArrayList<>();

        public Reply(Object body) { this.body = body; this.bytes = null; }
        public Reply(byte[] bytes) { this.body = null; this.bytes = bytes; }

        public Reply cookie(String setCookie) { cookies.add(setCookie); return this; }
    }

    private static StandInServer running;

    /** the data file's content; endpoints read and change it */
    public final JsonObject data;
    /** values the app posted, by name, for later answers */
    public final Map<String, Object> state = new ConcurrentHashMap<>();
    /** every request taken, in order, each added once its endpoint has answered */
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Endpoint> routes = new LinkedHashMap<>();
    private final KeyPair keyPair;
    private final HttpServer http;
    /** the rooms' socket server */
    public final RoomSocketServer roomSocket;
    /** the cloud storage that the media upload puts its files in */
    public final ObjectStorageServer storage;
    private final Gson gson = new Gson();

    private StandInServer() throws Exception {
        data = JsonParser.parseString(Files.readString(dataFile())).getAsJsonObject();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keyPair = generator.generateKeyPair();
        roomSocket = new RoomSocketServer(this);
        storage = new ObjectStorageServer();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        here(data, "http://127.0.0.1:" + http.getAddress().getPort());
        endpoints();
        http.createContext("/", this::serve);
        http.start();
    }

    private void endpoints() {
        Basics.register(this);
        RoomEndpoints.register(this);
        GameEndpoints.register(this);
        GiftEndpoints.register(this);
        RnEndpoints.register(this);
        ImEndpoints.register(this);
        UserCenterEndpoints.register(this);
        LoginEndpoints.register(this);
        HomeEndpoints.register(this);
        PushEndpoints.register(this);
        ListEndpoints.register(this);
        GroupEndpoints.register(this);
    }

    /** the data's addresses on this server ("/static/...", the placeholder pictures) get its address */
    private static void here(JsonElement element, String address) {
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) here(item, address);
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                JsonElement value = field.getValue();
                if (value.isJsonPrimitive() && value.getAsString().startsWith("/static/")) field.setValue(new JsonPrimitive(address + value.getAsString()));
                else here(value, address);
            }
        }
    }

    /** starts the server once for this JVM and points the app at it */
    public static synchronized StandInServer start() throws Exception {
        if (running == null) {
            running = new StandInServer();
            System.setProperty("net.env", "TEST");
            System.setProperty("test.host", "http://127.0.0.1:" + running.http.getAddress().getPort());
            System.setProperty("test.rsa.key", Base64.getEncoder().encodeToString(running.keyPair.getPublic().getEncoded()));
            running.storage.routeItsHostsHere();
        }
        return running;
    }

    public static StandInServer get() {
        return running;
    }

    /** routes "path" (no leading slash, case ignored) to the endpoint */
    public void route(String path, Endpoint endpoint) {
        routes.put(normalize(path), endpoint);
    }

    private static String normalize(String path) {
        return path.replaceAll("^/+|/+$", "").toLowerCase();
    }

    /** stubs/standin/data.json, beside which the stand-in's other files lie */
    static Path dataFile() {
        Path base = Path.of(System.getProperty("basedir", "."));
        return base.resolve("stubs/standin/data.json");
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange, readAll(exchange.getRequestBody()));
            Endpoint endpoint = routes.get(normalize(exchange.getRequestURI().getPath()));
            Object answer;
            try {
                answer = endpoint == null ? null : endpoint.handle(request);
            } finally {
                // recorded once handled, so a test that waits for a request sees what it changed
                requests.add(request);
            }
            if (answer == null) {
                send(exchange, 404, "{\"error\":404,\"error_msg\":\"no such endpoint\"}".getBytes(StandardCharsets.UTF_8), "application/json");
                return;
            }
            Reply reply = answer instanceof Reply ? (Reply) answer : new Reply(answer);
            for (String cookie : reply.cookies) exchange.getResponseHeaders().add("Set-Cookie", cookie);
            if (reply.bytes != null) {
                send(exchange, 200, reply.bytes, "application/octet-stream");
            } else {
                send(exchange, 200, gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            }
        } catch (Exception e) {
            send(exchange, 500, ("{\"error\":500,\"error_msg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8), "application/json");
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** what the app sent */
    public class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;
        /** the files of a multipart form, by field name */
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> cookies = new LinkedHashMap<>();
        private final HttpExchange exchange;
        private final byte[] body;

        Request(HttpExchange exchange, byte[] body) {
            this.exchange = exchange;
            this.body = body;
            method = exchange.getRequestMethod();
            path = normalize(exchange.getRequestURI().getPath());
            query = parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            form = type != null && type.startsWith("application/x-www-form-urlencoded")
                    ? parse(new String(body, StandardCharsets.UTF_8))
                    : type != null && type.startsWith("multipart/form-data") ? multipart(type, body, files) : new LinkedHashMap<>();
            List<String> cookieHeaders = exchange.getRequestHeaders().get("Cookie");
            if (cookieHeaders != null) {
                for (String header : cookieHeaders) {
                    for (String pair : header.split(";")) {
                        int eq = pair.indexOf('=');
                        if (eq > 0) cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                    }
                }
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** the body as JSON (an object), or an empty object when it is none */
        public JsonObject json() {
            try {
                return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        /** a query or form value */
        public String param(String name) {
            String value = form.get(name);
            return value != null ? value : query.get(name);
        }

        /**
         * the "data" field as the app encrypts it: Base64 of RSA blocks of "||tag|" + JSON;
         * returns the JSON
         */
        public JsonObject payload() throws Exception {
            byte[] encrypted = Base64.getDecoder().decode(param("data"));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            for (int offset = 0; offset < encrypted.length; offset += 128) {
                plain.write(cipher.doFinal(encrypted, offset, Math.min(128, encrypted.length - offset)));
            }
            String text = plain.toString(StandardCharsets.UTF_8);
            return JsonParser.parseString(text.substring(text.indexOf('{'))).getAsJsonObject();
        }
    }

    /** the text fields of a multipart form; its files go to files */
    private static Map<String, String> multipart(String type, byte[] body, Map<String, byte[]> files) {
        Map<String, String> values = new LinkedHashMap<>();
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile(" name=\"([^\"]*)\"").matcher(part);
            if (headerEnd < 0 || !name.find() || name.start() > headerEnd) continue;
            byte[] content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, headerEnd).contains("filename=")) files.put(name.group(1), content);
            else values.put(name.group(1), new String(content, StandardCharsets.UTF_8));
        }
        return values;
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return values;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            values.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return values;
    }
}
