/*
 * Parsed push message with its type, root JSON, raw text and content.
 */
package com.cyterio.inspectionkit.push

import com.google.gson.JsonObject

data class ParsedPushPayload(
    val type: String,
    val root: JsonObject,
    val raw: String,
    val content: JsonObject
)
