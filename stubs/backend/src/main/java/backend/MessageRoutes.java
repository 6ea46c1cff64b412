// Backend stand-in (stubs/backend): the message center's feed (threads, messages, read state, pin,
// mute, archive), leads (list, stats, a lead's detail flow: status, intention, items, messages, follow-ups),
// reservations (list, stats, create, detail, steps, edit, delete) and the store's invite link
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
        r.on("GET", "/api/store/invite-link", MessageRoutes::inviteLink);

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
            String leadId = Store.text(o, "leadId");
            if (leadId != null && c.store.find("leads", "id", leadId) != null) {
                JsonObject changes = new JsonObject();
                changes.add("reservationId", o.get("id"));
                changes.addProperty("reservationDate", arrival);
                changes.addProperty("status", "booked");
                c.store.update("leads", leadId, changes);
            }
            JsonObject res = new JsonObject();
            res.addProperty("reservationId", Store.text(o, "id"));
            return res;
        });

        // a lead entered by hand (plate, customer, origin, assignee, dates)
        r.on("POST", "/api/leads/manual", c -> {
            JsonObject body = c.json();
            for (String k : new String[] {"licensePlateNo", "assigneeId", "targetServiceDate", "origin"}) {
                if (Store.text(body, k) == null || Store.text(body, k).isBlank()) throw ApiError.bad("invalid_request_body", "缺少 " + k);
            }
            JsonObject lead = body.deepCopy();
            lead.addProperty("id", "lead-" + java.util.UUID.randomUUID());
            lead.add("orgId", c.member.get("orgId"));
            lead.add("storeId", c.member.get("storeId"));
            lead.addProperty("status", "pending");
            if (!lead.has("type") || lead.get("type").isJsonNull()) lead.addProperty("type", "acquisition");
            lead.addProperty("source", "manual");
            lead.addProperty("createdBy", Integer.parseInt(c.memberId()));
            lead.add("createdByName", c.member.get("name"));
            c.store.insert("leads", lead);
            JsonObject res = new JsonObject();
            res.add("leadId", lead.get("id"));
            return res;
        });
        // leads from maintenance-plan notices: one lead per plan detail, its notices read
        r.on("POST", "/api/leads", c -> {
            JsonArray ids = c.json().has("planDetailIds") ? c.json().getAsJsonArray("planDetailIds") : new JsonArray();
            if (ids.size() == 0) throw ApiError.bad("plan_details_required", "请选择保养项目");
            for (JsonElement id : ids) {
                if (leadOfPlanDetail(c.store, id.getAsInt()) != null) throw ApiError.bad("lead_exists", "该保养项目已有商机");
            }
            JsonObject p = planParams(c.store, ids.get(0).getAsInt());
            JsonObject lead = new JsonObject();
            lead.addProperty("id", "lead-" + java.util.UUID.randomUUID());
            lead.add("orgId", c.member.get("orgId"));
            lead.add("storeId", c.member.get("storeId"));
            for (String k : new String[] {"customerName", "customerPhone", "licensePlateNo", "vehicleName"}) lead.add(k, p.get(k));
            lead.addProperty("assigneeId", Integer.parseInt(c.memberId()));
            lead.add("assigneeName", c.member.get("name"));
            lead.addProperty("status", "pending");
            lead.addProperty("type", "maintenance");
            lead.addProperty("source", "maintenance_plan");
            lead.addProperty("origin", "maintenance_plan");
            lead.add("targetServiceDate", Call.obj(p, "planDetail").get("nextServiceDate"));
            lead.addProperty("createdBy", Integer.parseInt(c.memberId()));
            lead.add("createdByName", c.member.get("name"));
            c.store.insert("leads", lead);
            for (JsonElement id : ids) {
                JsonObject detail = Call.obj(planParams(c.store, id.getAsInt()), "planDetail");
                JsonObject item = new JsonObject();
                item.addProperty("id", "lead-item-" + java.util.UUID.randomUUID());
                item.add("leadId", lead.get("id"));
                item.addProperty("source", "maintenance_plan");
                item.addProperty("planDetailId", id.getAsInt());
                item.add("name", detail.get("name"));
                item.add("type", detail.get("type"));
                item.add("nextServiceDate", detail.get("nextServiceDate"));
                item.addProperty("isActive", true);
                c.store.insert("leadItems", item);
                JsonObject planned = c.store.find("maintenancePlanDetails", "id", id.getAsInt());
                if (planned != null) planned.add("leadId", lead.get("id"));
            }
            JsonObject res = new JsonObject();
            res.add("leadId", lead.get("id"));
            return res;
        });
        r.on("GET", "/api/leads/by-plan-detail/{planDetailId}", c -> {
            JsonObject lead = leadOfPlanDetail(c.store, intOr(c.param("planDetailId"), 0));
            JsonObject res = new JsonObject();
            res.addProperty("coverage", lead == null ? "uncovered" : "covered");
            if (lead != null) {
                res.add("leadId", lead.get("id"));
                res.add("leadStatus", lead.get("status"));
            }
            return res;
        });
        r.on("POST", "/api/feed/messages/read-by-plan-details", c -> {
            Set<Integer> ids = new HashSet<>();
            if (c.json().has("planDetailIds")) c.json().getAsJsonArray("planDetailIds").forEach(e -> ids.add(e.getAsInt()));
            int n = markRead(c.store, m -> ids.contains(planDetailIdOf(m)));
            JsonObject res = flag("ok", true);
            res.addProperty("flipped", n);
            return res;
        });

        // a lead's detail flow: detail, status, intention, fields, items, messages, follow-ups
        r.on("GET", "/api/leads/{id}", c -> {
            JsonObject lead = c.store.get("leads", c.param("id"));
            JsonObject res = new JsonObject();
            res.add("lead", lead);
            JsonArray items = new JsonArray();
            c.store.all("leadItems", i -> lead.get("id").getAsString().equals(Store.text(i, "leadId"))).forEach(items::add);
            res.add("items", items);
            List<JsonObject> acts = c.store.all("leadActivities", a -> lead.get("id").getAsString().equals(Store.text(a, "leadId")));
            acts.sort(Comparator.comparing((JsonObject a) -> String.valueOf(Store.text(a, "createdAt"))).reversed());
            JsonArray activities = new JsonArray();
            acts.forEach(activities::add);
            res.add("activities", activities);
            return res;
        });
        r.on("POST", "/api/leads/{id}/transition", c -> {
            JsonObject lead = c.store.get("leads", c.param("id"));
            String action = String.valueOf(Store.text(c.json(), "action"));
            String status = action.equals("lose") ? "lost" : action.equals("cancel") ? "cancelled" : action.equals("expire") ? "expired" : null;
            if (status == null) throw ApiError.bad("invalid_transition", "不支持的操作");
            if (!Set.of("pending", "working", "booked", "due").contains(Store.text(lead, "status"))) {
                throw ApiError.bad("lead_closed", "商机已关闭");
            }
            JsonObject changes = new JsonObject();
            changes.addProperty("status", status);
            changes.add("outcomeReason", c.json().get("outcomeReason"));
            c.store.update("leads", c.param("id"), changes);
            activity(c, "status_change", "状态变更为 " + status);
            return flag("ok", true);
        });
        r.on("POST", "/api/leads/{id}/intention", c -> {
            JsonObject changes = new JsonObject();
            changes.add("intention", c.json().get("intention"));
            return c.store.update("leads", c.param("id"), changes);
        });
        r.on("PUT", "/api/leads/{id}", c -> {
            JsonObject changes = new JsonObject();
            for (String k : new String[] {"targetServiceDate", "assigneeId", "assigneeName", "visibility", "customerName", "customerPhone"}) {
                if (c.json().has(k)) changes.add(k, c.json().get(k));
            }
            return c.store.update("leads", c.param("id"), changes);
        });
        r.on("PUT", "/api/leads/{id}/items/{itemId}", c -> {
            JsonObject item = leadItem(c);
            item.add("customerDecision", c.json().get("customerDecision"));
            return item;
        });
        r.on("DELETE", "/api/leads/{id}/items/{itemId}", c -> {
            leadItem(c).addProperty("isActive", false);
            return flag("ok", true);
        });
        r.on("GET", "/api/leads/{id}/messages", c -> {
            String id = c.store.get("leads", c.param("id")).get("id").getAsString();
            List<JsonObject> ms = c.store.all("leadMessages", m -> id.equals(Store.text(m, "leadId")));
            ms.sort(Comparator.comparing((JsonObject m) -> String.valueOf(Store.text(m, "createdAt"))).reversed());
            int offset = intOr(c.query.get("offset"), 0);
            int limit = intOr(c.query.get("limit"), 30);
            return ms.subList(Math.min(offset, ms.size()), Math.min(offset + limit, ms.size()));
        });
        r.on("POST", "/api/leads/{id}/messages", c -> {
            String id = c.store.get("leads", c.param("id")).get("id").getAsString();
            JsonObject m = new JsonObject();
            m.addProperty("id", "lead-msg-" + java.util.UUID.randomUUID());
            m.addProperty("leadId", id);
            m.add("clientMsgId", c.json().get("clientMsgId"));
            JsonObject author = new JsonObject();
            author.addProperty("id", Integer.parseInt(c.memberId()));
            author.add("name", c.member.get("name"));
            author.add("avatar", c.member.get("avatar"));
            m.add("author", author);
            m.add("body", c.json().get("body"));
            m.add("attachments", c.json().has("attachments") ? c.json().get("attachments") : new JsonArray());
            return c.store.insert("leadMessages", m);
        });
        r.on("DELETE", "/api/leads/{id}/messages/{messageId}", c -> {
            JsonObject m = c.store.get("leadMessages", c.param("messageId"));
            if (!c.memberId().equals(Store.text(Call.obj(m, "author"), "id"))) throw new ApiError(403, "forbidden", "只能删除自己的留言");
            c.store.delete("leadMessages", c.param("messageId"));
            return flag("ok", true);
        });
        r.on("GET", "/api/leads/{id}/activities", c -> {
            String id = c.store.get("leads", c.param("id")).get("id").getAsString();
            return c.store.all("leadActivities", a -> id.equals(Store.text(a, "leadId")));
        });
        r.on("POST", "/api/leads/{id}/activities", c -> {
            JsonObject lead = c.store.get("leads", c.param("id"));
            JsonObject a = activity(c, "contact", Store.text(c.json(), "notes"));
            JsonObject data = new JsonObject();
            for (String k : new String[] {"channel", "outcome", "rescheduleTo", "nextFollowUpAt"}) data.add(k, c.json().get(k));
            a.add("data", data);
            if (c.json().has("attachments")) a.add("attachments", c.json().get("attachments"));
            JsonObject changes = new JsonObject();
            changes.addProperty("lastReachAt", Store.now());
            if ("pending".equals(Store.text(lead, "status"))) changes.addProperty("status", "working");
            if (c.json().has("rescheduleTo") && !c.json().get("rescheduleTo").isJsonNull()) changes.add("targetServiceDate", c.json().get("rescheduleTo"));
            c.store.update("leads", c.param("id"), changes);
            return a;
        });

        // one reservation: detail, steps, edits, delete
        r.on("GET", "/api/reservations/{id}", c -> c.store.get("reservations", c.param("id")));
        r.on("POST", "/api/reservations/{id}/transition", c -> {
            JsonObject rsv = c.store.get("reservations", c.param("id"));
            String action = String.valueOf(Store.text(c.json(), "action"));
            String status;
            switch (action) {
                case "confirm": status = "confirmed"; break;
                case "arrive": status = "arrived"; break;
                case "no_show": status = "no_show"; break;
                case "cancel": status = "cancelled"; break;
                default: throw ApiError.bad("invalid_transition", "不支持的操作");
            }
            if (Set.of("cancelled", "converted", "no_show").contains(Store.text(rsv, "status"))) {
                throw ApiError.bad("reservation_closed", "预约已结束");
            }
            JsonObject changes = new JsonObject();
            changes.addProperty("status", status);
            return c.store.update("reservations", c.param("id"), changes);
        });
        r.on("PUT", "/api/reservations/{id}", c -> {
            JsonObject changes = c.json().deepCopy();
            changes.remove("items");
            if (c.json().has("items")) changes.addProperty("itemsJson", c.json().get("items").toString());
            return c.store.update("reservations", c.param("id"), changes);
        });
        r.on("DELETE", "/api/reservations/{id}", c -> {
            c.store.delete("reservations", c.param("id"));
            return flag("ok", true);
        });
    }

    /** The maintenance-plan notice about [planDetailId] (its params carry the customer, vehicle and plan detail). */
    static String inviteLink(Call c) {
        return "https://workshop.gateway.example/invite?storeId=" + Store.text(c.member, "storeId") + "&by=" + c.memberId();
    }

    /**
     * What a lead is made from for a plan detail: its notice's params, else the maintenance plan's detail itself
     * (its customer, vehicle and service date; the phone from the plan's order).
     */
    private static JsonObject planParams(Store store, int planDetailId) {
        for (JsonObject m : store.all("feedMessages", m -> planDetailIdOf(m) == planDetailId)) return Call.obj(m, "params");
        JsonObject d = store.find("maintenancePlanDetails", "id", planDetailId);
        if (d == null) throw ApiError.notFound("planDetails/" + planDetailId);
        JsonObject p = new JsonObject();
        for (String k : new String[] {"customerName", "licensePlateNo", "vehicleName"}) p.add(k, d.get(k));
        JsonObject order = store.find("orders", "orderNo", Store.text(d, "orderNo"));
        p.add("customerPhone", order == null ? null : order.get("customerMobile"));
        JsonObject detail = new JsonObject();
        for (String k : new String[] {"id", "name", "type", "nextServiceDate"}) detail.add(k, d.get(k));
        p.add("planDetail", detail);
        return p;
    }

    private static int planDetailIdOf(JsonObject message) {
        JsonObject p = Call.obj(message, "params");
        JsonElement id = Call.obj(p, "refs").get("planDetailId");
        if (id == null || id.isJsonNull()) id = Call.obj(p, "planDetail").get("id");
        return id == null || id.isJsonNull() ? -1 : id.getAsInt();
    }

    /** The open or converted lead that already holds [planDetailId] as an item. */
    private static JsonObject leadOfPlanDetail(Store store, int planDetailId) {
        for (JsonObject item : store.all("leadItems", i -> i.has("planDetailId") && i.get("planDetailId").getAsInt() == planDetailId)) {
            JsonObject lead = store.find("leads", "id", Store.text(item, "leadId"));
            if (lead != null) return lead;
        }
        return null;
    }

    private static JsonObject leadItem(Call c) {
        JsonObject item = c.store.get("leadItems", c.param("itemId"));
        if (!c.param("id").equals(Store.text(item, "leadId"))) throw ApiError.notFound("leadItems/" + c.param("itemId"));
        return item;
    }

    /** Adds an entry to the lead's activity log, by the signed-in member. */
    private static JsonObject activity(Call c, String kind, String notes) {
        JsonObject a = new JsonObject();
        a.addProperty("id", "lead-act-" + java.util.UUID.randomUUID());
        a.addProperty("leadId", c.param("id"));
        a.addProperty("staffId", Integer.parseInt(c.memberId()));
        a.addProperty("kind", kind);
        a.addProperty("notes", notes);
        a.addProperty("createdBy", Integer.parseInt(c.memberId()));
        a.add("createdByName", c.member.get("name"));
        return c.store.insert("leadActivities", a);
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
