/*
 * The statistics collector of the stub server (path /DR). A POST carries a chain of records, one a
 * line, gzip-compressed when the query has is_zip=1; each record is stored and the answer is 200.
 * While setDown(true) holds, the collector answers 503, stores nothing and counts the refusal. A GET
 * lists the stored records, one a line; records() and refusals() give a test what came in.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class StatisticsHandler implements HttpHandler {
    public static final String PATH = "/DR";

    private static final List<String> sRecords = new ArrayList<>();
    private static volatile boolean sDown;
    private static volatile int sRefusals;

    /** The records stored so far, oldest first. */
    public static List<String> records() {
        synchronized (sRecords) {
            return new ArrayList<>(sRecords);
        }
    }

    /** How many posts were refused while the collector was down. */
    public static int refusals() {
        return sRefusals;
    }

    /** Takes the collector down (it answers 503) or back up. */
    public static void setDown(boolean down) {
        sDown = down;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        if ("GET".equals(exchange.getRequestMethod())) {
            answer = String.join("\n", records());
        } else if (sDown) {
            status = 503;
            answer = "collector down";
            sRefusals++;
        } else {
            InputStream in = exchange.getRequestBody();
            if (query.contains("is_zip=1")) {
                in = new GZIPInputStream(in);
            }
            String[] lines = new String(readAll(in), StandardCharsets.UTF_8).split("\r\n");
            synchronized (sRecords) {
                for (String line : lines) {
                    if (!line.isEmpty()) {
                        sRecords.add(line);
                    }
                }
            }
            answer = query.contains("is_response_json=1") ? "{\"stored\":" + lines.length + "}" : String.valueOf(lines.length);
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
