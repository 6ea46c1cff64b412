/*
 * Turns the lead endpoints into suspend functions that either return the decoded payload or throw.
 * Each method passes its arguments to the injected LeadApiService, sends the Base envelope it gets
 * back through one of two private unwrap helpers, and returns the result. Before the call,
 * optional filter and sorter objects become JSON strings through the shared Gson, and blank lookup
 * keys become null. Methods whose result the caller needs use unwrap, which also rejects a
 * successful reply without a body; calls that only change state use unwrapNullable and drop the
 * body. The class holds only the api and gson references, so its methods need no call order.
 */
package com.cyterio.inspectionkit.composeUI.feed.repository

import com.cyterio.inspectionkit.network.Base
import com.google.gson.Gson
import com.cyterio.inspectionkit.composeUI.feed.model.AddLeadCatalogItemsRequest
import com.cyterio.inspectionkit.composeUI.feed.model.AddLeadItemsRequest
import com.cyterio.inspectionkit.composeUI.feed.model.ConvertLeadRequest
import com.cyterio.inspectionkit.composeUI.feed.model.CreateLeadRequest
import com.cyterio.inspectionkit.composeUI.feed.model.CreateLeadResult
import com.cyterio.inspectionkit.composeUI.feed.model.CreateManualLeadRequest
import com.cyterio.inspectionkit.composeUI.feed.model.Lead
import com.cyterio.inspectionkit.composeUI.feed.model.LeadActivityView
import com.cyterio.inspectionkit.composeUI.feed.model.LeadBundleCandidates
import com.cyterio.inspectionkit.composeUI.feed.model.LeadBundleCandidatesForLead
import com.cyterio.inspectionkit.composeUI.feed.model.LeadCoverageInfo
import com.cyterio.inspectionkit.composeUI.feed.model.LeadDetail
import com.cyterio.inspectionkit.composeUI.feed.model.LeadListFilter
import com.cyterio.inspectionkit.composeUI.feed.model.LeadListResult
import com.cyterio.inspectionkit.composeUI.feed.model.LeadListSorter
import com.cyterio.inspectionkit.composeUI.feed.model.LeadMessageView
import com.cyterio.inspectionkit.composeUI.feed.model.LeadStats
import com.cyterio.inspectionkit.composeUI.feed.model.LeadVehicleLookupResult
import com.cyterio.inspectionkit.composeUI.feed.model.LogLeadActivityRequest
import com.cyterio.inspectionkit.composeUI.feed.model.OpenLeadsResult
import com.cyterio.inspectionkit.composeUI.feed.model.SendLeadMessageRequest
import com.cyterio.inspectionkit.composeUI.feed.model.SetLeadIntentionRequest
import com.cyterio.inspectionkit.composeUI.feed.model.SetLeadItemDecisionRequest
import com.cyterio.inspectionkit.composeUI.feed.model.TransitionLeadRequest
import com.cyterio.inspectionkit.composeUI.feed.model.UpdateLeadActivityRequest
import com.cyterio.inspectionkit.composeUI.feed.model.UpdateLeadRequest
import com.cyterio.inspectionkit.composeUI.feed.network.LeadApiFactory
import com.cyterio.inspectionkit.composeUI.feed.network.LeadApiService

/**
 * Returns the payload only when success() holds and a body is present, so callers expecting a
 * non-null result never receive null, even from a successful envelope with an empty response.
 */
private fun <T> Base<T>.unwrap(): T {
    if (success() && response != null) return response
    // error throws IllegalStateException whose text is the first non-null of message, subCode and
    // code, then a fixed default; with message null and subCode set, the sub-code becomes the
    // text.
    error(message ?: subCode ?: code ?: "请求失败")
}

/**
 * Same failure rule as unwrap, but a successful envelope with no response yields null instead of
 * throwing.
 */
private fun <T> Base<T>.unwrapNullable(): T? {
    if (success()) return response
    error(message ?: subCode ?: code ?: "请求失败")
}


/**
 * Both dependencies have defaults, so callers can pass their own api or Gson in place of the
 * factory-built service.
 */
class LeadRepository(
    private val api: LeadApiService = LeadApiFactory.create(),
    private val gson: Gson = Gson()
) {
    /**
     * Returns just the list; listLeadsPaged takes the same arguments but calls a separate endpoint
     * and returns LeadListResult.
     */
    suspend fun listLeads(
        filter: LeadListFilter? = null,
        sorter: LeadListSorter? = null,
        offset: Int = 0,
        limit: Int = 10
    ): List<Lead> = api.listLeads(
        filter = filter.toJsonQuery(),
        sorter = sorter.toJsonQuery(),
        offset = offset,
        limit = limit
    ).unwrap()

    suspend fun listLeadsPaged(
        filter: LeadListFilter? = null,
        sorter: LeadListSorter? = null,
        offset: Int = 0,
        limit: Int = 10
    ): LeadListResult = api.listLeadsPaged(
        filter = filter.toJsonQuery(),
        sorter = sorter.toJsonQuery(),
        offset = offset,
        limit = limit
    ).unwrap()

    suspend fun listLeadStats(filter: LeadListFilter? = null): LeadStats =
        api.listLeadStats(filter.toJsonQuery()).unwrap()

    /**
     * Blank strings are mapped to null before the call, so "" or "   " for a key is sent the same
     * as null; all three keys may be null together.
     */
    suspend fun checkOpenLeads(
        customerPhone: String? = null,
        licensePlateNo: String? = null,
        vin: String? = null
    ): OpenLeadsResult = api.openLeads(
        customerPhone = customerPhone?.takeIf { it.isNotBlank() },
        licensePlateNo = licensePlateNo?.takeIf { it.isNotBlank() },
        vin = vin?.takeIf { it.isNotBlank() }
    ).unwrap()

    /**
     * Uses unwrapNullable, so a successful reply without a body returns null and callers must
     * handle it; blank keys become null as in checkOpenLeads.
     */
    suspend fun getExistingVehicleInfo(
        licensePlateNo: String? = null,
        vin: String? = null
    ): LeadVehicleLookupResult? = api.getExistingVehicleInfo(
        licensePlateNo = licensePlateNo?.takeIf { it.isNotBlank() },
        vin = vin?.takeIf { it.isNotBlank() }
    ).unwrapNullable()

    suspend fun coverageByPlanDetail(planDetailId: Int): LeadCoverageInfo =
        api.coverageByPlanDetail(planDetailId).unwrap()

    /**
     * before and after are forwarded unchanged and stay null when not given.
     */
    suspend fun bundleCandidates(
        planDetailId: Int,
        before: Int? = null,
        after: Int? = null
    ): LeadBundleCandidates = api.bundleCandidates(
        planDetailId = planDetailId,
        before = before,
        after = after
    ).unwrap()

    /**
     * Uses unwrap, so a successful reply that carries no CreateLeadResult throws rather than
     * returning.
     */
    suspend fun createLead(request: CreateLeadRequest): CreateLeadResult =
        api.createLead(request).unwrap()

    suspend fun createManualLead(request: CreateManualLeadRequest): CreateLeadResult =
        api.createManualLead(request).unwrap()

    suspend fun getLead(id: String): LeadDetail = api.getLead(id).unwrap()

    /**
     * The value from unwrapNullable is discarded; the call only checks success() and throws when
     * it fails.
     */
    suspend fun updateLead(id: String, request: UpdateLeadRequest) {
        api.updateLead(id, request).unwrapNullable()
    }

    suspend fun transitionLead(id: String, request: TransitionLeadRequest) {
        api.transitionLead(id, request).unwrapNullable()
    }

    suspend fun convertLead(id: String, request: ConvertLeadRequest) {
        api.convertLead(id, request).unwrapNullable()
    }

    suspend fun setLeadIntention(id: String, request: SetLeadIntentionRequest) {
        api.setLeadIntention(id, request).unwrapNullable()
    }

    // --- Items ---

    suspend fun addLeadItems(id: String, request: AddLeadItemsRequest) {
        api.addLeadItems(id, request).unwrapNullable()
    }

    suspend fun addLeadCatalogItems(id: String, request: AddLeadCatalogItemsRequest) {
        api.addLeadCatalogItems(id, request).unwrapNullable()
    }

    /**
     * Same before and after handling as bundleCandidates, but keyed by lead id rather than plan
     * detail id.
     */
    suspend fun bundleCandidatesForLead(
        id: String,
        before: Int? = null,
        after: Int? = null
    ): LeadBundleCandidatesForLead = api.bundleCandidatesForLead(id, before, after).unwrap()

    suspend fun setLeadItemDecision(
        id: String,
        itemId: String,
        request: SetLeadItemDecisionRequest
    ) {
        api.setLeadItemDecision(id, itemId, request).unwrapNullable()
    }

    suspend fun removeLeadItem(id: String, itemId: String) {
        api.removeLeadItem(id, itemId).unwrapNullable()
    }

    // --- Activities ---

    suspend fun logLeadActivity(id: String, request: LogLeadActivityRequest) {
        api.logLeadActivity(id, request).unwrapNullable()
    }

    suspend fun listLeadActivities(id: String): List<LeadActivityView> =
        api.listLeadActivities(id).unwrap()

    /**
     * Unlike logLeadActivity, this returns the updated activity and throws if the body is missing.
     */
    suspend fun updateLeadActivity(
        id: String,
        activityId: String,
        request: UpdateLeadActivityRequest
    ): LeadActivityView = api.updateLeadActivity(id, activityId, request).unwrap()

    // --- Messages ---

    suspend fun sendLeadMessage(id: String, request: SendLeadMessageRequest): LeadMessageView =
        api.sendLeadMessage(id, request).unwrap()

    /**
     * Default page size here is 30, against 10 for the lead list queries.
     */
    suspend fun listLeadMessages(id: String, offset: Int = 0, limit: Int = 30): List<LeadMessageView> =
        api.listLeadMessages(id, offset, limit).unwrap()

    suspend fun deleteLeadMessage(id: String, messageId: String) {
        api.deleteLeadMessage(id, messageId).unwrapNullable()
    }

    /**
     * The let keeps null as null, because Gson.toJson(null) would give the text "null"; declared
     * inside the class so it can reach gson.
     */
    private fun Any?.toJsonQuery(): String? = this?.let(gson::toJson)

}
