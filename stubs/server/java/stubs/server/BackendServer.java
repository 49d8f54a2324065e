// Test/run replacement of the app's TMS and AiCat backends plus a plain IVI open-API stand-in (not
// the real servers). One JDK HttpServer on 127.0.0.1 serves all three path sets; state lives in memory.
// The upgrade download is served over HTTPS (stubs/cert, the app's res/raw/cert) on a port of its own.
package stubs.server;

import static stubs.server.Http.obj;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import stubs.server.Http.ApiError;
import stubs.server.Http.Req;

public final class BackendServer {
    /** ENVELOPE = Retrofit {code,message,data}; TRESULT = {code,message,timestamp,data}; RAW = the handler writes the response. */
    enum Kind { ENVELOPE, TRESULT, RAW }
    interface Handler { Object handle(Req r) throws Exception; }
    private record Route(String method, Pattern path, Kind kind, boolean auth, Handler handler) {}

    final Store st;
    private final HttpServer http;
    private HttpsServer https;
    private final ExecutorService pool = Executors.newFixedThreadPool(8);
    private final List<Route> routes = new ArrayList<>();
    /** A token older than this is replaced through the TokenNext header; the old one stays valid for the grace period. */
    private final long rotateMs = Long.getLong("backend.tokenRotateSeconds", 1800) * 1000, graceMs = Long.getLong("backend.tokenGraceSeconds", 120) * 1000;

    private BackendServer(HttpServer http, Store st) { this.http = http; this.st = st; }

    /** Port 0 picks a free port. Binds 127.0.0.1 only. */
    public static BackendServer start(int port) {
        try {
            HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            BackendServer s = new BackendServer(h, Store.load());
            new TmsApi(s).register();
            new AiCatApi(s).register();
            h.createContext("/", s::handle);
            h.setExecutor(s.pool);
            h.start();
            s.https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            s.https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            s.https.createContext("/download/", s::handle);
            s.https.setExecutor(s.pool);
            s.https.start();
            return s;
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    /** The self-made certificate and its PKCS#8 key from stubs/cert, served by the first TLS provider. */
    private static SSLContext tls() {
        try (var keyPem = BackendServer.class.getResourceAsStream("/cert/backend-key.pem");
             var certPem = BackendServer.class.getResourceAsStream("/cert/backend-cert.pem")) {
            byte[] der = Base64.getMimeDecoder().decode(new String(keyPem.readAllBytes(), "US-ASCII").replaceAll("-----[^-]+-----", ""));
            Certificate cert = CertificateFactory.getInstance("X.509").generateCertificate(certPem);
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(null, null);
            ks.setKeyEntry("backend", KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der)), new char[0], new Certificate[] {cert});
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, new char[0]);
            SSLContext c = SSLContext.getInstance("TLS");
            c.init(kmf.getKeyManagers(), null, null);
            // The JDK's TLS sets up its tables on its first engine: now, before Robolectric puts Conscrypt
            // first among the providers (the JDK's tables can't be built from Conscrypt's EC parameters).
            c.createSSLEngine();
            return c;
        } catch (Exception e) { throw new IllegalStateException("stubs/cert: " + e, e); }
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    String downloadBase() { return "https://127.0.0.1:" + https.getAddress().getPort(); }

    public void stop() { http.stop(0); https.stop(0); pool.shutdownNow(); }

    /** The verification code last issued for the phone (what the SMS would bring), or null. */
    public String lastSmsCode(String phone) { synchronized (st) { return st.lastSms.get(phone); } }

    public static void main(String[] a) throws InterruptedException {
        BackendServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 18080);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Backend stand-in (TMS + AiCat + IVI) listening on " + s.baseUrl());
        new CountDownLatch(1).await();
    }

    /** Registers a route; {name} segments match one path segment and arrive in Req.args. */
    void route(String method, String path, Kind kind, boolean auth, Handler h) {
        routes.add(new Route(method, Pattern.compile(path.replaceAll("\\{\\w+}", "([^/]+)")), kind, auth, h));
    }

    private void handle(HttpExchange ex) {
        try {
            Req r = new Req(ex);
            Route route = null;
            for (Route rt : routes) {
                Matcher m = rt.path.matcher(r.path);
                if (!rt.method.equals(r.method) || !m.matches()) continue;
                route = rt;
                r.args = new String[m.groupCount()];
                for (int i = 0; i < r.args.length; i++) r.args[i] = m.group(i + 1);
                break;
            }
            if (route == null) { Http.sendJson(ex, 404, obj("code", "C0113", "message", "接口不存在: " + r.method + " " + r.path)); return; }
            if (route.kind == Kind.RAW) { route.handler.handle(r); return; }
            String code = "00000", message = "OK";
            Object data;
            synchronized (st) {
                try {
                    if (route.auth) authenticate(r);
                    data = route.handler.handle(r);
                    if (route.kind == Kind.ENVELOPE && r.session != null) rotate(r);
                } catch (ApiError e) { code = e.code; message = e.getMessage(); data = null; }
            }
            JsonObject env = obj("code", code, "message", message);
            if (route.kind == Kind.TRESULT) env.addProperty("timestamp", System.currentTimeMillis());
            if (data != null) env.add("data", Http.OUT.toJsonTree(data));
            if (r.nextToken != null) Http.sendJson(ex, 200, env, "TokenNext", r.nextToken);
            else Http.sendJson(ex, 200, env);
        } catch (Exception e) {
            e.printStackTrace();
            try { Http.sendJson(ex, 500, obj("code", "B0001", "message", "系统执行出错: " + e)); } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    /** Every protected call needs a live token in the Token header; else A0242, on which the app drops its token. */
    private void authenticate(Req r) {
        String token = r.header("Token");
        Store.Session s = token == null || token.isBlank() ? null : st.sessions.get(token.trim());
        if (s == null || System.currentTimeMillis() > s.expiresAt || (r.user = st.user(s.userId)) == null) throw new ApiError("A0242", "用户需要登录");
        r.session = s;
    }

    /** utils/Http.kt stores any non-empty TokenNext as the new token, so only Retrofit (ENVELOPE) answers carry it. */
    private void rotate(Req r) {
        long now = System.currentTimeMillis();
        Store.Session s = r.session;
        if (s.expiresAt != Long.MAX_VALUE || now - s.issuedAt < rotateMs || !st.sessions.containsKey(s.token)) return;
        r.nextToken = st.newSession(s.userId, s.family).token;
        s.expiresAt = now + graceMs;
    }
}
