// Server stand-in: stands in for the app's server (https://*.example:8881/ylm-client/...), which cannot
// be had. It answers every path the app calls from what it holds: the catalogue read from
// catalogue.json beside it and the state the app's own calls build up in memory (accounts, orders,
// ...). SMS codes are printed on stdout in place of an SMS gateway. Orders stay unpaid until a payment
// provider calls order/order-form!alipayNotify.do. Started in-process by the tests (start/stop) or on
// its own by main (port 8881). It speaks TLS with the key in the key store that the system property
// javax.net.ssl.keyStore names (made by aapt.sh for the host names in stubs/hosts; its clients trust it
// through javax.net.ssl.trustStore).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class YlmServer {

    /** One path of the API. Answers a JSON object (a Map) or a Raw. */
    interface Route {
        Object answer(Req r) throws Exception;
    }

    /** An answer that is not JSON. */
    static final class Raw {
        final byte[] bytes;
        final String type;

        Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    private static YlmServer running;

    /** The code a list answers for a page with no rows: "204" (nothing found) or "200" (an empty list). */
    private static volatile String emptyPage = "204";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final State st = new State();
    final Catalogue cat;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;

    private YlmServer() throws IOException {
        cat = new Catalogue(this);
        cat.register(routes);
        new Accounts(this).register(routes);
        new Orders(this).register(routes);
    }

    /**
     * Starts the stand-in on the port, or answers the one already running (started through this
     * class). Robolectric loads test classes once per sandbox: a stand-in that another class loader
     * started on the port is asked to stop (path stand-in/stop) and replaced, with a new state.
     */
    public static synchronized YlmServer start(int port) {
        InetAddress address = address();
        if (running != null) {
            return running;
        }
        try {
            YlmServer s = new YlmServer();
            for (int attempt = 0; s.http == null; attempt++) {
                try {
                    HttpsServer https = HttpsServer.create(new InetSocketAddress(address, port), 0);
                    https.setHttpsConfigurator(new HttpsConfigurator(tls()));
                    s.http = https;
                } catch (BindException e) {
                    if (attempt == 20) {
                        throw e;
                    }
                    if (attempt == 0) {
                        askToStop(port);
                    }
                    Thread.sleep(100);
                }
            }
            s.pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "ylm-server");
                t.setDaemon(true);
                return t;
            });
            s.http.setExecutor(s.pool);
            s.http.createContext("/", s::handle);
            s.http.start();
            running = s;
            return s;
        } catch (IOException | GeneralSecurityException | InterruptedException e) {
            throw new IllegalStateException("server stand-in cannot start on port " + port, e);
        }
    }

    /** TLS with the key of the key store that javax.net.ssl.keyStore names. */
    private static SSLContext tls() throws IOException, GeneralSecurityException {
        char[] password = System.getProperty("javax.net.ssl.keyStorePassword", "").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.keyStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        return tls;
    }

    /** The address the hosts file gives the app's server names (the loopback address without one). */
    private static InetAddress address() {
        try {
            return InetAddress.getByName("api.example");
        } catch (IOException e) {
            return InetAddress.getLoopbackAddress();
        }
    }

    private static void askToStop(int port) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https", "api.example",
                    port, "/stand-in/stop").openConnection();
            c.setConnectTimeout(1000);
            c.setReadTimeout(1000);
            c.getResponseCode();
            c.disconnect();
        } catch (IOException ignored) {
            // not a stand-in on that port
        }
    }

    public synchronized void stop() {
        synchronized (YlmServer.class) {
            if (http != null) {
                http.stop(0);
                pool.shutdownNow();
                http = null;
            }
            if (running == this) {
                running = null;
            }
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The version that sys/sys-version!getAppNew.do announces (the catalogue's, "1.0", by default). */
    public synchronized void setVersion(String version) {
        cat.version = version;
    }

    /** The last SMS code sent to the phone and not used yet (what the console shows), or null. */
    public synchronized String smsCode(String phone) {
        return st.codes.get(phone);
    }

    /**
     * Moves an order's refund on (the stand-in for the people who review refunds): "00E" refunding,
     * "00F" refunded or "00G" refused. Answers false when the order has no refund application.
     */
    public synchronized boolean setRefundState(String orderKey, String state) {
        State.Order o = st.orders.get(orderKey);
        if (o == null || o.quitKey == null || !Arrays.asList("00D", "00E", "00F", "00G").contains(state)) {
            return false;
        }
        o.state = state;
        State.User u = st.users.get(o.userKey);
        if (u != null) {
            st.message(u, "您的订单" + o.code + "退款进度更新：" + Orders.stateName(state));
        }
        return true;
    }

    /**
     * Lets the activity of a paid order be over (the stand-in for the days passing): the order then
     * waits for its evaluation, "00H". Answers false unless the order is paid.
     */
    public synchronized boolean setActivityOver(String orderKey) {
        State.Order o = st.orders.get(orderKey);
        if (o == null || !o.state.equals("00B")) {
            return false;
        }
        o.state = "00H";
        return true;
    }

    /** Lets the lists answer a page with no rows as "200" with an empty list, or again as "204". */
    public void setEmptyPage(String code) {
        emptyPage = code;
    }

    public static void main(String[] args) throws InterruptedException {
        YlmServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8881);
        System.out.println("server stand-in listening on port " + s.port());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            Object out;
            if (r.path.equals("/stand-in/stop")) {
                send(ex, 200, okMsg("stopping"));
                new Thread(this::stop).start();
                return;
            } else if (r.path.startsWith("/files/")) {
                out = file(r.path.substring(1));
            } else if (r.path.startsWith("/ylm-client/")) {
                Route route = routes.get(r.path.substring("/ylm-client/".length()));
                if (route == null) {
                    send(ex, 404, bad("no such path: " + r.path));
                    return;
                }
                synchronized (this) {
                    out = route.answer(r);
                }
            } else {
                out = null;
            }
            if (out == null) {
                send(ex, 404, bad("no such path: " + r.path));
            } else {
                send(ex, 200, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, answer("500", "服务器错误: " + e, new ArrayList<>()));
        } finally {
            ex.close();
        }
    }

    private void send(HttpExchange ex, int status, Object out) throws IOException {
        byte[] bytes;
        String type;
        if (out instanceof Raw) {
            bytes = ((Raw) out).bytes;
            type = ((Raw) out).type;
        } else {
            bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=UTF-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    /** The media named in answers: made on request, or uploaded by the app. */
    private Raw file(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("files/up/")) {
            synchronized (this) {
                State.File f = st.files.get(path);
                return f == null ? null : new Raw(f.bytes, f.type);
            }
        } else if (path.startsWith("files/img/") && name.endsWith(".png")) {
            return new Raw(Media.png(name), "image/png");
        } else if ((path.startsWith("files/audio/") || path.startsWith("files/video/")) && name.endsWith(".wav")) {
            return new Raw(Media.wav(), "audio/wav");
        } else if (path.startsWith("files/apk/") && name.endsWith(".apk")) {
            return new Raw(Media.apk(name), Media.type(name));
        }
        return null;
    }

    // ---- answers ------------------------------------------------------------------------------

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return map;
    }

    static Map<String, Object> answer(String code, String msg, Object dataList) {
        return m("stateCode", code, "msg", msg, "dataList", dataList);
    }

    static Map<String, Object> ok(Object dataList) {
        return answer("200", "成功", dataList);
    }

    static Map<String, Object> one(Object item) {
        List<Object> list = new ArrayList<>();
        list.add(item);
        return ok(list);
    }

    static Map<String, Object> okMsg(String msg) {
        return answer("200", msg, new ArrayList<>());
    }

    /** Nothing found, or refused. */
    static Map<String, Object> none(String msg) {
        return answer("204", msg, new ArrayList<>());
    }

    static Map<String, Object> bad(String msg) {
        return answer("400", msg, new ArrayList<>());
    }

    /** The page pageNo (from 1) of pageNum items (6 unless sent). */
    static <T> List<T> page(List<T> all, Req r) {
        int size = r.num("pageNum", 6);
        if (size < 1) {
            size = 6;
        }
        int no = Math.max(1, r.num("pageNo", 1));
        int from = Math.min(all.size(), (no - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static Map<String, Object> paged(List<?> all, Req r) {
        List<?> p = page(all, r);
        return p.isEmpty() ? answer(emptyPage, "暂无数据", new ArrayList<>()) : ok(p);
    }

    /** The user a request names by regiMobile, or null. */
    State.User user(Req r) {
        return st.userByPhone(r.p("regiMobile"));
    }
}
