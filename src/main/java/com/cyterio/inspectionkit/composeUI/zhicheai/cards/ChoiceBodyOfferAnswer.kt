/*
 * Fills an answer with the chosen coupon campaign by building {"kind": "coupon_campaign",
 * "couponCampaignId": id} and storing it under the "offer" key.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.apdm.data.ApdmCouponCampaignSummaryDto

internal class ChoiceBodyOfferAnswer(private val coupon: ApdmCouponCampaignSummaryDto) : Function1<JsonObject, Unit> {
    override fun invoke(answer: JsonObject) {
        val offer = JsonObject()
        offer.addProperty("kind", "coupon_campaign")
        offer.addProperty("couponCampaignId", coupon.id)
        // Gson's add replaces any offer member already present on the answer.
        answer.add("offer", offer)
    }
}
