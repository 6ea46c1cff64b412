package com.cyterio.inspectionkit.composeUI.charts

import com.google.gson.JsonObject

/** The text of [key] when it holds a string, number or boolean; null when it is missing, null, an object or an array. */
fun JsonObject.getString(key: String): String? =
    get(key)?.takeIf { it.isJsonPrimitive }?.asString
