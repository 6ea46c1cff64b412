// Backend stand-in (stubs/backend): main-screen endpoints: the history board's service records, report
// view summaries, store members, my performance, store statistics (the analytics query language over
// the seed's daily facts, dated relative to today) and wallet withdrawals.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class MainScreenRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long WITHDRAW_TTL_SECONDS = 300;
    /** A transaction's time, in the form of the seeded ones (the shop's local time). */
    private static final DateTimeFormatter TX_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.of("Asia/Shanghai"));
    private static final long WITHDRAW_MIN_FEN = 30;
    private static final int PERFORMANCE_DAYS = 7;

    private MainScreenRoutes() {}

    static void register(Router r) {
        r.on("GET", "/api/user/miniprogram/launch-params/{name}", MainScreenRoutes::miniProgramLaunch);
        r.on("GET", "/api/service-records/search", MainScreenRoutes::serviceRecords);
        r.on("POST", "/api/orders/search", MainScreenRoutes::searchOrders);
        r.on("GET", "/api/orders/{orderNo}/report-view-summary", c -> {
            JsonObject order = c.store.find("orders", "orderNo", c.param("orderNo"));
            if (order == null) throw ApiError.notFound("orders/" + c.param("orderNo"));
            JsonObject summary = new JsonObject();
            JsonObject viewed = Call.obj(order, "reportViews");
            for (String stage : List.of("default", "preInspection", "inspection", "construction", "deliveryCheck", "samplingCheck")) {
                summary.addProperty(stage, viewed.has(stage) && viewed.get(stage).getAsBoolean());
            }
            return summary;
        });
        r.on("GET", "/api/members", c -> {
            String storeId = Store.text(c.member, "storeId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : c.store.all("members", m -> String.valueOf(storeId).equals(Store.text(m, "storeId")))) {
                JsonObject copy = m.deepCopy();
                copy.remove("password");
                out.add(copy);
            }
            return out;
        });
        r.on("GET", "/api/user/performance", MainScreenRoutes::performance);
        r.on("POST", "/api/analytics/query", MainScreenRoutes::analytics);
        r.on("POST", "/api/members/{memberId}/account/withdraw", MainScreenRoutes::withdraw);
        r.on("POST", "/api/members/{memberId}/account/withdraw/{requestId}/confirm", MainScreenRoutes::confirmWithdraw);
        r.on("GET", "/api/members/{memberId}/account/withdraw/transfer-batches/{batchNo}", c -> {
            ownAccount(c);
            JsonObject batch = c.store.find("transferBatches", "batchNo", c.param("batchNo"));
            if (batch == null || !c.memberId().equals(Store.text(batch, "memberId"))) {
                throw ApiError.notFound("transfer-batches/" + c.param("batchNo"));
            }
            return batch;
        });
    }

    /**
     * GET /api/service-records/search {is_main_record, scope, limit, offset, author_id, tag, keyword}: one
     * record per finished order of the member's store, newest first.
     */
    private static Object serviceRecords(Call c) {
        Map<String, String> q = c.query;
        String storeId = Store.text(c.member, "storeId");
        String author = q.get("author_id");
        String tag = q.get("tag");
        String keyword = q.get("keyword");
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject o : c.store.all("orders", o -> "finished".equals(Store.text(o, "status"))
                && String.valueOf(storeId).equals(Store.text(o, "storeId")))) {
            if (author != null && !author.isEmpty() && !author.equals(Store.text(o, "serviceAgentId"))) continue;
            if (tag != null && !tag.isEmpty() && !String.valueOf(Store.text(o, "tags")).contains(tag)) continue;
            if (keyword != null && !keyword.isEmpty() && !(Store.text(o, "licensePlateNo") + " " + Store.text(o, "vin") + " "
                    + Store.text(o, "customerName") + " " + Store.text(o, "orderNo")).contains(keyword)) continue;
            records.add(ServiceRoutes.withForms(c.store, record(c.store, o)));
        }
        records.sort(Comparator.comparing((JsonObject o) -> String.valueOf(Store.text(o, "createdAt"))).reversed());
        int offset = intParam(q.get("offset"), 0);
        int limit = intParam(q.get("limit"), 20);
        return records.subList(Math.min(offset, records.size()), Math.min(offset + limit, records.size()));
    }

    /**
     * POST /api/orders/search {params: SearchOrderParam, nextKey, limit}: the store's orders matching every
     * given filter (texts contain, status/agent/fuel/tags equal, createdAt/finishedAt/mileage ranges),
     * newest first, as {cursor, data}; the cursor is the next offset, 0 after the last page.
     */
    private static Object searchOrders(Call c) {
        JsonObject body = c.json();
        JsonObject p = Call.obj(body, "params");
        String storeId = Store.text(c.member, "storeId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : c.store.all("orders", o -> String.valueOf(storeId).equals(Store.text(o, "storeId")))) {
            if (!contains(o, "orderNo", p) || !contains(o, "licensePlateNo", p) || !contains(o, "vin", p)
                    || !contains(o, "vehicleModel", p) || !contains(o, "vehicleBrandName", p) || !contains(o, "customerName", p)) continue;
            String phone = Store.text(p, "customerPhone");
            if (phone != null && !String.valueOf(Store.text(o, "customerMobile")).contains(phone)) continue;
            String status = Store.text(p, "status");
            if (status != null && !status.equals(Store.text(o, "status"))) continue;
            String agent = Store.text(p, "serviceAgentId");
            if (agent != null && !agent.equals(Store.text(o, "serviceAgentId"))) continue;
            String keyword = Store.text(p, "keyword");
            if (keyword != null && !(Store.text(o, "licensePlateNo") + " " + Store.text(o, "vin") + " " + Store.text(o, "orderNo") + " "
                    + Store.text(o, "customerName") + " " + Store.text(o, "customerMobile") + " " + Store.text(o, "vehicleName")).contains(keyword)) continue;
            if (!anyOf(p, "vehicleFuelType", Store.text(o, "vehicleFuelType")) || !allTags(p, Store.text(o, "tags"))) continue;
            if (!inRange(Call.obj(p, "createdAt"), Store.text(o, "createdAt")) || !inRange(Call.obj(p, "finishedAt"), Store.text(o, "finishedAt"))) continue;
            JsonObject mileage = Call.obj(p, "mileage");
            String km = Store.text(o, "vehicleMileage");
            if (mileage.size() > 0 && (km == null || !inNumberRange(mileage, Double.parseDouble(km)))) continue;
            found.add(searchResult(c, o));
        }
        found.sort(Comparator.comparing((JsonObject o) -> String.valueOf(Store.text(o, "createdAt"))).reversed());
        int from = intParam(Store.text(body, "nextKey"), 0);
        int limit = Math.max(1, intParam(Store.text(body, "limit"), 10));
        int to = Math.min(found.size(), from + limit);
        JsonArray data = new JsonArray();
        for (JsonObject o : found.subList(Math.min(from, to), to)) data.add(o);
        JsonObject res = new JsonObject();
        res.addProperty("cursor", to < found.size() ? to : 0);
        res.add("data", data);
        return res;
    }

    private static final List<String> RESULT_INTS = List.of("carwashType", "constructionStatus", "customerType",
            "deliveryCheckStatus", "elapsedTime", "expectedDuration", "inspectionStatus", "oldPartDisposalType", "orgId",
            "parentOrderId", "preInspectionStatus", "priority", "quotationStatus", "reportOpenCount", "reservationType",
            "returnType", "samplingCheckStatus", "serviceAgentId", "solvedIssueCount", "storeId", "vehicleModelYear", "vehicleTrimLevel");
    private static final List<String> RESULT_FLAGS = List.of("carwash", "customerIsOnSite", "hasChildOrders",
            "isConstructionJobScheduled", "isEntryOrder", "isFirstTimeOrder", "isMainOrder", "isObdInspected", "isRollback");
    private static final List<String> RESULT_TEXTS = List.of("cancelReason", "canceledAt", "createdAt", "customerMobile",
            "customerName", "dashboardImgUrl", "deliveryCheckSignatureImgUrl", "deliveryCheckSignedAt", "estimatedFinishTime",
            "finishedAt", "insuranceExpiryDate", "lastReportOpenAt", "licensePlateNo", "licensePlateNoImgUrl", "nextServiceDate",
            "nextServiceMileage", "orderNo", "orderType", "parentOrderNo", "preInspectionSignatureImgUrl", "preInspectionSignedAt",
            "ratedAt", "ratingScore", "remark", "reportNo", "rollbackReason", "serviceAgentName", "serviceRecordId", "source",
            "sourceAppid", "sourceOrderno", "sourceRequestId", "startedAt", "status", "tags", "taskNo", "timeoutReason",
            "timeoutRemarks", "updatedAt", "vehicleBrandLogo", "vehicleBrandName", "vehicleDisplacement", "vehicleFuelType",
            "vehicleFuelTypeNormalized", "vehicleImageBlurhash", "vehicleImageUrl", "vehicleManufacturer", "vehicleModel",
            "vehicleName", "vin", "vinImgUrl");

    /**
     * An order as a search result (OrderSearchResult): every field it declares, from the order's own (a list of
     * tags joined by commas; what the order lacks is empty, 0 or false), its order and task ids, and the open ids of
     * the customers subscribed to its plate.
     */
    private static JsonObject searchResult(Call c, JsonObject o) {
        JsonObject r = new JsonObject();
        r.addProperty("id", num(o, "orderId"));
        r.addProperty("taskId", o.has("taskId") ? num(o, "taskId") : num(o, "orderId"));
        for (String f : RESULT_INTS) r.addProperty(f, whole(Store.text(o, f)));
        for (String f : RESULT_FLAGS) r.addProperty(f, o.has(f) && !o.get(f).isJsonNull() && o.get(f).getAsBoolean());
        for (String f : RESULT_TEXTS) {
            JsonElement e = o.get(f);
            String text = e == null || e.isJsonNull() ? "" : e.isJsonArray() ? String.join(",", e.getAsJsonArray().asList().stream()
                    .map(JsonElement::getAsString).toList()) : Store.text(o, f);
            r.addProperty(f, text);
        }
        if (r.get("source").getAsString().isEmpty()) r.addProperty("source", "default");
        r.addProperty("vehicleMileage", whole(Store.text(o, "vehicleMileage")));
        JsonArray subscriptions = new JsonArray();
        for (JsonObject sub : c.store.all("vehicleSubscriptions", x -> Store.text(o, "licensePlateNo") != null
                && Store.text(o, "licensePlateNo").equals(Store.text(x, "licensePlateNo"))
                && String.valueOf(Store.text(o, "orgId")).equals(Store.text(x, "orgId")) && !x.get("unsubscribed").getAsBoolean())) {
            subscriptions.add(Store.text(sub, "openId"));
        }
        r.add("subscriptions", subscriptions);
        return r;
    }

    /** A number as a whole number; 0 when it is missing or no number. */
    private static long whole(String value) {
        try {
            return value == null ? 0 : (long) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean contains(JsonObject order, String field, JsonObject params) {
        String wanted = Store.text(params, field);
        return wanted == null || wanted.isEmpty() || String.valueOf(Store.text(order, field)).contains(wanted);
    }

    private static boolean anyOf(JsonObject params, String field, String value) {
        JsonElement e = params.get(field);
        if (e == null || !e.isJsonArray() || e.getAsJsonArray().isEmpty()) return true;
        for (JsonElement v : e.getAsJsonArray()) if (v.getAsString().equals(value)) return true;
        return false;
    }

    private static boolean allTags(JsonObject params, String tags) {
        JsonElement e = params.get("tags");
        if (e == null || !e.isJsonArray()) return true;
        for (JsonElement v : e.getAsJsonArray()) if (!String.valueOf(tags).contains(v.getAsString())) return false;
        return true;
    }

    /** A {start, end, startInclusive, endInclusive} range of ISO times; an empty range matches all. */
    private static boolean inRange(JsonObject range, String time) {
        String start = Store.text(range, "start");
        String end = Store.text(range, "end");
        if (start == null && end == null) return true;
        if (time == null) return false;
        boolean startIn = !range.has("startInclusive") || range.get("startInclusive").getAsBoolean();
        boolean endIn = !range.has("endInclusive") || range.get("endInclusive").getAsBoolean();
        if (start != null) {
            int cmp = time.compareTo(start);
            if (cmp < 0 || cmp == 0 && !startIn) return false;
        }
        if (end != null) {
            int cmp = time.compareTo(end);
            if (cmp > 0 || cmp == 0 && !endIn) return false;
        }
        return true;
    }

    private static boolean inNumberRange(JsonObject range, double value) {
        JsonElement start = range.get("start");
        JsonElement end = range.get("end");
        return (start == null || start.isJsonNull() || value >= start.getAsDouble())
                && (end == null || end.isJsonNull() || value <= end.getAsDouble());
    }

    /** A finished order as a service record (model ServiceDetail), with the order's stage statuses (0 where it has none). */
    private static JsonObject record(Store store, JsonObject o) {
        JsonObject r = new JsonObject();
        r.addProperty("_id", "sr-" + Store.text(o, "id"));
        r.addProperty("type", Store.text(o, "orderType"));
        for (String f : List.of("licensePlateNo", "vin", "orderNo", "taskNo", "reportNo", "customerName", "customerMobile", "vehicleName",
                "serviceAgentName", "remark", "storeName", "vehicleModel", "vehicleFuelType", "vehicleImageUrl", "vehicleBrandLogo")) {
            if (o.has(f)) r.add(f, o.get(f));
        }
        r.addProperty("vehicleBrand", Store.text(o, "vehicleBrandName"));
        r.addProperty("mileage", Store.text(o, "vehicleMileage"));
        r.add("orgId", o.get("orgId"));
        r.add("storeId", o.get("storeId"));
        r.add("serviceAgentId", o.has("serviceAgentId") ? o.get("serviceAgentId") : new JsonPrimitive(0));
        r.add("customerType", o.has("customerType") ? o.get("customerType") : new JsonPrimitive(1));
        for (String f : List.of("preInspectionStatus", "inspectionStatus", "constructionStatus", "deliveryCheckStatus",
                "samplingCheckStatus", "quotationStatus")) r.addProperty(f, whole(Store.text(o, f)));
        r.addProperty("orderedAt", Store.text(o, "createdAt"));
        r.addProperty("createdAt", Store.text(o, "finishedAt"));
        r.addProperty("finishedAt", Store.text(o, "finishedAt"));
        r.addProperty("updateAt", Store.text(o, "updatedAt"));
        r.addProperty("isMainRecord", true);
        JsonArray tags = new JsonArray();
        String t = Store.text(o, "tags");
        if (t != null) for (String s : t.split(",")) if (!s.isBlank()) tags.add(s.trim());
        r.add("tags", tags);
        JsonObject org = store.section("org");
        r.addProperty("organizationName", Store.text(org, "name"));
        return r;
    }

    /** GET /api/user/performance: the signed-in member's last seven days from the daily facts. */
    private static Object performance(Call c) {
        LocalDate today = LocalDate.now();
        String member = c.memberId();
        Map<LocalDate, int[]> byDay = new LinkedHashMap<>();
        for (int i = PERFORMANCE_DAYS - 1; i >= 0; i--) byDay.put(today.minusDays(i), new int[2]);
        int faults = 0, constructed = 0, reworks = 0, preInspections = 0, deliveryChecks = 0;
        for (JsonObject f : facts(c.store)) {
            if (!member.equals(Store.text(f, "member_id"))) continue;
            LocalDate d = LocalDate.parse(Store.text(f, "date"));
            int[] day = byDay.get(d);
            if (day == null) continue;
            day[0] += num(f, "placed");
            day[1] += num(f, "finished");
            faults += num(f, "warning") + num(f, "urgent") + num(f, "notice");
            constructed += num(f, "constructed");
            reworks += num(f, "reworks");
            preInspections += num(f, "inspected");
            deliveryChecks += num(f, "finished");
        }
        JsonArray daily = new JsonArray();
        int placed = 0, finished = 0;
        for (Map.Entry<LocalDate, int[]> e : byDay.entrySet()) {
            JsonObject d = new JsonObject();
            d.addProperty("date", e.getKey().toString());
            d.addProperty("placed", e.getValue()[0]);
            d.addProperty("finished", e.getValue()[1]);
            daily.add(d);
            placed += e.getValue()[0];
            finished += e.getValue()[1];
        }
        JsonObject res = new JsonObject();
        res.addProperty("days", PERFORMANCE_DAYS);
        if (flag(c.member, "isSever")) {
            JsonObject agent = new JsonObject();
            agent.addProperty("ordersPlaced", placed);
            agent.addProperty("ordersFinished", finished);
            agent.addProperty("preInspections", preInspections);
            agent.addProperty("deliveryChecks", deliveryChecks);
            agent.addProperty("leads", c.store.all("leads", l -> member.equals(Store.text(l, "ownerId"))).size());
            agent.addProperty("reservations", c.store.all("reservations", l -> member.equals(Store.text(l, "serviceAgentId"))).size());
            agent.add("daily", daily);
            res.add("serviceAgent", agent);
        }
        if (flag(c.member, "isTechnician")) {
            JsonObject tech = new JsonObject();
            tech.addProperty("faultsFound", faults);
            tech.addProperty("constructionsDone", constructed);
            tech.addProperty("reworksDone", reworks);
            res.add("technician", tech);
        }
        return res;
    }

    /**
     * POST /api/analytics/query [{dataSource, query: {match, group, groupSort, sort, offset, limit}}]: one
     * result list per query, aggregated from the daily facts; sort, offset and limit apply to the grouped
     * rows. Match takes plain values, {$between: [from, to]} and {$in: [...]}; group keys take "$field",
     * {$month: "$date"} and {$monthWeek: ["$date", 1]}; group fields take "$field", {$sum: "$field" | n},
     * {$divide: [a, b]} and {$rank: {}} (the place after groupSort).
     */
    private static Object analytics(Call c) {
        if (c.body == null || !c.body.isJsonArray()) throw ApiError.bad("invalid_request_body", "请求数据格式有误");
        List<JsonObject> facts = facts(c.store);
        JsonArray results = new JsonArray();
        for (JsonElement e : c.body.getAsJsonArray()) {
            JsonObject query = Call.obj(e.getAsJsonObject(), "query");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : facts) if (matches(f, Call.obj(query, "match"))) rows.add(f);
            results.add(group(rows, query));
        }
        return results;
    }

    private static boolean matches(JsonObject fact, JsonObject match) {
        for (Map.Entry<String, JsonElement> m : match.entrySet()) {
            String value = Store.text(fact, m.getKey());
            JsonElement want = m.getValue();
            if (want.isJsonNull()) continue;
            if (want.isJsonObject()) {
                JsonObject op = want.getAsJsonObject();
                if (op.has("$between")) {
                    JsonArray range = op.getAsJsonArray("$between");
                    if (value == null || value.compareTo(range.get(0).getAsString().substring(0, 10)) < 0
                            || value.compareTo(range.get(1).getAsString().substring(0, 10)) > 0) return false;
                } else if (op.has("$in")) {
                    boolean any = false;
                    for (JsonElement v : op.getAsJsonArray("$in")) any |= v.getAsString().equals(value);
                    if (!any) return false;
                }
            } else if (!want.getAsString().equals(value)) {
                return false;
            }
        }
        return true;
    }

    private static JsonArray group(List<JsonObject> rows, JsonObject query) {
        JsonObject group = Call.obj(query, "group");
        JsonObject keySpec = Call.obj(group, "_key");
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        Map<String, JsonObject> keys = new LinkedHashMap<>();
        for (JsonObject row : rows) {
            JsonObject key = new JsonObject();
            for (Map.Entry<String, JsonElement> k : keySpec.entrySet()) key.add(k.getKey(), keyValue(row, k.getValue()));
            groups.computeIfAbsent(key.toString(), x -> new ArrayList<>()).add(row);
            keys.putIfAbsent(key.toString(), key);
        }
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> g : groups.entrySet()) {
            JsonObject res = keys.get(g.getKey()).deepCopy();
            for (Map.Entry<String, JsonElement> f : group.entrySet()) {
                if (f.getKey().equals("_key") || isRank(f.getValue())) continue;
                res.add(f.getKey(), aggregate(g.getValue(), f.getValue()));
            }
            out.add(res);
        }
        sortBy(out, Call.obj(query, "groupSort"));
        for (Map.Entry<String, JsonElement> f : group.entrySet()) {
            if (isRank(f.getValue())) for (int i = 0; i < out.size(); i++) out.get(i).addProperty(f.getKey(), i + 1);
        }
        sortBy(out, Call.obj(query, "sort"));
        int offset = Math.min(num(query, "offset"), out.size());
        int limit = query.has("limit") ? num(query, "limit") : out.size();
        JsonArray arr = new JsonArray();
        out.subList(offset, Math.min(offset + limit, out.size())).forEach(arr::add);
        return arr;
    }

    private static boolean isRank(JsonElement spec) {
        return spec.isJsonObject() && spec.getAsJsonObject().has("$rank");
    }

    private static JsonElement keyValue(JsonObject row, JsonElement spec) {
        if (spec.isJsonPrimitive()) return field(row, spec.getAsString());
        JsonObject op = spec.getAsJsonObject();
        LocalDate date = LocalDate.parse(Store.text(row, "date"));
        if (op.has("$month")) return new JsonPrimitive(date.getMonthValue());
        if (op.has("$monthWeek")) {
            // week of the month, written as CountBean reads it: "<week><month>W<week>"
            int week = date.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) - date.withDayOfMonth(1).get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) + 1;
            if (week < 1) week = date.getDayOfMonth() / 7 + 1;
            return new JsonPrimitive(week + "" + date.getMonthValue() + "W" + week);
        }
        return com.google.gson.JsonNull.INSTANCE;
    }

    private static JsonElement field(JsonObject row, String ref) {
        if (!ref.startsWith("$")) return new JsonPrimitive(ref);
        JsonElement v = row.get(ref.substring(1));
        return v == null ? com.google.gson.JsonNull.INSTANCE : v;
    }

    private static JsonElement aggregate(List<JsonObject> rows, JsonElement spec) {
        if (spec.isJsonPrimitive()) return rows.isEmpty() ? com.google.gson.JsonNull.INSTANCE : field(rows.get(0), spec.getAsString());
        double n = number(rows, spec);
        return n == Math.rint(n) ? new JsonPrimitive((long) n) : new JsonPrimitive(n);
    }

    private static double number(List<JsonObject> rows, JsonElement spec) {
        if (spec.isJsonPrimitive()) {
            JsonPrimitive p = spec.getAsJsonPrimitive();
            if (p.isNumber()) return p.getAsDouble();
            double sum = 0;
            for (JsonObject r : rows) sum += num(r, p.getAsString().replace("$", ""));
            return sum;
        }
        JsonObject op = spec.getAsJsonObject();
        if (op.has("$sum")) {
            JsonElement arg = op.get("$sum");
            if (arg.isJsonPrimitive() && arg.getAsJsonPrimitive().isNumber()) return arg.getAsDouble() * rows.size();
            double sum = 0;
            for (JsonObject r : rows) sum += num(r, arg.getAsString().replace("$", ""));
            return sum;
        }
        if (op.has("$divide")) {
            JsonArray args = op.getAsJsonArray("$divide");
            double a = number(rows, args.get(0));
            double b = number(rows, args.get(1));
            return b == 0 ? 0 : a / b;
        }
        return 0;
    }

    private static void sortBy(List<JsonObject> rows, JsonObject sort) {
        Comparator<JsonObject> cmp = null;
        for (Map.Entry<String, JsonElement> s : sort.entrySet()) {
            String f = s.getKey();
            Comparator<JsonObject> one = Comparator.comparing((JsonObject o) -> {
                JsonElement v = o.get(f);
                return v != null && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber() ? v.getAsDouble() : 0.0;
            });
            if ("desc".equalsIgnoreCase(s.getValue().getAsString())) one = one.reversed();
            cmp = cmp == null ? one : cmp.thenComparing(one);
        }
        if (cmp != null) rows.sort(cmp);
    }

    /** The seed's daily facts, dated daysAgo before today, with the member's name and store. */
    private static List<JsonObject> facts(Store store) {
        LocalDate today = LocalDate.now();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : store.all("analyticsFacts", f -> true)) {
            JsonObject row = f.deepCopy();
            row.addProperty("date", today.minusDays(num(f, "daysAgo")).toString());
            JsonObject member = store.find("members", "id", Store.text(f, "member_id"));
            if (member != null) {
                row.addProperty("name", Store.text(member, "name"));
                row.add("store_id", member.get("storeId"));
                row.add("org_id", member.get("orgId"));
            }
            out.add(row);
        }
        return out;
    }

    /**
     * POST /api/members/{memberId}/account/withdraw {ticket, amount (fen), name?}: checks the amount
     * against the balance and sends a verification code (logged) for the confirmation.
     */
    private static Object withdraw(Call c) {
        ownAccount(c);
        JsonObject body = c.json();
        String ticket = Store.text(body, "ticket");
        if (c.store.find("smsTickets", "id", ticket) == null) throw ApiError.bad("invalid_ticket", "验证码票据无效，请重新获取");
        long amount = body.has("amount") ? body.get("amount").getAsLong() : 0;
        if (amount < WITHDRAW_MIN_FEN) throw ApiError.bad("withdraw_amount_too_small", "单次提现金额不能少于0.3元");
        if (amount > balance(c)) throw ApiError.bad("withdraw_insufficient_balance", "可提现余额不足");
        if (Store.text(c.member, "realName") == null && Store.text(body, "name") == null) {
            throw ApiError.bad("withdraw_username_required", "请填写真实姓名");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        JsonObject req = new JsonObject();
        req.addProperty("id", UUID.randomUUID().toString());
        req.addProperty("memberId", c.memberId());
        req.addProperty("ticket", ticket);
        req.addProperty("amount", amount);
        req.addProperty("name", Store.text(body, "name"));
        req.addProperty("code", code);
        req.addProperty("expiresAt", Instant.now().getEpochSecond() + WITHDRAW_TTL_SECONDS);
        c.store.insert("withdrawRequests", req);
        System.out.println("sms-code " + Store.text(c.member, "mobile") + " " + code + " scene=withdraw");
        JsonObject res = new JsonObject();
        res.addProperty("ttl", 60);
        res.addProperty("expiresIn", WITHDRAW_TTL_SECONDS);
        res.addProperty("requestId", Store.text(req, "id"));
        res.addProperty("length", code.length());
        return res;
    }

    /**
     * POST .../withdraw/{requestId}/confirm {ticket, verifyCode}: pays the amount out (an "Out"
     * transaction) and answers the transfer batch's number.
     */
    private static Object confirmWithdraw(Call c) {
        ownAccount(c);
        JsonObject req = c.store.find("withdrawRequests", "id", c.param("requestId"));
        JsonObject body = c.json();
        if (req == null || !c.memberId().equals(Store.text(req, "memberId"))) throw ApiError.notFound("withdraw/" + c.param("requestId"));
        if (req.get("expiresAt").getAsLong() < Instant.now().getEpochSecond()
                || !String.valueOf(Store.text(req, "code")).equals(Store.text(body, "verifyCode"))) {
            throw ApiError.bad("invalid_verify_code", "验证码错误或已过期");
        }
        long amount = req.get("amount").getAsLong();
        if (amount > balance(c)) throw ApiError.bad("withdraw_insufficient_balance", "可提现余额不足");
        c.store.list("withdrawRequests").remove(req);
        if (Store.text(req, "name") != null) c.member.addProperty("realName", Store.text(req, "name"));
        String batchNo = "WD" + System.currentTimeMillis();
        JsonObject tx = new JsonObject();
        tx.addProperty("memberId", c.memberId());
        tx.addProperty("txCategory", "Out");
        tx.addProperty("txType", "withdraw");
        tx.addProperty("amount", amount);
        tx.addProperty("remark", "提现");
        tx.addProperty("batchNo", batchNo);
        tx.addProperty("createdAt", TX_TIME.format(Instant.now()));
        c.store.insert("rewardTransactions", tx);
        JsonObject batch = new JsonObject();
        batch.addProperty("batchNo", batchNo);
        batch.addProperty("batchName", "提现");
        batch.addProperty("batchStatus", "FINISHED");
        batch.addProperty("memberId", c.memberId());
        batch.addProperty("memberName", Store.text(c.member, "name"));
        batch.addProperty("username", Store.text(req, "name"));
        batch.add("orgId", c.member.get("orgId"));
        batch.add("storeId", c.member.get("storeId"));
        batch.add("userId", c.member.get("userId"));
        batch.addProperty("totalAmount", amount);
        batch.addProperty("successAmount", amount);
        batch.addProperty("failAmount", 0);
        batch.addProperty("totalNum", 1);
        batch.addProperty("successNum", 1);
        batch.addProperty("failNum", 0);
        batch.addProperty("acceptedAt", Store.now());
        batch.addProperty("finishedAt", Store.now());
        c.store.insert("transferBatches", batch);
        JsonObject res = new JsonObject();
        res.addProperty("batchNo", batchNo);
        return res;
    }

    /** The balance in fen: incoming minus outgoing transactions of the signed-in member. */
    private static long balance(Call c) {
        long balance = 0;
        for (JsonObject t : c.store.all("rewardTransactions", t -> c.memberId().equals(Store.text(t, "memberId")))) {
            long amount = t.get("amount").getAsLong();
            balance += "In".equalsIgnoreCase(Store.text(t, "txCategory")) ? amount : -amount;
        }
        return balance;
    }

    private static void ownAccount(Call c) {
        if (!c.param("memberId").equals(c.memberId())) throw new ApiError(403, "forbidden", "无权操作该账户");
    }

    private static boolean flag(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    private static int num(JsonObject o, String field) {
        JsonElement e = o.get(field);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    private static int intParam(String v, int fallback) {
        try {
            return v == null ? fallback : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * GET /api/user/miniprogram/launch-params/{name}?grant_type=access_key: the WeChat mini program a
     * drawer entry opens (seed "miniPrograms"), with a one-time access key, enabled only where the
     * member's store has the program's feature.
     */
    private static Object miniProgramLaunch(Call c) {
        JsonObject program = Call.obj(c.store.section("miniPrograms"), c.param("name"));
        JsonObject shop = c.store.get("stores", Store.text(c.member, "storeId"));
        boolean enabled = false;
        for (JsonElement e : shop.has("entitlements") ? shop.getAsJsonArray("entitlements") : new JsonArray()) {
            enabled |= String.valueOf(Store.text(program, "feature")).equals(Store.text(e.getAsJsonObject(), "feature"));
        }
        JsonObject res = new JsonObject();
        res.addProperty("enabled", enabled);
        if (!enabled) return res;
        res.addProperty("access_key", UUID.randomUUID().toString().replace("-", ""));
        res.addProperty("path", Store.text(program, "path"));
        res.addProperty("username", Store.text(program, "username"));
        res.addProperty("version", Store.text(program, "version"));
        return res;
    }
}
