/*
 * Stateless singleton that writes an offer object of kind "none" into the given answer object.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import com.google.gson.JsonObject

internal object ChoiceBodyNoneAnswer : (JsonObject) -> Unit {
    override fun invoke(answer: JsonObject) {
        val offer = JsonObject()
        offer.addProperty("kind", "none")
        answer.add("offer", offer)
    }
}
