/*
 * Fills a Gson JsonObject with the launch outcome: invoke writes the campaignId from the wrapped
 * ApdmPlanLaunchResultDto and a fixed "launched" outcome, so it can be passed wherever a
 * (JsonObject) -> Unit builder is expected.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.apdm.data.ApdmPlanLaunchResultDto


@Suppress("NAME_SHADOWING", "ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE", "RemoveExplicitTypeArguments", "LocalVariableName", "UNUSED_ANONYMOUS_PARAMETER", "RemoveRedundantQualifierName", "PropertyName", "unused", "RemoveRedundantSpread", "CanBeVal", "MemberVisibilityCanBePrivate")
internal class PlanCampaignLaunchAnswerLambda(
    private val result: ApdmPlanLaunchResultDto
) : Function1<JsonObject, Unit> {
    override operator fun invoke(answer: JsonObject) {
        // addProperty replaces an existing value under the same key, so repeated calls leave one
        // campaignId.
        answer.addProperty("campaignId", result.campaignId)
        answer.addProperty("outcome", "launched")
        return
    }

}
