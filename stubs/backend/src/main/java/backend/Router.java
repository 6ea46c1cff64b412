// Backend stand-in (stubs/backend): routes (method, path pattern with {name} parts) to handlers and
// answers in the app's envelope network/Base {code "success", message, response, subCode}. Routes
// need the token from login unless opened with open(); every host shares one route table.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Router implements HttpHandler {
    interface Handler {
        /** Returns the envelope's response (any Gson-serialisable value, null allowed). */
        Object handle(Call call) throws Exception;
    }

    private record Route(String method, Pattern pattern, List<String> names, Handler handler, boolean open, boolean stream) {}

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String STATUS_PATH = "/api/system-status";

    final Store store;
    final Tokens tokens;
    private final List<Route> routes = new ArrayList<>();

    Router(Store store, Tokens tokens) {
        this.store = store;
        this.tokens = tokens;
    }

    /** A route that needs a valid token. */
    Router on(String method, String path, Handler h) {
        return add(method, path, h, false, false);
    }

    /** A route that needs no token (sign-in, SMS, status). */
    Router open(String method, String path, Handler h) {
        return add(method, path, h, true, false);
    }

    /** A route with no token whose handler writes its own response (a file behind a signed link). */
    Router openStream(String method, String path, Handler h) {
        return add(method, path, h, true, true);
    }

    /** A route with a token whose handler writes its own response (SSE); it runs outside the store lock. */
    Router stream(String method, String path, Handler h) {
        return add(method, path, h, false, true);
    }

    private Router add(String method, String path, Handler h, boolean open, boolean stream) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
        StringBuilder re = new StringBuilder();
        int last = 0;
        while (m.find()) {
            re.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        re.append(Pattern.quote(path.substring(last)));
        routes.add(new Route(method, Pattern.compile(re + "/?"), names, h, open, stream));
        return this;
    }

    @Override
    public void handle(HttpExchange ex) {
        try {
            if ("websocket".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Upgrade"))) {
                Sockets.accept(ex, this);
                return;
            }
            String path = ex.getRequestURI().getPath();
            Route route = null;
            Map<String, String> params = new HashMap<>();
            boolean pathKnown = false;
            for (Route r : routes) {
                Matcher m = r.pattern.matcher(path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (!r.method.equals(ex.getRequestMethod())) continue;
                route = r;
                for (int i = 0; i < r.names.size(); i++) params.put(r.names.get(i), m.group(i + 1));
                break;
            }
            if (route == null) {
                System.out.println("unrouted " + ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path);
                throw pathKnown ? new ApiError(405, "method_not_allowed", "不支持的请求方法")
                        : ApiError.notFound(path);
            }
            boolean test = path.startsWith(TestRoutes.PREFIX);
            if (!path.equals(STATUS_PATH) && !test && flag("maintenance")) {
                throw new ApiError(503, "system_under_maintenance", "系统维护中，请稍后再试");
            }
            // a test switch: the server answers like an overloaded gateway
            if (!test && flag("outage")) throw new ApiError(503, "service_unavailable", "服务暂时不可用");
            Call call = new Call(ex, store, tokens, params);
            if (!route.open) {
                call.member = tokens.member(store, ex.getRequestHeaders().getFirst("Authorization"));
                if (call.member == null) throw new ApiError(401, "unauthorized", "登录状态已失效，请重新登录");
                refuseClientPlatform(call.member, ex.getRequestHeaders().getFirst("X-Client-Platform"));
            }
            if (route.stream) {
                route.handler.handle(call);
                return;
            }
            Object result;
            synchronized (store) {
                result = route.handler.handle(call);
            }
            JsonObject env = new JsonObject();
            env.addProperty("code", "success");
            env.addProperty("message", "ok");
            env.add("response", GSON.toJsonTree(result));
            send(ex, 200, env);
        } catch (ApiError e) {
            JsonObject env = new JsonObject();
            env.addProperty("code", e.code);
            env.addProperty("message", e.getMessage());
            env.addProperty("subCode", e.subCode);
            env.add("details", e.details);
            send(ex, e.status, env);
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject env = new JsonObject();
            env.addProperty("code", "internal_error");
            env.addProperty("message", String.valueOf(e));
            send(ex, 500, env);
        } finally {
            ex.close();
        }
    }

    private boolean flag(String name) {
        JsonElement e = store.section("system").get(name);
        return e != null && e.getAsBoolean();
    }

    /** 403 client_platform_not_enabled when the member's store lists its client platforms and the caller's is not one. */
    private void refuseClientPlatform(JsonObject member, String platform) {
        JsonObject shop = store.find("stores", "id", Store.text(member, "storeId"));
        JsonElement platforms = shop == null ? null : shop.get("clientPlatforms");
        if (platform != null && platforms != null && platforms.isJsonArray()
                && !platforms.getAsJsonArray().contains(new JsonPrimitive(platform))) {
            throw new ApiError(403, "forbidden", "当前门店未开通此版本的工作台", "client_platform_not_enabled");
        }
    }

    static void send(HttpExchange ex, int status, JsonObject body) {
        try {
            byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // the site library goes compressed to a client that accepts it (the app inflates it itself)
            String accepts = ex.getRequestHeaders().getFirst("Accept-Encoding");
            if (ex.getRequestURI().getPath().startsWith("/api/vehicle-inspection-sites") && accepts != null && accepts.contains("gzip")) {
                java.io.ByteArrayOutputStream zipped = new java.io.ByteArrayOutputStream();
                try (java.util.zip.GZIPOutputStream gz = new java.util.zip.GZIPOutputStream(zipped)) {
                    gz.write(bytes);
                }
                bytes = zipped.toByteArray();
                ex.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (IOException e) {
            System.out.println("response not sent: " + e);
        }
    }
}
