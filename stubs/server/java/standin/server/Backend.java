// Stand-in for the app's backend (form API, tk API, upload, web pages) on 127.0.0.1:8089.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {
    public static final String HOST = "http://127.0.0.1:8089/";
    private static final Set<String> MERCHANT_PATHS = Set.of("need5/mzbanner", "need5/upmzbanner",
            "need5/delbanner", "need5/activitydel", "need5/upactivity");
    private static final Set<String> ITEM_PATHS = Set.of("detailv2", "dynamicmsg", "exchange", "getsharev4", "collection");
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    private static Backend running;
    private final HttpServer server;
    private final JsonObject store;
    private final Path uploads;

    private record Reply(int code, String msg, JsonElement data) {
    }

    private Backend() throws IOException {
        // All data lives in memory, loaded once from the seed.json resource; changes last only
        // until stop(), and a later start() reloads the seed.
        try (Reader r = new InputStreamReader(Backend.class.getResourceAsStream("/seed.json"), UTF_8)) {
            store = JsonParser.parseReader(r).getAsJsonObject();
        }
        // Uploads go to a new temporary directory on each construction, so files uploaded before a
        // restart are no longer served.
        uploads = Files.createTempDirectory("standin-uploads");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public static synchronized Backend start() {
        try {
            if (running == null) running = new Backend();
            return running;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized void stop() {
        if (running != null) running.server.stop(0);
        running = null;
    }

    public synchronized JsonObject store() {
        return store;
    }

    public static void main(String[] args) {
        start();
        System.out.println("Backend stand-in listening on " + HOST);
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("uploads/")) {
                Path file = uploads.resolve(path.substring(8).replace("/", ""));
                if (Files.exists(file)) send(ex, HttpURLConnection.HTTP_OK, "application/octet-stream", Files.readAllBytes(file));
                else send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "not found".getBytes(UTF_8));
                return;
            }
            // Every img/ path, the share QR codes included, gets the same fixed PNG.
            if (path.startsWith("img/")) {
                send(ex, HttpURLConnection.HTTP_OK, "image/png", PNG);
                return;
            }
            // Any other GET, such as the share/reg pages, gets a placeholder page that only shows
            // the path.
            if (ex.getRequestMethod().equals("GET")) {
                send(ex, HttpURLConnection.HTTP_OK, "text/html; charset=utf-8", ("<html><body><h3>" + path + "</h3></body></html>").getBytes(UTF_8));
                return;
            }
            Reply reply;
            if (path.equals("Interface/uploadfile")) {
                reply = upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
            } else {
                Map<String, String> p = new HashMap<>();
                form(ex.getRequestURI().getRawQuery(), p);
                form(new String(body, UTF_8), p);
                reply = path.startsWith("tk/api/") ? tk(path.substring(7), p) : app(path, p);
            }
            JsonObject o = new JsonObject();
            o.addProperty("errcode", reply.code);
            o.addProperty(path.startsWith("tk/") ? "msg" : "errmsg", reply.msg);
            o.add("data", reply.data);
            send(ex, HttpURLConnection.HTTP_OK, "application/json; charset=utf-8", o.toString().getBytes(UTF_8));
        } catch (Exception e) {
            send(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/plain", e.toString().getBytes(UTF_8));
        }
    }

    private Reply app(String path, Map<String, String> p) {
        if (path.equals("apisc/clientVersion")) return ok(0, store.get("version"));
        JsonObject user = find(a("users"), "username", v(p, "username"));
        // Every form-API call except clientVersion must carry the plain username and password,
        // since no session is kept.
        if (user == null || !s(user, "password").equals(v(p, "password"))) return fail("用户名或密码错误");
        JsonObject info = user.getAsJsonObject("info"), mz = null;
        if (MERCHANT_PATHS.contains(path)) {
            mz = find(a("merchants"), "mzname", v(p, "mzname"));
            if (mz == null || !s(mz, "mzpass").equals(v(p, "mzpass"))) return fail("商家账号或密码错误");
        }
        switch (path) {
            case "need3/login":
            case "need3/userinfo":
                return ok(0, info);
            case "need3/signday": {
                String today = LocalDate.now().toString();
                if (today.equals(s(user, "signed"))) return fail("今天已经签到过了");
                user.addProperty("signed", today);
                int gold = num(s(info, "gold"), 0) + store.get("sign_gold").getAsInt();
                info.addProperty("gold", String.valueOf(gold));
                return new Reply(0, "签到成功，获得" + store.get("sign_gold") + "金币", new JsonPrimitive(String.valueOf(gold)));
            }
            case "need3/useraddress":
                return ok(0, obj("address_id", s(user, "address_id")));
            case "share/init":
                return ok(0, obj("share_url", HOST + "share/reg/u/" + v(p, "username")));
            case "share/spread":
                return ok(0, obj("share_qrurl", HOST + "img/qr_" + v(p, "username") + ".png",
                        "share_url", HOST + "share/reg/u/" + v(p, "username")));
            case "need4/getsuperbanner":
                return ok(0, store.get("super"));
            case "need4/getsuperclass":
                return ok(0, a("superclasses"));
            case "need4/superitems":
                return ok(0, page(filter(a("superitems"), it -> (v(p, "classid").isEmpty() || v(p, "classid").equals(s(it, "classid")))
                        && s(it, "name").contains(v(p, "like_name"))), p));
            case "need4/superitemdetail": {
                JsonObject it = find(a("superitems"), "id", v(p, "item_id"));
                return it == null ? fail("商品不存在") : ok(0, it);
            }
            case "need4/superexchange":
                return superExchange(user, info, p);
            case "need5/class":
                return ok(0, a("mzclasses"));
            case "need5/mzlist":
                return ok(0, page(filter(a("merchants"), m -> v(p, "class_id").isEmpty() || v(p, "class_id").equals(s(m, "class_id")))
                        .stream().map(Backend::publicMerchant).collect(Collectors.toList()), p));
            case "need5/newmzacct": {
                JsonObject m = find(a("merchants"), "id", v(p, "mz_agentid"));
                return m == null ? fail("商家不存在") : ok(0, publicMerchant(m));
            }
            case "need5/mzbanner":
                return ok(0, mz.get("mzbanner"));
            case "need5/upmzbanner": {
                JsonArray banners = mz.getAsJsonArray("mzbanner");
                JsonObject b = find(banners, "id", v(p, "bid"));
                if (b == null && !(v(p, "bid").isEmpty() || v(p, "bid").equals("0"))) return fail("banner不存在");
                if (b == null) banners.add(b = obj("id", nextId(banners)));
                b.addProperty("ico", v(p, "img"));
                b.addProperty("url", v(p, "url"));
                return new Reply(0, "保存成功", b);
            }
            case "need5/delbanner": {
                JsonObject b = find(mz.getAsJsonArray("mzbanner"), "id", v(p, "bid"));
                if (b == null) return fail("banner不存在");
                mz.getAsJsonArray("mzbanner").remove(b);
                return new Reply(0, "删除成功", b);
            }
            case "need5/activity":
                return ok(0, page(reversed(filter(a("activities"), it -> v(p, "mz_id").isEmpty() || v(p, "mz_id").equals(s(it, "mz_agentid")))), p));
            case "need5/activitydeitl": {
                JsonObject it = find(a("activities"), "id", v(p, "act_id"));
                return it == null ? fail("活动不存在") : ok(0, it);
            }
            case "need5/activitydel": {
                JsonObject it = ownActivity(mz, v(p, "act_id"));
                if (it == null) return fail("活动不存在");
                a("activities").remove(it);
                return new Reply(0, "删除成功", it);
            }
            case "need5/upactivity": {
                JsonObject it = ownActivity(mz, v(p, "act_id"));
                if (it == null && !(v(p, "act_id").isEmpty() || v(p, "act_id").equals("0"))) return fail("活动不存在");
                if (it == null) a("activities").add(it = obj("id", nextId(a("activities")), "mz_agentid", s(mz, "id"),
                        "created", LocalDate.now().toString()));
                it.addProperty("title", v(p, "title"));
                it.addProperty("img", v(p, "img"));
                return new Reply(0, "保存成功", it);
            }
            default:
                return new Reply(404, "未知接口：" + path, null);
        }
    }

    private Reply superExchange(JsonObject user, JsonObject info, Map<String, String> p) {
        JsonObject it = find(a("superitems"), "id", v(p, "item_id"));
        if (it == null) return fail("商品不存在");
        if (s(user, "address_id").isEmpty() || !s(user, "address_id").equals(v(p, "address_id"))) return fail("收货地址无效");
        int left = num(s(it, "number"), 0);
        if (left < 1) return fail("库存不足");
        BigDecimal gold = dec(s(info, "gold")).subtract(dec(s(it, "gold")));
        if (gold.signum() < 0) return fail("金币不足");
        it.addProperty("number", String.valueOf(left - 1));
        info.addProperty("gold", gold.stripTrailingZeros().toPlainString());
        String orderId = "SO" + (1001 + a("orders").size());
        a("orders").add(obj("orderId", orderId, "item_id", s(it, "id"), "username", s(user, "username"),
                "address_id", v(p, "address_id"), "remark", v(p, "remark")));
        return new Reply(0, "兑换成功", obj("orderId", orderId));
    }

    private Reply tk(String path, Map<String, String> p) {
        List<JsonObject> items = filter(a("items"), it -> true).stream().map(this::item).collect(Collectors.toList());
        String id = v(p, "item_id");
        JsonObject it = items.stream().filter(i -> s(i, "item_id").equals(id)).findFirst().orElse(null);
        switch (path) {
            case "getmain": {
                JsonObject main = store.getAsJsonObject("main").deepCopy();
                BigDecimal saved = BigDecimal.ZERO;
                for (JsonObject i : items) saved = saved.add(dec(s(i, "coupon_price")).multiply(dec(s(i, "sales"))));
                main.addProperty("record_total", String.valueOf(items.size()));
                main.addProperty("all_save_money", saved.toPlainString());
                main.add("good_item", arr(tagged(items, "good")));
                main.add("recommend_items", arr(tagged(items, "recommend")));
                main.add("items", page(items, Map.of()));
                return ok(200, main);
            }
            case "items": {
                String cid = v(p, "cid"), tag = v(p, "tag"), mz = v(p, "mz_id");
                return ok(200, obj("item", page(items.stream().filter(i -> (cid.isEmpty() || cid.equals("0") || cid.equals(s(i, "cid")))
                        && (tag.isEmpty() || tagged(List.of(i), tag).size() > 0) && s(i, "title").contains(v(p, "q"))
                        && (mz.isEmpty() || mz.equals(s(i, "mz_id")))).collect(Collectors.toList()), p)));
            }
            case "pop":
                return ok(200, store.get("pop"));
            case "getrushtime": {
                JsonArray slots = new JsonArray();
                String now = LocalTime.now().toString();
                List<JsonObject> all = filter(a("rush"), r -> true);
                for (int i = 0; i < all.size(); i++) {
                    String time = s(all.get(i), "time");
                    boolean started = time.compareTo(now) <= 0, next = i + 1 < all.size() && s(all.get(i + 1), "time").compareTo(now) <= 0;
                    slots.add(obj("time", time, "state", !started ? "即将开始" : next ? "已开抢" : "抢购中"));
                }
                return ok(200, slots);
            }
            case "getrushbuy": {
                JsonObject slot = find(a("rush"), "time", v(p, "time"));
                return slot == null ? fail("场次不存在") : ok(200, briefs(slot.getAsJsonArray("items"), items));
            }
            case "getbrowse":
            case "getcollect":
                return ok(200, briefs(reversed(a(path.equals("getbrowse") ? "browse" : "favourites")), items));
        }
        if (!ITEM_PATHS.contains(path)) return new Reply(404, "未知接口：" + path, null);
        if (it == null) return fail("商品不存在");
        switch (path) {
            case "detailv2": {
                JsonArray images = new JsonArray();
                for (JsonElement e : it.getAsJsonArray("images")) images.add(obj("img", e.getAsString()));
                it.add("images", images);
                it.addProperty("configmsg", "确定使用" + s(it, "coupon_price") + "元优惠券兑换该商品吗？");
                it.addProperty("collection", a("favourites").contains(new JsonPrimitive(id)) ? 1 : 0);
                it.add("recommend_list", arr(items.stream().filter(i -> s(i, "cid").equals(s(it, "cid")) && i != it)
                        .limit(6).collect(Collectors.toList())));
                a("browse").remove(new JsonPrimitive(id));
                a("browse").add(id);
                return ok(200, it);
            }
            case "dynamicmsg":
                return ok(200, arr(filter(a("buys"), b -> s(b, "item_id").equals(id))));
            case "exchange": {
                String orderId = "TK" + (1001 + a("tk_orders").size());
                a("tk_orders").add(obj("order_id", orderId, "item_id", id));
                a("buys").add(obj("item_id", id, "username", "新用户", "created", String.valueOf(System.currentTimeMillis() / 1000)));
                return new Reply(200, "兑换成功", obj("order_id", orderId, "coupon_url2", s(it, "coupon_url2"),
                        "clipboard", s(it, "title") + " 领券：" + s(it, "coupon_url2")));
            }
            case "getsharev4": {
                JsonArray images = new JsonArray();
                for (JsonElement e : it.getAsJsonArray("images")) images.add(obj("image", e.getAsString(), "checked", false));
                return ok(200, obj("images", images, "tburl", v(p, "tburl")));
            }
            default: {
                boolean had = a("favourites").remove(new JsonPrimitive(id));
                if (!had) a("favourites").add(id);
                return new Reply(200, had ? "已取消收藏" : "收藏成功", obj("type", had ? "cancel" : "success"));
            }
        }
    }

    private JsonObject item(JsonObject raw) {
        JsonObject it = raw.deepCopy();
        BigDecimal end = dec(s(it, "old_price")).subtract(dec(s(it, "coupon_price")));
        JsonArray rates = store.getAsJsonArray("rebate"), shop = store.getAsJsonObject("shops").getAsJsonArray(s(it, "item_type"));
        it.addProperty("detail_url", shop.get(0).getAsString() + s(it, "item_id"));
        it.addProperty("coupon_url2", shop.get(1).getAsString() + s(it, "item_id"));
        it.addProperty("end_price", end.toPlainString());
        it.addProperty("my_defbalacne", end.multiply(rates.get(0).getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP).toPlainString());
        it.addProperty("my_membalacne", end.multiply(rates.get(1).getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP).toPlainString());
        if (!it.has("images")) it.add("images", arr(List.of(new JsonPrimitive(s(it, "master_image")))));
        return it;
    }

    private static JsonObject brief(JsonObject it) {
        return obj("item_id", s(it, "item_id"), "pic", s(it, "master_image"), "title", s(it, "title"), "item_type", s(it, "item_type"),
                "sales", s(it, "sales"), "old_price", dec(s(it, "old_price")), "coupon_price", dec(s(it, "coupon_price")));
    }

    private static JsonArray briefs(Iterable<JsonElement> ids, List<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (JsonElement e : ids) items.stream().filter(i -> s(i, "item_id").equals(e.getAsString())).forEach(i -> out.add(brief(i)));
        return out;
    }

    private static JsonObject publicMerchant(JsonObject m) {
        JsonObject c = m.deepCopy();
        c.remove("mzname");
        c.remove("mzpass");
        return c;
    }

    private JsonObject ownActivity(JsonObject mz, String actId) {
        JsonObject it = find(a("activities"), "id", actId);
        return it != null && s(it, "mz_agentid").equals(s(mz, "id")) ? it : null;
    }

    private Reply upload(String type, byte[] body) throws IOException {
        String text = new String(body, ISO_8859_1), boundary = "\r\n--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        int part = text.indexOf("name=\"file\"");
        if (part < 0) return new Reply(1, "没有文件", null);
        int fn = text.indexOf("filename=\"", part), start = text.indexOf("\r\n\r\n", part) + 4;
        String name = fn < 0 || fn > start ? "file" : text.substring(fn + 10, text.indexOf('"', fn + 10));
        name = (a("uploads").size() + 1) + "_" + Path.of(name).getFileName().toString().replaceAll("[^\\w.-]", "_");
        Files.write(uploads.resolve(name), Arrays.copyOfRange(body, start, text.indexOf(boundary, start)));
        a("uploads").add(name);
        return new Reply(200, "ok", obj("string", HOST + "uploads/" + name));
    }

    private JsonArray a(String key) {
        return store.getAsJsonArray(key);
    }

    private static Reply ok(int code, JsonElement data) {
        return new Reply(code, "ok", data);
    }

    private static Reply fail(String msg) {
        return new Reply(1, msg, null);
    }

    private static String v(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static BigDecimal dec(String s) {
        return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    private static String nextId(JsonArray arr) {
        int max = 0;
        for (JsonElement e : arr) max = Math.max(max, num(s(e.getAsJsonObject(), "id"), 0));
        return String.valueOf(max + 1);
    }

    private static JsonObject find(JsonArray arr, String key, String value) {
        for (JsonElement e : arr) if (s(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private static List<JsonObject> filter(JsonArray arr, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr) if (keep.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    private static List<JsonObject> tagged(List<JsonObject> items, String tag) {
        return items.stream().filter(i -> i.has("tags") && i.getAsJsonArray("tags").contains(new JsonPrimitive(tag))).collect(Collectors.toList());
    }

    private static <T> List<T> reversed(Iterable<T> in) {
        List<T> out = new ArrayList<>();
        in.forEach(out::add);
        Collections.reverse(out);
        return out;
    }

    private static JsonArray page(List<? extends JsonElement> list, Map<String, String> p) {
        int size = num(v(p, "pagesize"), 10), from = Math.max(0, (num(v(p, "page"), 1) - 1) * size);
        return arr(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    private static JsonArray arr(List<? extends JsonElement> list) {
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object val = kv[i + 1];
            o.add((String) kv[i], val instanceof JsonElement e ? e : val instanceof Number n ? new JsonPrimitive(n)
                    : val instanceof Boolean b ? new JsonPrimitive(b) : new JsonPrimitive(String.valueOf(val)));
        }
        return o;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
