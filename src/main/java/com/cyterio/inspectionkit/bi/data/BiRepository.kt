/*
 * Turns BI HTTP calls into decoded domain objects and classified errors. Each repository method
 * runs its API call inside biCall. It then unwraps the Base envelope with biBody, or with biDone
 * when no payload is needed, checks the expected object or array shape, and decodes through
 * BiJson. biCall reads ApdmScopeStore.generation before the call and checks it again afterwards,
 * so any result or error from a call that outlived a scope switch becomes a
 * BiScopeChangedException. HTTP failures become BiApiException with fields taken from the error
 * body. isBiNotFound, isBiRefusal and biErrorMessage then let callers sort those errors. The store
 * service is reached through the storeApi lambda, which is only invoked when storeMembers runs.
 */
package com.cyterio.inspectionkit.bi.data

import android.util.Log
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.cyterio.inspectionkit.apdm.domain.ApdmScopeStore
import com.cyterio.inspectionkit.network.Base
import java.util.concurrent.CancellationException
import retrofit2.HttpException
import com.cyterio.inspectionkit.bi.domain.BiApplyOpsRequest
import com.cyterio.inspectionkit.bi.domain.BiApplyOpsResult
import com.cyterio.inspectionkit.bi.domain.BiCardData
import com.cyterio.inspectionkit.bi.domain.BiCardDataRequest
import com.cyterio.inspectionkit.bi.domain.BiCardQuery
import com.cyterio.inspectionkit.bi.domain.BiChangeSetDetail
import com.cyterio.inspectionkit.bi.domain.BiCreateDashboardRequest
import com.cyterio.inspectionkit.bi.domain.BiCreateDefaultDashboardsResult
import com.cyterio.inspectionkit.bi.domain.BiCreateFromTemplateRequest
import com.cyterio.inspectionkit.bi.domain.BiDashboardEntry
import com.cyterio.inspectionkit.bi.domain.BiDashboardExportList
import com.cyterio.inspectionkit.bi.domain.BiDashboardExportView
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
import com.cyterio.inspectionkit.bi.domain.BiRequestDashboardExport
import com.cyterio.inspectionkit.bi.domain.BiStoreMember
import com.cyterio.inspectionkit.bi.domain.BiTemplateSummary
import com.cyterio.inspectionkit.bi.domain.BiUndoRequest
import com.cyterio.inspectionkit.bi.domain.BiUpdateDatasetRequest
import com.cyterio.inspectionkit.bi.domain.BiUploadView
import com.cyterio.inspectionkit.bi.domain.BiUploadedDatasetView
import com.cyterio.inspectionkit.bi.domain.BiVizSpec

/**
 * Either condition is enough. An envelope failure from biBody passes no status argument, so for
 * those errors only the "resource_not_found" code can match, while an HTTP 404 matches whatever
 * its code is.
 */
fun isBiNotFound(error: Throwable): Boolean =
    error is BiApiException && (error.code == "resource_not_found" || error.status == 404)

/**
 * True only for a BiApiException whose status lies in 400..499. For example, 403 gives true, while
 * 500 or any other exception type gives false.
 */
fun isBiRefusal(error: Throwable): Boolean =
    error is BiApiException && error.status in 400..499

/**
 * Shows the server's message only when it comes with a code. For example, an HTTP error whose body
 * lacks "code" still has a message from HttpException.message(), but this returns the fallback.
 */
fun biErrorMessage(error: Throwable, fallback: String): String {
    val apiError = error as? BiApiException ?: return fallback
    // An empty string counts the same as null for both code and message.
    return if (apiError.code.isNullOrEmpty() || apiError.message.isNullOrEmpty()) fallback else apiError.message
}

/**
 * Builds a BiApiException from a Retrofit HTTP error. code, subCode and message come from the JSON
 * error body when present. status always comes from the HTTP status code.
 */
fun HttpException.toBiError(): BiApiException {
    // Reading the error body can throw, and runCatching turns that into a null body rather than
    // masking the original HTTP failure.
    val raw = runCatching { response()?.errorBody()?.string() }.getOrNull()
    // A null, empty or non-object body (for example, an HTML error page or a JSON array) fails
    // asJsonObject and yields null here. Every stringField call then returns null.
    val json = runCatching { JsonParser.parseString(raw.orEmpty()).asJsonObject }.getOrNull()
    // message falls back to HttpException.message() when the body has no usable "message" field,
    // so it is normally non-null for HTTP errors.
    return BiApiException(
        code = json.stringField("code"),
        subCode = json.stringField("subCode"),
        message = json.stringField("message") ?: message(),
        status = code(),
    )
}

/**
 * Reads only primitive values. Objects, arrays and JsonNull give null, and a numeric field such as
 * 42 comes back as the text "42".
 */
private fun JsonObject?.stringField(key: String): String? =
    this?.get(key)?.takeIf { it.isJsonPrimitive }?.asString

/** 执行一次 BI 调用：HttpException 转为 BiApiException；调用期间 scope 切换则抛 BiScopeChangedException。 */
suspend fun <T> biCall(name: String, block: suspend () -> T): T {
    // The generation must be captured before block starts, so that a scope switch at any point
    // during the call can be detected afterwards.
    val generation = ApdmScopeStore.generation
    // CancellationException is caught first and rethrown untouched. Since BiScopeChangedException
    // is itself a CancellationException, one raised inside a nested biCall also passes straight
    // through.
    val result = try {
        block()
    } catch (e: CancellationException) {
        // 协程取消直接上抛。
        throw e
    } catch (e: HttpException) {
        // The scope check comes before conversion, so a failure that belongs to an abandoned scope
        // surfaces as a cancellation and not as an error message for the current scope.
        if (!ApdmScopeStore.isCurrent(generation)) throw BiScopeChangedException()
        throw e.toBiError()
    } catch (e: Throwable) {
        // Non-HTTP failures, such as BiApiException from biBody or decoding errors, are rethrown
        // unchanged unless the scope changed meanwhile.
        if (!ApdmScopeStore.isCurrent(generation)) throw BiScopeChangedException()
        throw e
    }
    // Even a successful result is dropped if the scope changed while the call ran. Callers
    // therefore never receive data from a previous scope.
    if (!ApdmScopeStore.isCurrent(generation)) throw BiScopeChangedException()
    return result
}

/**
 * Writes a debug line under the tag "BiApi". runCatching discards any exception thrown by Log.d,
 * so logging can never make the caller fail.
 */
private fun biDebugLog(text: String) {
    runCatching { Log.d("BiApi", text) }
}

/** 成功时返回 response；否则抛 BiApiException。 */
fun Base<JsonElement>.biBody(): JsonElement {
    // A null success flag counts as failure, the same as false.
    if (success() != true) {
        // The message falls back in order through message, subCode, code and a fixed text. For
        // example, with message null, subCode "x" and code "y", the message is "x".
        throw BiApiException(code, subCode, message ?: subCode ?: code ?: "BI request failed")
    }
    // response 缺失或为 JsonNull 时回退 extra；两者都不可得则抛 BiEmptyResponseException。
    response?.takeUnless { it.isJsonNull }?.let { return it }
    // response is preferred and extra is only consulted when response is missing or JsonNull.
    // Callers then require an object or an array from whichever is returned.
    return extra?.takeUnless { it.isJsonNull } ?: throw BiEmptyResponseException()
}

/**
 * Checks only the success flag and ignores any payload. The delete methods use this because they
 * expect no body.
 */
fun Base<JsonElement>.biDone() {
    // As in biBody, a null success flag is treated as failure.
    if (success() != true) {
        throw BiApiException(code, subCode, message ?: subCode ?: code ?: "BI request failed")
    }
}

/**
 * Arrays, primitives and JsonNull throw BiDecodeException. biCall rethrows that unchanged unless
 * the scope changed during the call.
 */
private fun JsonElement.obj(): JsonObject =
    if (isJsonObject) asJsonObject else throw BiDecodeException("expected an object")

/** BI 数据仓库：封装 [BiApiService] 调用 + JSON 解析，每个调用经 biCall 按名称包装。 */
class BiRepository(
    private val api: BiApiService = BiApiFactory.api,
    private val storeApi: () -> BiStoreApiService = {
        BiStoreApiFactory.api
    }
) {

    /** 按 id 拉取草稿详情 */
    suspend fun draft(draftId: String): BiDraftDetail =
        biCall("draft") { BiJson.draftDetail(api.draft(draftId).biBody().obj()) }

    /** 拉取看板列表 */
    suspend fun dashboards(): List<BiDashboardSummary> =
        biCall("dashboards") { api.dashboards().biBody().asJsonArray.map { BiJson.dashboardSummary(it.obj()) } }

    /** 拉取看板入口 */
    suspend fun dashboardEntry(): BiDashboardEntry =
        biCall("dashboardEntry") { BiJson.dashboardEntry(api.dashboardEntry().biBody().obj()) }

    /** 把看板设为默认看板 */
    suspend fun setDefaultDashboard(dashboardId: String): BiDashboardView =
        biCall("setDefaultDashboard") { BiJson.dashboardView(api.setDefaultDashboard(dashboardId).biBody().obj()) }

    /** 新建看板 */
    suspend fun createDashboard(request: BiCreateDashboardRequest): BiDashboardView =
        biCall("createDashboard") { BiJson.dashboardView(api.createDashboard(BiJson.createDashboardJson(request)).biBody().obj()) }

    /** 拉取看板模板列表 */
    suspend fun templates(): List<BiTemplateSummary> =
        biCall("templates") { BiJson.templates(api.templates().biBody().asJsonArray) }

    /** 按模板新建看板 */
    suspend fun createDashboardFromTemplate(request: BiCreateFromTemplateRequest): BiDashboardView =
        biCall("createDashboardFromTemplate") { BiJson.dashboardView(api.createDashboardFromTemplate(BiJson.createFromTemplateJson(request)).biBody().obj()) }

    /** 生成默认看板 */
    suspend fun createDefaultDashboards(): BiCreateDefaultDashboardsResult =
        biCall("createDefaultDashboards") { BiJson.createDefaultsResult(api.createDefaultDashboards().biBody().obj()) }

    /** 按 id 拉取单个看板 */
    suspend fun dashboard(dashboardId: String): BiDashboardView =
        biCall("dashboard") { BiJson.dashboardView(api.dashboard(dashboardId).biBody().obj()) }

    /** 删除看板 */
    suspend fun deleteDashboard(dashboardId: String) =
        biCall("deleteDashboard") { api.deleteDashboard(dashboardId).biDone() }

    /** 向看板提交改动操作 */
    suspend fun applyDashboardOps(dashboardId: String, request: BiApplyOpsRequest): BiApplyOpsResult =
        biCall("applyDashboardOps") { BiJson.applyOpsResult(api.applyDashboardOps(dashboardId, BiJson.applyOpsJson(request)).biBody().obj()) }

    /** 拉取单卡数据；默认请求为空 */
    suspend fun cardData(cardId: String, request: BiCardDataRequest = BiCardDataRequest()): BiCardData =
        biCall("cardData") { BiJson.cardData(api.cardData(cardId, BiJson.cardDataRequestJson(request)).biBody().obj()) }

    /** 按卡片查询与看板筛选执行查询 */
    suspend fun query(spec: BiCardQuery, filters: BiDashboardFilters): BiQueryResult =
        biCall("query") { BiJson.queryResult(api.query(BiJson.queryRequestJson(spec, filters)).biBody().obj()) }

    /** 创建草稿，返回草稿 id */
    suspend fun createDraft(spec: BiCardQuery, viz: BiVizSpec, title: String): String =
        biCall("createDraft") { api.createDraft(BiJson.createDraftJson(spec, viz, title)).biBody().obj().get("id").asString }

    /** 设置看板可见性 */
    suspend fun setDashboardVisibility(dashboardId: String, visibility: BiDashboardVisibility): BiDashboardView =
        biCall("setDashboardVisibility") { BiJson.dashboardView(api.setDashboardVisibility(dashboardId, BiJson.visibilityJson(visibility)).biBody().obj()) }

    /** 列出看板授权 */
    suspend fun dashboardGrants(dashboardId: String): List<BiDashboardGrantView> =
        biCall("dashboardGrants") { api.dashboardGrants(dashboardId).biBody().asJsonArray.map { BiJson.grantView(it.obj()) } }

    /** 全量替换看板授权列表 */
    suspend fun replaceDashboardGrants(dashboardId: String, grants: List<BiDashboardGrantInput>): List<BiDashboardGrantView> =
        biCall("replaceDashboardGrants") { api.replaceDashboardGrants(dashboardId, BiJson.grantsJson(grants)).biBody().asJsonArray.map { BiJson.grantView(it.obj()) } }

    /** 拉取本店成员列表并转为 BiStoreMember */
    suspend fun storeMembers(): List<BiStoreMember> =
        biCall("storeMembers") { storeApi().simpleMemberList().biBody().asJsonArray.map { BiJson.storeMember(it.obj()) } }

    /** 拉取看板变更历史 */
    suspend fun dashboardRevisions(dashboardId: String): List<BiDashboardRevisionView> =
        biCall("dashboardRevisions") { api.dashboardRevisions(dashboardId).biBody().asJsonArray.map { BiJson.revisionView(it.obj()) } }

    /** 按请求恢复看板 */
    suspend fun undoDashboard(dashboardId: String, request: BiUndoRequest): BiDashboardView =
        biCall("undoDashboard") { BiJson.dashboardView(api.undoDashboard(dashboardId, BiJson.undoJson(request)).biBody().obj()) }

    /** 拉取单条变更详情 */
    suspend fun changeSet(changeSetId: String): BiChangeSetDetail =
        biCall("changeSet") { BiJson.changeSetDetail(api.changeSet(changeSetId).biBody().obj()) }

    // ===== 数据源管理 =====

    /** 按分类拉取数据源列表；空搜索词按 null 传 */
    suspend fun listDatasets(section: BiDatasetSection, query: String? = null): BiDatasetList =
        biCall("listDatasets") { BiJson.datasetList(api.listDatasets(section.wire, query?.ifEmpty { null }).biBody().obj()) }

    /** 拉取数据源详情 */
    suspend fun dataset(ref: String): BiDatasetDetail =
        biCall("dataset") { BiJson.datasetDetail(api.dataset(ref).biBody().obj()) }

    /** 拉取数据源预览 */
    suspend fun previewDataset(datasetId: String): BiQueryResult =
        biCall("previewDataset") { BiJson.queryResult(api.previewDataset(datasetId).biBody().obj()) }

    /** 更新数据源 */
    suspend fun updateDataset(datasetId: String, request: BiUpdateDatasetRequest): BiUploadedDatasetView =
        biCall("updateDataset") { BiJson.uploadedDatasetView(api.updateDataset(datasetId, BiJson.updateDatasetJson(request)).biBody().obj()) }

    /** 设置数据源可见性；confirmed 为二次确认标记 */
    suspend fun setDatasetVisibility(datasetId: String, visibility: BiDatasetVisibility, confirmed: Boolean): BiDatasetSharingResult =
        biCall("setDatasetVisibility") { BiJson.sharingResult(api.setDatasetVisibility(datasetId, BiJson.datasetVisibilityJson(visibility, confirmed)).biBody().obj()) }

    /** 列出数据源授权 */
    suspend fun datasetGrants(datasetId: String): List<BiDatasetGrantView> =
        biCall("datasetGrants") { api.datasetGrants(datasetId).biBody().asJsonArray.map { BiJson.datasetGrantView(it.obj()) } }

    /** 全量替换数据源授权列表 */
    suspend fun replaceDatasetGrants(datasetId: String, grants: List<BiDatasetGrantInput>, confirmed: Boolean): BiDatasetSharingResult =
        biCall("replaceDatasetGrants") { BiJson.sharingResult(api.replaceDatasetGrants(datasetId, BiJson.datasetGrantsJson(grants, confirmed)).biBody().obj()) }

    /** 删除数据源 */
    suspend fun deleteDataset(datasetId: String) =
        biCall("deleteDataset") { api.deleteDataset(datasetId).biDone() }

    // ===== 上传 =====

    /** 拉取已上传列表 */
    suspend fun uploads(): List<BiUploadView> =
        biCall("uploads") { api.uploads().biBody().asJsonArray.map { BiJson.uploadView(it.obj()) } }

    /** 拉取单个上传 */
    suspend fun upload(uploadId: String): BiUploadView =
        biCall("upload") { BiJson.uploadView(api.upload(uploadId).biBody().obj()) }

    /** 删除上传 */
    suspend fun deleteUpload(uploadId: String) =
        biCall("deleteUpload") { api.deleteUpload(uploadId).biDone() }

    // ===== 导出 =====

    /** 创建看板导出任务 */
    suspend fun requestDashboardExport(dashboardId: String, request: BiRequestDashboardExport): BiDashboardExportView =
        biCall("requestDashboardExport") { BiJson.exportView(api.requestDashboardExport(dashboardId, BiJson.requestExportJson(request)).biBody().obj()) }

    /** 分页拉取导出列表 */
    suspend fun listDashboardExports(beforeId: String? = null, limit: Int? = null): BiDashboardExportList =
        biCall("listDashboardExports") { BiJson.exportList(api.listDashboardExports(beforeId, limit).biBody().obj()) }

    /** 拉取单个导出任务 */
    suspend fun dashboardExport(exportId: String): BiDashboardExportView =
        biCall("dashboardExport") { BiJson.exportView(api.dashboardExport(exportId).biBody().obj()) }
}

// The receiver forms the pages call.
@JvmName("isBiNotFoundOf")
fun Throwable.isBiNotFound(): Boolean = isBiNotFound(this)

/**
 * JvmName is required here because this extension and the top-level biErrorMessage(error,
 * fallback) would both compile to the same static JVM signature. isBiNotFoundOf above avoids the
 * same clash.
 */
@JvmName("biErrorMessageOf")
fun Throwable.biErrorMessage(fallback: String): String = biErrorMessage(this, fallback)
