// Stand-in for the app's backend: in-memory state and the seed catalogue, written for tests and the start command.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Everything the server knows. Callers hold the Store's monitor (the router does), so nothing
 * here locks on its own.
 */
final class Store {

    static final long CODE_TTL_MS = 10 * 60 * 1000;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class Member {
        int id;
        String phone = "";
        String email = "";
        String password = "";
        String nickname = "";
        String avatar = "";
        String type = "GENERAL";
        String company = "";
        /** The member's one address; null until edited. */
        Address address;
        /** Trolley: order-fair goods id → time added, newest last. */
        final LinkedHashMap<Integer, String> trolley = new LinkedHashMap<>();
        /** Browsing history of shoes, newest first. */
        final List<Viewed> views = new ArrayList<>();
        /** Search keywords, newest first. */
        final List<Searched> searches = new ArrayList<>();
        /** Favourite goods, "shoes:1" / "material:101". */
        final Set<String> favourites = new HashSet<>();
        final Set<Integer> readMessages = new HashSet<>();
    }

    static final class Address {
        int id;
        String area;
        String detail;
    }

    static final class Viewed {
        final int shoesId;
        final String time;

        Viewed(int shoesId, String time) {
            this.shoesId = shoesId;
            this.time = time;
        }
    }

    static final class Searched {
        final int id;
        final String keyWord;
        final String time;

        Searched(int id, String keyWord, String time) {
            this.id = id;
            this.keyWord = keyWord;
            this.time = time;
        }
    }

    static final class Session {
        final String token;
        final String key;
        final int memberId;

        Session(String token, String key, int memberId) {
            this.token = token;
            this.key = key;
            this.memberId = memberId;
        }
    }

    static final class Code {
        final String value;
        final long at;

        Code(String value, long at) {
            this.value = value;
            this.at = at;
        }
    }

    static final class Upload {
        final String contentType;
        final byte[] data;

        Upload(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    static final class Order {
        int id;
        String orderNo;
        int memberId;
        int enterpriseId;
        String createTime;
        String status = "WAITING";
        List<Integer> goodsIds = new ArrayList<>();
    }

    private final SecureRandom random = new SecureRandom();
    final JsonObject seed;
    final Map<Integer, Member> members = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    private int nextId = 1000;

    /** Catalogue lookups by id, one map per seed list. */
    final Map<String, Map<Integer, JsonObject>> byId = new HashMap<>();

    /** A 1x1 PNG served for the seed's image paths ("/img/..."). */
    private static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    Store() {
        try (InputStream in = MallServer.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json not found beside backend.MallServer on the class path");
            }
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) {
                continue;
            }
            Map<Integer, JsonObject> index = new LinkedHashMap<>();
            for (JsonElement x : e.getValue().getAsJsonArray()) {
                JsonObject o = x.getAsJsonObject();
                if (o.has("id")) {
                    index.put(o.get("id").getAsInt(), o);
                }
            }
            byId.put(e.getKey(), index);
        }
        for (JsonElement x : seed.getAsJsonArray("members")) {
            JsonObject o = x.getAsJsonObject();
            Member m = new Member();
            m.id = o.get("id").getAsInt();
            m.phone = s(o, "phone");
            m.email = s(o, "email");
            m.password = s(o, "password");
            m.nickname = s(o, "nickname");
            m.avatar = s(o, "avatar");
            m.type = s(o, "type");
            m.company = s(o, "company");
            members.put(m.id, m);
            nextId = Math.max(nextId, m.id + 1);
        }
    }

    // ---- seed access ----

    List<JsonObject> list(String name) {
        return new ArrayList<>(byId.get(name).values());
    }

    JsonObject find(String name, int id) {
        return byId.get(name).get(id);
    }

    JsonObject need(String name, int id, String what) {
        JsonObject o = find(name, id);
        if (o == null) {
            throw new MallServer.ApiError(0, what + "不存在: " + id);
        }
        return o;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    // ---- ids, times, randomness ----

    int newId() {
        return nextId++;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    int randomInt(int bound) {
        return random.nextInt(bound);
    }

    // ---- members and sessions ----

    /** "+86-13800000001", "86-138…", " 138… " → "13800000001"; emails are lower-cased. */
    static String account(String raw) {
        if (raw == null) {
            return null;
        }
        String a = raw.trim();
        if (a.contains("@")) {
            return a.toLowerCase(Locale.ROOT);
        }
        return a.replaceFirst("^\\+?\\d{1,4}-", "").replace(" ", "");
    }

    Member byAccount(String raw) {
        String a = account(raw);
        if (a == null || a.isEmpty()) {
            return null;
        }
        for (Member m : members.values()) {
            if (a.contains("@") ? a.equalsIgnoreCase(m.email) : a.equals(m.phone)) {
                return m;
            }
        }
        return null;
    }

    Session login(Member m) {
        Session s = new Session(hex(16), hex(8), m.id);
        sessions.put(s.token, s);
        return s;
    }

    /** The session for these headers; null if the token is missing, unknown, or its key differs. */
    Session session(String token, String key) {
        if (token == null) {
            return null;
        }
        Session s = sessions.get(token);
        if (s == null || (key != null && !key.equals(s.key)) || !members.containsKey(s.memberId)) {
            return null;
        }
        return s;
    }

    void logout(String token) {
        if (token != null) {
            sessions.remove(token);
        }
    }

    void logoutEverywhere(int memberId) {
        sessions.values().removeIf(s -> s.memberId == memberId);
    }

    // ---- verification codes ----

    String newCode(String target) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(account(target), new Code(code, System.currentTimeMillis()));
        return code;
    }

    String lastCode(String target) {
        Code c = codes.get(account(target));
        return c == null ? null : c.value;
    }

    /** Refuses a wrong, superseded or expired code; consume=true makes it single-use. */
    void checkCode(String target, String code, boolean consume) {
        String key = account(target);
        Code c = key == null ? null : codes.get(key);
        if (code == null || c == null || !c.value.equals(code.trim())) {
            throw new MallServer.ApiError(0, "验证码错误");
        }
        if (System.currentTimeMillis() - c.at > CODE_TTL_MS) {
            codes.remove(key);
            throw new MallServer.ApiError(0, "验证码已过期");
        }
        if (consume) {
            codes.remove(key);
        }
    }

    // ---- uploads and files ----

    String saveUpload(String filename, String contentType, byte[] data) {
        String ext = "bin";
        if (filename != null && filename.matches(".*\\.[A-Za-z0-9]{1,5}")) {
            ext = filename.substring(filename.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        } else if (contentType != null && contentType.startsWith("image/")) {
            ext = contentType.substring(6).replace("jpeg", "jpg").replaceAll("[^a-z0-9].*", "");
        }
        String path = "/upload/" + newId() + "." + ext;
        String type = contentType;
        if (type == null) {
            type = ext.equals("png") ? "image/png" : ext.equals("jpg") ? "image/jpeg" : "application/octet-stream";
        }
        uploads.put(path, new Upload(type, data));
        return path;
    }

    /** Content type and bytes (into out[0]) for an uploaded file or a seed image; null if none. */
    String file(String path, byte[][] out) {
        Upload u = uploads.get(path);
        if (u != null) {
            out[0] = u.data;
            return u.contentType;
        }
        if (path.startsWith("/img/")) {
            out[0] = PLACEHOLDER_PNG;
            return "image/png";
        }
        return null;
    }

    static JsonArray array(List<?> items) {
        JsonArray a = new JsonArray();
        for (Object o : items) {
            a.add(o instanceof JsonElement ? (JsonElement) o : MallServer.GSON.toJsonTree(o));
        }
        return a;
    }
}
