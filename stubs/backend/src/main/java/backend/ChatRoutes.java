// Backend stand-in (stubs/backend): team chat for the messages part (network/chat/ChatApiService on
// api.example): contacts, each member's threads over the chat rooms (list, resolve, messages, read,
// pin, mute, archive, delete), rooms (details, active members, inviting, an order's group), sending, unread counts. A sent message is pushed to the other chat
// sockets as a "message.new" chat event. Rooms and messages are seeded from seed-messages.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class ChatRoutes {
    private ChatRoutes() {}

    static void register(Router r) {
        seed(r.store, Path.of("stubs/backend/seed-messages.json"));
        r.on("GET", "/api/chat/contacts", c -> {
            String name = c.query.get("name");
            JsonArray out = new JsonArray();
            for (JsonObject m : c.store.all("members", m -> sameStore(c, m) && !uid(m).equals(uid(c.member)))) {
                if (name != null && !name.isBlank() && !String.valueOf(Store.text(m, "name")).contains(name)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("memberId", Integer.parseInt(Store.text(m, "id")));
                o.add("name", m.get("name"));
                o.add("avatar", m.get("avatar"));
                o.add("jobTitle", m.get("jobTitle"));
                o.add("mobile", m.get("mobile"));
                o.addProperty("platformUserId", uid(m));
                o.addProperty("appId", "store.cyterio.com");
                o.addProperty("appScope", Store.text(m, "storeId"));
                out.add(o);
            }
            return out;
        });
        r.on("GET", "/api/chat/threads", c -> {
            boolean unreadOnly = "1".equals(c.query.get("unreadOnly"));
            boolean archived = "1".equals(c.query.get("includeArchived"));
            String roomType = c.query.get("roomType");
            List<JsonObject> items = new java.util.ArrayList<>();
            for (JsonObject room : myRooms(c)) {
                if (roomType != null && !roomType.equals(Store.text(room, "type"))) continue;
                JsonObject t = thread(c, room);
                if (t.has("deletedAt") && !t.get("deletedAt").isJsonNull()) continue;
                if (!archived && !t.get("archivedAt").isJsonNull()) continue;
                if (unreadOnly && t.get("unreadCount").getAsInt() == 0) continue;
                items.add(t);
            }
            items.sort(Comparator.comparing((JsonObject t) -> Store.text(t, "latestActivityAt")).reversed());
            JsonArray arr = new JsonArray();
            items.forEach(arr::add);
            JsonObject res = new JsonObject();
            res.add("items", arr);
            res.add("nextCursor", null);
            return res;
        });
        r.on("POST", "/api/chat/threads/resolve", c -> {
            JsonObject body = c.json();
            JsonObject room;
            String kind = String.valueOf(Store.text(body, "kind"));
            if (kind.equals("room")) {
                room = c.store.get("chatRooms", Store.text(body, "roomId"));
                if (!members(room).contains(uid(c.member))) throw ApiError.notFound("chatRooms/" + Store.text(room, "id"));
            } else {
                JsonObject peer = kind.equals("member")
                        ? c.store.get("members", Store.text(body, "orgMemberId"))
                        : c.store.find("members", "uid", Store.text(body, "peerPlatformUserId"));
                if (peer == null) throw ApiError.notFound("members");
                room = privateRoom(c, peer);
            }
            JsonObject res = new JsonObject();
            JsonObject thread = new JsonObject();
            thread.addProperty("threadId", threadId(room, c.member));
            thread.addProperty("roomId", Store.text(room, "id"));
            res.add("thread", thread);
            JsonObject peer = peerOf(c, room);
            if (peer != null) res.add("peer", peerJson(peer, "avatar"));
            return res;
        });
        r.on("GET", "/api/chat/threads/{id}/messages", c -> {
            JsonObject room = roomOfThread(c, c.param("id"));
            List<JsonObject> items = c.store.all("chatMessages", m -> Store.text(room, "id").equals(Store.text(m, "roomId")));
            items.sort(Comparator.comparing((JsonObject m) -> Store.text(m, "createdAt")).reversed());
            JsonArray arr = new JsonArray();
            for (JsonObject m : items) arr.add(messageJson(c, m));
            JsonObject res = new JsonObject();
            res.add("items", arr);
            res.add("nextCursor", null);
            return res;
        });
        r.on("POST", "/api/chat/threads/{id}/read", c -> {
            JsonObject room = roomOfThread(c, c.param("id"));
            boolean changed = false;
            for (JsonObject m : c.store.all("chatMessages", m -> Store.text(room, "id").equals(Store.text(m, "roomId")))) {
                JsonArray readBy = m.has("readBy") ? m.getAsJsonArray("readBy") : new JsonArray();
                if (!uid(c.member).equals(Store.text(m, "authorId")) && !contains(readBy, uid(c.member))) {
                    readBy.add(uid(c.member));
                    m.add("readBy", readBy);
                    changed = true;
                }
            }
            JsonObject res = new JsonObject();
            res.addProperty("ok", true);
            res.addProperty("changed", changed);
            return res;
        });
        r.on("POST", "/api/chat/threads/{id}/pin", c -> flag(c, "pinnedAt", true));
        r.on("POST", "/api/chat/threads/{id}/mute", c -> flag(c, "mutedAt", false));
        r.on("POST", "/api/chat/threads/{id}/archive", c -> flag(c, "archivedAt", false));
        r.on("DELETE", "/api/chat/threads/{id}", c -> {
            roomOfThread(c, c.param("id"));
            flags(c, c.param("id")).addProperty("deletedAt", Store.now());
            JsonObject res = new JsonObject();
            res.addProperty("ok", true);
            return res;
        });
        r.on("POST", "/api/chat/messages/private", c -> {
            JsonObject body = c.json();
            JsonObject room;
            if (Store.text(body, "roomId") != null) {
                room = c.store.get("chatRooms", Store.text(body, "roomId"));
            } else {
                JsonObject peer = c.store.find("members", "uid", Store.text(Call.obj(body, "to"), "targetUserId"));
                if (peer == null) peer = c.store.find("members", "uid", Store.text(Call.obj(body, "to"), "platformUserId"));
                if (peer == null) throw ApiError.bad("invalid_request_body", "私聊对象不存在");
                room = privateRoom(c, peer);
            }
            return send(c, room, body);
        });
        r.on("POST", "/api/chat/messages/group", c -> send(c, c.store.get("chatRooms", Store.text(c.json(), "roomId")), c.json()));
        r.on("PATCH", "/api/chat/messages/{id}", c -> {
            JsonObject m = ownMessage(c);
            m.add("payload", Call.obj(c.json(), "payload"));
            m.addProperty("editedAt", Store.now());
            JsonObject event = new JsonObject();
            event.add("messageId", m.get("id"));
            event.add("payload", m.get("payload"));
            event.add("editedAt", m.get("editedAt"));
            Sockets.chatEvent("message.edited", Store.text(m, "roomId"), c.member, event, null);
            return ok();
        });
        r.on("DELETE", "/api/chat/messages/{id}", c -> {
            JsonObject m = ownMessage(c);
            m.addProperty("deletedAt", Store.now());
            JsonObject event = new JsonObject();
            event.add("messageId", m.get("id"));
            Sockets.chatEvent("message.deleted", Store.text(m, "roomId"), c.member, event, null);
            return ok();
        });
        r.on("POST", "/api/chat/messages/{id}/reactions", c -> {
            JsonObject m = visibleMessage(c);
            String emoji = Store.text(c.json(), "emoji");
            if (emoji == null || emoji.isBlank()) throw ApiError.bad("invalid_request_body", "表情不能为空");
            JsonObject reactions = m.has("reactions") ? m.getAsJsonObject("reactions") : new JsonObject();
            JsonArray who = reactions.has(emoji) ? reactions.getAsJsonArray(emoji) : new JsonArray();
            boolean added = !contains(who, uid(c.member));
            if (added) {
                who.add(uid(c.member));
            } else {
                JsonArray rest = new JsonArray();
                for (JsonElement e : who) if (!e.getAsString().equals(uid(c.member))) rest.add(e);
                who = rest;
            }
            reactions.add(emoji, who);
            m.add("reactions", reactions);
            JsonObject event = new JsonObject();
            event.add("messageId", m.get("id"));
            event.addProperty("emoji", emoji);
            event.addProperty("added", added);
            Sockets.chatEvent("reaction.changed", Store.text(m, "roomId"), c.member, event, null);
            JsonObject res = new JsonObject();
            res.addProperty("added", added);
            res.addProperty("reactionId", Store.text(m, "id") + ":" + emoji + ":" + uid(c.member));
            return res;
        });
        r.on("GET", "/api/chat/messages/{id}/readers", c -> {
            JsonObject m = visibleMessage(c);
            JsonArray readers = new JsonArray();
            if (m.has("readBy")) {
                for (JsonElement e : m.getAsJsonArray("readBy")) {
                    JsonObject member = c.store.find("members", "uid", e.getAsString());
                    if (member == null) continue;
                    JsonObject reader = peerJson(member, "avatar");
                    reader.add("readAt", m.has("updatedAt") ? m.get("updatedAt") : m.get("createdAt"));
                    readers.add(reader);
                }
            }
            JsonObject res = new JsonObject();
            res.add("messageId", m.get("id"));
            res.add("readers", readers);
            return res;
        });
        r.on("POST", "/api/chat/messages/{id}/played", c -> {
            JsonObject m = visibleMessage(c);
            m.addProperty("audioPlayedAt", Store.now());
            JsonObject res = new JsonObject();
            res.add("messageId", m.get("id"));
            res.add("audioPlayedAt", m.get("audioPlayedAt"));
            return res;
        });
        r.on("GET", "/api/chat/rooms/{roomId}/active-members", c -> {
            JsonObject room = c.store.get("chatRooms", c.param("roomId"));
            JsonArray out = new JsonArray();
            for (String member : members(room)) {
                JsonObject m = c.store.find("members", "uid", member);
                if (m == null) continue;
                JsonObject o = peerJson(m, "avatarUrl");
                o.addProperty("type", "staff");
                o.addProperty("role", member.equals(Store.text(room, "ownerUserId")) ? "owner" : "member");
                out.add(o);
            }
            return out;
        });
        r.on("GET", "/api/chat/rooms/{roomId}", c -> {
            JsonObject room = myRoom(c);
            JsonObject o = new JsonObject();
            for (String k : new String[] {"id", "type", "title", "orderNo", "licensePlateNo", "ownerUserId", "createdAt"}) o.add(k, room.get(k));
            o.addProperty("ownerAppId", "store.cyterio.com");
            JsonArray ms = new JsonArray();
            for (String member : members(room)) {
                JsonObject m = c.store.find("members", "uid", member);
                if (m == null) continue;
                JsonObject p = peerJson(m, "avatarUrl");
                p.addProperty("id", Store.text(room, "id") + "-" + member);
                p.addProperty("type", "staff");
                p.addProperty("role", member.equals(Store.text(room, "ownerUserId")) ? "owner" : "member");
                p.add("joinedAt", room.get("createdAt"));
                ms.add(p);
            }
            o.add("members", ms);
            return o;
        });
        // org members (by member id) join the room; one result each
        r.on("POST", "/api/chat/rooms/{roomId}/invite", c -> {
            JsonObject room = myRoom(c);
            JsonArray ms = room.has("members") ? room.getAsJsonArray("members") : new JsonArray();
            room.add("members", ms);
            JsonArray results = new JsonArray();
            for (JsonElement e : c.json().getAsJsonArray("members")) {
                JsonObject m = c.store.find("members", "id", Store.text(e.getAsJsonObject(), "memberId"));
                if (m == null || !sameStore(c, m)) throw ApiError.notFound("members/" + Store.text(e.getAsJsonObject(), "memberId"));
                boolean added = !contains(ms, uid(m));
                if (added) ms.add(uid(m));
                JsonObject res = new JsonObject();
                res.addProperty("memberRowId", Store.text(room, "id") + "-" + uid(m));
                res.addProperty("reactivated", false);
                res.addProperty("newlyAdded", added);
                results.add(res);
            }
            JsonObject res = new JsonObject();
            res.add("results", results);
            return res;
        });
        // an order's internal group: the order's room, its assigned staff as suggested members, creating it
        r.on("GET", "/api/chat/rooms/order/{orderNo}", c -> {
            JsonObject res = new JsonObject();
            for (JsonObject room : myRooms(c)) {
                if (c.param("orderNo").equals(Store.text(room, "orderNo"))) res.add("roomId", room.get("id"));
            }
            return res;
        });
        r.on("GET", "/api/chat/rooms/order/{orderNo}/suggested-members", c -> {
            JsonObject order = c.store.find("orders", "orderNo", c.param("orderNo"));
            if (order == null) throw ApiError.notFound("orders/" + c.param("orderNo"));
            JsonArray out = new JsonArray();
            for (String[] f : new String[][] {{"serviceAgentId", "service_agent"}, {"technicianId", "tech"}}) {
                JsonObject m = c.store.find("members", "id", Store.text(order, f[0]));
                if (m == null) continue;
                JsonObject o = new JsonObject();
                o.add("memberId", m.get("id"));
                o.add("name", m.get("name"));
                o.add("avatarUrl", m.get("avatar"));
                o.add("jobTitle", m.get("jobTitle"));
                o.addProperty("role", f[1]);
                out.add(o);
            }
            return out;
        });
        r.on("POST", "/api/chat/rooms/order", c -> {
            JsonObject order = c.store.find("orders", "orderNo", Store.text(c.json(), "orderNo"));
            if (order == null) throw ApiError.notFound("orders/" + Store.text(c.json(), "orderNo"));
            JsonArray ms = new JsonArray();
            ms.add(uid(c.member));
            for (JsonElement e : c.json().getAsJsonArray("members")) {
                JsonObject m = c.store.find("members", "id", Store.text(e.getAsJsonObject(), "memberId"));
                if (m == null || !sameStore(c, m)) throw ApiError.notFound("members/" + Store.text(e.getAsJsonObject(), "memberId"));
                if (!contains(ms, uid(m))) ms.add(uid(m));
            }
            JsonObject room = new JsonObject();
            room.addProperty("id", "room-" + UUID.randomUUID());
            room.addProperty("type", "group");
            room.add("orderNo", order.get("orderNo"));
            room.add("licensePlateNo", order.get("licensePlateNo"));
            room.add("customerName", order.get("customerName"));
            room.addProperty("ownerUserId", uid(c.member));
            room.add("members", ms);
            room.addProperty("createdAt", Store.now());
            c.store.insert("chatRooms", room);
            JsonObject res = new JsonObject();
            res.add("roomId", room.get("id"));
            return res;
        });
        // contact cards: a platform app's directory and the member's address book
        r.on("GET", "/api/chat/platform-members", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : c.store.all("members", m -> sameStore(c, m))) {
                JsonObject o = new JsonObject();
                o.addProperty("platformUserId", uid(m));
                o.addProperty("userId", Store.text(m, "userId"));
                o.add("phoneNumber", m.get("mobile"));
                o.add("fullName", m.get("name"));
                o.add("displayName", m.get("nick"));
                o.addProperty("appId", c.query.getOrDefault("appId", "Inspection"));
                o.addProperty("scopeParam", "org:" + Store.text(m, "orgId"));
                o.add("orgId", m.get("orgId"));
                out.add(o);
            }
            return out;
        });
        r.on("POST", "/api/chat/friends", c -> {
            JsonObject friend = c.json().deepCopy();
            friend.addProperty("ownerId", uid(c.member));
            c.store.insert("chatFriends", friend);
            return ok();
        });
        r.on("GET", "/api/chat/unread", c -> {
            int total = 0;
            for (JsonObject room : myRooms(c)) {
                JsonObject f = flags(c, threadId(room, c.member));
                if (f.has("deletedAt") || f.has("mutedAt") && !f.get("mutedAt").isJsonNull()) continue;
                total += unread(c, room);
            }
            JsonObject res = new JsonObject();
            res.addProperty("total", total);
            return res;
        });
    }

    private static JsonObject ok() {
        JsonObject res = new JsonObject();
        res.addProperty("ok", true);
        res.addProperty("changed", true);
        return res;
    }

    /** A message of one of the member's rooms. */
    private static JsonObject visibleMessage(Call c) {
        JsonObject m = c.store.get("chatMessages", c.param("id"));
        JsonObject room = c.store.get("chatRooms", Store.text(m, "roomId"));
        if (!members(room).contains(uid(c.member))) throw ApiError.notFound("chatMessages/" + c.param("id"));
        return m;
    }

    /** A message the member wrote: only the author edits or deletes it. */
    private static JsonObject ownMessage(Call c) {
        JsonObject m = visibleMessage(c);
        if (!uid(c.member).equals(Store.text(m, "authorId"))) throw new ApiError(403, "forbidden", "只能修改自己的消息", null);
        return m;
    }

    private static JsonObject send(Call c, JsonObject room, JsonObject body) {
        if (!members(room).contains(uid(c.member))) throw ApiError.notFound("chatRooms/" + Store.text(room, "id"));
        JsonObject m = new JsonObject();
        m.addProperty("id", "m-" + UUID.randomUUID());
        m.addProperty("roomId", Store.text(room, "id"));
        m.addProperty("authorId", uid(c.member));
        m.add("authorName", c.member.get("name"));
        m.add("authorAvatar", c.member.get("avatar"));
        m.add("payload", Call.obj(body, "payload"));
        m.add("quoteMessageId", body.get("quoteMessageId"));
        m.add("clientMessageId", body.get("clientMessageId"));
        m.add("readBy", new JsonArray());
        c.store.insert("chatMessages", m);
        // a deleted thread comes back with its next message
        for (String member : members(room)) {
            JsonObject f = c.store.find("chatThreadFlags", "id", Store.text(room, "id") + "-" + member);
            if (f != null) f.remove("deletedAt");
        }
        JsonObject event = new JsonObject();
        event.addProperty("messageId", Store.text(m, "id"));
        event.add("payload", m.get("payload"));
        event.add("quoteMessageId", m.get("quoteMessageId"));
        event.add("clientMessageId", m.get("clientMessageId"));
        event.add("createdAt", m.get("createdAt"));
        Sockets.chatEvent("message.new", Store.text(room, "id"), c.member, event, null);
        JsonObject res = new JsonObject();
        res.addProperty("messageId", Store.text(m, "id"));
        res.addProperty("roomId", Store.text(room, "id"));
        res.addProperty("threadId", threadId(room, c.member));
        res.add("createdAt", m.get("createdAt"));
        return res;
    }

    /** The member's view of a room as a thread (network/chat ChatThreadListItem). */
    private static JsonObject thread(Call c, JsonObject room) {
        String id = threadId(room, c.member);
        JsonObject f = flags(c, id);
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        JsonObject r = new JsonObject();
        for (String k : new String[] {"id", "type", "title", "orderNo", "licensePlateNo", "customerName"}) r.add(k, room.get(k));
        r.addProperty("memberCount", members(room).size());
        t.add("room", r);
        JsonObject peer = peerOf(c, room);
        if (peer != null) t.add("peer", peerJson(peer, "avatarUrl"));
        t.addProperty("unreadCount", unread(c, room));
        t.addProperty("pinnedAt", f.has("pinnedAt") ? f.get("pinnedAt").getAsLong() : 0L);
        t.add("mutedAt", f.get("mutedAt"));
        t.add("archivedAt", f.get("archivedAt"));
        t.add("deletedAt", f.get("deletedAt"));
        List<JsonObject> messages = c.store.all("chatMessages", m -> Store.text(room, "id").equals(Store.text(m, "roomId")));
        messages.sort(Comparator.comparing((JsonObject m) -> Store.text(m, "createdAt")));
        if (messages.isEmpty()) {
            t.add("latestActivityAt", room.get("createdAt"));
        } else {
            JsonObject last = messages.get(messages.size() - 1);
            t.add("latestActivityAt", last.get("createdAt"));
            JsonObject latest = new JsonObject();
            latest.add("messageId", last.get("id"));
            latest.add("authorId", last.get("authorId"));
            latest.add("authorName", last.get("authorName"));
            latest.add("payload", last.get("payload"));
            latest.addProperty("preview", preview(Call.obj(last, "payload")));
            latest.add("createdAt", last.get("createdAt"));
            t.add("latestMessage", latest);
        }
        return t;
    }

    private static JsonObject messageJson(Call c, JsonObject m) {
        JsonObject o = new JsonObject();
        o.add("id", m.get("id"));
        o.add("messageId", m.get("id"));
        o.add("roomId", m.get("roomId"));
        o.addProperty("authorType", "staff");
        o.add("authorId", m.get("authorId"));
        o.add("authorName", m.get("authorName"));
        o.add("authorAvatar", m.get("authorAvatar"));
        o.add("payload", m.get("payload"));
        o.add("quoteMessageId", m.get("quoteMessageId"));
        o.add("clientMessageId", m.get("clientMessageId"));
        o.add("editedAt", m.get("editedAt"));
        o.add("deletedAt", m.get("deletedAt"));
        o.add("createdAt", m.get("createdAt"));
        JsonArray readBy = m.has("readBy") ? m.getAsJsonArray("readBy") : new JsonArray();
        o.addProperty("readByCount", readBy.size());
        return o;
    }

    private static String preview(JsonObject payload) {
        String type = String.valueOf(Store.text(payload, "type"));
        switch (type) {
            case "text": return String.valueOf(Store.text(payload, "text"));
            case "media": return "video".equals(Store.text(payload, "kind")) ? "[视频]" : "[图片]";
            case "audio": return "[语音]";
            default: return "[消息]";
        }
    }

    private static JsonObject flag(Call c, String field, boolean epochMillis) {
        roomOfThread(c, c.param("id"));
        JsonObject f = flags(c, c.param("id"));
        boolean on = !c.json().has("on") || c.json().get("on").getAsBoolean();
        if (epochMillis) f.addProperty(field, on ? System.currentTimeMillis() : 0L);
        else if (on) f.addProperty(field, Store.now());
        else f.add(field, null);
        JsonObject res = new JsonObject();
        res.addProperty("ok", true);
        return res;
    }

    private static JsonObject flags(Call c, String threadId) {
        JsonObject f = c.store.find("chatThreadFlags", "id", threadId);
        if (f == null) {
            f = new JsonObject();
            f.addProperty("id", threadId);
            c.store.list("chatThreadFlags").add(f);
        }
        return f;
    }

    private static int unread(Call c, JsonObject room) {
        String me = uid(c.member);
        return c.store.all("chatMessages", m -> Store.text(room, "id").equals(Store.text(m, "roomId"))
                && !me.equals(Store.text(m, "authorId"))
                && (!m.has("readBy") || !contains(m.getAsJsonArray("readBy"), me))).size();
    }

    private static JsonObject roomOfThread(Call c, String threadId) {
        for (JsonObject room : myRooms(c)) {
            if (threadId(room, c.member).equals(threadId)) return room;
        }
        throw ApiError.notFound("chatThreads/" + threadId);
    }

    private static List<JsonObject> myRooms(Call c) {
        return c.store.all("chatRooms", room -> members(room).contains(uid(c.member)));
    }

    /** The private room of the signed-in member and [peer]; created on first use. */
    private static JsonObject privateRoom(Call c, JsonObject peer) {
        String me = uid(c.member);
        String other = uid(peer);
        for (JsonObject room : c.store.all("chatRooms", room -> "private".equals(Store.text(room, "type")))) {
            List<String> ms = members(room);
            if (ms.contains(me) && ms.contains(other)) return room;
        }
        JsonObject room = new JsonObject();
        room.addProperty("id", "room-" + UUID.randomUUID());
        room.addProperty("type", "private");
        JsonArray ms = new JsonArray();
        ms.add(me);
        ms.add(other);
        room.add("members", ms);
        return c.store.insert("chatRooms", room);
    }

    private static JsonObject peerOf(Call c, JsonObject room) {
        if (!"private".equals(Store.text(room, "type"))) return null;
        for (String m : members(room)) {
            if (!m.equals(uid(c.member))) return c.store.find("members", "uid", m);
        }
        return null;
    }

    private static JsonObject peerJson(JsonObject member, String avatarKey) {
        JsonObject p = new JsonObject();
        p.addProperty("platformUserId", uid(member));
        p.addProperty("appId", "store.cyterio.com");
        p.addProperty("appScope", Store.text(member, "storeId"));
        p.add("name", member.get("name"));
        p.add(avatarKey, member.get("avatar"));
        return p;
    }

    private static String threadId(JsonObject room, JsonObject member) {
        return Store.text(room, "id") + "-" + uid(member);
    }

    private static JsonObject myRoom(Call c) {
        JsonObject room = c.store.get("chatRooms", c.param("roomId"));
        if (room == null || !members(room).contains(uid(c.member))) throw ApiError.notFound("chatRooms/" + c.param("roomId"));
        return room;
    }

    private static List<String> members(JsonObject room) {
        List<String> out = new java.util.ArrayList<>();
        if (room.has("members")) room.getAsJsonArray("members").forEach(e -> out.add(e.getAsString()));
        return out;
    }

    private static boolean contains(JsonArray arr, String value) {
        for (JsonElement e : arr) if (e.getAsString().equals(value)) return true;
        return false;
    }

    private static boolean sameStore(Call c, JsonObject m) {
        return String.valueOf(Store.text(m, "storeId")).equals(Store.text(c.member, "storeId"));
    }

    private static String uid(JsonObject member) {
        return String.valueOf(Store.text(member, "uid"));
    }

    private static void seed(Store store, Path file) {
        try {
            JsonObject extra = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : extra.entrySet()) {
                if (e.getValue().isJsonArray()) store.list(e.getKey()).addAll(e.getValue().getAsJsonArray());
                else store.root.add(e.getKey(), e.getValue());
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("seed " + file, e);
        }
    }
}
