/*
 * The stub server's A/B centre: GET (or form POST) /abtestcenter/ab with sid=<id>[,<id>...] and
 * the client's other parameters. Each sid is answered with its configs from abtest.json (read
 * afresh on each request) as {"status":200,"success":true,"datas":{"infos<sid>":{...}}}; a request
 * for a single sid also gets its configs under plain "infos", as the one-sid readers expect. A
 * missing or unknown sid is answered 400 {"status":400,"message":...}.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * handle gathers sids from the raw query and, for POST, from the form body as well, then reads the
 * data file and stops at the first unknown sid before it checks for an empty list. A sid sent
 * twice is filed once but still counts as two, so no plain "infos" is added; every reply, error or
 * not, goes out through send as UTF-8 JSON.
 */
class AbTestHandler implements HttpHandler {

    static final String PATH = "/abtestcenter/ab";

    private static final String DATA = "stubs/stubserver/abtest.json";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        List<String> sids = new ArrayList<>();
        readSids(exchange.getRequestURI().getRawQuery(), sids);
        if ("POST".equals(exchange.getRequestMethod())) {
            readSids(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), sids);
        }
        JsonObject configs = JsonParser.parseString(
                new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject reply = new JsonObject();
        JsonObject datas = new JsonObject();
        for (String sid : sids) {
            if (!configs.has(sid)) {
                error(exchange, "unknown sid " + sid);
                return;
            }
            datas.add("infos" + sid, configs.get(sid));
        }
        if (sids.isEmpty()) {
            error(exchange, "sid missing");
            return;
        }
        if (sids.size() == 1) {
            datas.add("infos", configs.get(sids.get(0)));
        }
        reply.addProperty("status", 200);
        reply.addProperty("success", true);
        reply.add("datas", datas);
        send(exchange, 200, reply);
    }

    private static void readSids(String form, List<String> sids) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && "sid".equals(pair.substring(0, eq))) {
                for (String sid : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).split(",")) {
                    if (!sid.trim().isEmpty()) {
                        sids.add(sid.trim());
                    }
                }
            }
        }
    }

    private static void error(HttpExchange exchange, String message) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 400);
        reply.addProperty("message", message);
        send(exchange, 400, reply);
    }

    private static void send(HttpExchange exchange, int code, JsonObject reply) throws IOException {
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
