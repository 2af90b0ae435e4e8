// Stands in for the app's REST backend: the endpoints of the app's Retrofit interfaces (net/*Service).
import com.google.gson.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

import static java.util.Comparator.comparingDouble;
import static java.util.Comparator.comparingInt;
import static java.util.Comparator.comparingLong;

public class Routes extends Backend {
    static final String S = "/sport/{sport_id}";

    static void register() {
        auth();
        profile();
        spots();
        sessionsAndCheckins();
        friends();
        timeline();
        equipmentAndAlerts();
        band();
        on("GET", "/media/{name}", r -> java.nio.file.Files.readAllBytes(media.resolve(r.p("name").replaceAll("[/\\\\]", ""))));
    }

    // ---- auth/ (AuthService) ----
    static void auth() {
        on("POST", "auth/register/", r -> {
            JsonObject b = r.obj();
            String email = credentials(b);
            if (s(b, "password").length() < 8) throw err(400, 1, "The password is too short", "password");
            if (emails.containsKey(email)) throw err(400, 4, "A user with this email already exists", "email");
            return login(createUser(email, s(b, "password"), s(b, "username"), s(b, "timezone"), s(b, "language")), s(b, "timezone"));
        });
        on("POST", "auth/login/", r -> {
            JsonObject b = r.obj();
            Integer uid = emails.get(credentials(b));
            if (uid == null) throw err(400, 5, "User not found", "email");
            if (!hash(s(b, "password")).equals(passwords.get(uid))) throw err(400, 12, "Wrong password", "password");
            return login(uid, s(b, "timezone"));
        });
        on("POST", "auth/facebook/", r -> {
            JsonObject b = r.obj();
            String t = s(b, "access_token");
            if (t == null || t.isEmpty()) throw err(400, 13, "Facebook session expired", "access_token");
            String key = hash(t).substring(0, 16);
            Integer uid = facebook.get(key);
            if (uid == null) facebook.put(key, uid = createUser("fb" + key + "@facebook.invalid", null, "Facebook user", s(b, "timezone"), s(b, "language")));
            return login(uid, s(b, "timezone"));
        });
        on("POST", "auth/logout/", r -> {
            r.uid();
            tokens.remove(r.header("X-Glassy-Auth"));
            return NO_CONTENT;
        });
        on("PUT", "auth/forgotpassword/", r -> {
            String email = String.valueOf(s(r.obj(), "email")).trim().toLowerCase(Locale.ROOT);
            if (!emails.containsKey(email)) throw err(400, 5, "User not found", "email");
            String code = randomHex(6);
            resetCodes.put(code, email);
            mail(email, "glassy://resetpassword/code/" + code + "/user_id/" + emails.get(email));
            return NO_CONTENT;
        });
        on("POST", "auth/resetpassword/", r -> {
            JsonObject b = r.obj();
            String email = resetCodes.get(String.valueOf(s(b, "code")));
            if (email == null || emails.get(email) == null) throw err(400, 5, "Invalid or used reset code", "code");
            if (s(b, "password") == null || s(b, "password").length() < 6) throw err(400, 1, "The password is too short", "password");
            resetCodes.remove(s(b, "code"));
            passwords.put(emails.get(email), hash(s(b, "password")));
            return login(emails.get(email), null);
        });
        on("PUT", "auth/registerpush/", r -> {
            pushDevices.put(r.uid(), r.obj());
            return NO_CONTENT;
        });
        // The device registered for the caller's pushes (what a push sender would read).
        on("GET", "auth/registerpush/", r -> {
            JsonObject d = pushDevices.get(r.uid());
            if (d == null) throw err(404, 10, "No device registered", "device");
            return d;
        });
    }

    /** Stands in for sending an email: prints it and appends it to BACKEND_MAIL_DIR (default <tmp>/glassy-backend-mail)/<email>. */
    static void mail(String email, String text) throws Exception {
        System.out.println("mail to " + email + ": " + text);
        Path dir = Paths.get(env("BACKEND_MAIL_DIR", System.getProperty("java.io.tmpdir") + "/glassy-backend-mail"));
        Files.createDirectories(dir);
        Files.write(dir.resolve(email), (text + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    static String credentials(JsonObject b) {
        String email = s(b, "email"), pw = s(b, "password");
        if (email == null || email.isEmpty() || pw == null || pw.isEmpty()) throw err(400, 6, "Email and password are required", "email");
        email = email.trim().toLowerCase(Locale.ROOT);
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw err(400, 2, "Invalid email", "email");
        return email;
    }

    // ---- profile (ProfileService, Rankings, FeedbackService, NotificationService) ----
    static void profile() {
        on("GET", S + "/profile/{user_id}/", r -> profileJson(i(profiles.get(r.pi("user_id")), "id"), r.uid()));
        on("PUT", S + "/profile/{user_id}/", r -> {
            int uid = own(r, "user_id");
            JsonObject b = r.obj(), p = profiles.get(uid), u = users.get(uid), ur = get(b, "user") != null ? b.getAsJsonObject("user") : new JsonObject();
            for (String k : List.of("website", "description", "show_profile_view", "search", "features")) if (b.has(k)) p.add(k, b.get(k));
            // the local spot travels as the "spot" feature (ProfileFeature.LOCAL_SPOT); the profile's spot follows it
            for (JsonElement f : list(p, "features")) {
                JsonArray v = f.isJsonObject() && "spot".equals(s(f.getAsJsonObject(), "feature")) ? list(f.getAsJsonObject(), "value") : new JsonArray();
                if (v.size() > 0 && v.get(0).getAsString().matches("\\d+") && spots.find(v.get(0).getAsInt()) != null) p.addProperty("spot_id", v.get(0).getAsInt());
            }
            for (String k : List.of("firstname", "lastname", "birthday", "gender", "city")) if (ur.has(k)) u.add(k, ur.get(k));
            if (ur.has("country")) {
                u.addProperty("country", i(ur, "country"));
                JsonObject c = countries.find(i(ur, "country"));
                u.addProperty("country_name", c == null ? "" : s(c, "name"));
            }
            String email = s(ur, "email");
            if (email != null && !email.isEmpty() && !email.equalsIgnoreCase(s(u, "email"))) {
                email = email.trim().toLowerCase(Locale.ROOT);
                if (emails.containsKey(email)) throw err(400, 11, "INVALID_EMAIL_VALUE", "email");
                emails.remove(s(u, "email"));
                emails.put(email, uid);
                u.addProperty("email", email);
            }
            p.addProperty("username", (s(u, "firstname") + " " + s(u, "lastname")).trim());
            p.addProperty("updated_at", now());
            return profileJson(uid, uid);
        });
        on("PUT", S + "/profile/{user_id}/resources/", r -> {
            int uid = own(r, "user_id");
            for (String k : List.of("photo_resource", "background_resource")) {
                Part pt = r.part(k, true);
                if (pt != null) profiles.get(uid).addProperty(k, s(saveFile(r, pt, null), "resource"));
            }
            return profileJson(uid, uid);
        });
        on("GET", S + "/profile/{user_id}/resource/", r -> {
            r.uid();
            return arr(photos.all().filter(p -> i(p, "profile") == r.pi("user_id")).map(Backend::out));
        });
        on("POST", S + "/profile/{user_id}/resource/", r -> {
            int uid = own(r, "user_id");
            JsonObject p = saveFile(r, r.anyFile(), r.text("mime_type"));
            p.addProperty("profile", uid);
            p.addProperty("spot", 0);
            p.addProperty("comments", r.text("comments"));
            photos.add(p);
            action(uid, 7, "photo", out(p), null);
            return out(p);
        });
        on("DELETE", S + "/profile/{user_id}/resource/{resource_id}/", r -> {
            int uid = own(r, "user_id");
            if (i(photos.get(r.pi("resource_id")), "profile") != uid) throw err(403, 5, "Not your photo", "resource_id");
            photos.remove(r.pi("resource_id"));
            return NO_CONTENT;
        });
        on("PUT", S + "/profile/{user_id}/password/", r -> {
            int uid = own(r, "user_id");
            JsonObject b = r.obj();
            if (passwords.get(uid) != null && !hash(String.valueOf(s(b, "old_password"))).equals(passwords.get(uid)))
                throw err(400, 12, "PARAMETER_OLD_INCORRECT", "old_password");
            if (s(b, "new_password") == null || s(b, "new_password").length() < 8) throw err(400, 1, "The password is too short", "new_password");
            passwords.put(uid, hash(s(b, "new_password")));
            return NO_CONTENT;
        });
        on("DELETE", S + "/profile/{user_id}/", r -> {
            int uid = own(r, "user_id");
            JsonObject b = r.body.length > 0 ? r.obj() : new JsonObject();
            deletions.add(o("user", uid, "options", list(b, "options"), "comment", s(b, "comment"), "date", now()));
            emails.values().removeIf(v -> v == uid);
            socialIds.values().removeIf(v -> v == uid);
            facebook.values().removeIf(v -> v == uid);
            tokens.values().removeIf(v -> v[0] == uid);
            friendships.all().filter(f -> i(f, "_from") == uid || i(f, "_to") == uid).forEach(f -> friendships.remove(i(f, "id")));
            users.get(uid).addProperty("is_active", false);
            profiles.get(uid).addProperty("enabled", false);
            return NO_CONTENT;
        });
        on("GET", S + "/deleteoptions/", r -> {
            r.uid();
            return arr(deleteOptions.all().map(Backend::out));
        });
        on("GET", S + "/notificationsettings/", r -> {
            r.uid();
            return arr(settings.all().map(Backend::out));
        });
        on("GET", S + "/usernotificationsettings/", r -> userSettingsJson(r.uid()));
        on("PUT", S + "/usernotificationsettings/", r -> {
            int uid = r.uid();
            for (JsonElement e : r.json().getAsJsonArray()) {
                JsonObject s = e.getAsJsonObject();
                int id = i(s, "id") > 0 ? i(s, "id") : settings.all().filter(x -> s(x, "name").equals(s(s, "name"))).map(x -> i(x, "id")).findFirst().orElse(0);
                if (settings.find(id) != null) userSettings.computeIfAbsent(uid, k -> new HashMap<>()).put(id, b(s, "enabled"));
            }
            return userSettingsJson(uid);
        });
        on("GET", S + "/ranking", Routes::ranking);
        on("POST", S + "/feedbacks/", r -> {
            JsonObject f = r.obj();
            if (r.header("X-Glassy-Auth") != null) {
                f.addProperty("user_id", r.uid());
                f.addProperty("email", s(users.get(r.uid()), "email"));
            }
            f.addProperty("created_at", now());
            return out(feedbacks.add(f));
        });
        on("GET", S + "/feedbacks/", r -> {
            int uid = r.uid();
            return arr(feedbacks.all().filter(f -> f.has("user_id") && i(f, "user_id") == uid).map(Backend::out));
        });
        on("GET", S + "/notifications/count/", r -> o("total", mine(notifications, r.uid()).filter(n -> !b(n, "read")).count()));
        on("GET", S + "/notifications/", r -> page(mine(notifications, r.uid()).sorted(comparingInt(n -> -i(n, "id"))).map(Backend::out), r, 30));
        on("POST", S + "/notifications/read/", r -> {
            int uid = r.uid();
            for (JsonElement e : list(r.obj(), "notifications")) {
                JsonObject n = notifications.find(e.getAsInt());
                if (n != null && i(n, "user") == uid) { n.addProperty("read", true); n.addProperty("status", 1); }
            }
            return new JsonObject();
        });
    }

    static int own(Req r, String key) {
        int uid = r.uid();
        if (r.pi(key) != uid) throw err(403, 5, "Not allowed for another user", key);
        return uid;
    }

    static Stream<JsonObject> mine(Table t, int uid) { return t.all().filter(x -> i(x, "user") == uid); }

    static JsonArray userSettingsJson(int uid) {
        Map<Integer, Boolean> m = userSettings.getOrDefault(uid, Map.of());
        return arr(settings.all().map(s -> o("id", i(s, "id"), "name", s(s, "name"), "enabled", m.getOrDefault(i(s, "id"), true))));
    }

    /** Leaderboard from the users' sessions: by total time, session count, average wave size or session length. */
    static Object ranking(Req r) {
        int me = r.uid(), type = r.qi("type", 0), order = r.qi("order", 0), period = r.qi("period", 1);
        long since = period == 0 ? System.currentTimeMillis() - 30L * 86400000 : 0;
        int spot = r.q("spot") == null ? 0 : toInt(r.q("spot"));
        List<Integer> friends = friendsOf(me);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : users.all().filter(u -> b(u, "is_active")).collect(Collectors.toList())) {
            int uid = i(u, "id");
            if (type == 1 && r.q("country") != null && !r.q("country").equals(String.valueOf(i(u, "country")))) continue;
            if (type == 3 && uid != me && !friends.contains(uid)) continue;
            List<JsonObject> ss = sessionsOf(uid).filter(x -> millis(s(x, "created_at")) >= since)
                    .filter(x -> (type != 2 || spot == 0) || i(x, "spotId") == spot).collect(Collectors.toList());
            if (ss.isEmpty() && uid != me) continue;
            JsonObject st = stats(uid, ss);
            rows.add(o("id", uid, "total_time", d(st, "total_time"), "total_sessions", i(st, "totalSessions"),
                    "avg_time", d(st, "avgSessionTime"), "avg_session_time", d(st, "avgSessionTime"), "period", period,
                    "profileId", uid, "features", list(st, "features"), "_wave", avgWave(ss), "_count", ss.size()));
        }
        Comparator<JsonObject> c = order == 1 ? comparingDouble(x -> d(x, "total_sessions")) : order == 2
                ? comparingDouble(x -> d(x, "_wave")) : order == 3 ? comparingDouble(x -> d(x, "avg_session_time")) : comparingDouble(x -> d(x, "total_time"));
        rows.sort(c.reversed());
        JsonObject mine = null;
        for (int k = 0; k < rows.size(); k++) {
            rows.get(k).addProperty("position", i(rows.get(k), "_count") > 0 ? k + 1 : 0);
            rows.get(k).add("profile", profileJson(i(rows.get(k), "id"), me));
            if (i(rows.get(k), "id") == me) mine = rows.get(k);
        }
        return o("myRank", mine == null ? null : out(mine),
                "ranking", page(rows.stream().filter(x -> i(x, "_count") > 0).map(Backend::out), r, 30));
    }


    // ---- spots (SpotService) ----
    static void spots() {
        on("GET", S + "/spots/", r -> {
            int uid = r.uid();
            long since = r.q("last_update") == null ? 0 : Long.parseLong(r.q("last_update"));
            return page(spots.all().filter(s -> i(s, "_updated") >= since).map(s -> spotJson(i(s, "id"), uid)), r, 10000);
        });
        on("GET", S + "/spots/{spot_id}", r -> Forecast.withForecast(spotJson(r.pi("spot_id"), r.uid())));
        on("POST", S + "/spots/", r -> {
            int uid = r.uid();
            JsonObject s = spotFromRequest(r.obj(), o("created_at", now(), "sport", 1, "user", uid, "locked", 0, "likes_count", 0,
                    "comments_count", 0, "country", 0, "country_name", "", "region_name", "", "subregion_name", "",
                    "resources", new JsonArray(), "predictions", new JsonArray(), "features", new JsonArray()));
            spots.add(s);
            action(uid, 12, "spot", out(s), i(s, "id"));
            return spotJson(i(s, "id"), uid);
        });
        on("PUT", S + "/spots/{spot_id}/", r -> {
            spotFromRequest(r.obj(), spots.get(r.pi("spot_id")));
            return spotJson(r.pi("spot_id"), r.uid());
        });
        on("GET", S + "/spots/favorites/{user_id}/", r -> {
            r.uid();
            int uid = r.pi("user_id");
            Comparator<JsonObject> c = "-id".equals(r.q("sort")) ? comparingInt(s -> -i(s, "id")) : comparingInt(s -> i(s, "id"));
            return page(spots.all().filter(s -> favorites.contains(uid + ":" + i(s, "id"))).sorted(c).map(s -> spotJson(i(s, "id"), uid)), r, 10000);
        });
        on("POST", S + "/spots/{spot_id}/favorites/{user_id}/", r -> {
            int uid = own(r, "user_id"), spot = i(spots.get(r.pi("spot_id")), "id");
            if (favorites.add(uid + ":" + spot)) action(uid, 2, "favorite", out(spots.get(spot)), spot);
            return o("spot_id", spot, "user_id", uid);
        });
        on("DELETE", S + "/spots/{spot_id}/favorites/{user_id}/", r -> {
            int uid = own(r, "user_id");
            favorites.remove(uid + ":" + r.pi("spot_id"));
            return o("spot_id", r.pi("spot_id"), "user_id", uid);
        });
        on("GET", S + "/spots/{spot_id}/resources/", r -> {
            r.uid();
            int spot = i(spots.get(r.pi("spot_id")), "id");
            Set<Integer> ids = sessions.all().filter(s -> i(s, "spotId") == spot && !b(s, "private")).map(s -> i(s, "id")).collect(Collectors.toSet());
            return o("spot", arr(spotRes.all().filter(x -> i(x, "spot") == spot).map(Backend::out)),
                    "session", arr(sessionRes.all().filter(x -> ids.contains(i(x, "session_id"))).map(Backend::out)), "instagram", new JsonArray());
        });
        on("POST", S + "/spots/{spot_id}/resources/", r -> addSpotResource(r));
        on("POST", "/spots/{spot_id}/resources/", r -> addSpotResource(r));
        on("GET", "/spots/{spot_id}/resources/", r -> {
            r.uid();
            return arr(spotRes.all().filter(x -> i(x, "spot") == r.pi("spot_id")).map(Backend::out));
        });
        on("GET", "/countries/", r -> {
            r.uid();
            return o("count", countries.rows.size(), "results", page(countries.all().map(Backend::out), r, 100), "next", null, "previous", null);
        });
        on("GET", "/regions/", r -> {
            r.uid();
            return arr(regions.all().map(Backend::out));
        });
        on("GET", "/subregions/{region_id}/", r -> {
            r.uid();
            return arr(subregions.all().filter(x -> i(x, "region") == r.pi("region_id")).map(Backend::out));
        });
    }

    static JsonObject addSpotResource(Req r) throws Exception {
        int uid = r.uid(), spot = i(spots.get(r.pi("spot_id")), "id");
        JsonObject res = saveFile(r, r.anyFile(), r.text("mime_type"));
        String desc = r.text("description");
        res.add("spot", new JsonPrimitive(spot));
        put(res, "description", desc);
        put(res, "title", desc);
        res.addProperty("view_count", 0);
        res.addProperty("comments_count", 0);
        res.addProperty("profile", uid);
        res.addProperty("user", uid);
        spotRes.add(res);
        action(uid, 7, "photo", out(res), spot);
        return out(res);
    }

    // ---- sessions and check-ins (SessionService, CheckinService) ----
    static void sessionsAndCheckins() {
        on("GET", S + "/sessions/", r -> {
            int me = r.uid(), uid = r.qi("user_id", me);
            String y = r.q("year"), m = r.q("month");
            return page(sessionsOf(uid).filter(s -> uid == me || !b(s, "private"))
                    .filter(s -> y == null || s(s, "created_at").startsWith(y))
                    .filter(s -> m == null || s(s, "created_at").substring(5, 7).equals(String.format("%02d", toInt(m))))
                    .sorted(comparingLong(s -> -millis(s(s, "created_at")))).map(Backend::sessionJson), r, 1000);
        });
        on("GET", S + "/sessions/{session_id}/", r -> {
            JsonObject s = sessions.get(r.pi("session_id"));
            if (b(s, "private") && i(s, "userId") != r.uid()) throw err(403, 5, "This session is private", "session_id");
            return sessionJson(s);
        });
        on("POST", S + "/sessions/", r -> {
            int uid = r.uid();
            JsonObject b = r.obj(), p = get(b, "session") != null ? b.getAsJsonObject("session") : b;
            JsonObject s = sessions.add(sessionFromRequest(p, o("userId", uid, "likes_count", 0, "comment_count", 0, "private", false,
                    "spotId", 0, "equipmentId", 0, "features", new JsonArray())));
            if (!b(s, "private")) action(uid, 9, "session", sessionJson(s), i(s, "spotId"));
            return sessionJson(s);
        });
        on("PUT", S + "/sessions/{session_id}/", r -> {
            JsonObject s = sessions.get(r.pi("session_id"));
            if (i(s, "userId") != r.uid()) throw err(403, 5, "Not your session", "session_id");
            return sessionJson(sessionFromRequest(r.obj(), s));
        });
        on("DELETE", S + "/sessions/{session_id}/", r -> {
            JsonObject s = sessions.get(r.pi("session_id"));
            if (i(s, "userId") != r.uid()) throw err(403, 5, "Not your session", "session_id");
            sessions.remove(i(s, "id"));
            sessionRes.all().filter(x -> i(x, "session_id") == i(s, "id")).forEach(x -> sessionRes.remove(i(x, "id")));
            return NO_CONTENT;
        });
        on("POST", S + "/sessions/{sesion_id}/resource/", r -> {
            JsonObject s = sessions.get(r.pi("sesion_id"));
            if (i(s, "userId") != r.uid()) throw err(403, 5, "Not your session", "sesion_id");
            JsonObject res = saveFile(r, r.anyFile(), r.text("mime_type"));
            res.addProperty("session_id", i(s, "id"));
            return out(sessionRes.add(res));
        });
        on("DELETE", S + "/sessions/{session_id}/resource/{resource_id}/", r -> {
            JsonObject res = sessionRes.get(r.pi("resource_id"));
            if (i(res, "session_id") != r.pi("session_id") || i(sessions.get(r.pi("session_id")), "userId") != r.uid())
                throw err(403, 5, "Not your resource", "resource_id");
            sessionRes.remove(i(res, "id"));
            return NO_CONTENT;
        });
        on("GET", S + "/checkin/{user_id}/", r -> {
            r.uid();
            Comparator<JsonObject> c = String.valueOf(r.q("sort")).startsWith("-") ? comparingInt(x -> -i(x, "id")) : comparingInt(x -> i(x, "id"));
            return page(checkins.all().filter(x -> i(x, "user") == r.pi("user_id")).sorted(c).map(Routes::checkinJson), r, 50);
        });
        on("POST", S + "/checkin/{user_id}/{spot_id}/", r -> {
            int uid = own(r, "user_id"), spot = i(spots.get(r.pi("spot_id")), "id");
            JsonObject c = r.obj();
            c.remove("id");
            c.addProperty("user", uid);
            c.addProperty("spot", spot);
            if (s(c, "date") == null) c.addProperty("date", now());
            c.add("resources", new JsonArray());
            checkins.add(c);
            action(uid, 1, "checkin", checkinObject(c, uid), spot);
            return checkinJson(c);
        });
        on("DELETE", S + "/checkin/{user_id}/{spot_id}/{checkin_id}/", r -> {
            int uid = own(r, "user_id");
            JsonObject c = checkins.get(r.pi("checkin_id"));
            if (i(c, "user") != uid) throw err(403, 5, "Not your check-in", "checkin_id");
            checkins.remove(i(c, "id"));
            return checkinJson(c);
        });
        on("POST", S + "/checkin/{user_id}/{spot_id}/{checkin_id}/resources/", r -> {
            int uid = own(r, "user_id");
            JsonObject c = checkins.get(r.pi("checkin_id"));
            if (i(c, "user") != uid) throw err(403, 5, "Not your check-in", "checkin_id");
            JsonObject res = saveFile(r, r.anyFile(), null);
            res.addProperty("checkin_id", i(c, "id"));
            return out(checkinRes.add(res));
        });
    }

    static JsonObject checkinJson(JsonObject c) {
        JsonObject j = out(c);
        j.add("resources", arr(checkinRes.all().filter(x -> i(x, "checkin_id") == i(c, "id")).map(Backend::out)));
        String crowd = feature(c, "crowd");   // as the server sets it: the crowd the form keeps in the features, 0 without one
        j.addProperty("crowdId", crowd == null ? 0 : toInt(crowd));
        return j;
    }

    /** A check-in as the timeline carries it, with its spot and user. */
    static JsonObject checkinObject(JsonObject c, int viewer) {
        JsonObject j = checkinJson(c);
        j.add("spot", spotJson(i(c, "spot"), viewer));
        j.add("user", out(users.get(i(c, "user"))));
        return j;
    }

    // ---- friends (FriendsService) ----
    static void friends() {
        on("GET", S + "/friends/", r -> {
            // user 0 is the caller: the friends screen opened without a profile asks for it so
            int me = r.uid(), uid = r.qi("user", me) == 0 ? me : r.qi("user", me);
            return page(friendships.all().filter(f -> i(f, "_from") == uid || i(f, "_to") == uid)
                    .filter(f -> b(f, "isApproved") || uid == me).map(f -> {
                        JsonObject j = out(f);
                        int other = i(f, "_from") == uid ? i(f, "_to") : i(f, "_from");
                        j.add("friend", profileJson(other, me));
                        j.addProperty("user_id", other);
                        j.addProperty("profile_id", other);
                        return j;
                    }), r, 10000);
        });
        on("GET", S + "/friends/search/", r -> {
            int me = r.uid();
            String term = String.valueOf(r.q("term")).toLowerCase(Locale.ROOT).trim();
            return page(profiles.all().filter(p -> i(p, "id") != me && b(p, "enabled") && b(p, "search"))
                    .filter(p -> (s(p, "username") + " " + s(users.get(i(p, "id")), "email")).toLowerCase(Locale.ROOT).contains(term))
                    .map(p -> profileJson(i(p, "id"), me)), r, 10000);
        });
        on("GET", S + "/friends/pymk/", r -> {
            int me = r.uid(), excluded = r.qi("excluded", 0);
            List<Integer> mine = friendsOf(me);
            int country = i(users.get(me), "country");
            return page(profiles.all().map(p -> i(p, "id"))
                    .filter(id -> id != me && id != excluded && relation(me, id) == null && b(profiles.get(id), "enabled"))
                    .sorted(Comparator.<Integer>comparingLong(id -> friendsOf(id).stream().filter(mine::contains).count())
                            .thenComparingInt(id -> i(users.get(id), "country") == country && country > 0 ? 1 : 0).reversed())
                    .map(id -> profileJson(id, me)), r, 30);
        });
        on("POST", S + "/friends/{friend_id}/", r -> {
            int me = r.uid(), other = i(users.get(r.pi("friend_id")), "id");
            if (other == me) throw err(400, 10, "You cannot befriend yourself", "friend_id");
            JsonObject f = relation(me, other);
            if (f == null) {
                friendships.add(o("_from", me, "_to", other, "isApproved", false, "createdAt", now(), "confirmedAt", null, "sport", 1));
                notify(other, me, "friend_request", "profile", profileJson(me, other));
            } else if (!b(f, "isApproved") && i(f, "_to") == me) approve(f);
            return NO_CONTENT;
        });
        on("PUT", S + "/friends/{userId}/", r -> {
            int me = r.uid();
            JsonObject f = relation(me, r.pi("userId"));
            if (f == null || b(f, "isApproved") || i(f, "_to") != me) throw err(404, 10, "No pending request from this user", "userId");
            if (b(r.obj(), "is_approved")) approve(f); else friendships.remove(i(f, "id"));
            return NO_CONTENT;
        });
        on("DELETE", S + "/friends/{friend_id}/", r -> {
            JsonObject f = relation(r.uid(), r.pi("friend_id"));
            if (f == null) throw err(404, 10, "Not a friend or request", "friend_id");
            friendships.remove(i(f, "id"));
            return NO_CONTENT;
        });
        on("POST", S + "/friends/socialuid/", r -> {
            int me = r.uid();
            JsonObject b = r.obj();
            socialIds.put(s(b, "provider") + ":" + s(b, "social_id"), me);
            b.addProperty("user_id", me);
            return b;
        });
        on("POST", S + "/friends/friendsinfo/", r -> {
            int me = r.uid();
            JsonObject b = r.obj();
            JsonArray in = new JsonArray(), outside = new JsonArray();
            for (JsonElement e : list(b, "friends")) {
                JsonObject f = e.getAsJsonObject();
                Integer uid = socialIds.get(s(b, "provider") + ":" + s(f, "social_id"));
                if (uid == null && s(f, "email") != null) uid = emails.get(s(f, "email").trim().toLowerCase(Locale.ROOT));
                if (uid == null && s(f, "social_id") != null) uid = emails.get(s(f, "social_id").trim().toLowerCase(Locale.ROOT));
                if (uid != null && uid != me && b(profiles.get(uid), "enabled")) in.add(profileJson(uid, me));
                else if (uid == null) {
                    f.addProperty("invited", invites.all().anyMatch(x -> i(x, "_user") == me && String.valueOf(s(f, "social_id")).equals(s(x, "recepient_social_id"))));
                    // an address-book contact's social id is its email, which the invite by email sends
                    if (s(f, "email") == null && "django".equals(s(b, "provider"))) f.addProperty("email", s(f, "social_id"));
                    outside.add(f);
                }
            }
            String provider = String.valueOf(s(b, "provider"));
            // the app names the provider ("django" for the address book, then Facebook, Twitter, LinkedIn); it reads back its number
            int code = provider.matches("\\d+") ? Integer.parseInt(provider) : List.of("django", "facebook", "twitter", "linkedin").indexOf(provider.toLowerCase(Locale.ROOT));
            return o("social_id", s(b, "social_id"), "provider", Math.max(code, 0),
                    "friends_in", in, "friends_out", outside);
        });
        on("POST", S + "/friends/invites/code/", r -> {
            int me = r.uid();
            JsonObject b = r.obj();
            return arr(StreamSupport.stream(list(b, "friend").spliterator(), false).map(e -> out(invites.add(o("_user", me,
                    "code", randomHex(5), "sent_date", now(), "provider", s(b, "provider"),
                    "recepient_social_id", s(e.getAsJsonObject(), "social_id"), "recepient_name", s(e.getAsJsonObject(), "name"))))));
        });
        on("POST", S + "/friends/invites/sendemail/", r -> {
            int me = r.uid();
            JsonObject b = r.obj();
            JsonArray sent = new JsonArray(), notSent = new JsonArray();
            for (JsonElement e : list(b, "friend")) {
                String email = String.valueOf(s(e.getAsJsonObject(), "social_id")).trim();
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) notSent.add(o("uid", email, "reason", "invalid email"));
                else if (emails.containsKey(email.toLowerCase(Locale.ROOT))) notSent.add(o("uid", email, "reason", "already registered"));
                else {
                    JsonObject inv = out(invites.add(o("_user", me, "code", randomHex(5), "sent_date", now(), "provider", s(b, "provider"),
                            "recepient_social_id", email, "recepient_name", s(e.getAsJsonObject(), "name"))));
                    inv.add("recepient_uid", inv.remove("recepient_social_id"));
                    System.out.println("invite email to " + email + " with code " + s(inv, "code"));
                    sent.add(inv);
                }
            }
            return o("sent", sent, "not_sent", notSent);
        });
    }

    static void approve(JsonObject f) {
        f.addProperty("isApproved", true);
        f.addProperty("confirmedAt", now());
        int from = i(f, "_from"), to = i(f, "_to");
        notify(from, to, "friend_accepted", "profile", profileJson(to, from));
        action(to, 3, "friends", profileJson(from, to), null);
    }

    // ---- timeline (TimelineService) ----
    static void timeline() {
        on("GET", S + "/timeline/{user_id}/", r -> {
            int me = r.uid(), obj = r.qi("object_id", me);
            String type = String.valueOf(r.q("filter_type"));
            List<Integer> friends = friendsOf(r.pi("user_id"));
            double lat = r.qd("latitude"), lon = r.qd("longitude");
            return page(actions.all().filter(a -> switch (type) {
                        case "friends" -> i(a, "subject_id") == r.pi("user_id") || friends.contains(i(a, "subject_id"));
                        case "user" -> i(a, "subject_id") == obj;
                        case "spot" -> i(a, "_spot") == obj;
                        case "near" -> a.has("_lat") && km(lat, lon, d(a, "_lat"), d(a, "_lon")) < 100;
                        default -> true;
                    }).sorted(comparingInt(a -> -i(a, "id"))).map(a -> actionJson(a, me)), r, 20);
        });
        on("GET", S + "/timeline/{user_id}/actions/{action_id}/", r -> actionJson(actions.get(r.pi("action_id")), r.uid()));
        on("POST", S + "/timeline/{user_id}/actions/{action_id}/likes/", r -> {
            int me = r.uid();
            JsonObject a = actions.get(r.pi("action_id"));
            if (likes.add(me + ":" + i(a, "id"))) notify(i(a, "subject_id"), me, "liked", "timeline_action", out(a));
            return o("action", i(a, "id"), "id", i(a, "id"), "user", me, "parent_comment", 0);
        });
        on("DELETE", S + "/timeline/{user_id}/actions/{action_id}/likes/", r -> {
            int me = r.uid();
            JsonObject a = actions.get(r.pi("action_id"));
            likes.remove(me + ":" + i(a, "id"));
            return o("action", i(a, "id"), "id", i(a, "id"), "user", me, "parent_comment", 0);
        });
        on("GET", S + "/timeline/{user_id}/actions/{action_id}/comment/", r -> {
            int me = r.uid(), action = i(actions.get(r.pi("action_id")), "id"), parent = r.qi("parent_comment", 0);
            return page(comments.all().filter(c -> i(c, "action") == action && i(c, "_parent") == parent).map(c -> commentJson(c, me)), r, 20);
        });
        on("POST", S + "/timeline/{user_id}/actions/{action_id}/comment/", r -> {
            int me = r.uid();
            JsonObject a = actions.get(r.pi("action_id")), b = r.obj();
            String body = b.has("comment") && b.get("comment").isJsonObject() ? s(b.getAsJsonObject("comment"), "body") : s(b, "body");
            if (body == null || body.isBlank()) throw err(400, 10, "The comment is empty", "body");
            JsonObject c = comments.add(o("action", i(a, "id"), "body", body, "created_at", now(), "updated_at", now(),
                    "_user", me, "_parent", r.qi("parent_comment", 0)));
            notify(i(a, "subject_id"), me, "commented", "timeline_action", out(a));
            return commentJson(c, me);
        });
    }

    static JsonObject commentJson(JsonObject c, int viewer) {
        JsonObject j = out(c);
        j.add("profile", profileJson(i(c, "_user"), viewer));
        return j;
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dl = Math.toRadians(lat2 - lat1), dn = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dl / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dn / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- equipment and alerts (EquipmentService, AlertsService) ----
    static void equipmentAndAlerts() {
        on("GET", S + "/equipments/types/", r -> { r.uid(); return arr(types.all().map(Backend::out)); });
        on("GET", S + "/equipments/models/", r -> { r.uid(); return arr(models.all().map(Backend::out)); });
        on("GET", S + "/equipments/shapers/", r -> { r.uid(); return arr(shapers.all().map(Backend::out)); });
        on("POST", S + "/equipments/models/", r -> o("equipment_model", named(models, r, "equipment_model")));
        on("POST", S + "/equipments/shapers/", r -> o("equipment_shaper", named(shapers, r, "equipment_shaper")));
        on("GET", S + "/equipments/{user_id}/list/", r -> {
            r.uid();
            boolean deleted = "true".equals(r.q("is_deleted"));
            return page(equipment.all().filter(e -> i(e, "user") == r.pi("user_id") && b(e, "is_deleted") == deleted)
                    .map(Backend::equipmentJson), r, 10000);
        });
        on("POST", S + "/equipments/{user_id}/list/", r -> {
            int uid = own(r, "user_id");
            JsonObject e = equipment.add(equipmentFromRequest(r.obj(), o("user", uid, "sport", 1, "created_at", now(),
                    "is_deleted", false, "is_default", false, "place", null, "features", new JsonArray())));
            if (b(e, "is_default")) setDefault(e);
            return o("equipment", equipmentJson(e));
        });
        on("GET", S + "/equipments/{equipment_item_id}/", r -> { r.uid(); return equipmentJson(equipment.get(r.pi("equipment_item_id"))); });
        on("PUT", S + "/equipments/{equipment_item_id}/", r -> {
            JsonObject e = ownItem(r);
            equipmentFromRequest(r.obj(), e);
            if (b(e, "is_default")) setDefault(e);
            return equipmentJson(e);
        });
        on("DELETE", S + "/equipments/{equipment_item_id}/", r -> {
            JsonObject e = ownItem(r);
            e.addProperty("is_deleted", true);
            e.addProperty("is_default", false);
            return o("equipment_item_id", i(e, "id"));
        });
        on("PUT", S + "/equipments/{equipment_item_id}/default/{is_default}/", r -> {
            JsonObject e = ownItem(r);
            if (r.pi("is_default") == 1) setDefault(e); else e.addProperty("is_default", false);
            return equipmentJson(e);
        });
        on("POST", S + "/equipments/{equipment_item_id}/resources/", r -> {
            JsonObject e = ownItem(r), res = saveFile(r, r.anyFile(), null);
            res.addProperty("equipment_item", i(e, "id"));
            return out(eqRes.add(res));
        });
        on("DELETE", S + "/equipments/{equipment_item_id}/resources/{resource_id}/", r -> {
            JsonObject e = ownItem(r), res = eqRes.get(r.pi("resource_id"));
            if (i(res, "equipment_item") != i(e, "id")) throw err(404, 10, "Not a resource of this item", "resource_id");
            eqRes.remove(i(res, "id"));
            return o("equipment_item_id", i(e, "id"), "resource_id", i(res, "id"));
        });
        on("GET", S + "/alerts/", r -> arr(mine(alerts, r.uid()).map(Routes::alertJson)));
        on("POST", S + "/alerts/", r -> {
            int uid = r.uid();
            return alertJson(alerts.add(alertFromRequest(r.obj(), o("user", uid, "created_at", now()))));
        });
        on("PUT", S + "/alerts/{alert_id}/", r -> alertJson(alertFromRequest(r.obj(), ownAlert(r))));
        on("DELETE", S + "/alerts/{alert_id}/", r -> {
            alerts.remove(i(ownAlert(r), "id"));
            return NO_CONTENT;
        });
    }

    static JsonObject named(Table t, Req r, String key) {
        r.uid();
        JsonObject b = r.obj(), n = get(b, key) != null ? b.getAsJsonObject(key) : b;
        String name = s(n, "name");
        if (name == null || name.isBlank()) throw err(400, 10, "A name is required", "name");
        return out(t.all().filter(x -> s(x, "name").equalsIgnoreCase(name.trim())).findFirst().orElseGet(() -> t.add(o("name", name.trim(), "sport", 1))));
    }

    static JsonObject equipmentFromRequest(JsonObject body, JsonObject e) {
        JsonObject q = get(body, "equipment") != null ? body.getAsJsonObject("equipment") : body;
        for (String k : List.of("name", "is_default", "features")) if (q.has(k)) e.add(k, q.get(k));
        for (String k : List.of("equipment_model", "equipment_type", "equipment_shaper")) if (q.has(k)) e.addProperty(k + "_id", i(q, k));
        e.addProperty("updated_at", now());
        return e;
    }

    static void setDefault(JsonObject e) {
        mine(equipment, i(e, "user")).forEach(x -> x.addProperty("is_default", false));
        e.addProperty("is_default", true);
    }

    static JsonObject ownItem(Req r) {
        JsonObject e = equipment.get(r.pi("equipment_item_id"));
        if (i(e, "user") != r.uid()) throw err(403, 5, "Not your equipment", "equipment_item_id");
        return e;
    }

    static JsonObject ownAlert(Req r) {
        JsonObject a = alerts.get(r.pi("alert_id"));
        if (i(a, "user") != r.uid()) throw err(403, 5, "Not your alert", "alert_id");
        return a;
    }

    static JsonObject alertFromRequest(JsonObject q, JsonObject a) {
        for (String k : List.of("name", "active", "features")) if (q.has(k)) a.add(k, q.get(k));
        if (q.has("spot")) a.addProperty("spot_id", i(spots.get(i(q, "spot")), "id"));
        a.addProperty("updated_at", now());
        return a;
    }

    static JsonObject alertJson(JsonObject a) {
        JsonObject j = out(a);
        j.add("spot", ref(spots, i(a, "spot_id")));
        return j;
    }

    // ---- band data and Wear pairing (GlassyZoneService, WearOSPair) ----
    static void band() {
        Map<String, Table> kinds = Map.of("steps", steps, "uvs", uvs, "waves", waves, "paddling", paddlings);
        kinds.forEach((kind, t) -> {
            on("GET", S + "/" + kind + "/", r -> {
                int me = r.uid(), uid = r.qi("user_id", me);
                long session = r.q("session") == null ? 0 : Long.parseLong(r.q("session"));
                return page(mine(t, uid).filter(x -> session == 0 || (long) d(x, "session") == session)
                        .sorted(comparingLong(x -> (long) d(x, "timestamp"))).map(Backend::out), r, 500);
            });
            on("POST", S + "/" + kind + "/", r -> {
                int uid = r.uid();
                JsonArray in = r.json().getAsJsonArray(), res = new JsonArray();
                for (JsonElement e : in) {
                    JsonObject x = e.getAsJsonObject();
                    x.addProperty("user", uid);
                    mine(t, uid).filter(y -> s(y, "timestamp") != null && d(y, "timestamp") == d(x, "timestamp")
                            && d(y, "session") == d(x, "session")).forEach(y -> t.remove(i(y, "id")));
                    x.remove("id");
                    res.add(out(t.add(x)));
                }
                return res;
            });
        });
        on("POST", "/wear/{pair}/{device_id}/", r -> {
            wear.put(r.pi("pair"), o("pair", r.pi("pair"), "device_id", r.p("device_id"), "token", null, "user_id", 0,
                    "accepted", false, "created_at", now()));
            return NO_CONTENT;
        });
        on("GET", "/wear/{pair}/{device_id}/", r -> {
            JsonObject w = wear.get(r.pi("pair"));
            if (w == null || !r.p("device_id").equals(s(w, "device_id"))) throw err(404, 10, "No such pairing request", "pair");
            return w;
        });
        on("PUT", "/wear/{pair}/{token}/update/", r -> {
            JsonObject w = wear.get(r.pi("pair"));
            if (w == null) throw err(404, 10, "No such pairing request", "pair");
            long[] k = tokens.get(r.p("token"));
            if (k == null || k[1] < System.currentTimeMillis()) throw err(401, 3, "Token expired", "token");
            w.addProperty("token", r.p("token"));
            w.addProperty("user_id", k[0]);
            w.addProperty("accepted", true);
            return NO_CONTENT;
        });
        on("DELETE", "/wear/{pair}/{token}/", r -> {
            JsonObject w = wear.get(r.pi("pair"));
            if (w == null || !r.p("token").equals(s(w, "token"))) throw err(404, 10, "No such pairing", "pair");
            wear.remove(r.pi("pair"));
            return NO_CONTENT;
        });
    }
}
