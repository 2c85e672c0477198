/*
 * The loopback replacement of every server the app calls. The string resource
 * cfg_commerce_custom_domain points the app at http://127.0.0.1:18080, where this server answers.
 * Each area's endpoints are a handler of their own, registered in start().
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public class StubServer {
    public static final int PORT = 18080;

    private static HttpServer sServer;

    /** Starts the server once per process; a server already on the port is taken as this one. */
    public static synchronized void start() throws IOException {
        if (sServer != null) {
            return;
        }
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        } catch (BindException e) {
            return;
        }
        server.createContext(LuckyDogApi.CONTEXT, new LuckyDogApi());
        server.createContext(StatisticsHandler.PATH, new StatisticsHandler());
        AdServerHandler.register(server);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext(AbTestHandler.PATH, new AbTestHandler());
        server.createContext(SubscribeHandler.PATH, new SubscribeHandler());
        server.start();
        sServer = server;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stub server on http://127.0.0.1:" + PORT);
    }
}
