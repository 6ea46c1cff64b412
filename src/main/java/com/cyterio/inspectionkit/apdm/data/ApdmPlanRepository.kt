package com.cyterio.inspectionkit.apdm.data

/**
 * Reads use [reads] and the launch uses [writes], so the two services can be configured
 * separately; every call is wrapped in scoped and unwrapped by apdmResponse.
 */
open class ApdmPlanRepository(
    private val reads: ApdmApiService = ApdmApiFactory.reads,
    private val writes: ApdmApiService = ApdmApiFactory.writes,
) {
    /**
     * Fetches the [card] of the plan for [messageId].
     */
    open suspend fun card(messageId: String, card: String): ApdmBuildCardResultDto = scoped {
        apdmResponse(reads.getPlanCard(messageId, card))
    }

    /** Loads the checklist of the session [sessionId]. */
    open suspend fun checklist(sessionId: String): ApdmSessionChecklistResultDto = scoped {
        apdmResponse(reads.getPlanChecklist(sessionId))
    }

    /**
     * Launches the plan for [messageId] through the write service; [dailyWindow] is sent
     * as given and may be null.
     */
    open suspend fun launch(
        messageId: String,
        firstSend: String,
        dailyWindow: ApdmDailyWindowDto? = null,
    ): ApdmPlanLaunchResultDto = scoped {
        apdmResponse(writes.launchPlan(ApdmPlanLaunchBody(messageId, firstSend, dailyWindow)))
    }

    /** Pages through the plan's audience, starting after [afterPlate] when given. */
    open suspend fun planAudience(messageId: String, afterPlate: String? = null): ApdmPlanAudienceListPageDto =
        scoped { apdmResponse(reads.getPlanAudience(messageId, afterPlate)) }
}
