/*
 * Declares the Retrofit endpoints for APDM imports, campaigns and their recipients, reply drafts,
 * coupons, launch plans and AI attachments, all as suspend calls. Every call except attachment
 * content returns a Base envelope around a typed DTO, so a non-2xx response is thrown as an HTTP
 * exception rather than returned. List calls page with a limit plus an after-ID cursor taken from
 * the previous page. Several campaign reads and actions also carry an expectedVersion that the
 * caller must supply. Paths have no leading slash, so they resolve under the base URL's own path.
 */
package com.cyterio.inspectionkit.apdm.data

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.cyterio.inspectionkit.network.Base
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

interface ApdmApiService {
    /**
     * Coupon options are paged by the last coupon campaign ID seen. The cursor has no default, so
     * the first page must pass null explicitly, and Retrofit then leaves it out of the URL.
     */
    @GET("api/apdm/campaigns/wizard-options")
    suspend fun getWizardOptions(
        @Query("afterCouponCampaignId") afterCouponCampaignId: String?,
        @Query("limit") limit: Int
    ): Base<ApdmWizardOptionsDto>

    /**
     * Creating an import returns its view, and startImport and answerImport later act on the
     * importId it carries.
     */
    @POST("api/apdm/imports")
    suspend fun createImport(@Body body: ApdmImportCreateBody): Base<ApdmImportViewDto>

    /**
     * A null afterImportId is dropped from the query, which gives the first page; pass the last
     * import's ID to continue.
     */
    @GET("api/apdm/imports")
    suspend fun listImports(
        @Query("limit") limit: Int,
        @Query("afterImportId") afterImportId: String? = null
    ): Base<ApdmImportViewListDto>

    @GET("api/apdm/imports/{importId}")
    suspend fun getImport(@Path("importId") importId: String): Base<ApdmImportViewDto>

    @DELETE("api/apdm/imports/{importId}")
    suspend fun deleteImport(@Path("importId") importId: String): Base<ApdmImportViewDto>

    @POST("api/apdm/imports/{importId}/start")
    suspend fun startImport(
        @Path("importId") importId: String,
        @Body body: ApdmImportStartBody
    ): Base<ApdmImportViewDto>

    @POST("api/apdm/imports/{importId}/answers")
    suspend fun answerImport(
        @Path("importId") importId: String,
        @Body body: ApdmImportAnswersBody
    ): Base<ApdmImportViewDto>

    /**
     * status is an optional filter. Like the cursor, it is omitted when null, so listing every
     * campaign means passing neither.
     */
    @GET("api/apdm/campaigns")
    suspend fun listCampaigns(
        @Query("limit") limit: Int,
        @Query("afterCampaignId") afterCampaignId: String? = null,
        @Query("status") status: String? = null
    ): Base<ApdmCampaignListResultDto>

    @GET("api/apdm/dashboard")
    suspend fun getDashboard(@Query("period") period: String): Base<ApdmDashboardResultDto>

    @POST("api/apdm/campaigns")
    suspend fun createCampaign(
        @Body body: ApdmCreateCampaignBody
    ): Base<ApdmCampaignViewDto>

    @GET("api/apdm/campaigns/{campaignId}")
    suspend fun getCampaign(
        @Path("campaignId") campaignId: String
    ): Base<ApdmCampaignDetailResultDto>

    /**
     * The step name is a path segment, so Retrofit URL-encodes it; every step's content goes in
     * the shared ApdmWizardStepBody type.
     */
    @PUT("api/apdm/campaigns/{campaignId}/wizard-steps/{step}")
    suspend fun saveWizardStep(
        @Path("campaignId") campaignId: String,
        @Path("step") step: String,
        @Body body: ApdmWizardStepBody
    ): Base<ApdmCampaignViewDto>

    /**
     * expectedVersion is an Int query parameter with no default, so each preview request names the
     * campaign version it is for.
     */
    @GET("api/apdm/campaigns/{campaignId}/preview")
    suspend fun getCampaignPreview(
        @Path("campaignId") campaignId: String,
        @Query("expectedVersion") expectedVersion: Int
    ): Base<ApdmCampaignPreviewResultDto>

    /**
     * State changes send the version in a JSON body rather than the query. Confirm returns the
     * campaign view, while start, pause, resume and end return ApdmCampaignStateResultDto.
     */
    @POST("api/apdm/campaigns/{campaignId}/confirm")
    suspend fun confirmCampaign(
        @Path("campaignId") campaignId: String,
        @Body body: ApdmExpectedVersionBody
    ): Base<ApdmCampaignViewDto>

    @GET("api/apdm/campaigns/{campaignId}/reachability")
    suspend fun listReachability(
        @Path("campaignId") campaignId: String,
        @Query("expectedVersion") expectedVersion: Int,
        @Query("limit") limit: Int,
        @Query("afterRecipientId") afterRecipientId: String? = null
    ): Base<ApdmReachabilityListResultDto>

    /**
     * Combines the version, cursor paging and four optional text filters. Each null filter is
     * omitted, so one call shape serves both the unfiltered list and the searched list.
     */
    @GET("api/apdm/campaigns/{campaignId}/recipients")
    suspend fun listRecipients(
        @Path("campaignId") campaignId: String,
        @Query("expectedVersion") expectedVersion: Int,
        @Query("limit") limit: Int,
        @Query("afterRecipientId") afterRecipientId: String? = null,
        @Query("outreachState") outreachState: String? = null,
        @Query("reachability") reachability: String? = null,
        @Query("search") search: String? = null,
        @Query("searchBy") searchBy: String? = null
    ): Base<ApdmCampaignRecipientsResultDto>

    @POST("api/apdm/campaigns/{campaignId}/resume")
    suspend fun resumeCampaign(
        @Path("campaignId") campaignId: String,
        @Body body: ApdmExpectedVersionBody
    ): Base<ApdmCampaignStateResultDto>

    @POST("api/apdm/campaigns/{campaignId}/start")
    suspend fun startCampaign(
        @Path("campaignId") campaignId: String,
        @Body body: ApdmExpectedVersionBody
    ): Base<ApdmCampaignStateResultDto>

    @POST("api/apdm/campaigns/{campaignId}/pause")
    suspend fun pauseCampaign(
        @Path("campaignId") campaignId: String,
        @Body body: ApdmExpectedVersionBody
    ): Base<ApdmCampaignStateResultDto>

    @POST("api/apdm/campaigns/{campaignId}/end")
    suspend fun endCampaign(
        @Path("campaignId") campaignId: String,
        @Body body: ApdmExpectedVersionBody
    ): Base<ApdmCampaignStateResultDto>

    @GET("api/apdm/campaigns/{campaignId}/report")
    suspend fun getCampaignReport(
        @Path("campaignId") campaignId: String
    ): Base<ApdmCampaignReportDto>

    @GET("api/apdm/campaigns/{campaignId}/leads")
    suspend fun getCampaignLeads(
        @Path("campaignId") campaignId: String
    ): Base<ApdmCampaignLeadsResultDto>

    @GET("api/apdm/campaigns/{campaignId}/recipients/{recipientId}/report-context")
    suspend fun getRecipientReportContext(
        @Path("campaignId") campaignId: String,
        @Path("recipientId") recipientId: String
    ): Base<ApdmRecipientReportContextDto>

    /**
     * Drafts can be listed across scopes or for one campaign. Each filter is independent and
     * dropped when null, and afterDraftId is the paging cursor.
     */
    @GET("api/apdm/campaign-drafts")
    suspend fun listDrafts(
        @Query("limit") limit: Int,
        @Query("scope") scope: String? = null,
        @Query("campaignId") campaignId: String? = null,
        @Query("afterDraftId") afterDraftId: String? = null,
        @Query("status") status: String? = null
    ): Base<ApdmReplyDraftReviewListResultDto>

    @GET("api/apdm/campaign-drafts/{draftId}")
    suspend fun getDraft(
        @Path("draftId") draftId: String
    ): Base<ApdmReplyDraftReviewDetailResultDto>

    @POST("api/apdm/campaign-drafts/{draftId}/discard")
    suspend fun discardDraft(
        @Path("draftId") draftId: String,
        @Body body: ApdmDraftActionBody
    ): Base<ApdmReplyDraftReviewActionResultDto>

    @POST("api/apdm/campaign-drafts/{draftId}/send")
    suspend fun sendDraft(
        @Path("draftId") draftId: String,
        @Body body: ApdmDraftActionBody
    ): Base<ApdmReplyDraftReviewActionResultDto>

    /**
     * Follows the same cursor rule as getWizardOptions: afterCouponCampaignId must be passed, as
     * null for the first page.
     */
    @GET("api/apdm/campaigns/{campaignId}/coupon-choices")
    suspend fun getCouponChoices(
        @Path("campaignId") campaignId: String,
        @Query("afterCouponCampaignId") afterCouponCampaignId: String?,
        @Query("limit") limit: Int
    ): Base<ApdmCouponChoicesResultDto>

    /**
     * The payload is left as a raw JsonElement, so callers read any result fields themselves.
     */
    @PUT("api/apdm/campaigns/{campaignId}/coupon")
    suspend fun setCampaignCoupon(
        @Path("campaignId") campaignId: String,
        @Body body: ApdmSetCampaignCouponBody
    ): Base<com.google.gson.JsonElement>

    @GET("api/apdm/campaigns/{campaignId}/coupon")
    suspend fun getCampaignCoupon(
        @Path("campaignId") campaignId: String
    ): Base<ApdmCouponCampaignSummaryDto>

    /**
     * Coupon scanning and both redemption calls use global paths with no campaign ID, so
     * everything they need travels in the body.
     */
    @POST("api/apdm/coupons/scans")
    suspend fun scanCoupon(
        @Body body: CouponRecipientQrBody
    ): Base<ApdmPlateCouponItemsResultDto>

    @POST("api/apdm/coupons/redemptions")
    suspend fun redeemCoupon(
        @Body body: ApdmPlateCouponRedeemBody
    ): Base<ApdmPlateCouponRedeemResultDto>

    @POST("api/apdm/coupons/batch-redemptions")
    suspend fun batchRedeemCoupons(
        @Body body: ApdmPlateCouponBatchRedeemBody
    ): Base<ApdmPlateCouponBatchRedeemResultDto>

    @POST("api/apdm/campaigns/{campaignId}/recipients/{recipientId}/arrival")
    suspend fun markRecipientArrived(
        @Path("campaignId") campaignId: String,
        @Path("recipientId") recipientId: String,
        @Body body: ApdmMarkArrivedBody
    ): Base<ApdmRecipientConversionResultDto>

    /**
     * Mark-sent and per-recipient resume share ApdmRecipientRecoveryBody and the reachability
     * action result. resumeAllRecipients below has no recipient segment and sends the version body
     * instead.
     */
    @POST("api/apdm/campaigns/{campaignId}/recipients/{recipientId}/mark-sent")
    suspend fun markRecipientSent(
        @Path("campaignId") campaignId: String,
        @Path("recipientId") recipientId: String,
        @Body body: ApdmRecipientRecoveryBody
    ): Base<ApdmReachabilityActionResultDto>

    @POST("api/apdm/campaigns/{campaignId}/recipients/{recipientId}/resume")
    suspend fun resumeRecipient(
        @Path("campaignId") campaignId: String,
        @Path("recipientId") recipientId: String,
        @Body body: ApdmRecipientRecoveryBody
    ): Base<ApdmReachabilityActionResultDto>

    @POST("api/apdm/campaigns/{campaignId}/recipients/resume")
    suspend fun resumeAllRecipients(
        @Path("campaignId") campaignId: String,
        @Body body: ApdmExpectedVersionBody
    ): Base<ApdmReachabilityActionResultDto>

    /**
     * The body is an untyped JsonObject, so the caller assembles its fields by hand.
     */
    @POST("api/apdm/campaigns/{campaignId}/recipients/{recipientId}/reservations")
    suspend fun createRecipientReservation(
        @Path("campaignId") campaignId: String,
        @Path("recipientId") recipientId: String,
        @Body body: com.google.gson.JsonObject
    ): Base<ApdmRecipientReservationResultDto>

    @HTTP(method = "DELETE", path = "api/apdm/campaigns/{campaignId}/recipients/{recipientId}/do-not-contact", hasBody = true)
    suspend fun clearDoNotContact(
        @Path("campaignId") campaignId: String,
        @Path("recipientId") recipientId: String,
        @Body body: ApdmClearContactBody
    ): Base<ApdmRecipientContactResultDto>

    /**
     * Variant proposals sit under the api/ai prefix, not api/apdm, though they are still keyed by
     * campaign ID.
     */
    @POST("api/ai/apdm/campaigns/{campaignId}/variant-proposals")
    suspend fun writeVariants(
        @Path("campaignId") campaignId: String,
        @Body body: ApdmWriteVariantsBody
    ): Base<ApdmCampaignVariantProposalDto>

    @POST("api/apdm/plans/launch")
    suspend fun launchPlan(
        @Body body: ApdmPlanLaunchBody
    ): Base<ApdmPlanLaunchResultDto>

    /**
     * Plan checklist, audience and cards are addressed by session or message IDs in the query, not
     * by campaign path segments.
     */
    @GET("api/apdm/plans/checklist")
    suspend fun getPlanChecklist(
        @Query("sessionId") sessionId: String
    ): Base<ApdmSessionChecklistResultDto>

    /**
     * Audience pages take a plate cursor, but this call sends no limit.
     */
    @GET("api/apdm/plans/audience")
    suspend fun getPlanAudience(
        @Query("messageId") messageId: String,
        @Query("afterPlate") afterPlate: String? = null
    ): Base<ApdmPlanAudienceListPageDto>

    /**
     * card takes one of the ApdmBuildCardKind values.
     */
    @GET("api/apdm/plans/cards")
    suspend fun getPlanCard(
        @Query("messageId") messageId: String,
        @Query("card") card: String
    ): Base<ApdmBuildCardResultDto>

    @Multipart
    @POST("api/ai/attachments")
    suspend fun uploadAttachment(@Part file: MultipartBody.Part): Base<AiAttachmentInfoDto>

    @GET("api/ai/attachments/{id}")
    suspend fun getAttachment(@Path("id") attachmentId: String): Base<AiAttachmentInfoDto>

    @Streaming
    @GET("api/ai/attachments/{id}/content")
    suspend fun getAttachmentContent(@Path("id") attachmentId: String): Response<ResponseBody>
}
