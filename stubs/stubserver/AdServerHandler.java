/*
 * The ad SDK's servers on the loopback stub server: the ad config server (a module's sources,
 * POST /newstore/cfg), the A/B server (GET /cfg) and the shield (POST /adv_shield/shield/cfmShield).
 * Their data is ad_server.txt beside this file. Config and A/B requests must carry the X-Signature
 * of their product's access key; every answer is DES-encrypted with the key the SDK's Des picks for
 * it, read from the SDK's own class so that client and server agree.
 */
package stubserver;

import com.cs.bd.ad.http.decrypt.Des;
import com.cs.bd.ad.http.signature.Signature;
import com.cs.bd.commerce.util.encrypt.DesUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The constructor reads the data file once, from the working directory, into four tables keyed by
 * the first word of each line; lines with other first words are skipped, and a module line keeps
 * all of its fields for moduleConfig. handle routes by path: config requests carry their JSON in
 * the form field data and are checked with the POST signature, A/B requests are checked with the
 * GET signature over an empty payload, and shield requests are decrypted with the same key their
 * answer is encrypted with. key finds that key by reflection on the nested class of Des named
 * after the Which value plus Impl. An exception while handling a request becomes a 500 whose body
 * holds the exception text.
 */
public class AdServerHandler implements HttpHandler {
    public static final String MODULE_PATH = "/newstore/";
    public static final String AB_PATH = "/cfg";
    public static final String SHIELD_PATH = "/adv_shield/";
    static final String DATA_FILE = "stubs/stubserver/ad_server.txt";

    private final Map<String, String> mAccessKeys = new HashMap<>();
    private final Map<String, List<String[]>> mModules = new HashMap<>();
    private final Map<String, String> mAbConfigs = new HashMap<>();
    private final Set<String> mShieldCountries = new HashSet<>();

    public AdServerHandler() throws IOException {
        for (String line : Files.readAllLines(new File(System.getProperty("user.dir"), DATA_FILE).toPath())) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\s+", 3);
            switch (f[0]) {
                case "product":
                    mAccessKeys.put(f[1], f[2]);
                    break;
                case "module":
                    String[] m = line.split("\\s+");
                    mModules.computeIfAbsent(m[1], k -> new ArrayList<>()).add(m);
                    break;
                case "ab":
                    mAbConfigs.put(f[1], f[2]);
                    break;
                case "shield":
                    mShieldCountries.add(f[1].toUpperCase());
                    break;
                default:
                    break;
            }
        }
    }

    /** Serves the config, A/B and shield paths on the server. */
    public static void register(HttpServer server) throws IOException {
        AdServerHandler handler = new AdServerHandler();
        server.createContext(MODULE_PATH, handler);
        server.createContext(AB_PATH, handler);
        server.createContext(SHIELD_PATH, handler);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            if (path.startsWith(MODULE_PATH)) {
                Map<String, String> form = parseForm(readBody(exchange));
                if (!signed(exchange, "POST", query, form.get("data"))) {
                    reply(exchange, 403, "{\"success\":0,\"message\":\"bad signature\"}");
                    return;
                }
                reply(exchange, 200, encrypt(Des.Which.AdConfig, moduleConfig(new JSONObject(form.get("data")))));
            } else if (path.equals(AB_PATH)) {
                if (!signed(exchange, "GET", query, "")) {
                    reply(exchange, 403, "{\"status\":403,\"message\":\"bad signature\"}");
                    return;
                }
                reply(exchange, 200, encrypt(Des.Which.Ab, abConfig(query.get("sid"))));
            } else if (path.startsWith(SHIELD_PATH)) {
                Map<String, String> form = parseForm(readBody(exchange));
                JSONObject validator = new JSONObject(decrypt(Des.Which.Avoid, form.get("shieldValidator")));
                reply(exchange, 200, encrypt(Des.Which.Avoid, shield(validator)));
            } else {
                reply(exchange, 404, "{}");
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, "{\"success\":0,\"message\":\"" + e + "\"}");
        }
    }

    /** The module's sources in the data file's order; none for an unknown module. */
    String moduleConfig(JSONObject data) throws Exception {
        String vmid = String.valueOf(data.optInt("vmid"));
        List<String[]> modules = mModules.get(vmid);
        JSONObject json = new JSONObject();
        if (modules == null) {
            return json.put("success", 0).put("message", "no module " + vmid).toString();
        }
        JSONArray sources = new JSONArray();
        for (String[] m : modules) {
            sources.put(new JSONObject()
                    .put("moduleId", Integer.parseInt(m[2]))
                    .put("advDataSource", Integer.parseInt(m[3]))
                    .put("onlineAdvType", Integer.parseInt(m[4]))
                    .put("fbIds", new JSONArray(m[5].split(",")))
                    .put("fbTabId", m[6])
                    .put("fbAdvCount", 1));
        }
        return json.put("success", 1).put("datas", new JSONObject().put("vmid", Integer.parseInt(vmid)).put("sources", sources)).toString();
    }

    String abConfig(String sid) throws Exception {
        String cfg = sid != null ? mAbConfigs.get(sid) : null;
        JSONArray cfgs = new JSONArray();
        if (cfg != null) {
            cfgs.put(new JSONObject(cfg));
        }
        return new JSONObject().put("status", 200).put("success", true)
                .put("datas", new JSONObject().put("infos", new JSONObject().put("cfgs", cfgs)))
                .toString();
    }

    /** No ads behind a VPN or for a shielded SIM or locale country. */
    String shield(JSONObject validator) throws Exception {
        String reason = null;
        if (validator.optInt("isVpn") == 1) {
            reason = "vpn";
        } else if (mShieldCountries.contains(validator.optString("simCountry").toUpperCase())) {
            reason = "sim country";
        } else if (mShieldCountries.contains(validator.optString("localCountry").toUpperCase())) {
            reason = "local country";
        }
        return new JSONObject().put("success", 1).put("message", "ok")
                .put("data", new JSONObject()
                        .put("isShield", reason != null ? 1 : 0)
                        .put("currentTime", System.currentTimeMillis())
                        .put("shieldType", reason != null ? 1 : 0)
                        .put("shieldReson", reason != null ? reason : ""))
                .toString();
    }

    /** Checks the X-Signature the way the SDK's Signature makes it, with the product's access key. */
    boolean signed(HttpExchange exchange, String method, Map<String, String> query, String payload) {
        String accessKey = mAccessKeys.get(query.get("prodKey"));
        String sent = exchange.getRequestHeaders().getFirst(Signature.HEADER_KEY);
        if (accessKey == null || sent == null) {
            return false;
        }
        String path = exchange.getRequestURI().getRawPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        String queryStr = rawQuery != null ? rawQuery : "";
        String expected = "GET".equals(method)
                ? Signature.getSign(path, accessKey, queryStr, payload != null ? payload : "")
                : Signature.postSign(path, accessKey, queryStr, payload != null ? payload : "");
        return expected.equals(sent);
    }

    /** The key the SDK's Des uses for this kind of message. */
    static String key(Des.Which which) throws Exception {
        for (Class<?> c : Des.class.getDeclaredClasses()) {
            if (c.getSimpleName().equals(which.name() + "Impl")) {
                Field field = c.getDeclaredField("KEY");
                field.setAccessible(true);
                return (String) field.get(null);
            }
        }
        throw new IllegalArgumentException(which.name());
    }

    static String encrypt(Des.Which which, String content) throws Exception {
        return DesUtil.encryptDesSafe(key(which), content);
    }

    static String decrypt(Des.Which which, String content) throws Exception {
        return DesUtil.decryptDesSafe(key(which), content);
    }

    static Map<String, String> parseForm(String encoded) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq >= 0 ? pair.substring(0, eq) : pair, "UTF-8");
            String value = eq >= 0 ? URLDecoder.decode(pair.substring(eq + 1), "UTF-8") : "";
            map.put(name, value);
        }
        return map;
    }

    static String readBody(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
