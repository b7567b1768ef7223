// Stand-in for the news site's web server (uttarbangasambad.com and the hosts it links to).
// It serves a local folder, root/<host>/<path>, over plain HTTP and is reached through the JVM's
// HTTP proxy properties, so the app's hard-coded http:// URLs need not change. GET and HEAD only;
// no HTTPS, no CONNECT tunnelling, no query strings, redirects, caching headers or PHP.
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small HTTP proxy-style server that answers every request from files under a root folder.
 */
public class SiteServer {

    private static final String PROXY_HOST = "http.proxyHost";
    private static final String PROXY_PORT = "http.proxyPort";

    private final File root;
    private HttpServer server;
    private ExecutorService executor;
    private String previousProxyHost;
    private String previousProxyPort;

    public SiteServer(File root) {
        this.root = root;
    }

    /**
     * Starts serving on 127.0.0.1 at an ephemeral port and points the JVM's HTTP proxy at it.
     *
     * @return the port
     */
    public int start() throws IOException {
        return start(0);
    }

    private int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        int boundPort = server.getAddress().getPort();
        previousProxyHost = System.getProperty(PROXY_HOST);
        previousProxyPort = System.getProperty(PROXY_PORT);
        System.setProperty(PROXY_HOST, "127.0.0.1");
        System.setProperty(PROXY_PORT, Integer.toString(boundPort));
        return boundPort;
    }

    /**
     * Stops the server. The proxy properties keep pointing at the dead port, so the site
     * is "down"; call {@link #restoreProxy()} to put the previous ones back.
     */
    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /** Puts back the proxy properties that were set before {@link #start()}. */
    public void restoreProxy() {
        restore(PROXY_HOST, previousProxyHost);
        restore(PROXY_PORT, previousProxyPort);
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            boolean head = "HEAD".equalsIgnoreCase(method);
            if (!head && !"GET".equalsIgnoreCase(method)) {
                sendText(exchange, 405, "Method not allowed\n", false);
                return;
            }
            File file = resolve(exchange);
            if (file == null) {
                sendText(exchange, 404, "Not found\n", head);
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
            if (head) {
                exchange.getResponseHeaders().set("Content-Length", Integer.toString(body.length));
                exchange.sendResponseHeaders(200, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    /** Maps the request to an existing file under root, or returns null. */
    private File resolve(HttpExchange exchange) {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost();
        if (host == null) {
            host = exchange.getRequestHeaders().getFirst("Host");
        }
        if (host == null || host.isEmpty()) {
            return null;
        }
        int colon = host.indexOf(':');
        if (colon >= 0) {
            host = host.substring(0, colon);
        }
        host = host.toLowerCase(Locale.ROOT);
        String path = uri.getPath();
        if (path == null || path.isEmpty()) {
            path = "/";
        }
        if (host.contains("..") || host.contains("/") || host.contains("\\")
                || path.contains("..")) {
            return null;
        }
        File file = new File(new File(root, host), path.substring(1));
        if (path.endsWith("/") || file.isDirectory()) {
            file = new File(file, "index.html");
        }
        return file.isFile() ? file : null;
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".html") || lower.endsWith(".php")) {
            return "text/html; charset=utf-8";
        } else if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".gif")) {
            return "image/gif";
        }
        return "application/octet-stream";
    }

    private static void sendText(HttpExchange exchange, int status, String text, boolean head)
            throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        if (head) {
            exchange.getResponseHeaders().set("Content-Length", Integer.toString(body.length));
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Serves args[0] (default stubs/sample-site) on port args[1] (default: any) until killed. */
    public static void main(String[] args) throws IOException {
        File root = new File(args.length > 0 ? args[0] : "stubs/sample-site");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        SiteServer siteServer = new SiteServer(root);
        System.out.println(siteServer.start(port));
    }
}
