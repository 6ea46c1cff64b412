/*
 * Looks up push payload content values by key as strings.
 */
package com.cyterio.inspectionkit.activity

import com.cyterio.inspectionkit.push.ParsedPushPayload

private class RoomIdLookup(private val payload: ParsedPushPayload) : (String) -> String? {

    /**
     * Missing, non-primitive or blank values give null.
     */
    override fun invoke(key: String): String? = payload.content[key]
        ?.let { element -> element.takeIf { it.isJsonPrimitive }?.asString }
        ?.takeIf { it.isNotBlank() }
}
