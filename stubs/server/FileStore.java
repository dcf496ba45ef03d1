/*
 * Stand-in for the study platform's server, file area: the files of the seed (images, PDFs,
 * videos) and uploaded photos, served under /files/ without envelope or cookie, with Content-Length,
 * Accept-Ranges, ETag and 206 for a Range request. "<video>.json?type=vod" gives the offline manager's manifest
 * {"url", "size"}, computed from the video file.
 */
package server;

import com.alibaba.fastjson.JSONObject;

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

    /** The bytes stored under a path, or null. */
    byte[] bytes(String path) {
        Entry e = files.get(path);
        return e == null ? null : e.bytes;
    }

    StandInServer.Response serve(StandInServer.Request req, String path) {
        StandInServer.Response res = new StandInServer.Response();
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
            byte[] text = ("No such file: " + path).getBytes(StandardCharsets.UTF_8);
            res.status = 404;
            return res.body("text/plain;charset=UTF-8", text, 0, text.length);
        }
        res.header("Accept-Ranges", "bytes").header("ETag", e.etag);
        int len = e.bytes.length;
        String range = req.header("Range");
        String ifRange = req.header("If-Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m != null && m.matches() && (ifRange == null || ifRange.equals(e.etag))
                && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            int from;
            int to;
            if (m.group(1).isEmpty()) { // the last N bytes
                from = Math.max(0, len - Integer.parseInt(m.group(2)));
                to = len - 1;
            } else {
                from = Integer.parseInt(m.group(1));
                to = m.group(2).isEmpty() ? len - 1 : Math.min(len - 1, Integer.parseInt(m.group(2)));
            }
            if (from >= len || from > to) {
                res.status = 416;
                return res.header("Content-Range", "bytes */" + len);
            }
            res.status = 206;
            res.header("Content-Range", "bytes " + from + "-" + to + "/" + len);
            return res.body(e.type, e.bytes, from, to - from + 1);
        }
        return res.body(e.type, e.bytes, 0, len);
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
