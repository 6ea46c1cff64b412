// Backend stand-in (stubs/backend): the message center's feed (threads, messages, read state, pin,
// mute, archive), leads (list, stats), reservations (list, stats, create) and the store's invite link
// for the messages part.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

final class MessageRoutes {
    private MessageRoutes() {}

    static void register(Router r) {
        // feed
        r.on("GET", "/api/feed/unread-count", MessageRoutes::feedUnread);
        r.on("GET", "/api/feed/threads", MessageRoutes::listThreads);
        r.on("GET", "/api/feed/threads/{threadId}/messages", c -> {
            String id = c.param("threadId");
            c.store.get("feedThreads", id);
            List<JsonObject> items = c.store.all("feedMessages", m -> id.equals(Store.text(m, "threadId")));
            items.sort(Comparator.comparing((JsonObject m) -> String.valueOf(Store.text(m, "sentAt"))).reversed());
            return page(items);
        });
        r.on("POST", "/api/feed/threads/{threadId}/pin", c -> toggle(c, "pinnedAt"));
        r.on("POST", "/api/feed/threads/{threadId}/mute", c -> toggle(c, "mutedAt"));
        r.on("POST", "/api/feed/threads/{threadId}/archive", c -> toggle(c, "archivedAt"));
        r.on("POST", "/api/feed/threads/{threadId}/read", c -> {
            String id = c.param("threadId");
            c.store.get("feedThreads", id);
            JsonObject res = new JsonObject();
            res.addProperty("flipped", markRead(c.store, m -> id.equals(Store.text(m, "threadId"))));
            return res;
        });
        r.on("DELETE", "/api/feed/threads/{threadId}", c -> {
            String id = c.param("threadId");
            c.store.delete("feedThreads", id);
            c.store.list("feedMessages").asList().removeIf(m -> id.equals(Store.text(m.getAsJsonObject(), "threadId")));
            return flag("deleted", true);
        });
        r.on("POST", "/api/feed/messages/read-all", c -> {
            Set<String> types = textSet(c.json().get("types"));
            Set<String> exclude = textSet(c.json().get("excludeTypes"));
            int n = markRead(c.store, m -> {
                String t = Store.text(m, "payloadType");
                return (types.isEmpty() || types.contains(t)) && !exclude.contains(t);
            });
            JsonObject res = flag("ok", true);
            res.addProperty("flipped", n);
            return res;
        });
        r.on("POST", "/api/feed/messages/{id}/read", c -> {
            String id = c.param("id");
            c.store.get("feedMessages", id);
            return flag("changed", markRead(c.store, m -> id.equals(Store.text(m, "id"))) > 0);
        });

        // the store's invite link (ShareDialog)
        r.on("GET", "/api/store/invite-link", c -> "https://workshop.gateway.example/invite?storeId="
                + Store.text(c.member, "storeId") + "&by=" + c.memberId());

        // leads
        r.on("GET", "/api/leads", c -> list(c, "leads"));
        r.on("GET", "/api/leads/stats", c -> {
            List<JsonObject> leads = filtered(c.store, "leads", filterOf(c), false);
            JsonObject byStatus = new JsonObject();
            for (JsonObject l : leads) {
                String s = String.valueOf(Store.text(l, "status"));
                byStatus.addProperty(s, (byStatus.has(s) ? byStatus.get(s).getAsInt() : 0) + 1);
            }
            JsonObject res = new JsonObject();
            res.addProperty("total", leads.size());
            res.add("byStatus", byStatus);
            return res;
        });

        // reservations
        r.on("GET", "/api/reservations", c -> list(c, "reservations"));
        r.on("GET", "/api/reservations/stats", c -> {
            List<JsonObject> all = filtered(c.store, "reservations", filterOf(c), false);
            JsonObject res = new JsonObject();
            res.addProperty("total", all.size());
            res.addProperty("upcoming", count(all, "pending", "confirmed"));
            res.addProperty("arrived", count(all, "arrived"));
            res.addProperty("converted", count(all, "converted"));
            return res;
        });
        r.on("POST", "/api/reservations", c -> {
            JsonObject body = c.json();
            String arrival = Store.text(body, "expectedArrivalAt");
            if (arrival == null || arrival.isBlank()) {
                throw ApiError.bad("expected_arrival_required", "请选择到店时间");
            }
            JsonObject o = body.deepCopy();
            o.remove("items");
            int n = c.store.list("reservations").size() + 1;
            while (c.store.find("reservations", "id", "rsv-" + n) != null) n++;
            o.addProperty("id", "rsv-" + n);
            o.addProperty("status", "pending");
            o.addProperty("createdByName", Store.text(c.member, "name"));
            c.store.insert("reservations", o);
            JsonObject res = new JsonObject();
            res.addProperty("reservationId", Store.text(o, "id"));
            return res;
        });
    }

    private static Object feedUnread(Call c) {
        JsonObject res = new JsonObject();
        int all = 0;
        for (JsonObject t : c.store.all("feedThreads", t -> true)) {
            int n = unread(c.store, Store.text(t, "id"));
            res.addProperty(Store.text(t, "id"), n);
            all += n;
        }
        res.addProperty("__all__", all);
        return res;
    }

    private static Object listThreads(Call c) {
        Set<String> scopes = csv(c.query.get("scope"));
        Set<String> exclude = csv(c.query.get("excludeScopes"));
        boolean archivedOnly = "true".equals(c.query.get("archivedOnly"));
        boolean includeArchived = "true".equals(c.query.get("includeArchived"));
        boolean unreadOnly = "true".equals(c.query.get("unread"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : c.store.all("feedThreads", t -> true)) {
            String scope = Store.text(t, "scope");
            boolean archived = Store.text(t, "archivedAt") != null;
            if (!scopes.isEmpty() && !scopes.contains(scope)) continue;
            if (exclude.contains(scope)) continue;
            if (archivedOnly ? !archived : archived && !includeArchived) continue;
            JsonObject view = t.deepCopy();
            String id = Store.text(t, "id");
            int n = unread(c.store, id);
            if (unreadOnly && n == 0) continue;
            view.addProperty("unreadCount", n);
            JsonObject latest = null;
            for (JsonObject m : c.store.all("feedMessages", m -> id.equals(Store.text(m, "threadId")))) {
                if (latest == null || String.valueOf(Store.text(m, "sentAt")).compareTo(String.valueOf(Store.text(latest, "sentAt"))) > 0) latest = m;
            }
            if (latest != null) {
                view.add("latestMessage", latest);
                view.addProperty("latestActivityAt", Store.text(latest, "sentAt"));
            }
            out.add(view);
        }
        out.sort(Comparator.comparing((JsonObject t) -> String.valueOf(Store.text(t, "latestActivityAt"))).reversed());
        return page(out);
    }

    private static Object toggle(Call c, String field) {
        JsonObject t = c.store.get("feedThreads", c.param("threadId"));
        boolean on = !c.json().has("on") || c.json().get("on").getAsBoolean();
        boolean was = Store.text(t, field) != null;
        JsonObject changes = new JsonObject();
        if (on) changes.addProperty(field, Store.now()); else changes.add(field, null);
        c.store.update("feedThreads", Store.text(t, "id"), changes);
        return flag("changed", was != on);
    }

    private static int unread(Store store, String threadId) {
        return store.all("feedMessages", m -> threadId.equals(Store.text(m, "threadId")) && Store.text(m, "readAt") == null).size();
    }

    private static int markRead(Store store, Predicate<JsonObject> which) {
        int n = 0;
        for (JsonObject m : store.all("feedMessages", m -> Store.text(m, "readAt") == null)) {
            if (which.test(m)) {
                m.addProperty("readAt", Store.now());
                n++;
            }
        }
        return n;
    }

    /** GET list with filter/sorter (JSON text), offset, limit and count=true → {items, total}. */
    private static Object list(Call c, String coll) {
        List<JsonObject> all = filtered(c.store, coll, filterOf(c), true);
        JsonObject sorter = json(c.query.get("sorter"));
        String field = Store.text(sorter, "field");
        if (field != null) {
            Comparator<JsonObject> by = Comparator.comparing(o -> String.valueOf(Store.text(o, field)));
            all.sort("desc".equals(Store.text(sorter, "order")) ? by.reversed() : by);
        }
        int offset = intOr(c.query.get("offset"), 0);
        int limit = intOr(c.query.get("limit"), 10);
        JsonArray items = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) items.add(all.get(i));
        if (!"true".equals(c.query.get("count"))) return items;
        JsonObject res = new JsonObject();
        res.add("items", items);
        res.addProperty("total", all.size());
        return res;
    }

    private static JsonObject filterOf(Call c) {
        return json(c.query.get("filter"));
    }

    private static List<JsonObject> filtered(Store store, String coll, JsonObject filter, boolean withStatus) {
        Set<String> statuses = textSet(filter.get("status"));
        String keyword = Store.text(filter, "keyword");
        String assignee = Store.text(filter, "assigneeId");
        return store.all(coll, o -> {
            if (withStatus && !statuses.isEmpty() && !statuses.contains(Store.text(o, "status"))) return false;
            if (assignee != null && !assignee.equals(Store.text(o, "assigneeId"))) return false;
            if (keyword != null && !keyword.isBlank()) {
                String hay = String.join(" ", String.valueOf(Store.text(o, "licensePlateNo")),
                        String.valueOf(Store.text(o, "customerName")), String.valueOf(Store.text(o, "customerPhone")));
                return hay.contains(keyword.trim());
            }
            return true;
        });
    }

    private static int count(List<JsonObject> all, String... statuses) {
        Set<String> s = new HashSet<>(Arrays.asList(statuses));
        return (int) all.stream().filter(o -> s.contains(Store.text(o, "status"))).count();
    }

    private static JsonObject page(List<JsonObject> items) {
        JsonArray arr = new JsonArray();
        items.forEach(arr::add);
        JsonObject res = new JsonObject();
        res.add("items", arr);
        res.add("nextCursor", null);
        return res;
    }

    private static JsonObject flag(String name, boolean value) {
        JsonObject o = new JsonObject();
        o.addProperty(name, value);
        return o;
    }

    private static JsonObject json(String text) {
        if (text == null || text.isBlank()) return new JsonObject();
        JsonElement e = JsonParser.parseString(text);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static Set<String> textSet(JsonElement e) {
        Set<String> out = new HashSet<>();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) e.getAsJsonArray().forEach(x -> out.add(x.getAsString()));
        else out.add(e.getAsString());
        return out;
    }

    private static Set<String> csv(String text) {
        Set<String> out = new HashSet<>();
        if (text != null) for (String s : text.split(",")) if (!s.isBlank()) out.add(s.trim());
        return out;
    }

    private static int intOr(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
