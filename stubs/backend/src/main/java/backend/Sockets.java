// Backend stand-in (stubs/backend): the WebSockets, on the same HTTPS port: the chat socket
// (wss://chat.gateway.example, network/chat/ChatRealtimeClient frames) and the speech socket
// (wss://ai.gateway.example/ws and the dictation socket wss://chat.gateway.example/dictation/stream,
// coaching/practice/voice/SpeechProtocol frames). The JDK server can't
// switch protocols, so the upgrade request's raw TLS streams are taken from the exchange (needs
// --add-opens jdk.httpserver/sun.net.httpserver=ALL-UNNAMED) and Java-WebSocket does handshake and framing.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.java_websocket.WebSocket;
import org.java_websocket.WebSocketAdapter;
import org.java_websocket.WebSocketImpl;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.Handshakedata;

final class Sockets {
    private static final Set<Peer> CHAT = ConcurrentHashMap.newKeySet();

    private Sockets() {}

    /** Serves one upgrade request until the socket closes. Paths /ws and /dictation are speech sockets, any other the chat socket. */
    static void accept(HttpExchange ex, Router router) throws Exception {
        Object impl = field(ex, "impl");
        InputStream in = (InputStream) field(impl, "ris");
        String path = ex.getRequestURI().getPath();
        Peer peer = new Peer(router, ex, (OutputStream) field(impl, "ros"), path.startsWith("/ws") || path.startsWith("/dictation"));
        WebSocketImpl ws = new WebSocketImpl(peer, List.<Draft>of(new Draft_6455()));
        peer.ws = ws;
        StringBuilder head = new StringBuilder("GET ").append(ex.getRequestURI()).append(" HTTP/1.1\r\n");
        ex.getRequestHeaders().forEach((k, vs) -> vs.forEach(v -> head.append(k).append(": ").append(v).append("\r\n")));
        ws.decode(ByteBuffer.wrap(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1)));
        byte[] buf = new byte[16384];
        try {
            while (!ws.isClosed()) {
                if (ws.isFlushAndClose()) {
                    ws.closeConnection();
                    break;
                }
                int n = in.read(buf);
                if (n < 0) break;
                ws.decode(ByteBuffer.wrap(buf, 0, n));
            }
        } catch (Exception e) {
            // connection dropped
        } finally {
            ws.eot();
            CHAT.remove(peer);
        }
    }

    /** Sends a chat event (network/chat/ChatEventEnvelope) to every signed-in chat socket but the one given. */
    static void chatEvent(String kind, String roomId, JsonObject author, JsonObject body, Peer except) {
        JsonObject env = new JsonObject();
        env.addProperty("v", 1);
        env.addProperty("type", kind);
        env.addProperty("kind", kind);
        env.addProperty("roomId", roomId);
        env.addProperty("platformUserId", Store.text(author, "uid"));
        env.addProperty("authorType", "member");
        env.addProperty("authorName", Store.text(author, "name"));
        env.addProperty("authorAvatar", Store.text(author, "avatar"));
        env.add("body", body);
        for (Peer p : CHAT) {
            if (p != except && p.member != null) p.send("chat.event", env);
        }
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static final class Peer extends WebSocketAdapter {
        final Router router;
        final HttpExchange ex;
        final OutputStream out;
        final boolean speech;
        WebSocketImpl ws;
        volatile JsonObject member;
        private int seq;
        private long audioBytes;

        Peer(Router router, HttpExchange ex, OutputStream out, boolean speech) {
            this.router = router;
            this.ex = ex;
            this.out = out;
            this.speech = speech;
        }

        void send(String type, JsonObject data) {
            JsonObject f = new JsonObject();
            f.addProperty("type", type);
            if (data != null) f.add("data", data);
            if (ws.isOpen()) ws.send(f.toString());
        }

        @Override
        public void onWebsocketMessage(WebSocket conn, String text) {
            JsonObject frame;
            try {
                frame = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                return;
            }
            String type = Store.text(frame, "type");
            JsonObject data = Call.obj(frame, "data");
            if ("auth".equals(type) || "auth.refresh".equals(type)) {
                JsonObject claims = router.tokens.claims(Store.text(data, "token"));
                member = claims == null ? null : router.store.find("members", "id", Store.text(claims, "mid"));
                JsonObject ack = new JsonObject();
                ack.addProperty("ok", member != null);
                if (member != null) {
                    ack.add("tokenExp", claims.get("exp"));
                } else {
                    ack.addProperty("error", "invalid_token");
                }
                send(type + ".ack", ack);
                return;
            }
            if ("ping".equals(type)) {
                send("pong", null);
                return;
            }
            if (member == null || type == null) return;
            if (speech) {
                speech(type, data);
            } else if (type.equals("chat.typing")) {
                JsonObject body = new JsonObject();
                body.add("stopped", data.get("stopped"));
                chatEvent("typing", Store.text(data, "roomId"), member, body, this);
            } else if (type.equals("chat.presence")) {
                JsonObject body = new JsonObject();
                body.add("state", data.get("state"));
                chatEvent("presence", null, member, body, this);
            }
        }

        /** <prefix>.start / .audio / .stop / .cancel: no recogniser here, the final text only reports the audio received. */
        private void speech(String type, JsonObject data) {
            int dot = type.lastIndexOf('.');
            if (dot < 0) return;
            String prefix = type.substring(0, dot);
            JsonObject reply = new JsonObject();
            switch (type.substring(dot + 1)) {
                case "start" -> {
                    JsonElement s = data.get("seq");
                    seq = s == null ? 0 : s.getAsInt();
                    audioBytes = 0;
                    reply.addProperty("seq", seq);
                    send(prefix + ".started", reply);
                }
                case "audio" -> {
                    String pcm = Store.text(data, "pcm");
                    if (pcm != null) audioBytes += Base64.getDecoder().decode(pcm).length;
                }
                case "stop" -> {
                    reply.addProperty("seq", seq);
                    reply.addProperty("text", String.format("（语音识别替身）收到 %.1f 秒音频", audioBytes / 32000.0));
                    reply.addProperty("voiceToken", UUID.randomUUID().toString());
                    send(prefix + ".final", reply);
                }
                case "cancel" -> {
                    reply.addProperty("seq", seq);
                    send(prefix + ".cancelled", reply);
                }
                default -> { }
            }
        }

        @Override
        public void onWebsocketMessage(WebSocket conn, ByteBuffer blob) {
            // binary frames are not used by the app
        }

        @Override
        public void onWebsocketOpen(WebSocket conn, Handshakedata d) {
            if (!speech) CHAT.add(this);
        }

        @Override
        public void onWebsocketClose(WebSocket conn, int code, String reason, boolean remote) {
            CHAT.remove(this);
        }

        @Override
        public void onWebsocketClosing(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onWebsocketCloseInitiated(WebSocket conn, int code, String reason) {
        }

        @Override
        public void onWebsocketError(WebSocket conn, Exception e) {
            System.out.println("websocket error: " + e);
        }

        @Override
        public void onWebsocketPong(WebSocket conn, Framedata f) {
        }

        /** Writes out what the socket has queued (frames, handshake answer). */
        @Override
        public void onWriteDemand(WebSocket conn) {
            synchronized (out) {
                try {
                    ByteBuffer b;
                    while ((b = ws.outQueue.poll()) != null) {
                        byte[] bytes = new byte[b.remaining()];
                        b.get(bytes);
                        out.write(bytes);
                    }
                    out.flush();
                } catch (Exception e) {
                    ws.closeConnection(1006, "write failed");
                }
            }
        }

        @Override
        public InetSocketAddress getLocalSocketAddress(WebSocket conn) {
            return ex.getLocalAddress();
        }

        @Override
        public InetSocketAddress getRemoteSocketAddress(WebSocket conn) {
            return ex.getRemoteAddress();
        }
    }
}
