// Stands in for the app's backend, which can't be had: the HTTP API (Router and the areas' route
// files), the media host (Media) and the socket.io server (Sockets), on 127.0.0.1 at free ports,
// keeping their state in memory. Backend.start() starts it once per class loader and points the
// app's config/AppConfig at it.
package backend;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.Executors;
import tech.pelvira.www.nani.config.AppConfig;

public final class Backend {
    private static String base;
    private static String socketBase;

    private Backend() {
    }

    /**
     * Starts the backend if it is not running, points AppConfig's DOMAIN, STATICDOMAIN,
     * H5STATICDOMAIN, STATICURL and SOCKET_DOMAIN at it, and returns its base URL
     * (http://127.0.0.1:port). Call it before the app reads them (SocketService reads SOCKET_DOMAIN
     * once, when it is made).
     */
    public static synchronized String start() {
        if (base == null) {
            try {
                Router router = new Router();
                // each area adds its routes here, from its own file
                Account.routes(router);
                Media.routes(router);
                Rooms.routes(router);
                RoomChat.routes(router);
                Gifts.routes(router);
                Formats.routes(router);
                Timer.routes(router);
                Subjects.routes(router);
                Messages.routes(router);
                Groups.routes(router);
                Contests.routes(router);
                Collections.routes(router);
                Pages.routes(router);
                Members.routes(router);
                Search.routes(router);
                WebLogin.routes(router);
                QuickChats.routes(router);
                QuickPractice.routes(router);
                Articles.routes(router);
                Publish.routes(router);
                ReasonTalk.routes(router);
                Notes.routes(router);
                Works.routes(router);
                Wallet.routes(router);
                Deals.routes(router);
                Courses.routes(router);
                Decorations.routes(router);
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                http.createContext("/", router);
                http.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "backend-http");
                    t.setDaemon(true);
                    return t;
                }));
                http.start();
                base = "http://127.0.0.1:" + http.getAddress().getPort();
                QiniuHost.start(http.getAddress().getPort());
                int socketPort;
                try (ServerSocket free = new ServerSocket(0, 0, http.getAddress().getAddress())) {
                    socketPort = free.getLocalPort();
                }
                socketBase = Sockets.start(socketPort);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            log("HTTP " + base + ", socket.io " + socketBase);
        }
        AppConfig.INSTANCE.setDOMAIN(base);
        AppConfig.INSTANCE.setSTATICDOMAIN(base);
        AppConfig.INSTANCE.setH5STATICDOMAIN(base + "/h5");
        AppConfig.INSTANCE.staticUrl(staticUrl());
        AppConfig.INSTANCE.setSOCKET_DOMAIN(socketBase);
        return base;
    }

    /** Where stored files are served: AppConfig.STATICURL. */
    public static String staticUrl() {
        return base + "/files";
    }

    /** The backend's console: every request, answer and socket event, and the SMS codes. */
    static void log(String line) {
        System.out.println("[backend] " + line);
    }
}
