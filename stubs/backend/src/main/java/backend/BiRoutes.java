// Backend stand-in (stubs/backend): the BI part's dashboard endpoints (workshop.gateway.example /api/bi/...):
// the entry, the list, the store's default dashboards built from the seed's store and member, create, set default,
// visibility and delete. Dashboards live in the in-memory collection "biDashboards".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

final class BiRoutes {
    private BiRoutes() {}

    private static final String COLL = "biDashboards";
    private static final AtomicLong NEXT_ID = new AtomicLong();

    static void register(Router r) {
        // The member's default dashboard, or none: the app then opens the list.
        r.on("GET", "/api/bi/dashboards/entry", c -> {
            JsonObject entry = new JsonObject();
            JsonObject d = visible(c).stream().filter(o -> isDefault(c, o)).findFirst().orElse(null);
            entry.addProperty("dashboardId", d == null ? null : Store.text(d, "id"));
            return entry;
        });
        r.on("GET", "/api/bi/dashboards", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject d : visible(c)) out.add(summary(c, d));
            return out;
        });
        // One store-wide board named after the seed's store and one private board for the member; the first is the
        // member's default. Asking again adds nothing new.
        r.on("POST", "/api/bi/dashboards/defaults", c -> {
            if (visible(c).isEmpty()) {
                JsonObject store = c.store.list("stores").get(0).getAsJsonObject();
                JsonObject shared = create(c, Store.text(store, "name") + "经营概览", 2);
                c.store.update(COLL, Store.text(shared, "id"), defaultFor(c));
                create(c, Store.text(c.member, "name") + "的看板", 1);
            }
            JsonArray list = new JsonArray();
            for (JsonObject d : visible(c)) list.add(summary(c, d));
            JsonObject result = new JsonObject();
            result.add("dashboards", list);
            return result;
        });
        r.on("POST", "/api/bi/dashboards", c -> {
            String name = Store.text(c.json(), "name");
            if (name == null || name.isBlank()) throw new ApiError(400, "invalid_argument", "看板名称不能为空");
            return view(c, create(c, name.trim(), 1));
        });
        r.on("GET", "/api/bi/dashboards/{dashboardId}", c -> view(c, readable(c)));
        r.on("PUT", "/api/bi/dashboards/{dashboardId}/default", c -> {
            JsonObject d = readable(c);
            for (JsonObject o : visible(c)) o.getAsJsonObject("defaultFor").remove(c.memberId());
            d.getAsJsonObject("defaultFor").addProperty(c.memberId(), true);
            return view(c, d);
        });
        r.on("PUT", "/api/bi/dashboards/{dashboardId}/visibility", c -> {
            JsonObject d = owned(c);
            JsonObject changes = new JsonObject();
            changes.addProperty("visibility", c.json().get("visibility").getAsInt());
            changes.addProperty("revision", d.get("revision").getAsInt() + 1);
            return view(c, c.store.update(COLL, Store.text(d, "id"), changes));
        });
        r.on("DELETE", "/api/bi/dashboards/{dashboardId}", c -> {
            c.store.delete(COLL, Store.text(owned(c), "id"));
            return new JsonObject();
        });
    }

    private static JsonObject create(Call c, String name, int visibility) {
        JsonObject d = new JsonObject();
        d.addProperty("id", "d" + NEXT_ID.incrementAndGet());
        d.addProperty("name", name);
        d.addProperty("visibility", visibility);
        d.addProperty("ownerMemberId", Long.parseLong(c.memberId()));
        d.addProperty("ownerName", Store.text(c.member, "name"));
        d.addProperty("revision", 1);
        d.add("defaultFor", new JsonObject());
        return c.store.insert(COLL, d);
    }

    private static JsonObject defaultFor(Call c) {
        JsonObject marks = new JsonObject();
        marks.addProperty(c.memberId(), true);
        JsonObject changes = new JsonObject();
        changes.add("defaultFor", marks);
        return changes;
    }

    /** The member's own dashboards and the store-wide ones. */
    private static List<JsonObject> visible(Call c) {
        return c.store.all(COLL, d -> c.memberId().equals(Store.text(d, "ownerMemberId")) || d.get("visibility").getAsInt() == 2);
    }

    private static JsonObject readable(Call c) {
        JsonObject d = c.store.get(COLL, c.param("dashboardId"));
        if (!visible(c).contains(d)) throw new ApiError(404, "resource_not_found", "看板不存在");
        return d;
    }

    private static JsonObject owned(Call c) {
        JsonObject d = readable(c);
        if (!c.memberId().equals(Store.text(d, "ownerMemberId"))) throw new ApiError(403, "forbidden", "只有创建者可以修改");
        return d;
    }

    private static boolean isDefault(Call c, JsonObject d) {
        return d.getAsJsonObject("defaultFor").has(c.memberId());
    }

    private static JsonObject summary(Call c, JsonObject d) {
        JsonObject s = new JsonObject();
        for (String k : new String[] {"id", "name", "visibility", "ownerMemberId", "ownerName", "revision", "updatedAt"}) {
            s.add(k, d.get(k));
        }
        s.addProperty("isDefault", isDefault(c, d));
        s.addProperty("permission", c.memberId().equals(Store.text(d, "ownerMemberId")) ? "manage" : "view");
        s.addProperty("cardCount", 0);
        return s;
    }

    private static JsonObject view(Call c, JsonObject d) {
        JsonObject v = summary(c, d);
        v.remove("cardCount");
        JsonObject layout = new JsonObject();
        layout.addProperty("mode", "preset");
        v.add("layout", layout);
        v.add("cards", new JsonArray());
        v.add("createdAt", d.get("createdAt"));
        return v;
    }
}
