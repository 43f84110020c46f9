/*
 * A small stand-in for the AppRest server the app talks to, for tests and the start command.
 * Plain JDK HTTP server plus Gson: it listens on 127.0.0.1, serves the AppRest paths the app's
 * jobs call under /AppRestService/, keeps the session in the ".ASPXAUTH" cookie and computes every
 * answer from the request and the in-memory state (ServerState, seeded from seed.json).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppRestServer {

    public static final String BASE_PATH = "/AppRestService/";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One endpoint: returns the JSON body of a 200 answer, or throws HttpError. */
    interface Handler {
        JsonElement handle(Req r);
    }

    private final ServerState state;
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    public AppRestServer() {
        this(ServerState.fromSeed());
    }

    public AppRestServer(ServerState state) {
        this.state = state;
        AccountHandlers.register(routes);
        ObjectHandlers.register(routes);
        ContactHandlers.register(routes);
    }

    /** Starts listening on 127.0.0.1:port (0 picks a free port). */
    public synchronized AppRestServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE_PATH, this::serve);
        server.createContext("/", ex -> send(ex, 404, error("NotFound", "Unknown path " + ex.getRequestURI().getPath())));
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "apprest-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL the app is configured with, e.g. http://127.0.0.1:PORT/AppRestService/ */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + BASE_PATH;
    }

    /** What the server holds: users, objects, sessions and the record of every request. */
    public ServerState state() {
        return state;
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement out;
        try {
            Req r = new Req(ex, state);
            Handler h = routes.get(r.path);
            synchronized (state) {
                state.record(r.method, r.path, r.query, r.body);
                if (h == null) {
                    throw new HttpError(404, "NotFound", "Unknown path " + r.path);
                }
                r.resolveSession();
                out = h.handle(r);
            }
            if (out == null || out.isJsonNull()) {
                out = ok();
            }
        } catch (HttpError e) {
            status = e.status;
            out = e.body;
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = error("ServerError", String.valueOf(e));
        }
        send(ex, status, out);
    }

    private static void send(HttpExchange ex, int status, JsonElement body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
        ex.close();
    }

    // ---- JSON helpers shared by the handlers ----

    static JsonObject ok() {
        return result("Ok", "");
    }

    static JsonObject result(String code, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("ResultCode", code);
        o.addProperty("ResultText", text);
        return o;
    }

    static JsonObject error(String errorString, String errorText) {
        JsonObject e = new JsonObject();
        e.addProperty("ErrorString", errorString);
        e.addProperty("ErrorText", errorText);
        JsonObject o = new JsonObject();
        o.add("Error", e);
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String key, long dflt) {
        String s = str(o, key);
        try {
            return s == null || s.isEmpty() ? dflt : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : "true".equalsIgnoreCase(e.getAsString()));
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            o.add(key, e);
        }
        return e.getAsJsonArray();
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            o.add(key, e);
        }
        return e.getAsJsonObject();
    }

    static JsonObject findById(JsonArray a, String idKey, String id) {
        for (JsonElement e : a) {
            if (e.isJsonObject() && id != null && id.equals(str(e.getAsJsonObject(), idKey))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    /** A non-2xx answer with the error body the app parses into its result class. */
    static class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonObject body;

        HttpError(int status, String errorString, String errorText) {
            super(errorString);
            this.status = status;
            this.body = error(errorString, errorText);
        }

        HttpError with(String key, JsonElement value) {
            body.add(key, value);
            return this;
        }
    }

    /** One request: method, path below the base, query (names case-insensitive), JSON body, session. */
    static class Req {
        final HttpExchange ex;
        final ServerState s;
        final String method;
        final String path;
        final Map<String, String> query = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final JsonObject body;
        ServerState.Session session;

        Req(HttpExchange ex, ServerState s) throws IOException {
            this.ex = ex;
            this.s = s;
            this.method = ex.getRequestMethod();
            String p = ex.getRequestURI().getPath();
            this.path = p.startsWith(BASE_PATH) ? p.substring(BASE_PATH.length()) : p;
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String kv : raw.split("&")) {
                    int i = kv.indexOf('=');
                    String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
                    String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
                    query.put(k, v);
                }
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JsonObject b = null;
            if (!text.isEmpty()) {
                try {
                    JsonElement e = new JsonParser().parse(text);
                    b = e.isJsonObject() ? e.getAsJsonObject() : null;
                } catch (RuntimeException e) {
                    throw new HttpError(400, "BadRequest", "The body is not JSON");
                }
            }
            this.body = b;
        }

        void resolveSession() {
            String cookies = ex.getRequestHeaders().getFirst("Cookie");
            if (cookies != null) {
                for (String c : cookies.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(ServerState.COOKIE)) {
                        session = s.sessions.get(kv[1]);
                    }
                }
            }
        }

        /** The session of this client, created (and its cookie set) when it has none yet. */
        ServerState.Session session() {
            if (session == null) {
                session = s.newSession();
                ex.getResponseHeaders().add("Set-Cookie", ServerState.COOKIE + "=" + session.id + "; Path=/; HttpOnly");
            }
            return session;
        }

        /** A value from the query, else from the body. */
        String p(String name) {
            String v = query.get(name);
            return v != null ? v : str(body, name);
        }

        JsonObject body() {
            return body != null ? body : new JsonObject();
        }

        /** The logged-in user (or, for a demo app without login, the seed's demo user of its DemoType header), without the terms/password/credentials checks. */
        JsonObject userLoose() {
            JsonObject u = session == null || session.email == null ? null : s.user(session.email);
            String demo = ex.getRequestHeaders().getFirst("DemoType");
            for (JsonElement e : demo == null || u != null ? new JsonArray() : s.users()) {
                u = demo.equals(str(e.getAsJsonObject(), "DemoType")) ? e.getAsJsonObject() : u;
            }
            if (u == null) {
                throw new HttpError(401, "LoginAgain", "Please log in again");
            }
            return u;
        }

        /** The logged-in user who may use the service. */
        JsonObject user() {
            JsonObject u = userLoose();
            if (!bool(u, "TermsAccepted")) {
                throw new HttpError(403, "TermsNotAccepted", "Please accept the terms");
            }
            if (bool(u, "PasswordExpired")) {
                throw new HttpError(403, "PasswordExpiredOrNotValid", "Your password has expired");
            }
            JsonElement want = u.get("WantCredentials");
            if (want != null && want.isJsonObject()) {
                String type = str(want.getAsJsonObject(), "Type");
                if (!obj(u, "Credentials").has(type)) {
                    throw new HttpError(403, "WantCredentials", "Please enter your " + type + " credentials").with("CredentialType", want.deepCopy())
                            .with("CaptchaImage", prim(s.newCaptcha(session())));
                }
            }
            return u;
        }

        /** The object named by AuthRef (or the user's object holding Reference) and Reference. */
        JsonObject object() {
            JsonObject u = user();
            String authRef = p("AuthRef");
            String ref = p("Reference");
            if (authRef == null || authRef.isEmpty()) {
                for (JsonElement so : arr(u, "ServiceObjects")) {
                    String r = str(so.getAsJsonObject(), "Reference");
                    if (s.object(r, ref) != null) {
                        authRef = r;
                    }
                }
            }
            if (authRef == null || findById(arr(u, "ServiceObjects"), "Reference", authRef) == null) {
                throw new HttpError(403, "NoAuthorization", "You have no access to this object");
            }
            JsonObject o = s.object(authRef, ref);
            if (o == null) {
                throw new HttpError(404, "NotFound", "Unknown object " + ref);
            }
            return o;
        }
    }

    static JsonElement nul() {
        return JsonNull.INSTANCE;
    }

    static JsonPrimitive prim(String s) {
        return new JsonPrimitive(s);
    }

    /** Starts the stand-in on the port given as the first argument (default 8080) until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        AppRestServer s = new AppRestServer().start(port);
        System.out.println("AppRest stand-in listening at " + s.getBaseUrl());
    }
}
