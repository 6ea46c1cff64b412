/*
 * Adapts the dashboard API onto a BiRepository by forwarding each suspend call, in the caller's
 * coroutine, to the matching repository method with the same arguments. No state is kept besides
 * the repository, which defaults to a freshly built BiRepository when none is given, so tests or
 * callers can supply their own. The class switches no dispatcher and adds no caching, retries or
 * error handling, so results and exceptions pass straight from the repository to the caller. No
 * call order is required here; any order rules belong to the repository.
 */
package com.cyterio.inspectionkit.bi.ui

import com.cyterio.inspectionkit.bi.data.BiRepository
import com.cyterio.inspectionkit.bi.domain.BiApplyOpsRequest
import com.cyterio.inspectionkit.bi.domain.BiApplyOpsResult
import com.cyterio.inspectionkit.bi.domain.BiCardData
import com.cyterio.inspectionkit.bi.domain.BiCardDataRequest
import com.cyterio.inspectionkit.bi.domain.BiCardQuery
import com.cyterio.inspectionkit.bi.domain.BiCreateDashboardRequest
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
 * A [BiDashboardApi] that delegates every call to a [BiRepository].
 */
class BiRepositoryDashboardApi(
    private val repository: BiRepository = BiRepository(),
) : BiDashboardApi {

    /**
     * Most methods differ from the repository only in name, such as entry to dashboardEntry or
     * undo to undoDashboard, so finding the real behaviour means following the repository method
     * named on the right.
     */
    override suspend fun entry(): BiDashboardEntry = repository.dashboardEntry()

    override suspend fun dashboards(): List<BiDashboardSummary> = repository.dashboards()

    override suspend fun dashboard(dashboardId: String): BiDashboardView = repository.dashboard(dashboardId)

    /**
     * Unlike the other methods, this builds its request object itself: the bare name goes into
     * BiCreateDashboardRequest as its only named argument, so any other fields keep their declared
     * defaults.
     */
    override suspend fun create(name: String): BiDashboardView =
        repository.createDashboard(BiCreateDashboardRequest(name = name))

    /**
     * No return type is declared, so it is inferred from repository.deleteDashboard; the override
     * returns exactly what the repository returns. deleteDataset and deleteUpload work the same
     * way.
     */
    override suspend fun delete(dashboardId: String) = repository.deleteDashboard(dashboardId)

    /**
     * The ops request is forwarded untouched and the result is a BiApplyOpsResult, whereas undo
     * returns a whole BiDashboardView, so callers handle the two outcomes differently.
     */
    override suspend fun applyOps(
        dashboardId: String,
        request: BiApplyOpsRequest,
    ): BiApplyOpsResult = repository.applyDashboardOps(dashboardId, request)

    override suspend fun undo(dashboardId: String, request: BiUndoRequest): BiDashboardView =
        repository.undoDashboard(dashboardId, request)

    override suspend fun setDefault(dashboardId: String): BiDashboardView =
        repository.setDefaultDashboard(dashboardId)

    override suspend fun cardData(cardId: String, request: BiCardDataRequest): BiCardData =
        repository.cardData(cardId, request)

    override suspend fun draft(draftId: String): BiDraftDetail = repository.draft(draftId)

    override suspend fun templates(): List<BiTemplateSummary> = repository.templates()

    override suspend fun createFromTemplate(request: BiCreateFromTemplateRequest): BiDashboardView =
        repository.createDashboardFromTemplate(request)

    override suspend fun createDefaults(): BiCreateDefaultDashboardsResult =
        repository.createDefaultDashboards()

    override suspend fun revisions(dashboardId: String): List<BiDashboardRevisionView> =
        repository.dashboardRevisions(dashboardId)

    override suspend fun grants(dashboardId: String): List<BiDashboardGrantView> =
        repository.dashboardGrants(dashboardId)

    override suspend fun storeMembers(): List<BiStoreMember> = repository.storeMembers()

    override suspend fun setVisibility(
        dashboardId: String,
        visibility: BiDashboardVisibility,
    ): BiDashboardView = repository.setDashboardVisibility(dashboardId, visibility)

    /**
     * The grant list goes through as given, empty or with repeated entries, because nothing here
     * filters or checks it.
     */
    override suspend fun replaceGrants(
        dashboardId: String,
        grants: List<BiDashboardGrantInput>,
    ): List<BiDashboardGrantView> = repository.replaceDashboardGrants(dashboardId, grants)

    override suspend fun listDatasets(section: BiDatasetSection): BiDatasetList =
        repository.listDatasets(section)

    override suspend fun dataset(ref: String): BiDatasetDetail = repository.dataset(ref)

    /**
     * The card query and the dashboard filters are passed together, so the repository decides how
     * the filters combine with the query.
     */
    override suspend fun query(spec: BiCardQuery, filters: BiDashboardFilters): BiQueryResult =
        repository.query(spec, filters)

    /**
     * The returned String is the repository's value, unchanged; this method gives it no meaning of
     * its own.
     */
    override suspend fun createDraft(spec: BiCardQuery, viz: BiVizSpec, title: String): String =
        repository.createDraft(spec, viz, title)

    override suspend fun previewDataset(datasetId: String): BiQueryResult =
        repository.previewDataset(datasetId)

    override suspend fun updateDataset(
        datasetId: String,
        request: BiUpdateDatasetRequest,
    ): BiUploadedDatasetView = repository.updateDataset(datasetId, request)

    /**
     * The confirmed flag is only forwarded and is never set or asked for here, so the caller must
     * decide it before calling; replaceDatasetGrants forwards its flag the same way.
     */
    override suspend fun setDatasetVisibility(
        datasetId: String,
        visibility: BiDatasetVisibility,
        confirmed: Boolean,
    ): BiDatasetSharingResult = repository.setDatasetVisibility(datasetId, visibility, confirmed)

    override suspend fun datasetGrants(datasetId: String): List<BiDatasetGrantView> =
        repository.datasetGrants(datasetId)

    override suspend fun replaceDatasetGrants(
        datasetId: String,
        grants: List<BiDatasetGrantInput>,
        confirmed: Boolean,
    ): BiDatasetSharingResult = repository.replaceDatasetGrants(datasetId, grants, confirmed)

    override suspend fun deleteDataset(datasetId: String) = repository.deleteDataset(datasetId)

    override suspend fun uploads(): List<BiUploadView> = repository.uploads()

    override suspend fun deleteUpload(uploadId: String) = repository.deleteUpload(uploadId)
}
