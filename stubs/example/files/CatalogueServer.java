// Stand-in for the recommended-app catalogue server (files.example, not to be had): a small HTTP
// server on 127.0.0.1 that answers GET requests with the files it was given (the catalogue XML,
// icon PNGs), 404 for any other path, and keeps the paths asked for.
package example.files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatalogueServer {
    private final HttpServer server;
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final List<String> requested = new ArrayList<String>();

    public CatalogueServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Base URL of the server, ending with "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void put(String path, byte[] body) {
        files.put(path, body);
    }

    public synchronized List<String> requested() {
        return new ArrayList<String>(requested);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        synchronized (this) {
            // "//" in a path (a base URL ending with "/" followed by "/icon/...") counts as "/"; the
            // raw request target is used because URI would read "//icon" as an authority.
            String path = exchange.getRequestURI().toString().replaceAll("\\?.*", "").replaceAll("/+", "/");
            requested.add(path);
            body = files.get(path);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }
}
