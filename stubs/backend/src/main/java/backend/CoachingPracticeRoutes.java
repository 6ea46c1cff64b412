// Backend stand-in (stubs/backend): the practice engine of the sales-coaching part on the AI host
// (/api/ai/coaching/...): open a practice, its turn stream (SSE), a hint, stop, the report, replays of
// a moment with their own turn stream, line voices, practice again and starting an AI setup. No AI
// model can be had here, so the customer is a plain stand-in: it answers with the next line of the
// case's script (coachingScripts in seed-coaching.json), and a trainee line meets a criterion when it
// uses one of that criterion's key words. Scores, stars, endings, hints and the report are worked
// out from what the trainee said. There is no speech synthesis: line voices are empty.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers every handler on the Router, and each attempt route first loads the attempt through
 * attempt(), which reports another member's attempt as not found. A practice keeps its state on
 * the attempt object itself: a transcript created on first use with the opening line and a
 * "guarded" mood, a "met" map from each criterion ref to the first turn that met it (later matches
 * never move it), and an "end" object written by finish(). A trainee turn builds all of its SSE
 * frames while holding the store lock and writes them only after the lock is released, pausing 20
 * ms between frames. A turn ends the practice once it reaches maxTurns or the script's last reply.
 * Hints, the report's moments and replay verdicts are all read from the met map. Each replay is a
 * separate record that takes one line and then holds a verdict.
 */
final class CoachingPracticeRoutes {
    private CoachingPracticeRoutes() {}

    private static final String[] MOODS = {"impatient", "guarded", "hesitant", "open", "reassured"};

    static void register(Router r) {
        r.on("POST", "/api/ai/coaching/attempts/{attemptId}/practice", c -> opened(c, attempt(c)));
        r.stream("POST", "/api/ai/coaching/attempts/{attemptId}/practice/turns", CoachingPracticeRoutes::turn);
        r.on("POST", "/api/ai/coaching/attempts/{attemptId}/practice/hint", c -> {
            JsonObject a = attempt(c);
            JsonObject out = new JsonObject();
            out.addProperty("turn", trainee(a).size() + 1);
            for (JsonElement e : script(c, a).getAsJsonArray("criteria")) {
                JsonObject k = e.getAsJsonObject();
                if (metAt(a, Store.text(k, "ref")) == null) {
                    out.addProperty("hint", Store.text(k, "hint"));
                    break;
                }
            }
            return out;
        });
        r.on("POST", "/api/ai/coaching/attempts/{attemptId}/practice/stop", c -> {
            JsonObject a = attempt(c);
            if (!a.has("end")) finish(c, a, "stopped");
            return a.get("end");
        });
        r.on("POST", "/api/ai/coaching/attempts/{attemptId}/practice/report", c -> report(c, attempt(c)));
        r.on("POST", "/api/ai/coaching/attempts/{attemptId}/practice/replays/list", c -> {
            attempt(c);
            JsonArray out = new JsonArray();
            for (JsonObject p : c.store.all("coachingReplays", p -> c.param("attemptId").equals(Store.text(p, "attemptId")))) {
                JsonObject s = new JsonObject();
                s.addProperty("replayId", Store.text(p, "id"));
                s.add("momentTurn", p.get("momentTurn"));
                s.addProperty("ended", p.has("verdict"));
                s.add("verdict", p.get("verdict"));
                out.add(s);
            }
            return out;
        });
        r.on("POST", "/api/ai/coaching/attempts/{attemptId}/practice/replays", CoachingPracticeRoutes::openReplay);
        r.stream("POST", "/api/ai/coaching/practice/replays/{replayId}/turns", CoachingPracticeRoutes::replayTurn);
        // no speech synthesis here: a line has no voice
        r.on("POST", "/api/ai/coaching/attempts/{attemptId}/practice/lines/{turn}/voice", c -> {
            attempt(c);
            return new JsonArray();
        });
        r.on("GET", "/api/ai/coaching/practice/voices/{voiceId}", c -> {
            throw ApiError.notFound("voice " + c.param("voiceId"));
        });
        // a fresh attempt at the same case, a level up when asked and the case has it; one per requestKey
        r.on("POST", "/api/coaching/attempts/{attemptId}/again", c -> {
            JsonObject from = attempt(c);
            JsonObject body = c.json();
            int level = from.get("difficulty").getAsInt();
            JsonArray levels = c.store.get("coachingCases", Store.text(from, "caseId")).getAsJsonArray("levels");
            if (body.has("levelUp") && body.get("levelUp").getAsBoolean() && levels.contains(new com.google.gson.JsonPrimitive(level + 1))) level++;
            return started(c, Store.text(body, "requestKey"), Store.text(from, "caseId"), level, "again");
        });
        // an AI setup card's practice; a setup edited since the card (another settledKey) is refused
        r.on("POST", "/api/ai/coaching/setups/{setupId}/start", c -> {
            JsonObject setup = c.store.get("coachingSetups", c.param("setupId"));
            if (!Store.text(setup, "settledKey").equals(Store.text(c.json(), "settledKey"))) {
                throw new ApiError(409, "conflict", "练习内容已改过", "coaching_setup_changed");
            }
            JsonObject out = started(c, "setup:" + c.param("setupId") + ":" + Store.text(setup, "settledKey"),
                    Store.text(setup, "caseId"), setup.get("difficulty").getAsInt(), "setup");
            String gender = Store.text(c.json(), "customerGender");
            if (gender != null) out.getAsJsonObject("attempt").addProperty("customerGender", gender);
            return out;
        });
    }

    /**
     * The AI chat's answer to "我想练「<case>」" (the case picked, or named by its title): a setup of the case at its
     * first level, kept in coachingSetups, as its coaching_setup_card (the case's caption, format, channel, turns and
     * what the trainee knows; the script's opening side); null when no case is meant.
     */
    static String setupReply(Call c, String caseId, String message) {
        JsonObject k = caseId == null ? null : c.store.find("coachingCases", "id", caseId);
        java.util.regex.Matcher named = java.util.regex.Pattern.compile("^我想练「(.+)」$").matcher(message.trim());
        if (k == null && named.matches()) k = c.store.find("coachingCases", "title", named.group(1));
        if (k == null) return null;
        JsonObject setup = new JsonObject();
        setup.addProperty("id", "setup-" + java.util.UUID.randomUUID());
        setup.addProperty("settledKey", "sk-" + java.util.UUID.randomUUID());
        setup.add("caseId", k.get("id"));
        setup.addProperty("difficulty", k.getAsJsonArray("levels").get(0).getAsInt());
        c.store.insert("coachingSetups", setup);
        JsonObject card = new JsonObject();
        card.add("setupId", setup.get("id"));
        card.addProperty("kind", "summary");
        card.add("settledKey", setup.get("settledKey"));
        card.add("title", k.get("title"));
        card.add("summary", k.get("caption"));
        card.add("format", k.get("format"));
        card.add("difficulty", setup.get("difficulty"));
        JsonArray channels = k.getAsJsonArray("channels");
        if (channels != null && !channels.isEmpty()) card.add("channel", channels.get(0));
        JsonObject script = c.store.find("coachingScripts", "id", Store.text(k, "id"));
        if (script != null) card.add("openingSide", script.getAsJsonObject("opening").get("side"));
        card.add("expectedTurns", k.get("expectedTurns"));
        card.add("traineeKnows", k.has("initiallyKnown") ? k.get("initiallyKnown") : new JsonArray());
        JsonArray assumed = new JsonArray();
        if (k.has("objective")) assumed.add("练习目标：" + Store.text(k, "objective"));
        card.add("assumed", assumed);
        return "好的，练习已经准备好了。\n```coaching_setup_card\n" + card + "\n```";
    }

    /** The signed-in member's attempt named in the path. */
    private static JsonObject attempt(Call c) {
        JsonObject a = c.store.get("coachingAttempts", c.param("attemptId"));
        if (!c.memberId().equals(Store.text(a, "memberId"))) throw ApiError.notFound("attempt " + c.param("attemptId"));
        return a;
    }

    private static JsonObject script(Call c, JsonObject a) {
        return c.store.get("coachingScripts", Store.text(a, "caseId"));
    }

    /** A new ready attempt of the member at the case and level; the same key gives back the same attempt. */
    private static JsonObject started(Call c, String key, String caseId, int level, String origin) {
        JsonObject a = key == null ? null : c.store.find("coachingAttempts", "requestKey", key);
        if (a == null) {
            JsonObject k = c.store.get("coachingCases", caseId);
            long earlier = c.store.all("coachingAttempts", o -> c.memberId().equals(Store.text(o, "memberId"))
                    && caseId.equals(Store.text(o, "caseId"))).size();
            a = new JsonObject();
            a.addProperty("id", "att-" + (c.store.list("coachingAttempts").size() + 1));
            a.addProperty("memberId", c.memberId());
            a.addProperty("caseId", caseId);
            a.addProperty("caseKind", "library");
            a.addProperty("title", Store.text(k, "title"));
            a.addProperty("format", Store.text(k, "format"));
            a.addProperty("difficulty", level);
            a.addProperty("origin", origin);
            a.addProperty("status", "ready");
            a.addProperty("variationLabel", "第 " + (earlier + 1) + " 次");
            a.addProperty("requestKey", key);
            c.store.insert("coachingAttempts", a);
        }
        JsonObject out = new JsonObject();
        out.add("attempt", a);
        return out;
    }

    /** The attempt's lines so far; a new practice starts with the customer's opening line (turn 0). */
    private static JsonArray transcript(Call c, JsonObject a) {
        if (!a.has("transcript")) {
            JsonArray t = new JsonArray();
            JsonObject opening = Call.obj(script(c, a), "opening");
            if ("customer".equals(Store.text(opening, "side"))) t.add(line(0, "customer", Store.text(opening, "line")));
            a.add("transcript", t);
            a.addProperty("mood", "guarded");
        }
        return a.getAsJsonArray("transcript");
    }

    private static List<JsonObject> trainee(JsonObject a) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray t = a.getAsJsonArray("transcript");
        if (t != null) t.forEach(e -> { if ("trainee".equals(Store.text(e.getAsJsonObject(), "speaker"))) out.add(e.getAsJsonObject()); });
        return out;
    }

    private static JsonObject line(int turn, String speaker, String text) {
        JsonObject l = new JsonObject();
        l.addProperty("turn", turn);
        l.addProperty("speaker", speaker);
        l.addProperty("text", text);
        return l;
    }

    /** The turn whose trainee line first met the criterion; null when none did. */
    private static Integer metAt(JsonObject a, String ref) {
        JsonObject met = Call.obj(a, "met");
        return met.has(ref) ? met.get(ref).getAsInt() : null;
    }

    /** The script's criteria the line meets (one of their key words in it). */
    private static List<JsonObject> meets(JsonObject script, String text) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : script.getAsJsonArray("criteria")) {
            for (JsonElement w : e.getAsJsonObject().getAsJsonArray("keywords")) {
                if (text.contains(w.getAsString())) {
                    out.add(e.getAsJsonObject());
                    break;
                }
            }
        }
        return out;
    }

    /** Each criterion area's score: the share of its criteria met, in percent. */
    private static JsonArray areas(Call c, JsonObject a) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.store.section("coachingCatalogue").getAsJsonArray("criterionAreas")) {
            String slug = Store.text(e.getAsJsonObject(), "slug");
            int all = 0, met = 0;
            for (JsonElement k : script(c, a).getAsJsonArray("criteria")) {
                if (!slug.equals(Store.text(k.getAsJsonObject(), "area"))) continue;
                all++;
                if (metAt(a, Store.text(k.getAsJsonObject(), "ref")) != null) met++;
            }
            if (all == 0) continue;
            JsonObject area = new JsonObject();
            area.addProperty("area", slug);
            area.addProperty("name", Store.text(e.getAsJsonObject(), "name"));
            area.addProperty("score", Math.round(100f * met / all));
            out.add(area);
        }
        return out;
    }

    private static int score(Call c, JsonObject a) {
        int all = script(c, a).getAsJsonArray("criteria").size();
        return all == 0 ? 0 : Math.round(100f * Call.obj(a, "met").size() / all);
    }

    /** Ends the practice: completed once the trainee said something, else abandoned; scored from the criteria met. */
    private static void finish(Call c, JsonObject a, String reason) {
        transcript(c, a);
        boolean said = !trainee(a).isEmpty();
        int score = score(c, a);
        JsonObject end = new JsonObject();
        end.addProperty("status", said ? "completed" : "abandoned");
        end.addProperty("endReason", reason);
        end.addProperty("ending", score == 100 ? Store.text(script(c, a), "ending") : "undecided");
        a.add("end", end);
        a.addProperty("status", Store.text(end, "status"));
        a.addProperty("ending", Store.text(end, "ending"));
        a.addProperty("score", score);
        a.addProperty("stars", score >= 90 ? 3 : score >= 60 ? 2 : score > 0 ? 1 : 0);
    }

    private static JsonObject opened(Call c, JsonObject a) {
        JsonObject k = c.store.get("coachingCases", Store.text(a, "caseId"));
        JsonObject script = script(c, a);
        JsonArray t = transcript(c, a);
        if ("ready".equals(Store.text(a, "status"))) a.addProperty("status", "active");
        JsonObject out = new JsonObject();
        out.addProperty("attemptId", Store.text(a, "id"));
        for (String f : List.of("status", "format", "difficulty", "title", "mood", "end")) if (a.has(f)) out.add(f, a.get(f));
        out.addProperty("exam", false);
        out.addProperty("channel", k.getAsJsonArray("channels").get(0).getAsString());
        out.add("customer", script.get("customer"));
        JsonObject opening = new JsonObject();
        opening.addProperty("side", Store.text(Call.obj(script, "opening"), "side"));
        opening.addProperty("task", Store.text(k, "objective"));
        out.add("opening", opening);
        JsonObject turns = new JsonObject();
        turns.addProperty("expected", script.getAsJsonArray("replies").size());
        turns.addProperty("max", script.get("maxTurns").getAsInt());
        turns.addProperty("used", trainee(a).size());
        out.add("turns", turns);
        out.add("transcript", t);
        out.add("areas", areas(c, a));
        return out;
    }

    /** One trainee line: numbered, weighed against the criteria, answered by the script's next line. */
    private static Object turn(Call c) throws Exception {
        String text = Store.text(c.json(), "line");
        List<String[]> frames = new ArrayList<>();
        synchronized (c.store) {
            JsonObject a = attempt(c);
            JsonObject script = script(c, a);
            JsonArray t = transcript(c, a);
            if (a.has("end")) throw new ApiError(409, "conflict", "练习已结束", "coaching_practice_ended");
            if (text == null || text.isBlank()) throw ApiError.bad("invalid_request_body", "line 不能为空");
            int turn = trainee(a).size() + 1;
            int max = script.get("maxTurns").getAsInt();
            JsonArray replies = script.getAsJsonArray("replies");
            JsonObject said = line(turn, "trainee", text);
            if (c.json().get("afterHint") != null && c.json().get("afterHint").getAsBoolean()) said.addProperty("hinted", true);
            t.add(said);
            frames.add(event("turn", "turn", turn, "lastTurn", turn == max));
            JsonArray observed = new JsonArray();
            JsonObject met = Call.obj(a, "met");
            for (JsonObject k : meets(script, text)) {
                if (met.has(Store.text(k, "ref"))) continue;
                met.addProperty(Store.text(k, "ref"), turn);
                JsonObject o = new JsonObject();
                o.addProperty("criterionRef", Store.text(k, "ref"));
                o.addProperty("name", Store.text(k, "name"));
                o.addProperty("area", Store.text(k, "area"));
                o.addProperty("anchor", "strong");
                observed.add(o);
            }
            a.add("met", met);
            JsonObject evidence = new JsonObject();
            evidence.addProperty("turn", turn);
            evidence.add("areas", areas(c, a));
            evidence.add("observed", observed);
            frames.add(new String[] {"evidence", evidence.toString()});
            int mood = java.util.Arrays.asList(MOODS).indexOf(Store.text(a, "mood"));
            int shift = observed.isEmpty() ? -1 : 1;
            mood = Math.max(0, Math.min(MOODS.length - 1, mood + shift));
            a.addProperty("mood", MOODS[mood]);
            frames.add(event("mood", "mood", MOODS[mood], "shift", shift));
            if (turn <= replies.size()) {
                String say = replies.get(turn - 1).getAsString();
                t.add(line(turn, "customer", say));
                for (int i = 0; i < say.length(); i += 6) {
                    frames.add(event("customer_text", "turn", turn, "text", say.substring(i, Math.min(say.length(), i + 6))));
                }
                frames.add(event("customer_done", "turn", turn, "say", say, "lastTurnNext", turn + 1 == max));
            }
            if (turn >= max || turn >= replies.size()) {
                finish(c, a, turn >= max ? "turn_limit" : "customer_decided");
                frames.add(new String[] {"ended", a.get("end").toString()});
            }
            frames.add(event("done", "turn", turn));
        }
        stream(c, frames);
        return null;
    }

    /** A replay of one moment: the lines before the trainee's line of that turn, the customer line to answer. */
    private static Object openReplay(Call c) {
        JsonObject a = attempt(c);
        int moment = c.json().get("turn").getAsInt();
        JsonArray before = new JsonArray();
        String customerLine = "";
        for (JsonElement e : transcript(c, a)) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("turn").getAsInt() >= moment) break;
            before.add(l);
            if ("customer".equals(Store.text(l, "speaker"))) customerLine = Store.text(l, "text");
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", "rp-" + (c.store.list("coachingReplays").size() + 1));
        p.addProperty("attemptId", Store.text(a, "id"));
        p.addProperty("momentTurn", moment);
        c.store.insert("coachingReplays", p);
        JsonObject out = new JsonObject();
        out.addProperty("replayId", Store.text(p, "id"));
        out.addProperty("attemptId", Store.text(a, "id"));
        out.addProperty("momentTurn", moment);
        out.addProperty("customerLine", customerLine);
        out.addProperty("betterLine", betterLine(c, a));
        out.addProperty("maxLines", 1);
        out.addProperty("title", Store.text(a, "title"));
        out.addProperty("channel", c.store.get("coachingCases", Store.text(a, "caseId")).getAsJsonArray("channels").get(0).getAsString());
        out.add("customer", script(c, a).get("customer"));
        out.addProperty("mood", "guarded");
        out.add("transcript", before);
        return out;
    }

    /** The line the trainee says again: better when it meets a criterion the attempt missed, else the same. */
    private static Object replayTurn(Call c) throws Exception {
        String text = Store.text(c.json(), "line");
        List<String[]> frames = new ArrayList<>();
        synchronized (c.store) {
            JsonObject p = c.store.get("coachingReplays", c.param("replayId"));
            JsonObject a = c.store.get("coachingAttempts", Store.text(p, "attemptId"));
            if (!c.memberId().equals(Store.text(a, "memberId"))) throw ApiError.notFound("replay " + c.param("replayId"));
            if (p.has("verdict")) throw new ApiError(409, "conflict", "这次重练已结束", "coaching_practice_ended");
            int turn = p.get("momentTurn").getAsInt();
            boolean better = false;
            for (JsonObject k : meets(script(c, a), text == null ? "" : text)) better |= metAt(a, Store.text(k, "ref")) == null;
            p.addProperty("verdict", better ? "better" : "same");
            p.addProperty("line", text);
            frames.add(event("turn", "turn", turn, "lastTurn", true));
            frames.add(event("verdict", "verdict", Store.text(p, "verdict")));
            JsonArray replies = script(c, a).getAsJsonArray("replies");
            if (turn <= replies.size()) {
                String say = replies.get(turn - 1).getAsString();
                frames.add(event("customer_text", "turn", turn, "text", say));
                frames.add(event("customer_done", "turn", turn, "say", say, "lastTurnNext", false));
            }
            JsonObject end = new JsonObject();
            end.addProperty("status", "completed");
            end.addProperty("endReason", "turn_limit");
            frames.add(new String[] {"ended", end.toString()});
            frames.add(event("done", "turn", turn));
        }
        stream(c, frames);
        return null;
    }

    /** The hint of the first criterion the attempt missed; empty when it met them all. */
    private static String betterLine(Call c, JsonObject a) {
        for (JsonElement e : script(c, a).getAsJsonArray("criteria")) {
            if (metAt(a, Store.text(e.getAsJsonObject(), "ref")) == null) return Store.text(e.getAsJsonObject(), "hint");
        }
        return "";
    }

    private static JsonObject report(Call c, JsonObject a) {
        if (!a.has("end") && !"completed".equals(Store.text(a, "status"))) {
            throw new ApiError(409, "conflict", "练习还没结束", "coaching_practice_not_ended");
        }
        JsonObject script = script(c, a);
        JsonArray t = transcript(c, a);
        JsonObject out = opened(c, a);
        for (String f : List.of("opening", "turns", "mood")) out.remove(f);
        if (!out.has("end")) {
            JsonObject end = new JsonObject();
            end.addProperty("status", Store.text(a, "status"));
            end.add("ending", a.get("ending"));
            out.add("end", end);
        }
        out.add("variationLabel", a.get("variationLabel"));
        out.add("stars", a.get("stars"));
        out.add("outcome", a.get("ending"));
        String caseId = Store.text(a, "caseId");
        int best = -1;
        for (JsonObject o : c.store.all("coachingAttempts", o -> o != a && c.memberId().equals(Store.text(o, "memberId"))
                && caseId.equals(Store.text(o, "caseId")) && o.has("stars"))) best = Math.max(best, o.get("stars").getAsInt());
        if (best >= 0) out.addProperty("previousBest", best);
        out.add("criticalErrors", new JsonArray());
        JsonArray criteria = new JsonArray(), strengths = new JsonArray(), missed = new JsonArray();
        for (JsonElement e : script.getAsJsonArray("criteria")) {
            JsonObject k = e.getAsJsonObject();
            Integer at = metAt(a, Store.text(k, "ref"));
            JsonObject cr = new JsonObject();
            cr.addProperty("criterionRef", Store.text(k, "ref"));
            cr.addProperty("name", Store.text(k, "name"));
            cr.addProperty("area", Store.text(k, "area"));
            cr.addProperty("anchor", at == null ? "poor" : "strong");
            JsonObject note = new JsonObject();
            if (at != null) {
                cr.addProperty("turn", at);
                String said = traineeLine(t, at);
                cr.addProperty("citedLine", said);
                cr.addProperty("hinted", hinted(t, at));
                note.addProperty("turn", at);
                note.addProperty("text", "做到了「" + Store.text(k, "name") + "」");
                note.addProperty("line", said);
                strengths.add(note);
            } else {
                note.addProperty("text", "没做到「" + Store.text(k, "name") + "」：" + Store.text(k, "hint"));
                missed.add(note);
            }
            criteria.add(cr);
        }
        out.add("criteria", criteria);
        out.add("strengths", strengths);
        out.add("missedOpportunities", missed);
        // a moment for each trainee line that met nothing, while something was still missed
        JsonArray moments = new JsonArray();
        String better = betterLine(c, a);
        String customer = "";
        for (JsonElement e : t) {
            JsonObject l = e.getAsJsonObject();
            if ("customer".equals(Store.text(l, "speaker"))) {
                customer = Store.text(l, "text");
            } else if (!better.isEmpty() && meets(script, Store.text(l, "text")).isEmpty()) {
                JsonObject m = new JsonObject();
                m.add("turn", l.get("turn"));
                m.addProperty("customerLine", customer);
                m.addProperty("traineeLine", Store.text(l, "text"));
                m.addProperty("why", "这句没有回应到客户的顾虑");
                m.addProperty("betterLine", better);
                moments.add(m);
            }
        }
        out.add("moments", moments);
        int level = a.get("difficulty").getAsInt();
        if (a.get("stars").getAsInt() == 3 && c.store.get("coachingCases", caseId).getAsJsonArray("levels")
                .contains(new com.google.gson.JsonPrimitive(level + 1))) out.addProperty("levelUp", level + 1);
        out.add("milestones", new JsonArray());
        out.add("transcript", t);
        out.add("voices", new JsonArray());
        return out;
    }

    private static String traineeLine(JsonArray t, int turn) {
        for (JsonElement e : t) {
            JsonObject l = e.getAsJsonObject();
            if ("trainee".equals(Store.text(l, "speaker")) && l.get("turn").getAsInt() == turn) return Store.text(l, "text");
        }
        return "";
    }

    private static boolean hinted(JsonArray t, int turn) {
        for (JsonElement e : t) {
            JsonObject l = e.getAsJsonObject();
            if ("trainee".equals(Store.text(l, "speaker")) && l.get("turn").getAsInt() == turn) return l.has("hinted");
        }
        return false;
    }

    /** An SSE frame: the event name and its data from key, value pairs. */
    private static String[] event(String name, Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Number n) o.addProperty((String) kv[i], n);
            else if (v instanceof Boolean b) o.addProperty((String) kv[i], b);
            else o.addProperty((String) kv[i], (String) v);
        }
        return new String[] {name, o.toString()};
    }

    private static void stream(Call c, List<String[]> frames) throws Exception {
        c.exchange.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        c.exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        c.exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = c.exchange.getResponseBody()) {
            for (String[] f : frames) {
                out.write(("event: " + f[0] + "\ndata: " + f[1] + "\n\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                Thread.sleep(20);
            }
        }
    }
}
