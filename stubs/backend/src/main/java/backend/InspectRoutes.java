// Backend stand-in (stubs/backend): endpoints of the inspection part: the store's gateway (OBD /
// battery tester) devices, vehicle subscriptions, ... Its seed data is in seed-inspect.json (next to
// seed.json), merged into the store at start.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

final class InspectRoutes {
    private InspectRoutes() {}

    private static final Path SEED = Path.of("stubs/backend/seed-inspect.json");

    static void register(Router r) {
        seed(r.store, SEED);
        // a task's inspection flows (category 1 pre-inspection, 2 inspection), as the task detail lists them too
        r.on("GET", "/api/inspection-tasks/{taskNo}/inspection-flows", c -> {
            String category = c.query.get("category");
            return c.store.all("inspectionFlows", f -> c.param("taskNo").equals(Store.text(f, "taskNo"))
                    && (category == null || category.equals(Store.text(f, "category"))));
        });
        r.on("POST", "/api/inspection-tasks/{taskNo}/inspection-flows/{id}/begin", c -> {
            JsonObject f = flow(c);
            if ("pending".equals(Store.text(f, "status"))) {
                f.addProperty("status", "inprogress");
                f.addProperty("startedAt", Store.now());
                JsonObject t = OrderRoutes.task(c.store, c.param("taskNo"));
                // only a pre-inspection flow (category 1) begins the task's pre-inspection
                if ("1".equals(Store.text(f, "category"))
                        && (t.get("preInspectionStatus") == null || t.get("preInspectionStatus").getAsInt() == 0)) {
                    t.addProperty("preInspectionStatus", 1);
                }
                syncFlows(c.store, t);
            }
            return f;
        });
        r.on("PUT", "/api/inspection-tasks/{taskNo}/inspection-flows/{id}/assignee", c -> {
            JsonObject f = flow(c);
            JsonObject m = c.store.get("members", Store.text(c.json(), "assignee"));
            JsonObject to = new JsonObject();
            to.addProperty("id", Store.text(m, "id"));
            to.addProperty("name", Store.text(m, "name"));
            f.add("assignedTo", to);
            syncFlows(c.store, OrderRoutes.task(c.store, c.param("taskNo")));
            return f;
        });
        // a flow's report pushed: the flow is finished with its summary (counts by severity)
        r.on("POST", "/api/inspection-tasks/{taskNo}/inspection-flows/{id}/finish", c -> {
            JsonObject f = flow(c);
            f.addProperty("status", "finished");
            f.addProperty("finishedAt", Store.now());
            if (c.json().has("summary")) f.add("summary", c.json().get("summary"));
            syncFlows(c.store, OrderRoutes.task(c.store, c.param("taskNo")));
            return true;
        });
        // finishing the pre-inspection (category 1) or the inspection (category 2) of a task
        r.on("POST", "/api/inspection-tasks/{taskNo}/inspections/finish", c -> {
            JsonObject t = OrderRoutes.task(c.store, c.param("taskNo"));
            String field = "1".equals(Store.text(c.json(), "category")) ? "preInspectionStatus" : "inspectionStatus";
            t.addProperty(field, 2);
            if ("inspectionStatus".equals(field)) pushReport(c.store, t);
            return new JsonObject();
        });
        // the construction report pushed: the task's construction is finished (2) and its report, with its jobs, pushed
        r.on("POST", "/api/inspection-tasks/{taskNo}/constructions/jobs/finish", c -> {
            JsonObject t = OrderRoutes.task(c.store, c.param("taskNo"));
            t.addProperty("constructionStatus", 2);
            pushReport(c.store, t);
            return new JsonObject();
        });
        r.on("DELETE", "/api/inspection-tasks/{taskNo}/pre-inspections", c -> {
            JsonObject t = OrderRoutes.task(c.store, c.param("taskNo"));
            t.addProperty("preInspectionStatus", 0);
            for (JsonObject f : c.store.all("inspectionFlows", f -> c.param("taskNo").equals(Store.text(f, "taskNo"))
                    && "1".equals(Store.text(f, "category")))) {
                f.addProperty("status", "pending");
            }
            syncFlows(c.store, t);
            return true;
        });
        // the inspection templates and sites the app caches (the template picker and the flow screen read them)
        r.on("GET", "/api/vehicle-inspection-templates", c -> c.store.all("inspectionTemplates", t ->
                c.query.get("scene") == null || c.query.get("scene").equals(Store.text(t, "sceneType"))));
        // the site library's version (the app refetches the sites when it changed) and the sites, by ids or codes when given
        r.on("GET", "/api/vehicle-inspection-sites/versions", c -> c.store.section("inspectionSiteVersion"));
        r.on("GET", "/api/vehicle-inspection-sites", c -> {
            java.util.List<String> ids = listParam(c.query.get("ids")), codes = listParam(c.query.get("codes"));
            return c.store.all("inspectionSites", s -> (ids.isEmpty() || ids.contains(Store.text(s, "id")))
                    && (codes.isEmpty() || codes.contains(Store.text(s, "code"))));
        });
        // the store's service subjects an order is opened for (seed "inspectionSubjects")
        r.on("GET", "/api/store/vehicle-inspection-subjects", c -> c.store.all("inspectionSubjects", s -> sameStore(c, s)));
        // the check-in begins: the task's pre-inspection flows (made from the store's dashboard and facade
        // templates when it has none) are started, as the task's pre-inspection
        r.on("POST", "/api/inspection-tasks/{taskNo}/pre-inspection/begin", c -> {
            JsonObject t = OrderRoutes.task(c.store, c.param("taskNo"));
            java.util.List<JsonObject> pre = c.store.all("inspectionFlows", f -> c.param("taskNo").equals(Store.text(f, "taskNo"))
                    && "1".equals(Store.text(f, "category")));
            if (pre.isEmpty()) {
                for (JsonObject tpl : c.store.all("inspectionTemplates", x -> "dashboard".equals(Store.text(x, "sceneType"))
                        || "facade".equals(Store.text(x, "sceneType")))) {
                    JsonObject f = newFlow(c, t, tpl, "1", c.member);
                    c.store.list("inspectionFlows").add(f);
                    pre.add(f);
                }
            }
            for (JsonObject f : pre) {
                if ("pending".equals(Store.text(f, "status"))) {
                    f.addProperty("status", "inprogress");
                    f.addProperty("startedAt", Store.now());
                }
            }
            if (t.get("preInspectionStatus") == null || t.get("preInspectionStatus").getAsInt() == 0) t.addProperty("preInspectionStatus", 1);
            syncFlows(c.store, t);
            return pre;
        });
        // the task's vehicle and report details edited (plate, VIN, mileage, signature and photo links)
        r.on("PUT", "/api/inspection-tasks/{taskNo}/info", c -> {
            JsonObject t = OrderRoutes.task(c.store, c.param("taskNo"));
            Map<String, String> renamed = Map.of("mileage", "vehicleMileage", "vinImageUrl", "vinImgUrl",
                    "licensePlateNoImageUrl", "licensePlateNoImgUrl");
            for (Map.Entry<String, JsonElement> e : c.json().entrySet()) {
                if (e.getValue().isJsonNull() || e.getKey().equals("taskNo") || e.getKey().equals("id")) continue;
                t.add(renamed.getOrDefault(e.getKey(), e.getKey()), e.getValue());
            }
            t.addProperty("updatedAt", Store.now());
            return t;
        });
        r.on("GET", "/api/store/custom-issue-name-stats", c -> new com.google.gson.JsonArray());
        // a task's custom issues (a part, its failure and advice, a level and photos) kept under the task
        r.on("GET", "/api/inspection-tasks/{taskNo}/custom-issues", c ->
                c.store.all("customIssues", i -> c.param("taskNo").equals(Store.text(i, "taskNo"))));
        r.on("POST", "/api/inspection-tasks/{taskNo}/custom-issues", c -> {
            JsonObject i = c.json().deepCopy();
            i.remove("id");
            i.addProperty("taskNo", c.param("taskNo"));
            if (c.query.get("flowId") != null) i.addProperty("flowId", c.query.get("flowId"));
            return c.store.insert("customIssues", i);
        });
        r.on("PUT", "/api/inspection-tasks/{taskNo}/custom-issues/{id}", c -> c.store.update("customIssues", c.param("id"), c.json()));
        r.on("DELETE", "/api/inspection-tasks/{taskNo}/custom-issues/{id}", c -> {
            c.store.delete("customIssues", c.param("id"));
            return true;
        });
        // the trouble codes of a task, as the main screen uploads them from the OBD app's report
        r.on("GET", "/api/inspection-tasks/{taskNo}/trouble-codes", c -> {
            JsonObject t = OrderRoutes.task(c.store, c.param("taskNo"));
            return t.has("troubleCodes") ? t.get("troubleCodes") : new com.google.gson.JsonArray();
        });
        r.on("POST", "/api/inspection-tasks/{taskNo}/trouble-codes", c -> {
            OrderRoutes.task(c.store, c.param("taskNo")).add("troubleCodes", c.json().get("troubleCodes"));
            return true;
        });
        // a flow started from a picked template, assigned to a member (the template picker)
        r.on("POST", "/api/inspection-tasks/{taskNo}/inspection-flows", c -> {
            JsonObject body = c.json();
            JsonObject t = OrderRoutes.task(c.store, c.param("taskNo"));
            JsonObject tpl = c.store.find("inspectionTemplates", "id", Store.text(body, "templateId"));
            if (tpl == null) throw ApiError.notFound("vehicle-inspection-templates/" + Store.text(body, "templateId"));
            JsonObject m = c.store.get("members", Store.text(body, "assignToMemberId"));
            JsonObject f = newFlow(c, t, tpl, Store.text(body, "category"), m);
            c.store.list("inspectionFlows").add(f);
            syncFlows(c.store, t);
            return f;
        });
        // one site's inspection result (its items with their photos), kept on the task as an inspected site
        r.on("POST", "/api/inspection-tasks/{taskNo}/inspections/sites/{siteId}/commits", c -> {
            JsonObject body = c.json();
            JsonObject t = OrderRoutes.task(c.store, c.param("taskNo"));
            int siteId = Integer.parseInt(c.param("siteId"));
            JsonObject site = c.store.get("inspectionSites", siteId);
            JsonObject r2 = new JsonObject();
            r2.addProperty("id", siteId);
            r2.addProperty("siteId", siteId);
            r2.add("name", site.get("name"));
            r2.add("siteName", site.get("name"));
            for (String k : new String[]{"commitId", "abnormalLevel", "severityLevel", "technicianName", "flowId", "inspectionType"}) {
                if (body.has(k)) r2.add(k, body.get(k));
            }
            r2.addProperty("finishedAt", Store.now());
            com.google.gson.JsonArray items = new com.google.gson.JsonArray();
            for (JsonElement e : body.getAsJsonArray("items")) {
                JsonObject i = e.getAsJsonObject().deepCopy();
                i.addProperty("siteId", siteId);
                i.add("siteName", site.get("name"));
                i.add("siteItemName", i.get("name"));
                if (i.has("description")) i.add("resultDescription", i.remove("description"));
                if (body.has("flowId")) i.add("flowId", body.get("flowId"));
                items.add(i);
            }
            r2.add("inspectedSiteItems", items);
            r2.add("customIssues", new com.google.gson.JsonArray());
            com.google.gson.JsonArray sites = t.has("inspectedSites") ? t.getAsJsonArray("inspectedSites") : new com.google.gson.JsonArray();
            for (int i = sites.size() - 1; i >= 0; i--) {
                if (sites.get(i).getAsJsonObject().get("siteId").getAsInt() == siteId) sites.remove(i);
            }
            sites.add(r2);
            t.add("inspectedSites", sites);
            if (t.get("inspectionStatus") == null || t.get("inspectionStatus").getAsInt() == 0) t.addProperty("inspectionStatus", 1);
            return r2;
        });
        // the report as it stands (preview) and a pushed report by its number
        r.on("GET", "/api/inspection-tasks/{taskNo}/synthesized-report", c -> report(c.store, OrderRoutes.task(c.store, c.param("taskNo"))));
        r.on("GET", "/api/reports/{reportNo}/detail", c -> {
            JsonObject rep = c.store.find("reports", "reportNo", c.param("reportNo"));
            if (rep == null) throw ApiError.notFound("reports/" + c.param("reportNo"));
            return rep;
        });
        // the delivery check: its templates, and the task's work items and records (none until committed)
        r.on("GET", "/api/delivery-check-templates", c -> c.store.all("deliveryCheckTemplates", t -> true));
        // the completion check (completion_check) or the sampling check (sampling_check) of a task begins, with no items yet
        r.on("POST", "/api/inspection-tasks/{taskNo}/delivery-checks/begin", c -> {
            JsonObject t = OrderRoutes.task(c.store, c.param("taskNo"));
            String field = "sampling_check".equals(Store.text(c.json(), "sceneType")) ? "samplingCheckStatus" : "deliveryCheckStatus";
            if (t.get(field) == null || t.get(field).getAsInt() == 0) t.addProperty(field, 1);
            check(c, Store.text(c.json(), "sceneType"), true);
            return true;
        });
        r.on("GET", "/api/inspection-tasks/{taskNo}/delivery-checks/work-items", c -> new com.google.gson.JsonArray());
        r.on("GET", "/api/inspection-tasks/{taskNo}/delivery-checks", c -> new com.google.gson.JsonArray());
        // the delivery check a task's checker saved (its items with their results), and reading it back for the report
        r.on("POST", "/api/inspection-tasks/{taskNo}/delivery-checks/save", c -> {
            JsonObject p = c.json().getAsJsonObject("payload");
            JsonObject rec = check(c, Store.text(p, "sceneType"), true);
            rec.add("items", p.get("items"));
            rec.addProperty("status", "saved");
            return rec;
        });
        r.on("GET", "/api/inspection-tasks/{taskNo}/delivery-checks/detail", c -> check(c, c.query.get("sceneType"), false));
        // the independent check of a scene finished (完成竣工检验; 允许交车 / 推送报告 resultType 1, 禁止交车 2): the check
        // with its result, the task's status of that scene (a sampling check: 2 with its result), and the task's report pushed
        r.on("POST", "/api/inspection-tasks/{taskNo}/delivery-checks/v2/finish", c -> {
            JsonObject t = OrderRoutes.task(c.store, c.param("taskNo"));
            JsonObject body = c.json();
            JsonObject rec = check(c, Store.text(body, "sceneType"), true);
            if (body.has("resultType")) rec.add("resultType", body.get("resultType"));
            rec.addProperty("status", "finished");
            rec.addProperty("finishedAt", Store.now());
            rec.add("finishedBy", c.member.get("name"));
            if ("sampling_check".equals(Store.text(body, "sceneType"))) {
                t.addProperty("samplingCheckStatus", 2);
                if (body.has("resultType")) t.add("samplingCheckResult", body.get("resultType"));
            } else {
                t.addProperty("deliveryCheckStatus", 2);
            }
            pushReport(c.store, t);
            return rec;
        });
        // a finished check's report amended (修改报告): the amendment is kept with that scene's check
        r.on("POST", "/api/inspection-tasks/{taskNo}/delivery-checks/amends", c -> {
            JsonObject rec = check(c, Store.text(c.json(), "sceneType"), false);
            com.google.gson.JsonArray amends = rec.has("amends") ? rec.getAsJsonArray("amends") : new com.google.gson.JsonArray();
            JsonObject amend = new JsonObject();
            amend.addProperty("amendedAt", Store.now());
            amend.add("amendedBy", c.member.get("name"));
            amends.add(amend);
            rec.add("amends", amends);
            return true;
        });
        r.on("GET", "/api/store/gateway-devices", c -> c.store.all("gatewayDevices", d -> sameStore(c, d)));
        r.on("POST", "/api/store/gateway-devices", c -> {
            JsonObject body = c.json();
            String mac = Store.text(body, "macAddr");
            if (mac == null || mac.isBlank()) throw ApiError.bad("invalid_request_body", "设备地址不能为空");
            if (device(c, mac) != null) throw ApiError.bad("gateway_device_exists", "该设备已添加");
            JsonObject d = new JsonObject();
            d.add("orgId", c.member.get("orgId"));
            d.add("storeId", c.member.get("storeId"));
            d.addProperty("name", Store.text(body, "name"));
            d.addProperty("macAddr", mac);
            return c.store.insert("gatewayDevices", d);
        });
        r.on("PUT", "/api/store/gateway-devices/{mac}", c -> {
            JsonObject d = existing(c);
            JsonObject changes = new JsonObject();
            changes.addProperty("name", Store.text(c.json(), "name"));
            return c.store.update("gatewayDevices", Store.text(d, "id"), changes);
        });
        r.on("DELETE", "/api/store/gateway-devices/{mac}", c -> {
            c.store.delete("gatewayDevices", Store.text(existing(c), "id"));
            return true;
        });
        // the mini-program card a report is shared as: the report page of the task in the customer's mini-program
        r.on("GET", "/api/weixin/miniprogram/sharing/report", c -> {
            String taskNo = c.query.get("taskno");
            JsonObject order = c.store.find("orders", "taskNo", taskNo);
            if (order == null) throw ApiError.notFound("orders/" + taskNo);
            String tab = c.query.getOrDefault("tab", "inspection");
            JsonObject share = new JsonObject();
            share.addProperty("userName", "gh_0000000000ab");
            share.addProperty("path", "pages/report/index?taskNo=" + taskNo + "&tab=" + tab
                    + ("sa".equals(c.query.get("shareType")) ? "&sa=1" : ""));
            share.addProperty("webpageUrl", "https://report.workshop.example/" + taskNo + "/" + tab
                    + (Boolean.parseBoolean(c.query.get("html_suffix")) ? ".html" : ""));
            return share;
        });
        r.on("GET", "/api/orders/{orderNo}/report-share-logs", c ->
                c.store.all("reportShareLogs", l -> c.param("orderNo").equals(Store.text(l, "orderNo"))));
        r.on("POST", "/api/orders/{orderNo}/report-share-logs", c -> {
            JsonObject log = c.json().deepCopy();
            log.addProperty("orderNo", c.param("orderNo"));
            log.addProperty("memberId", c.memberId());
            return c.store.insert("reportShareLogs", log);
        });
        // customers' subscriptions (WeChat follow) of a vehicle, newest first, paged
        r.on("GET", "/api/vehicle-info/subscriptions", c -> {
            String plate = c.query.get("licensePlateNo");
            java.util.List<JsonObject> list = c.store.all("vehicleSubscriptions", s ->
                    sameOrg(c, s) && !s.get("unsubscribed").getAsBoolean()
                            && (plate == null || plate.equals(Store.text(s, "licensePlateNo"))));
            list.sort((a, b) -> String.valueOf(Store.text(b, "createdAt")).compareTo(String.valueOf(Store.text(a, "createdAt"))));
            int offset = Integer.parseInt(c.query.getOrDefault("offset", "0"));
            int limit = Integer.parseInt(c.query.getOrDefault("limit", "20"));
            return list.subList(Math.min(offset, list.size()), Math.min(offset + limit, list.size()));
        });
        r.on("DELETE", "/api/vehicle-info/subscriptions/{id}", c -> {
            JsonObject s = c.store.find("vehicleSubscriptions", "subscriptionId", c.param("id"));
            if (s == null || !sameOrg(c, s)) throw ApiError.notFound("vehicleSubscriptions/" + c.param("id"));
            JsonObject changes = new JsonObject();
            changes.addProperty("unsubscribed", true);
            c.store.update("vehicleSubscriptions", Store.text(s, "id"), changes);
            return true;
        });
    }

    /** The task's check of the scene (sampling_check, else completion_check, as the report reads it), begun when first written, else not found. */
    private static JsonObject check(Call c, String sceneType, boolean begin) {
        String scene = "sampling_check".equals(sceneType) ? sceneType : "completion_check";
        JsonObject rec = check(c.store, c.param("taskNo"), scene);
        if (rec == null && !begin) throw ApiError.notFound("delivery-checks/" + c.param("taskNo"));
        if (rec == null) {
            rec = new JsonObject();
            rec.addProperty("taskNo", c.param("taskNo"));
            rec.addProperty("type", scene);
            rec.addProperty("startedAt", Store.now());
            rec.add("items", new com.google.gson.JsonArray());
            c.store.list("deliveryChecks").add(rec);
        }
        return rec;
    }

    private static JsonObject check(Store store, String taskNo, String scene) {
        return store.all("deliveryChecks", d -> taskNo.equals(Store.text(d, "taskNo"))
                && scene.equals(Store.text(d, "type"))).stream().findFirst().orElse(null);
    }

    /** The task's report as it stands is pushed: kept under the task's report number. */
    private static void pushReport(Store store, JsonObject t) {
        if (t.get("reportNo") == null) t.addProperty("reportNo", "R" + Store.text(t, "taskNo").substring(1));
        JsonObject old = store.find("reports", "reportNo", Store.text(t, "reportNo"));
        if (old != null) store.list("reports").remove(old);
        store.list("reports").add(report(store, t));
    }

    /**
     * A task finished after its completion check was saved (the delivery report's 完工交车): the check is finished,
     * the task's deliveryCheckStatus becomes 2 and its report, with the check, is pushed.
     */
    static void finishDeliveryCheck(Store store, JsonObject t) {
        JsonObject rec = completionCheck(store, t);
        if (rec == null) return;
        rec.addProperty("status", "finished");
        rec.addProperty("finishedAt", Store.now());
        t.addProperty("deliveryCheckStatus", 2);
        pushReport(store, t);
    }

    private static JsonObject completionCheck(Store store, JsonObject t) {
        return check(store, Store.text(t, "taskNo"), "completion_check");
    }

    /**
     * The inspection report of a task: its inspected sites' items, then its custom issues as items (the part as
     * the item's name, its failure as the option, its advice, level and photos), its finished completion
     * check and sampling check, and its construction jobs once their report is pushed; the score drops 10
     * for each abnormal site.
     */
    private static JsonObject report(Store store, JsonObject t) {
        JsonObject rep = new JsonObject();
        for (String k : new String[]{"reportNo", "orderNo", "taskNo", "licensePlateNo", "vin", "vehicleName", "vehicleBrandName", "serviceAgentName"}) {
            if (t.has(k)) rep.add(k, t.get(k));
        }
        com.google.gson.JsonArray items = new com.google.gson.JsonArray();
        int abnormal = 0;
        if (t.has("inspectedSites")) {
            for (JsonElement e : t.getAsJsonArray("inspectedSites")) {
                JsonObject site = e.getAsJsonObject();
                if (site.has("abnormalLevel") && site.get("abnormalLevel").getAsInt() > 10) abnormal++;
                items.addAll(site.getAsJsonArray("inspectedSiteItems"));
            }
        }
        for (JsonObject issue : store.all("customIssues", i -> Store.text(t, "taskNo").equals(Store.text(i, "taskNo")))) {
            JsonObject i = new JsonObject();
            for (String k : new String[]{"id", "siteId", "siteName", "maintenanceAdvice", "abnormalLevel", "severityLevel", "inspectionType", "medias", "flowId"}) {
                if (issue.has(k)) i.add(k, issue.get(k));
            }
            i.add("name", issue.get("siteName"));
            i.add("siteItemName", issue.has("itemName") ? issue.get("itemName") : issue.get("siteName"));
            i.add("optionLabel", issue.get("inspectionResult"));
            if (issue.has("description")) i.add("abnormalDescription", issue.get("description"));
            i.addProperty("isSystemSite", false);
            items.add(i);
        }
        JsonObject inspection = new JsonObject();
        inspection.add("items", items);
        rep.add("inspection", inspection);
        JsonObject check = completionCheck(store, t);
        if (check != null && "finished".equals(Store.text(check, "status"))) rep.add("deliveryCheck", check);
        JsonObject sampling = check(store, Store.text(t, "taskNo"), "sampling_check");
        if (sampling != null && "finished".equals(Store.text(sampling, "status"))) rep.add("samplingCheck", sampling);
        if ("2".equals(Store.text(t, "constructionStatus"))) {
            com.google.gson.JsonArray jobs = new com.google.gson.JsonArray();
            store.all("constructionJobs", j -> Store.text(t, "taskNo").equals(Store.text(j, "taskNo"))).forEach(jobs::add);
            JsonObject construction = new JsonObject();
            construction.add("items", jobs);
            rep.add("construction", construction);
        }
        rep.addProperty("score", String.valueOf(Math.max(0, 100 - 10 * abnormal)));
        return rep;
    }

    /** A pending flow of the task on a copy of the template, assigned to the member. */
    private static JsonObject newFlow(Call c, JsonObject t, JsonObject tpl, String category, JsonObject m) {
        JsonObject f = new JsonObject();
        f.addProperty("id", "F" + (2000 + c.store.list("inspectionFlows").size()));
        f.addProperty("taskNo", c.param("taskNo"));
        f.add("orgId", t.get("orgId"));
        f.add("storeId", t.get("storeId"));
        f.addProperty("category", category);
        f.add("name", tpl.get("name"));
        f.addProperty("status", "pending");
        JsonObject copy = tpl.deepCopy();
        copy.addProperty("originTemplateId", Integer.parseInt(Store.text(tpl, "id")));
        f.add("template", copy);
        JsonObject to = new JsonObject();
        to.addProperty("id", Store.text(m, "id"));
        to.addProperty("name", Store.text(m, "name"));
        f.add("assignedTo", to);
        return f;
    }

    private static java.util.List<String> listParam(String value) {
        return value == null || value.isBlank() ? java.util.List.of() : java.util.List.of(value.split(","));
    }

    private static JsonObject flow(Call c) {
        JsonObject f = c.store.find("inspectionFlows", "id", c.param("id"));
        if (f == null || !c.param("taskNo").equals(Store.text(f, "taskNo"))) throw ApiError.notFound("inspection-flows/" + c.param("id"));
        return f;
    }

    /** Copies the task's flows into its record, as the task detail hands them out (preInspectionFlows / inspectionFlows). */
    private static void syncFlows(Store store, JsonObject task) {
        com.google.gson.JsonArray pre = new com.google.gson.JsonArray();
        com.google.gson.JsonArray insp = new com.google.gson.JsonArray();
        for (JsonObject f : store.all("inspectionFlows", f -> Store.text(task, "taskNo").equals(Store.text(f, "taskNo")))) {
            ("1".equals(Store.text(f, "category")) ? pre : insp).add(f.deepCopy());
        }
        task.add("preInspectionFlows", pre);
        task.add("inspectionFlows", insp);
    }

    private static boolean sameOrg(Call c, JsonObject o) {
        return String.valueOf(Store.text(c.member, "orgId")).equals(Store.text(o, "orgId"));
    }

    private static boolean sameStore(Call c, JsonObject o) {
        return String.valueOf(Store.text(c.member, "storeId")).equals(Store.text(o, "storeId"));
    }

    private static JsonObject device(Call c, String mac) {
        for (JsonObject d : c.store.all("gatewayDevices", d -> sameStore(c, d))) {
            if (mac.equalsIgnoreCase(Store.text(d, "macAddr"))) return d;
        }
        return null;
    }

    private static JsonObject existing(Call c) {
        JsonObject d = device(c, c.param("mac"));
        if (d == null) throw ApiError.notFound("gatewayDevices/" + c.param("mac"));
        return d;
    }

    /**
     * Adds the seed file's collections to the store (records are appended to existing ones) and hands
     * each seeded task its flows.
     */
    private static void seed(Store store, Path file) {
        try {
            JsonObject extra = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : extra.entrySet()) {
                if (e.getValue().isJsonArray()) store.list(e.getKey()).addAll(e.getValue().getAsJsonArray());
                else store.root.add(e.getKey(), e.getValue());
            }
            java.util.Set<String> tasks = new java.util.HashSet<>();
            for (JsonObject f : store.all("inspectionFlows", f -> true)) {
                tasks.add(Store.text(f, "taskNo"));
                // a seeded flow's template without its sites takes them from the store's template of that scene
                JsonObject tpl = f.getAsJsonObject("template");
                JsonObject same = store.find("inspectionTemplates", "sceneType", Store.text(tpl, "sceneType"));
                if (!tpl.has("conf") && same != null) tpl.add("conf", same.get("conf"));
            }
            for (String taskNo : tasks) {
                JsonObject t = store.find("orders", "taskNo", taskNo);
                if (t != null) syncFlows(store, t);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("seed " + file, e);
        }
    }
}
