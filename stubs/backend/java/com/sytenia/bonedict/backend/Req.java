/*
 * Stand-in for the app's server: one request as the handlers see it. Parameters come from the query
 * string, url-encoded form bodies, the text parts of multipart/form-data bodies and the top-level fields
 * of JSON bodies (in that order; the first value of a name wins for param()). File parts are kept as bytes.
 */
package com.sytenia.bonedict.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Req {
    private final Backend backend;
    private final String method;
    private final String path;
    private final Map<String, List<String>> headers = new LinkedHashMap<>();
    private final Map<String, List<String>> params = new LinkedHashMap<>();
    private final Map<String, List<byte[]>> files = new LinkedHashMap<>();
    private final Map<String, List<String>> fileNames = new LinkedHashMap<>();
    private final List<String> partOrder = new ArrayList<>();
    private final byte[] body;
    private JsonElement json;

    Req(Backend backend, HttpExchange ex) throws IOException {
        this.backend = backend;
        this.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        this.path = ex.getRequestURI().getRawPath();
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
            headers.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue());
        }
        parseUrlEncoded(ex.getRequestURI().getRawQuery());
        this.body = readAll(ex.getRequestBody());
        String ct = header("Content-Type");
        String lct = ct == null ? "" : ct.toLowerCase(Locale.ROOT);
        if (lct.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        } else if (lct.startsWith("multipart/")) {
            parseMultipart(ct);
        } else if (lct.contains("json") && body.length > 0) {
            try {
                json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : ((JsonObject) json).entrySet()) {
                        if (e.getValue().isJsonPrimitive()) add(e.getKey(), e.getValue().getAsString());
                    }
                }
            } catch (RuntimeException ignored) {
                json = null;
            }
        }
    }

    /** A request made in-process (no HTTP), e.g. to call a handler from another. */
    public Req(Backend backend, String method, String path, Map<String, String> params) {
        this.backend = backend;
        this.method = method;
        this.path = path;
        this.body = new byte[0];
        if (params != null) for (Map.Entry<String, String> e : params.entrySet()) add(e.getKey(), e.getValue());
    }

    public String method() { return method; }

    public String path() { return path; }

    public byte[] body() { return body; }

    /** The JSON body, or null when the body was not JSON. */
    public JsonElement json() { return json; }

    public String header(String name) {
        List<String> v = headers.get(name.toLowerCase(Locale.ROOT));
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    public String param(String name) {
        List<String> v = params.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    public String param(String name, String def) {
        String v = param(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public int intParam(String name, int def) {
        String v = param(name);
        if (v == null) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    public List<String> params(String name) {
        List<String> v = params.get(name);
        return v == null ? Collections.<String>emptyList() : Collections.unmodifiableList(v);
    }

    /** First value of every parameter. */
    public Map<String, String> paramMap() {
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            if (!e.getValue().isEmpty()) m.put(e.getKey(), e.getValue().get(0));
        }
        return m;
    }

    public boolean has(String name) { return params.containsKey(name); }

    /** Bytes of the first multipart part of that name (file parts; text parts too), or null. */
    public byte[] file(String name) {
        List<byte[]> v = files.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /** Bytes of every multipart part of that name, in the order sent. */
    public List<byte[]> files(String name) {
        List<byte[]> v = files.get(name);
        return v == null ? Collections.<byte[]>emptyList() : Collections.unmodifiableList(v);
    }

    /** The filename the first part of that name carried, or null. */
    public String fileName(String name) {
        List<String> v = fileNames.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /** Filenames of every part of that name (null where a part had none), in the order sent. */
    public List<String> fileNames(String name) {
        List<String> v = fileNames.get(name);
        return v == null ? Collections.<String>emptyList() : Collections.unmodifiableList(v);
    }

    /** Names of the multipart parts that carried a filename or non-text content, in order (once each). */
    public List<String> fileParts() { return new ArrayList<>(partOrder); }

    /** The token the app sent (token / accessToken / access_token, as parameter or header), or null. */
    public String token() {
        for (String n : new String[]{"token", "accessToken", "access_token"}) {
            String v = param(n);
            if (v != null && !v.isEmpty()) return v;
        }
        for (String n : new String[]{"token", "accessToken", "access_token", "Authorization"}) {
            String v = header(n);
            if (v != null && !v.isEmpty()) return v.startsWith("Bearer ") ? v.substring(7) : v;
        }
        return null;
    }

    /**
     * The signed-in user's id: from the token the app sends, or from a userId (parameter or header) that
     * belongs to a user with a live session. Null when the request is not signed in.
     */
    public String userId() {
        String token = token();
        if (token != null) {
            String uid = backend.userForToken(token);
            if (uid != null) return uid;
        }
        String uid = param("userId");
        if (uid == null || uid.isEmpty()) uid = header("userId");
        if (uid != null && !uid.isEmpty() && backend.isSignedIn(uid)) return uid;
        return null;
    }

    void add(String name, String value) {
        List<String> v = params.get(name);
        if (v == null) {
            v = new ArrayList<>();
            params.put(name, v);
        }
        v.add(value);
    }

    private void parseUrlEncoded(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            add(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void parseMultipart(String contentType) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = p.substring(9);
                if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            // skip CRLF after the delimiter
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            String partHeaders = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int next = indexOf(body, delim, dataStart);
            if (next < 0) break;
            int dataEnd = next;
            if (dataEnd >= 2 && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n') dataEnd -= 2;
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = null, filename = null, partType = null;
            for (String line : partHeaders.split("\r\n")) {
                String l = line.toLowerCase(Locale.ROOT);
                if (l.startsWith("content-disposition:")) {
                    name = attr(line, "name");
                    filename = attr(line, "filename");
                } else if (l.startsWith("content-type:")) {
                    partType = line.substring(13).trim().toLowerCase(Locale.ROOT);
                }
            }
            if (name != null) {
                files.computeIfAbsent(name, k -> new ArrayList<>()).add(data);
                fileNames.computeIfAbsent(name, k -> new ArrayList<>()).add(filename);
                boolean text = filename == null && (partType == null || partType.startsWith("text/")
                        || partType.contains("json") || partType.contains("x-www-form-urlencoded"));
                if (text) add(name, new String(data, StandardCharsets.UTF_8));
                else if (!partOrder.contains(name)) partOrder.add(name);
            }
            pos = next;
        }
    }

    private static String attr(String header, String key) {
        for (String p : header.split(";")) {
            p = p.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = p.substring(eq + 1).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
