// Backend stand-in (stubs/backend): one request as a handler sees it: path parameters, query, JSON
// body, and the signed-in member (null on open routes).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Call {
    final HttpExchange exchange;
    final Store store;
    final Tokens tokens;
    final Map<String, String> params;
    final Map<String, String> query = new HashMap<>();
    final JsonElement body;
    /** The request body as sent (multipart uploads are read from it). */
    final byte[] raw;
    JsonObject member;

    Call(HttpExchange exchange, Store store, Tokens tokens, Map<String, String> params) throws IOException {
        this.exchange = exchange;
        this.store = store;
        this.tokens = tokens;
        this.params = params;
        String q = exchange.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
                query.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        this.raw = exchange.getRequestBody().readAllBytes();
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        JsonElement parsed = null;
        if (text.startsWith("{") || text.startsWith("[")) {
            try {
                parsed = JsonParser.parseString(text);
            } catch (RuntimeException e) {
                throw ApiError.bad("invalid_request_body", "请求数据格式有误");
            }
        }
        this.body = parsed;
    }

    String param(String name) {
        return params.get(name);
    }

    /** The body as an object; empty when there is none. */
    JsonObject json() {
        return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    /** The signed-in member's id. */
    String memberId() {
        return Store.text(member, "id");
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
}
