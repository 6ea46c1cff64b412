/*
 * Turns profile, streak and leaderboard responses into view objects without throwing on malformed
 * input. Each parser first passes the root through obj, so a null or non-object response reads as
 * an empty object. Fields are read through the private helpers, which return null or an empty
 * array instead of failing on a wrong type. Items lacking their identifying key are dropped, and
 * other missing fields fall back to defaults.
 */
package com.cyterio.inspectionkit.coaching.domain

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.cyterio.inspectionkit.coaching.practice.domain.PracticeJson

/** profile / streak / leaderboard 响应的宽容解析。 */
object CoachingProgressJson {

    /**
     * Areas without an area key and cases without a caseId are skipped. A missing area name falls
     * back to the area key, and a missing difficulty falls back to 1.
     */
    fun profile(json: JsonElement?): CoachingProfileView {
        val root = obj(json)
        val areas = objects(array(root, "areas")).mapNotNull { item ->
                val area = string(item, "area") ?: return@mapNotNull null
                CoachingProfileArea(
                    area = area,
                    name = string(item, "name") ?: area,
                    score = int(item, "score"),
                    attempts = int(item, "attempts") ?: 0,
                )
            }
        val cases = objects(array(root, "cases")).mapNotNull { item ->
                val caseId = string(item, "caseId") ?: return@mapNotNull null
                // bestStars is clamped, so 5 becomes 3 and -1 becomes 0.
                CoachingProfileCase(
                    caseId = caseId,
                    title = string(item, "title").orEmpty(),
                    difficulty = int(item, "difficulty") ?: 1,
                    bestStars = (int(item, "bestStars") ?: 0).coerceIn(0, 3),
                    practices = int(item, "practices") ?: 0,
                )
            }
        return CoachingProfileView(
            areas = areas,
            cases = cases,
            milestones = PracticeJson.milestones(root["milestones"]),
        )
    }

    /**
     * An empty or non-object response yields null, which keeps "no data" apart from a zero streak.
     * practicedToday counts only a real JSON boolean, so the string "true" reads as false.
     */
    fun streak(json: JsonElement?): CoachingStreakView? {
        val root = obj(json)
        if (root.size() == 0) return null
        return CoachingStreakView(
            streak = int(root, "streak") ?: 0,
            practicedToday = root.get("practicedToday")?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isBoolean }?.asBoolean ?: false,
            weekPractices = int(root, "weekPractices") ?: 0,
            weeklyGoal = int(root, "weeklyGoal") ?: 0,
        )
    }

    /**
     * own is null when it is absent, is not an object, or lacks a numeric memberId.
     */
    fun leaderboard(json: JsonElement?): CoachingLeaderboardView {
        val root = obj(json)
        return CoachingLeaderboardView(
            weekStart = string(root, "weekStart").orEmpty(),
            top = objects(array(root, "top")).mapNotNull { entry(it) },
            own = root.get("own")?.takeIf { it.isJsonObject }?.asJsonObject?.let { entry(it) },
        )
    }

    /**
     * memberId must be a JSON number, so a string id drops the whole entry. rank, points, stars
     * and practices default to 0.
     */
    private fun entry(item: JsonObject): CoachingLeaderboardEntry? {
        val memberId = item.get("memberId")
            ?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }
            ?.asLong
            ?: return null
        return CoachingLeaderboardEntry(
            rank = int(item, "rank") ?: 0,
            memberId = memberId,
            name = string(item, "name").orEmpty(),
            points = int(item, "points") ?: 0,
            stars = int(item, "stars") ?: 0,
            practices = int(item, "practices") ?: 0,
        )
    }

    private fun obj(json: JsonElement?): JsonObject =
        json?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()

    private fun array(root: JsonObject, key: String): JsonArray =
        root[key]?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()

    /**
     * Array elements that are not objects, such as strings or nulls, are skipped.
     */
    private fun objects(items: JsonArray): List<JsonObject> =
        items.mapNotNull { it.takeIf(JsonElement::isJsonObject)?.asJsonObject }

    /**
     * Any primitive is accepted, so the number 42 reads as "42" and true reads as "true".
     */
    private fun string(root: JsonObject, key: String): String? =
        root[key]?.takeIf { it.isJsonPrimitive }?.asString

    /**
     * Reads the value as a Double and truncates toward zero, so 2.9 becomes 2. runCatching turns
     * any conversion exception into null.
     */
    private fun int(root: JsonObject, key: String): Int? =
        root[key]
            ?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }
            ?.let { runCatching { it.asDouble.toInt() }.getOrNull() }
}
