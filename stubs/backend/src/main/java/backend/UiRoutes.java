// Backend stand-in (stubs/backend): sign-in and account endpoints of the start, login and settings
// screens: the apps (stores) an account may use and switching between them, WeChat binding state,
// the help videos.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class UiRoutes {
    private UiRoutes() {}

    static void register(Router r) {
        // GET /api/auth/v2/apps → [PlatformUserApp]: one per store the member works at
        r.on("GET", "/api/auth/v2/apps", c -> {
            JsonArray apps = new JsonArray();
            apps.add(CoreRoutes.results(c.store, c.member).get("app"));
            return apps;
        });
        // POST /api/auth/v2/switch-app {appId} → LoginResV2 for the chosen app (a fresh token pair)
        r.on("POST", "/api/auth/v2/switch-app", c -> {
            String appId = Store.text(c.json(), "appId");
            JsonObject results = CoreRoutes.results(c.store, c.member);
            if (!String.valueOf(appId).equals(Store.text(results.getAsJsonObject("app"), "id"))) {
                throw ApiError.notFound("app");
            }
            JsonObject res = c.tokens.issue(c.member, Tokens.DEFAULT_ACCESS_TTL_SECONDS);
            res.add("nextAction", null);
            res.addProperty("requiresChangePassword", false);
            res.add("results", results);
            return res;
        });
        // WeChat binding of the signed-in member: status, the bound WeChat profile, unbinding
        r.on("GET", "/api/user/weixin-login/status", c -> c.member.has("weixin"));
        r.on("GET", "/api/user/weixin-login/info", c -> {
            if (!c.member.has("weixin")) throw ApiError.notFound("weixin");
            return c.member.get("weixin");
        });
        r.on("DELETE", "/api/user/weixin-login", c -> {
            c.member.remove("weixin");
            return true;
        });
        // GET /api/support/help/videos → [UseVideo], the help videos (no sign-in needed)
        r.open("GET", "/api/support/help/videos", c -> c.store.list("helpVideos"));
    }
}
