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

    static void register(Router r) {
        seed(r.store, Path.of("stubs/backend/seed-inspect.json"));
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

    /** Adds the seed file's collections to the store (records are appended to existing ones). */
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
}
