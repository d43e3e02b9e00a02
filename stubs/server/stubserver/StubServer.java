/*
 * Stand-in for the app's server (loopback only, data in memory, see Store).
 *
 * Routes: POST /api/api.php?action=<action>[&more=..] (the app's NAMESPACE + action; query fields are
 * read as form fields), POST /api/actions_v1.php with form field "action" (Retrofit), GET
 * /uploads/<name> (uploaded and generated files), GET /user/<id> and /store/<id> (the profile and
 * store-manage pages whose URLs the sign-in and profile replies give), GET /purchase/<offer id> (an
 * offer's purchase page, naming it and its price, whose URL the offer rows give; nothing is ever
 * paid). Bodies: x-www-form-urlencoded
 * (UTF-8) or multipart/form-data (fields and files); a "jsoncontent" field holds base64 JSON whose
 * keys are read as fields too. Replies are JSON sent as "application/json", non-ASCII escaped.
 * Actions live in the Actions* classes, each registering its handlers in the map below.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {
    /** One request: its fields, the URLs of its uploaded files (by field name) and the store. */
    public static class Req {
        public final Map<String, String> f = new HashMap<>(), files = new HashMap<>();
        public final Store st;

        Req(Store st) { this.st = st; }

        public String s(String k) { String v = f.get(k); return v == null ? "" : v.trim(); }
    }

    public interface Action { Object run(Req r) throws Exception; }

    public final Store store = new Store();
    public final Map<String, Action> actions = new HashMap<>();
    private HttpServer http;
    /** Requests being answered, and when the last answer went out (a test waits for both to settle). */
    public final java.util.concurrent.atomic.AtomicInteger answering = new java.util.concurrent.atomic.AtomicInteger();
    public volatile long lastAnswer;

    public static StubServer start(int port) {
        StubServer s = new StubServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) { throw new java.io.UncheckedIOException(e); }
        s.store.base = "http://localhost:" + s.http.getAddress().getPort();
        ActionsAccount.register(s.actions);
        ActionsSwirls.register(s.actions);
        ActionsMessages.register(s.actions);
        ActionsSettings.register(s.actions);
        ActionsConnections.register(s.actions);
        ActionsHome.register(s.actions);
        ActionsHubsites.register(s.actions);
        ActionsOffers.register(s.actions);
        s.http.createContext("/", s::handle);
        s.http.setExecutor(Executors.newCachedThreadPool(run -> {
            Thread t = new Thread(run, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        s.http.start();
        return s;
    }

    public void stop() { http.stop(0); }

    public int port() { return http.getAddress().getPort(); }

    public static void main(String[] a) {
        StubServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 18080);
        System.out.println("stub server on " + s.store.base);
    }

    private void handle(HttpExchange ex) throws IOException {
        answering.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (store) {
                if (path.startsWith("/uploads/")) {
                    byte[] data = store.uploads.get(path.substring(9));
                    String n = path.toLowerCase();
                    send(ex, data == null ? 404 : 200, n.endsWith(".png") ? "image/png" : n.matches(".*\\.jpe?g") ? "image/jpeg"
                        : n.endsWith(".mp4") ? "video/mp4" : "application/octet-stream", data == null ? new byte[0] : data);
                } else if (path.matches("/(user|store)/\\d+") && store.user(path.replaceAll("\\D", "")) != null) {
                    String id = path.replaceAll("\\D", "");
                    String html = path.startsWith("/user") ? "<html><body><h1>" + store.name(id) + "</h1><img src='" + store.user(id).s("qr") + "'></body></html>"
                        : "<html><body><h1>Store of " + store.name(id) + "</h1><p>Hub pages: " + store.count("page", p -> p.s("user").equals(id)) + "</p></body></html>";
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                } else if (path.matches("/purchase/\\d+") && store.get("offer", path.substring(10)) != null) {
                    Store.Rec x = store.get("offer", path.substring(10));
                    String html = "<html><body><h1>" + x.s("title") + "</h1><p>Price: " + x.s("price") + "</p></body></html>";
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                } else if (path.equals("/api/api.php") || path.equals("/api/actions_v1.php")) {
                    Req r = new Req(store);
                    form(r, ex.getRequestURI().getRawQuery());
                    String ct = ex.getRequestHeaders().getFirst("Content-Type");
                    if (ct != null && ct.startsWith("multipart/form-data")) multipart(r, body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
                    else form(r, new String(body, StandardCharsets.UTF_8));
                    if (!r.s("jsoncontent").isEmpty()) {
                        JSONObject j = new JSONObject(Store.unb64(r.s("jsoncontent")));
                        for (Iterator<String> it = j.keys(); it.hasNext(); ) { String k = it.next(); r.f.put(k, String.valueOf(j.get(k))); }
                    }
                    Store.Rec u = store.user(r.s("userid").isEmpty() ? r.s("user") : r.s("userid"));
                    if (u != null && !Double.isNaN(num(r.s("latitude"))) && !Double.isNaN(num(r.s("longitude")))) {
                        u.put("lat", r.s("latitude"));
                        u.put("lng", r.s("longitude"));
                    }
                    Action act = actions.get(r.s("action"));
                    Object out = act == null ? new JSONObject().put("status", "failure").put("message", "Unknown action " + r.s("action")) : act.run(r);
                    send(ex, act == null ? 404 : 200, "application/json", ascii(out.toString()).getBytes(StandardCharsets.US_ASCII));
                } else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.US_ASCII));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", fail(String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            lastAnswer = System.currentTimeMillis();
            answering.decrementAndGet();
        }
    }

    // ---- reply helpers for the actions ----

    public static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject();
        try {
            for (int i = 0; i + 1 < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return j;
    }

    public static JSONObject fail(String message) { return o("status", "failure", "message", message); }

    public static JSONArray arr(Object... items) { return new JSONArray(java.util.Arrays.asList(items)); }

    public static double num(String s) { try { return Double.parseDouble(s); } catch (NumberFormatException e) { return Double.NaN; } }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(data); }
    }

    private static String ascii(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) b.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        return b.toString();
    }

    private static void form(Req r, String q) {
        if (q == null || q.isEmpty()) return;
        for (String p : q.split("&")) {
            int i = p.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? p : p.substring(0, i), StandardCharsets.UTF_8);
            r.f.put(k, i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** Parses multipart/form-data: text parts become fields, file parts are kept as uploads. */
    private static void multipart(Req r, byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.US_ASCII);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int hEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.US_ASCII), start);
            if (hEnd > 0 && hEnd < next) {
                String head = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
                int end = next - 2 >= hEnd + 4 ? next - 2 : hEnd + 4;
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                data.write(body, hEnd + 4, end - hEnd - 4);
                String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=\"")) {
                    String fn = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                    if (data.size() > 0) r.files.put(name, r.st.upload(fn.substring(fn.lastIndexOf('/') + 1), data.toByteArray()));
                } else r.f.put(name, new String(data.toByteArray(), StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
