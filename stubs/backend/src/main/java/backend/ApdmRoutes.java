// Backend stand-in (stubs/backend): the APDM part's endpoints (gateway.example /api/apdm/...): coupon scan and batch
// redemption over the seed's "apdmCoupons", reply-draft review (read, send, discard) over "apdmDrafts", the marketing
// dashboard and a campaign's detail, report, leads, recipients and controls over "apdmCampaigns", "apdmRecipients" and
// "apdmCampaignLeads", AI attachments (/api/ai/attachments, a CSV kept as text) and customer imports ("apdmImports":
// list, create, read, answer, start, delete; each read moves the server's work one step on). Each record belongs to
// one store; a member sees only its own store's. The campaign wizard's endpoints are in ApdmWizardRoutes. Its seed data is in seed-apdm.json (next to seed.json), merged into the store at start.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class ApdmRoutes {
    private ApdmRoutes() {}

    /** Receipts by request id, so a resent batch redemption is answered with its first receipt. */
    private static final Map<String, JsonObject> RECEIPTS = new HashMap<>();

    static void register(Router r) {
        seed(r.store, Path.of("stubs/backend/seed-apdm.json"));
        ApdmWizardRoutes.register(r);
        r.on("POST", "/api/apdm/coupons/scans", c -> view(coupon(c, c.json())));
        r.on("POST", "/api/apdm/coupons/batch-redemptions", c -> {
            JsonObject body = c.json();
            String requestId = Store.text(body, "requestId");
            synchronized (RECEIPTS) {
                JsonObject done = RECEIPTS.get(requestId);
                if (done != null) return done;
                JsonObject coupon = coupon(c, body);
                JsonObject receipt = new JsonObject();
                receipt.addProperty("couponCampaignId", Store.text(coupon, "couponCampaignId"));
                JsonArray lines = body.getAsJsonArray("lines");
                // Every id asked for must still be claimable on its item; otherwise nothing is redeemed.
                if (!claimable(coupon, lines)) {
                    receipt.addProperty("outcome", "changed");
                    return receipt;
                }
                for (JsonElement l : lines) {
                    JsonObject line = l.getAsJsonObject();
                    JsonObject item = item(coupon, Store.text(line, "itemId"));
                    JsonArray ids = item.getAsJsonArray("claimableCouponIds");
                    for (JsonElement id : line.getAsJsonArray("couponIds")) ids.remove(id);
                    int n = line.getAsJsonArray("couponIds").size();
                    item.addProperty("redeemedQty", item.get("redeemedQty").getAsInt() + n);
                    item.addProperty("remainingQty", ids.size());
                }
                boolean left = false;
                for (JsonElement i : coupon.getAsJsonArray("items"))
                    left |= i.getAsJsonObject().getAsJsonArray("claimableCouponIds").size() > 0;
                if (!left) coupon.addProperty("state", "used_up");
                receipt.addProperty("outcome", "redeemed");
                receipt.addProperty("redeemedAt", Store.now());
                receipt.add("lines", lines);
                RECEIPTS.put(requestId, receipt);
                return receipt;
            }
        });
        r.on("GET", "/api/apdm/campaign-drafts/{draftId}", c -> detail(draft(c)));
        r.on("POST", "/api/apdm/campaign-drafts/{draftId}/send", c -> act(c, "sent"));
        r.on("POST", "/api/apdm/campaign-drafts/{draftId}/discard", c -> act(c, "discarded"));
        r.on("GET", "/api/apdm/campaigns/{campaignId}", c -> campaignDetail(c, campaign(c)));
        r.on("GET", "/api/apdm/campaigns/{campaignId}/report", c -> report(campaign(c)));
        // the AI 总结 of a campaign: no language model runs here, so its three sections are written from its funnel (SSE token..., done)
        r.stream("POST", "/api/ai/apdm/campaigns/{campaignId}/summaries", ApdmRoutes::summaries);
        r.on("GET", "/api/apdm/campaigns/{campaignId}/coupon", c -> {
            JsonObject k = campaign(c);
            JsonObject draft = k.getAsJsonObject("draft");
            JsonObject coupon = draft == null ? null : c.store.find("apdmCouponCampaigns", "id", Store.text(draft, "couponCampaignId"));
            if (coupon == null) throw ApiError.notFound("apdmCampaigns/" + Store.text(k, "id") + "/coupon");
            JsonObject out = coupon.deepCopy();
            // Redemptions are counted from the customers' coupons of this coupon campaign.
            int redeemed = 0;
            for (JsonObject x : c.store.all("apdmCoupons", x -> Store.text(coupon, "id").equals(Store.text(x, "couponCampaignId"))))
                for (JsonElement i : x.getAsJsonArray("items")) redeemed += i.getAsJsonObject().get("redeemedQty").getAsInt();
            out.addProperty("redeemedCount", redeemed);
            return out;
        });

        r.on("GET", "/api/apdm/campaigns/{campaignId}/leads", c -> {
            JsonArray rows = new JsonArray();
            for (JsonObject l : c.store.all("apdmCampaignLeads", l -> c.param("campaignId").equals(Store.text(l, "campaignId")))) {
                JsonObject row = l.deepCopy();
                row.remove("campaignId");
                rows.add(row);
            }
            JsonObject out = new JsonObject();
            out.add("rows", rows);
            out.addProperty("total", rows.size());
            return out;
        });
        r.on("GET", "/api/apdm/campaigns/{campaignId}/recipients", ApdmRoutes::recipients);
        r.on("GET", "/api/apdm/campaign-drafts", c -> {
            String storeId = Store.text(c.member, "storeId");
            String campaignId = c.query.get("campaignId"), status = c.query.get("status");
            JsonArray rows = new JsonArray();
            for (JsonObject d : c.store.all("apdmDrafts", d -> storeId.equals(Store.text(d, "storeId"))
                    && (campaignId == null || campaignId.equals(Store.text(d, "campaignId")))
                    && (status == null || status.equals(Store.text(d, "status")))))
                rows.add(detail(d).getAsJsonObject("draft"));
            JsonObject out = new JsonObject();
            out.add("rows", rows);
            return out;
        });
        r.on("POST", "/api/apdm/campaigns/{campaignId}/pause", c -> control(c, Set.of("reaching", "scheduled"), "paused"));
        r.on("POST", "/api/apdm/campaigns/{campaignId}/resume", c -> control(c, Set.of("paused"), "reaching"));
        r.on("POST", "/api/apdm/campaigns/{campaignId}/end", c -> control(c, RUNNING, "ended"));
        r.on("POST", "/api/apdm/campaigns/{campaignId}/recipients/{recipientId}/arrival", c -> {
            JsonObject k = campaign(c), x = recipient(c, k);
            expectVersion(k, c.json());
            if (!"replied".equals(Store.text(x, "outreachState")) && !"engaged".equals(Store.text(x, "outreachState")))
                throw new ApiError(409, "recipient_state_invalid", "客户当前状态不能标记到店");
            x.addProperty("outreachState", "converted");
            x.addProperty("convertedAt", Store.now());
            if (Store.text(x, "leadId") == null) x.addProperty("leadId", "lead-" + Store.text(x, "id"));
            k.addProperty("converted", number(k, "converted") + 1);
            JsonObject out = new JsonObject();
            out.addProperty("campaignId", Store.text(k, "id"));
            out.addProperty("version", number(k, "version"));
            out.addProperty("recipientId", Store.text(x, "id"));
            for (String f : new String[] {"leadId", "outreachState", "convertedAt"}) out.add(f, x.get(f));
            return out;
        });
        r.on("POST", "/api/apdm/campaigns/{campaignId}/recipients/{recipientId}/resume", c -> {
            JsonObject k = campaign(c), x = recipient(c, k), body = c.json();
            expectVersion(k, body);
            // A retry is for the send the app saw failing; a newer attempt or send changes nothing.
            boolean same = number(x, "attempt") == body.get("expectedAttempt").getAsInt()
                    && number(x, "sendSeq") == body.get("expectedSendSeq").getAsInt();
            if (same) {
                x.addProperty("reachability", "pending");
                x.addProperty("sendState", "queued");
                x.addProperty("attempt", number(x, "attempt") + 1);
                x.remove("failureReason");
            }
            JsonObject out = new JsonObject();
            out.addProperty("campaignId", Store.text(k, "id"));
            out.addProperty("version", number(k, "version"));
            out.addProperty("outcome", same ? "resumed" : "unchanged");
            out.addProperty("changedRecipients", same ? 1 : 0);
            return out;
        });
        r.on("DELETE", "/api/apdm/campaigns/{campaignId}/recipients/{recipientId}/do-not-contact", c -> {
            JsonObject k = campaign(c), x = recipient(c, k), body = c.json();
            expectVersion(k, body);
            if (!String.valueOf(Store.text(x, "contactFingerprint")).equals(Store.text(body, "expectedContactFingerprint")))
                throw new ApiError(409, "contact_changed", "客户的联系状态已变化，请刷新");
            x.addProperty("doNotContact", false);
            x.addProperty("contactFingerprint", sha256(Store.text(x, "id") + Store.now()));
            JsonObject out = new JsonObject();
            out.addProperty("campaignId", Store.text(k, "id"));
            out.addProperty("version", number(k, "version"));
            out.addProperty("recipientId", Store.text(x, "id"));
            out.addProperty("doNotContact", false);
            out.add("contactFingerprint", x.get("contactFingerprint"));
            return out;
        });
        r.on("GET", "/api/apdm/dashboard", ApdmRoutes::dashboard);
        r.on("POST", "/api/ai/attachments", c -> {
            String type = c.exchange.getRequestHeaders().getFirst("Content-Type");
            int b = type == null ? -1 : type.indexOf("boundary=");
            if (b < 0) throw ApiError.bad("invalid_request_body", "请上传文件");
            String[] file = filePart(new String(c.raw, StandardCharsets.UTF_8), "--" + type.substring(b + 9).replace("\"", ""));
            if (file == null || file[2].isEmpty()) throw ApiError.bad("invalid_request_body", "请上传文件");
            JsonObject a = new JsonObject();
            a.addProperty("id", "att_" + (c.store.all("aiAttachments", x -> true).size() + 1));
            a.addProperty("fileName", file[0]);
            a.addProperty("mimeType", file[1]);
            a.addProperty("sizeBytes", file[2].getBytes(StandardCharsets.UTF_8).length);
            a.addProperty("sha256", sha256(file[2]));
            a.addProperty("text", file[2]);
            c.store.insert("aiAttachments", a);
            JsonObject out = a.deepCopy();
            out.remove("text");
            out.remove("createdAt");
            out.remove("updatedAt");
            return out;
        });
        r.on("GET", "/api/apdm/imports", ApdmRoutes::imports);
        r.on("POST", "/api/apdm/imports", c -> {
            JsonObject file = c.store.find("aiAttachments", "id", Store.text(c.json(), "attachmentId"));
            if (file == null) throw ApiError.notFound("aiAttachments/" + Store.text(c.json(), "attachmentId"));
            JsonObject k = new JsonObject();
            k.addProperty("id", "pdi_" + (c.store.all("apdmImports", i -> true).size() + 1));
            k.add("storeId", c.member.get("storeId"));
            k.addProperty("attachmentId", Store.text(file, "id"));
            k.add("file", file.deepCopy());
            k.addProperty("fileName", Store.text(file, "fileName"));
            k.addProperty("status", "uploaded");
            return importView(c.store.insert("apdmImports", k));
        });
        r.on("GET", "/api/apdm/imports/{importId}", c -> importView(advance(importOf(c))));
        r.on("DELETE", "/api/apdm/imports/{importId}", c -> {
            JsonObject k = importOf(c);
            k.addProperty("status", "deleted");
            return importView(k);
        });
        r.on("POST", "/api/apdm/imports/{importId}/answers", c -> {
            JsonObject k = importOf(c);
            if (!"needs_answer".equals(Store.text(k, "status"))) throw new ApiError(409, "import_not_waiting", "这次导入不需要回答");
            JsonObject answers = c.json().getAsJsonObject("answers");
            JsonObject question = k.getAsJsonObject("question");
            // Every gap needs a column that fits it, and no column answers two gaps.
            Set<String> used = new HashSet<>();
            for (JsonElement gap : question.getAsJsonArray("gaps")) {
                JsonElement col = answers == null ? null : answers.get(gap.getAsString());
                if (col == null || !used.add(col.getAsString()) || !fits(question, col.getAsInt(), gap.getAsString()))
                    throw ApiError.bad("invalid_answers", "请为每一项选择对应的列");
            }
            question.add("answers", answers);
            JsonObject file = storeFile(k);
            if (file != null) k.add("outcome", outcome(Store.text(file, "text"), answers.get("plate").getAsInt(), answers.get("service_date").getAsInt()));
            k.addProperty("status", "ready");
            return importView(k);
        });
        r.on("POST", "/api/apdm/imports/{importId}/start", c -> {
            JsonObject k = importOf(c);
            String status = Store.text(k, "status");
            if (!"ready".equals(status) && !("failed".equals(status) && "publication".equals(Store.text(k, "failure"))))
                throw new ApiError(409, "import_not_ready", "这次导入还不能开始");
            k.addProperty("status", "publishing");
            k.addProperty("requestKey", Store.text(c.json(), "requestKey"));
            return importView(k);
        });
    }

    /**
     * The store's campaigns that are still running, plus those that ended within the period (7d, 30d or all), with
     * their funnels summed, the leads, and what needs attention: pending reply drafts, unhandled leads, customers a
     * campaign could not reach, and running campaigns without a live sending account.
     */
    private static Object dashboard(Call c) {
        String storeId = Store.text(c.member, "storeId");
        String period = c.query.getOrDefault("period", "30d");
        java.time.Instant now = java.time.Instant.now();
        java.time.Instant from = "7d".equals(period) ? now.minus(java.time.Duration.ofDays(7))
                : "30d".equals(period) ? now.minus(java.time.Duration.ofDays(30)) : null;
        JsonArray campaigns = new JsonArray();
        JsonObject funnel = new JsonObject();
        for (String n : METRICS) funnel.addProperty(n, 0);
        int leads = 0, newLeads = 0;
        boolean blocked = false;
        JsonArray undelivered = new JsonArray();
        for (JsonObject k : c.store.all("apdmCampaigns", k -> storeId.equals(Store.text(k, "storeId")))) {
            String status = Store.text(k, "status");
            boolean running = RUNNING.contains(status);
            String endAt = Store.text(k, "endAt");
            if (!running && (endAt == null || from != null && java.time.Instant.parse(endAt).isBefore(from))) continue;
            JsonObject summary = new JsonObject();
            for (String f : new String[] {"id", "title", "kind", "mode", "status", "version", "startAt", "endAt", "nextSendAt", "createdAt"})
                if (k.has(f)) summary.add(f, k.get(f));
            JsonObject metrics = new JsonObject();
            for (String n : METRICS) {
                int v = number(k, n);
                metrics.addProperty(n, v);
                funnel.addProperty(n, funnel.get(n).getAsInt() + v);
            }
            JsonObject board = new JsonObject();
            board.add("summary", summary);
            board.add("funnel", metrics);
            board.addProperty("attempted", number(k, "attempted"));
            board.addProperty("leads", number(k, "leads"));
            board.addProperty("newLeads", number(k, "newLeads"));
            campaigns.add(board);
            leads += number(k, "leads");
            newLeads += number(k, "newLeads");
            if (running && number(k, "unreachable") > 0) {
                JsonObject u = new JsonObject();
                u.addProperty("campaignId", Store.text(k, "id"));
                u.addProperty("title", Store.text(k, "title"));
                u.addProperty("count", number(k, "unreachable"));
                undelivered.add(u);
            }
            blocked |= "reaching".equals(status) && k.has("liveSendingAccounts") && number(k, "liveSendingAccounts") == 0;
        }
        int reviews = c.store.all("apdmDrafts", d -> storeId.equals(Store.text(d, "storeId")) && "pending".equals(Store.text(d, "status"))).size();
        JsonObject todo = new JsonObject();
        todo.addProperty("pendingReviews", reviews);
        todo.addProperty("unhandledLeads", newLeads);
        todo.add("undelivered", undelivered);
        todo.addProperty("sendingBlocked", blocked);
        JsonObject out = new JsonObject();
        out.addProperty("period", period);
        if (from != null) out.addProperty("from", from.toString());
        out.addProperty("to", now.toString());
        out.addProperty("scope", "full");
        out.add("campaigns", campaigns);
        out.add("funnel", funnel);
        out.addProperty("leads", leads);
        out.add("todo", todo);
        return out;
    }

    static JsonObject campaign(Call c) {
        JsonObject k = c.store.find("apdmCampaigns", "id", c.param("campaignId"));
        if (k == null || !Store.text(k, "storeId").equals(Store.text(c.member, "storeId")))
            throw ApiError.notFound("apdmCampaigns/" + c.param("campaignId"));
        return k;
    }

    private static JsonObject summary(JsonObject k) {
        JsonObject summary = new JsonObject();
        for (String f : new String[] {"id", "title", "kind", "mode", "status", "version", "startAt", "endAt", "nextSendAt", "createdAt"})
            if (k.has(f)) summary.add(f, k.get(f));
        return summary;
    }

    private static JsonObject metrics(JsonObject k) {
        JsonObject m = new JsonObject();
        for (String n : METRICS) m.addProperty(n, number(k, n));
        return m;
    }

    /** The campaign as its detail page reads it; managers and marketers may control it. */
    private static JsonObject campaignDetail(Call c, JsonObject k) {
        JsonObject out = new JsonObject();
        out.add("summary", summary(k));
        out.addProperty("ownerName", Store.text(c.member, "name"));
        out.addProperty("liveSendingAccounts", number(k, "liveSendingAccounts"));
        JsonObject counts = new JsonObject();
        counts.addProperty("total", number(k, "audience"));
        for (String n : new String[] {"reached", "replied", "converted", "unreachable", "unconfirmed"}) counts.addProperty(n, number(k, n));
        out.add("counts", counts);
        String role = String.valueOf(Store.text(c.member, "role"));
        boolean manage = role.contains("manager") || role.contains("marketer") || role.contains("admin");
        JsonObject capabilities = new JsonObject();
        capabilities.addProperty("manageCampaign", manage);
        capabilities.addProperty("resumeAll", manage);
        out.add("capabilities", capabilities);
        out.addProperty("scope", manage ? "full" : "assigned");
        // The campaign's definition is shown only with the full scope.
        if (manage && k.has("draft")) out.add("draft", k.get("draft"));
        return out;
    }

    private static Object summaries(Call c) throws Exception {
        JsonObject done = new JsonObject();
        JsonArray sections = new JsonArray();
        synchronized (c.store) {
            JsonObject k = campaign(c);
            int audience = number(k, "audience"), reached = number(k, "reached"), replied = number(k, "replied");
            String[][] texts = {
                {"effect", "共 " + audience + " 位客户，已触达 " + reached + " 位（" + percent(reached, audience) + "），回复 "
                        + replied + " 位（" + percent(replied, reached) + "）。"},
                {"outcome", "预约 " + number(k, "booked") + " 位，到店成交 " + number(k, "converted") + " 位，核销 " + number(k, "redeemed") + " 张券。"},
                {"outlook", RUNNING.contains(Store.text(k, "status"))
                        ? "活动进行中，还有 " + number(k, "noResponse") + " 位客户未回复，可跟进提醒。"
                        : "活动已结束，未回复的 " + number(k, "noResponse") + " 位客户可放入下一次活动。"}};
            for (String[] t : texts) {
                JsonObject sec = new JsonObject();
                sec.addProperty("kind", t[0]);
                sec.addProperty("text", t[1]);
                sections.add(sec);
            }
            done.addProperty("campaignId", Store.text(k, "id"));
            done.addProperty("factsHash", Integer.toHexString(metrics(k).toString().hashCode()));
            done.add("sections", sections);
            done.addProperty("generatedAt", Store.now());
            done.addProperty("cached", false);
        }
        c.exchange.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        c.exchange.sendResponseHeaders(200, 0);
        try (java.io.OutputStream out = c.exchange.getResponseBody()) {
            for (JsonElement sec : sections) {
                JsonObject token = new JsonObject();
                token.addProperty("text", Store.text(sec.getAsJsonObject(), "text"));
                out.write(("event: token\ndata: " + token + "\n\n").getBytes(StandardCharsets.UTF_8));
            }
            out.write(("event: done\ndata: " + done + "\n\n").getBytes(StandardCharsets.UTF_8));
        }
        return null;
    }

    private static String percent(int part, int whole) {
        return whole == 0 ? "0%" : Math.round(100.0 * part / whole) + "%";
    }

    private static JsonObject report(JsonObject k) {
        JsonObject out = new JsonObject();
        out.addProperty("campaignId", Store.text(k, "id"));
        for (String f : new String[] {"title", "kind", "status"}) out.add(f, k.get(f));
        out.addProperty("scope", "full");
        out.add("funnel", metrics(k));
        for (String f : new String[] {"variants", "advisors", "days", "sources", "replyThemes"})
            out.add(f, k.has(f) ? k.get(f) : new JsonArray());
        out.add("timing", new JsonObject());
        return out;
    }

    /** The campaign's recipients at its current version, filtered by outreach state, reachability and plate search. */
    private static Object recipients(Call c) {
        JsonObject k = campaign(c);
        int version = number(k, "version");
        if (!String.valueOf(version).equals(c.query.get("expectedVersion")))
            throw new ApiError(409, "campaign_version_changed", "活动已变化，请刷新");
        String outreach = c.query.get("outreachState"), reach = c.query.get("reachability"), search = c.query.get("search");
        java.util.List<JsonObject> all = c.store.all("apdmRecipients", x -> Store.text(k, "id").equals(Store.text(x, "campaignId")));
        JsonObject byState = new JsonObject();
        int undelivered = 0;
        for (JsonObject x : all) {
            String st = Store.text(x, "outreachState");
            byState.addProperty(st, (byState.has(st) ? byState.get(st).getAsInt() : 0) + 1);
            if ("unreachable".equals(Store.text(x, "reachability"))) undelivered++;
        }
        JsonArray rows = new JsonArray();
        for (JsonObject x : all) {
            if (outreach != null && !outreach.equals(Store.text(x, "outreachState"))) continue;
            if (reach != null && !reach.equals(Store.text(x, "reachability"))) continue;
            if (search != null && !search.isEmpty() && !String.valueOf(Store.text(x, "licensePlateNo")).contains(search)) continue;
            JsonObject row = x.deepCopy();
            row.remove("campaignId");
            rows.add(row);
        }
        JsonObject filterCounts = new JsonObject();
        filterCounts.addProperty("all", all.size());
        filterCounts.add("outreachStates", byState);
        filterCounts.addProperty("undelivered", undelivered);
        JsonObject out = new JsonObject();
        out.addProperty("campaignId", Store.text(k, "id"));
        out.addProperty("version", version);
        out.add("rows", rows);
        out.add("filterCounts", filterCounts);
        return out;
    }

    private static JsonObject recipient(Call c, JsonObject k) {
        JsonObject x = c.store.find("apdmRecipients", "id", c.param("recipientId"));
        if (x == null || !Store.text(k, "id").equals(Store.text(x, "campaignId")))
            throw ApiError.notFound("apdmRecipients/" + c.param("recipientId"));
        return x;
    }

    static void expectVersion(JsonObject k, JsonObject body) {
        if (body.get("expectedVersion") == null || number(k, "version") != body.get("expectedVersion").getAsInt())
            throw new ApiError(409, "campaign_version_changed", "活动已变化，请刷新");
    }

    /** Pause, resume or end at the version the app saw; each change moves the version on. */
    private static Object control(Call c, Set<String> from, String to) {
        JsonObject k = campaign(c);
        if (number(k, "version") != c.json().get("expectedVersion").getAsInt())
            throw new ApiError(409, "campaign_version_changed", "活动已变化，请刷新");
        if (!from.contains(Store.text(k, "status"))) throw new ApiError(409, "campaign_state_invalid", "活动当前状态不能这样操作");
        k.addProperty("status", to);
        k.addProperty("version", number(k, "version") + 1);
        if ("ended".equals(to)) k.addProperty("endAt", Store.now());
        JsonObject out = new JsonObject();
        out.addProperty("campaignId", Store.text(k, "id"));
        out.addProperty("version", number(k, "version"));
        out.addProperty("status", to);
        return out;
    }


    /** The file part of a multipart body: its file name, content type and text; null without one. */
    private static String[] filePart(String body, String delimiter) {
        for (String part : body.split(java.util.regex.Pattern.quote(delimiter))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String headers = part.substring(0, end);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            java.util.regex.Matcher type = java.util.regex.Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(headers);
            String content = part.substring(end + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            return new String[] {name.group(1), type.find() ? type.group(1).trim() : "application/octet-stream", content};
        }
        return null;
    }

    private static String sha256(String text) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder();
            for (byte x : d) out.append(String.format("%02x", x));
            return out.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String cell(String[] cells, int i) {
        return i >= 0 && i < cells.length ? cells[i].trim() : "";
    }

    /**
     * The question of an uploaded CSV table: its columns with up to two example values, each fitting the plate when
     * its first value looks like a plate and the service date when it looks like a date; null for a file that is not
     * a CSV table.
     */
    private static JsonObject question(JsonObject k) {
        JsonObject file = storeFile(k);
        String text = file == null ? null : Store.text(file, "text");
        if (text == null || !String.valueOf(Store.text(file, "fileName")).toLowerCase().endsWith(".csv")) return null;
        String[] lines = text.split("\\r?\\n");
        if (lines.length < 2) return null;
        String[] header = lines[0].split(",", -1);
        JsonArray columns = new JsonArray();
        for (int i = 0; i < header.length; i++) {
            JsonArray examples = new JsonArray();
            for (int j = 1; j < lines.length && examples.size() < 2; j++) {
                String v = cell(lines[j].split(",", -1), i);
                if (!v.isEmpty()) examples.add(v);
            }
            String first = examples.isEmpty() ? "" : examples.get(0).getAsString();
            JsonArray fits = new JsonArray();
            if (first.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) fits.add("plate");
            if (first.matches("\\d{4}-\\d{2}-\\d{2}.*")) fits.add("service_date");
            JsonObject col = new JsonObject();
            col.addProperty("columnIndex", i);
            col.addProperty("header", header[i].trim());
            col.add("examples", examples);
            col.add("fits", fits);
            columns.add(col);
        }
        JsonObject q = new JsonObject();
        JsonArray gaps = new JsonArray();
        gaps.add("plate");
        gaps.add("service_date");
        q.add("gaps", gaps);
        q.add("answers", new JsonObject());
        q.add("columns", columns);
        return q;
    }

    /** The uploaded file an import was made from (kept with the import); null for a seeded import. */
    private static JsonObject storeFile(JsonObject k) {
        return k.has("file") ? k.getAsJsonObject("file") : null;
    }

    /** What the rows of the table hold once its plate and service-date columns are known. */
    private static JsonObject outcome(String text, int plateColumn, int dateColumn) {
        String[] lines = text.split("\\r?\\n");
        int total = 0, kept = 0, missingPlate = 0, badDate = 0;
        Set<String> plates = new HashSet<>();
        java.util.TreeMap<String, Integer> months = new java.util.TreeMap<>();
        String from = null, through = null;
        for (int i = 1; i < lines.length; i++) {
            if (lines[i].isBlank()) continue;
            total++;
            String[] cells = lines[i].split(",", -1);
            String plate = cell(cells, plateColumn), date = cell(cells, dateColumn);
            if (plate.isEmpty()) { missingPlate++; continue; }
            if (!date.matches("\\d{4}-\\d{2}-\\d{2}.*")) { badDate++; continue; }
            kept++;
            plates.add(plate);
            String day = date.substring(0, 10);
            months.merge(day.substring(0, 7), 1, Integer::sum);
            if (from == null || day.compareTo(from) < 0) from = day;
            if (through == null || day.compareTo(through) > 0) through = day;
        }
        JsonObject rows = new JsonObject();
        rows.addProperty("total", total);
        rows.addProperty("kept", kept);
        rows.addProperty("notCompleted", 0);
        JsonObject skipped = new JsonObject();
        if (missingPlate > 0) skipped.addProperty("missing_plate", missingPlate);
        if (badDate > 0) skipped.addProperty("invalid_service_date", badDate);
        rows.add("skipped", skipped);
        JsonObject documents = new JsonObject();
        documents.addProperty("total", kept);
        documents.addProperty("visits", kept);
        for (String n : new String[] {"washOnly", "conflicts", "withUnknownItem"}) documents.addProperty(n, 0);
        JsonObject items = new JsonObject();
        items.addProperty("total", 0);
        items.addProperty("unknown", 0);
        items.add("topUnknown", new JsonArray());
        JsonObject dues = new JsonObject();
        for (String n : new String[] {"vehicles", "overdue", "within30Days"}) dues.addProperty(n, 0);
        JsonArray busiest = new JsonArray();
        months.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(3).forEach(e -> {
            JsonObject m = new JsonObject();
            m.addProperty("month", e.getKey());
            m.addProperty("visits", e.getValue());
            busiest.add(m);
        });
        JsonObject out = new JsonObject();
        out.addProperty("version", 1);
        out.add("rows", rows);
        out.add("documents", documents);
        out.addProperty("vehicles", plates.size());
        out.add("routine", new JsonObject());
        out.add("items", items);
        if (from != null) {
            JsonObject range = new JsonObject();
            range.addProperty("from", from);
            range.addProperty("through", through);
            out.add("dateRange", range);
        }
        out.add("dues", dues);
        out.add("months", busiest);
        out.addProperty("completionAssumed", true);
        out.addProperty("vehicleList", false);
        return out;
    }
    private static final Set<String> RUNNING = Set.of("scheduled", "reaching", "paused", "reached");
    private static final String[] METRICS = {"audience", "reached", "unconfirmed", "unreachable", "replied", "noResponse",
            "doNotContact", "engaged", "engagedElsewhere", "booked", "converted", "convertedReached", "lost", "redeemed"};

    static int number(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
    }

    /** The store's imports that are not deleted, newest first, a page after afterImportId. */
    private static Object imports(Call c) {
        String storeId = Store.text(c.member, "storeId");
        java.util.List<JsonObject> all = c.store.all("apdmImports",
                k -> storeId.equals(Store.text(k, "storeId")) && !"deleted".equals(Store.text(k, "status")));
        all.sort(java.util.Comparator.comparing((JsonObject k) -> Store.text(k, "createdAt")).reversed());
        int limit = Integer.parseInt(c.query.getOrDefault("limit", "20"));
        String after = c.query.get("afterImportId");
        int start = 0;
        if (after != null) for (int i = 0; i < all.size(); i++) if (after.equals(Store.text(all.get(i), "id"))) start = i + 1;
        JsonArray items = new JsonArray();
        for (int i = start; i < all.size() && items.size() < limit; i++) items.add(importView(all.get(i)));
        JsonObject out = new JsonObject();
        out.add("items", items);
        int end = start + items.size();
        if (end < all.size()) out.addProperty("nextAfterImportId", Store.text(all.get(end - 1), "id"));
        return out;
    }

    private static JsonObject importOf(Call c) {
        JsonObject k = c.store.find("apdmImports", "id", c.param("importId"));
        if (k == null || !Store.text(k, "storeId").equals(Store.text(c.member, "storeId")))
            throw ApiError.notFound("apdmImports/" + c.param("importId"));
        return k;
    }

    /**
     * One step of the server's work per read: an uploaded file is read, then organized (a file with no outcome yet
     * asks where its service dates are), and a publishing import ends published.
     */
    private static JsonObject advance(JsonObject k) {
        switch (String.valueOf(Store.text(k, "status"))) {
            case "uploaded" -> k.addProperty("status", "read");
            case "read" -> {
                // A table read from an uploaded CSV asks which columns hold the plate and the service date.
                JsonObject question = k.has("outcome") ? null : question(k);
                if (question != null) k.add("question", question);
                k.addProperty("status", k.has("outcome") ? "ready" : question != null ? "needs_answer" : "failed");
            }
            case "publishing" -> k.addProperty("status", "published");
            default -> { }
        }
        return k;
    }

    private static boolean fits(JsonObject question, int column, String gap) {
        for (JsonElement e : question.getAsJsonArray("columns")) {
            JsonObject col = e.getAsJsonObject();
            if (col.get("columnIndex").getAsInt() == column && col.has("fits") && col.getAsJsonArray("fits").contains(new com.google.gson.JsonPrimitive(gap)))
                return true;
        }
        return false;
    }

    /** The import as the app reads it: the seed row without the store and the request key. */
    private static JsonObject importView(JsonObject k) {
        JsonObject out = k.deepCopy();
        out.remove("storeId");
        out.remove("requestKey");
        out.remove("attachmentId");
        out.remove("file");
        if (!"needs_answer".equals(Store.text(k, "status"))) out.remove("question");
        return out;
    }

    private static JsonObject coupon(Call c, JsonObject body) {
        JsonObject coupon = c.store.find("apdmCoupons", "couponCampaignId", Store.text(body, "couponCampaignId"));
        if (coupon == null || !Store.text(coupon, "recipientToken").equals(Store.text(body, "recipientToken"))
                || !Store.text(coupon, "storeId").equals(Store.text(c.member, "storeId")))
            throw new ApiError(404, "coupon_not_found", "优惠券不存在或不属于本店");
        return coupon;
    }

    private static JsonObject item(JsonObject coupon, String itemId) {
        for (JsonElement i : coupon.getAsJsonArray("items"))
            if (itemId != null && itemId.equals(Store.text(i.getAsJsonObject(), "itemId"))) return i.getAsJsonObject();
        return null;
    }

    private static boolean claimable(JsonObject coupon, JsonArray lines) {
        if (lines == null || lines.isEmpty()) return false;
        Set<JsonElement> seen = new HashSet<>();
        for (JsonElement l : lines) {
            JsonObject line = l.getAsJsonObject();
            JsonObject item = item(coupon, Store.text(line, "itemId"));
            if (item == null) return false;
            for (JsonElement id : line.getAsJsonArray("couponIds"))
                if (!item.getAsJsonArray("claimableCouponIds").contains(id) || !seen.add(id)) return false;
        }
        return true;
    }

    /** The coupon as the app reads it: the seed row without the recipient token and store. */
    private static JsonObject view(JsonObject coupon) {
        JsonObject out = coupon.deepCopy();
        out.remove("recipientToken");
        out.remove("storeId");
        return out;
    }

    private static JsonObject draft(Call c) {
        JsonObject d = c.store.find("apdmDrafts", "draftId", c.param("draftId"));
        if (d == null || !Store.text(d, "storeId").equals(Store.text(c.member, "storeId")))
            throw ApiError.notFound("apdmDrafts/" + c.param("draftId"));
        return d;
    }

    private static JsonObject detail(JsonObject d) {
        JsonObject ref = new JsonObject();
        ref.addProperty("campaignId", Store.text(d, "campaignId"));
        ref.addProperty("expectedVersion", d.get("expectedVersion").getAsInt());
        ref.addProperty("draftId", Store.text(d, "draftId"));
        JsonObject draft = new JsonObject();
        draft.addProperty("canReview", "pending".equals(Store.text(d, "status")));
        draft.add("ref", ref);
        for (String f : new String[] {"campaignTitle", "campaignKind", "licensePlateNo", "kind", "status", "sendState",
                "text", "fingerprint", "createdAt", "expiresAt"})
            draft.add(f, d.get(f));
        JsonObject out = new JsonObject();
        out.add("draft", draft);
        out.addProperty("recipientId", Store.text(d, "recipientId"));
        out.add("offerText", d.has("offerText") ? d.get("offerText") : new JsonArray());
        out.add("messages", d.has("messages") ? d.get("messages") : new JsonArray());
        return out;
    }

    /** Sends or discards a pending draft whose fingerprint the reviewer saw; an edited send replaces its text. */
    private static JsonObject act(Call c, String status) {
        JsonObject d = draft(c);
        JsonObject body = c.json();
        if (!"pending".equals(Store.text(d, "status")))
            throw new ApiError(409, "draft_not_pending", "这条草稿已处理");
        if (!Store.text(d, "fingerprint").equals(Store.text(body, "expectedFingerprint")))
            throw new ApiError(409, "draft_changed", "草稿已变化，请刷新后再试");
        d.addProperty("status", status);
        if ("sent".equals(status)) {
            d.addProperty("sendState", "sending");
            String text = Store.text(body, "text");
            if (text != null) d.addProperty("text", text);
        }
        JsonObject out = new JsonObject();
        out.addProperty("draftId", Store.text(d, "draftId"));
        return out;
    }

    private static void seed(Store store, Path file) {
        try {
            JsonObject extra = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : extra.entrySet()) store.list(e.getKey()).addAll(e.getValue().getAsJsonArray());
        } catch (java.io.IOException e) {
            throw new IllegalStateException("seed " + file, e);
        }
    }
}
