/*
 * Builds a Gson array from the editable texts and stores it on an answer object the caller
 * supplies. Texts are paired with variants by position.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.cyterio.inspectionkit.apdm.data.ApdmPlanVariantDto

/** Puts the (possibly edited) texts into the answer as "variants",
 *  keeping each variant's applicability. */
internal class VariantsAnswer(private val texts: SnapshotStateList<String>, private val variants: List<ApdmPlanVariantDto>) : (JsonObject) -> Unit {
    override fun invoke(answer: JsonObject) {
        val messages = JsonArray()
        // Iteration follows texts, not variants. With 3 texts and 2 variants, the third entry gets
        // JSON null applicability, and any variants beyond the texts are ignored.
        texts.forEachIndexed { i, text ->
            messages.add(JsonObject().apply {
                // Surrounding whitespace is trimmed, so "  hi " goes out as "hi".
                addProperty("text", text.trim())
                add("applicability", variants.getOrNull(i)?.applicability?.let { JsonPrimitive(it) }
                    ?: JsonNull.INSTANCE)
            })
        }
        // JsonObject.add replaces any earlier "variants" property on this answer.
        answer.add("variants", messages)
    }
}
