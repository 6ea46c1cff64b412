/*
 * Holds the state of a task-finish screen: service subjects loaded from the finish-task endpoint,
 * and fault items built from the cached task's order detail. Each list lives in a private
 * MutableStateFlow and is exposed read-only, and every edit replaces the list with copied items
 * instead of mutating them. Loading fills the subject list, then replays each saved maintenance
 * plan through updateMaintenancePayload, so that method both seeds server data and merges later
 * edits from the UI. readyFinished runs finishValidationError, builds a FinishTaskPayload from
 * both lists and passes it to finishTask, which checks dates, posts the payload and sets
 * taskFinished on success.
 */
package com.cyterio.inspectionkit.view_model

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.activity.BaseActivity
import com.cyterio.inspectionkit.activity.ConstructReportActivity
import com.cyterio.inspectionkit.activity.ReportActivity
import com.cyterio.inspectionkit.ktx.request
import com.cyterio.inspectionkit.model.FinishTaskPayload
import com.cyterio.inspectionkit.model.MaintenancePayload
import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.model.TimeoutInfo
import com.cyterio.inspectionkit.model.UnsolvedPayload
import com.cyterio.inspectionkit.model.request.withValidatedMaintenanceDates
import com.cyterio.inspectionkit.model.routeParam.JobReportParam
import com.cyterio.inspectionkit.model.types.MaintenancePlanType
import com.cyterio.inspectionkit.model.ui.UIFaultItem
import com.cyterio.inspectionkit.model.ui.UIFinishedItem
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.utils.AppManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TaskFinishedViewMode : BaseViewModel() {
    /**
     * Built lazily, so the Retrofit service is created only when the first request runs.
     */
    val api: ApiService by lazy {
        RetrofitClient.instance.create(ApiService::class.java)
    }

    /**
     * Set to true only in finishTask's success callback; nothing in this class resets it.
     */
    val taskFinished = MutableStateFlow(false)
    private val _serviceSubjects = MutableStateFlow<List<UIFinishedItem>>(emptyList())
    val serviceSubjects: StateFlow<List<UIFinishedItem>> = _serviceSubjects.asStateFlow()
    /**
     * Copied as is into the finish payload by readyFinished; it stays null unless a caller assigns
     * it.
     */
    var timeoutInfo: TimeoutInfo? = null

    /**
     * Read once when the view model is built, so init and readyFinished's taskNo ignore later
     * cache changes; toConstructionReport reads the cache again instead.
     */
    val task = AppCache.get().getTask()
    private val _faultItems = MutableStateFlow<List<UIFaultItem>>(emptyList())
    val faultItems: StateFlow<List<UIFaultItem>> = _faultItems.asStateFlow()

    init {

        // Only subjects whose type is "fault" become fault items, each with uiType 1; without an
        // order detail or subjects the list stays empty.
        task?.orderDetail?.let {
            val faultItems =
                it.serviceSubjects?.filter { it.type == "fault" }
                    ?.map { subject ->
                        return@map UIFaultItem.from(subject, task.inspectionFlows, task.jobs)
                            .apply { uiType = 1 }
                    } ?: emptyList()
            _faultItems.value = faultItems
        }
    }

    /**
     * For a Baoxian item, the opt-in flag flips on every Baoxian item in the list, not only the
     * one passed. An opted-in item that is not removable cannot be switched off. A removable
     * custom item is removed together with any item sharing its type and name. Any other item is
     * ignored.
     */
    fun handlePlanAction(item: UIFinishedItem) {
        if (item.isBaoXian()) {
            if (!item.removable && item.insuranceOptedIn) return // 已选择且不可移除的保险项不可取消
            _serviceSubjects.update { list ->
                list.map {
                    if (it.isBaoXian()) it.copy(insuranceOptedIn = !it.insuranceOptedIn) else it
                }
            }
        } else if (item.isCustom() && item.removable) {
            _serviceSubjects.value =
                _serviceSubjects.value.filterNot { it.type == item.type && it.name == item.name }
        }
    }

    /**
     * A Baoxian item matches any payload of the Baoxian type, whatever its name. Every other item
     * matches by name alone, so two items with the same name both receive the payload.
     */
    private fun matches(target: UIFinishedItem, payload: MaintenancePayload): Boolean {
        if (target.isBaoXian() && payload.type == MaintenancePlanType.Baoxian.value) return true
        return target.name == payload.name
    }

    /**
     * Fault-like payloads go to the fault list and all other payloads go to the service subjects;
     * both are matched by name only.
     */
    fun updateSolvedPayload(payload: UnsolvedPayload) {
        if (payload.type == MaintenancePlanType.FaultLikeSubject.value) {
            _faultItems.update { list ->
                list.map {
                    if (it.name != payload.name) return@map it
                    it.copy(unsolvedPayload = payload)
                }
            }
        } else {
            _serviceSubjects.update { list ->
                list.map { item ->
                    if (item.name != payload.name) return@map item
                    // A signature counts as given when either the image URL or the unavailable
                    // reason is non-blank.
                    val hasSignOverride =
                        !payload.customerSignatureImgUrl.isNullOrBlank() ||
                            !payload.customerSignatureUnavailableReason.isNullOrBlank()
                    // For an issue, the signature fields are mirrored into its maintenance payload
                    // when a signature is given or a payload already exists. Example: an issue
                    // with no maintenance payload and a blank signature keeps maintenancePayload
                    // null, so readyFinished sends no plan for it. With an existing payload, the
                    // three fields are overwritten even when the new values are null.
                    val nextMaintenancePayload = if (item.isIssue() && (hasSignOverride || item.maintenancePayload != null)) {
                        // When the issue has no payload yet, the item's initial payload is used as
                        // the base.
                        val base = item.maintenancePayload ?: item.initMaintenancePayload()
                        base.copy(
                            customerSignatureImgUrl = payload.customerSignatureImgUrl,
                            customerSignatureUnavailableReason = payload.customerSignatureUnavailableReason,
                            customerSignatureUnavailableRemark = payload.customerSignatureUnavailableRemark,
                        )
                    } else {
                        item.maintenancePayload
                    }
                    item.copy(
                        maintenancePayload = nextMaintenancePayload,
                        unsolvedPayload = payload,
                    )
                }
            }
        }
    }

    /**
     * Fault-like payloads replace the maintenance payload of same-named fault items. Other
     * payloads are merged into matching service subjects, or appended as a new item when none
     * matches.
     */
    fun updateMaintenancePayload(payload: MaintenancePayload) {
        if (payload.type == MaintenancePlanType.FaultLikeSubject.value) {
            _faultItems.update { list ->
                list.map {
                    if (it.name != payload.name) return@map it
                    it.copy(maintenancePayload = payload)
                }
            }
        } else {
            _serviceSubjects.update { list ->
                if (list.any { matches(it, payload) }) {
                    list.map { item ->
                        if (!matches(item, payload)) return@map item
                        // A Baoxian match gets the fixed label and no mileage, and is marked opted
                        // in. Any saved Baoxian plan replayed at load time therefore shows
                        // insurance as chosen.
                        return@map if (item.isBaoXian()) {
                            item.copy(
                                maintenancePayload = payload.copy(
                                    name = "保险到期",
                                    nextServiceMileage = null
                                ),
                                insuranceOptedIn = true
                            )
                        } else {
                            // The type is reset to the item's own initial type, so the incoming
                            // payload's type (for example Custom) never replaces it.
                            val nextMaintenancePayload =
                                payload.copy(type = item.initMaintenancePayload().type)
                            // For an issue, an existing unsolved reason is kept and the payload's
                            // reason only fills a null one. The signature fields are always
                            // overwritten from the payload.
                            val nextUnsolvedPayload = if (item.isIssue()) {
                                item.unsolvedPayload.copy(
                                    unsolvedReason = item.unsolvedPayload.unsolvedReason
                                        ?: payload.unsolvedReason,
                                    customerSignatureImgUrl = payload.customerSignatureImgUrl,
                                    customerSignatureUnavailableReason = payload.customerSignatureUnavailableReason,
                                    customerSignatureUnavailableRemark = payload.customerSignatureUnavailableRemark,
                                )
                            } else {
                                item.unsolvedPayload
                            }
                            item.copy(
                                maintenancePayload = nextMaintenancePayload,
                                unsolvedPayload = nextUnsolvedPayload,
                            )
                        }
                    }
                } else {
                    if (payload.type == MaintenancePlanType.Custom.value) {
                        // Unmatched custom plans become removable items, so handlePlanAction can
                        // delete them again.
                        list + UIFinishedItem(
                            type = "custom",
                            name = payload.name,
                            removable = true,
                            maintenancePayload = payload,
                            unsolvedPayload = UnsolvedPayload(
                                name = payload.name,
                                solved = false,
                                type = "custom",
                            ),
                        )
                    } else {
                        list
                    }
                }
            }
        }
    }

    /**
     * Flips resolved on every subject sharing the target's name; the target's own flag is ignored.
     */
    fun toggleIssueResolved(target: UIFinishedItem) {
        _serviceSubjects.update { list ->
            list.map {
                if (it.name != target.name) return@map it
                it.copy(resolved = !it.resolved)
            }
        }
    }

    /**
     * Flips solved on every fault item sharing the target's name.
     */
    fun toggleFaultStatus(target: UIFaultItem) {
        _faultItems.update { list ->
            list.map {
                if (it.name != target.name) return@map it
                it.copy(solved = !it.solved)
            }
        }
    }

    /**
     * Returns the first failing rule's message, or null when all pass. Rules run in a fixed order:
     * reason, then signature, then next service date for unresolved issues, then required plan
     * dates. A null store config skips the three configurable checks, but the final check still
     * runs.
     */
    fun finishValidationError(): String? {
        val storeConfig = AppCache.get().getStoreConfig()
        // Pending means an issue the user has not marked resolved; resolved issues escape the
        // three issue checks.
        val pendingIssues = _serviceSubjects.value.filter { it.isIssue() && !it.resolved }

        if (storeConfig?.requiresUnsolvedReasonForPendingIssue == true) {
            val issueWithoutReason = pendingIssues.firstOrNull {
                val reason = it.unsolvedPayload.unsolvedReason
                reason.isNullOrBlank()
            }
            if (issueWithoutReason != null) {
                return "请填写${issueWithoutReason.name ?: "遗留问题"}的遗留原因"
            }
        }

        if (storeConfig?.requiresCustomerSignForPendingIssue == true) {
            val issueWithoutSignature = pendingIssues.firstOrNull { issue ->
                val signatureUrl = issue.unsolvedPayload.customerSignatureImgUrl
                val unavailableReason =
                    issue.unsolvedPayload.customerSignatureUnavailableReason
                // Either a signature image or a reason for having none satisfies this rule.
                signatureUrl.isNullOrBlank() && unavailableReason.isNullOrBlank()
            }
            if (issueWithoutSignature != null) {
                return "请完成${issueWithoutSignature.name ?: "遗留问题"}的客户签字确认"
            }
        }

        if (storeConfig?.requiresNextServiceDateForPendingIssue == true) {
            val issueWithoutServiceDate = pendingIssues.firstOrNull { issue ->
                issue.maintenancePayload?.nextServiceDate.isNullOrBlank()
            }
            if (issueWithoutServiceDate != null) {
                return "请设置${issueWithoutServiceDate.name ?: "遗留问题"}的下次保养日期"
            }
        }

        // Covers items flagged as needing a date that are not pending issues, since those were
        // handled by the configurable check above.
        val requiredMaintenanceItem = _serviceSubjects.value.firstOrNull { item ->
            item.requiresNextServiceDate &&
                !pendingIssues.contains(item) &&
                item.maintenancePayload?.nextServiceDate.isNullOrBlank()
        }
        if (requiredMaintenanceItem != null) {
            // Names the item by its non-blank label, falling back to its name and then a fixed
            // default.
            return "请设置${requiredMaintenanceItem.label?.takeIf { it.isNotBlank() } ?: requiredMaintenanceItem.name ?: "保养计划"}日期"
        }

        return null
    }

    /**
     * Shows the validation message as a tip and stops when a rule fails. Otherwise it builds the
     * payload and always calls finishTask.
     */
    fun readyFinished() {
        val validationError = finishValidationError()
        if (validationError != null) {
            (AppManager.get().currentActivity() as? BaseActivity)
                ?.showTips(validationError)
            return
        }
        val finishPayload = FinishTaskPayload()
        // True when no store is cached or the store has no independent delivery check.
        finishPayload.finishDeliveryCheckWhenNecessary = Store.getStore()?.isIndependentDeliveryCheckEnabled != true
        finishPayload.timeoutInfo = this.timeoutInfo
        finishPayload.maintenancePlans = arrayListOf()
        finishPayload.pendingIssueConfirmations = arrayListOf()
        for (item in _serviceSubjects.value) {
            var maintenancePayload = item.maintenancePayload
            if (maintenancePayload != null) {
                // Plans are skipped for pending issues with no date and no signature info, and for
                // Baoxian items not opted in. All other plans are sent, and Baoxian plans are
                // renamed again as in updateMaintenancePayload.
                when {
                    item.isIssue() &&
                        maintenancePayload.nextServiceDate.isNullOrBlank() &&
                        maintenancePayload.customerSignatureImgUrl.isNullOrBlank() &&
                        maintenancePayload.customerSignatureUnavailableReason.isNullOrBlank() -> {
                        // Pending issue has no maintenance/signature override info.
                    }
                    item.isBaoXian() && !item.insuranceOptedIn -> {
                        // Unchecked insurance item.
                    }
                    else -> {
                        if (item.isBaoXian()) {
                            maintenancePayload = maintenancePayload.copy(
                                name = "保险到期",
                                nextServiceMileage = null
                            )
                        }
                        finishPayload.maintenancePlans?.add(maintenancePayload)
                    }
                }
            }
            // Every issue is confirmed, solved or not, with solved taken from the user's resolved
            // flag, whether or not a plan was sent for it.
            if (item.isIssue()) {
                finishPayload.pendingIssueConfirmations?.add(
                    item.unsolvedPayload.copy(solved = item.resolved)
                )
            }
        }
        // A fault's plan is sent only when it has a next service date. Solved faults drop their
        // reason and remark.
        val faultConfirmations = _faultItems.value.map { item ->
            if (!item.maintenancePayload.nextServiceDate.isNullOrBlank()) {
                finishPayload.maintenancePlans?.add(item.maintenancePayload)
            }
            if (item.solved) {
                item.unsolvedPayload.copy(
                    solved = true,
                    unsolvedReason = null,
                    remark = null
                )
            } else {
                item.unsolvedPayload.copy(solved = false)
            }
        }
        finishPayload.faultConfirmations = faultConfirmations
        // Unsolved faults are reported twice: in faultConfirmations and again among pending issue
        // confirmations.
        finishPayload.pendingIssueConfirmations?.addAll(
            faultConfirmations.filter { it.solved == false }
        )
        finishTask(task?.taskNo.toString(), finishPayload)
    }

    /**
     * Shows loading, fetches the finish data and rebuilds the subject list; hideLoading runs in
     * finish.
     */
    fun getTaskFinishedData(taskNo: String) {
        showLoading()
        viewModelScope.launch {
            // On success, subjects come first, then pending issues not already handled. The list
            // is then replaced, and each saved plan item is converted and replayed through
            // updateMaintenancePayload to attach dates, signatures and custom items.
            request(
                api = {
                    api.getDataForFinishTask(taskNo, true)
                },
                success = {
                    it ?: return@request
                    val list = mutableListOf<UIFinishedItem>()

                    val baoxian =
                        it.maintenancePlanItems?.firstOrNull { it.type == MaintenancePlanType.Baoxian.value }
                    val insuranceEnabled = baoxian != null || it.maintenancePlanItems.isNullOrEmpty()

                    val subjects = it.subjects?.map { subject ->
                        UIFinishedItem.from(subject, insuranceEnabled)
                    } ?: emptyList()
                    list.addAll(subjects)

                    it.pendingIssues?.forEach { pendingIssue ->
                        val uiItem = UIFinishedItem.from(pendingIssue)
                        // A pending issue is skipped when a subject of type
                        // "manually-solved-pending-issue" carries the same name.
                        if (it.subjects?.any {s ->
                            s.type == "manually-solved-pending-issue" && s.name == uiItem.name
                        } == true) {
                            return@forEach
                        }
                        // A saved confirmation matches by its issue's name or its own name, and
                        // the first match wins.
                        val saved = it.confirmedPendingIssues?.firstOrNull { saved ->
                            saved.issue?.name == uiItem.name || saved.name == uiItem.name
                        }
                        // Saved reason and remark override the issue's defaults only when they are
                        // non-null.
                        list.add(
                            uiItem.copy(
                                unsolvedPayload = uiItem.unsolvedPayload.copy(
                                    unsolvedReason = saved?.unsolvedReason
                                        ?: uiItem.unsolvedPayload.unsolvedReason,
                                    remark = saved?.remark ?: uiItem.unsolvedPayload.remark,
                                )
                            )
                        )
                    }
                    _serviceSubjects.value = list

                    val maintenancePayloadList =
                        it.maintenancePlanItems?.map { item ->
                            MaintenancePayload(
                                name = item.name,
                                nextServiceMileage = item.nextServiceMileage,
                                nextServiceDate = item.nextServiceDate,
                                type = item.type,
                                remark = item.remark,
                                unsolvedReason = item.unsolvedReason,
                                customerSignatureImgUrl = item.customerSignatureImgUrl,
                                customerSignatureUnavailableReason = item.customerSignatureUnavailableReason,
                                customerSignatureUnavailableRemark = item.customerSignatureUnavailableRemark,
                            )
                        } ?: emptyList()

                    maintenancePayloadList.forEach { updateMaintenancePayload(it) }
                },
                finish = {
                    hideLoading()
                }
            )
        }
    }


    /**
     * With no names, jobs with status 3 are taken; otherwise jobs whose names are listed. Nothing
     * happens without a current activity or when it is not a BaseActivity. An empty or missing job
     * list shows a tip instead of opening the report.
     */
    fun toConstructionReport(names: List<String> = emptyList()) {
        val jobs = AppCache.get().getTask()?.jobs?.filter {
            if (names.isEmpty())
                it.status == 3
            else
                names.contains(it.name)
        }?.toMutableList()

        val activity = AppManager.get().currentActivity()
        if (activity == null) return
        if (activity is BaseActivity) {
            if (jobs.isNullOrEmpty()) {
                activity.showTips("没有完成任何施工项目")
                return
            }
            ConstructReportActivity.startActivity(
                activity,
                JobReportParam(jobs = jobs)
            )
        }
    }

    /**
     * Opens the report screen directly, passing type and names through unchanged.
     */
    fun toInspectionReport(
        mContext: Context,
        type: Int,
        names: List<String> = arrayListOf(),
    ) {
        ReportActivity.startActivity(mContext, type, names)
    }

    /**
     * If withValidatedMaintenanceDates throws IllegalArgumentException, its message is shown as a
     * tip and no request or loading starts. Otherwise the validated copy is posted, and loading is
     * hidden in finish whether or not the call succeeds.
     */
    fun finishTask(taskNo: String, payload: FinishTaskPayload) {
        val validatedPayload = try {
            payload.withValidatedMaintenanceDates()
        } catch (e: IllegalArgumentException) {
            (AppManager.get().currentActivity() as? BaseActivity)
                ?.showTips(e.message.orEmpty())
            return
        }
        showLoading()
        viewModelScope.launch {
            request(
                api = {
                    api.finishTask(taskNo, validatedPayload)
                },
                success = {
                    taskFinished.value = true
                },
                finish = {
                    hideLoading()
                }
            )
        }
    }
}
