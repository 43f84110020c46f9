/*
 * The in-memory state of the small stand-in for the AppRest server the app talks to (for tests and
 * the start command): users, their objects and everything per object, seeded from seed.json; the
 * sessions; issued captchas; and a record of every request and every action a client started.
 * Tests read it through AppRestServer.state().
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class ServerState {

    static final String COOKIE = ".ASPXAUTH";
    static final int FAILURES_BEFORE_CAPTCHA = 3;

    /** One client session: the logged-in email (null before login) and the captcha answer it was shown. */
    public static class Session {
        public final String id;
        public volatile String email;
        public volatile String captcha;
        /** The marketing-push flag of a caller not logged in, per app type. */
        final JsonObject marketingPush = new JsonObject();

        Session(String id) {
            this.id = id;
        }
    }

    private final JsonObject root;
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    final Map<String, Integer> failures = new HashMap<>();
    private final List<JsonObject> requests = new ArrayList<>();
    private final Map<String, List<JsonObject>> records = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;
    private String lastCaptcha;

    public ServerState(JsonObject seed) {
        this.root = seed;
    }

    /** Reads seed.json: from the class path, else from -Dstubs.seed, else below the working directory. */
    public static ServerState fromSeed() {
        try (InputStream in = ServerState.class.getResourceAsStream("seed.json")) {
            if (in != null) {
                return fromReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String prop = System.getProperty("stubs.seed");
        Path rel = Paths.get("stubs", "server", "stubs", "server", "seed.json");
        for (Path dir = Paths.get("").toAbsolutePath(); prop == null && dir != null; dir = dir.getParent()) {
            if (Files.exists(dir.resolve(rel))) {
                prop = dir.resolve(rel).toString();
            }
        }
        if (prop == null) {
            throw new IllegalStateException("seed.json not found (set -Dstubs.seed=PATH)");
        }
        try (Reader r = Files.newBufferedReader(Paths.get(prop), StandardCharsets.UTF_8)) {
            return fromReader(r);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static ServerState fromReader(Reader r) {
        return new ServerState(new JsonParser().parse(r).getAsJsonObject());
    }

    // ---- accessors for tests ----

    /** The whole data tree (users, objects, userActions, ...), live. */
    public synchronized JsonObject root() {
        return root;
    }

    /** The user with this email (case-insensitive), live, or null. */
    public synchronized JsonObject user(String email) {
        for (JsonElement e : AppRestServer.arr(root, "users")) {
            if (email != null && email.equalsIgnoreCase(AppRestServer.str(e.getAsJsonObject(), "Email"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The object Reference of the service object AuthRef, live, or null. */
    public synchronized JsonObject object(String authRef, String reference) {
        JsonElement owner = authRef == null ? null : AppRestServer.obj(root, "objects").get(authRef);
        JsonElement o = owner == null || reference == null ? null : owner.getAsJsonObject().get(reference);
        return o == null ? null : o.getAsJsonObject();
    }

    /** Every request received, in order: {Method, Path, Query:{...}, Body}. */
    public synchronized List<JsonObject> requests() {
        return new ArrayList<>(requests);
    }

    /** The requests received on one path, in order. */
    public synchronized List<JsonObject> requests(String path) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : requests) {
            if (path.equals(AppRestServer.str(r, "Path"))) {
                out.add(r);
            }
        }
        return out;
    }

    /**
     * What clients started, by kind: "UserAction", "SupportedService", "CancelAlarm", "DispatchAlarm",
     * "ExitState", "Invitation", "PushIdentifier", "TemporaryPassword" ({Email, Password}).
     */
    public synchronized List<JsonObject> records(String kind) {
        return new ArrayList<>(records.getOrDefault(kind, new ArrayList<>()));
    }

    /** The answer of the captcha image issued last. */
    public synchronized String lastCaptcha() {
        return lastCaptcha;
    }

    /** The email logged in on the session with this cookie value, or null. */
    public String sessionUser(String cookieValue) {
        Session s = sessions.get(cookieValue);
        return s == null ? null : s.email;
    }

    // ---- used by the handlers ----

    synchronized void record(String method, String path, Map<String, String> query, JsonObject body) {
        JsonObject r = new JsonObject();
        r.addProperty("Method", method);
        r.addProperty("Path", path);
        JsonObject q = new JsonObject();
        query.forEach(q::addProperty);
        r.add("Query", q);
        r.add("Body", body == null ? AppRestServer.nul() : body.deepCopy());
        requests.add(r);
    }

    synchronized void record(String kind, JsonObject what) {
        records.computeIfAbsent(kind, k -> new ArrayList<>()).add(what);
    }

    synchronized String newId(String prefix) {
        return prefix + (++nextId);
    }

    Session newSession() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x));
        }
        Session s = new Session(sb.toString());
        sessions.put(s.id, s);
        return s;
    }

    /** A new captcha for this session: keeps the answer, returns the base64 PNG showing it. */
    synchronized String newCaptcha(Session session) {
        StringBuilder answer = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            answer.append(random.nextInt(10));
        }
        session.captcha = answer.toString();
        lastCaptcha = session.captcha;
        return Base64.getEncoder().encodeToString(png(session.captcha));
    }

    // Digits 0-9 in a 3x5 pixel font, one row of three bits per character.
    private static final String[] DIGITS = {
        "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
        "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    private static byte[] png(String text) {
        int scale = 6;
        BufferedImage img = new BufferedImage((text.length() * 4 + 1) * scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, 0xFFFFFF);
            }
        }
        for (int c = 0; c < text.length(); c++) {
            String bits = DIGITS[text.charAt(c) - '0'];
            for (int i = 0; i < 15; i++) {
                if (bits.charAt(i) == '1') {
                    for (int dx = 0; dx < scale; dx++) {
                        for (int dy = 0; dy < scale; dy++) {
                            img.setRGB(((c * 4 + 1) + i % 3) * scale + dx, (1 + i / 3) * scale + dy, 0x202020);
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    JsonArray users() {
        return AppRestServer.arr(root, "users");
    }
}
