/*
 * Maps loosely shaped Gson trees from the coaching API into domain objects without throwing on
 * missing or mistyped fields. Each public parser first passes its input through obj, which turns
 * null or non-object input into an empty JsonObject, then reads fields through array, string, text
 * and int_, which fall back to an empty array, null, "" and null. Records lacking their key
 * identifier (a slug or id) are dropped through mapNotNull instead of failing the whole response.
 * caseCard and attempt are shared building blocks reused by the list, detail, suggestion and start
 * parsers.
 */
package com.cyterio.inspectionkit.coaching.domain

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/** Tolerant JSON → domain mapping for the coaching API responses. */
internal object CoachingJson {

    /**
     * Each of the three lists keeps only object nodes with a primitive slug; for example a
     * categories array of [{"slug":"a"}, "x", {"name":"b"}] yields one category, with name "" and
     * empty children.
     */
    fun catalogue(json: JsonElement?): CoachingLibraryCatalogue {
        val root = obj(json)
        return CoachingLibraryCatalogue(
            categories = objects(array(root, "categories")).mapNotNull { node ->
                val slug = string(node, "slug") ?: return@mapNotNull null
                CoachingCategory(
                    slug = slug,
                    name = text(node, "name"),
                    children = namedItems(array(node, "children")),
                )
            },
            collections = objects(array(root, "collections")).mapNotNull { node ->
                val slug = string(node, "slug") ?: return@mapNotNull null
                CoachingCollection(
                    slug = slug,
                    name = text(node, "name"),
                    description = string(node, "description"),
                    caseCount = int_(node, "caseCount") ?: 0,
                )
            },
            criterionAreas = objects(array(root, "criterionAreas")).mapNotNull { node ->
                val slug = string(node, "slug") ?: return@mapNotNull null
                CoachingCriterionArea(
                    slug = slug,
                    name = text(node, "name"),
                    criteria = namedItems(array(node, "criteria")),
                )
            },
            tags = namedItems(array(root, "tags")),
        )
    }

    /**
     * A suggestion whose case has no id is dropped, so the result can be shorter than the JSON
     * array.
     */
    fun suggestions(json: JsonElement?): List<CoachingSuggestion> =
        objects(array(obj(json), "suggestions")).mapNotNull { suggestion(it) }

    fun suggestion(json: JsonElement?): CoachingSuggestion? {
        val root = obj(json)
        // The case card is mandatory, while an unknown or malformed reason only leaves reason
        // null.
        val card = caseCard(root.get("case")) ?: return null
        return CoachingSuggestion(
            case = card,
            difficulty = int_(root, "difficulty") ?: 0,
            reason = reason(root.get("reason")),
        )
    }

    fun browseResult(json: JsonElement?): CoachingCaseBrowseResult {
        val root = obj(json)
        val cases = array(root, "cases").mapNotNull { caseCard(it) }
        // total falls back to the count of parsed cards, not the raw array length: with no total
        // and one of three entries lacking an id, total is 2.
        return CoachingCaseBrowseResult(cases = cases, total = int_(root, "total") ?: cases.size)
    }

    fun caseDetail(json: JsonElement?): CoachingCaseDetail? {
        // The same JSON object feeds both the card and the detail fields; without an id the whole
        // detail is null.
        val head = caseCard(json) ?: return null
        val root = obj(json)
        return CoachingCaseDetail(
            card = head,
            additionalCategories = namedItems(array(root, "additionalCategories")),
            traineeRoles = strings(array(root, "traineeRoles")),
            channels = strings(array(root, "channels")),
            objective = text(root, "objective"),
            initiallyKnown = strings(array(root, "initiallyKnown")),
            criteria = namedItems(array(root, "criteria")),
            related = array(root, "related").mapNotNull { caseCard(it) },
            relatedTotal = int_(root, "relatedTotal") ?: 0,
        )
    }

    fun relatedCases(json: JsonElement?): List<CoachingCaseCard> =
        array(obj(json), "cases").mapNotNull { caseCard(it) }

    fun attempts(json: JsonElement?): List<CoachingAttemptView> =
        array(obj(json), "attempts").mapNotNull { attempt(it) }

    fun startResult(json: JsonElement?): CoachingAttemptView? =
        attempt(obj(json).get("attempt"))

    fun caseCard(json: JsonElement?): CoachingCaseCard? {
        val root = obj(json)
        val id = string(root, "id") ?: return null
        // A missing expectedTurns becomes an empty object, so min and max both fall back to 0.
        val turns = obj(root.get("expectedTurns"))
        // A missing or empty category or parentCategory is replaced by a blank named item, so
        // those fields are never null; levels keeps only elements whose asInt succeeds, dropping
        // the others.
        return CoachingCaseCard(
            id = id,
            ref = text(root, "ref"),
            title = text(root, "title"),
            caption = text(root, "caption"),
            format = text(root, "format"),
            category = namedItem(root.get("category")) ?: CoachingNamedItem("", ""),
            parentCategory = namedItem(root.get("parentCategory")) ?: CoachingNamedItem("", ""),
            tags = namedItems(array(root, "tags")),
            levels = array(root, "levels").mapNotNull { element ->
                runCatching { element.asInt }.getOrNull()
            },
            expectedTurns = CoachingTurns(
                min = int_(turns, "min") ?: 0,
                max = int_(turns, "max") ?: 0,
            ),
        )
    }

    /**
     * stars, ending and drillResult stay nullable, while every other text field defaults to "" and
     * difficulty to 0.
     */
    fun attempt(json: JsonElement?): CoachingAttemptView? {
        val root = obj(json)
        val id = string(root, "id") ?: return null
        return CoachingAttemptView(
            id = id,
            caseId = text(root, "caseId"),
            caseKind = text(root, "caseKind"),
            title = text(root, "title"),
            format = text(root, "format"),
            difficulty = int_(root, "difficulty") ?: 0,
            origin = text(root, "origin"),
            status = text(root, "status"),
            variationLabel = text(root, "variationLabel"),
            createdAt = text(root, "createdAt"),
            stars = int_(root, "stars"),
            ending = string(root, "ending"),
            drillResult = string(root, "drillResult"),
        )
    }

    fun reason(json: JsonElement?): CoachingSuggestionReason? {
        val root = obj(json)
        // The kind string picks the variant; a missing or unknown kind, or a variant missing its
        // payload, returns null.
        return when (string(root, "kind")) {
            "role" -> string(root, "role")?.let { CoachingSuggestionReason.Role(it) }
            "weakest_area" -> {
                // weakest_area needs both area and criterion to be non-empty objects, otherwise
                // the whole reason is null.
                val area = namedItem(root.get("area")) ?: return null
                val criterion = namedItem(root.get("criterion")) ?: return null
                CoachingSuggestionReason.WeakestArea(area, criterion)
            }
            "collection_next" -> namedItem(root.get("collection"))
                ?.let { CoachingSuggestionReason.CollectionNext(it) }
            else -> null
        }
    }

    private fun namedItem(json: JsonElement?): CoachingNamedItem? {
        val root = obj(json)
        // An empty or non-object element counts as absent; a non-empty object with neither slug
        // nor name still yields an item of two empty strings.
        return if (root.size() == 0) null else CoachingNamedItem(
            slug = text(root, "slug"),
            name = text(root, "name"),
        )
    }

    private fun namedItems(items: JsonArray): List<CoachingNamedItem> =
        items.mapNotNull { namedItem(it) }

    private fun objects(items: JsonArray): List<JsonObject> =
        items.mapNotNull { it.takeIf { element -> element.isJsonObject }?.asJsonObject }

    /**
     * Primitives of any kind are kept in string form, so 5 becomes "5"; nested arrays, objects and
     * JSON null are skipped.
     */
    private fun strings(items: JsonArray): List<String> =
        items.mapNotNull { it.takeIf { element -> element.isJsonPrimitive }?.asString }

    private fun obj(json: JsonElement?): JsonObject =
        if (json != null && json.isJsonObject) json.asJsonObject else JsonObject()

    private fun array(root: JsonObject, key: String): JsonArray =
        root.get(key)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()

    /**
     * Numbers and booleans are returned as text, so {"id": 12} gives "12"; JSON null and nested
     * structures give null.
     */
    private fun string(root: JsonObject, key: String): String? =
        root.get(key)?.takeIf { it.isJsonPrimitive }?.asString

    private fun text(root: JsonObject, key: String): String = string(root, key).orEmpty()

    /**
     * Only numeric primitives count, so a quoted "7" gives null; fractions are truncated by
     * intValue, and any exception from asInt also yields null.
     */
    private fun int_(root: JsonObject, key: String): Int? =
        root.get(key)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }
            ?.let { runCatching { it.asInt }.getOrNull() }
}
