// Stand-in for the Twitter service (not to be had): a small HTTP server on 127.0.0.1 answering the
// calls that twitter4j makes for this app: OAuth request token, the authorize page (answered as if
// the user allowed access: a redirect to the callback with a verifier), access token,
// account/verify_credentials.json and statuses/update.json. Tokens are issued at random and checked
// on every later call. configureTwitter4j() points twitter4j's own settings at this server; it must
// run before twitter4j first reads them.
package com.twitter.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TwitterService {

    private final HttpServer server;
    private final String userName;
    /** request token -> {secret, callback, verifier} */
    private final Map<String, String[]> requestTokens = new HashMap<String, String[]>();
    /** access token -> secret */
    private final Map<String, String> accessTokens = new HashMap<String, String>();
    private final List<Map<String, String>> statuses = new ArrayList<Map<String, String>>();
    private int failuresLeft;

    public TwitterService(String userName) throws IOException {
        this.userName = userName;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void configureTwitter4j() {
        System.setProperty("twitter4j.restBaseURL", baseUrl() + "1.1/");
        System.setProperty("twitter4j.oauth.requestTokenURL", baseUrl() + "oauth/request_token");
        System.setProperty("twitter4j.oauth.authorizationURL", baseUrl() + "oauth/authorize");
        System.setProperty("twitter4j.oauth.accessTokenURL", baseUrl() + "oauth/access_token");
    }

    /** Makes the next n status updates fail with HTTP 503. */
    public synchronized void failNextUpdates(int n) {
        failuresLeft = n;
    }

    public synchronized List<Map<String, String>> statuses() {
        return new ArrayList<Map<String, String>>(statuses);
    }

    public synchronized boolean isAccessToken(String token, String secret) {
        return secret != null && secret.equals(accessTokens.get(token));
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> oauth = parseAuthorization(exchange.getRequestHeaders().getFirst("Authorization"));
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        params.putAll(parseForm(readBody(exchange.getRequestBody())));
        // OAuth parameters may come in the Authorization header or as request parameters.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey().startsWith("oauth_") && !oauth.containsKey(entry.getKey())) {
                oauth.put(entry.getKey(), entry.getValue());
            }
        }
        if (path.equals("/oauth/request_token")) {
            String token = UUID.randomUUID().toString();
            String secret = UUID.randomUUID().toString();
            requestTokens.put(token, new String[] {secret, oauth.get("oauth_callback"), null});
            reply(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=" + secret
                    + "&oauth_callback_confirmed=true");
        } else if (path.equals("/oauth/authorize")) {
            String[] pending = requestTokens.get(params.get("oauth_token"));
            if (pending == null || pending[1] == null) {
                reply(exchange, 401, "unknown request token");
                return;
            }
            pending[2] = UUID.randomUUID().toString();
            exchange.getResponseHeaders().add("Location", pending[1] + "?oauth_token="
                    + params.get("oauth_token") + "&oauth_verifier=" + pending[2]);
            reply(exchange, 302, "");
        } else if (path.equals("/oauth/access_token")) {
            String[] pending = requestTokens.get(oauth.get("oauth_token"));
            if (pending == null || pending[2] == null || !pending[2].equals(oauth.get("oauth_verifier"))) {
                reply(exchange, 401, "invalid verifier");
                return;
            }
            requestTokens.remove(oauth.get("oauth_token"));
            String token = "1-" + UUID.randomUUID();
            String secret = UUID.randomUUID().toString();
            accessTokens.put(token, secret);
            reply(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=" + secret
                    + "&user_id=1&screen_name=" + URLEncoder.encode(userName, "UTF-8"));
        } else if (!accessTokens.containsKey(oauth.get("oauth_token"))) {
            reply(exchange, 401, "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
        } else if (path.equals("/1.1/account/verify_credentials.json")) {
            reply(exchange, 200, userJson());
        } else if (path.equals("/1.1/statuses/update.json")) {
            if (failuresLeft > 0) {
                failuresLeft--;
                reply(exchange, 503, "{\"errors\":[{\"code\":130,\"message\":\"Over capacity\"}]}");
                return;
            }
            statuses.add(params);
            reply(exchange, 200, "{\"id\":" + statuses.size() + ",\"text\":" + quote(params.get("status"))
                    + ",\"created_at\":\"Mon Jun 01 00:00:00 +0000 2015\",\"user\":" + userJson() + "}");
        } else {
            reply(exchange, 404, "{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist\"}]}");
        }
    }

    private String userJson() {
        return "{\"id\":1,\"name\":" + quote(userName) + ",\"screen_name\":" + quote(userName)
                + ",\"created_at\":\"Mon Jun 01 00:00:00 +0000 2015\"}";
    }

    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }

    private static Map<String, String> parseAuthorization(String header) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (header == null || !header.startsWith("OAuth ")) {
            return map;
        }
        for (String part : header.substring(6).split(",")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2) {
                map.put(kv[0], URLDecoder.decode(kv[1].replace("\"", ""), "UTF-8"));
            }
        }
        return map;
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String part : form.split("&")) {
            String[] kv = part.split("=", 2);
            map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length == 2 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return map;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
