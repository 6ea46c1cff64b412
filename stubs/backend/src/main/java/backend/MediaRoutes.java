// Backend stand-in (stubs/backend): the common media upload (multipart POST /api/medias): the file
// is kept in memory with a "medias" record, and the record (with its url) is answered.
package backend;

import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class MediaRoutes {
    /** Uploaded file contents by media id. */
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    private MediaRoutes() {}

    static void register(Router r) {
        r.on("POST", "/api/medias", c -> {
            String type = c.exchange.getRequestHeaders().getFirst("Content-Type");
            int b = type == null ? -1 : type.indexOf("boundary=");
            if (b < 0) throw ApiError.bad("invalid_request_body", "请上传文件");
            Map<String, String> fields = new HashMap<>();
            byte[] file = null;
            String fileName = null;
            for (Part p : parts(c.raw, type.substring(b + 9).replace("\"", ""))) {
                if (p.fileName != null) {
                    file = p.data;
                    fileName = p.fileName;
                } else {
                    fields.put(p.name, new String(p.data, StandardCharsets.UTF_8));
                }
            }
            if (file == null || file.length == 0) throw ApiError.bad("invalid_request_body", "请上传文件");
            String name = fields.getOrDefault("filename", fileName);
            JsonObject m = new JsonObject();
            m.addProperty("filename", name);
            m.addProperty("type", fields.getOrDefault("type", "application/octet-stream"));
            m.addProperty("sizeInBytes", file.length);
            m.addProperty("memberId", c.memberId());
            c.store.insert("medias", m);
            String id = Store.text(m, "id");
            m.addProperty("url", "https://api.workshop.example/medias/" + id + "/" + name);
            FILES.put(id, file);
            return m;
        });
        r.openStream("GET", "/medias/{id}/{name}", MediaRoutes::file);
    }

    /** GET /medias/{id}/{name}: an uploaded file, as its record's type; 404 when there is none under that id and name. */
    private static Object file(Call c) throws java.io.IOException {
        byte[] data = FILES.get(c.param("id"));
        JsonObject m = c.store.find("medias", "id", c.param("id"));
        String name = java.net.URLDecoder.decode(c.param("name"), StandardCharsets.UTF_8);
        if (data == null || m == null || !name.equals(Store.text(m, "filename"))) {
            c.exchange.sendResponseHeaders(404, -1);
            c.exchange.close();
            return null;
        }
        String type = Store.text(m, "type");
        c.exchange.getResponseHeaders().set("Content-Type", type.contains("/") ? type : "application/octet-stream");
        c.exchange.sendResponseHeaders(200, data.length);
        try (java.io.OutputStream out = c.exchange.getResponseBody()) {
            out.write(data);
        }
        return null;
    }

    private record Part(String name, String fileName, byte[] data) {}

    /** Splits a multipart/form-data body into its parts. */
    private static java.util.List<Part> parts(byte[] body, String boundary) {
        java.util.List<Part> out = new java.util.ArrayList<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            out.add(new Part(attribute(headers, "name"), attribute(headers, "filename"), data));
            pos = next;
        }
        return out;
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
