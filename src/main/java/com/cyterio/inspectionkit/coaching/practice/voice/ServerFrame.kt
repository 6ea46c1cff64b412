/*
 * Holds one parsed server message as a type plus its data object, with accessors that fall back to
 * empty, false or null on missing or mistyped fields.
 */
package com.cyterio.inspectionkit.coaching.practice.voice

import com.google.gson.JsonObject

data class ServerFrame(val type: String, val data: JsonObject) {
    /**
     * A frame with no seq matches every sequence, while a non-numeric seq matches none.
     */
    fun isFor(seq: Int): Boolean = data["seq"].let { it == null || (it.isJsonPrimitive && it.asJsonPrimitive.isNumber && it.asInt == seq) }
    fun text(key: String): String = data[key]?.takeIf { it.isJsonPrimitive }?.asString ?: ""
    fun bool(key: String): Boolean = data[key]?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isBoolean }?.asBoolean == true
    fun long(key: String): Long? = data[key]?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }?.asLong
}
