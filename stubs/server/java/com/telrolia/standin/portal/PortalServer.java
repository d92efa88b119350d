/*
 * Stand-in for the game portal's web servers (the portal at portal.example, its sign-in host
 * game-portal.example, its file host files.example and its billing verification server at
 * billing.example), which cannot be had here. It is not a rebuild of the portal: it answers only the
 * requests the app sends, from the request and from the data file stubs/server/portal-data.json
 * (published games for Google Play and for the Opera store, and the portal's users).
 *
 * It listens on the loopback address, port 80 (HTTP) and port 443 (HTTPS), and picks the answer by
 * scheme, Host header and path. Runs and tests point the host names at this machine with
 * -Djdk.net.hosts.file=stubs/hosts and trust its certificate with
 * -Djavax.net.ssl.trustStore=stubs/portal.p12 -Djavax.net.ssl.trustStorePassword=changeit
 * (paths relative to the project's root; host/start and pom.xml pass them).
 * The data file and the key store are read relative to the working directory (the project's base
 * directory).
 *
 * The key store (self-signed certificate for all four host names) was made with:
 *   keytool -genkeypair -alias portal -keyalg RSA -keysize 2048 -startdate 2020/01/01 -validity 36500 \
 *     -dname "CN=portal.example" \
 *     -ext "SAN=dns:portal.example,dns:game-portal.example,dns:files.example,dns:billing.example" \
 *     -storetype PKCS12 -keystore stubs/portal.p12 -storepass changeit -keypass changeit
 *
 * Purchase verification answers unpaid (refuses every purchase) until test code calls
 * setVerifyPurchases(true).
 */
package com.telrolia.standin.portal;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.ok.android.sdk.Odnoklassniki;

public class PortalServer {

    private static final String DATA_FILE = "stubs/server/portal-data.json";
    private static final String KEY_STORE_FILE = "stubs/portal.p12";
    private static final char[] KEY_STORE_PASSWORD = "changeit".toCharArray();

    /**
     * The app's prefs_ss_key placeholder, which RemoteSecurity signs with (StringXORer.decode hands it
     * back as it is).
     */
    private static final String BILLING_KEY = "STAND_IN_BILLING_KEY";

    private static final String AUTH_COOKIE = "remember_token2";
    /** The portal's session cookie, set beside remember_token2 at sign-in. */
    private static final String SESSION_COOKIE = "session_id";

    private static HttpServer sHttpServer;
    private static HttpsServer sHttpsServer;
    private static JSONObject sData;
    private static volatile boolean sVerifyPurchases;
    private static final List<String> sRequests = new CopyOnWriteArrayList<String>();

    /**
     * Starts both listeners; does nothing when they already run.
     */
    public static synchronized void start() throws IOException, GeneralSecurityException, JSONException {
        if (sHttpServer != null) {
            return;
        }
        sData = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(KEY_STORE_FILE);
        try {
            keyStore.load(in, KEY_STORE_PASSWORD);
        } finally {
            in.close();
        }
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(keyStore, KEY_STORE_PASSWORD);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagerFactory.getKeyManagers(), null, null);

        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        httpServer.createContext("/", exchange -> handle(exchange, "http"));
        HttpsServer httpsServer = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        httpsServer.createContext("/", exchange -> handle(exchange, "https"));
        httpServer.start();
        httpsServer.start();
        sHttpServer = httpServer;
        sHttpsServer = httpsServer;
    }

    public static synchronized void stop() {
        if (sHttpServer != null) {
            sHttpServer.stop(0);
            sHttpsServer.stop(0);
            sHttpServer = null;
            sHttpsServer = null;
        }
    }

    /**
     * For tests only: true makes the billing server verify purchases whose signature is right.
     */
    public static void setVerifyPurchases(boolean verifyPurchases) {
        sVerifyPurchases = verifyPurchases;
    }

    /**
     * The requests received so far, each as scheme://host/path?query.
     */
    public static List<String> getRequests() {
        return new ArrayList<String>(sRequests);
    }

    public static void clearRequests() {
        sRequests.clear();
    }

    private static void handle(HttpExchange exchange, String scheme) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "";
        } else if (host.indexOf(':') >= 0) {
            host = host.substring(0, host.indexOf(':'));
        }
        URI uri = exchange.getRequestURI();
        String rawQuery = uri.getRawQuery();
        sRequests.add(scheme + "://" + host + uri.getRawPath() + (rawQuery == null ? "" : "?" + rawQuery));
        Map<String, String> query = parseQuery(rawQuery);

        String target = scheme + "://" + host + uri.getRawPath();
        try {
            if (target.equals("http://portal.example/other/games_on_play_store.json")) {
                sendJson(exchange, sData.getJSONObject("googlePlay").toString());
            } else if (target.equals("https://files.example/other/games_on_opera_store.json")) {
                sendJson(exchange, sData.getJSONObject("operaStore").toString());
            } else if (target.equals("http://portal.example/referral_url")) {
                referralUrl(exchange);
            } else if (target.equals("http://portal.example/google_play_ads/update_ad_by_uid")) {
                String uid = query.get("uid");
                sendJson(exchange, status(uid != null && !uid.isEmpty() ? "success" : "error"));
            } else if (target.equals("https://game-portal.example/sign_in_from_social")) {
                signInFromSocial(exchange, query);
            } else if (target.equals("http://billing.example/googleplay_billing")) {
                sendJson(exchange, verifyPurchase(query));
            } else {
                send(exchange, 404, "text/plain", "Not found: " + target);
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", "Bad data file: " + e.getMessage());
        }
    }

    /**
     * The signed-in user's referral URL (the user's referralUrl in the data file), found by the
     * remember_token2 cookie of the request.
     */
    private static void referralUrl(HttpExchange exchange) throws IOException, JSONException {
        String userId = null;
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", new ArrayList<String>())) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(AUTH_COOKIE)) {
                    userId = pair[1];
                }
            }
        }
        if (userId == null) {
            send(exchange, 401, "text/plain", "Not signed in");
        } else if (findUser("id", userId) == null) {
            send(exchange, 403, "text/plain", "Unknown user");
        } else {
            send(exchange, 200, "text/plain", findUser("id", userId).getString("referralUrl"));
        }
    }

    /**
     * Signs in the portal user whose Google account or Odnoklassniki user the sign-in stand-in issued
     * the access token for.
     */
    private static void signInFromSocial(HttpExchange exchange, Map<String, String> query) throws IOException, JSONException {
        String token = decode(query.get("access_token"));
        String provider = decode(query.get("provider"));
        JSONObject user = null;
        if (token != null && "gp".equals(provider)) {
            user = findUser("googleAccount", GoogleAuthUtil.accountForToken(token));
        } else if (token != null && "od".equals(provider)) {
            user = findUser("okUser", Odnoklassniki.userForToken(token));
        }
        if (user == null) {
            sendJson(exchange, status("error"));
            return;
        }
        // No Domain attribute: the cookies belong to game-portal.example, the host that set them
        // (HttpClient rejects a Domain that does not match the request's host).
        exchange.getResponseHeaders().add("Set-Cookie", AUTH_COOKIE + "=" + user.getInt("id") + "; Path=/");
        exchange.getResponseHeaders().add("Set-Cookie",
                SESSION_COOKIE + "=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/");
        sendJson(exchange, status("success"));
    }

    /**
     * Checks the request's sig the way RemoteSecurity makes it (md5 of the name-sorted name=value
     * pairs, description before its URL encoding, followed by the key) and answers with the order id of
     * the purchase data, signed the way RemoteSecurity.verifySignature checks it.
     */
    private static String verifyPurchase(Map<String, String> query) throws UnsupportedEncodingException {
        if (!sVerifyPurchases) {
            return error("Purchase verification is off");
        }
        Map<String, String> params = new TreeMap<String, String>();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            if (entry.getKey().equals("description")) {
                params.put(entry.getKey(), URLDecoder.decode(entry.getValue(), "UTF-8"));
            } else if (!entry.getKey().equals("sig")) {
                params.put(entry.getKey(), decode(entry.getValue()));
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        sb.append(BILLING_KEY);
        if (!md5(sb.toString()).equals(query.get("sig"))) {
            return error("Wrong signature");
        }
        if (params.get("pd") == null) {
            return error("No purchase data");
        }
        String orderId;
        try {
            // pd is the purchase data JSON, Base64-encoded and sent unencoded in the query.
            byte[] purchaseData = Base64.getDecoder().decode(params.get("pd"));
            orderId = new JSONObject(new String(purchaseData, StandardCharsets.UTF_8)).getString("orderId");
        } catch (IllegalArgumentException | JSONException e) {
            return error("Bad purchase data");
        }
        String sig = md5("orderId=" + orderId + "status=success" + BILLING_KEY);
        return "{\"status\":\"success\",\"orderId\":" + JSONObject.quote(orderId) + ",\"sig\":\"" + sig + "\"}";
    }

    private static JSONObject findUser(String field, String value) throws JSONException {
        if (value == null) {
            return null;
        }
        JSONArray users = sData.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (value.equals(user.optString(field))) {
                return user;
            }
        }
        return null;
    }

    /**
     * Query parameters with their values as sent (undecoded).
     */
    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String param : rawQuery.split("&")) {
                String[] pair = param.split("=", 2);
                query.put(pair[0], pair.length > 1 ? pair[1] : "");
            }
        }
        return query;
    }

    /**
     * Undoes percent escapes but keeps '+': the app puts values such as Base64 text into the query
     * unencoded.
     */
    private static String decode(String raw) throws UnsupportedEncodingException {
        return raw == null ? null : URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String status(String status) {
        return "{\"status\":\"" + status + "\"}";
    }

    private static String error(String description) {
        return "{\"status\":\"error\",\"description\":" + JSONObject.quote(description) + "}";
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json);
    }

    private static void send(HttpExchange exchange, int code, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
