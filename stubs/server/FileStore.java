/*
 * Stand-in for the study platform's server, file area (API.md 3.8, 3.9): the files of the seed (images, PDFs,
 * videos) and uploaded photos, served under /files/ without envelope or cookie, with Content-Length,
 * Accept-Ranges, ETag and 206 for a Range request. "<video>.json?type=vod" gives the offline manager's manifest
 * {"url", "size"}, computed from the video file.
 */
package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class FileStore {

    private static final class Entry {
        final byte[] bytes;
        final String type;
        final String etag;

        Entry(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
            this.etag = "\"" + md5(bytes) + "\"";
        }
    }

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private final StandInServer s;
    private final Map<String, Entry> files = new HashMap<>();

    /** Loads the seed's files: each path has a contentType and one of base64, text, or fill (repeated to size). */
    FileStore(StandInServer s) {
        this.s = s;
        JSONObject seedFiles = s.seed.getJSONObject("files");
        for (String path : seedFiles.keySet()) {
            JSONObject f = seedFiles.getJSONObject(path);
            byte[] bytes;
            if (f.containsKey("base64")) {
                bytes = Base64.getMimeDecoder().decode(f.getString("base64"));
            } else if (f.containsKey("text")) {
                bytes = f.getString("text").getBytes(StandardCharsets.ISO_8859_1);
            } else {
                byte[] fill = f.getString("fill").getBytes(StandardCharsets.UTF_8);
                bytes = new byte[f.getIntValue("size")];
                for (int i = 0; i < bytes.length; i++) bytes[i] = fill[i % fill.length];
            }
            files.put(path, new Entry(bytes, f.getString("contentType")));
        }
    }

    /** Stores bytes under a new path and returns that path. */
    void put(String path, byte[] bytes, String type) {
        files.put(path, new Entry(bytes, type));
    }

    boolean exists(String path) {
        return files.containsKey(path);
    }

    int size(String path) {
        return files.get(path).bytes.length;
    }

    void serve(HttpExchange ex, String path) throws IOException {
        Entry e = files.get(path);
        if (e == null && path.endsWith(".json")) {
            Entry video = files.get(path.substring(0, path.length() - 5));
            if (video != null) {
                JSONObject m = new JSONObject(true);
                m.put("url", s.url(path.substring(0, path.length() - 5)));
                m.put("size", video.bytes.length);
                e = new Entry(m.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
            }
        }
        if (e == null) {
            send(ex, 404, "text/plain;charset=UTF-8", "No such file: " + path, 0, -1);
            return;
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("ETag", e.etag);
        int len = e.bytes.length;
        String range = ex.getRequestHeaders().getFirst("Range");
        String ifRange = ex.getRequestHeaders().getFirst("If-Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m != null && m.matches() && (ifRange == null || ifRange.equals(e.etag))
                && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            int from;
            int to;
            if (m.group(1).isEmpty()) { // last N bytes
                from = Math.max(0, len - Integer.parseInt(m.group(2)));
                to = len - 1;
            } else {
                from = Integer.parseInt(m.group(1));
                to = m.group(2).isEmpty() ? len - 1 : Math.min(len - 1, Integer.parseInt(m.group(2)));
            }
            if (from >= len || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
                send(ex, 416, "text/plain;charset=UTF-8", "", 0, 0);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
            send(ex, 206, e.type, e.bytes, from, to - from + 1);
            return;
        }
        send(ex, 200, e.type, e.bytes, 0, len);
    }

    private static void send(HttpExchange ex, int status, String type, Object body, int from, int count)
            throws IOException {
        byte[] bytes = body instanceof String ? ((String) body).getBytes(StandardCharsets.UTF_8) : (byte[]) body;
        if (count < 0) count = bytes.length;
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(count));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        if (count == 0) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, count);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes, from, count);
        }
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
