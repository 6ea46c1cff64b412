// Backend stand-in (stubs/backend): start and sign-in endpoints: system status, v2 login (password and
// SMS code), user profile, token refresh, push presence, SMS tickets and codes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.HexFormat;
import java.util.UUID;

final class CoreRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long SMS_CODE_TTL_SECONDS = 600;
    private static final int SMS_COOLDOWN_SECONDS = 60;

    private CoreRoutes() {}

    static void register(Router r) {
        r.open("GET", Router.STATUS_PATH, c -> {
            JsonObject status = new JsonObject();
            JsonElement m = c.store.section("system").get("maintenance");
            status.addProperty("maintenance", m != null && m.getAsBoolean());
            JsonObject res = new JsonObject();
            res.add("status", status);
            return res;
        });
        r.open("POST", "/api/auth/v2/Login", CoreRoutes::login);
        r.on("GET", "/api/auth/v2/user", c -> results(c.store, c.member));
        r.open("POST", "/api/auth/v2/refresh",
                c -> c.tokens.refresh(c.store, Store.text(c.json(), "refreshToken")));
        r.on("POST", "/api/user/presence/active", CoreRoutes::presenceActive);
        // which of the asked members (by their chat uid) have an active push session
        r.on("POST", "/api/user/presence/query", c -> {
            JsonArray online = new JsonArray();
            JsonElement refs = c.json().get("refs");
            for (JsonElement ref : refs == null || !refs.isJsonArray() ? new JsonArray() : refs.getAsJsonArray()) {
                JsonObject m = c.store.find("members", "uid", Store.text(ref.getAsJsonObject(), "platformUserId"));
                if (m != null && !c.store.all("presenceSessions", s -> Store.text(m, "id").equals(Store.text(s, "memberId"))
                        && s.get("active").getAsBoolean()).isEmpty()) online.add(ref);
            }
            JsonObject res = new JsonObject();
            res.add("online", online);
            return res;
        });
        r.on("POST", "/api/user/presence/logout", c -> {
            for (JsonObject s : c.store.all("presenceSessions", s -> c.memberId().equals(Store.text(s, "memberId")))) {
                s.addProperty("active", false);
                s.addProperty("loggedOutAt", Store.now());
            }
            return true;
        });
        r.open("POST", "/api/sms/verify-code/tickets", c -> {
            JsonObject t = new JsonObject();
            t.addProperty("id", UUID.randomUUID().toString());
            t.addProperty("nonce", Store.text(c.json(), "nonce"));
            c.store.insert("smsTickets", t);
            return Store.text(t, "id");
        });
        r.open("POST", "/api/sms/verify-code", CoreRoutes::sendSmsCode);
    }

    /** POST /api/auth/v2/Login {data: auth provider, defaultAppId, withAutoAppSelection, tokenExpiresIn} → LoginResV2. */
    private static Object login(Call c) {
        JsonObject body = c.json();
        JsonObject data = Call.obj(body, "data");
        String type = String.valueOf(Store.text(data, "type"));
        JsonObject member;
        switch (type) {
            case "password" -> {
                member = memberByMobile(c.store, Store.text(data, "userName"));
                String sent = String.valueOf(Store.text(data, "password"));
                // a password reset keeps only the hash the app sent (UiRoutes)
                String hash = member.has("passwordSha256") ? Store.text(member, "passwordSha256")
                        : sha256Hex(Store.text(member, "password"));
                if (!hash.equalsIgnoreCase(sent)) {
                    throw ApiError.bad("password_auth_invalid_password", "密码错误,请重试");
                }
            }
            case "phone" -> {
                String phone = Store.text(data, "phone");
                useSmsCode(c.store, Store.text(data, "ticket"), phone, Store.text(data, "verifyCode"));
                member = memberByMobile(c.store, phone);
            }
            case "weixin" -> {
                JsonObject credential = Call.obj(data, "credential");
                if ("phone".equals(Store.text(credential, "type"))) {
                    // finishing a binding: the phone's SMS code, then the WeChat user of the sign-in with this nonce is bound
                    String phone = Store.text(credential, "phone");
                    useSmsCode(c.store, Store.text(credential, "ticket"), phone, Store.text(credential, "verifyCode"));
                    member = memberByMobile(c.store, phone);
                    JsonObject wx = c.store.find("weixinUsers", "nonce", Store.text(data, "nonce"));
                    if (wx == null) throw ApiError.bad("weixin_auth_invalid_code", "微信授权已失效，请重试");
                    JsonObject bound = wx.deepCopy();
                    bound.remove("code");
                    bound.remove("nonce");
                    member.add("weixin", bound);
                } else {
                    JsonObject wx = UiRoutes.weixinUser(c.store, data);
                    member = UiRoutes.weixinMember(c.store, wx);
                    wx.addProperty("nonce", Store.text(data, "nonce"));
                    if (member == null) return UiRoutes.weixinContinuation(wx);
                }
            }
            default -> throw ApiError.bad("unsupported_auth_provider", "不支持的登录方式: " + type);
        }
        long asked = body.has("tokenExpiresIn") ? body.get("tokenExpiresIn").getAsLong() : 0;
        long ttl = asked > 0 ? asked : Tokens.DEFAULT_ACCESS_TTL_SECONDS;
        member.addProperty("lastLoginAt", Store.now());
        JsonObject res = c.tokens.issue(member, ttl);
        res.add("nextAction", null);
        res.addProperty("requiresChangePassword", false);
        res.add("results", results(c.store, member));
        return res;
    }

    private static JsonObject memberByMobile(Store store, String mobile) {
        JsonObject m = store.find("members", "mobile", mobile);
        if (m == null) throw new ApiError(404, "user_not_found", "账号不存在,请检查手机号");
        JsonElement enabled = m.get("enabled");
        if (enabled != null && !enabled.getAsBoolean()) throw new ApiError(403, "user_disabled", "账号已停用");
        return m;
    }

    /** The account as model.Results: agent, app, org, store, user (no password), entitlements. */
    static JsonObject results(Store store, JsonObject member) {
        JsonObject shop = store.get("stores", Store.text(member, "storeId")).deepCopy();
        JsonElement entitlements = shop.remove("entitlements");
        JsonObject org = store.section("org");
        JsonObject user = member.deepCopy();
        user.remove("password");
        user.remove("passwordSha256");
        user.addProperty("storeName", Store.text(shop, "name"));

        JsonObject res = new JsonObject();
        res.add("agent", store.section("agent"));
        res.add("app", app(store, member, shop));
        res.add("org", org);
        res.add("store", shop);
        res.add("user", user);
        res.add("entitlements", entitlements == null ? new JsonArray() : entitlements);
        return res;
    }

    /** The member's app (model.PlatformUserApp) at one of the stores it works at. */
    static JsonObject app(Store store, JsonObject member, JsonObject shop) {
        JsonObject org = store.section("org");
        JsonObject app = new JsonObject();
        app.addProperty("id", "app-" + Store.text(member, "id") + "-" + Store.text(shop, "id"));
        app.addProperty("userId", Store.text(member, "uid"));
        app.addProperty("appId", Store.text(shop, "appId"));
        app.addProperty("appName", Store.text(shop, "name"));
        app.addProperty("orgName", Store.text(org, "name"));
        app.addProperty("orgShortName", Store.text(org, "shortName"));
        app.addProperty("storeName", Store.text(shop, "name"));
        app.addProperty("scope", "store");
        app.addProperty("appTitle", Store.text(shop, "name"));
        app.add("orgId", shop.get("orgId"));
        app.add("storeId", shop.get("id"));
        app.addProperty("enabled", true);
        app.addProperty("isDefault", Store.text(shop, "id").equals(Store.text(member, "storeId")));
        app.addProperty("createdAt", Store.text(member, "createdAt"));
        app.addProperty("updatedAt", Store.text(member, "updatedAt"));
        app.addProperty("lastActiveAt", Store.text(member, "lastLoginAt"));
        return app;
    }

    /** POST /api/user/presence/active {sessionProps}: records (or renews) this device's push session. */
    private static Object presenceActive(Call c) {
        JsonObject props = Call.obj(c.json(), "sessionProps");
        String deviceId = Store.text(props, "deviceId");
        JsonObject session = null;
        for (JsonObject s : c.store.all("presenceSessions", s -> c.memberId().equals(Store.text(s, "memberId")))) {
            if (String.valueOf(deviceId).equals(Store.text(s, "deviceId"))) session = s;
        }
        JsonObject changes = props.deepCopy();
        changes.addProperty("memberId", c.memberId());
        changes.addProperty("active", true);
        changes.addProperty("lastActiveAt", Store.now());
        return session == null ? c.store.insert("presenceSessions", changes)
                : c.store.update("presenceSessions", Store.text(session, "id"), changes);
    }

    /** POST /api/sms/verify-code {ticket, mobile, scene, length}: makes a code (logged, as no SMS can be sent); answers the cooldown in seconds. */
    private static Object sendSmsCode(Call c) {
        JsonObject body = c.json();
        String ticket = Store.text(body, "ticket");
        if (c.store.find("smsTickets", "id", ticket) == null) throw ApiError.bad("invalid_ticket", "验证码票据无效，请重新获取");
        String mobile = Store.text(body, "mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) throw ApiError.bad("invalid_query_parameter_value", "手机号格式不正确");
        int length = body.has("length") ? Math.max(4, Math.min(8, body.get("length").getAsInt())) : 6;
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) code.append(RANDOM.nextInt(10));
        JsonObject sms = new JsonObject();
        sms.addProperty("ticket", ticket);
        sms.addProperty("mobile", mobile);
        sms.addProperty("scene", Store.text(body, "scene"));
        sms.addProperty("code", code.toString());
        sms.addProperty("expiresAt", Instant.now().getEpochSecond() + SMS_CODE_TTL_SECONDS);
        c.store.insert("smsCodes", sms);
        System.out.println("sms-code " + mobile + " " + code + " scene=" + Store.text(body, "scene"));
        return String.valueOf(SMS_COOLDOWN_SECONDS);
    }

    /** Checks and consumes the code sent to the mobile under the ticket. */
    static void useSmsCode(Store store, String ticket, String mobile, String code) {
        for (JsonObject s : store.all("smsCodes", s -> true)) {
            if (String.valueOf(ticket).equals(Store.text(s, "ticket")) && String.valueOf(mobile).equals(Store.text(s, "mobile"))
                    && String.valueOf(code).equals(Store.text(s, "code"))
                    && s.get("expiresAt").getAsLong() > Instant.now().getEpochSecond()) {
                store.list("smsCodes").remove(s);
                return;
            }
        }
        throw ApiError.bad("invalid_verify_code", "验证码错误或已过期");
    }

    static String sha256Hex(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
