// Backend stand-in (stubs/backend): endpoints of the sales-coaching part on gateway.example
// (/api/coaching/...): the library (suggestions, catalogue, case search, a case, its related cases),
// the member's attempts (list, replay) and progress (streak and weekly goal, profile, weekly leaderboard). Its seed data is in seed-coaching.json.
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
        CoachingPracticeRoutes.register(r);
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
                reason.addProperty("role", k.getAsJsonArray("traineeRoles").isEmpty() ? "service_agent"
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
        // the member's attempts, newest first; beforeId pages on from a listed attempt
        r.on("GET", "/api/coaching/attempts", c -> {
            List<JsonObject> mine = mine(c, a -> true);
            String before = c.query.get("beforeId");
            int from = 0;
            for (int i = 0; before != null && i < mine.size(); i++) if (before.equals(Store.text(mine.get(i), "id"))) from = i + 1;
            int limit = c.query.containsKey("limit") ? Integer.parseInt(c.query.get("limit")) : 20;
            JsonArray page = new JsonArray();
            mine.stream().skip(from).limit(limit).forEach(page::add);
            JsonObject out = new JsonObject();
            out.add("attempts", page);
            return out;
        });
        // a fresh attempt at the same case and level; the same requestKey gives back the same attempt
        r.on("POST", "/api/coaching/attempts/{attemptId}/replay", c -> {
            String key = Store.text(c.json(), "requestKey");
            JsonObject again = c.store.find("coachingAttempts", "requestKey", key);
            if (again == null) {
                JsonObject source = c.store.get("coachingAttempts", c.param("attemptId"));
                again = source.deepCopy();
                for (String k : List.of("id", "createdAt", "stars", "score", "ending")) again.remove(k);
                again.addProperty("id", "att-" + (c.store.list("coachingAttempts").size() + 1));
                again.addProperty("status", "ready");
                again.addProperty("origin", "replay");
                again.addProperty("requestKey", key);
                c.store.insert("coachingAttempts", again);
            }
            JsonObject out = new JsonObject();
            out.add("attempt", again);
            return out;
        });
        // scores by criterion area and best stars by case, from the member's finished attempts
        r.on("GET", "/api/coaching/progress/profile", c -> {
            List<JsonObject> done = mine(c, a -> "completed".equals(Store.text(a, "status")));
            JsonArray areas = new JsonArray();
            for (JsonElement e : c.store.section("coachingCatalogue").getAsJsonArray("criterionAreas")) {
                JsonObject area = new JsonObject();
                area.addProperty("area", Store.text(e.getAsJsonObject(), "slug"));
                area.addProperty("name", Store.text(e.getAsJsonObject(), "name"));
                done.stream().mapToInt(a -> a.get("score").getAsInt()).average()
                        .ifPresent(v -> area.addProperty("score", Math.round(v)));
                area.addProperty("attempts", done.size());
                areas.add(area);
            }
            Map<String, JsonObject> cases = new java.util.LinkedHashMap<>();
            for (JsonObject a : done) {
                JsonObject k = cases.computeIfAbsent(Store.text(a, "caseId"), id -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("caseId", id);
                    o.addProperty("title", Store.text(a, "title"));
                    o.addProperty("difficulty", a.get("difficulty").getAsInt());
                    o.addProperty("bestStars", 0);
                    o.addProperty("practices", 0);
                    return o;
                });
                k.addProperty("bestStars", Math.max(k.get("bestStars").getAsInt(), a.get("stars").getAsInt()));
                k.addProperty("practices", k.get("practices").getAsInt() + 1);
            }
            JsonObject out = new JsonObject();
            out.add("areas", areas);
            JsonArray list = new JsonArray();
            cases.values().forEach(list::add);
            out.add("cases", list);
            out.add("milestones", new JsonArray());
            return out;
        });
        // this week's finished attempts summed per member: points (scores), stars and practices
        r.on("GET", "/api/coaching/progress/leaderboard", c -> {
            String monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).toString();
            Map<String, JsonObject> rows = new java.util.HashMap<>();
            for (JsonObject a : c.store.all("coachingAttempts", a -> "completed".equals(Store.text(a, "status"))
                    && Store.text(a, "createdAt").compareTo(monday) >= 0)) {
                JsonObject row = rows.computeIfAbsent(Store.text(a, "memberId"), id -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("memberId", Long.parseLong(id));
                    o.addProperty("name", Store.text(c.store.find("members", "id", id), "name"));
                    o.addProperty("points", 0);
                    o.addProperty("stars", 0);
                    o.addProperty("practices", 0);
                    return o;
                });
                row.addProperty("points", row.get("points").getAsInt() + a.get("score").getAsInt());
                row.addProperty("stars", row.get("stars").getAsInt() + a.get("stars").getAsInt());
                row.addProperty("practices", row.get("practices").getAsInt() + 1);
            }
            List<JsonObject> ranked = new java.util.ArrayList<>(rows.values());
            ranked.sort((x, y) -> y.get("points").getAsInt() - x.get("points").getAsInt());
            JsonArray top = new JsonArray();
            for (int i = 0; i < ranked.size(); i++) {
                ranked.get(i).addProperty("rank", i + 1);
                if (i < 10) top.add(ranked.get(i));
            }
            JsonObject out = new JsonObject();
            out.addProperty("weekStart", monday);
            out.add("top", top);
            JsonObject own = rows.get(c.memberId());
            if (own != null) out.add("own", own);
            return out;
        });
    }

    /** The member's attempts that pass the filter, newest first. */
    private static List<JsonObject> mine(Call c, java.util.function.Predicate<JsonObject> filter) {
        List<JsonObject> out = c.store.all("coachingAttempts", a -> c.memberId().equals(Store.text(a, "memberId")) && filter.test(a));
        out.sort((a, b) -> Store.text(b, "createdAt").compareTo(Store.text(a, "createdAt")));
        return out;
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
