/*
 * Declares the suspend operations the dashboard UI calls to read and change dashboards, their
 * sharing, revisions, datasets, uploads, queries, drafts and card data. Ten members have no body,
 * and every implementation must supply them. Each of the rest has a default body that throws
 * UnsupportedOperationException with the member's name as its message. An implementation can
 * therefore override only the operations it supports, and a caller that reaches an unsupported one
 * gets that exception instead of a result.
 */
package com.cyterio.inspectionkit.bi.ui

import com.cyterio.inspectionkit.bi.domain.BiApplyOpsRequest
import com.cyterio.inspectionkit.bi.domain.BiApplyOpsResult
import com.cyterio.inspectionkit.bi.domain.BiCardData
import com.cyterio.inspectionkit.bi.domain.BiCardDataRequest
import com.cyterio.inspectionkit.bi.domain.BiCardQuery
import com.cyterio.inspectionkit.bi.domain.BiCreateDefaultDashboardsResult
import com.cyterio.inspectionkit.bi.domain.BiCreateFromTemplateRequest
import com.cyterio.inspectionkit.bi.domain.BiDashboardEntry
import com.cyterio.inspectionkit.bi.domain.BiDashboardFilters
import com.cyterio.inspectionkit.bi.domain.BiDashboardGrantInput
import com.cyterio.inspectionkit.bi.domain.BiDashboardGrantView
import com.cyterio.inspectionkit.bi.domain.BiDashboardRevisionView
import com.cyterio.inspectionkit.bi.domain.BiDashboardSummary
import com.cyterio.inspectionkit.bi.domain.BiDashboardView
import com.cyterio.inspectionkit.bi.domain.BiDashboardVisibility
import com.cyterio.inspectionkit.bi.domain.BiDatasetDetail
import com.cyterio.inspectionkit.bi.domain.BiDatasetGrantInput
import com.cyterio.inspectionkit.bi.domain.BiDatasetGrantView
import com.cyterio.inspectionkit.bi.domain.BiDatasetList
import com.cyterio.inspectionkit.bi.domain.BiDatasetSection
import com.cyterio.inspectionkit.bi.domain.BiDatasetSharingResult
import com.cyterio.inspectionkit.bi.domain.BiDatasetVisibility
import com.cyterio.inspectionkit.bi.domain.BiDraftDetail
import com.cyterio.inspectionkit.bi.domain.BiQueryResult
import com.cyterio.inspectionkit.bi.domain.BiStoreMember
import com.cyterio.inspectionkit.bi.domain.BiTemplateSummary
import com.cyterio.inspectionkit.bi.domain.BiUndoRequest
import com.cyterio.inspectionkit.bi.domain.BiUpdateDatasetRequest
import com.cyterio.inspectionkit.bi.domain.BiUploadView
import com.cyterio.inspectionkit.bi.domain.BiUploadedDatasetView
import com.cyterio.inspectionkit.bi.domain.BiVizSpec

/**
 * Every member is a suspend function, so callers must invoke it from a coroutine. The interface
 * holds no fields, so any state shared between calls, such as the current revision after applyOps
 * or undo, lives in the implementation.
 */
interface BiDashboardApi {
    suspend fun entry(): BiDashboardEntry
    suspend fun dashboard(dashboardId: String): BiDashboardView
    suspend fun create(name: String): BiDashboardView
    suspend fun setDefault(dashboardId: String): BiDashboardView
    suspend fun delete(dashboardId: String)
    suspend fun dashboards(): List<BiDashboardSummary>
    /**
     * From here on, the default bodies throw instead of returning an empty value. An
     * implementation that skips templates therefore surfaces a failure to the caller, not an empty
     * list that would look like a store with no templates.
     */
    suspend fun templates(): List<BiTemplateSummary> {
        throw UnsupportedOperationException("templates")
    }
    suspend fun createFromTemplate(request: BiCreateFromTemplateRequest): BiDashboardView {
        throw UnsupportedOperationException("createFromTemplate")
    }
    suspend fun createDefaults(): BiCreateDefaultDashboardsResult {
        throw UnsupportedOperationException("createDefaults")
    }
    suspend fun setVisibility(dashboardId: String, visibility: BiDashboardVisibility): BiDashboardView {
        throw UnsupportedOperationException("setVisibility")
    }
    suspend fun grants(dashboardId: String): List<BiDashboardGrantView> {
        throw UnsupportedOperationException("grants")
    }
    suspend fun replaceGrants(
        dashboardId: String,
        grants: List<BiDashboardGrantInput>,
    ): List<BiDashboardGrantView> {
        throw UnsupportedOperationException("replaceGrants")
    }
    suspend fun storeMembers(): List<BiStoreMember> {
        throw UnsupportedOperationException("storeMembers")
    }
    suspend fun revisions(dashboardId: String): List<BiDashboardRevisionView> {
        throw UnsupportedOperationException("revisions")
    }
    suspend fun listDatasets(section: BiDatasetSection): BiDatasetList {
        throw UnsupportedOperationException("listDatasets")
    }
    suspend fun dataset(ref: String): BiDatasetDetail {
        throw UnsupportedOperationException("dataset")
    }
    suspend fun previewDataset(datasetId: String): BiQueryResult {
        throw UnsupportedOperationException("previewDataset")
    }
    /**
     * Both dataset-sharing writes, this one and replaceDatasetGrants, take a confirmed flag
     * alongside the new value. They answer with a BiDatasetSharingResult, not the updated dataset,
     * so callers must read the outcome from that result.
     */
    suspend fun setDatasetVisibility(
        datasetId: String,
        visibility: BiDatasetVisibility,
        confirmed: Boolean,
    ): BiDatasetSharingResult {
        throw UnsupportedOperationException("setDatasetVisibility")
    }
    suspend fun updateDataset(datasetId: String, request: BiUpdateDatasetRequest): BiUploadedDatasetView {
        throw UnsupportedOperationException("updateDataset")
    }
    suspend fun deleteDataset(datasetId: String) {
        throw UnsupportedOperationException("deleteDataset")
    }
    suspend fun datasetGrants(datasetId: String): List<BiDatasetGrantView> {
        throw UnsupportedOperationException("datasetGrants")
    }
    suspend fun replaceDatasetGrants(
        datasetId: String,
        grants: List<BiDatasetGrantInput>,
        confirmed: Boolean,
    ): BiDatasetSharingResult {
        throw UnsupportedOperationException("replaceDatasetGrants")
    }
    suspend fun uploads(): List<BiUploadView> {
        throw UnsupportedOperationException("uploads")
    }
    suspend fun deleteUpload(uploadId: String) {
        throw UnsupportedOperationException("deleteUpload")
    }
    /**
     * The dashboard filters are passed separately from the card query, so the same BiCardQuery can
     * be run under different filter sets without being rebuilt.
     */
    suspend fun query(spec: BiCardQuery, filters: BiDashboardFilters): BiQueryResult {
        throw UnsupportedOperationException("query")
    }
    /**
     * Like the first six members, draft, cardData, applyOps and undo have no default body. Any
     * implementation must override them even if it overrides none of the throwing members.
     */
    suspend fun draft(draftId: String): BiDraftDetail
    suspend fun cardData(cardId: String, request: BiCardDataRequest): BiCardData
    suspend fun applyOps(dashboardId: String, request: BiApplyOpsRequest): BiApplyOpsResult
    suspend fun undo(dashboardId: String, request: BiUndoRequest): BiDashboardView
    /**
     * Unlike draft, which must be implemented, createDraft has a throwing default. An
     * implementation can therefore serve existing drafts without supporting new ones built from a
     * query, a viz spec and a title.
     */
    suspend fun createDraft(spec: BiCardQuery, viz: BiVizSpec, title: String): String {
        throw UnsupportedOperationException("createDraft")
    }
}
