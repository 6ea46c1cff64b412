// Backend stand-in (stubs/backend): the service part's endpoints: the member's reward account, its
// reward records and its transactions (each with the balance after it), computed from the seed's rewardTransactions; a task's quotation form (saved,
// confirmed, amended, totals computed from its items), the settlement form made from the confirmed
// quotation, the quotation template and the quotation/settlement PDF; a task's construction jobs
// (commits of procedures, photos, technician and remark; finishing; cancelling; a job's product
// confirmations); the maintenance
// plan items of finished orders (search, reminder switches). Seed: seed-service.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class ServiceRoutes {
    private ServiceRoutes() {}

    static void register(Router r) {
        seed(r.store, Path.of("stubs/backend/seed-service.json"));
        r.on("GET", "/api/quotation-templates/config", c -> c.store.section("quotationTemplate"));
        r.on("GET", "/api/inspection-tasks/{taskNo}/quotation-form", c -> {
            task(c);
            return c.store.find("quotationForms", "taskNo", c.param("taskNo"));
        });
        r.on("POST", "/api/inspection-tasks/{taskNo}/quotation-form", ServiceRoutes::saveQuotation);
        r.on("POST", "/api/inspection-tasks/{taskNo}/quotation-form/amend", c -> {
            JsonObject form = form(c);
            if (!Store.text(form, "id").equals(Store.text(c.json(), "formId"))) throw ApiError.bad("form_mismatch", "报价单已变更，请刷新后重试");
            form.addProperty("status", "draft");
            task(c).addProperty("quotationStatus", 1);
            return form;
        });
        r.on("GET", "/api/inspection-tasks/{taskNo}/settlement-form", ServiceRoutes::settlement);
        r.stream("GET", "/api/orders/{orderNo}/quotation-form.pdf", ServiceRoutes::pdf);
        r.on("GET", "/api/products/search", c -> {
            String keyword = c.query.getOrDefault("keyword", "").trim();
            int offset = Math.max(0, parse(c.query.get("offset"), 0));
            int limit = Math.max(0, parse(c.query.get("limit"), 20));
            JsonArray page = new JsonArray();
            c.store.all("products", p -> keyword.isEmpty() || (Store.text(p, "name") + Store.text(p, "brandName")
                    + Store.text(p, "agentName")).contains(keyword)).stream().skip(offset).limit(limit).forEach(p -> {
                JsonObject item = p.deepCopy();
                item.remove("detail");
                page.add(item);
            });
            return page;
        });
        r.on("GET", "/api/products/has-any", c -> !c.store.all("products", p -> "active".equals(Store.text(p, "status"))).isEmpty());
        r.on("GET", "/api/products/{productId}/detail", c -> {
            JsonObject p = c.store.find("products", "id", c.param("productId"));
            if (p == null) throw ApiError.notFound("products/" + c.param("productId"));
            return p;
        });
        r.on("GET", "/api/inspection-tasks/{taskNo}/products", c -> manifest(c, task(c)));
        r.on("POST", "/api/inspection-tasks/{taskNo}/products", ServiceRoutes::saveManifest);
        r.on("POST", "/api/inspection-tasks/{taskNo}/constructions/jobs/{jobId}/products", ServiceRoutes::confirmProduct);
        r.on("GET", "/api/inspection-tasks/{taskNo}/constructions/jobs", c -> {
            task(c);
            return c.store.all("constructionJobs", j -> c.param("taskNo").equals(Store.text(j, "taskNo")));
        });
        r.on("GET", "/api/inventory/predefined-work-items", c -> c.store.section("predefinedWorkItems"));
        r.on("GET", "/api/inspection-tasks/{taskNo}/constructions/work-items", c -> {
            task(c);
            return c.store.all("constructionWorkItems", w -> c.param("taskNo").equals(Store.text(w, "taskNo")));
        });
        r.on("POST", "/api/inspection-tasks/{taskNo}/constructions/jobs/v2", ServiceRoutes::scheduleJobs);
        r.on("PATCH", "/api/inspection-tasks/{taskNo}/constructions/jobs/{jobId}/commits", ServiceRoutes::commitJob);
        r.on("DELETE", "/api/inspection-tasks/{taskNo}/constructions/jobs/{jobId}", c -> {
            c.store.delete("constructionJobs", job(c).get("id").getAsString());
            return new JsonObject();
        });
        r.on("POST", "/api/maintenance-plans/search-details", ServiceRoutes::searchPlanDetails);
        r.on("PATCH", "/api/maintenance-plans/{planNo}/details/{detailId}/alert-settings", c -> {
            JsonObject d = planDetail(c);
            JsonObject alert = Call.obj(c.json(), "alertSettings");
            if (alert.has("enabled")) d.add("isAlertEnabled", alert.get("enabled"));
            if (alert.has("enabledForCustomer")) d.add("isAlertEnabledForCustomer", alert.get("enabledForCustomer"));
            return d;
        });
        r.on("POST", "/api/maintenance-plans/append-custom-plan", ServiceRoutes::appendPlanDetail);
        r.on("PUT", "/api/maintenance-plans/{planNo}/details/{detailId}", c -> {
            JsonObject d = planDetail(c);
            c.json().entrySet().forEach(e -> { if (!e.getValue().isJsonNull() && !e.getKey().equals("orderNo")) d.add(e.getKey(), e.getValue()); });
            return d;
        });
        r.on("DELETE", "/api/maintenance-plans/{planNo}/details/{detailId}", c -> {
            c.store.delete("maintenancePlanDetails", planDetail(c).get("id").getAsString());
            return new JsonObject();
        });
        r.on("GET", "/api/members/{memberId}/account", c -> account(c, transactions(c)));
        r.on("GET", "/api/members/{memberId}/account/transactions", c -> {
            List<JsonObject> all = transactions(c);
            int offset = Math.max(0, parse(c.query.get("offset"), 0));
            int limit = Math.max(0, parse(c.query.get("limit"), 20));
            JsonArray page = new JsonArray();
            all.stream().skip(offset).limit(limit).forEach(page::add);
            return page;
        });
        r.on("POST", "/api/members/fee-items/search", c -> rewards(c, "productRewards", "isServiceAgentShare"));
        r.on("POST", "/api/members/campaign-rewards/search", c -> rewards(c, "campaignRewards", "isShare"));
    }

    /**
     * Schedules the chosen service items as the task's construction jobs: an item whose name is not
     * yet a job of the task becomes one (status 1, its assignee as technician, its template's
     * procedures as the job's), a job the task has takes the item's assignee; the task's jobs come back.
     */
    private static List<JsonObject> scheduleJobs(Call c) {
        JsonObject t = task(c);
        JsonArray payloads = c.json().has("payloads") ? c.json().getAsJsonArray("payloads") : new JsonArray();
        for (JsonElement e : payloads) {
            JsonObject item = e.getAsJsonObject();
            String name = Store.text(item, "name");
            if (name == null) continue;
            List<JsonObject> same = c.store.all("constructionJobs", j -> c.param("taskNo").equals(Store.text(j, "taskNo"))
                    && name.equals(Store.text(j, "name")));
            JsonObject job = same.isEmpty() ? new JsonObject() : same.get(0);
            JsonObject assignee = Call.obj(item, "assignee");
            if (assignee.has("id")) job.addProperty("technicianId", assignee.get("id").getAsString());
            if (assignee.has("name")) job.add("technicianName", assignee.get("name"));
            if (!same.isEmpty()) continue;
            job.addProperty("taskNo", c.param("taskNo"));
            job.add("taskId", t.get("id"));
            job.addProperty("name", name);
            job.addProperty("status", 1);
            JsonObject context = new JsonObject();
            context.addProperty("version", "1.0.0");
            context.add("procedures", Call.obj(item, "template").has("procedures")
                    ? Call.obj(item, "template").get("procedures") : new JsonArray());
            job.addProperty("context", context.toString());
            job.add("medias", new JsonArray());
            c.store.insert("constructionJobs", job);
        }
        return c.store.all("constructionJobs", j -> c.param("taskNo").equals(Store.text(j, "taskNo")));
    }

    private static JsonObject job(Call c) {
        task(c);
        JsonObject job = c.store.find("constructionJobs", "id", c.param("jobId"));
        if (job == null || !c.param("taskNo").equals(Store.text(job, "taskNo"))) throw ApiError.notFound("constructions/jobs/" + c.param("jobId"));
        return job;
    }

    /**
     * A construction commit: the technician, remark and resolved faults are taken; the procedure
     * patches add, update (their media added or removed) or remove the job's procedures and media;
     * a commit that is not save-only finishes the job (status 3), after which commits are refused.
     * A task's first commit begins its construction (constructionStatus 1).
     * Each save of the job's page sends its changes since the page opened, so a procedure or photo
     * the job already holds is not added again.
     */
    private static JsonObject commitJob(Call c) {
        JsonObject job = job(c);
        if ("3".equals(Store.text(job, "status"))) {
            throw ApiError.bad("invalid_operation", "Try to update construction job when construction has finished");
        }
        JsonObject p = Call.obj(c.json(), "payload");
        JsonObject context = job.has("context") ? JsonParser.parseString(job.get("context").getAsString()).getAsJsonObject() : new JsonObject();
        JsonArray procedures = context.has("procedures") ? context.getAsJsonArray("procedures") : new JsonArray();
        JsonArray medias = job.has("medias") ? job.getAsJsonArray("medias") : new JsonArray();
        if (p.has("procedures")) for (JsonElement e : p.getAsJsonArray("procedures")) {
            JsonObject patch = e.getAsJsonObject();
            String name = Store.text(patch, "name"), op = Store.text(patch, "operation");
            if ("remove".equals(op)) {
                procedures.asList().removeIf(x -> name.equals(Store.text(x.getAsJsonObject(), "name")));
                medias.asList().removeIf(x -> name.equals(Store.text(x.getAsJsonObject(), "procedure")));
                continue;
            }
            if ("add".equals(op) && procedures.asList().stream().noneMatch(x -> name.equals(Store.text(x.getAsJsonObject(), "name")))) {
                JsonObject proc = new JsonObject();
                proc.addProperty("name", name);
                proc.addProperty("type", Store.text(patch, "type"));
                procedures.add(proc);
            }
            if (patch.has("medias")) for (JsonElement m : patch.getAsJsonArray("medias")) {
                JsonObject media = m.getAsJsonObject();
                String url = Store.text(media, "url");
                if ("remove".equals(Store.text(media, "operation"))) {
                    medias.asList().removeIf(x -> url != null && url.equals(Store.text(x.getAsJsonObject(), "url")));
                } else if (medias.asList().stream().noneMatch(x -> name.equals(Store.text(x.getAsJsonObject(), "procedure"))
                        && url != null && url.equals(Store.text(x.getAsJsonObject(), "url")))) {
                    JsonObject saved = new JsonObject();
                    saved.addProperty("url", url);
                    saved.addProperty("procedure", name);
                    saved.addProperty("type", "image");
                    medias.add(saved);
                }
            }
        }
        context.add("procedures", procedures);
        if (p.has("resolved")) context.add("resolved", p.get("resolved"));
        job.addProperty("context", context.toString());
        job.add("medias", medias);
        if (p.has("technicianId")) job.add("technicianId", p.get("technicianId"));
        if (p.has("technicianName")) job.add("technicianName", p.get("technicianName"));
        if (p.has("remark")) job.add("remark", p.get("remark"));
        job.addProperty("commitId", "commit-" + Store.text(job, "id") + "-" + System.nanoTime());
        boolean finished = p.has("finished") && p.get("finished").getAsBoolean();
        job.addProperty("status", finished ? 3 : 2);
        if (finished) job.addProperty("finishedAt", Store.now());
        job.addProperty("updatedAt", Store.now());
        JsonObject t = task(c);
        if (!"2".equals(Store.text(t, "constructionStatus"))) t.addProperty("constructionStatus", 1);
        return job;
    }

    /** The plan items of the store's orders, filtered by keyword (plate, customer, item name) and lead state, a page at a time. */
    private static JsonArray searchPlanDetails(Call c) {
        JsonObject body = c.json();
        JsonObject params = Call.obj(body, "params");
        String keyword = Store.text(params, "keyword"), orderNo = Store.text(params, "orderNo");
        String converted = Store.text(params, "leadConverted");
        int offset = body.has("offset") ? body.get("offset").getAsInt() : 0;
        int limit = body.has("limit") ? body.get("limit").getAsInt() : 20;
        JsonArray page = new JsonArray();
        c.store.all("maintenancePlanDetails", d -> (keyword == null || (Store.text(d, "licensePlateNo") + Store.text(d, "customerName")
                + Store.text(d, "name")).contains(keyword))
                && (orderNo == null || orderNo.equals(Store.text(d, "orderNo")))
                && (converted == null || converted.equals(String.valueOf(Store.text(d, "leadId") != null))))
            .stream().skip(offset).limit(limit).forEach(d -> {
                JsonObject item = d.deepCopy();
                item.addProperty("isLeadConverted", Store.text(d, "leadId") != null);
                page.add(item);
            });
        return page;
    }

    /**
     * Adds an item to the plan of the order named in the body: the new detail takes the plan's
     * vehicle and customer from the order's other details, or from the order when it has none yet.
     */
    private static JsonObject appendPlanDetail(Call c) {
        JsonObject body = c.json();
        String orderNo = Store.text(body, "orderNo");
        if (orderNo == null || Store.text(body, "name") == null) throw ApiError.bad("invalid_plan", "缺少工单号或项目名称");
        List<JsonObject> plan = c.store.all("maintenancePlanDetails", d -> orderNo.equals(Store.text(d, "orderNo")));
        JsonObject d;
        if (!plan.isEmpty()) {
            d = plan.get(0).deepCopy();
            for (String k : new String[]{"id", "leadId", "leadNo", "remark", "nextServiceMileage", "nextServiceDate"}) d.remove(k);
        } else {
            JsonObject order = c.store.find("orders", "orderNo", orderNo);
            if (order == null) throw ApiError.notFound("orders/" + orderNo);
            d = new JsonObject();
            for (String k : new String[]{"taskNo", "orderNo", "licensePlateNo", "vin", "vehicleName", "vehicleBrandName", "customerName", "finishedAt"})
                if (order.has(k)) d.add(k, order.get(k));
            d.addProperty("planNo", "P" + orderNo.substring(1));
            d.add("sourceSaName", order.get("serviceAgentName"));
        }
        body.entrySet().forEach(e -> { if (!e.getValue().isJsonNull()) d.add(e.getKey(), e.getValue()); });
        d.addProperty("isActive", true);
        if (!d.has("isAlertEnabled")) d.addProperty("isAlertEnabled", true);
        if (!d.has("isAlertEnabledForCustomer")) d.addProperty("isAlertEnabledForCustomer", false);
        d.addProperty("createdAt", Store.now());
        d.addProperty("createdByName", Store.text(c.member, "name"));
        return c.store.insert("maintenancePlanDetails", d);
    }

    private static JsonObject planDetail(Call c) {
        JsonObject d = c.store.find("maintenancePlanDetails", "id", c.param("detailId"));
        if (d == null || !c.param("planNo").equals(Store.text(d, "planNo"))) throw ApiError.notFound("maintenance-plans/" + c.param("planNo"));
        return d;
    }

    /** The signed-in member's own transactions, newest first, each with the balance after it; another member's account is refused. */
    private static List<JsonObject> transactions(Call c) {
        String memberId = c.param("memberId");
        if (!memberId.equals(c.memberId())) throw new ApiError(403, "forbidden", "无权查看该账户");
        List<JsonObject> list = c.store.all("rewardTransactions", t -> memberId.equals(Store.text(t, "memberId")));
        list.sort(Comparator.comparing((JsonObject t) -> Store.text(t, "createdAt")));
        long balance = 0;
        for (int i = 0; i < list.size(); i++) {
            JsonObject t = list.get(i).deepCopy();
            balance += ("In".equalsIgnoreCase(Store.text(t, "txCategory")) ? 1 : -1) * t.get("amount").getAsLong();
            t.addProperty("balance", balance);
            list.set(i, t);
        }
        Collections.reverse(list);
        return list;
    }

    /** A page of the signed-in member's reward records (own, or shared with the service agent), newest first; the cursor is the next offset. */
    private static JsonObject rewards(Call c, String section, String shareFlag) {
        boolean share = flag(Call.obj(c.json(), "params"), shareFlag);
        int from = parse(Store.text(c.json(), "nextKey"), 0);
        int limit = c.json().has("limit") ? c.json().get("limit").getAsInt() : 10;
        List<JsonObject> list = c.store.all(section, x -> c.memberId().equals(Store.text(x, "memberId")) && share == flag(x, "share"));
        list.sort(Comparator.comparing((JsonObject x) -> String.valueOf(Store.text(x, "createdAt"))).reversed());
        JsonArray page = new JsonArray();
        list.stream().skip(from).limit(limit).forEach(page::add);
        JsonObject result = new JsonObject();
        if (from + limit < list.size()) result.addProperty("cursor", String.valueOf(from + limit));
        result.add("data", page);
        return result;
    }

    /** Totals per reward kind from the incoming transactions, balance from all of them. */
    private static JsonObject account(Call c, List<JsonObject> list) {
        long balance = 0, referring = 0, adoption = 0, closing = 0, campaign = 0;
        for (JsonObject t : list) {
            long amount = t.get("amount").getAsLong();
            boolean in = "In".equalsIgnoreCase(Store.text(t, "txCategory"));
            balance += in ? amount : -amount;
            if (!in) continue;
            String type = String.valueOf(Store.text(t, "txType"));
            if (type.startsWith("product_referring")) referring += amount;
            else if (type.startsWith("product_adoption")) adoption += amount;
            else if (type.startsWith("product_closing")) closing += amount;
            else if (type.startsWith("campaign_reward")) campaign += amount;
        }
        JsonObject a = new JsonObject();
        a.addProperty("accountId", "acc-" + c.param("memberId"));
        a.addProperty("memberId", Long.parseLong(c.param("memberId")));
        a.addProperty("balance", balance);
        a.addProperty("referringCommissionFeeTotal", referring);
        a.addProperty("adoptionCommissionFeeTotal", adoption);
        a.addProperty("closingCommissionFeeTotal", closing);
        a.addProperty("campaignRewardTotal", campaign);
        return a;
    }

    /** The task's product manifest as the app reads it: each item with its product. */
    private static JsonArray manifest(Call c, JsonObject order) {
        JsonArray out = new JsonArray();
        for (JsonObject item : c.store.all("productManifestItems", i -> Store.text(order, "taskNo").equals(Store.text(i, "taskNo")))) {
            JsonObject m = item.deepCopy();
            JsonObject product = c.store.find("products", "id", Store.text(item, "productId"));
            if (product != null) {
                product = product.deepCopy();
                product.remove("detail");
                product.add("sourceContractId", item.get("contractId"));
                m.add("product", product);
            }
            out.add(m);
        }
        return out;
    }

    /**
     * POST {items: [{subject, contractId, productId, qty, remove}], author, origin: {type,
     * constructionJobId}}: adds or updates (same subject, product and contract) or removes manifest
     * items; an item a construction job already uses can't be removed.
     */
    private static Object saveManifest(Call c) {
        JsonObject order = task(c);
        JsonObject body = c.json();
        String origin = Store.text(Call.obj(body, "origin"), "type");
        for (JsonElement e : array(body, "items")) {
            JsonObject change = e.getAsJsonObject();
            String productId = Store.text(change, "productId");
            if (c.store.find("products", "id", productId) == null) throw ApiError.bad("product_not_found", "产品不存在");
            String subject = String.valueOf(Store.text(change, "subject"));
            String contract = String.valueOf(Store.text(change, "contractId"));
            JsonObject existing = c.store.all("productManifestItems", i -> Store.text(order, "taskNo").equals(Store.text(i, "taskNo"))
                    && productId.equals(Store.text(i, "productId")) && subject.equals(String.valueOf(Store.text(i, "subject")))
                    && contract.equals(String.valueOf(Store.text(i, "contractId")))).stream().findFirst().orElse(null);
            if (flag(change, "remove")) {
                if (existing == null) continue;
                if (array(existing, "jobRefs").size() > 0) throw ApiError.bad("product_in_use", "产品已用于施工项目，无法删除");
                c.store.list("productManifestItems").remove(existing);
                continue;
            }
            int qty = change.has("qty") && !change.get("qty").isJsonNull() ? Math.max(1, change.get("qty").getAsInt()) : 1;
            if (existing != null) {
                existing.addProperty("qty", qty);
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", "pm-" + (c.store.list("productManifestItems").size() + 1) + "-" + productId);
            item.addProperty("taskNo", Store.text(order, "taskNo"));
            item.add("subject", change.get("subject"));
            item.add("contractId", change.get("contractId"));
            item.addProperty("productId", productId);
            item.addProperty("qty", qty);
            item.addProperty("origin", origin);
            item.add("author", body.get("author"));
            item.add("jobRefs", new JsonArray());
            item.add("confirmations", new JsonArray());
            c.store.list("productManifestItems").add(item);
        }
        return manifest(c, order);
    }

    /**
     * POST {confirmationItem: {productId, contractId, adopted, qty, ...}}: records the job's
     * confirmation of a manifest product on the job's own entry (the one whose subject is the job's
     * name), replacing an earlier one of the same job; an adopted product is then in use by the
     * job. Answers the job context with that confirmation.
     */
    private static Object confirmProduct(Call c) {
        JsonObject order = task(c);
        JsonObject confirmation = Call.obj(c.json(), "confirmationItem").deepCopy();
        int jobId = Integer.parseInt(c.param("jobId"));
        String productId = Store.text(confirmation, "productId");
        String contract = String.valueOf(Store.text(confirmation, "contractId"));
        String subject = String.valueOf(Store.text(job(c), "name"));
        JsonObject item = c.store.all("productManifestItems", i -> Store.text(order, "taskNo").equals(Store.text(i, "taskNo"))
                && String.valueOf(productId).equals(Store.text(i, "productId")) && contract.equals(String.valueOf(Store.text(i, "contractId")))
                && subject.equals(String.valueOf(Store.text(i, "subject"))))
                .stream().findFirst().orElseThrow(() -> ApiError.notFound("products/" + productId));
        confirmation.addProperty("jobId", jobId);
        JsonArray confirmations = new JsonArray();
        for (JsonElement e : array(item, "confirmations")) if (num(e.getAsJsonObject(), "jobId") != jobId) confirmations.add(e);
        confirmations.add(confirmation);
        item.add("confirmations", confirmations);
        JsonArray refs = new JsonArray();
        for (JsonElement e : array(item, "jobRefs")) if (e.getAsInt() != jobId) refs.add(e);
        if (flag(confirmation, "adopted")) refs.add(jobId);
        item.add("jobRefs", refs);
        JsonArray items = new JsonArray();
        items.add(confirmation);
        JsonObject productConfirmation = new JsonObject();
        productConfirmation.add("items", items);
        JsonObject context = new JsonObject();
        context.add("productConfirmation", productConfirmation);
        JsonObject out = new JsonObject();
        out.add("context", context);
        return out;
    }

    private static JsonObject task(Call c) {
        JsonObject order = c.store.find("orders", "taskNo", c.param("taskNo"));
        if (order == null) throw ApiError.notFound("inspection-tasks/" + c.param("taskNo"));
        return order;
    }

    private static JsonObject form(Call c) {
        task(c);
        JsonObject form = c.store.find("quotationForms", "taskNo", c.param("taskNo"));
        if (form == null) throw ApiError.notFound("quotation-form/" + c.param("taskNo"));
        return form;
    }

    /**
     * POST {payload: {version, subjects, additionalTotalFeeDiscount, remark, ...}, options: {confirmed}}:
     * a stale version is refused; the subjects are stored with their totals worked out, and a
     * confirmed save needs every included price.
     */
    private static Object saveQuotation(Call c) {
        JsonObject order = task(c);
        JsonObject payload = Call.obj(c.json(), "payload");
        boolean confirmed = Call.obj(c.json(), "options").has("confirmed") && Call.obj(c.json(), "options").get("confirmed").getAsBoolean();
        JsonObject form = c.store.find("quotationForms", "taskNo", c.param("taskNo"));
        int version = form == null ? 0 : form.get("version").getAsInt();
        if (payload.has("version") && !payload.get("version").isJsonNull() && payload.get("version").getAsInt() != version) {
            throw ApiError.bad("version_conflict", "报价单已被他人修改，请刷新后重试");
        }
        if (form == null) {
            form = new JsonObject();
            form.addProperty("taskNo", c.param("taskNo"));
            form.addProperty("id", "qf-" + Store.text(order, "id"));
            form.addProperty("formNo", "QF" + Store.text(order, "taskNo").substring(1));
            c.store.insert("quotationForms", form);
        }
        JsonArray subjects = payload.has("subjects") && payload.get("subjects").isJsonArray() ? payload.getAsJsonArray("subjects") : new JsonArray();
        form.add("subjects", subjects.deepCopy());
        form.addProperty("additionalTotalFeeDiscount", payload.has("additionalTotalFeeDiscount") ? payload.get("additionalTotalFeeDiscount").getAsInt() : 0);
        form.add("remark", payload.get("remark"));
        form.addProperty("version", version + 1);
        form.addProperty("updatedBy", Long.parseLong(c.memberId()));
        form.addProperty("updatedByName", Store.text(c.member, "name"));
        boolean complete = totals(form);
        if (confirmed && !complete) throw ApiError.bad("quotation_incomplete", "报价信息不完整，请检查未填写的价格");
        form.addProperty("status", confirmed ? "confirmed" : "draft");
        order.addProperty("quotationStatus", confirmed ? 2 : 1);
        return form;
    }

    /** Works the subject and form totals out (fen); false when an included price is missing. */
    private static boolean totals(JsonObject form) {
        long labor = 0, laborOrig = 0, material = 0, materialOrig = 0, total = 0, original = 0;
        int laborCount = 0, materialCount = 0;
        boolean complete = true;
        for (JsonElement se : form.getAsJsonArray("subjects")) {
            JsonObject s = se.getAsJsonObject();
            long sl = 0, slo = 0, sm = 0, smo = 0;
            boolean known = true;
            for (JsonElement ie : array(s, "items")) {
                JsonObject item = ie.getAsJsonObject();
                if (!flag(item, "included")) continue;
                long[] p = amounts(item);
                if (p == null) known = false; else { sl += p[0]; slo += p[1]; }
                laborCount++;
                for (JsonElement me : array(item, "materials")) {
                    JsonObject m = me.getAsJsonObject();
                    if (!flag(m, "included")) continue;
                    long[] q = amounts(m);
                    if (q == null) known = false; else { sm += q[0]; smo += q[1]; }
                    materialCount++;
                }
            }
            long laborSub = sl - num(s, "additionalManHourCostSubTotalDiscount");
            long materialSub = sm - num(s, "additionalMaterialSubTotalDiscount");
            long sub = laborSub + materialSub - num(s, "additionalSubTotalDiscount");
            s.addProperty("originalManHourCostSubTotal", slo);
            s.addProperty("originalMaterialSubTotal", smo);
            s.addProperty("originalSubTotal", slo + smo);
            for (String k : new String[]{"manHourCostSubTotal", "computedManHourCostSubTotal", "materialSubTotal",
                    "computedMaterialSubTotal", "subTotal", "computedSubTotal", "subTotalDiscount"}) s.remove(k);
            if (known) {
                s.addProperty("manHourCostSubTotal", laborSub);
                s.addProperty("computedManHourCostSubTotal", laborSub);
                s.addProperty("materialSubTotal", materialSub);
                s.addProperty("computedMaterialSubTotal", materialSub);
                s.addProperty("subTotal", sub);
                s.addProperty("computedSubTotal", sub);
                s.addProperty("subTotalDiscount", slo + smo - sub);
            }
            if (!flag(s, "included")) continue;
            if (!known) complete = false;
            labor += laborSub; laborOrig += slo; material += materialSub; materialOrig += smo;
            total += sub; original += slo + smo;
        }
        form.addProperty("manHourCostFeeItemCount", laborCount);
        form.addProperty("materialFeeItemCount", materialCount);
        form.addProperty("totalManHourCostFee", labor);
        form.addProperty("originalTotalManHourCostFee", laborOrig);
        form.addProperty("totalMaterialFee", material);
        form.addProperty("originalTotalMaterialFee", materialOrig);
        form.addProperty("originalTotalFee", original);
        form.addProperty("totalFee", total);
        form.addProperty("computedTotalFee", total - num(form, "additionalTotalFeeDiscount"));
        return complete;
    }

    /** {charged, original} for price x qty (discountPrice charged when set), null when no price. */
    private static long[] amounts(JsonObject item) {
        if (!item.has("price") || item.get("price").isJsonNull() || item.get("price").getAsLong() < 0) return null;
        long qty = item.has("qty") && !item.get("qty").isJsonNull() ? item.get("qty").getAsLong() : 1;
        long price = item.get("price").getAsLong();
        long charged = item.has("discountPrice") && !item.get("discountPrice").isJsonNull() ? item.get("discountPrice").getAsLong() : price;
        return new long[]{charged * qty, price * qty};
    }

    /** The settlement of a confirmed quotation: one line per included labour item and material. */
    private static Object settlement(Call c) {
        JsonObject form = form(c);
        if (!"confirmed".equals(Store.text(form, "status"))) throw ApiError.bad("quotation_not_confirmed", "报价单尚未确认");
        return settlement(form);
    }

    /** A service record with its order's stored quotation form and, once that is confirmed, its settlement form. */
    static JsonObject withForms(Store store, JsonObject record) {
        JsonObject form = store.find("quotationForms", "taskNo", Store.text(record, "taskNo"));
        if (form != null) record.add("quotationForm", form);
        if (form != null && "confirmed".equals(Store.text(form, "status"))) record.add("settlementForm", settlement(form));
        return record;
    }

    /** The settlement made from a confirmed quotation form (GET …/settlement-form's answer). */
    static JsonObject settlement(JsonObject form) {
        totals(form);
        JsonObject s = new JsonObject();
        s.addProperty("id", "sf-" + Store.text(form, "id"));
        s.addProperty("formNo", "SF" + Store.text(form, "formNo").substring(2));
        s.addProperty("quotationFormNo", Store.text(form, "formNo"));
        s.addProperty("status", "pending");
        for (String k : new String[]{"manHourCostFeeItemCount", "materialFeeItemCount", "totalManHourCostFee", "originalTotalManHourCostFee",
                "totalMaterialFee", "originalTotalMaterialFee", "totalFee", "originalTotalFee", "additionalTotalFeeDiscount", "computedTotalFee"}) {
            s.add(k, form.get(k));
        }
        JsonArray lines = new JsonArray();
        int group = 0;
        for (JsonElement se : form.getAsJsonArray("subjects")) {
            JsonObject subject = se.getAsJsonObject();
            if (!flag(subject, "included")) continue;
            int order = 0;
            for (JsonElement ie : array(subject, "items")) {
                JsonObject item = ie.getAsJsonObject();
                if (!flag(item, "included")) continue;
                lines.add(line(subject, item, null, group, order++));
                for (JsonElement me : array(item, "materials")) {
                    if (flag(me.getAsJsonObject(), "included")) lines.add(line(subject, me.getAsJsonObject(), item, group, order++));
                }
            }
            group++;
        }
        s.add("items", lines);
        return s;
    }

    private static JsonObject line(JsonObject subject, JsonObject item, JsonObject parent, int group, int order) {
        long[] p = amounts(item);
        JsonObject l = new JsonObject();
        l.add("id", item.get("id"));
        l.addProperty("subjectName", Store.text(subject, "name"));
        l.addProperty("type", parent == null ? "construction" : "material");
        l.add("name", item.get("name"));
        if (parent != null) {
            l.add("parentItemId", parent.get("id"));
            l.add("parentItemName", parent.get("name"));
            l.add("brandName", item.get("brandName"));
            l.add("materialType", item.get("materialType"));
        }
        l.addProperty("price", item.has("price") ? item.get("price").getAsDouble() : 0);
        if (item.has("discountPrice") && !item.get("discountPrice").isJsonNull()) l.add("discountPrice", item.get("discountPrice"));
        l.addProperty("qty", item.has("qty") && !item.get("qty").isJsonNull() ? item.get("qty").getAsInt() : 1);
        l.addProperty("subTotal", p == null ? 0 : p[0]);
        l.addProperty("originalSubTotal", p == null ? 0 : p[1]);
        l.addProperty("groupSortOrder", group);
        l.addProperty("sortOrder", order);
        return l;
    }

    /**
     * GET /api/orders/{orderNo}/quotation-form.pdf?type=quotation-form|settlement-form: a one-page
     * PDF listing the order's quotation (or settlement) lines and total.
     */
    private static Object pdf(Call c) throws java.io.IOException {
        JsonObject order = c.store.find("orders", "orderNo", c.param("orderNo"));
        JsonObject form = order == null ? null : c.store.find("quotationForms", "taskNo", Store.text(order, "taskNo"));
        if (form == null) throw ApiError.notFound("quotation-form.pdf/" + c.param("orderNo"));
        boolean quotation = "quotation-form".equals(c.query.get("type"));
        totals(form);
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 40 800 Td 18 TL (" + (quotation ? "Quotation " : "Settlement ")
                + Store.text(form, "formNo") + " / " + c.param("orderNo") + ") Tj T*");
        int n = 0;
        for (JsonElement se : form.getAsJsonArray("subjects")) {
            JsonObject s = se.getAsJsonObject();
            if (!flag(s, "included")) continue;
            text.append(" (Subject ").append(++n).append(": ").append(s.has("subTotal") ? s.get("subTotal").getAsLong() / 100.0 : "-").append(") Tj T*");
        }
        text.append(" (Total: ").append(num(form, "computedTotalFee") / 100.0).append(") Tj ET");
        return sendPdf(c, text.toString());
    }

    /** Sends a one-page PDF whose page shows [stream] (PDF text operators), in Helvetica. */
    static Object sendPdf(Call c, String stream) throws java.io.IOException {
        String[] objs = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) pdf.append(String.format("%010d 00000 n \n", o));
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        byte[] bytes = pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
        c.exchange.getResponseHeaders().add("Content-Type", "application/pdf");
        c.exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = c.exchange.getResponseBody()) {
            out.write(bytes);
        }
        return null;
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    private static long num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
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

    private static int parse(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
