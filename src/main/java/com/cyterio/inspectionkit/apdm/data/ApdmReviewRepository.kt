/*
 * Reviews reply drafts through the APDM API: listing and fetching use the read client, while
 * sending and discarding use the write client. Each call runs inside scoped, so it executes on IO
 * and throws ApdmScopeChangedException if the scope generation moved before the response returned.
 */
package com.cyterio.inspectionkit.apdm.data

/**
 * Reads go through the [reads] client, send and discard through the [writes] client.
 */
open class ApdmReviewRepository(
    private val reads: ApdmApiService = ApdmApiFactory.reads,
    private val writes: ApdmApiService = ApdmApiFactory.writes,
) {
    open suspend fun drafts(
        limit: Int,
        scope: String? = null,
        campaignId: String? = null,
        afterDraftId: String? = null,
        status: String? = null,
    ): ApdmReplyDraftReviewListResultDto = scoped {
        reads.listDrafts(limit, scope, campaignId, afterDraftId, status).apdmResponse()
    }

    open suspend fun draft(draftId: String): ApdmReplyDraftReviewDetailResultDto = scoped {
        reads.getDraft(draftId).apdmResponse()
    }

    open suspend fun send(
        draftId: String,
        ref: ApdmDraftRefBody,
        fingerprint: String,
        editedText: String? = null,
    ): ApdmReplyDraftReviewActionResultDto = scoped {
        writes.sendDraft(
            draftId,
            ApdmDraftActionBody(ref, fingerprint, editedText),
        ).apdmResponse()
    }

    open suspend fun discard(
        draftId: String,
        ref: ApdmDraftRefBody,
        fingerprint: String,
    ): ApdmReplyDraftReviewActionResultDto = scoped {
        // Builds the same body as send, but without editedText, so that parameter takes its
        // constructor default.
        writes.discardDraft(
            draftId,
            ApdmDraftActionBody(ref, fingerprint),
        ).apdmResponse()
    }
}
