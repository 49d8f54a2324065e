// Test/run replacement of the app's TMS and AiCat backends (not the real servers): request parsing
// (query, JSON, a minimal multipart/form-data splitter) and JSON/response helpers.
package stubs.server;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Http {
    private Http() {}

    /** Output Gson: no HTML escaping, @Store.Hide fields skipped, nulls dropped (so an absent tmsTaskVO reads as null). */
    static final Gson OUT = new GsonBuilder().disableHtmlEscaping().setExclusionStrategies(new ExclusionStrategy() {
        public boolean shouldSkipField(FieldAttributes f) { return f.getAnnotation(Store.Hide.class) != null; }
        public boolean shouldSkipClass(Class<?> c) { return false; }
    }).create();

    /** A refused request: answered with this code and message inside the envelope. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;
        ApiError(String code, String message) { super(message); this.code = code; }
    }

    record Part(String name, String filename, String type, byte[] data) {
        String text() { return new String(data, UTF_8).trim(); }
    }

    static final class Req {
        final HttpExchange ex;
        final String method, path;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final byte[] body;
        String[] args = new String[0];
        Store.User user;
        Store.Session session;
        String nextToken;
        private Map<String, List<Part>> parts;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String kv : raw.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8);
                query.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
            body = ex.getRequestBody().readAllBytes();
        }

        String header(String name) { return ex.getRequestHeaders().getFirst(name); }
        String base() { String h = header("Host"); return "http://" + (h != null ? h : "127.0.0.1:" + ex.getLocalAddress().getPort()); }
        String url(String file) { return base() + "/files/" + file; }

        String q(String k) { List<String> v = query.get(k); return v == null || v.isEmpty() ? null : v.get(0); }
        String need(String k) {
            String v = q(k);
            if (v == null || v.isBlank()) throw new ApiError("A0410", "请求必填参数为空: " + k);
            return v.trim();
        }
        long qLong(String k, Long def) {
            String v = q(k);
            if ((v == null || v.isBlank()) && def != null) return def;
            return parseLong(k, need(k));
        }
        Set<Long> qIds(String k) {
            Set<Long> s = new HashSet<>();
            for (String v : query.getOrDefault(k, List.of())) for (String x : v.split(",")) if (!x.isBlank()) s.add(parseLong(k, x.trim()));
            return s;
        }
        long arg(int i) { return parseLong("id", args[i]); }

        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(new String(body, UTF_8));
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) { }
            throw new ApiError("A0427", "请求JSON解析失败");
        }

        Map<String, List<Part>> parts() {
            if (parts == null) parts = multipart(header("Content-Type"), body);
            return parts;
        }
        String field(String name) {
            List<Part> l = parts().get(name);
            if (l == null || l.isEmpty() || l.get(0).text().isEmpty()) throw new ApiError("A0410", "请求必填参数为空: " + name);
            return l.get(0).text();
        }
        long fieldLong(String name) { return parseLong(name, field(name)); }
        List<Part> files(String name) {
            return parts().getOrDefault(name, List.of()).stream().filter(p -> p.filename() != null && p.data().length > 0).toList();
        }
    }

    static long parseLong(String name, String v) {
        try { return Long.parseLong(v.trim()); } catch (NumberFormatException e) { throw new ApiError("A0421", "参数格式不匹配: " + name + "=" + v); }
    }
    static float parseFloat(String name, String v) {
        try { return Float.parseFloat(v.trim()); } catch (NumberFormatException e) { throw new ApiError("A0421", "参数格式不匹配: " + name + "=" + v); }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?"), NAME = Pattern.compile("(?i);\\s*name=\"([^\"]*)\""),
        FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\""), TYPE = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)");

    /** Splits a multipart/form-data body on its boundary; bytes pass through ISO-8859-1 unchanged. */
    static Map<String, List<Part>> multipart(String contentType, byte[] body) {
        String ct = contentType == null ? "" : contentType;
        Matcher b = BOUNDARY.matcher(ct);
        if (!ct.toLowerCase(Locale.ROOT).startsWith("multipart/") || !b.find()) throw new ApiError("A0400", "需要 multipart/form-data 请求");
        Map<String, List<Part>> out = new LinkedHashMap<>();
        for (String chunk : new String(body, ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
            int end = chunk.indexOf("\r\n\r\n");
            if (chunk.startsWith("--") || end < 0) continue; // preamble or closing delimiter
            String head = new String(chunk.substring(0, end).getBytes(ISO_8859_1), UTF_8), content = chunk.substring(end + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher n = NAME.matcher(head), f = FILENAME.matcher(head), t = TYPE.matcher(head);
            if (!n.find()) continue;
            out.computeIfAbsent(n.group(1), k -> new ArrayList<>())
                .add(new Part(n.group(1), f.find() ? f.group(1) : null, t.find() ? t.group(1).trim() : null, content.getBytes(ISO_8859_1)));
        }
        return out;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }
    /** Lenient number: a JSON number or numeric string, else def. */
    static double num(JsonObject o, String k, double def) {
        try { return Double.parseDouble(str(o, k)); } catch (NumberFormatException e) { return def; }
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], OUT.toJsonTree(kv[i + 1]));
        return o;
    }

    static void send(HttpExchange ex, int status, String type, byte[] body, String... headers) throws IOException {
        for (int i = 0; i < headers.length; i += 2) ex.getResponseHeaders().add(headers[i], headers[i + 1]);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }
    static void sendJson(HttpExchange ex, int status, JsonElement json, String... headers) throws IOException {
        send(ex, status, "application/json;charset=UTF-8", OUT.toJson(json).getBytes(UTF_8), headers);
    }

    static byte[] md5(byte[] b) {
        try { return MessageDigest.getInstance("MD5").digest(b); } catch (NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }
    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
    /** Deterministic number in [0,1) from a string. */
    static double hash01(String s) {
        byte[] h = md5(s.getBytes(UTF_8));
        return (((h[0] & 0xffL) << 24) | ((h[1] & 0xff) << 16) | ((h[2] & 0xff) << 8) | (h[3] & 0xff)) / 4294967296.0;
    }
    static double r2(double v) { return Math.round(v * 100) / 100.0; }

    /** Sorts by a declared field of the element class; an empty column keeps the order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T> List<T> sorted(List<T> list, String column, String direction) {
        List<T> l = new ArrayList<>(list);
        if (column == null || column.isBlank() || l.isEmpty()) return l;
        try {
            Field f = l.get(0).getClass().getDeclaredField(column);
            f.setAccessible(true);
            Comparator<T> c = Comparator.comparing(t -> { try { return (Comparable) f.get(t); } catch (IllegalAccessException e) { throw new IllegalStateException(e); } });
            l.sort("desc".equalsIgnoreCase(direction) ? c.reversed() : c);
            return l;
        } catch (NoSuchFieldException e) {
            throw new ApiError("A0400", "不支持的排序字段: " + column);
        }
    }
    static <T> List<T> page(List<T> l, int page, int size) {
        int from = Math.min(l.size(), Math.max(0, page - 1) * Math.max(1, size));
        return l.subList(from, Math.min(l.size(), from + Math.max(1, size)));
    }
}
