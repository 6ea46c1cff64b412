// Backend stand-in (stubs/backend): the AI assistant's endpoints. No AI model can be had here, so
// POST /api/ai/ask streams (SSE: session, token..., done, as network/ai/AiSseParser reads them) a
// short plain reply that names the question and its attachments (in a marketing chat, a draft campaign and its preview
// card, written by ApdmWizardRoutes.chatDraft); sessions and messages are kept in memory. The AI home
// (suggestions from the seed, flagged by the store's entitlements; recent campaign activity; session
// history), page sessions and suggestions, reactions, clearing a session, the AI credit balance and
// the full-edition upgrade request, poster studio tokens, speech tokens and a chat session's plan
// checklist are answered from the same data.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

final class AiRoutes {
    private AiRoutes() {}

    static void register(Router r) {
        r.stream("POST", "/api/ai/ask", AiRoutes::ask);
        r.on("GET", "/api/ai/sessions/current", c -> session(c, null, null));
        r.on("GET", "/api/ai/sessions/for-page", c -> session(c, c.query.get("page"), c.query.get("params")));
        r.on("GET", "/api/ai/sessions/{id}/messages", AiRoutes::messages);
        r.on("POST", "/api/ai/sessions/{id}/clear", AiRoutes::clear);
        r.on("POST", "/api/ai/messages/{id}/reaction", AiRoutes::react);
        r.on("GET", "/api/ai/suggestions", AiRoutes::pageSuggestions);
        r.on("GET", "/api/ai/home/suggestions", AiRoutes::homeSuggestions);
        r.on("GET", "/api/ai/home/activity", AiRoutes::homeActivity);
        r.on("GET", "/api/ai/home/sessions", AiRoutes::homeSessions);
        r.on("GET", "/api/ai/home/campaign-session", AiRoutes::campaignSession);
        r.on("GET", "/api/ai-credits/balance", AiRoutes::creditBalance);
        r.on("POST", "/api/store/full-edition-upgrade-requests", AiRoutes::upgradeRequest);
        r.on("POST", "/api/poster-studio/tokens", AiRoutes::posterToken);
        r.on("GET", "/api/apdm/plans/checklist", AiRoutes::planChecklist);
        r.on("GET", "/api/voice/nls-access-token", AiRoutes::voiceToken);
        r.on("GET", "/api/ai/attachments/{id}", c -> attachmentInfo(attachment(c, c.param("id"))));
    }

    /** A speech recognition token for the app's voice input, valid for an hour (expireTime in epoch s). */
    private static Object voiceToken(Call c) {
        JsonObject grant = field("token", "nls_" + UUID.randomUUID().toString().replace("-", ""));
        grant.addProperty("appkey", "stand-in-appkey");
        grant.addProperty("expireTime", System.currentTimeMillis() / 1000 + 3600);
        return grant;
    }

    /** The plan checklist of a chat session: its campaign when one was launched from it. */
    private static Object planChecklist(Call c) {
        String sessionId = ownSession(c, c.query.get("sessionId")).get("id").getAsString();
        JsonObject out = new JsonObject();
        out.add("checklist", com.google.gson.JsonNull.INSTANCE);
        out.add("settled", com.google.gson.JsonNull.INSTANCE);
        JsonObject k = c.store.find("apdmCampaigns", "sessionId", sessionId);
        if (k != null) {
            JsonObject campaign = field("campaignId", Store.text(k, "id"));
            campaign.addProperty("title", Store.text(k, "title"));
            campaign.addProperty("status", Store.text(k, "status"));
            for (String n : new String[] {"audience", "attempted", "reached", "unreachable", "declined", "replied", "leads", "queued", "liveSendingAccounts"}) {
                campaign.addProperty(n, k.has(n) ? k.get(n).getAsInt() : 0);
            }
            campaign.addProperty("nextSendAt", Store.text(k, "nextSendAt"));
            out.add("campaign", campaign);
        }
        return out;
    }

    /** A poster studio token for the member, valid for two hours (expiresAt in epoch ms). */
    private static Object posterToken(Call c) {
        JsonObject grant = field("token", "pst_" + UUID.randomUUID().toString().replace("-", ""));
        grant.addProperty("expiresAt", System.currentTimeMillis() + 2 * 3600_000L);
        grant.addProperty("memberId", c.memberId());
        c.store.insert("posterTokens", grant.deepCopy());
        grant.remove("memberId");
        return grant;
    }

    /** The member's session of this type (and page, when given), created when there is none. */
    private static Object session(Call c, String page, String params) {
        String type = c.query.getOrDefault("sessionType", "workshop_assistant");
        String subject = page == null ? null : page + (params == null ? "" : "|" + params);
        for (JsonObject s : c.store.all("aiSessions", s -> c.memberId().equals(Store.text(s, "memberId")))) {
            if (type.equals(Store.text(s, "sessionType")) && java.util.Objects.equals(subject, Store.text(s, "subjectKey"))) return s;
        }
        JsonObject s = field("id", UUID.randomUUID().toString());
        s.addProperty("memberId", c.memberId());
        s.addProperty("sessionType", type);
        s.addProperty("subjectKey", subject);
        s.addProperty("bundleId", "workshop");
        s.addProperty("title", page == null ? "新对话" : page);
        return c.store.insert("aiSessions", s);
    }

    private static JsonObject ownSession(Call c, String id) {
        JsonObject s = c.store.find("aiSessions", "id", id);
        if (s == null || !c.memberId().equals(Store.text(s, "memberId"))) throw ApiError.notFound("aiSessions/" + id);
        return s;
    }

    /** A page of the session's messages, oldest first, ending before beforeId. */
    private static Object messages(Call c) {
        String id = ownSession(c, c.param("id")).get("id").getAsString();
        int limit = Integer.parseInt(c.query.getOrDefault("limit", "20"));
        List<JsonObject> all = c.store.all("aiMessages", m -> id.equals(Store.text(m, "sessionId")));
        int end = all.size();
        String before = c.query.get("beforeId");
        if (before != null) {
            for (int i = 0; i < all.size(); i++) if (before.equals(Store.text(all.get(i), "id"))) end = i;
        }
        int start = Math.max(0, end - limit);
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject m : all.subList(start, end)) list.add(m);
        out.add("messages", list);
        out.addProperty("hasMore", start > 0);
        return out;
    }

    private static Object clear(Call c) {
        String id = ownSession(c, c.param("id")).get("id").getAsString();
        c.store.list("aiMessages").asList().removeIf(m -> id.equals(Store.text(m.getAsJsonObject(), "sessionId")));
        return success();
    }

    /** Toggles a reaction on an assistant message of the member's: the same one again clears it. */
    private static Object react(Call c) {
        JsonObject m = c.store.get("aiMessages", c.param("id"));
        ownSession(c, Store.text(m, "sessionId"));
        if (!"assistant".equals(Store.text(m, "role"))) throw ApiError.bad("invalid_request", "只能评价助手的回复");
        String reaction = Store.text(c.json(), "reaction");
        if (reaction != null && !reaction.equals("up") && !reaction.equals("down")) {
            throw ApiError.bad("invalid_query_parameter_value", "reaction 只能是 up 或 down");
        }
        String next = reaction == null || reaction.equals(Store.text(m, "reaction")) ? null : reaction;
        m.add("reaction", next == null ? null : new com.google.gson.JsonPrimitive(next));
        return success();
    }

    /** The seed's suggestions for the page (the general ones when the page has none). */
    private static Object pageSuggestions(Call c) {
        String page = c.query.get("page");
        List<JsonObject> hits = c.store.all("aiPageSuggestions", s -> page != null && page.equals(Store.text(s, "page")));
        if (hits.isEmpty()) hits = c.store.all("aiPageSuggestions", s -> Store.text(s, "page") == null);
        JsonArray out = new JsonArray();
        for (JsonObject s : hits) out.add(field("text", Store.text(s, "text")));
        return out;
    }

    /** The store's enabled feature wire names. */
    private static Set<String> features(Call c) {
        Set<String> out = new HashSet<>();
        JsonObject shop = c.store.find("stores", "id", Store.text(c.member, "storeId"));
        if (shop != null && shop.has("entitlements")) {
            for (JsonElement e : shop.getAsJsonArray("entitlements")) out.add(Store.text(e.getAsJsonObject(), "feature"));
        }
        return out;
    }

    /** The seed's home suggestions; one is available when the store has the feature it needs. */
    private static Object homeSuggestions(Call c) {
        Set<String> enabled = features(c);
        JsonArray items = new JsonArray();
        for (JsonObject s : c.store.all("aiHomeSuggestions", s -> true)) {
            JsonObject item = s.deepCopy();
            String needs = Store.text(item, "requires");
            item.remove("requires");
            item.addProperty("available", needs == null || enabled.contains(needs));
            items.add(item);
        }
        JsonObject out = new JsonObject();
        out.addProperty("asOf", Store.now());
        out.add("items", items);
        return out;
    }

    /** The store's campaigns still sending or paused, newest activity first, with APDM counts. */
    private static Object homeActivity(Call c) {
        String storeId = Store.text(c.member, "storeId");
        List<JsonObject> campaigns = c.store.all("apdmCampaigns", k -> storeId.equals(Store.text(k, "storeId")));
        campaigns.sort(Comparator.comparing((JsonObject k) -> String.valueOf(Store.text(k, "activityAt"))).reversed());
        int limit = Integer.parseInt(c.query.getOrDefault("limit", "5"));
        JsonArray items = new JsonArray();
        int running = 0, newLeads = 0, total = 0;
        for (JsonObject k : campaigns) {
            String status = Store.text(k, "status");
            if ("reaching".equals(status)) running++;
            newLeads += k.has("newLeads") ? k.get("newLeads").getAsInt() : 0;
            if (!"reaching".equals(status) && !"paused".equals(status)) continue;
            total++;
            if (items.size() >= limit) continue;
            JsonObject item = new JsonObject();
            item.addProperty("kind", Store.text(k, "kind"));
            item.addProperty("campaignId", Store.text(k, "id"));
            item.addProperty("title", Store.text(k, "title"));
            item.addProperty("status", status);
            for (String n : new String[] {"audience", "attempted", "replied", "newLeads"}) item.addProperty(n, k.has(n) ? k.get(n).getAsInt() : 0);
            item.addProperty("sessionId", Store.text(k, "sessionId"));
            item.addProperty("activityAt", Store.text(k, "activityAt"));
            items.add(item);
        }
        JsonObject apdm = new JsonObject();
        apdm.addProperty("running", running);
        apdm.addProperty("newLeads", newLeads);
        JsonObject out = new JsonObject();
        out.addProperty("asOf", Store.now());
        out.add("items", items);
        out.addProperty("total", total);
        out.add("apdm", apdm);
        return out;
    }

    /** The member's chat sessions, last updated first, filtered by keyword, paged by a cursor. */
    private static Object homeSessions(Call c) {
        String keyword = c.query.get("keyword");
        String beforeAt = c.query.get("beforeUpdatedAt");
        String beforeId = c.query.get("beforeId");
        int limit = Integer.parseInt(c.query.getOrDefault("limit", "30"));
        Comparator<JsonObject> order = Comparator.comparing((JsonObject s) -> Store.text(s, "updatedAt"))
                .thenComparing(s -> Store.text(s, "id"));
        List<JsonObject> mine = new ArrayList<>(c.store.all("aiSessions", s -> c.memberId().equals(Store.text(s, "memberId"))
                && Store.text(s, "subjectKey") == null
                && (keyword == null || String.valueOf(Store.text(s, "title")).contains(keyword))));
        mine.sort(order.reversed());
        int total = mine.size();
        if (beforeAt != null && beforeId != null) {
            mine.removeIf(s -> {
                int cmp = Store.text(s, "updatedAt").compareTo(beforeAt);
                return cmp > 0 || (cmp == 0 && Store.text(s, "id").compareTo(beforeId) >= 0);
            });
        }
        JsonArray sessions = new JsonArray();
        for (JsonObject s : mine.subList(0, Math.min(limit, mine.size()))) {
            JsonObject item = field("id", Store.text(s, "id"));
            item.addProperty("bundleId", Store.text(s, "bundleId"));
            item.addProperty("title", Store.text(s, "title"));
            item.addProperty("updatedAt", Store.text(s, "updatedAt"));
            sessions.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("sessions", sessions);
        if (mine.size() > limit) {
            JsonObject last = mine.get(limit - 1);
            JsonObject next = field("updatedAt", Store.text(last, "updatedAt"));
            next.addProperty("id", Store.text(last, "id"));
            out.add("next", next);
        }
        out.addProperty("total", total);
        return out;
    }

    private static Object campaignSession(Call c) {
        JsonObject k = c.store.find("apdmCampaigns", "id", c.query.get("campaignId"));
        if (k == null || !Store.text(c.member, "storeId").equals(Store.text(k, "storeId"))) throw ApiError.notFound("apdmCampaigns/" + c.query.get("campaignId"));
        return field("sessionId", Store.text(k, "sessionId"));
    }

    /** The store's AI credit account; a store without one answers exists = false. */
    private static Object creditBalance(Call c) {
        JsonObject shop = c.store.find("stores", "id", Store.text(c.member, "storeId"));
        JsonObject account = c.store.find("aiCreditAccounts", "storeId", Store.text(c.member, "storeId"));
        JsonObject out = account == null ? new JsonObject() : account.deepCopy();
        out.addProperty("storeId", Store.text(c.member, "storeId"));
        out.addProperty("storeName", Store.text(shop, "name"));
        out.addProperty("exists", account != null);
        return out;
    }

    /** Records the store's request for the full edition. */
    private static Object upgradeRequest(Call c) {
        String storeId = Store.text(c.member, "storeId");
        JsonObject req = field("storeId", storeId);
        req.addProperty("memberId", c.memberId());
        c.store.insert("upgradeRequests", req);
        return null;
    }

    private static JsonObject success() {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return o;
    }

    private static Object ask(Call c) throws Exception {
        JsonObject req = c.json();
        String message = Store.text(req, "message") == null ? "" : Store.text(req, "message");
        // Each attachment is one the member uploaded (POST /api/ai/attachments); the reply names them.
        JsonArray refs = req.has("attachments") && req.get("attachments").isJsonArray() ? req.getAsJsonArray("attachments") : new JsonArray();
        List<String> names = new ArrayList<>();
        for (JsonElement ref : refs) names.add(Store.text(attachment(c, Store.text(ref.getAsJsonObject(), "attachmentId")), "fileName"));
        if (message.isBlank() && names.isEmpty()) throw ApiError.bad("invalid_query_parameter_value", "message 不能为空");
        String sessionId = Store.text(req, "sessionId");
        String reply = "（AI 助手离线替身）收到你的问题：「" + (message.length() > 40 ? message.substring(0, 40) + "…" : message)
                + "」" + (names.isEmpty() ? "" : "和附件：" + String.join("、", names)) + "。此环境没有 AI 模型，这是一条简短的占位回复。";
        String messageId = UUID.randomUUID().toString();
        synchronized (c.store) {
            BiRoutes.answer(c, req);
            if (sessionId == null || c.store.find("aiSessions", "id", sessionId) == null) {
                sessionId = UUID.randomUUID().toString();
                JsonObject s = new JsonObject();
                s.addProperty("id", sessionId);
                s.addProperty("memberId", c.memberId());
                s.addProperty("sessionType", Store.text(req, "sessionType"));
                s.addProperty("bundleId", Store.text(req, "bundleId") == null ? "workshop" : Store.text(req, "bundleId"));
                s.addProperty("title", message.length() > 20 ? message.substring(0, 20) : message);
                c.store.insert("aiSessions", s);
            } else {
                c.store.update("aiSessions", sessionId, new JsonObject());
            }
            if ("apdm".equals(Store.text(c.store.find("aiSessions", "id", sessionId), "bundleId"))) reply = ApdmWizardRoutes.chatDraft(c, message, sessionId);
            String setup = CoachingPracticeRoutes.setupReply(c, Store.text(req, "coachingCaseId"), message);
            if (setup != null) reply = setup;
            JsonObject asked = aiMessage(UUID.randomUUID().toString(), sessionId, "user", message);
            if (!names.isEmpty()) {
                JsonObject meta = new JsonObject();
                meta.add("attachments", refs);
                asked.add("metadata", meta);
            }
            c.store.insert("aiMessages", asked);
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

    /** An attachment uploaded to POST /api/ai/attachments. */
    private static JsonObject attachment(Call c, String id) {
        JsonObject a = c.store.find("aiAttachments", "id", id);
        if (a == null) throw ApiError.notFound("aiAttachments/" + id);
        return a;
    }

    private static JsonObject attachmentInfo(JsonObject a) {
        JsonObject out = new JsonObject();
        for (String n : new String[] {"id", "fileName", "mimeType", "sizeBytes", "sha256"}) out.add(n, a.get(n));
        return out;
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
