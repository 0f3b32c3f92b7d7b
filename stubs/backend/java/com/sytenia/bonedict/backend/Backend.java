/*
 * Stand-in for the app's server: a small working replacement, run in-process by the tests and the start
 * runner. A JDK com.sun.net.httpserver server on 127.0.0.1:18080, answering with Gson. 18080 is the port
 * the app's base URLs name (src/main/res/values/common.xml: api_base_url, image_base_url, ...); on any
 * other port the app would find no server, so it is no setting here: a move changes both places.
 * Areas add their paths in routes/<Area>Routes.java (implementing Routes); start() loads them.
 *
 * Envelope helpers (the app's result beans read code / message / result_data; callers test code "1" as
 * success, as a String (getCode().equals("1")) or an int (getCode() == 1): both parse from "1"):
 *   Backend.ok(data)              -> {"code":"1","message":"success","result_data":data}
 *   Backend.ok()                  -> {"code":"1","message":"success"}
 *   Backend.fail(message)         -> {"code":"0","message":message}
 *   Backend.fail(code, message)   -> {"code":code,"message":message}
 *   Backend.envelope(code, message, data) -> any other combination
 *   Backend.notSignedIn()         -> {"code":"0","message":"请先登录"} (a request that needs userId() got null)
 *   Backend.raw(contentType, bytes) / Backend.raw(status, contentType, bytes) -> sent as it is
 * A handler may also return any Map, List or bean (Gson), or a String (sent as JSON text).
 * Static H5 pages: a file stubs/backend/data/h5/<p> is served at /h5/<p> and, when no route matches, at /<p>.
 * An unknown path answers 404 {"code":"404",...} and prints "[backend] no route: METHOD path" to stderr.
 * A handler that throws answers 500 {"code":"500",...} and prints the stack trace.
 * route("/prefix/*", h) matches every path under /prefix/ (exact routes win).
 */
package com.sytenia.bonedict.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Backend {
    public static final String SUCCESS = "1";
    public static final String FAILURE = "0";
    /** The port of the app's base URLs (res/values/common.xml). */
    private static final int PORT = 18080;
    private static final String[] ROUTE_CLASSES = {"CoreRoutes", "HomeRoutes", "AcademyRoutes", "DiscoverRoutes", "UserRoutes"};

    private static volatile Backend instance;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Handler> prefixRoutes = new ConcurrentHashMap<>();
    private final Store store = new Store();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();      // token -> userId
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    private final Set<String> missing = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();
    private final int port;
    private HttpServer server;
    private ExecutorService executor;
    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    private Runnable stopper;

    private static final class Upload {
        final String contentType;
        final byte[] bytes;
        final String ext;

        Upload(String contentType, byte[] bytes, String ext) {
            this.contentType = contentType;
            this.bytes = bytes;
            this.ext = ext;
        }
    }

    private Backend(int port) {
        this.port = port;
    }

    /** Starts the server once per JVM (later calls return the same one) and loads the area routes. */
    public static synchronized Backend start() {
        if (instance != null) {
            // Still the one listening, unless a backend of another class loader (another Robolectric
            // sandbox in this JVM) has taken the port since: then this loader starts afresh.
            if (System.getProperties().get("backend.stopper." + instance.port) == instance.stopper) return instance;
            instance = null;
        }
        Backend b = new Backend(PORT);
        b.registerBuiltIns();
        for (String name : ROUTE_CLASSES) {
            Class<?> c;
            try {
                c = Class.forName("com.sytenia.bonedict.backend.routes." + name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                ((Routes) c.getDeclaredConstructor().newInstance()).register(b);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("backend: cannot load " + name, e);
            }
        }
        b.listen();
        instance = b;
        return b;
    }

    /** The running backend, or null before start(). */
    public static Backend get() {
        return instance;
    }

    /** Stops the server; start() makes a fresh one. */
    public static synchronized void stop() {
        Backend b = instance;
        instance = null;
        if (b != null) {
            b.server.stop(0);
            b.executor.shutdownNow();
            System.getProperties().remove("backend.stopper." + b.port, b.stopper);
        }
    }

    private void listen() {
        // A backend started by another class loader of this JVM (e.g. an earlier Robolectric sandbox)
        // left a stopper here: stop it so this one can take the port.
        String key = "backend.stopper." + port;
        Object previous = System.getProperties().get(key);
        if (previous instanceof Runnable) ((Runnable) previous).run();
        long deadline = System.currentTimeMillis() + 1000L * Integer.getInteger("backend.bindWaitSeconds", 120);
        while (true) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
                break;
            } catch (BindException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw new IllegalStateException("backend: port " + port + " is in use", e);
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException(ie);
                }
            } catch (IOException e) {
                throw new IllegalStateException("backend: cannot listen on " + port, e);
            }
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        final HttpServer s = server;
        final ExecutorService e = executor;
        stopper = () -> {
            s.stop(0);
            e.shutdownNow();
        };
        System.getProperties().put(key, stopper);
    }

    // ---- routes ----

    /** Registers a handler for a path (any method; the path without query). "/x/*" matches under /x/. */
    public void route(String path, Handler h) {
        if (path.endsWith("/*")) prefixRoutes.put(path.substring(0, path.length() - 1), h);
        else routes.put(path, h);
    }

    public boolean hasRoute(String path) {
        return routes.containsKey(path);
    }

    /** The handler registered for a path ("/x/*" gives the one under /x/), or null; lets an area chain another's. */
    public Handler handler(String path) {
        return path.endsWith("/*") ? prefixRoutes.get(path.substring(0, path.length() - 1)) : routes.get(path);
    }

    /** Paths asked for that had no route, in this run. */
    public Set<String> missingRoutes() {
        return missing;
    }

    private Handler find(String path) {
        Handler h = routes.get(path);
        if (h != null) return h;
        // tolerate a doubled slash from base URL + path joins
        String p = path.replaceAll("/{2,}", "/");
        h = routes.get(p);
        if (h != null) return h;
        String best = null;
        for (String prefix : prefixRoutes.keySet()) {
            if (p.startsWith(prefix) && (best == null || prefix.length() > best.length())) best = prefix;
        }
        return best == null ? null : prefixRoutes.get(best);
    }

    private void registerBuiltIns() {
        route("/files/*", req -> {
            Raw r = uploadResponse(req.path());
            if (r == null) return raw(404, "application/json; charset=utf-8", json(fail("404", "no such file")).getBytes(StandardCharsets.UTF_8));
            return r;
        });
        route("/h5/*", req -> {
            String rel = req.path().substring("/h5/".length()).replaceAll("\\.\\.", "");
            if (rel.isEmpty() || rel.endsWith("/")) rel = rel + "index.html";
            InputStream in = Backend.class.getClassLoader().getResourceAsStream("backend/h5/" + rel);
            if (in == null) return raw(404, "text/html; charset=utf-8", "<html><body>404</body></html>".getBytes(StandardCharsets.UTF_8));
            try (InputStream s = in) {
                return raw(contentTypeOf(rel), s.readAllBytes());
            }
        });
    }

    /** A file under stubs/backend/data/h5/ served at the same path from the root (e.g. /activity/x.html). */
    private static Raw staticPage(String path) throws IOException {
        String rel = path.replaceAll("/{2,}", "/");
        if (rel.startsWith("/")) rel = rel.substring(1);
        if (rel.isEmpty() || rel.contains("..") || !rel.substring(rel.lastIndexOf('/') + 1).contains(".")) return null;
        InputStream in = Backend.class.getClassLoader().getResourceAsStream("backend/h5/" + rel);
        if (in == null) return null;
        try (InputStream s = in) {
            byte[] bytes = s.readAllBytes();
            return raw(contentTypeOf(rel), bytes);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            String path = ex.getRequestURI().getRawPath();
            Handler h = find(path);
            Object result;
            int status = 200;
            if (h == null && staticPage(path) != null) {
                h = req -> staticPage(path);
            }
            if (h == null) {
                ex.getRequestBody().readAllBytes();
                missing.add(path);
                System.err.println("[backend] no route: " + ex.getRequestMethod() + " " + path);
                status = 404;
                result = envelope("404", "no route: " + path, null);
            } else {
                Req req = new Req(this, ex);
                if (Boolean.getBoolean("backend.log")) {
                    System.err.println("[backend] " + req.method() + " " + path + " " + req.paramMap());
                }
                try {
                    result = h.handle(req);
                } catch (Exception e) {
                    System.err.println("[backend] " + path + " failed:");
                    e.printStackTrace();
                    status = 500;
                    result = envelope("500", String.valueOf(e), null);
                }
            }
            byte[] body;
            String type;
            if (result instanceof Raw) {
                Raw r = (Raw) result;
                status = r.status;
                type = r.contentType;
                body = r.body;
            } else {
                type = "application/json; charset=utf-8";
                body = json(result).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            }
        } finally {
            ex.close();
            inFlight.decrementAndGet();
        }
    }

    /**
     * Waits (at most maxMillis) until no request has been in progress for quietMillis, so that the
     * answers of a finished test reach its app before the next test starts.
     */
    public void awaitQuiet(long quietMillis, long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            if (inFlight.get() > 0) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince >= quietMillis) {
                return;
            }
            Thread.sleep(10);
        }
    }

    // ---- envelopes ----

    public static Map<String, Object> envelope(String code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        if (data != null) m.put("result_data", data);
        return m;
    }

    public static Map<String, Object> ok(Object data) {
        return envelope(SUCCESS, "success", data);
    }

    public static Map<String, Object> ok() {
        return envelope(SUCCESS, "success", null);
    }

    public static Map<String, Object> fail(String message) {
        return envelope(FAILURE, message, null);
    }

    public static Map<String, Object> fail(String code, String message) {
        return envelope(code, message, null);
    }

    public static Map<String, Object> notSignedIn() {
        return envelope(FAILURE, "请先登录", null);
    }

    public static Raw raw(String contentType, byte[] body) {
        return new Raw(200, contentType, body);
    }

    public static Raw raw(int status, String contentType, byte[] body) {
        return new Raw(status, contentType, body);
    }

    /** Gson as the server answers (nulls left out, no HTML escaping). */
    public Gson gson() {
        return gson;
    }

    public String json(Object o) {
        if (o instanceof String) return (String) o;
        if (o instanceof JsonElement) return o.toString();
        return gson.toJson(o);
    }

    // ---- state ----

    public Store store() {
        return store;
    }

    /** Clears the store, sessions, SMS codes and uploads (between tests). Routes stay. */
    public void reset() {
        store.reset();
        sessions.clear();
        smsCodes.clear();
        uploads.clear();
    }

    public int port() {
        return port;
    }

    /** http://127.0.0.1:<port> */
    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    // ---- sign-in ----

    /** "Sends" a new 6-digit SMS code to the phone: keeps it for lastSmsCode() and check. */
    public String sendSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    /** The last code "sent" to the phone, or null (what the runner and the tests read). */
    public String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True when the code is the last one sent to the phone (it stays valid until used up or replaced). */
    public boolean checkSmsCode(String phone, String code) {
        if (phone == null || code == null) return false;
        return code.trim().equals(smsCodes.get(phone));
    }

    /** Uses up the phone's code (after a completed sign-in). */
    public void useSmsCode(String phone) {
        if (phone != null) smsCodes.remove(phone);
    }

    /** A new session token for the user. */
    public String issueToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, userId);
        return token;
    }

    public String userForToken(String token) {
        return token == null ? null : sessions.get(token);
    }

    public boolean isSignedIn(String userId) {
        return userId != null && sessions.containsValue(userId);
    }

    /** Ends the sessions of the token's user. */
    public void revoke(String token) {
        String uid = sessions.remove(token);
        if (uid != null) sessions.values().removeIf(uid::equals);
    }

    // ---- uploads ----

    /** Keeps the bytes and returns the URL this server serves them at (/files/<gid><.ext>). */
    public String saveUpload(byte[] bytes, String filename) {
        return uploadUrl(saveUploadGid(bytes, filename));
    }

    /** Keeps the bytes and returns their gid (a string of digits; also served by uploadUrl(gid)). */
    public String saveUploadGid(byte[] bytes, String filename) {
        byte[] b = bytes == null ? new byte[0] : bytes;
        String ext = extensionOf(filename);
        if (ext.isEmpty()) ext = sniffExtension(b);
        String gid = store.newGid();
        uploads.put(gid, new Upload(contentTypeOf("x" + ext), b, ext));
        return gid;
    }

    /** The URL of an upload by gid, or null when there is none. */
    public String uploadUrl(String gid) {
        Upload u = gid == null ? null : uploads.get(gid);
        return u == null ? null : baseUrl() + "/files/" + gid + u.ext;
    }

    /** The bytes behind a gid or a URL that saveUpload returned, or null. */
    public byte[] upload(String gidOrUrl) {
        Raw r = uploadResponse(gidOrUrl);
        return r == null ? null : r.body;
    }

    /** An upload (by gid or URL) as a response, or null. */
    public Raw uploadResponse(String gidOrUrl) {
        if (gidOrUrl == null) return null;
        String id = gidOrUrl.substring(gidOrUrl.lastIndexOf('/') + 1);
        int dot = id.indexOf('.');
        if (dot >= 0) id = id.substring(0, dot);
        Upload u = uploads.get(id);
        return u == null ? null : raw(u.contentType, u.bytes);
    }

    private static String extensionOf(String filename) {
        if (filename == null) return "";
        int dot = filename.lastIndexOf('.');
        if (dot < 0 || dot < filename.lastIndexOf('/')) return "";
        String ext = filename.substring(dot).toLowerCase();
        return ext.matches("\\.[a-z0-9]{1,5}") ? ext : "";
    }

    private static String sniffExtension(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return ".png";
        if (b.length > 2 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8) return ".jpg";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return ".gif";
        if (b.length > 11 && b[4] == 'f' && b[5] == 't' && b[6] == 'y' && b[7] == 'p') return ".mp4";
        if (b.length > 3 && b[0] == '%' && b[1] == 'P' && b[2] == 'D' && b[3] == 'F') return ".pdf";
        return "";
    }

    static String contentTypeOf(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=utf-8";
        if (n.endsWith(".js")) return "application/javascript; charset=utf-8";
        if (n.endsWith(".css")) return "text/css; charset=utf-8";
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".pdf")) return "application/pdf";
        String guess = URLConnection.guessContentTypeFromName(n);
        return guess != null ? guess : "application/octet-stream";
    }
}
