/*
 * Stand-in for the study platform's server: a small working replacement that serves /work/shared/API.md on
 * 127.0.0.1 from one JSON seed file (stubs/server/seed.json, read relative to the working directory), keeps its
 * data in memory and computes every reply from that data and the request.
 * This class is the HTTP core: routing (one origin for every host), the {head, data} envelope, request parsing
 * (GET ?&requestString=..., raw JSON POST bodies), cookies and sessions. The areas register their paths:
 * Account (sign-in, user, app context), Study (course, study progress), Exam (exam, practice, pop-up questions),
 * FaceCheck (proctor rules, photos, checks) and Files (static files, offline downloads).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    static final String SEED = "stubs/server/seed.json";

    /** One JSON service: gets the call, returns the reply's data object or throws {@link Fail}. */
    interface Handler {
        JSONObject handle(Call c);
    }

    /** A non-200 head code with its readable message. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One JSON request: its path, its request data, the session user (null on open paths). */
    static final class Call {
        String path;
        String method;
        JSONObject data;
        JSONObject user;
        String session;
        String setCookie;

        String str(String key) {
            String v = data.getString(key);
            return v == null ? "" : v;
        }

        int integer(String key, int def) {
            Object v = data.get(key);
            if (v == null || "".equals(v)) return def;
            try {
                return data.getIntValue(key);
            } catch (RuntimeException e) {
                throw new Fail(500, "Bad value for " + key + ": " + v);
            }
        }

        String userId() {
            return user.getString("userId");
        }
    }

    private static final class Route {
        final boolean open;
        final Handler handler;

        Route(boolean open, Handler handler) {
            this.open = open;
            this.handler = handler;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final Map<String, Route> routes = new HashMap<>();

    // data: the seed (changed in memory) and what is kept at run time
    final JSONObject seed;
    final Map<String, String> sessions = new HashMap<>();      // session id -> userId
    final Set<String> replacedSessions = new HashSet<>();      // sessions a newer sign-in of the same user replaced
    final Map<String, String> tickets = new HashMap<>();       // one-use ticket -> userId
    final List<JSONObject> studyRecords = new ArrayList<>();
    final List<JSONObject> answerPapers = new ArrayList<>();
    final List<JSONObject> popAnswers = new ArrayList<>();
    final List<JSONObject> faceChecks = new ArrayList<>();
    final FileStore files;
    private long sequence = System.currentTimeMillis() % 100000 * 1000;

    private StandInServer(int port, JSONObject seed) throws IOException {
        this.seed = seed;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        seed.getJSONObject("server").put("baseUrl", base);
        files = new FileStore(this);
        new Account(this).register();
        new Study(this).register();
        new Exam(this).register();
        new FaceCheck(this).register();
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port, loadSeed());
    }

    public String baseUrl() {
        return base;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        StandInServer server = start(port);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    private static JSONObject loadSeed() throws IOException {
        // the working directory is the project root under Maven; a folder below it also finds the seed
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            Path p = d.resolve(SEED);
            if (Files.exists(p)) {
                return JSON.parseObject(new String(Files.readAllBytes(p), StandardCharsets.UTF_8), Feature.OrderedField);
            }
        }
        throw new IOException("seed file not found: " + SEED);
    }

    // ---- routing -------------------------------------------------------------------------------------------

    /** Registers a JSON path that needs a session. */
    void route(String path, Handler h) {
        routes.put(path, new Route(false, h));
    }

    /** Registers a JSON path that needs no cookie (sign-in). */
    void open(String path, Handler h) {
        routes.put(path, new Route(true, h));
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = path(ex).replaceAll("/{2,}", "/");
            if (path.startsWith("/files/")) {
                drain(ex);
                synchronized (this) {
                    files.serve(ex, path);
                }
                return;
            }
            Route route = routes.get(path);
            Call c = new Call();
            c.path = path;
            c.method = ex.getRequestMethod();
            JSONObject data;
            try {
                if (route == null) throw new Fail(404, "Unknown service: " + path);
                c.data = requestData(ex);
                synchronized (this) {
                    if (!route.open) {
                        c.session = session(ex);
                        c.user = user(sessions.get(c.session));
                        String uid = c.data.getString("userId");
                        if (uid != null && !uid.isEmpty() && !uid.equals(c.userId())) {
                            throw new Fail(500, "The user id does not match the signed-in user");
                        }
                    }
                    data = route.handler.handle(c);
                }
                reply(ex, 200, "success", data == null ? new JSONObject() : data, c.setCookie);
            } catch (Fail f) {
                reply(ex, f.code, f.getMessage(), new JSONObject(), null);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "Server error: " + e, new JSONObject(), null);
        } finally {
            ex.close();
        }
    }

    /**
     * The request line's path without query. Taken from the raw text: a URI parser reads the face-check host's
     * "//web/cheat/..." as a host name.
     */
    private static String path(HttpExchange ex) throws IOException {
        String raw = ex.getRequestURI().toString();
        if (raw.indexOf('?') >= 0) raw = raw.substring(0, raw.indexOf('?'));
        if (raw.indexOf('#') >= 0) raw = raw.substring(0, raw.indexOf('#'));
        if (raw.startsWith("http://") || raw.startsWith("https://")) {
            int slash = raw.indexOf('/', raw.indexOf("//") + 2);
            raw = slash < 0 ? "/" : raw.substring(slash);
        }
        return URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8");
    }

    private static byte[] drain(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The request's data object: GET from ?&requestString=<JSON>, otherwise the raw JSON body. */
    private static JSONObject requestData(HttpExchange ex) throws IOException {
        String text = new String(drain(ex), StandardCharsets.UTF_8);
        if ("GET".equalsIgnoreCase(ex.getRequestMethod()) || text.trim().isEmpty()) {
            text = "";
            String raw = ex.getRequestURI().toString();
            if (raw.indexOf('?') >= 0) {
                String q = raw.substring(raw.indexOf('?') + 1);
                for (String pair : q.split("&")) {
                    if (pair.startsWith("requestString=")) {
                        text = URLDecoder.decode(pair.substring("requestString=".length()), "UTF-8");
                    }
                }
            }
        }
        if (text.trim().isEmpty()) return new JSONObject();
        Object body;
        try {
            body = JSON.parse(text);
        } catch (RuntimeException e) {
            throw new Fail(500, "The request is not valid JSON");
        }
        if (!(body instanceof JSONObject)) throw new Fail(500, "The request is not a JSON object");
        JSONObject o = (JSONObject) body;
        if (!o.containsKey("data")) return o.containsKey("head") ? new JSONObject() : o;
        Object d = o.get("data");
        if (d instanceof String) d = JSON.parse((String) d);
        return d instanceof JSONObject ? (JSONObject) d : new JSONObject();
    }

    /** The session id of the request's SESSION cookie; 601 when none is known, 401 when a newer sign-in replaced it. */
    private String session(HttpExchange ex) {
        List<String> ids = new ArrayList<>();
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String h : headers) {
                for (String part : h.split(";")) {
                    part = part.trim();
                    if (part.startsWith("SESSION=")) ids.add(part.substring(8));
                }
            }
        }
        for (String id : ids) if (sessions.containsKey(id)) return id;
        for (String id : ids) {
            if (replacedSessions.contains(id)) {
                throw new Fail(401, "Your login has expired: the account signed in on another device");
            }
        }
        throw new Fail(601, "Not logged in");
    }

    private void reply(HttpExchange ex, int code, String message, JSONObject data, String cookie) throws IOException {
        JSONObject head = new JSONObject(true);
        head.put("code", code);
        head.put("message", message);
        JSONObject body = new JSONObject(true);
        body.put("head", head);
        body.put("data", data);
        byte[] bytes = JSON.toJSONString(body, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        if (cookie != null) ex.getResponseHeaders().add("Set-Cookie", cookie);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- data helpers --------------------------------------------------------------------------------------

    /** Absolute URL of a file path of the seed ("/files/..."); full URLs and "" stay as they are. */
    String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path == null ? "" : path;
        }
        return base + (path.startsWith("/") ? path : "/" + path);
    }

    String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    synchronized long nextNumber() {
        return ++sequence;
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    JSONArray list(String name) {
        JSONArray a = seed.getJSONArray(name);
        return a == null ? new JSONArray() : a;
    }

    /** The item of seed list {@code name} whose {@code key} equals {@code value}, or null. */
    JSONObject find(String name, String key, String value) {
        for (int i = 0; i < list(name).size(); i++) {
            JSONObject o = list(name).getJSONObject(i);
            if (value != null && value.equals(o.getString(key))) return o;
        }
        return null;
    }

    JSONObject user(String userId) {
        JSONObject u = find("users", "userId", userId);
        if (u == null) throw new Fail(601, "Not logged in");
        return u;
    }

    JSONObject course(String courseId) {
        JSONObject c = find("courses", "courseId", courseId);
        if (c == null) throw new Fail(500, "The course does not exist: " + courseId);
        return c;
    }

    /** Every courseware of a course in chapter order. */
    List<JSONObject> coursewares(JSONObject course) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray chapters = course.getJSONArray("chapters");
        for (int i = 0; chapters != null && i < chapters.size(); i++) {
            JSONArray cws = chapters.getJSONObject(i).getJSONArray("coursewares");
            for (int j = 0; cws != null && j < cws.size(); j++) out.add(cws.getJSONObject(j));
        }
        return out;
    }

    /** The courseware with this id in any course, or null. */
    JSONObject courseware(String coursewareId) {
        for (int i = 0; i < list("courses").size(); i++) {
            for (JSONObject cw : coursewares(list("courses").getJSONObject(i))) {
                if (cw.getString("coursewareId").equals(coursewareId)) return cw;
            }
        }
        return null;
    }

    static String text(JSONObject o, String key) {
        String v = o.getString(key);
        return v == null ? "" : v;
    }
}
