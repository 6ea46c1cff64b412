// Backend stand-in (stubs/backend): endpoints of the sales-coaching part on gateway.example
// (/api/coaching/...): the library (suggestions, catalogue, case search, a case, its related cases)
// and the member's progress (streak and weekly goal). Its seed data is in seed-coaching.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.List;
import java.util.Map;

final class CoachingRoutes {
    private CoachingRoutes() {}

    private static final Path SEED = Path.of("stubs/backend/seed-coaching.json");

    static void register(Router r) {
        seed(r.store, SEED);
        r.on("GET", "/api/coaching/library/catalogue", c -> c.store.section("coachingCatalogue"));
        // each case the member can start, easiest level first; the reason names the case's first collection
        r.on("GET", "/api/coaching/library/suggestions", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject k : c.store.all("coachingCases", k -> true)) {
                JsonObject s = new JsonObject();
                s.add("case", k);
                JsonArray levels = k.getAsJsonArray("levels");
                s.addProperty("difficulty", levels == null || levels.isEmpty() ? 1 : levels.get(0).getAsInt());
                JsonObject reason = new JsonObject();
                reason.addProperty("kind", "role");
                reason.addProperty("role", k.getAsJsonArray("traineeRoles").isEmpty() ? "服务顾问"
                        : k.getAsJsonArray("traineeRoles").get(0).getAsString());
                s.add("reason", reason);
                list.add(s);
            }
            JsonObject out = new JsonObject();
            out.add("suggestions", list);
            return out;
        });
        r.on("POST", "/api/coaching/library/cases/search", c -> {
            JsonObject q = Call.obj(c.json(), "request");
            String keyword = Store.text(q, "keyword");
            String collection = Store.text(q, "collection");
            List<JsonObject> hits = c.store.all("coachingCases", k ->
                    (keyword == null || keyword.isEmpty() || Store.text(k, "title").contains(keyword)
                            || Store.text(k, "caption").contains(keyword))
                    && (collection == null || collection.isEmpty() || k.getAsJsonArray("collections").contains(new com.google.gson.JsonPrimitive(collection))));
            JsonArray cases = new JsonArray();
            hits.forEach(cases::add);
            JsonObject out = new JsonObject();
            out.add("cases", cases);
            out.addProperty("total", hits.size());
            return out;
        });
        r.on("GET", "/api/coaching/library/cases/{caseId}", c -> {
            JsonObject k = c.store.get("coachingCases", c.param("caseId"));
            JsonObject out = k.deepCopy();
            JsonArray related = related(c.store, k);
            out.add("related", related);
            out.addProperty("relatedTotal", related.size());
            return out;
        });
        r.on("GET", "/api/coaching/library/cases/{caseId}/related", c -> {
            JsonObject k = c.store.get("coachingCases", c.param("caseId"));
            JsonObject out = new JsonObject();
            out.add("cases", related(c.store, k));
            return out;
        });
        r.on("GET", "/api/coaching/progress/streak", c -> streak(c));
        r.on("POST", "/api/coaching/progress/goal", c -> {
            int goal = c.json().get("weeklyGoal").getAsInt();
            own(c).addProperty("weeklyGoal", goal);
            return streak(c);
        });
    }

    /** Cases sharing the case's parent category, the case itself left out. */
    private static JsonArray related(Store store, JsonObject k) {
        String parent = Store.text(Call.obj(k, "parentCategory"), "slug");
        JsonArray out = new JsonArray();
        for (JsonObject o : store.all("coachingCases", o -> !Store.text(o, "id").equals(Store.text(k, "id"))
                && parent != null && parent.equals(Store.text(Call.obj(o, "parentCategory"), "slug")))) out.add(o);
        return out;
    }

    private static JsonObject own(Call c) {
        JsonObject s = c.store.find("coachingStreaks", "id", c.memberId());
        if (s == null) {
            s = new JsonObject();
            s.addProperty("id", c.memberId());
            s.addProperty("streak", 0);
            s.addProperty("weeklyGoal", 3);
            c.store.insert("coachingStreaks", s);
        }
        return s;
    }

    /** The member's streak with this week's practices counted from the member's attempts. */
    private static JsonObject streak(Call c) {
        JsonObject s = own(c);
        LocalDate today = LocalDate.now();
        String monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).toString();
        List<JsonObject> mine = c.store.all("coachingAttempts", a -> c.memberId().equals(Store.text(a, "memberId")));
        JsonObject out = new JsonObject();
        out.addProperty("streak", s.get("streak").getAsInt());
        out.addProperty("practicedToday", mine.stream().anyMatch(a -> Store.text(a, "createdAt").startsWith(today.toString())));
        out.addProperty("weekPractices", mine.stream().filter(a -> Store.text(a, "createdAt").compareTo(monday) >= 0).count());
        out.addProperty("weeklyGoal", s.get("weeklyGoal").getAsInt());
        return out;
    }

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
