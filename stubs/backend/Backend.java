// Stands in for the app's REST backend (R.string.server_base): the endpoints the app calls, state in
// memory, JSON shaped like the app's model classes (net/, database/). Run with stubs/backend/run.sh.
import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.stream.*;

public class Backend {
    static final Gson G = new GsonBuilder().serializeNulls().create();
    static final SecureRandom RND = new SecureRandom();
    static long ttl = 16200;                       // token lifetime in seconds (app: TokenManager)
    static Path media;                             // uploaded files
    static final double[] LEVEL_HOURS = {0, 50, 200, 1000, 2500, 5000, 10000, 20000};

    // ---- state ----
    static final Table users = new Table(), profiles = new Table(), spots = new Table(), sessions = new Table(),
            sessionRes = new Table(), checkins = new Table(), checkinRes = new Table(), friendships = new Table(),
            actions = new Table(), comments = new Table(), alerts = new Table(), equipment = new Table(),
            models = new Table(), shapers = new Table(), types = new Table(), eqRes = new Table(),
            notifications = new Table(), feedbacks = new Table(), photos = new Table(), spotRes = new Table(),
            countries = new Table(), regions = new Table(), subregions = new Table(), invites = new Table(),
            deleteOptions = new Table(), settings = new Table(), steps = new Table(), uvs = new Table(),
            waves = new Table(), paddlings = new Table(), deletions = new Table();
    static final Map<Integer, String> passwords = new HashMap<>();
    static final Map<String, Integer> emails = new HashMap<>(), facebook = new HashMap<>(), socialIds = new HashMap<>();
    static final Map<String, long[]> tokens = new HashMap<>();          // token -> {uid, expiry millis}
    static final Map<String, String> resetCodes = new HashMap<>();      // code -> email
    static final Map<Integer, JsonObject> pushDevices = new HashMap<>();
    static final Map<Integer, Map<Integer, Boolean>> userSettings = new HashMap<>();
    static final Set<String> favorites = new HashSet<>(), likes = new HashSet<>();
    static final Map<Integer, JsonObject> wear = new HashMap<>();

    static class Table {
        final Map<Integer, JsonObject> rows = new LinkedHashMap<>();
        int next = 1;
        JsonObject add(JsonObject row) {
            row.addProperty("id", next);
            rows.put(next++, row);
            return row;
        }
        JsonObject get(int id) {
            JsonObject r = rows.get(id);
            if (r == null) throw new ApiError(404, 10, "Not found", "id");
            return r;
        }
        JsonObject find(int id) { return rows.get(id); }
        Stream<JsonObject> all() { return new ArrayList<>(rows.values()).stream(); }
        void remove(int id) { rows.remove(id); }
    }

    /** An error in the body format APIError parses: {"code": n, "errors": [{"description", "key"}]}. */
    static class ApiError extends RuntimeException {
        final int status, code;
        final String key;
        ApiError(int status, int code, String msg, String key) {
            super(msg);
            this.status = status;
            this.code = code;
            this.key = key;
        }
    }

    static ApiError err(int status, int code, String msg, String key) { return new ApiError(status, code, msg, key); }

    // ---- request / routing ----
    interface Handler { Object handle(Req r) throws Exception; }

    record Route(String method, String[] parts, Handler h) {}

    static final List<Route> routes = new ArrayList<>();
    static final Object NO_CONTENT = new Object();

    static void on(String method, String path, Handler h) {
        routes.add(new Route(method, segments(path), h));
    }

    static String[] segments(String path) {
        return Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
    }

    static class Req {
        HttpExchange ex;
        Map<String, String> path = new HashMap<>(), query = new HashMap<>();
        byte[] body;
        Map<String, List<Part>> parts;
        int uid = -1;

        String p(String k) { return path.get(k); }
        int pi(String k) { return toInt(path.get(k)); }
        String q(String k) { return query.get(k); }
        int qi(String k, int def) { String v = query.get(k); return v == null || v.isEmpty() ? def : toInt(v); }
        double qd(String k) { String v = query.get(k); return v == null ? 0 : Double.parseDouble(v); }
        String header(String k) { return ex.getRequestHeaders().getFirst(k); }
        JsonElement json() {
            if (body == null || body.length == 0) throw err(400, 10, "Body required", "body");
            try { return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)); }
            catch (JsonParseException e) { throw err(400, 8, "Malformed JSON", "body"); }
        }
        JsonObject obj() {
            JsonElement e = json();
            if (!e.isJsonObject()) throw err(400, 8, "A JSON object is expected", "body");
            return e.getAsJsonObject();
        }
        /** The authenticated user: a missing header is code 6, an unknown or expired token code 3. */
        int uid() {
            if (uid >= 0) return uid;
            String t = header("X-Glassy-Auth");
            if (t == null || t.isEmpty()) throw err(401, 6, "Authentication credentials were not provided", "token");
            long[] k = tokens.get(t);
            if (k == null || k[1] < System.currentTimeMillis()) {
                tokens.remove(t);
                throw err(401, 3, "Token expired", "token");
            }
            return uid = (int) k[0];
        }
        String text(String name) {
            Part pt = part(name, false);
            if (pt == null) return null;
            String s = new String(pt.data, StandardCharsets.UTF_8);
            return s.length() > 1 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
        }
        Part part(String name, boolean file) {
            if (parts == null) return null;
            for (Part pt : parts.getOrDefault(name, List.of())) if ((pt.filename != null) == file) return pt;
            return null;
        }
        Part anyFile() {
            if (parts != null) for (List<Part> l : parts.values()) for (Part pt : l) if (pt.filename != null) return pt;
            throw err(400, 10, "A file part is required", "resource");
        }
        String base() { return "http://" + header("Host") + "/"; }
    }

    static class Part {
        String name, filename, type;
        byte[] data;
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(env("BACKEND_PORT", "8089"));
        ttl = Long.parseLong(env("TOKEN_TTL_SECONDS", "16200"));
        media = Files.createTempDirectory("backend-media");
        seed(env("BACKEND_SEED", System.getProperty("seedDir", ".") + "/seed.json"));
        Routes.register();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", Backend::serve);
        server.setExecutor(Executors.newSingleThreadExecutor());
        server.start();
        System.out.println("backend listening on http://127.0.0.1:" + port + "/");
    }

    static String env(String k, String def) {
        String v = System.getenv(k);
        return v == null || v.isEmpty() ? def : v;
    }

    static void serve(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out = new byte[0];
        String type = "application/json";
        try {
            Req r = new Req();
            r.ex = ex;
            r.body = ex.getRequestBody().readAllBytes();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) r.query.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/")) r.parts = multipart(r.body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            String[] segs = segments(ex.getRequestURI().getPath());
            Route best = null;
            int bestScore = -1;
            for (Route rt : routes) {
                if (!rt.method.equals(ex.getRequestMethod()) || rt.parts.length != segs.length) continue;
                int score = 0;
                boolean ok = true;
                for (int i = 0; i < segs.length && ok; i++) {
                    if (rt.parts[i].startsWith("{")) continue;
                    if (rt.parts[i].equals(segs[i])) score++; else ok = false;
                }
                if (ok && score > bestScore) { best = rt; bestScore = score; }
            }
            if (best == null) throw err(404, 9, "No endpoint " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath(), "path");
            for (int i = 0; i < segs.length; i++)
                if (best.parts[i].startsWith("{")) r.path.put(best.parts[i].substring(1, best.parts[i].length() - 1), dec(segs[i]));
            Object res = best.h.handle(r);
            if (res == NO_CONTENT) status = 204;
            else if (res instanceof byte[] b) { out = b; type = contentType(ex.getRequestURI().getPath()); }
            else out = G.toJson(res instanceof JsonElement e ? e : G.toJsonTree(res)).getBytes(StandardCharsets.UTF_8);
        } catch (ApiError e) {
            status = e.status;
            out = G.toJson(o("code", e.code, "errors", List.of(o("description", e.getMessage(), "key", e.key)))).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = G.toJson(o("code", 11, "errors", List.of(o("description", String.valueOf(e), "key", "server")))).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, status == 204 ? -1 : out.length);
        if (status != 204) ex.getResponseBody().write(out);
        ex.close();
    }

    static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    static Map<String, List<Part>> multipart(byte[] body, String boundary) {
        Map<String, List<Part>> parts = new HashMap<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start), headEnd = indexOf(body, sep, start);
            if (next < 0 || headEnd < 0) break;
            Part p = new Part();
            for (String h : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = h.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition")) {
                    p.name = attr(h, "name");
                    p.filename = attr(h, "filename");
                } else if (lower.startsWith("content-type:")) p.type = h.substring(13).trim();
            }
            p.data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            parts.computeIfAbsent(p.name, k -> new ArrayList<>()).add(p);
            pos = next;
        }
        return parts;
    }

    static String attr(String header, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|;)\\s*" + name + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- JSON helpers ----
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) put(j, (String) kv[i], kv[i + 1]);
        return j;
    }

    static void put(JsonObject j, String k, Object v) {
        j.add(k, v == null ? JsonNull.INSTANCE : v instanceof JsonElement e ? e : G.toJsonTree(v));
    }

    static JsonArray arr(Stream<? extends JsonElement> s) {
        JsonArray a = new JsonArray();
        s.forEach(a::add);
        return a;
    }

    static JsonElement get(JsonObject j, String k) {
        JsonElement e = j == null ? null : j.get(k);
        return e == null || e.isJsonNull() ? null : e;
    }

    static String s(JsonObject j, String k) {
        JsonElement e = get(j, k);
        return e == null ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject j, String k) {
        JsonElement e = get(j, k);
        return e == null ? 0 : e.isJsonPrimitive() ? toInt(e.getAsString()) : 0;
    }

    static double d(JsonObject j, String k) {
        try { return Double.parseDouble(s(j, k)); } catch (Exception e) { return 0; }
    }

    static boolean b(JsonObject j, String k) {
        JsonElement e = get(j, k);
        return e != null && e.isJsonPrimitive() && (e.getAsString().equals("true") || e.getAsString().equals("1"));
    }

    static int toInt(String v) {
        try { return (int) Double.parseDouble(v); } catch (Exception e) { throw err(400, 10, "Not a number: " + v, "value"); }
    }

    static JsonArray list(JsonObject j, String k) {
        JsonElement e = get(j, k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The first value of the object's feature of this name, or null without one. */
    static String feature(JsonObject j, String name) {
        for (JsonElement f : list(j, "features")) {
            JsonObject fo = f.getAsJsonObject();
            if (name.equals(s(fo, "feature")) && list(fo, "value").size() > 0) return list(fo, "value").get(0).getAsString();
        }
        return null;
    }

    /** A copy for output, without the "_"-prefixed fields the backend keeps for itself. */
    static JsonObject out(JsonObject j) {
        JsonObject c = j.deepCopy();
        for (String k : new ArrayList<>(c.keySet())) if (k.startsWith("_")) c.remove(k);
        return c;
    }

    static JsonArray page(Stream<JsonObject> s, Req r, int defLimit) {
        return arr(s.skip(Math.max(0, r.qi("offset", 0))).limit(Math.max(0, r.qi("limit", defLimit))));
    }

    // ---- time ----
    static String now() { return iso(System.currentTimeMillis(), "UTC"); }

    static String iso(long millis, String tz) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone(tz == null ? TimeZone.getDefault().getID() : tz));
        return f.format(new Date(millis));
    }

    static long millis(String iso) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return f.parse(iso).getTime();
        } catch (Exception e) { return 0; }
    }

    // ---- accounts ----
    static String hash(String pw) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(pw.getBytes(StandardCharsets.UTF_8)));
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static int createUser(String email, String password, String name, String tz, String lang) throws Exception {
        String[] n = (name == null || name.isBlank() ? email.substring(0, email.indexOf('@')) : name.trim()).split("\\s+", 2);
        JsonObject u = users.add(o("email", email, "firstname", n[0], "lastname", n.length > 1 ? n[1] : "", "joined", now(),
                "last_login", now(), "is_active", true, "is_admin", false, "timezone", tz, "language", lang, "country", 0,
                "country_name", "", "gender", null, "birthday", null, "city", null, "features", new JsonArray()));
        int uid = i(u, "id");
        profiles.rows.put(uid, o("id", uid, "user_id", uid, "username", String.join(" ", n), "description", "", "status", "",
                "photo_resource", "", "background_resource", "", "status_date", now(), "show_profile_view", 3, "search", true,
                "enabled", true, "verified", false, "approved", true, "heading", "", "website", "", "about_me", "",
                "views_count", 0, "updated_at", now(), "comment_profileviewers", 0, "sport", 1, "spot_id", 0, "features", new JsonArray()));
        if (password != null) passwords.put(uid, hash(password));
        emails.put(email, uid);
        action(uid, 10, "signup", null, null);
        return uid;
    }

    static JsonObject login(int uid, String tz) {
        String t = randomHex(20);
        long exp = System.currentTimeMillis() + ttl * 1000;
        tokens.put(t, new long[]{uid, exp});
        users.get(uid).addProperty("last_login", now());
        return o("user", userJson(uid), "token", t, "expires", iso(exp, tz));
    }

    static JsonObject userJson(int uid) {
        JsonObject u = out(users.get(uid));
        u.add("stats", stats(uid, sessionsOf(uid).collect(Collectors.toList())));
        return u;
    }

    /** A profile as the viewer sees it: with its user, stats, local spot and friendship status. */
    static JsonObject profileJson(int uid, int viewer) {
        JsonObject p = out(profiles.get(uid));
        p.add("user", userJson(uid));
        int spot = i(p, "spot_id");
        p.add("spot", spot > 0 && spots.find(spot) != null ? spotJson(spot, viewer) : JsonNull.INSTANCE);
        p.addProperty("friendship_status", friendshipStatus(viewer, uid));
        p.addProperty("friends_count", friendsOf(uid).size());
        p.addProperty("is_you", uid == viewer);
        return p;
    }

    // ---- friends ----
    static JsonObject relation(int a, int b) {
        return friendships.all().filter(f -> i(f, "_from") == a && i(f, "_to") == b || i(f, "_from") == b && i(f, "_to") == a)
                .findFirst().orElse(null);
    }

    static List<Integer> friendsOf(int uid) {
        return friendships.all().filter(f -> b(f, "isApproved") && (i(f, "_from") == uid || i(f, "_to") == uid))
                .map(f -> i(f, "_from") == uid ? i(f, "_to") : i(f, "_from")).collect(Collectors.toList());
    }

    static String friendshipStatus(int viewer, int other) {
        if (viewer == other) return "same_user";
        JsonObject f = relation(viewer, other);
        if (f == null) return "add_friend";
        if (b(f, "isApproved")) return "remove_friend";
        return i(f, "_from") == viewer ? "cancel_request" : "confirm_request";
    }

    // ---- spots ----
    static JsonObject spotJson(int id, int viewer) {
        JsonObject s = out(spots.get(id));
        s.addProperty("is_favorite", favorites.contains(viewer + ":" + id));
        s.addProperty("is_local_spot", profiles.find(viewer) != null && i(profiles.find(viewer), "spot_id") == id);
        s.addProperty("is_owner", i(s, "user") == viewer);
        s.add("resources", arr(spotRes.all().filter(x -> i(x, "spot") == id).map(Backend::out)));
        s.addProperty("hasAlert", alerts.all().anyMatch(a -> i(a, "user") == viewer && i(a, "spot_id") == id));
        return s;
    }

    static JsonObject spotFromRequest(JsonObject body, JsonObject spot) {
        JsonObject w = get(body, "spot") != null && get(body, "spot").isJsonObject() ? body.getAsJsonObject("spot") : body;
        for (String k : List.of("name", "description", "latitude", "longitude", "rating", "features"))
            if (w.has(k)) spot.add(k, w.get(k));
        spot.addProperty("updated_at", now());
        spot.addProperty("_updated", System.currentTimeMillis() / 1000);
        return spot;
    }

    // ---- sessions and stats ----
    static Stream<JsonObject> sessionsOf(int uid) { return sessions.all().filter(s -> i(s, "userId") == uid); }

    static double waveSize(JsonObject session) {
        String size = feature(session, "wave_size");
        try { return size == null ? 0 : Double.parseDouble(size); } catch (Exception e) { return 0; }
    }

    /** Stats of a user's sessions (total_time in hours), with the level reached and the progress to the next one. */
    static JsonObject stats(int uid, List<JsonObject> ss) {
        double total = ss.stream().mapToDouble(x -> d(x, "total_time")).sum();
        double longest = ss.stream().mapToDouble(x -> d(x, "total_time")).max().orElse(0);
        double[] sizes = ss.stream().mapToDouble(Backend::waveSize).filter(x -> x > 0).toArray();
        long first = ss.stream().mapToLong(x -> millis(s(x, "created_at"))).min().orElse(System.currentTimeMillis());
        double months = Math.max(1, (System.currentTimeMillis() - first) / (30.0 * 86400000));
        int level = 0;
        while (level + 1 < LEVEL_HOURS.length && total >= LEVEL_HOURS[level + 1]) level++;
        double progress = level + 1 < LEVEL_HOURS.length
                ? 100 * (total - LEVEL_HOURS[level]) / (LEVEL_HOURS[level + 1] - LEVEL_HOURS[level]) : 100;
        return o("id", uid, "user", uid, "sport", 1, "totalSessions", ss.size(), "total_time", total,
                "avgSessionTime", ss.isEmpty() ? 0 : total / ss.size(), "longestSession", longest,
                "avgSessionsMonth", ss.size() / months, "progress", (int) progress, "level", level,
                "features", List.of(feature(2 * uid - 1, "wave_size", Arrays.stream(sizes).average().orElse(0)),
                        feature(2 * uid, "max_wave_size", Arrays.stream(sizes).max().orElse(0))));
    }

    static double avgWave(List<JsonObject> ss) {
        return ss.stream().mapToDouble(Backend::waveSize).filter(x -> x > 0).average().orElse(0);
    }

    /** A stats feature with the stable id of its row (two a user), which the app's INSERT OR REPLACE keys on. */
    static JsonObject feature(int id, String name, double value) {
        return o("id", id, "feature", name, "value", List.of(String.valueOf(Math.round(value * 10) / 10.0)));
    }

    static JsonObject sessionJson(JsonObject s) {
        JsonObject j = out(s);
        int spot = i(s, "spotId"), eq = i(s, "equipmentId");
        j.add("spot", spot > 0 && spots.find(spot) != null ? out(spots.find(spot)) : JsonNull.INSTANCE);
        j.add("equipment", eq > 0 && equipment.find(eq) != null ? equipmentJson(equipment.find(eq)) : JsonNull.INSTANCE);
        j.add("user", out(users.get(i(s, "userId"))));
        j.add("resources", arr(sessionRes.all().filter(r -> i(r, "session_id") == i(s, "id")).map(Backend::out)));
        j.add("friends", new JsonArray());
        return j;
    }

    /** Fills a stored session from a SessionRequestParams body ("spot" and "equipment" are ids there). */
    static JsonObject sessionFromRequest(JsonObject p, JsonObject s) {
        for (String k : List.of("total_time", "rating", "place", "longitude", "latitude", "comment", "features"))
            if (p.has(k)) s.add(k, p.get(k));
        if (p.has("spot")) s.addProperty("spotId", i(p, "spot"));
        if (p.has("equipment")) s.addProperty("equipmentId", i(p, "equipment"));
        if (p.has("privateSession")) s.addProperty("private", b(p, "privateSession"));
        if (!s.has("created_at")) s.addProperty("created_at", s(p, "created_at") != null ? s(p, "created_at") : now());
        s.addProperty("updated_at", now());
        return s;
    }

    static JsonObject equipmentJson(JsonObject e) {
        JsonObject j = out(e);
        j.add("equipment_type", ref(types, i(e, "equipment_type_id")));
        j.add("equipment_model", ref(models, i(e, "equipment_model_id")));
        j.add("equipment_shaper", ref(shapers, i(e, "equipment_shaper_id")));
        j.add("resources", arr(eqRes.all().filter(r -> i(r, "equipment_item") == i(e, "id")).map(Backend::out)));
        return j;
    }

    static JsonElement ref(Table t, int id) { return id > 0 && t.find(id) != null ? out(t.find(id)) : JsonNull.INSTANCE; }

    // ---- timeline and notifications ----
    static JsonObject action(int uid, int type, String name, JsonElement object, Integer spot) {
        JsonObject a = actions.add(o("name", name, "created_at", now(), "updated_at", now(), "body", "", "attachments_count", 0,
                "object_id", object != null && object.isJsonObject() ? i(object.getAsJsonObject(), "id") : 0, "subject_id", uid,
                "sport", 1, "action_type", type, "object_action_source", 0, "subject_action_source", 9,
                "object_json", object, "_spot", spot));
        if (spot != null && spots.find(spot) != null) {
            a.addProperty("_lat", d(spots.find(spot), "latitude"));
            a.addProperty("_lon", d(spots.find(spot), "longitude"));
        }
        return a;
    }

    static JsonObject actionJson(JsonObject a, int viewer) {
        JsonObject j = out(a);
        int id = i(a, "id");
        j.add("subject_json", profiles.find(i(a, "subject_id")) != null ? profileJson(i(a, "subject_id"), viewer) : JsonNull.INSTANCE);
        // a session or check-in as it stands now: its pictures are uploaded after it is posted, and it can be edited
        JsonObject session = "session".equals(s(a, "name")) ? sessions.find(i(a, "object_id")) : null;
        JsonObject checkin = "checkin".equals(s(a, "name")) ? checkins.find(i(a, "object_id")) : null;
        if (session != null) j.add("object_json", sessionJson(session));
        if (checkin != null) j.add("object_json", Routes.checkinObject(checkin, viewer));
        j.addProperty("likes_count", likes.stream().filter(l -> l.endsWith(":" + id)).count());
        j.addProperty("comments_count", comments.all().filter(c -> i(c, "action") == id).count());
        j.addProperty("liked", likes.contains(viewer + ":" + id));
        return j;
    }

    static void notify(int to, int from, String type, String objectType, JsonElement object) {
        if (to == from || users.find(to) == null) return;
        notifications.add(o("date", now(), "notification_type", type, "object_id", object != null && object.isJsonObject()
                        ? i(object.getAsJsonObject(), "id") : 0, "params", null, "sport", 1, "status", 0, "subject_type", "profile",
                "subject_json", profileJson(from, to), "object_type", objectType, "object_json", object, "user", to, "profile", to, "read", false));
    }

    // ---- files ----
    static JsonObject saveFile(Req r, Part p, String mime) throws IOException {
        String name = randomHex(8) + "-" + p.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        Files.write(media.resolve(name), p.data);
        String type = mime != null && !mime.isEmpty() ? mime : p.type != null ? p.type : contentType(p.filename);
        return o("resource", r.base() + "media/" + name, "mime_type", type, "created_at", now(), "updated_at", now());
    }

    static String contentType(String name) {
        String t = java.net.URLConnection.guessContentTypeFromName(name);
        return t == null ? "application/octet-stream" : t;
    }

    // ---- seed ----
    static void seed(String file) throws Exception {
        JsonObject s = Files.exists(Paths.get(file)) ? JsonParser.parseString(Files.readString(Paths.get(file))).getAsJsonObject() : new JsonObject();
        List<String> first = new ArrayList<>();   // the prefilled database's countries, in the order of its ids
        for (JsonElement e : list(s, "countries")) first.add(e.getAsString());
        String[] codes = Locale.getISOCountries();
        Arrays.sort(codes, Comparator.comparing((String c) -> first.contains(c) ? first.indexOf(c) : first.size())
                .thenComparing(c -> new Locale("", c).getDisplayCountry(Locale.ENGLISH)));
        for (String c : codes) countries.add(o("name", new Locale("", c).getDisplayCountry(Locale.ENGLISH), "code", c));
        for (JsonElement e : list(s, "regions")) {
            JsonObject r = e.getAsJsonObject();
            regions.rows.put(i(r, "id"), o("id", i(r, "id"), "name", s(r, "name"), "timezone", s(r, "timezone"), "country", countryId(s(r, "country"))));
            for (JsonElement sub : list(r, "subregions"))
                subregions.add(o("name", sub.getAsString(), "region", i(r, "id")));
        }
        for (JsonElement e : list(s, "spots")) {
            JsonObject sp = e.getAsJsonObject().deepCopy();
            JsonObject reg = regions.get(i(sp, "region"));
            JsonObject sub = subregions.all().filter(x -> i(x, "region") == i(reg, "id") && s(x, "name").equals(s(sp, "subregion"))).findFirst().get();
            int country = i(reg, "country");
            if (sp.has("id")) spots.next = i(sp, "id");   // the ids of the app's prefilled database
            spots.add(o("name", s(sp, "name"), "description", s(sp, "description"), "latitude", d(sp, "latitude"),
                    "longitude", d(sp, "longitude"), "rating", 0, "created_at", now(), "updated_at", now(), "sport", 1, "user", 0,
                    "locked", 0, "offset", 0, "likes_count", 0, "comments_count", 0, "experience", 0, "spot_zone", 0,
                    "country", country, "country_name", s(countries.get(country), "name"), "spot_region", i(reg, "id"),
                    "region_name", s(reg, "name"), "spot_subregion", i(sub, "id"), "subregion_name", s(sub, "name"),
                    "features", list(sp, "features"), "resources", new JsonArray(), "predictions", new JsonArray(),
                    "_updated", System.currentTimeMillis() / 1000));
        }
        for (JsonElement e : list(s, "equipment_types")) types.add(o("name", e.getAsString(), "sport", 1));
        for (JsonElement e : list(s, "delete_options")) deleteOptions.add(o("code", e.getAsString()));
        for (JsonElement e : list(s, "notification_settings")) settings.add(o("name", e.getAsString(), "enabled", true));
    }

    static int countryId(String code) {
        return countries.all().filter(c -> s(c, "code").equals(code)).map(c -> i(c, "id")).findFirst().orElse(0);
    }
}
