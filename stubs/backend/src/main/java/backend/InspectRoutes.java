// Backend stand-in (stubs/backend): endpoints of the inspection part: the store's gateway (OBD /
// battery tester) devices.
package backend;

import com.google.gson.JsonObject;

final class InspectRoutes {
    private InspectRoutes() {}

    static void register(Router r) {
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
}
