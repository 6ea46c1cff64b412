/*
 * Exposes campaign, recipient and coupon operations as suspend functions. Each one runs inside
 * scoped, calls one method on one of three ApdmApiService instances and unwraps the reply with
 * apdmResponse, or with apdmNullableResponse for the campaign coupon. Reads go through reads.
 * Pause, resume, end, recipient recovery and do-not-contact clearing go through writes. Setting a
 * coupon and marking arrival go through nullWrites. The class holds no state beyond the three
 * services, so it imposes no call order of its own.
 */
package com.cyterio.inspectionkit.apdm.data

import com.google.gson.JsonElement

/**
 * Each constructor parameter defaults to the matching ApdmApiFactory service, so passing a
 * different ApdmApiService redirects only that group of calls. Every method is open, so a subclass
 * can override any single one.
 */
open class ApdmRepository(
    private val reads: ApdmApiService = ApdmApiFactory.reads,
    private val writes: ApdmApiService = ApdmApiFactory.writes,
    private val nullWrites: ApdmApiService = ApdmApiFactory.nullWrites
) {
    open suspend fun dashboard(period: String): ApdmDashboardResultDto = scoped { reads.getDashboard(period).apdmResponse() }

    open suspend fun campaignReport(campaignId: String): ApdmCampaignReportDto = scoped { reads.getCampaignReport(campaignId).apdmResponse() }

    open suspend fun campaignLeads(campaignId: String): ApdmCampaignLeadsResultDto = scoped { reads.getCampaignLeads(campaignId).apdmResponse() }

    open suspend fun recipientReportContext(campaignId: String, recipientId: String): ApdmRecipientReportContextDto = scoped { reads.getRecipientReportContext(campaignId, recipientId).apdmResponse() }

    /**
     * afterCampaignId and status default to null and are forwarded as given, so a first call can
     * supply only limit.
     */
    open suspend fun campaigns(limit: Int, afterCampaignId: String? = null, status: String? = null): ApdmCampaignListResultDto =
        scoped { reads.listCampaigns(limit, afterCampaignId, status).apdmResponse() }

    open suspend fun campaign(campaignId: String): ApdmCampaignDetailResultDto = scoped { reads.getCampaign(campaignId).apdmResponse() }

    /**
     * All eight arguments reach listRecipients in declaration order, and the four filters default
     * to null. expectedVersion is required even though this call only reads.
     */
    open suspend fun recipients(
        campaignId: String,
        expectedVersion: Int,
        limit: Int,
        afterRecipientId: String? = null,
        outreachState: String? = null,
        reachability: String? = null,
        search: String? = null,
        searchBy: String? = null
    ): ApdmCampaignRecipientsResultDto = scoped {
        reads.listRecipients(
            campaignId,
            expectedVersion,
            limit,
            afterRecipientId,
            outreachState,
            reachability,
            search,
            searchBy
        ).apdmResponse()
    }

    open suspend fun reachability(campaignId: String, expectedVersion: Int, limit: Int, afterRecipientId: String? = null): ApdmReachabilityListResultDto =
        scoped {
            reads.listReachability(campaignId, expectedVersion, limit, afterRecipientId).apdmResponse()
        }

    /**
     * This is the only method here with a nullable result, which is why it unwraps with
     * apdmNullableResponse instead of apdmResponse.
     */
    open suspend fun campaignCoupon(campaignId: String): ApdmCouponCampaignSummaryDto? = scoped {
        reads.getCampaignCoupon(campaignId).apdmNullableResponse()
    }

    /**
     * Unlike the other paged reads, afterCouponCampaignId has no default and must always be
     * supplied.
     */
    open suspend fun couponChoices(campaignId: String, afterCouponCampaignId: String, limit: Int): ApdmCouponChoicesResultDto =
        scoped {
            reads.getCouponChoices(campaignId, afterCouponCampaignId, limit).apdmResponse()
        }

    /**
     * couponCampaignId may be null and goes into the body as it is. The reply comes back as a raw
     * JsonElement rather than a typed result.
     */
    open suspend fun setCoupon(campaignId: String, expectedVersion: Int, couponCampaignId: String?): JsonElement = scoped {
        nullWrites.setCampaignCoupon(campaignId, ApdmSetCampaignCouponBody(expectedVersion, couponCampaignId)).apdmResponse()
    }

    /**
     * pause, resume and end differ only in the writes endpoint they call. Each one wraps
     * expectedVersion alone in ApdmExpectedVersionBody.
     */
    open suspend fun pause(campaignId: String, expectedVersion: Int): ApdmCampaignStateResultDto = scoped {
        writes.pauseCampaign(campaignId, ApdmExpectedVersionBody(expectedVersion)).apdmResponse()
    }

    open suspend fun resume(campaignId: String, expectedVersion: Int): ApdmCampaignStateResultDto = scoped {
        writes.resumeCampaign(campaignId, ApdmExpectedVersionBody(expectedVersion)).apdmResponse()
    }

    open suspend fun end(campaignId: String, expectedVersion: Int): ApdmCampaignStateResultDto = scoped {
        writes.endCampaign(campaignId, ApdmExpectedVersionBody(expectedVersion)).apdmResponse()
    }

    open suspend fun resumeAllRecipients(campaignId: String, expectedVersion: Int): ApdmReachabilityActionResultDto = scoped {
        writes.resumeAllRecipients(campaignId, ApdmExpectedVersionBody(expectedVersion)).apdmResponse()
    }

    /**
     * Takes a caller-built ApdmRecipientRecoveryBody and forwards it unchanged, as
     * markRecipientSent does.
     */
    open suspend fun resumeRecipient(campaignId: String, recipientId: String, body: ApdmRecipientRecoveryBody): ApdmReachabilityActionResultDto = scoped {
        writes.resumeRecipient(campaignId, recipientId, body).apdmResponse()
    }

    open suspend fun markRecipientSent(campaignId: String, recipientId: String, body: ApdmRecipientRecoveryBody): ApdmReachabilityActionResultDto = scoped {
        writes.markRecipientSent(campaignId, recipientId, body).apdmResponse()
    }

    /**
     * Like setCoupon, this goes through nullWrites, with expectedVersion and orderNo packed into
     * ApdmMarkArrivedBody.
     */
    open suspend fun markArrived(campaignId: String, recipientId: String, expectedVersion: Int, orderNo: String): ApdmRecipientConversionResultDto = scoped {
        nullWrites.markRecipientArrived(campaignId, recipientId, ApdmMarkArrivedBody(expectedVersion, orderNo)).apdmResponse()
    }

    /**
     * fingerprint is sent alongside expectedVersion in ApdmClearContactBody through the writes
     * service.
     */
    open suspend fun clearDoNotContact(campaignId: String, recipientId: String, expectedVersion: Int, fingerprint: String): ApdmRecipientContactResultDto = scoped {
        writes.clearDoNotContact(campaignId, recipientId, ApdmClearContactBody(expectedVersion, fingerprint)).apdmResponse()
    }

}
