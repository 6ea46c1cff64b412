// Backend stand-in (stubs/backend): the AI assistant's ask endpoint. No AI model can be had here, so
// POST /api/ai/ask streams (SSE: session, token..., done, as network/ai/AiSseParser reads them) a
// short plain reply that names the question; sessions and messages are kept in memory.
package backend;

import com.google.gson.JsonObject;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

final class AiRoutes {
    private AiRoutes() {}

    static void register(Router r) {
        r.stream("POST", "/api/ai/ask", AiRoutes::ask);
    }

    private static Object ask(Call c) throws Exception {
        JsonObject req = c.json();
        String message = Store.text(req, "message");
        if (message == null || message.isBlank()) throw ApiError.bad("invalid_query_parameter_value", "message 不能为空");
        String sessionId = Store.text(req, "sessionId");
        String reply = "（AI 助手离线替身）收到你的问题：「" + (message.length() > 40 ? message.substring(0, 40) + "…" : message)
                + "」。此环境没有 AI 模型，这是一条简短的占位回复。";
        String messageId = UUID.randomUUID().toString();
        synchronized (c.store) {
            if (sessionId == null || c.store.find("aiSessions", "id", sessionId) == null) {
                sessionId = UUID.randomUUID().toString();
                JsonObject s = new JsonObject();
                s.addProperty("id", sessionId);
                s.addProperty("memberId", c.memberId());
                s.addProperty("sessionType", Store.text(req, "sessionType"));
                s.addProperty("title", message.length() > 20 ? message.substring(0, 20) : message);
                c.store.insert("aiSessions", s);
            }
            c.store.insert("aiMessages", aiMessage(UUID.randomUUID().toString(), sessionId, "user", message));
            c.store.insert("aiMessages", aiMessage(messageId, sessionId, "assistant", reply));
        }
        c.exchange.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        c.exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        c.exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = c.exchange.getResponseBody()) {
            frame(out, "session", field("sessionId", sessionId));
            for (int i = 0; i < reply.length(); i += 8) {
                frame(out, "token", field("text", reply.substring(i, Math.min(reply.length(), i + 8))));
                Thread.sleep(30);
            }
            JsonObject done = field("sessionId", sessionId);
            done.addProperty("messageId", messageId);
            frame(out, "done", done);
        }
        return null;
    }

    private static JsonObject aiMessage(String id, String sessionId, String role, String text) {
        JsonObject m = field("id", id);
        m.addProperty("sessionId", sessionId);
        m.addProperty("role", role);
        m.addProperty("content", text);
        return m;
    }

    private static JsonObject field(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static void frame(OutputStream out, String event, JsonObject data) throws Exception {
        out.write(("event: " + event + "\ndata: " + data + "\n\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
