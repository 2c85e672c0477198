/*
 * Stand-in for the subscribe SDK's server, on the stub server under /api/v1/subscribe/:
 *   POST purchase  stores a purchase record {order_id, package_name, token, product_id, user_id};
 *   GET  status    answers a product's subscription status from the stored records: a product with a record
 *                  that Play no longer lists (the app asks only then) is on account hold (3) for the days left
 *                  of a 30-day hold from its upload, else none (1);
 *   GET  splash    answers the paywall texts of the asked price modules (module_ids=101,102) from the data file
 *                  that the app also ships as its local copy (src/main/assets/splash_resources).
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubscribeHandler implements HttpHandler {
    static final String PATH = "/api/v1/subscribe/";
    private static final long DAY_MS = 24L * 3600 * 1000;
    private static final int HOLD_DAYS = 30;

    private static final List<JsonObject> sRecords = new ArrayList<>();

    /** The purchase records received so far, oldest first. */
    public static synchronized List<JsonObject> records() {
        return new ArrayList<>(sRecords);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().substring(PATH.length());
        Map<String, String> query = AdServerHandler.parseForm(exchange.getRequestURI().getRawQuery());
        JsonObject reply = new JsonObject();
        int code = 200;
        if ("purchase".equals(action) && "POST".equals(exchange.getRequestMethod())) {
            JsonObject record = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            if (record.has("order_id") && record.has("token") && record.has("product_id") && record.has("package_name")) {
                record.addProperty("received_at", System.currentTimeMillis());
                synchronized (SubscribeHandler.class) {
                    sRecords.add(record);
                }
            } else {
                code = 400;
            }
        } else if ("status".equals(action)) {
            int status = 1;
            int days = -1;
            for (JsonObject record : records()) {
                if (record.get("product_id").getAsString().equals(query.get("product_id"))
                        && record.get("package_name").getAsString().equals(query.get("package_name"))) {
                    int left = HOLD_DAYS - (int) ((System.currentTimeMillis() - record.get("received_at").getAsLong()) / DAY_MS);
                    if (left > 0) {
                        status = 3;
                        days = left;
                    }
                }
            }
            reply.addProperty("current_status", status);
            reply.addProperty("current_status_days", days);
        } else if ("splash".equals(action)) {
            JsonObject all = JsonParser.parseString(new String(Files.readAllBytes(
                    Paths.get("src/main/assets/splash_resources")), StandardCharsets.UTF_8)).getAsJsonObject();
            String ids = query.get("module_ids");
            for (String id : ids != null ? ids.split(",") : new String[0]) {
                if (all.has(id)) {
                    reply.add(id, all.get(id));
                }
            }
        } else {
            code = 404;
        }
        if (code != 200) {
            reply.addProperty("status", code);
        }
        AdServerHandler.reply(exchange, code, reply.toString());
    }
}
