// Stand-in for the app's API server (the real one can't be had here): a small working HTTP
// server on this machine that answers every call of ApiService (see the app's data/api) from
// the data file beside it (data.json), computing each answer from it: filters, paging, random
// picks, collected lists, guest and registered users, versions, pay channels and orders, which
// always stay unpaid. It also serves the parse modules, playlists, segments, images and the apk.
// "{server}" in the data file stands for this server's own address.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class ApiServer {
    private static HttpServer server;
    private static JsonObject data;
    private static String base;
    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();
    /** Accounts by token; each is {id, name, password, is_guest, is_vip}. */
    static final Map<String, JsonObject> users = new HashMap<>();
    /** Collected video ids by account id. */
    static final Map<Integer, Set<Integer>> collected = new HashMap<>();
    static final List<JsonObject> orders = new ArrayList<>();
    private static int nextUserId = 1;

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("API server on " + base);
    }

    /** Starts the server on the loopback port (0 picks a free one) and returns its address. */
    public static synchronized String start(int port) throws IOException {
        if (server != null) return base;
        File file = new File(System.getProperty("apiserver.data", "stubs/apiserver/data.json"));
        data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        users.clear();
        collected.clear();
        orders.clear();
        for (JsonElement u : data.getAsJsonArray("users")) addUser(u.getAsJsonObject().deepCopy());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", ApiServer::handle);
        server.start();
        return base;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static String addUser(JsonObject u) {
        u.addProperty("id", nextUserId++);
        String token = UUID.randomUUID().toString();
        users.put(token, u);
        return token;
    }

    private static JsonElement get(String key) {
        return JsonParser.parseString(data.get(key).toString().replace("{server}", base));
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        byte[] raw = readAll(ex.getRequestBody());
        JsonObject body = raw.length > 0 ? JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
        String token = ex.getRequestHeaders().getFirst("token");
        JsonObject user = token == null ? null : users.get(token);
        try {
            if (path.startsWith("/media/")) { media(ex, path); return; }
            if (path.startsWith("/img/")) { send(ex, 200, "image/png", png()); return; }
            if (path.equals("/apk/update.apk")) { send(ex, 200, "application/vnd.android.package-archive", new byte[4096]); return; }
            if (path.equals("/parse/json")) { json(ex, parse(q.get("url"))); return; }
            if (path.equals("/parse/broken")) { send(ex, 200, "text/plain", "not json".getBytes()); return; }
            String[] p = path.substring(1).split("/");
            switch (p.length > 2 ? p[1] + "/" + p[2] : path) {
                case "video/detail": ok(ex, video(Integer.parseInt(p[3]))); return;
                case "video/parsers": ok(ex, get("parsers")); return;
                case "video/collect":
                case "video/uncollect":
                    if (user == null) { fail(ex, 401, "请先登录"); return; }
                    Set<Integer> set = collected.computeIfAbsent(user.get("id").getAsInt(), k -> new LinkedHashSet<>());
                    if (p[2].equals("collect")) set.add(Integer.parseInt(p[3])); else set.remove(Integer.parseInt(p[3]));
                    ok(ex, null);
                    return;
                case "video/guess": ok(ex, guess(body)); return;
                case "video/list": ok(ex, list(body, user)); return;
                case "user/preregister":
                    if (user == null) { JsonObject g = new JsonObject(); g.addProperty("is_guest", true); token = addUser(g); user = g; g.addProperty("name", "游客" + g.get("id")); }
                    ok(ex, login(token, user)); return;
                case "user/login":
                    for (Map.Entry<String, JsonObject> e : users.entrySet())
                        if (e.getValue().has("password") && e.getValue().get("name").getAsString().equals(str(body, "name"))
                                && e.getValue().get("password").getAsString().equals(str(body, "password"))) { ok(ex, login(e.getKey(), e.getValue())); return; }
                    fail(ex, 1, "账号或密码错误"); return;
                case "user/register":
                    if (str(body, "name").isEmpty() || str(body, "password").isEmpty()) { fail(ex, 1, "请输入账号和密码"); return; }
                    for (JsonObject u : users.values()) if (u.has("name") && u.get("name").getAsString().equals(str(body, "name"))) { fail(ex, 1, "账号已存在"); return; }
                    if (user == null || !user.get("is_guest").getAsBoolean()) { user = new JsonObject(); token = addUser(user); }
                    user.addProperty("name", str(body, "name"));
                    user.addProperty("password", str(body, "password"));
                    user.addProperty("is_guest", false);
                    ok(ex, login(token, user)); return;
                case "user/info":
                    if (user == null) { fail(ex, 401, "请先登录"); return; }
                    JsonObject info = new JsonObject();
                    info.add("id", user.get("id"));
                    info.add("name", user.get("name"));
                    info.addProperty("cover", base + "/img/user" + user.get("id") + ".png");
                    info.addProperty("is_guest", user.get("is_guest").getAsBoolean());
                    info.addProperty("is_vip", user.has("is_vip") && user.get("is_vip").getAsBoolean());
                    ok(ex, info); return;
                case "app/version": ok(ex, get("version")); return;
                case "app/config": ok(ex, get("config")); return;
                case "pay/channels": ok(ex, get("pay_channels")); return;
                case "pay/order":
                    if (user == null) { fail(ex, 401, "请先登录"); return; }
                    JsonObject order = new JsonObject();
                    order.addProperty("order_no", "NO" + (orders.size() + 1));
                    order.addProperty("channel_id", str(body, "channel_id"));
                    order.addProperty("status", "unpaid");
                    order.addProperty("pay_url", "");
                    orders.add(order);
                    ok(ex, order); return;
                default:
                    if (path.equals("/api/ads")) { ok(ex, ads(Integer.parseInt(q.get("position")))); return; }
                    if (path.equals("/api/home")) { ok(ex, get("home")); return; }
                    send(ex, 404, "text/plain", "not found".getBytes());
            }
        } catch (RuntimeException e) {
            fail(ex, 1, String.valueOf(e.getMessage()));
        }
    }

    private static JsonObject login(String token, JsonObject user) {
        JsonObject o = new JsonObject();
        o.add("id", user.get("id"));
        o.add("name", user.get("name"));
        o.addProperty("token", token);
        o.addProperty("is_guest", user.get("is_guest").getAsBoolean());
        return o;
    }

    private static JsonObject video(int id) {
        for (JsonElement v : get("videos").getAsJsonArray())
            if (v.getAsJsonObject().get("id").getAsInt() == id) return v.getAsJsonObject();
        throw new IllegalArgumentException("视频不存在");
    }

    /** A video as lists carry it: everything but its sources. */
    private static JsonObject row(JsonObject v) {
        JsonObject r = v.deepCopy();
        r.remove("players");
        return r;
    }

    private static JsonArray ads(int position) {
        JsonArray out = new JsonArray();
        for (JsonElement a : get("ads").getAsJsonArray())
            if (a.getAsJsonObject().get("position").getAsInt() == position) out.add(a);
        return out;
    }

    private static JsonObject guess(JsonObject body) {
        List<JsonObject> pool = new ArrayList<>();
        for (JsonElement e : get("videos").getAsJsonArray()) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("id").getAsInt() == num(body, "id", -1)) continue;
            if (num(body, "type_id", 0) != 0 && v.get("type_id").getAsInt() != num(body, "type_id", 0)) continue;
            pool.add(row(v));
        }
        Collections.shuffle(pool, RANDOM);
        return page(pool, 0, num(body, "num", 10), pool.size());
    }

    private static JsonObject list(JsonObject body, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        Set<Integer> mine = user == null ? null : collected.get(user.get("id").getAsInt());
        for (JsonElement e : get("videos").getAsJsonArray()) {
            JsonObject v = e.getAsJsonObject();
            if (body.has("collected") && (mine == null || !mine.contains(v.get("id").getAsInt()))) continue;
            if (!str(body, "ids").isEmpty() && !(("," + str(body, "ids") + ",").contains("," + v.get("id") + ","))) continue;
            if (!str(body, "type").isEmpty() && !str(body, "type").equals(v.get("type_id").getAsString())
                    && !str(body, "type").equals(v.get("type_name").getAsString())) continue;
            if (!has(v, "area", str(body, "area")) || !has(v, "lang", str(body, "lang")) || !has(v, "tags", str(body, "tag"))
                    || !has(v, "ext_types", str(body, "ext_type"))) continue;
            if (!str(body, "year").isEmpty() && !str(body, "year").equals(v.get("year").getAsString())) continue;
            String title = str(body, "title");
            if (!title.isEmpty() && !v.get("title").getAsString().contains(title) && !has(v, "tags", title) && !has(v, "actors", title)
                    && !has(v, "director", title) && !has(v, "area", title) && !has(v, "ext_types", title)
                    && !title.equals(v.get("year").getAsString()) && !title.equals(v.get("type_name").getAsString())) continue;
            rows.add(row(v));
        }
        String by = str(body, "by").isEmpty() ? "id" : str(body, "by");
        Comparator<JsonObject> c = Comparator.comparingDouble(v -> v.has(by) ? sortKey(v.get(by)) : 0);
        rows.sort("asc".equals(str(body, "order")) ? c : c.reversed());
        return page(rows, num(body, "start", 0), num(body, "num", 0) > 0 ? num(body, "num", 0) : rows.size(), rows.size());
    }

    private static double sortKey(JsonElement e) {
        try { return e.getAsDouble(); } catch (RuntimeException x) { return e.getAsString().replaceAll("\\D", "").isEmpty() ? 0 : Double.parseDouble(e.getAsString().replaceAll("\\D", "")); }
    }

    private static JsonObject page(List<JsonObject> rows, int start, int num, int total) {
        JsonArray a = new JsonArray();
        for (int i = start; i < Math.min(rows.size(), start + num); i++) a.add(rows.get(i));
        JsonObject o = new JsonObject();
        o.add("rows", a);
        o.addProperty("total", total);
        return o;
    }

    /** The answer of the JSON parse module: the episode's address on its fast host, with the headers to send. */
    private static JsonObject parse(String url) {
        JsonObject d = new JsonObject();
        d.addProperty("url", url.replace("/media/", "/media/fast/"));
        d.addProperty("headers", "User-Agent:CloudMovie;Referer:" + base);
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.add("data", d);
        return o;
    }

    /** /media/[fast/]{video}/{episode}/index.m3u8 and its segments s0.ts, s1.ts. */
    private static void media(HttpExchange ex, String path) throws IOException {
        if (path.endsWith(".m3u8")) {
            String m3u8 = "#EXTM3U\n#EXT-X-TARGETDURATION:5\n#EXTINF:5.0,\ns0.ts\n#EXTINF:5.0,\ns1.ts\n#EXT-X-ENDLIST\n";
            send(ex, 200, "application/vnd.apple.mpegurl", m3u8.getBytes(StandardCharsets.UTF_8));
        } else {
            byte[] seg = new byte[1880];
            byte[] name = path.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < seg.length; i++) seg[i] = i % 188 == 0 ? 0x47 : name[i % name.length];
            send(ex, 200, "video/mp2t", seg);
        }
    }

    private static boolean has(JsonObject v, String key, String value) {
        if (value.isEmpty()) return true;
        if (!v.has(key)) return false;
        for (JsonElement e : v.getAsJsonArray(key)) if (e.getAsString().equals(value)) return true;
        return false;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(JsonObject o, String key, int dflt) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : dflt;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    private static void ok(HttpExchange ex, JsonElement d) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "");
        o.add("data", d);
        json(ex, o);
    }

    private static void fail(HttpExchange ex, int code, String msg) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        json(ex, o);
    }

    private static void json(HttpExchange ex, JsonObject o) throws IOException {
        send(ex, 200, "application/json;charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A 1x1 grey PNG for every cover, banner and avatar. */
    private static byte[] png() {
        return java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==");
    }
}
