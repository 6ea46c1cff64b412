/*
 * Turns server responses for cancelling and committing construction jobs into result types, and
 * holds the editable state of one job: its procedure groups, hand-added procedure names, remark,
 * technician and selected fault items. readyCommit checks every procedure's media uploads and
 * writes the procedures into the job context. Only when isDirty reports a change does it call
 * commitJobPatches, which diffs groups against originalProcedures through getJobPatches and sends
 * the payload. Commit outcomes are emitted on commitResults, while cancel outcomes go to a
 * callback and isCancellingConstruction blocks overlapping cancel requests. job must be assigned
 * and setOriginalProcedures called before committing, because the diff and the payload both read
 * them.
 */
package com.cyterio.inspectionkit.view_model

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.model.CancelConstructionExtra
import com.cyterio.inspectionkit.model.ConstructJob
import com.cyterio.inspectionkit.network.Base
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.cyterio.inspectionkit.ktx.request
import com.cyterio.inspectionkit.model.GongXBean
import com.cyterio.inspectionkit.model.JobContext
import com.cyterio.inspectionkit.model.MediaGroup
import com.cyterio.inspectionkit.model.ProceduresBean
import com.cyterio.inspectionkit.model.ProductDetail
import com.cyterio.inspectionkit.model.UploadStatus
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.model.request.ConstructionJobPayload
import com.cyterio.inspectionkit.model.request.OperationType
import com.cyterio.inspectionkit.model.request.PatchMedias
import com.cyterio.inspectionkit.model.request.Patches
import com.cyterio.inspectionkit.model.ui.UIFaultItem
import com.cyterio.inspectionkit.network.Convert
import com.cyterio.inspectionkit.product.domain.ProcedureApplyMode
import com.cyterio.inspectionkit.product.domain.ProductProcedureEffect
import com.cyterio.inspectionkit.product.domain.ProductProcedureReducer
import com.cyterio.inspectionkit.product.domain.toProcedureDefinitions
import com.cyterio.inspectionkit.utils.LoadingUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.utils.UserCache
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The subCode that marks a cancel as rejected because a delivery check exists; it is compared by
 * exact string equality.
 */
private const val CANNOT_DELETE_JOB_WITH_DELIVERY_CHECK =
    "cannot_delete_construction_job_with_existing_delivery_check"

/**
 * Success is checked first, then the delivery-check subCode; any other response becomes a Failure
 * carrying the server message, or a default text when the message is null.
 */
internal fun classifyCancelConstructionResponse(
    response: Base<CancelConstructionExtra>
): CancelConstructionResult {
    if (response.success()) {
        return CancelConstructionResult.Success
    }

    // The job has a delivery check attached; the user must confirm deleting it first
    if (response.subCode == CANNOT_DELETE_JOB_WITH_DELIVERY_CHECK) {
        // Ids of zero or below count as missing, so an extra with deliveryCheckId = 0 gives a
        // Failure instead of a confirmation request.
        val deliveryCheckId = response.extra?.deliveryCheckId?.takeIf { it > 0 }
        return when (deliveryCheckId) {
            null -> CancelConstructionResult.Failure("未获取到关联的交车质检记录，请稍后重试")
            else -> CancelConstructionResult.RequiresDeliveryCheckConfirmation(deliveryCheckId)
        }
    }

    return CancelConstructionResult.Failure(response.message ?: "取消施工项目失败")
}

/**
 * Each field is added only when it is present and valid, so absent values are left out of the body
 * instead of being sent as nulls. For example, technicianId "12" is sent as the number 12, while
 * "abc" fails toIntOrNull and is omitted.
 */
internal fun buildCancelConstructionBody(
    technicianId: String?,
    technicianName: String?,
    confirmedDeliveryCheckId: Int?
): JsonObject {
    return JsonObject().apply {
        technicianId?.toIntOrNull()?.let { addProperty("technicianId", it) }
        technicianName?.takeIf { it.isNotBlank() }?.let { addProperty("technicianName", it) }
        // Non-positive ids are dropped, so only a real id from a RequiresDeliveryCheckConfirmation
        // result asks the server to delete that delivery check.
        confirmedDeliveryCheckId?.takeIf { it > 0 }
            ?.let { addProperty("confirmedDeliveryCheckIdToBeDeleted", it) }
    }
}

/**
 * This code and the message below must both match, and the message is compared after trimming
 * surrounding whitespace.
 */
private const val CONSTRUCTION_ALREADY_FINISHED_CODE = "invalid_operation"
private const val CONSTRUCTION_ALREADY_FINISHED_MESSAGE =
    "Try to update construction job when construction has finished"

/**
 * The already-finished check runs before success(), so such a response maps to AlreadyFinished
 * whatever success() returns. A successful response without data becomes a Failure, so Success
 * always carries a job.
 */
internal fun classifyConstructionJobCommitResponse(
    response: Base<ConstructJob>
): ConstructionJobCommitResult {
    val isConstructionAlreadyFinished =
        response.code == CONSTRUCTION_ALREADY_FINISHED_CODE &&
            response.message?.trim() == CONSTRUCTION_ALREADY_FINISHED_MESSAGE

    if (isConstructionAlreadyFinished) {
        return ConstructionJobCommitResult.AlreadyFinished
    }

    if (response.success()) {
        val data = response.response
        return if (data == null) {
            ConstructionJobCommitResult.Failure("施工项目提交结果为空，请稍后重试")
        } else {
            ConstructionJobCommitResult.Success(data)
        }
    }

    return ConstructionJobCommitResult.Failure(response.message ?: "施工项目提交失败")
}

class JobViewModel : UploadViewModel() {
    lateinit var job: ConstructJob

    /**
     * Names of procedures added by hand; readyCommit saves them under KEY_PROCEDURE and init reads
     * them back.
     */
    private var _localProcedures = MutableStateFlow<List<String>>(emptyList())
    val localProcedures: StateFlow<List<String>> = _localProcedures.asStateFlow()

    /**
     * The name is recorded only when it is not already present, while the custom group is appended
     * with index equal to the current group count.
     */
    fun addLocalProcedure(name: String) {
        if (!_localProcedures.value.contains(name)) {
            _localProcedures.value = _localProcedures.value + name
        }
        addGroup(GongXBean(name = name, category = "custom", index = groups.size))
    }

    /**
     * Clears both the in-memory names and their saved copy.
     */
    fun clearLocalProcedures() {
        _localProcedures.value = emptyList()
        SPUtil.remove(SPUtil.KEY_PROCEDURE)
    }

    var contextData: JobContext? = null

    val defProcedure = arrayListOf<String>()

    /**
     * isDirty compares this against job.remark to detect an edited remark.
     */
    var remark = mutableStateOf("")

    private val _items = MutableStateFlow<List<UIFaultItem>>(emptyList())
    val faultItems: StateFlow<List<UIFaultItem>> = _items.asStateFlow()
    private val productProcedureReducer = ProductProcedureReducer()

    /**
     * commitData sets this to false before starting a save-only commit.
     */
    var isSavedAndBack = true

    /**
     * Items are unique by name, so a duplicate name is ignored. When the job's resolved list is
     * non-empty, a new item's selection is preset to whether its name is in that list; with a null
     * or empty list the item keeps its own selection.
     */
    fun addFaultItems(fault: UIFaultItem) {
        val list = _items.value.toMutableList()
        val f = list.firstOrNull { it.name == fault.name }
        if (f == null) {
            job.jobContext?.resolved?.let {
                if (it.isNotEmpty()) {
                    fault.selected.value = it.contains(fault.name)
                }
            }
            list.add(fault)
            _items.value = list
        }
    }

    var clickItemName = ""
    /**
     * The group argument is ignored: the whole job is committed as save-only.
     */
    override fun commitData(gx: MediaGroup) {
        isSavedAndBack = false
        readyCommit(true)
    }

    /**
     * The local names are saved first, so they persist even when a validation step below returns
     * early and nothing is sent.
     */
    fun readyCommit(saveOnly: Boolean) {
        SPUtil.setDataList(SPUtil.KEY_PROCEDURE, _localProcedures.value)
        // A job without a loaded context gets a new one with default version and category.
        if (contextData == null) {
            contextData = JobContext()
            contextData?.version = "1.0.0"
            contextData?.category = "服务项目"
        }
        val list = arrayListOf<ProceduresBean>()
        // Every group is cast to GongXBean, so a group of any other type throws ClassCastException
        // here.
        groups.map { it as GongXBean }.forEachIndexed { index, gongXBean ->
            val uproc = ProceduresBean(
                gongXBean.name,
                gongXBean.category, gongXBean.removable ?: true,
                gongXBean.allowChooseMediaFromGallery ?: true,
            )
            list.add(uproc)
            // The index is rewritten to the current position, and getJobPatches compares it
            // against the original index.
            gongXBean.index = index
            // Every procedure must have all of its photos uploaded; empty ones only pass when just saving
            if (gongXBean.medias.isEmpty()) {
                // Empty procedures pass only in a save-only commit; a finishing commit stops at
                // the first empty one with a toast and sends nothing.
                if (!saveOnly) {
                    ToastUtil.showShort("工序:${gongXBean.name}\n未上传图片")
                    return
                }
            } else {
                // Any media not in Success aborts the commit in both modes.
                for (media in gongXBean.medias) {
                    if (media.status.value != UploadStatus.Success) {
                        ToastUtil.showShort("有图片未上传成功")
                        return
                    }
                }
            }
        }
        // The procedures are written only after every group has passed the checks above.
        contextData?.procedures = list

        job.saveOnly = saveOnly
        job.context = Convert.toJson(contextData)

        // With no technician chosen, the job's own technician is used, so isDirty sees the
        // technician as unchanged.
        if (techUser == null) {
            techUser = User()
            techUser?.name = job.technicianName
            techUser?.id = job.technicianId.toString()
        }

        if (isDirty(saveOnly)) {
            commitJobPatches(
                getJobPatches(),
                job, techUser
            )
        }

    }

    /**
     * Swaps the group with the one before it; index 0 is left in place.
     */
    fun moveUp(index: Int) {
        if (index > 0) {
            val tmp = groups.removeAt(index)
            groups.add(index - 1, tmp)
        }
    }

    /**
     * Swaps the group with the one after it; with 3 groups, moveDown(2) changes nothing.
     */
    fun moveDown(index: Int) {
        if (index < groups.lastIndex) {
            val tmp = groups.removeAt(index)
            groups.add(index + 1, tmp)
        }
    }

    var techUser: User? = null

    // A save-only commit is skipped when remark, technician, procedures and resolved faults are unchanged
    fun isDirty(saveOnly: Boolean): Boolean {
        // A finishing commit is always dirty. A save-only commit is clean only when the remark,
        // the technician, the procedure patches and the set of selected fault names all match the
        // job.
        val r = remark.value != job.remark
        // True means the technician is unchanged: either none was chosen or the chosen id equals
        // the job's technicianId.
        val techUser = this.techUser == null || this.techUser?.id == job.technicianId.toString()
        val jobPatches = getJobPatches()
        val items = _items.value.filter { it.selected.value }.map { it.name }

        // The fault names are compared as sets, so order does not matter. Selected names ["a","b"]
        // match resolved ["b","a"], but a null resolved list never equals a set, so that case
        // counts as dirty.
        if (
            saveOnly &&
            !r &&
            jobPatches.isEmpty() &&
            techUser &&
            items.toSet() == job.jobContext?.resolved?.toSet()
        ) {
            return false
        }
        return true
    }

    var originalProcedures = arrayListOf<GongXBean>()
    private var originProcedureSize = 0

    /**
     * Stores the baseline that getJobPatches and commitJobPatches diff the current groups against.
     */
    fun setOriginalProcedures(data: List<GongXBean>) {
        originalProcedures.addAll(data)
        originProcedureSize = data.size
    }

    /**
     * Replaces the groups with the reducer's output, built from the current groups, the context's
     * default procedures and this product's procedures; the apply mode is parsed from the API's
     * applyType string.
     */
    fun applyProductProcedures(
        manifestItemId: String,
        detail: ProductDetail?,
        applyType: String?,
        adopted: Boolean = true,
    ) {
        val updated = productProcedureReducer.apply(
            current = groups.map { it as GongXBean },
            defaults = contextData?.defaultProcedures.orEmpty(),
            updated = ProductProcedureEffect(
                manifestItemId = manifestItemId,
                adopted = adopted,
                mode = ProcedureApplyMode.fromApi(applyType),
                procedures = detail?.toProcedureDefinitions().orEmpty(),
            ),
        )
        groups.clear()
        groups.addAll(updated)
    }

    /**
     * Runs the same reducer as applyProductProcedures, with adopted false and MERGE mode, so this
     * product's procedures are taken back out of the groups.
     */
    fun removeProductProcedures(manifestItemId: String, detail: ProductDetail?) {
        val updated = productProcedureReducer.apply(
            current = groups.map { it as GongXBean },
            defaults = contextData?.defaultProcedures.orEmpty(),
            updated = ProductProcedureEffect(
                manifestItemId = manifestItemId,
                adopted = false,
                mode = ProcedureApplyMode.MERGE,
                procedures = detail?.toProcedureDefinitions().orEmpty(),
            ),
        )
        groups.clear()
        groups.addAll(updated)
    }

    // Diffs the current procedures against the original ones: new procedures are added,
    // changed ones get an update with their added and removed media
    private fun getJobPatches(): ArrayList<Patches> {
        val p = arrayListOf<Patches>()
        for (gx in groups.map { it as GongXBean }) {
            // Procedures are matched by name, and only the first original with that name is used.
            val g = originalProcedures.firstOrNull { it.name == gx.name }
            if (g == null) {
                p.add(Patches.getPatch(OperationType.Add, gx))
            } else {
                val medias = arrayListOf<PatchMedias>()
                for (media in gx.medias) {
                    // Media are matched by url: urls missing from the original become Add entries,
                    // and urls that are gone become Remove entries.
                    if (g.medias.none { media.url == it.url }) {
                        medias.add(PatchMedias.getPatchMedias(OperationType.Add, media))
                    }
                }
                for (media in g.medias) {
                    if (gx.medias.none { media.url == it.url }) {
                        medias.add(PatchMedias.getPatchMedias(OperationType.Remove, media))
                    }
                }
                // A matched procedure is skipped only when its media, default flag, index and
                // category are all unchanged. A procedure moved from index 1 to 0 with the same
                // photos still gets an Update with an empty media list.
                if (medias.isEmpty() && g.defaultGx == gx.defaultGx && g.index == gx.index && g.category == gx.category) {
                    continue
                }
                p.add(Patches.getPatch(OperationType.Update, gx, medias))
            }
        }
        return p
    }

    /**
     * The shared flow has no replay, so a result emitted while nothing collects it is lost.
     */
    internal val _commitResults = MutableSharedFlow<ConstructionJobCommitResult>()
    val commitResults = _commitResults.asSharedFlow()

    /**
     * Read once when the view model is created; cancelConstructionJob uses this value, while
     * commitJobPatches reads AppCache again when it sends.
     */
    val task = AppCache.get().task
    private fun commitJobPatches(
        patches: ArrayList<Patches>,
        job: ConstructJob,
        user: User?,
    ) {
        // Every original procedure is listed as a default procedure by name and category.
        // Originals whose name no longer matches any group's groupName are appended to the
        // caller's patches list as Remove entries.
        val gxs = arrayListOf<Patches>()
        originalProcedures.forEach {
            gxs.add(Patches(name = it.name, type = it.category))
            val exist = groups.firstOrNull { group -> it.name == group.groupName }
            if (exist == null) {
                patches.add(Patches.getPatch(OperationType.Remove, it))
            }
        }
        val payload = ConstructionJobPayload().apply {
            this.id = job.id
            this.commitId = job.commitId
            // The technician id comes from the user's id, then memberId, then 0; String.toInt
            // throws for a non-numeric value.
            this.technicianId = user?.id?.toInt() ?: user?.memberId?.toInt() ?: 0
            this.technicianName = user?.name
            // finished is the inverse of saveOnly, so a save-only commit does not finish the job.
            this.finished = !job.saveOnly
            this.procedures = patches
            this.defaultProcedures = gxs
            this.remark = this@JobViewModel.remark.value
            this.resolved = faultItems.value.filter { it.selected.value }.map { it.name }
        }
        val taskNo = AppCache.get().task?.taskNo
        // The payload is serialised and parsed back into a JSON tree so that it can be nested
        // under the "payload" key.
        val payloadTree = JsonParser.parseString(Convert.toJson(payload)).asJsonObject
        val param = JsonObject().apply {
            add("payload", payloadTree)
        }
        viewModelScope.launch {
            // A successful response is classified, a thrown error becomes a Failure, and an error
            // body is parsed as Base<ConstructJob> and classified, so AlreadyFinished can also
            // arrive through the error path. The loading dialog is dismissed at the end.
            com.cyterio.inspectionkit.ktx.request(
                api = {
                    api.putJobPatches(taskNo.orEmpty(), job.id.toString(), param)
                },
                success = { base ->
                    val result = classifyConstructionJobCommitResponse(base as Base<ConstructJob>).also {
                        if (
                            it is ConstructionJobCommitResult.Success
                        ) {
                            // The returned job receives the saveOnly flag that readyCommit set on
                            // the local job.
                            it.job.saveOnly = job.saveOnly
                        }
                    }
                    _commitResults.emit(result)
                },
                error = { throwable ->
                    _commitResults.emit(
                        ConstructionJobCommitResult.Failure(
                            throwable.message ?: "施工项目提交失败",
                        )
                    )
                },
                errorParser = { response ->
                    val body = runCatching {
                        // A body that cannot be parsed yields null, which is emitted as the
                        // generic Failure.
                        Convert.fromJson<Base<ConstructJob>>(
                            response,
                            object : TypeToken<Base<ConstructJob>>() {}.type,
                        )
                    }.getOrNull()
                    _commitResults.emit(
                        body?.let(::classifyConstructionJobCommitResponse)
                            ?: ConstructionJobCommitResult.Failure("施工项目提交失败"),
                    )
                },
                complete = {
                    LoadingUtil.forceDismiss()
                }
            )

        }
    }

    /**
     * Set while a cancel request is running and reset in its complete callback.
     */
    internal var isCancellingConstruction = false

    /**
     * Returns false without sending anything while a cancel is in progress; otherwise it sends the
     * request and returns true, with the outcome delivered later through onResult. The technician
     * comes from the cached user's memberId, not from techUser.
     */
    fun cancelConstructionJob(
        confirmedDeliveryCheckId: Int? = null,
        onResult: (CancelConstructionResult) -> Unit,
    ): Boolean {
        if (isCancellingConstruction) {
            return false
        }
        isCancellingConstruction = true
        val currentUser = UserCache.getCache().getUser()
        val body = buildCancelConstructionBody(
            technicianId = currentUser?.memberId,
            technicianName = currentUser?.name,
            confirmedDeliveryCheckId = confirmedDeliveryCheckId,
        )
        viewModelScope.launch {
            com.cyterio.inspectionkit.ktx.request(
                api = { api.deleteJob(task?.taskNo.orEmpty(), jobId = job.id.toString(), body = body) },
                success = { base ->
                    onResult(classifyCancelConstructionResponse(base as Base<CancelConstructionExtra>))
                },
                error = { throwable ->
                    onResult(
                        CancelConstructionResult.Failure(
                            throwable.message ?: "取消施工项目失败",
                        ),
                    )
                },
                errorParser = { response ->
                    val body = runCatching {
                        Convert.fromJson<Base<CancelConstructionExtra>>(
                            response,
                            object : TypeToken<Base<CancelConstructionExtra>>() {}.type,
                        )
                    }.getOrNull()
                    onResult(
                        body?.let(::classifyCancelConstructionResponse)
                            ?: CancelConstructionResult.Failure("取消施工项目失败"),
                    )
                },
                complete = { isCancellingConstruction = false },
            )
        }
        return true
    }

    init {
        // Only the first five saved names are loaded: with 8 saved names, entries 0 to 4 are kept.
        SPUtil.getList(SPUtil.KEY_PROCEDURE).let {
            _localProcedures.value =
                _localProcedures.value + (if (it.size > 5) it.subList(0, 5) else it)
        }
    }
}
