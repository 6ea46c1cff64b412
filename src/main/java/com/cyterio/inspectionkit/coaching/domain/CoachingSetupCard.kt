package com.cyterio.inspectionkit.coaching.domain

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * The interface is sealed, so a `when` over cards must handle all four subclasses. Each subclass
 * carries setupId.
 */
sealed interface CoachingSetupCard {
    val setupId: String

    /**
     * channel, openingSide and expectedTurns may be null, so callers must handle their absence.
     */
    data class Summary(
        override val setupId: String,
        val settledKey: String,
        val title: String,
        val summary: String,
        val format: String,
        val difficulty: Int,
        val channel: String?,
        val openingSide: String?,
        val expectedTurns: CoachingTurns?,
        val traineeKnows: List<String>,
        val assumed: List<String>,
    ) : CoachingSetupCard

    data class Difficulty(
        override val setupId: String,
        val title: String,
        val subject: String,
        val levels: List<Int>,
    ) : CoachingSetupCard

    data class Story(
        override val setupId: String,
        val story: CoachingStoryDraft,
    ) : CoachingSetupCard

    data class DrillOffer(
        override val setupId: String,
        /** 卡片展示用的 drill 标题。 */
        val title: String,
    ) : CoachingSetupCard
}

/** The fence name for coaching setup cards. */
const val CoachingSetupCardFence = "coaching_setup_card"

/**
 * Parses one `coaching_setup_card` fence body into a [CoachingSetupCard], or null if the payload
 * is not an object, has an unknown kind, or is missing a required field.
 *
 * - An unknown `format` makes a summary card fail; unknown `channel`/`openingSide` values degrade
 *   to null.
 * - An incomplete `expectedTurns` object just leaves the turn window out.
 * - Any difficulty level that is not a whole, known level fails the card.
 */
fun parseCoachingSetupCard(value: JsonElement?): CoachingSetupCard? {
    val obj = record(value) ?: return null
    val setupId = str(obj, "setupId") ?: return null
    // An empty title counts as absent, so drill offer, summary and difficulty cards all fail
    // without a non-empty title.
    val title = str(obj, "title")?.takeIf { it.isNotEmpty() }  // shared by several kinds
    // A missing or non-string kind matches no branch and yields null.
    return when (str(obj, "kind")) {
        "drill_offer" -> {
            val offerTitle = title ?: return null
            CoachingSetupCard.DrillOffer(setupId, offerTitle)
        }
        "summary" -> {
            val format = str(obj, "format")?.takeIf { it in CoachingCaseFormat.all } ?: return null
            val settledKey = str(obj, "settledKey")?.takeIf { it.isNotEmpty() } ?: return null
            val summary = str(obj, "summary") ?: return null
            val difficulty = level(obj.get("difficulty")) ?: return null
            val traineeKnows = texts(obj.get("traineeKnows")) ?: return null
            val assumed = texts(obj.get("assumed")) ?: return null
            val cardTitle = title ?: return null
            // A non-object expectedTurns reads as null, so both bounds are null and the window is
            // left out.
            val turns = record(obj.get("expectedTurns"))
            val min = number(turns?.get("min"))
            val max = number(turns?.get("max"))
            val channel = str(obj, "channel")?.takeIf { it in CoachingChannel.all }
            val openingSide = str(obj, "openingSide")?.takeIf { it in CoachingOpeningSide.all }
            // Both bounds are needed, and one alone drops the window. Bounds are truncated, so 4.9
            // becomes 4, and min is not checked against max.
            val expectedTurns = if (min != null && max != null) CoachingTurns(min.toInt(), max.toInt()) else null
            CoachingSetupCard.Summary(
                setupId, settledKey, cardTitle, summary, format,
                difficulty, channel, openingSide, expectedTurns, traineeKnows, assumed,
            )
        }
        "story" -> {
            val draft = parseStory(obj.get("story")) ?: return null
            CoachingSetupCard.Story(setupId, draft)
        }
        "difficulty" -> {
            val subject = str(obj, "subject")?.takeIf { it == "case" || it == "story" }
            // A missing or non-array levels leaves levels null and fails the card; an empty array
            // maps to an empty list and passes.
            val raw = obj.get("levels")?.takeIf { it.isJsonArray }
            // a single invalid level rejects the whole card
            val levels = raw?.asJsonArray?.map { level(it) ?: return null }
            if (title != null && subject != null && levels != null) {
                CoachingSetupCard.Difficulty(setupId, title, subject, levels)
            } else {
                null
            }
        }
        else -> null
    }
}

/** Reads the nested story draft; every field is required. */
private fun parseStory(value: JsonElement?): CoachingStoryDraft? {
    val obj = record(value) ?: return null
    val traineeKnows = texts(obj.get("traineeKnows")) ?: return null
    val assumed = texts(obj.get("assumed")) ?: return null
    // Unlike the summary card, story channel and openingSide are only checked to be non-empty, not
    // against the known value sets.
    val channel = str(obj, "channel")?.takeIf { it.isNotEmpty() } ?: return null
    val openingSide = str(obj, "openingSide")?.takeIf { it.isNotEmpty() } ?: return null
    // This must be a real JSON boolean; the string "true" fails the whole draft.
    val singleMoment = obj.get("singleMoment")
        ?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isBoolean }
        ?.asBoolean ?: return null
    return CoachingStoryDraft(
        title = str(obj, "title") ?: return null,
        summary = str(obj, "summary") ?: return null,
        situation = str(obj, "situation") ?: return null,
        customerDecision = str(obj, "customerDecision") ?: return null,
        traineeKnows = traineeKnows,
        channel = channel,
        openingSide = openingSide,
        opening = str(obj, "opening") ?: return null,
        goodEnding = str(obj, "goodEnding") ?: return null,
        assumed = assumed,
        singleMoment = singleMoment,
    )
}

// -- tolerant field readers ---------------------------------------------------------------

private fun record(value: JsonElement?): JsonObject? = if (value != null && value.isJsonObject) value.asJsonObject else null

private fun str(obj: JsonObject, key: String): String? {
    val el = obj[key]
    // Only JSON strings count: Gson's asString would turn the number 5 into "5", so the isString
    // check keeps numbers out.
    return if (el != null && el.isJsonPrimitive && el.asJsonPrimitive.isString) el.asString else null
}

private fun number(el: JsonElement?): Double? =
    if (el != null && el.isJsonPrimitive && el.asJsonPrimitive.isNumber) el.asDouble else null

/** A difficulty level; non-numeric, fractional or unknown values degrade to null. */
private fun level(el: JsonElement?): Int? {
    val n = number(el) ?: return null
    val i = n.toInt()
    // Round-trip check: 3.0 passes as 3, while 2.5 truncates to 2 and 2.0 != 2.5 rejects it;
    // values beyond Int range clamp on toInt and fail the same way.
    return if (i.toDouble() == n && i in CoachingDifficulty.all) i else null
}

/** A `string[]`; any non-string element makes the whole list null. */
private fun texts(el: JsonElement?): List<String>? {
    // An empty array yields an empty list and is accepted; null or a non-array rejects it.
    if (el == null || !el.isJsonArray) return null
    val out = mutableListOf<String>()
    for (item in el.asJsonArray) {
        if (!item.isJsonPrimitive || !item.asJsonPrimitive.isString) return null
        out.add(item.asString)
    }
    return out
}
