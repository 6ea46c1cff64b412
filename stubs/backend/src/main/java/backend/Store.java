// Backend stand-in (stubs/backend): the in-memory data, seeded from seed.json. Top-level arrays are
// collections of records with an "id"; top-level objects are single sections (system, agent, org).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Store {
    final JsonObject root;

    private Store(JsonObject root) {
        this.root = root;
    }

    static Store load(Path seed) throws IOException {
        return new Store(JsonParser.parseString(Files.readString(seed, StandardCharsets.UTF_8)).getAsJsonObject());
    }

    /** A single section such as "system" or "org"; created empty when missing. */
    synchronized JsonObject section(String name) {
        if (!root.has(name)) root.add(name, new JsonObject());
        return root.getAsJsonObject(name);
    }

    /** The records of a collection, live; created empty when missing. */
    synchronized JsonArray list(String coll) {
        if (!root.has(coll)) root.add(coll, new JsonArray());
        return root.getAsJsonArray(coll);
    }

    synchronized List<JsonObject> all(String coll, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(coll)) {
            if (filter.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The first record whose field, read as text, equals value; null when none. */
    synchronized JsonObject find(String coll, String field, Object value) {
        if (value == null) return null;
        for (JsonObject o : all(coll, o -> true)) {
            if (text(o, field) != null && text(o, field).equals(String.valueOf(value))) return o;
        }
        return null;
    }

    synchronized JsonObject get(String coll, Object id) {
        JsonObject o = find(coll, "id", id);
        if (o == null) throw ApiError.notFound(coll + "/" + id);
        return o;
    }

    /** Adds a record; a missing id becomes the next number of the collection. */
    synchronized JsonObject insert(String coll, JsonObject o) {
        if (!o.has("id")) o.addProperty("id", nextId(coll));
        if (!o.has("createdAt")) o.addProperty("createdAt", now());
        o.addProperty("updatedAt", now());
        list(coll).add(o);
        return o;
    }

    /** Merges the given fields into the record with that id. */
    synchronized JsonObject update(String coll, Object id, JsonObject changes) {
        JsonObject o = get(coll, id);
        for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
            if (!e.getKey().equals("id")) o.add(e.getKey(), e.getValue());
        }
        o.addProperty("updatedAt", now());
        return o;
    }

    synchronized void delete(String coll, Object id) {
        if (!list(coll).remove(get(coll, id))) throw ApiError.notFound(coll + "/" + id);
    }

    synchronized long nextId(String coll) {
        long max = 0;
        for (JsonObject o : all(coll, o -> true)) {
            try {
                max = Math.max(max, Long.parseLong(text(o, "id")));
            } catch (NumberFormatException | NullPointerException ignored) {
                // ids that are not numbers don't count
            }
        }
        return max + 1;
    }

    static String text(JsonObject o, String field) {
        if (o == null) return null;
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String now() {
        return Instant.now().truncatedTo(ChronoUnit.MILLIS).toString();
    }
}
