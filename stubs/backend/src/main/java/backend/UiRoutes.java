// Backend stand-in (stubs/backend): sign-in and account endpoints of the start, login and settings
// screens: the apps (stores) an account may use and switching between them, WeChat binding state,
// notification settings, the help videos, password resets, the profile (avatar), the app's
// published versions, WeChat sign-in (CoreRoutes' login), QR-code sign-in on other devices.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class UiRoutes {
    private static final String[] CATEGORIES =
            {"task", "new-order", "report", "rework", "plan", "lead", "account", "system", "coaching"};

    private UiRoutes() {}

    static void register(Router r) {
        // GET /api/auth/v2/apps → [PlatformUserApp]: one per store the member works at
        r.on("GET", "/api/auth/v2/apps", c -> {
            JsonArray apps = new JsonArray();
            for (JsonElement id : storeIds(c.member)) {
                apps.add(CoreRoutes.app(c.store, c.member, c.store.get("stores", id.getAsString())));
            }
            return apps;
        });
        // POST /api/auth/v2/switch-app {appId} → LoginResV2 for the chosen app (a fresh token pair); the
        // member's current store becomes that app's store, which every route scoped by store then reads
        r.on("POST", "/api/auth/v2/switch-app", c -> {
            String appId = Store.text(c.json(), "appId");
            JsonElement chosen = null;
            for (JsonElement id : storeIds(c.member)) {
                JsonObject app = CoreRoutes.app(c.store, c.member, c.store.get("stores", id.getAsString()));
                if (String.valueOf(appId).equals(Store.text(app, "id"))) chosen = id;
            }
            if (chosen == null) throw ApiError.notFound("app");
            c.member.add("storeId", chosen);
            JsonObject res = c.tokens.issue(c.member, Tokens.DEFAULT_ACCESS_TTL_SECONDS);
            res.add("nextAction", null);
            res.addProperty("requiresChangePassword", false);
            res.add("results", CoreRoutes.results(c.store, c.member));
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
        // the member's notification switches, per channel (inbox, push) and category; a category
        // never set reads as on, except coaching
        r.on("GET", "/api/user/notification-settings", c -> {
            JsonObject out = new JsonObject();
            for (String channel : new String[] {"inbox", "push"}) {
                JsonObject saved = c.member.has("notificationSettings")
                        ? c.member.getAsJsonObject("notificationSettings").getAsJsonObject(channel) : null;
                JsonObject ch = new JsonObject();
                for (String category : CATEGORIES) {
                    ch.addProperty(category, saved != null && saved.has(category)
                            ? saved.get(category).getAsBoolean() : !category.equals("coaching"));
                }
                out.add(channel, ch);
            }
            return out;
        });
        // PUT /api/user/notification-settings {channel, category, enabled}
        r.on("PUT", "/api/user/notification-settings", c -> {
            JsonObject body = c.json();
            String channel = Store.text(body, "channel");
            String category = Store.text(body, "category");
            if (!"inbox".equals(channel) && !"push".equals(channel) || !java.util.List.of(CATEGORIES).contains(category)
                    || !body.has("enabled")) {
                throw ApiError.bad("invalid_notification_setting", "通知设置参数有误");
            }
            if (!c.member.has("notificationSettings")) c.member.add("notificationSettings", new JsonObject());
            JsonObject all = c.member.getAsJsonObject("notificationSettings");
            if (!all.has(channel)) all.add(channel, new JsonObject());
            all.getAsJsonObject(channel).addProperty(category, body.get("enabled").getAsBoolean());
            return true;
        });
        // PUT /api/user/profile {avatar, name, nick, gender: any of them} → the member as the app's User
        r.on("PUT", "/api/user/profile", c -> {
            JsonObject body = c.json();
            for (String field : new String[] {"avatar", "name", "nick", "gender"}) {
                if (body.has(field)) c.member.add(field, body.get(field));
            }
            return CoreRoutes.results(c.store, c.member).get("user");
        });
        // POST /api/auth/password/resets {mobile, ticket, verifyCode, password: SHA-256 hex}: the SMS code
        // sent to the mobile under the ticket, then the account's new password (no sign-in needed)
        r.open("POST", "/api/auth/password/resets", c -> {
            JsonObject body = c.json();
            String mobile = Store.text(body, "mobile");
            // the app looks for the code in the message (LoginViewModel.resetPwd): its one refusal, 账号不存在或信息错误,
            // for an unknown account or a wrong code
            try {
                CoreRoutes.useSmsCode(c.store, Store.text(body, "ticket"), mobile, Store.text(body, "verifyCode"));
            } catch (ApiError wrongCode) {
                throw new ApiError(404, "resource_not_found", "resource_not_found: " + wrongCode.getMessage());
            }
            JsonObject member = c.store.find("members", "mobile", mobile);
            if (member == null) throw new ApiError(404, "resource_not_found", "resource_not_found: 账号不存在");
            String password = Store.text(body, "password");
            if (password == null || !password.matches("[0-9a-fA-F]{64}")) {
                throw ApiError.bad("invalid_password", "密码格式不正确");
            }
            member.remove("password");
            member.addProperty("passwordSha256", password);
            return true;
        });
        // GET /api/appdist/versions/HEAD/detail?platform&prerelease&name&env → AppVersionInfo: the newest
        // published version of that app (prerelease ones only when asked for); 404 when there is none
        r.open("GET", "/api/appdist/versions/HEAD/detail", c -> {
            boolean pre = "true".equals(c.query.get("prerelease"));
            JsonObject head = null;
            for (JsonObject v : c.store.all("appVersions", v -> true)) {
                if (!String.valueOf(c.query.get("name")).equals(Store.text(v, "name"))
                        || !String.valueOf(c.query.get("platform")).equals(Store.text(v, "platform"))
                        || c.query.containsKey("env") && !c.query.get("env").equals(Store.text(v, "env"))
                        || !pre && v.get("prerelease").getAsBoolean()) continue;
                if (head == null || v.get("buildNumber").getAsInt() > head.get("buildNumber").getAsInt()) head = v;
            }
            if (head == null) throw ApiError.notFound("version");
            return AppDist.published(head);
        });
        // QR-code sign-in on another device (the web page or an assistant shows "qrcode-auth-challenge:<code>",
        // seed "qrcodeChallenges"): the phone reports the scan, then confirms or cancels it
        r.on("POST", "/api/user/qrcode-auth/challenge/scanned", c -> {
            JsonObject ch = challenge(c, "pending", "scanned");
            ch.addProperty("status", "scanned");
            ch.addProperty("memberId", c.memberId());
            JsonObject shop = c.store.get("stores", Store.text(c.member, "storeId"));
            JsonObject res = new JsonObject();
            res.addProperty("deviceName", Store.text(ch, "deviceName"));
            res.addProperty("kind", Store.text(ch, "kind"));
            // an assistant (rpa) may only be authorised by a manager
            res.addProperty("canConfirm", !"rpa".equals(Store.text(ch, "kind")) || c.member.get("isManager").getAsBoolean());
            res.add("storeId", shop.get("id"));
            res.addProperty("storeName", Store.text(shop, "name"));
            return res;
        });
        for (String answer : new String[] {"confirmed", "canceled"}) {
            r.on("POST", "/api/user/qrcode-auth/challenge/" + answer, c -> {
                JsonObject ch = challenge(c, "scanned");
                if (!c.memberId().equals(Store.text(ch, "memberId"))) throw ApiError.bad("qrcode_challenge_invalid", "二维码已失效，请刷新后重试");
                ch.addProperty("status", answer);
                return true;
            });
        }
        // GET /api/support/help/videos → [UseVideo], the help videos (no sign-in needed)
        r.open("GET", "/api/support/help/videos", c -> c.store.list("helpVideos"));
    }

    /** The stores the member works at (seed "storeIds"; its one storeId when none are listed). */
    private static JsonArray storeIds(JsonObject member) {
        if (member.has("storeIds")) return member.getAsJsonArray("storeIds");
        JsonArray ids = new JsonArray();
        ids.add(member.get("storeId"));
        return ids;
    }

    /** WeChat's side of a sign-in: the WeChat user its one-time authorisation code stands for (seed "weixinUsers"). */
    static JsonObject weixinUser(Store store, JsonObject data) {
        JsonObject wx = store.find("weixinUsers", "code", Store.text(Call.obj(data, "credential"), "code"));
        if (wx == null) throw ApiError.bad("weixin_auth_invalid_code", "微信授权已失效，请重试");
        return wx;
    }

    /** The member that WeChat user is bound to, or null. */
    static JsonObject weixinMember(Store store, JsonObject wx) {
        String openid = Store.text(wx, "openid");
        for (JsonObject m : store.all("members", m -> m.has("weixin"))) {
            if (openid.equals(Store.text(m.getAsJsonObject("weixin"), "openid"))) return m;
        }
        return null;
    }

    /** A WeChat sign-in with no bound account: no session yet, the account is asked for next (by phone). */
    static JsonObject weixinContinuation(JsonObject wx) {
        JsonObject res = new JsonObject();
        res.addProperty("token", "__pending__");
        res.addProperty("refreshToken", "");
        res.addProperty("requiresChangePassword", false);
        JsonObject next = new JsonObject();
        next.addProperty("type", "federation-continuation");
        next.add("apps", new JsonArray());
        res.add("nextAction", next);
        res.add("results", new JsonObject());
        JsonObject extra = new JsonObject();
        extra.addProperty("nickname", Store.text(wx, "nickname"));
        extra.addProperty("headimgurl", Store.text(wx, "headimgurl"));
        res.add("extra", extra);
        return res;
    }

    /** The challenge the body's code names, while it is in one of [states]. */
    private static JsonObject challenge(Call c, String... states) {
        JsonObject ch = c.store.find("qrcodeChallenges", "code", Store.text(c.json(), "code"));
        if (ch == null || !java.util.List.of(states).contains(Store.text(ch, "status"))) {
            throw ApiError.bad("qrcode_challenge_invalid", "二维码已失效，请刷新后重试");
        }
        return ch;
    }
}
