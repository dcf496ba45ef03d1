/*
 * Stand-in for the study platform's server: a small working replacement that serves the platform API that the app
 * calls, and the app's update server, on 127.0.0.1 from one JSON seed file (stubs/server/seed.json, read relative to the working directory), keeps its
 * data in memory and computes every reply from that data and the request.
 * This class is the HTTP core: a plain HTTP/1.1 server on a small thread pool (it writes header names exactly,
 * since the app looks for "Set-Cookie" case-sensitively; one request per connection), routing (one origin for
 * every host), the {head, data} envelope, request parsing (GET ?&requestString=..., raw JSON POST bodies),
 * cookies and sessions. The areas register their paths: Account (sign-in, user, app context), Study (course,
 * study progress), Exam (exam, practice, pop-up questions), FaceCheck (proctor rules, photos, checks) and
 * FileStore (static files, offline downloads); this class also answers the update check (/update/latest).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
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
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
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

    /** One HTTP request as read from the socket. */
    static final class Request {
        String method;
        String target;                                               // raw request target, query included
        final Map<String, List<String>> headers = new HashMap<>();  // lower-case names
        byte[] body = new byte[0];

        String header(String name) {
            List<String> v = headers.get(name.toLowerCase(Locale.ROOT));
            return v == null ? null : v.get(0);
        }
    }

    /** One HTTP response; header names are written as given. */
    static final class Response {
        int status = 200;
        final List<String[]> headers = new ArrayList<>();
        byte[] body = new byte[0];
        int from;
        int count;

        Response header(String name, String value) {
            headers.add(new String[]{name, value});
            return this;
        }

        Response body(String type, byte[] bytes, int from, int count) {
            header("Content-Type", type);
            this.body = bytes;
            this.from = from;
            this.count = count;
            return this;
        }
    }

    /** One JSON request: its request data, the session user (null on open paths). */
    static final class Call {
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

    private final ServerSocket socket;
    private final ExecutorService pool;
    private final String base;
    private final Map<String, Route> routes = new HashMap<>();
    private volatile boolean stopped;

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
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        base = "http://127.0.0.1:" + socket.getLocalPort();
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
        Thread acceptor = new Thread(this::accept, "stand-in-server-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port, loadSeed());
    }

    public String baseUrl() {
        return base;
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() {
        stopped = true;
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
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

    // ---- HTTP ------------------------------------------------------------------------------------------------

    private void accept() {
        while (!stopped) {
            try {
                Socket s = socket.accept();
                try {
                    pool.execute(() -> connection(s));
                } catch (RuntimeException e) { // pool shut down
                    s.close();
                    return;
                }
            } catch (IOException e) {
                if (!stopped) e.printStackTrace();
            }
        }
    }

    /** Reads one request, answers it and closes the connection ("Connection: close"). */
    private void connection(Socket s) {
        try (Socket sock = s) {
            sock.setSoTimeout(20000);
            InputStream in = new BufferedInputStream(sock.getInputStream());
            OutputStream out = sock.getOutputStream();
            Request req = read(in, out);
            if (req == null) return;
            Response res;
            try {
                res = handle(req);
            } catch (RuntimeException e) {
                e.printStackTrace();
                res = envelope(500, "Server error: " + e, new JSONObject(), null);
            }
            write(out, req, res);
        } catch (IOException e) {
            // the client went away
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) {
                if (b.size() == 0) return null;
                break;
            }
            if (c != '\r') b.write(c);
        }
        return b.toString("ISO-8859-1");
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        for (int off = 0; off < n; ) {
            int r = in.read(b, off, n - off);
            if (r < 0) throw new IOException("body cut short");
            off += r;
        }
        return b;
    }

    private static Request read(InputStream in, OutputStream out) throws IOException {
        String first = line(in);
        if (first == null || first.isEmpty()) return null;
        String[] parts = first.split(" ");
        if (parts.length < 2) return null;
        Request req = new Request();
        req.method = parts[0].toUpperCase(Locale.ROOT);
        req.target = parts[1];
        for (String h; (h = line(in)) != null && !h.isEmpty(); ) {
            int colon = h.indexOf(':');
            if (colon <= 0) continue;
            req.headers.computeIfAbsent(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), k -> new ArrayList<>())
                    .add(h.substring(colon + 1).trim());
        }
        if ("100-continue".equalsIgnoreCase(req.header("Expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
        if ("chunked".equalsIgnoreCase(req.header("Transfer-Encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (String size; (size = line(in)) != null; ) {
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    while (true) {
                        String trailer = line(in);
                        if (trailer == null || trailer.isEmpty()) break;
                    }
                    break;
                }
                body.write(readFully(in, n));
                line(in);
            }
            req.body = body.toByteArray();
        } else if (req.header("Content-Length") != null) {
            req.body = readFully(in, Integer.parseInt(req.header("Content-Length")));
        }
        return req;
    }

    private static final Map<Integer, String> REASONS = new HashMap<>();

    static {
        REASONS.put(200, "OK");
        REASONS.put(206, "Partial Content");
        REASONS.put(404, "Not Found");
        REASONS.put(416, "Range Not Satisfiable");
    }

    private static void write(OutputStream out, Request req, Response res) throws IOException {
        StringBuilder h = new StringBuilder("HTTP/1.1 ").append(res.status).append(' ')
                .append(REASONS.getOrDefault(res.status, "Status")).append("\r\n");
        h.append("Date: ").append(httpDate()).append("\r\n");
        for (String[] kv : res.headers) h.append(kv[0]).append(": ").append(kv[1]).append("\r\n");
        h.append("Content-Length: ").append(res.count).append("\r\n");
        h.append("Connection: close\r\n\r\n");
        out.write(h.toString().getBytes(StandardCharsets.UTF_8));
        if (!"HEAD".equals(req.method)) out.write(res.body, res.from, res.count);
        out.flush();
    }

    private static String httpDate() {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date());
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

    private Response handle(Request req) throws IOException {
        String path = path(req.target).replaceAll("/{2,}", "/");
        if (path.startsWith("/files/")) {
            synchronized (this) {
                return files.serve(req, path);
            }
        }
        if (path.equals("/update/latest")) {
            synchronized (this) {
                return latestBuild(req.target);
            }
        }
        Route route = routes.get(path);
        Call c = new Call();
        try {
            if (route == null) throw new Fail(404, "Unknown service: " + path);
            c.data = requestData(req);
            JSONObject data;
            synchronized (this) {
                if (!route.open) {
                    c.session = session(req);
                    c.user = user(sessions.get(c.session));
                    String uid = c.data.getString("userId");
                    if (uid != null && !uid.isEmpty() && !uid.equals(c.userId())) {
                        throw new Fail(500, "The user id does not match the signed-in user");
                    }
                }
                data = route.handler.handle(c);
            }
            return envelope(200, "success", data == null ? new JSONObject() : data, c.setCookie);
        } catch (Fail f) {
            return envelope(f.code, f.getMessage(), new JSONObject(), null);
        }
    }

    /** The update server: the seed's latest build of the app ?appId= as plain JSON; 404 for an unknown app. */
    private Response latestBuild(String target) throws IOException {
        String appId = query(target, "appId");
        JSONObject latest = null;
        for (int i = 0; i < list("appBuilds").size(); i++) {
            JSONObject b = list("appBuilds").getJSONObject(i);
            if (b.getString("appId").equals(appId)
                    && (latest == null || b.getIntValue("versionCode") > latest.getIntValue("versionCode"))) {
                latest = b;
            }
        }
        Response res = new Response();
        JSONObject d = new JSONObject(true);
        if (latest == null) {
            res.status = 404;
            d.put("message", "No build of app " + appId);
        } else {
            d.put("versionCode", latest.getIntValue("versionCode"));
            d.put("versionName", latest.getString("versionName"));
            d.put("description", latest.getString("description"));
            d.put("downloadUrl", url(latest.getString("downloadUrl")));
        }
        byte[] body = d.toJSONString().getBytes(StandardCharsets.UTF_8);
        return res.body("application/json;charset=UTF-8", body, 0, body.length);
    }

    /**
     * The request target's path without query. Taken from the raw text: a URI parser reads the face-check host's
     * "//web/cheat/..." as a host name.
     */
    private static String path(String raw) throws IOException {
        if (raw.indexOf('?') >= 0) raw = raw.substring(0, raw.indexOf('?'));
        if (raw.indexOf('#') >= 0) raw = raw.substring(0, raw.indexOf('#'));
        if (raw.startsWith("http://") || raw.startsWith("https://")) {
            int slash = raw.indexOf('/', raw.indexOf("//") + 2);
            raw = slash < 0 ? "/" : raw.substring(slash);
        }
        return URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8");
    }

    /** The URL-decoded value of a query parameter of the request target (the last one given), "" when absent. */
    private static String query(String target, String name) throws IOException {
        String value = "";
        if (target.indexOf('?') < 0) return value;
        for (String pair : target.substring(target.indexOf('?') + 1).split("&")) {
            if (pair.startsWith(name + "=")) value = URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
        }
        return value;
    }

    /** The request's data object: GET from ?&requestString=<JSON>, otherwise the raw JSON body. */
    private static JSONObject requestData(Request req) throws IOException {
        String text = new String(req.body, StandardCharsets.UTF_8);
        if ("GET".equals(req.method) || text.trim().isEmpty()) {
            text = query(req.target, "requestString");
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
    private String session(Request req) {
        List<String> ids = new ArrayList<>();
        List<String> headers = req.headers.get("cookie");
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

    private static Response envelope(int code, String message, JSONObject data, String cookie) {
        JSONObject head = new JSONObject(true);
        head.put("code", code);
        head.put("message", message);
        JSONObject body = new JSONObject(true);
        body.put("head", head);
        body.put("data", data);
        byte[] bytes = JSON.toJSONString(body, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
        Response res = new Response();
        if (cookie != null) res.header("Set-Cookie", cookie);
        return res.body("application/json;charset=UTF-8", bytes, 0, bytes.length);
    }

    // ---- data helpers --------------------------------------------------------------------------------------

    /** Absolute URL of a file path of the seed ("/files/..."); full URLs and "" stay as they are. */
    String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path == null ? "" : path;
        }
        return base + (path.startsWith("/") ? path : "/" + path);
    }

    /** HTML text of the seed with its "{base}" placeholders replaced by the server's base URL. */
    String html(String text) {
        return text == null ? "" : text.replace("{base}", base);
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
