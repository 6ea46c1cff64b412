/*
 * Reads structured error details from a Gson tree whose payload sits under a "data" object: a list
 * of field violations and an optional duplicate conflict naming an existing resource.
 * orderFormFieldOf translates server field paths into order-form keys. isMarkableOrderField checks
 * a key against exactly the nine keys that translation can produce, so a violation's field can be
 * mapped and then tested. Malformed or missing parts are dropped or produce empty results rather
 * than throwing.
 */
package com.cyterio.inspectionkit.network

import com.google.gson.JsonElement
import kotlin.jvm.JvmStatic

object RequestErrorDetails {

    private val MARKABLE_KEYS = setOf(
        "license_plate",
        "vin",
        "chassis_no",
        "mileage",
        "service_agent",
        "customer_name",
        "customer_mobile",
        "customer_type",
        "vehicle_name"
    )

    @JvmStatic
    fun hasClientActionableDetails(details: JsonElement?): Boolean {
        // Actionable means at least one well-formed violation, or a duplicate conflict whose
        // existing resource has type "task" and a non-blank id.
        if (details == null || !details.isJsonObject) return false
        val detailObject = details.asJsonObject
        if (!detailObject.has("data") || !detailObject.get("data").isJsonObject) return false
        return requestViolationsOf(details).isNotEmpty()
                || duplicateConflictOf(details)?.existing?.takeIf { it.type == "task" && it.id.isNotBlank() } != null
    }

    @JvmStatic
    fun requestViolationsOf(details: JsonElement?): List<RequestViolation> {
        val dataObject = dataObject(details) ?: return emptyList()
        val violations = dataObject.get("violations") ?: return emptyList()
        if (!violations.isJsonArray) return emptyList()

        // Items that are not objects, or that lack a string-convertible field or rule, are
        // skipped. limit is kept only when it is numeric, and allowed keeps only primitive
        // entries, so ["a", 2, {}] becomes ["a", "2"].
        return violations.asJsonArray.mapNotNull { item ->
            if (!item.isJsonObject) return@mapNotNull null
            val objectItem = item.asJsonObject
            val field = objectItem.stringOrNull("field") ?: return@mapNotNull null
            val rule = objectItem.stringOrNull("rule") ?: return@mapNotNull null
            val limit = objectItem.get("limit")
                ?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }
                ?.asInt
            val allowed = objectItem.get("allowed")
                ?.takeIf { it.isJsonArray }
                ?.asJsonArray
                ?.mapNotNull { it.asStringOrNull() }
            RequestViolation(field, rule, limit, allowed)
        }
    }

    @JvmStatic
    fun duplicateConflictOf(details: JsonElement?): DuplicateConflict? {
        val dataObject = dataObject(details) ?: return null
        val conflict = dataObject.get("conflict") ?: return null
        if (!conflict.isJsonObject) return null
        val conflictObject = conflict.asJsonObject
        val fields = conflictObject.get("fields") ?: return null
        if (!fields.isJsonArray) return null

        // Non-primitive entries are dropped. A conflict with no usable field names is reported as
        // no conflict, even when it names an existing resource.
        val mappedFields = fields.asJsonArray.mapNotNull { it.asStringOrNull() }
        if (mappedFields.isEmpty()) return null

        // existing stays null unless it is an object with both a type and a non-blank id; the
        // conflict is still returned without it.
        val existing = conflictObject.get("existing")
            ?.takeIf { it.isJsonObject }
            ?.asJsonObject
            ?.let { existingObject ->
                val type = existingObject.stringOrNull("type")
                val id = existingObject.idAsString()
                if (type == null || id == null) null else ExistingResource(type, id)
            }

        return DuplicateConflict(mappedFields, existing)
    }

    @JvmStatic
    fun orderFormFieldOf(field: String): String? = when {
        field == "licensePlateNo" -> "license_plate"
        field == "vin" -> "vin"
        field == "vehicleMileage" -> "mileage"
        field == "customerName" -> "customer_name"
        field.startsWith("source.serviceAgent") -> "service_agent"
        field == "customerType" -> "customer_type"
        field == "chassisNo" -> "chassis_no"
        field == "customerMobile" -> "customer_mobile"
        field.startsWith("vehicleInfo.") || field.matches(Regex("^vehicle[A-Z].*")) -> "vehicle_name"
        else -> null
    }

    @JvmStatic
    fun isMarkableOrderField(key: String): Boolean = key in MARKABLE_KEYS

    private fun dataObject(details: JsonElement?): com.google.gson.JsonObject? {
        if (details == null || !details.isJsonObject) return null
        val data = details.asJsonObject.get("data") ?: return null
        return if (data.isJsonObject) data.asJsonObject else null
    }

    private fun com.google.gson.JsonObject.stringOrNull(name: String): String? = get(name)?.asStringOrNull()

    /**
     * Numbers and booleans are stringified, so a numeric id 42 becomes "42"; JSON null, arrays and
     * objects give null.
     */
    private fun JsonElement.asStringOrNull(): String? {
        if (!isJsonPrimitive) return null
        val primitive = asJsonPrimitive
        return when {
            primitive.isString -> primitive.asString
            primitive.isNumber -> primitive.asNumber.toString()
            primitive.isBoolean -> primitive.asBoolean.toString()
            else -> null
        }
    }

    private fun com.google.gson.JsonObject.idAsString(): String? = get("id")
        ?.asStringOrNull()
        ?.takeIf { it.isNotBlank() }
}
