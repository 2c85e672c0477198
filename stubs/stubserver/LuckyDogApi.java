/*
 * Stand-in for the luckydog game server (the real one is not rebuilt): the /api/ paths that
 * LuckyDogAction and its subclasses call, on the loopback stub server. It checks each request's
 * HMAC-SHA256 signature against the key -> secret table of luckydog.json, keeps each device's points
 * and cash, draws awards for raffles, credits claims once, serves goods with stock and recovery time,
 * takes redeems and consumes and records them, settles local plays, syncs legacy earnings once, and
 * takes feedback and image uploads. Answers use the {code, timestamp, data} envelope.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * handle reads the whole body and checks the signature before anything else, the health check
 * included. It then answers the health path, turns away all other work with 500 while unhealthy,
 * and handles uploads outside the lock. Every other call runs under the instance lock: stock is
 * refilled once the recovery time has passed, the account is found or opened with the starting
 * balances from the did in the device JSON, and route picks the action by exact path. Raffles
 * count plays per event per UTC day, and parse failures or missing fields end in a 400 envelope
 * with BAD_REQUEST.
 */
public class LuckyDogApi implements HttpHandler {
    public static final String CONTEXT = "/api/";

    static final int OK = 10000;
    static final int EVENT_EXPIRED = 10001;
    static final int BAD_REQUEST = 10002;
    static final int INSUFFICIENT = 10004;
    static final int SYNCED = 10009;
    static final int DUPLICATED_CLAIM = 10010;
    static final int OUT_OF_STOCK = 10013;
    static final int UNHEALTHY = 10500;

    private static volatile boolean sHealthy = true;

    private final JsonObject mData;
    private final Map<String, String> mKeys = new HashMap<>();
    private final Map<Integer, JsonObject> mEvents = new HashMap<>();
    private final Map<Integer, JsonObject> mGoods = new HashMap<>();
    private final Map<Integer, Integer> mStock = new HashMap<>();
    private final Map<String, Account> mAccounts = new HashMap<>();
    private final AtomicLong mIds = new AtomicLong(1000);
    private final Random mRandom = new Random();
    private long mRecoveryTime;

    /** A device's account on the server. */
    static class Account {
        int point;
        BigDecimal cash;
        boolean synced;
        final Map<Long, JsonArray> plays = new HashMap<>();
        final Set<Long> claimed = new HashSet<>();
        final Set<Long> settled = new HashSet<>();
        final Set<Long> orders = new HashSet<>();
        final Map<Integer, long[]> eventCounts = new HashMap<>();
        final JsonArray redeems = new JsonArray();
        final JsonArray feedbacks = new JsonArray();
    }

    public LuckyDogApi() throws IOException {
        String dir = System.getProperty("basedir", ".");
        mData = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get(dir, "stubs", "stubserver", "luckydog.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : mData.getAsJsonObject("keys").entrySet()) {
            mKeys.put(e.getKey(), e.getValue().getAsString());
        }
        for (JsonElement e : mData.getAsJsonArray("events")) {
            mEvents.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : mData.getAsJsonArray("goods")) {
            mGoods.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        restock(System.currentTimeMillis());
    }

    /** The server's health: while false every call but the health check answers HTTP 500. */
    public static void setHealthy(boolean healthy) {
        sHealthy = healthy;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getRawPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            Map<String, String> query = parseQuery(rawQuery);
            if (!verify(ex.getRequestMethod(), path, rawQuery, body, query.get("api_key"),
                    ex.getRequestHeaders().getFirst("Authorization"), path.endsWith("/upload"))) {
                send(ex, 401, envelope(BAD_REQUEST, null));
                return;
            }
            if (path.endsWith("/api/v1/health")) {
                send(ex, 200, envelope(sHealthy ? OK : UNHEALTHY, null));
                return;
            }
            if (!sHealthy) {
                send(ex, 500, "");
                return;
            }
            if (path.endsWith("/upload")) {
                send(ex, 200, upload(body, ex.getRequestHeaders().getFirst("Content-Type")));
                return;
            }
            String did = deviceId(query.get("device"));
            synchronized (this) {
                restock(System.currentTimeMillis());
                Account account = account(did);
                JsonObject req = body.length > 0
                        ? JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
                send(ex, 200, route(ex.getRequestMethod(), path, query, req, account));
            }
        } catch (Exception e) {
            send(ex, 400, envelope(BAD_REQUEST, null));
        }
    }

    private String route(String method, String path, Map<String, String> query, JsonObject req, Account a) {
        boolean post = "POST".equals(method);
        switch (path) {
            case "/api/v1/lottery":
                return post ? raffle(a, query.get("lottery_ids")) : envelope(OK, events());
            case "/api/v2/claim":
                return claim(a, Long.parseLong(query.get("play_id")));
            case "/api/v1/goods":
                return envelope(OK, goods());
            case "/api/v1/goods/recovery": {
                JsonObject r = new JsonObject();
                r.addProperty("recovery_time", mRecoveryTime);
                return envelope(OK, r);
            }
            case "/api/v2/redeem":
                return redeem(a, req);
            case "/api/v2/redeem/user":
                return envelope(OK, a.redeems);
            case "/api/v2/user":
                return envelope(OK, user(a, query));
            case "/api/v2/user/sync":
                return sync(a, req);
            case "/api/v1/currency":
                return envelope(OK, currency(query));
            case "/api/v1/consume":
                return consume(a, req);
            case "/api/v1/activity/outline/settlement":
                return settle(a, req);
            case "/api/v1/feedback":
                a.feedbacks.add(req);
                return envelope(OK, null);
            default:
                return envelope(BAD_REQUEST, null);
        }
    }

    private boolean verify(String method, String path, String rawQuery, byte[] body, String key, String sign,
                           boolean upload) throws Exception {
        String secret = key != null ? mKeys.get(key) : null;
        if (secret == null || sign == null) {
            return false;
        }
        // The client signs method, encoded path, encoded query and body, one a line; uploads sign
        // the body's MD5 in hex in place of the body
        String content = upload ? hex(MessageDigest.getInstance("MD5").digest(body)) : new String(body, Charset.defaultCharset());
        String raw = method + "\n" + path + "\n" + rawQuery + "\n" + content;
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String expected = Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(raw.getBytes(StandardCharsets.UTF_8)));
        return MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), sign.getBytes(StandardCharsets.UTF_8));
    }

    private String raffle(Account a, String ids) {
        JsonArray awards = new JsonArray();
        long playId = mIds.incrementAndGet();
        long day = dayStart(System.currentTimeMillis());
        boolean custom = true;
        for (String idStr : ids.split(",")) {
            JsonObject event = mEvents.get(Integer.parseInt(idStr.trim()));
            if (event == null) {
                return envelope(EVENT_EXPIRED, null);
            }
            long[] count = a.eventCounts.get(event.get("id").getAsInt());
            if (count == null || count[0] != day) {
                count = new long[]{day, 0};
                a.eventCounts.put(event.get("id").getAsInt(), count);
            }
            if (count[1] >= event.get("max_lottery_count_per_day").getAsInt()) {
                return envelope(EVENT_EXPIRED, null);
            }
            count[1]++;
            JsonObject won = draw(event.getAsJsonArray("awards"));
            JsonObject award = new JsonObject();
            award.addProperty("id", won.get("id").getAsInt());
            award.addProperty("type", won.get("type").getAsInt());
            award.addProperty("lottery_id", event.get("id").getAsInt());
            award.addProperty("content", won.get("content").getAsString());
            awards.add(award);
            custom &= event.get("group").getAsInt() == 9;
        }
        if (custom) {
            // a custom event is settled by its raffle; other plays wait for their claim
            credit(a, awards);
            a.claimed.add(playId);
        }
        a.plays.put(playId, awards);
        JsonObject resp = new JsonObject();
        resp.addProperty("play_id", playId);
        resp.add("awards", awards);
        return envelope(OK, resp);
    }

    private JsonObject draw(JsonArray awards) {
        int total = 0;
        for (JsonElement e : awards) {
            total += e.getAsJsonObject().get("weight").getAsInt();
        }
        int pick = mRandom.nextInt(total);
        for (JsonElement e : awards) {
            pick -= e.getAsJsonObject().get("weight").getAsInt();
            if (pick < 0) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalStateException();
    }

    private int[] credit(Account a, JsonArray awards) {
        int point = 0;
        BigDecimal cash = BigDecimal.ZERO;
        for (JsonElement e : awards) {
            JsonObject award = e.getAsJsonObject();
            if (award.get("type").getAsInt() == 5) {
                point += Integer.parseInt(award.get("content").getAsString());
            } else {
                cash = cash.add(new BigDecimal(award.get("content").getAsString()));
            }
        }
        a.point += point;
        a.cash = a.cash.add(cash);
        return new int[]{point, cash.movePointRight(2).intValue()};
    }

    private String claim(Account a, long playId) {
        JsonArray awards = a.plays.get(playId);
        if (awards == null) {
            return envelope(EVENT_EXPIRED, null);
        }
        if (!a.claimed.add(playId)) {
            return envelope(DUPLICATED_CLAIM, null);
        }
        int[] won = credit(a, awards);
        JsonObject resp = new JsonObject();
        resp.addProperty("cash", BigDecimal.valueOf(won[1], 2).toPlainString());
        resp.addProperty("point", won[0]);
        return envelope(OK, resp);
    }

    private JsonArray events() {
        JsonArray list = new JsonArray();
        for (JsonObject event : mEvents.values()) {
            JsonObject copy = event.deepCopy();
            for (JsonElement award : copy.getAsJsonArray("awards")) {
                award.getAsJsonObject().addProperty("lottery_id", event.get("id").getAsInt());
                award.getAsJsonObject().remove("weight");
            }
            list.add(copy);
        }
        return list;
    }

    private JsonArray goods() {
        JsonArray list = new JsonArray();
        for (JsonObject goods : mGoods.values()) {
            JsonObject copy = goods.deepCopy();
            copy.addProperty("stock", mStock.get(goods.get("id").getAsInt()));
            list.add(copy);
        }
        return list;
    }

    /** Stock comes back to the data file's numbers once a day, at the recovery time. */
    private void restock(long now) {
        if (now >= mRecoveryTime) {
            for (JsonObject goods : mGoods.values()) {
                mStock.put(goods.get("id").getAsInt(), goods.get("stock").getAsInt());
            }
            mRecoveryTime = dayStart(now) + TimeUnit.DAYS.toMillis(1);
        }
    }

    private String redeem(Account a, JsonObject req) {
        JsonObject goods = mGoods.get(req.get("goods_id").getAsInt());
        if (goods == null) {
            return envelope(BAD_REQUEST, null);
        }
        int id = goods.get("id").getAsInt();
        if (mStock.get(id) <= 0) {
            return envelope(OUT_OF_STOCK, null);
        }
        // cost type 0 pays both prices, 1 the cash price, 2 the point price
        int costType = req.has("cost_type") ? req.get("cost_type").getAsInt() : 0;
        int point = costType == 1 ? 0 : goods.get("point_price").getAsInt();
        BigDecimal cash = costType == 2 ? BigDecimal.ZERO : new BigDecimal(goods.get("price").getAsString());
        if (a.point < point || a.cash.compareTo(cash) < 0) {
            return envelope(INSUFFICIENT, null);
        }
        a.point -= point;
        a.cash = a.cash.subtract(cash);
        mStock.put(id, mStock.get(id) - 1);
        JsonObject record = new JsonObject();
        record.addProperty("create_time", System.currentTimeMillis());
        record.addProperty("cost", costType == 2 ? point : cash.doubleValue());
        record.addProperty("cost_type", costType);
        record.addProperty("pay_account_type", req.has("pay_account_type") ? req.get("pay_account_type").getAsInt() : 0);
        record.addProperty("uuid", mIds.incrementAndGet());
        record.addProperty("goods_id", id);
        record.add("pay_account", req.get("pay_account"));
        a.redeems.add(record);
        return envelope(OK, balance(a));
    }

    private String consume(Account a, JsonObject req) {
        long orderId = req.get("order_id").getAsLong();
        if (a.orders.contains(orderId)) {
            return envelope(DUPLICATED_CLAIM, null);
        }
        // price type 0 spends points, 1 spends cash
        BigDecimal price = new BigDecimal(req.get("price").getAsString());
        boolean cash = req.get("price_type").getAsInt() == 1;
        if (cash ? a.cash.compareTo(price) < 0 : a.point < price.intValue()) {
            return envelope(INSUFFICIENT, null);
        }
        if (cash) {
            a.cash = a.cash.subtract(price);
        } else {
            a.point -= price.intValue();
        }
        a.orders.add(orderId);
        JsonObject resp = new JsonObject();
        resp.addProperty("order_id", orderId);
        return envelope(OK, resp);
    }

    /** Each play the client settled on its own while the server was down is worth the local points, once. */
    private String settle(Account a, JsonObject req) {
        JsonArray results = new JsonArray();
        for (JsonElement e : req.getAsJsonArray("play_ids")) {
            long playId = e.getAsLong();
            boolean fresh = a.settled.add(playId);
            if (fresh) {
                a.point += mData.get("local_settlement_point").getAsInt();
            }
            JsonObject r = new JsonObject();
            r.addProperty("play_id", playId);
            r.addProperty("result", fresh ? 1 : 0);
            results.add(r);
        }
        return envelope(OK, results);
    }

    /** The one-time upload of the earnings kept on the device before accounts lived on the server. */
    private String sync(Account a, JsonObject req) {
        if (a.synced) {
            return envelope(SYNCED, null);
        }
        a.synced = true;
        BigDecimal legacy = new BigDecimal(req.get("credit").getAsString()).subtract(BigDecimal.valueOf(req.get("redeem").getAsInt()));
        a.point += Math.max(0, legacy.intValue());
        return envelope(OK, balance(a));
    }

    private JsonObject user(Account a, Map<String, String> query) {
        JsonObject user = balance(a);
        JsonObject currency = currency(query);
        user.addProperty("country", currency.get("country").getAsString());
        user.addProperty("currency", currency.get("currency").getAsString());
        return user;
    }

    private JsonObject currency(Map<String, String> query) {
        JsonObject device = JsonParser.parseString(query.get("device")).getAsJsonObject();
        String country = device.has("country") ? device.get("country").getAsString() : "";
        JsonObject all = mData.getAsJsonObject("currencies");
        return (all.has(country) ? all.get(country) : all.get(mData.get("default_country").getAsString())).getAsJsonObject();
    }

    private String upload(byte[] body, String contentType) throws Exception {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n", text.indexOf(boundary)) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        byte[] file = text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
        String md5 = hex(MessageDigest.getInstance("MD5").digest(file));
        JsonObject resp = new JsonObject();
        resp.addProperty("content_md5", md5);
        resp.addProperty("content_length", file.length);
        resp.addProperty("url", "http://127.0.0.1:" + StubServer.PORT + "/files/luckydog/" + md5 + ".jpg");
        return resp.toString();
    }

    private JsonObject balance(Account a) {
        JsonObject b = new JsonObject();
        b.addProperty("cash", a.cash.toPlainString());
        b.addProperty("point", a.point);
        return b;
    }

    private Account account(String did) {
        Account a = mAccounts.get(did);
        if (a == null) {
            a = new Account();
            a.point = mData.get("start_point").getAsInt();
            a.cash = new BigDecimal(mData.get("start_cash").getAsString());
            mAccounts.put(did, a);
        }
        return a;
    }

    private static String deviceId(String device) {
        String did = JsonParser.parseString(device).getAsJsonObject().get("did").getAsString();
        if (did.isEmpty()) {
            throw new IllegalArgumentException("no did");
        }
        return did;
    }

    private static String envelope(int code, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("timestamp", System.currentTimeMillis());
        if (data != null) {
            o.add("data", data);
        }
        return o.toString();
    }

    private static long dayStart(long time) {
        return time - time % TimeUnit.DAYS.toMillis(1);
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
