// Backend stand-in (stubs/backend): work orders. Tasks live in the seed's "orders" collection (one
// record per task, carrying its order number); creating, cancelling and finishing a task change that
// record and add to the task's event log ("taskEvents"). Vehicle brands and models come from the seed;
// VIN info, service history and media albums are computed from the vehicles and orders.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class OrderRoutes {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    // the app writes end_date in its device's zone: the zone of this machine, where it runs
    private static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(java.time.ZoneId.systemDefault());

    private OrderRoutes() {}

    static void register(Router r) {
        // the work orders' own seed data (the vehicles' open issues), merged into the store at start
        try {
            JsonObject extra = com.google.gson.JsonParser.parseString(java.nio.file.Files.readString(
                    java.nio.file.Path.of("stubs/backend/seed-orders.json"), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : extra.entrySet()) r.store.list(e.getKey()).addAll(e.getValue().getAsJsonArray());
        } catch (java.io.IOException e) {
            throw new IllegalStateException("seed-orders.json", e);
        }
        r.on("GET", "/api/store/config", c -> c.store.section("storeConfig"));
        // the store's service advisors (members flagged isSever), chosen on an order
        r.on("GET", "/api/store/service-agents", c -> {
            JsonArray agents = new JsonArray();
            for (JsonObject m : c.store.all("members", m -> Store.text(m, "storeId").equals(Store.text(c.member, "storeId"))
                    && m.has("isSever") && m.get("isSever").getAsBoolean())) {
                JsonObject a = new JsonObject();
                a.add("id", m.get("id"));
                a.add("name", m.get("name"));
                agents.add(a);
            }
            return agents;
        });
        r.on("GET", "/api/inspection-tasks", OrderRoutes::listTasks);
        r.on("GET", "/api/inspection-tasks/{taskNo}", c -> {
            JsonObject t = task(c.store, c.param("taskNo"));
            if (!"true".equals(c.query.get("service_record_count"))) return t;
            // with the counts of the vehicle's open issues and earlier finished visits, as the detail hub asks
            JsonObject withCount = t.deepCopy();
            withCount.addProperty("issueCount", c.store.all("vehicleIssues", i -> "new".equals(Store.text(i, "status"))
                    && String.valueOf(Store.text(i, "vin")).equals(Store.text(t, "vin"))).size());
            withCount.addProperty("serviceRecordCount", c.store.all("orders", o -> "finished".equals(Store.text(o, "status"))
                    && !o.get("taskNo").equals(t.get("taskNo")) && String.valueOf(Store.text(o, "vin")).equals(Store.text(t, "vin"))).size());
            return withCount;
        });
        r.on("GET", "/api/inspection-tasks/{taskNo}/events", c -> events(c.store, task(c.store, c.param("taskNo"))));
        r.on("POST", "/api/orders/v2", OrderRoutes::createOrder);
        // the order's intake form as a PDF (the detail hub prints it); before GET /api/orders/{orderNo}, which would take it
        r.stream("GET", "/api/orders/{orderNo}.pdf", OrderRoutes::intakeForm);
        r.on("GET", "/api/orders/{orderNo}", c -> orderInfo(orderByNo(c.store, c.param("orderNo"))));
        // an order updated from its form ({"request": ...}): tags, remark, delivery time, advisor and service subjects;
        // the updated task comes back, as GET /api/inspection-tasks/{taskNo} gives it
        r.on("PATCH", "/api/orders/{orderNo}", c -> {
            JsonObject t = orderByNo(c.store, c.param("orderNo"));
            JsonObject body = c.json();
            JsonObject req = body.has("request") && body.get("request").isJsonObject() ? body.getAsJsonObject("request") : body;
            for (String f : new String[]{"tags", "remark", "estimatedFinishTime", "estimatedFinishTimeUpdateReason"}) {
                if (req.has(f) && !req.get(f).isJsonNull()) t.add(f, req.get(f));
            }
            JsonObject source = Call.obj(req, "source");
            if (source.has("serviceAgentId")) {
                t.add("serviceAgentId", source.get("serviceAgentId"));
                t.add("serviceAgentName", source.get("serviceAgentName"));
            }
            JsonObject detail = Call.obj(req, "detail");
            if (detail.has("serviceSubjects")) {
                JsonObject orderDetail = Call.obj(t, "orderDetail").deepCopy();
                orderDetail.add("serviceSubjects", detail.get("serviceSubjects"));
                t.add("orderDetail", orderDetail);
            }
            t.addProperty("updatedAt", Store.now());
            addEvent(c.store, t, 100, 105, memberName(c), Store.text(t, "orderNo"));
            return t;
        });
        // a report sent to the customer by SMS: no SMS can be sent here, so the message is kept ("smsReportShares")
        r.on("POST", "/api/sms/share-report", c -> {
            JsonObject body = c.json();
            String reportNo = Store.text(body, "reportNo");
            String mobile = Store.text(body, "mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) throw ApiError.bad("invalid_mobile", "手机号码格式不正确");
            if (c.store.find("orders", "reportNo", reportNo) == null) throw ApiError.notFound("reports/" + reportNo);
            JsonObject sms = new JsonObject();
            sms.addProperty("mobile", mobile);
            sms.addProperty("reportNo", reportNo);
            sms.addProperty("memberId", c.memberId());
            return c.store.insert("smsReportShares", sms);
        });
        r.on("POST", "/api/orders/{orderNo}/cancel", c -> {
            JsonObject t = orderByNo(c.store, c.param("orderNo"));
            if (!"inprogress".equals(Store.text(t, "status")) && !"pending".equals(Store.text(t, "status"))) {
                throw ApiError.bad("order_status_invalid", "当前工单状态不可关闭");
            }
            t.addProperty("status", "cancelled");
            t.addProperty("canceledAt", Store.now());
            t.addProperty("cancelReason", Store.text(c.json(), "reason"));
            addEvent(c.store, t, 600, 602, memberName(c), "");
            return true;
        });
        // a finished order may be taken back into work (rollback), with the reason kept
        r.on("GET", "/api/orders/{orderNo}/can-rollback-finished", c ->
                "finished".equals(Store.text(orderByNo(c.store, c.param("orderNo")), "status")));
        r.on("POST", "/api/inspection-tasks/{taskNo}/rollback-finished", c -> {
            JsonObject t = task(c.store, c.param("taskNo"));
            if (!"finished".equals(Store.text(t, "status"))) throw ApiError.bad("order_status_invalid", "当前工单未完工");
            t.addProperty("status", "inprogress");
            t.remove("finishedAt");
            t.addProperty("rollbackReason", Store.text(c.json(), "reason"));
            addEvent(c.store, t, 600, 603, memberName(c), "");
            return true;
        });
        r.on("GET", "/api/inspection-tasks/{taskNo}/finish-task-prepared-data", c -> finishData(c.store, task(c.store, c.param("taskNo"))));
        r.on("POST", "/api/inspection-tasks/{taskNo}/finish", c -> {
            JsonObject t = task(c.store, c.param("taskNo"));
            if ("finished".equals(Store.text(t, "status"))) throw ApiError.bad("task_already_finished", "工单已完工");
            // The confirmations sent with the finish (maintenance plans, pending issues) are kept on the task.
            t.add("finishPayload", c.json());
            t.addProperty("status", "finished");
            t.addProperty("finishedAt", Store.now());
            InspectRoutes.finishDeliveryCheck(c.store, t);
            addEvent(c.store, t, 600, 601, memberName(c), "");
            return t;
        });
        // Reading a plate or VIN from a photo is an outside OCR engine: this stand-in recognises
        // nothing in the uploaded photo, so the app offers the manual entry it has for that case.
        r.on("POST", "/api/ocr/license-plate-no", c -> new JsonObject());
        r.on("POST", "/api/ocr/vin", c -> new JsonObject());
        r.on("GET", "/api/vehicle-info/brands", c -> c.store.list("vehicleBrands"));
        r.on("GET", "/api/vehicle-info/models", c -> {
            String brand = c.query.get("brand");
            return c.store.all("vehicleModels", m -> brand == null || brand.equals(Store.text(m, "brandName")));
        });
        r.on("GET", "/api/vehicle-info/vin-info", OrderRoutes::vinInfo);
        // the store's order tags, as its config lists them
        r.on("GET", "/api/inventory/predefined-order-tags", c -> Call.obj(c.store.root, "storeConfig").get("orderTags"));
        r.on("GET", "/api/vehicle-info/service-records-v2", OrderRoutes::serviceRecords);
        // the vehicle's issues left open by earlier visits (seed "vehicleIssues"), by VIN and status
        r.on("GET", "/api/vehicle-info/issues", c -> c.store.all("vehicleIssues", i ->
                matches(i, "vin", c.query.get("vin")) && matches(i, "status", c.query.get("status"))));
        // the vehicle's earlier issues with their details, by VIN or plate (the open-issues screen)
        r.on("GET", "/api/vehicle-info/historical-issues-with-details", c -> c.store.all("vehicleIssues", i ->
                (c.query.get("vin") != null && c.query.get("vin").equals(Store.text(i, "vin")))
                        || (c.query.get("licensePlateNo") != null && c.query.get("licensePlateNo").equals(Store.text(i, "licensePlateNo")))));
        // which of the order's reports were shared (report-share-logs, by their report type)
        r.on("GET", "/api/orders/{orderNo}/report-share-summary", c -> {
            orderByNo(c.store, c.param("orderNo"));
            List<String> stages = List.of("default", "preInspection", "inspection", "construction", "deliveryCheck", "samplingCheck");
            JsonObject summary = new JsonObject();
            for (String stage : stages) summary.addProperty(stage, false);
            for (JsonObject l : c.store.all("reportShareLogs", l -> c.param("orderNo").equals(Store.text(l, "orderNo")))) {
                int type = l.has("reportType") ? l.get("reportType").getAsInt() : 0;
                if (type >= 0 && type < stages.size()) summary.addProperty(stages.get(type), true);
            }
            return summary;
        });
        r.on("GET", "/api/vehicle-info/medias/albums/by-mileage", c -> albums(c, false));
        r.on("GET", "/api/vehicle-info/medias/albums/by-year-month", c -> albums(c, true));
        r.on("GET", "/api/vehicle-info/medias", OrderRoutes::medias);
        r.stream("GET", "/files/{name}", OrderRoutes::mediaFile);
        r.stream("GET", "/static/{name}", OrderRoutes::productImage);
    }

    /** The vehicle's media (seed "vehicleMedias"), matched by VIN or plate. */
    private static List<JsonObject> vehicleMedias(Call c) {
        String vin = c.query.get("vin");
        String plate = c.query.get("licensePlateNo");
        List<JsonObject> list = c.store.all("vehicleMedias", m -> (vin != null && vin.equals(Store.text(m, "vin")))
                || (plate != null && plate.equals(Store.text(m, "licensePlateNo"))));
        list.sort(Comparator.comparing((JsonObject m) -> String.valueOf(Store.text(m, "timestamp"))).reversed());
        return list;
    }

    /**
     * The vehicle's media grouped into albums, by mileage (value: the mileage) or by the year and
     * month taken (value: {year, month}); newest first, each with its count and first media as cover.
     */
    private static Object albums(Call c, boolean byYearMonth) {
        Map<String, JsonObject> albums = new java.util.LinkedHashMap<>();
        for (JsonObject m : vehicleMedias(c)) {
            String ts = String.valueOf(Store.text(m, "timestamp"));
            String key = byYearMonth ? ts.substring(0, 7) : Store.text(m, "mileage");
            JsonObject a = albums.get(key);
            if (a == null) {
                a = new JsonObject();
                a.addProperty("active", albums.isEmpty());
                a.addProperty("label", byYearMonth ? key.replace('-', '年') + "月" : key + "km");
                a.addProperty("mediaCount", 0);
                a.add("coverUrl", m.get("url"));
                if (byYearMonth) {
                    JsonObject ym = new JsonObject();
                    ym.addProperty("year", Integer.parseInt(key.substring(0, 4)));
                    ym.addProperty("month", Integer.parseInt(key.substring(5, 7)));
                    a.add("value", ym);
                } else {
                    a.addProperty("value", Integer.parseInt(key));
                }
                albums.put(key, a);
            }
            a.addProperty("mediaCount", a.get("mediaCount").getAsInt() + 1);
        }
        return albums.values();
    }

    /** GET /api/vehicle-info/medias: the vehicle's media at one mileage, or taken in one year and month. */
    private static Object medias(Call c) {
        String mileage = c.query.get("mileage");
        String year = c.query.get("year");
        String month = c.query.get("month");
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject m : vehicleMedias(c)) {
            String ts = String.valueOf(Store.text(m, "timestamp"));
            if (mileage != null && !mileage.isEmpty() && !mileage.equals(Store.text(m, "mileage"))) continue;
            if (year != null && !year.isEmpty() && !ts.startsWith(year)) continue;
            if (month != null && !month.isEmpty() && Integer.parseInt(ts.substring(5, 7)) != Integer.parseInt(month)) continue;
            JsonObject o = m.deepCopy();
            o.add("_id", m.get("id"));
            o.add("dateRef", new JsonPrimitive(ts.substring(0, 10)));
            out.add(o);
        }
        return out;
    }

    /**
     * What the finish screen confirms (TaskFinishData): the order's service subjects, the task's
     * pending issues, and no maintenance plans yet.
     */
    private static JsonObject finishData(Store store, JsonObject t) {
        JsonObject d = new JsonObject();
        JsonArray subjects = new JsonArray();
        JsonObject detail = Call.obj(t, "orderDetail");
        java.util.Set<String> named = new java.util.HashSet<>();
        if (detail.has("serviceSubjects") && detail.get("serviceSubjects").isJsonArray()) {
            for (JsonElement e : detail.getAsJsonArray("serviceSubjects")) {
                if (!e.isJsonObject()) continue;
                JsonObject s = new JsonObject();
                // the form's service items ("construction", "fault") are the screen's construction jobs
                s.addProperty("type", "inspection".equals(Store.text(e.getAsJsonObject(), "type")) ? "inspection" : "construction-job");
                s.add("name", e.getAsJsonObject().get("name"));
                named.add(Store.text(s, "type") + "/" + Store.text(s, "name"));
                subjects.add(s);
            }
        }
        // The task's construction jobs are its service items too, each under its technician.
        for (JsonObject job : store.all("constructionJobs", j -> Store.text(t, "taskNo").equals(Store.text(j, "taskNo")))) {
            if (!named.add("construction-job/" + Store.text(job, "name"))) continue;
            JsonObject s = new JsonObject();
            s.addProperty("type", "construction-job");
            s.add("name", job.get("name"));
            s.add("author", job.get("technicianName"));
            subjects.add(s);
        }
        d.add("subjects", subjects);
        d.add("pendingIssues", t.has("pendingIssues") ? t.get("pendingIssues") : new JsonArray());
        d.add("confirmedPendingIssues", new JsonArray());
        d.add("maintenancePlanItems", new JsonArray());
        return d;
    }

    /**
     * GET /files/{name}: the file of a seeded vehicle photo. The seed has no real photos, so a
     * small solid placeholder JPEG stands in; other files (videos) are not served.
     */
    private static Object mediaFile(Call c) throws java.io.IOException {
        String name = c.param("name");
        JsonObject m = c.store.all("vehicleMedias", v -> String.valueOf(Store.text(v, "url")).endsWith("/files/" + name))
                .stream().findFirst().orElse(null);
        return placeholder(c, m != null && String.valueOf(Store.text(m, "type")).startsWith("image/"));
    }

    /** GET /static/{name}: an image of a seeded product's detail, the same placeholder (the seed has no real pictures). */
    private static Object productImage(Call c) throws java.io.IOException {
        String url = "/static/" + c.param("name") + "\"";
        return placeholder(c, !c.store.all("products", p -> p.toString().contains(url)).isEmpty());
    }

    private static Object placeholder(Call c, boolean found) throws java.io.IOException {
        if (!found) {
            c.exchange.sendResponseHeaders(404, -1);
            c.exchange.close();
            return null;
        }
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0x4A90D9));
        g.fillRect(0, 0, 16, 16);
        g.dispose();
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "jpg", bytes);
        c.exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        c.exchange.sendResponseHeaders(200, bytes.size());
        try (java.io.OutputStream out = c.exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
        return null;
    }

    /** GET /api/orders/{orderNo}.pdf: a one-page PDF of the order's intake form (numbers, VIN, mileage, subject count). */
    private static Object intakeForm(Call c) throws java.io.IOException {
        JsonObject t = orderByNo(c.store, c.param("orderNo"));
        JsonObject detail = Call.obj(t, "orderDetail");
        int subjects = detail.has("serviceSubjects") && detail.get("serviceSubjects").isJsonArray() ? detail.getAsJsonArray("serviceSubjects").size() : 0;
        String text = "BT /F1 14 Tf 40 800 Td 18 TL (Intake form " + Store.text(t, "orderNo") + " / " + Store.text(t, "taskNo") + ") Tj T*"
                + " (VIN: " + Store.text(t, "vin") + ") Tj T* (Mileage: " + Store.text(t, "vehicleMileage") + ") Tj T*"
                + " (Subjects: " + subjects + ") Tj ET";
        return ServiceRoutes.sendPdf(c, text);
    }

    /** The task with that number; 404 when there is none. */
    static JsonObject task(Store store, String taskNo) {
        JsonObject t = store.find("orders", "taskNo", taskNo);
        if (t == null) throw ApiError.notFound("inspection-tasks/" + taskNo);
        return t;
    }

    private static JsonObject orderByNo(Store store, String orderNo) {
        JsonObject t = store.find("orders", "orderNo", orderNo);
        if (t == null) throw ApiError.notFound("orders/" + orderNo);
        return t;
    }

    /** GET /api/inspection-tasks: the store's tasks filtered by the query, newest first unless asc, paged. */
    private static Object listTasks(Call c) {
        Map<String, String> q = c.query;
        String keyword = q.get("keyword");
        List<JsonObject> list = c.store.all("orders", t ->
                matches(t, "licensePlateNo", q.get("licensePlateNo"))
                        && matches(t, "vin", q.get("vin"))
                        && matches(t, "status", q.get("status"))
                        && matches(t, "assignedTo", q.get("assignedTo"))
                        && matches(t, "authorId", q.getOrDefault("authorId", q.get("author_id")))
                        && matches(t, "parentTaskNo", q.get("parentTaskNo"))
                        && (q.get("tag") == null || String.valueOf(Store.text(t, "tags")).contains(q.get("tag")))
                        && (keyword == null || (String.valueOf(Store.text(t, "licensePlateNo")) + Store.text(t, "vin")
                                + Store.text(t, "customerName") + Store.text(t, "customerMobile")).contains(keyword)));
        Comparator<JsonObject> byCreated = Comparator.comparing(t -> String.valueOf(Store.text(t, "createdAt")));
        list.sort("asc".equalsIgnoreCase(q.get("sortDirection")) ? byCreated : byCreated.reversed());
        int offset = intParam(q.get("offset"), 0);
        int limit = intParam(q.get("limit"), 20);
        return list.subList(Math.min(offset, list.size()), Math.min(offset + limit, list.size()));
    }

    private static boolean matches(JsonObject t, String field, String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equals(Store.text(t, field));
    }

    private static int intParam(String v, int fallback) {
        try {
            return v == null ? fallback : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * POST /api/orders/v2 ({"request": OrderRequest}): opens a task for the vehicle. A plate that already has
     * an open task is refused; the customer and vehicle records are created or updated from the form.
     */
    private static Object createOrder(Call c) {
        // The app sends the OrderRequest wrapped as {"request": {...}}.
        JsonObject body = c.json();
        JsonObject req = body.has("request") && body.get("request").isJsonObject() ? body.getAsJsonObject("request") : body;
        String plate = Store.text(req, "licensePlateNo");
        if (plate == null || plate.isBlank()) throw ApiError.bad("invalid_request_body", "车牌号不能为空");
        for (JsonObject t : c.store.all("orders", t -> plate.equals(Store.text(t, "licensePlateNo")))) {
            String status = Store.text(t, "status");
            if ("pending".equals(status) || "inprogress".equals(status)) {
                ApiError refused = new ApiError(409, "duplicate_order", "该车辆已有进行中的工单: " + Store.text(t, "taskNo"));
                // the conflict as RequestErrorDetails reads it: the plate's field and the open task (by its taskNo)
                JsonObject conflict = new JsonObject();
                conflict.add("fields", new JsonArray());
                conflict.getAsJsonArray("fields").add("licensePlateNo");
                JsonObject existing = new JsonObject();
                existing.addProperty("type", "task");
                existing.addProperty("id", Store.text(t, "taskNo"));
                conflict.add("existing", existing);
                refused.details = new JsonObject();
                refused.details.add("data", new JsonObject());
                refused.details.getAsJsonObject("data").add("conflict", conflict);
                throw refused;
            }
        }
        JsonObject shop = c.store.get("stores", Store.text(c.member, "storeId"));
        String day = LocalDate.now(ZoneOffset.UTC).format(DAY);
        long seq = c.store.nextId("orders");
        String suffix = String.format("%04d", seq);

        JsonObject t = new JsonObject();
        for (String f : new String[]{"vin", "chassisNo", "licensePlateNo", "vehicleName", "vehicleModel", "vehicleModelYear",
                "vehicleBrandName", "vehicleDisplacement", "vehicleFuelType", "vehicleManufacturer", "customerName",
                "customerMobile", "tags", "remark", "estimatedFinishTime", "insuranceExpiryDate", "dashboardImgUrl",
                "licensePlateNoImgUrl", "vinImgUrl"}) {
            JsonElement v = req.get(f);
            if (v != null && !v.isJsonNull()) t.add(f, v);
        }
        if (req.has("vehicleMileage") && !req.get("vehicleMileage").isJsonNull()) {
            t.addProperty("vehicleMileage", req.get("vehicleMileage").getAsString());
        }
        for (String f : new String[]{"customerType", "carwashType", "returnType", "oldPartDisposalType", "reservationType", "priority"}) {
            if (req.has(f) && req.get(f).isJsonPrimitive()) t.add(f, req.get(f));
        }
        // source is the chosen advisor (ServerAgent: serviceAgentId, serviceAgentName).
        JsonObject source = Call.obj(req, "source");
        if (source.has("serviceAgentId")) {
            t.add("serviceAgentId", source.get("serviceAgentId"));
            t.add("serviceAgentName", source.get("serviceAgentName"));
        } else if (source.has("id")) {
            t.add("serviceAgentId", source.get("id"));
            t.add("serviceAgentName", source.get("name"));
        }
        t.addProperty("taskNo", "T" + day + suffix);
        t.addProperty("orderNo", "O" + day + suffix);
        t.addProperty("orderId", seq);
        t.addProperty("orderType", Store.text(req, "orderType") == null ? "basic" : Store.text(req, "orderType"));
        t.add("orgId", shop.get("orgId"));
        t.add("storeId", shop.get("id"));
        t.addProperty("storeName", Store.text(shop, "name"));
        t.addProperty("status", "inprogress");
        t.addProperty("authorId", c.memberId());
        t.addProperty("isMainTask", true);
        t.addProperty("isEntryTask", true);
        JsonObject detail = Call.obj(req, "detail");
        JsonObject orderDetail = new JsonObject();
        orderDetail.add("serviceSubjects", detail.has("serviceSubjects") ? detail.get("serviceSubjects") : new JsonArray());
        orderDetail.add("extendedProps", detail.has("extendedProps") ? detail.get("extendedProps") : new JsonArray());
        t.add("orderDetail", orderDetail);
        c.store.insert("orders", t);
        upsertVehicle(c.store, t);
        addEvent(c.store, t, 100, 101, memberName(c), plate);
        if (Store.text(t, "vin") != null) addEvent(c.store, t, 100, 102, memberName(c), Store.text(t, "vin"));
        addEvent(c.store, t, 100, 103, memberName(c), Store.text(t, "orderNo"));
        JsonObject info = orderInfo(t);
        // Observers: a customer who follows the vehicle (a live subscription to its plate).
        info.addProperty("hasObservers", !c.store.all("vehicleSubscriptions", s -> plate.equals(Store.text(s, "licensePlateNo"))
                && !(s.has("unsubscribed") && s.get("unsubscribed").getAsBoolean())).isEmpty());
        return info;
    }

    private static JsonObject orderInfo(JsonObject t) {
        JsonObject info = new JsonObject();
        info.add("task", t);
        info.addProperty("hasObservers", true);
        info.add("orderDetail", t.get("orderDetail"));
        info.addProperty("mainOrderNo", Store.text(t, "orderNo"));
        info.addProperty("mainTaskNo", Store.text(t, "taskNo"));
        return info;
    }

    private static void upsertVehicle(Store store, JsonObject t) {
        JsonObject v = store.find("vehicles", "licensePlateNo", Store.text(t, "licensePlateNo"));
        JsonObject changes = new JsonObject();
        for (String f : new String[]{"licensePlateNo", "vin", "vehicleName", "vehicleBrandName", "vehicleModel", "vehicleMileage"}) {
            if (t.has(f)) changes.add(f, t.get(f));
        }
        if (v == null) store.insert("vehicles", changes);
        else store.update("vehicles", Store.text(v, "id"), changes);
    }

    /** The task's event log, oldest first; a seeded task without one gets its creation event. */
    private static List<JsonObject> events(Store store, JsonObject t) {
        String taskNo = Store.text(t, "taskNo");
        if (store.all("taskEvents", e -> taskNo.equals(Store.text(e, "taskNo"))).isEmpty()) {
            JsonObject e = addEvent(store, t, 100, 103, Store.text(t, "serviceAgentName"), Store.text(t, "orderNo"));
            e.addProperty("timestamp", Store.text(t, "createdAt"));
        }
        List<JsonObject> list = store.all("taskEvents", e -> taskNo.equals(Store.text(e, "taskNo")));
        list.sort(Comparator.comparing(e -> String.valueOf(Store.text(e, "timestamp"))));
        return list;
    }

    /** Appends one event (dataType 2: plain text in data) to the task's log. */
    static JsonObject addEvent(Store store, JsonObject t, int type, int subType, String author, String data) {
        JsonObject e = new JsonObject();
        e.addProperty("taskNo", Store.text(t, "taskNo"));
        e.addProperty("type", type);
        e.addProperty("subType", subType);
        e.addProperty("dataType", 2);
        e.addProperty("viewType", 0);
        e.addProperty("data", data);
        e.addProperty("author", author);
        e.addProperty("timestamp", Store.now());
        return store.insert("taskEvents", e);
    }

    private static String memberName(Call c) {
        return Store.text(c.member, "name");
    }

    /** GET /api/vehicle-info/vin-info?vin: the known vehicle with that VIN, as VinResponse; empty when unknown. */
    private static Object vinInfo(Call c) {
        String vin = c.query.get("vin");
        JsonObject res = new JsonObject();
        JsonObject v = vin == null ? null : c.store.find("vehicles", "vin", vin);
        if (v != null) {
            JsonObject info = new JsonObject();
            info.addProperty("vin", vin);
            info.add("name", v.get("vehicleName"));
            info.add("canonicalName", v.get("vehicleName"));
            info.add("modelName", v.get("vehicleModel"));
            info.add("manufacturer", v.get("vehicleManufacturer"));
            info.add("brand", v.get("vehicleBrandName"));
            info.add("modelYear", v.get("vehicleModelYear") == null ? null : new JsonPrimitive(Store.text(v, "vehicleModelYear")));
            info.add("displacement", v.get("vehicleDisplacement"));
            info.add("fuelType", v.get("vehicleFuelType"));
            res.add("vinInfo", info);
        }
        return res;
    }

    /**
     * GET /api/vehicle-info/service-records-v2 (vin, plateno, is_main_record, end_date, end_inclusive, offset, limit):
     * the vehicle and a page of its finished orders begun by end_date, newest first, each as the ServiceDetail the app reads.
     */
    private static Object serviceRecords(Call c) {
        String vin = c.query.get("vin");
        String plate = c.query.getOrDefault("plateno", c.query.get("licensePlateNo"));
        String end = c.query.get("end_date");
        String main = c.query.get("is_main_record");
        List<JsonObject> done = c.store.all("orders", t -> "finished".equals(Store.text(t, "status"))
                && ((vin != null && !vin.isEmpty() && vin.equals(Store.text(t, "vin")))
                || (plate != null && !plate.isEmpty() && plate.equals(Store.text(t, "licensePlateNo"))))
                && (main == null || main.equals(String.valueOf(!t.has("isMainTask") || t.get("isMainTask").getAsBoolean())))
                && (end == null || began(t, end) < ("true".equals(c.query.get("end_inclusive")) ? 1 : 0)));
        done.sort(Comparator.comparing((JsonObject t) -> String.valueOf(Store.text(t, "createdAt"))).reversed());
        int offset = intParam(c.query.get("offset"), 0);
        int limit = intParam(c.query.get("limit"), 10);
        JsonArray records = new JsonArray();
        for (JsonObject t : done.subList(Math.min(offset, done.size()), Math.min(offset + limit, done.size()))) {
            records.add(ServiceRoutes.withForms(c.store, serviceRecord(t)));
        }
        JsonObject res = new JsonObject();
        res.add("serviceRecords", records);
        JsonObject v = plate == null ? null : c.store.find("vehicles", "licensePlateNo", plate);
        if (v == null && vin != null) v = c.store.find("vehicles", "vin", vin);
        if (v != null) res.add("vehicleInfo", v);
        res.addProperty("hasObservers", false);
        return res;
    }

    /** The order's creation, in the app's local time and to end_date's length, compared with end_date. */
    private static int began(JsonObject t, String end) {
        String local = LOCAL.format(java.time.Instant.parse(Store.text(t, "createdAt")));
        return local.substring(0, Math.min(end.length(), local.length())).compareTo(end);
    }

    /**
     * A finished order as a ServiceDetail: its fields under the record's names, as the app's
     * ServiceDetail.mapTaskToRecord maps a task (the record's createdAt is the finish, its tags a list).
     */
    private static JsonObject serviceRecord(JsonObject t) {
        JsonObject r = t.deepCopy();
        String[][] names = {{"_id", "id"}, {"mileage", "vehicleMileage"}, {"vehicleBrand", "vehicleBrandName"},
                {"isMainRecord", "isMainTask"}, {"hasChildRecords", "hasChildTasks"}, {"productReferrals", "productManifest"},
                {"signImgUrl", "preInspectionSignatureImgUrl"}, {"updateAt", "updatedAt"}, {"orderedAt", "createdAt"},
                {"createdAt", "finishedAt"}};
        for (String[] n : names) if (t.has(n[1])) r.add(n[0], t.get(n[1]));
        JsonArray tags = new JsonArray();
        String text = Store.text(t, "tags");
        if (text != null) for (String tag : text.split(",")) if (!tag.isBlank()) tags.add(tag.trim());
        r.add("tags", tags);
        r.addProperty("subscribed", t.has("observes") && t.get("observes").isJsonArray() && t.getAsJsonArray("observes").size() > 0);
        return r;
    }
}
