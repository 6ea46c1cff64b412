/*
 * Holds the screen state for one inspection flow. On creation it reads the cached flow's template
 * categories and turns each group's site ids into expandable UI sections, while also collecting
 * the site ids that need media and a map from device keys to sites. Custom issues, the issue being
 * edited, the technician and the stats are exposed as read-only StateFlows backed by mutable ones,
 * and one-off outcomes (custom issue result, cancel result) go out through SharedFlows. Network
 * work runs either through the request helper in viewModelScope or through OkGo callbacks that
 * write the flows directly; taskNo feeds the URLs of assignedFlow and cancelFlow.
 */
package com.cyterio.inspectionkit.view_model

import androidx.lifecycle.viewModelScope
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.ktx.request
import com.cyterio.inspectionkit.model.CategoryBean
import com.cyterio.inspectionkit.model.CustomIssue
import com.cyterio.inspectionkit.model.ExpandTemplate
import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.model.TaskFlow
import com.cyterio.inspectionkit.model.request.IssueRequest
import com.cyterio.inspectionkit.model.ui.UIIssue
import com.cyterio.inspectionkit.model.ui.UIIssueStat
import com.cyterio.inspectionkit.model.ui.UISite
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.URLUtils
import com.cyterio.inspectionkit.utils.UserCache
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class InspectionViewModel: UploadViewModel() {

    var taskNo: String? = null
    /**
     * Read from AppCache when the view model is built; assignedFlow replaces it on success and
     * writes it back to AppCache.
     */
    var mFlow: TaskFlow? = AppCache.get().getFlow()

    // 需拍摄媒体的站点 id
    val mediaCaptureRequiredSiteIds = ArrayList<Int>()

    /**
     * Keys are positionCode followed by protocolFieldId, or protocolFieldId alone when there is no
     * position code; a later site with the same key overwrites the earlier one.
     */
    val deviceSiteMap = mutableMapOf<String, SiteBean>()

    /**
     * Starts from the cached flow's assignee, or null when no flow is cached.
     */
    private val _technician = MutableStateFlow(mFlow?.assignedTo)
    val technician = _technician.asStateFlow()

    internal val _issues = MutableStateFlow(listOf<CustomIssue>())
    val issues = _issues.asStateFlow()

    private val _currentIssue = MutableStateFlow(UIIssue())
    val currentIssue = _currentIssue.asStateFlow()

    internal val _uiSites = MutableStateFlow(listOf<ExpandTemplate>())
    val uiSite = _uiSites.asStateFlow()

    internal val _stats = MutableStateFlow(listOf<UIIssueStat>())
    val stats = _stats.asStateFlow()


    internal val _customIssueResult = MutableSharedFlow<CustomIssueResult>()
    val customIssueResult = _customIssueResult.asSharedFlow()

    internal val _cancelFlowState = MutableSharedFlow<Boolean>()
    val cancelFlowState = _cancelFlowState.asSharedFlow()

    init {
        // Stats are restored from SPUtil under kIssueStats before any request runs.
        _stats.value = SPUtil.getDataList<UIIssueStat>(SPUtil.kIssueStats)

        // setTemplate appends each category's groups to uiSite. mediaCaptureRequiredSiteIds and
        // deviceSiteMap keep adding entries across every
        // category.
        mFlow?.template?.conf?.categories?.forEach {
            setTemplate(it)
        }
    }

    /**
     * Turns one category into sections. Groups with null or empty siteIds are skipped, and site
     * ids missing from UserCache.cache.sites are dropped. A group whose sites all fail to resolve
     * adds no section. Abnormal and severity levels come from the cached site result and default
     * to 0 when there is none.
     */
    private fun setTemplate(bean: CategoryBean) {
        val expandTemplates = mutableListOf<ExpandTemplate>()
        bean.groups?.forEach { group ->
            group.mediaCaptureRequiredSiteIds?.let {
                mediaCaptureRequiredSiteIds.addAll(it.toList())
            }
            if (group.siteIds?.isNotEmpty() == true) {
                val siteList = mutableListOf<UISite>()
                group.siteIds?.forEach { siteId ->
                    val site = UserCache.cache.sites[siteId]
                    val result = UserCache.cache.siteResults?.get(siteId)
                    if (site != null) {
                        siteList.add(
                            UISite.from(
                                site,
                                group.defaultHiddenSiteIds?.contains(siteId) ?: false,
                                group.requiredSiteIds?.contains(site.id) ?: false,
                                result?.abnormalLevel ?: 0,
                                result?.severityLevel ?: 0
                            )
                        )

                        if (site.supportsIdevice) {
                            site.checkItems.forEach {
                                if (it.protocolFieldId != 0) {
                                    if (!it.positionCode.isNullOrEmpty()) {
                                        // Example: positionCode "A1" with protocolFieldId 12 gives
                                        // the key "A112".
                                        val key = it.positionCode + it.protocolFieldId
                                        deviceSiteMap[key] = site
                                    } else {
                                        when(it.name) {
                                            "蓄电池寿命", "蓄电池电量" -> {
                                                // For the two battery items named above, the field
                                                // id is also saved in SPUtil under the item's name.
                                                SPUtil.putObject(it.name!!, it.protocolFieldId)
                                            }
                                        }
                                        deviceSiteMap[it.protocolFieldId.toString()] = site
                                    }
                                }
                            }
                        }
                    }
                }
                if (siteList.isNotEmpty()) {
                    expandTemplates.add(ExpandTemplate(group.name ?: "", siteList))
                }
            }
        }

        // Appends rather than replaces, so each call from init adds its category after the earlier
        // ones.
        _uiSites.value = _uiSites.value + expandTemplates
    }

    fun setCurrentIssue(issue: CustomIssue?) {
        // Media groups are cleared first, so media from the previous issue does not carry over; a
        // null issue leaves an empty UIIssue with no media.
        groups.clear()
        if (issue != null) {
            val ui = UIIssue.from(issue)
            if (ui.netMedias.isNotEmpty()) {
                addMedias(ui.netMedias, ui.siteName)
            }
            _currentIssue.value = ui
        } else {
            _currentIssue.value = UIIssue()
        }
    }

    fun updateCurrentIssue(issue: UIIssue) {
        _currentIssue.value = issue
    }

    fun clearCurrentIssue() {
        _currentIssue.value = UIIssue()
    }

    fun getCustomerSite() {
        showLoading()
        viewModelScope.launch {
            request(
                { requestCustomerSite() },
                { storeCustomerSite(it ?: emptyList()) },
                finish = { hideLoadingAfterCustomerSite() },
            )
        }
    }

    fun getCustomIssues() {
        viewModelScope.launch {
            request(
                { requestCustomIssues() },
                { storeCustomIssues(it?.filterNotNull() ?: emptyList()) }
            )
        }
    }

    /**
     * An id of 0 marks a new issue; any other id is sent as an update. inspectionType is always 1,
     * and an empty siteName or description is sent as null.
     */
    fun addOrUpdateCustomIssue(issue: UIIssue) {
        val request = IssueRequest().apply {
            siteId = issue.siteId
            siteName = issue.siteName.takeIf { it.isNotEmpty() }
            inspectionResult = issue.inspectionResult
            maintenanceAdvice = issue.maintenanceAdvice
            inspectionType = 1
            referenceState = issue.referenceState
            abnormalLevel = issue.abnormalLevel
            severityLevel = issue.severityLevel
            description = issue.description.takeIf { it.isNotEmpty() }
            id = issue.id
            medias = issue.netMedias
        }

        val isUpdate = issue.id != 0

        showLoading()

        // 选自定义自动匹配站点
        if (!isUpdate) {
            // For a new issue, the first site in any section whose name equals the request's
            // siteName supplies the siteId and sets itemName. If no name matches, the siteId taken
            // from the issue is kept.
            val site = uiSite.value.asSequence().flatMap { it.data.asSequence() }.find {
                it.name == request.siteName
            }
            if (site != null) {
                request.siteId = site.id
                request.itemName = "自定义"
            }
        }

        viewModelScope.launch {
            // Sending the request and reporting the result are handed to
            // InspectionViewModelAddOrUpdateCustomIssue, which receives this view model.
            InspectionViewModelAddOrUpdateCustomIssue(request, isUpdate, this@InspectionViewModel)()
        }
    }

    fun deleteCustomIssue(id: String) {
        showLoading()
        viewModelScope.launch {
            // A failure emits an Error carrying the exception message, or the fallback text when
            // the message is null. The last callback hides the loading indicator.
            request(
                { requestDeleteCustomIssue(id) },
                { removeDeletedCustomIssue(id) },
                { _customIssueResult.emit(CustomIssueResult.Error(it.message ?: "删除失败")) },
                { hideLoading() }
            )
        }
    }

    /**
     * Changes only the first site with a matching id, in the first section that contains it, and
     * publishes a new list so observers see the change. If no site matches, uiSite is left as it
     * is.
     */
    fun updateUISite(siteId: Int, updater: (UISite) -> UISite) {
        val mutable = uiSite.value.toMutableList()
        for (template in mutable) {
            val idx = template.data.indexOfFirst { it.id == siteId }
            if (idx >= 0) {
                val mutableData = template.data.toMutableList().apply {
                    this[idx] = updater(this[idx])
                }
                // The section is looked up again by identity, so only this section is replaced.
                val templateIndex = mutable.indexOfFirst { it === template }
                if (templateIndex >= 0) {
                    mutable[templateIndex] = template.copy(data = mutableData)
                }
                _uiSites.value = mutable
                return
            }
        }
    }

    /**
     * Returns the name of the first required site with no cached result, or null when every
     * required site has one.
     */
    fun findMissingRequiredSite(): String? {
        return uiSite.value.asSequence()
            .flatMap { it.data.asSequence() }.firstOrNull {
                it.requiredInspect && UserCache.cache.siteResults?.get(it.id) == null
            }?.name
    }

    fun checkHasInspectionData(): Boolean {
        // True when there is any custom issue, or any site whose abnormal and severity levels are
        // both non-zero. Example: a site with abnormalLevel 2 and severityLevel 0 does not count.
        return issues.value.isNotEmpty() || (uiSite.value.asSequence()
            .flatMap { it.data.asSequence() }.any {
                it.abnormalLevel != 0 && it.severityLevel != 0
            })
    }

    fun assignedFlow(flowId: String, userId: String?, category: Int) {
        // URLUtils fills {taskNo}, and the [id] placeholder is then replaced with flowId.
        val url = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/inspection-flows/[id]/assignee", taskNo).replace("[id]", flowId)
        val params = ParamUtil.get()
            .addParam("category", category)
            .addParam("assignee", userId)

        ZCOkGo.put<Base<TaskFlow>>(url)
            .upRequestBody(params.build())
            .execute(object : JsonCallback<Base<TaskFlow>>(true) {
                override fun onSuccess(response: Response<Base<TaskFlow>>) {
                    // The new assignee and flow come from the same response body, so the
                    // technician flow and the cached flow stay in step.
                    _technician.value = response.body().response.assignedTo
                    mFlow = response.body().response
                    AppCache.get().setFlow(mFlow)
                }
            })
    }

    fun cancelFlow() {
        // The path is built from taskNo and mFlow's id by plain string joining, and category is
        // sent as the string "2".
        val url = "/api/inspection-tasks/" + taskNo + "/inspection-flows/" + mFlow?.id + "/cancel"
        val params = ParamUtil.get()
            .addParam("category", "2")

        ZCOkGo.post<Base<Any>>(url)
            .upRequestBody(params.build())
            .execute(object : JsonCallback<Base<Any>>(true) {
                override fun onSuccess(response: Response<Base<Any>>) {
                    viewModelScope.launch {
                        // The success handler runs only after a 300 ms delay.
                        delay(300)
                        InspectionViewModelCancelFlowOnSuccess(this@InspectionViewModel)()
                    }
                }

                override fun onError(response: Response<Base<Any>>) {
                    // JsonCallback's own error handling runs before the cancel error handler is
                    // launched.
                    super.onError(response)
                    viewModelScope.launch {
                        InspectionViewModelCancelFlowOnError(this@InspectionViewModel)()
                    }
                }
            })
    }
}
