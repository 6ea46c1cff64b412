// Backend stand-in (stubs/backend): the campaign wizard's endpoints (gateway.example /api/apdm/campaigns...): the
// wizard's options (the store's active coupon campaigns, a page at a time), create a draft campaign (also the one the
// marketing AI chat answers with, see chatDraft), save one wizard
// step at the version the app read, the preview over the store's customers (from seed.json's customers, vehicles and
// orders), confirm and start; and the AI's message variants (ai.gateway.example /api/ai/apdm/...), which this
// stand-in writes from the campaign's kind and the given wishes, as no language model runs here. Campaigns are the
// "apdmCampaigns" records of ApdmRoutes; the store's sending accounts are seed-apdm.json's "apdmSendingAccounts".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the campaign wizard's HTTP routes over JSON campaign records, keeping the editable
 * definition under "draft" and a version that bump raises on each successful step save, confirm
 * and start. editable gates these routes by role and by the presence of a draft, and checks a
 * body's expectedVersion when one is sent. Status moves from draft to scheduled on confirm and
 * from scheduled to reaching on start, and any step save sets it back to draft. preview builds
 * candidates from customers, vehicles and orders, filters them through matches, and fills each
 * variant's {field} placeholders through render.
 */
final class ApdmWizardRoutes {
    private ApdmWizardRoutes() {}

    private static final Set<String> KINDS = Set.of("win_back", "maintenance_due", "promotion", "greeting");
    private static final Set<String> STEPS = Set.of("basics", "audience", "content", "schedule");
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^{}]+)}");

    static void register(Router r) {
        r.on("GET", "/api/apdm/campaigns/wizard-options", ApdmWizardRoutes::options);
        r.on("POST", "/api/apdm/campaigns", c -> {
            JsonObject body = c.json();
            String kind = Store.text(body, "kind");
            if (!KINDS.contains(kind)) throw ApiError.bad("invalid_request_body", "活动类型无效");
            return view(create(c, kind, Store.text(body, "title"), Store.text(body, "mode")));
        });
        r.on("PUT", "/api/apdm/campaigns/{campaignId}/wizard-steps/{step}", c -> {
            JsonObject k = editable(c), body = c.json(), data = body.getAsJsonObject("data");
            String step = c.param("step");
            if (!STEPS.contains(step) || data == null) throw ApiError.bad("invalid_request_body", "无效的步骤");
            JsonObject d = k.getAsJsonObject("draft");
            switch (step) {
                case "basics" -> {
                    String kind = Store.text(data, "kind");
                    if (!KINDS.contains(kind)) throw ApiError.bad("invalid_request_body", "活动类型无效");
                    boolean changed = !kind.equals(Store.text(d, "kind"));
                    String title = Store.text(data, "title");
                    if (title == null || title.isBlank()) data.addProperty("title", KIND_TITLES.get(kind));
                    for (String f : new String[] {"title", "kind", "mode"}) { d.add(f, data.get(f)); k.add(f, data.get(f)); }
                    // A new kind starts from that kind's audience rule and reminder policy.
                    if (changed) {
                        JsonObject fresh = definition(k);
                        d.add("audience", fresh.get("audience"));
                        d.add("policy", fresh.get("policy"));
                    }
                }
                case "audience" -> {
                    JsonObject audience = new JsonObject();
                    audience.add("rule", data.get("rule"));
                    audience.add("sources", data.get("sources"));
                    d.add("audience", audience);
                }
                case "content" -> {
                    JsonArray variants = data.getAsJsonArray("variants");
                    if (variants == null || variants.size() < 3 || variants.size() > 5)
                        throw ApiError.bad("invalid_variants", "请填写 3–5 条文案");
                    String coupon = Store.text(data, "couponCampaignId");
                    if (coupon != null && c.store.all("apdmCouponCampaigns", x -> coupon.equals(Store.text(x, "id"))
                            && Store.text(x, "storeId").equals(Store.text(k, "storeId"))).isEmpty())
                        throw ApiError.notFound("apdmCouponCampaigns/" + coupon);
                    for (String f : new String[] {"content", "couponCampaignId", "posterTemplateAttachmentId", "variants"}) d.add(f, data.get(f));
                }
                default -> {
                    for (String f : new String[] {"schedule", "policy", "reviewEnabled"}) d.add(f, data.get(f));
                }
            }
            // Any saved change needs a fresh confirmation.
            k.addProperty("status", "draft");
            return view(bump(k));
        });
        r.on("GET", "/api/apdm/campaigns/{campaignId}/preview", c -> {
            JsonObject k = editable(c);
            if (!String.valueOf(ApdmRoutes.number(k, "version")).equals(c.query.get("expectedVersion")))
                throw new ApiError(409, "campaign_version_changed", "活动已变化，请刷新");
            return preview(c, k);
        });
        r.on("POST", "/api/apdm/campaigns/{campaignId}/confirm", c -> {
            JsonObject k = editable(c);
            if (!"draft".equals(Store.text(k, "status"))) throw new ApiError(409, "campaign_state_invalid", "活动当前状态不能确认");
            int n = k.getAsJsonObject("draft").getAsJsonArray("variants").size();
            if (n < 3 || n > 5) throw new ApiError(409, "invalid_variants", "请先保存 3–5 条文案");
            k.addProperty("status", "scheduled");
            return view(bump(k));
        });
        r.on("POST", "/api/apdm/campaigns/{campaignId}/start", c -> {
            JsonObject k = editable(c);
            if (!"scheduled".equals(Store.text(k, "status"))) throw new ApiError(409, "campaign_state_invalid", "活动需先确认");
            JsonObject schedule = k.getAsJsonObject("draft").getAsJsonObject("schedule");
            String startAt = Store.text(schedule, "startAt");
            k.addProperty("status", "reaching");
            k.addProperty("startAt", startAt == null ? Store.now() : startAt);
            k.add("endAt", schedule.get("endAt"));
            k.addProperty("audience", audience(c, k).size());
            bump(k);
            JsonObject out = new JsonObject();
            out.addProperty("campaignId", Store.text(k, "id"));
            out.addProperty("version", ApdmRoutes.number(k, "version"));
            out.addProperty("status", "reaching");
            return out;
        });
        r.on("POST", "/api/ai/apdm/campaigns/{campaignId}/variant-proposals", c -> {
            JsonObject k = editable(c), body = c.json();
            ApdmRoutes.expectVersion(k, body);
            String wish = String.valueOf(Store.text(body, "instructions")).trim();
            String extra = wish.isEmpty() || "null".equals(wish) ? "" : wish + "。";
            String title = Store.text(k, "title");
            JsonArray variants = new JsonArray();
            for (String text : new String[] {
                    "{customerName}您好，{storeName}的「" + title + "」开始了，欢迎带{plateNo}到店看看。" + extra,
                    "{customerName}，您的爱车{plateNo}上次到店是{lastVisitDate}，{storeName}随时为您服务。" + extra,
                    "您好，{storeName}提醒您：「" + title + "」进行中，回复本消息即可预约。" + extra}) {
                JsonObject v = new JsonObject();
                v.addProperty("text", text);
                v.add("requiredFields", placeholders(text));
                v.add("applicability", JsonNull.INSTANCE);
                variants.add(v);
            }
            JsonObject out = new JsonObject();
            out.addProperty("campaignId", Store.text(k, "id"));
            out.addProperty("version", ApdmRoutes.number(k, "version"));
            out.addProperty("requiresConfirmation", true);
            out.add("variants", variants);
            return out;
        });
    }

    /** A new draft campaign of the member's store; its id has the shape the app checks (apc_ and 26 letters or digits). */
    private static JsonObject create(Call c, String kind, String title, String mode) {
        JsonObject k = new JsonObject();
        k.addProperty("id", String.format("apc_%026d", c.store.all("apdmCampaigns", x -> true).size() + 1));
        k.add("storeId", c.member.get("storeId"));
        k.addProperty("title", title == null || title.isBlank() ? KIND_TITLES.get(kind) : title);
        k.addProperty("kind", kind);
        k.addProperty("mode", mode == null ? ("maintenance_due".equals(kind) ? "ongoing" : "one_shot") : mode);
        k.addProperty("status", "draft");
        k.addProperty("version", 1);
        k.add("draft", definition(k));
        return c.store.insert("apdmCampaigns", k);
    }

    /**
     * The marketing assistant's reply to a chat message (no language model runs here): a draft campaign of the kind
     * the message names, tied to the chat session, and its preview card.
     */
    static String chatDraft(Call c, String message, String sessionId) {
        String kind = message.contains("到期") ? "maintenance_due" : message.contains("问候") ? "greeting"
                : message.contains("没到店") || message.contains("未到店") ? "win_back" : "promotion";
        JsonObject k = create(c, kind, null, null);
        k.addProperty("sessionId", sessionId);
        JsonObject ref = new JsonObject();
        ref.addProperty("campaignId", Store.text(k, "id"));
        ref.addProperty("expectedVersion", 1);
        return "已按你的描述起好「" + Store.text(k, "title") + "」活动草稿，核对后再启动：\n\n```apdm_campaign_preview\n" + ref + "\n```\n";
    }

    private static final java.util.Map<String, String> KIND_TITLES = java.util.Map.of(
            "win_back", "老客户唤回", "maintenance_due", "保养到期提醒", "promotion", "优惠活动", "greeting", "节日问候");

    /** The store's active coupon campaigns, limit at a time after afterCouponCampaignId. */
    private static Object options(Call c) {
        String storeId = Store.text(c.member, "storeId");
        List<JsonObject> all = c.store.all("apdmCouponCampaigns",
                x -> storeId.equals(Store.text(x, "storeId")) && "active".equals(Store.text(x, "status")));
        int limit = Integer.parseInt(c.query.getOrDefault("limit", "30"));
        String after = c.query.get("afterCouponCampaignId");
        int start = 0;
        if (after != null) for (int i = 0; i < all.size(); i++) if (after.equals(Store.text(all.get(i), "id"))) start = i + 1;
        JsonObject shop = c.store.find("stores", "id", storeId);
        JsonArray coupons = new JsonArray();
        for (int i = start; i < all.size() && coupons.size() < limit; i++) {
            JsonObject x = all.get(i), out = new JsonObject();
            for (String f : new String[] {"id", "title", "description", "startsAt", "endsAt", "items"}) out.add(f, x.get(f));
            out.addProperty("brandName", Store.text(shop, "name"));
            coupons.add(out);
        }
        JsonObject out = new JsonObject();
        // The store's own customers and visits are the platform's data.
        out.addProperty("platformAvailable", !c.store.all("customers", x -> storeId.equals(Store.text(x, "storeId"))).isEmpty());
        out.add("coupons", coupons);
        if (start + coupons.size() < all.size()) out.addProperty("nextAfterCouponCampaignId", Store.text(all.get(start + coupons.size() - 1), "id"));
        return out;
    }

    /** A new campaign's definition: the kind's audience rule, no content, a 09:00–20:00 window and the usual policy. */
    private static JsonObject definition(JsonObject k) {
        String kind = Store.text(k, "kind");
        JsonObject rule = new JsonObject();
        switch (kind) {
            case "win_back" -> { rule.addProperty("kind", kind); rule.addProperty("idleMonths", 10); }
            case "maintenance_due" -> { rule.addProperty("kind", kind); rule.addProperty("withinDays", 14); rule.addProperty("overdueUpToDays", 60); }
            default -> rule.addProperty("kind", "all_reachable");
        }
        JsonObject audience = new JsonObject(), content = new JsonObject(), schedule = new JsonObject(), window = new JsonObject(), policy = new JsonObject();
        audience.add("rule", rule);
        audience.add("sources", new JsonArray());
        content.add("imageAttachmentIds", new JsonArray());
        content.addProperty("couponLinkCard", false);
        window.addProperty("from", "09:00");
        window.addProperty("to", "20:00");
        schedule.add("dailyWindow", window);
        JsonArray delays = new JsonArray();
        if (!"greeting".equals(kind)) delays.add(3);
        policy.add("followUpDelaysDays", delays);
        policy.addProperty("lateFollowUpGraceDays", 1);
        policy.addProperty("crossCampaignCooldownDays", 14);
        policy.addProperty("conversationWindowDays", 7);
        JsonObject d = new JsonObject();
        for (String f : new String[] {"title", "kind", "mode"}) d.add(f, k.get(f));
        d.add("audience", audience);
        d.add("content", content);
        d.addProperty("reviewEnabled", true);
        d.add("schedule", schedule);
        d.add("policy", policy);
        d.add("variants", new JsonArray());
        return d;
    }

    /** The campaign as the wizard reads it: id, version and status with its definition. */
    private static JsonObject view(JsonObject k) {
        JsonObject out = k.getAsJsonObject("draft").deepCopy();
        out.addProperty("id", Store.text(k, "id"));
        out.addProperty("version", ApdmRoutes.number(k, "version"));
        out.addProperty("status", Store.text(k, "status"));
        return out;
    }

    private static JsonObject bump(JsonObject k) {
        k.addProperty("version", ApdmRoutes.number(k, "version") + 1);
        k.addProperty("updatedAt", Store.now());
        return k;
    }

    /** The store's campaign, editable by a manager or marketer only. */
    private static JsonObject editable(Call c) {
        JsonObject k = ApdmRoutes.campaign(c);
        String role = String.valueOf(Store.text(c.member, "role"));
        if (!role.contains("manager") && !role.contains("marketer") && !role.contains("admin"))
            throw new ApiError(403, "forbidden", "没有活动管理权限");
        if (!k.has("draft")) throw new ApiError(409, "campaign_state_invalid", "活动没有可编辑的内容");
        if (c.exchange.getRequestMethod().equals("POST") || c.exchange.getRequestMethod().equals("PUT")) {
            JsonObject body = c.json();
            if (body != null && body.has("expectedVersion")) ApdmRoutes.expectVersion(k, body);
        }
        return k;
    }

    /** A candidate of the store: a customer's vehicle with the facts a message can use, and why it is left out. */
    private record Candidate(JsonObject facts, String excluded, boolean known) {}

    /** The store's customers' vehicles that the campaign's rule takes in, in plate order. */
    private static List<Candidate> audience(Call c, JsonObject k) {
        JsonObject rule = k.getAsJsonObject("draft").getAsJsonObject("audience").getAsJsonObject("rule");
        String storeId = Store.text(k, "storeId");
        JsonObject shop = c.store.find("stores", "id", storeId);
        List<Candidate> out = new ArrayList<>();
        for (JsonObject customer : c.store.all("customers", x -> storeId.equals(Store.text(x, "storeId")))) {
            for (JsonObject v : c.store.all("vehicles", x -> Store.text(customer, "id").equals(Store.text(x, "customerId")))) {
                String plate = Store.text(v, "licensePlateNo");
                List<JsonObject> orders = c.store.all("orders", o -> plate.equals(Store.text(o, "licensePlateNo")) && storeId.equals(Store.text(o, "storeId")));
                String last = null;
                boolean open = false;
                for (JsonObject o : orders) {
                    String at = Store.text(o, "createdAt");
                    if (at != null && (last == null || at.compareTo(last) > 0)) last = at;
                    open |= !"finished".equals(Store.text(o, "status")) && !"cancelled".equals(Store.text(o, "status"));
                }
                JsonObject facts = new JsonObject();
                facts.addProperty("customerName", Store.text(customer, "name"));
                facts.addProperty("customerPhone", Store.text(customer, "mobile"));
                facts.addProperty("vehicleBrandModel", Store.text(v, "vehicleName"));
                facts.addProperty("plateNo", plate);
                facts.addProperty("visitCount", orders.size());
                if (last != null) { facts.addProperty("lastVisitAt", last); facts.addProperty("lastVisitDate", last.substring(0, 10)); }
                facts.addProperty("storeName", Store.text(shop, "name"));
                if (!matches(rule, facts, last)) continue;
                JsonObject x = c.store.find("apdmRecipients", "licensePlateNo", plate);
                String excluded = x != null && x.has("doNotContact") && x.get("doNotContact").getAsBoolean() ? "do_not_contact"
                        : open ? "open_order" : null;
                out.add(new Candidate(facts, excluded, Store.text(customer, "mobile") != null));
            }
        }
        out.sort(java.util.Comparator.comparing(x -> Store.text(x.facts, "plateNo")));
        return out;
    }

    private static boolean matches(JsonObject rule, JsonObject facts, String lastVisit) {
        String kind = String.valueOf(Store.text(rule, "kind"));
        Instant now = Instant.now();
        switch (kind) {
            case "win_back": {
                long months = rule.has("idleMonths") ? rule.get("idleMonths").getAsLong() : 0;
                return lastVisit != null && Instant.parse(lastVisit).isBefore(now.minus(months * 30, ChronoUnit.DAYS));
            }
            case "plates":
                return rule.has("plates") && rule.getAsJsonArray("plates").contains(new JsonPrimitive(Store.text(facts, "plateNo")));
            case "custom": {
                for (JsonElement e : rule.getAsJsonArray("conditions")) {
                    JsonObject cond = e.getAsJsonObject();
                    String have = Store.text(facts, Store.text(cond, "field")), want = String.valueOf(Store.text(cond, "value"));
                    boolean ok = switch (String.valueOf(Store.text(cond, "operator"))) {
                        case "equals" -> want.equals(have);
                        case "contains" -> have != null && have.contains(want);
                        case "gte" -> have != null && Double.parseDouble(have) >= Double.parseDouble(want);
                        case "lte" -> have != null && Double.parseDouble(have) <= Double.parseDouble(want);
                        case "before" -> have != null && have.compareTo(want) < 0;
                        case "after" -> have != null && have.compareTo(want) > 0;
                        default -> false;
                    };
                    if (!ok) return false;
                }
                return true;
            }
            // No due dates are known here: nobody is due for maintenance.
            case "maintenance_due":
                return false;
            default:
                return true;
        }
    }

    private static JsonArray placeholders(String text) {
        JsonArray out = new JsonArray();
        Matcher m = PLACEHOLDER.matcher(text);
        while (m.find()) if (!out.contains(new JsonPrimitive(m.group(1)))) out.add(m.group(1));
        return out;
    }

    /** The variant's text for these facts; null when a field it needs is unknown, with the missing ones added. */
    private static String render(String text, JsonObject facts, JsonArray missing) {
        Matcher m = PLACEHOLDER.matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String value = Store.text(facts, m.group(1));
            if (value == null) { if (!missing.contains(new JsonPrimitive(m.group(1)))) missing.add(m.group(1)); continue; }
            m.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        m.appendTail(out);
        return missing.isEmpty() ? out.toString() : null;
    }

    /** Who the campaign would reach now, who it leaves out and why, each variant on a real customer, and the warnings. */
    private static JsonObject preview(Call c, JsonObject k) {
        List<Candidate> all = audience(c, k);
        List<Candidate> in = all.stream().filter(x -> x.excluded == null).toList();
        JsonObject d = k.getAsJsonObject("draft");
        JsonArray variants = d.getAsJsonArray("variants");
        JsonObject counts = new JsonObject();
        counts.addProperty("total", all.size());
        counts.addProperty("known", in.stream().filter(x -> x.known).count());
        counts.addProperty("unconfirmed", in.stream().filter(x -> !x.known).count());
        counts.addProperty("excluded", all.size() - in.size());
        JsonObject reasons = new JsonObject();
        for (Candidate x : all) if (x.excluded != null) reasons.addProperty(x.excluded, (reasons.has(x.excluded) ? reasons.get(x.excluded).getAsInt() : 0) + 1);
        JsonArray exclusions = new JsonArray();
        for (String reason : reasons.keySet()) {
            JsonObject r = new JsonObject();
            r.addProperty("reason", reason);
            r.add("count", reasons.get(reason));
            exclusions.add(r);
        }
        counts.add("exclusionReasons", exclusions);
        JsonArray examples = new JsonArray(), samples = new JsonArray();
        for (int i = 0; i < variants.size(); i++) {
            String text = Store.text(variants.get(i).getAsJsonObject(), "text");
            JsonObject ex = new JsonObject();
            ex.addProperty("variantIndex", i);
            JsonArray missing = new JsonArray();
            for (Candidate x : in) {
                missing = new JsonArray();
                String out = render(text, x.facts, missing);
                if (out == null) continue;
                ex.add("candidate", candidate(x));
                ex.addProperty("text", out);
                ex.addProperty("applicabilityMatches", true);
                break;
            }
            ex.addProperty("kind", ex.has("text") ? "ready" : "unavailable");
            if (!ex.has("text")) ex.add("missingFields", missing);
            examples.add(ex);
        }
        for (int i = 0; i < in.size() && samples.size() < 3; i++) {
            Candidate x = in.get(i);
            JsonObject s = new JsonObject();
            s.add("candidate", candidate(x));
            JsonArray messages = new JsonArray();
            for (int j = 0; j < variants.size() && messages.isEmpty(); j++) {
                String out = render(Store.text(variants.get((i + j) % variants.size()).getAsJsonObject(), "text"), x.facts, new JsonArray());
                if (out == null) continue;
                JsonObject m = new JsonObject();
                m.addProperty("kind", "text");
                m.addProperty("text", out);
                messages.add(m);
                s.addProperty("variantId", String.valueOf((i + j) % variants.size()));
            }
            s.addProperty("kind", messages.isEmpty() ? "unavailable" : "ready");
            s.add("messages", messages);
            samples.add(s);
        }
        String storeId = Store.text(k, "storeId");
        int live = 0, throttled = 0;
        for (JsonObject a : c.store.all("apdmSendingAccounts", a -> storeId.equals(Store.text(a, "storeId")))) {
            if ("live".equals(Store.text(a, "status"))) live++;
            if ("throttled".equals(Store.text(a, "status"))) throttled++;
        }
        JsonObject capacity = new JsonObject();
        capacity.addProperty("liveAccounts", live);
        capacity.addProperty("throttledAccounts", throttled);
        JsonObject schedule = d.getAsJsonObject("schedule");
        String startAt = Store.text(schedule, "startAt"), endAt = Store.text(schedule, "endAt");
        JsonArray warnings = new JsonArray();
        if (startAt == null) warnings.add("start_required");
        if (endAt != null && Instant.parse(endAt).isBefore(Instant.now())) warnings.add("window_expired");
        if (live == 0) warnings.add("no_live_accounts");
        if (throttled > 0) warnings.add("accounts_throttled");
        JsonObject out = new JsonObject();
        out.add("campaign", view(k));
        out.addProperty("asOf", Store.now());
        out.add("counts", counts);
        out.add("samples", samples);
        out.add("variantExamples", examples);
        out.add("capacity", capacity);
        // With a daily cap and both ends known, the window holds at most cap × days sends.
        if (schedule.has("dailyCap") && !schedule.get("dailyCap").isJsonNull() && startAt != null && endAt != null) {
            long days = Math.max(1, ChronoUnit.DAYS.between(Instant.parse(startAt), Instant.parse(endAt)) + 1);
            out.addProperty("scheduledCapacityUpperBound", days * schedule.get("dailyCap").getAsInt());
        }
        out.add("warnings", warnings);
        return out;
    }

    private static JsonObject candidate(Candidate x) {
        JsonObject out = new JsonObject();
        out.addProperty("licensePlateNo", Store.text(x.facts, "plateNo"));
        out.add("facts", x.facts);
        out.addProperty("knownReachable", x.known);
        return out;
    }
}
