// Backend stand-in (stubs/backend): ERP integration endpoints (workshop.gateway.example /api/erp-integrations):
// providers, connections, hosted login with a polled status, employees and employee mappings, order pull,
// sync to the app and push to the ERP, sync logs; plus the store member list they use.
// The ERP side (providers, accounts, employees, orders) comes from the seed; an ERP order's times are
// "daysAgo" before the first read.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class ErpRoutes {
    private static final String P = "/api/erp-integrations";
    private static final DateTimeFormatter ORDER_NO = DateTimeFormatter.ofPattern("yyyyMMdd").withZone(ZoneId.of("Asia/Shanghai"));

    private ErpRoutes() {}

    static void register(Router r) {
        r.on("GET", P + "/providers", c -> c.store.all("erpProviders", p -> true));
        r.on("GET", P + "/connections", ErpRoutes::connections);
        r.on("POST", P + "/{providerId}/login", ErpRoutes::login);
        r.on("GET", P + "/login-status/{sessionId}", ErpRoutes::loginStatus);
        r.on("DELETE", P + "/integrations/{integrationId}", c -> {
            c.store.delete("erpIntegrations", Store.text(integration(c), "id"));
            return true;
        });
        r.on("PATCH", P + "/integrations/{integrationId}/deactivate", c -> {
            JsonObject changes = new JsonObject();
            changes.addProperty("active", false);
            c.store.update("erpIntegrations", Store.text(integration(c), "id"), changes);
            return true;
        });
        r.on("GET", P + "/integrations/{integrationId}/employees", c -> {
            String provider = Store.text(integration(c), "erpProviderId");
            return c.store.all("erpEmployees", e -> provider.equals(Store.text(e, "providerId")));
        });
        r.on("GET", P + "/browser-extension/employee-mappings", c -> mappingsView(c.store, storeId(c)));
        r.on("PUT", P + "/browser-extension/employee-mappings", ErpRoutes::saveMappings);
        r.on("GET", P + "/integrations/{integrationId}/orders", ErpRoutes::pullOrders);
        r.on("POST", P + "/orders", ErpRoutes::syncToApp);
        r.on("POST", P + "/integrations/{integrationId}/orders/push", ErpRoutes::push);
        r.on("POST", P + "/outbound-order-sync-logs", ErpRoutes::logOutbound);
        r.on("POST", P + "/order-sync-logs/search", ErpRoutes::searchLogs);
        r.on("GET", "/api/store/simple-member-list", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : c.store.all("members", m -> storeId(c).equals(Store.text(m, "storeId")))) {
                JsonObject copy = m.deepCopy();
                copy.remove("password");
                out.add(copy);
            }
            return out;
        });
    }

    static String storeId(Call c) {
        return Store.text(c.member, "storeId");
    }

    /** The signed-in store's integration named by the path; 404 for another store's. */
    private static JsonObject integration(Call c) {
        JsonObject i = c.store.get("erpIntegrations", c.param("integrationId"));
        if (!storeId(c).equals(Store.text(i, "storeId"))) throw ApiError.notFound("erpIntegrations/" + c.param("integrationId"));
        return i;
    }

    /** One connection per provider the store has integrated with, active integrations listed. */
    private static Object connections(Call c) {
        String store = storeId(c);
        Map<String, List<JsonObject>> byProvider = new LinkedHashMap<>();
        for (JsonObject i : c.store.all("erpIntegrations", i -> store.equals(Store.text(i, "storeId")))) {
            byProvider.computeIfAbsent(Store.text(i, "erpProviderId"), k -> new ArrayList<>()).add(i);
        }
        JsonObject mappings = mappingsView(c.store, store);
        int total = c.store.all("members", m -> store.equals(Store.text(m, "storeId"))).size();
        JsonArray list = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : byProvider.entrySet()) {
            JsonObject conn = new JsonObject();
            conn.addProperty("id", "conn-" + store + "-" + e.getKey());
            conn.addProperty("erpProviderId", e.getKey());
            JsonObject progress = new JsonObject();
            boolean mine = e.getKey().equals(Store.text(mappings, "erpProviderId"));
            progress.addProperty("done", mine && mappings.get("done").getAsBoolean());
            progress.addProperty("mapped", mine ? mappings.getAsJsonArray("items").size() : 0);
            progress.addProperty("total", total);
            conn.add("employeeMapping", progress);
            JsonArray active = new JsonArray();
            for (JsonObject i : e.getValue()) {
                if (i.get("active").getAsBoolean()) active.add(integrationView(i));
            }
            conn.addProperty("activeIntegrationCount", active.size());
            conn.addProperty("createdAt", Store.text(e.getValue().get(0), "createdAt"));
            conn.addProperty("updatedAt", Store.text(e.getValue().get(e.getValue().size() - 1), "updatedAt"));
            conn.add("activeIntegrations", active);
            list.add(conn);
        }
        JsonObject res = new JsonObject();
        res.add("connections", list);
        return res;
    }

    private static JsonObject integrationView(JsonObject i) {
        JsonObject v = i.deepCopy();
        v.remove("storeId");
        v.remove("active");
        return v;
    }

    /** POST {providerId}/login {credentials, version}: starts a hosted login; its outcome is read by session. */
    private static Object login(Call c) {
        JsonObject provider = c.store.find("erpProviders", "providerId", c.param("providerId"));
        if (provider == null) throw ApiError.notFound("erpProviders/" + c.param("providerId"));
        if (!provider.getAsJsonArray("supportedIntegrationTypes").contains(new JsonPrimitive("hosted"))) {
            throw ApiError.bad("erp_hosted_not_supported", "该服务商不支持云端托管");
        }
        JsonObject body = c.json();
        JsonObject credentials = Call.obj(body, "credentials");
        if (blank(Store.text(credentials, "username")) || blank(Store.text(credentials, "password"))) {
            throw ApiError.bad("invalid_query_parameter_value", "请输入账号和密码");
        }
        JsonObject s = new JsonObject();
        s.addProperty("id", UUID.randomUUID().toString());
        s.addProperty("storeId", storeId(c));
        s.addProperty("providerId", c.param("providerId"));
        s.add("credentials", credentials);
        s.addProperty("version", Store.text(body, "version"));
        s.addProperty("status", "pending");
        c.store.insert("erpLoginSessions", s);
        JsonObject res = new JsonObject();
        res.addProperty("sessionId", Store.text(s, "id"));
        return res;
    }

    /** GET login-status/{sessionId}: the ERP login runs on the first poll: success binds the hosted integration. */
    private static Object loginStatus(Call c) {
        JsonObject s = c.store.get("erpLoginSessions", c.param("sessionId"));
        if (!storeId(c).equals(Store.text(s, "storeId"))) throw ApiError.notFound("erpLoginSessions/" + c.param("sessionId"));
        if ("pending".equals(Store.text(s, "status"))) {
            String providerId = Store.text(s, "providerId");
            JsonObject credentials = s.getAsJsonObject("credentials");
            String username = Store.text(credentials, "username");
            JsonObject account = null;
            for (JsonObject a : c.store.all("erpAccounts", a -> providerId.equals(Store.text(a, "providerId")))) {
                if (a.get("username").getAsString().equals(username)
                        && a.get("password").getAsString().equals(Store.text(credentials, "password"))) account = a;
            }
            JsonArray versions = c.store.find("erpProviders", "providerId", providerId).getAsJsonArray("versions");
            boolean versionKnown = versions.isEmpty();
            for (JsonElement v : versions) versionKnown |= v.getAsJsonObject().get("code").getAsString().equals(Store.text(s, "version"));
            if (!versionKnown) {
                s.addProperty("status", "failed");
                s.addProperty("error", "不支持的系统版本");
            } else if (account == null) {
                s.addProperty("status", "failed");
                s.addProperty("error", "账号或密码错误");
            } else {
                s.addProperty("status", "success");
                s.addProperty("integrationId", Store.text(bindHosted(c.store, Store.text(s, "storeId"), providerId, username), "id"));
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("sessionId", Store.text(s, "id"));
        res.addProperty("status", Store.text(s, "status"));
        res.addProperty("integrationId", Store.text(s, "integrationId"));
        res.addProperty("error", Store.text(s, "error"));
        return res;
    }

    private static JsonObject bindHosted(Store store, String storeId, String providerId, String account) {
        JsonObject changes = new JsonObject();
        changes.addProperty("storeId", storeId);
        changes.addProperty("erpProviderId", providerId);
        changes.addProperty("type", "hosted");
        changes.addProperty("loginStatus", "online");
        changes.addProperty("lastLoginTime", Store.now());
        changes.add("lastLoginError", null);
        changes.addProperty("account", account);
        changes.addProperty("active", true);
        for (JsonObject i : store.all("erpIntegrations", i -> storeId.equals(Store.text(i, "storeId")))) {
            if (providerId.equals(Store.text(i, "erpProviderId")) && "hosted".equals(Store.text(i, "type"))) {
                return store.update("erpIntegrations", Store.text(i, "id"), changes);
            }
        }
        changes.addProperty("id", "erp-int-" + store.nextId("erpIntegrations"));
        return store.insert("erpIntegrations", changes);
    }

    /** The store's employee mappings as ErpEmployeeMappings; empty when none were saved. */
    private static JsonObject mappingsView(Store store, String storeId) {
        JsonObject m = store.find("erpEmployeeMappings", "id", storeId);
        JsonObject v = new JsonObject();
        v.addProperty("erpProviderId", m == null ? "" : Store.text(m, "erpProviderId"));
        v.addProperty("done", m != null && m.get("done").getAsBoolean());
        v.add("items", m == null ? new JsonArray() : m.getAsJsonArray("items").deepCopy());
        return v;
    }

    /** PUT {mappings: {erpProviderId, done, items: [{memberId, erpEmployeeId}]}}: replaces the store's mappings. */
    private static Object saveMappings(Call c) {
        JsonObject mappings = Call.obj(c.json(), "mappings");
        String providerId = Store.text(mappings, "erpProviderId");
        JsonElement items = mappings.get("items");
        if (blank(providerId) || items == null || !items.isJsonArray()) {
            throw ApiError.bad("invalid_request_body", "员工绑定数据有误");
        }
        for (JsonElement e : items.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            JsonObject member = c.store.find("members", "id", Store.text(item, "memberId"));
            if (member == null || !storeId(c).equals(Store.text(member, "storeId"))) {
                throw ApiError.bad("invalid_member", "门店员工不存在: " + Store.text(item, "memberId"));
            }
            JsonObject employee = c.store.find("erpEmployees", "id", Store.text(item, "erpEmployeeId"));
            if (employee == null || !providerId.equals(Store.text(employee, "providerId"))) {
                throw ApiError.bad("invalid_erp_employee", "ERP员工不存在: " + Store.text(item, "erpEmployeeId"));
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("erpProviderId", providerId);
        record.addProperty("done", mappings.has("done") && mappings.get("done").getAsBoolean());
        record.add("items", items);
        if (c.store.find("erpEmployeeMappings", "id", storeId(c)) == null) {
            record.addProperty("id", storeId(c));
            c.store.insert("erpEmployeeMappings", record);
        } else {
            c.store.update("erpEmployeeMappings", storeId(c), record);
        }
        return true;
    }

    private static JsonObject activeIntegration(Call c) {
        JsonObject i = integration(c);
        if (!i.get("active").getAsBoolean() || !"online".equals(Store.text(i, "loginStatus"))) {
            throw ApiError.bad("erp_integration_offline", "ERP 集成未登录或已停用");
        }
        return i;
    }

    /** GET integrations/{id}/orders?startTime&endTime: the provider's ERP orders created in the range. */
    private static Object pullOrders(Call c) {
        String provider = Store.text(activeIntegration(c), "erpProviderId");
        Instant from = instant(c.query.get("startTime"));
        Instant to = instant(c.query.get("endTime"));
        if (from == null || to == null) throw ApiError.bad("invalid_query_parameter_value", "请选择查询时间范围");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : c.store.all("erpOrders", o -> provider.equals(Store.text(o, "providerId")))) {
            Instant created = instant(Store.text(erpOrderTimes(o), "createdAt"));
            if (!created.isBefore(from) && !created.isAfter(to)) out.add(o);
        }
        return out;
    }

    /** Gives a seeded ERP order its times ("daysAgo" before now) the first time it is read. */
    private static JsonObject erpOrderTimes(JsonObject o) {
        if (!o.has("createdAt")) {
            String at = Instant.now().minus(o.has("daysAgo") ? o.get("daysAgo").getAsLong() : 0, ChronoUnit.DAYS)
                    .truncatedTo(ChronoUnit.SECONDS).toString();
            o.addProperty("createdAt", at);
            o.addProperty("updatedAt", at);
            Call.obj(o, "source").addProperty("sourceOrderTimestamp", at);
        }
        return o;
    }

    /** POST orders {request: ERP order with source}: creates the app's order from an ERP order and logs it (inbound). */
    private static Object syncToApp(Call c) {
        JsonObject payload = Call.obj(c.json(), "request");
        JsonObject source = Call.obj(payload, "source");
        String sourceNo = Store.text(source, "sourceOrderNo");
        JsonObject log = syncLog(c, Store.text(source, "erpProviderId"), Store.text(source, "type"), "inbound", sourceNo, payload);
        log.addProperty("serviceAgentName", Store.text(source, "serviceAgentName"));
        log.addProperty("sourceOrderTimestamp", Store.text(payload, "createdAt"));
        log.addProperty("syncType", "system".equals(Store.text(source, "origin")) ? "automatic" : "manual");
        try {
            if (blank(sourceNo)) throw ApiError.bad("invalid_request_body", "缺少来源单号");
            for (JsonObject o : c.store.all("orders", o -> sourceNo.equals(Store.text(o, "sourceOrderno")))) {
                if (storeId(c).equals(Store.text(o, "storeId"))) throw new ApiError(409, "erp_order_already_synced", "该订单已同步");
            }
            JsonObject agent = c.store.find("members", "id", Store.text(source, "serviceAgentId"));
            if (agent == null || !storeId(c).equals(Store.text(agent, "storeId"))) {
                throw ApiError.bad("erp_employee_not_mapped", "ERP员工尚未绑定知车员工");
            }
            JsonObject order = new JsonObject();
            for (String k : new String[] {"licensePlateNo", "vin", "vehicleName", "vehicleBrandName", "vehicleModel",
                    "vehicleMileage", "vehicleFuelType", "customerName", "customerMobile", "orderType", "remark"}) {
                if (payload.has(k)) order.add(k, payload.get(k));
            }
            long id = c.store.nextId("orders");
            String day = ORDER_NO.format(Instant.now());
            order.addProperty("id", String.valueOf(id));
            order.addProperty("orderId", id);
            order.addProperty("orderNo", String.format("O%s%04d", day, id));
            order.addProperty("taskNo", String.format("T%s%04d", day, id));
            order.addProperty("storeId", Long.parseLong(storeId(c)));
            order.addProperty("status", "pending");
            order.add("serviceAgentId", agent.get("id"));
            order.addProperty("serviceAgentName", Store.text(agent, "name"));
            order.addProperty("source", Store.text(source, "type"));
            order.addProperty("sourceAppid", Store.text(source, "integrationId"));
            order.addProperty("sourceOrderno", sourceNo);
            c.store.insert("orders", order);
            log.addProperty("syncResult", "success");
            log.addProperty("resultOrderno", Store.text(order, "orderNo"));
            c.store.insert("erpSyncLogs", log);
            return order;
        } catch (ApiError e) {
            log.addProperty("syncResult", "failed");
            log.addProperty("syncErrorMsg", e.getMessage());
            c.store.insert("erpSyncLogs", log);
            throw e;
        }
    }

    /** POST integrations/{id}/orders/push {orderData}: creates the ERP order for one of the app's orders. */
    private static Object push(Call c) {
        JsonObject integration = activeIntegration(c);
        String provider = Store.text(integration, "erpProviderId");
        JsonObject order = Call.obj(c.json(), "orderData");
        String orderNo = Store.text(order, "orderNo");
        if (blank(orderNo)) throw ApiError.bad("invalid_request_body", "缺少订单号");
        for (JsonObject o : c.store.all("erpOrders", o -> orderNo.equals(Store.text(o, "appOrderNo")))) {
            if (provider.equals(Store.text(o, "providerId"))) throw new ApiError(409, "erp_order_already_pushed", "该订单已同步到ERP");
        }
        String agentId = Store.text(order, "serviceAgentId");
        String employeeId = null;
        JsonObject mappings = mappingsView(c.store, storeId(c));
        if (provider.equals(Store.text(mappings, "erpProviderId"))) {
            for (JsonElement e : mappings.getAsJsonArray("items")) {
                if (String.valueOf(agentId).equals(Store.text(e.getAsJsonObject(), "memberId"))) {
                    employeeId = Store.text(e.getAsJsonObject(), "erpEmployeeId");
                }
            }
        }
        if (employeeId == null) throw ApiError.bad("erp_employee_not_mapped", "该知车服务顾问还未绑定ERP员工");
        JsonObject employee = c.store.find("erpEmployees", "id", employeeId);
        JsonObject erpOrder = new JsonObject();
        long id = c.store.nextId("erpOrders");
        erpOrder.addProperty("id", String.valueOf(id));
        erpOrder.addProperty("providerId", provider);
        erpOrder.addProperty("sourceOrderno", "ERP-SO-" + (1000 + id));
        erpOrder.addProperty("appOrderNo", orderNo);
        erpOrder.addProperty("_isPrilevioOriginated", true);
        for (String k : new String[] {"orderType", "licensePlateNo", "vin", "vehicleName", "vehicleBrandName", "vehicleModel",
                "vehicleMileage", "vehicleFuelType", "customerName", "customerMobile"}) {
            if (order.has(k)) erpOrder.add(k, order.get(k));
        }
        JsonObject source = new JsonObject();
        source.addProperty("erpServiceAgentEmployeeId", employeeId);
        source.addProperty("erpServiceAgentName", Store.text(employee, "name"));
        erpOrder.add("source", source);
        c.store.insert("erpOrders", erpOrder);
        JsonObject res = new JsonObject();
        res.addProperty("resultOrderno", Store.text(erpOrder, "sourceOrderno"));
        return res;
    }

    /** POST outbound-order-sync-logs {request: {integrationId, syncResult: {type, resultOrderno, error}, sourceOrderno, origin, ...}}. */
    private static Object logOutbound(Call c) {
        JsonObject req = Call.obj(c.json(), "request");
        JsonObject integration = c.store.find("erpIntegrations", "id", Store.text(req, "integrationId"));
        if (integration == null || !storeId(c).equals(Store.text(integration, "storeId"))) {
            throw ApiError.notFound("erpIntegrations/" + Store.text(req, "integrationId"));
        }
        String orderNo = Store.text(req, "sourceOrderno");
        JsonObject order = c.store.find("orders", "orderNo", orderNo);
        JsonObject log = syncLog(c, Store.text(integration, "erpProviderId"), Store.text(integration, "type"), "outbound", orderNo,
                order == null ? new JsonObject() : order);
        JsonObject result = Call.obj(req, "syncResult");
        log.addProperty("sourceOrderTimestamp", order == null ? Store.text(req, "startSyncTime") : Store.text(order, "createdAt"));
        log.addProperty("syncType", "system".equals(Store.text(req, "origin")) ? "automatic" : "manual");
        log.addProperty("syncResult", "success".equals(Store.text(result, "type")) ? "success" : "failed");
        log.addProperty("resultOrderno", Store.text(result, "resultOrderno"));
        log.addProperty("syncErrorMsg", Store.text(result, "error"));
        if (!blank(Store.text(req, "requestedByName"))) log.addProperty("requestedByName", Store.text(req, "requestedByName"));
        c.store.insert("erpSyncLogs", log);
        return true;
    }

    private static JsonObject syncLog(Call c, String providerId, String type, String direction, String sourceNo, JsonObject order) {
        JsonObject log = new JsonObject();
        log.addProperty("id", UUID.randomUUID().toString());
        log.addProperty("storeId", storeId(c));
        log.addProperty("integrationType", type);
        log.addProperty("erpProviderId", providerId);
        log.addProperty("sourceOrderno", sourceNo);
        log.addProperty("syncDirection", direction);
        for (String k : new String[] {"licensePlateNo", "vehicleName", "vehicleBrandName", "vehicleModel", "serviceAgentName"}) {
            log.addProperty(k, Store.text(order, k));
        }
        log.addProperty("requestedByName", Store.text(c.member, "name"));
        log.addProperty("finishedAt", Store.now());
        return log;
    }

    /** POST order-sync-logs/search {params: {syncDirection, integrationType, erpProviderId, syncResult}, sortDir, nextKey, limit}. */
    private static Object searchLogs(Call c) {
        JsonObject body = c.json();
        JsonObject params = Call.obj(body, "params");
        List<JsonObject> logs = c.store.all("erpSyncLogs", l -> storeId(c).equals(Store.text(l, "storeId"))
                && matches(params, l, "syncDirection") && matches(params, l, "integrationType")
                && matches(params, l, "erpProviderId") && matches(params, l, "syncResult"));
        Comparator<JsonObject> byTime = Comparator.comparing(l -> Store.text(l, "finishedAt"));
        logs.sort("asc".equals(Store.text(body, "sortDir")) ? byTime : byTime.reversed());
        return page(logs, Store.text(body, "nextKey"), body.has("limit") ? body.get("limit").getAsInt() : 20);
    }

    private static boolean matches(JsonObject params, JsonObject log, String key) {
        String want = Store.text(params, key);
        return want == null || want.equals(Store.text(log, key));
    }

    /** {cursor, data}: one page from the offset in nextKey; the cursor is the next offset, null at the end. */
    private static JsonObject page(List<JsonObject> all, String nextKey, int limit) {
        int from = nextKey == null ? 0 : Integer.parseInt(nextKey);
        int to = Math.min(all.size(), from + Math.max(1, limit));
        JsonArray data = new JsonArray();
        for (JsonObject o : all.subList(Math.min(from, to), to)) data.add(o);
        JsonObject res = new JsonObject();
        res.addProperty("cursor", to < all.size() ? String.valueOf(to) : null);
        res.add("data", data);
        return res;
    }

    private static Instant instant(String text) {
        if (blank(text)) return null;
        try {
            return OffsetDateTime.parse(text).toInstant();
        } catch (RuntimeException e) {
            throw ApiError.bad("invalid_query_parameter_value", "时间格式有误: " + text);
        }
    }

    private static boolean blank(String s) {
        return s == null || s.isBlank();
    }
}
