// Backend stand-in (stubs/backend): test-only switches under /__test/ (no token; never called by the app).
// Tests use them to put the stand-in into a state the app must handle and to undo it:
//   POST /__test/reset                 back to the data at start: the seed with what each part's routes seeded (drops everything the run has written)
//   POST /__test/{section}             merges the body into a section, e.g. system {"maintenance": true} or {"outage": true}
//   POST /__test/{collection}/{id}     merges the body into a record, e.g. stores/1 {"clientPlatforms": ["web"]}
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Map;

final class TestRoutes {
    static final String PREFIX = "/__test/";

    private TestRoutes() {}

    /** Registered after every other part's routes, so that the start data holds their seeds too. */
    static void register(Router r) {
        JsonObject start = r.store.root.deepCopy();
        r.open("POST", PREFIX + "reset", c -> {
            JsonObject fresh = start.deepCopy();
            for (String key : new ArrayList<>(c.store.root.keySet())) c.store.root.remove(key);
            for (Map.Entry<String, JsonElement> e : fresh.entrySet()) c.store.root.add(e.getKey(), e.getValue());
            return true;
        });
        r.open("POST", PREFIX + "{section}", c -> {
            JsonObject section = c.store.section(c.param("section"));
            for (Map.Entry<String, JsonElement> e : c.json().entrySet()) section.add(e.getKey(), e.getValue());
            return section;
        });
        r.open("POST", PREFIX + "{collection}/{id}", c -> c.store.update(c.param("collection"), c.param("id"), c.json()));
    }
}
