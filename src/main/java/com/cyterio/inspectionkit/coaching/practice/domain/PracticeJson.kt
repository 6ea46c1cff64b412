/*
 * Converts Gson JSON trees in the practice wire format into the coaching view types, and does not
 * throw on fields that are missing or of the wrong type. Every parser starts from obj(), which
 * turns null or non-object input into an empty JsonObject. Fields are then read through the
 * private typed getters at the bottom, which return null or a default (empty string, false, 0)
 * instead of failing. The larger parsers (opened, replayOpened, report, turnEvent) build their
 * nested parts from the smaller ones: customer, lines, end, audio and liveArea. The object holds
 * no state, so calls can come in any order.
 */
package com.cyterio.inspectionkit.coaching.practice.domain

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.cyterio.inspectionkit.coaching.domain.CoachingJson

/** Parse the practice wire JSON. [turnEvent] maps one named event to a [PracticeTurnEvent]. */
internal object PracticeJson {
    /**
     * Returns null only when attemptId is missing. If "opening" or "turns" is absent, the reads go
     * to an empty object, so side becomes "" and all turn counts become 0. openingAudio stays null
     * rather than empty when the key is absent or is not an array, so a caller can tell "not sent"
     * apart from "no clips".
     */
    fun opened(json: JsonElement?): CoachingPracticeOpened? {
        val obj = json.obj()
        val attemptId = obj.string("attemptId") ?: return null
        val opening = obj.obj("opening")
        val turns = obj.obj("turns")
        return CoachingPracticeOpened(
            attemptId = attemptId,
            status = obj.text("status"),
            exam = obj.bool("exam"),
            format = obj.text("format"),
            difficulty = obj.int("difficulty") ?: 0,
            title = obj.text("title"),
            channel = obj.text("channel"),
            customer = customer(obj["customer"]),
            opening = CoachingPracticeOpening(opening.text("side"), opening.string("task")),
            drillGoal = obj.string("drillGoal"),
            turns = CoachingPracticeTurns(
                expected = turns.int("expected") ?: 0,
                max = turns.int("max") ?: 0,
                used = turns.int("used") ?: 0,
            ),
            transcript = lines(obj["transcript"]),
            mood = obj.string("mood"),
            areas = obj.array("areas").mapNotNull { liveArea(it) },
            end = end(obj["end"]),
            openingAudio = obj["openingAudio"]?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { audio(it) },
        )
    }

    /** Parse an opened replay; null when it has no `replayId`. */
    fun replayOpened(json: JsonElement?): CoachingReplayOpened? {
        val obj = json.obj()
        val replayId = obj.string("replayId") ?: return null
        // customerAudio follows the same rule as openingAudio in opened: it is null when absent
        // and a possibly empty list when present.
        return CoachingReplayOpened(
            replayId = replayId,
            attemptId = obj.text("attemptId"),
            momentTurn = obj.int("momentTurn") ?: 0,
            customerLine = obj.text("customerLine"),
            betterLine = obj.text("betterLine"),
            maxLines = obj.int("maxLines") ?: 0,
            title = obj.text("title"),
            channel = obj.text("channel"),
            customer = customer(obj["customer"]),
            mood = obj.string("mood"),
            transcript = lines(obj["transcript"]),
            customerAudio = obj["customerAudio"]?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { audio(it) },
        )
    }

    /**
     * Never returns null. A missing turn becomes 0, and a missing hint stays null.
     */
    fun hint(json: JsonElement?): CoachingPracticeHint {
        val obj = json.obj()
        return CoachingPracticeHint(obj.int("turn") ?: 0, obj.string("hint"))
    }

    fun end(json: JsonElement?): CoachingPracticeEnd? {
        val obj = json.obj()
        // An empty object means there is no end yet. Null or non-object input also lands here,
        // because obj() yields an empty object for them. An object holding only unrelated keys
        // still produces an end, with "" for status and endReason.
        if (obj.size() == 0) return null
        return CoachingPracticeEnd(
            status = obj.text("status"),
            endReason = obj.text("endReason"),
            ending = obj.string("ending"),
            drillResult = obj.string("drillResult"),
        )
    }

    /**
     * Input that is not an array gives an empty list. Elements that are empty or not objects are
     * dropped, because audio returns null for them.
     */
    fun audios(json: JsonElement?): List<CoachingPracticeAudio> =
        json?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { audio(it) } ?: emptyList()

    /**
     * Entries without a replayId are dropped. momentTurn defaults to 0, and ended is false unless
     * it is a real JSON boolean.
     */
    fun replays(json: JsonElement?): List<CoachingReplaySummary> =
        json?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { r ->
            val o = r.obj()
            val replayId = o.string("replayId") ?: return@mapNotNull null
            CoachingReplaySummary(replayId, o.int("momentTurn") ?: 0, o.bool("ended"), o.string("verdict"))
        } ?: emptyList()

    /** Parse a practice report into a [CoachingPracticeReportView]. */
    fun report(json: JsonElement?): CoachingPracticeReportView? {
        val obj = json.obj()
        val attemptId = obj.string("attemptId") ?: return null
        // When "end" is missing or empty, a fallback end is built from the top-level status with
        // an empty endReason, so the report always carries an end. stars, previousBest and levelUp
        // stay nullable rather than defaulting to 0.
        return CoachingPracticeReportView(
            attemptId = attemptId,
            status = obj.text("status"),
            exam = obj.bool("exam"),
            format = obj.text("format"),
            difficulty = obj.int("difficulty") ?: 0,
            title = obj.text("title"),
            channel = obj.text("channel"),
            customer = customer(obj["customer"]),
            variationLabel = obj.text("variationLabel"),
            end = end(obj["end"]) ?: CoachingPracticeEnd(status = obj.text("status"), endReason = "", ending = null, drillResult = null),
            outcome = obj.string("outcome"),
            stars = obj.int("stars"),
            previousBest = obj.int("previousBest"),
            criticalErrors = obj.array("criticalErrors").map { e ->
                val error = e.obj()
                // Every critical error is kept, even one with no fields, unlike criteria below.
                // Its turn stays null when absent instead of becoming 0.
                CoachingReportCriticalErrorView(
                    criticalError = error.text("criticalError"),
                    turn = error.int("turn"),
                    quote = error.string("quote"),
                    why = error.text("why"),
                    instead = error.text("instead"),
                )
            },
            areas = obj.array("areas").mapNotNull { liveArea(it) },
            previousAreas = obj["previousAreas"]?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { liveArea(it) },
            criteria = obj.array("criteria").mapNotNull { c ->
                val crit = c.obj()
                // Criteria without a criterionRef are skipped. All other fields fall back to "",
                // null or false.
                val ref = crit.string("criterionRef") ?: return@mapNotNull null
                CoachingReportCriterion(
                    criterionRef = ref,
                    name = crit.text("name"),
                    area = crit.text("area"),
                    anchor = crit.text("anchor"),
                    turn = crit.int("turn"),
                    citedLine = crit.string("citedLine"),
                    hinted = crit.bool("hinted"),
                )
            },
            moments = obj.array("moments").map { m ->
                val mo = m.obj()
                // Every moment is kept. A missing turn becomes 0 and missing lines become "".
                CoachingReportMomentView(
                    turn = mo.int("turn") ?: 0,
                    customerLine = mo.text("customerLine"),
                    traineeLine = mo.text("traineeLine"),
                    why = mo.text("why"),
                    betterLine = mo.text("betterLine"),
                )
            },
            strengths = obj.array("strengths").notes(),
            missedOpportunities = obj.array("missedOpportunities").notes(),
            drillBetterLine = obj.string("drillBetterLine"),
            levelUp = obj.int("levelUp"),
            nextPractice = obj["nextPractice"]?.takeIf { it.isJsonObject }?.let { CoachingJson.suggestion(it) },
            milestones = milestones(obj["milestones"]),
            transcript = lines(obj["transcript"]),
            voices = lineVoices(obj["voices"]),
        )
    }

    /**
     * Shared by strengths and missedOpportunities. Every element is kept, and a non-object element
     * becomes a note with turn 0 and empty text and line.
     */
    private fun JsonArray.notes(): List<CoachingReportNoteView> = map { n ->
        val note = n.obj()
        CoachingReportNoteView(turn = note.int("turn") ?: 0, text = note.text("text"), line = note.text("line"))
    }

    /** Metadata-only line voices for the report; entries without `id` or `turn` are skipped. */
    fun lineVoices(json: JsonElement?): List<CoachingPracticeLineVoice> =
        json?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { v ->
            val o = v.obj()
            val id = o.string("id") ?: return@mapNotNull null
            val turn = o.int("turn") ?: return@mapNotNull null
            // Here durationMs defaults to 0L and levels to an empty list, whereas audio leaves
            // both null when absent.
            CoachingPracticeLineVoice(
                id = id,
                turn = turn,
                speaker = o.text("speaker"),
                durationMs = o.long("durationMs") ?: 0L,
                levels = levels(o["levels"]),
            )
        } ?: emptyList()

    /** One line voice with its `audio`, or null when `audio` is missing or empty. */
    fun voiceAudio(json: JsonElement?): CoachingPracticeVoiceAudio? {
        val obj = json.obj()
        val audio = obj.string("audio")?.takeIf { it.isNotEmpty() } ?: return null
        // mime falls back to "audio/mpeg", and a missing id becomes "" rather than rejecting the
        // entry.
        return CoachingPracticeVoiceAudio(
            id = obj.text("id"),
            mime = obj.string("mime") ?: "audio/mpeg",
            audio = audio,
            durationMs = obj.long("durationMs") ?: 0L,
            levels = levels(obj["levels"]),
        )
    }

    /**
     * Non-numeric entries are dropped, not zeroed, so later values move up. For example, [0.2,
     * "x", 0.5] becomes [0.2, 0.5]. An absent or non-array value gives an empty list.
     */
    private fun levels(json: JsonElement?): List<Float> =
        json?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { n ->
            if (n.isJsonPrimitive && n.asJsonPrimitive.isNumber) n.asFloat else null
        } ?: emptyList()

    /**
     * Milestones without an id are dropped. The other string fields default to "", except subject,
     * which stays null.
     */
    fun milestones(json: JsonElement?): List<CoachingMilestoneView> =
        json?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { m ->
            val o = m.obj()
            val id = o.string("id") ?: return@mapNotNull null
            CoachingMilestoneView(
                id = id,
                kind = o.text("kind"),
                subject = o.string("subject"),
                attemptId = o.text("attemptId"),
                earnedAt = o.text("earnedAt"),
            )
        } ?: emptyList()

    fun audio(json: JsonElement?): CoachingPracticeAudio? {
        val obj = json.obj()
        // Only an empty object, or input that is null or not an object, gives null. Any other
        // object becomes an audio with turn and seq defaulting to 0.
        if (obj.size() == 0) return null
        // An empty audio string is stored as null. durationMs and levels stay null when absent.
        // Levels use the same numeric filter as levels(), but keep null for a missing or non-array
        // value instead of an empty list.
        return CoachingPracticeAudio(
            turn = obj.int("turn") ?: 0,
            seq = obj.int("seq") ?: 0,
            text = obj.text("text"),
            mime = obj.string("mime") ?: "audio/mpeg",
            audio = obj.string("audio")?.takeIf { it.isNotEmpty() },
            durationMs = obj.long("durationMs"),
            levels = obj["levels"]?.let { if (it.isJsonArray) it.asJsonArray.mapNotNull { n -> if (n.isJsonPrimitive && n.asJsonPrimitive.isNumber) n.asFloat else null } else null },
        )
    }

    /**
     * Every element is kept in order. A non-object element becomes a line with turn 0 and empty
     * speaker and text.
     */
    fun lines(json: JsonElement?): List<CoachingPracticeLine> =
        json?.takeIf { it.isJsonArray }?.asJsonArray?.map { l ->
            val o = l.obj()
            CoachingPracticeLine(turn = o.int("turn") ?: 0, speaker = o.text("speaker"), text = o.text("text"))
        } ?: emptyList()

    /**
     * Never returns null. A missing customer or voice object yields empty name, stage, gender and
     * ageBand.
     */
    fun customer(json: JsonElement?): CoachingPracticeCustomer {
        val obj = json.obj()
        val voice = obj.obj("voice")
        return CoachingPracticeCustomer(
            name = obj.text("name"),
            relationshipStage = obj.text("relationshipStage"),
            voice = CoachingCustomerVoice(gender = voice.text("gender"), ageBand = voice.text("ageBand")),
        )
    }

    /**
     * Used for areas in opened and for areas and previousAreas in report. It returns null without
     * an "area" key, which drops the entry, and score defaults to 0.
     */
    private fun liveArea(json: JsonElement?): CoachingLiveArea? {
        val obj = json.obj()
        val area = obj.string("area") ?: return null
        return CoachingLiveArea(area = area, name = obj.text("name"), score = obj.int("score") ?: 0)
    }

    /** Map one named event to a [PracticeTurnEvent]; null for unknown events or missing required fields. */
    fun turnEvent(event: String, data: String): PracticeTurnEvent? {
        // Malformed data gives an Error event instead of null. A caller can therefore tell a parse
        // failure from an unknown event name, which returns null.
        val element = runCatching { JsonParser.parseString(data) }.getOrNull()
            ?: return PracticeTurnEvent.Error("Failed to parse event", null)
        // Valid JSON that is not an object, such as a bare number, becomes an empty object. Then
        // customer_audio, verdict, mood and ended return null, while the other events are built
        // from defaults. For error, message defaults to "", and subCode takes priority over code.
        val obj = element.obj()
        return when (event) {
            "customer_text" -> PracticeTurnEvent.CustomerText(obj.int("turn") ?: 0, obj.text("text"))
            "customer_audio" -> audio(obj)?.let { PracticeTurnEvent.CustomerAudio(it) }
            "reaction" -> PracticeTurnEvent.Reaction(
                CoachingReaction(
                    turn = obj.int("turn") ?: 0,
                    kind = obj.text("kind"),
                    text = obj.text("text"),
                    area = obj.string("area"),
                ),
            )
            "verdict" -> obj.string("verdict")?.let { PracticeTurnEvent.Verdict(it) }
            "mood" -> obj.string("mood")?.let { PracticeTurnEvent.Mood(it, obj.int("shift") ?: 0) }
            "evidence" -> PracticeTurnEvent.Evidence(
                turn = obj.int("turn") ?: 0,
                areas = obj.array("areas").mapNotNull { a ->
                    val area = a.obj()
                    // Area changes without an "area" key are dropped, while observed criteria
                    // below are all kept with "" defaults.
                    val key = area.string("area") ?: return@mapNotNull null
                    CoachingLiveAreaChange(
                        area = key,
                        name = area.text("name"),
                        score = area.int("score") ?: 0,
                        delta = area.int("delta") ?: 0,
                    )
                },
                observed = obj.array("observed").map { criterion ->
                    val c = criterion.obj()
                    CoachingObservedCriterion(
                        criterionRef = c.text("criterionRef"),
                        name = c.text("name"),
                        area = c.text("area"),
                        anchor = c.text("anchor"),
                    )
                },
                criticalError = obj.string("criticalError"),
            )
            "turn" -> PracticeTurnEvent.Turn(turn = obj.int("turn") ?: 0, lastTurn = obj.bool("lastTurn"))
            "customer_done" -> PracticeTurnEvent.CustomerDone(
                turn = obj.int("turn") ?: 0,
                say = obj.text("say"),
                lastTurnNext = obj.bool("lastTurnNext"),
            )
            "done" -> PracticeTurnEvent.Done(obj.int("turn") ?: 0)
            "ended" -> end(obj)?.let { PracticeTurnEvent.Ended(it) }
            "error" -> PracticeTurnEvent.Error(obj.string("message") ?: "", obj.string("subCode") ?: obj.string("code"))
            else -> null
        }
    }

    /**
     * All the defaulting rests on this: a fresh empty JsonObject stands in for null or non-object
     * input, so chained reads never throw.
     */
    private fun JsonElement?.obj(): JsonObject = if (this != null && isJsonObject) asJsonObject else JsonObject()
    private fun JsonObject.obj(key: String): JsonObject = this[key].obj()
    private fun JsonObject.array(key: String): JsonArray =
        get(key)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
    /**
     * Any primitive is returned through asString, so the number 5 reads as "5" and true reads as
     * "true". JSON null is not a primitive, so it yields null.
     */
    private fun JsonObject.string(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString
    private fun JsonObject.text(key: String): String = string(key) ?: ""
    /**
     * Only a real JSON boolean counts. The string "true" reads as false.
     */
    private fun JsonObject.bool(key: String): Boolean =
        get(key)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isBoolean }?.asBoolean ?: false
    /**
     * Reads through a double and truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
     * Kotlin's toInt clamps out-of-range values, so 1e10 becomes Int.MAX_VALUE. Non-numbers give
     * null.
     */
    private fun JsonObject.int(key: String): Int? =
        get(key)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }?.let { runCatching { it.asDouble.toInt() }.getOrNull() }
    /**
     * Same path as int, with truncation and clamping to the Long range.
     */
    private fun JsonObject.long(key: String): Long? =
        get(key)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }?.let { runCatching { it.asDouble.toLong() }.getOrNull() }
}
